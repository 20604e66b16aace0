package ht.svbase.base;

/**
 * Camera orbit modes 0 to 2.
 */
public class SOrbitMode {
	/**
	 * 3D center 相机模式
	 */
	public static final int ORBIT_3DC = 0;
	/**
	 * 3D 相机模式
	 */
	public static final int ORBIT_3D = 1;
	
	/**
	 * 3D first 相机模式
	 */
	public static final int ORBIT_3DF = 2;
}
