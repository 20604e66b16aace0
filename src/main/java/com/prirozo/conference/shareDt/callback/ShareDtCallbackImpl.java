/*
 * Logs the start, stop and init desktop-share events and forwards each to a ShareDtCommon, with
 * start and stop mapped to onASBeginShare and onASStopShare.
 */
package com.prirozo.conference.shareDt.callback;

import com.prirozo.conference.callback.CallbackManager;
import com.prirozo.conference.common.CommonFactory;
import com.prirozo.conference.shareDt.ShareDtCommon;

import org.apache.log4j.Logger;

public class ShareDtCallbackImpl implements ShareDtCallback {

	private final Logger log = Logger.getLogger(getClass());
	/**
	 * Read once when this object is constructed, so every forwarded event goes to this same
	 * instance.
	 */
	private ShareDtCommon sdCommon = CommonFactory.getInstance().getSdCommon();
	
	@Override
	public void onStartDeskTop_Browser() {
		log.info("OnStartDeskTop_Browser");
		// While CallbackManager.IS_LEAVED is set, the event is still logged but not forwarded.
		if (!CallbackManager.IS_LEAVED)
		{
			sdCommon.onASBeginShare();
		}
	}

	@Override
	public void onStopDeskTop_Browser() {
		log.info("OnStopDeskTop_Browser");
		if (!CallbackManager.IS_LEAVED)
		{
			sdCommon.onASStopShare();
		}
	}

	@Override
	public void onInitialize_Browser(int nWidth, int nHeight) {
		log.info("OnInitialize_Browser width=" + nWidth + " height=" + nHeight);
		if (!CallbackManager.IS_LEAVED)
		{
			sdCommon.onInitialize_Browser(nWidth, nHeight);
		}
	}

	@Override
	public void onRecieveData_Browser(byte[] image, int width, int height) {
		
	}

	@Override
	public void onPauseDeskTop_Browser() {
		
	}

}
