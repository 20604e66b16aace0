/*
 * Turns an incoming chat event into a MessageBean stamped with the current HH:mm time and hands it
 * to the chat common module. Events are ignored while CallbackManager.IS_LEAVED is true.
 */
package com.prirozo.conference.chat.callback;

import com.prirozo.conference.callback.CallbackManager;
import com.prirozo.conference.common.CommonFactory;
import com.prirozo.conference.domain.MessageBean;
import com.prirozo.conference.util.StringUtil;

import java.util.Date;

import org.apache.log4j.Logger;

/**
 * 聊天回调实现
 */
public class ChatCallbackImpl implements ChatCallback{
	
	private Logger log = Logger.getLogger(getClass().getName());
	/**
	 * 聊天回调函数
	 */
	@Override
	public void onReceiveChat(int sendID, int recvID, String sender,
			String msg, boolean isPublic) {
		log.info("onReceiveChat senId="+sendID+" recvId="+recvID+" sender="+sender+" message="+msg+" ispublic="+isPublic);
		if(!CallbackManager.IS_LEAVED){
			String messageText = checkMessage(msg);
			MessageBean messageBean = new MessageBean();
			messageBean.setUsername(sender);
			messageBean.setDate(StringUtil.dateToStr(new Date(), "HH:mm"));
			messageBean.setMessage(messageText.replaceAll("\r\n", "\n"));
			messageBean.setPublic(isPublic);
			messageBean.setComeMeg(true);
			// Public messages get uid 0 and private ones keep the sender's id, e.g. a private
			// message from user 12 is stored with uid 12.
			if(isPublic){
				messageBean.setUid(0);
			}else{
				messageBean.setUid(sendID);
			}
			
			CommonFactory.getInstance().getChatCommom().onChatReceiveMsg(messageBean);
		}
	}

	/**
	 * 消息验证
	 * @param msg
	 * @return
	 */
	private String checkMessage(String msg){
		// Strips the fixed six-character suffix "~%){;<" if present, e.g. "hi all~%){;<" becomes
		// "hi all"; messages of six characters or fewer are returned unchanged.
		String str = "";
		int len = 6;
		if(msg.length()>len && msg!=null){
			String temp = msg.substring(msg.length()-len,msg.length());
			if(temp.equals("~%){;<")){
				str = msg.substring(0,msg.length()-len);
			}else{
				str = msg;
			}
		}else{
			str =msg;
		}
		return str;
	}

}
