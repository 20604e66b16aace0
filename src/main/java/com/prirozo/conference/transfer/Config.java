package com.prirozo.conference.transfer;

import com.prirozo.conference.domain.ConferenceBean;
import com.prirozo.conference.domain.ConfigBean;
import com.prirozo.conference.domain.LoginBean;
import com.prirozo.conference.util.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Properties;

/**
 * 会议网站客户端：验证用户，取加入会议的参数，按会议号查会议。网站应答为key=value行
 */
public class Config {

	private static final String SITE = "http://" + Constants.DEFAULT_URL + "/meeting/";

	// 最近一次生成的加入会议参数
	private static String tag;

	private LoginBean loginBean;
	private ConfigBean configBean;

	public Config() {
	}

	public Config(LoginBean loginBean) {
		this.loginBean = loginBean;
	}

	/**
	 * 验证网站用户，成功时uid大于0
	 */
	public LoginBean validateUser(LoginBean bean) {
		Properties answer = request("validateUser", "name=" + encode(bean.getUsername()) + "&password="
				+ encode(bean.getPassword()));
		bean.setUid(Integer.parseInt(answer.getProperty("uid", "0")));
		loginBean = bean;
		return bean;
	}

	public String getConfigString(LoginBean bean) {
		return getConfigString(bean, false);
	}

	/**
	 * 向网站取会议配置，生成加入会议的参数；失败时返回null，错误见getConfigBean()
	 */
	public String getConfigString(LoginBean bean, boolean isMultiStream) {
		loginBean = bean;
		tag = null;
		Properties answer = request("getConfig?confId=" + encode(bean.getConfId()) + "&userName="
				+ encode(bean.getUsername()) + "&uid=" + bean.getUid(), null);
		configBean = new ConfigBean();
		configBean.setErrorCode(answer.getProperty("errorCode", "-1"));
		configBean.setErrorMessage(answer.getProperty("errorMessage", ""));
		if (!"0".equals(configBean.getErrorCode()))
			return null;
		configBean.setM_confID(answer.getProperty("confId"));
		configBean.setConfInfo_m_confName(answer.getProperty("confName"));
		configBean.setConfInfo_m_chairName(answer.getProperty("host"));
		configBean.setUserName(answer.getProperty("userName"));
		configBean.setM_userID_dwUserID(Long.parseLong(answer.getProperty("userId")));
		configBean.setUserInfo_m_dwRole(answer.getProperty("role"));
		tag = "confId=" + configBean.getM_confID() + "\nconfPassword=" + bean.getConfPassword() + "\nuserId=" + configBean.getM_userID_dwUserID() + "\nuserName="
				+ configBean.getUserName() + "\nrole=" + configBean.getUserInfo_m_dwRole() + "\nmultiStream="
				+ isMultiStream + "\n";
		return tag;
	}

	public LoginBean getLoginBean() {
		return loginBean;
	}

	public ConfigBean getConfigBean() {
		return configBean;
	}

	/**
	 * 按会议号查会议，没有为null
	 */
	public static ConferenceBean getConferenceByNumber(String number) {
		Properties answer = request("conference?confId=" + encode(number), null);
		if (answer.getProperty("id") == null)
			return null;
		ConferenceBean bean = new ConferenceBean();
		bean.setId(answer.getProperty("id"));
		bean.setName(answer.getProperty("name"));
		bean.setHost(answer.getProperty("host"));
		return bean;
	}

	public static String getTag() {
		return tag;
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (IOException e) {
			return "";
		}
	}

	/**
	 * form不为null时以POST请求体发送，不进URL
	 */
	private static Properties request(String path, String form) {
		Properties answer = new Properties();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(SITE + path).openConnection();
			conn.setConnectTimeout(10000);
			if (form != null) {
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			InputStream in = conn.getResponseCode() == 200 ? conn.getInputStream() : conn.getErrorStream();
			if (in != null) {
				answer.load(new InputStreamReader(in, "UTF-8"));
				in.close();
			}
			conn.disconnect();
		} catch (IOException e) {
			answer.setProperty("errorMessage", String.valueOf(e));
		}
		return answer;
	}
}
