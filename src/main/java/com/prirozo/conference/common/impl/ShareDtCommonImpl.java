/*
 * Saves the width and height of the browser desktop share in static fields and reports to the
 * handler whether they are usable. The other share callbacks do nothing.
 */
package com.prirozo.conference.common.impl;

import android.os.Handler;
import android.os.Message;

import com.prirozo.conference.shareDt.ShareDtCommon;

import org.apache.log4j.Logger;

public class ShareDtCommonImpl extends BaseCommon implements ShareDtCommon {

	private final Logger log = Logger.getLogger(this.getClass().getName());
	public static int DT_WIDTH;
	public static int DT_HEIGHT;
	byte[] asData = null;
	private Handler handler;

	@Override
	public void onInitialize_Browser(int width, int height) {
		DT_WIDTH = width;
		DT_HEIGHT = height;
		boolean error = false;
		if (DT_WIDTH <= 0 || DT_HEIGHT <= 0) {
			error = true;
		}
		Message msg = handler.obtainMessage(1);
		msg.arg1 = error ? 1 : 0;
		msg.sendToTarget();
	}

	@Override
	public void onRecieveData_Browser(byte[] data, int length, int type) 
	{
	}

	@Override
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onASBeginShare() {
	}

	@Override
	public void onASStopShare() {
	}

	@Override
	public void onPauseDeskTop_Browser() {
	}

}
