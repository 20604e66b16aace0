/*
 * Records shape operations on an SView as JSON parameter strings and replays them later. The
 * static factories turn a shape ID into its path with ShapeNatives.getPath. They store an Operator
 * key plus any operation fields, then set a description. onHandler parses those parameters,
 * dispatches on Operator to a private helper, and each helper turns the path back into an ID in
 * the same native view before changing the shape, selector or visibility. A macro therefore names
 * its shape by path, and the ID is looked up again each time it is handled.
 */
package ht.svbase.macro;

import ht.svbase.model.SModel;
import ht.svbase.natives.ShapeNatives;
import ht.svbase.natives.ViewNatives;
import ht.svbase.views.SView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 执行操作模型
 */
public class ShapeMacro extends Macro {
   
    /**
     * Operator values that the factories write under the OPERATOR key. onHandler matches them with
     * String.equals, so stored parameters must use exactly these strings.
     */
    public static final String SELECT_SHAPE         = "SelectShape";
    public static final String UNSELECT_SHAPE       = "UnSelectShape";
    public static final String CLEAR_SELECTOR       = "ClearSelector";
    public static final String SET_SHAPE_COLOR      = "SetShapeColor";
    public static final String SET_SHAPE_TRANSFORM  = "SetShapeTransform";
    public static final String SET_SHAPE_ALPHA      = "SetShapeAlpha";
    public static final String RESTORE_SHAPE        = "RestoreShape";
    public static final String SET_SHAPE_VISIABLE   = "SetShapeVisiable";
    
    public static final String OPERATOR         = "Operator";

    /**
     * Descriptions that createSetShapeVisiable picks between, according to the requested
     * visibility flag.
     */
    public static final String DIS_SET_SHAPE_SHOW = "显示模型";
    public static final String DIS_SET_SHAPE_HIDE = "隐藏模型";
    
    /**
     * Macro name given to setName in the constructor.
     */
    public static final String NAME    = "Shape";
    /**
     * Parameter keys written beside OPERATOR. PATH holds the string from ShapeNatives.getPath,
     * TRANSFORM holds the string from ShapeNatives.getTransform, and VISIABLE holds a boolean.
     */
    public static final String PATH    = "Path";
    public static final String TRANSFORM    = "Tran";
    public static final String VISIABLE    = "Visiable";
    public static final String ID      = "ID";

    public ShapeMacro(SView sView) {
            super(sView);
            setName(NAME);
    }
    
    /**
     * Parses the stored parameters and calls the helper for the Operator value; an Operator that
     * matches no branch does nothing. A malformed string, or a key missing inside a helper, raises
     * JSONException, which is printed and ends handling at that point.
     */
    @Override
    public boolean onHandler() {
        boolean state = false;
        String  parameters = getParameters();
        SView sView = getSView();
        JSONObject json = null;
        try {
            json = new JSONObject(parameters);
            // getString throws JSONException when the Operator key is absent, so parameters
            // without it never reach any helper.
            String operator = json.getString(OPERATOR);
            if (operator.equals(SELECT_SHAPE)) {
                selectedShape(sView, json);
            } else if (operator.equals(UNSELECT_SHAPE)) {
                unSelectedShape(sView, json);
            } else if (operator.equals(CLEAR_SELECTOR)) {
                unSelectedALL(sView, json);
            } else if (operator.equals(SET_SHAPE_TRANSFORM)) {
                setShapeTransform(sView, json);
            } else if (operator.equals(SET_SHAPE_ALPHA)) {
                setShapeColor(sView, json);
            } else if (operator.equals(RESTORE_SHAPE)) {
                restoreShape(sView, json);
            }else if (operator.equals(SET_SHAPE_VISIABLE)) {
                setShapeVisiable(sView, json);
            }

        } catch (JSONException e1) {
                e1.printStackTrace();
        }
        return state;
    }
    
