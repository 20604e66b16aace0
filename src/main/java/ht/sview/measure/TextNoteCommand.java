/*
 * Places a text note. A touch picks a point on the model and the note is anchored 100 pixels above
 * or below the touch. A modal dialog then collects the text, and on OK the note is created, saved,
 * recorded through MacroFactory and the command restarted. Touches go through processEditAndDrag
 * first, and only results other than 1 or 2 with a type-150 measure reach point picking. notetext
 * carries the entered text from the dialog callback into textNoteStep2.
 */
package ht.sview.measure;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.EditText;

import ht.svbase.macro.MacroFactory;
import ht.svbase.measure.Measure;
import ht.svbase.model.SShape;
import ht.svbase.natives.ShapeNatives;
import ht.svbase.note.TextNote;
import ht.svbase.util.TimerHelper;
import ht.svbase.util.UIHelper;
import ht.sview.frame.R;
import ht.sview.frame.SViewFrame;

public class TextNoteCommand extends SMeasureCommand {

	private AlertDialog editTextalertDialog;
	private String notetext;

	public TextNoteCommand(SViewFrame sViewFrame) {
		super(sViewFrame);
		setCommandType(MeasureCommandType.MEASURE_TEXT_NOTE);
	}

	@Override
	public void close() {
		super.close();
		clearTmpSource();
	}

	private void clearTmpSource() {
		Measure measure = getMeasure();
		measureStep = 0;
		if (measure == null)
			return;
		// The picked point shape is removed only for a type-150 TextNote whose first shape was
		// set; otherwise only measureStep is reset.
		if (measure.getMeasureType() == 150) {
			if (!(measure instanceof TextNote))
				return;
			TextNote textNote = (TextNote) measure;

			int shapeID = textNote.getFirstShape();
			if (shapeID != -1)
				ShapeNatives.RemoveShape(shapeID, getsView().getNativeViewID());
		}
	}

	@Override
	public boolean onTouchHandle(Object sender, MotionEvent event) {

		boolean rst = true;
		// Result 1 means the event is taken and 2 means it is passed on; anything else tries to
		// place a note.
		int result = processEditAndDrag(sender, event);
		if (result == 1) {
			rst = true;
		} else if (result == 2) {
			rst = false;
		} else {
			Measure measure = getMeasure();
			if (measure == null) {
				return false;
			}
			if (measure.getMeasureType() == 150) {
				textNote(event);
				rst = true;
			} else {
				rst = false;
			}
		}
		return rst;
	}

	private void textNote(MotionEvent event) {
		if (measureStep == 0) {
			textNoteStep0(event);
		}
	}

	private void textNoteStep0(MotionEvent event) {
		TextNote measure = (TextNote) getMeasure();
		final SShape.ShapeType dataType = SShape.ShapeType.SHAPE_POINT;
		if (dataType == SShape.ShapeType.SHAPE_POINT) {
			// pick one point
			float x = event.getX();
			float y = event.getY();
			// -1 means no point lies under the touch; nothing changes and no dialog opens.
			int pntID = selectedPnt(x, y, this.isUseFeaturePnt());
			if (pntID != -1) {
				measure.setFirstShape(pntID);
				int viewHeight = getsView().getHeight();
				measure.setAnchorX(x);
				// A tap in the upper half anchors 100 pixels higher and a tap in the lower half
				// 100 lower; with height 1000, y 400 gives 300 and y 600 gives 700.
				if (y < viewHeight / 2)
					measure.setAnchorY(y - 100);
				else
					measure.setAnchorY(y + 100);
				// Creation continues later in the dialog's OK handler, not here.
				getNoteText();
			}
		}

	}

	public void getNoteText() {
		notetext = "";
		Context context = getsView().getContext();
		final EditText edit = new EditText(context);
		edit.setHint(R.string.annotatewords);
		edit.setFocusable(true);
		edit.setFocusableInTouchMode(true);
		edit.requestFocus();
		// Not cancelable, so only OK or Cancel closes it, and each button leads to either
		// textNoteStep2 or cancel.
		editTextalertDialog = new AlertDialog.Builder(context)
				.setIcon(android.R.drawable.ic_menu_edit).setView(edit)
				.setTitle(R.string.notation).setCancelable(false)
				.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						notetext = edit.getText().toString();
						textNoteStep2();
						UIHelper.mHandler.sendEmptyMessage(500);
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						edit.setText("");
						notetext="";
						cancel();
						UIHelper.mHandler.sendEmptyMessage(500);
					}
				}).show();
		editTextalertDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	private void textNoteStep2() {
		TextNote measure = (TextNote) getMeasure();
		// An empty entry is stored as one space.
		if(notetext.equals(""))
			notetext = " ";
		measure.setText(notetext);
		measure.setAuthor(Build.MODEL);
		measure.setCreateDate(TimerHelper
				.getDateFromString(TimerHelper
						.getCurrentTime("yyyy-MM-dd HH:mm:ss")));

		final SShape.ShapeType dataType = SShape.ShapeType.SHAPE_COORDINATE;
		if (dataType == SShape.ShapeType.SHAPE_COORDINATE) {
			// On a failed create nothing is saved; the dialog is already gone and the picked point
			// shape remains until the next close.
			if (measure.create()) {
				measureStep = 0;
				saveMeasure(measure);
				
				// Recorded after the save and before close clears the temporary point shape.
				MacroFactory.addTextNote(getsView(),measure);
				
				close();
				executeNew();
			}
		}
	}

	@Override
	public void cancel() {
		onUndo();
	}

	@Override
	public void undo() {
		onUndo();
	}

	private void onUndo() {
		close();
		executeNew();
	}
}
