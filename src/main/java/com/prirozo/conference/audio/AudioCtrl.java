package com.prirozo.conference.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import com.prirozo.conference.common.CommonFactory;

/**
 * 音频控制类：AudioTrack播放收到的声音，AudioRecord录下麦克风的声音发出（PCM16单声道）
 */
public class AudioCtrl {

	private static AudioCtrl instance;

	// 编码对应的采样率：1为8k，2为16k
	private int sampleRate = 8000;
	private AudioTrack audioTrack;
	private AudioRecord audioRecord;
	private volatile boolean playing = false;
	private volatile boolean recording = false;

	private AudioCtrl() {
	}

	public static synchronized AudioCtrl getInstance() {
		if (instance == null)
			instance = new AudioCtrl();
		return instance;
	}

	public void initCodec(int codec) {
		sampleRate = codec == 2 ? 16000 : 8000;
		destroyAudioRecorder();
	}

	public boolean isPlaying() {
		return playing;
	}

	public boolean isRecording() {
		return recording;
	}

	/**
	 * 启动声音播放
	 */
	public synchronized void startAudioTrack() {
		int size = Math.max(AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT), sampleRate / 25);
		audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
		audioTrack.play();
		playing = true;
		final AudioTrack track = audioTrack;
		new Thread("AudioTrack") {
			public void run() {
				AudioCommon audioCommon = CommonFactory.getInstance().getAudioCommon();
				while (playing && track == audioTrack) {
					byte[] data = audioCommon.getAudioData();
					if (data != null && data.length > 0) {
						track.write(data, 0, data.length);
					} else {
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			}
		}.start();
	}

	public synchronized void stopAudioTrack() {
		playing = false;
		if (audioTrack != null) {
			audioTrack.stop();
			audioTrack.release();
			audioTrack = null;
		}
	}

	/**
	 * 停止播放与录音
	 */
	public void stop() {
		stopAudioTrack();
		stopAudioRecorder();
	}

	public synchronized void initRecorder() {
		if (audioRecord == null) {
			int size = Math.max(AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT), sampleRate / 25);
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, size);
		}
	}

	/**
	 * 开始录音，每20毫秒发出一帧
	 */
	public synchronized void startAudioRecorder() {
		initRecorder();
		audioRecord.startRecording();
		recording = true;
		final AudioRecord record = audioRecord;
		new Thread("AudioRecord") {
			public void run() {
				AudioCommon audioCommon = CommonFactory.getInstance().getAudioCommon();
				short[] frame = new short[sampleRate / 50];
				while (recording && record == audioRecord) {
					int n = record.read(frame, 0, frame.length);
					if (n > 0) {
						audioCommon.sendMyAudioData(frame, n);
					}
				}
			}
		}.start();
	}

	public synchronized void stopAudioRecorder() {
		recording = false;
		if (audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
			audioRecord.stop();
		}
	}

	public synchronized void destroyAudioRecorder() {
		stopAudioRecorder();
		if (audioRecord != null) {
			audioRecord.release();
			audioRecord = null;
		}
	}
}
