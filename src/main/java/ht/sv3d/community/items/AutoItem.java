/*
 * Describes one entry held in an AutoButton's item list. It has the same name, url, intent,
 * function, icon, index, colour and tag fields, but no list of its own.
 */
package ht.sv3d.community.items;

import java.io.Serializable;

public class AutoItem implements Serializable{

	public String getiName() {
		return iName;
	}

	public String getiURL() {
		return iURL;
	}

	public String getiIntent() {
		return iIntent;
	}

	public String getiFuntion() {
		return iFuntion;
	}

	public String getiFuntionParams() {
		return iFuntionParams;
	}

	/**
	 * Wraps the stored code on read, as AutoButton does, so "41" comes back as "&#x41;".
	 */
	public String getiIcon() {
		return "&#x"+iIcon+";";
	}

	public int getiIndex() {
		return iIndex;
	}

	public int getiNormalRGB() {
		return iNormalRGB;
	}

	public int getiOclickRGB() {
		return iOclickRGB;
	}

	public void setiName(String iName) {
		this.iName = iName;
	}

	public void setiURL(String iURL) {
		this.iURL = iURL;
	}

	public void setiIntent(String iIntent) {
		this.iIntent = iIntent;
	}

	public void setiFuntion(String iFuntion) {
		this.iFuntion = iFuntion;
	}

	public void setiFuntionParams(String iFuntionParams) {
		this.iFuntionParams = iFuntionParams;
	}

	public void setiIcon(String iIcon) {
		this.iIcon = iIcon;
	}

	public void setiIndex(int iIndex) {
		this.iIndex = iIndex;
	}

	public void setiNormalRGB(int iNormalRGB) {
		this.iNormalRGB = iNormalRGB;
	}

	public void setiOclickRGB(int iOclickRGB) {
		this.iOclickRGB = iOclickRGB;
	}

	/**
	 * Each field starts as null or 0 until its setter runs.
	 */
	private String iName;
	private String iURL;
	private String iIntent;
	private String iFuntion;
	private String iFuntionParams;
	private String iIcon;
	private int iIndex;
	private int iNormalRGB;
	private int iOclickRGB;
	/**
	 * tag has no effect inside this class. It is only stored and returned.
	 */
	private String tag;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

}
