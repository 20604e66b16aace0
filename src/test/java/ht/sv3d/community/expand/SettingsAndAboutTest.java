package ht.sv3d.community.expand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ht.esview.R;

import ht.sv3d.community.DefaultSetting;
import ht.sv3d.community.SharedPreferencesUtil;
import ht.sv3d.community.avtivity.WebHomeActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndAboutTest {

	private String pref(String key) {
		return SharedPreferencesUtil.readspf("userinfo", key, RuntimeEnvironment.getApplication()).getValue();
	}

	@Test
	public void settingsSwitchWifiClearTheCacheAndLogOut() throws Exception {
		SharedPreferencesUtil.writespf("userinfo", "userinwifi", "1", RuntimeEnvironment.getApplication());
		SharedPreferencesUtil.writespf("userinfo", "autologin", "1", RuntimeEnvironment.getApplication());
		SharedPreferencesUtil.writespf("userinfo", "userinfopwd", "secret1", RuntimeEnvironment.getApplication());
		MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
		CheckBox wifi = (CheckBox) me.findViewById(R.id.id_wifiSwitch);
		assertTrue(wifi.isChecked());
		wifi.performClick();
		assertEquals("0", pref("userinwifi"));

		File cached = new File(me.getCacheDir(), "images/1");
		cached.getParentFile().mkdirs();
		cached.createNewFile();
		me.findViewById(R.id.id_clearCache).performClick();
		assertTrue(!cached.exists());

		me.findViewById(R.id.id_about).performClick();
		assertEquals(AboutActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
		me.findViewById(R.id.id_exit).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
		assertEquals("0", pref("autologin"));
		assertEquals("", pref("userinfopwd"));
	}

	@Test
	public void aboutShowsTheVersionTheBadgeAndItsLinks() {
		assertEquals(View.GONE, Robolectric.buildActivity(AboutActivity.class).setup().get().findViewById(R.id.tv_new).getVisibility());
		DefaultSetting.setNewversion(true);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("版本号： 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
		assertEquals(View.VISIBLE, about.findViewById(R.id.tv_new).getVisibility());
		assertEquals("发现新版本", ((TextView) about.findViewById(R.id.tv_new)).getText().toString());

		about.findViewById(R.id.rl_help).performClick();
		Intent help = shadowOf(about).getNextStartedActivity();
		assertEquals(WebHomeActivity.class.getName(), help.getComponent().getClassName());
		assertEquals("single", help.getStringExtra("single"));

		about.findViewById(R.id.id_rl_share).performClick();
		Intent share = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		DefaultSetting.setNewversion(false);
	}
}
