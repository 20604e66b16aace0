package com.prirozo.conference.audio.callback;

/**
 * 音频回调接口
 */
public interface AudioCallback { 
	
	/**
	 * 音频启动成功
	 */
	public void onOpenAudioConfirm(boolean flag);

	/**
	 * 更改用户音频状态
	 */
	public void onUpdateDeviceStatus(int userID, boolean isHaveDev, boolean isOpenDev);

	/**
	 * 同步音频编码格式
	 */
	public void onSyncVoipCodec(int codec);

}
