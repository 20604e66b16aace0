/*
 * Turns touches into a distance measurement between two picked entities.
 * getMeasure().getMeasureType() selects the pair: 1 point-point, 2 point-edge, 3 point-face, 4
 * edge-edge, 5 edge-face, 6 face-face. The inherited counter measureStep drives each pair through
 * three touches: step 0 stores the first shape, step 1 stores the second, and step 2 uses the
 * touch position as the label anchor and calls create(). A successful create() saves the measure,
 * closes this command and starts a new one. close() and undo() both discard whatever was picked so
 * far by resetting measureStep and removing temporary points and pre-selection marks.
 */
package ht.sview.measure;

import android.view.MotionEvent;

import ht.svbase.measure.Measure;
import ht.svbase.measure.MeasureDistance;
import ht.svbase.model.SGeoAttribute;
import ht.svbase.model.SShape;
import ht.svbase.natives.Natives;
import ht.svbase.natives.ShapeNatives;
import ht.svbase.util.Log;
import ht.svbase.util.UIHelper;
import ht.sview.frame.SViewFrame;

/** 
 * 功能： 测量/距离
 * <p>
 * 详细： 点-点、点-边、点-面、边-边、线-面、面-面测距
 */
public class MeasureDistanceCommand extends SMeasureCommand {

	/**
	 * The command-type tag is only a label here; the branch taken on each touch comes from the
	 * measure's own type, read from getMeasure().
	 */
	public MeasureDistanceCommand(SViewFrame sViewFrame) {
		super(sViewFrame);
		setCommandType(MeasureCommandType.MEASURE_DISTANCE);
	}

	@Override
	public void close() {
		// The base close runs first, then clearTmpSource(). clearTmpSource() still reads the shape
		// IDs from getMeasure() to remove temporary points and pre-selection marks.
		super.close();

		/* 清除临时图形 */
		clearTmpSource();
	}

	@Override
	protected void onAsyncExecute(String... params) {
		// One empty UI message is posted per measure type before the base execute runs. Types 2
		// and 3 share message 7. A type outside 1..6 posts nothing.
		Measure measure = getMeasure();
		int type = measure.getMeasureType();
		// 1:点-点 2:点-线 3:点-面 4:线-线 5:线-面 6:面-面
		if (type == 1) {
			UIHelper.mHandler.sendEmptyMessage(1);
		} else if (type == 2) {
			UIHelper.mHandler.sendEmptyMessage(7);
		} else if (type == 3) {
			UIHelper.mHandler.sendEmptyMessage(7);
		} else if (type == 4) {
			UIHelper.mHandler.sendEmptyMessage(2);
		} else if (type == 5) {
			UIHelper.mHandler.sendEmptyMessage(8);
		} else if (type == 6) {
			UIHelper.mHandler.sendEmptyMessage(3);
		}

		// The base execute runs after the type message is posted, and the params array is not
		// passed on.
		super.onAsyncExecute();
	}

	/**
	 * 编辑或拖动由 processEditAndDrag 处理，否则按测量类型处理
	 * 
	 * @param sender
	 * @param touchEvent
	 */
	@Override
	public boolean onTouchHandle(Object sender, MotionEvent touchEvent) {
		boolean retValue = false;

		// A result of 1 means edit/drag consumed the touch, so it is reported as handled. A result
		// of 2 reports it unhandled. Any other value falls through to the measurement picking
		// below.
		int bProcessEditandDrag = processEditAndDrag(sender, touchEvent);
		if (bProcessEditandDrag == 1) {
			return true;
		} else if (bProcessEditandDrag == 2) {
			return false;
		}

		Measure measure = getMeasure();
		// Without a measure there is nothing to pick into, so the touch is left unhandled.
		if (measure == null) {
			return false;
		}

		// Each known type reports the touch as handled even when the pick inside misses. An
		// unknown type keeps retValue false.
		int type = measure.getMeasureType();
		if (type == 1) {
			pntToPntDistance(touchEvent);
			retValue = true;
		} else if (type == 2) {
			pntToLineDistance(touchEvent);
			retValue = true;
		} else if (type == 3) {
			pntToFaceDistance(touchEvent);
			retValue = true;
		} else if (type == 4) {
			lineToLineDistance(touchEvent);
			retValue = true;
		} else if (type == 5) {
			lineToFaceDistance(touchEvent);
			retValue = true;
		} else if (type == 6) {
			faceToFaceDistance(touchEvent);
			retValue = true;
		}

		return retValue;
	}

