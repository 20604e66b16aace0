/*
 * Renders Shape2D sets onto Android canvases, saves the result as PNG, and builds standalone
 * bitmaps of centered text. createImage sizes a bitmap from getRectF's bounds, paints it with
 * drawShapes and writes it through saveAsPng. Drawing goes through four static Paint objects that
 * the draw methods reuse and change. Color, width, style and text settings from one call therefore
 * carry over to the next unless that call sets them, and the setters swap these shared instances
 * out.
 */
package ht.svbase.model2d;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Typeface;

import ht.svbase.util.FileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class CanvasHelper {
	private static Paint ImagePaint = new Paint();
	
	private static Paint LinePaint = new Paint();
	
	private static Paint RectPaint = new Paint();
	
	/**
	 * drawTexts configures this paint before use, while drawerText uses it with whatever settings
	 * it has.
	 */
	private static Paint TextPaint = new Paint();
	
	
	 /**
	  * Any error while writing or closing is swallowed, so callers learn of a failure only by
	  * inspecting the file, as createImage does.
	  */
	 private static void saveAsPng(Bitmap bitmap, String strFileName) {  
        FileOutputStream fos  = null;  
        try {  
            fos = new FileOutputStream(strFileName);  
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);  
            fos.flush();  
        } catch (Exception e) {  
        }  finally {  
            if (fos != null) {  
                try {  
                    fos.close();  
                } catch (IOException e) {  
                }  
            }  
        }  
    }  
	
	
	
	/**
	 * Returns true only if the PNG at path exists and is non-empty afterwards. The bitmap size is
	 * the bounds' width and height truncated to int, and shapes are drawn at their own coordinates
	 * without shifting.
	 */
	public static boolean createImage(Shape2DSet shape2dSet, String path){
			boolean ret = true;
			Rect2D rectF = getRectF(shape2dSet);
			Bitmap bmp = Bitmap.createBitmap( (int)rectF.getWidth(), (int)rectF.getHeigh(), Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);  
			drawShapes(canvas, shape2dSet);
			FileHelper.checkPath(path);
			File file = new File(path);
			// Removing any old file first makes the size check below reflect this save and not a
			// leftover file.
			file.delete();
			saveAsPng(bmp,path);
			ret = file.exists() && file.length() > 0;
			return ret;
	}
	
	
	/**
	 * Grows rect in place so it includes the point, and ignores null. Example: start (5,5), end
	 * (10,10) and point (12,3) give start (5,3) and end (12,10).
	 */
	public static void externsRect(Rect2D rect, Vector2 vector2){
		if(vector2 != null){
			if(rect.getStart().x > vector2.x){
				rect.getStart().x = vector2.x;
			}
			if(rect.getStart().y > vector2.y){
				rect.getStart().y = vector2.y;
			}
			if(rect.getEnd().x < vector2.x){
				rect.getEnd().x = vector2.x;
			}
			if(rect.getEnd().y < vector2.y){
				rect.getEnd().y = vector2.y;
			}
		}
	}
	
	
	/**
	 * Starts from a new Rect2D's default corners and extends them by both corners of every line,
	 * rectangle and ellipse; texts do not affect the bounds. Extension does not depend on order,
	 * so the three passes give the same result as a single one.
	 */
	public static Rect2D getRectF(Shape2DSet shape2dSet){
		Rect2D rectF = new Rect2D();
		List<Shape2D> shapes = shape2dSet.getShapes();
		for(Shape2D shape : shapes){
			if(shape instanceof Line2D){
				Line2D line2d = (Line2D) shape;
				externsRect(rectF, line2d.getStart());
				externsRect(rectF, line2d.getEnd());
			}
		}
		
		for(Shape2D shape : shapes){
			if(shape instanceof Rect2D){
				Rect2D rect2d = (Rect2D) shape;
				externsRect(rectF, rect2d.getStart());
				externsRect(rectF, rect2d.getEnd());
			}
		}
		
		for(Shape2D shape : shapes){
			if(shape instanceof Ellipse2D){
				Ellipse2D ellipse2D = (Ellipse2D) shape;
				externsRect(rectF, ellipse2D.getStart());
				externsRect(rectF, ellipse2D.getEnd());
			}
		}

		return rectF;
	}
	
	/**
	 * Draws in layers, each a full pass over the list: filled ellipses, stroked ellipses,
	 * rectangles, lines, then texts. Later kinds cover earlier ones, and list order holds only
	 * within a kind.
	 */
	public static void drawShapes(Canvas canvas, Shape2DSet shape2dSet){
		List<Shape2D> shapes = shape2dSet.getShapes();
		
		for (Shape2D shape : shapes) {
			if (shape instanceof Ellipse2D) {
				Ellipse2D ellipse2D = (Ellipse2D) shape;
				if (ellipse2D.GetIsFill()) {
					drawFillCircle(canvas, ellipse2D);
				}
			}
		}
		for (Shape2D shape : shapes) {
			if (shape instanceof Ellipse2D) {
				Ellipse2D ellipse2D = (Ellipse2D) shape;
				if (!ellipse2D.GetIsFill()) {
					drawStrokeCircle(canvas, ellipse2D);
				}
			}
		}

		for (Shape2D shape : shapes) {
			if (shape instanceof Rect2D) {
				drawRect(canvas, (Rect2D) shape);
			}
		}
		for (Shape2D shape : shapes) {
			if (shape instanceof Line2D) {
				drawLine(canvas, (Line2D) shape);
			}
		}
		for (Shape2D shape : shapes) {
			if (shape instanceof Texts2D) {
				drawTexts(canvas, (Texts2D) shape);
			}
		}
	}
	
	
	static void drawLine(Canvas canvas, Line2D line) {
		float startX = line.getStart().x;
		float startY = line.getStart().y;
		float stopX = line.getEnd().x;
		float stopY = line.getEnd().y;
		Paint paint = getLinePaint();
		paint.setColor(line.getColor());
		paint.setStrokeWidth(line.getBlod());
		paint.setAntiAlias(true);
		canvas.drawLine(startX, startY, stopX, stopY, paint);
	}

	/**
	 * The color is set on the same shared rect paint that drawerRect draws with, so the rectangle
	 * uses that paint's current style.
	 */
	static void drawRect(Canvas canvas, Rect2D rect2d) {
		Paint paint = getRectPaint();
		paint.setColor(rect2d.getColor());
		float startX = rect2d.getStart().x;
		float startY = rect2d.getStart().y;
		float stopX = rect2d.getEnd().x;
		float stopY = rect2d.getEnd().y;
		float x = rect2d.getRadius().x;
		float y = rect2d.getRadius().y;
		drawerRect(canvas, startX, startY, stopX, stopY);

	}

	static void drawTexts(Canvas canvas, Texts2D texts2d) {
		Paint paint = getTextPaint();
		paint.setColor(texts2d.getColor());
		paint.setTypeface(texts2d.getTypeface());
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setTextSize(texts2d.getSize());
		if (texts2d.isAlignCenter()) {
			paint.setTextAlign(Align.CENTER);
		} else {
			paint.setTextAlign(Align.LEFT);
		}
		float x = texts2d.getStart().x;
		float y = texts2d.getStart().y;
		// TextPaint is the instance just configured above, because getTextPaint returns it.
		canvas.drawText(texts2d.getTexts(), x, y, TextPaint);
	}

	private static void drawFillCircle(Canvas canvas, Ellipse2D ellipse2D) {
		// Relies on the shared paint being in fill style, which is its default and which
		// drawStrokeCircle restores after use.
		Paint paint = getRectPaint();
		paint.setColor(ellipse2D.getColor());
		float startX = ellipse2D.getStart().x;
		float startY = ellipse2D.getStart().y;
		float stopX = ellipse2D.getEnd().x;
		float stopY = ellipse2D.getEnd().y;
		RectF rectF = new RectF(startX, startY, stopX, stopY);
		canvas.drawOval(rectF, paint);
	}

	private static void drawStrokeCircle(Canvas canvas, Ellipse2D ellipse2D) {
		Paint paint = getRectPaint();
		paint.setColor(ellipse2D.getColor());
		float startX = ellipse2D.getStart().x;
		float startY = ellipse2D.getStart().y;
		float stopX = ellipse2D.getEnd().x;
		float stopY = ellipse2D.getEnd().y;

		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(ellipse2D.getStrokeWidth());
		RectF rectF2 = new RectF(startX, startY, stopX, stopY);
		canvas.drawOval(rectF2, paint);

		// Restores fill style so the shared paint does not leave later fills and rectangles
		// outlined.
		paint.setStyle(Style.FILL);
	}

	
	
    public static void drawerRoundRect(
            Canvas canvas, float left, float top, float right,
            float bottom, float radiusX, float radiusY) {
        RectF rect = new RectF(left, top, right, bottom);
        canvas.drawRoundRect(rect, radiusX, radiusY, RectPaint);
    }
	
	
	public static void drawerRect(Canvas canvas, float left, float top, float right,
            float bottom) {
		 canvas.drawRect(left, top, right, bottom, RectPaint);
     }
	
	public static void drawerText(Canvas canvas, String text, float left, float top) {
		
		canvas.drawText(text, left, top,  TextPaint);
	}
	
	public static void drawerLine(Canvas canvas, float left, float top, float right,
           float bottom) {
		canvas.drawLine(left, top, right,  bottom, LinePaint);
	}
	
	
	public static Paint getImagePaint() {
		return ImagePaint;
	}


	public static Paint getLinePaint() {
		return LinePaint;
	}


	public static Paint getRectPaint() {
		return RectPaint;
	}


	public static Paint getTextPaint() {
		return TextPaint;
	}


	public static void setImagePaint(Paint imagePaint) {
		ImagePaint = imagePaint;
	}


	public static void setLinePaint(Paint linePaint) {
		LinePaint = linePaint;
	}


	public static void setRectPaint(Paint rectPaint) {
		RectPaint = rectPaint;
	}


	public static void setTextPaint(Paint textPaint) {
		TextPaint = textPaint;
	}
	
	

	
	public static Bitmap getImage(int width, int height,  String mString, int size) {
		return getImage(width, height, mString, size, Color.RED,Typeface.create("宋体", Typeface.BOLD));
	}
	
	public static Bitmap getImage(int width, int height,  String mString, int size, int color) {
		return getImage(width, height, mString, size, color,Typeface.create("宋体", Typeface.BOLD));
	}
	
	public static Bitmap getImage(int width, int height,  String mString, int size, int color, String familyName) {
		return getImage(width, height, mString, size, color,Typeface.create(familyName, Typeface.BOLD));
	}

	/**
	 * Fills a black background and centers the text horizontally by its measured width and
	 * vertically by its font metrics.
	 */
	public static Bitmap getImage(int width, int height, String mString, int size, int color, Typeface font) {
		int x = width;
		int y = height;
		Bitmap bmp = Bitmap.createBitmap(x, y, Config.ARGB_8888);
		Canvas canvasTemp = new Canvas(bmp);
		canvasTemp.drawColor(Color.BLACK);
		Paint p = new Paint();
		p.setColor(color);
		p.setTypeface(font);
		p.setAntiAlias(true);
		p.setFilterBitmap(true);
		p.setTextSize(scalaFonts(size));

		// Example: a width of 100 and a measured text width of 40 give tX = 30.
		float tX = (x - getFontlength(p, mString)) / 2;
		// Baseline position. Example: ascent -20, descent 5, leading 0 and height 50 give tY = (50
		// - 25) / 2 + 20 = 32.5, which centers the glyph box.
		float tY = (y - getFontHeight(p)) / 2 + getFontLeading(p);
		canvasTemp.drawText(mString, tX, tY, p);

		return bmp;
	}

	/**
	 * Passes the size through unchanged apart from the float conversion.
	 */
	private static float scalaFonts(int size) {
		return size;
	}

	public static float getFontlength(Paint paint, String str) {
		return paint.measureText(str);
	}

	public static float getFontHeight(Paint paint) {
		FontMetrics fm = paint.getFontMetrics();
		// Ascent is negative in Android font metrics, so this gives the full height from the top
		// to the bottom of the glyphs.
		return fm.descent - fm.ascent;
	}

	public static float getFontLeading(Paint paint) {
		FontMetrics fm = paint.getFontMetrics();
		// Leading plus the baseline's distance below the top of the text, which moves a y value
		// from the top of the glyph box to the baseline.
		return fm.leading - fm.ascent;
	}
}
