package ht.sv3d.community.avtivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.ht.esview.R;

import cn.pedant.SweetAlert.SweetAlertDialog;
import host.Servers;
import ht.sv3d.community.expand.LoginActivity;
import ht.sv3d.community.expand.MeActivity;
import ht.sv3d.community.expand.ProjectActivity;

@RunWith(RobolectricTestRunner.class)
public class WebHomeTest extends WebHomeTestBase {

	@Test
	public void buttonsFromTheInitJsonLoadPagesAndStartActivities() throws Exception {
		LinearLayout bar = (LinearLayout) home.findViewById(R.id.ll_auto);
		assertEquals(3, bar.getChildCount());
		assertEquals("工程", ((TextView) home.findViewById(2).findViewById(10002)).getText().toString());

		home.findViewById(2).performClick();
		assertEquals(ProjectActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(1).performClick();
		assertEquals("http://www.demo.example/home.html", shadowOf(home.webView).getLastLoadedUrl());
		home.findViewById(3).performClick();
		java.lang.reflect.Field popup = WebHomeActivity.class.getDeclaredField("mBarPopupWindow");
		popup.setAccessible(true);
		assertTrue(((android.widget.PopupWindow) popup.get(home)).isShowing());

		home.findViewById(R.id.ll_right).performClick();
		assertEquals(MeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backAsksBeforeLeaving() {
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("javascript:goback()", shadowOf(home.webView).getLastLoadedUrl());
		assertFalse(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof SweetAlertDialog);
		assertTrue(dialog.isShowing());
	}

	@Test
	public void theLicenceCheckIsRefusedByItsServer() {
		runHeld();
		assertEquals("授权无效", ShadowToast.getTextOfLatestToast());
		assertTrue(home.isFinishing());
		Intent login = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("authorcode", false));
	}

	@Test
	public void updateCheckOffersANewerVersionOnly() throws Exception {
		File version = new File(Servers.DATA, "version.json");
		byte[] same = Files.readAllBytes(version.toPath());
		runHeld();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		try {
			Files.write(version.toPath(), "{\"version\":\"1.1\",\"url\":\"http://www.appserver.example/files/esview.apk\"}".getBytes("UTF-8"));
			openHome();
			runHeld();
			AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("新版本：1.1", shadowOf(offer).getMessage().toString());
		} finally {
			Files.write(version.toPath(), same);
		}
	}

	@Test
	public void pullingDownReloads() {
		android.support.v4.widget.SwipeRefreshLayout swipe = (android.support.v4.widget.SwipeRefreshLayout) home.findViewById(R.id.swipe_container);
		long now = android.os.SystemClock.uptimeMillis();
		swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 50, 10, 0));
		swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 10, android.view.MotionEvent.ACTION_MOVE, 50, 300, 0));
		swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 20, android.view.MotionEvent.ACTION_UP, 50, 300, 0));
		assertEquals(1, shadowOf(home.webView).getReloadInvocations());
	}

	@Test
	public void onlyTheDemoSitesLinksNavigate() {
		android.webkit.WebViewClient client = shadowOf(home.webView).getWebViewClient();
		assertFalse(client.shouldOverrideUrlLoading(home.webView, "http://www.demo.example/page.html"));
		assertFalse(client.shouldOverrideUrlLoading(home.webView, "https://www.demo.example/page.html"));
		assertTrue(client.shouldOverrideUrlLoading(home.webView, "http://www.elsewhere.example/page.html"));
	}
}
