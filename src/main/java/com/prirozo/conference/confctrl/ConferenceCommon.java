/*
 * Declares the conference callbacks and shared constants: join states, result codes, error and
 * leave codes, and RT_STATE_ single-bit resource flags.
 */
package com.prirozo.conference.confctrl;

/**
 * @DESCRIPTION: 会议公共接口
 **/
public interface ConferenceCommon {
	int JOINED = 0;
	int NOTJOIN = 1;
	int JOINING = 2;

	int RESULT_SUCCESS = 0;
	int RESULT_FAILURE = 1;

	String SPELL_ERROR = "101";
	String HOSt_ERROR = "102";
	String HTTP_ERROR = "100";

	int BEYOUNGJIAMI = 40200;
	int HOSTCLOSECONF = 40300;
	int BEYOUNGMAXCOUNT = 40400;
	int FORCELEAVE = 40500;
	int FINISH_LIST_AVCIVITY = 2;
	
	int RECONNECTING = 3006;
	int LEAVE = 3005;

	void onInitSDK(int result);

	void initSDK();

	void closeConference();

	void joinConference(String domain);

	void onJoinConference(int result);

	void leaveConference();

	void onLeaveConference(int result);

	void logout();

	void onReconnectServer(int result);
	
	

	/**
	 * Each RT_STATE_ mask is a distinct bit between 21 and 31, so flags combine with | and are
	 * tested with (state & mask) != 0. RT_STATE_RESOURCE_VIDEO is bit 31 and therefore negative as
	 * an int.
	 */
	public int RT_STATE_RESOURCE_VIDEO = 0x80000000;
	public int RT_STATE_RESOURCE_AUDIO = 0x40000000;
	public int RT_STATE_NEW_VIDEO_RQ = 0x10000000;
	public int RT_STATE_NEW_AUDIO_RQ = 0x04000000;
	public int RT_STATE_NEW_VIDEO = 0x20000000;
	public int RT_STATE_NEW_AUDIO = 0x8000000;
	public int RT_STATE_NEW_VIDEO_SYNC = 0x01000000;
	public int RT_STATE_NEW_VIDEO_LOOP = 0x00800000;
	public int RT_STATE_NEW_AUDIO_MUTE = 0x02000000;
	public int RT_STATE_NEW_HAND = 0x00400000;
	public int RT_STATE_NEW_SUB = 0x00200000;
}
