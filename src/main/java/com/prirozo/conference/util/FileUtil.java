package com.prirozo.conference.util;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件工具
 */
public class FileUtil {

	/**
	 * 下载url测网速，返回KB/s（失败为0）
	 */
	public static double checkNetSpeed(String url) {
		try {
			long start = System.nanoTime();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			InputStream in = conn.getInputStream();
			byte[] buffer = new byte[4096];
			long total = 0;
			int n;
			while ((n = in.read(buffer)) != -1)
				total += n;
			in.close();
			conn.disconnect();
			double seconds = Math.max(System.nanoTime() - start, 1) / 1e9;
			return total / 1024.0 / seconds;
		} catch (Exception e) {
			return 0;
		}
	}
}
