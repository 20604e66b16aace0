/*
 * Measurement shapes that carry a type code, a random GUID, a creation date, an author and a
 * screen anchor for one view. Subclasses override create and delete so the native side is called
 * first, and then call these base versions. The base create registers the shape with the view's
 * native object manager under its ID. The base delete unregisters it from that manager and from
 * the selector, then sets the ID to -1. Every method that reads getsView() expects the measure to
 * be attached to a view.
 */
package ht.svbase.measure;

import ht.svbase.model.SShape;
import ht.svbase.model.SShapeSet;
import ht.svbase.model2d.Vector2;
import ht.svbase.natives.Natives;
import ht.svbase.natives.ShapeNatives;
import ht.svbase.views.SView;

import java.util.Date;
import java.util.UUID;

public class Measure extends SShapeSet {

    /**
     * Type codes fall into ranges: distance measures 1 to 8, angle measures 50 to 52, single-shape
     * measures 100 to 105 and notes 150 to 153.
     */
    public static final int MEASURE_TYPE_BASE = 0;
    public static final int MEASURE_TYPE_PNT_COORD = 100;
    public static final int MEASURE_TYPE_LENGTH = 101;
    public static final int MEASURE_TYPE_ARC = 102;
    public static final int MEASURE_TYPE_CIRCLE = 103;
    public static final int MEASURE_TYPE_HOLE = 104;
    public static final int MEASURE_TYPE_MODEL = 105;
    public static final int MEASURE_TYPE_PNT_PNT_DISTANCE = 1;
    public static final int MEASURE_TYPE_PNT_LINE_DISTANCE = 2;
    public static final int MEASURE_TYPE_PNT_FACE_DISTANCE = 3;
    public static final int MEASURE_TYPE_LINE_LINE_DISTANCE = 4;
    public static final int MEASURE_TYPE_LINE_FACE_DISTANCE = 5;
    public static final int MEASURE_TYPE_FACE_FACE_DISTANCE = 6;
    public static final int MEASURE_TYPE_POINT_MULTIPOINT_DISTANCE = 7;
    public static final int MEASURE_TYPE_SUM_DISTANCE = 8;
    public static int MEASURE_TYPE_LINE_LINE_ANGLE = 50;
    public static int MEASURE_TYPE_FACE_FACE_ANGLE = 51;
    public static int MEASURE_TYPE_LINE_FACE_ANGLE = 52;
    /**
     * Role codes for picked shapes: the first shape of a pair is 1 to 3, the second is 4 to 6, and
     * a single shape is 7 to 12.
     */
    public static final int MEASURE_FRIST_SHAPE_PNT = 1;
    public static final int MEASURE_FRIST_SHAPE_LINE = 2;
    public static final int MEASURE_FRIST_SHAPE_FACE = 3;
    public static final int MEASURE_SECOND_SHAPE_PNT = 4;
    public static final int MEASURE_SECOND_SHAPE_LINE = 5;
    public static final int MEASURE_SECOND_SHAPE_FACE = 6;
    public static final int MEASURE_SHAPE_PNT = 7;
    public static final int MEASURE_SHAPE_LINE = 8;
    public static final int MEASURE_SHAPE_FACE = 9;
    public static final int MEASURE_SHAPE_ARC = 10;
    public static final int MEASURE_SHAPE_HOLE = 11;
    public static final int MEASURE_SHAPE_MODEL = 12;
    public static final int MEASURE_TEXT_NOTE = 150;
    public static final int MEASURE_VOICE_NOTE = 151;
    public static final int MEASURE_CT_TEXT_NOTE = 152;
    public static final int MEASURE_SEQUENCE_NUMBER_NOTE = 153;

    public static final int MEASURE_TIPS_CANCLE = 500;

    public static final int MEASURE_SHOW_RESULT = 501;
    public static final int WALKTHROUGH_TIPS = 32;

    private int measureType;

    /**
     * Kept apart from getID(); create, delete and clear in this class use getID(), not this field.
     */
    private int nativeShapeId = -1;

    private String guid = null;

    private Date createDate = null;

    private String author = "";

    /**
     * Subclasses pass these coordinates unchanged to the native create calls.
     */
    private float anchorX, anchorY;

    /**
     * init runs from this constructor, so a subclass override runs before that subclass's own
     * field initializers; the overrides shown only call super.init and setType.
     */
    public Measure() {
        super();
        init();

    }

    /**
     * Every new measure gets the current time and a fresh random UUID string as its GUID.
     * Subclasses call this first and then replace the base shape type with their own.
     */
    protected void init() {
        setCreateDate(new Date());
        setGUID(UUID.randomUUID().toString());
        setType(SShape.ShapeType.SHAPE_MEASURE_BASE);
    }

    public int getMeasureType() {
        return measureType;
    }

    public void setMeasureType(int measureType) {
        this.measureType = measureType;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public void setAnchorX(float anchorX) {
        this.anchorX = anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public void setAnchorY(float anchorY) {
        this.anchorY = anchorY;
    }

    /**
     * Registers only when a view is attached and the ID is valid; subclasses assign the native ID
     * before calling this. The result is true in every case, so callers must use the subclass
     * result to learn whether creation succeeded.
     */
    public boolean create() {
        SView sView = getsView();
        if (sView != null && Natives.nativeIDValid(this.getID())) {
            sView.getModelView().getNativeObjectManager()
                    .addShape(this.getID(), this);
        }
        return true;
    }

    /**
     * Removes the ID entry from the native object manager and this shape from the selector, then
     * resets the ID to -1. If there is no view or the ID is invalid, nothing changes, and the
     * result is still true.
     */
    public boolean delete() {
        SView sView = getsView();
        if (sView != null && Natives.nativeIDValid(this.getID())) {
            sView.getModelView().getNativeObjectManager()
                    .removeShape(this.getID());
            sView.getSelector().removeShape(this);
            setID(-1);
        }
        return true;
    }

    /**
     * Removes only the native shape and only when the ID is positive; the object manager, the
     * selector and the ID itself are left unchanged.
     */
    public void clear() {
        int nativeShapeId = getID();
        if (nativeShapeId > 0 && getsView() != null) {

            ShapeNatives.RemoveShape(nativeShapeId, getsView().getNativeViewID());
        }
    }

    public int getNativeShapeId() {
        return nativeShapeId;
    }

    public void setNativeShapeId(int nativeShapeId) {
        this.nativeShapeId = nativeShapeId;
    }

    public String getGUID() {
        return guid;
    }

    public void setGUID(String guid) {
        this.guid = guid;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Does nothing here; it is a hook for subclasses that hold editable text.
     */
    public void editText(String text) {
    }

    /**
     * Passes the screen point together with this shape's ID and the native view ID; with no
     * attached view, getsView() returns null and the call throws.
     */
    public void updateImagePos(Vector2 screenPnt) {
        ShapeNatives.updateMeasureImagePos(screenPnt, getID(), getsView().getNativeViewID());
    }
}
