package ht.sv3d.widget;

import android.content.Context;
import android.view.View;

/**
 * 滚轮控件（滚轮监听接口所指的控件）
 */
public class WheelView extends View {

	public WheelView(Context context) {
		super(context);
	}
}
