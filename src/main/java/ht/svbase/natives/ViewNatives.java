/*
 * Bridges Java callers to a native 3D view engine: most public static methods test
 * Natives.isLoaded, forward to a private native method and return a fixed fallback (-1, false,
 * null, an empty string or an empty list) when the library is absent. The int handle of the target
 * view goes with nearly every call, usually as the last argument but first in the camera-mode,
 * dragger, gesture and model-view XML entries. Most calls pass values straight through, but a few
 * marshal data. addNote creates a note and then streams its points, lines, polylines, planes and
 * texts into it under the returned id. flatModel and the background and view-property methods
 * build JSON requests, while the shape-property, note and gesture getters parse delimited strings
 * or JSON replies back into Java objects. The class holds no fields, so state lives only in the
 * engine and in the objects callers pass in.
 */
package ht.svbase.natives;

import android.R;
import android.graphics.Color;

import ht.svbase.model.SLine;
import ht.svbase.model.SModel;
import ht.svbase.model.SNote;
import ht.svbase.model.SPlane;
import ht.svbase.model.SPoint;
import ht.svbase.model.SPolyline;
import ht.svbase.model.SProperties;
import ht.svbase.model.SShape;
import ht.svbase.model.SText;
import ht.svbase.note.SGestureStroke;
import ht.svbase.util.Log;
import ht.svbase.views.SelectType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 3D视图引擎原生方法接口类
 */
public class ViewNatives {

    /** 初始化引擎 */
    private native static void nativeInit(int nativeviewptr);

    /** 视图定时器暂停 */
    private native static void nativeViewPause(int nativeviewptr);

    /** 视图定时器恢复 */
    private native static void nativeViewResume(int nativeviewptr);

    /** 视图定时器暂停/恢复 */
    private native static void nativeViewTogglePauseResume(int nativeviewptr);

    /** 视图销毁 */
    private native static void nativeViewDestory(int nativeviewptr);

    /** 改变渲染窗体大小 */
    private native static void nativeRendererResize(int width, int height, int nativeviewptr);

    /** 渲染侦初始化 */
    private native static void nativeRendererInit(int nativeviewptr);

    /** 渲染侦调用 */
    private native static void nativeRendererRender(int nativeviewptr);

    /** 控制刷新次数 */
    private native static void nativeRendererRequestRedraw(int nativeviewptr);

    /** viewTest */
    public native static void nativeLongPressTest(int teststep, int nativeViewPtr);

    /** 触碰事件 */
    private native static void nativeTouchDown(float[] point, int pointcount, int nativeviewptr);

    /**
     * Release counterpart of nativeTouchDown, taking the same coordinate buffer and touch count;
     * TouchUp forwards both unchanged.
     */
    private native static void nativeTouchUp(float[] point, int pointcount, int nativeviewptr);

    /**
     * Same buffer and count as the other touch entries, with downtype placed first; TouchMove
     * passes it through without checking its range.
     */
    private native static void nativeTouchMove(int downtype, float[] point, int pointcount, int nativeviewptr);

    /** 设置是否允许重绘 */
    private native static void nativeAllowRedraw(boolean allow, int nativeviewptr);

    /** 平铺模型 */
    private native static boolean nativeFlatModel(int nativeviewptrint, String value);

    /** 拖拽模型 */
    private native static void nativeDragModel(float x1, float y1, float x2, float y2, int nativeviewptr);

    /** 设置当前渲染对象 */
    private native static void nativeSetCurrentNativeView(int viewid, int nativeviewptr);

    /** 设置字体路径 */
    private native static void nativeSetFontPath(String fonttexposepath);

    /** 获取选中点坐标 */
    private native static int nativeGetSelectedPoint(float x, float y, int mId, float[] point, int nativeviewptr);

    /** 增加图形点 */
    private native static void nativeAddPoint(int mId, int type, float[] point, int nativeviewptr);

    /** 增加线 */
    private native static void nativeAddLine(int mId, int type, float[] startPoint, float[] endPpint, int width,
            int startArrow, int endArrow, int nativeviewptr);

    /** 增加多段线图形点 */
    private native static void nativeAddPolyLine(int nativeViewPtr, int mID, int type, int pointcount,
            float[] pointarray, int indexsize, int[] indexarray);

    /** 增加面 */
    private native static void nativeAddPlane(int mId, int type, float a, float b, float c, float k,
            int nativeviewptr);

    /** 增加文字 */
    private native static void nativeAddText(int mId, int type, float[] startpoint, String text, float fontsize,
            int nativeviewptr);

    /** 增加手柄点 */
    private native static int nativeAddHandle2f(float x, float y, int type, int nativeviewptr);

    /**
     * Three-coordinate form of nativeAddHandle2f; the int it returns is what addHandler hands
     * back, and -1 is the wrapper's value when the library is absent.
     */
    private native static int nativeAddHandle3f(float x, float y, float z, int type, int nativeviewptr);

    /** 移除手柄 */
    private native static void nativeRemoveHandle(int id, int nativeviewptr);

    /** 设置模型的可见性 */
    public static native void nativeSetModelVisible(int modelid, boolean visible, boolean Sub, int nativeviewptr);

    /** 设置模型透明 */
    public static native void nativeSetModelTransparent(int modelid, boolean Sub, int nativeviewptr);

    /** 恢复模型 */
    private native static void nativeRestoreModle(int modelid, int nativeviewptr);

    /** 恢复视图 */
    private native static void nativeRestoreView(int nativeviewptr);

    /** 选择工具点选 */
    private native static int nativeSelected(float x, float y, int geometries, int modeltype, int nativeviewptr);

    /** 获取模型对象的坐标 */
    private native static int nativeGetShapePos3f(int mId, int type, float[] pos, int nativeviewptr);

    /** 设置模型对象属性 */
    private native static boolean nativeSetShapeProperty(int mID, String name);

    /** 获取模型对象属性 */
    private native static String nativeGetShapeProperty(int mID, int nativeviewptr);

    /** 获取模型对象属性集 */
    private native static String nativeGetShapeProperties(int mID, int nativeviewptr);

    /** 启用/禁用剖切 */
    private static native void nativeSetSectionEnable(boolean enable, int nativeviewptr);

    /**
     * 设置状态信息
     * 
     * @param 状态信息JSON
     *            字符串
     * @param 引擎地址
     * @return 设置状态是否成功
     */
    private native static boolean nativeSetBackgroundStates(String state, int viewptr);

    /**
     * 获取状态信息
     * 
     * @param 状态信息JSON
     *            字符串
     * @param 引擎地址
     * @return 状态信息JSON字符串
     */
    private native static String nativeGetBackgroundStates(String value, int viewptr);

