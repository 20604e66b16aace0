/*
 * Static helpers for fetching over HTTP. downloadFile streams a URL into a local file and reports
 * success as a boolean, and downloadText reads a whole response into a String. Both catch every
 * exception and print its stack trace, so callers see only false or an empty string.
 */
package ht.sview.util;

import android.net.Uri;

import ht.svbase.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络下载工具
 * 
 */
public class HttpUtil {
	public static boolean downloadFile(String localpath, String url) {
		Log.e("ddd", localpath);
		Log.e("ddd----", url);
		boolean flg = true;
		FileOutputStream fos = null;
		BufferedInputStream bis = null;
		InputStream is = null;
		// Strips the last path segment to get the parent directory, e.g. "/data/m/a.svl" gives
		// "/data/m/", which is then recreated with mkdirs.
		File file = new File(localpath.replace(
				localpath.substring(localpath.lastIndexOf("/") + 1), ""));
		if (file.exists()) {
			file.delete();
		}
		if (!file.exists()) {
			file.mkdirs();
		}
		try {
			File tempfile = new File(localpath);// 创建临时文件
			if (tempfile.exists()) {
				tempfile.delete();
			}
			if (!tempfile.exists()) {
				tempfile.createNewFile();
			}
			String modelName = url.substring(url.lastIndexOf("/") + 1);
			// Only the file name segment is percent-encoded, e.g. ".../models/my part.svl" becomes
			// ".../models/my%20part.svl"; the rest of the URL is used as given.
			String downloadUrl = Uri.encode(modelName, "utf-8");

			String substr = url.replace(
					url.substring(url.lastIndexOf("/") + 1), downloadUrl);

			URL uri = new URL(substr);
			is = uri.openStream();// 得到网络资源的字节数组,并写入文件
			bis = new BufferedInputStream(is);

			fos = new FileOutputStream(tempfile);
			byte[] buf = new byte[1024];

			int size = 0;
			while ((size = bis.read(buf)) != -1)
				fos.write(buf, 0, size);
		} catch (Exception e) {
			// On any failure the parent directory computed above is deleted and false is returned.
			flg = false;
			if (file.exists()) {
				file.delete();
			}
			e.printStackTrace();
		} finally {
			try {
				if (fos != null)
					fos.close();
				if (bis != null)
					bis.close();
				if (is != null)
					is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return flg;
	}

	public static String downloadText(String urlPost) {

		String result = "";
		byte[] data = null;
		try {
			URL url = new URL(urlPost);
			Log.e("sss", urlPost);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setReadTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);

			// The request carries "sview;" in front of whatever User-Agent value the connection
			// reports at this point.
			String userAgent = conn.getRequestProperty("User-Agent");
			userAgent = "sview;" + userAgent;
			conn.setRequestProperty("User-Agent", userAgent);

			// Sends the request without checking the status. HttpURLConnection.getInputStream
			// throws for error statuses, which leaves result as the empty string.
			conn.getResponseCode();
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			byte[] buffer = new byte[1024];
			int len = 0;

			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			data = bos.toByteArray();
			// Bytes are decoded with the platform default charset.
			result = new String(data);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
}
