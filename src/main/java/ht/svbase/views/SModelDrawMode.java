/*
 * Integer codes for model draw modes, numbered 0 to 7; the fields are static but not final, so
 * code can reassign them.
 */
package ht.svbase.views;

public class SModelDrawMode{
	
		public static int Solid = 0;
		public static int Transparent = 1;
		public static int OnlyShowTrilateralEdge = 2;
		public static int WireFrame = 3;
		public static int ShowTrilateralEdge = 4;
		public static int SolidAndWire = 5;
		public static int ShowBox = 6;
		public static int ShowPMI = 7;
	}
