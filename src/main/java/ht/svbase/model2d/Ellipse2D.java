/*
 * Ellipse shape bounded by two corner points, either filled or outlined, loaded from JSON by
 * fromString and drawn by CanvasHelper.
 */
package ht.svbase.model2d;

import android.graphics.Color;

import org.json.JSONException;
import org.json.JSONObject;

public class Ellipse2D extends Shape2D {
	private Vector2 start = new Vector2();
	private Vector2 end = new Vector2();
	/**
	 * Ellipses are filled by default; strokeWidth matters only for outlined ones and starts at 2.
	 */
	private boolean isFill = true;
	private float strokeWidth = 2;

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

	@Override
	public String toString() {
		return null;
	}

	/**
	 * Returns false if a required key is missing or cannot be converted, and any fields set before
	 * that key stay changed. StrokeWidth is read only when IsFill is false, so a filled ellipse
	 * keeps its previous width.
	 */
	@Override
	public boolean fromString(String json) {
		boolean ret = false;
		try {
			JSONObject jsonObject = new JSONObject(json);
			float startX = (float) jsonObject.getDouble("StartX");
			float startY = (float) jsonObject.getDouble("StartY");
			float endX = (float) jsonObject.getDouble("EndX");
			float endY = (float) jsonObject.getDouble("EndY");
			
			Vector2 start = new Vector2(startX, startY);
			Vector2 end = new Vector2(endX, endY);
			
			this.setStart(start);
			this.setEnd(end);
			boolean isFill = jsonObject.getBoolean("IsFill");
			this.setIsFill(isFill);
			if(!isFill){
				float strkWidth = (float) jsonObject.getDouble("StrokeWidth");
				this.setStrokeWidth(strkWidth);
			}
			// Channels arrive as 0 to 1 and are scaled by 255 and truncated, so 0.5 becomes 127.
			int r = (int) (jsonObject.getDouble("ClrR") * 255);
			int g = (int) (jsonObject.getDouble("ClrG") * 255);
			int b = (int) (jsonObject.getDouble("ClrB") * 255);
			int a = (int) (jsonObject.getDouble("ClrA") * 255);
			int color = Color.argb(a, r, g, b);
			this.setColor(color);
			ret = true;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Width and height are absolute differences, so either corner order gives the same size.
	 */
	public float getWidth() {
		return Math.abs(getEnd().x - getStart().x);
	}

	public float getHeigh() {
		return Math.abs(getEnd().y - getStart().y);
	}

	public boolean GetIsFill() {
		return isFill;
	}

	public void setIsFill(boolean isFill) {
		this.isFill = isFill;
	}

	public float getStrokeWidth() {
		return strokeWidth;
	}

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

}
