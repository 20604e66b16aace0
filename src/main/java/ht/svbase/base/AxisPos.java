/*
 * Integer codes for placing the coordinate-axis indicator at one of four corners or the centre.
 */
package ht.svbase.base;

public class AxisPos {

	/**
	 * 坐标轴位置（左上）
	 */
	public static final int LEFTTOP  = 1;

	/**
	 * 坐标轴位置（左下）
	 */
	public static final int LEFTDOWN = 2;

	/**
	 * 坐标轴位置（右上）
	 */
	public static final int RIGHTTOP = 3;

	/**
	 * 坐标轴位置（右下）
	 */
	public static final int RIGHTDOWN= 4;

	/**
	 * 坐标轴位置（中央）
	 */
	public static final int CENTER= 5;

}
