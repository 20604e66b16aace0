package ht.sv3d.community.expand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.ht.esview.R;
import com.melreza.minicad.activity.SimpleDwgActivity;
import com.melreza.minicad.view.DwgView;

import ht.svbase.views.SViewTestBase;
import ht.sview.api.SviewActivity;

@RunWith(RobolectricTestRunner.class)
public class CadActivityTest {

	/** A line on layer "walls", a circle on layer "doors", and a paper layout beside the model. */
	static final String DXF = "0\nSECTION\n2\nTABLES\n0\nTABLE\n2\nLAYER\n"
			+ "0\nLAYER\n2\nwalls\n62\n7\n0\nLAYER\n2\ndoors\n62\n1\n0\nENDTAB\n0\nENDSEC\n"
			+ "0\nSECTION\n2\nENTITIES\n"
			+ "0\nLINE\n8\nwalls\n10\n0\n20\n0\n11\n10\n21\n0\n"
			+ "0\nCIRCLE\n8\ndoors\n10\n20\n20\n5\n40\n2\n0\nENDSEC\n"
			+ "0\nSECTION\n2\nOBJECTS\n0\nLAYOUT\n1\nModel\n0\nLAYOUT\n1\nLayout1\n0\nENDSEC\n0\nEOF\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File write(String name, String content) throws Exception {
		return SViewTestBase.write(folder.getRoot(), name, content);
	}

	/** Starts CadActivity as the file list does, and waits for the drawing to be read. */
	private CadActivity open(File file) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CadActivity.class);
		intent.putExtra("file", file.getPath());
		intent.putExtra("name", file.getName());
		CadActivity activity = Robolectric.buildActivity(CadActivity.class, intent).setup().get();
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private void menu(CadActivity activity, int item) {
		activity.findViewById(R.id.imb_id_meu).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) activity.meu.getContentView().findViewById(R.id.listView);
		list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void drawingOpensAndItsMenuTogglesLayersChoosesLayoutsAndRange() throws Exception {
		CadActivity activity = open(write("plan.dxf", DXF));
		DwgView view = (DwgView) activity.findViewById(R.id.dwg_view);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("plan.dxf", ((android.widget.TextView) activity.findViewById(R.id.txt_title)).getText().toString());
		assertEquals(2, view.getShownEntities().size());

		menu(activity, 1);
		AlertDialog layers = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("doors", layers.getListView().getAdapter().getItem(1));
		shadowOf(layers).clickOnItem(1);
		assertFalse(view.getLayer().get(1).isOpen());
		menu(activity, 0);
		assertEquals(1, view.getShownEntities().size());

		menu(activity, 2);
		AlertDialog layouts = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, layouts.getListView().getAdapter().getCount());
		shadowOf(layouts).clickOnItem(1);
		List<String> names = new ArrayList<String>();
		assertEquals(1, view.getLayout(names));
		assertEquals("Layout1", names.get(1));

		menu(activity, 3);
		assertTrue(view.isRanging());
	}

	@Test
	public void aFileThatIsNoDrawingFails() throws Exception {
		CadActivity activity = open(write("notes.dxf", "just some text\n"));
		Dialog progress = ShadowDialog.getLatestDialog();
		assertFalse(progress.isShowing());
		assertTrue(((DwgView) activity.findViewById(R.id.dwg_view)).getLayer().isEmpty());

		CadActivity missing = open(new File(folder.getRoot(), "missing.dwg"));
		AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("打开图纸失败", shadowOf(failed).getMessage().toString());
		failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(missing.isFinishing());
	}

	@Test
	public void aModelHandedToTheDrawingViewerGoesTo3D() throws Exception {
		File model = write("parts.obj", "o a\nv 0 0 0\nv 1 0 0\nv 0 1 0\nf 1 2 3\n");
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(model.getPath()));
		intent.setClass(RuntimeEnvironment.getApplication(), CadActivity.class);
		CadActivity activity = Robolectric.buildActivity(CadActivity.class, intent).setup().get();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(SviewActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(model.getPath(), started.getData().getPath());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void simpleViewerOpensTheDrawingInItsExtra() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleDwgActivity.class);
		intent.putExtra("file", write("plan.dxf", DXF).getPath());
		SimpleDwgActivity activity = Robolectric.buildActivity(SimpleDwgActivity.class, intent).setup().get();
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		DwgView view = (DwgView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, view.getLayer().size());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
