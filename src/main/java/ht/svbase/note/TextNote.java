/*
 * A Measure subclass for a native text note, with the same flow as the sequence-number note. init
 * sets the text-note shape type and measure type 150. create builds the native note from the first
 * shape, the text and the locally held anchor, then writes Guid, UserName and CreateTime
 * properties, and delete removes the note. create also handles measure type 152 through the same
 * native call. Text reads, text edits and image moves go to ShapeNatives, and CreateFromXML
 * restores a note from XML and copies its stored properties back.
 */
package ht.svbase.note;

import ht.svbase.measure.Measure;
import ht.svbase.model.SShape;
import ht.svbase.model2d.Vector2;
import ht.svbase.natives.MeasureNatives;
import ht.svbase.natives.Natives;
import ht.svbase.natives.ShapeNatives;
import ht.svbase.util.TimerHelper;
import ht.svbase.views.SView;

/**
 * 文本注释
 *
 */
public class TextNote extends Measure {

	private String text;
	/**
	 * Stays -1 until a shape is set, and is passed as-is to the native create call.
	 */
	private int firstShape = -1;
	/**
	 * These anchor fields back the overridden anchor accessors below, which read and write only
	 * these fields.
	 */
	private float anchorX;
	private float anchorY;
	public static final int TEXT_NOTE_NOTEPOSITION = 101;
	public static final int TEXT_NOTE_SHOWPOSITION = 102;

	public TextNote() {

	}

	@Override
	protected void init() {
		super.init();
		this.setType(SShape.ShapeType.SHAPE_TEXT_NOTE);
		this.setMeasureType(150);
	}

	public int getFirstShape() {
		return firstShape;
	}

	public void setFirstShape(int firstShape) {
		this.firstShape = firstShape;
	}

