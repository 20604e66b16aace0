/*
 * Holds one callback object for each conference module: video, chat, audio, conference control,
 * desktop share and documents. It creates default implementations on construction, and setters let
 * callers swap any of them. The static IS_LEAVED flag starts as true and is read by the callback
 * implementations, which forward events only while it is false.
 */
package com.prirozo.conference.callback;

import com.prirozo.conference.audio.callback.AudioCallback;
import com.prirozo.conference.audio.callback.AudioCallbakImpl;
import com.prirozo.conference.chat.callback.ChatCallback;
import com.prirozo.conference.chat.callback.ChatCallbackImpl;
import com.prirozo.conference.confctrl.callback.ConfCallback;
import com.prirozo.conference.confctrl.callback.ConfCallbackImpl;
import com.prirozo.conference.shareDoc.callback.DSCallback;
import com.prirozo.conference.shareDoc.callback.DSCallbackImpl;
import com.prirozo.conference.shareDt.callback.ShareDtCallback;
import com.prirozo.conference.shareDt.callback.ShareDtCallbackImpl;
import com.prirozo.conference.video.callback.VideoCallback;
import com.prirozo.conference.video.callback.VideoCallbackImpl;

/**
 * 回调管理器
 */
public class CallbackManager {
	
	//会议是否退出
	public static boolean IS_LEAVED=true;
	//视频回调
	private VideoCallback videoCallback;
	//聊天回调
	private ChatCallback chatCallback;
	//音频回调
	private AudioCallback audioCallback;
	//会议回调
	private ConfCallback confCallback;
	//桌面回调
	private ShareDtCallback sdCallback;
	//文档回调
	private DSCallback dsCallback;
	
	/**
	 * Building a manager constructs every default callback, and AudioCallbakImpl in turn asks
	 * CommonFactory for its AudioCommon, so the factory must be usable first.
	 */
	public CallbackManager(){
		init();
	}
	
	/**
	 *回调函数初始化
	 */
	private void init(){
		confCallback = new ConfCallbackImpl();
		chatCallback= new ChatCallbackImpl();
		sdCallback = new ShareDtCallbackImpl();
		dsCallback = new DSCallbackImpl();
		audioCallback = new AudioCallbakImpl();
		// All six fields are set here, so no getter returns null unless a setter was given null.
		videoCallback = new VideoCallbackImpl();
	}
	
	
	public VideoCallback getVideoCallback() {
		return videoCallback;
	}

	/**
	 * Replacing a callback only changes what the matching getter returns from then on; the same
	 * holds for each setter below.
	 */
	public void setVideoCallback(VideoCallback videoCallback) {
		this.videoCallback = videoCallback;
	}
	
	public AudioCallback getAudioCallback() {
		return audioCallback;
	}

	public void setAudioCallback(AudioCallback audioCallback) {
		this.audioCallback = audioCallback;
	}

	public ConfCallback getConfCallback() {
		return confCallback;
	}
	
	public void setConfCallback(ConfCallback confCallback) {
		this.confCallback = confCallback;
	}
	
	public ShareDtCallback getSdCallback() {
		return sdCallback;
	}
	
	public void setSdCallback(ShareDtCallback sdCallback) {
		this.sdCallback = sdCallback;
	}

	public ChatCallback getChatCallback() {
		return chatCallback;
	}

	public void setChatCallback(ChatCallback chatCallback) {
		this.chatCallback = chatCallback;
	}

	public DSCallback getDsCallback() {
		return dsCallback;
	}

	public void setDsCallback(DSCallback dsCallback) {
		this.dsCallback = dsCallback;
	}
}
