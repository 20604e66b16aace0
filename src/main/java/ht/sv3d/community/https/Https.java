/*
 * Sends HTTP requests through one shared AsyncHttpClient and hands the JSON replies to a caller's
 * __callBack. All state lives in static fields. A caller first stores the context, resource id,
 * parameters and callback with setParams, then starts get_formSever, Get_FormServer or Login. The
 * response handlers read those fields when the reply arrives, not when the request starts, so a
 * later setParams call redirects replies that are still pending.
 */
package ht.sv3d.community.https;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.ht.esview.SApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import ht.sv3d.community.Xml;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class Https {
	private static Context _gContext = null;
	private static int _gFuncId;
	private static RequestParams _gParams = null;
	private static __callBack _ck = null;
	private static String _url = null;
	private static AsyncHttpClient _client = null;
	private static ProgressDialog _gdialog = null;
	private static SweetAlertDialog dialog = null;
	private static SVProgressHUD _dialog = null;
	
	
	
	/**
	 * Creates the client on first use, with a cookie store built from _gContext as it is at that
	 * moment and a 10 000 ms timeout. Later calls return the same client, so cookies carry across
	 * all requests.
	 */
	public static AsyncHttpClient GetInstance() {
		if (null == _client) {
			_client = new AsyncHttpClient();
			PersistentCookieStore myCookieStore = new PersistentCookieStore(_gContext);
			_client.setCookieStore(myCookieStore);
			_client.setTimeout(10 * 1000);
		}
		return _client;
	}

	/**
	 * Replaces only the parameters and keeps the context, resource id and callback set earlier.
	 */
	public static void setpParams(RequestParams pParams) {
		_gParams = pParams;
	}

	/**
	 * 隐藏进度条
	 */
	public static void dismiss() {
		if (_gdialog != null) {
			_gdialog.dismiss();
		}
	}

	/**
	 * 设置url
	 */
	public static void setUrl(String value) {
		_url = value;
	}

	/**
	 * 获取url
	 */
	public static String getUrl() {
		// Returns SApplication.appUrl. The value stored by setUrl is not read here.
		String str = SApplication.appUrl;
		return str;
	}
	
	
	/**
	 * 服务器链接参数设置
	 * @param pContext 上下文
	 * @param pFuncId ID
	 * @param pParams 传递的参数
	 * @param pCk 回调函数
	 */
	public static void setParams(Context pContext, int pFuncId,
			RequestParams pParams, __callBack pCk) {
		_gContext = pContext;
		_gFuncId = pFuncId;
		_gParams = pParams;
		_ck = pCk;
	}
	
	/**
	 * 获取服务器对象
	 * @param url 链接请求地址
	 */
	public static void get_formSever(String url){
		// Sends a GET to the given address without parameters. A body that is not UTF-8 JSON only
		// shows a toast and calls neither callback method.
		AsyncHttpClient client = GetInstance();
		client.get(url, null,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String str = new String(responseBody, "UTF-8");
					JSONObject jsonObject = new JSONObject(str);
					_ck._init(jsonObject);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					Toast.makeText(_gContext, "请求成功，但是出现故障",
							Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					Toast.makeText(_gContext, "请求成功，解析json数据故障",
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(_gContext, "请求网络故障", Toast.LENGTH_SHORT).show();
				_ck._fail();
				
			}
		});
	}

	/**
	 * 服务器通信方法
	 */
	public static void Get_FormServer() {
		AsyncHttpClient client = GetInstance();
		// The address is a fixed base followed by the string resource whose id is _gFuncId, so
		// setParams must have set both the context and the id first.
		String strUrl = "http://www.service.example/"+ _gContext.getResources().getString(_gFuncId);
		client.get(strUrl, _gParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				JSONObject json = Xml.getJson(responseBody);
				try {
					// Field "t" decides the outcome. "1" calls _init with the whole object, and
					// any other value, such as "0", calls _fail. A missing field throws and ends
					// in the toast below, with no callback.
					String sReturn = json.getString("t");
					if ("1".equals(sReturn)) {
						_ck._init(json);
					} else {
						_ck._fail();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(_gContext,
							"请求成功，但是出现故障：" + e.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(_gContext, "请求失败", Toast.LENGTH_SHORT).show();
				_ck._fail();
			}
		});
	}

	
	
	

	

	/**
	 * Receives each reply through _init with the parsed object or through _fail. A reply that
	 * cannot be parsed reaches neither method.
	 */
	public interface __callBack {
		/**
		 * 失败后调用的方法
		 */
		public void _fail();

		/**
		 * 成功后调用的方法
		 * @param json
		 */
		public void _init(JSONObject json);
	}

	/**
	 * 登陆方法
	 */
	public static void Login(String url) {
		// Posts _gParams to the given address while a progress HUD is shown. The HUD is closed in
		// finally on success, even when parsing fails, and after _fail on network failure.
		AsyncHttpClient client = GetInstance();
		_dialog = new SVProgressHUD(_gContext);
		_dialog.showWithStatus("加载中……");
		client.post(url, _gParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				try {
					String str = new String(responseBody, "UTF-8");
					JSONObject jsonObject = new JSONObject(str);

					_ck._init(jsonObject);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					Toast.makeText(_gContext, "请求成功，但是出现故障",
							Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					Toast.makeText(_gContext, "请求成功，解析json数据故障",
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				} finally {
					_dialog.dismiss();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(_gContext, "请求网络故障", Toast.LENGTH_SHORT).show();
				_ck._fail();
				_dialog.dismiss();
			}
		});
	}

}
