package ht.sview.widget;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹出窗口基类：以内容视图构造，构造时依次初始化视图、事件与数据
 */
public abstract class BasePopupWindow extends PopupWindow {

	protected View contentView;

	public BasePopupWindow(View contentView, int width, int height) {
		super(contentView, width, height, true);
		this.contentView = contentView;
		initViews();
		initEvents();
		init();
	}

	public abstract void init();

	public abstract void initViews();

	public abstract void initEvents();

	public View findViewById(int id) {
		return contentView.findViewById(id);
	}
}
