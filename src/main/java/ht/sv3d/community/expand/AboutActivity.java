/*
 * About screen. It shows the installed version name, plus a new-version marker when DefaultSetting
 * reports one, and its rows either open the site in an outside viewer, open help, service terms or
 * contact pages in WebHomeActivity, or launch a one-key social share sheet. The page rows first
 * check for an active network and show a network error toast when there is none. jumpUrl wraps a
 * page address in an AnaJson inside a SerializableJson and sends it in a Bundle. initNetWork
 * fetches a configuration JSON through Https and copies its page addresses into DefaultSetting.
 */
package ht.sv3d.community.expand;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.pc.ioc.image.DisplayerLister;
import com.android.pc.ioc.image.ImageDownloader;
import com.ht.esview.R;
import com.loopj.android.http.RequestParams;

import ht.sv3d.community.DefaultSetting;
import ht.sv3d.community.SharedPreferencesUtil;
import ht.sv3d.community.Views;
import ht.sv3d.community.avtivity.BaseActivity;
import ht.sv3d.community.avtivity.WebHomeActivity;
import ht.sv3d.community.https.Https;
import ht.sv3d.community.items.AnaJson;
import ht.sv3d.community.items.JsonMsg;
import ht.sv3d.community.items.SerializableJson;
import ht.sv3d.community.util.AnalysisJson;

import org.json.JSONObject;

public class AboutActivity extends BaseActivity {
	ViewGroup rootGroup;
	TextView gversion;
	TextView eivNew;
	ImageView userImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		// The layout is set first so the lookups below find their views.
		BaseSetContentView(R.layout.activity_about);
		rootGroup = (ViewGroup) findViewById(R.id.main);
		setOnClick(rootGroup, this, "关于e建筑");
		gversion = (TextView) findViewById(R.id.tv_version);
		setVersion();
		// Passes RelativeLayout.class and this activity, so rows of that type send their clicks to
		// onClick.
		Views.setOnClick(rootGroup, RelativeLayout.class, this);

