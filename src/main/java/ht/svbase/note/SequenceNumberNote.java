/*
 * A Measure subclass for a native sequence-number note. init sets its shape type and measure type
 * 153. create builds the native note from the first shape, the text and the anchor held in this
 * class, then stores Guid, UserName and CreateTime properties on it. Text is read back from the
 * native side, while text edits and image moves go straight to ShapeNatives. delete removes the
 * native shape, and CreateFromXML restores a note from XML and copies its stored properties back
 * into the Java object.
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
 * 序号注释
 *
 */
public class SequenceNumberNote extends Measure {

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

	public SequenceNumberNote() {

	}

	@Override
	protected void init() {
		super.init();
		this.setType(SShape.ShapeType.SHAPE_SEQUENCE_NUMBER_NOTE);
		this.setMeasureType(153);
	}

	public int getFirstShape() {
		return firstShape;
	}

	public void setFirstShape(int firstShape) {
		this.firstShape = firstShape;
	}

	/**
	 * Asks the native side for the text. An empty reply keeps the cached value, so setText's value
	 * is returned until the native note has text. A view must be attached, because getsView() is
	 * dereferenced.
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
		// Text comes through getText, so the native note's text wins when it is non-empty.
		String text = this.getText();
		int nativeMeaureType = this.getMeasureType();

		// Creation happens only while the measure type is still 153 and no valid native ID exists.
		if (nativeMeaureType == 153) {
			if (!Natives.nativeIDValid(this.getID())) {
				float anchorX = this.getAnchorX();
				float anchorY = this.getAnchorY();
				int nativeViewID = this.getsView().getNativeViewID();
				int nativeMeasureId = MeasureNatives.createSequenceNumberNote(firstShapeId, text, nativeMeaureType,
						anchorX, anchorY, nativeViewID);
				if (Natives.nativeIDValid(nativeMeasureId)) {
					this.setID(nativeMeasureId);
					createState = true;
				}
				if (Natives.nativeIDValid(nativeMeasureId)) {
					this.setID(nativeMeasureId);

					// set property
					String GUID = "Guid";
					ShapeNatives.SetNoteProperty(GUID, getGUID(), this.getID(), this.getsView().getNativeViewID());
					String author = "UserName";
					ShapeNatives.SetNoteProperty(author, getAuthor(), this.getID(), this.getsView().getNativeViewID());
					// The stored creation date is formatted in the pattern that CreateFromXML
					// parses back.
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
		// Forwards the screen point to native code with no ID check.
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
	 * SequenceNumberNote with no view or ID.
	 */
	public static SequenceNumberNote CreateFromXML(String xmlValue, SView sView) {
		SequenceNumberNote sequenceNote = null;
		if (xmlValue != null && xmlValue.length() > 0) {
			sequenceNote = new SequenceNumberNote();
			int nativeId = ShapeNatives.CreateSequenceNoteFromXML(xmlValue, sView.getNativeViewID());
			if (Natives.nativeIDValid(nativeId)) {
				sequenceNote.setsView(sView);
				sequenceNote.setID(nativeId);
				String noteDate = ShapeNatives.GetNoteProperty("CreateTime", sequenceNote.getID(),
						sView.getNativeViewID());
				String noteAuthor = ShapeNatives.GetNoteProperty("UserName", sequenceNote.getID(),
						sView.getNativeViewID());
				String noteGUID = ShapeNatives.GetNoteProperty("Guid", sequenceNote.getID(), sView.getNativeViewID());

				// The ID is already valid, so create() skips native creation. Metadata is then
				// copied onto the Java object from the properties read just before.
				sequenceNote.create();
				sequenceNote.setAuthor(noteAuthor);
				sequenceNote.setCreateDate(TimerHelper.getDateFromString(noteDate, "yyyy-MM-dd HH:mm:ss"));
				sequenceNote.setGUID(noteGUID);
			}

		}
		return sequenceNote;
	}
}
