package ht.svbase.views;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import ht.svbase.command.OpenFileCommand;
import ht.svbase.model.SModel;

/** Hosts an SView in an Activity and opens models past the licence check, as IModelView.open joins OpenFileCommand. */
public abstract class SViewTestBase {

	/** Two boxes: "left" spans x 0..1, "right" x 2..3, both y 0..1 and z 0..1. */
	public static String TWO_PARTS = "o left\n" + box(0) + "o right\n" + box(2);

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	protected Activity activity;
	protected SView sView;

	@Before
	public void createView() {
		// AsyncTasks run on the calling thread, so that a test reads what they did
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable command) {
				command.run();
			}
		});
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		sView = new SView(activity);
		activity.setContentView(sView);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String box(int x) {
		StringBuilder sb = new StringBuilder();
		float[][] v = { { 0, 0, 0 }, { 1, 0, 0 }, { 1, 1, 0 }, { 0, 1, 0 }, { 0, 0, 1 }, { 1, 0, 1 }, { 1, 1, 1 }, { 0, 1, 1 } };
		for (float[] p : v) {
			sb.append("v ").append(p[0] + x).append(' ').append(p[1]).append(' ').append(p[2]).append('\n');
		}
		int[][] faces = { { 1, 4, 3, 2 }, { 5, 6, 7, 8 }, { 1, 2, 6, 5 }, { 2, 3, 7, 6 }, { 3, 4, 8, 7 }, { 4, 1, 5, 8 } };
		for (int[] f : faces) {
			sb.append("f");
			for (int i : f) {
				sb.append(' ').append(i - 9);
			}
			sb.append('\n');
		}
		return sb.toString();
	}

	protected File write(String name, String content) throws IOException {
		return write(folder.getRoot(), name, content);
	}

	public static File write(File dir, String name, String content) throws IOException {
		File file = new File(dir, name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(content.getBytes("UTF-8"));
		out.close();
		return file;
	}

	/** Opens a file the way SView.open does once the licence check has passed. */
	protected SModel open(File file) {
		sView.setModelFile(file.getPath());
		OpenFileCommand cmd = new OpenFileCommand(Uri.parse(file.getPath()), sView);
		cmd.setManager(sView.getCommandManager());
		cmd.execute();
		shadowOf(Looper.getMainLooper()).idle();
		return sView.getRootModel();
	}
}
