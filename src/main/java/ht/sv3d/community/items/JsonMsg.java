/*
 * Holds five url strings, url_regist, url_forgetpwd, url_feedback, url_about and url_appicon. Each
 * starts as null and is exposed through a plain getter and setter.
 */
package ht.sv3d.community.items;

/**
 * Unlike the other item classes, it does not implement Serializable.
 */
public class JsonMsg {
	private String url_regist;
	private String url_forgetpwd;
	private String url_feedback;
	private String url_about;
	private String url_appicon;

	public String getUrl_regist() {
		return url_regist;
	}

	public void setUrl_regist(String url_regist) {
		this.url_regist = url_regist;
	}

	public String getUrl_forgetpwd() {
		return url_forgetpwd;
	}

	public void setUrl_forgetpwd(String url_forgetpwd) {
		this.url_forgetpwd = url_forgetpwd;
	}

	public String getUrl_feedback() {
		return url_feedback;
	}

	public void setUrl_feedback(String url_feedback) {
		this.url_feedback = url_feedback;
	}

	public String getUrl_about() {
		return url_about;
	}

	public void setUrl_about(String url_about) {
		this.url_about = url_about;
	}

	public String getUrl_appicon() {
		return url_appicon;
	}

	public void setUrl_appicon(String url_appicon) {
		this.url_appicon = url_appicon;
	}
	
	

}
