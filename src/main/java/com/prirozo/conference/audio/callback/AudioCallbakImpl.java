/*
 * Receives audio events from the native layer and passes each one to the AudioCommon taken from
 * CommonFactory, but only while CallbackManager.IS_LEAVED is false, so events that arrive outside
 * a conference are logged and then dropped.
 */
package com.prirozo.conference.audio.callback;

import com.prirozo.conference.audio.AudioCommon;
import com.prirozo.conference.callback.CallbackManager;
import com.prirozo.conference.common.CommonFactory;

import org.apache.log4j.Logger;

/**
 * 音频回调类
 */
public class AudioCallbakImpl implements AudioCallback {

	/**
	 * Fetched once when the instance is built, so CommonFactory must already supply an AudioCommon
	 * at that point.
	 */
	private AudioCommon audioCommon = CommonFactory.getInstance().getAudioCommon();

	private Logger log = Logger.getLogger(getClass());

	/**
	 * 音频启动成功
	 */
	@Override
	public void onOpenAudioConfirm(boolean flag) {
		log.info("audioCallBack onOpenAudioConfirm ============11111222  "+flag);
		if (!CallbackManager.IS_LEAVED) {
			audioCommon.onOpenAudioConfirm(flag);
		}
	}

	@Override
	public void onUpdateDeviceStatus(int userID, boolean isHaveDev, boolean isOpenDev) {
		log.info("audioCallBack onUpdateDeviceStatus  userID = "+userID+" isHaveDev = "+isHaveDev+" isOpenDev = "+isOpenDev);
		if (!CallbackManager.IS_LEAVED) {
			audioCommon.onUpdateDeviceStatus(userID, isHaveDev, isOpenDev);
		}
	}

	@Override
	public void onSyncVoipCodec(int codec) {
		log.info("audioCallBack onSyncVoipCodec = "+codec);
		if (!CallbackManager.IS_LEAVED) {
			audioCommon.onSyncVoipCodec(codec);
		}
	}
}
