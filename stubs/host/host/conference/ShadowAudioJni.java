package host.conference;

import com.prirozo.conference.audio.jni.AudioJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for libAndroidAdapter's voice natives: what is sent comes back (see Meeting). */
@Implements(value = AudioJni.class, isInAndroidSdk = false)
public class ShadowAudioJni {

	@Implementation
	protected static byte[] getAudioData() {
		return Meeting.audio();
	}

	@Implementation
	protected static void sendAudioData(short[] data, int i) {
		Meeting.sendAudio(data, i);
	}

	@Implementation
	protected static void openAudio(int uid) {
		Meeting.openAudio(uid);
	}
}
