package bribefen.utility;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Android Activity 子类：记录当前的Activity，供工作线程回到UI线程
 */
public class ActivityEx extends Activity {

	/**
	 * 当前的Activity
	 */
	static Activity activity = null;

	/**
	 * 广播接收时的上下文
	 */
	static Context acontext = null;

	/**
	 * Activity创建回调
	 * @param savedInstanceState 保存的状态
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		activity = this;
	}

	/**
	 * 获得当前的Activity
	 */
	public static Activity getActivity() {
		return activity;
	}

	/**
	 * 获得上下文：当前的Activity，没有时为广播的上下文
	 */
	public static Context getContext() {
		return activity != null ? activity : acontext;
	}
}
