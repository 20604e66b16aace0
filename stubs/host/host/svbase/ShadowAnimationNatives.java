package host.svbase;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import ht.svbase.natives.AnimationNatives;
import ht.svbase.views.SView;

/** Stand-in for libASViewBase's animation natives: processes and steps from the animation file, a tick 0-100 per step (see Engine). */
@Implements(AnimationNatives.class)
public class ShadowAnimationNatives {

	@Implementation
	protected static boolean nativeAnimationOpen(SView model, String file, int nativeViewID) {
		return Engine.of(nativeViewID).openAnimation(file);
	}

	@Implementation
	protected static String nativeAnimationGetInfo(String json, int nativeViewID) throws JSONException {
		Engine engine = Engine.of(nativeViewID);
		JSONObject ret = new JSONObject();
		ret.put("Count", engine.tasks.size());
		for (int i = 0; i < engine.tasks.size(); i++) {
			ret.put("taskIndex" + i, new JSONObject((Map<?, ?>) engine.tasks.get(i)).toString());
		}
		return ret.toString();
	}

	@Implementation
	protected static boolean nativeAnimationPlay(int nativeViewID) {
		Engine engine = Engine.of(nativeViewID);
		synchronized (engine) {
			if (!engine.playing && engine.tick >= 100) {
				engine.tick = 0;
			}
			engine.playing = !engine.playing;
		}
		return true;
	}

	@Implementation
	protected static boolean nativeAnimationIsPlaying(int nativeViewID) {
		return Engine.of(nativeViewID).playing;
	}

	@Implementation
	protected static boolean nativeAnimationOnTimerTick(int nativeViewID) {
		Engine.of(nativeViewID).onTick();
		return true;
	}

	@Implementation
	protected static double nativeAnimationGetTick(int nativeViewID) {
		return Engine.of(nativeViewID).tick;
	}

	@Implementation
	protected static boolean nativeAnimationSetTick(double percentage, int nativeViewID) {
		Engine.of(nativeViewID).tick = percentage;
		return true;
	}

	@Implementation
	protected static boolean nativeAnimationRewind(int nativeViewID) {
		Engine engine = Engine.of(nativeViewID);
		engine.playing = false;
		engine.tick = 0;
		return true;
	}

	@Implementation
	protected static boolean nativeAnimationActiveStep(int processId, int stepId, int nativeViewID) {
		Engine.of(nativeViewID).tick = 0;
		return true;
	}

	@Implementation
	protected static boolean nativeAnimationSpeed(float speed, int nativeViewID) {
		Engine.of(nativeViewID).speed = speed;
		return true;
	}

	@Implementation
	protected static boolean nativeAnimationPlayCamera(boolean isPlayCamera, int nativeViewID) {
		return true;
	}

	@Implementation
	protected static boolean nativeAnimationContinuousPlay(boolean isLoop, int nativeViewID) {
		return true;
	}
}
