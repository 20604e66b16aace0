/*
 * Shows a draggable selection handle over an SView and reports touches on it to registered
 * listeners. show adds a full-size background view and a small image button centred in the SView,
 * and both share one touch listener; hide removes them. Only touches on the button are processed.
 * Each touch resets the shared event to single click, drags the button on move and passes through
 * a gesture detector that may flag a double click. The event is then broadcast with the handle's
 * top-left position. The same ESelectorEvent instance is reused for every broadcast, so later
 * touches change the object listeners already hold.
 */
package ht.svbase.command;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import ht.svbase.util.Log;
import ht.svbase.util.ResUtil;
import ht.svbase.views.SView;

import java.util.ArrayList;
import java.util.List;

public class ESelector {

	/**
	 * Raw screen coordinates of the previous touch, which setPositon uses to turn each move into a
	 * delta.
	 */
	private float lastX;
	private float lastY;
	private View backHandle = null;
	private ESelectorGestureListener eSelectorGestureListener = null;
	private GestureDetector gestureDetector = null;

	/**
	 * Attached to both views, but it ignores the background view. It always returns false and
	 * never consumes the event, so the event also reaches the view's own handling.
	 */
	private View.OnTouchListener handleTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (v != backHandle) {
			
				// Reset before every event so that a double click is reported only on the event
				// where the detector flags it.
				selectorEvent.restore();

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastX = event.getRawX();
					lastY = event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE:
					setPositon(event.getRawX(), event.getRawY());
					break;
				}