	/** 点到点的距离 */
	private void pntToPntDistance(MotionEvent touchEvent) {
		// Each step method increments measureStep only after a successful pick. A touch on empty
		// space leaves the step unchanged, so the same step simply runs again on the next touch.
		if (measureStep == 0) {
			// step 0:拾取第一个点
			pntToPntStep0(touchEvent);
		} else if (measureStep == 1) {
			// step 1:拾取第二个点
			pntToPntStep1(touchEvent);
		} else if (measureStep == 2) {
			// step 2:绘制距离标注
			pntToPntStep2(touchEvent);
		}
	}

	/** 点到线的距离 */
	private void pntToLineDistance(MotionEvent touchEvent) {
		// Same three-step sequence as point-point, but the second pick is an edge instead of a
		// point.
		if (measureStep == 0) {
			// step 0:拾取点
			pntToLineStep0(touchEvent);
		} else if (measureStep == 1) {
			// step 1:拾取线
			pntToLineStep1(touchEvent);
		} else if (measureStep == 2) {
			// step 2:绘制标注
			pntToLineStep2(touchEvent);
		}
	}

	/** 点到面的距离 */
	private void pntToFaceDistance(MotionEvent touchEvent) {
		// The second pick is a face; any face geometry is accepted.
		if (measureStep == 0) {
			pntToFaceStep0(touchEvent);
		} else if (measureStep == 1) {
			pntToFaceStep1(touchEvent);
		} else if (measureStep == 2) {
			pntToFaceStep2(touchEvent);
		}
	}

	/** 线到线的距离 */
	private void lineToLineDistance(MotionEvent touchEvent) {
		// Both picks are edges, and each one is pre-selected as it is taken.
		if (measureStep == 0) {
			lineToLineStep0(touchEvent);
		} else if (measureStep == 1) {
			lineToLineStep1(touchEvent);
		} else if (measureStep == 2) {
			lineToLineStep2(touchEvent);
		}
	}

	/** 线到面的距离 */
	private void lineToFaceDistance(MotionEvent touchEvent) {
		// An edge is picked first, then a face, which must be a plane face.
		if (measureStep == 0) {
			lineToFaceStep0(touchEvent);
		} else if (measureStep == 1) {
			lineToFaceStep1(touchEvent);
		} else if (measureStep == 2) {
			lineToFaceStep2(touchEvent);
		}
	}

	/** 面到面的距离 */
	private void faceToFaceDistance(MotionEvent touchEvent) {
		// Both picks are faces. Each face pick also needs a point hit at the same touch position.
		if (measureStep == 0) {
			faceToFaceStep0(touchEvent);
		} else if (measureStep == 1) {
			faceToFaceStep1(touchEvent);
		} else if (measureStep == 2) {
			faceToFaceStep2(touchEvent);
		}
	}

	private void pntToPntStep0(MotionEvent touchEvent) {
		MeasureDistance measure = (MeasureDistance) getMeasure();

		// The shape type here is fixed, so the branch below always runs.
		SShape.ShapeType type = SShape.ShapeType.SHAPE_COORDINATE;
		if (type == SShape.ShapeType.SHAPE_COORDINATE) {
			float x = touchEvent.getX();
			float y = touchEvent.getY();

			// selectedPnt returns -1 on a miss. Only a hit posts message 4, stores the ID as the
			// first shape and advances to step 1.
			int nativeID = selectedPnt(x, y, isUseFeaturePnt());
			if (nativeID != -1) {
				UIHelper.mHandler.sendEmptyMessage(4);
				measure.setFirstShape(nativeID);
				measureStep++;
			}
		}
	}

