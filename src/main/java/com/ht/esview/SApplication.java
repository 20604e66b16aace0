package com.ht.esview;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ht.svbase.util.UIHelper;
import ht.sview.api.SviewActivity;
import ht.sview.frame.SViewFrame;
import ht.sview.frame.SViewFrameConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 程序入口：配置三维浏览框架，记录打开的Activity，退出时统一关闭
 */
public class SApplication extends Application {

	/** 服务器地址（Https.getUrl） */
	public static String appUrl = "";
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
	 * 用三维浏览打开模型文件
	 */
	public static void openSView(Context context, String filePath) {
		Intent intent = new Intent(context, SviewActivity.class);
		intent.setData(Uri.parse(filePath));
		intent.putExtra("name", filePath.substring(filePath.lastIndexOf("/") + 1));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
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
