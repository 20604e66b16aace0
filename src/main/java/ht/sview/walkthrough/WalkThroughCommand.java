/*
 * Runs the two-tap flow for the surround (bird-eye) and fixed-point walk modes. A touch goes
 * through onTouchHandle to the step-0 handler, which picks a coordinate shape under the finger and
 * records it. The next touch goes to the step-1 handler, which starts the manager's rotation about
 * that shape. It then closes the command and re-adds it to the view's command manager so later
 * touches still arrive. walkthroughStep and walkThroughShapeId carry state between the two taps,
 * and close() removes the picked shape from the native view.
 */
package ht.sview.walkthrough;

import android.view.MotionEvent;

import ht.svbase.command.SAsyncCommand;
import ht.svbase.model.SGeoAttribute;
import ht.svbase.model.SShape;
import ht.svbase.natives.Natives;
import ht.svbase.natives.ShapeNatives;
import ht.svbase.util.Log;
import ht.svbase.util.UIHelper;
import ht.svbase.views.SView;
import ht.svbase.walkthrough.WalkThrough;
import ht.svbase.walkthrough.WalkThroughManager;

public class WalkThroughCommand extends SAsyncCommand {
    public static final int WALKTHROUGH = 0;
    public static final int COMMON = 1;
    public static final int ORBIT = 2;
    public static final int DRAGGER = 3;
    public static final int WALKING_SURROUND = 170;
    public static final int WALKING_FIXEDPOINT = 171;
    public static final int WALKING_NONE = 172;


    int walkthroughType;
    WalkThroughManager walkThroughManager;
    /**
     * Id of the shape picked on the first tap; -1 means no shape was picked.
     */
    int walkThroughShapeId = -1;
    /**
     * 0 waits for the picking tap, 1 waits for the tap that starts the rotation.
     */
    int walkthroughStep = 0;
    WalkThrough walkThrough;
    SView sView;

    public WalkThroughCommand(SView sview1) {
        super();

        this.sView = sview1;
        walkThroughManager = this.sView.getWalkThroughManager();

        setWalkthroughType(WALKING_NONE);
    }

    public int getWalkthroughType() {
        return walkthroughType;
    }

    public void setWalkthroughType(int type) {
        this.walkthroughType = type;
    }

    @Override
    protected void onAsyncExecute(String... params) {
        if (this.walkthroughType == WALKING_SURROUND) {
        } else if (this.walkthroughType == WALKING_FIXEDPOINT) {
        }
    }

    /**
     * Runs the base close first, then removes the native shape whose id the WalkThrough holds.
     */
    @Override
    public void close() {
        super.close();
        clearTmpSource();
    }

    /**
     * Does nothing when no WalkThrough is set, or when its stored id is not a valid native id.
     */
    private void clearTmpSource() {
        WalkThrough tmpwalkThrough = getWalkThrough();

        if (tmpwalkThrough != null) {
            walkThroughShapeId = tmpwalkThrough.getNativeShapeId();
            if (Natives.nativeIDValid(walkThroughShapeId)) {
                ShapeNatives.RemoveShape(walkThroughShapeId, sView.getNativeViewID());

            }
        }
    }

    private WalkThrough getWalkThrough() {
        return walkThrough;
    }

    public void setWalkThrough(WalkThrough walkThrough1) {
        walkThrough = walkThrough1;
    }

    /**
     * Consumes the event only for the surround and fixed-point types with a WalkThrough set;
     * WALKING_NONE and other types return false.
     */
    @Override
    public boolean onTouchHandle(Object sender, MotionEvent event) {
        boolean ret = false;
        if (getWalkThrough() == null)
            return false;

        int walkType = getWalkthroughType();

        if (walkType == WALKING_SURROUND) {
            birdEye(event);
            ret = true;
        } else if (walkType == WALKING_FIXEDPOINT) {
            fixedPoint(event);
            ret = true;
        }

        return ret;
    }

    private void birdEye(MotionEvent event) {
        if (walkthroughStep == 0) {
            birdEyeStep0(event);

        } else if (walkthroughStep == 1) {
            birdEyeStep1(event);
        }
    }

