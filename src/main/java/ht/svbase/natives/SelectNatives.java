/*
 * Static wrappers that forward selection requests for one native view to JNI methods. Each wrapper
 * first checks Natives.isLoaded, so nothing reaches native code before the library is loaded.
 * Callers pass the native view ID on every call, and methods that take SShape objects reduce them
 * to their integer IDs first. Coordinate picking builds a JSON request, sends it through the
 * generic operation entry point and parses the JSON reply into a Vector3.
 */
package ht.svbase.natives;

import ht.svbase.model.SShape;
import ht.svbase.views.Vector3;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择
 * 
 *
 */
public class SelectNatives {
	public SelectNatives() {

	}

	/**
	 * Returns the native geometry description of shape id as a string, or null when the native
	 * library is not loaded.
	 */
	public static String getShapGeoInfo(int id, int nativeViewID) {
		if (Natives.isLoaded) {
			return nativeGetShapeGeoInfo(id, nativeViewID);
		}
		return null;
	}

	public static void getAll(int nativeViewID) {

	}

	public static void add(SShape shape, int nativeViewID) {
		if (Natives.isLoaded) {
			nativeSelectAdd(shape.getID(), nativeViewID);
		}
	}

	public static void remove(SShape shape, int nativeViewID) {
		if (Natives.isLoaded) {
			nativeSelectRemove(shape.getID(), nativeViewID);
		}
	}

	public static void set(SShape shape, int nativeViewID) {
		if (Natives.isLoaded) {
		}
	}

	/**
	 * Copies the shape IDs into an int array in list order and passes them with start index 0 and
	 * the list size. An empty list still makes the native call, with a zero-length array.
	 */
	public static void set(List<SShape> shapes, int nativeViewID) {
		if (Natives.isLoaded) {
			int iCount = shapes.size();
			int[] ids = new int[shapes.size()];
			for (int i = 0; i < shapes.size(); i++) {
				ids[i] = shapes.get(i).getID();
			}
			nativeSelectSetAll(0, ids, iCount, nativeViewID);
		}
	}

	public static void clear(int nativeViewID) {
		if (Natives.isLoaded) {
			nativeSelectClear(nativeViewID);
		}
	}

	public static void unSelectShape(int id, int nativeViewID) {
		if (Natives.isLoaded) {
			nativeUnSelectShape(id, nativeViewID);
		}
	}

	public static void selectShape(int id, int nativeViewID) {
		if (Natives.isLoaded) {
			nativeSelectShape(id, nativeViewID);
		}

	}

	/**
	 * Returns null when the library is not loaded and also when the reply has Intersect false. A
	 * JSONException from building the request or parsing the reply is printed, and null is
	 * returned.
	 */
	public static Vector3 selectCoordinate(float clientX, float clientY, Boolean inModel, int nativeViewID) {

		Vector3 coordinate = null;
		if (Natives.isLoaded) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("Operator", "SelCoord");
				jsonObject.put("InModle", inModel);
				jsonObject.put("SrcX", clientX);
				jsonObject.put("SrcY", clientY);

				String nativeResult = nativeSelectOpera(jsonObject.toString(), nativeViewID);
				JSONObject resultObject = new JSONObject(nativeResult);

				boolean isIntersect = resultObject.getBoolean("Intersect");
				if (isIntersect) {
					// The reply values are read as doubles and narrowed to float for Vector3.
					float coorX = (float) resultObject.getDouble("CoorX");
					float coorY = (float) resultObject.getDouble("CoorY");
					float coorZ = (float) resultObject.getDouble("CoorZ");
					coordinate = new Vector3(coorX, coorY, coorZ);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return coordinate;
	}

	private static native void nativeSelectSet(int id, int index, int nativeViewId);

	private static native void nativeSelectSetAll(int startIndex, int[] ids, int iCount, int nativeViewId);

	private static native void nativeSelectRemove(int id, int nativeViewID);

	private static native void nativeSelectAdd(int id, int nativeViewID);

	private static native void nativeSelectGetAll(int nativeViewID);

	private static native void nativeSelectClear(int nativeViewID);

	private static native void nativeUnSelectShape(int id, int nativeViewId);

	private static native void nativeSelectShape(int id, int nativeViewId);

	/**
	 * Generic entry point that takes a JSON request string and returns a JSON reply string, as
	 * selectCoordinate uses it.
	 */
	private static native String nativeSelectOpera(String operate, int nativeViewId);

	private static native String nativeGetShapeGeoInfo(int id, int nativeViewId);

}
