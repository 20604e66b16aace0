package com.exception;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.nio.file.Files;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

/**
 * Example of the crash-log handler, run by the phone (class name as its argument): it starts applicationHandler as
 * the application, lets a thread die of an uncaught exception, and prints the log file written and the Activity
 * restarted.
 */
public class CrashLogExample implements Runnable {

	@Override
	public void run() {
		Application app = new applicationHandler();
		ReflectionHelpers.callInstanceMethod(app, "attachBaseContext",
				ReflectionHelpers.ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()));
		app.onCreate();
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				throw new IllegalStateException("模型文件损坏");
			}
		});
		worker.setUncaughtExceptionHandler(Thread.getDefaultUncaughtExceptionHandler());
		worker.start();
		try {
			worker.join();
			// the log file where applicationHandler sets it: logs in /sdcard/log_log/
			java.io.File log = new java.io.File(Environment.getExternalStorageDirectory(), "log_log/logs.log");
			System.out.println("log file: " + log);
			System.out.println(new String(Files.readAllBytes(log.toPath()), "UTF-8"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		Intent restarted = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		System.out.println("restarted: " + restarted.getComponent().getClassName());
	}
}
