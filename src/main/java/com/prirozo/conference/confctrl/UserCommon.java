/*
 * Declares the user-layer callbacks together with roster action codes, role and privilege codes,
 * chat event codes and RT_ROLE_ bit masks.
 */
package com.prirozo.conference.confctrl;

import com.prirozo.conference.domain.UserBean;

/**
 * @DESCRIPTION:用户详细信息处理接口
 * 
**/
public interface UserCommon {
	/**
	 * These values arrive as the type argument of onRosterInfoUpdate, passed through unchanged
	 * from ConfCallbackImpl.onRosterUpdate.
	 */
	int ACTION_USER_ADD = 0; // 用户加入
	int ACTION_USER_REMOVE = 1;//用户离开
	int ACTION_USER_MODIFY = 2;//用户更新
	
	int ROLE_OTHERS = 0;
	int ROLE_HOST = 1;
	int ROLE_SPEAKER = 2;
	int ROLE_SELF = 3;
	int ROLE_ASSISTANT = 4;
	
	
	int ROLEUPDATE = 3006;
	int VIDEO_PRIVILIGE = 4;
	int AUDIO_PRIVILIGE = 3;
	int ANNOTATION_PRIVILIGE = 5;
	int PUBLIC_CHAT_PRIVILIGE = 1;
	int PRIVATE_CHAT_PRIVILIGE = 2;
	int DOCSHARE_PRIVILIGE = 6;
	
	
	int CHAT_RECEIVE = 3003;
	int CHAT_PUBLIC_ON = 3102;
	int CHAT_PUBLIC_OFF = 3103;
	int CHAT_PRIVATE_ON = 3100;
	int CHAT_PRIVATE_OFF = 3101;
	
	int ALL_USER_ID = 0;
	/**
	 * Each RT_ROLE_ mask is its own bit (27 to 31 here, 1 to 6 below), unlike the small ROLE_
	 * codes above. RT_ROLE_HOST is bit 31, so test it with & rather than by comparing the sign.
	 */
	int RT_ROLE_ASSISTANT = 0x20000000;
	int RT_ROLE_ATTENDEE  = 0x10000000;
	int RT_ROLE_ANDROID   = 0x08000000;
	int RT_ROLE_HOST      = 0x80000000;
	int RT_ROLE_PRESENTOR = 0x40000000;
	
	int RT_ROLE_DVR       = 0x00000010;
	int RT_ROLE_SIP       = 0x00000020;
	int RT_ROLE_HIDEATTENDEE = 0x00000040;
	int RT_ROLE_H323         = 0x00000004;
	int RT_ROLE_TELEPHONE    = 0x00000008;
	int RT_ROLE_AUDIENCE     = 0x00000002; 
	
	int getOwnID();
	void onRosterInfoUpdate(final UserBean userBean,final int type);
	void onChangeUserRole(int uiUserID,int uiRole);
	void isHaveVideo(int uiUserID,boolean isHaveVideo);
	void onChangeVideoState(int userid, boolean enabled);
	void onUpdateUserPriviledge(int type,boolean state);
	void onChangeAudioState(int selfid, boolean b, boolean c);
}
