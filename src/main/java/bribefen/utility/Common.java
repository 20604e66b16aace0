package bribefen.utility;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局参数
 */
public class Common {

	/**
	 * 服务器地址（以"/"结尾）
	 */
	public static String urlBase = null;

	/**
	 * 应用地址
	 */
	public static String urlApp = null;

	/**
	 * 应用版本
	 */
	public static String verApp = "";

	/**
	 * 请求的code属性
	 */
	public static String verToken = "";

	/**
	 * 用户名
	 */
	public static String authName = "";

	/**
	 * 文本编码
	 */
	public static String textcode = App.RESOURCE_Code;

	/**
	 * 是否需要更新
	 */
	public static boolean bNeedUpdate = false;

	/**
	 * 更新提示
	 */
	public static String updateClue = null;

	/**
	 * 布局配置：stamp及各布局的JSONArray
	 */
	public static Map<String, Object> optConfig = new HashMap<String, Object>();

	/**
	 * 待下载文件：文件名 -> JSONObject
	 */
	public static Map<String, Object> downFiles = new HashMap<String, Object>();
}
