package ht.sv3d.community;

import android.content.Context;
import android.content.SharedPreferences;

/**SharedPreferences工具类
 * 
 * 此工具类仅为应用程序提供访问SharePreference的能力
 * 此类不可被继承
 */
final public class SharedPreferencesUtil {
	
	//----------------------------------Public Fuction Definition Start----------------------------------
	/**读取Preference
	 * 
	 * @param 	pInfoType String 获取Preference类型
	 * @param 	pkey String  Perrference名称
	 * @param	pContext Context  Context
	 * @return SharedPreferencesObject
	 */
	public static SharedPreferencesObject readspf(String pInfoType, String pkey, Context pContext) {
		
//----------------------------------1 定义 公共变量----------------------------------
		SharedPreferencesObject sobjObject = new SharedPreferencesObject();
		// 定义 公共变量 结束
//----------------------------------1 定义 公共变量 结束----------------------------------

//----------------------------------2 读取 Preference以设定字段----------------------------------
		SharedPreferences mySharedPreferences = pContext.getSharedPreferences(pInfoType, Context.MODE_PRIVATE); 
		// 读取 Preferenced以设定字段 结束
//----------------------------------2 读取 Preference以设定字段 结束----------------------------------
		String value = mySharedPreferences.getString(pkey,"");
		// pInfoType names the preferences file and pkey the entry within it. A missing key is
		// returned with value "" rather than null, so callers cannot tell it from a stored empty
		// string.
		sobjObject.setKey(pkey);
		sobjObject.setValue(value);
		
		return sobjObject;
	}
	
	/**写入Preference
	 * 
	 * @param 	pInfoType String  获取Preference类型
	 * @param 	pkey String  Perrference名称
	 * @param 	pvalue String  Perrference値
	 * @param	pContext Context  Context
	 */
	public static void writespf(String pInfoType,String pkey,String pvalue,Context pContext) {
		//----------------------------------1 定义 获取指定SharePreference----------------------------------
		SharedPreferences mySharedPreferences = pContext.getSharedPreferences(pInfoType,Context.MODE_PRIVATE);
		//----------------------------------1 定义 获取指定SharePreference 结束----------------------------------
		
		//----------------------------------2 插入新字段----------------------------------
		SharedPreferences.Editor editor = mySharedPreferences.edit();  
		// A null pvalue removes the key instead of storing null. The commit below writes
		// synchronously on the calling thread, and its boolean result is ignored.
		editor.putString(pkey,pvalue);
		//----------------------------------2 插入新字段 结束----------------------------------
		
		//----------------------------------3 提交作业----------------------------------
		editor.commit();
	}
	//----------------------------------Public Fuction Definition End----------------------------------
}
