package host.conference;

import com.prirozo.conference.video.jni.VideoJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for libAndroidAdapter's video natives (see Meeting). */
@Implements(value = VideoJni.class, isInAndroidSdk = false)
public class ShadowVideoJni {

	@Implementation
	protected static void sendVideoData(byte[] data, int length, int width, int height) {
		Meeting.sendVideo(data, length, width, height);
	}

	@Implementation
	protected static void openVideo(int channelID) {
		Meeting.sync(channelID, true);
	}

	@Implementation
	protected static void closeVideo(int channelID) {
		Meeting.sync(channelID, false);
	}

	@Implementation
	protected static void openMyVideo() {
		Meeting.openMyVideo();
	}

	@Implementation
	protected static void closeMyVideo() {
		Meeting.closeMyVideo();
	}

	@Implementation
	protected static void setVideoSync(int channelID, boolean isSync) {
		Meeting.sync(channelID, isSync);
	}
}
