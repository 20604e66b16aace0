package com.melreza.minicad.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import ht.svbase.util.FileHelper;

/**
 * 图纸浏览的运行资源
 */
public class CADUtil {

	/**
	 * 将assets/cad下的字体与数据复制到程序目录，供图纸渲染使用（已有的不再复制）
	 */
	public static void initAssets(Context context) {
		File dir = new File(context.getFilesDir(), "cad");
		FileHelper.AssetCopyer copyer = new FileHelper.AssetCopyer(context);
		copyer.setmAppDirectory(dir);
		try {
			for (String file : copyer.getAssetsList("cad")) {
				if (!new File(dir, file).exists()) {
					copyer.copy("cad", file);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
