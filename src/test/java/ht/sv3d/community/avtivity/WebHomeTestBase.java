package ht.sv3d.community.avtivity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import host.Servers;
import ht.sv3d.community.SharedPreferencesUtil;
import ht.sv3d.community.items.SerializableJson;
import ht.sv3d.community.js.AndroidJavaScript;
import ht.sv3d.community.util.AnalysisJson;

/**
 * Opens the web home on the stand-in server's init JSON, as the login does. Its background tasks (the licence and
 * update checks) are held: the tests work behind the licence check, and run the held tasks when they mean to.
 */
public abstract class WebHomeTestBase {

	protected final List<Runnable> held = new ArrayList<Runnable>();
	protected WebHomeActivity home;

	@BeforeClass
	public static void startServers() throws Exception {
		Servers.start();
	}

	/** The ioc bus and download manager are the process's: what earlier tests left in them goes. */
	private void clearTheProcessWideState() throws Exception {
		java.lang.reflect.Field subscribers = com.android.pc.ioc.event.EventBus.class.getDeclaredField("subscribers");
		subscribers.setAccessible(true);
		((List<?>) subscribers.get(com.android.pc.ioc.event.EventBus.getDefault())).clear();
		com.android.pc.ioc.download.FileLoaderManager.getLoadingMap().clear();
	}

	@Before
	public void openHome() throws Exception {
		clearTheProcessWideState();
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable command) {
				held.add(command);
			}
		});
		SharedPreferencesUtil.writespf("userinfo", "userinfoid", "101", RuntimeEnvironment.getApplication());
		SharedPreferencesUtil.writespf("userinfo", "userinwifi", "0", RuntimeEnvironment.getApplication());
		SerializableJson json = new SerializableJson();
		json.setAnaJson(new AnalysisJson().getAnaJson(new JSONObject(new String(Files.readAllBytes(new java.io.File(Servers.DATA, "init.json").toPath()), "UTF-8"))));
		Bundle bundle = new Bundle();
		bundle.putSerializable("json", json);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebHomeActivity.class);
		intent.putExtra("bundle", bundle);
		home = Robolectric.buildActivity(WebHomeActivity.class, intent).setup().get();
	}

	/** The page bridge, as the page's script reaches it. */
	protected AndroidJavaScript bridge() {
		return (AndroidJavaScript) shadowOf(home.webView).getJavascriptInterface("Android");
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the held background tasks. */
	protected void runHeld() {
		for (Runnable r : new ArrayList<Runnable>(held)) {
			r.run();
		}
		held.clear();
		idle();
	}

	/** Lets the network and the clock run until the condition holds, for up to 5 s. */
	protected boolean await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 250; i++) {
			idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}
}