    /**
     * 视图属性操作
     * 
     * @param 属性操作的JSON
     *            字符串
     * @param 引擎地址
     * @return 操作结果JSON字符串
     */
    private native static String nativeViewPropertyOperator(String jsonstr, int nativeviewptr);

    /**
     * Returns an int for the view's camera; getCamera substitutes -1 when the library is not
     * loaded.
     */
    private native static int nativeGetCamera(int viewptr);

    /**
     * 获得状态信息
     * 
     * @param 引擎地址
     * @return 视图的状态信息
     */
    private native static String nativeGetCameraStates(int viewptr);

    /**
     * 设置状态信息
     * 
     * @param 状态信息JSON
     *            字符串
     * @param 引擎地址
     * @return 设置状态是否成功
     */
    private native static boolean nativeSetCameraStates(String state, int viewptr);

    /**
     * Takes screen-space x and y rather than a 3D point; SetRotationCenter returns false instead
     * of calling it when the library is absent.
     */
    private native static boolean nativeSetRotationCenter(float x, float y, int viewptr);

    /**
     * The boolean this reports is discarded by SetDefaultRotateCenter, so callers cannot tell
     * whether the reset took effect.
     */
    private native static boolean nvativeSetDefaultRotateCenter(int viewptr);

    /**
     * Paired with nativeGetOrthographic below; setOrthographic and getOrthographic are the only
     * Java entry points to this flag.
     */
    private native static void nativeSetOrthographic(boolean Orthographic, int viewptr);

    /**
     * getOrthographic reports false when the library is absent, which reads the same as a
     * perspective view.
     */
    private native static boolean nativeGetOrthographic(int viewptr);

    /**
     * Projection is an int code passed through by setPerspective without any mapping on the Java
     * side.
     */
    private native static void nvativeSetPerspective(int projection, int nativeviewptr);

    /**
     * Mode is an int code; the handle parameter is named viewddress here but carries the same
     * value as nativeviewptr elsewhere.
     */
    private native static void nativeSetWalkThrough(int type, int viewddress);

    /**
     * getWalkThrough returns -1 instead of calling this when the library is absent, so -1 is not a
     * mode reported by the engine.
     */
    private native static int nativeGetWalkThrough(int viewddress);

    /**
     * Handle comes first here, unlike the older entries above; setBirdEye forwards a shape id and
     * speed along with the on/off flag.
     */
    private native static void nativeSetBirdEye(int viewddress, boolean b, int meshinstanceid, float value);

    /**
     * Speed is a raw float with no range check in setFirstPersionSpeed.
     */
    private native static void nativeSetFirstPersionSpeed(int viewddress, float value);

    /**
     * Same argument layout as nativeSetBirdEye: handle, on/off flag, shape id, then a float value.
     */
    private native static void nativeSetFixedPointRotate(int viewddress, boolean b, int meshinstanceid,
            float value);

    /**
     * The up direction is an int code passed straight through by setUpDirection.
     */
    private native static void nativeSetUpDirection(int viewddress, int type);

    /**
     * Bird-eye speed is set separately from the speed given to nativeSetBirdEye; both take a raw
     * float.
     */
    private native static void nativeSetBirdEyeSpeed(int viewddress, float value);

    // 相机速度的设置函数
    private native static void nativeVirtualKeyMoveStraight(int viewddress, float speed);

    /**
     * virtualKeyRotateUpAndDown names its argument degree and passes it in this speed slot
     * unchanged.
     */
    private native static void nativeVirtualKeyRotateUpAndDown(int viewddress, float speed);

    /**
     * Sideways movement alone; nativeVirtualKeyMove below combines it with straight movement in
     * one call.
     */
    private native static void nativeVirtualKeyMoveSideways(int viewddress, float speed);

    /**
     * Both speeds go through in a single call, so a diagonal move needs only one crossing into
     * native code.
     */
    private native static void nativeVirtualKeyMove(int viewddress, float speedStraight, float speedSideways);

    /**
     * virtualKeyRotateSideways passes its degree argument into this speed slot, as the up-and-down
     * variant does.
     */
    private native static void nativeVirtualKeyRotateSideways(int viewddress, float speed);

    /**
     * Field of view is a raw float; no units or limits are enforced on the Java side.
     */
    private native static void nativeSetCameraFov(int viewddress, float fov);

    /**
     * The three mode switches below (constraint, free view, orbit) each take the handle first and
     * a boolean on/off flag.
     */
    private native static void nativeConstraintMode(int viewddress, boolean value);

    private native static void nativeFreeViewMode(int viewddress, boolean value);

    private native static void nativeOribitMode(int viewddress, boolean value);

    /** 视图支持选择的模型类型设置 */
    private native static int nvativeSetSelectType(int type, int nativeviewptr);

    /** 设置渲染和选择模式 */
    private native static void nvativeSetDrawMode(int type, int nativeviewptr);

    /***
     * 设置是否/开启剖面
     * 
     * @param type
     * @param slice
     * @param value
     * @param isupdate
     * @param nativeViewPtr
     */
    private static native void nativeSetClipPlane(int type, float slice, boolean value, boolean isupdate,
            int nativeViewPtr);

    /** 保存配置项 */
    public static native void nvativeSaveSettingXML(int nativeViewPtr);

    /**
     * Screen-space shape creation; addShape converts the ShapeType enum to its int through
     * getValue before calling.
     */
    private native static int nativeAddShape2f(float x, float y, int type, int nativeviewptr);

    /**
     * 3D variant of nativeAddShape2f with the same type encoding and int result.
     */
    private native static int nativeAddShape3f(float x, float y, float z, int type, int nativeviewptr);

    /**
     * Result of the native reset is dropped; nothing happens when the library is absent.
     */
    public static void SetDefaultRotateCenter(int nativeviewptr) {
        if (Natives.isLoaded) {
            nvativeSetDefaultRotateCenter(nativeviewptr);
        }
    }

    /**
     * Returns the engine's success flag, or false when the library is absent, so false does not
     * tell these two cases apart.
     */
    public static boolean SetRotationCenter(float x, float y, int nativeviewptr) {
        return Natives.isLoaded ? nativeSetRotationCenter(x, y, nativeviewptr) : false;
    }

    public static void setOrthographic(boolean Orthographic, int nativeviewptr) {
        if (Natives.isLoaded) {
            nativeSetOrthographic(Orthographic, nativeviewptr);
        }
    }

    /**
     * With the library absent this returns false, the same value as a perspective view.
     */
    public static boolean getOrthographic(int nativeviewptr) {
        return Natives.isLoaded ? nativeGetOrthographic(nativeviewptr) : false;
    }

