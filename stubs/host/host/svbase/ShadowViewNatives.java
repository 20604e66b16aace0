package host.svbase;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import ht.svbase.natives.ViewNatives;

/**
 * Stand-in for libASViewBase's view natives: the view, its camera and display state, picking, model views and their
 * gesture strokes (see Engine). The licence check always refuses: no key or setting changes that.
 */
@Implements(ViewNatives.class)
public class ShadowViewNatives {

	@Implementation
	protected static int nativeCreateNewView(int viewid) {
		return Engine.create().viewId;
	}

	@Implementation
	protected static boolean nativeObtainAuthorization(int viewptr) {
		return false;
	}

	@Implementation
	protected static void nativeRendererResize(int width, int height, int nativeviewptr) {
		Engine engine = Engine.of(nativeviewptr);
		engine.width = width;
		engine.height = height;
	}

	/** A tap selects the part under it (the view registers models only), or a measure or note by its label. */
	@Implementation
	protected static int nativeSelected(float x, float y, int geometries, int modeltype, int nativeviewptr) {
		return Engine.of(nativeviewptr).selectShape(x, y, geometries >= 50 ? geometries : 4);
	}

	@Implementation
	protected static void nativeSetOrthographic(boolean orthographic, int viewptr) {
		Engine.of(viewptr).orthographic = orthographic;
	}

	@Implementation
	protected static boolean nativeGetOrthographic(int viewptr) {
		return Engine.of(viewptr).orthographic;
	}

	@Implementation
	protected static void nvativeSetPerspective(int projection, int nativeviewptr) {
		Engine engine = Engine.of(nativeviewptr);
		engine.perspective = projection;
		engine.fitView();
	}

	@Implementation
	protected static void nativeDefaultView(int type, int nativeviewptr) {
		Engine.of(nativeviewptr).defaultView = type;
	}

	@Implementation
	protected static void nvativeSetDrawMode(int type, int nativeviewptr) {
		Engine.of(nativeviewptr).drawMode = type;
	}

	@Implementation
	protected static void nativeSetAxisVisble(boolean visible, int nativeviewptr) {
		Engine.of(nativeviewptr).axisVisible = visible;
	}

	@Implementation
	protected static boolean nativeFitScaleView(int nativeviewptr) {
		Engine.of(nativeviewptr).fitView();
		return true;
	}

	@Implementation
	protected static void nativeRestoreView(int nativeviewptr) {
		Engine engine = Engine.of(nativeviewptr);
		engine.perspective = 0;
		engine.fitView();
	}

	@Implementation
	protected static boolean nativeSetRotationCenter(float x, float y, int viewptr) {
		return true;
	}

	@Implementation
	protected static boolean nvativeSetDefaultRotateCenter(int viewptr) {
		return true;
	}

	@Implementation
	protected static void nativeSetWalkThrough(int type, int viewddress) {
		Engine.of(viewddress).walkThrough = type;
	}

	@Implementation
	protected static int nativeGetWalkThrough(int viewddress) {
		return Engine.of(viewddress).walkThrough;
	}

	/** The orbit mode: 0 free, 1 constrained, 2 orbit. */
	@Implementation
	protected static void nativeFreeViewMode(int viewddress, boolean value) {
		if (value) {
			Engine.of(viewddress).orbitMode = 0;
		}
	}

	@Implementation
	protected static void nativeConstraintMode(int viewddress, boolean value) {
		if (value) {
			Engine.of(viewddress).orbitMode = 1;
		}
	}

	@Implementation
	protected static void nativeOribitMode(int viewddress, boolean value) {
		if (value) {
			Engine.of(viewddress).orbitMode = 2;
		}
	}

	/** The joystick moves the walking camera: its speeds straight on and sideways. */
	@Implementation
	protected static void nativeVirtualKeyMoveStraight(int viewddress, float speed) {
		Engine.of(viewddress).walkSpeed[0] = speed;
	}

	@Implementation
	protected static void nativeVirtualKeyMoveSideways(int viewddress, float speed) {
		Engine.of(viewddress).walkSpeed[1] = speed;
	}

	@Implementation
	protected static void nativeSetClipPlane(int type, float slice, boolean value, boolean isupdate, int nativeViewPtr) {
		Engine.of(nativeViewPtr).clipPlane = new float[] { type, slice };
	}

	@Implementation
	protected static void nativeClearClipPlane(int nativeviewptr) {
		Engine.of(nativeviewptr).clipPlane = null;
	}

	@Implementation
	protected static void nativeSetExplosive(int mvid, float level, int nativeviewptr) {
		Engine engine = Engine.of(nativeviewptr);
		engine.explosionType = mvid;
		engine.explosion = level;
	}

	@Implementation
	protected static void nativeClearExplosive(int nativeviewptr) {
		Engine engine = Engine.of(nativeviewptr);
		engine.explosionType = -1;
		engine.explosion = 0;
	}

	@Implementation
	protected static boolean nativeSetBackgroundStates(String state, int viewptr) throws JSONException {
		JSONObject in = new JSONObject(state);
		if (in.has("useImage")) {
			Engine.of(viewptr).useBackgroundImage = in.getBoolean("useImage");
		}
		return true;
	}

