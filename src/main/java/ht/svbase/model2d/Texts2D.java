/*
 * Describes a text item to draw: its start point, text, font name, size, centering flag and a
 * Typeface built on first use. fromString fills these fields from a JSON object. That object
 * carries the color as four channels, which are scaled to 0–255 and packed with Color.argb.
 */
package ht.svbase.model2d;

import android.graphics.Color;
import android.graphics.Typeface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文字图形
 *
 */
public class Texts2D extends Shape2D{
	
	private Typeface typeface = null;
	
	private Vector2 start = new Vector2();
	
	private String texts = "";
	
	private String fontName = "楷体";
	
	private float size = 15.0f;
	
	private boolean alignCenter = false;
	
	/**
	 * 获取起始点
	 * @return 起始点坐标对象
	 */
	public Vector2 getStart() 
	{
		return start;
	}
	
	/**
	 * 设置起始点
	 * @param start 起始点坐标
	 */
	public void setStart(Vector2 start) 
	{
		this.start = start;
	}
	
	/**
	 * 获取文字内容
	 * @return 文字内容
	 */
	public String getTexts() 
	{
		return texts;
	}
	
	/**
	 * 设置文字内容
	 * @param texts 文字内容
	 */
	public void setTexts(String texts) 
	{
		this.texts = texts;
	}
	
	/**
	 * 获取字体名称
	 * @return 字体名
	 */
	public String getFontName() 
	{
		return fontName;
	}
	
	/**
	 * 设置字体名
	 * @param fontName 字体名
	 */
	public void setFontName(String fontName) 
	{
		this.fontName = fontName;
	}
	
	/**
	 * 获取文字大小
	 * @return 文字大小
	 */
	public float getSize() 
	{
		return size;
	}
	
	/**
	* 设置文字大小
	 * @param size 文字大小
	 */
	public void setSize(float size) 
	{
		this.size = size;
	}

	@Override
	public String toString() 
	{
		String retString = null;		
		return retString;
	}

	@Override
	public boolean fromString(String str) 
	{
		boolean ret = false;
		try
		{
			JSONObject jsonObject = new JSONObject(str);
			// Fields are set in the order their keys are read, so a missing key throws a
			// JSONException that leaves the earlier fields changed and returns false.
			float startX = (float)jsonObject.getDouble("StartX");
			float startY = (float)jsonObject.getDouble("StartY");
			Vector2 start = new Vector2(startX,startY);
			setStart(start);
			float fontSize = (float)jsonObject.getDouble("FontSize");
			setSize(fontSize);
			texts = jsonObject.getString("Texts");
			// Each channel is read as a fraction and truncated, so 0.5 * 255 = 127.5 becomes 127.
			int r = (int)(jsonObject.getDouble("ClrR")*255.0);
			int g = (int)(jsonObject.getDouble("ClrG")*255.0);
			int b = (int)(jsonObject.getDouble("ClrB")*255.0);
			int a = (int)(jsonObject.getDouble("ClrA")*255.0);
			// Color.argb takes alpha first, so a is passed before r, g and b.
			int color = Color.argb(a, r, g, b); 
			setColor(color);
			boolean alignCenter = jsonObject.getBoolean("AlignCenter");
			setAlignCenter(alignCenter);
			ret = true;			
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 获取字体
	 * @return 字体
	 */
	public Typeface getTypeface() 
	{
		// The typeface is built once, in bold, from the font name and then cached. A later
		// setFontName does not replace it until setTypeface sets it again, and setting it to null
		// makes the next call rebuild it.
		if(getFontName() != null && typeface == null)
		{
			typeface = Typeface.create(getFontName(),Typeface.BOLD);
		}
		return typeface;
	}

	/**
	 * 设置字体
	 * @param typeface 字体
	 */
	public void setTypeface(Typeface typeface) 
	{
		this.typeface = typeface;
	}

	public boolean isAlignCenter() {
		return alignCenter;
	}

	public void setAlignCenter(boolean alignCenter) {
		this.alignCenter = alignCenter;
	}

}
