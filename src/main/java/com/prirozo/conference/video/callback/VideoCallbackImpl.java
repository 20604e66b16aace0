package com.prirozo.conference.video.callback;

import com.prirozo.conference.callback.CallbackManager;
import com.prirozo.conference.common.CommonFactory;
import com.prirozo.conference.video.VideoCommon;

/**
 * 视频回调类
 */
public class VideoCallbackImpl implements VideoCallback {

	private VideoCommon videoCommon = CommonFactory.getInstance().getVideoCommon();

	@Override
	public void onVideoInfo(int userID, int channelID, boolean isRemove) {
		if (!CallbackManager.IS_LEAVED) {
			videoCommon.onVideoInfo(userID, channelID, isRemove);
		}
	}

	@Override
	public void onNewVideo(int userID, int channelID) {
		if (!CallbackManager.IS_LEAVED) {
			videoCommon.onNewVideo(userID, channelID);
		}
	}

	@Override
	public void onVideoData(byte[] data, int datalen, int channelID) {
		if (!CallbackManager.IS_LEAVED) {
			videoCommon.onVideoData(data, datalen, channelID);
		}
	}

	@Override
	public void onVedioResolutionChanged(int channel, int newWidth, int newHeight) {
		if (!CallbackManager.IS_LEAVED) {
			videoCommon.onVedioResolutionChanged(channel, newWidth, newHeight);
		}
	}

	@Override
	public void onOpenMyVideo(boolean isOpen) {
		if (!CallbackManager.IS_LEAVED) {
			videoCommon.onOpenMyVideo(isOpen);
		}
	}

	@Override
	public void onVideoClose(int channelID) {
		if (!CallbackManager.IS_LEAVED) {
			videoCommon.onVideoClose(channelID);
		}
	}
}
