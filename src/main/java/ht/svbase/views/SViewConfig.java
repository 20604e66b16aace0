/*
 * Holds app-wide viewer settings: OpenGL ES level, language, app name, data paths and the
 * Application. Apart from the working path, each getter returns just what its setter stored.
 */
package ht.svbase.views;

import android.app.Application;

import ht.svbase.util.SDCardHelper;
import ht.svbase.util.UIHelper;

import java.io.File;

public class SViewConfig {
	/**
	 * OpenGL ES 等级
	 * */
	public final static int GLESVERSION10 = 1;
	public final static int GLESVERSION20 = 2;
	
	/**
	 * 当前语言模式
	 * */
	public final static int LANGUAGE_CH = 0;
	public final static int LANGUAGE_EN = 1;
	
	/**
	 * OpenGL ES 等级
	 * **/
	private int GLESVersion = 2;
	/**
	 * 当前语言模式
	 * **/
	private int Language = LANGUAGE_CH;
	/**
	 * 工作目录
	 * **/
	public String getWorkingPath() {
		
		// Computed once and cached. With an SD card the base is the app's external files
		// directory, otherwise its internal one, followed directly by the app name and a
		// separator, so "/a/files" and "Demo" give "/a/filesDemo/". A later setAppName leaves the
		// cached value as it is, while setWorkingPath(null) makes the next call compute it again.
		if(workingPath == null){
			if(SDCardHelper.ExistSDCard()){ //判断sdcard是否存在
				//getExternalFilesDir()获取sd卡的应用程序专属目录
				workingPath = UIHelper.getDefaultContext().getExternalFilesDir("")
						.getPath() + getAppName() + File.separator;
			}else{
				workingPath = UIHelper.getDefaultContext().getFilesDir()
						.getPath()+ getAppName() + File.separator;
			}
		};
		return workingPath;
	}
	private String workingPath;
	/**
	 * App名称
	 * **/
	private String AppName;
	/**
	 * 应用程序数据路径
	 * */
	private String assertDataPath;
	/**
	 * 当前Application
	 * */
	private Application application;
	
	public String getAppName() {
		return AppName;
	}
	public void setAppName(String appName) {
		this.AppName = appName;
	}
	public void setWorkingPath(String workingPath) {
		this.workingPath = workingPath;
	}
	public String getAssertDataPath() {
		return assertDataPath;
	}
	public void setAssertDataPath(String assertDataPath) {
		this.assertDataPath = assertDataPath;
	}
	public int getLanguage() {
		return Language;
	}
	public void setLanguage(int language) {
		Language = language;
	}
	public int getGLESVersion() {
		return GLESVersion;
	}
	public void setGLESVersion(int gLESVersion) {
		GLESVersion = gLESVersion;
	}
	public Application getApplication() {
		return application;
	}
	public void setApplication(Application application) {
		this.application = application;
	}
	
}
