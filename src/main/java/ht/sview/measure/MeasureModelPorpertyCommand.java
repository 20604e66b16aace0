/*
 * Handles single-click touches for a type 105 property measure as a two-click flow tracked by the
 * inherited measureStep. The first click selects a model under the touch point, stores its native
 * id on the MeasureProperty and highlights it. The second click sets the anchor position, creates
 * and saves the measure, then closes and starts a fresh command. When the show style is 1, the
 * first click instead clears earlier state, and a successful create shows the parsed properties in
 * a shared dialog. That dialog is built lazily by getPropertyDialog and hidden again by close.
 */
package ht.sview.measure;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;

import ht.svbase.measure.Measure;
import ht.svbase.measure.MeasureProperty;
import ht.svbase.model.SGeoAttribute;
import ht.svbase.model.SShape;
import ht.svbase.natives.ShapeNatives;
import ht.svbase.util.Log;
import ht.svbase.util.UIHelper;
import ht.sview.dialog.ModelPropertyDialog;
import ht.sview.dialog.PropertyDialog;
import ht.sview.frame.R;
import ht.sview.frame.SViewFrame;

import java.util.ArrayList;
import java.util.List;

public class MeasureModelPorpertyCommand extends SMeasureCommand {
	
	/**
	 * Built lazily on first use by getPropertyDialog and then reused, so its shown state outlives
	 * each click.
	 */
	private ModelPropertyDialog propertyDialog = null;
	
	public MeasureModelPorpertyCommand(SViewFrame sViewFrame) {
		super(sViewFrame);
		setCommandType(MeasureCommandType.MEASURE_MODELPROPERTY);
	}
	
	@Override
	public void close() {
		super.close();
		clearTmpSource();
	}
	
	private void clearTmpSource() {
		Measure measure = getMeasure();
		// The step is reset before the null check, so the next click starts a new pick even when
		// no measure exists.
		measureStep = 0;
		if(measure != null)
		{
			MeasureProperty measureProperty = (MeasureProperty)measure;
			int propertyShapeId = measureProperty.getPropertyShape();
			// The stored id is passed as-is, including -1 when step 0 hit nothing.
			getsView().preSelect(propertyShapeId, false);
			
			// Clear the highlight and hide the property dialog
			ModelPropertyDialog propertyDialog = getPropertyDialog();
			if(propertyDialog.isShow()) propertyDialog.Hide();
		}
	}
	
	@Override
	public boolean onTouchHandle(Object sender, MotionEvent event) {
		// Any event that is not a single click returns false and is left to other handlers.
		if(isSingleClick(event) == false ) return false;
		
		Measure measure = getMeasure();
		if(measure == null ) return false;
		
		int mearureType = measure.getMeasureType();
		if(mearureType == 105) {
			modelPorperty(event);
			return true;
		}
		return false;
	}

	private void modelPorperty(MotionEvent event) {
		if(measureStep == 0) {
			modelPorpertyStep0(event);
		} else if(measureStep == 1) {
			modelPorpertyStep1(event);
		}
	}
	