	private void pntToPntStep1(MotionEvent touchEvent) {
		MeasureDistance measure = (MeasureDistance) getMeasure();

		SShape.ShapeType type = SShape.ShapeType.SHAPE_COORDINATE;
		if (type == SShape.ShapeType.SHAPE_COORDINATE) {
			float x = touchEvent.getX();
			float y = touchEvent.getY();

			// Same point pick as step 0. A hit stores the second shape and posts 501, the message
			// that every step-1 method posts on success.
			int nativeID = selectedPnt(x, y, isUseFeaturePnt());
			if (nativeID != -1) {
				UIHelper.mHandler.sendEmptyMessage(501);
				measure.setSecondShape(nativeID);
				measureStep++;
			}
		}
	}

	private void pntToPntStep2(MotionEvent touchEvent) {
		MeasureDistance measure = (MeasureDistance) getMeasure();
		// The anchor is the raw touch position in view coordinates, and create() receives it
		// together with the two stored shapes. On failure, processError runs and measureStep stays
		// at 2, so the next touch tries the anchor again.
		measure.setAnchorX(touchEvent.getX());
		measure.setAnchorY(touchEvent.getY());
		if (measure.create()) {
			// measureStep is reset before save/close/executeNew, so the counter is 0 whatever
			// happens during the hand-off. close() also resets it in clearTmpSource().
			measureStep = 0;
			UIHelper.mHandler.sendEmptyMessage(500);
			/* 保存测量 */
			saveMeasure(measure);

			/* 关闭当前命令 */
			close();

			/* 创建新的command */
			executeNew();
		} else {
			processError(measure);
		}
	}

	private void pntToLineStep0(MotionEvent touchEvent) {
		MeasureDistance measure = (MeasureDistance) getMeasure();
		SShape.ShapeType type = SShape.ShapeType.SHAPE_COORDINATE;
		if (type == SShape.ShapeType.SHAPE_COORDINATE) {
			float x = touchEvent.getX();
			float y = touchEvent.getY();

			// The point pick matches point-point step 0, but a hit posts message 8 instead of 4.
			int nativeID = selectedPnt(x, y, isUseFeaturePnt());
			if (nativeID != -1) {
				UIHelper.mHandler.sendEmptyMessage(8);
				measure.setFirstShape(nativeID);
				measureStep++;
			}
		}
	}

	private void pntToLineStep1(MotionEvent touchEvent) {
		MeasureDistance measure = (MeasureDistance) getMeasure();
		SShape.ShapeType type = SShape.ShapeType.SHAPE_EDGE;
		if (type == SShape.ShapeType.SHAPE_EDGE) {
			float x = touchEvent.getX();
			float y = touchEvent.getY();

			// The edge is picked by the native picker with the geometry filter set to UNKNOWN. The
			// picked edge is marked with preSelect(id, true). clearTmpSource() later clears that
			// mark with preSelect(id, false) rather than removing the shape.
			int nativeID = ShapeNatives.selectShape(x, y,
					SShape.ShapeType.SHAPE_EDGE.getValue(),
					SGeoAttribute.GeoType.M3D_GEOATTR_TYPE_UNKNOWN.getValue(), getsView()
							.getNativeViewID());
			Log.Err("拾取线的坐标");
			if (nativeID != -1) {
				UIHelper.mHandler.sendEmptyMessage(501);
				getsView().preSelect(nativeID, true);
				measure.setSecondShape(nativeID);
				measureStep++;
			}
		}
	}

