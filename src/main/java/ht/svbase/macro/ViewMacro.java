/*
 * Records view changes as JSON macros: setting a perspective type or restoring the view. The
 * factories store an Operator and, for SetView, an integer Type. onHandler parses those parameters
 * and calls the matching SView method.
 */
package ht.svbase.macro;

import ht.svbase.views.SView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置视图类型，恢复视图等
 */
public class ViewMacro extends Macro {

    /**
     * Operator strings written under OPERATOR and matched with equals in onHandler.
     */
    public static final String SET_VIEW   = "SetView";
    public static final String RESTOREVIEW   = "RestoreView";

    public static final String NAME  = "View";
    public static final String OPERATOR  = "Operator";
    public static final String VIEW_TYPE  = "Type";
   

    public ViewMacro(SView sView) {
            super(sView);
            setName(NAME);
    }

    /**
     * Returns true once parsing and dispatch finish without a JSONException, even when the
     * operator matches no branch; a missing Type key makes it return false.
     */
    @Override
    public boolean onHandler() {
            boolean state = false;
            String parameters = getParameters();
            
            SView sView = getSView();
            JSONObject jsonObject = null;
            
            try {
                    jsonObject = new JSONObject(parameters);
                    String operator = jsonObject.getString(OPERATOR);
                    if (operator.equals(SET_VIEW)) {
                            setView(sView, jsonObject);
                    }else if(operator.equals(RESTOREVIEW)) {
                    	restoreView(sView, jsonObject);
                    }
                    state = true;
            } catch (JSONException e) {
                    e.printStackTrace();
            }
            
            return state;
            
    }

    /**
     * getInt throws when Type is missing. The integer is passed unchanged to setPerspective.
     */
    private boolean setView(SView sView, JSONObject jsonObject) throws JSONException {
            boolean state = false;
            int perpective = jsonObject.getInt(VIEW_TYPE);
            sView.setPerspective(perpective);
            return state;
    }
    
    /**
     * Restores the view without reading any parameter fields.
     */
    private boolean restoreView(SView sView, JSONObject jsonObject) throws JSONException {
    	boolean state = false;
    	sView.restoreView();
    	return state;
    }

    /**
     * Returns null for a null view. For a viewType n, the parameters become
     * {"Operator":"SetView","Type":n}; a JSON failure is printed, and the macro is still returned.
     */
    public static ViewMacro create(SView sView, int viewType) {
            ViewMacro ret = null;
            if (sView != null) {
                    ViewMacro perpective = new ViewMacro(sView);
                    JSONObject jsonObject  = new JSONObject();
                    try {
                            jsonObject.put(OPERATOR,SET_VIEW);
                            jsonObject.put(VIEW_TYPE, viewType);
                            perpective.setParameters(jsonObject.toString());
                    } catch (JSONException e) {
                            e.printStackTrace();
                    }
                    ret = perpective;
                    ret.setDescription(DIS_VIEW);
            }
            return ret;
    }
    
    /**
     * Stores only the RestoreView operator, since restoring needs no arguments.
     */
    public static ViewMacro createRestoreView(SView sView) {
        ViewMacro ret = null;
        if (sView != null) {
                ViewMacro restoreView = new ViewMacro(sView);
                JSONObject jsonObject  = new JSONObject();
                try {
                        jsonObject.put(OPERATOR,RESTOREVIEW);
                        restoreView.setParameters(jsonObject.toString());
                } catch (JSONException e) {
                        e.printStackTrace();
                }
                ret = restoreView;
                ret.setDescription(DIS_RESTORE);
        }
        return ret;
}

}
