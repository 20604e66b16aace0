package com.prirozo.conference.chat.callback;

/**
 * 聊天的回调接口
 */
public interface ChatCallback {
	/**
	 * 聊天回调接口
	 */
	public void onReceiveChat (int sendID, int recvID, String sender, String message, boolean isPublic);

}
