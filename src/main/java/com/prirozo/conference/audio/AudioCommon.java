package com.prirozo.conference.audio;

/**
 * 音频模块管理接口
 */
public interface AudioCommon {

	/**
	 * 开启声音的结果
	 */
	public void onOpenAudioConfirm(boolean flag);

	/**
	 * 用户音频设备状态改变
	 */
	public void onUpdateDeviceStatus(int userID, boolean isHaveDev, boolean isOpenDev);

	/**
	 * 同步语音编码
	 */
	public void onSyncVoipCodec(int codec);

	/**
	 * 发送我的音频数据
	 */
	public void sendMyAudioData(short[] audioData, int length);

	/**
	 * 取收到的音频数据
	 */
	public byte[] getAudioData();
}
