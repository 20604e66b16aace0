/*
 * Records this preference screen in the shared static ActivityEx.activity on creation and on each
 * resume.
 */
package bribefen.utility;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Android PreferenceActivity 子类
 */
public class PreferenceActivityEx extends PreferenceActivity {
	
	/**
	 * Activity创建回调
	 * @param savedInstanceState 保存的状态
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityEx.activity = this;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Repeated on resume so the static tracks the screen currently in front.
		ActivityEx.activity = this;
	}
	
}
