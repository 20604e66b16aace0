package com.prirozo.conference.video.callback;

/**
 * 视频回调接口
 */
public interface VideoCallback {

	public void onVideoInfo(int userID, int channelID, boolean isRemove);

	public void onNewVideo(int userID, int channelID);

	public void onVideoData(byte[] data, int datalen, int channelID);

	public void onVedioResolutionChanged(int channel, int newWidth, int newHeight);

	public void onOpenMyVideo(boolean isOpen);

	public void onVideoClose(int channelID);
}
