/*
 * Receives conference callbacks and forwards them to the conference and user layers taken from
 * CommonFactory. The static CallbackManager.IS_LEAVED flag gates forwarding: a join result of 0
 * clears it, and the first leave sets it and forwards that leave. Roster, role and privilege
 * events are dropped while the flag is set.
 */
package com.prirozo.conference.confctrl.callback;

import com.prirozo.conference.callback.CallbackManager;
import com.prirozo.conference.common.CommonFactory;
import com.prirozo.conference.common.impl.ConferenceCommonImpl;
import com.prirozo.conference.common.impl.UserCommonImpl;
import com.prirozo.conference.confctrl.UserCommon;
import com.prirozo.conference.domain.UserBean;

import java.util.logging.Logger;

/**
 * @DESCRIPTION:会议回调用接口实现类
 * 
**/
public class ConfCallbackImpl implements ConfCallback {

	private Logger log = Logger.getLogger(ConfCallbackImpl.class.getName());
	private ConferenceCommonImpl conferenceCommon;
	private UserCommon userCommon;
	

	public ConfCallbackImpl() {
		super();
		// The cast requires the factory's ConferenceCommon to be a ConferenceCommonImpl, or
		// construction throws ClassCastException.
		conferenceCommon = (ConferenceCommonImpl) CommonFactory.getInstance().getConferenceCommon();
		userCommon = CommonFactory.getInstance().getUserCommon();
	}


	public void onConferenceLeave(int leaveReason) {

		log.info(" ============== onConferenceLeave = " + leaveReason);

		/**
		 * 离开会议后只处理一次，之后不再处理其他回调
		 **/
		if (!CallbackManager.IS_LEAVED) {
			CallbackManager.IS_LEAVED = true;
			conferenceCommon.onLeaveConference(leaveReason);
		}

	}


	public void onJoinConference(int result) {
		log.info("onJoinConf result:" + result);
		// Only a successful join reopens forwarding; failed results are still passed on but leave
		// the flag as it was.
		if (result == 0) {
			CallbackManager.IS_LEAVED = false;
			
		}
		conferenceCommon.onJoinConference(result);

	}


	public void onRemoveUser(int leaveReason, int dwUserID) {
		log.info("onRemoveUser action=" + leaveReason + " uid=" + dwUserID);
	}



	public void onRosterUpdate(int actionType, int userId, String uiUserName, int uiUserRole) {

		log.info("onRosterUpdate action=" + actionType + " uid=" + userId + " name=" + uiUserName + " role=" + uiUserRole);

		if (!CallbackManager.IS_LEAVED) {
			UserBean userBean = new UserBean();
			userBean.setUid(userId);
			userBean.setUsername(uiUserName);
			userBean.setRole(uiUserRole);
			// Falls back first to the factory and then to a new UserCommonImpl, so a roster event
			// is forwarded even if the user layer was missing at construction.
			if (userCommon == null)
				userCommon = CommonFactory.getInstance().getUserCommon();
			if (userCommon == null)
				userCommon = new UserCommonImpl();
			
			userCommon.onRosterInfoUpdate(userBean, actionType);
		}

	}


	public void onUserRole(int userid, int role) {
		if (!CallbackManager.IS_LEAVED) {
			userCommon.onChangeUserRole(userid, role);
		}
	}


	public void onUpdateUserPriviledge(int type, boolean state) {
		log.info("onUpdateUserPriviledge type=" + type + " state=" + state);
		if (!CallbackManager.IS_LEAVED) {
			userCommon.onUpdateUserPriviledge(type, state);
		}

	}

}