    /**
     * On a hit, the id goes both into this command and into the WalkThrough, which clearTmpSource
     * later reads.
     */
    private void birdEyeStep0(MotionEvent event) {
        float x, y;
        WalkThrough walkThrough = getWalkThrough();

        // 检查选点或选面
        x = event.getX();
        y = event.getY();

        walkThroughShapeId = selectedPnt(x, y, true);// 选点
        walkThrough.setNativeShapeId(walkThroughShapeId);
        Log.Err("环绕查看");
        if (walkThroughShapeId != -1) {

            UIHelper.mHandler.sendEmptyMessage(500);
            walkthroughStep++;

        } else {
            walkThroughManager.closeBirdeye();
            setWalkthroughType(WALKING_NONE);
            close();
        }

    }

    /**
     * Any touch in step 1 starts the rotation; the event itself is ignored.
     */
    private void birdEyeStep1(MotionEvent event) {
        sView.setWalkThrough(0);
        // The manager gets the picked id before close() removes that shape from the view.
        walkThroughManager.setBridEye(true, walkThroughShapeId, walkThroughManager.getBrideyeSpeed());
        walkthroughStep = 0;
        close();

        // Re-registers the command with its current type so it keeps receiving touches from step
        // 0.
        executeNew();
    }

    private void fixedPoint(MotionEvent event) {

        if (walkthroughStep == 0) {
            fixedPointStep0(event);
        } else if (walkthroughStep == 1) {
            fixedPointStep1(event);
        }
    }


    private void fixedPointStep0(MotionEvent event) {
        // Drops any shape left from an earlier pick before a new one is chosen.
        clearTmpSource();
        float x, y;
        WalkThrough walkThrough = getWalkThrough();

        // 检查选点或选面
        x = event.getX();
        y = event.getY();

        Log.Err("定点查看");
        walkThroughShapeId = selectedPnt(x, y, true);// 选点
        walkThrough.setNativeShapeId(walkThroughShapeId);
        if (walkThroughShapeId != -1) {
            UIHelper.mHandler.sendEmptyMessage(500);
            walkthroughStep++;
        } else {
            setWalkthroughType(WALKING_NONE);
            walkThroughManager.closeFixedPointRotate();
            close();

        }

    }

    private void fixedPointStep1(MotionEvent event) {
        sView.setWalkThrough(0);
        // Uses the bird-eye speed getter; the dialog's speed spinner sets both speeds to the same
        // value.
        walkThroughManager.setFixedPointRotate(true, walkThroughShapeId, walkThroughManager.getBrideyeSpeed());
        walkthroughStep = 0;
        close();
        executeNew();
    }

    /**
     * With flagText true, a feature-coordinate shape is tried first; a coordinate shape is tried
     * only when that gives no valid id.
     */
    private int selectedPnt(float x, float y, boolean flagText) {
        int shapeid = -1;
        if (flagText) {
            shapeid = ShapeNatives.selectShape(x, y, SShape.ShapeType.SHAPE_FEATURE_COORDINATE.getValue(), SGeoAttribute.GeoType.M3D_GEOATTR_TYPE_UNKNOWN.getValue(), sView.getNativeViewID());
        }
        if (!Natives.nativeIDValid(shapeid))
            shapeid = ShapeNatives.selectShape(x, y, SShape.ShapeType.SHAPE_COORDINATE.getValue(), SGeoAttribute.GeoType.M3D_GEOATTR_TYPE_UNKNOWN.getValue(), sView.getNativeViewID());
        return shapeid;
    }

    public void executeNew() {
        if (sView != null) {
            excuateCmmand(sView, getWalkthroughType());
        }
    }

    /**
     * Adds the command to the view's command manager, then sets the type and executes it.
     */
    public void excuateCmmand(SView sview1, int walkOperatorType) {
        if (this != null) {
            sview1.getCommandManager().addCommand(this);
            setWalkthroughType(walkOperatorType);
            setWalkThrough(walkThrough);
            execute();
        }
    }

}
