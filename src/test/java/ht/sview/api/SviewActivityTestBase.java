package ht.sview.api;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import ht.svbase.command.OpenFileCommand;
import ht.svbase.views.SView;
import ht.svbase.views.SViewTestBase;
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

	protected File write(String name, String content) throws IOException {
		File file = new File(folder.getRoot(), name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(content.getBytes("UTF-8"));
		out.close();
		return file;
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

	/** A finger down and up on the view. */
	protected void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
	}

	protected View find(int id) {
		return activity.findViewById(id);
	}
}
