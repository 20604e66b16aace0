/*
 * Drives the three-tap flow for angle annotations between two edges, an edge and a face, or two
 * faces. onTouchHandle first lets processEditAndDrag claim the event, then routes by the measure
 * type to one of three dispatchers, each switching on the inherited measureStep counter: step 0
 * picks the first shape, step 1 picks the second, and step 2 takes the tap as the anchor and
 * creates the native annotation. Picked shapes are highlighted with preSelect and stored on the
 * shared MeasureAngle, and close() removes those highlights. On a successful create the command
 * saves the measure, closes itself and calls executeNew.
 */
package ht.sview.measure;

import android.view.MotionEvent;

import ht.svbase.measure.Measure;
import ht.svbase.measure.MeasureAngle;
import ht.svbase.model.SGeoAttribute;
import ht.svbase.model.SShape;
import ht.svbase.natives.ShapeNatives;
import ht.svbase.util.Log;
import ht.svbase.util.UIHelper;
import ht.sview.frame.SViewFrame;

/**
 * 标注角度功能执行命令
 * 
 */
public class MeasureAngleCommand extends SMeasureCommand {

	/**
	 * Records MEASURE_ANGLE as this command's type through the base-class setter.
	 */
	public MeasureAngleCommand(SViewFrame frame) {
		super(frame);
		this.setCommandType(MeasureCommandType.MEASURE_ANGLE);
		
	}

	/**
	 * Posts one handler message chosen by the measure type (2 for line-line, 8 for line-face, 9
	 * for face-face) and posts nothing for any other type; getMeasure() must not be null here,
	 * since its type is read without a check.
	 */
	@Override
	protected void onAsyncExecute(String... params) {
		// 初始化参数
		Measure measure = getMeasure();

		// 获得测量类型
		int type = measure.getMeasureType();
		if (type == Measure.MEASURE_TYPE_LINE_LINE_ANGLE) {
			UIHelper.mHandler.sendEmptyMessage(2);
		} else if (type == Measure.MEASURE_TYPE_LINE_FACE_ANGLE) {
			UIHelper.mHandler.sendEmptyMessage(8);
		} else if (type == Measure.MEASURE_TYPE_FACE_FACE_ANGLE) {
			UIHelper.mHandler.sendEmptyMessage(9);
		}
	}

	@Override
	public void close() {
		// The base close runs first, then clearTmpSource turns off the highlights of the picked
		// shapes and resets the step counter.
		super.close();
		clearTmpSource();
	}

	/**
	 * 清除缓存
	 */
	private void clearTmpSource() {
		Measure measure = getMeasure();
		// The counter is reset before the null check, so the next touch always starts again at the
		// first pick, even when there is no measure.
		measureStep = 0;
		if (measure != null) {
			int measureType = measure.getMeasureType();
			// All three angle types do the same thing, un-highlighting both stored shape ids; any
			// other type, or a measure that is not a MeasureAngle, only gets the step reset.
			if (measureType == Measure.MEASURE_TYPE_LINE_LINE_ANGLE
					&& measure instanceof MeasureAngle) {
				MeasureAngle angleMeasure = (MeasureAngle) measure; 
				int firstShape = angleMeasure.getFirstShape();
				int secondShape = angleMeasure.getSecondShape();
				this.getsView().preSelect(firstShape, false);
				this.getsView().preSelect(secondShape, false);
			} else if (measureType == Measure.MEASURE_TYPE_LINE_FACE_ANGLE
					&& measure instanceof MeasureAngle) {
				MeasureAngle angleMeasure = (MeasureAngle) measure; 
				int firstShape = angleMeasure.getFirstShape();
				int secondShape = angleMeasure.getSecondShape();
				this.getsView().preSelect(firstShape, false);
				this.getsView().preSelect(secondShape, false);				
			} else if (measureType == Measure.MEASURE_TYPE_FACE_FACE_ANGLE
					&& measure instanceof MeasureAngle) {
				MeasureAngle angleMeasure = (MeasureAngle) measure; 
				int firstShape = angleMeasure.getFirstShape();
				int secondShape = angleMeasure.getSecondShape();
				this.getsView().preSelect(firstShape, false);
				this.getsView().preSelect(secondShape, false);					
			}
		}
	}

