/*
 * Measures a property of one native shape, in one of two display modes. With GL_SHOW the native
 * side builds a measure drawn in the view, and its ID is adopted and registered. With UI_SHOW the
 * native side returns the property as a string, which is stored for the UI, and no native ID is
 * assigned. delete removes a native shape only when one was created.
 */
package ht.svbase.measure;

import ht.svbase.model.SShape;
import ht.svbase.natives.MeasureNatives;
import ht.svbase.natives.Natives;
import ht.svbase.natives.ShapeNatives;

public class MeasureProperty extends Measure {

    /**
     * Display modes for create; new instances default to UI_SHOW.
     */
    public static final int GL_SHOW = 0;
    public static final int UI_SHOW = 1;
    private int showType = UI_SHOW;
    private String measureProperties = null;
    private int propertyShape = -1;

    @Override
    protected void init() {
        super.init();
        setType(SShape.ShapeType.SHAPE_MEASURE_PROPERTY);
    }

    public int getPropertyShape() {
        return propertyShape;
    }

    public void setPropertyShape(int propertyShape) {
        this.propertyShape = propertyShape;
    }

    /**
     * The mode is read at call time. A showType that is neither 0 nor 1 runs neither branch and
     * returns false.
     */
    public boolean create() {
        boolean createState = false;
        int nativeMeaureType = getMeasureType();
        int propertyShape = getPropertyShape();
        float anchorX = getAnchorX();
        float anchorY = getAnchorY();
        int nativeViewID = getsView().getNativeViewID();
        if (getShowStyle() == GL_SHOW) {
            int nativeMeasureId = MeasureNatives.createPropertyMeasure(propertyShape,
                    nativeMeaureType,
                    anchorX,
                    anchorY,
                    nativeViewID);
            if (Natives.nativeIDValid(nativeMeasureId)) {
                setID(nativeMeasureId);
                createState = true;
            }
        } else if (getShowStyle() == UI_SHOW) {
            // The UI path reports success without checking the returned string, so
            // measureProperties may still be null afterwards.
            measureProperties = MeasureNatives.getMeasureProperty(propertyShape,
                    nativeMeaureType,
                    nativeViewID);
            createState = true;
        }
        super.create();
        return createState;
    }

    /**
     * Returns false when no native shape was removed, for example after a UI_SHOW create, which
     * never assigns an ID.
     */
    public boolean delete() {
        boolean ret = false;
        if (Natives.nativeIDValid(this.getID())) {
            int nativeID = getID();
            int nativeViewID = getsView().getNativeViewID();
            ShapeNatives.RemoveShape(nativeID, nativeViewID);
            ret = true;
        }
        super.delete();
        return ret;
    }

    public int getShowStyle() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }


    public String getMeasureProperties() {
        return measureProperties;
    }

    public void setMeasureProperties(String measureProperties) {
        this.measureProperties = measureProperties;
    }
}