	private void pntToLineStep2(MotionEvent touchEvent) {
		Log.Err("开始画点线的距离");
		MeasureDistance measure = (MeasureDistance) getMeasure();
		measure.setAnchorX(touchEvent.getX());
		measure.setAnchorY(touchEvent.getY());
		// Same completion path as pntToPntStep2: on success, reset the step, post 500, save, close
		// and start a new command; otherwise processError runs and the step stays at 2.
		if (measure.create()) {
			Log.Err("native端对象创建成功");
			measureStep = 0;
			UIHelper.mHandler.sendEmptyMessage(500);
			/* 保存测量 */
			saveMeasure(measure);

			/* 关闭当前命令 */
			close();

			/* 创建新的command */
			executeNew();
		} else {
			processError(measure);
		}
	}

	private void pntToFaceStep0(MotionEvent touchEvent) {
		MeasureDistance measure = (MeasureDistance) getMeasure();

		SShape.ShapeType type = SShape.ShapeType.SHAPE_COORDINATE;
		if (type == SShape.ShapeType.SHAPE_COORDINATE) {
			float x = touchEvent.getX();
			float y = touchEvent.getY();

			// The point pick matches the other point steps, but a hit posts message 9.
			int nativeID = selectedPnt(x, y, isUseFeaturePnt());
			if (nativeID != -1) {
				UIHelper.mHandler.sendEmptyMessage(9);
				measure.setFirstShape(nativeID);
				measureStep++;
			}
		}

	}

	private void pntToFaceStep1(MotionEvent touchEvent) {
		MeasureDistance measure = (MeasureDistance) getMeasure();
		SShape.ShapeType type = SShape.ShapeType.SHAPE_FACE;
		if (type == SShape.ShapeType.SHAPE_FACE) {
			float x = touchEvent.getX();
			float y = touchEvent.getY();

			// The face pick uses the UNKNOWN geometry filter, so any face type qualifies here.
			// This differs from edge-face, which asks for plane faces only.
			int nativeID = ShapeNatives.selectShape(x, y,
					SShape.ShapeType.SHAPE_FACE.getValue(),
					SGeoAttribute.GeoType.M3D_GEOATTR_TYPE_UNKNOWN.getValue(), getsView()
							.getNativeViewID());
			Log.Err("拾取面的坐标");
			if (nativeID != -1) {
				UIHelper.mHandler.sendEmptyMessage(501);
				getsView().preSelect(nativeID, true);
				measure.setSecondShape(nativeID);
				measureStep++;
			}
		}

	}

	private void pntToFaceStep2(MotionEvent touchEvent) {
		Log.Err("开始画点面的距离");
		MeasureDistance measure = (MeasureDistance) getMeasure();
		measure.setAnchorX(touchEvent.getX());
		measure.setAnchorY(touchEvent.getY());
		// Completion follows the other step-2 methods.
		if (measure.create()) {
			Log.Err("native端对象创建成功");
			measureStep = 0;
			UIHelper.mHandler.sendEmptyMessage(500);
			/* 保存测量 */
			saveMeasure(measure);

			/* 关闭当前命令 */
			close();

			/* 创建新的command */
			executeNew();
		} else {
			processError(measure);
		}
	}

	private void lineToLineStep0(MotionEvent touchEvent) {
		MeasureDistance measure = (MeasureDistance) getMeasure();
		SShape.ShapeType type = SShape.ShapeType.SHAPE_EDGE;
		if (type == SShape.ShapeType.SHAPE_EDGE) {
			float x = touchEvent.getX();
			float y = touchEvent.getY();

			// The first edge is pre-selected as soon as it is picked, so close() un-marks both
			// edges for type 4.
			int nativeID = ShapeNatives.selectShape(x, y,
					SShape.ShapeType.SHAPE_EDGE.getValue(),
					SGeoAttribute.GeoType.M3D_GEOATTR_TYPE_UNKNOWN.getValue(), getsView()
							.getNativeViewID());
			Log.Err("拾取线的坐标");
			if (nativeID != -1) {
				UIHelper.mHandler.sendEmptyMessage(5);
				getsView().preSelect(nativeID, true);
				measure.setFirstShape(nativeID);
				measureStep++;
			}
		}

	}

