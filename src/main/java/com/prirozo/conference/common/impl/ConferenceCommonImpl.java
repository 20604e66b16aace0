/*
 * Holds the client-side state of a conference session and turns native results into handler
 * messages. Login goes through checkUser or initConfig, which create the Config that getParam and
 * getConfig depend on, and getParam caches the join parameter string per uid. Conference lists are
 * set from outside and searched by getConfById. SDK results for init, join, leave, reconnect and
 * chat permission are posted to the inherited handler. leaveConference tears down audio and video
 * at once and the rest after a one-second delay.
 */
package com.prirozo.conference.common.impl;

import android.os.Message;
import android.util.Log;

import com.prirozo.conference.common.CommonFactory;
import com.prirozo.conference.confctrl.ConfCtrlService;
import com.prirozo.conference.confctrl.ConferenceCommon;
import com.prirozo.conference.domain.ConferenceBean;
import com.prirozo.conference.domain.LoginBean;
import com.prirozo.conference.transfer.Config;
import com.prirozo.conference.video.VideoCommon;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * 会议业务逻辑管理类
 */
public class ConferenceCommonImpl extends BaseCommon implements ConferenceCommon {

	private final Logger log = Logger.getLogger(getClass());

	// 通用工厂类
	private static CommonFactory commonFactory = CommonFactory.getInstance();

	// 加入会议的状态
	private int joinStatus = 1;

	//会议控制服务类
	private ConfCtrlService confService;

	// 用户通用类
	UserCommonImpl userCommon;
	// 视频通用类
	VideoCommon videoCommon;
	// 文档通用类
	DocCommonImpl docCommon;

	private Config config;

	/**
	 * -1 means no uid has been recorded yet; getParam stores the first bean's uid here and never
	 * changes it afterwards.
	 */
	private int uid = -1;
	private String param;

	// 聊天优先权默认打开
	private boolean publicPriviledge = true;
	private boolean privatePriviledge = false;

	// 会议列表
	private List<ConferenceBean> confList = new ArrayList<ConferenceBean>();
	private List<ConferenceBean> openConfList = new ArrayList<ConferenceBean>();
	private List<ConferenceBean> myConfList = new ArrayList<ConferenceBean>();

	public ConferenceCommonImpl() {
		confService = ConfCtrlService.getInstance();
	}

	public boolean isPublicChatPriviledge() {
		return publicPriviledge;
	}

	public boolean isPrivateChatPriviledge() {
		return privatePriviledge;
	}

	/**
	 * Needs config to be set first. For example, a first call with uid 5 stores 5 and builds
	 * param, and a later call with uid 5 returns the cached string. A call with uid 7 rebuilds it,
	 * as does any call after param has been reset to null.
	 */
	public String getParam(LoginBean bean) {
		if (uid == -1)
			uid = bean.getUid();
		if (param == null || uid != bean.getUid())
			param = config.getConfigString(bean);
		return param;
	}

	public String getParam(LoginBean bean,boolean isMulitStream) {
		return config.getConfigString(bean,isMulitStream);
	}

	public int getJoinStatus() {
		return joinStatus;
	}

	public void setJoinStatus(int joinStatus) {
		this.joinStatus = joinStatus;
	}

	/**
	 * 退出会议成功
	 */
	public void onLeaveConference(int result) {
		log.info("onLeaveConference result = "+result);
		Message msg = handler.obtainMessage(3005,result);
		msg.obj = result;
		handler.sendMessage(msg);
	}

