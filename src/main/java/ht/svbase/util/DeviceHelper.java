package ht.svbase.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.util.DisplayMetrics;

/**
 * 设备信息
 */
public class DeviceHelper {

	/**
	 * 屏幕信息
	 */
	public static DisplayMetrics GetScreenInfo(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	/**
	 * 设备支持的OpenGL ES版本
	 */
	public static int getSupportOpenGLESVersion(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = am.getDeviceConfigurationInfo();
		return info.reqGlEsVersion >= 0x20000 ? 2 : 1;
	}
}
