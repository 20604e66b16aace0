/*
 * Runs an interactive property query on a 3D view. Touch events that pass the single-click test
 * are routed by the current measure's type to a two-step handler: the first tap picks a point,
 * edge, face or model, and the second tap sets the label anchor and creates the measure. The base
 * class's measureStep field tracks which tap comes next and is reset to 0 after each create or
 * clear. When the measure's show style is 1, the pick tap instead creates the measure at once and
 * lists its properties in a lazily built PropertyDialog. After a measure is saved, close() removes
 * the temporary pick and executeNew() starts the same command again.
 */
package ht.sview.measure;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;

import ht.svbase.measure.Measure;
import ht.svbase.measure.MeasureProperty;
import ht.svbase.model.SGeoAttribute;
import ht.svbase.model.SShape;
import ht.svbase.natives.Natives;
import ht.svbase.natives.ShapeNatives;
import ht.svbase.util.Log;
import ht.svbase.util.UIHelper;
import ht.sview.dialog.PropertyDialog;
import ht.sview.frame.R;
import ht.sview.frame.SViewFrame;

import java.util.ArrayList;
import java.util.List;

public class MeasurePorpertyCommandNew extends SMeasureCommand {
	/**
	 * Null until getPropertyDialog first runs; that call creates the dialog, and later calls reuse
	 * it.
	 */
	private PropertyDialog propertyDialog = null;

	public MeasurePorpertyCommandNew(SViewFrame sViewFrame) {
		super(sViewFrame);
		// Replaces the MEASURE_NONE type set by the base constructor, so executeNew asks the
		// manager to restart this same command kind.
		setCommandType(SMeasureCommand.MeasureCommandType.MEASURE_PROPERTYNew);
	}

	@Override
	protected void onAsyncExecute(String... arg0) {
		// getMeasure() must already be set, because its type is read without a null check.
		Measure measure = getMeasure();
		int mearureType = measure.getMeasureType();
		// Types 100, 101, 103, 102 and 105 send handler messages 7, 8, 9, 10 and 12. Type 104 and
		// any other type send nothing.
		if (mearureType == 100) {
			UIHelper.mHandler.sendEmptyMessage(7);
		} else if (mearureType == 101) {
			UIHelper.mHandler.sendEmptyMessage(8);
		} else if (mearureType == 103) {
			UIHelper.mHandler.sendEmptyMessage(9);
		} else if (mearureType == 102) {
			UIHelper.mHandler.sendEmptyMessage(10);
		} else if (mearureType == 104) {
			// 该类型不发送消息
		} else if (mearureType == 105) {
			UIHelper.mHandler.sendEmptyMessage(12);
		}
	}

	@Override
	public void close() {
		// super.close() runs first, so the base resets the view's selection type to model before
		// the temporary pick is removed.
		super.close();
		clearTmpSource();
	}

	private void clearTmpSource() {
		// Undoes the first tap's pick and hides the dialog if it is shown. A null measure only
		// resets measureStep to 0.
		Measure measure = getMeasure();
		measureStep = 0;

		if (measure != null) {
			// For type 100 the pick is a native shape returned by selectedPnt, so it is removed
			// from the view when its id passes Natives.nativeIDValid. Other types picked an
			// existing shape, so only its preselect highlight is turned off.
			if (measure.getMeasureType() == 100 && measure instanceof MeasureProperty) {

				MeasureProperty measureProperty = (MeasureProperty) measure;
				int propertyShapeId = measureProperty.getPropertyShape();
				if (Natives.nativeIDValid(propertyShapeId)) {
					ShapeNatives.RemoveShape(propertyShapeId, getsView().getNativeViewID());
				}
			} else {
				MeasureProperty measureProperty = (MeasureProperty) measure;
				int propertyShapeId = measureProperty.getPropertyShape();
				getsView().preSelect(propertyShapeId, false);
			}

			// Fetched through getPropertyDialog, which builds the dialog when needed, so it is not
			// null here.
			PropertyDialog propertyDialog = getPropertyDialog();
			if (propertyDialog.isShow()) {
				propertyDialog.Hide();
			}

		}
	}

