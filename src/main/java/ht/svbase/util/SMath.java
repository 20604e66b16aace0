/*
 * Transforms a 3D point by a row-major 4x4 matrix as if w = 1, reading only the first 12 entries,
 * so the bottom row is ignored.
 */
package ht.svbase.util;

public class SMath {
	/**
	 * 三维点矩阵
	 * 
	 * @param inPoints
	 * @param Matrix
	 * @return
	 */
	public static float[] Point3fMatrix4X4(float[] inPoints, float[] Matrix) {
		float[] tempPoint = {0,0,0};
		// E.g. identity rotation with Matrix[3] = 5 maps (1, 2, 3) to (6, 2, 3).
		tempPoint[0] = inPoints[0] * Matrix[0] + inPoints[1] * Matrix[1] + inPoints[2] * Matrix[2] + Matrix[3] * 1f;
		tempPoint[1] = inPoints[0] * Matrix[4] + inPoints[1] * Matrix[5] + inPoints[2] * Matrix[6] + Matrix[7] * 1f;
		tempPoint[2] = inPoints[0] * Matrix[8] + inPoints[1] * Matrix[9] + inPoints[2] * Matrix[10] + Matrix[11] * 1f;

		return tempPoint;
	}
}