    public static void setWalkThrough(int type, int nativeviewptr) {
        if (Natives.isLoaded) {
            nativeSetWalkThrough(type, nativeviewptr);
        }
    }

    /**
     * Starts at -1 so the library-absent case returns a value set on the Java side rather than a
     * mode from the engine.
     */
    public static int getWalkThrough(int nativeviewptr) {
        int type = -1;
        if (Natives.isLoaded) {
            type = nativeGetWalkThrough(nativeviewptr);
        }
        return type;
    }

    /**
     * Argument order is rearranged only in naming; the four values reach nativeSetBirdEye in the
     * same positions.
     */
    public static void setBirdEye(int viewddress, boolean visible, int fristShapeId, float speed) {
        if (Natives.isLoaded) {
            nativeSetBirdEye(viewddress, visible, fristShapeId, speed);
        }
    }

    public static void setFirstPersionSpeed(int viewddress, float speed) {
        if (Natives.isLoaded) {
            nativeSetFirstPersionSpeed(viewddress, speed);
        }
    }

    public static void setFixedPointRotate(int viewddress, boolean open, int fristShapeId, float speed) {
        if (Natives.isLoaded) {
            nativeSetFixedPointRotate(viewddress, open, fristShapeId, speed);
        }
    }

    public static void setUpDirection(int viewddress, int upDirectionValue) {
        if (Natives.isLoaded) {
            nativeSetUpDirection(viewddress, upDirectionValue);
        }
    }

    public static void setBirdEyeSpeed(int viewddress, float speed) {
        if (Natives.isLoaded) {
            nativeSetBirdEyeSpeed(viewddress, speed);
        }
    }

    /**
     * The virtual-key wrappers below forward a speed or angle per call; repeated movement depends
     * on the caller invoking them repeatedly.
     */
    public static void virtualKeyMoveStraight(int viewddress, float speed) {
        if (Natives.isLoaded) {
            nativeVirtualKeyMoveStraight(viewddress, speed);
        }
    }

    public static void virtualKeyRotateUpAndDown(int viewddress, float degree) {
        if (Natives.isLoaded) {
            nativeVirtualKeyRotateUpAndDown(viewddress, degree);
        }
    }

    public static void virtualKeyMoveSideways(int viewddress, float speed) {
        if (Natives.isLoaded) {
            nativeVirtualKeyMoveSideways(viewddress, speed);
        }
    }

    public static void virtualKeyMove(int viewddress, float speedStraight, float speedSideways) {
        if (Natives.isLoaded) {
            nativeVirtualKeyMove(viewddress, speedStraight, speedSideways);
        }
    }

    public static void virtualKeyRotateSideways(int viewddress, float degree) {
        if (Natives.isLoaded) {
            nativeVirtualKeyRotateSideways(viewddress, degree);
        }
    }

    public static void setCameraFov(int viewddress, float fov) {
        if (Natives.isLoaded) {
            nativeSetCameraFov(viewddress, fov);
        }
    }

    public static void setConstraintMode(int viewddress, boolean open) {
        if (Natives.isLoaded) {
            nativeConstraintMode(viewddress, open);
        }
    }

    public static void setFreeViewMode(int viewddress, boolean open) {
        if (Natives.isLoaded) {
            nativeFreeViewMode(viewddress, open);
        }
    }

    public static void setOribitMode(int viewddress, boolean open) {
        if (Natives.isLoaded) {
            nativeOribitMode(viewddress, open);
        }
    }

    /**
     * Forwards through the native name spelled nvativeSetPerspective; renaming either side breaks
     * the JNI binding, which is resolved by exact method name.
     */
    public static void setPerspective(int projection, int nativeviewptr) {
        if (Natives.isLoaded) {
            nvativeSetPerspective(projection, nativeviewptr);
        }
    }

    public static void setRotation(float rad, float x, float y, float z, int nativeviewptr) {
        if (Natives.isLoaded) {
        }
    }

    public static void stopKeepRotate(int nativeviewptr) {
    }

    /**
     * 创建视图
     * 
     * @param viewID
     */
    public static int createView(int viewID) {
        // Returns whatever the engine reports for the new view, or -1 when the library is absent;
        // callers should treat -1 as no view created.
        return Natives.isLoaded ? nativeCreateNewView(viewID) : -1;
    }

    /**
     * Pause, resume and toggle below only reach the engine when the library is loaded; otherwise
     * they do nothing.
     */
    public static void viewPause(int nativeviewptr) {
        if (Natives.isLoaded) {
            nativeViewPause(nativeviewptr);
        }
    }

    public static void viewTogglePauseResume(int nativeviewptr) {
        if (Natives.isLoaded) {
            nativeViewTogglePauseResume(nativeviewptr);
        }
    }

    public static void viewResume(int nativeviewptr) {
        if (Natives.isLoaded) {
            nativeViewResume(nativeviewptr);
        }
    }

    /**
     * After this call the handle should not be passed to any other method here, since the Java
     * side keeps no record of destroyed views.
     */
    public static void viewDestory(int nativeviewptr) {
        if (Natives.isLoaded) {
            nativeViewDestory(nativeviewptr);
        }
    }

    /**
     * Renderer init, render, redraw and resize forward the handle unchanged and are silently
     * skipped when the library is absent.
     */
    public static void rendererInit(int nativeviewptr) {
        if (Natives.isLoaded) {
            nativeRendererInit(nativeviewptr);
        }
    }

    public static void rendererRender(int nativeviewptr) {
        if (Natives.isLoaded) {
            nativeRendererRender(nativeviewptr);
        }
    }

    public static void requestRedraw(int nativeviewptr) {
        if (Natives.isLoaded) {
            nativeRendererRequestRedraw(nativeviewptr);
        }
    }

    public static void rendererResize(int width, int height, int nativeviewptr) {
        if (Natives.isLoaded) {
            nativeRendererResize(width, height, nativeviewptr);
        }
    }

    /**
     * Point buffer and count are passed through as given; their layout is agreed with the engine,
     * not checked here.
     */
    public static void TouchDown(float[] point, int pointcount, int nativeviewptr) {
        if (Natives.isLoaded) {
            nativeTouchDown(point, pointcount, nativeviewptr);
        }
    }

    public static void TouchUp(float[] point, int pointcount, int nativeviewptr) {
        if (Natives.isLoaded) {
            nativeTouchUp(point, pointcount, nativeviewptr);
        }
    }

    public static void TouchMove(int downtype, float[] point, int pointcount, int nativeviewptr) {
        if (Natives.isLoaded) {
            nativeTouchMove(downtype, point, pointcount, nativeviewptr);
        }
    }

