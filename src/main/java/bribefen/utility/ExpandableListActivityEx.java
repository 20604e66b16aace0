/*
 * Stores the current activity in the shared static ActivityEx.activity when created and again on
 * every resume.
 */
package bribefen.utility;

import android.app.ExpandableListActivity;
import android.os.Bundle;

/**
 * Android ExpandableListActivity 子类
 */
public class ExpandableListActivityEx extends ExpandableListActivity {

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
		// Repeated on resume, so whichever screen is in front is the one the static refers to.
		ActivityEx.activity = this;
	}
	
}
