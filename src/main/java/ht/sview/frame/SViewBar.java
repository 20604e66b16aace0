/*
 * Base class for a toolbar that wraps a ViewGroup. Subclasses register the bar as the touch
 * listener of their buttons, and onTouch turns each finger-up into a call to onClickHandle with
 * the touched view. The frame and the SView are fetched lazily, the SView through the frame, and
 * the subclass supplies the ViewGroup.
 */
package ht.sview.frame;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import ht.svbase.views.SView;

public abstract class SViewBar implements View.OnTouchListener {

    protected ViewGroup innerbar = null;
    protected SViewFrame sViewFrame = null;
    protected SView sview = null;
    protected View clickedView = null; //上次UI单击的视图

    public SViewFrame getSViewFrame() {
        if (sViewFrame == null)
            sViewFrame = new SViewFrame(sview.getContext());
        return sViewFrame;
    }

    public void setSViewFrame(SViewFrame activity) {
        this.sViewFrame = activity;
    }

    public SView getSView() {
        if (sview == null) {
            sview = getSViewFrame().getSView();
        }
        return sview;
    }

    public void setViewVisible(View parent, int id, boolean isVisible) {
        View view = parent.findViewById(id);
        if (view != null) {
            if (isVisible)
                view.setVisibility(View.VISIBLE);
            else
                view.setVisibility(View.GONE);
        }
    }

    public ViewGroup getViewGroup() {
        return innerbar;
    }

    public void setViewGroup(ViewGroup view) {
        this.innerbar = view;
    }

    public void onSizeChanged() {
        clear();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The view is marked pressed only while the action is ACTION_DOWN; MOVE, UP and CANCEL all
        // clear the pressed state.
        view.setPressed(event.getAction() == MotionEvent.ACTION_DOWN);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            clickedView = view;
            return onClickHandle(view);
        }
        // Returning true consumes the other events, so the rest of the gesture keeps reaching this
        // listener until ACTION_UP.
        return true;
    }

    protected boolean onClickHandle(View view) {
        return false;
    }


    public void clear() {
        // Child views are removed only while the bar is shown on screen.
        if (innerbar.isShown()) {
            innerbar.removeAllViews();
        }
    }

    // 可见显示区域的顶部坐标即状态栏高度
    public int getStatusBarHeight() {
        Rect frame = new Rect();
        getSView().getDrawingRect(frame);
        // This call overwrites the rect that getDrawingRect just filled, so frame.top is the top
        // of the window's visible display frame.
        getSView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        return statusBarHeight;
    }

    public void addItem(View view) {

    }

    public void addItem(View view, int index) {

    }

    public void removeItem(View view) {
        innerbar.removeView(view);
    }

}
