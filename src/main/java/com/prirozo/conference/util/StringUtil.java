package com.prirozo.conference.util;

import java.util.Date;
import java.util.regex.Pattern;

import ht.svbase.util.TimerHelper;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * 去掉unicode字节的BOM（头两个字节）
	 */
	public static byte[] removeUnicodeByteTitle(byte[] data) {
		if (data == null || data.length < 2)
			return data;
		byte[] result = new byte[data.length - 2];
		System.arraycopy(data, 2, result, 0, result.length);
		return result;
	}

	/**
	 * 加上unicode字节的BOM（FE FF）
	 */
	public static byte[] addUnicodeByteTitle(byte[] data) {
		int length = data == null ? 0 : data.length;
		byte[] result = new byte[length + 2];
		result[0] = (byte) 0xFE;
		result[1] = (byte) 0xFF;
		if (length > 0)
			System.arraycopy(data, 0, result, 2, length);
		return result;
	}

	public static String dateToStr(Date date, String pattern) {
		return TimerHelper.getStringFromDate(date, pattern);
	}

	public static Date strToDate(String str, String pattern) {
		Date date = TimerHelper.getDateFromString(str, pattern);
		return date != null ? date : new Date(0);
	}

	/**
	 * 输入是否符合正则
	 */
	public static boolean checkInput(String value, String regex) {
		return value != null && Pattern.matches(regex, value);
	}
}
