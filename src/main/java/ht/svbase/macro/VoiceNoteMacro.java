/*
 * Records the adding and deleting of voice notes as JSON macros and replays them.
 * createAddVoiceNote stores the note's native XML. addVoiceNote rebuilds a VoiceNote from that XML
 * and adds it to the view's measure manager. Deletion finds the note by GUID through
 * removeMeasureByGUID.
 */
package ht.svbase.macro;

import ht.svbase.natives.ShapeNatives;
import ht.svbase.note.VoiceNote;
import ht.svbase.views.SView;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceNoteMacro extends Macro {

	/**
	 * Operator strings. onHandler dispatches only ADD and DELETE.
	 */
	public static final String ADD  = "Add";
	public static final String DELETE  = "Delete";
	public static final String SELECT  = "Select";
	public static final String NAME          = "VoiceNote";

	public static final String GROUP_NAME    = "Macro";
  
	/**
	 * Parameter keys. They differ from the TextNoteMacro keys except NoteStr and Guid.
	 */
	public static final String VOICE_NOTE_AUTHOR = "Author";
	public static final String VOICE_NOTE_CREATEDATE  = "CreateData";
	public static final String VOICE_NOTE_STRING  = "NoteStr";
	public static final String VOICE_NOTE_GUID = "Guid";

	public VoiceNoteMacro(SView sView) {
		super(sView);
		setName(NAME);
	}

	/**
	 * Returns true once parsing succeeds and the Operator key is present. Helper failures are
	 * caught inside the helpers and do not affect the result.
	 */
	@Override
	public boolean onHandler() {
		boolean state = false;
		String parameters = getParameters();
		SView sView = getSView();
		JSONObject jsonObject = null;

		try {
			jsonObject = new JSONObject(parameters);
			String operator = jsonObject.getString("Operator");
			if (operator.equals(ADD)) {
				addVoiceNote(sView, jsonObject);
			} else if(operator.equals(DELETE)) {
				deleteVoiceNote(sView, jsonObject);
			}
			state = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return state;
	}

	/**
	 * Rebuilds the note with VoiceNote.createFromXml using getSView(), which is the same view that
	 * onHandler passes in as sView. A missing NoteStr key is printed, and nothing is added.
	 */
	public boolean addVoiceNote(SView sView, JSONObject jsonobj) {
		boolean state = false;
		try {
			String str = jsonobj.getString(VOICE_NOTE_STRING);
			System.out.println(str);
			VoiceNote note = VoiceNote.createFromXml(str, getSView());
			sView.getMeasureManager().add(note);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return state;
	}

	/**
	 * Removes the measure with the stored GUID; a missing Guid key is printed instead.
	 */
	public boolean deleteVoiceNote(SView sView, JSONObject jsonobj){
		boolean state = false;
		try {
			String noteGUID = jsonobj.getString(VOICE_NOTE_GUID);
			sView.getMeasureManager().removeMeasureByGUID(noteGUID);
		} catch(JSONException e) {
			e.printStackTrace();
		}
		return state;
	}

	/**
	 * Returns null for a null view. Null XML leaves out NoteStr, which makes a later addVoiceNote
	 * fail on getString. Any exception here is swallowed, and the macro is still returned.
	 */
	public static VoiceNoteMacro createAddVoiceNote(SView sView, VoiceNote voiceNote) {
		VoiceNoteMacro ret = null;
		if (sView != null) {
			VoiceNoteMacro voiceNoteMacro = new VoiceNoteMacro(sView);
            
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("Operator", ADD);
				String noteString = ShapeNatives.GetNoteXMLValue(voiceNote.getID(), sView.getNativeViewID());
				if (noteString != null) {
					jsonObject.put(VOICE_NOTE_STRING, noteString);
				}
				System.out.println("传递的数据："+jsonObject.toString());
				voiceNoteMacro.setParameters(jsonObject.toString());
			} catch (Exception e) {
			}
			ret = voiceNoteMacro;
			ret.setDescription(DIS_ADDVOCIENOTE);
		}
		return ret;
	}

	/**
	 * The GUID is read from the note when the macro is created and is the only field
	 * deleteVoiceNote uses.
	 */
	public static VoiceNoteMacro createDeleteVoiceNote(SView sView, VoiceNote voiceNote) {
		VoiceNoteMacro ret = null;
		if (sView != null) {
			VoiceNoteMacro voiceNoteMacro = new VoiceNoteMacro(sView);
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("Operator", DELETE);
				jsonObject.put(VOICE_NOTE_GUID, voiceNote.getGUID());
				voiceNoteMacro.setParameters(jsonObject.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ret = voiceNoteMacro;
			ret.setDescription(DIS_DELETEVOCIENOTE);
		}
		return ret;
	}
}