	/**
	 * 加入会议
	 * 
	 * param tag
	 */
	public void joinConference(String tag) {
		try {
			confService.joinConf(tag);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用户验证
	 */
	public LoginBean checkUser(LoginBean bean) {
		if (config == null)
			config = new Config();
		return config.validateUser(bean);
	}

	/**
	 * 退出会议
	 */
	public void leaveConference() {
		// 停止声音播放
		((AudioCommonImpl) commonFactory.getAudioCommon()).destroy();
		// 清除视频
		((VideoCommonImpl) commonFactory.getVideoCommon()).clearVideo();

		userCommon = (UserCommonImpl) commonFactory.getUserCommon();
		videoCommon = (VideoCommonImpl) commonFactory.getVideoCommon();

		// Runs one second later on a daemon Timer thread, so docs, users and the leave request are
		// handled after audio and video have already stopped. param is cleared so that the next
		// getParam call rebuilds it.
		TimerTask task = new TimerTask() {
			public void run() {
				docCommon = (DocCommonImpl) commonFactory.getDocCommon();
				if (userCommon.getSelf() == null) {
					log.info("self is null!!!!");
				}
					docCommon.clearDocs();
					userCommon.cleanUserList();
					String tag = "ccc";
					confService.ctrl_Leave_Conference(tag);
					param = null;
			}
		};
		Timer timer = new Timer(true);
		timer.schedule(task, 1000);
	}

	/**
	 * Zeroing the uid stops initConfig(LoginBean) from carrying it into the next login, since that
	 * method only reuses a non-zero uid.
	 */
	public void logout() {
		// 清除登录信息
		if (config != null && config.getLoginBean() != null)
			config.getLoginBean().setUid(0);
	}

	/**
	 * 重连成功
	 */
	@Override
	public void onReconnectServer(int result) {
		log.info("onReconnectServer result = "+result);
		Message msg = handler.obtainMessage(3006);
		msg.arg1 = result;
		handler.sendMessage(msg);
	}

	/**
	 * 加入会议结果
	 */
	@Override
	public void onJoinConference(int reault) {
		log.info("onJoinConference reault == "+reault);
		Log.d("handler", "类名："+handler.getClass().getName());
		// The join result itself is used as the message code.
		handler.sendEmptyMessage(reault);
	}
	
	/**
	 * 开启公聊权限
	 */
	public void onEnablePublicChat(boolean isEnablePublicChat){
		log.info("onEnablePublicChat state = "+isEnablePublicChat);
		if(isEnablePublicChat){
			handler.sendEmptyMessage(3102);
		}else{
			handler.sendEmptyMessage(3103);
		}
		publicPriviledge = isEnablePublicChat;
	}

	public Config initConfig() {
		// 初始化参数
		config = new Config();
		return config;
	}
	
	public Config initConfig(LoginBean loginBean){
		log.info("Login:config LoginBean:"+loginBean.getUsername());
		//沿用已登录的Uid
		if(config!=null && config.getLoginBean()!=null &&config.getLoginBean().getUid()!=0){
			// A previous non-zero uid is carried over, e.g. a stored uid 42 replaces the uid of
			// the new bean.
			loginBean.setUid(config.getLoginBean().getUid());
			log.info("config Username:"+loginBean.getUsername() +" Uid:"+loginBean.getUid());
		}
		config = new Config(loginBean);
		//新的登录信息，不沿用上次生成的参数
		param = null;
		// param was just cleared, so getParam rebuilds it instead of returning the cached string.
		param = getParam(loginBean);
		return config;
	}

	/**
	 * 获取会议信息
	 */
	public ConferenceBean isLogin(String confId) {
		return getConfById(confId);
	}

	
	public ConferenceBean getConferenceByID(String confId){
		return Config.getConferenceByNumber(confId);
	}
	
	/**
	 * 获取会议信息
	 */
	public ConferenceBean getConfById(String confId) {
		// Searches confList, then openConfList, then myConfList without stopping at a match, so a
		// later list wins. An id found in both confList and myConfList returns the myConfList
		// bean, and the result is null if no list holds the id. confId must not be null when any
		// list is non-empty.
		ConferenceBean cb = null;
		List<ConferenceBean> confBes = confList;
		if (confList.size() != 0 && !confBes.isEmpty()) {
			for (ConferenceBean c : confList) {
				log.info("conf id:" + c.getId());
				if (confId.equals(c.getId())) {
					cb = c;
				}
			}
		}
		if (openConfList.size() != 0 && !openConfList.isEmpty()) {
			for (ConferenceBean c : openConfList) {
				log.info("conf id:" + c.getId());
				if (confId.equals(c.getId())) {
					cb = c;
				}
			}
		}
		if (myConfList.size() != 0 && !myConfList.isEmpty()) {
			for (ConferenceBean c : myConfList) {
				log.info("conf id:" + c.getId());
				if (confId.equals(c.getId())) {
					cb = c;
				}
			}
		}
		return cb;
	}

	/**
	 * 获取当前会议配置信息
	 */
	public Config getConfig() {
		System.out.println("getConfig ");
		// A Config whose bean carries an error code other than "0" is rebuilt from its login bean,
		// which also resets the cached param.
		if (config != null && config.getConfigBean()!=null && !"0".equals(config.getConfigBean().getErrorCode())){
			config = initConfig(config.getLoginBean());
		}
		return config;
	}

	public void setConfList(List<ConferenceBean> confList) {
		this.confList = confList;
	}
	
	public void setOpenConfList(List<ConferenceBean> openConfList) {
		this.openConfList = openConfList;
	}
	
	public void setMyConfList(List<ConferenceBean> myConfList){
		this.myConfList = myConfList;
	}
	public List<ConferenceBean> getOpenConfList(){
		return openConfList;
	}
	public List<ConferenceBean> getMyConfList(){
		return myConfList;
	}

	/**
	 * 得到加入会议param
	 */
	public String getParam() {
		return Config.getTag();
	}
	
	public void setParam(String param){
		this.param = param;
	}

	/**
	 * 关闭会议
	 */
	public void closeConference() {
	}

	@Override
	public void initSDK() {
		confService.initSDK();
	}
	
	public void onInitSDK(int result){
		log.info("onInitSDK "+ result);
		Message msg = handler.obtainMessage();
		// The code is offset by 101, e.g. result 0 posts 101 and result 2 posts 103.
		msg.what=(101+result);
		handler.sendMessage(msg);
	}
}
