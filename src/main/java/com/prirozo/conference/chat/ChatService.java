/*
 * Sends a chat message to the native SDK. The sender name and the text are encoded to bytes,
 * passed through StringUtil.removeUnicodeByteTitle, and handed to ChatJni with their lengths, the
 * target uid and the public flag.
 */
package com.prirozo.conference.chat;

import android.util.Log;

import com.prirozo.conference.chat.jni.ChatJni;
import com.prirozo.conference.domain.MessageBean;
import com.prirozo.conference.util.StringUtil;

import java.io.UnsupportedEncodingException;

/**
 * 文字聊天处理类
 */
public class ChatService {

	private static ChatService chatService;

	private ChatService() {
	}

	/**
	 * Creates the single instance lazily on the first call, without synchronization.
	 */
	public static ChatService getInstance() {
		if (chatService == null)
			chatService = new ChatService();
		return chatService;
	}

	public void chat_Send_ChatMsg(MessageBean msg) {
		Log.i("chatSend", msg.getMessage().toString());
		byte[] sendName = null;
		byte[] sendMsg = null;
		try {
			// The name is trimmed before encoding, while the message text is sent as it is.
			sendName = new String(msg.getUsername().trim()).getBytes("unicode");
			sendName = StringUtil.removeUnicodeByteTitle(sendName);
			sendMsg = new String(msg.getMessage()).getBytes("unicode");
			sendMsg = StringUtil.removeUnicodeByteTitle(sendMsg);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		/**
		 * 向SDK发送聊天
		 */
		ChatJni.sendChatData(sendName, sendName.length, sendMsg, sendMsg.length, msg.getUid(), msg.isPublic());
	}
}
