package ht.svbase.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片工具
 */
public class ImageHelper {

	/**
	 * 保存图片
	 */
	public static boolean SaveImage(Bitmap bitmap, String file, Bitmap.CompressFormat format) {
		try {
			FileHelper.checkPath(file);
			FileOutputStream out = new FileOutputStream(file);
			boolean saved = bitmap.compress(format, 100, out);
			out.close();
			return saved;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 通知媒体库扫描目录
	 */
	public static void ScanFile(Context context, String dir) {
		MediaScannerConnection.scanFile(context, new String[] { dir }, null, null);
	}

	/**
	 * 将图片按行切分为widthCount*heightCount块
	 */
	public static List<Bitmap> splitBitmap(Bitmap bitmap, int widthCount, int heightCount) {
		List<Bitmap> list = new ArrayList<Bitmap>();
		int w = bitmap.getWidth() / widthCount;
		int h = bitmap.getHeight() / heightCount;
		for (int row = 0; row < heightCount; row++) {
			for (int col = 0; col < widthCount; col++) {
				list.add(Bitmap.createBitmap(bitmap, col * w, row * h, w, h));
			}
		}
		return list;
	}
}
