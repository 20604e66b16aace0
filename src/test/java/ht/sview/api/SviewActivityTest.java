package ht.sview.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.ht.esview.R;

import ht.svbase.model.SModel;
import ht.sview.dialog.DisplayDialog;
import ht.sview.dialog.ExplosiveDialog;
import ht.sview.dialog.ModelPropertyDialog;
import ht.sview.dialog.PerspectiveDialog;
import ht.sview.dialog.SectionDialog;
import ht.sview.measure.MeasureModelPorpertyCommand;
import ht.sview.walkthrough.WalkThroughDialog;

@RunWith(RobolectricTestRunner.class)
public class SviewActivityTest extends SviewActivityTestBase {

	private SModel part(String name) {
		for (SModel m : sView.getRootModel().getSubModels()) {
			if (m.getName().equals(name)) {
				return m;
			}
		}
		return null;
	}

	@Test
	public void openingFromTheIntentIsRefusedByTheLicence() {
		assertEquals("授权无效", ShadowToast.getTextOfLatestToast());
		assertNull(sView.getRootModel());
		tap(find(R.id.sview_modelbar_perspective));
		assertEquals("请先打开模型", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNewIntentOpensItsOwnFileAndTitle() throws Exception {
		File other = write("other.obj", ht.svbase.views.SViewTestBase.TWO_PARTS);
		android.content.Intent intent = new android.content.Intent(activity, SviewActivity.class);
		intent.setData(android.net.Uri.parse(other.getPath()));
		intent.putExtra("name", "other");
		controller.newIntent(intent);
		idle();
		assertEquals("other", ((android.widget.TextView) find(R.id.txt_title)).getText().toString());
		assertEquals(other.getPath(), sView.getModelFile());
	}

	@Test
	public void anSvpPackageIsUnpackedAndItsModelOpened() throws Exception {
		File svp = new File(folder.getRoot(), "pump.svp");
		java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(svp));
		zip.putNextEntry(new java.util.zip.ZipEntry("model/pump.stl"));
		zip.write("solid pump\nendsolid pump\n".getBytes("UTF-8"));
		zip.close();
		ShadowToast.reset();
		activity.openModel(android.net.Uri.parse(svp.getPath()));
		idle();
		// the model inside reaches the viewer's open, and its licence check
		assertEquals("授权无效", ShadowToast.getTextOfLatestToast());
		File unpacked = new File(sView.getModelFile());
		assertEquals("pump.stl", unpacked.getName());
		assertEquals("solid pump\nendsolid pump\n", new String(java.nio.file.Files.readAllBytes(unpacked.toPath()), "UTF-8"));
	}

	@Test
	public void tapOnTheModelSelectsAndHomeShowsEverythingAgain() {
		openPastLicence();
		touchModel(onScreen(2.5f, 0.5f, 1));
		assertEquals("right", sView.getSelector().getShape().getName());
		part("right").setVisible(false);
		sView.setExplosive(3, 50);
		tap(find(R.id.sview_modelbar_home));
		assertTrue(part("right").isVisible());
		assertEquals(-1, engine().explosionType);
		touchModel(onScreen(2.5f, 0.5f, 1));
		assertEquals("right", sView.getSelector().getShape().getName());
	}

	@Test
	public void orbitModeIsChosenFromItsDialog() {
		openPastLicence();
		tap(find(R.id.sview_modelbar_orbitmode));
		tap(inDialog(frame.getQuickBar().orbitModeDialog, R.id.sview_persdialog_constraintmode));
		assertEquals(1, sView.getParameters().getOrbitMode());
		assertEquals(1, engine().orbitMode);
	}

	@Test
	public void standardViewsAndRenderingFromThePerspectiveDialog() {
		openPastLicence();
		tap(find(R.id.sview_modelbar_perspective));
		PerspectiveDialog dialog = frame.getQuickBar().perspectiveDialog;
		tap(inDialog(dialog, R.id.sview_persdialog_wire));
		assertEquals(ht.svbase.views.SModelDrawMode.WireFrame, engine().drawMode);
		tap(inDialog(dialog, R.id.sview_persdialog_top));
		assertEquals(4, engine().perspective);
		// seen from the top, the right box's top face is under its projected centre
		touchModel(onScreen(2.5f, 1, 0.5f));
		assertEquals("right", sView.getSelector().getShape().getName());
	}

	@Test
	public void modelPropertyWindowShowsWhatIsTapped() {
		openPastLicence();
		tap(find(R.id.sview_modelbar_perspective));
		((ToggleButton) inDialog(frame.getQuickBar().perspectiveDialog, R.id.showingModelProperty)).setChecked(true);
		idle();
		touchModel(onScreen(0.5f, 0.5f, 1));
		ModelPropertyDialog properties = ((MeasureModelPorpertyCommand) sView.getCommandManager().getCurCommand()).getPropertyDialog();
		assertTrue(properties.isShow());
		ListView list = (ListView) inDialog(properties, R.id.sview_dialog_property_listview);
		String volume = null;
		for (ModelPropertyDialog.Property p : properties.getProperties()) {
			volume = p.getKey().equals("Volume") ? p.getValue() : volume;
		}
		assertEquals("1.000", volume);
		// every property has its row on screen
		assertEquals(7, list.getAdapter().getCount());
		assertEquals(7, list.getChildCount());
	}

	@Test
	public void displayToolsHideTheSelectedPart() {
		openPastLicence();
		View display = frame.getQuickBar().getBarItem("sview_display");
		assertEquals(View.GONE, display.getVisibility());
		display.setVisibility(View.VISIBLE);
		tap(display);
		touchModel(onScreen(0.5f, 0.5f, 1));
		DisplayDialog dialog = frame.getQuickBar().displayDialog;
		tap(inDialog(dialog, R.id.sview_displaydialog_hideself));
		assertEquals(false, part("left").isVisible());
		assertEquals(false, engine().parts.get(part("left").getID()).visible);
	}

	@Test
	public void sectionAndExplosionFollowTheirSeekBars() {
		openPastLicence();
		openCommandBar();
		tap(find(R.id.sview_modelbar_section));
		SectionDialog section = frame.getCommandBar().sectionDialog;
		((SeekBar) inDialog(section, R.id.sview_sectiondialog_seekBar)).setProgress(30);
		assertNotNull(engine().clipPlane);
		assertEquals(70, engine().clipPlane[1], 0.001);

		openCommandBar();
		tap(find(R.id.sview_modelbar_explosive));
		ExplosiveDialog explosive = frame.getCommandBar().explosiveDialog;
		tap(inDialog(explosive, R.id.sview_explosivedialog_xydirection));
		((SeekBar) inDialog(explosive, R.id.sview_explosivedialog_seekBar)).setProgress(50);
		assertEquals(3, engine().explosionType);
		// exploded, the right box moved away from the centre along x
		touchModel(onScreen(2.5f, 0.5f, 1));
		assertNull(sView.getSelector().getShape());
	}

	@Test
	public void walkThroughWithTheJoystick() {
		assertEquals(View.GONE, find(R.id.sview_WalkthroughRocker_rl).getVisibility());
		openPastLicence();
		tap(find(R.id.sview_modelbar_walking));
		WalkThroughDialog walking = frame.getQuickBar().walkingDialog;
		((ToggleButton) inDialog(walking, R.id.walkthroughmode)).setChecked(true);
		idle();
		assertEquals(0, sView.getWalkThrough());
		View rocker = find(R.id.walkingrocker);
		assertEquals(View.VISIBLE, find(R.id.sview_WalkthroughRocker_rl).getVisibility());
		long now = android.os.SystemClock.uptimeMillis();
		rocker.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, rocker.getWidth() / 2f, 0, 0));
		assertTrue(engine().walkSpeed[0] > 0);
	}

	@Test
	public void saveTakesASnapshot() {
		openPastLicence();
		openCommandBar();
		View save = null;
		android.view.ViewGroup bar = (android.view.ViewGroup) find(R.id.sview_dialog_display_layout);
		for (int i = 0; i < bar.getChildCount(); i++) {
			if (bar.getChildAt(i) instanceof ht.sview.frame.SViewItem && "保存".equals(((android.widget.TextView) bar.getChildAt(i).findViewById(R.id.sviewitem_text)).getText().toString())
					&& bar.getChildAt(i).getId() == View.NO_ID) {
				save = bar.getChildAt(i);
			}
		}
		save.performClick();
		idle();
		assertEquals("图片已保存", ShadowToast.getTextOfLatestToast());
		File dir = new File(ht.svbase.views.SViewParameters.getAppDefaultWorkPath() + "/Data/Temp/Picture/");
		assertTrue(dir.list().length > 0);
	}

	@Test
	public void fullScreenAndBack() {
		openPastLicence();
		android.view.ViewGroup bar = frame.getQuickBar().getInnerBarLayout();
		bar.getChildAt(0).performClick();
		idle();
		assertEquals(View.GONE, find(R.id.rl_title).getVisibility());
		assertEquals(View.VISIBLE, find(R.id.button_notfull).getVisibility());
		find(R.id.button_notfull).performClick();
		idle();
		assertEquals(View.VISIBLE, find(R.id.rl_title).getVisibility());
	}

	@Test
	public void propertiesOfTheSelectedPartPopUp() {
		openPastLicence();
		touchModel(onScreen(0.5f, 0.5f, 1));
		find(R.id.iv_show_proprity).performClick();
		idle();
		assertEquals(View.GONE, find(R.id.iv_show_proprity).getVisibility());
	}

	@Test
	public void thePropertiesPanelOpenedBeforeAPickIsFilledByIt() throws Exception {
		openPastLicence();
		tap(find(R.id.iv_show_proprity));
		ListView list = (ListView) topWindow().findViewById(R.id.list);
		assertEquals(0, list.getAdapter().getCount());
		touchModel(onScreen(0.5f, 0.5f, 1));
		assertTrue(list.getAdapter().getCount() > 0);
	}

	@Test
	public void aModelIsDownloadedByItsUrlAndOpened() throws Exception {
		host.Servers.start();
		ShadowToast.reset();
		File dir = folder.newFolder("downloads");
		frame.openUriByHttp("http://www.appserver.example/files/parts.obj", dir.getPath() + "/");
		File model = new File(dir, "parts.obj");
		for (int i = 0; i < 100 && !"授权无效".equals(ShadowToast.getTextOfLatestToast()) ; i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals(new File(host.Servers.DATA, "files/parts.obj").length(), model.length());
		assertEquals("授权无效", ShadowToast.getTextOfLatestToast());
	}
}
