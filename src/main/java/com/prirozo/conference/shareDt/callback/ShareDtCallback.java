/*
 * Declares the five desktop-share events an implementation receives: start, stop, init with size,
 * frame data and pause.
 */
package com.prirozo.conference.shareDt.callback;

public interface ShareDtCallback {

	void onStartDeskTop_Browser();
	void onStopDeskTop_Browser();
	void onInitialize_Browser(int width, int height);
	void onRecieveData_Browser(byte[] image, int width, int height);
	void onPauseDeskTop_Browser();
}
