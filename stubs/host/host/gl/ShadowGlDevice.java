package host.gl;

import android.app.ActivityManager;
import android.content.pm.ConfigurationInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/** Stand-in for the phone's GPU: the device says it runs OpenGL ES 2.0, as the viewer requires. */
@Implements(ActivityManager.class)
public class ShadowGlDevice extends ShadowActivityManager {

	@Implementation
	@Override
	protected ConfigurationInfo getDeviceConfigurationInfo() {
		ConfigurationInfo info = super.getDeviceConfigurationInfo();
		info.reqGlEsVersion = 0x20000;
		return info;
	}
}
