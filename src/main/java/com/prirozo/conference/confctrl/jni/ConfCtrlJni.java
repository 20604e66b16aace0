package com.prirozo.conference.confctrl.jni;

import com.prirozo.conference.callback.CallbackManager;

/**
 * @DESCRIPTION:native 方法声明
 * 
**/
public class ConfCtrlJni {

	static {
		// Loads the native library once, on first use of this class. If it is missing,
		// UnsatisfiedLinkError is thrown there.
		System.loadLibrary("AndroidAdapter");
	}

	/**
	 * 会议初始化
	 *  @param callbackMgr
	 * 	@param dat
	 * 	@param len
	 *  @return int
	**/
	public native static int confInit(CallbackManager callbackMgr, byte[] dat,
			int len);

	/**
	 * 加入会议
	 *  @param dat
	 * 	@param len
	 *  @return int
	**/
	public static native int joinConf(byte[] dat, int len);

	/**
	 * 离开会议
	 *  @return int
	**/
	public static native int leaveConf();

	/*
	 * 会议结束后的操作
	 */
	public static native int confExit(byte[] dat, int len);

	/**
	 * 获取id
	 *  @return int
	**/
	public static native int getSelfID();
	
	/**
	 * length is the byte count of data; callers pass data.length.
	 */
	public static native int setUserName(int selfid,byte[] data,int length);

}