	/**
	 * Native text wins when non-empty; otherwise the value from setText is returned. A view must
	 * be attached.
	 */
	public String getText() {
		SView sView = this.getsView();
		String tempString = ShapeNatives.getNoteTextValue(sView.getNativeViewID(), this.getID());
		if (!tempString.equals("")) {
			this.text = tempString;
		}
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public float getAnchorX() {
		return anchorX;
	}

	@Override
	public void setAnchorX(float anchorX) {
		this.anchorX = anchorX;
	}

	@Override
	public float getAnchorY() {
		return anchorY;
	}

	@Override
	public void setAnchorY(float anchorY) {
		this.anchorY = anchorY;
	}

	@Override
	public boolean create() {
		boolean createState = false;
		int firstShapeId = this.getFirstShape();
		String text = this.getText();
		int nativeMeaureType = this.getMeasureType();
		int nativeMeasureId;
		// Type 150 is the value init sets. Type 152 reaches the second block only when a caller
		// changes the measure type after init. Both blocks pass the current type through to
		// createTextNote.
		if (nativeMeaureType == 150) {
			if (!Natives.nativeIDValid(this.getID())) {
				float anchorX = this.getAnchorX();
				float anchorY = this.getAnchorY();
				int nativeViewID = this.getsView().getNativeViewID();
				// An invalid ID from this call leaves the object without an ID and createState
				// false.
				nativeMeasureId = MeasureNatives.createTextNote(firstShapeId, text, nativeMeaureType, anchorX, anchorY,
						nativeViewID);
				if (Natives.nativeIDValid(nativeMeasureId)) {
					this.setID(nativeMeasureId);

					// set property
					String GUID = "Guid";
					ShapeNatives.SetNoteProperty(GUID, getGUID(), this.getID(), this.getsView().getNativeViewID());
					String author = "UserName";
					ShapeNatives.SetNoteProperty(author, getAuthor(), this.getID(), this.getsView().getNativeViewID());
					// The creation date from the Java object is formatted in the same pattern
					// CreateFromXML parses.
					String dataString = TimerHelper.getStringFromDate(this.getCreateDate(), "yyyy-MM-dd HH:mm:ss");
					String dataKey = "CreateTime";
					ShapeNatives.SetNoteProperty(dataKey, dataString, this.getID(), this.getsView().getNativeViewID());
					createState = true;
				}
			}
		}

		// This is a separate if, not an else: after the first block the type is still 150, so this
		// block is skipped. Any type other than 150 or 152 creates nothing and returns false.
		if (nativeMeaureType == 152) {
			if (!Natives.nativeIDValid(this.getID())) {
				float anchorX = this.getAnchorX();
				float anchorY = this.getAnchorY();
				int nativeViewID = this.getsView().getNativeViewID();
				nativeMeasureId = MeasureNatives.createTextNote(firstShapeId, text, nativeMeaureType, anchorX, anchorY,
						nativeViewID);
				if (Natives.nativeIDValid(nativeMeasureId)) {
					this.setID(nativeMeasureId);
					// set property
					String GUID = "Guid";
					ShapeNatives.SetNoteProperty(GUID, getGUID(), this.getID(), this.getsView().getNativeViewID());
					String author = "UserName";
					ShapeNatives.SetNoteProperty(author, getAuthor(), this.getID(), this.getsView().getNativeViewID());
					String dataString = TimerHelper.getStringFromDate(this.getCreateDate(), "yyyy-MM-dd HH:mm:ss");
					String dataKey = "CreateTime";
					ShapeNatives.SetNoteProperty(dataKey, dataString, this.getID(), this.getsView().getNativeViewID());
					createState = true;
				}
			}
		}

		// Runs whether creation happened or not.
		super.create();
		return createState;
	}

	@Override
	public boolean delete() {
		boolean ret = false;
		// Returns true only when a valid native ID existed and RemoveShape was issued;
		// super.delete() runs in either case.
		if (Natives.nativeIDValid(this.getID())) {
			int nativeID = this.getID();
			int nativeViewID = this.getsView().getNativeViewID();
			ShapeNatives.RemoveShape(nativeID, nativeViewID);
			ret = true;
		}
		super.delete();
		return ret;
	}

	@Override
	public void updateImagePos(Vector2 screenPnt) {
		ShapeNatives.updateNoteImagePos(screenPnt, this.getID(), getsView().getNativeViewID());
	}

	@Override
	public void editText(String text) {
		ShapeNatives.updateNoteTextValue(text, this.getID(), getsView().getNativeViewID());
	}

	/**
	 * Returns null when no view is attached. Otherwise it returns this note's native XML, the form
	 * CreateFromXML takes as input.
	 */
	public String getXMLValue() {
		String xmlValue = null;
		SView sView = this.getsView();
		if (sView != null) {
			xmlValue = ShapeNatives.GetNoteXMLValue(this.getID(), sView.getNativeViewID());

		}

		return xmlValue;
	}

	/**
	 * Returns null for null or empty XML. If native creation from the XML fails, it returns a bare
	 * TextNote with no view or ID.
	 */
	public static TextNote CreateFromXML(String xmlValue, SView sView) {
		TextNote textNote = null;
		if (xmlValue != null && xmlValue.length() > 0) {
			textNote = new TextNote();
			int nativeId = ShapeNatives.CreateNoteFromXML(xmlValue, sView.getNativeViewID());
			if (Natives.nativeIDValid(nativeId)) {
				textNote.setsView(sView);
				textNote.setID(nativeId);

				String noteDate = ShapeNatives.GetNoteProperty("CreateTime", textNote.getID(), sView.getNativeViewID());
				String noteAuthor = ShapeNatives.GetNoteProperty("UserName", textNote.getID(), sView.getNativeViewID());
				String noteGUID = ShapeNatives.GetNoteProperty("Guid", textNote.getID(), sView.getNativeViewID());

				// The ID is already valid, so both create blocks are skipped. Author, date and
				// GUID read from the native properties are then set on the Java object.
				textNote.create();
				textNote.setAuthor(noteAuthor);
				textNote.setCreateDate(TimerHelper.getDateFromString(noteDate, "yyyy-MM-dd HH:mm:ss"));
				textNote.setGUID(noteGUID);

			}

		}
		return textNote;

	}
}
