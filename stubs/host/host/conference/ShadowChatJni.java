package host.conference;

import com.prirozo.conference.chat.jni.ChatJni;

import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for libAndroidAdapter's chat native (see Meeting). */
@Implements(value = ChatJni.class, isInAndroidSdk = false)
public class ShadowChatJni {

	@Implementation
	protected static int sendChatData(byte[] name, int nameLength, byte[] msg, int msgLength, int toUid,
			boolean isPublic) {
		Meeting.chat(new String(name, 0, nameLength, StandardCharsets.UTF_16BE),
				new String(msg, 0, msgLength, StandardCharsets.UTF_16BE), toUid, isPublic);
		return 0;
	}
}
