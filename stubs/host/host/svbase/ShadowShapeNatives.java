package host.svbase;


import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import ht.svbase.model.SModel;
import ht.svbase.natives.ShapeNatives;

/** Stand-in for libASViewBase's shape natives: paths, visibility, picking, notes, moves and assembly edits (see Engine). */
@Implements(ShapeNatives.class)
public class ShadowShapeNatives {

	@Implementation
	protected static String nativeGetShapeStates(String value, int nativeViewID) throws JSONException {
		Engine engine = Engine.of(nativeViewID);
		JSONObject in = new JSONObject(value);
		JSONObject ret = new JSONObject();
		if (in.has("GetID")) {
			int id = -1;
			for (Engine.Part part : engine.parts.values()) {
				if (in.getString("Path").equals("PATH|" + part.path + "|ShapeModel")) {
					id = part.id;
				}
			}
			ret.put("ID", id);
		} else {
			Engine.Part part = engine.parts.get(in.optInt("ID"));
			ret.put("Path", part == null ? "" : "PATH|" + part.path + "|ShapeModel");
			ret.put("Tran", part == null ? "" : part.offset[0] + "," + part.offset[1] + "," + part.offset[2]);
		}
		return ret.toString();
	}

	/** Keeps a part's initial colour (Operator SetInitClr). */
	@Implementation
	protected static boolean nativeSetShapeStates(String value, int nativeViewID) throws JSONException {
		JSONObject in = new JSONObject(value);
		Engine.Part part = Engine.of(nativeViewID).parts.get(in.optInt("ID"));
		if (part != null && "SetInitClr".equals(in.optString("Operator"))) {
			part.color = new float[] { (float) in.getDouble("ClrR"), (float) in.getDouble("ClrG"), (float) in.getDouble("ClrB"), (float) in.getDouble("ClrA") };
		}
		return true;
	}

	@Implementation
	protected static void nativeSetShapeVisiable(int ID, boolean isVisiable, int nativeViewID) {
		Engine.Part part = Engine.of(nativeViewID).parts.get(ID);
		if (part != null) {
			part.visible = isVisiable;
		}
	}

	@Implementation
	protected static void nativeSetShapeVisiableResub(int ID, boolean isVisiable, boolean reSub, int nativeViewID) {
		nativeSetShapeVisiable(ID, isVisiable, nativeViewID);
	}

	@Implementation
	protected static int nativeSelectShape(float startX, float startY, int type, int restrainType, int nativeViewID) {
		return Engine.of(nativeViewID).selectShape(startX, startY, type);
	}

	@Implementation
	protected static void nativeRemoveShape(int Id, int nativeViewID) {
		Engine.of(nativeViewID).items.remove(Id);
	}

	private static float[] vector(JSONObject in, String prefix) throws JSONException {
		return new float[] { (float) in.getDouble(prefix + "X"), (float) in.getDouble(prefix + "Y"), (float) in.getDouble(prefix + "Z") };
	}

	@Implementation
	protected static void nativeTransformShape(String values, int nativeViewID) throws JSONException {
		JSONObject in = new JSONObject(values);
		Engine.Part part = Engine.of(nativeViewID).parts.get(in.getInt("modelId"));
		if (part != null) {
			float[] from = vector(in, "from"), to = vector(in, "to");
			for (int k = 0; k < 3; k++) {
				part.offset[k] += to[k] - from[k];
			}
		}
	}

	/** The part's centre where it belongs (its original world position): the origin of its local coordinates. */
	private static float[] home(Engine.Part part) {
		float[] box = part.originalBox();
		return new float[] { (box[0] + box[3]) / 2, (box[1] + box[4]) / 2, (box[2] + box[5]) / 2 };
	}

	/** Places the part at a point of its local coordinates (0,0,0: where it belongs). */
	@Implementation
	protected static void nativeSetPosition(String values, int nativeViewID) throws JSONException {
		JSONObject in = new JSONObject(values);
		Engine.Part part = Engine.of(nativeViewID).parts.get(in.getInt("modelId"));
		if (part != null) {
			part.offset = vector(in, "from");
		}
	}

	/** Places the part's centre at a world point. */
	@Implementation
	protected static void nativeSetWorldPosition(String values, int nativeViewID) throws JSONException {
		JSONObject in = new JSONObject(values);
		Engine.Part part = Engine.of(nativeViewID).parts.get(in.getInt("modelId"));
		if (part != null) {
			float[] to = vector(in, "from"), home = home(part);
			for (int k = 0; k < 3; k++) {
				part.offset[k] = to[k] - home[k];
			}
		}
	}

