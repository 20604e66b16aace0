package ht.sview.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.ht.esview.R;

import ht.svbase.model.SModel;
import ht.svbase.model.SModelView;
import ht.svbase.views.SView;
import ht.sview.dialog.AssemblyDialog;

@RunWith(RobolectricTestRunner.class)
public class SviewActivityAssemblyTest extends SviewActivityTestBase {

	private AssemblyDialog openAssembly() {
		openPastLicence();
		tap(find(R.id.sview_modelbar_views));
		return frame.getQuickBar().assemblyDialog;
	}

	/** The row of the assembly tree on screen showing this name. */
	private View row(AssemblyDialog dialog, String name) {
		ListView list = (ListView) inDialog(dialog, R.id.sview_viewdialog_assemblylist);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (name.equals(((TextView) row.findViewById(R.id.assembly_tvText)).getText().toString())) {
				return row;
			}
		}
		throw new AssertionError("no row " + name);
	}

	private void tools(AssemblyDialog dialog, int item) throws Exception {
		tap(inDialog(dialog, R.id.sview_viewdialog_opentoolsmenu_button));
		tapRow((ListView) topWindow().findViewById(R.id.toospopwindowlist), item);
	}

	@Test
	public void assemblyTreeSelectsAndHidesParts() {
		AssemblyDialog dialog = openAssembly();
		tap(row(dialog, "right").findViewById(R.id.assembly_tvText));
		assertEquals("right", sView.getSelector().getShape().getName());
		tap(row(dialog, "right").findViewById(R.id.assembly_chbVisible));
		assertFalse(sView.getSelector().getShape().isVisible());
	}

	@Test
	public void savedModelViewsComeWithThumbnails() throws Exception {
		AssemblyDialog dialog = openAssembly();
		tap(inDialog(dialog, R.id.sview_viewdialog_modelview));
		tap(inDialog(dialog, R.id.sview_viewdialog_openaddremonvmenu_button));
		tapRow((ListView) topWindow().findViewById(R.id.viewmenupopwindowlist), 0);
		SModelView view = null;
		for (SModelView v : sView.getModelViewManger().getModelViewList()) {
			view = v.getViewType() == ht.svbase.model.SModelViewType.UserView ? v : view;
		}
		assertTrue(view.getID() > 0);
		assertTrue(new File(SView.getConfig().getWorkingPath() + "/data/perview/" + view.getName() + ".png").isFile());
		ListView views = (ListView) inDialog(dialog, R.id.sview_viewdialog_pmilist);
		assertTrue(views.getAdapter().getCount() >= 1);
	}

	@Test
	public void copyPasteRenameAndDeleteFromTheToolsMenu() throws Exception {
		AssemblyDialog dialog = openAssembly();
		SModel root = sView.getRootModel();
		tap(row(dialog, "left").findViewById(R.id.assembly_tvText));
		tools(dialog, 2);
		tap(row(dialog, "parts.obj").findViewById(R.id.assembly_tvText));
		tools(dialog, 4);
		assertEquals(3, root.getSubModels().size());
		SModel copy = root.getSubModels().get(2);
		assertEquals("left", copy.getName());

		tap(row(dialog, "left").findViewById(R.id.assembly_tvText));
		tools(dialog, 5);
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) org.robolectric.Shadows.shadowOf(rename).getView()).setText("base");
		rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("base", root.getSubModels().get(0).getName());
		assertEquals("base", engine().parts.get(root.getSubModels().get(0).getID()).name);

		int base = root.getSubModels().get(0).getID();
		tools(dialog, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(2, root.getSubModels().size());
		assertEquals("right", root.getSubModels().get(0).getName());
		assertFalse(engine().parts.containsKey(base));
	}
}
