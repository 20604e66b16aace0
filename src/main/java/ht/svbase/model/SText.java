/*
 * A text label with a start position, font name, size, bold flag and two display flags. The
 * fixed-size and front-display defaults are read from view parameters as each object is built, so
 * later changes to those settings affect only texts created afterwards. fontSize starts at 15 and
 * fontName at null.
 */
package ht.svbase.model;

import ht.svbase.views.SViewParameters;

public class SText extends SGraphicElement
{

	private String text="";
	private SPoint startPosition;
	private float fontSize = 15;
	private boolean isBold;
	private String fontName;
	private boolean isFixSize = SViewParameters.isNoteFixSize();
	private boolean isFrontDisplay = SViewParameters.isNoteFrontDisplay();
	public SText()
	{

	}

	public SText(SPoint pos, String text)
	{
		startPosition = pos;
		this.text = text;
	}

	@Override
	public Object clone()
	{
		Object o = null;
		try
		{
			// Only the superclass clone runs, so startPosition is carried over as the same SPoint
			// object, and moving it moves both texts.
			o = super.clone();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return o;
	}

	public String getFontName()
	{
		return fontName;
	}

	public float getFontSize()
	{
		return fontSize;
	}

	public SPoint getStartPosition()
	{
		return startPosition;
	}

	public String getText()
	{
		return text;
	}

	public boolean isBold()
	{
		return isBold;
	}

	public boolean isFixSize()
	{
		return isFixSize;
	}

	public boolean isFrontDisplay()
	{
		return isFrontDisplay;
	}

	public void setBold(boolean isBold)
	{
		this.isBold = isBold;
	}

	public void setFixSize(boolean isFixSize)
	{
		this.isFixSize = isFixSize;
	}

	public void setFontName(String fontName)
	{
		this.fontName = fontName;
	}

	public void setFontSize(float fontSize)
	{
		this.fontSize = fontSize;
	}

	public void setFrontDisplay(boolean isFrontDisplay)
	{
		this.isFrontDisplay = isFrontDisplay;
	}

	public void setStartPosition(SPoint startPosition)
	{
		this.startPosition = startPosition;
	}

	public void setText(String text)
	{
		this.text = text;
	}

}
