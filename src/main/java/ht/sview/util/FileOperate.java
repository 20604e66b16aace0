package ht.sview.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件、文件夹操作
 * 
 */
public class FileOperate {

	private Context context;

	String filepath;

	public FileOperate(Context context) {
		this.context = context;
		filepath = this.context.getFilesDir().getPath() + "/";
	}

	/**
	 * 文件或文件夹 复制
	 * 
	 * @param sreDir
	 *            源文件或文件夹
	 * @param desDir
	 *            目标文件夹
	 * @return 始终返回 false
	 * @throws IOException
	 */
	public boolean copyfilesTo(File sreDir, File desDir) throws IOException {
		boolean boo = false;

		// Both arguments must be existing directories, or nothing is copied.
		if (!sreDir.isDirectory() || !desDir.isDirectory()) { // src不是文件夹，或sde不是文件夹，则退出
			return false;
		} else if (!desDir.exists()) { // 目的目录不存在，则退出
			return false;
		}

		File[] srcFiles = sreDir.listFiles(); // 获取源文件夹当前下的文件或目录
		for (int i = 0; i < srcFiles.length; i++) {
			// Files are copied into desDir under the same name. Subdirectories are created there
			// and copied recursively. Existing destination files are truncated and overwritten.
			if (srcFiles[i].isFile()) {
				// 目标文件
				File desFile = new File(desDir.getPath() + "/"
						+ srcFiles[i].getName());
				copyfileTo(srcFiles[i], desFile);
			} else if (srcFiles[i].isDirectory()) {
				// 准备复制的源文件夹
				File thedesFile = new File(desDir.getPath() + "/"
						+ srcFiles[i].getName());
				thedesFile.mkdirs();
				copyfilesTo(srcFiles[i], thedesFile);
			}
		}

		return boo;
	}

	/**
	 * 文件复制函数
	 * 
	 * @param sreFile
	 *            源文件
	 * @param desFile
	 *            目标文件
	 * @return 复制成功返回 true
	 * @throws IOException
	 */
	public boolean copyfileTo(File sreFile, File desFile) throws IOException {
		boolean boo = false;
		if (sreFile.isDirectory() || desFile.isDirectory()) { // 判断是否是文件夹
			return boo;
		}

		// Copies in 1 KB chunks. Any IOException from opening, reading or writing propagates to
		// the caller.
		FileInputStream fis = new FileInputStream(sreFile); // 读入原文件
		FileOutputStream fos = new FileOutputStream(desFile);
		byte[] buf = new byte[1024];
		int readlen = 0;
		while ((readlen = fis.read(buf)) != -1) {
			fos.write(buf, 0, readlen);
		}
		fos.flush();
		fos.close();
		fis.close();
		boo = true;
		return boo;
	}

	/**
	 * 删除文件夹和文件夹里面的文件
	 * 
	 * @param dir
	 *            目标文件
	 */
	public boolean delDir(File dir) {
		boolean boo = false;

		// Null, missing or plain-file arguments return false. Otherwise it returns true, because
		// the delete() results are not checked.
		if (dir == null || !dir.exists() || dir.isFile()) {
			return false;
		}

		for (File file : dir.listFiles()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				delDir(file);// 递规的方式删除文件夹
			}
		}

		// The directory itself goes last, since File.delete() only removes an empty directory.
		dir.delete();// 删除目录本身

		boo = true;

		return boo;
	}

	/**
	 * 删除文件
	 * 
	 * @param file
	 *            源文件
	 * 
	 */
	public boolean delFile(File file) {
		boolean boo = false;

		// Directories are refused here; delDir handles them.
		if (file.isDirectory()) { // 判断是否是文件夹
			return boo;
		}

		boo = file.delete();
		return boo;
	}

	/**
	 * 文件或文件夹 剪切
	 * 
	 * @param sreDir
	 *            源文件或文件夹
	 * @param desDir
	 *            目标文件夹
	 * @return 始终返回 false
	 * @throws IOException
	 */
	public boolean movefilesTo(File sreDir, File desDir) throws IOException {
		boolean boo = false;
		if (!sreDir.isDirectory() || !desDir.isDirectory()) { // 判断是否是文件夹
			return boo;
		}

		File[] srcDirFiles = sreDir.listFiles();
		for (int i = 0; i < srcDirFiles.length; i++) {
			if (srcDirFiles[i].isFile()) {
				// 目标文件
				File onedesFile = new File(desDir.getPath() + "/"
						+ srcDirFiles[i].getName());
				movefileTo(srcDirFiles[i], onedesFile);
				// 删除源文件
				delDir(srcDirFiles[i]);
			} else if (srcDirFiles[i].isDirectory()) {
				// 准备复制的源文件夹
				File onedesFile = new File(desDir.getPath() + "/"
						+ srcDirFiles[i].getName());
				onedesFile.mkdirs();
				// The contents are moved first, so delDir then removes the emptied source
				// directory.
				movefilesTo(srcDirFiles[i], onedesFile);
				// 删除文件
				delDir(srcDirFiles[i]);
			}
		}
		return boo;
	}

	/**
	 * 文件剪切函数
	 * 
	 * @param sreFile
	 *            源文件
	 * @param desFile
	 *            目标文件
	 * @return 始终返回 false
	 * @throws IOException
	 */
	public boolean movefileTo(File sreFile, File desFile) throws IOException {
		boolean boo = false;

		// 复制文件
		boolean iscopy = copyfileTo(sreFile, desFile);
		// The source is deleted only after a successful copy. A directory argument leaves both
		// sides untouched.
		if (iscopy) { // 如果复制成功
			// 删除原文件
			delFile(sreFile);
		}
		return boo;
	}

	// 文件重命名
	public boolean renamesdfile(String oldfilename, String newfilename) {
		boolean result = false;
		File oldfile = new File(oldfilename);
		File newfile = new File(newfilename);
		// Passes through the renameTo result, which is false when nothing was renamed.
		result = oldfile.renameTo(newfile);
		return result;
	}

}