    /**
     * Resolves the shape by path and passes the stored transform string to the native side
     * unchanged. That string is the one createSetShapeTransform read with getTransform, so
     * handling restores the transform captured when the macro was built.
     */
    private boolean setShapeTransform(SView sView, JSONObject json) 
                    throws JSONException{
            boolean state = false;
            String path = json.getString(PATH);
            int shapeID = ShapeNatives.getId(path, sView.getNativeViewID());
            String tran = json.getString(TRANSFORM);
            ShapeNatives.setTransform(shapeID, tran, sView.getNativeViewID());
            return state;
    }

    private boolean setShapeColor(SView sView, JSONObject json) {
        boolean state = false;
            
            return state;
    }
    
    /**
     * Resolves the path to an ID and hands it straight to sView.select, without the getModel
     * lookup that the unselect, restore and visibility helpers do.
     */
    private boolean selectedShape(SView sView, JSONObject json)
                    throws JSONException{
            boolean state = false;
            String path = json.getString(PATH);
            int shapeID = ShapeNatives.getId(path, sView.getNativeViewID());
            sView.select(shapeID);
            return state;
    }
    
    /**
     * Clears the whole selector and then calls refresh on the view; the JSON argument is not read.
     */
    private boolean unSelectedALL(SView sView, JSONObject json) {
            boolean state = true;
            sView.getSelector().clear();
            sView.refresh();
            return state;
    }

    /**
     * Unselects only when getModel finds a model for the resolved ID. The model's selected flag
     * and the view's selection are both cleared, so the two stay in step; with no model, nothing
     * changes.
     */
    private boolean unSelectedShape(SView sView, JSONObject json) throws JSONException {
            boolean state = true;
            String path = json.getString(PATH);
            int shapeID = ShapeNatives.getId(path, sView.getNativeViewID());
            SModel model = sView.getModel(shapeID);
            if (model != null) {
                model.setSelected(false);
                sView.unSelect(shapeID);
            }
            return state;
    }
    
    /**
     * Returns true only when a model exists for the path's ID and ViewNatives.restoreModel has
     * been called on it; otherwise it returns false and changes nothing.
     */
    private boolean restoreShape(SView sView, JSONObject json) throws JSONException {
        boolean state = false;
        String path = json.getString(PATH);
        int shapeID = ShapeNatives.getId(path, sView.getNativeViewID());
        SModel model = sView.getModel(shapeID);
        if (model != null) {
            ViewNatives.restoreModel(model, sView.getNativeViewID());
            state = true;
        }
        return state;
    }
    
    /**
     * Reads the Visiable flag before the null check, so a missing key throws even when no model is
     * found. When the model exists, the flag is applied both to the SModel and through ViewNatives
     * to the native view.
     */
    private boolean setShapeVisiable(SView sView, JSONObject json) 
            throws JSONException{
        boolean state = false;
        String path = json.getString(PATH);
        int shapeID = ShapeNatives.getId(path, sView.getNativeViewID());
        SModel model = sView.getModel(shapeID);
        boolean visiable = json.getBoolean(VISIABLE);
        if (model != null) {
            model.setVisible(visiable, true);
            ViewNatives.setModelVisible(model, visiable, true, sView.getNativeViewID());
            state = true;
        }
        return state;
    }

