/*
 * Creates an angle measurement between two native shape IDs. create passes both IDs, the measure
 * type and the anchor to the native angle builder and adopts the returned ID. On failure it shows
 * the localized "measure_error" message instead. delete removes the native shape before the base
 * class unregisters it.
 */
package ht.svbase.measure;

import android.content.Context;

import ht.svbase.model.SShape;
import ht.svbase.natives.MeasureNatives;
import ht.svbase.natives.Natives;
import ht.svbase.natives.ShapeNatives;
import ht.svbase.util.ResUtil;
import ht.svbase.util.UIHelper;

public class MeasureAngle extends Measure {

	private int firstShape = -1;
	private int secondShape = -1;

	@Override
	protected void init() {
		super.init();
		setType(SShape.ShapeType.SHAPE_MEASURE_ANGLE);
	}

	public int getFirstShape() {
		return firstShape;
	}

	public void setFirstShape(int firstShape) {
		this.firstShape = firstShape;
	}

	public int getSecondShape() {
		return secondShape;
	}

	public void setSecondShape(int secondShape) {
		this.secondShape = secondShape;
	}

	/**
	 * Needs an attached view. super.create runs on both paths, but it registers the shape only
	 * when setID has given it a valid ID.
	 */
	public boolean create() {
		int nativeMeaureType = getMeasureType();
		int firstShapeId = getFirstShape();
		int secondShapeId = getSecondShape();
		float anchorX = getAnchorX();
		float anchorY = getAnchorY();
		int nativeViewID = getsView().getNativeViewID();
		int nativeMeasureId = MeasureNatives.createAngleMeasure(firstShapeId,
				secondShapeId, nativeMeaureType, anchorX, anchorY, nativeViewID);
		boolean createState = false;
		if (Natives.nativeIDValid(nativeMeasureId)) {
			setID(nativeMeasureId);
			createState = true;
		} else {
			createState=false;
			// The message text is looked up by resource name through ResUtil, so a "measure_error"
			// string must exist in the default context's resources.
			Context context = UIHelper.getDefaultContext();
			String text = context.getString(ResUtil.getStringId(UIHelper.getDefaultContext(), "measure_error"));
			UIHelper.showMessage(text);
		}

		super.create();
		return createState;

	}

	/**
	 * Returns true only when a native shape was removed; the base delete still runs afterwards to
	 * clear the selector and reset the ID.
	 */
	public boolean delete() {
		boolean ret = false;
		if (Natives.nativeIDValid(this.getID())) {
			int nativeID = getID();
			int nativeViewID = getsView().getNativeViewID();
			ShapeNatives.RemoveShape(nativeID, nativeViewID);
			ret=true;
		}
		super.delete();
		return ret;
	}
}
