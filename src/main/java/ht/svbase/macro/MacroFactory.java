/*
 * Builds Macro objects in two ways. The create methods wrap the matching macro class's own factory
 * for a live SView, and fromJSON rebuilds a macro from its stored form by choosing a class from
 * its Name and copying in its Parameters and Description strings. The note methods go a step
 * further and push the new macro into the view's MacrosManager, but only while that manager is
 * recording. Every member is static, so the class is used without an instance.
 */
package ht.svbase.macro;

import ht.svbase.measure.Measure;
import ht.svbase.note.TextNote;
import ht.svbase.note.VoiceNote;
import ht.svbase.views.SView;

import org.json.JSONException;
import org.json.JSONObject;

public class MacroFactory {

	public static SView sView;
	public static int macrosNo = 1;

	/**
	 * Each create method returns null when sView is null and otherwise returns whatever the macro
	 * class's factory gives back. Callers should therefore expect null; MacrosManager.record skips
	 * a null macro.
	 */
	public static Macro createCamera(SView sView) {
		Macro ret = null;
		if (sView != null) {
			ret = CameraMacro.create(sView);
		}
		return ret;
	}

	public static Macro createSelectedShape(SView sView, int shapeId) {
		Macro ret = null;
		if (sView != null) {
			ret = ShapeMacro.createSelectedShape(sView, shapeId);
		}
		return ret;
	}

	public static Macro createUnSelectedShape(SView sView, int shapeId) {
		Macro ret = null;
		if (sView != null) {
			ret = ShapeMacro.createUnSelectedShape(sView, shapeId);
		}
		return ret;
	}

	public static Macro createSetShapeTransform(SView sView, int shapeId) {
		Macro ret = null;
		if (sView != null) {
			ret = ShapeMacro.createSetShapeTransform(sView, shapeId);
		}
		return ret;
	}

	public static Macro createUnSelectedAll(SView sView) {
		Macro ret = null;
		if (sView != null) {
			ret = ShapeMacro.createClearSelector(sView);
		}
		return ret;
	}

	/**
	 * The flag is forwarded unchanged, so the same kind of macro records both hiding and showing a
	 * shape.
	 */
	public static Macro createSetShapeVisiable(SView sView, int shapeId,
			boolean visiable) {
		Macro ret = null;
		if (sView != null) {
			ret = ShapeMacro.createSetShapeVisiable(sView, shapeId, visiable);
		}
		return ret;
	}

	public static Macro createRestoreShape(SView sView, int shapeId) {
		Macro ret = null;
		if (sView != null) {
			ret = ShapeMacro.createRestoreShapeMacro(sView, shapeId);
		}
		return ret;
	}

	public static Macro createRestoreView(SView sView) {
		Macro ret = null;
		if (sView != null) {
			ret = ViewMacro.createRestoreView(sView);
		}
		return ret;
	}

	/**
	 * appendMode may be null for a plain draw-mode change. When it names one of RenderMacro's
	 * RENDER_MODE_APPEND_* values, the current on/off state of that overlay is captured as well.
	 */
	public static Macro createDisplayMode(SView sView, int drawMode,
			String appendMode) {
		Macro ret = null;
		if (sView != null) {
			ret = RenderMacro.create(sView, drawMode, appendMode);
		}
		return ret;
	}

	public static Macro createPerpective(SView sView, int viewType) {
		Macro ret = null;
		if (sView != null) {
			ret = ViewMacro.create(sView, viewType);
		}
		return ret;
	}

	public static Macro createAnimation(SView sView, String Opera) {
		Macro ret = null;
		if (sView != null) {
			ret = AnimationMacro.create(sView, Opera);
		}
		return ret;
	}

	public static Macro createSetAnimationPlaySpeed(SView sView, float speed) {
		Macro ret = null;
		if (sView != null) {
			ret = AnimationMacro.createSetAnimationPlaySpeed(sView, speed);
		}
		return ret;
	}

	public static Macro createSetAnimationCamera(SView sView, boolean useCamera) {
		Macro ret = null;
		if (sView != null) {
			ret = AnimationMacro.createSetAnimationCamera(sView, useCamera);
		}
		return ret;
	}

	public static Macro createSetAnimationLoop(SView sView, boolean isLoop) {
		Macro ret = null;
		if (sView != null) {
			ret = AnimationMacro.createSetAnimationLoop(sView, isLoop);
		}
		return ret;
	}

