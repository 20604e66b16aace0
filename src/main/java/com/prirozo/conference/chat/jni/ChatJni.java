package com.prirozo.conference.chat.jni;

/**
 * 文字聊天native方法
 */
public class ChatJni {
	static {
		System.loadLibrary("AndroidAdapter");
	}

	/**
	 * 发送聊天（名字与内容为去掉BOM的unicode字节；isPublic为公聊，否则发给toUid）
	 */
	public static native int sendChatData(byte[] name, int nameLength, byte[] msg, int msgLength, int toUid, boolean isPublic);
}
