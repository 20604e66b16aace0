/*
 * Integer gesture-mode codes; DefaultGesture and Normal share the value 0, so the two cannot be
 * told apart by value.
 */
package ht.svbase.views;

public class GestureMode {
	public static final int DefaultGesture = 0;	

	public final static  int Normal = 0;
	public final static  int OnePointerMove = 4;
	public final static  int OnePointerZoom = 5;
	public final static  int SelectDrag = 1;	
	public final static  int SelectRestore = 2;
	public final static  int Select = 6;
	public final static  int SelectFitCenter = 7;
}
