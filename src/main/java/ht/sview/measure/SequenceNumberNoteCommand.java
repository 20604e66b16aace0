/*
 * Places a sequence-number note on the model. A touch picks a point, the note is anchored 100
 * pixels above or below the touch, and its text is the next value of a running counter. The note
 * is then created and saved, and the command restarts. Touches go to processEditAndDrag first, and
 * placement runs only when that returns neither 1 nor 2 and the current measure has type 153.
 * close removes the picked point shape from the native view, so it runs after each created note as
 * well as on cancel and undo.
 */
package ht.sview.measure;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.EditText;

import ht.svbase.measure.Measure;
import ht.svbase.model.SShape;
import ht.svbase.natives.ShapeNatives;
import ht.svbase.note.SequenceNumberNote;
import ht.svbase.util.TimerHelper;
import ht.svbase.util.UIHelper;
import ht.sview.frame.R;
import ht.sview.frame.SViewFrame;

public class SequenceNumberNoteCommand extends SMeasureCommand {

	private AlertDialog editTextalertDialog;
	private String notetext;
	/**
	 * Last number handed out; createSequenceNumber increments it before use, so the first note
	 * reads 1.
	 */
	private int counter = 0;
	/**
	 * Begin number the counter was last reset against; a different value passed to
	 * createSequenceNumber resets the counter to it.
	 */
	private int lastBeginNum = 0;

	public SequenceNumberNoteCommand(SViewFrame sViewFrame) {
		super(sViewFrame);
		setCommandType(MeasureCommandType.MEASURE_SEQUENCE_NUM);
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
		// Only a type-153 SequenceNumberNote with a picked point (ID not -1) has a shape to
		// remove; measureStep is reset before the null check, so it is reset even with no measure.
		if (measure.getMeasureType() == 153) {
			if (!(measure instanceof SequenceNumberNote))
				return;
			SequenceNumberNote sequenceNumberNote = (SequenceNumberNote) measure;

			int shapeID = sequenceNumberNote.getFirstShape();
			if (shapeID != -1)
				ShapeNatives.RemoveShape(shapeID, getsView().getNativeViewID());
		}
	}

	@Override
	public boolean onTouchHandle(Object sender, MotionEvent event) {

		// Result 1 from processEditAndDrag keeps the event consumed, 2 releases it, and any other
		// value falls through to note placement.
		boolean rst = true;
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
			if (measure.getMeasureType() == 153) {
				sequenceNumberNote(event);
				rst = true;
			} else {
				rst = false;
			}
		}
		return rst;
	}

	private void sequenceNumberNote(MotionEvent event) {
		if (measureStep == 0) {
			sequenceNumberNoteStep0(event);
		}
	}

	private void sequenceNumberNoteStep0(MotionEvent event) {
		SequenceNumberNote measure = (SequenceNumberNote) getMeasure();
		final SShape.ShapeType dataType = SShape.ShapeType.SHAPE_POINT;
		if (dataType == SShape.ShapeType.SHAPE_POINT) {
			// pick one point
			float x = event.getX();
			float y = event.getY();
			// A miss returns -1 and leaves the measure untouched, so the user simply taps again.
			int pntID = selectedPnt(x, y, this.isUseFeaturePnt());
			if (pntID != -1) {
				measure.setFirstShape(pntID);
				int viewHeight = getsView().getHeight();
				measure.setAnchorX(x);
				// Integer half height picks the direction: with a view 800 high, a tap at y 300
				// gets anchor y 200 and a tap at y 500 gets 600, pushing the label toward the
				// nearer top or bottom edge.
				if (y < viewHeight / 2)
					measure.setAnchorY(y - 100);
				else
					measure.setAnchorY(y + 100);
				getSequenceNumber();
			}
		}

	}

	/**
	 * Asks for free text in a modal dialog. OK stores the text and finishes the note. Cancel
	 * clears it and runs cancel, which closes and restarts the command. The dialog is not
	 * cancelable, so Back cannot dismiss it.
	 */
	public void getNoteText() {
		notetext = "";
		Context context = getsView().getContext();
		final EditText edit = new EditText(context);
		edit.setHint(R.string.annotatewords);
		edit.setFocusable(true);
		edit.setFocusableInTouchMode(true);
		edit.requestFocus();
		editTextalertDialog = new AlertDialog.Builder(context)
				.setIcon(android.R.drawable.ic_menu_edit).setView(edit)
				.setTitle(R.string.notation).setCancelable(false)
				.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						notetext = edit.getText().toString();
						sequenceNumberNoteStep2();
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
		// The dialog window exists only after show, so the keyboard mode is set afterward to keep
		// the soft keyboard open for typing.
		editTextalertDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	public void getSequenceNumber() {
		notetext = "";
		// The begin number is always 0 here, so the counter resets only if setLastBeginNum has
		// moved lastBeginNum away from 0.
		notetext = createSequenceNumber(0);
		sequenceNumberNoteStep2();
	}
	
	private String createSequenceNumber(int beginNum) {
		String numText="";
		// Example: after setLastBeginNum(5), a call with 0 sets lastBeginNum to 0 and counter to
		// 0, then the increment returns "1"; with no change, counter 3 simply becomes "4".
		if(lastBeginNum != beginNum) {
			this.setLastBeginNum(beginNum);
			counter = 0;
			counter += lastBeginNum;
		}
		
	    counter ++;
		numText +=counter;
		return numText;
	}

	private void sequenceNumberNoteStep2() {
		SequenceNumberNote measure = (SequenceNumberNote) getMeasure();
		// Empty text becomes one space, so the note is never stored with an empty string.
		if(notetext.equals(""))
			notetext = " ";
		measure.setText(notetext);
		measure.setAuthor(Build.MODEL);
		measure.setCreateDate(TimerHelper
				.getDateFromString(TimerHelper
						.getCurrentTime("yyyy-MM-dd HH:mm:ss")));

		final SShape.ShapeType dataType = SShape.ShapeType.SHAPE_COORDINATE;
		if (dataType == SShape.ShapeType.SHAPE_COORDINATE) {
			// If create fails, nothing is saved and the command stays at step 0 with the picked
			// point shape still present.
			if (measure.create()) {
				measureStep = 0;
				saveMeasure(measure);
				// close removes the temporary point shape, then executeNew starts over for the
				// next note.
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

	/**
	 * Zeroes the counter so the next note reads 1 again.
	 */
	public void setCounterZero() {
		this.counter = 0;
	}

	public void setLastBeginNum(int lastBeginNum) {
		this.lastBeginNum = lastBeginNum;
	}
}
