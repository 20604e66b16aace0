package ht.svbase.util;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Wraps android.util.Base64 with DEFAULT flags, so encoded text contains line breaks, and decode
 * accepts them.
 */
public class Base64Helper {

	/**
	 * 
	 * @Title: encode
	 * @Description: 将字节数组编码为字符串.
	 * @param bytes:
	 *            需要编码的字节数组.
	 * @return String: 返回bytes对应的字符串编码.
	 */
	public static String encode(byte[] bytes) {

		String retString = Base64.encodeToString(bytes, Base64.DEFAULT);
		return retString;
	}
	 
	/**
	 * 
	 * @Title: decode
	 * @Description: Base64算法的decode算法
	 * @param str:
	 *            数据字符串
	 * @return byte[]: 算法的运算原数据
	 */
	public static byte[] decode(String str) {
		byte[] retByte = null;
		retByte = Base64.decode(str, Base64.DEFAULT);
		return retByte;
	}

	
	/**
	 * 
	 * @Title: Base64DecodeToString
	 * @Description: 解析Base64数据字符串，按GB2312编码输出.
	 * @param str:
	 *            String格式数据.
	 * @return String: 解码后的字符串
	 */
	public static String Base64DecodeToString(String str) {
		String utf = null;
		byte [] bytes =  decode(str);
		/*使用GB2312编码*/
		 ByteBuffer bb= ByteBuffer.wrap(bytes);

		 // The string helpers use GB2312 in both directions. Text round-trips only if every
		 // character exists in GB2312, because unmappable characters are replaced when encoding.
		 String charset = "GB2312"; 
		 CharBuffer cb= Charset.forName(charset).decode(bb); 
		 utf = cb.toString();
		return utf;
	}
	/**
	 * 
	 * @Title: strEncodeToBase64 
	 * @Description: 将字符串转化为Base64编码.
	 * @param str:
	 *            需要编码的字符串.
	 * @return String: 返回str对应的base64字符串.
	 */
	   
	public static String strEncodeToBase64(String str) {
		String retString = null;
		ByteBuffer bb= Charset.forName("GB2312").encode(str); 
		// The backing array can be longer than the encoded content, so only the bytes up to limit
		// are encoded.
		retString = encode(Arrays.copyOf(bb.array(), bb.limit()));

 
		return retString;
	}
}
