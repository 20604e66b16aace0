/*
 * Creates a distance measurement between two picked native shapes, identified by their IDs. The
 * measure type picks the native builder. Face-to-face distance also sends two anchor shape IDs,
 * and every other type sends only the pair. On success the native ID is adopted and then
 * registered by the base class; delete undoes both steps.
 */
package ht.svbase.measure;

import ht.svbase.model.SShape;
import ht.svbase.natives.MeasureNatives;
import ht.svbase.natives.Natives;
import ht.svbase.natives.ShapeNatives;
import ht.svbase.views.Vector3;

public class MeasureDistance extends Measure {

    private SShape.ShapeType firstShapeType;
    private SShape.ShapeType secondShapeType;
    /**
     * These are read only when the measure type is face-to-face distance (6); they become the
     * third and fourth IDs sent to the native call.
     */
    private int fristAnChorShape = -1;
    private int secondAnChorShape = -1;
    /**
     * Native IDs of the measured shapes; -1 until a caller sets them.
     */
    private int firstShape = -1;
    private int secondShape = -1;
    /**
     * Points and shape types are held for callers through the accessors; create sends only shape
     * IDs to the native side.
     */
    private Vector3 firstPnt = null;
    private Vector3 secondPnt = null;

    public int getFristAnChorShape() {
        return fristAnChorShape;
    }

    public void setFristAnChorShape(int fristAnChorShape) {
        this.fristAnChorShape = fristAnChorShape;
    }

    public int getSecondAnChorShape() {
        return secondAnChorShape;
    }

    public void setSecondAnChorShape(int secondAnChorShape) {
        this.secondAnChorShape = secondAnChorShape;
    }

    @Override
    protected void init() {
        super.init();
        setType(SShape.ShapeType.SHAPE_MEASURE_DISTANCE);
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

    public Vector3 getFirstPnt() {
        return firstPnt;
    }

    public void setFirstPnt(Vector3 firstPnt) {
        this.firstPnt = firstPnt;
    }

    public Vector3 getSecondPnt() {
        return secondPnt;
    }

    public void setSecondPnt(Vector3 secondPnt) {
        this.secondPnt = secondPnt;
    }

    public SShape.ShapeType getFirstShapeType() {
        return firstShapeType;
    }

    public void setFirstShapeType(SShape.ShapeType firstShapeType) {
        this.firstShapeType = firstShapeType;
    }

    public SShape.ShapeType getSecondShapeType() {
        return secondShapeType;
    }

    public void setSecondShapeType(SShape.ShapeType secondShapeType) {
        this.secondShapeType = secondShapeType;
    }

    /**
     * Example: type 6 goes to createFaceDistanceMeasure with four shape IDs, and type 1 (point to
     * point) goes to createDistanceMeasure with two. Unlike angle creation, a failed native call
     * shows no message and only returns false.
     */
    public boolean create() {
        boolean createState = false;
        int nativeMeaureType = getMeasureType();
        int firstShapeId = getFirstShape();
        int secondShapeId = getSecondShape();
        float anchorX = getAnchorX();
        float anchorY = getAnchorY();
        int nativeViewID = getsView().getNativeViewID();
        int nativeMeasureId;
        // Face-to-face is the only type with a separate native entry point; every other distance
        // code, angle and property codes included, falls through to the two-shape call.
        if (nativeMeaureType == Measure.MEASURE_TYPE_FACE_FACE_DISTANCE) {
            int fShapeId = firstShapeId;
            int sShapeId = secondShapeId;
            int thirdShapeId = getFristAnChorShape();
            int forthShapeId = getSecondAnChorShape();
            nativeMeasureId = MeasureNatives.createFaceDistanceMeasure(fShapeId, sShapeId, thirdShapeId, forthShapeId,
                    nativeMeaureType, anchorX, anchorY, nativeViewID);
        } else {
            nativeMeasureId = MeasureNatives.createDistanceMeasure(firstShapeId, secondShapeId,
                    nativeMeaureType, anchorX, anchorY, nativeViewID);
        }
        // setID runs only on success, so a failed call keeps the previous ID and the base create
        // skips registration.
        if (Natives.nativeIDValid(nativeMeasureId)) {
            setID(nativeMeasureId);
            createState = true;
        }
        super.create();
        return createState;

    }

    /**
     * The native shape is removed before the base delete resets the ID to -1, because that removal
     * needs the current ID.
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
}
