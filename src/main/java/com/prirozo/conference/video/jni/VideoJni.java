package com.prirozo.conference.video.jni;

/**
 * 视频native方法
 */
public class VideoJni {
	static {
		System.loadLibrary("AndroidAdapter");
	}

	public static native void sendVideoData(byte[] data, int length, int width, int height);

	public static native void openVideo(int channelID);

	public static native void closeVideo(int channelID);

	public static native void openMyVideo();

	public static native void closeMyVideo();

	public static native void initializeMyVideo(int width, int height, int fps);

	public static native void setVideoSync(int channelID, boolean isSync);

	public static native void exChange(int channelID, int mode);
}
