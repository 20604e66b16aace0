package bribefen.utility;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP通信基类：startHttp在调用线程上同步通信，结束时调用end(code, err)：code为HTTP状态码，-1为过程出现异常
 */
public abstract class HttpBase {

	private String method = "GET";
	private String url = null;
	private int timeout = 60 * 1000;
	private int chunkSize = 0;
	private int httpCode = 0;
	private volatile boolean bCancel = false;
	private volatile HttpURLConnection conn = null;

	public void setMethod(String method) {
		this.method = method;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setChunkSize(int chunkSize) {
		this.chunkSize = chunkSize;
	}

	public int getHttpCode() {
		return httpCode;
	}

	/**
	 * 通信
	 */
	public void startHttp() {
		bCancel = false;
		int code = -1;
		String err = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			setRequestProperty(conn);
			if ("POST".equals(method)) {
				conn.setDoOutput(true);
				long size = OverallDataSize();
				if (size >= 0) {
					conn.setFixedLengthStreamingMode(size);
				} else if (chunkSize > 0) {
					conn.setChunkedStreamingMode(chunkSize);
				}
				OutputStream out = conn.getOutputStream();
				PostSendData(out);
				out.close();
			}
			code = conn.getResponseCode();
			httpCode = code;
			if (code >= 200 && code < 300) {
				InputStream in = conn.getInputStream();
				GetRecvData(in);
				in.close();
			}
			if (bCancel) {
				code = -1;
				err = "cancel";
			}
		} catch (Exception e) {
			code = -1;
			err = bCancel ? "cancel" : String.valueOf(e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		end(code, err);
	}

	/**
	 * 取消通信
	 */
	public void cancelHttp() {
		bCancel = true;
		HttpURLConnection c = conn;
		if (c != null) {
			c.disconnect();
		}
	}

	/**
	 * 读完数据流
	 */
	protected static byte[] getAllData(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buff = new byte[4096];
		int n;
		while ((n = in.read(buff)) != -1) {
			out.write(buff, 0, n);
		}
		return out.toByteArray();
	}

	/**
	 * 待上传的数据总字节数，-1为未知
	 */
	protected long OverallDataSize() {
		return -1;
	}

	/**
	 * 发送数据
	 */
	protected void PostSendData(OutputStream dout) {
	}

	/**
	 * 设置请求头
	 */
	protected void setRequestProperty(HttpURLConnection conn) {
		conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
	}

	/**
	 * 接收数据
	 */
	protected abstract void GetRecvData(InputStream din);

	/**
	 * 结束
	 */
	protected abstract void end(int code, String err);
}
