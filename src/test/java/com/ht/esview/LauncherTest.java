package com.ht.esview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.Servers;
import ht.sv3d.community.SharedPreferencesUtil;
import ht.sv3d.community.avtivity.WebHomeActivity;
import ht.sv3d.community.expand.LoginActivity;
import ht.sv3d.community.expand.ProjectActivity;
import ht.sv3d.community.guide.GuideActivity;
import ht.sv3d.community.items.SerializableJson;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@BeforeClass
	public static void startServers() throws Exception {
		Servers.start();
	}

	private static void pref(String key, String value) {
		SharedPreferencesUtil.writespf("userinfo", key, value, RuntimeEnvironment.getApplication());
	}

	private static String pref(String key) {
		return SharedPreferencesUtil.readspf("userinfo", key, RuntimeEnvironment.getApplication()).getValue();
	}

	/** Lets the clock and the network run until the activity starts another, for up to 5 s. */
	static Intent nextStarted(Activity activity) throws InterruptedException {
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(20);
		}
		return null;
	}

	private Intent splash() throws InterruptedException {
		return nextStarted(Robolectric.buildActivity(WelcomActivity.class).setup().get());
	}

	@Test
	public void firstRunShowsTheGuideThenTheLogin() throws Exception {
		Intent next = splash();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", pref("userinwifi"));
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		for (int i = 0; i < 3; i++) {
			guide.findViewById(R.id.id_guide).performClick();
		}
		assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertEquals(LoginActivity.class.getName(), splash().getComponent().getClassName());
	}

	@Test
	public void loginIsCheckedByTheServerAndRemembered() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.id_user)).setText("zhang");
		((EditText) login.findViewById(R.id.id_pwd)).setText("wrong");
		login.findViewById(R.id.id_login).performClick();
		for (int i = 0; i < 100 && !"用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

		((EditText) login.findViewById(R.id.id_pwd)).setText("secret1");
		((CheckBox) login.findViewById(R.id.cb_autoLogin)).setChecked(true);
		login.findViewById(R.id.id_login).performClick();
		Intent home = nextStarted(login);
		assertEquals(WebHomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("101", pref("userinfoid"));
		assertEquals("1", pref("autologin"));
		SerializableJson json = (SerializableJson) home.getBundleExtra("bundle").getSerializable("json");
		assertEquals("http://www.demo.example/home.html", json.getAnaJson().getUrl());
		assertEquals(3, json.getAnaJson().getListAutoButtons().size());
	}

	@Test
	public void autoLoginOpensTheWebHome() throws Exception {
		pref("userloginnum", "1");
		pref("autologin", "1");
		pref("userinfologinname", "zhang");
		pref("userinfopwd", "secret1");
		Intent home = splash();
		assertEquals(WebHomeActivity.class.getName(), home.getComponent().getClassName());
		WebHomeActivity web = Robolectric.buildActivity(WebHomeActivity.class, home).setup().get();
		assertNotNull(web.findViewById(3));
		assertEquals("http://www.demo.example/home.html", shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void withoutTheNetworkTheOfflineProjectsOpen() throws Exception {
		pref("userloginnum", "1");
		pref("autologin", "1");
		pref("userinfologinname", "zhang");
		pref("userinfopwd", "secret1");
		Servers.stop();
		try {
			assertEquals(ProjectActivity.class.getName(), splash().getComponent().getClassName());
		} finally {
			Servers.start();
		}
	}
}
