package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * Stand-in for SwipeMenuListView (its API before 1.3; library not served): a row swiped to the left shows its menu
 * items beside it; tapping one tells the menu-item listener the row's position and the item's index.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	private OnSwipeListener swipeListener;
	private float downX, downY;
	private int downPosition = INVALID_POSITION;
	private PopupWindow menuWindow;

	public SwipeMenuListView(Context context) {
		super(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.menuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		this.swipeListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
			downPosition = pointToPosition((int) downX, (int) downY);
		} else if (event.getAction() == MotionEvent.ACTION_UP && downPosition != INVALID_POSITION
				&& downX - event.getX() > getWidth() / 4f && Math.abs(event.getY() - downY) < getHeight() / 8f) {
			swipe(downPosition);
			return true;
		}
		return super.onTouchEvent(event);
	}

	/** Shows the menu of a swiped row. */
	private void swipe(final int position) {
		if (swipeListener != null) {
			swipeListener.onSwipeStart(position);
			swipeListener.onSwipeEnd(position);
		}
		if (menuCreator == null) {
			return;
		}
		final SwipeMenu menu = new SwipeMenu();
		menuCreator.create(menu);
		LinearLayout bar = new LinearLayout(getContext());
		for (int i = 0; i < menu.items.size(); i++) {
			final int index = i;
			SwipeMenuItem item = menu.items.get(i);
			ImageView button = new ImageView(getContext());
			button.setImageResource(item.icon);
			button.setBackground(item.background);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					menuWindow.dismiss();
					if (menuItemClickListener != null) {
						menuItemClickListener.onMenuItemClick(position, menu, index);
					}
				}
			});
			bar.addView(button, new LinearLayout.LayoutParams(item.width, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		View row = getChildAt(position - getFirstVisiblePosition());
		menuWindow = new PopupWindow(bar, LinearLayout.LayoutParams.WRAP_CONTENT, row.getHeight(), true);
		int[] at = new int[2];
		row.getLocationInWindow(at);
		menuWindow.showAtLocation(this, Gravity.TOP | Gravity.RIGHT, 0, at[1]);
	}
}
