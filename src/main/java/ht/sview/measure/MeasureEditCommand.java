/*
 * Edit-mode measure command. It limits model selection to measurement shapes and hands every touch
 * to the shared edit/drag handler.
 */
package ht.sview.measure;

import android.view.MotionEvent;

import ht.svbase.model.SShape;
import ht.sview.frame.SViewFrame;

public class MeasureEditCommand extends SMeasureCommand {

	public MeasureEditCommand(SViewFrame sViewFrame) {
		super(sViewFrame);
		setCommandType(MeasureCommandType.MEASURE_EDIT);
		getsView().getModelView().setSelShapeType(SShape.ShapeType.SHAPE_MEASURE_BASE);
	}

	@Override
	public boolean onTouchHandle(Object sender, MotionEvent touchEvent) {
		boolean retValue = false;
		// Only a result of 1 reports the touch as handled; 2 and any other value return false.
		int bProcessEditandDrag = processEditAndDrag(sender, touchEvent);
		if (bProcessEditandDrag == 1) {
			retValue = true;
		} else if (bProcessEditandDrag == 2) {
			retValue = false;
		}

		return retValue;
	}

}
