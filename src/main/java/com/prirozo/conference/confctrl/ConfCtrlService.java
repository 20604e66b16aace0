/*
 * Wraps the native conference calls behind one lazily created shared instance. initSDK runs native
 * setup once, reusing the instance's callback manager and guard flag, then reports 0 to the
 * conference common layer. joinConf, ctrl_Leave_Conference and setUserName hand strings to native
 * code as byte arrays together with their byte lengths.
 */
package com.prirozo.conference.confctrl;

import com.prirozo.conference.callback.CallbackManager;
import com.prirozo.conference.common.CommonFactory;
import com.prirozo.conference.confctrl.jni.ConfCtrlJni;
import com.prirozo.conference.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.logging.Logger;

/**
 * Description: 会议服务业务类
 */
public class ConfCtrlService {
	private static ConfCtrlService instance;

	private CallbackManager callback;

	private Logger log = Logger.getLogger(ConfCtrlService.class.getName());

	private String config = "aaa";

	private boolean isConfInit = false;

	private ConfCtrlService() {
	}

	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static ConfCtrlService getInstance() {
		if (instance == null) {
			instance = new ConfCtrlService();
		}
		return instance;
	}

	/**
	 * Description: 各项初始化
	 */
	public void joinInit() {

	}

	/**
	 * Description: 加入会议
	 * 
	 * @param config
	 * @throws InterruptedException
	 */
	public void joinConf(String config) throws InterruptedException {

		if (config == null) {
			log.info("config is null");
			return;
		} else {
			log.info("joinConf \n" + config);
		}

		// The length passed is the byte count in the platform default charset, which can exceed
		// config.length() for non-ASCII text.
		ConfCtrlJni.joinConf(config.getBytes(),
				config.getBytes().length);

	}

	/**
	 * 正常结束会议
	 */
	public void ctrl_Leave_Conference(String leaveType) {
		log.info("leaveType :" + leaveType.length());
		ConfCtrlJni.leaveConf();
		ConfCtrlJni.confExit(leaveType.getBytes(),
				leaveType.getBytes().length);
	}

	/**
	 * Description: 获得本id
	 * 
	 * @return int
	 */
	public int getSelfID() {
		int ret = ConfCtrlJni.getSelfID();
		return ret;

	}

	/**
	 * Description: 初始化sdk
	 */
	public void initSDK() {
		if (!isConfInit) {
			System.out.println("initSDK()");

			if (callback == null) {
				callback = new CallbackManager();
			}

			ConfCtrlJni.confInit(callback, config.getBytes(),
					config.getBytes().length);
			// The native result is not read: the flag is set and onInitSDK gets 0, equal to
			// RESULT_SUCCESS, whatever confInit returns.
			isConfInit = true;

			CommonFactory.getInstance().getConferenceCommon().onInitSDK(0);
			
		}

	}
	
	public void setUserName(int selfid,String name){
		byte[] data = null;
		try {
			data = StringUtil.removeUnicodeByteTitle(name.getBytes("unicode"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		ConfCtrlJni.setUserName(selfid, data, data.length);
	}

}
