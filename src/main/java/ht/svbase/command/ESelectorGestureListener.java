package ht.svbase.command;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 精确选择手柄的手势监听：记录单击、双击或长按
 */
public class ESelectorGestureListener extends GestureDetector.SimpleOnGestureListener {

	private int clickType = ESelector.ESelectorEvent.SINGLECLICK;

	public ESelectorGestureListener(ESelector eSelector) {
	}

	public int getClickType() {
		return clickType;
	}

	public void setClickType(int clickType) {
		this.clickType = clickType;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		clickType = ESelector.ESelectorEvent.DOUBLECLICK;
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		clickType = ESelector.ESelectorEvent.LONGPRESS;
	}
}
