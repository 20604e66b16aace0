/*
 * Receives forwarded desktop-share events; the five constants, 1 to 5, label the init, data,
 * start, pause and stop events.
 */
package com.prirozo.conference.shareDt;

public interface ShareDtCommon {
	
	int INIT_BROWSER = 1;
	int RECEIVE_SHARE_DATA = 2;
	int START_SHARE_DT = 3;
	int PAUSE_SHARE_DT = 4;
	int STOP_SHARE_DT = 5;
	
	void onASBeginShare();
	void onASStopShare();
	void onInitialize_Browser(int nWidth, int nHeight);
	void onRecieveData_Browser(byte[] image, int width, int height);
	void onPauseDeskTop_Browser();
}
