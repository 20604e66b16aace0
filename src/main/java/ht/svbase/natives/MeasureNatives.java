package ht.svbase.natives;

import java.util.HashMap;
import java.util.Map;

/**
 * Wrappers that create measurement and note annotations through the native library. Each returns
 * -1 without calling native code when the library isn't loaded, which matches the documented
 * failure value.
 */
public class MeasureNatives
{
	/** 测量属性 */
	private static Map<String, String> measureProperties;
	
	/**
	 * 创建直径测量标注。
	 * @param shapeID shape id。
	 * @param x 选择点   x坐标。
	 * @param y 选择点 y坐标。
	 * @return 标注id，-1失败。
	 */
	public static int createDiameterMeasureNote(int shapeID, float x, float y,int id)
	{
		int ret = -1;
		if(Natives.isLoaded)
		{
			ret = nativeCreateDiameterMeasureNote(shapeID,x,y,id);
		}
		return ret;
	}
	

	/**
	 * 创建线段长度标注。
	 * @param shapeID shape id。
	 * @param x 选择点 x坐标。
	 * @param y 选择点y坐标。
	 * @return 标注id，-1失败。
	 */
	public static int createLineLenghtMeasureNote(int shapeID, float x, float y,int id)
	{
		int ret = -1;
		if(Natives.isLoaded)
		{
			ret = nativeCreateLineLenghtMeasureNote(shapeID,x,y,id);
		}
		return ret;
	}
	

	/**
	 * 创建半径测量标注。
	 * @param shapeID shape id。
	 * @param x 选择点 x坐标。
	 * @param y 选择点y坐标。
	 * @return 标注id，-1失败。
	 */
	public static int createRadiusMeasureNote(int shapeID, float x, float y,int id)
	{
		int ret = -1;
		if(Natives.isLoaded)
		{
			ret = nativeCreateRadiusMeasureNote(shapeID,x,y,id);
		}
		return ret;
	}

	/**
	 * 创建文本测量标注。
	 * @param fShapeId 绝对shape id。
	 * @param text 文本内容。
	 * @param x 选择点 x坐标。
	 * @param y 选择点y坐标。
	 * @return 标注id，-1失败。
	 */
	public static int createTextNote(int fShapeId, String text, int type, float x, float y,int id)
	{
		int ret = -1;
		if(Natives.isLoaded)
		{
			// The native signature puts x and y before type, so the arguments are reordered here.
			// Keep the two orders in step when editing either side.
			ret = nativeCreateTextNote(fShapeId,text,x,y,type,id);
		}
		return ret;
	}

	/**
	 * 创建语音测量标注。
	 * @param text 文本内容。
	 * @param x 选择点 x坐标。
	 * @param y 选择点y坐标。
	 * @return 标注id，-1失败。
	 */
	public static int createVoiceNote(String text , int type, float x, float y,int id)
	{
		int ret = -1;
		if(Natives.isLoaded)
		{
			// Same reordering: type moves after x and y.
			ret = nativeCreateVoiceNote(text,x,y,type,id);
		}
		return ret;
	}

	/**
	 * 创建序号测量标注。
	 * @param fShapeId 绝对shape id。
	 * @param text 文本内容。
	 * @param type 编号类型，用来区分是否是语音标注或文本标注。
	 * @param x 选择点 x坐标。
	 * @param y 选择点y坐标。
	 * @return 标注id，-1失败。
	 */
	public static int createSequenceNumberNote(int fShapeId, String text, int type, float x, float y,int id)
	{
		int ret = -1;
		if(Natives.isLoaded)
		{
			ret = nativeCreateSequenceNumberNote(fShapeId,text,x,y,type,id);
		}
		return ret;
	}


	/**
	 * 创建两点距离测量。
	 * @param fAbsShapeId 绝对shape id。
	 * @param sAbsShapeId 绝对shape id。
	 * @param x 选择点 x坐标。
	 * @param y 选择点y坐标。
	 * @return 标注id，-1失败。
	 */
	public static int createDistanceMeasure(int fAbsShapeId, int sAbsShapeId, int selectPointIndex, float x, float y,int id)
	{
		int ret = -1;
		if(Natives.isLoaded)
		{
			// selectPointIndex moves after x and y for the native call.
			ret = nativeCreateDistanceMeasure(fAbsShapeId,sAbsShapeId,x,y,selectPointIndex,id);
		}
		return ret;
	}

	/**
	 * 创建两面距离测量。
	 * @param fAbsShapeId 绝对shape id。
	 * @param sAbsShapeId 绝对shape id。
	 * @param x 选择点 x坐标。
	 * @param y 选择点y坐标。
	 * @return 标注id，-1失败。
	 */
	public static int createFaceDistanceMeasure(int fAbsShapeId, int sAbsShapeId, int tAbsShapeId, int forthAbsShapeId, int selectPointIndex, float x, float y,int id)
	{
		int ret = -1;
		if(Natives.isLoaded)
		{
			// The four shape ids keep their order, and selectPointIndex goes after x and y.
			ret = nativeCreateFaceDistanceMeasure(fAbsShapeId,sAbsShapeId,tAbsShapeId,forthAbsShapeId,x,y,selectPointIndex,id);
		}
		return ret;
	}

