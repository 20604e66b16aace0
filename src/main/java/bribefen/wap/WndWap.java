package bribefen.wap;

import android.os.Bundle;
import android.webkit.WebView;

import bribefen.utility.ActivityEx;

/**
 * 网页界面：wap://显示http://的网页，waps://显示https://的网页
 */
public class WndWap extends ActivityEx {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView web = new WebView(this);
		setContentView(web);
		String action = getIntent().getStringExtra("action");
		if (action.startsWith("waps://")) {
			web.loadUrl("https://" + action.substring(7));
		} else {
			web.loadUrl("http://" + action.substring(6));
		}
	}
}
