package ht.sv3d.community.avtivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import com.android.pc.ioc.download.FileEntity;
import com.ht.esview.R;

import cn.pedant.SweetAlert.SweetAlertDialog;
import host.Servers;
import ht.sv3d.community.SharedPreferencesUtil;
import ht.sv3d.community.expand.CadActivity;
import ht.sview.api.SviewActivity;

@RunWith(RobolectricTestRunner.class)
public class PageBridgeTest extends WebHomeTestBase {

	@Test
	public void pageCallsReachTheirHandlers() throws Exception {
		bridge().callConfirmDialog("{\"msg\":\"删除这个文件？\",\"confirm\":\"doDelete()\",\"cancle\":\"keep()\"}");
		idle();
		SweetAlertDialog confirm = (SweetAlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		java.lang.reflect.Field button = SweetAlertDialog.class.getDeclaredField("confirm");
		button.setAccessible(true);
		((android.view.View) button.get(confirm)).performClick();
		idle();
		assertEquals("javascript:doDelete()", shadowOf(home.webView).getLastLoadedUrl());

		bridge().disableRefresh("{\"refresh\":\"false\"}");
		idle();
		assertFalse(home.findViewById(R.id.swipe_container).isEnabled());

		bridge().reloadButtons("{\"Buttonts\":[{\"name\":\"文件\",\"index\":7,\"url\":\"http://www.demo.example/files.html\"}]}");
		idle();
		assertEquals(1, ((LinearLayout) home.findViewById(R.id.ll_auto)).getChildCount());
		home.findViewById(7).performClick();
		assertEquals("http://www.demo.example/files.html", shadowOf(home.webView).getLastLoadedUrl());

		bridge().callNotification("有新文件");
		idle();
		assertEquals("调用通知：有新文件", ShadowToast.getTextOfLatestToast());

		bridge().callFinish("");
		idle();
		assertTrue(home.isFinishing());
	}

	@Test
	public void recordedIconsComeBackWithTheirState() throws Exception {
		bridge().recordIcon("{\"parentid\":{\"pid\":\"f1\",\"innerids\":[]}}");
		bridge().recordIcon("{\"parentid\":{\"pid\":\"p1\",\"innerids\":[{\"innerid\":\"f1\"},{\"innerid\":\"f2\"}]}}");
		idle();
		String url = shadowOf(home.webView).getLastLoadedUrl();
		assertTrue(url, url.startsWith("javascript:updaterecordicon("));
		assertTrue(url, url.contains("{\"innerid\":\"f1\",\"state\":\"clicked\"}"));
		assertTrue(url, url.contains("{\"innerid\":\"f2\"}"));
	}

	private Intent download(String name, String appname) throws Exception {
		bridge().downLoad("{\"url\":\"http://www.appserver.example/files/" + name + "\",\"name\":\"" + name + "\",\"appname\":\"" + appname
				+ "\",\"permission\":\"common_view\",\"filesize\":100}");
		final Intent[] started = new Intent[1];
		assertTrue(await(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(home).getNextStartedActivity();
				return started[0] != null;
			}
		}));
		return started[0];
	}

	@Test
	public void aDrawingDownloadedFromThePageOpensInTheDrawingViewer() throws Exception {
		Intent cad = download("plan.dxf", "cad");
		assertEquals(CadActivity.class.getName(), cad.getComponent().getClassName());
		File file = new File(cad.getStringExtra("file"));
		assertArrayEquals(Files.readAllBytes(new File(Servers.DATA, "files/plan.dxf").toPath()), Files.readAllBytes(file.toPath()));
		FileEntity record = FileEntity.getEntityByUrlAndUserid("http://www.appserver.example/files/plan.dxf", "101");
		assertEquals(3, record.getStatus());
		assertEquals(100, record.getProgress());
	}

	@Test
	public void aModelDownloadedFromThePageOpensIn3D() throws Exception {
		Intent sview = download("parts.obj", "sview");
		assertEquals(SviewActivity.class.getName(), sview.getComponent().getClassName());
		assertTrue(new File(sview.getData().getPath()).isFile());
	}

	@Test
	public void aDownloadedFileOpensAsItIsAndALostOneIsFetchedAgain() throws Exception {
		File file = new File(download("plan.dxf", "cad").getStringExtra("file"));
		Files.write(file.toPath(), "kept".getBytes("UTF-8"));
		assertEquals(file.getPath(), download("plan.dxf", "cad").getStringExtra("file"));
		assertEquals("kept", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		assertTrue(file.delete());
		download("plan.dxf", "cad");
		assertArrayEquals(Files.readAllBytes(new File(Servers.DATA, "files/plan.dxf").toPath()), Files.readAllBytes(file.toPath()));
	}

	private static String toastText() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_textview)).getText().toString();
	}

	@Test
	public void aFileDownloadShowsItsProgressAndSaysWhenItIsDone() throws Exception {
		bridge().downLoad("{\"url\":\"http://www.appserver.example/files/plan.dxf\",\"name\":\"plan.dxf\",\"appname\":\"cad\",\"permission\":\"file_download\",\"filesize\":100}");
		idle();
		assertEquals("开始下载", toastText());
		final SweetAlertDialog progress = (SweetAlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertTrue(await(new Callable<Boolean>() {
			public Boolean call() {
				return !progress.isShowing();
			}
		}));
		assertEquals("文件已下载", toastText());
		assertEquals(3, FileEntity.getEntityByUrlAndUserid("http://www.appserver.example/files/plan.dxf", "101").getStatus());
	}

	@Test
	public void onAMobileNetworkAWifiOnlyDownloadAsksFirst() throws Exception {
		SharedPreferencesUtil.writespf("userinfo", "userinwifi", "1", RuntimeEnvironment.getApplication());
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		bridge().downLoad("{\"url\":\"http://www.appserver.example/files/plan.dxf\",\"name\":\"plan.dxf\",\"appname\":\"cad\",\"permission\":\"common_view\"}");
		idle();
		SweetAlertDialog ask = (SweetAlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		assertEquals(null, FileEntity.getEntityByUrlAndUserid("http://www.appserver.example/files/plan.dxf", "101"));
	}
}