		eivNew = (TextView) findViewById(R.id.tv_new);
		// The marker is only ever made visible here, never hidden, so the layout's default decides
		// the other case.
		if (DefaultSetting.getNewversion()) {
			eivNew.setVisibility(View.VISIBLE);
		}

	}

	private void setVersion() {
		PackageManager manager = this.getPackageManager();
		try {
			// getPackageName()是当前应用的包名
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			// 版本名
			String versionName = info.versionName;
			// 版本号
			gversion.setText("版本号： " + info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// The network state is read once per click, before dispatch; a null active network blocks
		// the three page rows but not the site or share rows.
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connManager.getActiveNetworkInfo();
		super.onClick(v);
		final Intent intent = new Intent();
		switch (v.getId()) {

		case R.id.id_guanwang:
			// Hands the address to any app that handles VIEW instead of the in-app web activity.
			intent.setAction("android.intent.action.VIEW");
			Uri url = Uri.parse("http://www.portal.example/");
			intent.setData(url);
			startActivity(intent);
			break;
		case R.id.rl_help:
			if (netInfo == null) {
				Toast.makeText(AboutActivity.this, "网络异常！", Toast.LENGTH_SHORT)
						.show();
			} else {
				String userAboutString = "http://www.portal.example/mobile/hepler.jsp";
				if (userAboutString != null) {
					jumpUrl(userAboutString);
				}
			}
			break;
		case R.id.id_service:
			if (netInfo == null) {
				Toast.makeText(AboutActivity.this, "网络异常！", Toast.LENGTH_SHORT)
						.show();
			} else {
				String userAboutString = "http://www.portal.example/mobile/serviceTerms.jsp";
				if (userAboutString != null) {
					jumpUrl(userAboutString);
				}
			}
			break;
		case R.id.id_contact_us:
			if (netInfo == null) {
				Toast.makeText(AboutActivity.this, "网络异常！", Toast.LENGTH_SHORT)
						.show();
			} else {
				String userAboutString = "http://www.portal.example/mobile/contactUs/contactUs.jsp";
				if (userAboutString != null) {
					jumpUrl(userAboutString);
				}
			}
			break;
		case R.id.id_rl_share:
			shareapp(this);
			break;

		default:
			break;
		}

	}

	// 社会化分享
	private void shareapp(Context context) {
		// The share sheet carries a fixed title, text, image address and link, all set before show
		// opens it.
		OnekeyShare oks = new OnekeyShare();
		/**
		 * 关闭sso授权
		 */
		oks.disableSSOWhenAuthorize();
		/**
		 * title标题
		 */
		oks.setTitle("官网");
		/**
		 * titleUrl是标题的网络链接
		 */
		oks.setTitleUrl("http://www.portal.example/");
		/**
		 * text是分享文本
		 */
		oks.setText("来自e建筑的分享");
		String imageurl = "http://www.portal.example/plugin/images/share-icon.png";

		/**
		 * imageUrl是网络上的图片的网络路径
		 */
		oks.setImageUrl(imageurl);
		/**
		 * url是分享内容的链接
		 */
		oks.setUrl("http://www.portal.example/");
		/**
		 * site是分享此内容的网站名称
		 */
		oks.setSite("e建筑");

		/**
		 * 启动分享界面
		 */
		oks.show(context);

	}

	/**
	 * Only the url field of AnaJson is filled; the extra keyed "single" holds that same string as
	 * its value.
	 */
	private void jumpUrl(String userAboutString) {
		Intent intent = new Intent(this, WebHomeActivity.class);
		AnaJson anaJson = new AnaJson();
		anaJson.setUrl(userAboutString);

		SerializableJson json2 = new SerializableJson();
		json2.setAnaJson(anaJson);

		Bundle bundle = new Bundle();
		bundle.putSerializable("json", json2);
		intent.putExtra("bundle", bundle);
		intent.putExtra("single", "single");
		this.startActivity(intent);
	}

	/**
	 * 获取配置信息
	 * 
	 * @param pUrl
	 */
	private void initNetWork(String pUrl) {
		// The callback for the func_getjson request is registered first, then get_formSever(pUrl)
		// issues it; on failure nothing happens.
		RequestParams params = new RequestParams();
		Https.setParams(AboutActivity.this, R.string.func_getjson, params,
				new Https.__callBack() {
					@Override
					public void _init(JSONObject json) {
						Intent intent = new Intent(AboutActivity.this,
								WebHomeActivity.class);
						AnalysisJson analysisJson = new AnalysisJson();
						AnaJson anaJson = analysisJson.getAnaJson(json);
						JsonMsg jsonMsg = analysisJson.getJsonMsg(json);
						initconfig(jsonMsg);
						SerializableJson json2 = new SerializableJson();
						json2.setAnaJson(anaJson);

						Bundle bundle = new Bundle();
						bundle.putSerializable("json", json2);
						intent.putExtra("bundle", bundle);

					}

					// Copies five page addresses; the usericon setting takes the response's
					// appicon value.
					private void initconfig(JsonMsg jsonMsg) {
						DefaultSetting.setUrl_about(jsonMsg.getUrl_about());
						DefaultSetting.setUrl_feedback(jsonMsg
								.getUrl_feedback());
						DefaultSetting.setUrl_forgetpwd(jsonMsg
								.getUrl_forgetpwd());
						DefaultSetting.setUrl_regist(jsonMsg.getUrl_regist());
						DefaultSetting.setUrl_usericon(jsonMsg
								.getUrl_appicon());
					}

					@Override
					public void _fail() {

					}
				});
		Https.get_formSever(pUrl);
	}

	/**
	 * 加载图片
	 */
	private void loadimage() {
		WindowManager wm = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		ImageDownloader mImageFetcher = null;
		// The downloader is built with the screen width taken from the default display.
		mImageFetcher = new ImageDownloader(this, width);
		// The image address comes from the userinfo preferences under the key userimageurl.
		String urlImage = SharedPreferencesUtil.readspf("userinfo",
				"userimageurl", AboutActivity.this).getValue();
		mImageFetcher.loadImage(urlImage, userImageView, new DisplayerLister() {
			public void startLoader(ImageView imageView) {
				System.out.println("开始下载:" + imageView);
				super.startLoader(imageView);
			}

			@SuppressLint("NewApi")
			public void finishLoader(Bitmap pBitmap, ImageView imageView) {
				System.out.println("下载完成:" + imageView);
				// The bitmap becomes the view's background, not its image source; setBackground
				// needs API 16, hence the NewApi suppression.
				Drawable draw = new BitmapDrawable(pBitmap);
				imageView.setBackground(draw);
			};

			public void failLoader(android.widget.ImageView imageView) {
				System.out.println("下载失败:" + imageView);
			};

			@Override
			public void progressLoader(int progress, android.widget.ImageView imageView) {
			}
		});
	}

	private void refresh() {
		// Launches AboutActivity again with a plain intent; this instance is not finished here.
		Intent intent = new Intent(AboutActivity.this, AboutActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Result code 0 has the same value as RESULT_CANCELED.
		setResult(0);
	}
}
