/*
 * Home screen. After the base layout is set, init gives the shared top bar the home title, hides
 * its back button, shows the bottom bar and registers this activity for clicks on the bar's
 * RelativeLayout children. It then builds three bottom buttons and loads the model list page into
 * a JavaScript-enabled WebView. Each bottom button is a RelativeLayout built from XML attributes,
 * holding a TextView child and followed by a thin white divider. Clicks go to onClick, which for
 * imb_id_meu restarts this activity and attaches the stored path as intent data when one is saved.
 */
package ht.sv3d.community.avtivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ht.esview.R;

import ht.sv3d.community.SharedPreferencesUtil;
import ht.sv3d.community.Views;
import ht.sv3d.community.js.AndroidJavaScript;
import ht.sv3d.widget.PopupWindow;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HomeActivity extends BaseActivity {

	WebView webView;
	WebSettings ws;
	/**
	 * Dismissed in onConfigurationChanged whenever it is set, so a popup does not stay open across
	 * a rotation.
	 */
	private PopupWindow mBarPopupWindow = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		BaseSetContentView(R.layout.activity_home);
		init();
	}

	private void init() {
		ViewGroup rootGroup = (ViewGroup) findViewById(R.id.main);// IOC主框架界面

		setOnClick(rootGroup, this, "主页");
		Views.setVisibility(rootGroup, R.id.imb_top_bar_left_back, View.GONE,
				ImageButton.class);
		Views.setVisibility(rootGroup, R.id.rl_bottom, View.VISIBLE,
				LinearLayout.class);

		// This runs before initbutton, so it covers only the RelativeLayouts already in the
		// layout; the buttons built later register this activity themselves in initRelLayout.
		Views.setOnClick((ViewGroup) findViewById(R.id.rl_bottom),
				RelativeLayout.class, this);
		
		initbutton();
		initWebView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView = (WebView) findViewById(R.id.webview);
		// Page scripts reach this object under the name Android; clearCache(true) also drops
		// cached files on disk, so the page is fetched again.
		final AndroidJavaScript AndroidJS = new AndroidJavaScript(this);
		webView.addJavascriptInterface(AndroidJS, "Android");
		webView.clearCache(true);
		ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setSupportZoom(true);
		webView.loadUrl("http://www.viewer.example/mobile/modelList.jsp");

	}
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		super.onClick(v);

		// Targets this same activity class, so imb_id_meu reopens the home screen.
		Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
		// Read on every click before the switch, whichever view was pressed.
		String svlPath = SharedPreferencesUtil.readspf("sview.path",
				"sview.path", getApplicationContext()).getValue();
		
		switch (v.getId()) {
		
		case R.id.imb_id_meu:
			// An empty stored path means the intent goes out with no data.
			if (!(svlPath.equals(""))) {
				intent.setData(Uri.parse(svlPath));
			}
			this.startActivity(intent);
			break;

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (mBarPopupWindow != null) {
			mBarPopupWindow.dismiss();
		}
	}

	private void initbutton() {
		LinearLayout llLayout = (LinearLayout) findViewById(R.id.rl_bottom);
	
		RelativeLayout lrLayout = new RelativeLayout(this);
		// Each call appends one button and then one divider, so the bar reads button, divider,
		// button, divider, button, divider; the string becomes that button's tag.
		initRelLayout(llLayout,lrLayout,"button1");
		initRelLayout(llLayout,lrLayout,"button2");
		initRelLayout(llLayout,lrLayout,"button3");
	}
	
	private void initTextView(RelativeLayout PlLayout){
		XmlPullParser xrp = getResources().getXml(R.layout.textview);
		AttributeSet attrs = Xml.asAttributeSet(xrp);// 创建属性集   
        int type;   
        try {
			// Moves the parser to the first start tag so the AttributeSet reflects that element's
			// attributes; reaching END_DOCUMENT first only logs an error, and parse exceptions are
			// printed, after which the view is still built.
			while ((type = xrp.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {   
			}
			if(type!=XmlPullParser.START_TAG){
				 Log.e("", "the xml file is error!\n");   
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.d("", xrp.getAttributeCount()+"");
		// The view and its RelativeLayout params come from the same attributes, so the XML sets
		// both its look and its size.
		TextView tView = new TextView(this, attrs);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this, attrs);
		PlLayout.addView(tView, params);
	}


	private void initRelLayout(LinearLayout PlLayout,RelativeLayout layout,String tag){
		XmlPullParser xrp = getResources().getXml(R.layout.relativelayout);
		AttributeSet attrs = Xml.asAttributeSet(xrp);// 创建属性集   
        int type;   
        try {
			// Same start-tag search as initTextView, here for the button layout resource.
			while ((type = xrp.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {   
			}
			if(type!=XmlPullParser.START_TAG){
				 Log.e("", "the xml file is error!\n");   
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.d("", xrp.getAttributeCount()+"");
		RelativeLayout layout1 = new RelativeLayout(this, attrs);
		initTextView(layout1);
		// The tag tells the three buttons apart, since they share this activity as their listener.
		layout1.setTag(tag);
		layout1.setOnClickListener(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(this, attrs);
		PlLayout.addView(layout1, params);
		
		
		View view = new View(this);
		// Divider is 2 pixels wide and as tall as the bar.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(2, ViewGroup.LayoutParams.MATCH_PARENT);
		view.setBackgroundColor(Color.WHITE);
		PlLayout.addView(view, layoutParams);
	}

}
