/*
 * Line segment shape with color, line type and stroke width (Blod), filled from JSON and drawn by
 * CanvasHelper.
 */
package ht.svbase.model2d;

import android.graphics.Color;

import org.json.JSONException;
import org.json.JSONObject;

public class Line2D extends Shape2D{
	private Vector2 start = new Vector2();
	private Vector2 end = new Vector2();
	
	private int lineType = 1;
	/**
	 * drawLine passes this stroke width to the shared line paint.
	 */
	private float blod = 1f;
	
	public Vector2 getStart() {
		return start;
	}
	public void setStart(Vector2 start) {
		this.start = start;
	}
	public Vector2 getEnd() {
		return end;
	}
	public void setEnd(Vector2 end) {
		this.end = end;
	}
	public int getLineType() {
		return lineType;
	}
	public void setLineType(int lineType) {
		this.lineType = lineType;
	}
	public float getBlod() {
		return blod;
	}
	public void setBlod(float blod) {
		this.blod = blod;
	}
	@Override
	public String toString() {
		return null;
	}
	
	/**
	 * Every key, Blod included, is required. A missing key makes it return false, with earlier
	 * fields such as the end points and color already replaced.
	 */
	@Override
	public boolean fromString(String json){
		boolean ret = false;
		try {
			JSONObject jsonObject = new JSONObject(json);
			float startX = (float)jsonObject.getDouble("StartX");
			float startY = (float)jsonObject.getDouble("StartY");
			float endX = (float)jsonObject.getDouble("EndX");
			float endY = (float)jsonObject.getDouble("EndY");
			Vector2 start =  new Vector2(startX,startY);
			Vector2 end = new Vector2(endX,endY);
			
			this.setStart(start);
			this.setEnd(end);
			
			int lineType = jsonObject.getInt("LineType");
			this.setLineType(lineType);
			
			
			// Color channels from 0 to 1 are scaled by 255 and truncated: 1.0 gives 255 and 0.25
			// gives 63.
			int r = (int)(jsonObject.getDouble("ClrR")*255);
			int g = (int)(jsonObject.getDouble("ClrG")*255);
			int b = (int)(jsonObject.getDouble("ClrB")*255);
			int a = (int)(jsonObject.getDouble("ClrA")*255);
			int color =Color.argb(a, r, g, b);
			this.setColor(color);
			
			float blods = (float)jsonObject.getDouble("Blod");
			this.setBlod(blods);
			ret = true;
			
		} catch (JSONException e) {
			 e.printStackTrace();   
		}
		return ret;
	}
	
}
