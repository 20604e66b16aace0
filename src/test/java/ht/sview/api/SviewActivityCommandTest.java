package ht.sview.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import com.ht.esview.R;

import ht.svbase.measure.Measure;
import ht.svbase.model.SModel;
import ht.svbase.model.SModelView;
import ht.svbase.note.TextNote;
import ht.svbase.views.SView;
import ht.sview.dialog.MeasureDialog;
import ht.sview.dialog.NotesDialog;
import ht.sview.measure.MeasurePorpertyCommandNew;

@RunWith(RobolectricTestRunner.class)
public class SviewActivityCommandTest extends SviewActivityTestBase {

	/** Opens the model and the command bar, and shows a button that SviewActivity hides. */
	private View command(String tag) {
		openPastLicence();
		openCommandBar();
		View item = frame.getCommandBar().getBarItem(tag);
		item.setVisibility(View.VISIBLE);
		return item;
	}

	@Test
	public void textNoteIsWrittenAtATappedPoint() {
		tap(command("sview_note"));
		NotesDialog notes = frame.getCommandBar().notesDialog;
		tap(inDialog(notes, R.id.sview_voicedialog_textnote));
		touchModel(onScreen(0.5f, 0.5f, 1));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) Shadows.shadowOf(dialog).getView()).setText("check bolt");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		TextNote note = (TextNote) sView.getMeasureManager().getMeasures(150).get(0);
		assertEquals("check bolt", note.getText());
		assertEquals("check bolt", engine().items.get(note.getID()).text);
	}

	@Test
	public void gestureStrokesAreSavedInAModelView() {
		tap(command("sview_gesturenote"));
		View overlay = frame.getCommandBar().gDialog.getGestureView().getOverlayView();
		long now = SystemClock.uptimeMillis();
		overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 20, 0));
		overlay.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 30, 40, 0));
		overlay.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 50, 60, 0));
		tap(inDialog(frame.getCommandBar().gDialog, R.id.sview_gnotedialog_red));
		tap(inDialog(frame.getCommandBar().gDialog, R.id.sview_gnotedialog_save));
		SModelView saved = sView.getModelViewManger().getCurrentModelView();
		assertTrue(saved.getName().startsWith("GetsureNote_"));
		assertEquals(":;10-20;30-40;50-60", engine().modelViews.get(saved.getID()).pointlines);
	}

	@Test
	public void distanceAndModelPropertyAreMeasuredByTaps() throws Exception {
		tap(command("sview_note").getRootView().findViewById(R.id.sview_modelbar_measure));
		MeasureDialog dialog = frame.getCommandBar().measuresDialog;
		tap(inDialog(dialog, R.id.id_ppDis));
		touchModel(onScreen(0.5f, 0.5f, 1));
		touchModel(onScreen(2.5f, 0.5f, 1));
		touchModel(onScreen(1.5f, 0.9f, 1));
		assertEquals(1, sView.getMeasureManager().getMeasures(Measure.MEASURE_TYPE_PNT_PNT_DISTANCE).size());
		// each closed command stands once in the history
		assertEquals("[OpenFileCommand, MeasureEditCommand, MeasureDistanceCommand]", sView.getCommandManager().getHistories().toString());
		tap(inDialog(dialog, R.id.id_sumDis));
		assertEquals(8, frame.GetMeasureCommandManager().getCurrentCommand().getMeasure().getMeasureType());

		tap(inDialog(dialog, R.id.id_measuretype));
		tap(topWindow().findViewById(R.id.id_property_pop));
		tap(inDialog(dialog, R.id.id_model));
		touchModel(onScreen(2.5f, 0.5f, 1));
		ht.sview.dialog.PropertyDialog shown = ((MeasurePorpertyCommandNew) frame.GetMeasureCommandManager().getCurrentCommand()).getPropertyDialog();
		assertTrue(shown.isShow());
		StringBuilder properties = new StringBuilder();
		for (ht.sview.dialog.PropertyDialog.Property p : shown.getProperties()) {
			properties.append(p.getKey()).append('=').append(p.getValue()).append(';');
		}
		assertTrue(properties.toString(), properties.toString().contains("Name=right;"));
		assertTrue(properties.toString().contains("Volume=1.000;"));
		assertEquals(shown.getProperties().size(), ((android.widget.ListView) inDialog(shown, R.id.sview_dialog_property_listview)).getChildCount());
	}

	@Test
	public void animationStepsPlayFromTheCommandBar() throws Exception {
		write("parts.obj.xml", "<Animation><Process Name=\"拆卸\"><Step Name=\"取下右件\" Info=\"向右移动\"/></Process></Animation>");
		tap(command("sview_animation"));
		assertEquals("取下右件", sView.getAnimationPlayer().getAnimationTasks().get(0).getName());
		// the dialog plays once shown: the player's timers drive the engine's tick
		for (int i = 0; i < 40 && engine().tick == 0; i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(engine().tick > 0);

		// the viewer closed, its timers stop: no tick reaches the task handler any more
		java.lang.reflect.Field handler = ht.svbase.animation.AnimationPlayer.class.getDeclaredField("timerHandler");
		handler.setAccessible(true);
		android.os.Handler ticks = (android.os.Handler) handler.get(sView.getAnimationPlayer());
		controller.pause().stop().destroy();
		Thread.sleep(300);
		idle();
		Thread.sleep(500);
		assertFalse(ticks.hasMessages(0));
	}

	@Test
	public void selectedModelGetsThePickedColour() throws Exception {
		View colour = command("sview_setmodelcolor");
		touchModel(onScreen(0.5f, 0.5f, 1));
		SModel left = (SModel) sView.getSelector().getShape();
		tap(colour.findViewById(R.id.sview_modelbar_singlemodelcolor));
		View pop = topWindow();
		View picker = pop.findViewById(R.id.cpv);
		long now = SystemClock.uptimeMillis();
		picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		pop.findViewById(R.id.id_btnOK).performClick();
		idle();
		float[] rgba = engine().parts.get(left.getID()).color;
		assertEquals(1f, rgba[0], 0.01);
		assertEquals(0f, rgba[1], 0.01);
	}

	@Test
	public void saveAsWritesANewModelFile() throws Exception {
		model = write("part.stl", "solid part\nfacet normal 0 0 1\nouter loop\nvertex 0 0 0\nvertex 1 0 0\nvertex 0 1 0\nendloop\nendfacet\nendsolid\n");
		tap(command("sview_savefile"));
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		Shadows.shadowOf(list).clickOnItem(1);
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		File saved = new File(sView.getModelFile());
		assertTrue(saved.getPath(), saved.getPath().startsWith(SView.getConfig().getWorkingPath()));
		assertTrue(saved.length() > 0);
	}
}
