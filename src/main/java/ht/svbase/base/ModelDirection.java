package ht.svbase.base;

/**
 * 模型操作方向
 * 
 */
public class ModelDirection {

	/**
	 * 左
	 */
	public static final int LEFT    = 1;
	
	/**
	 * 右
	 */
	public static final int RIGHT   = 0;

	/**
	 * 上
	 */
	public static final int UP      = 2;
	
   /**
	 * 下
	 */
	public static final int DOWN    = 3;
	
	/**
	 * 前
	 */
	public static final int FORWARD = 4;
		
	/**
	 * 后
	 */
	public static final int BACK 	= 5;
  
}
