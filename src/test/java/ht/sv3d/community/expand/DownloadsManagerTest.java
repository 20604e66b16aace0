package ht.sv3d.community.expand;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.android.pc.ioc.download.FileEntity;
import com.android.pc.ioc.download.FileLoaderManager;
import com.ht.esview.R;

import host.Servers;
import ht.sv3d.community.avtivity.WebHomeTestBase;
import ht.sview.api.SviewActivity;

@RunWith(RobolectricTestRunner.class)
public class DownloadsManagerTest extends WebHomeTestBase {

	private static final String URL = "http://www.appserver.example/files/parts.obj";

	private File startDownload() {
		File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "parts.obj");
		FileLoaderManager.download(URL, target.getPath(), 2, null, "parts.obj", "sview", "2026-12-10", 0, "file_download", "101", "", "f2");
		return target;
	}

	private boolean done() throws Exception {
		return await(new Callable<Boolean>() {
			public Boolean call() {
				FileEntity e = FileEntity.getEntityByUrl(URL);
				return e != null && e.getStatus() == 3;
			}
		});
	}

	@Test
	public void aPausedDownloadResumesFromTheList() throws Exception {
		final String plan = "http://www.appserver.example/files/plan.dxf";
		FileLoaderManager.download(plan, new File(RuntimeEnvironment.getApplication().getFilesDir(), "plan.dxf").getPath(), 2, null, "plan.dxf", "cad",
				"2026-12-09", 0, "file_download", "101", "", "f1");
		assertTrue(await(new Callable<Boolean>() {
			public Boolean call() {
				return FileEntity.getEntityByUrl(plan).getStatus() == 3;
			}
		}));
		final File target = startDownload();
		FileLoaderManager.stop(URL);
		assertTrue(await(new Callable<Boolean>() {
			public Boolean call() {
				return Boolean.FALSE.equals(FileLoaderManager.getLoadingMap().get(URL));
			}
		}));
		assertEquals(0, FileEntity.getEntityByUrl(URL).getStatus());

		TransActivity trans = Robolectric.buildActivity(TransActivity.class).setup().get();
		ListView list = (ListView) trans.findViewById(R.id.id_downList);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.image_play).getVisibility());
		row.findViewById(R.id.pg_progressbar).performClick();
		// the rows keep their places as it resumes: the finished drawing below it still opens
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(CadActivity.class.getName(), shadowOf(trans).getNextStartedActivity().getComponent().getClassName());
		// the list writes the record back as it resumes, so the file itself tells when the download is done
		final long length = new File(Servers.DATA, "files/parts.obj").length();
		assertTrue(await(new Callable<Boolean>() {
			public Boolean call() {
				return Boolean.FALSE.equals(FileLoaderManager.getLoadingMap().get(URL)) && target.length() == length;
			}
		}));
		assertArrayEquals(Files.readAllBytes(new File(Servers.DATA, "files/parts.obj").toPath()), Files.readAllBytes(target.toPath()));
	}

	@Test
	public void aFinishedDownloadOpensAndSwipingDeletesIt() throws Exception {
		TransActivity trans = Robolectric.buildActivity(TransActivity.class).setup().get();
		ListView list = (ListView) trans.findViewById(R.id.id_downList);
		// the list is on screen as the download finishes: its row comes in
		File target = startDownload();
		assertTrue(done());
		idle();
		assertEquals(1, list.getChildCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent open = shadowOf(trans).getNextStartedActivity();
		assertEquals(SviewActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(target.getPath(), open.getData().getPath());

		long now = SystemClock.uptimeMillis();
		View first = list.getChildAt(0);
		float y = first.getTop() + first.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, list.getWidth() - 10, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
		idle();
		View menu = topWindow();
		((android.view.ViewGroup) ((android.view.ViewGroup) menu).getChildAt(0)).getChildAt(0).performClick();
		idle();
		cn.pedant.SweetAlert.SweetAlertDialog confirm = (cn.pedant.SweetAlert.SweetAlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		java.lang.reflect.Field button = cn.pedant.SweetAlert.SweetAlertDialog.class.getDeclaredField("confirm");
		button.setAccessible(true);
		((View) button.get(confirm)).performClick();
		idle();
		assertNull(FileEntity.getEntityByUrl(URL));
		assertFalse(target.exists());
		assertEquals(0, list.getAdapter().getCount());
	}

	@SuppressWarnings("unchecked")
	private View topWindow() throws Exception {
		Class<?> global = Class.forName("android.view.WindowManagerGlobal");
		Object instance = global.getMethod("getInstance").invoke(null);
		java.lang.reflect.Field views = global.getDeclaredField("mViews");
		views.setAccessible(true);
		java.util.List<View> all = (java.util.List<View>) views.get(instance);
		return all.get(all.size() - 1);
	}
}
