package ht.svbase.util;

import android.os.Environment;

/**
 * SD卡工具
 */
public class SDCardHelper {

	/**
	 * 判断sdcard是否存在
	 */
	public static boolean ExistSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * sdcard根目录
	 */
	public static String getSDRootDir() {
		return Environment.getExternalStorageDirectory().getPath();
	}
}
