package ht.sv3d.community.avtivity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ht.esview.R;

/**
 * 带标题栏的Activity基类：标题、返回键与菜单键
 */
public class BaseActivity extends Activity implements View.OnClickListener {

	public void BaseSetContentView(int layoutId) {
		setContentView(layoutId);
	}

	/**
	 * 设置标题，并将标题栏的返回键和菜单键交给listener
	 */
	public void setOnClick(ViewGroup root, View.OnClickListener listener, String title) {
		TextView titleView = (TextView) root.findViewById(R.id.txt_title);
		if (titleView != null) {
			titleView.setText(title);
		}
		for (int id : new int[] { R.id.imb_top_bar_left_back, R.id.imb_id_meu }) {
			View button = root.findViewById(id);
			if (button != null) {
				button.setOnClickListener(listener);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imb_top_bar_left_back) {
			finish();
		}
	}
}
