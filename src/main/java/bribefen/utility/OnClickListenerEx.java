package bribefen.utility;

import android.view.View;

/**
 * 回调接口
 * @param <E> 回调对象
 */
public abstract class OnClickListenerEx<E> implements View.OnClickListener {
	
	private E param = null;

	/**
	 * The object is stored at construction and returned unchanged by getParameter, so onClick can
	 * reach caller state.
	 */
	public OnClickListenerEx(E param) {
		this.param = param;
	}
	
	/**
	 * 获取回调对象
	 * @return 回调对象,一般会强制转换成调用者类
	 */
	public final E getParameter() {
		return this.param;
	}
	
	/**
	 * 回调接口
	 * @param v 调用此接口传入的控件View
	 */
	public abstract void onClick(View v);

}