	@Override
	public boolean onTouchHandle(Object sender, MotionEvent event) {
		// Returns true only for a single click whose measure type has a handler. Type 104, unknown
		// types, a null measure and events that are not clicks all return false, which leaves the
		// event to the caller.
		boolean ret = false;
		if (isSingleClick(event)) {
			Measure measure = getMeasure();
			if (measure == null) {
				return ret = false;
			}

			int mearureType = measure.getMeasureType();
			if (mearureType == 100) {
				coordPorperty(event);
				ret = true;
			} else if (mearureType == 101) {
				lengthPorperty(event);
				ret = true;
			} else if (mearureType == 103) {
				circlePorperty(event);
				ret = true;
			} else if (mearureType == 102) {
				arcPorperty(event);
				ret = true;
			} else if (mearureType == 104) {
				// 该类型不处理
			} else if (mearureType == 105) {
				modelPorperty(event);
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * 捕捉的点的属性
	 */
	private void coordPorperty(MotionEvent event) {
		// A step of 0 means the tap picks the target and 1 means it places the anchor. Any other
		// step value ignores the tap; the other dispatchers below work the same way.
		if (measureStep == 0) {
			coordPorpertyStep0(event);
		} else if (measureStep == 1) {
			coordPorpertyStep1(event);
		}
	}

	private void lengthPorperty(MotionEvent event) {
		if (measureStep == 0) {
			lengthPorpertyStep0(event);
		} else if (measureStep == 1) {
			lengthPorpertyStep1(event);
		}
	}

	private void circlePorperty(MotionEvent event) {
		if (measureStep == 0) {
			circlePorpertyStep0(event);
		} else if (measureStep == 1) {
			circlePorpertyStep1(event);
		}
	}

	private void arcPorperty(MotionEvent event) {
		if (measureStep == 0) {
			arcPorpertyStep0(event);
		} else if (measureStep == 1) {
			arcPorpertyStep1(event);
		}
	}

	private void modelPorperty(MotionEvent event) {
		if (measureStep == 0) {
			modelPorpertyStep0(event);
		} else if (measureStep == 1) {
			modelPorpertyStep1(event);
		}
	}

	/**
	 * 捕捉的点的属性
	 */
	private void coordPorpertyStep0(MotionEvent event) {
		MeasureProperty measure = (MeasureProperty) getMeasure();

		SShape.ShapeType selectedShapeType = SShape.ShapeType.SHAPE_COORDINATE;

		// The shape type is a fixed local, so this check always passes and the block runs on every
		// call.
		if (selectedShapeType == SShape.ShapeType.SHAPE_COORDINATE) {
			// With show style 1, this clears the previous pick before the new one replaces it.
			uiShowBegin(measure);

			float x = event.getX();
			float y = event.getY();
			// 这里要判断第一次((以前的步骤))选择的是特征点还是普通点)
			int nativePntId = selectedPnt(x, y, isUseFeaturePnt());
			// 点得ID
			measure.setPropertyShape(nativePntId);

			// The id is stored even when it is -1 (a miss). The step advances only on a hit, so
			// after a missed tap the command keeps waiting for a pick.
			if (nativePntId != -1) {
				// 5 * 100 + 1 evaluates to 501 and is sent after a successful pick. 500 follows
				// once the measure is created or shown.
				UIHelper.mHandler.sendEmptyMessage(5 * 100 + 1);
				measureStep++;
			}

			// With show style 1 this may reset measureStep to 0 at once, so the pick tap alone
			// completes the query.
			uiShowEnd(measure);
		}
	}

	private void coordPorpertyStep1(MotionEvent event) {
		MeasureProperty measure = (MeasureProperty) getMeasure();

		// The second tap's screen position becomes the anchor before create() is tried. If
		// create() fails, measureStep stays 1, so the next tap retries the placement.
		measure.setAnchorX(event.getX());
		measure.setAnchorY(event.getY());

		if (measure.create()) {
			// The order matters: the measure is saved, then close() removes the temporary pick,
			// then executeNew() restarts this command for another query.
			measureStep = 0;
			UIHelper.mHandler.sendEmptyMessage(5 * 100 + 0);
			// 保存Measure
			saveMeasure(measure);
			close();
			executeNew();
		}
	}

	private void showPropertiesDialog(MeasureProperty measureProperty) {

		// Properties arrive as one string of key::value items joined by ;;. For example
		// "Length::12.5;;Bad;;R::3" yields two entries. "Bad" is skipped, and so is "k::", because
		// it splits into a single part. A null string yields nothing.
		String allPropertiesString = measureProperty.getMeasureProperties();
		List<PropertyDialog.Property> properties = new ArrayList<PropertyDialog.Property>();
		if (allPropertiesString != null) {
			String[] sourceStrArray = allPropertiesString.split(";;");
			for (int i = 0; i < sourceStrArray.length; i++) {
				String[] itemStrArrayStrings = sourceStrArray[i].split("::");
				if (itemStrArrayStrings.length == 2) {
					properties.add(new PropertyDialog.Property(itemStrArrayStrings[0], itemStrArrayStrings[1]));
				}
			}
		}

		// The dialog is refilled only while hidden, so a dialog already on screen keeps its
		// earlier entries. An empty parse shows nothing.
		if (null != properties && properties.size() > 0) {
			PropertyDialog propertyDialog = getPropertyDialog();
			if (!propertyDialog.isShow()) {
				propertyDialog.clearProperties();
				for (PropertyDialog.Property property : properties) {
					String key = property.getKey();
					String value = property.getValue();
					propertyDialog.addProperty(key, value);
				}
				propertyDialog.setTitle(getTitle(measureProperty));
				propertyDialog.Show();
			}

		}
	}

	private String getTitle(MeasureProperty measureProperty) {
		String title = null;
		// Types 103 and 104 share one title string. Any type outside 100 to 105 returns null.
		int mearureType = measureProperty.getMeasureType();
		Context context = getsView().getContext();
		if (mearureType == 100) {
			title = context.getString(R.string.Measure_pproperty);
		} else if (mearureType == 101) {
			title = context.getString(R.string.Measure_lproperty);
		} else if (mearureType == 103) {
			title = context.getString(R.string.Measure_fproperty);
		} else if (mearureType == 102) {
			title = context.getString(R.string.Measure_arcproperty);
		} else if (mearureType == 104) {
			title = context.getString(R.string.Measure_fproperty);
		} else if (mearureType == 105) {
			title = context.getString(R.string.Measure_modelproperty);
		}
		return title;
	}

	private void lengthPorpertyStep0(MotionEvent event) {
		MeasureProperty measure = (MeasureProperty) getMeasure();
		SShape.ShapeType selectedShapeType = SShape.ShapeType.SHAPE_EDGE;
		if (selectedShapeType == SShape.ShapeType.SHAPE_EDGE) {
			uiShowBegin(measure);
			float x = event.getX();
			float y = event.getY();
			// Picks an edge under the tap in the native view, with no geometry subtype filter.
			int nativeEdgeId = ShapeNatives.selectShape(x, y, SShape.ShapeType.SHAPE_EDGE.getValue(), SGeoAttribute.GeoType.M3D_GEOATTR_TYPE_UNKNOWN.getValue(), getsView().getNativeViewID());
			measure.setPropertyShape(nativeEdgeId);

			if (nativeEdgeId != -1) {
				UIHelper.mHandler.sendEmptyMessage(5 * 100 + 1);
				// The edge stays highlighted until clearTmpSource turns preselect off for it.
				getsView().preSelect(nativeEdgeId, true);
				measureStep++;
			}

			uiShowEnd(measure);
		}
	}

	private void lengthPorpertyStep1(MotionEvent event) {
		MeasureProperty measure = (MeasureProperty) getMeasure();

		measure.setAnchorX(event.getX());
		measure.setAnchorY(event.getY());

		if (measure.create()) {
			measureStep = 0;
			UIHelper.mHandler.sendEmptyMessage(5 * 100 + 0);

			// 保存Measure
			saveMeasure(measure);
			close();

			executeNew();
		}
	}

	private void circlePorpertyStep0(MotionEvent event) {
		MeasureProperty measure = (MeasureProperty) getMeasure();
		SShape.ShapeType selectedShapeType = SShape.ShapeType.SHAPE_FACE;
		if (selectedShapeType == SShape.ShapeType.SHAPE_FACE) {
			uiShowBegin(measure);
			float x = event.getX();
			float y = event.getY();
			// Picks a face under the tap, again with no geometry subtype filter.
			int nativeEdgeId = ShapeNatives.selectShape(x, y, SShape.ShapeType.SHAPE_FACE.getValue(), SGeoAttribute.GeoType.M3D_GEOATTR_TYPE_UNKNOWN.getValue(), getsView().getNativeViewID());
			measure.setPropertyShape(nativeEdgeId);
			Log.Err("面的属性");
			if (nativeEdgeId != -1) {
				UIHelper.mHandler.sendEmptyMessage(5 * 100 + 1);
				getsView().preSelect(nativeEdgeId, true);
				measureStep++;
			}

			uiShowEnd(measure);
		}
	}

	private void circlePorpertyStep1(MotionEvent event) {
		MeasureProperty measure = (MeasureProperty) getMeasure();

		measure.setAnchorX(event.getX());
		measure.setAnchorY(event.getY());

		if (measure.create()) {
			UIHelper.mHandler.sendEmptyMessage(5 * 100 + 0);
			measureStep = 0;
			// 保存Measure
			saveMeasure(measure);
			close();

			executeNew();
		}
	}

	private void arcPorpertyStep0(MotionEvent event) {
		MeasureProperty measure = (MeasureProperty) getMeasure();
		SShape.ShapeType selectedShapeType = SShape.ShapeType.SHAPE_FACE;

		if (selectedShapeType == SShape.ShapeType.SHAPE_FACE) {
			// 选择曲线;
			uiShowBegin(measure);
			float x = event.getX();
			float y = event.getY();

			// The native pick asks for an edge, as the length path does.
			int nativeEdgeId = ShapeNatives.selectShape(x, y, SShape.ShapeType.SHAPE_EDGE.getValue(), SGeoAttribute.GeoType.M3D_GEOATTR_TYPE_UNKNOWN.getValue(), getsView().getNativeViewID());
			Log.Err("圆弧的属性");
			measure.setPropertyShape(nativeEdgeId);
			if (nativeEdgeId != -1) {
				// 获取成功;获取圆弧的属性
				UIHelper.mHandler.sendEmptyMessage(5 * 100 + 1);
				getsView().preSelect(nativeEdgeId, true);
				measureStep++;
			}

			uiShowEnd(measure);
		}
	}

	private void arcPorpertyStep1(MotionEvent event) {
		MeasureProperty measure = (MeasureProperty) getMeasure();

		measure.setAnchorX(event.getX());
		measure.setAnchorY(event.getY());

		if (measure.create()) {
			UIHelper.mHandler.sendEmptyMessage(5 * 100 + 0);
			measureStep = 0;
			// 保存Measure
			saveMeasure(measure);
			close();

			executeNew();
		}
	}

	private void modelPorpertyStep0(MotionEvent event) {
		MeasureProperty measure = (MeasureProperty) getMeasure();
		SShape.ShapeType selectedShapeType = SShape.ShapeType.SHAPE_MODEL;
		if (selectedShapeType == SShape.ShapeType.SHAPE_MODEL) {
			// 选择模型;
			uiShowBegin(measure);
			float x = event.getX();
			float y = event.getY();
			int nativeEdgeId = ShapeNatives.selectShape(x, y, SShape.ShapeType.SHAPE_MODEL.getValue(), SGeoAttribute.GeoType.M3D_GEOATTR_TYPE_UNKNOWN.getValue(), getsView().getNativeViewID());

			measure.setPropertyShape(nativeEdgeId);

			// Both branches advance measureStep, and no 501 message is sent. After a miss, the
			// second tap tries create() with a property shape of -1.
			if (nativeEdgeId != -1) {
				// 获取成功;获取模型属性
				getsView().preSelect(nativeEdgeId, true);
				measureStep++;
			} else {

				measureStep++;
			}

			uiShowEnd(measure);
		}
	}

	private void modelPorpertyStep1(MotionEvent event) {
		MeasureProperty measure = (MeasureProperty) getMeasure();
		measure.setAnchorX(event.getX());
		measure.setAnchorY(event.getY());

		if (measure.create()) {
			// Ends the same way as the other second steps: message 500, step reset, save, close,
			// restart.
			UIHelper.mHandler.sendEmptyMessage(5 * 100 + 0);
			measureStep = 0;
			// 保存Measure
			saveMeasure(measure);
			close();

			executeNew();
		}
	}

	private void uiShowBegin(MeasureProperty measure) {
		// Only show style 1 uses the immediate mode; other styles keep the two-tap flow.
		if (measure.getShowStyle() == 1) {
			clearTmpSource();
		}
	}

	private void uiShowEnd(MeasureProperty measure) {
		if (measure.getShowStyle() == 1) {
			// create() is tried right after the pick. Type 105 shows its properties even when
			// nothing was hit, while other types need a picked id other than -1. A failed create
			// clears the pick through clearTmpSource.
			if (measure.create()) {

				if (measure.getMeasureType() == 105) {
					measureStep = 0;
					UIHelper.mHandler.sendEmptyMessage(5 * 100 + 0);
					showPropertiesDialog(measure);
				} else {

					if (measure.getPropertyShape() != -1) {
						measureStep = 0;
						UIHelper.mHandler.sendEmptyMessage(5 * 100 + 0);
						showPropertiesDialog(measure);
					}

				}
			} else {
				clearTmpSource();
			}
		}
	}

	public PropertyDialog getPropertyDialog() {
		if (propertyDialog == null) {
			propertyDialog = new PropertyDialog(getsView(), getsView(), getsViewFrame());
		}
		// The location is reapplied on every call: top-left, offset by the frame's current top. A
		// frame that has moved is picked up the next time the dialog is fetched.
		propertyDialog.setLocation(null, Gravity.TOP | Gravity.LEFT, 0, getsViewFrame().getTop(), true);
		return propertyDialog;
	}

	public void setPropertyDialog(PropertyDialog propertyDialog) {
		// Replaces the cached dialog; passing null makes the next getPropertyDialog call build a
		// new one.
		this.propertyDialog = propertyDialog;
	}

}
