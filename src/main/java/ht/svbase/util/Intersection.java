/*
 * Geometry helpers for 3D points and 2D triangles: distances, a line–plane intersection, Heron
 * triangle area, and two point-in-triangle tests built on the area and edge-side calculations. All
 * methods are static and stateless and compute in float precision.
 */
package ht.svbase.util;

import android.annotation.SuppressLint;
import android.util.FloatMath;

import ht.svbase.model.SLine;
import ht.svbase.model.SPoint;
import ht.svbase.model.SPoint2D;
import ht.svbase.views.Vector3;

@SuppressLint("FloatMath")
public class Intersection {
	/**
	 * 计算两点之间的距离
	 * 
	 * @param v0
	 * @param v1
	 * @return
	 */
	public static float get3DPointDistance(float [] v0,float [] v1){
		// Uses only the first three elements of each array as x, y, z.
		float length = (FloatMath.sqrt((v0[0]-v1[0])*(v0[0]-v1[0])+(v0[1]-v1[1])*(v0[1]-v1[1])+(v0[2]-v1[2])*(v0[2]-v1[2])));
		return length;
	}
	/**
	 * 计算一个平面一条直线相交的点 先判断相交情况然后求交点 有唯一交点则返回该交点
	 * 
	 * @param pt1
	 * @param pt2
	 * @param pt3
	 * @param line
	 * @return
	 */
	public static SPoint getCrossPoint(float[] pt1, float[] pt2, float[] pt3,
			SLine line) {
		// Builds the plane normal as (pt2-pt1)×(pt3-pt1) and the plane equation n·x + D = 0
		// through pt1, then solves start + t·LV on it. For plane points (0,0,0), (1,0,0), (0,1,0)
		// and a line from (0,0,2) to (0,0,1): n = (0,0,1), D = 0, u = 2, c = -1, t = 2, giving
		// (0,0,0).
		SPoint cross = new SPoint();
		SPoint pSP, pEP;
		pSP = line.getStartPoint();
		pEP = line.getEndPoint();
		Vector3 LV = new Vector3(pEP.X() - pSP.X(), pEP.Y() - pSP.Y(), pEP.Z()
				- pSP.Z());
		Vector3 temp = new Vector3();
		temp.x = pSP.X();
		temp.y = pSP.Y();
		temp.z = pSP.Z();
		Vector3 p1 = new Vector3();
		Vector3 p2 = new Vector3();

		p1.x = pt2[0] - pt1[0];
		p1.y = pt2[1] - pt1[1];
		p1.z = pt2[2] - pt1[2];
		p2.x = pt3[0] - pt1[0];
		p2.y = pt3[1] - pt1[1];
		p2.z = pt3[2] - pt1[2];
		Vector3 pp = Vector3.cross(p1, p2);

		float ppD = -(pp.x * pt1[0] + pp.y * pt1[1] + pp.z * pt1[2]);

		float u = pp.x * temp.x + pp.y * temp.y + pp.z * temp.z + ppD;
		float c = Vector3.dot(LV, pp);
		// c is zero when the line runs parallel to the plane, and also when the three plane points
		// are collinear, because the normal is then zero.
		if (c == 0) {
			Log.Info("getCrossPoint(): The line is parallel with the plane.\n");
			return null;
		}
		// t is not clamped, so the point may lie beyond either end of the segment, on the infinite
		// line.
		float t = -u / c;
		cross = new SPoint(LV.x * t + temp.x, LV.y * t + temp.y, LV.z * t + temp.z);
		return cross;
	}
	
	
	/**
	 * 计算两个三维点之间的距离, 任一点为null时返回-1
	 * @param v0
	 * @param v1
	 * @return
	 */
	public static float getDistance(SPoint v0, SPoint v1) {
		float length;

		if (v0 == null || v1 == null) {
			length = -1.0f;
			Log.Info("getDistance: v0 or v1 is null");
		} else {
			length =FloatMath.sqrt((v0.X() - v1.X()) * (v0.X() - v1.X())
					+ (v0.Y() - v1.Y()) * (v0.Y() - v1.Y())
					+ (v0.Z() - v1.Z()) * (v0.Z() - v1.Z()));
		}
		return length;
	}
	/**
	 * 计算出二维点之间的距离最适用
	 * @param v0
	 * @param v1
	 * @return
	 */
	public static float getDistance(SPoint2D v0, SPoint2D v1) {
		float length = 0.0f;
		length =FloatMath.sqrt((v0.X() - v1.X()) * (v0.X() - v1.X())
				+ (v0.Y() - v1.Y()) * (v0.Y() - v1.Y()));
		
		return length;
	}
	
	/**
	 * 计算三角形的面积 3D二维空间
	 * @param v0
	 * @param v1
	 * @param v2
	 * @return
	 */
	public static float getTriArea(SPoint2D v0,SPoint2D v1,SPoint2D v2){
		float area = 0.0f;
		float L1 = getDistance(v0,v1);
		float L2 = getDistance(v0,v2);
		float L3 = getDistance(v2,v1);
		// Heron's formula using half the perimeter: sides 3, 4, 5 give L = 6 and sqrt(6·3·2·1) =
		// 6.
		float L = (L1+L2+L3)/2.0f;
		area = FloatMath.sqrt(L*(L-L1)*(L-L2)*(L-L3));
		return area;
	}
	/**
	 * 判断三角形是否包含一个点 面积法 3D二维
	 * @param A
	 * @param B
	 * @param C
	 * @param P
	 * @return
	 */
	public static boolean isTriContainPoint(SPoint2D A,SPoint2D B,SPoint2D C,SPoint2D P){
		float S1 = getTriArea(A,B,P);
		float S2 = getTriArea(A,C,P);
		float S3 = getTriArea(B,C,P);
		float S = getTriArea(A,B,C);
		// The difference is truncated toward zero, so the sub-areas may exceed S by anything under
		// one area unit: with S = 6, a sum of 6.8 counts as inside and 7.2 as outside.
		int temp = (int) (S1+S2+S3 -S);
		return temp == 0;
	}
	/**
	 * 判断三角形是否包含一个点 边法 3D二维
	 * @param A
	 * @param B
	 * @param C
	 * @param P
	 * @return
	 */
	public static boolean isTriContainPoint1(SPoint2D A,SPoint2D B,SPoint2D C,SPoint2D P){
		boolean result = true;
		// Each value is a 2D cross product whose sign tells which side of edge AB, BC or CA point
		// P lies on; P counts as inside when the signs do not conflict.
		float v0 =  (P.X() - A.X())*(B.Y() - A.Y()) - (B.X() - A.X())*(P.Y() - A.Y());
		float v1 =  (P.X() - B.X())*(C.Y() - B.Y()) - (P.Y() - B.Y())*(C.X() - B.X());
		float v2 =  (P.X() - C.X())*(A.Y() - C.Y()) - (P.Y() - C.Y())*(A.X() - C.X());
		// A zero value, with P on an edge's line, makes the product zero and passes the test.
		if (v0 * v1 < 0 ){		
			return false;
		}
		if (v1 * v2 < 0){
			return false;
		}
		return result;
	}
}
