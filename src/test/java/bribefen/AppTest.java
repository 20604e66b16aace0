package bribefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import bribefen.camera.WndCamera;
import bribefen.grid.WndGrid;
import bribefen.upload.WndUpload;
import bribefen.utility.App;
import bribefen.utility.AppListener;
import bribefen.utility.Common;
import bribefen.utility.Settings;
import bribefen.utility.UriHelper;
import bribefen.utility.layout.LayoutFactory;
import bribefen.wap.WndWap;
import host.Servers;

/** The bribefen app frame: bootstrap, helpers, settings, layout sync and actions, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	private final List<String> results = Collections.synchronizedList(new ArrayList<String>());
	private WndGrid grid;

	@Before
	public void start() throws Exception {
		Servers.start();
		grid = Robolectric.buildActivity(WndGrid.class).setup().get();
		Common.optConfig.clear();
		Common.downFiles.clear();
	}

	private void await(int count) throws InterruptedException {
		for (int i = 0; i < 1000 && results.size() < count; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
	}

	@Test
	public void theBootstrapSetsTheServerAddressesOrSaysItFailed() throws Exception {
		AppListener listener = new AppListener() {
			public void onInitialized(boolean success) {
				results.add(String.valueOf(success));
			}
		};
		App.initSystem("1.0", listener);
		await(1);
		assertEquals("true", results.get(0));
		assertEquals("http://www.appserver.example/Service/app/mobile/", App.getUrlBase());
		assertEquals("http://www.appserver.example/app/", App.getUrlApp());
		App.initSystem("9.9", listener);
		await(2);
		assertEquals("false", results.get(1));
	}

	@Test
	public void theAppShowsMessagesAndStartsActivitiesByName() {
		App.showMessage("已保存");
		ShadowLooper.idleMainLooper();
		assertEquals("已保存", ShadowToast.getTextOfLatestToast());
		App.startActivity("bribefen.grid.WndGrid");
		ShadowLooper.idleMainLooper();
		assertEquals(WndGrid.class.getName(), Shadows.shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
		assertNull(App.forActivity("bribefen.NoSuchScreen"));
		assertEquals(grid.getFilesDir().getPath() + "/", App.getPrivatePath());
	}

	@Test
	public void settingsAreKeptByDottedKeysAndComeBackFromTheFile() {
		Settings.setValue("server.upload.url", "http://www.appserver.example/");
		Settings.setValue(".server.upload.user.", "zhang");
		Settings.setValue("server.name", "主站");
		assertEquals("zhang", Settings.getValue("server.upload.user"));
		Map<String, String> upload = Settings.find("server.upload");
		assertEquals(2, upload.size());
		assertEquals("http://www.appserver.example/", upload.get("server.upload.url"));
		Settings.save();
		ReflectionHelpers.setStaticField(Settings.class, "instance", null);
		assertEquals("主站", Settings.getValue("server.name"));
		assertEquals("", Settings.getValue("server.port"));
	}

	@Test
	public void theLayoutIsSyncedWithItsFilesOrReportsTheError() throws Exception {
		LayoutFactory.onSetLayout callback = new LayoutFactory.onSetLayout() {
			public void onResult(LayoutFactory layoutFactory, boolean succeed, String error) {
				results.add("result " + succeed + " " + error);
			}

			public void onStep(LayoutFactory layoutFactory, int total, int step) {
				results.add("step " + step + "/" + total);
			}
		};
		LayoutFactory layout = new LayoutFactory();
		layout.setLayout(null, callback);
		await(3);
		assertEquals("[step 0/1, step 1/1, result true null]", results.toString());
		assertTrue(new File(grid.getFilesDir(), "images/logo.png").length() > 0);
		assertTrue(new String(Files.readAllBytes(new File(grid.getFilesDir(), "stamp.json").toPath()), "utf-8").contains("logo.png"));
		assertEquals("bribefen.grid.WndGrid", layout.getShowView());
		results.clear();
		new LayoutFactory().setLayout("http://localhost/res/raw/missing.json", callback);
		await(1);
		assertEquals("[result false 下载文件失败，错误码404]", results.toString());
	}

	@Test
	public void eachActionSchemeOpensItsScreen() throws Exception {
		assertEquals(WndWap.class.getName(), LayoutFactory.canIntentAction("wap://www.portal.example/home.html").getComponent().getClassName());
		Intent web = LayoutFactory.canIntentAction("https://www.portal.example/");
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(WndCamera.class.getName(), LayoutFactory.canIntentAction("camera://photo").getComponent().getClassName());
		assertEquals(WndUpload.class.getName(), LayoutFactory.canIntentAction("upload:///tmp/a.bin").getComponent().getClassName());
		Intent view = LayoutFactory.canIntentAction("view://bribefen.grid.WndGrid?target=home");
		assertEquals(WndGrid.class.getName(), view.getComponent().getClassName());
		assertEquals("view://bribefen.grid.WndGrid?target=home", view.getStringExtra("action"));
		assertNull(LayoutFactory.canIntentAction("ftp://www.portal.example/"));

		Common.optConfig.put("home", new org.json.JSONArray("[{\"hint\":\"门户\",\"value\":\"wap://x\"},{\"hint\":\"拍照\",\"value\":\"camera://p\"}]"));
		assertTrue(LayoutFactory.handleAction("grid://home"));
		LinearLayout buttons = (LinearLayout) ((android.view.ViewGroup) grid.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, buttons.getChildCount());
		assertEquals("拍照", ((TextView) buttons.getChildAt(1)).getText().toString());
		buttons.getChildAt(1).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(WndCamera.class.getName(), Shadows.shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
		assertTrue(LayoutFactory.handleAction("back://"));
		assertTrue(grid.isFinishing());
		assertFalse(LayoutFactory.handleAction("nothing"));
	}

	@Test
	public void theScreensShowThePageTakeThePhotoAndUploadTheFile() throws Exception {
		WndWap wap = Robolectric.buildActivity(WndWap.class, new Intent().putExtra("action", "wap://www.portal.example/home.html")).setup().get();
		assertEquals("http://www.portal.example/home.html", Shadows.shadowOf((android.webkit.WebView) ((android.view.ViewGroup) wap.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());

		WndCamera camera = Robolectric.buildActivity(WndCamera.class).setup().get();
		Intent asked = Shadows.shadowOf(camera).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
		Shadows.shadowOf(camera).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("data", "photo"));
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(camera).getResultCode());
		assertTrue(camera.isFinishing());

		File file = new File(grid.getFilesDir(), "note.txt");
		Files.write(file.toPath(), "现场记录".getBytes("utf-8"));
		Common.urlBase = "http://www.appserver.example/Service/app/mobile/";
		WndUpload upload = Robolectric.buildActivity(WndUpload.class, new Intent().putExtra("action", "upload://" + file.getPath() + "?para=记录")).setup().get();
		TextView status = (TextView) ((android.view.ViewGroup) upload.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < 500 && !status.getText().toString().startsWith("上传完成"); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		assertTrue(status.getText().toString(), status.getText().toString().matches("上传完成：\\d+"));
		String id = status.getText().toString().substring("上传完成：".length());
		assertEquals("现场记录", new String(Files.readAllBytes(new File(host.UploadServer.STORE, id + "/note.txt").toPath()), "utf-8"));
	}

	@Test
	public void aUriGivesItsProtocolActionAndPrefixedParameters() {
		UriHelper uri = new UriHelper("upload:///sdcard/a.bin?id=7&para=x=y", "p.", null);
		assertEquals("upload", uri.getProtocal());
		assertEquals("/sdcard/a.bin", uri.getAction());
		assertEquals("7", uri.getParameter("p.id"));
		assertEquals("x=y", uri.getParameter("p.para"));
		assertNull(new UriHelper("back://", "", null).getParameter("id"));
	}
}
