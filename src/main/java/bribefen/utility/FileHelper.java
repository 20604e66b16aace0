/*
 * Helpers for file names and external storage: resolving a file's name, getting the storage root
 * with a trailing separator, and copying a file there under a time-stamped name.
 */
package bribefen.utility;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Calendar;

/**
 * 文件公共类
 */
public class FileHelper {
	
	/**
	 * 获得文件名称
	 * @param file 文件全路径
	 * @return 文件名称
	 */
	public static String getFileName(String file) {
		// Returns "" instead of throwing if building the File fails.
		String s = "";
		try {
			File f = new File(file);
			s = f.getName();
		}
		catch (Exception e) {
		}
		return s;
	}

	/**
	 * 获得 sdcard 绝对路径
	 * @return sdcard 绝对路径
	 */
	public static String getExternalStorageDirectory() {
		File fn = Environment.getExternalStorageDirectory();
		String sdpath = fn.getAbsolutePath();
		// Forces a trailing separator so callers can append a file name directly.
		if (!sdpath.endsWith(File.separator)) {
			sdpath += File.separator;
		}
		return sdpath;
	}
	
	/**
	 * 备份文件
	 * @param file 文件全路径
	 * @return 成功 true, 否则 false
	 */
	public static boolean backupFile(String file) {
		boolean bSucc = false;
		File f = new File(file);
		if (!f.exists()) {
			bSucc = false;
		}
		else {
			FileInputStream fin = null;
			FileOutputStream fout = null;
			try {
				File fn = Environment.getExternalStorageDirectory();
				String sdpath = fn.getAbsolutePath();
				if (!sdpath.endsWith(File.separator)) {
					sdpath += File.separator;
				}
				Calendar calendar = Calendar.getInstance();
				int Y = calendar.get(Calendar.YEAR);
				int M = calendar.get(Calendar.MONTH) + 1;
				int D = calendar.get(Calendar.DAY_OF_MONTH);
				// Calendar.HOUR is the 12-hour field (0–11).
				int h = calendar.get(Calendar.HOUR);
				int m = calendar.get(Calendar.MINUTE);
				int s = calendar.get(Calendar.SECOND);
				// Fourteen zero-padded digits: year, month, day, hour, minute, second.
				String stamp = String.format("%04d%02d%02d%02d%02d%02d", Y, M, D, h, m, s);
				String name = f.getName();
				int dot = name.lastIndexOf('.');
				// The stamp goes before the last extension: "report.txt" becomes
				// "report.<stamp>.txt", and a name with no dot, "notes", becomes "notes.<stamp>".
				if (dot >= 0) {
					sdpath += name.substring(0, dot + 1);
					sdpath += stamp;
					sdpath += name.substring(dot);
				}
				else {
					sdpath += name;
					sdpath += ".";
					sdpath += stamp;
				}
			    byte[] data = new byte[1024];
				fin = new FileInputStream(f);
				fout = new FileOutputStream(new File(sdpath));
				while (true) {
					int n = fin.read(data);
					if (n < 0) break;
					if (n != 0) {
						fout.write(data, 0, n);
					}
				}
				// Set only after the whole copy loop finishes; any exception along the way leaves
				// the result false.
				bSucc = true;
			}
			catch (Exception e) {
			}
			// If opening failed, the stream is still null; the resulting exception from close is
			// caught, so cleanup never throws.
			try { fin.close(); }
			catch (Exception e) { }
			try { fout.close(); }
			catch (Exception e) { }
		}
		return bSucc;
	}
	
}
