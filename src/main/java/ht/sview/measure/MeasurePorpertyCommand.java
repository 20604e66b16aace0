/*
 * Runs property measures of types 100 to 103 and 105 as two-touch flows, tracked by the inherited
 * measureStep after edit and drag handling gets the first chance at each touch. Step 0 selects a
 * shape of a per-type kind at the touch point, stores its native id on the MeasureProperty, and
 * usually highlights it and posts message 501. Step 1 uses the touch as the label anchor, then on
 * a successful create posts 500, saves, closes and starts a new command. close and clearTmpSource
 * undo step 0: they remove the stored shape for type 100 and drop the highlight for other types.
 */
package ht.sview.measure;

import android.view.MotionEvent;

import ht.svbase.measure.Measure;
import ht.svbase.measure.MeasureProperty;
import ht.svbase.model.SGeoAttribute;
import ht.svbase.model.SShape;
import ht.svbase.natives.Natives;
import ht.svbase.natives.ShapeNatives;
import ht.svbase.util.Log;
import ht.svbase.util.UIHelper;
import ht.sview.frame.SViewFrame;

public class MeasurePorpertyCommand extends SMeasureCommand {
	
	public MeasurePorpertyCommand(SViewFrame sViewFrame) {
		super(sViewFrame);
		setCommandType(MeasureCommandType.MEASURE_PROPERTY);
	}
	
	@Override
	public void close() {
		super.close();
		clearTmpSource();
	}
	
	private void clearTmpSource() {
		Measure measure = getMeasure();
		// The step is reset first so that a later touch always begins at step 0.
		measureStep = 0;
		if(measure != null)
		{
			// For type 100 the stored id names a shape in the native view, so it is removed there,
			// and only when nativeIDValid accepts it. Other types only lose the preselect
			// highlight.
			if(measure.getMeasureType() == 100 && measure instanceof MeasureProperty)
			{
				MeasureProperty measureProperty = ((MeasureProperty)measure);
				int propertyShapeId = measureProperty.getPropertyShape();
				if(Natives.nativeIDValid(propertyShapeId))
					ShapeNatives.RemoveShape(propertyShapeId, getsView().getNativeViewID());
			}
			else
			{
				// This branch casts without checking, so the current measure is expected to be a
				// MeasureProperty.
				MeasureProperty measureProperty = (MeasureProperty)measure;
				int propertyShapeId = measureProperty.getPropertyShape();
				getsView().preSelect(propertyShapeId, false);
			}
		}
	}
	
	@Override
	public boolean onTouchHandle(Object sender, MotionEvent event) {
		// 1 means the touch was consumed by editing or dragging, 2 means it should be declined,
		// and any other value falls through to the measure flow.
		int processState = processEditAndDrag(sender, event);
		if(processState == 1) return true;
		else if(processState == 2) return false;
		
		Measure measure = getMeasure();
		if(measure == null ) return false;
		
		int mearureType = measure.getMeasureType();
		if(mearureType == 100) {
			coordPorperty(event);
			return true;
		} else if(mearureType == 101) {
			lengthPorperty(event);
			return true;
		} else if(mearureType == 103) {
			circlePorperty(event);
			return true;
		} else if(mearureType == 102) {
			arcPorperty(event);
			return true;
		} else if(mearureType == 104) {
			// not handled here
		} else if(mearureType == 105) {
			modelPorperty(event);
			return true;
		}
		// Unlisted types, including 104, return false so the touch is not consumed.
		return false;
	}
	
	private void coordPorperty(MotionEvent event) {
		// Like the other dispatchers, values of measureStep other than 0 or 1 make the touch a
		// no-op that still returns true.
		if(measureStep == 0) {
			coordPorpertyStep0(event);
		} else if(measureStep == 1) {
			coordPorpertyStep1(event);
		}
	}

	private void lengthPorperty(MotionEvent event) {
		if(measureStep == 0) {
			lengthPorpertyStep0(event);
		} else if(measureStep == 1) {
			lengthPorpertyStep1(event);
		}
	}
	
