package bribefen.utility;

/**
 * 日志
 */
public class Log {

	/**
	 * 写日志
	 * @param level 1错误，2警告
	 */
	public static void write(int level, String tag, String msg) {
		android.util.Log.println(level == 1 ? android.util.Log.ERROR : android.util.Log.WARN, tag, String.valueOf(msg));
	}
}