	private void lineToLineStep1(MotionEvent touchEvent) {
		MeasureDistance measure = (MeasureDistance) getMeasure();
		SShape.ShapeType type = SShape.ShapeType.SHAPE_EDGE;
		if (type == SShape.ShapeType.SHAPE_EDGE) {
			float x = touchEvent.getX();
			float y = touchEvent.getY();

			// The second edge pick is identical to the first. Nothing checks that it differs from
			// the first edge.
			int nativeID = ShapeNatives.selectShape(x, y,
					SShape.ShapeType.SHAPE_EDGE.getValue(),
					SGeoAttribute.GeoType.M3D_GEOATTR_TYPE_UNKNOWN.getValue(), getsView()
							.getNativeViewID());
			Log.Err("拾取线的坐标");
			if (nativeID != -1) {
				UIHelper.mHandler.sendEmptyMessage(501);
				getsView().preSelect(nativeID, true);
				measure.setSecondShape(nativeID);
				measureStep++;
			}
		}
	}

	private void lineToLineStep2(MotionEvent touchEvent) {
		Log.Err("开始画线线的距离");
		MeasureDistance measure = (MeasureDistance) getMeasure();
		measure.setAnchorX(touchEvent.getX());
		measure.setAnchorY(touchEvent.getY());
		// Anchor handling and the close/executeNew hand-off match the other step-2 methods.
		if (measure.create()) {
			measureStep = 0;
			UIHelper.mHandler.sendEmptyMessage(500);
			/* 保存测量 */
			saveMeasure(measure);

			/* 关闭当前命令 */
			close();

			/* 创建新的command */
			executeNew();
		} else {
			processError(measure);
		}
	}

	private void lineToFaceStep0(MotionEvent touchEvent) {
		MeasureDistance measure = (MeasureDistance) getMeasure();
		SShape.ShapeType type = SShape.ShapeType.SHAPE_EDGE;
		if (type == SShape.ShapeType.SHAPE_EDGE) {
			float x = touchEvent.getX();
			float y = touchEvent.getY();

			// The edge pick matches lineToLineStep0, but a hit posts message 9.
			int nativeID = ShapeNatives.selectShape(x, y,
					SShape.ShapeType.SHAPE_EDGE.getValue(),
					SGeoAttribute.GeoType.M3D_GEOATTR_TYPE_UNKNOWN.getValue(), getsView()
							.getNativeViewID());
			Log.Err("拾取线的坐标");
			if (nativeID != -1) {
				UIHelper.mHandler.sendEmptyMessage(9);
				getsView().preSelect(nativeID, true);
				measure.setFirstShape(nativeID);
				measureStep++;
			}
		}
	}

	private void lineToFaceStep1(MotionEvent touchEvent) {
		MeasureDistance measure = (MeasureDistance) getMeasure();
		SShape.ShapeType type = SShape.ShapeType.SHAPE_FACE;
		if (type == SShape.ShapeType.SHAPE_FACE) {
			float x = touchEvent.getX();
			float y = touchEvent.getY();

			// Only plane faces (M3D_GEOATTR_TYPE_PLANEFACE) can be picked as the second shape of
			// an edge-face distance. Touching a curved face counts as a miss and keeps the step at
			// 1.
			int nativeID = ShapeNatives.selectShape(x, y,
					SShape.ShapeType.SHAPE_FACE.getValue(),
					SGeoAttribute.GeoType.M3D_GEOATTR_TYPE_PLANEFACE.getValue(), getsView()
							.getNativeViewID());
			Log.Err("拾取面的坐标");
			if (nativeID != -1) {
				UIHelper.mHandler.sendEmptyMessage(501);
				getsView().preSelect(nativeID, true);
				measure.setSecondShape(nativeID);
				measureStep++;
			}
		}
	}

