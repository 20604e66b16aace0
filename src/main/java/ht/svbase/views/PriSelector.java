/*
 * Tracks the one shape that is pre-selected under the pointer for an SView, and keeps the model
 * view's shape-type and geometry-type filters in step with each request.
 */
package ht.svbase.views;

import ht.svbase.model.SGeoAttribute;
import ht.svbase.model.SShape;

/**
 * Primary 选择器
 * 包含一系列快速选择模型图元的方法
 *
 */
public class PriSelector {
    private SView sView = null;
    private int currentSelectShapeID = -1;
    private SGeoAttribute.GeoType priSelGeoType = SGeoAttribute.GeoType.M3D_GEOATTR_TYPE_UNKNOWN;
    private SShape.ShapeType priSelType = SShape.ShapeType.SHAPE_MODEL;

    PriSelector(SView sView) {
        super();
        this.sView = sView;
    }

    public int getCurrentSelectShapeID() {
        return currentSelectShapeID;
    }

    public SShape.ShapeType getPriSelType() {
        return priSelType;
    }

    public SView getsView() {
        return sView;
    }

    /**
     * Shape type is pushed before geometry type because setSelShapeType resets the latter. For
     * example, with current 5 and a hit on 9, shape 5 is unselected, 9 is selected and 9 is
     * returned; an equal hit changes nothing.
     */
    public int priSelectShape(float x, float y, SShape.ShapeType selectShapeType, SGeoAttribute.GeoType geoType) {
        if (priSelType != selectShapeType || priSelGeoType != geoType) {
            priSelType = selectShapeType;
            priSelGeoType = geoType;
            sView.getModelView().setSelShapeType(priSelType);
            sView.getModelView().setSelGeoType(priSelGeoType);
        }

        int selShapeID = sView.getShape(x, y);
        if (currentSelectShapeID != selShapeID) {
            sView.getModelView().unSelectShape(currentSelectShapeID);
            sView.getModelView().selectShape(selShapeID);
            currentSelectShapeID = selShapeID;
        }
        return currentSelectShapeID;
    }

    public void setCurrentSelectShapeID(int currentSelectShapeID) {
        this.currentSelectShapeID = currentSelectShapeID;
    }

    public void setPriSelType(SShape.ShapeType priSelType) {
        this.priSelType = priSelType;
    }

    public void setsView(SView sView) {
        this.sView = sView;
    }

}
