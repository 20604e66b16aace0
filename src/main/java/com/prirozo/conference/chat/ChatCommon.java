package com.prirozo.conference.chat;

import com.prirozo.conference.domain.MessageBean;

/**
 * 文字聊天管理接口
 */
public interface ChatCommon {

	/**
	 * 收到聊天消息
	 */
	public void onChatReceiveMsg(MessageBean messageBean);
}
