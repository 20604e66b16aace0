/*
 * Base type for recorded viewer actions: each macro holds a name, a readable description, a JSON
 * parameters string and the SView it acts on. Subclasses set their name in the constructor, offer
 * static factories that fill the parameters, and override onHandler to parse and apply them;
 * callers replay a macro through handler. toJSON wraps the three text fields for saving. The DIS_
 * constants are shared localized descriptions used by the subclass factories.
 */
package ht.svbase.macro;

import ht.svbase.util.ResUtil;
import ht.svbase.util.UIHelper;
import ht.svbase.views.SView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SView 宏
 */
public class Macro {
    public static final String NAME = "Macro";
    /**
     * Outer key that toJSON uses to wrap name, parameters and description.
     */
    public static final String SVIEWMACROS = "SViewMacros";
    /**
     * Key under which every subclass stores its operation inside the parameters JSON.
     */
    public static final String OPERATOR = "Operator";
    public static final String MACRO_NAME = "Name";
    public static final String DESCRIPTION = "Description";
    public static final String PARAMETERS = "Parameters";
    /**
     * Like every DIS_ string, looked up by resource name through ResUtil from UIHelper's default
     * context during static initialisation, so that context must be set before Macro or any
     * subclass is first touched.
     */
    public static final String DIS_SETCAMERA = UIHelper.getDefaultContext().getResources().getString(ResUtil.getStringId(UIHelper.getDefaultContext(), "macro_setcamera"));

    public static final String DIS_SOLID_RENDER = UIHelper.getDefaultContext().getResources().getString(ResUtil.getStringId(UIHelper.getDefaultContext(), "macro_solid_render"));
    public static final String DIS_TRAN_RENDER = UIHelper.getDefaultContext().getResources().getString(ResUtil.getStringId(UIHelper.getDefaultContext(), "macro_tran_render"));
    public static final String DIS_SOLIDWIRE_RENDER = UIHelper.getDefaultContext().getResources().getString(ResUtil.getStringId(UIHelper.getDefaultContext(), "macro_solid_render"));
    public static final String DIS_WIRE_RENDER = UIHelper.getDefaultContext().getResources().getString(ResUtil.getStringId(UIHelper.getDefaultContext(), "macro_wire_render"));
    public static final String DIS_EDGE_RENDER = UIHelper.getDefaultContext().getResources().getString(ResUtil.getStringId(UIHelper.getDefaultContext(), "macro_edge_render"));
    public static final String DIS_VIEW = UIHelper.getDefaultContext().getResources().getString(ResUtil.getStringId(UIHelper.getDefaultContext(), "macro_view"));
    public static final String DIS_SHOW_BOX = UIHelper.getDefaultContext().getResources().getString(ResUtil.getStringId(UIHelper.getDefaultContext(), "macro_show_box"));
    public static final String DIS_HIDE_BOX = UIHelper.getDefaultContext().getResources().getString(ResUtil.getStringId(UIHelper.getDefaultContext(), "macro_hide_box"));
    public static final String DIS_SHOW_TRN = UIHelper.getDefaultContext().getResources().getString(ResUtil.getStringId(UIHelper.getDefaultContext(), "macro_show_trn"));
    public static final String DIS_HIDE_TRN = UIHelper.getDefaultContext().getResources().getString(ResUtil.getStringId(UIHelper.getDefaultContext(), "macro_hide_trn"));
    public static final String DIS_SHOW_PMI = UIHelper.getDefaultContext().getResources().getString(ResUtil.getStringId(UIHelper.getDefaultContext(), "macro_show_pmi"));
    public static final String DIS_HIDE_PMI = UIHelper.getDefaultContext().getResources().getString(ResUtil.getStringId(UIHelper.getDefaultContext(), "macro_hide_pmi"));
    public static final String DIS_SHOW_TRI = UIHelper.getDefaultContext().getResources().getString(ResUtil.getStringId(UIHelper.getDefaultContext(), "macro_show_tri"));
    public static final String DIS_HIDE_TRI = UIHelper.getDefaultContext().getResources().getString(ResUtil.getStringId(UIHelper.getDefaultContext(), "macro_hide_tri"));
    public static final String DIS_SHOW_EDGE = UIHelper.getDefaultContext().getResources().getString(ResUtil.getStringId(UIHelper.getDefaultContext(), "macro_show_edge"));
    public static final String DIS_HIDE_EDGE = UIHelper.getDefaultContext().getResources().getString(ResUtil.getStringId(UIHelper.getDefaultContext(), "macro_hide_edge"));
    public static final String DIS_PLAY_ANI = UIHelper.getDefaultContext().getResources().getString(ResUtil.getStringId(UIHelper.getDefaultContext(), "macro_play_ani"));
    public static final String DIS_PAUSE_ANI = UIHelper.getDefaultContext().getResources().getString(ResUtil.getStringId(UIHelper.getDefaultContext(), "macro_pause_ani"));
    public static final String DIS_STOP_ANI = UIHelper.getDefaultContext().getResources().getString(ResUtil.getStringId(UIHelper.getDefaultContext(), "macro_stop_ani"));
    public static final String DIS_SETANI_SPEED = UIHelper.getDefaultContext().getResources().getString(ResUtil.getStringId(UIHelper.getDefaultContext(), "macro_setani_speed"));
    public static final String DIS_SETANI_USECAMERA = UIHelper.getDefaultContext().getResources().getString(ResUtil.getStringId(UIHelper.getDefaultContext(), "macro_setani_usecamera"));
    public static final String DIS_SETANI_LOOP = UIHelper.getDefaultContext().getResources().getString(ResUtil.getStringId(UIHelper.getDefaultContext(), "macro_setani_loop"));
    public static final String DIS_SET_PERCENT = UIHelper.getDefaultContext().getResources().getString(ResUtil.getStringId(UIHelper.getDefaultContext(), "macro_setani_setpercent"));
    public static final String DIS_SHOW_SECTION = UIHelper.getDefaultContext().getResources().getString(ResUtil.getStringId(UIHelper.getDefaultContext(), "macro_show_section"));
    public static final String DIS_CLOSE_SECTION = UIHelper.getDefaultContext().getResources().getString(ResUtil.getStringId(UIHelper.getDefaultContext(), "macro_close_section"));
    public static final String DIS_SEL_SHAPE = UIHelper.getDefaultContext().getResources().getString(ResUtil.getStringId(UIHelper.getDefaultContext(), "macro_sel_shape"));
    public static final String DIS_UNSEL_SHAPE = UIHelper.getDefaultContext().getResources().getString(ResUtil.getStringId(UIHelper.getDefaultContext(), "macro_unsel_shape"));
    public static final String DIS_TRAN_SHAPE = UIHelper.getDefaultContext().getResources().getString(ResUtil.getStringId(UIHelper.getDefaultContext(), "macro_tran_shape"));
    public static final String DIS_RESTORE_SHAPE = UIHelper.getDefaultContext().getResources().getString(ResUtil.getStringId(UIHelper.getDefaultContext(), "macro_restore_shape"));
    public static final String DIS_RESTORE = UIHelper.getDefaultContext().getResources().getString(ResUtil.getStringId(UIHelper.getDefaultContext(), "macro_restore"));
    public static final String DIS_ADDTEXTNOTE = UIHelper.getDefaultContext().getResources().getString(ResUtil.getStringId(UIHelper.getDefaultContext(), "macro_add_textnote"));
    public static final String DIS_DELETETEXTNOTE = UIHelper.getDefaultContext().getResources().getString(ResUtil.getStringId(UIHelper.getDefaultContext(), "macro_delete_textnote"));
    public static final String DIS_ADDVOCIENOTE = UIHelper.getDefaultContext().getResources().getString(ResUtil.getStringId(UIHelper.getDefaultContext(), "macro_add_voicenote"));
    public static final String DIS_DELETEVOCIENOTE = UIHelper.getDefaultContext().getResources().getString(ResUtil.getStringId(UIHelper.getDefaultContext(), "macro_delete_voicenote"));

