/*
 * Records and replays animation-player commands as JSON parameter strings. Static factories build
 * a macro whose parameters hold an Operator value, and for SetParameters one setting as well.
 * onHandler later parses that string and forwards the operator to the view's animation player;
 * Play maps to resume, so playback continues from the current position. Each factory returns null
 * for a null view and replaces the numbered default description that the base constructor assigns.
 */
package ht.svbase.macro;

import ht.svbase.views.SView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Animation Macro
 */
public class AnimationMacro extends Macro {
    /**
     * Stored by the constructor as the macro name and written by toJSON as the Name field.
     */
    public final static String NAME = "Animation";
    public final static String PLAY = "Play";
    public final static String PAUSE = "Pause";
    public final static String STOP = "Stop";
    /**
     * Operator under which any subset of Loop, PlaySpeed, IsPlayCamera and Percent may appear;
     * onHandler applies only the keys that are present.
     */
    public final static String SET_PARAMETERS = "SetParameters";
    public final static String LOOP = "Loop";
    public final static String PLAYSPEED = "PlaySpeed";
    public final static String ISPLAYCAMERA = "IsPlayCamera";
    public final static String PERCENT = "Percent";

    public AnimationMacro(SView sView) {
        super(sView);
        setName(NAME);
    }

    @Override
    public boolean onHandler() {
        // Becomes true once the Operator has been read, even when it matches no branch and nothing
        // changes; it stays false only when parsing or reading a key throws.
        boolean ret = false;
        String parameters = getParameters();
        SView sView = getSView();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(parameters);
            // getString throws when Operator is absent, so such parameters reach the catch and the
            // method returns false with the player untouched.
            String opera = jsonObject.getString(OPERATOR);
            if (opera.equals(PLAY)) {
                sView.getAnimationPlayer().resume();
            } else if (opera.equals(PAUSE)) {
                sView.getAnimationPlayer().pause();
            } else if (opera.equals(STOP)) {
                sView.getAnimationPlayer().stopPlayer();
            } else if (opera.equals(SET_PARAMETERS)) {
                // Each setting is guarded by has, so a SetParameters macro carrying only PlaySpeed
                // leaves loop, camera and percent as they were.
                if (jsonObject.has(LOOP)) {
                    boolean isloop = jsonObject.getBoolean(LOOP);
                    sView.getAnimationPlayer().setLoop(isloop);
                }
                if (jsonObject.has(PLAYSPEED)) {
                    // JSON numbers are read back as double and narrowed;
                    // {"Operator":"SetParameters","PlaySpeed":1.5} calls setSpeed(1.5f).
                    float speed = (float) jsonObject.getDouble(PLAYSPEED);
                    sView.getAnimationPlayer().setSpeed(speed);
                }
                if (jsonObject.has(ISPLAYCAMERA)) {
                    boolean isplaycamera = jsonObject.getBoolean(ISPLAYCAMERA);
                    sView.getAnimationPlayer().setAutoWalkCamera(isplaycamera);
                }
                if (jsonObject.has(PERCENT)) {
                    // Read as an int, matching the int written by createSetAnimationPercent.
                    int per = jsonObject.getInt(PERCENT);
                    sView.getAnimationPlayer().setPercent(per);
                }
            }
            ret = true;
        } catch (JSONException e) {
            ret = false;
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Opera is stored verbatim as the Operator and reused as the description, so create(view,
     * PLAY) gives parameters {"Operator":"Play"} and description "Play".
     */
    public static AnimationMacro create(SView sView, String Opera) {
        AnimationMacro ret = null;
        if (sView != null) {
            AnimationMacro tmpMacro = new AnimationMacro(sView);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(OPERATOR, Opera);
                tmpMacro.setParameters(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The macro is returned even if building the JSON threw, in which case its parameters
            // remain unset.
            ret = tmpMacro;
            ret.setDescription(Opera);
        }
        return ret;
    }

    /**
     * Builds a SetParameters macro carrying only PlaySpeed; the float is written as a JSON number
     * and read back with getDouble in onHandler.
     */
    public static AnimationMacro createSetAnimationPlaySpeed(SView sView, float Speed) {
        AnimationMacro ret = null;
        if (sView != null) {
            AnimationMacro tmpMacro = new AnimationMacro(sView);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(OPERATOR, SET_PARAMETERS);
                jsonObject.put(PLAYSPEED, Speed);
                tmpMacro.setParameters(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            tmpMacro.setParameters(jsonObject.toString());
            ret = tmpMacro;
            ret.setDescription(DIS_SETANI_SPEED);
        }
        return ret;
    }

    /**
     * Builds a SetParameters macro carrying only IsPlayCamera, which onHandler passes to
     * setAutoWalkCamera.
     */
    public static AnimationMacro createSetAnimationCamera(SView sView, boolean Value) {
        AnimationMacro ret = null;
        if (sView != null) {
            AnimationMacro tmpMacro = new AnimationMacro(sView);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(OPERATOR, SET_PARAMETERS);
                jsonObject.put(ISPLAYCAMERA, Value);
                tmpMacro.setParameters(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ret = tmpMacro;
            ret.setDescription(DIS_SETANI_USECAMERA);
        }
        return ret;
    }

    /**
     * Builds a SetParameters macro carrying only Loop, which onHandler passes to setLoop.
     */
    public static AnimationMacro createSetAnimationLoop(SView sView, boolean isLoop) {
        AnimationMacro ret = null;
        if (sView != null) {
            AnimationMacro tmpMacro = new AnimationMacro(sView);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(OPERATOR, SET_PARAMETERS);
                jsonObject.put(LOOP, isLoop);
                tmpMacro.setParameters(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ret = tmpMacro;
            ret.setDescription(DIS_SETANI_LOOP);
        }
        return ret;
    }

    /**
     * Builds a SetParameters macro carrying only Percent as an int; no range is checked here.
     */
    public static AnimationMacro createSetAnimationPercent(SView sView, int Percent) {
        AnimationMacro ret = null;
        if (sView != null) {
            AnimationMacro tmpMacro = new AnimationMacro(sView);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(OPERATOR, SET_PARAMETERS);
                jsonObject.put(PERCENT, Percent);
                tmpMacro.setParameters(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ret = tmpMacro;
            ret.setDescription(DIS_SET_PERCENT);
        }
        return ret;
    }
}