	public static Macro createSetAnimationPercent(SView sView, int percent) {
		Macro ret = null;
		if (sView != null) {
			ret = AnimationMacro.createSetAnimationPercent(sView, percent);
		}
		return ret;
	}

	public static Macro createShowExplosition(SView sView, int type, float percent) {
		Macro ret = null;
		if (sView != null) {
			ret = ExplositionMacro.createShowExplosition(sView, type, percent);
		}
		return ret;
	}

	public static Macro createCloseExplosition(SView sView) {
		Macro ret = null;
		if (sView != null) {
			ret = ExplositionMacro.createCloseExplosition(sView);
		}
		return ret;
	}

	/**
	 * Parses the text and delegates; malformed JSON surfaces as a JSONException rather than as a
	 * null result.
	 */
	public static Macro fromJSON(SView sView, String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		return fromJSON(sView, object);
	}

	/**
	 * Expects {"SViewMacros": {"Name": ..., "Parameters": ..., "Description": ...}}, where
	 * Parameters is read with getString and handed to setParameters as is. A Name outside the
	 * eight listed returns null without reading Parameters or Description. A missing SViewMacros,
	 * Name, Parameters or Description key throws JSONException.
	 */
	public static Macro fromJSON(SView sView, JSONObject json)
			throws JSONException {
		JSONObject body = json.getJSONObject("SViewMacros");
		Macro macro = null;
		String name = body.getString("Name");
		// The Name strings must match the name each macro sets on itself; for example,
		// "SetRenderMode" equals RenderMacro.NAME.
		if (name.equals("Camera")) {
			macro = new CameraMacro(sView);
		} else if (name.equals("View")) {
			macro = new ViewMacro(sView);
		} else if (name.equals("SetRenderMode")) {
			macro = new RenderMacro(sView);
		} else if (name.equals("Shape")) {
			macro = new ShapeMacro(sView);
		} else if (name.equals("Animation")) {
			macro = new AnimationMacro(sView);
		} else if (name.equals("Explosion")) {
			macro = new ExplositionMacro(sView);
		} else if (name.equals("TextNote")) {
			macro = new TextNoteMacro(sView);
		} else if (name.equals("VoiceNote")) {
			macro = new VoiceNoteMacro(sView);
		}
		if (macro != null) {
			macro.setParameters(body.getString("Parameters"));
			macro.setDescription(body.getString("Description"));
		}
		return macro;

	}

	/**
	 * Records an add-text-note step only when the view has a manager and it is recording. sView
	 * must be non-null, and textNote must really be a TextNote or the cast throws
	 * ClassCastException.
	 */
	public static void addTextNote(SView sView, Measure textNote) {
		MacrosManager macrosManager = sView.getMacrosManager();
		if (macrosManager != null) {
			if (macrosManager.isRecord()) {
				Macro macros = TextNoteMacro.createAddNTextNote(sView,
						(TextNote) textNote);
				macrosManager.record(macros);
			}
		}
	}

	/**
	 * Same guards as addTextNote, but records the note's deletion.
	 */
	public static void deleteTextNote(SView sView, Measure textNote) {
		MacrosManager macrosManager = sView.getMacrosManager();
		if (macrosManager != null) {
			if (macrosManager.isRecord()) {
				Macro macros = TextNoteMacro.createDeleteTextNote(sView,
						(TextNote) textNote);
				macrosManager.record(macros);
			}
		}
	}

	/**
	 * Voice-note counterpart of addTextNote; a Measure that is not a VoiceNote makes the cast
	 * throw.
	 */
	public static void addVoiceNote(SView sView, Measure voiceNote) {
		MacrosManager macrosManager = sView.getMacrosManager();
		if (macrosManager != null) {
			if (macrosManager.isRecord()) {
				Macro macros = VoiceNoteMacro.createAddVoiceNote(sView,
						(VoiceNote) voiceNote);
				macrosManager.record(macros);
			}
		}
	}

	/**
	 * Records a voice-note deletion under the same recording and cast rules.
	 */
	public static void deleteVoiceNote(SView sView, Measure voiceNote) {
		MacrosManager macrosManager = sView.getMacrosManager();
		if (macrosManager != null) {
			if (macrosManager.isRecord()) {
				Macro macros = VoiceNoteMacro.createDeleteVoiceNote(sView,
						(VoiceNote) voiceNote);
				macrosManager.record(macros);
			}
		}
	}

}