	/** The point under a screen point at the depth of the part's centre, in world or in the part's local coordinates. */
	@Implementation
	protected static String nativeScreenPointUnprojectOperator(String values, int nativeViewID) throws JSONException {
		JSONObject in = new JSONObject(values);
		Engine engine = Engine.of(nativeViewID);
		Engine.Part part = engine.parts.get(in.optInt("modelId"));
		float[] home = part == null ? new float[3] : home(part);
		float[] centre = home.clone();
		for (int k = 0; part != null && k < 3; k++) {
			centre[k] += part.totalOffset()[k];
		}
		float[] p = engine.toWorld((float) in.getDouble("ScrX"), (float) in.getDouble("ScrY"), centre);
		if ("ScreenToLocalPointByShape".equals(in.optString("Operator"))) {
			for (int k = 0; k < 3; k++) {
				p[k] -= home[k];
			}
		}
		return new JSONObject().put("X", p[0]).put("Y", p[1]).put("Z", p[2]).toString();
	}

	@Implementation
	protected static int[] nativeWorldToScreenProjection(float[] worldPoint, int nativeViewID) {
		return Engine.of(nativeViewID).toScreen(worldPoint);
	}

	@Implementation
	protected static String nativeNoteOperator(String values, int nativeViewID) throws JSONException {
		Engine engine = Engine.of(nativeViewID);
		JSONObject in = new JSONObject(values);
		String operator = in.optString("Operator");
		JSONObject ret = new JSONObject();
		if (operator.startsWith("Create")) {
			ret.put("ShapeId", engine.noteFromXml(in.getString("XMLValue")));
			return ret.toString();
		}
		Engine.Item note = engine.items.get(in.optInt("ID"));
		if (note == null) {
			return ret.toString();
		}
		if (operator.equals("SetNoteProperty") || operator.equals("SetVoiceNoteValue")) {
			note.properties.put(in.getString("Key"), in.getString("Value"));
		} else if (operator.equals("GetNoteProperty") || operator.equals("GetVoiceNoteValue")) {
			String v = note.properties.get(in.getString("Key"));
			ret.put("Value", v == null ? "" : v);
		} else if (operator.equals("GetNoteXMLValue")) {
			ret.put("XMLValue", engine.noteXml(note));
		} else if (operator.equals("UpdateNoteTextValue")) {
			note.text = in.getString("TextValue");
		} else if (operator.equals("UpdateNoteImagePos")) {
			note.x = (float) in.getDouble("ScrX");
			note.y = (float) in.getDouble("ScrY");
		}
		return ret.toString();
	}

	@Implementation
	protected static String nativeMeasureOperator(String values, int nativeViewID) throws JSONException {
		return nativeNoteOperator(values, nativeViewID);
	}

	@Implementation
	protected static String nativeGetNoteTextValue(int shapeID, int nativeViewID) {
		Engine.Item note = Engine.of(nativeViewID).items.get(shapeID);
		return note == null ? "" : note.text;
	}

	@Implementation
	protected static boolean nativeMoveTo(int nativeViewID, int modelId, int parentModelId) {
		Engine engine = Engine.of(nativeViewID);
		Engine.Part part = engine.parts.get(modelId), parent = engine.parts.get(parentModelId);
		if (part == null || parent == null) {
			return false;
		}
		engine.moveTo(part, parent);
		return true;
	}

	@Implementation
	protected static boolean nativeCopyTo(int nativeViewID, int modelId, int parentModelId, SModel newModel) {
		Engine engine = Engine.of(nativeViewID);
		Engine.Part part = engine.parts.get(modelId), parent = engine.parts.get(parentModelId);
		if (part == null || parent == null) {
			return false;
		}
		engine.fill(newModel, engine.copy(part, parent));
		return true;
	}

	@Implementation
	protected static boolean nativeDelete(int nativeViewID, int modelId) {
		Engine engine = Engine.of(nativeViewID);
		Engine.Part part = engine.parts.get(modelId);
		if (part == null) {
			return false;
		}
		engine.remove(part);
		return true;
	}

	@Implementation
	protected static boolean nativeAddModelByFilePath(int nativeViewID, String filePath, int parentModelId, SModel model) {
		Engine engine = Engine.of(nativeViewID);
		Engine.Part parent = engine.parts.get(parentModelId);
		Engine.Part part = parent == null ? null : engine.insert(filePath, parent);
		if (part == null) {
			return false;
		}
		engine.fill(model, part);
		return true;
	}

	@Implementation
	protected static boolean nativeRename(int nativeViewID, int modelID, String name) {
		Engine.Part part = Engine.of(nativeViewID).parts.get(modelID);
		if (part == null) {
			return false;
		}
		part.name = name;
		return true;
	}

}
