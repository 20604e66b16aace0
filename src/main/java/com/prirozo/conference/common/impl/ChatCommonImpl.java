package com.prirozo.conference.common.impl;

import com.prirozo.conference.chat.ChatCommon;
import com.prirozo.conference.common.CommonFactory;
import com.prirozo.conference.domain.MessageBean;

/**
 * 文字聊天管理器：收到的消息存入用户管理器的聊天记录
 */
public class ChatCommonImpl extends BaseCommon implements ChatCommon {

	@Override
	public void onChatReceiveMsg(MessageBean messageBean) {
		((UserCommonImpl) CommonFactory.getInstance().getUserCommon()).receiveMessage(messageBean);
	}
}
