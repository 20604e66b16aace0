/*
 * Android view that passes touch input, selection, measurement and display settings to a native 3D
 * engine, with each call tagged by the nativeViewID read from the owning SView. onTouchEvent is
 * the hub. It offers each event first to the current command, then to selectFitCenter in gesture
 * mode 7, then to the gesture detector. Finally it runs its own state machine on touchMode, which
 * ACTION_DOWN sets, ACTION_MOVE acts on and the up events reset. A lazily built
 * NativeShapesManager holds Java wrappers for native shapes, so ids from native picking become
 * SShape objects for the selector. While macro recording is on, selection, camera and transform
 * changes are recorded too.
 */
package ht.svbase.views;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import ht.svbase.command.SCommand;
import ht.svbase.macro.Macro;
import ht.svbase.macro.MacroFactory;
import ht.svbase.model.SColor;
import ht.svbase.model.SMeasureDiameterNote;
import ht.svbase.model.SMeasureLengthNote;
import ht.svbase.model.SMeasureRadiusNote;
import ht.svbase.model.SModel;
import ht.svbase.model.SModelView;
import ht.svbase.model.SNote;
import ht.svbase.model.SPoint;
import ht.svbase.model.SShape;
import ht.svbase.natives.MeasureNatives;
import ht.svbase.natives.SelectNatives;
import ht.svbase.natives.ShapeNatives;
import ht.svbase.natives.ViewNatives;
import ht.svbase.util.ResUtil;

import java.util.ArrayList;

public class S3DNativeView extends IModelView {
    /**
     * Listeners told when a drag of a selected shape ends; addTouchCallback refuses duplicates by
     * equals, so each listener is called at most once per event.
     */
    ArrayList<S3DNativeView_onTouchEventCallback> touchCallbackList = new ArrayList<S3DNativeView_onTouchEventCallback>();

    public interface S3DNativeView_onTouchEventCallback {

        public void onTouchMove();
        /**
         * Receives the id of the first selected shape and the last drag position, which is not
         * necessarily the lift-off point.
         */
        public void onTouchFinish(int handleId, float x, float y);
    }
    protected S3DNativeViewRenderer sRenderer;

    protected SScene scene;

    /**
     * States for touchMode: ACTION_DOWN picks one from the gesture mode, ACTION_MOVE dispatches on
     * it, and both kinds of up event reset it to TOUCH_NORMAL.
     */
    private static final int TOUCH_NORMAL = 0;
    private static final int TOUCH_ROTATE = 1;
    private static final int TOUCH_MOVE = 2;
    private static final int TOUCH_ZOOM = 3;
    private static final int TOUCH_DRAG = 4;
    private static final int TOUCH_SELECT = 5;

    private static final int DOUBLE_CLICK_TIME = 350;
    /**
     * Counts processed ACTION_MOVE events. Because the check uses post-increment, a camera macro
     * is recorded on every 22nd move (count 21 > 20), and then the counter restarts at 0.
     */
    private int count = 0;
    /**
     * Same throttle as count, but it records transform macros during a drag.
     */
    private int recordTransformCount=0;
    /**
     * Stays true from a single-finger down until the finger moves at least 5 pixels, a second
     * pointer lands, gesture mode 6 is consumed or the touch ends. The up event selects a shape
     * only while it is true.
     */
    private boolean clickflag = false;
    private GestureDetector gestureDetector = null;
    private PointF pinchStartPoint = new PointF();
    /**
     * Reference position for the 5-pixel move threshold and for drag steps. It is set on down, set
     * to the pinch centre on a new pointer, and updated after each move only in drag mode.
     */
    private float previousX, previousY;// 触碰点
    /**
     * Where the single finger went down; compared with the up position to tell a real drag from a
     * tap.
     */
    private float downX,downY;// 触碰点
    private SelectFitCenter selectFitCenter = null;
    private SViewGestureListener sViewGestureListener = null;
    private int touchMode = TOUCH_NORMAL;

    private boolean waitDouble = true;

    private NativeShapesManager nativeShapesManager = null;

