/*
 * Integer codes for the three coordinate axes, numbered from 1.
 */
package ht.svbase.views;

public class SDirection{
    	public static final int X = 1;
		public static final int Y = 2;
		public static final int Z = 3;
}