				gestureDetector.onTouchEvent(event);
				// The gesture listener's flag is copied into the outgoing event and then cleared
				// back to single click, so the next touch does not report it again.
				if (eSelectorGestureListener.getClickType() == ESelectorEvent.DOUBLECLICK) {
					selectorEvent.setClickType(ESelectorEvent.DOUBLECLICK);
					eSelectorGestureListener.setClickType(ESelectorEvent.SINGLECLICK);
				}
			
			
				selectorEvent.setMotionEvent(event);
				ESelector.this.fireEselectorEvent(selectorEvent);
			}
			return false;
		}
	};

	private ImageButton selectHandle = null;
	private ESelectorEvent selectorEvent = new ESelectorEvent();
	/**
	 * Layout params size the handle to this many pixels, while the initial layout call spans twice
	 * this around the centre.
	 */
	private int selectorHandlerWidth = 40;
	private List<onListener> selListeners = new ArrayList<onListener>();
	private SView sView = null;

	public ESelector(SView sView) {
		this.sView = sView;
		initial();
	}

	public void addOnListener(onListener l) {
		selListeners.add(l);
	}

	public void fireEselectorEvent(ESelectorEvent event) {
		for (onListener listerner : selListeners) {
			listerner.onHandle(this, event);
		}
	}

	public ESelectorEvent getSelectorEvent() {
		return selectorEvent;
	}

	public void hide() {
		if (backHandle != null) {
			sView.removeView(backHandle);
			sView.removeView(selectHandle);

			backHandle = null;
			selectHandle = null;
		}
	}

	public void initial() {

		eSelectorGestureListener = new ESelectorGestureListener(this);
		gestureDetector = new GestureDetector(sView.getContext(), eSelectorGestureListener);
	}

	/**
	 * Removes one occurrence only, since addOnListener accepts duplicates.
	 */
	public void removeListener(onListener l) {
		if (selListeners.contains(l)) {
			selListeners.remove(l);
		}
	}

	public void setSelectorEvent(ESelectorEvent selectorEvent) {
		this.selectorEvent = selectorEvent;
	}

	public void show() {
		createHandle();
	}

	private void createHandle() {
		// Does nothing if the handle already exists, so repeated show calls add no extra views.
		if (backHandle == null) {
			backHandle = new View(sView.getContext());
			backHandle.setOnTouchListener(handleTouchListener);

			selectHandle = new ImageButton(sView.getContext());
			selectHandle.setBackgroundResource(ResUtil.getDrawableId(sView.getContext(), "svbase_button_select"));
			selectHandle.setOnTouchListener(handleTouchListener);

			backHandle.setLayoutParams(new RelativeLayout.LayoutParams(sView.getWidth(), sView.getHeight()));
			selectHandle.setLayoutParams(new RelativeLayout.LayoutParams(selectorHandlerWidth, selectorHandlerWidth));

			backHandle.setVisibility(View.VISIBLE);
			selectHandle.setVisibility(View.VISIBLE);

			// Example: a 600x400 SView centres the handle at (300, 200), laid out from (260, 160)
			// to (340, 240).
			int x = sView.getWidth() / 2;
			int y = sView.getHeight() / 2;

			backHandle.layout(0, 0, sView.getWidth(), sView.getHeight());
			selectHandle.layout(x - selectorHandlerWidth, y - selectorHandlerWidth, x + selectorHandlerWidth, y
					+ selectorHandlerWidth);

			sView.addView(backHandle);
			sView.addView(selectHandle);
			sView.layout(0, 0, sView.getWidth(), sView.getHeight());
		}

	}

	/**
	 * Moves the handle by the change since the last raw touch point and clamps it inside the
	 * SView. Example: SView 500 wide, handle 40 wide at left 450, move of +30 gives right 520 >
	 * 500, so right becomes 500 and left 460. The clamped top-left is stored in the event.
	 */
	public void setPositon(float x, float y) {
		if (selectHandle != null) {

			View v = selectHandle;
			float dx = x - lastX;
			float dy = y - lastY;
			lastX = x;
			lastY = y;

			float left = v.getLeft() + dx;
			float top = v.getTop() + dy;
			float right = v.getRight() + dx;
			float bottom = v.getBottom() + dy;

			if (left < 0) {
				left = 0;
				right = left + v.getWidth();
			}

			if (right > sView.getWidth()) {
				right = sView.getWidth();
				left = right - v.getWidth();
			}

			if (top < 0) {
				top = 0;
				bottom = top + v.getHeight();
			}

			if (bottom > sView.getHeight()) {
				bottom = sView.getHeight();
				top = bottom - v.getHeight();
			}

			v.layout((int) left, (int) top, (int) right, (int) bottom);

			selectorEvent.setSelX(left);
			selectorEvent.setSelY(top);
			
	
		}
	}
	
	public Boolean isShown(){
		Boolean isShow=false;
	    if((selectHandle!=null)&& selectHandle.isShown())
	     isShow=true;
	    return isShow;	
	}

	/**
	 * clickType stays 0 until restore or setClickType is first called.
	 */
	public static class ESelectorEvent {
		public static final int SINGLECLICK = 1;
		public static final int DOUBLECLICK = 2;
		public static final int LONGPRESS = 3;
		private int clickType = 0;
		private MotionEvent motionEvent = null;
		private float selX = 0;
		private float selY = 0;

		public int getClickType() {
			return clickType;
		}

		public MotionEvent getMotionEvent() {
			return motionEvent;
		}

		public float getSelX() {
			return selX;
		}

		public float getSelY() {
			return selY;
		}

		public void restore() {
			setClickType(SINGLECLICK);
		}

		public void setClickType(int clickType) {
			this.clickType = clickType;
		}

		public void setMotionEvent(MotionEvent motionEvent) {
			this.motionEvent = motionEvent;
		}

		public void setSelX(float selX) {
			this.selX = selX;
		}

		public void setSelY(float selY) {
			this.selY = selY;
		}
	}

	public static class onListener {
		public static final int SelectChanged_Msg = 0;

		/**
		 * Only logs the event's toString, which ESelectorEvent does not override, and returns
		 * true.
		 */
		public boolean onHandle(Object sender, ESelectorEvent event) {
			Log.i("ESelector", event.toString());
			return true;
		}
	}
}