	/**
	 * 创建两个面夹角测量。
	 * @param fAbsShapeId 绝对shape id。
	 * @param sAbsShapeId 绝对shape id。
	 * @param x 选择点 x坐标。
	 * @param y 选择点y坐标。
	 * @return 标注id，-1失败。
	 */
	public static int createFaceAngleMeasure(int fAbsShapeId, int sAbsShapeId, int fplanePositionIndex, int splanePositionIndex, int selectPointIndex, float x, float y,int id)
	{
		int ret = -1;
		if(Natives.isLoaded)
		{
			// The two plane position indexes stay before x and y. Only selectPointIndex moves
			// after them.
			ret = nativeCreateFaceAngleMeasure(fAbsShapeId,sAbsShapeId,fplanePositionIndex,splanePositionIndex,x,y,selectPointIndex,id);
		}
		return ret;
	}

	/**
	 * 创建两线夹角测量。
	 * @param fAbsShapeId 绝对shape id。
	 * @param sAbsShapeId 绝对shape id。
	 * @param x 选择点 x坐标。
	 * @param y 选择点y坐标。
	 * @return 标注id，-1失败。
	 */
	public static int createAngleMeasure(int fAbsShapeId, int sAbsShapeId, int selectPointIndex, float x, float y,int id)
	{
		int ret = -1;
		if(Natives.isLoaded)
		{
			ret = nativeCreateAngleMeasure(fAbsShapeId,sAbsShapeId,x,y,selectPointIndex,id);
		}
		return ret;
	}

	/**
	 * 创建属性测量标注。
	 * @param shapeId shape id。
	 * @param x 选择点 x坐标。
	 * @param y 选择点y坐标。
	 * @return 标注id，-1失败。
	 */
	public static int createPropertyMeasure(int shapeId,int selectPointId, float x, float y,int id)
	{
		int ret = -1;
		if(Natives.isLoaded)
		{
			ret = nativeCreatePropertyMeasure(shapeId,selectPointId,x,y,id);
		}
		return ret;
	}

	/**
	 * 获取测量属性。
	 * @param shapeId shape id。
	 * @return 属性以字符串的形式表达。格式：“属性名：：属性值;;属性名：：属性值”。
	 */
	public static String getMeasureProperty(int shapeId,int style,int nativeViewId)
	{
		// Returns the empty string when the library isn't loaded, which getMeasureProperties turns
		// into an empty map.
		String ret = "";
		if(Natives.isLoaded)
		{
			ret = nativeGetMeasureProperty(shapeId,style,nativeViewId);
		}
		return ret;
	}
	
	public static Map<String, String> getMeasureProperties(int shapeId,int style,int nativeViewId)
	{
		// A fresh map is stored in the static field and returned on each call, so a map returned
		// earlier is not changed by later calls.
		measureProperties = new HashMap<String,String>();
		// Splits on ASCII ";;" between entries and "::" between name and value. For example,
		// "Len::3.5;;Area::12" gives {Len=3.5, Area=12}.
		String[] sourceStrArray = getMeasureProperty(shapeId,style,nativeViewId).split(";;");
        for (int i = 0; i < sourceStrArray.length; i++) 
        {
        	String itemStrArrayStrings[] = sourceStrArray[i].split("::");
        	// Items without exactly one "::" are dropped, including values that contain "::"
        	// themselves. A repeated name keeps its last value.
        	if(itemStrArrayStrings.length == 2)
        	{
        		measureProperties.put(itemStrArrayStrings[0], itemStrArrayStrings[1]);
        	}
		}
		return measureProperties;
	}

	//创建直径测量标注。
	private native static int nativeCreateDiameterMeasureNote(int shapeID, float x, float y,int id);
	//创建线段长度标注。
	private native static int nativeCreateLineLenghtMeasureNote(int shapeID, float x, float y,int id);
	//创建半径测量标注。
	private native static int nativeCreateRadiusMeasureNote(int shapeID, float x, float y,int id);
	//创建文本测量标注。
	private native static int nativeCreateTextNote(int fShapeId, String text, float x, float y, int type,int id);
	//创建语音测量标注。
	private native static int nativeCreateVoiceNote(String text , float x, float y, int type,int id);
	//创建序号测量标注。
	private native static int nativeCreateSequenceNumberNote(int fShapeId, String text, float x, float y, int type,int id);
	//创建两点距离测量。
	private native static int nativeCreateDistanceMeasure(int fAbsShapeId, int sAbsShapeId, float x, float y, int selectPointIndex,int id);
	//创建两面距离测量。
	private native static int nativeCreateFaceDistanceMeasure(int fAbsShapeId, int sAbsShapeId, int tAbsShapeId, int forthAbsShapeId, float x, float y, int selectPointIndex,int id);
	//创建两个面夹角测量。
	private native static int nativeCreateFaceAngleMeasure(int fAbsShapeId, int sAbsShapeId, int fplanePositionIndex, int splanePositionIndex, float x, float y, int selectPointIndex,int id);
	//创建两线夹角测量。
	private native static int nativeCreateAngleMeasure(int fAbsShapeId, int sAbsShapeId, float x, float y, int selectPointIndex,int id);
	//创建属性测量标注。
	private native static int nativeCreatePropertyMeasure(int shapeId,int selectPointId, float x, float y,int id);
	//获取测量属性。
	private static native String nativeGetMeasureProperty(int shapeId,int style,int nativeViewId);
}
