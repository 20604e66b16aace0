/*
 * Coordinates audio for the conference: it starts and stops playback and recording through
 * AudioCtrl, forwards data and mic-open requests to AudioService, and reports microphone state to
 * the UI handler. The static isPCopenMic flag remembers whether the microphone should be
 * recording. This lets onSyncVoipCodec rebuild the codec, restart playback and then restore
 * recording.
 */
package com.prirozo.conference.common.impl;

import android.util.Log;

import com.prirozo.conference.audio.AudioCommon;
import com.prirozo.conference.audio.AudioCtrl;
import com.prirozo.conference.audio.AudioService;
import com.prirozo.conference.common.CommonFactory;

import org.apache.log4j.Logger;

/**
 * 音频模块管理器
 */
public class AudioCommonImpl extends BaseCommon implements AudioCommon {

	private Logger log = Logger.getLogger(getClass().getSimpleName());
	// 音频服务类
	private AudioService as;
	// 音频控制类
	private AudioCtrl audioCtrl;
	// 我的麦克风是否工作
	private boolean isMICWork = false;
	
	//判断是否用PC开启麦克风
	public static boolean isPCopenMic = false;
	
	/**
	 * Both fields are null at this point, so the constructor always binds them to the AudioService
	 * and AudioCtrl singletons.
	 */
	public AudioCommonImpl() {
		super();
		//音频服务设置
		if (as == null)
			as = AudioService.getInstance();
		//音频控制设置
		if (audioCtrl == null)
			audioCtrl = AudioCtrl.getInstance();
	}

	public AudioCtrl getAudioCtrl() {
		return audioCtrl;
	}

	public void setAudioCtrl(AudioCtrl audioCtrl) {
		this.audioCtrl = audioCtrl;
	}

	/**
	 * 启动声音播放(AudioTrack)
	 */
	public void startAudioService() {
		// Guarded so that a second call while playback runs does not start another track.
		if (!audioCtrl.isPlaying()) {
			audioCtrl.startAudioTrack();
		}
	}

	public void stopAudioService() {
		audioCtrl.stop();
	}

	public void stopAudioTrack(){
		audioCtrl.stopAudioTrack();
	}

	/**
	 * 开启麦克风
	 * 
	 * @param userID
	 */
	public void openMyAudio(int userID) {
		as.openMyAudio(userID);
	}

	/**
	 * 设置麦克风是否处于工作状态
	 */
	public void setMICWork(boolean isWork) {
		log.info("setMICWork isMICWork = "+isWork);
		isMICWork = isWork;
		// The handler may not be set yet; in that case the state is still stored and only the UI
		// message is skipped.
		if (handler != null) {
			if (isWork)
				handler.sendEmptyMessage(51);
			else
				handler.sendEmptyMessage(50);
		}
	}

	/**
	 * 开启声音成功
	 */
	public void onOpenAudioConfirm(boolean flag) {
		log.info("onOpenAudioConfirm state = "+flag);
		// A confirmed open starts recording and posts 1; a refusal stops recording and posts 0.
		if(flag){
			micOn();
			if(handler!=null){
				handler.sendEmptyMessage(1);
			}
		}else{
			micOff();
			if(handler!=null){
				handler.sendEmptyMessage(0);
			}
		}
	}

	public void micOn(){
		isPCopenMic=true;
		if(!audioCtrl.isRecording()){
			audioCtrl.startAudioRecorder();
		}	
	}
	
	/**
	 * 关闭麦克风
	 */
	public void micOff(){
		isPCopenMic=false;
		audioCtrl.stopAudioRecorder();
	}

	/**
	 * 获取麦克风状态
	 */
	public boolean isMICWork() {
		return isMICWork;
	}

	/**
	 * 停止音频
	 */
	public void destroy() {
		// 停止声音播放
		this.stopAudioService();
		isMICWork = false;
		isPCopenMic = false;
	}

	/**
	 * 发送音频数据
	 */
	@Override
	public void sendMyAudioData(short[] audioData, int length) {
		as.sendMyAudioData(audioData, length);
	}

	@Override
	public byte[] getAudioData() {
		return as.getAudioData();
	}

	@Override
	public void onUpdateDeviceStatus(int userID, boolean isHaveDev, boolean isOpenDev) {
		CommonFactory.getInstance().getUserCommon().onChangeAudioState(userID, isHaveDev,isOpenDev);
	}

	public boolean isRecording() {
		return audioCtrl.isRecording();
	}
	
	public void onSyncVoipCodec(int codec){
		Log.i("AudioCommonImpl onSyncVoipCodec", "codecType="+codec);
		// Order matters: the codec is set first, then playback is stopped and restarted so the
		// track uses it. Recording resumes only if micOn, not micOff, was the last mic call.
		audioCtrl.initCodec(codec);
		stopAudioTrack();
		startAudioService();
		log.info("isPcopenMic = "+isPCopenMic);
		if(isPCopenMic){
			micOn();
		}
	}
	
	public void destroyAudeoRecorder(){
		audioCtrl.destroyAudioRecorder();
	}
	
	public void initAudioRecorder(){
		audioCtrl.initRecorder();
	}
}
