package ht.sview.walkthrough;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 漫游摇杆：拖动摇杆时报告动作、角度（0°向右，逆时针增加）与拖动长度（0~1）
 */
public class WalkthroughRocker extends View {

	public static final int ACTION_RELEASE = 0;
	public static final int ACTION_RUDDER = 1;

	public interface RudderListener {
		void onSteeringWheelChanged(int action, int angle, float length);
	}

	private Bitmap rockerBg;
	private Bitmap rockerCtrl;
	private RudderListener rudderListener;
	private float ctrlX = -1;
	private float ctrlY = -1;

	public WalkthroughRocker(Context context) {
		super(context);
	}

	public WalkthroughRocker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRockerBg(Bitmap bitmap) {
		rockerBg = bitmap;
		invalidate();
	}

	public void setRockerCtrl(Bitmap bitmap) {
		rockerCtrl = bitmap;
		invalidate();
	}

	public void setRudderListener(RudderListener listener) {
		rudderListener = listener;
	}

	public void isHide(boolean hide) {
		setVisibility(hide ? View.GONE : View.VISIBLE);
	}

	private float radius() {
		return Math.min(getWidth(), getHeight()) / 2f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float r = radius();
		if (r <= 0) {
			return false;
		}
		float dx = event.getX() - getWidth() / 2f;
		float dy = event.getY() - getHeight() / 2f;
		float length = (float) Math.min(1, Math.hypot(dx, dy) / r);
		int angle = (int) Math.round(Math.toDegrees(Math.atan2(-dy, dx)));
		if (angle < 0) {
			angle += 360;
		}
		int action = ACTION_RUDDER;
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			action = ACTION_RELEASE;
			length = 0;
			ctrlX = ctrlY = -1;
		} else {
			double scale = length * r / Math.max(Math.hypot(dx, dy), 1e-6);
			ctrlX = (float) (getWidth() / 2f + dx * scale);
			ctrlY = (float) (getHeight() / 2f + dy * scale);
		}
		if (rudderListener != null) {
			rudderListener.onSteeringWheelChanged(action, angle, length);
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (rockerBg != null) {
			canvas.drawBitmap(rockerBg, null, new Rect(0, 0, getWidth(), getHeight()), null);
		}
		if (rockerCtrl != null) {
			float x = ctrlX < 0 ? getWidth() / 2f : ctrlX;
			float y = ctrlY < 0 ? getHeight() / 2f : ctrlY;
			int half = (int) (radius() / 3);
			canvas.drawBitmap(rockerCtrl, null, new Rect((int) x - half, (int) y - half, (int) x + half, (int) y + half), null);
		}
	}
}
