/*
 * Keeps the client-side roster and chat state for a conference. Roster callbacks add, rename or
 * remove UserBean entries in a sorted list and mirror them into four role-keyed maps, while
 * incoming chat messages are grouped per conversation in messageMap. Each change is posted to the
 * inherited handler as a what-coded message so the UI can refresh. Privilege callbacks record the
 * local user's chat, annotation, document-share and audio rights and push them to the doc and
 * audio commons from CommonFactory. The user list starts with a uid-0 placeholder, which is
 * re-added by cleanUserList.
 */
package com.prirozo.conference.common.impl;

import com.prirozo.conference.chat.ChatService;
import com.prirozo.conference.common.CommonFactory;
import com.prirozo.conference.confctrl.ConfCtrlService;
import com.prirozo.conference.confctrl.UserCommon;
import com.prirozo.conference.domain.MessageBean;
import com.prirozo.conference.domain.UserBean;
import com.prirozo.conference.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class UserCommonImpl extends BaseCommon implements UserCommon {

	private final Logger	log						=	Logger.getLogger(getClass());

	/**
	 * Set by the roster add whose uid equals getOwnID(), and null until then; onChangeUserRole and
	 * onUpdateUserPriviledge dereference it, so they need that add to have happened first.
	 */
	private UserBean 		self;		//本人
	private boolean 		publicChatPriviledge  	= false;
	private boolean 		privateChatPriviledge	= false;
	private CommonFactory commonFactory			=	CommonFactory.getInstance();
	

	private boolean	isHost					=	false;
	private boolean	test					=	false;
	/**
	 * These four flags hold the last effective value set by onUpdateUserPriviledge;
	 * onChangeUserRole reads them to re-apply rights when the local user's role becomes anything
	 * other than 1 or 2.
	 */
	private boolean isPrivateChatPriviledge = false;//私聊
	private boolean isAnnotatinoPriviledge 	= false;//批注
	private boolean isAudioPriviledge		= false;//语音
	private boolean isDocSharePriviledge 	= false;//云盘,文件
	
	
	private ChatService			chatService	=	ChatService.getInstance();

	private List<UserBean>						users		=	new LinkedList<UserBean>();
	private int									selfId = 0;
	//1,主持人 2,主讲人 3,本人 0,其他人
	private Map<Integer, Map<Integer, UserBean>>	allUserMap 	= 	new HashMap<Integer, Map<Integer, UserBean>>();
	private Map<Integer, UserBean>					hostMap		=	new HashMap<Integer, UserBean>();
	private Map<Integer, UserBean>					speakerMap	=	new HashMap<Integer, UserBean>();
	private Map<Integer, UserBean>					selfMap		=	new HashMap<Integer, UserBean>();
	private Map<Integer, UserBean>					othersMap	=	new HashMap<Integer, UserBean>();
	
	
	/**
	 * Conversation histories keyed by the MessageBean uid, each list created on first use.
	 */
	private Map<Integer, ArrayList<MessageBean>>	messageMap	=	new HashMap<Integer, ArrayList<MessageBean>>();
	
	/**
	 * Entries are replayed to the handler as what 0 by checkCache and then dropped.
	 */
	private Map<Integer, UserBean> userCache = new HashMap<Integer, UserBean>();
	/**
	 * Seeds users with the uid-0 placeholder and registers the role maps under keys 1, 2, 3 and 0.
	 */
	public UserCommonImpl(){
		addUserAll();
		allUserMap.put(1, hostMap);
		allUserMap.put(2, speakerMap);
		allUserMap.put(3, selfMap);
		allUserMap.put(0, othersMap);
	}
	
	public boolean getPublicChatPriviledge(){
		return publicChatPriviledge;
	}
	public boolean getPrivateChatPriviledge(){
		return privateChatPriviledge;
	}
	
	/**
	 * Uid of the conversation on screen; the default 0 resolves through getUser to the
	 * placeholder.
	 */
	private Integer currentUserId = 0;
	

	/**
	 * Action 0 appends the user and re-sorts with UserBean as comparator, action 1 removes by uid,
	 * and any other value copies name and role onto each list entry with that uid. The role maps
	 * then get a fresh bean built from the incoming fields, not the list instance, and the action
	 * code and user are posted to the handler.
	 */
	@Override
	public void onRosterInfoUpdate(UserBean user, int action) {
		log.info("modifyUserToContact name=" + user.getUsername() + " id="
				+ user.getUid() + " ation=" + action + " isHaveVideo="
				+ user.isHaveVideo() + " isVideoOpen=" + user.isVideoOpen()
				+ " isAudioOpen=" + user.isAudioOpen() + " isShareVideo="
				+ user.isShareVideo());

	  	// Flushes cached users first so they reach the handler before this update.
	  	checkCache();

		if (action == 0) {
				int selfId = getOwnID();
				log.info("selfID="+selfId);
				// Matching the conference service's own id marks this bean as self; role 1 also
				// sets isHost.
				if(user.getUid() == selfId){
					this.self = user;
					if(self.getRole() == 1){
						isHost = true;
					}
				}
				users.add(user);
				// Re-sorted after every add so the list stays in comparator order.
				Collections.sort(users, new UserBean());
				getUserArrayList();
				test = true;

		} else if (action == 1) {
			removeUser(user);
		} else {
			for (UserBean u : users) {
				if (u.getUid() == user.getUid()) {
					u.setUsername(user.getUsername());
					u.setRole(user.getRole());
				}
			}
		}
		// Actions 0 and 2 put the uid into its role's map; every other action, including 1,
		// removes it from that map.
		modifyForMaps(action, user.getUid(), user.getUsername(), user.getRole());

		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(action, user));
		}else{
			log.info("user handler is null");
		}

	}

	/**
	 * Files the message, flags the conversation owner as unread, appends it through
	 * sortMessageByTime and posts what 3003 with the bean.
	 */
	public void receiveMessage(MessageBean messageBean) {
		System.out.println("receiveMessage");
		
		checkCache();

		//公共聊天
		if(messageBean.isPublic()){
			ArrayList<MessageBean> messages = messageMap.get(0);
			if(messages == null){
				messages = new ArrayList<MessageBean>();
				messageMap.put(0, messages);
			}
			// The uid-0 placeholder stands for the public conversation and exists from
			// construction or cleanUserList onward.
			getUser4Phone(0).setReadedMsg(false);
		}else{
			ArrayList<MessageBean> messages = messageMap.get(messageBean.getUid());
			if(messages == null){
				messages = new ArrayList<MessageBean>();
				messageMap.put(messageBean.getUid(), messages);
			}
			UserBean sender = getUser4Phone(messageBean.getUid());
			// A private sender may not be in the roster, so the flag is only set when found.
			if(sender != null){
				sender.setReadedMsg(false);
			}
		}
		
		sortMessageByTime(messageBean);
		
		if(handler != null){
			handler.sendMessage(handler.obtainMessage(3003, messageBean));
		}
	}
	
	/**
	 * 按照时间重新设置消息中消息实体的时间的显示
	 * @param messageBean
	 */
	public void sortMessageByTime(MessageBean messageBean){
		ArrayList<MessageBean> messages = messageMap.get(messageBean.getUid());
		if(messages == null){
			messages = new ArrayList<MessageBean>();
			messageMap.put(messageBean.getUid(), messages);
		}
		// The whole list's time flags are recomputed on each append.
		messages.add(messageBean);
		// preIndex marks the last message that shows its time; later messages are compared against
		// it, not against their direct predecessor.
		int preIndex = 0;
		
		messages.get(0).setShowTime(true);
		for(int i = 1;i<messages.size();i++){//比较
			MessageBean entity = messages.get(i);
			MessageBean preEntity = messages.get(preIndex);
			
			long pre = StringUtil.strToDate(preEntity.getDate(), "HH:mm").getTime();
			long current = StringUtil.strToDate(entity.getDate(), "HH:mm").getTime();
			
			// Example: 10:00, 10:02, 10:05 give shown, hidden (2 minutes after 10:00), shown (5
			// minutes after), and 10:05 becomes the new reference. Times are parsed as HH:mm only,
			// so the date part plays no role.
			if(Math.abs((current - pre) / 60 / 1000) <=3){
				entity.setShowTime(false);
			}else{
				entity.setShowTime(true);
				preIndex = i;
			}
		}
	}
	
	/**
	 * Counts messages that are unread and incoming (isComeMeg); a list for uid must exist in
	 * messageMap, otherwise the loop throws NullPointerException.
	 */
	public int getNotReadedMessage(int uid){
		
		int num = 0;
		ArrayList<MessageBean> messages = messageMap.get(uid);
		for(MessageBean message:messages){
			if(!message.isReaded() && message.isComeMeg()){
				num++;
			}
		}
		
		return num;
	}
	
	/**
	 * Marks every message of the uid's conversation read; needs the same existing list.
	 */
	public void setReadAllMessage(int uid){
		ArrayList<MessageBean> messages = messageMap.get(uid);
		for(MessageBean bean:messages){
			bean.setReaded(true);
		}
	}
	
	/**
	 * Returns the total size of the conversation, read or not.
	 */
	public int getLastNotReadedMessage(int uid){
		return messageMap.get(uid).size();
	}

	/**
	 * Returns whichever host entry the HashMap iterates first; at least one host must be present,
	 * otherwise next() throws NoSuchElementException.
	 */
	public UserBean getHost() {
		Map<Integer, UserBean> userMap = hostMap;
		UserBean u = userMap.entrySet().iterator().next().getValue();
		return u;
	}

	public UserBean getSelf() {
		return self;
	}

	/**
	 * Linear scan of users; uid 0 normally hits the placeholder, and the fresh uid-0 bean is only
	 * returned when the list lacks it. Unknown uids give null.
	 */
	public UserBean getUser(int uid) {
		for (UserBean u : users) {
			if (u.getUid() == uid) {
				return u;
			}
		}
		if (uid == 0) {
			UserBean uAll = new UserBean();
			uAll.setUid(0);
			return uAll;
		}

		return null;
	}
	
	/**
	 * Counts role-map entries only, so the uid-0 placeholder in users is not included.
	 */
	public int getUserCount() {
		int count =0;
		for (Map.Entry<Integer, Map<Integer, UserBean>> entry : allUserMap
				.entrySet()) {
			count = count +entry.getValue().size();
		}
		return count;
	}

	public void setCurrentChatingId(Integer uid) {
		currentUserId = uid;
		
	}

	public UserBean getCurrentChating() {
		return getUser(currentUserId);
	}
	
	
	/**
	 * Each cached user is sent as what 0, the same code as a roster add; the handler must be set
	 * whenever the cache is non-empty.
	 */
	public void checkCache() {
		if (userCache.size() > 0) {
			for (Map.Entry<Integer, UserBean> entry : userCache
					.entrySet()) {

				log.info(" 2");

				handler.sendMessage(handler.obtainMessage(0,
						entry.getValue()));
			}
		}
		userCache.clear();
	}
	
	/**
	 * Builds a new bean from uid, name and role and files or removes it in the map matching the
	 * role; roles outside 1 to 3 go to othersMap.
	 */
	private UserBean modifyForMaps(int action, int uid, String name,
			int role) {
		UserBean user = converUserBean(uid, name, role);
		if (0 == action || 2 == action) {
			if (role == 1) {// host
				hostMap.put(user.getUid(), user);
			} else if (role == 2) {// speaker
				speakerMap.put(user.getUid(), user);
			} else if (role == 3) {
				log.info("self userId === " + user.toString());
				selfMap.put(user.getUid(), user);
			} else {
				othersMap.put(user.getUid(), user);
			}
		} else {
			if (role == 1) {// host
				hostMap.remove(user.getUid());
			} else if (role == 2) {// speaker
				speakerMap.remove(user.getUid());
			} else if (role == 3) {
				selfMap.remove(user.getUid());
			} else {
				othersMap.remove(user.getUid());
			}
		}
		return user;
	}

	private UserBean converUserBean(int uid, String name, int role) {
		UserBean user = new UserBean();
		user.setUid(uid);
		user.setUsername(name);
		user.setRole(role);
		log.info("userInfo uid:" + uid + " name:" + name + " role:" + role);
		return user;
	}

	/**
	 * Sets mic presence and open state on the roster entry and posts what 2; unknown users are
	 * ignored.
	 */
	@Override
	public void onChangeAudioState(int userID, boolean isHaveDev,
			boolean isOpenDev) {
		System.out.println("onChangeAudioState " + isOpenDev);
		UserBean userBean = getUser(userID);
		
		if(userBean!=null) {
		// The loop only confirms the entry is still in users; fields are written on the bean
		// getUser returned.
		for (UserBean user : users) {
			
			if (user.getUid() == userBean.getUid()) {
				userBean.setHaveMic(isHaveDev);
				userBean.setAudioOpen(isOpenDev);
				if (handler != null) {
					handler.sendEmptyMessage(2);
				}
			}
		}
		}
			
	}

	/**
	 * Sets the video-open flag on each entry with this uid and posts what 2 for each match.
	 */
	@Override
	public void onChangeVideoState(int uid, boolean isOpen) {
		System.out.println("onChangeVideoState " + isOpen);
		for (UserBean user : users) {
			if (user.getUid() == uid) {
				if (isOpen) {

					user.setVideoOpen(true);
				} else {
					user.setVideoOpen(false);

				}

				if (handler != null) {
					handler.sendEmptyMessage(2);
				}
			}
		}
	}

	/**
	 * isRemove false marks the user as having video, true clears it; what 2 is posted per match.
	 */
	@Override
	public void isHaveVideo(int uid, boolean isRemove) {
		for (UserBean user : users) {
			if (user.getUid() == uid) {
				if (!isRemove) {
					user.setHaveVideo(true);

				} else {
					user.setHaveVideo(false);
				}

				if (handler != null) {
					handler.sendEmptyMessage(2);
				}
			}
		}
	}

	/**
	 * Sets the new role; for the local user, role 1 or 2 turns on privileges 6, 5, 1, 2 and 3 and
	 * afterwards writes back the values saved below, so held rights survive the promotion, while
	 * other roles re-apply the saved values. The list is re-sorted and what 3006 posted with the
	 * uid.
	 */
	@Override
	public void onChangeUserRole(int uid, int newRole) {
		log.info("onChangeUserRole uid = "+uid+ " newRole: "+newRole);
		UserBean  userBean = getUser(uid);
		if(userBean!=null){
			userBean.setRole(newRole);

			// self must be set here, otherwise this throws NullPointerException.
			if(uid == self.getUid()){
				// Saved before the calls below overwrite these fields through
				// onUpdateUserPriviledge.
				boolean privateChat = isPrivateChatPriviledge;
				boolean annotation = isAnnotatinoPriviledge;
				boolean docShare = isDocSharePriviledge;
				boolean audio = isAudioPriviledge;
				if(newRole == 1){
					isHost = true;
					onUpdateUserPriviledge(6, true);
					
					onUpdateUserPriviledge(5, true);

	
					onUpdateUserPriviledge(1, true);
					
					onUpdateUserPriviledge(2, true);
					
					onUpdateUserPriviledge(3, true);

				}else if(newRole == 2){
					onUpdateUserPriviledge(6, true);
					
					onUpdateUserPriviledge(5, true);

	
					onUpdateUserPriviledge(1, true);
					
					onUpdateUserPriviledge(2, true);
					
					onUpdateUserPriviledge(3, true);
					
					isHost = false;
				}else{
					// 恢复主持人授予的权限
					onUpdateUserPriviledge(2, isPrivateChatPriviledge);
					
					onUpdateUserPriviledge(5, isAnnotatinoPriviledge);

	
					onUpdateUserPriviledge(6, isDocSharePriviledge);
					
					onUpdateUserPriviledge(3, isAudioPriviledge);
					
					isHost = false;
				}
				if(newRole == 1 || newRole == 2){
					isPrivateChatPriviledge = privateChat;
					isAnnotatinoPriviledge = annotation;
					isDocSharePriviledge = docShare;
					isAudioPriviledge = audio;
				}
			}
			Collections.sort(users, new UserBean());
			
			
		
			if(handler!=null){
				handler.sendMessage(handler.obtainMessage(3006, uid));
			}
		}
		
	}

	/**
	 * When the local user's role is 1, every type is forced on whatever state says; otherwise
	 * state is applied. Types 2, 5, 6 and 3 also store the effective value in their flag, and
	 * unknown types do nothing. Example: after onChangeUserRole sets role 1 on self, a call with
	 * type 3 and false still enables the mic.
	 */
	@Override
	public void onUpdateUserPriviledge(int type, boolean state) {
		
		switch (type) {
		
		case 1:// 公共聊天
			if(getSelf().getRole() == 1){
				onEnablePublicChat(true);
			}else{
				onEnablePublicChat(state);
			}
			break;

		case 2:// 私聊
			
			if(getSelf().getRole() == 1){
				isPrivateChatPriviledge = true;
				onEnablePrivateChat(true);
			}else{
				isPrivateChatPriviledge = state;
				onEnablePrivateChat(state);
			}
			break;
			
		case 5:// 批注
			if(getSelf().getRole() == 1){
				// The cast requires the factory's doc common to be a DocCommonImpl.
				isAnnotatinoPriviledge = true;
				((DocCommonImpl)commonFactory.getDocCommon()).onEnableAnnotation(true);
			}else{
				isAnnotatinoPriviledge = state;
				((DocCommonImpl)commonFactory.getDocCommon()).onEnableAnnotation(state);
			}
			break;
			
		case 6:// 文档共享
			if(getSelf().getRole() == 1){
				isDocSharePriviledge = true;
				((DocCommonImpl)commonFactory.getDocCommon()).onEnableShareDoc(true); 
			}else{
				isDocSharePriviledge = state;
				((DocCommonImpl)commonFactory.getDocCommon()).onEnableShareDoc(state);
			}
			break;
			
		case 3:// 语音
			if(getSelf().getRole() == 1){
				// The cast requires the factory's audio common to be an AudioCommonImpl.
				isAudioPriviledge = true;
				((AudioCommonImpl)commonFactory.getAudioCommon()).setMICWork(true);
			}else{
				isAudioPriviledge = state;
				((AudioCommonImpl)commonFactory.getAudioCommon()).setMICWork(state);
			}
			break;

		default:
			break;
		}

	}
	
	
	/**
	 * Posts 3100 to enable or 3101 to disable; the flag is stored only while a handler is present.
	 */
	public void onEnablePrivateChat(boolean state){
		if(handler != null){
			if(state == true){
				
				handler.sendEmptyMessage(3100);
				
			}else{
				
				handler.sendEmptyMessage(3101);
				
			}
			privateChatPriviledge = state;
		}
	}
	
	
	
	/**
	 * Posts 3102 to enable or 3103 to disable; the flag is stored only while a handler is present.
	 */
	public void onEnablePublicChat(boolean state){
		if(handler != null){
			
			if(state == true){
				handler.sendEmptyMessage(3102);
			}else{
				handler.sendEmptyMessage(3103);
			}
			publicChatPriviledge = state;
		}
	}


	public Map<Integer, ArrayList<MessageBean>> getMessageMap() {
		return messageMap;
	}

	public void setMessageMap(Map<Integer, ArrayList<MessageBean>> messageMap) {
		this.messageMap = messageMap;
	}


	private void addUser(UserBean user) {

		users.add(user);

	}

	private void modifyUser(UserBean user) {
		UserBean modifyUser;
		for (int i = 0; i < users.size(); i++) {
			modifyUser = users.get(i);
			if (modifyUser.getUid() == user.getUid()) {
				break;
			}

		}

	}

	/**
	 * Removes the first entry with this uid and returns its former index, or -1 if absent.
	 */
	private int removeUser(UserBean user) {
		int index = -1;
		UserBean u;
		log.info("users size before remove" + users.size());
		for (int i = 0; i < users.size(); i++) {
			u = users.get(i);
			if (u.getUid() == user.getUid()) {
				users.remove(u);
				log.info(users.size());
				index = i;
				
				Collections.sort(users, new UserBean());
				break;
			}

		}

		return index;
	}

	/**
	 * The cast holds because users is created as a LinkedList and never reassigned.
	 */
	public LinkedList<UserBean> getUserArrayList() {
		return (LinkedList<UserBean>) users;
	}

	
	/**
	 * Drops the handler and both chat flags, empties list, role maps and messages, then re-adds
	 * the uid-0 placeholder so public-chat lookups keep working.
	 */
	public void cleanUserList() {

		log.info("cleanUserList");
		this.handler = null;
		this.publicChatPriviledge = false;
		this.privateChatPriviledge = false;
		users.clear();
		clearMap();
		addUserAll();
	}

	private void addUserAll(){
		UserBean userAll = new UserBean();
		userAll.setUid(0);
		userAll.setRole(6);
		users.add(userAll);
	}
	
	private void clearMap(){
		hostMap.clear();
		speakerMap.clear();
		selfMap.clear();
		othersMap.clear();
		
		messageMap.clear();
		messageCount = 0;
	}

	/**
	 * Like getUser but without the uid-0 fallback: any uid not in users gives null.
	 */
	public UserBean getUser4Phone(int uid) {
		UserBean u;

		for (Iterator<UserBean> it = users.iterator(); it.hasNext();) {
			u = it.next();
			if (u.getUid()==uid) {

				log.info(" ======= " + u.isReadedMsg());

				return u;
			}
		}

		return null;

	}

	public boolean isTest() {
		return test;
	}

	public void setTest(boolean test) {
		this.test = test;
	}

	@Override
	public int getOwnID() {
		return ConfCtrlService.getInstance().getSelfID();
	}

	public boolean isHost() {

		return isHost;
	}

	private int messageCount = 0;

	public void setUserName(int uid, String name) {
		ConfCtrlService.getInstance().setUserName(uid, name);
	}

}