	private void lineToFaceStep2(MotionEvent touchEvent) {
		Log.Err("开始画线面的距离");
		MeasureDistance measure = (MeasureDistance) getMeasure();
		measure.setAnchorX(touchEvent.getX());
		measure.setAnchorY(touchEvent.getY());
		// Completion follows the other step-2 methods.
		if (measure.create()) {
			measureStep = 0;
			UIHelper.mHandler.sendEmptyMessage(500);
			/* 保存测量 */
			saveMeasure(measure);

			/* 关闭当前命令 */
			close();

			/* 创建新的command */
			executeNew();
		} else {
			processError(measure);
		}
	}

	private void faceToFaceStep0(MotionEvent touchEvent) {
		MeasureDistance measure = (MeasureDistance) getMeasure();
		SShape.ShapeType type = SShape.ShapeType.SHAPE_FACE;
		if (type == SShape.ShapeType.SHAPE_FACE) {
			float x = touchEvent.getX();
			float y = touchEvent.getY();

			int nativeID = ShapeNatives.selectShape(x, y,
					SShape.ShapeType.SHAPE_FACE.getValue(),
					SGeoAttribute.GeoType.M3D_GEOATTR_TYPE_UNKNOWN.getValue(), getsView()
							.getNativeViewID());
			Log.Err("拾取面的坐标");
			if (nativeID != -1) {
				// A face hit is not enough on its own. A point must also be picked at the same
				// touch position, with feature points off, and its ID becomes the first anchor
				// shape. Both picks have to succeed before anything is stored or the step
				// advances.
				int AnChorShapeID = selectedPnt(x, y, false);
				if (AnChorShapeID != -1) {
					measure.setFristAnChorShape(AnChorShapeID);
					UIHelper.mHandler.sendEmptyMessage(6);
					getsView().preSelect(nativeID, true);
					measure.setFirstShape(nativeID);
					measureStep++;
				}
			}
		}
	}

	private void faceToFaceStep1(MotionEvent touchEvent) {
		MeasureDistance measure = (MeasureDistance) getMeasure();
		SShape.ShapeType type = SShape.ShapeType.SHAPE_FACE;
		if (type == SShape.ShapeType.SHAPE_FACE) {
			float x = touchEvent.getX();
			float y = touchEvent.getY();

			int nativeID = ShapeNatives.selectShape(x, y,
					SShape.ShapeType.SHAPE_FACE.getValue(),
					SGeoAttribute.GeoType.M3D_GEOATTR_TYPE_UNKNOWN.getValue(), getsView()
							.getNativeViewID());
			Log.Err("拾取线的坐标");
			if (nativeID != -1) {
				// Same double pick as step 0. The point ID becomes the second anchor shape, and
				// clearTmpSource() removes it for type 6.
				int AnChorShapeID = selectedPnt(x, y, false);
				if (AnChorShapeID != -1) {
					measure.setSecondAnChorShape(AnChorShapeID);
					UIHelper.mHandler.sendEmptyMessage(501);
					getsView().preSelect(nativeID, true);
					measure.setSecondShape(nativeID);
					measureStep++;
				}
			}
		}
	}

	private void faceToFaceStep2(MotionEvent touchEvent) {
		Log.Err("开始画面面的距离");
		MeasureDistance measure = (MeasureDistance) getMeasure();
		measure.setAnchorX(touchEvent.getX());
		measure.setAnchorY(touchEvent.getY());
		// create() here has both faces and both anchor points stored from the earlier steps.
		if (measure.create()) {
			measureStep = 0;
			UIHelper.mHandler.sendEmptyMessage(500);
			/* 保存测量 */
			saveMeasure(measure);

			/* 关闭当前命令 */
			close();

			/* 创建新的command */
			executeNew();
		} else {
			processError(measure);
		}
	}

