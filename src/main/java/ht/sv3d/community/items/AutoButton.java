/*
 * Describes one button: its name, url, intent and function strings with their parameters, an icon
 * code, a position index, normal and pressed colours, popup colours, a warning value, a tag, the
 * current page and the list of AutoItem entries it holds. Fields are plain values read and written
 * through accessors. Only the icon getter changes what it returns.
 */
package ht.sv3d.community.items;

import java.io.Serializable;
import java.util.List;

public class AutoButton implements Serializable {
	
	public String getmName() {
		return mName;
	}

	public String getmURL() {
		return mURL;
	}

	public String getmIntent() {
		return mIntent;
	}

	public String getmFuntion() {
		return mFuntion;
	}

	public String getmFuntionParams() {
		return mFuntionParams;
	}

	/**
	 * The stored code is wrapped as a hexadecimal character reference on every read, so a stored
	 * "41" comes back as "&#x41;". For that reason setmIcon expects the bare code.
	 */
	public String getmIcon() {
		return "&#x"+mIcon+";";
	}

	public int getmIndex() {
		return mIndex;
	}

	public int getmNormalRGB() {
		return mNormalRGB;
	}

	public int getmOclickRGB() {
		return mOclickRGB;
	}

	/**
	 * Returns the stored list itself, so changes made through it show in this button.
	 */
	public List<AutoItem> getmItemsList() {
		return mItemsList;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public void setmURL(String mURL) {
		this.mURL = mURL;
	}

	public void setmIntent(String mIntent) {
		this.mIntent = mIntent;
	}

	public void setmFuntion(String mFuntion) {
		this.mFuntion = mFuntion;
	}

	public void setmFuntionParams(String mFuntionParams) {
		this.mFuntionParams = mFuntionParams;
	}

	public void setmIcon(String mIcon) {
		this.mIcon = mIcon;
	}

	public void setmIndex(int mIndex) {
		this.mIndex = mIndex;
	}

	public void setmNormalRGB(int mNormalRGB) {
		this.mNormalRGB = mNormalRGB;
	}

	public void setmOclickRGB(int mOclickRGB) {
		this.mOclickRGB = mOclickRGB;
	}

	public void setmItemsList(List<AutoItem> mItemsList) {
		this.mItemsList = mItemsList;
	}

	
	/**
	 * Fields are declared after the accessors. Each starts as null or 0 until its setter runs.
	 */
	private String mName;
	private String mURL;
	private String mIntent;
	private String mFuntion;
	private String mFuntionParams;
	private String mIcon;
	private int mIndex;
	private int mNormalRGB;
	private int mOclickRGB;
	/**
	 * Popup and popup text colours are kept as ints, like the other colours.
	 */
	private int popwindowbackgroundcolor;
	private int popTextViewBackgroundColor;
	private List<AutoItem> mItemsList;
	private int waring;//警告
	private String tag;
	private int mCurrentPager;
	
	
	public int getPopwindowbackgroundcolor() {
		return popwindowbackgroundcolor;
	}

	public void setPopwindowbackgroundcolor(int popwindowbackgroundcolor) {
		this.popwindowbackgroundcolor = popwindowbackgroundcolor;
	}

	public int getPopTextViewBackgroundColor() {
		return popTextViewBackgroundColor;
	}

	public void setPopTextViewBackgroundColor(int popTextViewBackgroundColor) {
		this.popTextViewBackgroundColor = popTextViewBackgroundColor;
	}

	public int getWaring() {
		return waring;
	}

	public void setWaring(int wirm) {
		this.waring = wirm;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getmCurrentPager() {
		return mCurrentPager;
	}

	public void setmCurrentPager(int mCurrentPager) {
		this.mCurrentPager = mCurrentPager;
	}

	
}
