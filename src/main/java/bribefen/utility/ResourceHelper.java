/*
 * Copies single files out of a zip archive such as the APK, or out of raw resources, into
 * app-private storage. It also reads archive entries or classpath resources through a callback or
 * as decoded text. The mksureExtract variants first probe the target with openFileInput and only
 * copy when that throws, while extract always rewrites the target. Each successful copy returns
 * getPrivatePath plus the target name. Errors are swallowed: copies and readText return null, and
 * readStream returns the exception message.
 */
package bribefen.utility;

import android.content.Context;
import android.content.res.Resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 资源文件公共类
 */
public class ResourceHelper {
	
	/**
	 * 获得应用程序内部存储路径
	 * @param context 上下文对象
	 * @return 应用程序内部存储路径
	 */
	public static String getPrivatePath(Context context) {
		String str = context.getFilesDir().getAbsolutePath();
		// Ensures a trailing separator so a file name can be appended, as the extract methods do.
		if (!str.endsWith(File.separator)) {
			str += File.separator;
		}
		return str;
	}
	
	/**
	 * 列出全部应用程序内部存储路径下的文件
	 * @param context 上下文对象
	 */
	public static void listPrivatePath(Context context) {
		File f = new File(getPrivatePath(context));
		File[] fs = f.listFiles();
		// Prints names from the last array element to the first.
		for (int i = fs.length - 1; i >= 0; --i) {
			f = fs[i];
			System.out.println(f.getName());
		}
	}

	/**
	 * 解压文件(如果还没有解压)
	 * @param context 上下文对象
	 * @param apk 待解压的APK包
	 * @param srcfile APK条目文件名
	 * @param dstfile 内部存储的目标文件名
	 * @return 如果成功返回目标文件的路径, 否则返回 null
	 */
	public static String mksureExtract(Context context, String apk, String srcfile, String dstfile) {
		String ret = null;
		do {
			// The do/while(false) gives an early exit: any null or empty argument breaks out, and
			// null is returned.
			if (srcfile == null || srcfile.length() == 0) break;
			if (dstfile == null || dstfile.length() == 0) break;
			if (apk == null || apk.length() == 0) break;
			InputStream in = null;
			ZipInputStream zin = null;
			OutputStream out = null;
			try {
				in = context.openFileInput(dstfile);
				in.close();
				ret = getPrivatePath(context) + dstfile;
			}
			catch (Exception e) {
			    try {
			    	File f = new File(apk);
			        in = new FileInputStream(f);
			        zin = new ZipInputStream(in);
			        ZipEntry entry = null;
			        // Entries are scanned in archive order, and only the first one whose name
			        // equals srcfile exactly is copied.
			        while (true) {
			        	entry = zin.getNextEntry();
			        	if (entry == null) break;
			            if (srcfile.equals(entry.getName())) {
					        // MODE_PRIVATE creates or truncates the target, so a rerun replaces
					        // any earlier content.
					        out = context.openFileOutput(dstfile, Context.MODE_PRIVATE);
					        byte[] buff = new byte[1024];
					        while (true) {
					        	int len = zin.read(buff);
					            if (len < 0) break;
					            // A zero-length read writes nothing; only -1 ends the loop.
					            if (len > 0) {
						            out.write(buff, 0, len);
					            }
					        }
					        ret = getPrivatePath(context) + dstfile;
					        break;
			            }
			        }
			    }
			    catch (Exception e1) {
			    }
		        if (zin != null) { try { zin.close(); } catch (Exception e1) { } }
		        if (in != null) { try { in.close(); } catch (Exception e1) { } }
		        if (out != null) { try { out.close(); } catch (Exception e1) { } }
		        // Deletes a partly written target after a failed copy; otherwise the next call
		        // would find the file and return it as already extracted.
		        if (ret == null && out != null) { context.deleteFile(dstfile); }
			}
		} while (false);
		return ret;
	}
	
