/*
 * Base for 2D shapes: it holds a color, red by default, and a type tag whose enum constants carry
 * fixed integer codes. fromString here parses nothing and returns false, and subclasses override
 * it.
 */
package ht.svbase.model2d;

import android.graphics.Color;

public class Shape2D {
	
	Shape2DType type = Shape2DType.SHAPE2D_BASE;
	private int color = Color.RED;
	public enum Shape2DType
	{
		SHAPE2D_BASE(0), SHAPE2D_POINT(1), SHAPE2D_LINE(2),SHAPE2D_RECT(3),SHAPE2D_TEXT(4), SHAPE2D_Ellipse(5);
		
		private final int value;

		Shape2DType(int value){ 
			this.value = value;
		}
		public int getValue() {
			return this.value;
		}
	}
	
	
	public Shape2DType getType(){
		return type;
	}
	
	public void setType(Shape2DType type){
		this.type = type;
	}
	
	@Override
	public String toString() {
		return null;
	}
	
	
	public boolean fromString(String json) {
		return false;
	}
	
	public int getColor() {
		return color;
	}
	public void setColor(int color) {
		this.color = color;
	}
	
}
