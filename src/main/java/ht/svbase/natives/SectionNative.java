/*
 * Queries native section data for a view through JSON. getSectionPlane asks for the cutting plane
 * at a given direction and position and builds a Plane from the returned A, B, C and D values.
 * getFigureSectionLineInfo turns the figure section reply into a map from localized labels to
 * measurements.
 */
package ht.svbase.natives;

import ht.svbase.base.Plane;
import ht.svbase.util.ResUtil;
import ht.svbase.util.UIHelper;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SectionNative
{
    public static Plane getSectionPlane(int direction, float pos,int nativeViewID)
    {
        // Returns null if the library is not loaded or if the request or reply fails to parse.
        Plane plane = null;
        if(Natives.isLoaded)
        {
            JSONObject value = new JSONObject();
            try {
                value.put("Operator", "GetSectionPlane");
                value.put("Direction",direction);
                value.put("Position",pos);
                String ret = nativeSectionOperator(value.toString(),nativeViewID);
                JSONObject retJson = new JSONObject(ret);
                float a = (float)retJson.getDouble("A");
                float b = (float)retJson.getDouble("B");
                float c = (float)retJson.getDouble("C");
                float d = (float)retJson.getDouble("D");
                // The four values are read as doubles and narrowed to float before the Plane is
                // built.
                plane = new Plane(a,b,c,d);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return plane;
    }

	public static Map<String,Double> getFigureSectionLineInfo(int nativeViewID)
	{
		// LinkedHashMap keeps insertion order, so the labels come out as height, length, width,
		// circumference, section length and section width.
		Map<String,Double> retMap = new LinkedHashMap<String,Double>();
		if(Natives.isLoaded)
		{
			String ret = nativeFigureSectionInfo(nativeViewID);
			try
			{
				JSONObject retJson = new JSONObject(ret);
				// Each label is the app string resource whose name matches the JSON key, resolved
				// through the default context.
				retMap.put(UIHelper.getDefaultContext().getString(ResUtil.getStringId(UIHelper.getDefaultContext(), "ModelHeight")), retJson.getDouble("ModelHeight"));
				retMap.put(UIHelper.getDefaultContext().getString(ResUtil.getStringId(UIHelper.getDefaultContext(), "ModelLength")),retJson.getDouble("ModelLength"));
				retMap.put(UIHelper.getDefaultContext().getString(ResUtil.getStringId(UIHelper.getDefaultContext(), "ModelWidth")), retJson.getDouble("ModelWidth"));
				retMap.put(UIHelper.getDefaultContext().getString(ResUtil.getStringId(UIHelper.getDefaultContext(), "Circumference")), retJson.getDouble("Circumference"));
				retMap.put(UIHelper.getDefaultContext().getString(ResUtil.getStringId(UIHelper.getDefaultContext(), "SectionLength")), retJson.getDouble("SectionLength"));
				retMap.put(UIHelper.getDefaultContext().getString(ResUtil.getStringId(UIHelper.getDefaultContext(), "SectionWidth")), retJson.getDouble("SectionWidth"));
			}
			catch (JSONException e)
			{
				// A missing key stops the filling, and the entries added before it remain in the
				// map.
				e.printStackTrace();
			}
		}
		// The map is empty when the library is not loaded.
		return retMap;
	}
	private native static String nativeFigureSectionInfo(int nativeViewID);

    private native static String nativeSectionOperator(String json,int nativeViewID);
}