	/**
	 * 处理MotionEvent对象
	 * 
	 * @param sender
	 * @param me
	 */
	@Override
	public boolean onTouchHandle(Object sender, MotionEvent me) {
		boolean isCreateComplete = false;
		// A result of 1 means edit/drag handling consumed the event (return true) and 2 means
		// return false at once; any other value falls through to angle picking.
		int result = processEditAndDrag(sender, me);
		if (result == 1) {
			return true;
		} else if (result == 2) {
			return false;
		}

		// 获取测量方法
		Measure measure = getMeasure();
		if (measure == null) {
			return false;
		}
		// True is returned for each of the three angle types even when the tap picked nothing; any
		// other type returns false.
		int pickType = measure.getMeasureType();
		if (pickType == Measure.MEASURE_TYPE_LINE_LINE_ANGLE) {
			isCreateComplete = true;
			lineToLineAngle(me);
		} else if (pickType == Measure.MEASURE_TYPE_LINE_FACE_ANGLE) {
			isCreateComplete = true;
			lineToFaceAngle(me);
		} else if (pickType == Measure.MEASURE_TYPE_FACE_FACE_ANGLE) {
			isCreateComplete = true;
			faceToFaceAngle(me);
		}
		return isCreateComplete;
	}

	// 线到线角度标注
	private void lineToLineAngle(MotionEvent me) {
		// The same 0/1/2 dispatch is used by all three angle kinds; a measureStep outside 0 to 2
		// makes the tap do nothing.
		if (measureStep == 0) {
			lineToLineAngleStep0(me);
		} else if (measureStep == 1) {
			lineToLineAngleStep1(me);
		} else if (measureStep == 2) {
			lineToLineAngleStep2(me);
		}
	}

	// 线到面角度标注
	private void lineToFaceAngle(MotionEvent me) {
		if (measureStep == 0) {
			lineToFaceAngleStep0(me);
		} else if (measureStep == 1) {
			lineToFaceAngleStep1(me);
		} else if (measureStep == 2) {
			lineToFaceAngleStep2(me);
		}
	}

	// 面到面角度标注
	private void faceToFaceAngle(MotionEvent me) {
		if (measureStep == 0) {
			faceToFaceAngleStep0(me);
		} else if (measureStep == 1) {
			faceToFaceAngleStep1(me);
		} else if (measureStep == 2) {
			faceToFaceAngleStep2(me);
		}
	}

	// 线到线角度标注，第一个线捡取
	private void lineToLineAngleStep0(MotionEvent me) {
		// The cast relies on the measure being a MeasureAngle, which createMeasure builds for
		// MEASURE_ANGLE.
		MeasureAngle measure = (MeasureAngle) getMeasure();

		SShape.ShapeType shapeType = SShape.ShapeType.SHAPE_EDGE;
		if (shapeType == SShape.ShapeType.SHAPE_EDGE) {

			// The touch position in view coordinates goes to the native picker, filtered to edges
			// of any geometry attribute in this view.
			float x = me.getX();
			float y = me.getY();

			// 捡取线
			int edge = ShapeNatives.selectShape(x, y,
					SShape.ShapeType.SHAPE_EDGE.getValue(),
					SGeoAttribute.GeoType.M3D_GEOATTR_TYPE_UNKNOWN.getValue(), getsView()
							.getNativeViewID());
			Log.Err("角度：拾取线的坐标0");
			// selectShape gives -1 when nothing was hit; measureStep then stays at 0 and the next
			// tap retries the first pick.
			if (edge != -1) {
				// step.0 捡取一条线
				UIHelper.mHandler.sendEmptyMessage(5);
				// The edge is highlighted and stored as the first shape before the step advances
				// to 1.
				getsView().preSelect(edge, true);
				measure.setFirstShape(edge);
				measureStep++;
			}
		}
	}

