package host.conference;

import com.prirozo.conference.callback.CallbackManager;
import com.prirozo.conference.confctrl.jni.ConfCtrlJni;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for libAndroidAdapter's meeting natives (see Meeting). */
@Implements(value = ConfCtrlJni.class, isInAndroidSdk = false)
public class ShadowConfCtrlJni {

	@Implementation
	protected static int confInit(CallbackManager callbackMgr, byte[] dat, int len) {
		return Meeting.init(callbackMgr);
	}

	@Implementation
	protected static int joinConf(byte[] dat, int len) throws IOException {
		return Meeting.join(new String(dat, 0, len));
	}

	@Implementation
	protected static int leaveConf() {
		Meeting.leave();
		return 0;
	}

	@Implementation
	protected static int confExit(byte[] dat, int len) {
		return 0;
	}

	@Implementation
	protected static int getSelfID() {
		return Meeting.selfId;
	}

	@Implementation
	protected static int setUserName(int selfid, byte[] data, int length) {
		Meeting.rename(selfid, new String(data, 0, length, StandardCharsets.UTF_16BE));
		return 0;
	}
}
