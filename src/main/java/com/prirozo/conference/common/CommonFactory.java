package com.prirozo.conference.common;

import com.prirozo.conference.audio.AudioCommon;
import com.prirozo.conference.chat.ChatCommon;
import com.prirozo.conference.common.impl.AudioCommonImpl;
import com.prirozo.conference.common.impl.ChatCommonImpl;
import com.prirozo.conference.common.impl.ConferenceCommonImpl;
import com.prirozo.conference.common.impl.DocCommonImpl;
import com.prirozo.conference.common.impl.ShareDtCommonImpl;
import com.prirozo.conference.common.impl.UserCommonImpl;
import com.prirozo.conference.common.impl.VideoCommonImpl;
import com.prirozo.conference.confctrl.ConferenceCommon;
import com.prirozo.conference.confctrl.UserCommon;
import com.prirozo.conference.shareDoc.DocCommon;
import com.prirozo.conference.shareDt.ShareDtCommon;
import com.prirozo.conference.video.VideoCommon;

/**
 * 通用工厂类：各模块管理器的唯一实例（用到时才创建）
 */
public class CommonFactory {

	private static CommonFactory instance;

	private ConferenceCommon conferenceCommon;
	private UserCommon userCommon;
	private AudioCommon audioCommon;
	private VideoCommon videoCommon;
	private DocCommon docCommon;
	private ShareDtCommon sdCommon;
	private ChatCommon chatCommon;

	private CommonFactory() {
	}

	public static synchronized CommonFactory getInstance() {
		if (instance == null)
			instance = new CommonFactory();
		return instance;
	}

	public synchronized ConferenceCommon getConferenceCommon() {
		if (conferenceCommon == null)
			conferenceCommon = new ConferenceCommonImpl();
		return conferenceCommon;
	}

	public synchronized UserCommon getUserCommon() {
		if (userCommon == null)
			userCommon = new UserCommonImpl();
		return userCommon;
	}

	public synchronized AudioCommon getAudioCommon() {
		if (audioCommon == null)
			audioCommon = new AudioCommonImpl();
		return audioCommon;
	}

	public synchronized VideoCommon getVideoCommon() {
		if (videoCommon == null)
			videoCommon = new VideoCommonImpl();
		return videoCommon;
	}

	public synchronized DocCommon getDocCommon() {
		if (docCommon == null)
			docCommon = new DocCommonImpl();
		return docCommon;
	}

	public synchronized ShareDtCommon getSdCommon() {
		if (sdCommon == null)
			sdCommon = new ShareDtCommonImpl();
		return sdCommon;
	}

	public synchronized ChatCommon getChatCommom() {
		if (chatCommon == null)
			chatCommon = new ChatCommonImpl();
		return chatCommon;
	}
}
