/*
 * Captures the native view's camera state as a string and replays it later. create asks
 * ViewNatives for the current state of the view's native ID and stores it under State with the
 * SetCamera operator. onHandler parses that JSON and hands the same string back to ViewNatives for
 * the macro's view, restoring the camera as it was when the macro was built.
 */
package ht.svbase.macro;

import ht.svbase.natives.ViewNatives;
import ht.svbase.views.SView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Camera Macro
 */
public class CameraMacro extends Macro {
	public final static String NAME = "Camera";
	public final static String GET_CAMERA = "GetCamera";
	public final static String SET_CAMERA = "SetCamera";
	public final static String STATE = "State";

	public CameraMacro(SView sView) {
		super(sView);
		setName(NAME);
	}

	/**
	 * Returns false on every path; a missing Operator or State key is caught and its stack trace
	 * printed.
	 */
	public boolean onHandler() {
		boolean ret = false;
		String parameters = getParameters();
		SView sView = getSView();
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(parameters);
			String opera = jsonObject.getString(OPERATOR);
			if (opera.equals(SET_CAMERA)) {
				setCameraStates(sView, jsonObject);
			} else if (opera.equals(GET_CAMERA)) {

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	private void setCameraStates(SView sView, JSONObject jsonObject) throws JSONException {
		String cameraState = jsonObject.getString(STATE);
		// The target native view ID comes from this macro's own SView rather than from the sView
		// argument.
		ViewNatives.setCameraStates(cameraState, getSView().getModelView().getNativeViewID());
	}

	public static CameraMacro create(SView sView) {
		CameraMacro ret = null;
		if (sView != null) {
			CameraMacro tmpMacro = new CameraMacro(sView);
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put(OPERATOR, SET_CAMERA);
				// The state string is taken at creation time, so later camera moves do not change
				// what this macro restores.
				jsonObject.put(STATE, ViewNatives.getCameraStates(sView.getModelView().getNativeViewID()));
				tmpMacro.setParameters(jsonObject.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ret = tmpMacro;
			ret.setDescription(DIS_SETCAMERA);
		}
		return ret;
	}
}
