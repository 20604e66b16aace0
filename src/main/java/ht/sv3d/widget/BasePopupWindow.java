package ht.sv3d.widget;

import android.view.View;

/**
 * 弹出窗口基类，与ht.sview.widget.BasePopupWindow同体
 */
public abstract class BasePopupWindow extends ht.sview.widget.BasePopupWindow {

	public BasePopupWindow(View contentView, int width, int height) {
		super(contentView, width, height);
	}
}
