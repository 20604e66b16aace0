package ht.sview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 取色器：横向为色相，纵向为明暗（上亮下暗），触摸处的颜色以(红, 蓝, 绿)报告
 */
public class ColorPickerView extends View {

	public interface onColorChangedListener {
		void colorChanged(int red, int blue, int green);
	}

	private onColorChangedListener colorChangedListener;
	private Paint paint = new Paint();

	public ColorPickerView(Context context) {
		super(context);
	}

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setColorChangedListener(onColorChangedListener listener) {
		colorChangedListener = listener;
	}

	/**
	 * 视图中某点的颜色
	 */
	public int colorAt(float x, float y) {
		float hue = 360f * Math.max(0, Math.min(x, getWidth() - 1)) / Math.max(getWidth(), 1);
		float value = 1f - Math.max(0, Math.min(y, getHeight())) / Math.max(getHeight(), 1);
		return Color.HSVToColor(new float[] { hue, 1f, value });
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int color = colorAt(event.getX(), event.getY());
		if (colorChangedListener != null) {
			colorChangedListener.colorChanged(Color.red(color), Color.blue(color), Color.green(color));
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int[] hues = new int[7];
		for (int i = 0; i < hues.length; i++) {
			hues[i] = Color.HSVToColor(new float[] { i * 60f, 1f, 1f });
		}
		paint.setShader(new LinearGradient(0, 0, getWidth(), 0, hues, null, Shader.TileMode.CLAMP));
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		paint.setShader(new LinearGradient(0, 0, 0, getHeight(), Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
	}
}
