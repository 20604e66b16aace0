package ht.sview.api;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import ht.svbase.command.OpenFileCommand;
import ht.svbase.model2d.Vector2;
import ht.svbase.natives.ShapeNatives;
import ht.svbase.views.SView;
import ht.svbase.views.Vector3;
import ht.svbase.views.SViewTestBase;
import ht.sview.dialog.PerspectiveDialog;
import ht.sview.frame.SViewFrame;

/** Starts SviewActivity on a model file as FilesActivity does, and touches its views as a finger would. */
public abstract class SviewActivityTestBase {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	protected ActivityController<SviewActivity> controller;
	protected SviewActivity activity;
	protected SViewFrame frame;
	protected SView sView;
	protected File model;

	@Before
	public void startActivity() throws IOException {
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable command) {
				command.run();
			}
		});
		model = write("parts.obj", SViewTestBase.TWO_PARTS);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SviewActivity.class);
		intent.setData(Uri.parse(model.getPath()));
		intent.putExtra("name", "parts");
		controller = Robolectric.buildActivity(SviewActivity.class, intent).setup();
		activity = controller.get();
		idle();
		frame = (SViewFrame) activity.findViewById(com.ht.esview.R.id.sview_view);
		sView = frame.getSView();
	}

	@After
	public void finishActivity() {
		// the frame keeps its view and the perspective dialog its property switch in statics, as the app does
		if (!activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
		PerspectiveDialog.isShowModelProperty = false;
	}

	protected File write(String name, String content) throws IOException {
		return SViewTestBase.write(folder.getRoot(), name, content);
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the model past the licence check, the way IModelView.open joins OpenFileCommand. */
	protected void openPastLicence() {
		sView.setModelFile(model.getPath());
		OpenFileCommand cmd = new OpenFileCommand(Uri.parse(model.getPath()), sView);
		cmd.setManager(sView.getCommandManager());
		cmd.execute();
		idle();
	}

	/** Opens the command bar with its button. */
	protected void openCommandBar() {
		tap(find(com.ht.esview.R.id.sview_modelbar_commandbar));
	}

	/** A finger down and up on the view, which must be on screen. */
	protected void tap(View view) {
		org.junit.Assert.assertTrue("not shown: " + view, view.isShown());
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
	}

	protected View find(int id) {
		return activity.findViewById(id);
	}

	/** A view of a dialog or popup of the frame. */
	protected View inDialog(ht.sview.frame.SViewDialog dialog, int id) {
		return dialog.getPopupWindow().getContentView().findViewById(id);
	}

	/** Where a world point of the model shows on the 3D view. */
	protected float[] onScreen(float x, float y, float z) {
		Vector2 p = ShapeNatives.WorldToScreenProjection(new Vector3(x, y, z), sView.getNativeViewID());
		return new float[] { p.x, p.y };
	}

	/** A finger down and up on the 3D view at a point. */
	protected void touchModel(float[] at) {
		View gl = sView.getModelView();
		long now = SystemClock.uptimeMillis();
		gl.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
		gl.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
	}

	/** The newest window on screen (a dialog or a popup), found as the phone finds it. */
	@SuppressWarnings("unchecked")
	protected View topWindow() throws Exception {
		Class<?> global = Class.forName("android.view.WindowManagerGlobal");
		Object instance = global.getMethod("getInstance").invoke(null);
		java.lang.reflect.Field views = global.getDeclaredField("mViews");
		views.setAccessible(true);
		java.util.List<View> list = (java.util.List<View>) views.get(instance);
		return list.get(list.size() - 1);
	}

	/** Taps the row of a list. */
	protected void tapRow(android.widget.AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	protected host.svbase.Engine engine() {
		return host.svbase.Engine.of(sView.getNativeViewID());
	}
}
