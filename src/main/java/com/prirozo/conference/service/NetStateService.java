/*
 * A background thread that once a minute measures network speed three times with
 * FileUtil.checkNetSpeed and sends the average to the handler. Calling stopService ends the loop
 * only after the current sleep and measurement finish.
 */
package com.prirozo.conference.service;

import android.os.Handler;
import android.os.SystemClock;

import com.prirozo.conference.util.FileUtil;

public class NetStateService extends Thread{
	private boolean run = true;
	private Handler handler;
	
	public NetStateService(Handler handler){
		super();
		this.handler = handler;
	}
	
	@Override
	public void run() {
		while(run){
			SystemClock.sleep(60000);
			double avgkb = getAvgSpeed();
			// The average is cut to an int and sent as message what 0, with the number as an
			// Integer obj.
			handler.sendMessage(handler.obtainMessage(0, (int)avgkb));
		}
	}
	
	private double getAvgSpeed(){
		int testTime = 3;
		double sumkb = 0.0;
		for(int i = 0; i < testTime; i ++){
			sumkb += FileUtil.checkNetSpeed("http://www.conference-host.example/branding/default/web/image/index/logo.gif");
		}
		return sumkb / testTime;
	}
		
	public void stopService(){
		run = false;
	}
}
