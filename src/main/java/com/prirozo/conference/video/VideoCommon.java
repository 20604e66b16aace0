package com.prirozo.conference.video;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.Map;

/**
 * 视频模块管理接口
 */
public interface VideoCommon {

	public void sendMyVideoData(byte[] data, int datalen, int width, int height);

	public void openVideo(int channelID);

	public void closeVideo(int channelID);

	public void onVideoData(byte[] data, int datalen, int channelID);

	public void onNewVideo(int userID, int channelID);

	public void onVedioResolutionChanged(int channel, int newWidth, int newHeight);

	public void openMyVideo();

	public void closeMyVideo();

	public void initializeMyVideo(int width, int height, int fps);

	public void onVideoInfo(int userID, int channelID, boolean isRemove);

	public void onOpenMyVideo(boolean isOpen);

	public void setSyncVedio(int channelID, boolean isSync);

	public void onVideoClose(int channelID);

	public void exChange(int channelID, int mode);

	public void addSurfaceHanlder(HandlerThread handThread, Handler handler, int channelId);

	public void closeSurfaceHanlder(int channelid);

	public Map<Integer, Handler> getSurfaceHandler();
}
