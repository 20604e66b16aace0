/*
 * Describes a title-bar button with an icon, intent, url, function, normal and pressed colours and
 * a back flag.
 */
package ht.sv3d.community.items;

import java.io.Serializable;

public class AutoTitleBarButton implements Serializable {

	private String icon;
	private String intentnt;
	private String url;
	private String fun;
	private int normalrgb;
	private int onclickrgb;
	private boolean isBack;
	
	/**
	 * Leaves out isBack.
	 */
	@Override
	public String toString() {
		return "AutoTitleBarButton [icon=" + icon + ", intentnt=" + intentnt
				+ ", url=" + url + ", fun=" + fun + ", normalrgb=" + normalrgb
				+ ", onclickrgb=" + onclickrgb + "]";
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		// Unlike AutoButton, this class wraps the code when it is set. So getIcon returns "&#x41;"
		// for "41", and passing that result back to setIcon would wrap it a second time.
		this.icon = "&#x"+icon+";";
	}

	public String getIntentnt() {
		return intentnt;
	}

	public void setIntentnt(String intentnt) {
		this.intentnt = intentnt;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFun() {
		return fun;
	}

	public void setFun(String fun) {
		this.fun = fun;
	}

	public int getNormalrgb() {
		return normalrgb;
	}

	public void setNormalrgb(int normalrgb) {
		this.normalrgb = normalrgb;
	}

	public int getOnclickrgb() {
		return onclickrgb;
	}

	public void setOnclickrgb(int onclickrgb) {
		this.onclickrgb = onclickrgb;
	}

	/**
	 * Returns false until setIsBack(true) is called.
	 */
	public boolean getIsBack() {
		return isBack;
	}

	public void setIsBack(boolean isBack) {
		this.isBack = isBack;
	}

	
	
	
}
