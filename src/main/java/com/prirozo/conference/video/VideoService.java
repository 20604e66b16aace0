package com.prirozo.conference.video;

import com.prirozo.conference.video.jni.VideoJni;

/**
 * 视频服务类：向SDK收发视频
 */
public class VideoService {

	private static VideoService instance;

	private VideoService() {
	}

	public static synchronized VideoService getInstance() {
		if (instance == null)
			instance = new VideoService();
		return instance;
	}

	public void sendVideoData(byte[] data, int length, int width, int height) {
		VideoJni.sendVideoData(data, length, width, height);
	}

	public void openVideo(int channelID) {
		VideoJni.openVideo(channelID);
	}

	public void closeVideo(int channelID) {
		VideoJni.closeVideo(channelID);
	}

	public void openMyVideo() {
		VideoJni.openMyVideo();
	}

	public void closeMyVideo() {
		VideoJni.closeMyVideo();
	}

	public void initializeMyVideo(int width, int height, int fps) {
		VideoJni.initializeMyVideo(width, height, fps);
	}

	public void setVideoSync(int channelID, boolean isSync) {
		VideoJni.setVideoSync(channelID, isSync);
	}

	public void exChange(int channelID, int mode) {
		VideoJni.exChange(channelID, mode);
	}
}