	// 线到线角度标注，第二个线捡取,类似第一个线
	private void lineToLineAngleStep1(MotionEvent me) {
		MeasureAngle measure = (MeasureAngle) getMeasure();

		SShape.ShapeType shapeType = SShape.ShapeType.SHAPE_EDGE;
		if (shapeType == SShape.ShapeType.SHAPE_EDGE) {

			float x = me.getX();
			float y = me.getY();

			// 捡取线
			int edge = ShapeNatives.selectShape(x, y,
					SShape.ShapeType.SHAPE_EDGE.getValue(),
					SGeoAttribute.GeoType.M3D_GEOATTR_TYPE_UNKNOWN.getValue(), getsView()
							.getNativeViewID());
			Log.Err("角度：拾取线的坐标1");
			if (edge != -1) {
				// step.1 捡取第二条线
				UIHelper.mHandler.sendEmptyMessage(501);
				getsView().preSelect(edge, true);
				// Stored as the second shape; measureStep becomes 2, so the next tap sets the
				// anchor.
				measure.setSecondShape(edge);
				measureStep++;
			}
		}
	}

	// 线到线角度标注，第三步确定注释点
	private void lineToLineAngleStep2(MotionEvent me) {
		Log.Err("开始画线线角度");
		MeasureAngle measure = (MeasureAngle) getMeasure();

		// 保存注释点
		measure.setAnchorX(me.getX());
		measure.setAnchorY(me.getY());

		// 在native端创建，返回值为是否创建成功
		boolean isCreateSucess = measure.create();

		if (isCreateSucess) {
			Log.Err("native端对象创建成功");
			// On success the counter returns to 0, the measure is saved, close() clears both
			// highlights, and executeNew() is then called.
			measureStep = 0;
			UIHelper.mHandler.sendEmptyMessage(500);
			saveMeasure(measure);
			close();
			executeNew();
		} else {
			// This method leaves measureStep at 2 on failure.
			processError(measure);
		}
	}

	// 线到面的角度标注
	private void lineToFaceAngleStep0(MotionEvent me) {
		MeasureAngle measure = (MeasureAngle) getMeasure();

		// The first pick of line-to-face works like the line-to-line one but posts message 9.
		SShape.ShapeType shapeType = SShape.ShapeType.SHAPE_EDGE;
		if (shapeType == SShape.ShapeType.SHAPE_EDGE) {

			float x = me.getX();
			float y = me.getY();

			// 捡取线
			int edge = ShapeNatives.selectShape(x, y,
					SShape.ShapeType.SHAPE_EDGE.getValue(),
					SGeoAttribute.GeoType.M3D_GEOATTR_TYPE_UNKNOWN.getValue(), getsView()
							.getNativeViewID());
			Log.Err("角度：拾取线的坐标2");
			if (edge != -1) {
				// step.0 捡取一条线
				UIHelper.mHandler.sendEmptyMessage(9);
				getsView().preSelect(edge, true);
				measure.setFirstShape(edge);
				measureStep++;
			}
		}
	}

	private void lineToFaceAngleStep1(MotionEvent me) {
		MeasureAngle measure = (MeasureAngle) getMeasure();

		// The second pick of this kind filters for faces, not edges.
		SShape.ShapeType shapeType = SShape.ShapeType.SHAPE_FACE;
		if (shapeType == SShape.ShapeType.SHAPE_FACE) {

			float x = me.getX();
			float y = me.getY();

			// 捡取面
			int face = ShapeNatives.selectShape(x, y,
					SShape.ShapeType.SHAPE_FACE.getValue(),
					SGeoAttribute.GeoType.M3D_GEOATTR_TYPE_UNKNOWN.getValue(), getsView()
							.getNativeViewID());
			Log.Err("角度：拾取面的坐标2");
			if (face != -1) {
				// step.1 捡取一个面
				UIHelper.mHandler.sendEmptyMessage(501);
				getsView().preSelect(face, true);
				measure.setSecondShape(face);
				measureStep++;
			}
		}
	}