	/**
	 * 解压文件
	 * @param context 上下文对象
	 * @param apk 待解压的APK包
	 * @param srcfile APK条目文件名
	 * @param dstfile 内部存储的目标文件名
	 * @return 如果成功返回目标文件的路径, 否则返回 null
	 */
	public static String extract(Context context, String apk, String srcfile, String dstfile) {
		// Unlike mksureExtract, there is no existence check and no delete on failure, so a failed
		// copy can leave a partial file behind.
		String ret = null;
		do {
			if (srcfile == null || srcfile.length() == 0) break;
			if (dstfile == null || dstfile.length() == 0) break;
			if (apk == null || apk.length() == 0) break;
		    InputStream in = null;
		    ZipInputStream zin = null;
		    OutputStream out = null;
		    try {
		    	File f = new File(apk);
		        in = new FileInputStream(f);
		        zin = new ZipInputStream(in);
		        ZipEntry entry = null;
		        while (true) {
		        	entry = zin.getNextEntry();
		        	if (entry == null) break;
		            if (srcfile.equals(entry.getName())) {
				        out = context.openFileOutput(dstfile, Context.MODE_PRIVATE);
				        byte[] buff = new byte[1024];
				        while (true) {
				        	int len = zin.read(buff);
				            if (len < 0) break;
				            if (len > 0) {
					            out.write(buff, 0, len);
				            }
				        }
				        ret = getPrivatePath(context) + dstfile;
				        break;
		            }
		        }
		    }
		    catch (Exception e) {
		    }
	        if (zin != null) { try { zin.close(); } catch (Exception e) { } }
			if (in != null) { try { in.close(); } catch (Exception e) { } }
	        if (out != null) { try { out.close(); } catch (Exception e) { } }
		} while (false);
		return ret;
	}
	
	/**
	 * 解压文件(如果还没有解压)
	 * @param context 上下文对象
	 * @param id 待解压的原文件id
	 * @param dstfile 内部存储的目标文件名
	 * @return 如果成功返回目标文件的路径, 否则返回 null
	 */
	public static String mksureExtract(Context context, int id, String dstfile) {
		// Same probe-then-copy sequence as the archive version, but the source is the raw resource
		// with this id and the arguments are not checked.
		String ret = null;
		InputStream in = null;
		OutputStream out = null;
		try {
		    in = context.openFileInput(dstfile);
		    in.close();
		    ret = getPrivatePath(context) + dstfile;
		}
		catch (Exception e) {
		    try {
		    	Resources res = context.getResources();
		    	in = res.openRawResource(id);
			    out = context.openFileOutput(dstfile, Context.MODE_PRIVATE);
			    byte[] buff = new byte[1024];
			    while (true) {
			        int len = in.read(buff);
			        if (len < 0) break;
			        if (len > 0) {
			        	out.write(buff, 0, len);
			        }
			    }
			    ret = getPrivatePath(context) + dstfile;
			}
		    catch (Exception e1) {
		    }
	        if (in != null) { try { in.close(); } catch (Exception e1) { } }
	        if (out != null) { try { out.close(); } catch (Exception e1) { } }
	        // As above, only a target that was opened for writing is deleted when the copy fails.
	        if (ret == null && out != null) { context.deleteFile(dstfile); }
		}
		return ret;
	}

	/**
	 * 解压文件
	 * @param context 上下文对象
	 * @param id 待解压的原文件id
	 * @param dstfile 内部存储的目标文件名
	 * @return 如果成功返回目标文件的路径, 否则返回 null
	 */
	public static String extract(Context context, int id, String dstfile) {
		String ret = null;
		InputStream in = null;
		OutputStream out = null;
	    try {
	    	Resources res = context.getResources();
	    	in = res.openRawResource(id);
		    out = context.openFileOutput(dstfile, Context.MODE_PRIVATE);
		    byte[] buff = new byte[1024];
		    while (true) {
		        int len = in.read(buff);
		        if (len < 0) break;
		        if (len > 0) {
		        	out.write(buff, 0, len);
		        }
		    }
		    ret = getPrivatePath(context) + dstfile;
		}
	    catch (Exception e) {
	    }
        if (in != null) { try { in.close(); } catch (Exception e) { } }
        if (out != null) { try { out.close(); } catch (Exception e) { } }
		return ret;
	}
	
	/**
	 * 读取流
	 * @param apk 待读取的APK包
	 * @param srcfile APK条目文件名
	 * @param inCallback 流回调函数
	 */
	public static String readStream(String apk, String srcfile, InputStreamCallback inCallback) {
		// Returns null both on success and when no entry matches, so null does not prove that the
		// callback ran.
		String ret = null;
	    FileInputStream fin = null;
	    ZipInputStream zin = null;
	    do {
		    try {
		    	File f = new File(apk);
		    	fin = new FileInputStream(f);
		        zin = new ZipInputStream(fin);
		        ZipEntry entry = null;
		        while (true) {
		        	entry = zin.getNextEntry();
		        	if (entry == null) break;
		            if (srcfile.equals(entry.getName())) {
		            	// The callback reads the ZipInputStream positioned at the entry, so reads
		            	// stop at the entry's end. The stream is closed right after the callback
		            	// returns, so it must not be kept.
		            	inCallback.GetInputStream(zin);
		            	break;
		            }
		        }
		    }
		    catch (Exception e) {
		    	// Any exception, including a missing archive or one thrown by the callback, is
		    	// returned as its message.
		    	ret = e.getMessage();
		    }
	        if (zin != null) { try { zin.close(); } catch (Exception e) { } }
	        if (fin != null) { try { fin.close(); } catch (Exception e) { } }
	    } while (false);
	    return ret;
	}

