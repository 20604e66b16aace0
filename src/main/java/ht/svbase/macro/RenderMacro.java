/*
 * Records and replays a change to the view's draw mode, optionally with one overlay toggle:
 * triangle lines, PMI, model edges, bounding box or transparency. create snapshots the current
 * setting into a JSON parameter string and a description. onHandler parses that string and applies
 * it to the view's SViewParameters and draw mode.
 */
package ht.svbase.macro;

import ht.svbase.views.SModelDrawMode;
import ht.svbase.views.SView;
import ht.svbase.views.SViewParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class RenderMacro extends Macro {

	

	public static final String NAME = "SetRenderMode";

	public static final String SET_MODE = "SetMode";

	public static final String MODE = "Mode";

	/**
	 * The RENDER_MODE_APPEND_* values are also the JSON keys that create writes and setRenderMode
	 * reads, so renaming one stops stored macros from replaying their overlay.
	 */
	public static final String RENDER_MODE_APPEND_PMI = "PMI";

	public static final String RENDER_MODE_APPEND_TRAN = "Transparent";

	public static final String RENDER_MODE_APPEND_BOX = "BoxLine";

	public static final String RENDER_MODE_APPEND_EDGE = "EdgeLine";

	public static final String RENDER_MODE_APPEND_TRI = "TriangleLine";

	public RenderMacro(SView sView) {
		super(sView);
		setName(NAME);
	}

	/**
	 * Returns true once the parameters parse and the steps run, even when Operator is not SetMode
	 * and nothing is applied. Any JSONException, including one from a missing Mode key, is printed
	 * and yields false.
	 */
	@Override
	public boolean onHandler() {
		String parameters = this.getParameters();
		SView sView = this.getSView();
		boolean state = false;
		try {
			JSONObject jsonObject = new JSONObject(parameters);
			if (jsonObject.getString("Operator").equals(SET_MODE)) {
				setRenderMode(sView, jsonObject);
			}
			state = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return state;
	}

	/**
	 * Applies at most one overlay flag, checking the keys in the order TriangleLine, PMI,
	 * EdgeLine, BoxLine, Transparent; if two keys are present, only the first one found is used.
	 * It then sets the draw mode from Mode.
	 */
	private void setRenderMode(SView sView, JSONObject jsonObject)
			throws JSONException {
		SViewParameters svparameters = sView.getParameters();
		if (jsonObject.has("TriangleLine")) {
			svparameters.setShowTrilateralEdge(jsonObject
					.getBoolean("TriangleLine"));
		} else if (jsonObject.has("PMI")) {
			svparameters.setShowPMI(jsonObject.getBoolean("PMI"));
		} else if (jsonObject.has("EdgeLine")) {
			svparameters.setShowModelEdge(jsonObject.getBoolean("EdgeLine"));
		} else if (jsonObject.has("BoxLine")) {
			svparameters.setShowBox(jsonObject.getBoolean("BoxLine"));
		} else if (jsonObject.has("Transparent")) {
			svparameters.setShowTransparent(jsonObject.getBoolean("Transparent"));
		}
		int drawMode = jsonObject.getInt("Mode");
		sView.setDrawMode(drawMode);
	}

	/**
	 * Returns null only when sView is null. The description starts from the draw mode and is
	 * replaced by the overlay's show or hide text when appendMode matches. For example, Solid with
	 * appendMode "PMI" while PMI is shown gives Operator SetMode, Mode SModelDrawMode.Solid, PMI
	 * true, and the description DIS_SHOW_PMI. A draw mode outside the four checked, with no
	 * overlay, leaves the description empty.
	 */
	public static RenderMacro create(SView sView, int drawMode,
			String appendMode) {
		RenderMacro ret = null;
		if (sView != null) {
			String description = "";
			RenderMacro renderMacro = new RenderMacro(sView);
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("Operator", SET_MODE);
				jsonObject.put("Mode",drawMode);
				if(drawMode == SModelDrawMode.Solid){
					description = Macro.DIS_SOLID_RENDER;
				}else if(drawMode == SModelDrawMode.Transparent){
					description = Macro.DIS_TRAN_RENDER;
				}else if(drawMode == SModelDrawMode.WireFrame){
					description = Macro.DIS_WIRE_RENDER;
				}else if(drawMode == SModelDrawMode.SolidAndWire){
					description = Macro.DIS_SOLIDWIRE_RENDER;
				}
				// The flag stored is the view's state at the moment create runs, not a value
				// passed in by the caller.
				if (appendMode != null) {
					SViewParameters parameters = sView.getParameters();
					if (appendMode.equals(RENDER_MODE_APPEND_TRI)) {
						boolean show = parameters.isShowTrilateralEdge();
						jsonObject.put("TriangleLine", show);
						if(show){
							description = Macro.DIS_SHOW_TRI;
						}else{
							description = Macro.DIS_HIDE_TRI;
						}
					} else if (appendMode.equals(RENDER_MODE_APPEND_PMI)) {
						boolean show = parameters.isShowPMI();
						jsonObject.put("PMI", parameters.isShowPMI());
						if(show){
							description = Macro.DIS_SHOW_PMI;
						}else{
							description = Macro.DIS_HIDE_PMI;
						}
					} else if (appendMode.equals(RENDER_MODE_APPEND_EDGE)) {
						boolean show = parameters.IsShowModelEdge();
						jsonObject.put("EdgeLine", parameters.IsShowModelEdge());
						if(show){
							description = Macro.DIS_SHOW_EDGE;
						}else{
							description = Macro.DIS_HIDE_EDGE;
						}
					} else if (appendMode.equals(RENDER_MODE_APPEND_BOX)) {
						boolean show = parameters.isShowBox();
						jsonObject.put("BoxLine", parameters.isShowBox());
						if(show){
							description = Macro.DIS_SHOW_BOX;
						}else{
							description = Macro.DIS_HIDE_BOX;
						}
					} else if (appendMode.equals(RENDER_MODE_APPEND_TRAN)) {
						boolean show = parameters.isShowTransparent();
						jsonObject.put("Transparent", parameters.isShowTransparent());
						if(show){
							description = Macro.DIS_SHOW_TRN;
						}else{
							description = Macro.DIS_HIDE_TRN;
						}
					}
				}

				// If a put throws, the parameters stay unset, but the macro is still returned with
				// its description.
				renderMacro.setParameters(jsonObject.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ret = renderMacro;
			ret.setDescription(description);
		}
		return ret;
	}

	
}
