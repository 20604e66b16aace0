package com.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {

	@Test
	public void anUncaughtExceptionIsLoggedAndTheAppRestarts() throws Exception {
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		try {
			applicationHandler app = new applicationHandler();
			ReflectionHelpers.callInstanceMethod(app, "attachBaseContext",
					ReflectionHelpers.ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()));
			app.onCreate();
			Thread worker = new Thread(new Runnable() {
				public void run() {
					throw new IllegalStateException("模型文件损坏");
				}
			});
			worker.start();
			worker.join();
			// where the app sets it: logs in /sdcard/log_log/
			java.io.File file = new java.io.File(Environment.getExternalStorageDirectory(), "log_log/logs.log");
			String log = new String(Files.readAllBytes(file.toPath()), "UTF-8");
			assertTrue(log, log.startsWith("java.lang.IllegalStateException: 模型文件损坏"));
			Intent restart = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(com.exception.Test.class.getName(), restart.getComponent().getClassName());
			assertEquals(log, restart.getStringExtra("errMsg"));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}
}
