/*
 * Declares native desktop-sharing and remote-control calls bound to the AndroidAdapter library,
 * which the static initializer loads on first use of the class.
 */
package com.prirozo.conference.shareDt.jni;

import com.prirozo.conference.domain.DtCtrlData;

public class ShareDtJni {
	
	/**
	 * 控屏相关Jni
	 */
	
	// 挂接桌面控屏事件
	public native static void applyDtCtrl();
	
	// 开始共享桌面
	public native static boolean startShareDt();
	
	// 停止共享桌面
	public native static boolean stopShareDt();
	
	// 暂停共享桌面
	public native static boolean pauseShareDt();
	
	// 停止远程控制
	public native static void stopRemoteCtrl();
	
	// 发送控屏数据
	public native static void sendCtrlDtData(DtCtrlData ctrlData);
	
	// 初始化桌面分辨率、添加控屏事件、发送控屏信息
	public static native void initShareDt(int nWidth, int nHeight, int userIdFrom);
	/**
	 * Takes the byte buffer with a separate length argument and returns an int to the caller.
	 */
	public static native int sendShareDtData(byte[] shareData, int shareDatalength);
	
	static
	{ 
		System.loadLibrary("AndroidAdapter"); 
	} 
}