    /**
     * Starts empty, so toJSON writes an empty Name when a subclass never calls setName.
     */
    private String name = "";
    private String description;
    /**
     * Raw JSON text built by subclass factories and parsed again by their onHandler; because it is
     * kept as a string, toJSON nests it as a quoted string rather than as an object.
     */
    private String parameters;
    private SView sView;
    /**
     * Counter shared by all macros and subclasses; it is public and mutable, and each constructor
     * call consumes one value.
     */
    public static int macrosNo = 1;

    public Macro(SView sView) {
        setSView(sView);
        // Default description is the running number: the first macro gets "1" and leaves the
        // counter at 2. Factories overwrite it with a label, but the number is still used up.
        setDescription(macrosNo++ + "");
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getParameters() {
        return parameters;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    /**
     * Public entry point for replay; it only delegates, so subclasses change behaviour by
     * overriding onHandler alone.
     */
    public boolean handler() {
        return onHandler();
    }

    /**
     * Default for a macro with no action: nothing is applied and false is returned.
     */
    public boolean onHandler() {
        return false;
    }

    public SView getSView() {
        return sView;
    }

    public void setSView(SView value) {
        this.sView = value;
    }

    /**
     * Builds {"SViewMacros":{"Name":…,"Parameters":…,"Description":…}}; org.json drops a key whose
     * value is null, so a macro with unset parameters writes no Parameters field.
     */
    public JSONObject toJSON() {
        JSONObject jsonMacro = new JSONObject();
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put(MACRO_NAME, name);
            jsonBody.put(PARAMETERS, parameters);
            jsonBody.put(DESCRIPTION, description);
            jsonMacro.put(SVIEWMACROS, jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonMacro;
    }
}
