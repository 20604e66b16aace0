/*
 * Records the adding and deleting of text notes as JSON macros and replays them.
 * createAddNTextNote stores the note's native XML from GetNoteXMLValue. addTextNote builds a new
 * native note from that XML, reads its CreateTime, UserName and Guid properties back, and
 * registers a TextNote with the view's measure manager. Deletion is keyed only by the note GUID
 * through removeMeasureByGUID.
 */
package ht.svbase.macro;

import ht.svbase.natives.Natives;
import ht.svbase.natives.ShapeNatives;
import ht.svbase.note.TextNote;
import ht.svbase.util.TimerHelper;
import ht.svbase.views.SView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 批注Macro，增加批注、删除批注
 */
public class TextNoteMacro extends Macro {

    /**
     * Operator strings. onHandler compares only against ADD_TEXTNOTE and DELETE_TEXTNOTE.
     */
    public static final String ADD_TEXTNOTE  = "AddTextNote";
    public static final String DELETE_TEXTNOTE  = "DeleteTextNote";
    public static final String SELECT_TEXTNOTE  = "SelectTextNote";
    public static final String NAME          = "TextNote";

    public static final String GROUP_NAME    = "Macro";
  
    /**
     * Parameter keys. TEXTNOTE_GUID also serves as the native property name passed to
     * GetNoteProperty when reading the new note's GUID.
     */
    public static final String TEXTNOTE_AUTHOR = "NoteAuthor";
    public static final String TEXTNOTE_CREATEDATE  = "NoteCreateData";
    public static final String TEXTNOTE_STRING  = "NoteStr";
    public static final String TEXTNOTE_GUID = "Guid";

    public TextNoteMacro(SView sView) {
        super(sView);
        setName(NAME);
    }

    /**
     * Returns true once the parameters parse and the Operator key is found, even when the operator
     * matches no branch. The helpers catch their own JSONExceptions, so a failure inside a helper
     * does not change this result.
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
            if (operator.equals(ADD_TEXTNOTE)) {
                addTextNote(sView, jsonObject);
            } else if(operator.equals(DELETE_TEXTNOTE)) {
                deleteTextNote(sView, jsonObject);
            }
            state = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return state;
    }

    /**
     * Adds the note only when CreateNoteFromXML returns an ID that Natives.nativeIDValid accepts;
     * otherwise nothing is created or registered. A missing NoteStr key throws, and the exception
     * is printed here. That is the case when createAddNTextNote got null XML and left the key out.
     */
    public boolean addTextNote(SView sView, JSONObject jsonobj) {
        boolean state = false;
        
        try {
            String str = jsonobj.getString(TEXTNOTE_STRING);
            TextNote textNote = new TextNote();
            SView view = sView;
            int nativeID = ShapeNatives.CreateNoteFromXML(str, view.getNativeViewID());
            if (Natives.nativeIDValid(nativeID)) {
                textNote.setsView(view);
                textNote.setID(nativeID);
                // The properties are read from the newly created native note, so author, date and
                // GUID come from the XML that was just loaded, not from the original TextNote
                // object.
                String date = ShapeNatives.GetNoteProperty("CreateTime",
                        textNote.getID(), view.getNativeViewID());
                String author = ShapeNatives.GetNoteProperty("UserName",
                        textNote.getID(), view.getNativeViewID());
                String guid = ShapeNatives.GetNoteProperty(TextNoteMacro.TEXTNOTE_GUID,
                        textNote.getID(), view.getNativeViewID());
                textNote.create();
                textNote.setAuthor(author);
                // The CreateTime property is parsed with the pattern yyyy-MM-dd HH:mm:ss, so the
                // native value must follow that layout.
                textNote.setCreateDate(TimerHelper.getDateFromString(date,
                        "yyyy-MM-dd HH:mm:ss"));
                textNote.setGUID(guid);
                sView.getMeasureManager().add(textNote);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return state;
    }

    /**
     * Removes whichever measure in the view's manager has the stored GUID; a missing Guid key is
     * printed and nothing is removed.
     */
    public boolean deleteTextNote(SView sView, JSONObject jsonobj){
        boolean state = false;
        try {
            String noteGUID = jsonobj.getString(TEXTNOTE_GUID);
            sView.getMeasureManager().removeMeasureByGUID(noteGUID);
        } catch(JSONException e) {
            e.printStackTrace();
        }
        return state;
    }

    /**
     * Returns null for a null view. A null XML value leaves out the NoteStr key. Any exception
     * here, not only JSONException, is caught without being printed, and the macro is still
     * returned.
     */
    public static TextNoteMacro createAddNTextNote(SView view, TextNote textNote) {
        TextNoteMacro ret = null;
        if (view != null) {
            TextNoteMacro textNoteMacro = new TextNoteMacro(view);
            
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Operator", ADD_TEXTNOTE);
                String noteString = ShapeNatives.GetNoteXMLValue(textNote.getID(), view.getNativeViewID());
                if (noteString != null) {
                    jsonObject.put(TEXTNOTE_STRING, noteString);
                }
                textNoteMacro.setParameters(jsonObject.toString());
            } catch (Exception e) {
            }
            ret = textNoteMacro;
            ret.setDescription(DIS_ADDTEXTNOTE);
        }
        return ret;
    }

    /**
     * Stores only the note's GUID, read when the macro is created, so handling removes the measure
     * that carries that GUID.
     */
    public static TextNoteMacro createDeleteTextNote(SView sView, TextNote textNote) {
        TextNoteMacro ret = null;
        if (sView != null) {
            TextNoteMacro textNoteMacro = new TextNoteMacro(sView);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Operator", DELETE_TEXTNOTE);
                jsonObject.put(TEXTNOTE_GUID, textNote.getGUID());
                textNoteMacro.setParameters(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ret = textNoteMacro;
            ret.setDescription(DIS_DELETETEXTNOTE);
        }
        return ret;
    }
}
