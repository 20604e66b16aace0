/*
 * Holds a list of 2D shapes and rebuilds it from JSON. fromString reads entries keyed "0", "1" and
 * so on; each entry is a JSON string that names its shape type. It builds the matching shape, lets
 * that shape parse itself, and adds it through addShape, which skips null and duplicate shapes.
 */
package ht.svbase.model2d;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二维图形集合
 *
 */
public class Shape2DSet extends Shape2D{
	
	private List<Shape2D> shape2ds = new ArrayList<Shape2D>();
	
	@Override
	public String toString() 
	{
		String retString = null;
		
		return retString;
	}

	@Override
	public boolean fromString(String str) 
	{
		try
		{
			JSONObject jsonArray = new JSONObject(str);
			//暂且限制这100个二维图形，之后再想办法
			for(int i = 0;i<100;++i)
			{
				// Keys are consecutive decimal indexes, so the first missing key ends the read and
				// any entries after a gap are ignored.
				String index = String.valueOf(i);
				if(!jsonArray.has(index))
				{
					break;
				}
				// Each value is itself JSON text, which is parsed a second time into that shape's
				// own object.
				String jsonValueString = jsonArray.getString(index);
				JSONObject jsonObject = new JSONObject(jsonValueString);
				String name = jsonObject.getString("Name");
				Shape2D shape2d = null;
				if(name.equals("Line2D"))
				{
					shape2d = new Line2D();
					shape2d.fromString(jsonObject.toString());
				}
				else if(name.equals("Rect2D"))
				{
					shape2d = new Rect2D();
					shape2d.fromString(jsonObject.toString());
				}
				else if(name.equals("Texts2D"))
				{
					shape2d = new Texts2D();
					shape2d.fromString(jsonObject.toString());
				}
				else if(name.equals("Ellipse2D"))
				{
					shape2d = new Ellipse2D();
					shape2d.fromString(jsonObject.toString());
				}
				// A Name other than the four handled ones leaves shape2d null, so that entry is
				// skipped without error.
				if(shape2d != null)
				{
					addShape(shape2d);
				}
			}
		}
		catch (JSONException e)
		{
			// A JSONException stops the loop, and shapes added before it stay in the list.
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * 添加图形
	 * @param shape2d 二维图形
	 * @return true代表添加成功，false代表重复添加
	 */
	public boolean addShape(Shape2D shape2d)
	{
		boolean ret = false;
		if(shape2d != null)
		{
			// contains uses equals, so a shape equal to one already held is rejected and the
			// method returns false.
			if(!shape2ds.contains(shape2d))
			{
				shape2ds.add(shape2d);
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * 获取图形列表
	 * @return 返回一个列表对象，可添加对象但不建议直接赋值
	 */
	public List<Shape2D> getShapes() 
	{
		// Returns the held list itself, so changes made by the caller show up in this set.
		return shape2ds;
	}

	/**
	 * 设置图形列表
	 * @param shape2ds 二维图形列表
	 */
	public void setShapes(List<Shape2D> shape2ds) 
	{
		this.shape2ds = shape2ds;
	}

}
