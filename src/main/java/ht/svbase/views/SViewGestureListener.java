/*
 * Gesture callbacks for the 3D native view. Each override except onDoubleTapEvent just defers to
 * the superclass. When the finger lifts on a double tap and the parameters' exam-practice value is
 * 2, it picks the shape under the finger and restores it if that shape is a model. TouchType is
 * kept here for callers through its getter and setter.
 */
package ht.svbase.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

import ht.svbase.model.SModel;
import ht.svbase.model.SShape;

public class SViewGestureListener extends GestureDetector.SimpleOnGestureListener {
	private S3DNativeView view = null;
	private int TouchType = -1;
	int step = 0;
	private SView sview = null;
	
	public final static int LONGPRESS = 1;


	public SViewGestureListener(S3DNativeView view, SView sview){
		this.view = view;
		this.sview = sview;
	}
	
	public int getTouchType(){
		return TouchType;
	};
	
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return super.onDoubleTap(e);
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		SViewParameters param = sview.getParameters();
		
		// ACTION_MASK strips the pointer-index bits, so the switch compares the bare action.
		int mode = (e.getAction() & MotionEvent.ACTION_MASK);
		switch (mode) {
		case MotionEvent.ACTION_UP:
			if(param.getEnterExamPractice() == 2){
				// This local shadows the field: the check above reads parameters from the
				// constructor's SView, but the pick uses whatever SView the native view returns
				// now. A null result skips the pick.
				SView sview = view.getSView();
				if(sview != null){
					Selector s = sview.getSelector();
					s.clear();
					sview.selectShape(e.getX(), e.getY());
					SShape shape = s.getShape();
					if(shape != null && shape instanceof SModel){
						SModel smodel = (SModel) shape;
						sview.restoreModel(smodel);
					}
				}
			}
			break;
		default:
			break;
		}
		return super.onDoubleTapEvent(e);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return super.onDown(e);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return super.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public void onLongPress(MotionEvent e) {
		super.onLongPress(e);
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public void onShowPress(MotionEvent e) {
		super.onShowPress(e);
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return super.onSingleTapConfirmed(e);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return super.onSingleTapUp(e);
	}

	
	public void setTouchType(int type){
		this.TouchType = type;
	};

}
