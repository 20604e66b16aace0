/*
 * Integer codes for preset viewing directions and for draw modes, plus a twelve-float array for a
 * custom rotation. SScene.setPerspective acts on the six axis codes and Isometric only.
 */
package ht.svbase.views;

public class SPerspective {
	/** 正视方向 */
	public static final int Front = 0;
	/** 后方观察方向 */
	public static final int Back = 1;
	/** 左方观察方向 */
	public static final int Left = 2;
	/**  右方观察方向*/
	public static final int Right = 3;
	/**  上方观察方向 */
	public static final int Top = 4;
	/**  下方观察方向 */
	public static final int Bottom = 5;
	/**  俯视方向（透视） */
	public static final int Isometric = 6;
	/**  自定义方向 ，自定义方向是由12个元素构成的Rotate 矩阵决定*/
	public static final int Custom = 9;
	
	/**
	 * An instance field, so each SPerspective object gets its own zero-filled array, unlike the
	 * shared static codes.
	 */
	public final float CustomMatrix[] = new float[12];
	
	/**
	 * 绘制模型：实体绘制效果
	 * **/
	public static final int DrawMode_Solid = 21;
	/**
	 * 绘制模型：透明效果
	 * **/
	public static final int DrawMode_Transparent = 22;
	/**
	 * 绘制模型：实体+线框
	 * **/
	public static final int DrawMode_SolidAndWire = 23;
	/**
	 * 绘制模型：线框
	 * **/
	public static final int DrawMode_WireFrame = 24;
	/**
	 * 绘制模型：显示三角形
	 * **/
	public static final int DrawMode_ShowTriangle = 25;
	/**
	 * 绘制模型：显示三角形边
	 * **/
	public static final int DrawMode_ShowTriangleEdge = 26;
	/**
	 * 绘制模型：显示包围盒
	 * **/
	public static final int DrawMode_ShowBox = 27;
}