	@Implementation
	protected static String nativeGetBackgroundStates(String value, int viewptr) throws JSONException {
		return new JSONObject().put("UseImage", Engine.of(viewptr).useBackgroundImage).toString();
	}

	@Implementation
	protected static boolean nativeFlatModel(int nativeviewptrint, String value) {
		return true;
	}

	// ------------------------------------------------------------------ model views

	private static Engine.ModelView modelView(Engine engine, int id) {
		Engine.ModelView view = engine.modelViews.get(id);
		if (view == null) {
			view = new Engine.ModelView();
			view.id = id;
			engine.modelViews.put(id, view);
		}
		return view;
	}

	@Implementation
	protected static int nativeCreateViewByCurrentScene(String url, int viewptr) {
		Engine engine = Engine.of(viewptr);
		Engine.ModelView view = modelView(engine, Engine.newId());
		view.name = url;
		engine.capture(view);
		engine.currentModelView = view.id;
		return view.id;
	}

	@Implementation
	protected static int nativeSaveDefaultModelViewByCurrentScene(int nativeviewptr) {
		Engine engine = Engine.of(nativeviewptr);
		if (engine.defaultModelView < 0) {
			engine.defaultModelView = Engine.newId();
		}
		engine.capture(modelView(engine, engine.defaultModelView));
		return engine.defaultModelView;
	}

	@Implementation
	protected static boolean nativeUpdateModelViewByCurrentScene(int modelviewId, int viewptr) {
		Engine engine = Engine.of(viewptr);
		engine.capture(modelView(engine, modelviewId));
		return true;
	}

	@Implementation
	protected static void nativeChangeModelView(int modelviewId, int viewptr) {
		Engine engine = Engine.of(viewptr);
		Engine.ModelView view = engine.modelViews.get(modelviewId);
		if (view != null) {
			engine.apply(view);
		}
	}

	@Implementation
	protected static void nativeRemoveModelViewFromRootModel(int modelviewId, int viewptr) {
		Engine.of(viewptr).modelViews.remove(modelviewId);
	}

	@Implementation
	protected static void nativeSetCurrentModelView(int viewptr, int modelviewid) {
		Engine.of(viewptr).currentModelView = modelviewid;
	}

	@Implementation
	protected static int nativeGetCurrentModelView(int nativeviewptr) {
		return Engine.of(nativeviewptr).currentModelView;
	}

	@Implementation
	protected static String nativeViewPropertyOperator(String jsonstr, int nativeviewptr) throws JSONException {
		Engine engine = Engine.of(nativeviewptr);
		JSONObject in = new JSONObject(jsonstr);
		Engine.ModelView view = engine.modelViews.get(in.optInt("ID"));
		if (!"GetNotesXMLValue".equals(in.optString("Operator")) || view == null) {
			return "";
		}
		List<String> notes = view.notesXml.get(in.getInt("NoteType"));
		if (notes == null || notes.isEmpty()) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (String xml : notes) {
			sb.append(sb.length() > 0 ? "--" : "").append(xml);
		}
		return new JSONObject().put("NotesXMLValue", sb.toString()).toString();
	}

	/** Keeps a model view's strokes as the engine returns them: ":"-lines of ";"-points "x-y", each level led by an empty item. */
	@Implementation
	protected static boolean nativeSetGesturePointlines(int type, int nativeviewptr, String pointlines) throws JSONException {
		JSONArray lines = new JSONObject(pointlines).getJSONArray("PolyLines");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lines.length(); i++) {
			sb.append(':');
			JSONArray points = lines.getJSONObject(i).getJSONArray("PolyLine");
			for (int j = 0; j < points.length(); j++) {
				JSONObject p = points.getJSONObject(j).getJSONObject("Point");
				sb.append(';').append(p.getInt("X")).append('-').append(p.getInt("Y"));
			}
		}
		modelView(Engine.of(nativeviewptr), type).pointlines = sb.toString();
		return true;
	}

	/** Keeps a model view's stroke colours as ";"-items "r-g-b-a", led by an empty item. */
	@Implementation
	protected static boolean nativeSetGesturePointlineColors(int type, int nativeviewptr, String colors) throws JSONException {
		JSONArray list = new JSONObject(colors).getJSONArray("GesturePointlineColors");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.length(); i++) {
			JSONObject c = list.getJSONObject(i).getJSONObject("GesturePointlineColor");
			sb.append(';').append(c.getInt("GesturePointlineColorR")).append('-').append(c.getInt("GesturePointlineColorG"))
					.append('-').append(c.getInt("GesturePointlineColorB")).append('-').append(c.getInt("GesturePointlineColorA"));
		}
		modelView(Engine.of(nativeviewptr), type).colors = sb.toString();
		return true;
	}

	@Implementation
	protected static String nativeGetGesturePointlines(int type, int nativeviewptr) throws JSONException {
		Engine.ModelView view = Engine.of(nativeviewptr).modelViews.get(type);
		return view == null || view.pointlines.isEmpty() ? "" : new JSONObject().put("PolyLines", view.pointlines).toString();
	}

	@Implementation
	protected static String nativeGetGesturePointlineColors(int type, int nativeviewptr) throws JSONException {
		Engine.ModelView view = Engine.of(nativeviewptr).modelViews.get(type);
		return view == null || view.colors.isEmpty() ? "" : new JSONObject().put("GesturePointlineColors", view.colors).toString();
	}
}