    /**
     * Shared pointer buffer for the native touch calls, with x and y interleaved per pointer. The
     * count argument tells the native side how many pairs are valid, and up events reuse whatever
     * the last down or move left here.
     */
    float[] points = new float[10];

    public S3DNativeView(SView sview, boolean translucent, int depth,
                         int stencil) {
        super(sview);
        init(translucent, depth, stencil);
    }

    /**
     * Defaults to translucent with depth 24 and stencil 0.
     */
    public S3DNativeView(SView sview) {
        super(sview);
        init(true, 24, 0);
    }

    @Override
    public int addHandle(SPoint pnt, SShape.ShapeType type) {
        return ViewNatives.addHandler(pnt.X(), pnt.Y(), pnt.Z(), type, nativeViewID);
    }

    public void addTouchCallback(S3DNativeView_onTouchEventCallback callback) {
        if (!touchCallbackList.contains(callback))
            touchCallbackList.add(callback);
    }

    public void removeTouchCallback(S3DNativeView_onTouchEventCallback callback) {
        if (touchCallbackList.contains(callback))
            touchCallbackList.remove(callback);
    }

    @Override
    public int addNote(SNote note, SShape.ShapeType type) {
        return ViewNatives.addNote(note, type, nativeViewID);
    }

    /**
     * The Java renderer's flag gates native rendering in onDrawFrame; the native view is told
     * separately.
     */
    @Override
    public void allowRedraw(boolean allowed) {
        if (sRenderer != null)
            sRenderer.allowRedraw(allowed);
        ViewNatives.allowRedraw(allowed, nativeViewID);
    }

    @Override
    public boolean aviPlay() {
        return false;
    }

    @Override
    public void aviStop() {

    }

    @Override
    public void clearClipPlane() {
        ViewNatives.clearClipPlane(nativeViewID);

    }

    @Override
    public void clearExplosive() {
        ViewNatives.clearExplosive(sview.getNativeViewID());

    }

    /**
     * Called on every up event; it selects only when the gesture stayed a tap and the parameters
     * allow selection.
     */
    public void clickHandle(float x, float y) {
        SViewParameters parameters = sview.getParameters();
        if (clickflag && parameters.isAllowSelect())
            selectShape(x, y);
    }

    /**
     * After the base close, detaches the model from the renderer and drops all Java wrappers of
     * native shapes.
     */
    @Override
    public void close() {
        super.close();
        sRenderer.setModel(null);
        getNativeObjectManager().clear();
    }

    @Override
    public SMeasureDiameterNote createMeasureDiameterNote(int shapeID, float x,
                                                          float y) {
        // The native side creates the note and returns its id. The Java note takes that id and is
        // registered in the shape manager, so picking, select(int) and removeShape can resolve it.
        // The other two create methods follow the same steps.
        int nativeNoteID = MeasureNatives.createDiameterMeasureNote(shapeID, x, y,
                nativeViewID);
        SMeasureDiameterNote diameterNote = new SMeasureDiameterNote();
        diameterNote.setID(nativeNoteID);
        getNativeObjectManager().addShape(nativeNoteID, diameterNote);
        return diameterNote;
    }

    @Override
    public SMeasureLengthNote createMeasureLineLengthNote(int shapeID, float x,
                                                          float y) {
        int nativeNoteID = MeasureNatives.createLineLenghtMeasureNote(shapeID, x, y,
                nativeViewID);
        SMeasureLengthNote lengthNote = new SMeasureLengthNote();
        lengthNote.setID(nativeNoteID);
        getNativeObjectManager().addShape(nativeNoteID, lengthNote);
        return lengthNote;
    }

    @Override
    public SMeasureRadiusNote createMeasureRadiusNote(int shapeID, float x,
                                                      float y) {
        int nativeNoteID = MeasureNatives.createRadiusMeasureNote(shapeID, x, y,
                nativeViewID);
        SMeasureRadiusNote radiusNote = new SMeasureRadiusNote();
        radiusNote.setID(nativeNoteID);
        getNativeObjectManager().addShape(nativeNoteID, radiusNote);
        return radiusNote;
    }

