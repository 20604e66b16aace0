package com.bluemobi.exception;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Stand-in for bluemobi's crash handler library (not served): as the default uncaught-exception handler it writes
 * the stack trace to the log file set (appended, in the folder set; "/sdcard" is the phone's external storage), runs
 * the skip status, and restarts the Activity set with the stack trace under the key set.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

	public interface SkipStatus {
		void skep(Context context);
	}

	private static ExceptionHandler instance;
	private static String key = "errMsg";
	private final Context context;
	private SkipStatus skipStatus;
	private boolean save;
	private String filename = "log";
	private String fileDirs;
	private Class<?> clazz;

	private ExceptionHandler(Context context) {
		this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
	}

	public static synchronized ExceptionHandler getInstance(Context context) {
		if (instance == null || instance.context != (context.getApplicationContext() == null ? context : context.getApplicationContext())) {
			instance = new ExceptionHandler(context);
		}
		return instance;
	}

	public static void setKey(String errorKey) {
		key = errorKey;
	}

	public void setSkipStatus(SkipStatus skipStatus) {
		this.skipStatus = skipStatus;
	}

	public void setSave(boolean save) {
		this.save = save;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void setFileDirs(String dirs) {
		this.fileDirs = dirs.startsWith("/sdcard") ? Environment.getExternalStorageDirectory().getPath() + dirs.substring(7) : dirs;
	}

	public void setClazz(Class<?> clazz) {
		this.clazz = clazz;
	}

	/** The log file the stack traces go to. */
	private File getLogFile() {
		return new File(fileDirs == null ? context.getFilesDir().getPath() : fileDirs, filename + ".log");
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		if (save) {
			File file = getLogFile();
			file.getParentFile().mkdirs();
			try {
				FileWriter out = new FileWriter(file, true);
				out.write(trace.toString());
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (skipStatus != null) {
			skipStatus.skep(context);
		}
		if (clazz != null) {
			Intent intent = new Intent(context, clazz);
			intent.putExtra(key, trace.toString());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			context.startActivity(intent);
		}
	}
}