	/**
	 * 读取流
	 * @param srcfile 待读取的原文件路径,例如 "/assets/abc.txt"
	 * @param inCallback 流回调函数
	 */
	public static String readStream(String srcfile, InputStreamCallback inCallback) {
		String ret = null;
    	InputStream in = null;
	    try {
	    	in = ResourceHelper.class.getResourceAsStream(srcfile);
	    	inCallback.GetInputStream(in);
	    }
	    catch (Exception e) {
	    	ret = e.getMessage();
	    }
        if (in != null) { try { in.close(); } catch (Exception e) { } }
	    return ret;
	}

	/**
	 * 读取文本
	 * @param apk 待读取的APK包
	 * @param srcfile APK条目文件名
	 * @param code 待读取文本编码格式
	 */
	public static String readText(String apk, String srcfile, String code) {
		String ret = null;
	    FileInputStream fin = null;
	    ZipInputStream zin = null;
	    do {
		    try {
		    	String ssf = srcfile;
		    	// Zip entry names carry no leading slash, so "/assets/abc.txt" is matched against
		    	// the entry "assets/abc.txt".
		    	if (ssf.startsWith("/")) {
		    		ssf = ssf.substring(1);
		    	}
		    	File f = new File(apk);
		    	fin = new FileInputStream(f);
		        zin = new ZipInputStream(fin);
		        ZipEntry entry = null;
		        while (true) {
		        	entry = zin.getNextEntry();
		        	if (entry == null) break;
		            if (ssf.equals(entry.getName())) {
		        	    // The buffer grows by copying on every chunk: reads of 1024 and then 300
		        	    // bytes give arrays of 1024 and then 1324 bytes.
		        	    byte[] dest = new byte[0];
				        byte[] buff = new byte[1024];
				        while (true) {
				        	int len = zin.read(buff);
				        	if (len <= 0) break;
				            byte[] tmp = new byte[dest.length + len];
				            System.arraycopy(dest, 0, tmp, 0, dest.length);
				            System.arraycopy(buff, 0, tmp, dest.length, len);
				            dest = tmp;
				        }
				        // An unknown encoding name throws, which leaves ret null; a missing entry
				        // also gives null.
				        ret = new String(dest, code);
		            	break;
		            }
		        }
		    }
		    catch (Exception e) {
		    }
	        if (zin != null) { try { zin.close(); } catch (Exception e) { } }
	        if (fin != null) { try { fin.close(); } catch (Exception e) { } }
	    } while (false);
	    return ret;
	}

	/**
	 * 读取文本
	 * @param srcfile 待读取的原文件路径,例如 "/assets/abc.txt"
	 * @param code 待读取文本编码格式
	 */
	public static String readText(String srcfile, String code) {
		String ret = null;
		InputStream in = null;
	    try {
	    	String ssf = srcfile;
	    	// Class.getResourceAsStream resolves a name without a leading "/" relative to this
	    	// class's package, so the slash makes it relative to the classpath root.
	    	if (!ssf.startsWith("/")) {
	    		ssf = "/" + ssf;
	    	}
	    	in = ResourceHelper.class.getResourceAsStream(ssf);
    	    byte[] dest = new byte[0];
	        byte[] buff = new byte[1024];
	        while (true) {
	        	int len = in.read(buff);
	        	if (len <= 0) break;
	            byte[] tmp = new byte[dest.length + len];
	            System.arraycopy(dest, 0, tmp, 0, dest.length);
	            System.arraycopy(buff, 0, tmp, dest.length, len);
	            dest = tmp;
	        }
	        // A missing resource gives a null stream, and the read throws, so null is returned.
	        ret = new String(dest, code);
		} catch (Exception e) {
		}
	    if (in != null) { try { in.close(); } catch (Exception e) { } }
	    return ret;
	}
	    
}
