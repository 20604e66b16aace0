package bribefen.grid;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import bribefen.utility.ActivityEx;
import bribefen.utility.Common;
import bribefen.utility.layout.LayoutFactory;

/**
 * 宫格界面：按布局配置（Common.optConfig）显示一组按钮，点击执行按钮的指令
 */
public class WndGrid extends ActivityEx {

	private LinearLayout grid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		grid = new LinearLayout(this);
		grid.setOrientation(LinearLayout.VERTICAL);
		setContentView(grid);
	}

	/**
	 * 显示布局target
	 * @param target 布局名称
	 * @param bReset 是否先清除已显示的按钮
	 * @return 是否有此布局
	 */
	public boolean layout(String target, boolean bReset) {
		JSONArray items = (JSONArray) Common.optConfig.get(target);
		if (items == null) {
			return false;
		}
		if (bReset) {
			grid.removeAllViews();
		}
		for (int i = 0; i < items.length(); i++) {
			final JSONObject item = items.optJSONObject(i);
			Button button = new Button(this);
			button.setText(item.optString("hint"));
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LayoutFactory.handleAction(item.optString("value"));
				}
			});
			grid.addView(button);
		}
		return true;
	}
}
