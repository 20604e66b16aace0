/*
 * Lists the callbacks through which conference events such as joining, leaving, roster, role and
 * privilege changes reach the business layer.
 */
package com.prirozo.conference.confctrl.callback;

/**
 * @DESCRIPTION:回调层接口，用于接收会议回调数据并转发到业务层
 **/
public interface ConfCallback {
	void onConferenceLeave(int leaveReason);

	void onJoinConference(int result);

	void onRemoveUser(int leaveReason, int i);

	void onUserRole(int userid, int role);

	void onRosterUpdate(int actionType, int userId, String uiUserName, int uiRole);

	void onUpdateUserPriviledge(int type, boolean state);
}
