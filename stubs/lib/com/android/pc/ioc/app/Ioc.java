package com.android.pc.ioc.app;

import android.app.Application;
import android.util.Log;

import com.android.pc.ioc.db.sqlite.DbUtils;

/**
 * Stand-in for the android-pc-ioc framework's entry (not served): the app's database and logger.
 */
public class Ioc {

	private static Ioc ioc;
	private DbUtils db;
	private final Logger logger = new Logger();

	public static synchronized Ioc getIoc() {
		if (ioc == null) {
			ioc = new Ioc();
		}
		return ioc;
	}

	/** The running application, as Android's ActivityThread knows it. */
	public static Application getApplication() {
		try {
			return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public synchronized DbUtils getDb() {
		if (db == null || db.getContext() != getApplication()) {
			db = new DbUtils(getApplication());
		}
		return db;
	}

	public Logger getLogger() {
		return logger;
	}

	public static class Logger {
		public void d(Object message) {
			Log.d("Ioc", String.valueOf(message));
		}
	}
}
