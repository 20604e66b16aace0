package ht.sview.note;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import ht.svbase.note.SGestureStroke;
import ht.sview.frame.SViewFrame;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势批注：在模型上方的覆盖层上记录手指画出的笔画
 */
public class GestureView {

	private OverlayView overlayView;
	private ViewGroup parent;
	private List<SGestureStroke> strokes = new ArrayList<SGestureStroke>();

	public GestureView(SViewFrame sViewFrame) {
		overlayView = new OverlayView(sViewFrame.getContext());
	}

	public OverlayView getOverlayView() {
		return overlayView;
	}

	public void setParent(ViewGroup parent) {
		this.parent = parent;
	}

	public ViewGroup getParent() {
		return parent;
	}

	public List<SGestureStroke> getStrokes() {
		return strokes;
	}

	/**
	 * 撤销最后一笔
	 */
	public void removeLast() {
		if (!strokes.isEmpty()) {
			strokes.remove(strokes.size() - 1);
		}
	}

	/**
	 * 覆盖层：按下开始一笔，移动加点，抬起结束
	 */
	public class OverlayView extends View {

		private int strokeColor = Color.BLACK;
		private List<Integer> points = new ArrayList<Integer>();
		private Paint paint = new Paint();

		public OverlayView(Context context) {
			super(context);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(4);
			paint.setAntiAlias(true);
		}

		public void setStrokeColor(int color) {
			strokeColor = color;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				points.clear();
			case MotionEvent.ACTION_MOVE:
				points.add((int) event.getX());
				points.add((int) event.getY());
				break;
			case MotionEvent.ACTION_UP:
				points.add((int) event.getX());
				points.add((int) event.getY());
				int[] buf = new int[points.size()];
				for (int i = 0; i < buf.length; i++) {
					buf[i] = points.get(i);
				}
				SGestureStroke stroke = new SGestureStroke();
				stroke.color = strokeColor;
				stroke.addPoints(buf);
				strokes.add(stroke);
				points.clear();
				break;
			default:
				break;
			}
			invalidate();
			return true;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			for (SGestureStroke stroke : strokes) {
				paint.setColor(stroke.color);
				canvas.drawPath(stroke.path, paint);
			}
		}
	}
}