	private void circlePorperty(MotionEvent event) {
		if(measureStep == 0) {
			circlePorpertyStep0(event);
		} else if(measureStep == 1) {
			circlePorpertyStep1(event);
		}
	}
	
	private void arcPorperty(MotionEvent event) {
		if(measureStep == 0) {
			arcPorpertyStep0(event);
		} else if(measureStep == 1) {
			arcPorpertyStep1(event);
		}
	}

	
	private void modelPorperty(MotionEvent event) {
		if(measureStep == 0) {
			modelPorpertyStep0(event);
		} else if(measureStep == 1) {
			modelPorpertyStep1(event);
		}
	}
	
	//点属性
	private void coordPorpertyStep0(MotionEvent event) {
		MeasureProperty measure = (MeasureProperty)getMeasure();
		if(SShape.ShapeType.SHAPE_COORDINATE == SShape.ShapeType.SHAPE_COORDINATE ) {
			float x = event.getX();
			float y = event.getY();
			
	        // The result is -1 on a miss, which leaves measureStep at 0 so the next touch tries
	        // again.
	        int nativePntId = selectedPnt(x, y, isUseFeaturePnt());
	        Log.Err("点的属性");
	        if(nativePntId != -1){
	        	// Unlike edges and faces, a picked point is not highlighted with preSelect.
	        	UIHelper.mHandler.sendEmptyMessage(501);
				measure.setPropertyShape(nativePntId);
	        	measureStep++;
	        }
		}
	}
	
	private void coordPorpertyStep1(MotionEvent event) {
		MeasureProperty measure = (MeasureProperty)getMeasure();
		measure.setAnchorX(event.getX());
		measure.setAnchorY(event.getY());
		// On success the step is reset before close, and close resets it again while clearing the
		// temporary shape.
		if(measure.create()) {
			measureStep = 0;
			UIHelper.mHandler.sendEmptyMessage(500);
			saveMeasure(measure);
			close();
			executeNew();
		}else
		{
			// On failure measureStep stays 1, so the next touch retries with a new anchor.
			processError(measure);
		}
	}
	
	//线属性
	private void lengthPorpertyStep0(MotionEvent event) {
		MeasureProperty measure = (MeasureProperty)getMeasure();
		if(SShape.ShapeType.SHAPE_EDGE == SShape.ShapeType.SHAPE_EDGE ) {
			float x = event.getX();
			float y = event.getY();
			// Selection is limited to edges. A miss posts nothing and keeps the step at 0.
			int nativeEdgeId = ShapeNatives.selectShape(x, y, 
					SShape.ShapeType.SHAPE_EDGE.getValue(), 
					SGeoAttribute.GeoType.M3D_GEOATTR_TYPE_UNKNOWN.getValue(), getsView().getNativeViewID());
			Log.Err("线的属性");
			
	        if(nativeEdgeId != -1) {
	        	UIHelper.mHandler.sendEmptyMessage(501);
	        	getsView().preSelect(nativeEdgeId, true);
				measure.setPropertyShape(nativeEdgeId);
	        	measureStep++;
	        }
		}
	}
	
	private void lengthPorpertyStep1(MotionEvent event) {
		MeasureProperty measure = (MeasureProperty)getMeasure();
		measure.setAnchorX(event.getX());
		measure.setAnchorY(event.getY());
		if(measure.create()) {
	    	measureStep = 0;
	    	UIHelper.mHandler.sendEmptyMessage(500);
			saveMeasure(measure);
			close();
			executeNew();
		}else{
			processError(measure);
		}
	}
	
	//面属性
	private void circlePorpertyStep0(MotionEvent event) {
		MeasureProperty measure = (MeasureProperty)getMeasure();
		if(SShape.ShapeType.SHAPE_FACE == SShape.ShapeType.SHAPE_FACE ) {
			float x = event.getX();
			float y = event.getY();
			// Selection is limited to faces, with the same miss handling as the edge pick.
			int nativeEdgeId = ShapeNatives.selectShape(x, y, 
					SShape.ShapeType.SHAPE_FACE.getValue(), 
					SGeoAttribute.GeoType.M3D_GEOATTR_TYPE_UNKNOWN.getValue(), getsView().getNativeViewID());
			Log.Err("面的属性");
			
	        if(nativeEdgeId != -1) 
	        {
	        	UIHelper.mHandler.sendEmptyMessage(501);
	        	getsView().preSelect(nativeEdgeId, true);
				measure.setPropertyShape(nativeEdgeId);
	        	measureStep++;
	        }
		}
	}
	
