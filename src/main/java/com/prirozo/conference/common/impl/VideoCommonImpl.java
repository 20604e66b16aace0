/*
 * Bridges the video service and the UI. Local capture calls go straight to VideoService, while
 * service callbacks update UserBean state through the user common and post what-coded messages
 * (5001, 5002, 5003, 4004) to the inherited handler. Incoming frames are copied and passed to a
 * per-channel surface Handler registered through addSurfaceHanlder, each backed by its own
 * HandlerThread. videoDevideMap maps channels a user announced via onVideoInfo to that user;
 * videoSyncMap holds channels started by onNewVideo and drained by onVideoClose.
 */
package com.prirozo.conference.common.impl;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.prirozo.conference.common.CommonFactory;
import com.prirozo.conference.domain.UserBean;
import com.prirozo.conference.video.VideoCommon;
import com.prirozo.conference.video.VideoService;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class VideoCommonImpl extends BaseCommon implements VideoCommon {

	private static final int VIDEO_SYNC = 8888;
	/**
	 * Static, so shared by all instances; -1 until onNewVideo or onVideoInfo sees the local user's
	 * channel, and setSyncVedio treats -1 as the local user.
	 */
	public static int LOCAL_VIDEO_CHANNEL_ID = -1;
	private VideoService videoService = VideoService.getInstance();

	private Map<Integer, Integer> videoDevideMap = new HashMap<Integer, Integer>();// channelID对userId的索引表

	private Map<Integer, Integer> videoSyncMap = new HashMap<Integer, Integer>();
	private Map<Integer, Integer> videoShareMap = new HashMap<Integer, Integer>();

	/**
	 * Fetched once at construction, so the factory's user common must exist and be a
	 * UserCommonImpl.
	 */
	private UserCommonImpl userCommon = (UserCommonImpl) CommonFactory
			.getInstance().getUserCommon();
	private Logger log = Logger.getLogger(this.getClass().getSimpleName());

	private boolean isHaveOpenVideo = false;
	/**
	 * Starts at 176x144 and is overwritten by every resolution change, whatever its channel.
	 */
	public int mWidth = 176;
	public int mHeight = 144;

	private Bitmap videoBit;

	private int bitWidt;
	private int bitHeight;

	/**
	 * Keyed by channel id; addSurfaceHanlder and closeSurfaceHanlder fill and empty both maps
	 * together.
	 */
	public Map<Integer, Handler> surfaceHandler = new HashMap<Integer, Handler>();
	public Map<Integer, HandlerThread> surfaceThread = new HashMap<Integer, HandlerThread>();

	@Override
	public void sendMyVideoData(byte[] data, int datalen, int width, int height) {
		videoService.sendVideoData(data, datalen, width, height);
	}

	@Override
	public void openVideo(int channelID) {
		log.info("openVideo channelID = " + channelID);
		videoService.openVideo(channelID);
	}

	@Override
	public void closeVideo(int channelID) {
		log.info("closeVideo channelID = " + channelID);
		videoService.closeVideo(channelID);
	}

	/**
	 * Copies the first datalen bytes into a new array, which then belongs to the surface thread;
	 * frames for a channel without a registered surface are dropped. The message carries
	 * VIDEO_SYNC, the length in arg1 and the channel in arg2.
	 */
	@Override
	public void onVideoData(byte[] data, int datalen, int channelID) {

		byte[] disArray = new byte[datalen];
		System.arraycopy(data, 0, disArray, 0, datalen);

		if (surfaceHandler.containsKey(channelID) && disArray != null) {

			Message msg = surfaceHandler.get(channelID).obtainMessage(
					VIDEO_SYNC, disArray);
			msg.arg1 = datalen;
			msg.arg2 = channelID;
			msg.sendToTarget();

		}

	}

	/**
	 * A remote user's channel is recorded in videoSyncMap, marked shared and announced with what
	 * 5001 (arg1 user, arg2 channel). The local user's channel takes the same path only while its
	 * video is open and also becomes LOCAL_VIDEO_CHANNEL_ID. Unknown users are ignored, and
	 * getSelf must be non-null.
	 */
	@Override
	public void onNewVideo(int userID, int channelID) {

		log.info("onNewVideo userId = " + userID + " channelID = " + channelID);

		UserBean user = userCommon.getUser(userID);
		if (user != null && user.getUid() != userCommon.getSelf().getUid()) {
			log.info("onNewVideo同步别人的");

			user.setShareVideo(true);
			videoSyncMap.put(channelID, userID);

			if (handler != null) {

				Message msg = handler.obtainMessage(5001);
				msg.arg1 = userID;
				msg.arg2 = channelID;
				handler.sendMessage(msg);

			} else {
				log.info("onNewVideo video handler = null" + userID
						+ " channelID = " + channelID);
			}
		} else if (user != null && user.isVideoOpen()) {

			log.info("onNewVideo 同步自己的" + user.isVideoOpen() + "setShareVideo"
					+ user.isShareVideo());

			user.setShareVideo(true);

			LOCAL_VIDEO_CHANNEL_ID = channelID;

			videoSyncMap.put(channelID, userID);

			if (handler != null) {
				log.info("onNewVideo video handler 不等于 null");
				Message msg = handler.obtainMessage(5001);
				msg.arg1 = userID;
				msg.arg2 = channelID;
				handler.sendMessage(msg);

			} else {
				log.info("onNewVideo video handler = null" + userID
						+ " channelID = " + channelID);
			}
		}

	}

	/**
	 * Links the channel to the user in the bean and in videoDevideMap; returns false for an
	 * unknown user.
	 */
	private boolean checkUser(int userID, int channelID) {

		UserBean user = userCommon.getUser(userID);
		if (user != null) {
			user.setHaveVideo(true);
			user.addChannel(channelID);
			videoDevideMap.put(channelID, userID);

		} else {

			return false;

		}

		return true;

	}

	/**
	 * Stores the size even when no message is sent; what 4004 carries the channel in arg1 and an
	 * int array of width then height.
	 */
	@Override
	public void onVedioResolutionChanged(int channel, int newWidth,
			int newHeight) {

		mWidth = newWidth;
		mHeight = newHeight;

		if (handler != null && newHeight != 0) {

			Message msg = handler.obtainMessage();
			msg.what = 4004;
			msg.arg1 = channel;
			msg.obj = new int[] { newWidth, newHeight };
			handler.sendMessage(msg);

		}

	}

	public Map<Integer, Integer> getSyncMap() {

		return videoSyncMap;
	}

	public Map<Integer, Integer> getDeviceMap() {

		return videoDevideMap;
	}

	public int getHeight() {
		return mHeight;
	}

	public int getWidth() {

		return mWidth;
	}

	/**
	 * Closes local video and empties both channel maps; videoShareMap and the surface maps are
	 * kept.
	 */
	public void clearVideo() {

		closeMyVideo();

		if (!videoSyncMap.isEmpty()) {
			videoSyncMap.clear();
		}
		if (!videoDevideMap.isEmpty()) {
			videoDevideMap.clear();
		}

	}

	@Override
	public void openMyVideo() {
		log.info("openMyVideo");
		videoService.openMyVideo();
	}

	@Override
	public void closeMyVideo() {
		log.info("closeMyVideo");
		videoService.closeMyVideo();
	}

	@Override
	public void initializeMyVideo(int width, int height, int fps) {
		isHaveOpenVideo = false;
		log.info("initializeMyVideo width =" + width + " height = " + height
				+ " fps = " + fps);
		videoService.initializeMyVideo(width, height, fps);
	}

	/**
	 * haveVideo is updated through the user common first, then the channel is added to or removed
	 * from the bean and videoDevideMap.
	 */
	@Override
	public void onVideoInfo(int userID, int channelID, boolean isRemove) {

		userCommon.isHaveVideo(userID, isRemove);

		UserBean user = userCommon.getUser(userID);
		if (user != null) {
			if (isRemove) {
				user.removeChannel(channelID);
				videoDevideMap.remove(channelID);
			} else {
				checkUser(userID, channelID);
			}
			if (userID == userCommon.getSelf().getUid()) {

				LOCAL_VIDEO_CHANNEL_ID = channelID;
				
			}

			log.info("onVideoInfo userID = " + userID + " channelID"
					+ channelID + " name = " + user.getUsername());

		}

	}

	/**
	 * Mirrors the open state into the self roster entry, which posts what 2 there, then posts 5003
	 * with the Boolean state and own uid.
	 */
	@Override
	public void onOpenMyVideo(boolean isOpen) {
		UserBean user = userCommon.getSelf();
		user.getRole();
		if (!isOpen) {
			isHaveOpenVideo = false;
			userCommon.onChangeVideoState(user.getUid(), false);
		} else {

			isHaveOpenVideo = true;
			userCommon.onChangeVideoState(user.getUid(), true);

		}

		log.info("onOpenMyVideo isOpen= " + isOpen);
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = 5003;
			msg.obj = isOpen;
			msg.arg1 = user.getUid();
			handler.sendMessage(msg);

		}
	}

	/**
	 * Channel -1 targets the local user; any other channel must already be in videoDevideMap,
	 * otherwise unboxing the null lookup throws NullPointerException.
	 */
	@Override
	public void setSyncVedio(int channelID, boolean isSync) {

		log.info("setSyncVideo channelID = " + channelID + " isSync1 = "
				+ isSync);

		videoService.setVideoSync(channelID, isSync);

		if (channelID != -1) {
			userCommon.onChangeVideoState(videoDevideMap.get(channelID), isSync);
		} else {
			userCommon.onChangeVideoState(userCommon.getSelf().getUid(), isSync);
		}

	}

	/**
	 * Only synchronised channels are handled: the entry is removed, the user's share flag cleared
	 * and 5002 posted (arg1 channel, arg2 user). The user must still be in the roster.
	 */
	@Override
	public void onVideoClose(int channelID) {
		log.info("onVideoClose channelID = " + channelID);

		if (videoSyncMap.get(channelID) != null) {
			int userId = videoSyncMap.remove(channelID);// 移除同步map中的channel
			userCommon.getUser(userId).setShareVideo(false);

			if (handler != null) {
				Message msg = handler
						.obtainMessage(5002);
				msg.arg1 = channelID;
				msg.arg2 = userId;
				handler.sendMessage(msg);
			}
		}

	}

	@Override
	public void exChange(int channelID, int mode) {

		videoService.exChange(channelID, mode);

	}

	public Map<Integer, Integer> getShareMap() {

		return videoShareMap;
	}

	@Override
	public void addSurfaceHanlder(HandlerThread handThread, Handler handler,
			int channelId) {
		surfaceHandler.put(channelId, handler);
		surfaceThread.put(channelId, handThread);
	}

	/**
	 * Quits the channel's looper before forgetting both entries; unknown channels are ignored.
	 */
	@Override
	public void closeSurfaceHanlder(int channelid) {
		if (surfaceHandler.containsKey(channelid)) {

			surfaceThread.get(channelid).getLooper().quit();
			surfaceHandler.remove(channelid);
			surfaceThread.remove(channelid);
		}
	}

	@Override
	public Map<Integer, Handler> getSurfaceHandler() {

		return surfaceHandler;
	}

}
