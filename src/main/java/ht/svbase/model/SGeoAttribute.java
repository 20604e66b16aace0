/*
 * Groups the geometry kinds of a face or curve, each carrying a fixed integer code.
 */
package ht.svbase.model;

public class SGeoAttribute {
	public enum GeoType {
		/**
		 * 未知类型
		 */
		M3D_GEOATTR_TYPE_UNKNOWN(0),
		/**
		 * 平面
		 */
		M3D_GEOATTR_TYPE_PLANEFACE(1),
		/**
		 * 回转面
		 */
		M3D_GEOATTR_TYPE_REVOLUTIONFACE(2),
		/**
		 * 圆柱面
		 */
		M3D_GEOATTR_TYPE_CYLINDERFACE(3),
		/**
		 * 圆锥面
		 */
		M3D_GEOATTR_TYPE_CONICALFACE(4),
		/**
		 * 球面
		 */
		M3D_GEOATTR_TYPE_SPHEREFACE(5),
		/**
		 * 环面
		 */
		M3D_GEOATTR_TYPE_TOROIDALFACE(6),
		/**
		 * 直线
		 */
		M3D_GEOATTR_TYPE_LINE(7),
		/**
		 * 椭圆
		 */
		M3D_GEOATTR_TYPE_ELLIPSE(8);

		private final int	value;

		private GeoType(int value) {
			this.value = value;
		}

		/**
		 * Returns the code given at declaration, from 0 for unknown to 8 for ellipse.
		 */
		public int getValue() {
			return value;
		}
	}
}
