package ht.sv3d.community.js;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

import ht.sv3d.community.SharedPreferencesUtil;
import ht.sv3d.community.Cache.bean.CacheHelper;
import ht.sv3d.community.Cache.bean.ClickHelper;
import ht.sv3d.community.download.DownloadBean;

/**
 * 页面的Android对象：页面脚本调用这些方法，在界面线程交给本地功能；工程缓存与点击记录存入本地数据库
 */
public class AndroidJavaScript {

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnJSInvokeNativeFun listener;

	public AndroidJavaScript(Context context) {
		this.context = context;
	}

	public void setOnJsCallListener(OnJSInvokeNativeFun listener) {
		this.listener = listener;
	}

	private String userid() {
		return SharedPreferencesUtil.readspf("userinfo", "userinfoid", context).getValue();
	}

	/** 在界面线程交给监听者（没有监听者的页面不处理） */
	private void post(Runnable call) {
		if (listener != null) {
			handler.post(call);
		}
	}

	@JavascriptInterface
	public void callExit(final String value) {
		post(new Runnable() {
			public void run() {
				listener.OnCallExit(value);
			}
		});
	}

	@JavascriptInterface
	public void callCanGoBack(final String value) {
		post(new Runnable() {
			public void run() {
				listener.OnCallCanGOBack(value);
			}
		});
	}

	@JavascriptInterface
	public void callToast(final String value) {
		post(new Runnable() {
			public void run() {
				listener.OnCallToast(value);
			}
		});
	}

	@JavascriptInterface
	public void callActivity(final String value) {
		post(new Runnable() {
			public void run() {
				listener.OnCALLActivity(value);
			}
		});
	}

	@JavascriptInterface
	public void callNotification(final String value) {
		post(new Runnable() {
			public void run() {
				listener.OnCallNotification(value);
			}
		});
	}

	@JavascriptInterface
	public void callPhone(final String value) {
		post(new Runnable() {
			public void run() {
				listener.OnCALLPHONE(value);
			}
		});
	}

	@JavascriptInterface
	public void callQQ(final String value) {
		post(new Runnable() {
			public void run() {
				listener.OnCALLQQ(value);
			}
		});
	}

	@JavascriptInterface
	public void callUrl(final String value) {
		post(new Runnable() {
			public void run() {
				listener.OnCALLURL(value);
			}
		});
	}

	@JavascriptInterface
	public void callWeixin(final String value) {
		post(new Runnable() {
			public void run() {
				listener.OnCALLWEIXIN(value);
			}
		});
	}

	/** {"message","url","imagepath","noticetext","title","appname"} */
	@JavascriptInterface
	public void callShare(String json) throws JSONException {
		final JSONObject j = new JSONObject(json);
		post(new Runnable() {
			public void run() {
				listener.OnCALLShare(j.optString("message"), j.optString("url"), j.optString("imagepath"), j.optString("noticetext"),
						j.optString("title"), j.optString("appname"));
			}
		});
	}

	@JavascriptInterface
	public void callFinish(final String value) {
		post(new Runnable() {
			public void run() {
				listener.OnCallFinish(value);
			}
		});
	}

	/** 页面送来新的按钮配置JSON */
	@JavascriptInterface
	public void reloadButtons(final String json) {
		post(new Runnable() {
			public void run() {
				listener.OnReloadButtons(json);
			}
		});
	}

	@JavascriptInterface
	public void refreshButtons(final String json) {
		post(new Runnable() {
			public void run() {
				listener.OnRefreshButtons(json);
			}
		});
	}

	/** {"msg","confirm","cancle"}：确认框，确定与取消各执行一段页面脚本 */
	@JavascriptInterface
	public void callConfirmDialog(final String json) {
		post(new Runnable() {
			public void run() {
				listener.OnCallConfirmDialog(json);
			}
		});
	}

	@JavascriptInterface
	public void refreshPage(final String value) {
		post(new Runnable() {
			public void run() {
				listener.OnRefreshPage(value);
			}
		});
	}

	/** 记录点击过的图标，并把本地记录的点击与下载状态交还页面 */
	@JavascriptInterface
	public void recordIcon(String json) {
		final String clicked = ClickHelper.save2DB(json, context, userid());
		post(new Runnable() {
			public void run() {
				listener.OnCllRefrushWebPage(clicked);
			}
		});
	}

	/** {"refresh":"true|false"} */
	@JavascriptInterface
	public void disableRefresh(final String json) {
		post(new Runnable() {
			public void run() {
				listener.OnCallDisableRefresh(json);
			}
		});
	}

	/** {"url","name","filesize","appname","innerid","imagepath","permission"}：下载文件 */
	@JavascriptInterface
	public void downLoad(String json) throws JSONException {
		JSONObject j = new JSONObject(json);
		final DownloadBean bean = new DownloadBean();
		bean.setUrl(j.optString("url"));
		bean.setName(j.optString("name"));
		bean.setFilesize(j.optInt("filesize"));
		bean.setAppname(j.optString("appname"));
		bean.setDeclare(j.optString("appname"));
		bean.setInnerid(j.optString("innerid"));
		bean.setImagepath(j.optString("imagepath"));
		bean.setPermission(j.optString("permission"));
		post(new Runnable() {
			public void run() {
				listener.OnCALLDownLoad(bean);
			}
		});
	}

	/** 工程的文件夹与文件存入本地数据库，供离线浏览 */
	@JavascriptInterface
	public void cacheProject(String json) {
		CacheHelper.analysisData(json, context);
	}

	/** {"pid","innerid"}：从本地数据库删除 */
	@JavascriptInterface
	public void deleteCache(String json) {
		CacheHelper.deleteDao(json, context, userid());
	}
}
