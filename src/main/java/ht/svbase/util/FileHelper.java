package ht.svbase.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件工具
 */
public class FileHelper {

	/**
	 * 由Uri得到文件路径，无法解析时返回"nothing"
	 */
	public static String getRealPathFromURI(Context context, Uri uri) {
		String path = null;
		if (uri != null) {
			String scheme = uri.getScheme();
			if (scheme == null || "file".equals(scheme)) {
				path = uri.getPath();
			} else if ("content".equals(scheme)) {
				Cursor cursor = null;
				try {
					cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
					if (cursor != null && cursor.moveToFirst()) {
						path = cursor.getString(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}
		if (path == null || path.length() == 0) {
			return "nothing";
		}
		return path;
	}

	/**
	 * 递归删除目录
	 */
	public static void deleteDirectory(String path) {
		delete(new File(path));
	}

	private static void delete(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				delete(f);
			}
		}
		file.delete();
	}

	/**
	 * 文件所在目录
	 */
	public static String getDirPath(String file) {
		return new File(file).getParent();
	}

	/**
	 * 程序工作目录：外部存储根目录 + sub
	 */
	public static String getAppWorkPath(String sub) {
		return Environment.getExternalStorageDirectory().getPath() + sub;
	}

	/**
	 * 创建文件所在的目录
	 */
	public static void checkPath(String filePath) {
		File parent = new File(filePath).getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
	}

	/**
	 * 读取文件内容，失败时返回null
	 */
	public static byte[] getByte(String filePath) {
		File file = new File(filePath);
		if (!file.isFile()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			in.close();
			return data;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 目录下所有文件(含子目录)
	 */
	public static List<File> getFiles(String dir) {
		List<File> result = new ArrayList<File>();
		File[] files = new File(dir).listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					result.addAll(getFiles(f.getPath()));
				} else {
					result.add(f);
				}
			}
		}
		return result;
	}

	/**
	 * 复制文件到目录
	 */
	public static void copyFile(String src, String destDir) {
		File srcFile = new File(src);
		File dir = new File(destDir);
		dir.mkdirs();
		try {
			InputStream in = new FileInputStream(srcFile);
			copy(in, new File(dir, srcFile.getName()));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	static void copy(InputStream in, File target) throws IOException {
		OutputStream out = new FileOutputStream(target);
		byte[] buffer = new byte[8192];
		int length;
		while ((length = in.read(buffer)) > 0) {
			out.write(buffer, 0, length);
		}
		out.close();
		in.close();
	}

	/**
	 * 将assets中的文件复制到程序目录
	 */
	public static class AssetCopyer {
		private Context context;
		private File mAppDirectory;

		public AssetCopyer(Context context) {
			this.context = context;
		}

		public void setmAppDirectory(File appDirectory) {
			this.mAppDirectory = appDirectory;
		}

		/**
		 * assetDir下所有文件的相对路径
		 */
		public List<String> getAssetsList(String assetDir) throws IOException {
			List<String> list = new ArrayList<String>();
			addAssets(assetDir, "", list);
			return list;
		}

		private void addAssets(String assetDir, String relPath, List<String> list) throws IOException {
			String path = relPath.length() == 0 ? assetDir : assetDir + File.separator + relPath;
			String[] names = context.getAssets().list(path);
			if (names == null || names.length == 0) {
				if (relPath.length() > 0) {
					list.add(relPath);
				}
				return;
			}
			for (String name : names) {
				addAssets(assetDir, relPath.length() == 0 ? name : relPath + File.separator + name, list);
			}
		}

		public void copy(String assetDir, String relPath) throws IOException {
			File target = new File(mAppDirectory, relPath);
			target.getParentFile().mkdirs();
			FileHelper.copy(context.getAssets().open(assetDir + File.separator + relPath), target);
		}
	}
}
