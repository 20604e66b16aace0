package ht.sview.dialog.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import ht.sview.frame.R;

/**
 * 下拉框适配器：每项显示一段文字
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

	public SpinnerAdapter(Context context, String[] items) {
		super(context, R.layout.sview_dropdown_stytle, R.id.dropdownstyle, items);
	}
}
