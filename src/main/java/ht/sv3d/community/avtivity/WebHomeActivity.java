/*
 * Hosts a web page in a progress-reporting WebView and builds a native bottom menu and title-bar
 * buttons from a parsed JSON description passed in the launching intent's bundle. Page script
 * reaches the activity through the JavaScript interface registered as "Android". Its callbacks
 * store pending script or JSON in fields and post what-codes 10001 to 10004 to a main-thread
 * Handler, which rebuilds the menu or evaluates script in the page. Menu, title and popup clicks
 * either load a URL (queueing a function in jsFunc to run once that page finishes), run a script,
 * or start an activity by class name. Downloads go through FileLoaderManager, and progress events
 * from the event bus are matched against CurrentUrl to drive a progress dialog and, on completion,
 * open the file.
 */
package ht.sv3d.community.avtivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.download.FileEntity;
import com.android.pc.ioc.download.FileLoaderManager;
import com.android.pc.ioc.download.FileResultEntity;
import com.android.pc.ioc.event.EventBus;
import com.ht.esview.Authorization;
import com.ht.esview.R;
import com.ht.esview.SApplication;
import com.ht.esview.UpdateVersion;
import com.umeng.analytics.MobclickAgent;

import ht.sv3d.community.SharedPreferencesUtil;
import ht.sv3d.community.Views;
import ht.sv3d.community.download.DownloadBean;
import ht.sv3d.community.expand.CadActivity;
import ht.sv3d.community.expand.MeActivity;
import ht.sv3d.community.expand.ProjectActivity;
import ht.sv3d.community.items.AnaJson;
import ht.sv3d.community.items.AutoButton;
import ht.sv3d.community.items.AutoItem;
import ht.sv3d.community.items.AutoTitleBarButton;
import ht.sv3d.community.items.SerializableJson;
import ht.sv3d.community.js.AndroidJavaScript;
import ht.sv3d.community.js.OnJSInvokeNativeFun;
import ht.sv3d.community.ttf.EduSohoIconView;
import ht.sv3d.community.util.AnalysisJson;
import ht.sv3d.community.util.FileDownloadHelper;
import ht.sv3d.community.util.SDCardHelper;
import ht.sv3d.widget.PopupWindow;
import ht.sv3d.widget.ProgressWebView;
import ht.sview.api.SviewActivity;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WebHomeActivity extends Activity implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Menu button descriptions from the current AnaJson. Positions in this list must match
	 * positions in lists, because setOnClickColor and reSetButtonColor index both with the same i.
	 */
	List<AutoButton> list;
	ProgressWebView webView;
	private PopupWindow mBarPopupWindow = null;

	/**
	 * Set by the WebView back listener when there is no history left to go back to, and cleared on
	 * the next URL load; onKeyDown uses it to decide between leaving and asking the page to go
	 * back.
	 */
	boolean gexit = false;
	WebSettings ws;
	LinearLayout llLayout;
	/**
	 * One RelativeLayout cell per menu button, appended by initRelLayout in the same order as
	 * list. Message 10001 removes these cells from llLayout and replaces the list before
	 * rebuilding.
	 */
	List<RelativeLayout> lists = new ArrayList<RelativeLayout>();
	int gCurrenMuemButton = 0;
	SweetAlertDialog dialog;

	/**
	 * Script queued by a button that has both a URL and a function; onPageFinished runs it once
	 * after the URL loads and then nulls it, so it never runs twice.
	 */
	String jsFunc;
	Handler handler;
	/**
	 * Scripts supplied by the page's confirm-dialog request and run by what-codes 10002 (confirm)
	 * and 10003 (cancel).
	 */
	String confirmJS, cancleJS;
	/**
	 * JSON text passed verbatim as the argument of the page's updaterecordicon call by what-code
	 * 10004.
	 */
	String ClickedJson;
	ConnectivityManager connManager;
	EventBus eventBus = EventBus.getDefault();

	SwipeRefreshLayout swipeLayout;
	SweetAlertDialog progressdialog;
	AnaJson gAnaJson;
	EduSohoIconView titleBarLeft;
	EduSohoIconView titleBarRight;
	ViewGroup rootGroup;
	/**
	 * True when the activity was started with any "single" extra. At the root of history, Back
	 * then finishes this activity instead of offering to exit the app.
	 */
	boolean single = false;
	/**
	 * Page-controlled permission for native back navigation. onKeyDown resets it to false on every
	 * Back press, so the page must grant it again each time.
	 */
	boolean goback = false;
	/**
	 * Holds the URL of the last load that reported an error.
	 */
	String gfailingUrl = "";

	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lets onEventMainThread receive download progress events. It is balanced by
		// the unregister call in onDestroy.
		eventBus.register(this);// 注册事件总线
		SApplication.getCurrent();
		SApplication.addActivity(this);
		// Static handle to the live instance; onDestroy clears it only while it still points at
		// this object.
		_instance = this;

		setContentView(R.layout.activity_main);
		SApplication.getCurrent();
		SApplication.addActivity(this);

		rootGroup = (ViewGroup) findViewById(R.id.main);
		Views.setOnClick(rootGroup, ImageButton.class, this);
		Views.setOnClick(rootGroup, LinearLayout.class, this);

		// Precondition: the launching intent carries a Bundle extra "bundle" holding a
		// SerializableJson under "json". Without it the following dereferences throw and the
		// activity cannot start.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		SerializableJson serializableJson = (SerializableJson) bundle
				.getSerializable("json");
		AnaJson anaJson = serializableJson.getAnaJson();
		gAnaJson = anaJson;

		// Starts loading the configured start URL before the menu is built, so the page and the
		// native controls come up together.
		initWebView(anaJson.getUrl());
		showAthorization();// 添加授权验证
		initprogressdialog();

		// Only the presence of the extra matters, not its value. The back image is shown so a
		// single-page launch always has a visible way out.
		if (getIntent().getStringExtra("single") != null) {
			single = true;
			Views.setVisibility(rootGroup, R.id.imb_top_bar_left_back,
					View.VISIBLE, ImageButton.class);
		}

		list = anaJson.getListAutoButtons();
		llLayout = (LinearLayout) findViewById(R.id.ll_auto);
		llLayout.getDrawingCacheBackgroundColor();

		// Menu bar colour comes from the description; message 10001 reapplies it after a reload
		// replaces gAnaJson.
		llLayout.setBackgroundColor(gAnaJson.getMenu_background_color());
		initTitleBarButton(anaJson);// 判断自定标题栏是否显示
		initbutton(list);// 初始化 自定义Button

		initSwiplayout();
		updateVersion();

		connManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);// 网络连接管理

		// The handler is created on the main thread and bound to its looper, so views and the
		// WebView are only touched here. The JavaScript callbacks post a what-code instead of
		// touching views directly.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				// Runs after OnReloadButtons has replaced gAnaJson and list. It removes the old
				// cells, rebuilds the menu and title bar, and loads the new start URL only when it
				// is non-empty.
				case 10001: {

					for (int i = 0; i < lists.size(); i++) {
						llLayout.removeViewInLayout(lists.get(i));
					}
					// A fresh list is required because initRelLayout appends to lists; stale cells
					// left in it would shift every index against list.
					lists = new ArrayList<RelativeLayout>();
					llLayout
							.setBackgroundColor(gAnaJson.getMenu_background_color());
					initbutton(list);// 初始化 自定义Button
					initTitleBarButton(gAnaJson);

					if (gAnaJson.getUrl() != null
							&& !gAnaJson.getUrl().equals("")) {
						webView.loadUrl(gAnaJson.getUrl());
					}

				}
					break;
				// Evaluates the confirm script stored by OnCallConfirmDialog, for example
				// confirmJS "doDel()" loads "javascript:doDel()".
				case 10002: {
					webView.loadUrl("javascript:" + confirmJS);
				}
					break;
				case 10003: {
					webView.loadUrl("javascript:" + cancleJS);
				}
					break;
				// ClickedJson is spliced in as a literal, so a value of {"id":3} produces the call
				// updaterecordicon({"id":3}).
				case 10004: {
					webView.loadUrl("javascript:updaterecordicon(" + ClickedJson
							+ ")");
				}
					break;
				}
				// Returning false lets the Handler fall through to its own handleMessage, which
				// does nothing here.
				return false;
			}
		});
	}

	private void showAthorization() {
		// The authorization check runs on every creation of this activity, with an empty string as
		// its single argument.
		Authorization authorizationactivity = new Authorization(
				WebHomeActivity.this);
		authorizationactivity.execute("");
	}

	private void initTitleBarButton(AnaJson anaJson) {
		titleBarLeft = (EduSohoIconView) findViewById(R.id.titlebar_left);
		titleBarRight = (EduSohoIconView) findViewById(R.id.titlebar_right);

		// Both title-bar containers are hidden first, so a button missing from a newly loaded
		// description stays hidden when message 10001 calls this again.
		Views.setVisibility(rootGroup, R.id.ll_left, View.GONE,
				LinearLayout.class);
		Views.setVisibility(rootGroup, R.id.ll_right, View.GONE,
				LinearLayout.class);

		if (anaJson.getLeftAutoTitleBarButton() != null) {

			// The tag carries the AutoTitleBarButton itself; onClickTitleBarButton reads it back
			// from the view rather than from gAnaJson.
			titleBarLeft.setTag(anaJson.getLeftAutoTitleBarButton());
			titleBarLeft.setTextColor(anaJson.getLeftAutoTitleBarButton()
					.getNormalrgb());
			titleBarLeft.setText(Html.fromHtml(anaJson
					.getLeftAutoTitleBarButton().getIcon()));

			// A back-type left button is represented by the back image, and ll_left stays hidden.
			// Any other left button shows ll_left and hides the back image.
			if (anaJson.getLeftAutoTitleBarButton().getIsBack()) {
				Views.setVisibility(rootGroup, R.id.imb_top_bar_left_back,
						View.VISIBLE, ImageButton.class);
			} else {
				Views.setVisibility(rootGroup, R.id.imb_top_bar_left_back,
						View.GONE, ImageButton.class);
				Views.setVisibility(rootGroup, R.id.ll_left, View.VISIBLE,
						LinearLayout.class);
			}
			Ioc.getIoc()
					.getLogger()
					.d(anaJson.getLeftAutoTitleBarButton()
							.toString());
		}

		// The right button has no back variant, so it only ever shows ll_right.
		if (anaJson.getRightAutoTitleBarButton() != null) {
			titleBarRight.setTag(anaJson.getRightAutoTitleBarButton());

			titleBarRight.setTextColor(anaJson.getRightAutoTitleBarButton()
					.getNormalrgb());
			titleBarRight.setText(Html.fromHtml(anaJson
					.getRightAutoTitleBarButton().getIcon()));
			Views.setVisibility(rootGroup, R.id.ll_right, View.VISIBLE,
					LinearLayout.class);
			Ioc.getIoc()
					.getLogger()
					.d(anaJson.getRightAutoTitleBarButton()
							.toString());
		}
	}

	/**
	 * 更新版本
	 */
	private void updateVersion() {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// 获取当前应用的包信息
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			String version = packInfo.versionName;
			// The installed versionName is handed to the update checker together with the "check"
			// command; a missing package only prints a stack trace.
			UpdateVersion activity = new UpdateVersion(packInfo.versionName,
					WebHomeActivity.this);
			activity.execute("check");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 下拉刷新控件
	 */
	private void initSwiplayout() {
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		// The spinner cycles through these four system colours while a pull-to-refresh is in
		// progress.
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads the current page; onPageFinished stops the spinner.
		webView.reload();
	}

	/**
	 * 初始化WEB控件
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(String purl) {
		webView = (ProgressWebView) findViewById(R.id.webview);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		// The listener is attached before the interface is exposed to the page as window.Android,
		// so the page can never reach it without a handler in place.
		AndroidJavaScript jsInterface = new AndroidJavaScript(WebHomeActivity.this);
		registerOnjsListener(jsInterface);
		webView.addJavascriptInterface(jsInterface, "Android");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				try {
					// Every finished load stops the pull-to-refresh spinner, whichever path
					// started it.
					swipeLayout.setRefreshing(false);

					Log.v("url", url);
					Log.v("title", view.getTitle());

					view.getTitle();
					String sub = view.getTitle().length() < 3 ? view.getTitle()
							: view.getTitle().substring(0, 3);

					if (!url.equals("http://" + view.getTitle())
							&& !sub.equals("www")) {
						Views.setValue((ViewGroup) findViewById(R.id.main),
								R.id.txt_title, view.getTitle(),
								TextView.class);
					}
					// A function queued by a URL-plus-function button runs here, after the new
					// page exists, and is cleared so later loads do not repeat it.
					if (jsFunc != null) {
						webView.loadUrl("javascript:" + jsFunc);
						jsFunc = null;
					}

				} catch (Exception ex) {

				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				String mode;
				// The default of true drops the navigation. Only a link whose host equals the
				// configured host reaches super, which returns false and lets the WebView load it;
				// that path also re-enables pull-to-refresh and turns zoom controls off.
				boolean islocal = true;
				try {
					mode = Uri.parse(url).getHost();
					if ("www.demo.example".equals(mode)) {
						swipeLayout.setEnabled(true);
						webView.getSettings().setBuiltInZoomControls(false);
						islocal = super.shouldOverrideUrlLoading(view, url);
					}
				} catch (Exception exception) {
				}
				return islocal;
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view,
															  String url) {
				// Requests pass through unchanged.
				return super.shouldInterceptRequest(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Any load error leaves this screen: ProjectActivity is started and this activity
				// finishes, and the failing URL is recorded afterwards.
				Intent intent = new Intent(WebHomeActivity.this,
						ProjectActivity.class);
				startActivity(intent);
				finish();
				gfailingUrl = failingUrl;
			}

		});
		ws = webView.getSettings();
		// JavaScript and DOM storage are needed by the page script that calls the Android
		// interface.
		ws.setJavaScriptEnabled(true);
		ws.setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		ws.setDomStorageEnabled(true);
		ws.setUseWideViewPort(true);// 将图片调整到适合webview的大小
		ws.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
		// The application cache is capped at 1024 * 1024 * 8 = 8,388,608 bytes and stored in the
		// app's private "cache" directory.
		ws.setAppCacheMaxSize(1024 * 1024 * 8);
		String appCachePath = getApplicationContext()
				.getDir("cache", Context.MODE_PRIVATE).getPath();
		ws.setAppCachePath(appCachePath);
		ws.setAllowFileAccess(true);
		ws.setAppCacheEnabled(true);
		ws.setCacheMode(WebSettings.LOAD_DEFAULT);

		// The ProgressWebView reports back navigation, new loads and title readiness here, which
		// keeps gexit and the header in step with the page.
		webView.SetOngoBackListener(new ProgressWebView.OnBackListener() {

			@Override
			public void OnGOBack() {
				// With no history left, the next Back press in onKeyDown takes the exit path.
				if (!webView.canGoBack()) {
					gexit = true;
				}
			}

			@Override
			public void onLoadUrl() {

				gexit = false;
			}

			@Override
			public void onLodTitleOk(String title) {
				Views.setValue((ViewGroup) findViewById(R.id.main),
						R.id.txt_title, title, TextView.class);
			}

		});

		// Loads the start URL passed in by onCreate.
		webView.loadUrl(purl);
	}

	private void registerOnjsListener(AndroidJavaScript dicodingJSInterface) {
		dicodingJSInterface.setOnJsCallListener(new OnJSInvokeNativeFun() {

			@Override
			public void OnCallExit(Object mobject) {
				showExitDialog();

			}

			@Override
			public void OnCallCanGOBack(Object mobject) {
				// Only the strings "true" and "false" change the flag; any other value keeps the
				// previous setting. The WebView goes back only if it has history and the flag is
				// set.
				switch (mobject.toString()) {
					case "true":
						goback = true;
						break;
					case "false":
						goback = false;
						break;
					default:
						break;
				}
				if (webView.canGoBack()) {
					if (goback) {
						webView.goBack();
					}
				}

			}

			@Override
			public void OnCallToast(Object mobject) {

			}

			@Override
			public void OnCALLActivity(Object mobject) {

			}

			@Override
			public void OnCallNotification(Object mobject) {
				// Shows the page's message as a short toast, after a fixed prefix.
				Toast.makeText(getApplicationContext(),
						"调用通知：" + mobject.toString(), Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void OnCALLPHONE(Object mobject) {

			}

			@Override
			public void OnCALLQQ(Object mobject) {

			}

			@Override
			public void OnCALLURL(Object mobject) {

			}

			@Override
			public void OnCALLWEIXIN(Object mobject) {

			}

			@Override
			public void OnCALLShare(String message, String url, String imagepath,
									String noticetext, String title, String appname) {

			}

			@Override
			public void OnCallFinish(Object mobject) {
				finish();
			}

			@Override
			public void OnReloadButtons(Object mobject) {
				AnalysisJson analysisJson = new AnalysisJson();
				// A non-empty payload is parsed as JSON into a new AnaJson. A parse failure only
				// prints a stack trace and keeps the current menu.
				if (!mobject.equals("")) {

					try {
						JSONObject json = new JSONObject(mobject.toString());
						AnaJson anaJson = analysisJson.getAnaJson(json);

						gAnaJson = anaJson;

						list = new ArrayList<AutoButton>();
						list = anaJson.getListAutoButtons();

						// The rebuild itself is deferred to what-code 10001 so it runs on the
						// handler's main thread.
						handler.sendEmptyMessage(10001);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void OnRefreshButtons(Object mobject) {

			}

			@Override
			public void OnCallConfirmDialog(Object mobject) {
				try {
					JSONObject json = new JSONObject(mobject.toString());
					// Both "confirm" and "cancle" are required, and getString throws if either is
					// missing, so no dialog appears. The dialog is built only when "msg" is
					// present, although the scripts are overwritten either way.
					confirmJS = json.getString("confirm");
					cancleJS = json.getString("cancle");
					if (json.has("msg")) {
						dialog = new SweetAlertDialog(WebHomeActivity.this,
								SweetAlertDialog.WARNING_TYPE);
						// For {"msg":"Delete?","confirm":"doDel()","cancle":"noop()"}, the confirm
						// button posts 10002, which runs doDel() in the page, and the cancel
						// button posts 10003, which runs noop().
						dialog.setTitleText(json.getString("msg"))
								.setCancelText("取消").setConfirmText("确定")
								.showCancelButton(true)
								.setCancelClickListener(
										new SweetAlertDialog.OnSweetClickListener() {
											@Override
											public void onClick(
													SweetAlertDialog sDialog) {
												handler.sendEmptyMessage(10003);// 载入取消Function

												dialog.dismissWithAnimation();
											}
										})
								.setConfirmClickListener(
										new SweetAlertDialog.OnSweetClickListener() {
											@Override
											public void onClick(
													SweetAlertDialog sDialog) {
												handler.sendEmptyMessage(10002);// 载入确定Function

												dialog.dismissWithAnimation();
											}
										}).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void OnRefreshPage(Object mobject) {
				webView.reload();
			}

			@Override
			public void OnCllRefrushWebPage(String ClickedJson) {
				// The outer field is set before posting, so the handler reads this value when it
				// processes 10004.
				WebHomeActivity.this.ClickedJson = ClickedJson;
				handler.sendEmptyMessage(10004);

			}

			@Override
			public void OnCallDisableRefresh(String object) {
				// "refresh":"true" enables pull-to-refresh. "false" disables it and turns built-in
				// zoom controls back on; other values and a missing key change nothing.
				try {
					JSONObject json = new JSONObject(object);
					if (json.has("refresh")) {
						switch (json.getString("refresh")) {
							case "true":
								swipeLayout.setEnabled(true);
								break;
							case "false":
								swipeLayout.setEnabled(false);
								webView.getSettings().setBuiltInZoomControls(true);
								break;
							default:
								break;
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void OnCALLDownLoad(Object mobject) {
				downloadfile(mobject);

			}

			private void downloadfile(Object mobject) {
				// The payload must be a DownloadBean; the cast throws for anything else.
				DownloadBean gfileinfo = (DownloadBean) mobject;
				SimpleDateFormat sDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String time = sDateFormat.format(new Date());

				// The local path is the SD root plus "/demoapp/download/" plus the last URL
				// segment, so ".../files/a.dwg" is saved as ".../demoapp/download/a.dwg".
				String localpath = SDCardHelper.getSDRootDir()
						+ "/demoapp/download";
				String realpath = gfileinfo.getUrl().substring(
						gfileinfo.getUrl().lastIndexOf("/") + 1);
				localpath += "/" + realpath;
				String toastString = "";

				String userid = SharedPreferencesUtil.readspf("userinfo",
						"userinfoid", WebHomeActivity.this).getValue();// 获取存储的首选项
				// The stored record for this URL and user decides whether a finished file can be
				// reused.
				FileEntity entity = FileEntity.getEntityByUrlAndUserid(
						gfileinfo.getUrl(), userid);

				NetworkInfo netInfo = connManager.getActiveNetworkInfo();
				String wifi = SharedPreferencesUtil.readspf("userinfo",
						"userinwifi", getApplicationContext()).getValue();// 获取存储的首选项

				// CurrentUrl is set before branching, so progress events for this URL are
				// forwarded to whichever dialog is shown next.
				CurrentUrl = gfileinfo.getUrl();

				// The helper's verdict picks the path. DOWN_OK with a record whose status is 3
				// (the status onEventMainThread treats as finished) reuses the file; DOWN_OK
				// otherwise restarts the download. DOWN_NONE starts a new download and DOWN_RELOAD
				// restarts one, each with its own toast text.
				switch (FileDownloadHelper.Filedownload(gfileinfo.getUrl(),
						gfileinfo.getName(), userid)) {
					case DOWN_OK:

						if (entity.getStatus() == 3) {
							// For a finished file, "file_download" only refreshes the stored name
							// and permission and reports done. Any other permission opens the file
							// at once through openDirect.
							if (gfileinfo.getPermission()
									.equals("file_download")) {

								entity.setPermission(gfileinfo.getPermission());
								entity.setName(gfileinfo.getName());
								entity.update();
								customToast(getString(R.string.main_download_done));

							} else {

								openDirect(gfileinfo.getUrl(),
										gfileinfo.getName(),
										gfileinfo.getAppname());
							}
						} else {
							// The download is restarted with two threads and a "yyyy-MM-dd
							// HH:mm:ss" timestamp.
							downloadfiles(gfileinfo.getUrl(), gfileinfo.getName(),
									gfileinfo.getAppname(), time, 2,
									gfileinfo.getFilesize(),
									gfileinfo.getPermission(), localpath,
									toastString, entity, netInfo, wifi,
									gfileinfo.getImagepath(), gfileinfo.getInnerid());

							if (gfileinfo.getPermission().equals("file_download")) {
								showProgressDialog(entity);

							} else {
								showReadProgressDialog(entity, entity.getUrl());
							}
						}
						break;
					case DOWN_NONE:
						toastString = getString(R.string.main_dwonload_start);
						downloadfiles(gfileinfo.getUrl(), gfileinfo.getName(),
								gfileinfo.getAppname(), time, 2,
								gfileinfo.getFilesize(),
								gfileinfo.getPermission(), localpath,
								toastString, entity, netInfo, wifi,
								gfileinfo.getImagepath(), gfileinfo.getInnerid());

						break;
					case DOWN_RELOAD:
						toastString = "重新下载";
						downloadfiles(gfileinfo.getUrl(), gfileinfo.getName(),
								gfileinfo.getAppname(), time, 2,
								gfileinfo.getFilesize(),
								gfileinfo.getPermission(), localpath,
								toastString, entity, netInfo, wifi,
								gfileinfo.getImagepath(), gfileinfo.getInnerid());

						break;
					default:
						break;
				}

			}

		});
	}

	private void downloadfiles(String Url, String bname, String appname,
							   String time, int threads, int filesize, String permission, String localpath, String toastString, FileEntity entity, NetworkInfo netInfo, String wifi, String pImagepath, String pInnerid) {
		// A warning dialog replaces the download only when an active network exists, it is not
		// Wi-Fi, and the "userinwifi" preference is "1". With no active network the download is
		// still attempted.
		if (netInfo != null && netInfo.getType() != ConnectivityManager.TYPE_WIFI && wifi.equals("1")) {

			dialog = new SweetAlertDialog(WebHomeActivity.this,
					SweetAlertDialog.WARNING_TYPE);
			dialog.setTitleText("当前处于移动网络下").setCancelText("等待WIFI")
					.setConfirmText("去设置").showCancelButton(true)
					.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							dialog.dismissWithAnimation();
						}
					}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				public void onClick(SweetAlertDialog sDialog) {
					// Confirming the mobile-network warning opens MeActivity; the download is not
					// started on either button.
					Intent intent = new Intent(getApplicationContext(),
							MeActivity.class);
					startActivity(intent);
					dialog.dismissWithAnimation();
				}
			}).show();

		} else {
			String userid = SharedPreferencesUtil.readspf("userinfo",
					"userinfoid", WebHomeActivity.this).getValue();// 获取存储的首选项
			// The user id is read again from preferences and stored with the download, next to the
			// file name, declare type, permission, image path and inner id.
			FileLoaderManager.download(Url, localpath, threads, null, bname,
					appname, time, filesize, permission, userid, pImagepath, pInnerid);

			// "file_download" gets a start toast and a progress dialog that only hides. Every
			// other permission gets the read dialog, whose button also stops the download.
			if (permission.equals("file_download")) {
				customToast(toastString);
				showProgressDialog(entity);
			} else {
				showReadProgressDialog(entity, Url);
			}
		}
	}

	private void initprogressdialog() {
	}

	/**
	 * URL whose progress the open dialog shows. Dialog buttons reset it to "", so later events for
	 * that URL no longer match.
	 */
	String CurrentUrl;

	private void showProgressDialog(FileEntity entity) {
		String aTitle = getString(R.string.progressdialog_title_wait);
		int progress;
		// A missing record starts the ring at 0; otherwise the stored progress is shown.
		if (entity == null) {
			progress = 0;
		} else {
			progress = entity.getProgress();
		}
		// Any earlier progress dialog is dismissed first, so at most one is on screen.
		if (progressdialog != null) {
			progressdialog.dismiss();
		}
		progressdialog = new SweetAlertDialog(WebHomeActivity.this, 6);
		progressdialog.setCircleProgress(progress, Color.GREEN);
		progressdialog.setTitleText(aTitle);
		progressdialog.show();
		progressdialog
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sDialog) {
						// This button only detaches the dialog from progress events; the download
						// itself keeps running.
						CurrentUrl = "";
						progressdialog.dismiss();
					}
				});

	}

	private void showReadProgressDialog(FileEntity entity, final String url) {
		String aTitle = "";
		int progress;

		if (entity == null) {
			progress = 0;
		} else {
			progress = entity.getProgress();
		}
		if (progressdialog != null) {
			progressdialog.dismiss();
		}
		progressdialog = new SweetAlertDialog(WebHomeActivity.this, 6);
		progressdialog.setCircleProgress(progress, Color.GREEN);
		progressdialog.setTitleText(aTitle);
		progressdialog.setConfirmText("取消");
		progressdialog.show();
		progressdialog
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sDialog) {
						CurrentUrl = "";
						progressdialog.dismiss();
						// Unlike showProgressDialog, this button also stops the download for this
						// URL.
						FileLoaderManager.stop(url);
					}
				});

	}

	// 自定义提示Toast内容

	private void customToast(String toastString) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// The toast uses the custom toast_view layout, and its text view receives the message.
		View layout = inflater.inflate(R.layout.toast_view,
				(ViewGroup) findViewById(R.id.toast_textview));
		Toast toast = Toast.makeText(WebHomeActivity.this, toastString,
				Toast.LENGTH_SHORT);
		TextView cutomTextView = (TextView) layout
				.findViewById(R.id.toast_textview);
		cutomTextView.setText(toastString);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * 打开直译文件
	 *
	 * @param url
	 * @param declare
	 */
	private void openDirect(String url, String name, String declare) {
		// The file is looked up by URL alone, and its stored local path is handed to the viewer.
		FileEntity fileEntity = FileEntity.getEntityByUrl(url);
		String filePath = fileEntity.getPath();
		Intent intent = null;
		// The declare type is matched case-insensitively, so "CAD" and "cad" both open CadActivity
		// with file and name extras. "sview" opens SviewActivity with the path as its data URI,
		// and any other type opens nothing.
		switch (declare.toLowerCase()) {
			case "cad":
				intent = new Intent(getApplicationContext(), CadActivity.class);
				intent.putExtra("file", filePath);
				intent.putExtra("name", name);
				break;
			case "sview":// sview

				intent = new Intent(getApplicationContext(),
						SviewActivity.class);
				intent.setData(Uri.parse(filePath));
				intent.putExtra("name", name);
				break;
			default:
				break;
		}
		if (intent != null) {
			startActivity(intent);
		}

		return;
	}

	@SuppressWarnings("deprecation")
	private void initbutton(List<AutoButton> plist) {
		// The bar is made visible first so a rebuild after a previously empty menu shows it again.
		llLayout.setVisibility(View.VISIBLE);

		// A null or empty button list hides the whole menu bar and builds nothing.
		if (plist == null) {
			llLayout.setVisibility(View.GONE);
			return;
		} else if (plist.size() == 0) {
			llLayout.setVisibility(View.GONE);
			return;
		}
		for (AutoButton autoButton : plist) {
			RelativeLayout lrLayout = new RelativeLayout(this);
			// Each button becomes one cell appended to llLayout and to lists by initRelLayout.
			initRelLayout(llLayout, lrLayout, autoButton);
		}

	}

	@SuppressLint("ResourceAsColor")
	private void initTextView(RelativeLayout PlLayout, AutoButton autoButton) {
		// Attributes from the buttonview layout style the icon view and also its RelativeLayout
		// params.
		AttributeSet attributes = getlayoutAttri(R.layout.buttonview);
		EduSohoIconView tView = new EduSohoIconView(this, attributes);

		tView.setText(Html.fromHtml(autoButton.getmIcon()));
		tView.setTextColor(autoButton.getmNormalRGB());
		// Fixed child ids (icon 10001, label 10002, indicator 10003) are what setOnClickColor,
		// reSetButtonColor, initPopWindow and reButtonColor use to find the parts of a cell.
		tView.setId(10001);

		TextView tv = new TextView(this);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The 12sp label is centred horizontally along the cell's bottom edge.
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		tv.setTextColor(autoButton.getmNormalRGB());
		tv.setText(autoButton.getmName());
		tv.setTextSize(12);
		tv.setId(10002);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				this, attributes);

		PlLayout.addView(tView, params);
		PlLayout.addView(tv, layoutParams);

		// A button with a sub-item list gets an indicator glyph at the bottom-right, which
		// initPopWindow recolours while the popup is open.
		if (autoButton.getmItemsList() != null) {
			EduSohoIconView spinner = new EduSohoIconView(this);
			LayoutParams spinnerlayoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			spinnerlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			spinnerlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			spinner.setText(Html.fromHtml("&#x00C6;"));
			spinner.setId(10003);
			spinner.setTextSize(12);

			PlLayout.addView(spinner, spinnerlayoutParams);
		}

		// A warning count above zero adds a badge: a red glyph with the white count centred on it,
		// placed at the top, right of the icon, with a 5px top and 10px right margin. A count of 3
		// shows "3".
		if (autoButton.getWaring() > 0) {
			EduSohoIconView warring = new EduSohoIconView(this);
			MarginLayoutParams mp = new MarginLayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mp.setMargins(0, 5, 10, 0);
			// The margins set on mp are copied into the RelativeLayout params, so the badge keeps
			// them.
			LayoutParams warringlayoutParams = new LayoutParams(mp);
			warringlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			warringlayoutParams.addRule(RelativeLayout.RIGHT_OF, 10001);

			warring.setText(Html.fromHtml("&#xF111;"));
			warring.setId(10003);
			warring.setTextColor(Color.RED);
			warring.setTextSize(15);

			AttributeSet framattributes = getlayoutAttri(R.layout.buttonwarringview);

			FrameLayout frameLayout = new FrameLayout(this, framattributes);
			frameLayout.addView(warring);

			TextView textView = new TextView(this);
			FrameLayout.LayoutParams layoutParamsTextview = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParamsTextview.gravity = Gravity.CENTER;
			textView.setText(autoButton.getWaring() + "");

			textView.setTextSize(10);
			textView.setTextColor(Color.WHITE);
			frameLayout.addView(textView, layoutParamsTextview);

			PlLayout.addView(frameLayout, warringlayoutParams);
		}

	}

	private AttributeSet getlayoutAttri(int id) {

		// Advances the parser to the first start tag, so the returned AttributeSet reads that
		// element's attributes. Parse errors are only logged, and the set is returned anyway.
		XmlPullParser parser = getResources().getXml(id);
		AttributeSet attributes = Xml.asAttributeSet(parser);
		try {
			int type;
			while ((type = parser.next()) != XmlPullParser.START_TAG
					&& type != XmlPullParser.END_DOCUMENT) {
				// Empty loop
			}
			if (type != XmlPullParser.START_TAG) {
				Log.e("", "the xml file is error!\n");
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 调用这个方法的时候，position指向XML文档的第一个标签

		Log.d("", "" + parser.getAttributeCount());
		return attributes;
	}

	private void initRelLayout(LinearLayout PlLayout, RelativeLayout layout,
							   AutoButton autoButton) {

		// Same first-start-tag scan as getlayoutAttri, applied to the relativelayout resource that
		// styles each menu cell.
		XmlPullParser parser = getResources().getXml(R.layout.relativelayout);
		AttributeSet attributes = Xml.asAttributeSet(parser);
		try {
			int type;
			while ((type = parser.next()) != XmlPullParser.START_TAG
					&& type != XmlPullParser.END_DOCUMENT) {
				// Empty loop
			}
			if (type != XmlPullParser.START_TAG) {
				Log.e("", "the xml file is error!\n");
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 调用这个方法的时候，position指向XML文档的第一个标签

		Log.d("", "" + parser.getAttributeCount());

		// The passed-in layout argument is not used here; a new cell is built from the parsed
		// attributes instead.
		RelativeLayout layout1 = new RelativeLayout(this, attributes);
		initTextView(layout1, autoButton);
		layout1.setTag(autoButton.getTag());
		layout1.setOnClickListener(this);
		// The cell's view id is the button's mIndex, which is how onClick's default branch and
		// initButtonsEvent find the button again.
		layout1.setId(autoButton.getmIndex());

		// Appended in the same order as list, which keeps index i in both lists referring to the
		// same button.
		lists.add(layout1);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this,
				attributes);

		PlLayout.addView(layout1, params);

	}

	// 点击事件
	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {

		Intent intent = new Intent(getApplicationContext(), MeActivity.class);

		String path = SharedPreferencesUtil.readspf("sview.path", "sview.path",
				this.getApplicationContext()).getValue();// 获取存储的首选项
		switch (v.getId()) {

			// The back image finishes the activity unless the left title button is back-type; in
			// that case the button's own action runs.
			case R.id.imb_top_bar_left_back: {
				if (gAnaJson.getLeftAutoTitleBarButton() == null
						|| gAnaJson.getLeftAutoTitleBarButton().getIsBack() == false) {
					finish();
				} else {
					onClickTitleBarButton(0);
				}
			}
			break;
			case R.id.ll_left:
				onClickTitleBarButton(0);
				break;
			case R.id.ll_right:
				onClickTitleBarButton(1);
				break;
			// Any id not listed above is treated as a menu cell id, that is an AutoButton mIndex.
			default:
				initButtonsEvent(v.getId());
				break;
		}

	}

	/**
	 * title 事件
	 */
	private void onClickTitleBarButton(int i) {

		// Index 0 reads the left button's tag and 1 the right; the tags are set in
		// initTitleBarButton.
		AutoTitleBarButton autoTitleBarButton = null;
		switch (i) {
			case 0:
				autoTitleBarButton = (AutoTitleBarButton) titleBarLeft.getTag();
				break;
			case 1:
				autoTitleBarButton = (AutoTitleBarButton) titleBarRight.getTag();
				break;
		}
		// Precedence is URL, then function, then back. A URL with a function loads the URL and
		// queues the function for onPageFinished; url "" with fun "refresh()" loads
		// "javascript:refresh()".
		if (!autoTitleBarButton.getUrl().equals("")) {
			if (!autoTitleBarButton.getFun().equals("")) {
				jsFunc = autoTitleBarButton.getFun();
			}
			webView.loadUrl(autoTitleBarButton.getUrl());
		} else if (!autoTitleBarButton.getFun().equals("")) {
			webView.loadUrl("javascript:" + autoTitleBarButton.getFun());
		} else if (autoTitleBarButton.getIsBack()) {
			// Back is simulated through onKeyDown with a null event; the BACK branch there never
			// reads the event.
			onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}

		// A non-empty class name starts that activity in this app's package, in addition to any
		// web action above.
		if (!autoTitleBarButton.getIntentnt().equals("")) {
			Intent intent = new Intent();
			ComponentName com = new ComponentName(getApplicationContext(),
					autoTitleBarButton.getIntentnt());
			intent.setComponent(com);
			startActivity(intent);
		}

	}

	private void oneKeyshare() {
	}

	@SuppressLint("ResourceAsColor")
	private void initButtonsEvent(int id) {
		// location is filled later by getLocationOnScreen inside initPopWindow.
		int[] location = new int[2];
		// Falls back to an empty layout when no cell has this id, so later lookups on it find no
		// children.
		RelativeLayout relativeLayout = new RelativeLayout(this);

		for (int i = 0; i < lists.size(); i++) {
			if (id == lists.get(i).getId()) {
				relativeLayout = lists.get(i);
				break;
			}
		}

		for (int i = 0; i < list.size(); i++) {
			// Matches the button by mIndex, runs its action, and opens the sub-item popup only
			// when the button has items.
			if (id == list.get(i).getmIndex()) {
				autoButtonEvent(i);
				if (list.get(i).getmItemsList() != null) {
					initPopWindow(list.get(i), location, relativeLayout);
				}
				break;
			}
		}
	}

	private void autoButtonEvent(int i) {
		// Same precedence as the title bar: a URL loads, with any function queued for after load;
		// a lone function runs at once.
		if (!list.get(i).getmURL().equals("")) {
			if (!list.get(i).getmFuntion().equals("")) {
				jsFunc = list.get(i).getmFuntion();
			}
			webView.loadUrl(list.get(i).getmURL());
		} else if (!list.get(i).getmFuntion().equals("")) {
			webView.loadUrl("javascript:" + list.get(i).getmFuntion());
		}

		if (!list.get(i).getmIntent().equals("")) {
			Intent intent = new Intent();
			ComponentName com = new ComponentName(getApplicationContext(), list
					.get(i).getmIntent());
			intent.setComponent(com);
			// Started with request code 10; onActivityResult reloads the page when the result code
			// is 0, which is RESULT_CANCELED, including a return without an explicit result.
			startActivityForResult(intent, 10);
		}

		// 按钮点击事件color
		setOnClickColor(i);

	}

	private void setOnClickColor(int i) {
		// Position i is used in lists and list alike, relying on both being built in the same
		// order.
		RelativeLayout rLayout = lists.get(i);
		EduSohoIconView tView = (EduSohoIconView) rLayout.findViewById(10001);

		tView.setTextColor(list.get(i).getmOclickRGB());
		TextView textView = (TextView) rLayout.findViewById(10002);
		textView.setTextColor(list.get(i).getmOclickRGB());

		// After highlighting cell i, every other cell is reset to its normal colour.
		reSetButtonColor(i);

	}

	/**
	 * 重新Button非点击Color
	 */
	private void reSetButtonColor(int i) {
		// Each cell except i is given its own normal colour on both the icon (10001) and the label
		// (10002).
		for (int j = 0; j < lists.size(); j++) {
			if (i != j) {
				TextView textViewicon = (TextView) lists.get(j)
						.findViewById(10001);
				textViewicon.setTextColor(list.get(j)
						.getmNormalRGB());
				TextView textViewtext = (TextView) lists.get(j)
						.findViewById(10002);
				textViewtext.setTextColor(list.get(j)
						.getmNormalRGB());
			}
		}
	}

	/**
	 * show popwindow
	 *
	 * @param location
	 */
	private void initPopWindow(AutoButton autoButton, int[] location,
							   RelativeLayout relativeLayout) {

		// The tapped cell's icon, label and indicator take the clicked colour while the popup is
		// open.
		TextView textViewicon = (TextView) relativeLayout
				.findViewById(10001);
		textViewicon.setTextColor(autoButton.getmOclickRGB());
		TextView textViewtext = (TextView) relativeLayout
				.findViewById(10002);
		textViewtext.setTextColor(autoButton.getmOclickRGB());
		TextView textViewspinner = (TextView) relativeLayout
				.findViewById(10003);
		textViewspinner.setTextColor(autoButton.getmOclickRGB());

		// Fills location with the cell's on-screen x and y.
		relativeLayout.getLocationOnScreen(location);

		// The popup is as wide as the tapped cell and takes its height from its content.
		mBarPopupWindow = new PopupWindow(getApplicationContext(),
				relativeLayout.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT,
				autoButton);

		mBarPopupWindow.setAnimationStyle(R.style.popwin_anim_fade);
		mBarPopupWindow.setFocusable(true);
		mBarPopupWindow.setOutsideTouchable(true);
		// The popup is placed at the cell's x and lifted by its list height so it sits above the
		// cell. A cell at y = 1800 with a 300px list puts the popup at 1500.
		mBarPopupWindow.showAtLocation(llLayout, Gravity.TOP,
				location[0],

				location[1] - mBarPopupWindow.getlistviewHeight());

		mBarPopupWindow.SetOnSendClickListener(new PopupWindow.OnSendString() {

			@Override
			public void onItemClick(Object currObject) {
				AutoItem autoItem = (AutoItem) currObject;
				// Items follow the same URL, then function precedence as the menu buttons, then
				// optionally start an activity, and always close the popup.
				if (!(autoItem.getiURL().equals(""))) {// 点击是否绑定了URL
					if (!autoItem.getiFuntion().equals("")) {
						jsFunc = autoItem.getiFuntion();
					}
					// 点击转至URL
					webView.loadUrl(autoItem.getiURL());

				} else if (!autoItem.getiFuntion().equals("")) {// 点击是否绑定了方法

					// 点击方法
					webView.loadUrl("javascript:"
							+ autoItem.getiFuntion());
				}

				if (!(autoItem.getiIntent().equals(""))) {
					Intent intent = new Intent();
					ComponentName com = new ComponentName(
							getApplicationContext(), autoItem.getiIntent());
					intent.setComponent(com);
					startActivity(intent);
				}
				mBarPopupWindow.dismiss();

			}

			/**
			 * popwindowmiss
			 */
			@Override
			public void Ondismiss(int id) {
				// The dismissed popup reports the id of the cell that opened it, so only that cell
				// is recoloured.
				reButtonColor(id);
			}
		});
	}

	/**
	 * 弹窗消失之后恢复button颜色
	 */
	private void reButtonColor(int id) {
		// Falls back to an empty layout when the id matches no cell.
		RelativeLayout relativeLayout = new RelativeLayout(this);

		for (int i = 0; i < lists.size(); i++) {
			if (id == lists.get(i).getId()) {
				relativeLayout = lists.get(i);
				break;
			}
		}
		// All three parts turn gray. If a part is missing, as on a fallback layout or a cell
		// without an indicator, the exception is swallowed and the remaining parts are left
		// unchanged.
		try {
			((TextView) relativeLayout.findViewById(10001))
					.setTextColor(Color.GRAY);
			((TextView) relativeLayout.findViewById(10002))
					.setTextColor(Color.GRAY);
			((TextView) relativeLayout.findViewById(10003))
					.setTextColor(Color.GRAY);
		} catch (Exception ex) {
			ex.toString();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The popup's position was computed for the old layout, so it is closed on rotation or
		// other configuration changes.
		if (mBarPopupWindow != null) {
			mBarPopupWindow.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 如果按下的是back键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The page must grant native back navigation again after each press.
			goback = false;
			if (gexit == true) {
				// At the root of history, a single-page launch just finishes. Otherwise the exit
				// dialog opens, and the page's goback() still runs below.
				if (single) {
					finish();
					return true;
				}
				// 退出应用
				showExitDialog();
			}
			webView.loadUrl("javascript:goback()");
			// Back is always consumed, so the system never closes the activity from this key.
			return true;// 消费这个事件
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result of 0 from the activity started by a menu button triggers a reload.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 0) {
			webView.reload();
		}
	}

	/**
	 * The event bus delivers this on the main thread, named by its onEventMainThread convention.
	 * Events for URLs other than CurrentUrl are ignored.
	 */
	public void onEventMainThread(FileResultEntity FileResultEntity) {

		if (CurrentUrl != null
				&& FileResultEntity.getUrl().equals(CurrentUrl)) {
			// Progress is forwarded to the dialog's own handler under the "progress" key.
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putInt("progress",
					FileResultEntity.getProgress());
			msg.setData(bundle);
			if (progressdialog != null) {
				progressdialog.getMhandler().sendMessage(msg);
			}

		}
		// Status 3 for the current URL completes the download: "file_download" gets the done
		// toast, "common_view" is opened in its viewer, and the dialog is dismissed.
		if (FileResultEntity.getStatus() == 3
				&& FileResultEntity.getUrl().equals(CurrentUrl)) {
			FileEntity enEntity = FileEntity.getEntityByUrl(CurrentUrl);

			if (enEntity.getPermission().equals("file_download")) {
				customToast(getString(R.string.main_download_done));
			}
			if (enEntity.getPermission().equals("common_view")) {
				openDirect(enEntity.getUrl(), enEntity.getName(),
						enEntity.getDeclare());
			}
			progressdialog.dismiss();
		}
	}

	/**
	 * Static reference to the running instance, set in onCreate and cleared in onDestroy.
	 */
	public static WebHomeActivity _instance = null;

	private void showExitDialog() {

		// Confirming signs the analytics profile off before asking the application to exit all
		// activities.
		new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
				.setTitleText("确定要退出?").setCancelText("取消").setConfirmText("确定")
				.showCancelButton(true)
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						MobclickAgent.onProfileSignOff();
						SApplication.getCurrent();
						SApplication.exitApp();
					}
				}).show();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the analytics agent can time the session spent on this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Unregisters from the event bus first, so no progress events arrive during teardown. The
		// static instance is cleared only if it still points here, which leaves a newer instance
		// registered.
		eventBus.unregister(this);
		if (_instance == this) {
			_instance = null;
		}
		super.onDestroy();
	}

	/**
	 * The negative button only dismisses; the positive button ends the whole process with
	 * System.exit(0).
	 */
	private class DelDialogListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {

			if (DialogInterface.BUTTON_NEGATIVE == which) {
				dialog.dismiss();
			} else if (DialogInterface.BUTTON_POSITIVE == which) {
				System.exit(0);
			}

		}
	}

}