    /**
     * The native fills the three-float buffer in place and its int result is ignored; 0 is sent as
     * the id argument. If the library is absent the caller gets {0, 0, 0}, the same as a hit at
     * the origin.
     */
    public static float[] getSelectedPoint(float x, float y, int nativeviewptr) {
        float[] p = new float[3];
        if (Natives.isLoaded) {
            nativeGetSelectedPoint(x, y, 0, p, nativeviewptr);
        }
        return p;
    }

    /**
     * Matrices, viewport and window buffers go to the engine as given; -1 signals that the library
     * is absent.
     */
    public static int viewGetSelectedModel(float[] model, float[] project, int[] view, float[] win,
            int nativeviewptr) {
        return Natives.isLoaded ? nativeViewGetSelectedModel(model, project, view, win, nativeviewptr) : -1;
    }

    /**
     * type fills the native geometries slot and geoType the modeltype slot; -1 is returned when
     * the library is absent.
     */
    public static int SelectShape(float x, float y, int type, int geoType, int nativeviewptr) {
        return Natives.isLoaded ? nativeSelected(x, y, type, geoType, nativeviewptr) : -1;
    }

    /**
     * Sends the enum's ordinal, so the declaration order of SelectType must match the engine's
     * codes; inserting or reordering constants changes the value sent.
     */
    public static void setSelectType(SelectType type, int nativeviewptr) {
        if (Natives.isLoaded) {
            nvativeSetSelectType(type.ordinal(), nativeviewptr);
        }
    }

    public static void setDrawMode(int drawMode, int nativeviewptr) {
        if (Natives.isLoaded) {
            nvativeSetDrawMode(drawMode, nativeviewptr);
        }
    }

    public static void setcurrentNativeView(int viewID, int nativeviewptr) {
        if (Natives.isLoaded) {
            nativeSetCurrentNativeView(viewID, nativeviewptr);
        }
    }

    /**
     * Only model.getID() crosses to native code; a null model throws NullPointerException before
     * the library check matters.
     */
    public static void restoreModel(SModel model, int nativeviewptr) {
        if (Natives.isLoaded) {
            nativeRestoreModle(model.getID(), nativeviewptr);
        }
    }

    public static void restoreView(int nativeviewptr) {
        if (Natives.isLoaded) {
            nativeRestoreView(nativeviewptr);
        }
    }

    /**
     * relSub goes into the native Sub flag unchanged; the model is identified by its ID alone.
     */
    public static void setModelTransparent(SModel model, boolean relSub, int nativeviewptr) {
        if (Natives.isLoaded) {
            nativeSetModelTransparent(model.getID(), relSub, nativeviewptr);
        }
    }

    /**
     * Visibility and the Sub flag are forwarded with the model ID; as above, model must not be
     * null.
     */
    public static void setModelVisible(SModel model, boolean visible, boolean relSub, int nativeviewptr) {
        if (Natives.isLoaded) {
            nativeSetModelVisible(model.getID(), visible, relSub, nativeviewptr);
        }
    }

    public static void setSectionEnable(boolean flag, int nativeviewptr) {
        nativeSetSectionEnable(flag, nativeviewptr);
    }

