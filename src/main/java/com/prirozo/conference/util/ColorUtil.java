package com.prirozo.conference.util;

import android.graphics.Color;

/**
 * 颜色转换：Android的"#RRGGBB"与SDK的0x00BBGGRR之间
 */
public class ColorUtil {

	// 指针图片的颜色，按图片编号
	private static final String[] POINTER_COLORS = { Constants.COLOR_RED, Constants.COLOR_BLACK, Constants.COLOR_WHITE,
			Constants.COLOR_YELLOW, Constants.COLOR_GREEN, Constants.COLOR_BLUE };

	/**
	 * Android颜色转SDK颜色
	 */
	public static int changeColor(String color) {
		int c = Color.parseColor(color);
		return (Color.blue(c) << 16) | (Color.green(c) << 8) | Color.red(c);
	}

	/**
	 * SDK颜色转Android颜色
	 */
	public static String changeColor(int color) {
		return String.format("#%02X%02X%02X", color & 0xFF, (color >> 8) & 0xFF, (color >> 16) & 0xFF);
	}

	/**
	 * 指针图片的颜色
	 */
	public static String getHex(int bmpId) {
		return bmpId >= 0 && bmpId < POINTER_COLORS.length ? POINTER_COLORS[bmpId] : Constants.COLOR_BLACK;
	}
}