    public void doubleClickHandle(float x, float y) {
        // a selected model drops its move matrix, otherwise the view is fitted
        Selector selector = getSView().getSelector();
        if (!selector.isEmpty()) {
            if (selector.getShape() instanceof SModel) {
                SModel curModel = (SModel) selector.getShape();
                if (curModel != null) {
                    curModel.MoveModelMatrix = null;
                }
            }
        } else {
            fitWindow();
        }
        refresh();
    }

    /**
     * Receives the previous and current touch positions; onTouchEvent advances the previous
     * position after each call, so each call covers one step.
     */
    public void dragModel(float startx, float starty, float x, float y) {
        ViewNatives.dragModel(startx, starty, x, y, nativeViewID);
    }

    @Override
    public void ExecuteTest() {

    }

    @Override
    public void fitWindow() {

    }

    @Override
    public void getModelPlcMtx(String plcIdPath, float[] fMtxAA) {
    }

    @Override
    public SScene getScene() {
        return scene;
    }

    @Override
    public SPoint getSelectPoint(float x, float y) {
        // Unprojects the screen point through the native view, and the returned float array is
        // wrapped as an SPoint.
        float[] croodXYZ = ViewNatives.getSelectedPoint(x, y, nativeViewID);
        SPoint ret = new SPoint(croodXYZ);
        return ret;
    }

    @Override
    public int getShape(float x, float y) {
        // Picks the shape under a screen point, filtered by the current shape and geometry select
        // types; selectShape treats -1 as a miss.
        return ViewNatives.SelectShape(x, y, selShapeType.getValue(), selGeoType.getValue(), nativeViewID);
    }

    @Override
    public SColor getShapeColor(int shapeId, SShape.ShapeType shapeType) {

        // Zero-initialised four-element buffer that the native call fills before it becomes the
        // SColor.
        float[] outColor = new float[] { 0, 0, 0, 0 };

        ViewNatives.getColor(shapeId, shapeType, outColor, nativeViewID);

        SColor color = new SColor(outColor);

        return color;
    }

    @Override
    public Bitmap getSnapshotImage() {
        return sRenderer.getSnapshotImage();
    }

    @Override
    public void setOrthographic(boolean orthogaphic){
        ViewNatives.setOrthographic(orthogaphic,nativeViewID);
    }

    @Override
    public boolean getOrthographic(){
        return ViewNatives.getOrthographic(nativeViewID);
    }

    @Override
    public void setWalkThrough(int enable) {
        ViewNatives.setWalkThrough(enable,nativeViewID);
    }

    @Override
    public int getWalkThrough() {
        return ViewNatives.getWalkThrough(nativeViewID);
    }

    @Override
    public boolean isModelDataChanged() {
        return false;
    }

    @Override
    public boolean isSceneDataChanged() {
        return false;
    }

    @Override
    public boolean isShowPMI() {
        return true;
    }

    public int getTouchMode() {
        return touchMode;
    }

    public boolean onCommandTouchHandle(Object sender, MotionEvent event) {
        SCommand cmd = getSView().getCommandManager().getCurCommand();
        // Gives the current command, if any, the first chance at the event; true means the event
        // is consumed and onTouchEvent stops.
        return (cmd != null) ? cmd.onTouchHandle(sender, event) : false;
    }

    @Override
    public void onDestroy() {
        ViewNatives.viewDestory(nativeViewID);
        // From here on, later native calls from this view pass -1 instead of the destroyed view's
        // id.
        setNativeViewID(-1);
    }

    @Override
    public void onPause() {
        ViewNatives.viewPause(nativeViewID);

    }

