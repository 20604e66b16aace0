package com.baoyz.swipemenulistview;

/** Stand-in for SwipeMenuListView's menu creator. */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