	// Properties come as "key::value" pairs separated by ";;"
	private void showPropertiesDialog(Measure measure) {
		MeasureProperty measureProperty = (MeasureProperty)measure;
		String allPropertiesString = measureProperty.getMeasureProperties();
		
		List<PropertyDialog.Property> properties = new ArrayList<PropertyDialog.Property>();
		if(allPropertiesString != null ) {
			// Example: "Name::Part1;;Mass::2kg" gives two properties. An item with no "::" is
			// dropped, and so is "a::b::c", because it splits into three parts.
			String[] sourceStrArray = allPropertiesString.split(";;");
			for(int i=0 ; i<sourceStrArray.length ; i++) {
				String[] itemStrArrayStrings = sourceStrArray[i].split("::");
				if(itemStrArrayStrings.length == 2) {
			        properties.add(new PropertyDialog.Property(itemStrArrayStrings[0], itemStrArrayStrings[1]));
				}
			}
		}
		
		// The list is never null, so only the empty case returns here, leaving the dialog
		// untouched.
		if(properties == null || properties.size() <= 0) return;
		
		ModelPropertyDialog propertyDialog = getPropertyDialog();
		// While the dialog is already visible, the new properties are discarded and the old
		// contents stay.
		if(propertyDialog.isShow() == false) {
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
	
	private String getTitle(Measure measure) {
		String title = null;
		int mearureType = measure.getMeasureType();
		Context context = getsView().getContext();
		// Any other type leaves the title null.
		if(mearureType == 105) {
			title = context.getString(R.string.Measure_modelproperty);
		}
		return title;
	}
	
	
	// Step 0: pick a model and, in combined display mode, show its properties
	private void modelPorpertyStep0(MotionEvent event) {
		MeasureProperty measure = (MeasureProperty)getMeasure();
		if(SShape.ShapeType.SHAPE_MODEL == SShape.ShapeType.SHAPE_MODEL ) {
			// With show style 1, this clears the previous highlight and dialog before the new
			// pick.
			uiShowBegin(measure);
			float x = event.getX();
			float y = event.getY();
			int nativeEdgeId = ShapeNatives.selectShape(x, y, 
					SShape.ShapeType.SHAPE_MODEL.getValue(), 
					SGeoAttribute.GeoType.M3D_GEOATTR_TYPE_UNKNOWN.getValue(), getsView().getNativeViewID());
			// The id is stored even on a miss (-1), so create() and clearTmpSource later see that
			// value.
			measure.setPropertyShape(nativeEdgeId);
			Log.Err("moxing\u7684\u5c5e\u6027");
			
			// The step advances on a hit or a miss, so the next click goes to step 1; only a hit
			// is highlighted.
			if(nativeEdgeId != -1) 
	        {
				getsView().preSelect(nativeEdgeId, true);
	        	measureStep++;
	        }else {
            	measureStep++;
	        }
			// With show style 1 this may reset measureStep to 0 at once, keeping every click in
			// step 0.
			uiShowEnd(measure);
		}
	}
	
	private void modelPorpertyStep1(MotionEvent event) {
		MeasureProperty measure = (MeasureProperty)getMeasure();
		measure.setAnchorX(event.getX());
		measure.setAnchorY(event.getY());
		// If create fails, measureStep stays 1 and the next click retries with a new anchor.
		if(measure.create()) {
			UIHelper.mHandler.sendEmptyMessage(500);
			measureStep = 0;
			saveMeasure(measure);
			// close resets the step, removes the highlight and hides the dialog before executeNew
			// starts the next command.
			close();
			executeNew();
		}
	}
	
	private void uiShowBegin(MeasureProperty measure) {
		if(measure.getShowStyle() == 1) {
			clearTmpSource();
		}
	}
	
	private void uiShowEnd(MeasureProperty measure) {
		if(measure.getShowStyle() == 1) {
			if(measure.create()) {
				// Type 105 shows the dialog even when no model was hit. Other types require a
				// stored id other than -1.
				if(measure.getMeasureType() == 105 ) {
					measureStep = 0;
					UIHelper.mHandler.sendEmptyMessage(500);
			        showPropertiesDialog(measure);
				}else
				{
					if(((MeasureProperty)measure).getPropertyShape() != -1 ){
						measureStep = 0;
						UIHelper.mHandler.sendEmptyMessage(500);
				        showPropertiesDialog(measure);
				        }
				}
			}else {
				// A failed create drops the highlight and any visible dialog and resets the step.
				clearTmpSource();
			}
		}
	}

	public ModelPropertyDialog getPropertyDialog() {
		if(propertyDialog == null) propertyDialog = new ModelPropertyDialog(getsView(), getsView(), getsViewFrame());
		// The location is reapplied on every call, pinning the dialog top-left and shifted down by
		// the frame's top.
		propertyDialog.setLocation(null, Gravity.TOP | Gravity.LEFT, 0, getsViewFrame().getTop(), true);
		return propertyDialog;
	}


	public void setPropertyDialog(ModelPropertyDialog propertyDialog) {
		this.propertyDialog = propertyDialog;
	}
	
}