	/**
	 * Same anchor-and-create sequence as the line-to-line step 2.
	 */
	private void lineToFaceAngleStep2(MotionEvent me) {
		Log.Err("开始画线面角度");
		MeasureAngle measure = (MeasureAngle) getMeasure();

		// 保存注释点
		measure.setAnchorX(me.getX());
		measure.setAnchorY(me.getY());

		// 在native端创建，返回值为是否创建成功
		boolean isCreateSucess = measure.create();

		if (isCreateSucess) {
			Log.Err("native端对象创建成功");
			measureStep = 0;
			UIHelper.mHandler.sendEmptyMessage(500);
			saveMeasure(measure);
			close();
			executeNew();
		} else {
			processError(measure);
		}
	}

	// 面到面的角度标注
	private void faceToFaceAngleStep0(MotionEvent me) {
		MeasureAngle measure = (MeasureAngle) getMeasure();

		// Face-to-face uses the face filter for both picks; this first one posts message 6.
		SShape.ShapeType shapeType = SShape.ShapeType.SHAPE_FACE;
		if (shapeType == SShape.ShapeType.SHAPE_FACE) {

			float x = me.getX();
			float y = me.getY();

			// 捡取面
			int face = ShapeNatives.selectShape(x, y,
					SShape.ShapeType.SHAPE_FACE.getValue(),
					SGeoAttribute.GeoType.M3D_GEOATTR_TYPE_UNKNOWN.getValue(), getsView()
							.getNativeViewID());
			Log.Err("角度：拾取面的坐标3");
			if (face != -1) {
				// step.0 捡取一个面
				UIHelper.mHandler.sendEmptyMessage(6);
				getsView().preSelect(face, true);
				measure.setFirstShape(face);
				measureStep++;
			}
		}
	}

	private void faceToFaceAngleStep1(MotionEvent me) {
		MeasureAngle measure = (MeasureAngle) getMeasure();

		SShape.ShapeType shapeType = SShape.ShapeType.SHAPE_FACE;
		if (shapeType == SShape.ShapeType.SHAPE_FACE) {

			float x = me.getX();
			float y = me.getY();

			// 捡取面
			int face = ShapeNatives.selectShape(x, y,
					SShape.ShapeType.SHAPE_FACE.getValue(),
					SGeoAttribute.GeoType.M3D_GEOATTR_TYPE_UNKNOWN.getValue(), getsView()
							.getNativeViewID());
			Log.Err("角度：拾取面的坐标3");
			if (face != -1) {
				// step.1 捡取第二个面
				UIHelper.mHandler.sendEmptyMessage(501);
				getsView().preSelect(face, true);
				// Stored as the second face; measureStep becomes 2, so the next tap sets the
				// anchor.
				measure.setSecondShape(face);
				measureStep++;
			}
		}
	}

	/**
	 * Same anchor-and-create sequence as the other two step-2 methods.
	 */
	private void faceToFaceAngleStep2(MotionEvent me) {
		Log.Err("开始画面面角度");
		MeasureAngle measure = (MeasureAngle) getMeasure();

		// 保存注释点
		measure.setAnchorX(me.getX());
		measure.setAnchorY(me.getY());

		// 在native端创建，返回值为是否创建成功
		boolean isCreateSucess = measure.create();

		if (isCreateSucess) {
			Log.Err("native端对象创建成功");
			measureStep = 0;
			UIHelper.mHandler.sendEmptyMessage(500);
			saveMeasure(measure);
			close();
			executeNew();
		} else {
			processError(measure);
		}
	}
}
