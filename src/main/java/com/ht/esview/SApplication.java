package com.ht.esview;

import android.app.Activity;
import android.app.Application;

import ht.svbase.util.UIHelper;
import ht.sview.frame.SViewFrame;
import ht.sview.frame.SViewFrameConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 程序入口：配置三维浏览框架，记录打开的Activity，退出时统一关闭
 */
public class SApplication extends Application {

	private static SApplication current;
	private static List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		current = this;
		// 三维浏览框架：配置、图片缓存与运行资源
		UIHelper.setDefaultContext(this);
		SViewFrameConfig config = SViewFrame.getSViewConfig();
		config.setApplication(this);
		config.setAppName("SView");
		config.setAssertDataPath("sview");
		SViewFrame.loadConfig();
		SViewFrame.copyResources();
	}

	public static SApplication getCurrent() {
		return current;
	}

	/**
	 * 加入集合关闭程序时用的
	 */
	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * 关闭所有Activity，退出程序
	 */
	public static void exitApp() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