    @Override
    public void onResume() {
        ViewNatives.viewResume(nativeViewID);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // An active command takes precedence over every built-in gesture.
        if (onCommandTouchHandle(this, event))
            return true;
        SViewParameters parameters = sview.getParameters();
        // Gesture mode 7 hands events to selectFitCenter first, and they fall through only when it
        // returns false.
        if (parameters.getGestureMode() == 7) {
            if (selectFitCenter.OnTouchHandle(event))
                return true;
        }

        // Every event that gets this far reaches the gesture detector, whatever the touch mode, so
        // its callbacks run alongside the state machine below.
        gestureDetector.onTouchEvent(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                // With auto rotation centre on, the touch point becomes the rotation centre; the
                // gesture-mode switch below still sets the final touchMode.
                if (event.getPointerCount() == 1 && isAutoSeletRotateCenter()) {
                    ViewNatives.SetRotationCenter(event.getX(), event.getY(), nativeViewID);
                    touchMode = TOUCH_ROTATE;
                }

                if (event.getPointerCount() == 1) {
                    clickflag = true;

                    switch (parameters.getGestureMode()) {
                        // Mode 1 drags when something is selected and rotates otherwise.
                        case 1:
                        {
                            if (getSelector().getShapes().size() > 0) {
                                touchMode = TOUCH_DRAG;
                            } else
                                touchMode = TOUCH_ROTATE;
                            break;
                        }
                        case 4:
                            touchMode = TOUCH_MOVE;
                            break;
                        // Mode 5 zooms with one finger about the touch point, which becomes the
                        // rotation centre.
                        case 5: {
                            ViewNatives.SetRotationCenter(event.getX(), event.getY(), nativeViewID);
                            touchMode = TOUCH_ZOOM;
                            break;
                        }
                        case 6:
                            // one-shot mode: fall back to the default gesture mode
                            touchMode = TOUCH_ROTATE;
                            parameters.setGestureMode(0);
                            clickflag = false;
                            break;
                        default:
                            touchMode = TOUCH_ROTATE;
                            break;
                    }
                    previousX = event.getX();// 记录触控笔位置
                    previousY = event.getY();// 记录触控笔位置

                    downX=event.getX();
                    downY=event.getY();
                    // The native side is told about the first pointer only.
                    points[0] = event.getX(0);
                    points[1] = event.getY(0);
                    ViewNatives.TouchDown(points, 1, nativeViewID);

                }

                break;
            case MotionEvent.ACTION_POINTER_DOWN:

                {
                    // A second pointer turns the gesture into a two-finger zoom, and a third
                    // switches to drag only when getEnterExamPractice() is 2. Either way the
                    // reference point becomes the centre of the first two pointers, so (100,200)
                    // and (300,400) give (200,300), and the tap is cancelled.
                    if (event.getPointerCount() > 1) {

                        if (event.getPointerCount() == 2) {
                            touchMode = TOUCH_ZOOM;
                            points[0] = event.getX(0);
                            points[1] = event.getY(0);
                            points[2] = event.getX(1);
                            points[3] = event.getY(1);
                            ViewNatives.TouchDown(points, 2, nativeViewID);
                        } else if (event.getPointerCount() == 3 && parameters.getEnterExamPractice() == 2) {
                            touchMode = TOUCH_DRAG;
                        }
                        pinchStartPoint = getPinchCenterPoint(event);
                        previousX = pinchStartPoint.x;
                        previousY = pinchStartPoint.y;
                        clickflag = false;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Runs for every pointer lift, but selects only if the touch stayed a tap.
                clickHandle(event.getX(), event.getY());
                if (touchMode == TOUCH_DRAG) {
                    // 在于模型相交的时候，模型有transform改变，需要记录下来
                    recordTransformModel();
                    // Listeners fire only when one pointer lifts, a shape is selected and the
                    // finger ended away from where it went down, so a tap on a selected shape
                    // reports no drag.
                    if (event.getPointerCount() == 1) {
                        if (getSelector().getShapes().size() > 0) {
                            float x=event.getX();
                            float y=event.getY();
                            if(downX!=x||downY!=y) {
                                int modelId = getSelector().getShape().getID();
                                if (touchCallbackList.size() > 0) {
                                    for (S3DNativeView_onTouchEventCallback callback : touchCallbackList) {
                                        callback.onTouchFinish(modelId, previousX, previousY);
                                    }
                                }
                            }
                        }
                    }
                }
                touchMode = TOUCH_NORMAL;
                // Records the camera after each gesture with a non-null description, unlike the
                // throttled records during moves, which pass null.
                recordCamera("");
                // ACTION_UP has one pointer, and ACTION_POINTER_UP from a pinch has two; other
                // counts send no TouchUp. The coordinates sent are those last stored in points,
                // not the lift-off point.
                if (event.getPointerCount() == 1) {
                    ViewNatives.TouchUp(points, 1, nativeViewID);
                } else if (event.getPointerCount() == 2) {
                    ViewNatives.TouchUp(points, 2, nativeViewID);
                }
                clickflag = false;
                break;

            case MotionEvent.ACTION_MOVE:

                // Moves of under 5 pixels on both axes from previousX/previousY are ignored and
                // keep the tap alive: from (100,100), (103,104) is skipped and (106,100) is
                // processed. Outside drag mode previousX/Y stay at the down point, so once the
                // finger leaves that box every later move passes.
                if (Math.abs(event.getX() - previousX) < 5
                        && Math.abs(event.getY() - previousY) < 5)
                    break;
                clickflag = false;
                points[0] = event.getX(0);
                points[1] = event.getY(0);
                // Rotate and move send one pointer, and zoom sends one or two depending on how
                // many are down. TOUCH_DRAG is handled below instead.
                switch (touchMode) {

                    case TOUCH_ROTATE:
                        ViewNatives.TouchMove(touchMode, points, 1, nativeViewID);
                        break;
                    case TOUCH_MOVE:
                        ViewNatives.TouchMove(touchMode, points, 1, nativeViewID);
                        break;
                    case TOUCH_ZOOM:
                        if (event.getPointerCount() == 1) {
                            ViewNatives.TouchMove(touchMode, points, 1, nativeViewID);
                        } else {
                            points[2] = event.getX(1);
                            points[3] = event.getY(1);
                            ViewNatives.TouchMove(touchMode, points, 2, nativeViewID);
                        }
                        break;
                    default:
                        break;
                }
                if (touchMode == TOUCH_DRAG) {
                    float x = event.getX();
                    float y = event.getY();
                    dragModel(previousX, previousY, x, y);
                    // Every 22nd drag step records the selected shapes' transforms, so a long drag
                    // leaves intermediate macros.
                    if(recordTransformCount++>20) {
                        recordTransformCount=0;
                        recordTransformModel();
                    }
                    previousX = x;
                    previousY = y;
                }
                if (count++ > 20) {
                    count = 0;
                    recordCamera(null);
                }
                break;
            default:
        }
        // Every event that reaches this point requests a redraw and is reported as handled.
        refresh();
        return true;
    }

    private void recordCamera(String description) {
        // Records only while recording is on and a root model exists; a null description leaves
        // the macro's own one unchanged.
        if (sview.getMacrosManager().isRecord() && sview.getRootModel() != null) {
            Macro cameraMacro = MacroFactory.createCamera(sview);
            if (description != null)
                cameraMacro.setDescription(description);
            sview.getMacrosManager().record(cameraMacro);
        }
    }

    private void recordTransformModel() {
        if (sview.getMacrosManager().isRecord()) {
            // One transform macro per selected shape; called on throttled drag steps and when a
            // drag ends.
            for (SShape shape : getSelector().getShapes()) {
                Log.i("recordTransformModel", shape.getID() + "");
                sview.getMacrosManager().record(MacroFactory.createSetShapeTransform(sview, shape.getID()));
            }
        }
    }

    @Override
    public void open(Uri uri) {
        // The native authorization check gates loading: on failure a localized message is shown
        // and the uri is not opened.
        if (!ViewNatives.ObatainAuthorization(0)){
            getSView().showMessage(getContext().getString(ResUtil.getStringId(getContext(),"licenseinvalid")));
        }
        else{
            super.open(uri);
        }
    }

    @Override
    public int priSelectShape(float x, float y) {
        // Returns -1 without a model; otherwise it enables redraw and delegates to the
        // pre-selector with the current select types.
        if (getModel() == null)
            return -1;
        allowRedraw(true);
        return getPriSelector().priSelectShape(x, y, selShapeType, selGeoType);
    }

    @Override
    public void refresh() {
        // Marks the native view dirty before asking for a render pass.
        sRenderer.requestRedraw();
        super.requestRender();
    }

    @Override
    public void removeShape(int nativeID) {
        // Removes the Java wrapper first and then the native shape; the SShape overload does the
        // same by the shape's id.
        getNativeObjectManager().removeShape(nativeID);
        ShapeNatives.RemoveShape(nativeID, nativeViewID);
    }

    @Override
    public void removeShape(SShape shape) {
        getNativeObjectManager().removeShape(shape.getID());
        ShapeNatives.RemoveShape(shape.getID(), nativeViewID);
    }

    @Override
    public void restoreModel(SModel model) {
        // Native restore first, then a restore macro while recording.
        ViewNatives.restoreModel(model, nativeViewID);
        if (sview.getMacrosManager().isRecord()) {
            sview.getMacrosManager().record(MacroFactory.createRestoreShape(getSView(), model.getID()));
        }
    }

    @Override
    public void restoreView() {
        // Does nothing without a model; otherwise setVisible(true, true) runs on the model before
        // the native view is reset.
        if(smodel != null){
            smodel.setVisible(true, true);
            ViewNatives.restoreView(nativeViewID);
        }
    }

    @Override
    public void save() {

    }

    @Override
    public void select(int id) {
        SViewParameters parameters = sview.getParameters();
        // Resolves a native id to its wrapper, and an unknown id clears the selection.
        // Multi-select adds the shape. Single select clears first unless the shape is already the
        // current one. Event code 1 fires in every case.
        SShape shape = getNativeObjectManager().getShape(id);
        if (shape == null) {
            selector.clear();
        } else {
            if (parameters.isMulSelect())
                selector.addShape(shape);
            else {
                if (selector.getShape() != shape) {
                    selector.clear();
                }
                selector.addShape(shape);
            }
        }
        selector.fireSelectEvent(1);

    }

    @Override
    public void selectShape(float x, float y) {
        SViewParameters parameters = sview.getParameters();

        // With no model it returns before picking, so the selection is left unchanged.
        if (getModel() == null)
            return;

        // Picks by screen point, records a select or an unselect-all while recording, then applies
        // the same selection rules as select(int).
        int id = getShape(x, y);

        // model state change
        if (sview.getMacrosManager().isRecord()) {
            if (id != -1)
                sview.getMacrosManager().record(MacroFactory.createSelectedShape(getSView(), id));
            else
                sview.getMacrosManager().record(MacroFactory.createUnSelectedAll(getSView()));
        }

        // native object select

        SShape shape = getNativeObjectManager().getShape(id);
        if (shape == null) {
            selector.clear();
        } else {
            if (parameters.isMulSelect()) {
                selector.addShape(shape);
            } else {
                if (selector.getShape() != shape) {
                    selector.clear();
                }
                selector.addShape(shape);
            }
        }
        selector.fireSelectEvent(1);
    }

    @Override
    public void selectShape(int id) {
        // Only the native selection changes here; the Java selector is not touched.
        SelectNatives.selectShape(id, nativeViewID);
    }

    @Override
    public void setCamera(float zoomlevel, float[] fMtxAA) {

    }

    @Override
    public void setClipPlane(int nPlane, float fPos, boolean bEnable,
                             boolean bEdgeEnable) {
        ViewNatives.setClipPlane(nPlane, fPos, bEnable, bEdgeEnable, nativeViewID);
    }

    @Override
    public void restoreRotationCenter() {
        ViewNatives.SetDefaultRotateCenter(nativeViewID);
    }

    @Override
    public void setDragMode(boolean isdrag) {

    }

    @Override
    public void setDrawMode(int drawmode) {
        // The base class receives the mode before the native view does.
        super.setDrawMode(drawmode);
        ViewNatives.setDrawMode(drawmode, nativeViewID);
    }

    @Override
    public void setExplosive(int type, float value) {

        ViewNatives.setExplosive(type, value, sview.getNativeViewID());

    }

    @Override
    public void setModel(SModel model) {
        super.setModel(model);
        // The renderer gets whatever getModel returns after the base stores the model, and then a
        // native redraw is requested.
        sRenderer.setModel(getModel());
        sRenderer.requestRedraw();
    }

    @Override
    public void setModelColor(int id, float[] color) {

    }

    @Override
    public void setModelDataChanged(boolean value) {

    }

    @Override
    public void setModelPlcMtx(String plcIdPath, float[] fMtxAA) {
    }

    @Override
    public void setModelTransparent(SModel model, boolean transparent) {
        ViewNatives.setModelTransparent(model, transparent, nativeViewID);
    }

    @Override
    public void setModelVisible(SModel shape, boolean value, boolean isSubModel) {

        // Changes only the Java model's visibility and ignores a null model.
        if (shape != null)
            shape.setVisible(value, isSubModel);
    }

    @Override
    public void setSectionEnable(boolean enable) {
        ViewNatives.setSectionEnable(enable, nativeViewID);
    }

    @Override
    public void setPerspective(int enable) {
        ViewNatives.setPerspective(enable, nativeViewID);
    }

    @Override
    public void setSceneDataChanged(boolean state) {

    }

    @Override
    public void setSelectType(SelectType selType) {
        super.setSelectType(selType);
        ViewNatives.setSelectType(selType, nativeViewID);
    }

    @Override
    public void setShapeColor(int id, SShape.ShapeType type, SColor clr) {
        ViewNatives.setColor(id, type, clr.toFloats(), nativeViewID);
    }

    public void setTouchMode(int tMode) {
        touchMode = tMode;
    }

    @Override
    public void showExplosiveView() {

    }

    @Override
    public void showModleView(SModelView mdlV) {

        ViewNatives.changeModelView(mdlV.getID(), nativeViewID);
    }

    @Override
    public void showPMI() {

    }

    @Override
    public void showPMI(int nViewID) {

    }

    @Override
    public void showShape(String plcIdPath, int entId, boolean bOnOff) {
    }

    @Override
    public void unSelect(int id) {
        SShape shape = getNativeObjectManager().getShape(id);
        // Removes the wrapper for id from the Java selector and fires event code 1.
        selector.removeShape(shape);
        selector.fireSelectEvent(1);
    }

    @Override
    public void unSelectShape(int id) {
        SelectNatives.unSelectShape(id, nativeViewID);
    }

    // determine the center point of two pinch points
    private PointF getPinchCenterPoint(MotionEvent event) {
        // Needs at least two pointers in the event; only the first two count.
        PointF pt = new PointF();
        pt.x = (event.getX(0) + event.getX(1)) * 0.5f;
        pt.y = (event.getY(0) + event.getY(1)) * 0.5f;
        return pt;
    }

    protected void init(boolean translucent, int depth, int stencil) {
        // The gesture listener, scene and renderer are built before setRenderer. The scene must
        // exist before the surface changes, because the renderer writes its width and height
        // there.
        nativeViewID = getSView().getNativeViewID();

        sViewGestureListener = new SViewGestureListener(this, sview);
        // 实例化一个 TouchGestureDetector
        gestureDetector = new GestureDetector(getContext(), sViewGestureListener);
        // 构建模型场景
        scene = new SScene(this);

        // 构建模型渲染器
        sRenderer = new S3DNativeViewRenderer(this);

        selectFitCenter = new SelectFitCenter(this.getSView());

        setRenderer(sRenderer);

    }

    @Override
    public SShape getShape(int id) {
        SShape shape = getNativeObjectManager().getShape(id);

        return shape;
    }

    @Override
    public NativeShapesManager getNativeObjectManager() {
        // Built lazily on first use so that callers share one manager; if setNativeObjectManager
        // stores null, the next get builds a new one.
        if (nativeShapesManager == null)
            nativeShapesManager = new NativeShapesManager(getSView());
        return nativeShapesManager;
    }

    @Override
    public void setNativeObjectManager(NativeShapesManager nativeShapesManager) {
        this.nativeShapesManager = nativeShapesManager;
    }

    public SViewGestureListener getsViewGestureListener() {
        return sViewGestureListener;
    }

    public void setsViewGestureListener(SViewGestureListener sViewGestureListener) {
        this.sViewGestureListener = sViewGestureListener;
    }

}
