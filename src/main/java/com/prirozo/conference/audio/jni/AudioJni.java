/*
 * Loads the AndroidAdapter native library on first use of the class and exposes its audio send,
 * receive and open calls.
 */
package com.prirozo.conference.audio.jni;

/**
 * 音频数据加载
 */
public class AudioJni {
	static {
		System.loadLibrary("AndroidAdapter");
	}

	/**
	 * 获取接收到的音频数据
	 */
	public static native byte[] getAudioData();

	/**
	 * 发送音频数据
	 */
	public static native void sendAudioData(short[] data,int i);

	/**
	 * 开启音频
	 */
	public static native void openAudio(int uid);
}
