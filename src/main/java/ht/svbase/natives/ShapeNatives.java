/*
 * Bridges Java callers to a native viewer library, acting on shapes, notes, measures and model
 * assemblies inside the view named by nativeViewID. Most public methods first check
 * Natives.isLoaded. They then pack their arguments into a JSONObject, where a boolean flag or an
 * "Operator" value picks the action, and pass its string form to one of a few shared native
 * dispatchers. Many of them parse the returned JSON string for a single field. If the library is
 * not loaded, or building or reading the JSON throws JSONException, the method returns its
 * starting value (-1, null, "" or false). All members are static and the class has no fields, so
 * calls are linked only through the shape, model and view ids the native side hands back.
 */
package ht.svbase.natives;

import android.R;
import android.util.Log;

import ht.svbase.model.SColor;
import ht.svbase.model.SLine;
import ht.svbase.model.SModel;
import ht.svbase.model.SPoint;
import ht.svbase.model.SShape;
import ht.svbase.model.SText;
import ht.svbase.model2d.Vector2;
import ht.svbase.views.Vector3;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless facade: every method needs the caller to pass the target view id, and most also need a
 * shape or model id obtained from an earlier call such as createShape, addLine or
 * assemblyAddModelByFilePath.
 */
public class ShapeNatives {
	/**
	 * Gets ShapeInstance path
	 * 
	 * @param ID
	 * @param nativeViewID
	 * @return "" means failed else ref path
	 */
	public static String getPath(int ID, int nativeViewID) {
		// Starts as "" so that an unloaded library, or a reply without a readable "Path", yields
		// the documented failure value.
		String 	Path	= "";
		if (Natives.isLoaded) {
			JSONObject  values	=	new JSONObject();
			try {
				// nativeGetShapeStates also serves getId and getTransform; the request differs
				// only by which flag key ("GetPath", "GetID" or "GetTran") is present.
				values.put("GetPath", true);
				values.put("ID", ID);
				String result = nativeGetShapeStates(values.toString(), nativeViewID);
				JSONObject resultObject = new JSONObject(result);
				// getString throws JSONException when "Path" is absent, so control jumps to the
				// catch and the "" set above is returned.
				Path = resultObject.getString("Path");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return Path;
	}
	
	/**
	 * Gets ShapeInstance ID
	 * 
	 * @param Path
	 * @param nativeViewID
	 * @return -1 means failed else reference id
	 */
	public static int getId(String Path, int nativeViewID) {
		// -1 is the failure value, kept when the library is not loaded or the reply cannot be
		// read.
		int ID = -1;
		if (Natives.isLoaded) {
			JSONObject  values	=	new JSONObject();
			try {
				values.put("GetID", true);
				values.put("Path", Path);
				String result = nativeGetShapeStates(values.toString(), nativeViewID);
				JSONObject resultObject = new JSONObject(result);
				// getInt throws when "ID" is missing or not numeric, so such a reply leaves ID at
				// -1.
				ID = resultObject.getInt("ID");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ID;
	}
	
	/**
	 * Gets ShapeInstance Color; the native side is not queried
	 * 
	 * @param ShapeID
	 * @param nativeViewID
	 * @return an empty json object
	 */
	public static JSONObject getColor(int ShapeID, int nativeViewID) {
		JSONObject Color = new JSONObject();
		if (Natives.isLoaded) {
		}
		return Color;
	}	
	/**
	 * Gets ShapeInstance TransForm XML
	 * 
	 * @param ShapeID
	 * @param nativeViewID
	 * @return Transfrom XML 
	 */
	public static String getTransform(int ShapeID, int nativeViewID) {
		// Unlike getPath, the failure value here is null, so callers must null-check rather than
		// test for "".
		String Transfrom = null;
		if (Natives.isLoaded) {
			JSONObject  values	=	new JSONObject();
			try {
				values.put("GetTran", true);
				values.put("ID", ShapeID);
				// The variable first holds the raw JSON reply and is then overwritten with its
				// "Tran" field. If the reply is not JSON, or has no "Tran", the exception is
				// thrown before that overwrite, so the raw reply string is returned.
				Transfrom = nativeGetShapeStates(values.toString(), nativeViewID);
				JSONObject resultObject = new JSONObject(Transfrom);
				Transfrom = resultObject.getString("Tran");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return Transfrom;
	}
	
	/**
	 * Sets ShapeInstance Transform XML
	 * 
	 * @param ShapeID
	 * @param Transfrom
	 * @param nativeViewID
	 * @return true if success else failed
	 */
	public static boolean setTransform(int ShapeID, String Transfrom, int nativeViewID) {
		boolean ret = false;
		if (Natives.isLoaded) {
			JSONObject  values	=	new JSONObject();
			try {
				// No reply is parsed here; the boolean from nativeSetShapeStates is returned
				// directly.
				values.put("SetTran", true);
				values.put("Tran", Transfrom);
				values.put("ID", ShapeID);
				ret = nativeSetShapeStates(values.toString(), nativeViewID);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	/**
	 * 
	 * 
	 * @param ShapeID
	 * @param Color
	 * @param nativeViewID
	 * @return   true if success else failed
	 */
	public static boolean setColor(int ShapeID, JSONObject Color, int nativeViewID) {
		boolean ret = false;
		if (Natives.isLoaded) {
			JSONObject  values	=	new JSONObject();
			try {
				values.put("SetClr", true);
				// The caller's JSONObject is nested whole under "Clr", so its own keys reach the
				// native side unchanged inside the serialized string.
				values.put("Clr", Color);
				values.put("ID", ShapeID);
				ret = nativeSetShapeStates(values.toString(), nativeViewID);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	/**
	 * set influence shape color
	 * @param ShapeID
	 * @param Color
	 * @param nativeViewID
	 * @return
	 */
	public static boolean setInitColor(int ShapeID, SColor Color, int nativeViewID) {
		boolean ret = false;
		if (Natives.isLoaded) {
			JSONObject  values	=	new JSONObject();
			try {
				// Uses the "Operator" key rather than a boolean flag, yet still goes through
				// nativeSetShapeStates. Color must be non-null: reading Color.A from null throws
				// NullPointerException, which the JSONException catch does not handle.
				values.put("Operator", "SetInitClr");
				values.put("ClrA", Color.A);
				values.put("ClrR", Color.R);
				values.put("ClrG", Color.G);
				values.put("ClrB", Color.B);
				values.put("ID", ShapeID);
				ret = nativeSetShapeStates(values.toString(), nativeViewID);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	/**
	 * native from the native funciton
	 */
	private static native String nativeGetShapeStates(String value, int nativeViewID);
	/**
	 * native from the native funciton
	 */
	private static native boolean nativeSetShapeStates(String value, int nativeViewID);
	
	/**
	 * Shape隐藏
	 * 
	 * @param ShapeID
	 *            Shape ID
	 * @param isVisiable
	 *            是否隐藏
	 */
	public static boolean setShapeVisiable(int ShapeID, boolean isVisiable, int nativeViewID) {
		boolean ret = false;
		if (Natives.isLoaded) {
			// Passes the primitive arguments straight through, with no JSON round trip.
			nativeSetShapeVisiable(ShapeID, isVisiable, nativeViewID);
		}
		return ret;
	}
	
	/**
	 * Shape隐藏
	 * 
	 * @param ShapeID
	 *            Shape ID
	 * @param isVisiable
	 *            是否隐藏
	 * @param reSub
	 *            是否刷新
	 */
	public static boolean setShapeVisiable(int ShapeID, boolean isVisiable,
			boolean reSub, int nativeViewID) {
		boolean ret = false;
		if (Natives.isLoaded) {
			// Same as the two-argument form, with reSub forwarded to the separate native entry
			// that accepts it.
			nativeSetShapeVisiableResub(ShapeID, isVisiable, reSub, nativeViewID);
		}
		return ret;
	}
	
	/**
	 * The two visibility entries differ only in the extra reSub argument.
	 */
	private static native void nativeSetShapeVisiable(int ID, boolean isVisiable, int nativeViewID);
	private static native void nativeSetShapeVisiableResub(int ID, boolean isVisiable, boolean reSub, int nativeViewID);
	
	public static int selectShape(float startX, float startY, int type, int restrainType, int nativeViewID) {
		// -1 is returned when the library is not loaded; otherwise the native id is returned as
		// given, with type and restrainType forwarded unchanged.
		int shapeId = -1;
		if (Natives.isLoaded) {
			shapeId = (int)nativeSelectShape(startX, startY, type, restrainType, nativeViewID);
		}
		return shapeId;
	}
	
	private static native int nativeSelectShape(float startX, float startY, int type, int restrainType, int nativeViewID);
	
	/**
	 * Returns nothing, so a call made while the library is not loaded is silently a no-op.
	 */
	public static void RemoveShape(int Id, int nativeViewID) {
		if (Natives.isLoaded) {
			nativeRemoveShape(Id, nativeViewID);
		}
	}
	
	private static native void nativeRemoveShape(int Id, int nativeViewID);
	
	/**
	 * 选择图元后移动至某个位置（场景坐标）
	 * @param fromPnt
	 * @param toPnt
	 */
	public static void transformShape(Vector3 fromPnt, Vector3 toPnt, int modelId, int nativeViewID) {
		// fromPnt and toPnt must be non-null; their x, y and z go out as six flat fields beside
		// modelId.
		if (Natives.isLoaded) {
			JSONObject  values	=	new JSONObject();
			try {
				values.put("fromX", fromPnt.x);
				values.put("fromY", fromPnt.y);
				values.put("fromZ", fromPnt.z);
				values.put("toX", toPnt.x);
				values.put("toY", toPnt.y);
				values.put("toZ", toPnt.z);
				values.put("modelId",modelId);
				nativeTransformShape(values.toString(), nativeViewID);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 选择图元后外力带动其移动（局部坐标），当前为空实现
	 * @param fromPnt
	 * @param toPnt
	 */
	public static void transformShapeInLocal(Vector3 fromPnt, Vector3 toPnt, int shapeId, int nativeViewID) {
	}
	/**
	 * 选择图元后外力带动其移动（场景坐标），当前为空实现
	 * @param fromPnt
	 * @param toPnt
	 */
	public static void transformShapeInWorld(Vector3 fromPnt, Vector3 toPnt, int shapeId, int nativeViewID) {
	}
	public static void transformShapeInWorld(Vector2 fromPnt, Vector2 toPnt, int shapeId, int nativeViewID) {
	}
	
	/**
	 * Sends only the first point. setWorldPosition builds exactly the same keys, so the coordinate
	 * frame is chosen by which native entry is called, not by the payload.
	 */
	public static void setPosition(Vector3 fromPnt, int modelId, int nativeViewID) {
		if (Natives.isLoaded) {
			JSONObject  values	=	new JSONObject();
			try {
				values.put("fromX", fromPnt.x);
				values.put("fromY", fromPnt.y);
				values.put("fromZ", fromPnt.z);
				values.put("modelId", modelId);
				nativeSetPosition(values.toString(), nativeViewID);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void setWorldPosition(Vector3 fromPnt, int modelId, int nativeViewID) {
		if (Natives.isLoaded) {
			JSONObject  values	=	new JSONObject();
			try {
				values.put("fromX", fromPnt.x);
				values.put("fromY", fromPnt.y);
				values.put("fromZ", fromPnt.z);
				values.put("modelId", modelId);
				nativeSetWorldPosition(values.toString(), nativeViewID);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	private static native void nativeTransformShape(String values, int nativeViewID);
	
	private static native void nativeSetPosition(String values, int nativeViewID);
	
	private static native void nativeSetWorldPosition(String values, int nativeViewID);
	
	/**
	 * 将指定的屏幕坐标反投影成场景坐标
	 * @param screenPnt
	 * @param modelId
	 * @return Vector3
	 */
	public static Vector3 screenToWorldPointByShape(Vector2 screenPnt, int modelId, int nativeViewID) {
		// Stays null when the library is not loaded or the reply lacks any of X, Y or Z.
		Vector3 worldPnt = null;
		if (Natives.isLoaded) {
			JSONObject  values	=	new JSONObject();
			try {
				values.put("Operator", "ScreenToWorldPointByShape");
				values.put("modelId", modelId);
				values.put("ScrX", screenPnt.x);
				values.put("ScrY", screenPnt.y);
				// Shares this native dispatcher with screenToLocalPointByShape; only the
				// "Operator" value differs.
				String result = nativeScreenPointUnprojectOperator(values.toString(), nativeViewID);
				JSONObject retJsonObject = new JSONObject(result);
				
				// getDouble is narrowed to float, so precision beyond float is lost. For example,
				// 1.0000000001 becomes 1.0.
				float X = (float) retJsonObject.getDouble("X");
				float Y = (float) retJsonObject.getDouble("Y");
				float Z = (float) retJsonObject.getDouble("Z");
				worldPnt = new Vector3(X,Y,Z);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return worldPnt;
	}
	
	/**
	 * 将指定的屏幕坐标反投影成模面坐标
	 * @param from
	 * @param modelId
	 * @param nativeViewID
	 * @return Vector3
	 */
	public static Vector3 screenToLocalPointByShape(Vector2 from, int modelId, int nativeViewID) {
		// Same payload and parsing as screenToWorldPointByShape; only the requested frame in
		// "Operator" differs, and the result is null on the same failures.
		Vector3 localPnt = null;
		if (Natives.isLoaded) {
			JSONObject  values	=	new JSONObject();
			try {
				values.put("Operator", "ScreenToLocalPointByShape");
				values.put("modelId", modelId);
				values.put("ScrX", from.x);
				values.put("ScrY", from.y);
				String result = nativeScreenPointUnprojectOperator(values.toString(), nativeViewID);
				JSONObject retJsonObject = new JSONObject(result);
				
				float X = (float) retJsonObject.getDouble("X");
				float Y = (float) retJsonObject.getDouble("Y");
				float Z = (float) retJsonObject.getDouble("Z");
				localPnt = new Vector3(X,Y,Z);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return localPnt;
	}
	
	private static native String nativeScreenPointUnprojectOperator(String values, int nativeViewID);
	
	/**
	 * 
	 * @param worldPoint
	 * @param nativeViewID
	 * @return Vector2
	 */
	public static Vector2 WorldToScreenProjection(Vector3 worldPoint, int nativeViewID) {
		Vector2 retValue = null;
		if (Natives.isLoaded) {
			// Uses a plain float[3] array instead of JSON; the order x, y, z is the contract with
			// the native side.
			float[] values = new float[3];
			values[0] = (float) (worldPoint.x);
			values[1] = (float)  (worldPoint.y);
			values[2] = (float)  (worldPoint.z);
			// The reply must hold at least two ints: a shorter array throws
			// ArrayIndexOutOfBoundsException, which is not caught here. Screen coordinates come
			// back as whole pixels.
			int[] result = nativeWorldToScreenProjection(values, nativeViewID);
			retValue = new Vector2(result[0], result[1]);
		}
		return retValue;
	}
	
	private static native int[] nativeWorldToScreenProjection(float[] worldPoint, int nativeViewID);
	
	/**
	 * 将屏幕坐标反投影到指定z处
	 * @param screenPoint
	 * @param znear
	 * @param nativeViewID
	 * @return Vector3
	 */
	public static Vector3 ScreenToWorldProjection(Vector2 screenPoint, float znear, int nativeViewID) {
		Vector3 retVector = null;
		if (Natives.isLoaded) {
			float[] values = new float[3];
			values[0] = (float) (screenPoint.x);
			values[1] = (float)  (screenPoint.y);
			// The third slot carries the target depth znear, not a point's z, so the native side
			// reads the depth from values[2].
			values[2] = (float)  (znear);
			float[] result = nativeScreenToWorldProjection(values, nativeViewID);
			// The reply must hold at least three floats, read as x, y and z.
			retVector = new Vector3(result[0], result[1], result[2]);
		}
		return retVector;
	}
	
	private static native float[] nativeScreenToWorldProjection(float[] worldPoint, int nativeViewID);
	
	public static int createShape(int type, int nativeViewID) {
		int nativeShapeId = -1;
		if (Natives.isLoaded) {
			JSONObject values = new JSONObject();
			try {
				// Only SHAPE_TEXT_NOTE adds an "Operator". For any other type the payload
				// serializes as an empty object, and the id still comes from the "ShapeId" field
				// of the reply.
				if (type == SShape.ShapeType.SHAPE_TEXT_NOTE.getValue()) {
					values.put("Operator", "CreateTextNote");
				}
				
				String result = nativeCreateShape(values.toString(), nativeViewID);
				JSONObject resultObject = new JSONObject(result);
				nativeShapeId = resultObject.getInt("ShapeId");
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
		return nativeShapeId;
	}

	private static native String nativeCreateShape(String values, int nativeViewID);
	
	/**
	 * Returns null when the library is not loaded or the reply lacks "XMLValue".
	 */
	public static String GetNoteXMLValue(int nativeId, int nativeViewID) {
		String xmlValue = null;
		if (Natives.isLoaded) {
			JSONObject values = new JSONObject();
			try {
				values.put("Operator", "GetNoteXMLValue");
				values.put("ID", nativeId);
				String result = nativeNoteOperator(values.toString(), nativeViewID);
				JSONObject resultObject = new JSONObject(result);
				xmlValue = resultObject.getString("XMLValue");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return xmlValue;
	}
	
	public static int CreateNoteFromXML(String xmlValue, int nativeViewID) {
		int nativeId = -1;
		if (Natives.isLoaded) {
			JSONObject values = new JSONObject();
			try {
				// CreateNoteFromXML, CreateVoiceNoteFromXML and CreateSequenceNoteFromXML send
				// identical payloads except for this "Operator" value, and each reads the new id
				// from "ShapeId" (-1 on failure).
				values.put("Operator", "CreateNoteFromXML");
				values.put("XMLValue", xmlValue);
				String result = nativeNoteOperator(values.toString(), nativeViewID);
				JSONObject resultObject = new JSONObject(result);
				nativeId = resultObject.getInt("ShapeId");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return nativeId;
	}
	
	public static int CreateVoiceNoteFromXML(String xmlValue, int nativeViewID) {
		int nativeId = -1;
		if (Natives.isLoaded) {
			JSONObject values = new JSONObject();
			try {
				values.put("Operator", "CreateVoiceNoteFromXML");
				values.put("XMLValue", xmlValue);
				String result = nativeNoteOperator(values.toString(), nativeViewID);
				JSONObject resultObject = new JSONObject(result);
				nativeId = resultObject.getInt("ShapeId");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return nativeId;
	}
	
	public static int CreateSequenceNoteFromXML(String xmlValue, int nativeViewID) {
		int nativeId = -1;
		if (Natives.isLoaded) {
			JSONObject values = new JSONObject();
			try {
				values.put("Operator", "CreateSequenceNoteFromXML");
				values.put("XMLValue", xmlValue);
				String result = nativeNoteOperator(values.toString(), nativeViewID);
				JSONObject resultObject = new JSONObject(result);
				nativeId = resultObject.getInt("ShapeId");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return nativeId;
	}
	
	/**
	 * Reads one property by key; null means not loaded or no "Value" in the reply.
	 */
	public static String GetNoteProperty(String key, int nativeId, int nativeViewID) {
		String property = null;
		if (Natives.isLoaded) {
			JSONObject values = new JSONObject();
			try {
				values.put("Operator", "GetNoteProperty");
				values.put("ID", nativeId);
				values.put("Key", key);
				String result = nativeNoteOperator(values.toString(), nativeViewID);
				JSONObject resultObject = new JSONObject(result);
				property = resultObject.getString("Value");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return property;
	}
	
	public static boolean SetNoteProperty(String key, String value, int nativeId, int nativeViewID) {
		boolean ret = false;
		if (Natives.isLoaded) {
			JSONObject values = new JSONObject();
			try {
				values.put("Operator", "SetNoteProperty");
				values.put("Key", key);
				values.put("Value", value);
				values.put("ID", nativeId);
				nativeNoteOperator(values.toString(), nativeViewID);
				// true only means the request was built and sent without a JSONException; the
				// native reply string is not examined.
				ret = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	public static boolean SetVoiceNoteValue(String key, String value, int nativeId, int nativeViewID) {
		boolean ret = false;
		if (Natives.isLoaded) {
			JSONObject values = new JSONObject();
			try {
				values.put("Operator", "SetVoiceNoteValue");
				values.put("Key", key);
				values.put("Value", value);
				values.put("ID", nativeId);
				nativeNoteOperator(values.toString(), nativeViewID);
				// Same reporting as SetNoteProperty: the reply is ignored, so true does not
				// confirm the value was stored.
				ret = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	public static String GetVoiceNoteValue(String key, int nativeId, int nativeViewID) {
		// Mirror of GetNoteProperty on the voice-note operator, with the same null failure value.
		String property = null;
		if (Natives.isLoaded) {
			JSONObject values = new JSONObject();
			try {
				values.put("Operator", "GetVoiceNoteValue");
				values.put("ID", nativeId);
				values.put("Key", key);
				String result = nativeNoteOperator(values.toString(), nativeViewID);
				JSONObject resultObject = new JSONObject(result);
				property = resultObject.getString("Value");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return property;
	}
	
	public static boolean updateNoteImagePos(Vector2 vector, int nativeId, int nativeViewID) {
		boolean ret = false;
		// A null vector returns false without calling native code.
		if (Natives.isLoaded && vector != null) {
			JSONObject values = new JSONObject();
			try {
				values.put("Operator", "UpdateNoteImagePos");
				values.put("ScrX", vector.x);
				values.put("ScrY", vector.y);
				values.put("ID", nativeId);
				nativeNoteOperator(values.toString(), nativeViewID);
				// As with the other note updates, success is set once nativeNoteOperator returns,
				// whatever it replied.
				ret = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	public static boolean updateNoteTextValue(String value, int nativeId, int nativeViewID) {
		boolean ret = false;
		if (Natives.isLoaded) {
			JSONObject values = new JSONObject();
			try {
				values.put("Operator", "UpdateNoteTextValue");
				// value is put as given; org.json's put with a null value removes the key, so a
				// null text sends no "TextValue" field.
				values.put("TextValue", value);
				values.put("ID", nativeId);
				nativeNoteOperator(values.toString(), nativeViewID);
				ret = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	public static boolean updateMeasureImagePos(Vector2 vector, int nativeId, int nativeViewID) {
		boolean ret = false;
		// Same payload shape as updateNoteImagePos, but routed to nativeMeasureOperator, so the id
		// must belong to a measure rather than a note.
		if (Natives.isLoaded && vector != null) {
			JSONObject values = new JSONObject();
			try {
				values.put("Operator", "UpdateMeasureImagePos");
				values.put("ScrX", vector.x);
				values.put("ScrY", vector.y);
				values.put("ID", nativeId);
				nativeMeasureOperator(values.toString(), nativeViewID);
				ret = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	/**
	 * String-in, string-out dispatchers; the "Operator" value in the JSON picks the action on the
	 * native side.
	 */
	private static native String nativeNoteOperator(String values, int nativeViewID);
	private static native String nativeMeasureOperator(String values, int nativeViewID);
	private static native String nativeShapePropertyOperator(String values, int nativeViewID);

	/**
	 * line, both of its points and its color must be non-null. A null throws NullPointerException,
	 * which is not caught.
	 */
	public static int addLine(int parentShapeId, SLine line, int nativeViewID) {
		int nativeLineId = -1;
		if (Natives.isLoaded) {
			JSONObject values = new JSONObject();
			try {
				values.put("Operator", "AddLine");
				values.put("ParentShapeId", parentShapeId);
				SPoint startPnt = line.getStartPoint();
				values.put("StartPntX", startPnt.X());
				values.put("StartPntY", startPnt.Y());
				values.put("StartPntZ", startPnt.Z());
				SPoint endtPnt = line.getEndPoint();
				values.put("EndPntX", endtPnt.X());
				values.put("EndPntY", endtPnt.Y());
				values.put("EndPntZ", endtPnt.Z());
				SColor lineColor = line.getColor();
				// The color's R, G and B go out under keys ending in X, Y and Z; alpha is not
				// sent.
				values.put("LineColorX", lineColor.R);
				values.put("LineColorY", lineColor.G);
				values.put("LineColorZ", lineColor.B);
				values.put("StartArrowType", line.getStartArrow());
				values.put("EndArrowType", line.getEndArrow());
				// Routed through the note dispatcher, not nativeCreateShape, so the parent id is
				// expected to name a note.
				String result = nativeNoteOperator(values.toString(), nativeViewID);
				JSONObject resultObject = new JSONObject(result);
				nativeLineId = resultObject.getInt("ShapeId");
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
		return nativeLineId;
	}
	public static int addPoint(int pareShapeId, SPoint point, int nativeViewID) {
		int nativePointId = -1;
		if (Natives.isLoaded) {
			JSONObject values = new JSONObject();
			try {
				values.put("Operator", "AddPoint");
				values.put("ParentShapeId", pareShapeId);
				values.put("X", point.X());
				values.put("Y", point.Y());
				values.put("Z", point.Z());
				String result = nativeNoteOperator(values.toString(), nativeViewID);
				JSONObject resultObject = new JSONObject(result);
				nativePointId = resultObject.getInt("ShapeId");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return nativePointId;
	}
	
	/**
	 * Goes through nativeCreateShape with no parent id. If size is null, org.json's put removes
	 * the "size" key instead of storing null.
	 */
	public static int addPointHandler(Vector3 pt, Float size,int nativeViewID) {
		int nativePointId = -1;
		if (Natives.isLoaded) {
			JSONObject values = new JSONObject();
			try {
				values.put("Operator", "AddPointHandler");
				values.put("X", pt.x);
				values.put("Y", pt.y);
				values.put("Z", pt.z);
				values.put("size",size);
				String result = nativeCreateShape(values.toString(), nativeViewID);
				JSONObject resultObject = new JSONObject(result);
				nativePointId = resultObject.getInt("ShapeId");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return nativePointId;
	}
	
	public static int addText(int parentShapeId, SText text, int nativeViewID) {
		int nativeTextId = -1;
		if (Natives.isLoaded) {
			JSONObject values = new JSONObject();
			try {
				values.put("Operator", "AddText");
				values.put("ParentShapeId", parentShapeId);
				// text and its start position must be non-null.
				values.put("FontSize", text.getFontSize());
				values.put("Text", text.getText());
				SPoint startPnt = text.getStartPosition();
				values.put("StartX", startPnt.X());
				values.put("StartY", startPnt.Y());
				values.put("StartZ", startPnt.Z());
				String result = nativeNoteOperator(values.toString(), nativeViewID);
				JSONObject resultObject = new JSONObject(result);
				nativeTextId = resultObject.getInt("ShapeId");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return nativeTextId;
	}
	
	public static int addTexts(int parentShapeId, List<SText> texts, SPoint centerPoint, int nativeViewID) {
		int nativeTextId = -1;
		// A null or empty list returns -1 without calling native code; centerPoint must be
		// non-null.
		if (Natives.isLoaded && texts != null && texts.size() > 0) {
			JSONObject values = new JSONObject();
			try {
				values.put("Operator", "AddTexts");
				values.put("ParentShapeId", parentShapeId);
				// "Count" tells the reader how many indexed key groups follow.
				values.put("Count", texts.size());
				values.put("CenterX", centerPoint.X());
				values.put("CenterY", centerPoint.Y());
				values.put("CenterZ", centerPoint.Z());
				
				int i = 0;
				for (SText text : texts) {
					// Each text gets keys with its list index appended. For example, the third
					// text is sent as "FontSize2", "Text2", "ColorR2" and so on.
					String key = String.valueOf(i);
					values.put("FontSize" + key, text.getFontSize());
					values.put("Text" + key, text.getText());
					SColor color = text.getColor();
					color.R = 0;
					color.G = 0;
					color.B = 0;
					color.A = 1;
					values.put("ColorR" + key, color.R);
					values.put("ColorG" + key, color.G);
					values.put("ColorB" + key, color.B);
					values.put("ColorA" + key, color.A);
					i++;
				}
				String result = nativeNoteOperator(values.toString(), nativeViewID);
				JSONObject resultObject = new JSONObject(result);
				nativeTextId = resultObject.getInt("ShapeId");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return nativeTextId;
	}
	
	public static boolean setShapeProperty(R.string key, R.string value, int shapeId, int nativeViewID) {
		boolean ret = true;
		if (Natives.isLoaded) {
			JSONObject values = new JSONObject();
			try {
				values.put("Operator", "SetProperty");
				values.put("ID", shapeId);
				String result = nativeShapePropertyOperator(values.toString(), nativeViewID);
				JSONObject resultObject = new JSONObject(result);
				resultObject.getInt("ShapeId");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	public static String getShapeProperty(R.string key, int shapeId, int nativeViewID) {
		String ret = null;
		JSONObject values = new JSONObject();
		try {
			values.put("Operator", "SetProperty");
			values.put("ID", shapeId);
			String result = nativeShapePropertyOperator(values.toString(), nativeViewID);
			new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	private static native boolean nativeMoveTo(int nativeViewID, int modelId, int parentModelId);
	
	/**
	 * Unlike most methods here, nativeViewID comes first in the argument list; keep this order
	 * when adding callers.
	 */
	public static boolean assemblyMoveTo(int nativeViewID, int modelId, int parentModelId) {
		boolean msg = false;
		if (Natives.isLoaded) {
			msg = nativeMoveTo(nativeViewID, modelId, parentModelId);
		}
		return msg;
	}
	
	private native static boolean nativeCopyTo(int nativeViewID, int modelId, int parentModelId,SModel newModel);
	
	public static SModel assemblyCopyTo(int nativeViewID, int modelId, int parentModelId) {
		SModel newModel = null;
		if (Natives.isLoaded) {
			// A fresh SModel is handed to native code, which reports through its boolean result.
			// On false the object is dropped and null is returned.
			newModel = new SModel();
			if(!nativeCopyTo(nativeViewID, modelId, parentModelId, newModel)){
				newModel = null;
			}
		}
		return newModel;
	}
	
	private static native boolean nativeDelete(int nativeViewID, int modelId);
	
	public static boolean assemblyDelete(int nativeViewID, int modelId) {
		boolean msg = false;
		if (Natives.isLoaded) {
			// Returns the native result, or false when the library is not loaded.
			msg = nativeDelete(nativeViewID, modelId);
		}
		return msg;
	}
	
	private static native boolean nativeAddModelByFilePath(int nativeViewID, String filePath,int parentModelId,SModel model);
	
	public static SModel assemblyAddModelByFilePath(int nativeViewID, String filePath, int parentModelId) {
		SModel model = null;
		if (Natives.isLoaded) {
			// The new SModel is passed for the native call to fill; it is returned only if that
			// call reports true.
			model = new SModel();
			boolean msg = nativeAddModelByFilePath(nativeViewID, filePath, parentModelId, model);
			// Logs the native result at error level on every call, including successful ones.
			Log.e("add msg","msg="+msg);
			if(!msg){
				Log.e("add wrong","msg="+msg);
				model = null;
			}
		}
		return model;
	}
	
	/**
	 * parentModel must be non-null, since its id is read before the native call. On a false result
	 * the new model is discarded and null is returned.
	 */
	public static SModel addModelByFilePath(String filePath, SModel parentModel, int nativeViewID) {
		SModel retModel = null;
		if (Natives.isLoaded) {
			retModel = new SModel();
			if (!nativeAddModelByFilePath(nativeViewID, filePath, parentModel.getID(), retModel)) {
				retModel = null;
			}
		}
		return retModel;
	}
	
	private static native boolean nativeRename(int nativeViewID, int modelID, String name);
	
	public static boolean assemblyRename(int nativeViewID, int modelID, String name) {
		boolean ret = false;
		if (Natives.isLoaded) {
			// Returns the native result, or false when the library is not loaded.
			ret = nativeRename(nativeViewID, modelID, name);
		}
		return ret;
	}
	
	private static native void nativeSetNoteTextValue(int shapeID, String value, int nativeViewID);
	
	/**
	 * The public argument order (view, value, shape) differs from the native one (shape, value,
	 * view); this method reorders them.
	 */
	public static void setNoteTextValue(int nativeViewID, String value, int shapeID) {
		if (Natives.isLoaded) {
			nativeSetNoteTextValue(shapeID, value, nativeViewID);
		}
	}
	
	private static native String nativeGetNoteTextValue(int shapeID, int nativeViewID);
	
	/**
	 * Returns null when the library is not loaded; otherwise the native string is returned as is,
	 * with no JSON parsing.
	 */
	public static String getNoteTextValue(int nativeViewID, int shapeID) {
		String ret = null;
		if (Natives.isLoaded) {
			ret = nativeGetNoteTextValue(shapeID, nativeViewID);
		}
		return ret;
	}
	
}
