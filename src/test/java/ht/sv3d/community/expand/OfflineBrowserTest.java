package ht.sv3d.community.expand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.android.pc.ioc.download.FileEntity;
import com.android.pc.ioc.download.FileLoaderManager;
import com.ht.esview.R;

import ht.sv3d.community.Cache.bean.CacheFileEntity;
import ht.sv3d.community.avtivity.WebHomeActivity;
import ht.sv3d.community.avtivity.WebHomeTestBase;

@RunWith(RobolectricTestRunner.class)
public class OfflineBrowserTest extends WebHomeTestBase {

	/** A project with a folder "结构" and a drawing at its top, and a model in the folder. */
	static final String PROJECT = "{\"project\":{\"innerid\":\"p1\",\"name\":\"教学楼\",\"imagepath\":\"\","
			+ "\"folders\":[{\"innerid\":\"d1\",\"name\":\"结构\",\"pid\":\"p1\",\"createtime\":\"2026-12-01\"}],"
			+ "\"files\":[{\"innerid\":\"f1\",\"name\":\"plan.dxf\",\"pid\":\"p1\",\"filepath\":\"http://www.appserver.example/files/plan.dxf\",\"filesize\":\"1KB\"},"
			+ "{\"innerid\":\"f2\",\"name\":\"parts.obj\",\"pid\":\"d1\",\"filepath\":\"http://www.appserver.example/files/parts.obj\",\"filesize\":\"1KB\"}]}}";

	private String name(ListView list, int row) {
		return ((CacheFileEntity) list.getAdapter().getItem(row)).getName();
	}

	@Test
	public void theCachedProjectIsBrowsedOffline() throws Exception {
		bridge().cacheProject(PROJECT);
		ProjectActivity projects = Robolectric.buildActivity(ProjectActivity.class).setup().get();
		GridView grid = (GridView) projects.findViewById(R.id.gridView);
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent open = shadowOf(projects).getNextStartedActivity();
		assertEquals("p1", open.getStringExtra("bundle"));

		FilesActivity files = Robolectric.buildActivity(FilesActivity.class, open).setup().get();
		ListView list = (ListView) files.findViewById(R.id.id_downList);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("结构", name(list, 0));
		assertEquals("plan.dxf", name(list, 1));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("parts.obj", name(list, 0));
		files.findViewById(R.id.imb_top_bar_left_back).performClick();
		assertEquals(2, list.getAdapter().getCount());

		((AutoCompleteTextView) files.findViewById(R.id.actv_serarch)).setText("plan");
		files.findViewById(R.id.btn_search).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("plan.dxf", name(list, 0));
	}

	@Test
	public void clickedAndDownloadedFilesAreMarkedAndOpen() throws Exception {
		bridge().cacheProject(PROJECT);
		bridge().recordIcon("{\"parentid\":{\"pid\":\"f1\",\"innerids\":[]}}");
		final String url = "http://www.appserver.example/files/plan.dxf";
		FileLoaderManager.download(url, RuntimeEnvironment.getApplication().getFilesDir() + "/plan.dxf", 2, null, "plan.dxf", "cad", "", 0,
				"file_download", "101", "", "f1");
		assertTrue(await(new Callable<Boolean>() {
			public Boolean call() {
				return FileEntity.getEntityByUrl(url).getStatus() == 3;
			}
		}));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilesActivity.class).putExtra("bundle", "p1");
		FilesActivity files = Robolectric.buildActivity(FilesActivity.class, intent).setup().get();
		ListView list = (ListView) files.findViewById(R.id.id_downList);
		assertEquals("clicked", ((CacheFileEntity) list.getAdapter().getItem(1)).getClicked());
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent cad = shadowOf(files).getNextStartedActivity();
		assertEquals(CadActivity.class.getName(), cad.getComponent().getClassName());
		assertEquals(FileEntity.getEntityByUrl(url).getPath(), cad.getStringExtra("file"));
	}

	@Test
	public void refreshGoesOnlineIntoTheWebHome() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilesActivity.class).putExtra("bundle", "p1");
		final FilesActivity files = Robolectric.buildActivity(FilesActivity.class, intent).setup().get();
		android.support.v4.widget.SwipeRefreshLayout swipe = (android.support.v4.widget.SwipeRefreshLayout) files.findViewById(R.id.swipe_container);
		long now = android.os.SystemClock.uptimeMillis();
		swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 50, 10, 0));
		swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 10, android.view.MotionEvent.ACTION_MOVE, 50, 400, 0));
		swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 20, android.view.MotionEvent.ACTION_UP, 50, 400, 0));
		final Intent[] next = new Intent[1];
		assertTrue(await(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(files).getNextStartedActivity();
				return next[0] != null;
			}
		}));
		assertEquals(WebHomeActivity.class.getName(), next[0].getComponent().getClassName());
		assertTrue(files.isFinishing());
	}
}
