package com.prirozo.conference.audio;

import com.prirozo.conference.audio.jni.AudioJni;

/**
 * 音频服务类：向SDK收发音频
 */
public class AudioService {

	private static AudioService instance;

	private AudioService() {
	}

	public static synchronized AudioService getInstance() {
		if (instance == null)
			instance = new AudioService();
		return instance;
	}

	public void openMyAudio(int uid) {
		AudioJni.openAudio(uid);
	}

	public void sendMyAudioData(short[] data, int length) {
		AudioJni.sendAudioData(data, length);
	}

	public byte[] getAudioData() {
		return AudioJni.getAudioData();
	}
}