    /**
     * Returns null for a null view; otherwise a macro whose parameters are
     * {"Operator":"SelectShape","Path":<path of shapeId>}. If building the JSON throws, the
     * exception is printed and the macro is still returned, without parameters set.
     */
    public static ShapeMacro createSelectedShape(SView sView, int shapeId) {
        ShapeMacro ret = null;
        if (sView != null) {
            ShapeMacro selectedMacro = new ShapeMacro(sView);
            String modelPath = ShapeNatives.getPath(shapeId, sView.getNativeViewID());
            JSONObject json = new JSONObject();
            try {
                json.put(OPERATOR, SELECT_SHAPE);
                json.put(PATH, modelPath);
                selectedMacro.setParameters(json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ret = selectedMacro;
            ret.setDescription(DIS_SEL_SHAPE);
        }
        return ret;
    }

    /**
     * Same shape as createSelectedShape, but with the UnSelectShape operator, so handling goes
     * through unSelectedShape and needs a model for the path.
     */
    public static ShapeMacro createUnSelectedShape(SView sView, int shapeId) {
        ShapeMacro ret = null;
        if (sView != null) {
            ShapeMacro unSeletedMacro = new ShapeMacro(sView);
            String modelPath = ShapeNatives.getPath(shapeId, sView.getNativeViewID());
            JSONObject json = new JSONObject();
            try {
                json.put(OPERATOR, UNSELECT_SHAPE);
                json.put(PATH, modelPath);
                unSeletedMacro.setParameters(json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ret = unSeletedMacro;
            ret.setDescription(DIS_UNSEL_SHAPE);
        }
        return ret;
    }

    /**
     * Captures the shape's current transform string at creation time together with its path.
     * Handling the macro later sets the shape back to this captured transform, whatever it has
     * become since.
     */
    public static ShapeMacro createSetShapeTransform(SView sView, int shapeId) {
        ShapeMacro ret = null;
        if (sView != null) {
            ShapeMacro setShapeTransform = new ShapeMacro(sView);
            String modelPath = ShapeNatives.getPath(shapeId, sView.getNativeViewID());
            String matstr = ShapeNatives.getTransform(shapeId, sView.getNativeViewID());
            JSONObject json = new JSONObject();
            try {
                json.put(OPERATOR,SET_SHAPE_TRANSFORM);
                json.put(PATH, modelPath);
                json.put(TRANSFORM, matstr);
                setShapeTransform.setParameters(json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ret = setShapeTransform;
            ret.setDescription(DIS_TRAN_SHAPE);
        }
            return ret;
    }
    
    /**
     * Stores only the Operator key, because clearing the selector needs no shape. It reuses the
     * unselect description.
     */
    public static ShapeMacro createClearSelector(SView sView) {
        ShapeMacro ret = null;
        if (sView != null) {
            ShapeMacro setClearSelect = new ShapeMacro(sView);
            JSONObject json = new JSONObject();
            try {
                json.put(OPERATOR,CLEAR_SELECTOR);
                setClearSelect.setParameters(json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ret = setClearSelect;
            ret.setDescription(DIS_UNSEL_SHAPE);
    }
        return ret;
    }
    
    /**
     * The path lookup sits inside the try block, but ShapeNatives.getPath is not declared to throw
     * JSONException. Only a failing put or setParameters step leads to the catch.
     */
    public static ShapeMacro createRestoreShapeMacro(SView sView, int shapeId) {
        ShapeMacro ret = null;
        if (sView != null) {
            ShapeMacro tmpMacro = new ShapeMacro(sView);
            JSONObject json = new JSONObject();
            try {
                String modelPath = ShapeNatives.getPath(shapeId, sView.getNativeViewID());
                json.put(OPERATOR,RESTORE_SHAPE);
                json.put(PATH, modelPath);
                tmpMacro.setParameters(json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ret = tmpMacro;
            ret.setDescription(DIS_RESTORE_SHAPE);
        }
        return ret;
    }
    
    /**
     * Stores the path and the boolean flag. For example, visiable false gives
     * {"Operator":"SetShapeVisiable","Path":<path>,"Visiable":false} and the hide description.
     */
    public static ShapeMacro createSetShapeVisiable(SView sView,  int shapeId
                    , boolean visiable) {
        ShapeMacro ret = null;
        if (sView != null) {
            ShapeMacro tmpMacro = new ShapeMacro(sView);
            JSONObject json = new JSONObject();
            try {
                String modelPath = ShapeNatives.getPath(shapeId, sView.getNativeViewID());
                json.put(OPERATOR,SET_SHAPE_VISIABLE);
                json.put(PATH, modelPath);
                json.put(VISIABLE, visiable);
                tmpMacro.setParameters(json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ret = tmpMacro;
            if (visiable) {
                ret.setDescription(DIS_SET_SHAPE_SHOW);
            }else {
                ret.setDescription(DIS_SET_SHAPE_HIDE);
            }
           
        }
        return ret;
    }
}
