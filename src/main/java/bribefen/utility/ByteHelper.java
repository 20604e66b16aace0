package bribefen.utility;

import java.io.InputStream;

/**
 * 字节工具
 */
public class ByteHelper {

	/**
	 * 读完数据流
	 */
	public static byte[] getAllData(InputStream in) throws Exception {
		return HttpBase.getAllData(in);
	}
}