	private void circlePorpertyStep1(MotionEvent event) {
		MeasureProperty measure = (MeasureProperty)getMeasure();
		measure.setAnchorX(event.getX());
		measure.setAnchorY(event.getY());
		if(measure.create()) {
			UIHelper.mHandler.sendEmptyMessage(500);
			measureStep = 0;
			saveMeasure(measure);
	    	close();
	    	executeNew();
		}else{
			processError(measure);
		}
	}
	
	//圆弧属性
	private void arcPorpertyStep0(MotionEvent event) {
		MeasureProperty measure = (MeasureProperty)getMeasure();
		if(SShape.ShapeType.SHAPE_FACE == SShape.ShapeType.SHAPE_FACE ) {
			float x = event.getX();
			float y = event.getY();
			// Selection uses the edge kind, the same as lengthPorpertyStep0.
			int nativeEdgeId = ShapeNatives.selectShape(x, y, 
					SShape.ShapeType.SHAPE_EDGE.getValue(), 
					SGeoAttribute.GeoType.M3D_GEOATTR_TYPE_UNKNOWN.getValue(), getsView().getNativeViewID());
			Log.Err("圆弧的属性");
			
	        if(nativeEdgeId != -1) 
	        {
	        	UIHelper.mHandler.sendEmptyMessage(501);
	        	getsView().preSelect(nativeEdgeId, true);
				measure.setPropertyShape(nativeEdgeId);
	        	measureStep++;
	        }
		}
	}
	
	private void arcPorpertyStep1(MotionEvent event) {
		MeasureProperty measure = (MeasureProperty)getMeasure();
		measure.setAnchorX(event.getX());
		measure.setAnchorY(event.getY());
		// There is no processError call here, so a failed create silently keeps measureStep at 1.
		if(measure.create()) {
			UIHelper.mHandler.sendEmptyMessage(500);
			measureStep = 0;
			saveMeasure(measure);
			close();
			executeNew();
		}
	}
	
	
	//模型属性
	private void modelPorpertyStep0(MotionEvent event) {
		MeasureProperty measure = (MeasureProperty)getMeasure();
		if(SShape.ShapeType.SHAPE_MODEL == SShape.ShapeType.SHAPE_MODEL ) {
			float x = event.getX();
			float y = event.getY();
			int nativeEdgeId = ShapeNatives.selectShape(x, y, 
					SShape.ShapeType.SHAPE_MODEL.getValue(), 
					SGeoAttribute.GeoType.M3D_GEOATTR_TYPE_UNKNOWN.getValue(), getsView().getNativeViewID());
			Log.Err("线的属性");
			
			// For models, 501 is posted before the hit test, so it is also sent on a miss.
			UIHelper.mHandler.sendEmptyMessage(501);
	        if(nativeEdgeId != -1) 
	        {
	        	getsView().preSelect(nativeEdgeId, true);
				measure.setPropertyShape(nativeEdgeId);
	        	measureStep++;
	        }else 
        	{
				// A miss stores -1 and still advances, so the second touch runs create with id -1,
				// and clearTmpSource later passes -1 to preSelect.
				measure.setPropertyShape(nativeEdgeId);
	        	measureStep++;
	        }
		}
	}
	
	private void modelPorpertyStep1(MotionEvent event) {
		MeasureProperty measure = (MeasureProperty)getMeasure();
		measure.setAnchorX(event.getX());
		measure.setAnchorY(event.getY());
		// A failed create leaves measureStep at 1 with no error handling, and the next touch
		// retries.
		if(measure.create()) {
			UIHelper.mHandler.sendEmptyMessage(500);
			measureStep = 0;
			saveMeasure(measure);
			close();
			executeNew();
		}
	}
	
}
