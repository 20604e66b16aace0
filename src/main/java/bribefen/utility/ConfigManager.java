/*
 * Fetches the app's server addresses over the network at startup. The constructor starts one
 * worker thread per entry in the address list, and each thread POSTs a small XML request naming
 * the config file for the current app version. HttpAddress sends those bytes, keeps the response
 * in the same buffer, and on completion calls end2 under a lock shared by all instances. end2
 * parses the JSON reply; the first usable reply sets Common.urlApp and Common.urlBase and reports
 * success to the listener, and failure is reported only after every request has failed with none
 * succeeding.
 */
package bribefen.utility;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 配置管理类
 */
class ConfigManager {

	/**
	 * Server base URLs to try; each one gets its own request thread.
	 */
	private final ArrayList<String> address = new ArrayList<String>();
	/**
	 * Counters read and updated only inside end2 under the static lock: the number of requests
	 * started, the number that failed, and the number that succeeded.
	 */
	private int opNum = 0;
	private int opFail = 0;
	private int opSucc = 0;
	private AppListener appListener = null;
	/**
	 * Static, so completion callbacks from every ConfigManager instance are serialized, not just
	 * those of one instance.
	 */
	private static Integer lock = new Integer(0);

	/**
	 * 构造函数
	 */
	public ConfigManager(AppListener appListener) {
		this.appListener = appListener;
		address.add("http://203.0.113.10:8090/Service/app/mobile/");
		// Fixed before any thread starts, so end2 can compare opFail against it to detect that
		// every request has failed.
		opNum = address.size();
		for (int i = 0; i < opNum; i++) {
			RunnableEx run = new RunnableEx(address.get(i)) {
				@Override
				protected void doRun(Object obj) {
					try {
						String url = (String)obj;
						// The requested file name embeds the app version, so the request asks for
						// "cfg.<verApp>.json".
						String request  = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
						request += "<request><config code='1.0'><file>cfg.";
						request += Common.verApp;
						request += ".json</file></config></request>";
						byte[] data = request.getBytes(App.RESOURCE_Code);
						HttpAddress http = new HttpAddress(data);
						http.setMethod("POST");
						http.setUrl(url + "xml");
						// Timeout of 30 s, given in milliseconds.
						http.setTimeout(30 * 1000);
						http.startHttp();
					}
					catch (Exception e) {
					}
				}

				@Override
				protected void doCancel(Object obj) {
				}
			};
			Thread t = new ThreadEx(run);
			t.start();
		}
	}
	
	/**
	 * 接收回调
	 * @param data 返回数据
	 * @param code 错误代码
	 * @param err 错误信息
	 */
	private void end2(byte[] data, int code, String err) {
		try {
			// Only the first 200 reply is applied; once opSucc is 1, later replies go to the else
			// branch and are counted as failures instead of overwriting the addresses.
			if (opSucc == 0 && code == 200) {
				String sjon = new String(data, App.RESOURCE_Code);
				JSONObject jsonObject = new JSONObject(sjon);
				String urlApp = jsonObject.getString("urlApp");
				String urlBase = jsonObject.getString("urlBase");
				if (urlApp.length() > 0) {
					++opSucc;
					Common.urlApp = urlApp;
					Common.urlBase = urlBase;
					if (appListener != null) {
						appListener.onInitialized(true);
					}
				}
			}
			else {
				++opFail;
			}
			// Guarded by opSucc == 0, so the false callback never follows a true one. With one
			// address, a single failed request makes opFail 1 == opNum and fires it.
			if (appListener != null && opSucc == 0 && opFail == opNum) {
				appListener.onInitialized(false);
			}
		}
		catch (Exception e) {
		}
	}
	
	/**
	 * HTTP通信类
	 */
	class HttpAddress extends HttpBase {
		
		/**
		 * 上行数据
		 */
		private byte[] data = null;

		/**
		 * 构造函数
		 * @param data 上行数据
		 */
		public HttpAddress(byte[] data) {
			this.data = data;
		}

		/**
		 * 待上传的数据总字节数
		 * @return 数据总字节数
		 */
		@Override
		protected long OverallDataSize() {
			// Declares the upload length as the request byte count, or 0 when there is no buffer.
			return data == null ? 0 : data.length;
		}

		/**
		 * 发送数据
		 * @param dout 数据流
		 */
		@Override
		protected void PostSendData(OutputStream dout) {
			if (data != null) {
				try {
					dout.write(data);
				}
				catch (Exception e) {
				}
			}
		}

		/**
		 * 接收数据
		 * @param din 数据流
		 */
		@Override
		protected void GetRecvData(InputStream din) {
			try {
				// Replaces the uploaded request bytes with the response, so end hands end2 the
				// reply rather than the request.
				data = getAllData(din);
			}
			catch (Exception e) {
			}
		}
		
		/**
		 * 接收回调
		 * @param code 错误代码
		 * @param err 错误信息
		 */
		@Override
		protected void end(int code, String err) {
			// The lock is static, so end2 never runs on two threads at once and the counters stay
			// consistent.
			synchronized (ConfigManager.lock) {
				end2(data, code, err);
			}
		}
		
	}
	
}
