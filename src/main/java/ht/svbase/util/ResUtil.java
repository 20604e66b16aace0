package ht.svbase.util;

import android.content.Context;

import java.io.File;

import ht.svbase.views.SViewParameters;

/**
 * 按名称查找资源id
 */
public class ResUtil {

	public static int getStringId(Context context, String name) {
		return getResId(context, name, "string");
	}

	public static int getId(Context context, String name) {
		return getResId(context, name, "id");
	}

	public static int getLayoutId(Context context, String name) {
		return getResId(context, name, "layout");
	}

	public static int getDrawableId(Context context, String name) {
		return getResId(context, name, "drawable");
	}

	private static int getResId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/**
	 * 临时图片文件路径(不含扩展名)
	 */
	public static String getTempPictureFile(Context context) {
		String dir = SViewParameters.getAppDefaultWorkPath() + "/Data/Temp/Picture/";
		new File(dir).mkdirs();
		return dir + "snapshot_" + System.currentTimeMillis();
	}
}