    /**
     * Joins shape IDs with commas and wraps them with the grid size in JSON. IDs 3, 7, 9 with row
     * 2 and column 3 become {"ShapeIdList":"3,7,9","Row":2,"Column":3}. An empty list sends an
     * empty ShapeIdList. Returns false when the library is absent.
     */
    public static boolean flatModel(int nativeviewptr, List<SShape> shapeList, int row, int column) {
        boolean ret = false;

        String idListString = "";
        for (int i = 0; i < shapeList.size(); i++) {
            SShape tempShape = shapeList.get(i);
            idListString += tempShape.getID() + ",";
        }

        // Drops the trailing comma; the length check keeps an empty list from calling substring(0,
        // -1), which would throw.
        if (idListString.length() > 0) {
            idListString = idListString.substring(0, idListString.length() - 1);
        }
        // Each key is put in its own try block, so a failure on one key is logged and the others
        // are still attempted.
        JSONObject value = new JSONObject();
        try {
            value.put("ShapeIdList", idListString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            value.put("Row", row);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            value.put("Column", column);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON is built before the library check, so the string exists even when it is never
        // sent.
        String valueString = value.toString();
        if (Natives.isLoaded) {
            ret = nativeFlatModel(nativeviewptr, valueString);
        }
        return ret;

    }

    public static void dragModel(float x1, float y1, float x2, float y2, int nativeviewptr) {
        if (Natives.isLoaded) {
            nativeDragModel(x1, y1, x2, y2, nativeviewptr);
        }
    }

    public static void allowRedraw(boolean allow, int nativeviewptr) {
        if (Natives.isLoaded) {
            nativeAllowRedraw(allow, nativeviewptr);
        }
    }

    /** 创建对象 */
    private static native int nativeCreateNewView(int viewid);

    /**
     * Result is surfaced by ObatainAuthorization, which reports false when the library is absent.
     */
    private static native boolean nativeObtainAuthorization(int viewptr);

    /**
     * Creates an empty note of the given type and returns its id, which addNote then uses to
     * attach every piece of geometry.
     */
    private static native int nativeAddNote(int type, int nativeviewptr);

    /** 设置模型对象的颜色 */
    private native static boolean nativeSetShapeColor(int modelid, float[] rgba, int type, int nativeviewptr);

    /** 设置模型对象的颜色 */
    private static native void nativeSetColor(int modelid, int type, float[] rgba, int nativeviewptr);

    /**
     * Clears clip planes set through nativeSetClipPlane; clearClipPlane skips it when the library
     * is absent.
     */
    private native static void nativeClearClipPlane(int nativeviewptr);

    /**
     * Explosion level applies to the id given in mvid; nativeClearExplosive below takes only the
     * handle.
     */
    private native static void nativeSetExplosive(int mvid, float level, int nativeviewptr);

    private native static void nativeClearExplosive(int nativeviewptr);

    /**
     * The int named str is passed as the native test step.
     */
    public static void LongPressTest(int str, int nativeviewptr) {
        if (Natives.isLoaded) {
            nativeLongPressTest(str, nativeviewptr);
        }
    }

    /**
     * Returns false both when the engine denies authorization and when the library is absent.
     */
    public static boolean ObatainAuthorization(int viewptr) {
        return Natives.isLoaded ? nativeObtainAuthorization(viewptr) : false;
    }

    public static void changeModelView(int viewId, int nativeviewptr) {
        if (Natives.isLoaded) {
            nativeChangeModelView(viewId, nativeviewptr);
        }
    }

    public static void RemoveModelViewFromRootModel(int viewId, int nativeviewptr) {
        if (Natives.isLoaded) {
            nativeRemoveModelViewFromRootModel(viewId, nativeviewptr);
        }
    }

    /**
     * The root model object itself is passed to native code, which receives it as a Java reference
     * rather than an id.
     */
    public static void GetModelAllViews(SModel rootmodel, int nativeviewptr) {
        if (Natives.isLoaded) {
            nativeGetModelAllViews(rootmodel, nativeviewptr);
        }
    }

    /**
     * The Java argument order (flag, handle) is swapped to (handle, flag) for the native call.
     */
    public static void CreateDefalutView(boolean ishavedefaltview, int nativeviewptr) {
        if (Natives.isLoaded) {
            nativeCreateDefaultView(nativeviewptr, ishavedefaltview);
        }
    }

    /**
     * Returns the engine's load result, or false when the library is absent.
     */
    public static boolean LoadAllViewFromXML(String path, int nativeviewptr) {
        boolean ret = false;
        if (Natives.isLoaded) {
            ret = nativeLoadAllViewFromXML(path, nativeviewptr);
        }
        return ret;
    }

    /**
     * Returns the engine's id for the view created from the current scene, or -1 when the library
     * is absent.
     */
    public static int CreateViewByCurrentScene(String url, int nativeviewptr) {
        int ret = -1;
        if (Natives.isLoaded) {
            ret = nativeCreateViewByCurrentScene(url, nativeviewptr);
        }
        return ret;
    }

    /**
     * -1 marks the library-absent case; otherwise the engine's int is returned as is.
     */
    public static int SaveDefaultModelViewByCurrentScene(int nativeviewptr) {
        int ret = -1;
        if (Natives.isLoaded) {
            ret = nativeSaveDefaultModelViewByCurrentScene(nativeviewptr);
        }
        return ret;
    }

    /**
     * false covers both an engine failure and the library being absent.
     */
    public static boolean UpDateModelViewByCurrentScene(int modelviewId, int nativeviewptr) {
        boolean ret = false;
        if (Natives.isLoaded) {
            ret = nativeUpdateModelViewByCurrentScene(modelviewId, nativeviewptr);
        }
        return ret;
    }

    public static void SaveAllUserViews(String path, int nativeviewptr) {
        if (Natives.isLoaded) {
            nativeSaveAllUserViews(path, nativeviewptr);
        }
    }

    /**
     * The dragger methods below take the handle first, matching their native declarations.
     */
    public static void setDraggerTransAxis(int nativeviewptr, int axis) {
        if (Natives.isLoaded) {
            nativeSetDraggerTransAxis(nativeviewptr, axis);
        }
    }

    public static void setIsDraggerHandler(int nativeviewptr, boolean isdragger) {
        if (Natives.isLoaded) {
            nativeSetIsDraggerHandler(nativeviewptr, isdragger);
        }
    }

    public static void setDraggerMode(int nativeviewptr, int mode) {
        if (Natives.isLoaded) {
            nativeSetDraggerMode(nativeviewptr, mode);
        }
    }

    private native static int nativeCreateViewByCurrentScene(String url, int viewptr);

    private native static void nativeRemoveModelViewFromRootModel(int modelviewId, int viewptr);

    private native static void nativeChangeModelView(int modelviewId, int viewptr);

    private native static void nativeCreateDefaultView(int viewptr, boolean isusedefaulview);

    private native static int nativeSaveDefaultModelViewByCurrentScene(int nativeviewptr);

    private native static boolean nativeUpdateModelViewByCurrentScene(int modelviewId, int viewptr);

    private native static boolean nativeLoadAllViewFromXML(String path, int viewptr);

    private native static void nativeGetModelAllViews(SModel rootmodel, int viewptr);

    /**
     * Unlike its neighbours this native is public, so callers can bypass SaveAllUserViews and its
     * library check.
     */
    public native static void nativeSaveAllUserViews(String path, int viewptr);

    private native static void nativeSetDraggerTransAxis(int nativeViewID, int axis);

    private native static void nativeSetDraggerMode(int nativeViewID, int mode);

    private native static void nativeSetIsDraggerHandler(int nativeViewID, boolean isdragger);

    /**
     * Screen-space handle with a raw int type; the 3D overload below takes a ShapeType and
     * converts it through getValue.
     */
    public static int addHandler(float x, float y, int type, int nativeviewptr) {
        return Natives.isLoaded ? nativeAddHandle2f(x, y, type, nativeviewptr) : -1;
    }

    public static int addHandler(float x, float y, float z, SShape.ShapeType type, int nativeviewptr) {
        return Natives.isLoaded ? nativeAddHandle3f(x, y, z, type.getValue(), nativeviewptr) : -1;
    }

    /**
     * Takes back an id returned by addHandler; nothing happens when the library is absent.
     */
    public static void RemoveHandler(int id, int nativeviewptr) {
        if (Natives.isLoaded) {
            nativeRemoveHandle(id, nativeviewptr);
        }
    }

    /**
     * Returns the engine's new shape id or -1 when the library is absent.
     */
    public static int addShape(float x, float y, float z, SShape.ShapeType type, int nativeviewptr) {
        return Natives.isLoaded ? nativeAddShape3f(x, y, z, type.getValue(), nativeviewptr) : -1;
    }

    public static int addShape(float x, float y, SShape.ShapeType type, int nativeviewptr) {
        return Natives.isLoaded ? nativeAddShape2f(x, y, type.getValue(), nativeviewptr) : -1;
    }

    /**
     * Creates the note first, then sends points, lines, polylines, planes and texts in that order,
     * each tagged with the returned noteId. The note's ID is set after the block in both branches,
     * so a note added while the library is absent carries -1.
     */
    public static int addNote(SNote note, SShape.ShapeType type, int nativeviewptr) {
        int noteId = -1;
        if (Natives.isLoaded) {
            noteId = nativeAddNote(type.getValue(), nativeviewptr);
            for (SPoint point : note.getPointList()) {
                // Each point goes over as its XYZ float array.
                nativeAddPoint(noteId, type.getValue(), point.getXYZ(), nativeviewptr);
            }
            Log.Info("nativeAddPoint end.");
            for (SLine line : note.getLineList()) {
                // Endpoints, width and both arrow codes are sent separately for each line.
                nativeAddLine(noteId, type.getValue(), line.getStartPoint().getXYZ(), line.getEndPoint().getXYZ(),
                        line.getWidth(), line.getStartArrow(), line.getEndArrow(), nativeviewptr);
            }
            Log.Info("nativeAddLine end.");
            for (SPolyline polyline : note.getPolylineList()) {
                // Copies the boxed Float list into a primitive array, which the native signature
                // requires.
                List<Float> pointList = polyline.getPoints();
                float[] pointArray = new float[pointList.size()];
                for (int i = 0; i < pointList.size(); i++) {
                    pointArray[i] = pointList.get(i).floatValue();
                }
                // 每个点由 x、y、z 三个分量组成
                nativeAddPolyLine(nativeviewptr, noteId, type.getValue(), polyline.getPoints().size() / 3,
                        pointArray, 0, null);
            }
            Log.Info("nativeAddPolyLine end.");
            for (SPlane plane : note.getPlaneList()) {
                // Plane coefficients A, B, C, D map to the native a, b, c and k parameters in that
                // order.
                nativeAddPlane(noteId, type.getValue(), plane.A, plane.B, plane.C, plane.D, nativeviewptr);
            }
            Log.Info("nativeAddPlane end.");
            for (SText text : note.getTextList()) {
                // Start position is sent as a float array together with the text and font size.
                nativeAddText(noteId, type.getValue(), text.getStartPosition().array(), text.getText(),
                        text.getFontSize(), nativeviewptr);
            }
            Log.Info("nativeAddText end.");
        }
        note.setID(noteId);
        // Logs the four colour components before they are applied.
        Log.i("java", String.format("addNote color:%f,%f,%f,%f", note.getColor().R, note.getColor().G,
                note.getColor().B, note.getColor().A));
        // Colour is applied last, after all geometry, through setColor using the same type value.
        float[] color = note.getColor().toFloats();
        setColor(noteId, type, color, nativeviewptr);
        return noteId;
    }

    /**
     * Goes straight to the native without testing Natives.isLoaded.
     */
    public static void setColor(int gid, SShape.ShapeType type, float[] rgba, int nativeviewptr) {
        nativeSetColor(gid, type.getValue(), rgba, nativeviewptr);
    }

    /**
     * Fills the caller's rgba array in place; nothing is returned.
     */
    public static void getColor(int gid, SShape.ShapeType type, float[] rgba, int nativeviewptr) {
        nativeGetShapeColor4f(gid, type.getValue(), rgba, nativeviewptr);
    }

    /**
     * Clears the shape's properties before parsing, so entries from an earlier call do not
     * survive. A null shape is skipped.
     */
    public static void getShapeProperties(SShape shape, int nativeviewptr) {
        if (Natives.isLoaded && shape != null) {
            SProperties properties = shape.getProperties();
            properties.clear();
            String propertiesString = nativeGetShapeProperties(shape.getID(), nativeviewptr);
            Log.Info("GetShapeProperties: " + propertiesString);
            // 属性项以";;"分隔，名称与值以"::"分隔
            String[] items = propertiesString.split(";;");
            for (String item : items) {
                // "Name::Bolt;;Layer::2" yields two properties. "a::b::c" splits into three parts
                // and is skipped. "Empty::" splits into one part, because split drops trailing
                // empty strings, so it is skipped too.
                String[] pair = item.split("::");
                if (pair.length == 2) {
                    properties.AddProperty(pair[0], pair[1]);
                }
            }
        }
    }

    public static String getShapeProperty(int shapeId, int nativeviewptr) {
        String shapeProperty = null;
        if (Natives.isLoaded) {
            shapeProperty = nativeGetShapeProperty(shapeId, nativeviewptr);
        }
        return shapeProperty;
    }

    /**
     * Returns a boxed Boolean that is false when the library is absent; the native takes no view
     * handle.
     */
    public static Boolean setShapeProperty(int shapeId, String property) {
        Boolean state = false;
        if (Natives.isLoaded) {
            state = nativeSetShapeProperty(shapeId, property);
        }
        return state;
    }

    /**
     * Returns null when the library is absent, so callers must check before parsing the camera
     * state.
     */
    public static String getCameraStates(int nativeviewptr) {
        String cameraStates = null;
        if (Natives.isLoaded) {
            cameraStates = nativeGetCameraStates(nativeviewptr);
        }
        return cameraStates;
    }

    /**
     * false covers both a rejected state string and the library being absent.
     */
    public static Boolean setCameraStates(String states, int nativeviewptr) {
        Boolean state = false;
        if (Natives.isLoaded) {
            state = nativeSetCameraStates(states, nativeviewptr);
        }
        return state;
    }

    public static int getCamera(int nativeviewptr) {
        int cameraId = -1;
        if (Natives.isLoaded) {
            cameraId = nativeGetCamera(nativeviewptr);
        }
        return cameraId;
    }

    /**
     * null marks the library-absent case.
     */
    public static String getShapePath(int shapeId, int nativeviewptr) {
        String shapePath = null;
        if (Natives.isLoaded) {
            shapePath = nativeGetShapePath(shapeId, nativeviewptr);
        }
        return shapePath;
    }

    public static void clearClipPlane(int nativeviewptr) {
        if (Natives.isLoaded) {
            nativeClearClipPlane(nativeviewptr);
        }
    }

    public static void clearExplosive(int nativeviewptr) {
        if (Natives.isLoaded) {
            nativeClearExplosive(nativeviewptr);
        }
    }

    /**
     * size is passed in the native level slot for the given mvid.
     */
    public static void setExplosive(int mvid, float size, int nativeviewptr) {
        if (Natives.isLoaded) {
            nativeSetExplosive(mvid, size, nativeviewptr);
        }
    }

    /***
     * 设置是否/开启剖面
     * 
     * @param type
     * @param slice
     * @param update
     * @param ishighlight
     * @param nativeviewptr
     */
    public static void setClipPlane(int type, float slice, boolean update, boolean ishighlight, int nativeviewptr) {
        // Arguments reach the native in the same positions: update goes into its value slot and
        // ishighlight into its isupdate slot.
        if (Natives.isLoaded) {
            nativeSetClipPlane(type, slice, update, ishighlight, nativeviewptr);
        }
    }

    /**
     * Sends {"Operator":"SetBackgroundImage","path":...,"mappingStyle":...}; the boolean returned
     * by the native is not read.
     */
    public static Boolean setBackgroundImage(String path, int mappingStyle, int nativeviewptr) {
        if (Natives.isLoaded) {
            JSONObject value = new JSONObject();
            try {
                value.put("Operator", "SetBackgroundImage");
                value.put("path", path);
                value.put("mappingStyle", mappingStyle);
                ViewNatives.nativeSetBackgroundStates(value.toString(), nativeviewptr);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return true;
    }

    /**
     * Same request channel as setBackgroundImage, using the SetBackgroundUseImage operator and a
     * useImage flag.
     */
    public static void setBackgroundUseImage(boolean useimage, int nativeviewptr) {
        if (Natives.isLoaded) {
            JSONObject value = new JSONObject();
            try {
                value.put("Operator", "SetBackgroundUseImage");
                value.put("useImage", useimage);
                nativeSetBackgroundStates(value.toString(), nativeviewptr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks with the GetBackgroundUseImage operator and reads the UseImage boolean from the reply.
     * A malformed reply or a missing key raises JSONException, which is logged and leaves the
     * result false.
     */
    public static Boolean getBackgroundUseImage(int nativeviewptr) {
        Boolean useIamge = false;
        if (Natives.isLoaded) {
            JSONObject value = new JSONObject();
            try {
                value.put("Operator", "GetBackgroundUseImage");
                useIamge = (new JSONObject(ViewNatives.nativeGetBackgroundStates(value.toString(), nativeviewptr)))
                        .getBoolean("UseImage");

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return useIamge;
    }

    /**
     * Packs the style and the four colour components under separate keys of one SetBackgroundColor
     * request.
     */
    public static boolean setBackgroundColor(int style, float R, float G, float B, float A, int nativeviewptr) {
        boolean ret = false;
        if (Natives.isLoaded) {
            JSONObject value = new JSONObject();
            try {
                value.put("Operator", "SetBackgroundColor");
                value.put("Style", style);
                value.put("backgroundColorR", R);
                value.put("backgroundColorG", G);
                value.put("backgroundColorB", B);
                value.put("backgroundColorA", A);

                nativeSetBackgroundStates(value.toString(), nativeviewptr);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return ret;
    }

    /**
     * The request carries only the operator and ID; the reply is parsed into retjson, and a parse
     * failure is caught and logged.
     */
    public static boolean setViewProperty(R.string pname, R.string pvalue, int id, int viewptr) {
        boolean ret = true;
        if (Natives.isLoaded) {
            JSONObject value = new JSONObject();
            JSONObject retjson;
            String info = "";
            try {
                value.put("Operator", "SetProperty");
                value.put("ID", id);

                info = nativeViewPropertyOperator(value.toString(), viewptr);
                retjson = new JSONObject(info);
            }

            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Sends the same request shape as setViewProperty without checking Natives.isLoaded first.
     */
    public static String getViewProperty(R.string pname, int id, int viewptr) {
        String ret = null;

        JSONObject value = new JSONObject();
        JSONObject retjson;
        String info = "";
        try {
            value.put("Operator", "SetProperty");
            value.put("ID", id);

            info = nativeViewPropertyOperator(value.toString(), viewptr);
            retjson = new JSONObject(info);
        }

        catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * A reply with IDS "12--15--20" gives [12, 15, 20]. A token that is not an integer is stored
     * as null, which keeps positions aligned with the reply. A null reply leaves the result null
     * rather than an empty list.
     */
    public static List<Integer> getViewNotes(SShape.ShapeType notetype, int nativeviewptr) {
        List<Integer> noteIds = null;

        JSONObject value = new JSONObject();
        JSONObject retjson;
        String info = "";
        try {
            value.put("Operator", "GetNotes");
            value.put("NoteType", notetype.getValue());
            info = nativeViewPropertyOperator(value.toString(), nativeviewptr);
            if (!(info == null)) {
                retjson = new JSONObject(info);
                String ids = retjson.getString("IDS");
                // An empty IDS value still splits into one empty token, which fails to parse and
                // becomes a single null entry.
                String[] strIds = ids.split("--");
                if (strIds.length > 0) {
                    noteIds = new ArrayList<Integer>();
                }
                for (int i = 0; i < strIds.length; ++i) {
                    Integer id;
                    try {
                        id = Integer.valueOf(strIds[i]);
                    } catch (NumberFormatException e) {
                        id = null;
                    }
                    noteIds.add(id);
                }
            }
        }

        catch (JSONException e) {
            e.printStackTrace();
        }

        return noteIds;
    }

    /**
     * Sends the note type and the model-view ID, then splits the NotesXMLValue string on "--" into
     * a list. The result stays null when the reply is null, empty or the literal "null\n".
     */
    public static List<String> getViewNotesXMLValue(SShape.ShapeType noteType, int modelViewId, int nativeviewptr) {
        List<String> noteXMLValues = null;

        JSONObject value = new JSONObject();
        JSONObject retjson;
        String info = "";
        try {
            value.put("Operator", "GetNotesXMLValue");
            value.put("NoteType", noteType.getValue());
            value.put("ID", modelViewId);
            info = nativeViewPropertyOperator(value.toString(), nativeviewptr);
            // The literal "null\n" is screened out here so it never reaches the JSONObject
            // constructor.
            if ((info != null) && !(info.isEmpty()) && !("null\n".equals(info))) {
                retjson = new JSONObject(info);
                String xmlValuestr = retjson.getString("NotesXMLValue");
                String[] xmlValueStrings = xmlValuestr.split("--");
                if (xmlValueStrings.length > 0) {
                    noteXMLValues = new ArrayList<String>();
                }
                for (int i = 0; i < xmlValueStrings.length; i++) {
                    String id = xmlValueStrings[i];
                    noteXMLValues.add(id);
                }
            }
        }

        catch (JSONException e) {
            e.printStackTrace();
        }

        return noteXMLValues;
    }

    public static boolean fitScaleView(int nativeviewptr) {
        boolean ret = false;
        if (Natives.isLoaded) {
            nativeFitScaleView(nativeviewptr);
        }
        return ret;
    }

    public static void setDefaultView(int type, int nativeviewptr) {
        if (Natives.isLoaded) {
            nativeDefaultView(type, nativeviewptr);
        }
    }

    public static boolean setAxisVisble(boolean visible, int nativeviewptr) {
        boolean ret = false;
        if (Natives.isLoaded) {
            nativeSetAxisVisble(visible, nativeviewptr);
        }
        return ret;
    }

    /**
     * Returns -1 when the library is absent; otherwise the engine's current model-view id.
     */
    public static int getCurrentModelView(int nativeviewptr) {
        int ret = -1;
        if (Natives.isLoaded) {
            ret = nativeGetCurrentModelView(nativeviewptr);
        }
        return ret;
    }

    /**
     * Note the order: the view handle comes first and the model-view id second, matching the
     * native declaration.
     */
    public static void setCurrentModelView(int viewptr, int modelviewid) {
        if (Natives.isLoaded) {
            nativeSetCurrentModelView(viewptr, modelviewid);
        }
    }

    /**
     * The gesture string is passed through verbatim; its format is agreed with the engine.
     */
    public static boolean setGesturePointlines(int type, int nativeviewptr, String gesturePointlines) {
        boolean ret = false;
        if (Natives.isLoaded) {
            ret = nativeSetGesturePointlines(type, nativeviewptr, gesturePointlines);
        }
        return ret;
    }

    public static boolean setGesturePointlineColors(int type, int nativeviewptr, String gesturePointlineColors) {
        boolean ret = false;
        if (Natives.isLoaded) {
            ret = nativeSetGesturePointlineColors(type, nativeviewptr, gesturePointlineColors);
        }
        return ret;
    }

    /**
     * Always returns a list, empty when the library is absent or the reply is unusable. With
     * PolyLines "3:2;10.5-20;30-40:1;5-6", the leading "3" is skipped. The first stroke gets
     * points {10, 20, 30, 40}, with the fraction truncated by the int cast, and the second gets
     * {5, 6}.
     */
    public static List<SGestureStroke> getGesturePointlines(int sortFlag, int nativeviewptr) {
        List<SGestureStroke> lineList = new ArrayList<SGestureStroke>();
        if (Natives.isLoaded) {
            String ret = nativeGetGesturePointlines(sortFlag, nativeviewptr);
            if (ret != null && !ret.isEmpty() && !("null\n".equals(ret))) {
                try {
                    JSONObject value = new JSONObject(ret);
                    String polyLinesString = value.getString("PolyLines");

                    // 线以':'分隔，点以';'分隔，坐标以'-'分隔，各级首项均跳过
                    String[] lines = polyLinesString.split(":");
                    if (lines.length > 0) {
                        for (int i = 1; i < lines.length; i++) {
                            SGestureStroke stroke = new SGestureStroke();
                            String[] pointArray = lines[i].split(";");
                            // One slot pair per point after the skipped first token, so a line
                            // with n tokens holds n - 1 points.
                            int[] points = new int[(pointArray.length - 1) * 2];
                            for (int j = 1; j < pointArray.length; j++) {
                                String[] coordArray = pointArray[j].split("-");
                                // A token that does not split into exactly two parts leaves 0, 0
                                // in its slot rather than shrinking the array.
                                if (coordArray.length == 2) {
                                    points[(j - 1) * 2] = (int) Float.parseFloat(coordArray[0]);
                                    points[(j - 1) * 2 + 1] = (int) Float.parseFloat(coordArray[1]);
                                }
                            }
                            stroke.addPoints(points);
                            lineList.add(stroke);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.e("返回来的线值", "" + lineList);
        return lineList;
    }

    /**
     * Always returns a list. With "2;255-0-0-255;0-128-255-128", the leading "2" is skipped. The
     * first colour becomes Color.argb(255, 255, 0, 0), opaque red, and the second becomes
     * argb(128, 0, 128, 255). Each component is truncated to int and packed as 8 bits.
     */
    public static List<Integer> getGesturePointlineColors(int sortFlag, int nativeviewptr) {
        List<Integer> gestureColorList = new ArrayList<Integer>();
        if (Natives.isLoaded) {
            String ret = nativeGetGesturePointlineColors(sortFlag, nativeviewptr);
            if (ret != null && !ret.isEmpty() && !("null\n".equals(ret))) {
                try {
                    JSONObject value = new JSONObject(ret);
                    String colors = value.getString("GesturePointlineColors");
                    // 颜色以';'分隔，首项跳过；分量按 r-g-b-a 排列
                    String[] colorArray = colors.split(";");
                    if (colorArray.length > 0) {
                        for (int i = 1; i < colorArray.length; i++) {
                            String[] rgbaStr = colorArray[i].split("-");
                            // Alpha is read from the fourth field, although it is the first
                            // argument to Color.argb.
                            float a = Float.valueOf(rgbaStr[3]);
                            float r = Float.valueOf(rgbaStr[0]);
                            float g = Float.valueOf(rgbaStr[1]);
                            float b = Float.valueOf(rgbaStr[2]);
                            int sumColor = Color.argb((int) a, (int) r, (int) g, (int) b);
                            gestureColorList.add(sumColor);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.e("返回来的颜色值 ", "" + gestureColorList);
        return gestureColorList;
    }

    /**
     * @param nativeviewptr
     * @param modelViewId
     */
    public static String getXmlFromModelView(int nativeviewptr, int modelViewId) {
        // Returns an empty string, not null, when the library is absent.
        String xmlStr = "";
        if (Natives.isLoaded) {
            xmlStr = nativeGetXmlFromModelView(nativeviewptr, modelViewId);
        }

        return xmlStr;
    }

    /**
     * @param xml
     * @return 模型视图ID，引擎未加载时返回-1
     */
    public static int getModelViewFromXml(int nativeviewptr, String xml) {
        // -1 is returned without parsing the XML when the library is absent.
        int modelViewId = -1;
        if (Natives.isLoaded) {
            modelViewId = nativeGetModelViewFromXml(nativeviewptr, xml);
        }

        return modelViewId;
    }

    /**
     * 设置字体路径
     */
    public static void SetFontPath(String fontPath) {
        // The font path is process-wide on the native side; it takes no view handle.
        if (Natives.isLoaded) {
            nativeSetFontPath(fontPath);
        }
    }

    /**
     * The native getters and setters below are reached only through the wrappers above, all of
     * which keep the handle argument order shown here.
     */
    private native static int nativeGetCurrentModelView(int nativeviewptr);

    private native static void nativeSetCurrentModelView(int viewptr, int modelviewid);

    /**
     * Writes into the caller's rgba array; getColor calls it without a library check.
     */
    private native static void nativeGetShapeColor4f(int mID, int type, float[] rgba, int nativeviewptr);

    private native static String nativeGetShapePath(int mID, int nativeviewptr);

    private native static int nativeViewGetSelectedModel(float[] model, float[] project, int[] view, float[] win,
            int nativeviewptr);

    private native static void nativeDefaultView(int type, int nativeviewptr);

    private native static void nativeSetAxisVisble(boolean visible, int nativeviewptr);

    /**
     * Returns a boolean that fitScaleView does not pass on.
     */
    private native static boolean nativeFitScaleView(int nativeviewptr);

    private native static boolean nativeSetGesturePointlines(int type, int nativeviewptr, String pointlines);

    private native static boolean nativeSetGesturePointlineColors(int type, int nativeviewptr, String colors);

    /**
     * Reply is a JSON string whose PolyLines value getGesturePointlines parses; the int named type
     * carries the sort flag.
     */
    private native static String nativeGetGesturePointlines(int type, int nativeviewptr);

    /**
     * Reply carries GesturePointlineColors in the semicolon and dash layout parsed by
     * getGesturePointlineColors.
     */
    private native static String nativeGetGesturePointlineColors(int type, int nativeviewptr);

    private native static String nativeGetXmlFromModelView(int nativeviewptr, int modelViewId);

    /**
     * Returns the id of the model view built from the XML.
     */
    private native static int nativeGetModelViewFromXml(int nativeviewptr, String xml);

}