	/**
	 * Message 500 is posted first, matching the step-2 success path. Point shapes, checked with
	 * nativeIDValid, are removed from the view with RemoveShape. Edges and faces belong to the
	 * model, so only their pre-selection mark is cleared. The casts are guarded by instanceof
	 * MeasureDistance.
	 */
	private void clearTmpSource() {
		UIHelper.mHandler.sendEmptyMessage(500);

		Measure measure = getMeasure();
		measureStep = 0;
		if (measure != null) {
			int type = measure.getMeasureType();
			if (type == 1
					&& measure instanceof MeasureDistance) {
				MeasureDistance measureDist = (MeasureDistance) measure;
				int firstShape = measureDist.getFirstShape();
				int secondShape = measureDist.getSecondShape();

				// For point-point, both stored shapes are points. Each one is removed only if its
				// ID is valid, which covers the case where only the first pick happened.
				if (Natives.nativeIDValid(firstShape)) {
					ShapeNatives.RemoveShape(firstShape, getsView()
							.getNativeViewID());
				}
				if (Natives.nativeIDValid(secondShape)) {
					ShapeNatives.RemoveShape(secondShape, getsView()
							.getNativeViewID());
				}
			} else if (type == 2
					&& measure instanceof MeasureDistance) {
				MeasureDistance measureDist = (MeasureDistance) measure;
				int firstShape = measureDist.getFirstShape();
				// For point-edge, the first shape is a removable point and the second is an edge
				// that only needs un-marking. preSelect runs even if the edge was never picked.
				if (Natives.nativeIDValid(firstShape)) {
					ShapeNatives.RemoveShape(firstShape, getsView()
							.getNativeViewID());
				}
				int secondShape = measureDist.getSecondShape();
				getsView().preSelect(secondShape, false);
			} else if (type == 3
					&& measure instanceof MeasureDistance) {
				MeasureDistance measureDist = (MeasureDistance) measure;
				int firstShape = measureDist.getFirstShape();
				// Point-face is handled the same way as point-edge: remove the point, un-mark the
				// face.
				if (Natives.nativeIDValid(firstShape)) {
					ShapeNatives.RemoveShape(firstShape, getsView()
							.getNativeViewID());
				}
				int secondShape = measureDist.getSecondShape();
				getsView().preSelect(secondShape, false);
			} else if (type == 4
					&& measure instanceof MeasureDistance) {
				MeasureDistance measureDist = (MeasureDistance) measure;
				int firstShape = measureDist.getFirstShape();
				int secondShape = measureDist.getSecondShape();

				// Edge-edge has no temporary points, so only the two pre-selection marks are
				// cleared.
				getsView().preSelect(firstShape, false);
				getsView().preSelect(secondShape, false);

			} else if (type == 5
					&& measure instanceof MeasureDistance) {
				MeasureDistance measureDist = (MeasureDistance) measure;
				int firstShape = measureDist.getFirstShape();
				int secondShape = measureDist.getSecondShape();

				// Edge-face likewise only clears the two marks.
				getsView().preSelect(firstShape, false);
				getsView().preSelect(secondShape, false);
			} else if (type == 6
					&& measure instanceof MeasureDistance) {
				MeasureDistance measureDist = (MeasureDistance) measure;
				int firstShape = measureDist.getFirstShape();
				int secondShape = measureDist.getSecondShape();

				// Face-face clears both face marks, then removes the two anchor points picked
				// alongside the faces.
				getsView().preSelect(firstShape, false);
				getsView().preSelect(secondShape, false);

				int firstPntId = measureDist.getFristAnChorShape();
				int secondPntId = measureDist.getSecondAnChorShape();
				if (Natives.nativeIDValid(firstPntId)) {
					ShapeNatives.RemoveShape(firstPntId, getsView()
							.getNativeViewID());
				}
				if (Natives.nativeIDValid(secondPntId)) {
					ShapeNatives.RemoveShape(secondPntId, getsView()
							.getNativeViewID());
				}
			}
		}
	}

	/** 撤销操作 */
	@Override
	public void undo() {
		// Undo does not step back a single pick. It discards the whole in-progress measurement
		// through close() and starts a new command.
		onUndo();
	}

	/** 撤销 */
	private void onUndo() {
		/* 关闭当前命令 */
		close();

		/* 创建新的command */
		executeNew();
	}

}
