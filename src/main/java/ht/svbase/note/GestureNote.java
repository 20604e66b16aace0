/*
 * A Measure subclass that mirrors a native voice-note shape. init tags it with the voice-note
 * shape type and measure type 151. create asks MeasureNatives to build the native note at the
 * anchor point and then writes Guid, UserName and CreateTime properties onto it, and delete
 * removes the native shape. createFromXml rebuilds a note from XML and reads those properties
 * back. Two helpers convert between an audio file and a Base64 string; decoded data is written to
 * a .3gp file in the app's voice work path, named after the note's GUID.
 */
package ht.svbase.note;

import android.os.Build;
import android.util.Base64;

import ht.svbase.measure.Measure;
import ht.svbase.model.SShape;
import ht.svbase.natives.MeasureNatives;
import ht.svbase.natives.Natives;
import ht.svbase.natives.ShapeNatives;
import ht.svbase.util.FileHelper;
import ht.svbase.util.TimerHelper;
import ht.svbase.views.SView;
import ht.svbase.views.SViewParameters;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 手势注释
 */
public class GestureNote extends Measure {

	public GestureNote() {

	}

	@Override
	protected void init() {
		super.init();
		this.setType(SShape.ShapeType.SHAPE_VOICE_NOTE);
		this.setMeasureType(151);
	}

	@Override
	public boolean create() {
		boolean createState = false;
		// A native note is built only while the current ID is invalid. A note restored from XML
		// already has its ID, so it skips this block, runs only super.create() and returns false.
		if (!Natives.nativeIDValid(this.getID())) {
			float anchorX = this.getAnchorX();
			float anchorY = this.getAnchorY();
			int nativeViewID = this.getsView().getNativeViewID();
			int nativeMeaureType = this.getMeasureType();
			int nativeMeasureId = MeasureNatives.createVoiceNote("voiceNote", nativeMeaureType, anchorX, anchorY,
					nativeViewID);

			if (Natives.nativeIDValid(nativeMeasureId)) {
				this.setID(nativeMeasureId);

				// set property
				String GUID = "Guid";
				ShapeNatives.SetNoteProperty(GUID, getGUID(), this.getID(),
						this.getsView().getNativeViewID());
				String author = "UserName";
				// The author stored here is the device model from android.os.Build.
				ShapeNatives.SetNoteProperty(author, Build.MODEL, this.getID(),
						this.getsView().getNativeViewID());

				// The current time uses the same pattern that createFromXml parses back into a
				// date.
				String dataString = TimerHelper.getCurrentTime("yyyy-MM-dd HH:mm:ss");
				String dataKey = "CreateTime";
				ShapeNatives.SetNoteProperty(dataKey, dataString, this.getID(),
						this.getsView().getNativeViewID());
				createState = true;
			}
		}
		// Runs whether native creation succeeded or not.
		super.create();
		return createState;
	}

	public String getBase64Stringfromfile(String file) {
		String base64String = null;
		try {
			InputStream is = new FileInputStream(file);
			// The buffer is sized by available() and filled by a single read call. An IOException
			// is printed, and the method returns null.
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			base64String = Base64.encodeToString(buffer, Base64.DEFAULT);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return base64String;
	}

	public String getFileFromBase64String(String base64String) {
		String voiceFilePath = null;
		// Null or empty input returns null without touching the file system.
		if (base64String != null && base64String.length() > 0) {
			byte[] buffer = Base64.decode(base64String, Base64.DEFAULT);
			SViewParameters parameters = this.getsView().getParameters();
			String voiceFileCacheDir = parameters.getAppDefaultVoiceWorkPath();
			// For example, a GUID of abc gives <voice work path>/voicenote_abc.3gp. Each note gets
			// one file name, and a later call for the same note rewrites that file.
			voiceFilePath = String.format("%s/voicenote_%s.3gp", voiceFileCacheDir, getGUID());
			FileHelper.checkPath(voiceFilePath);
			FileOutputStream out;

			try {
				out = new FileOutputStream(voiceFilePath);
				out.write(buffer);
				out.close();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return voiceFilePath;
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

	public static GestureNote createFromXml(String xmlValue, SView sView) {
		GestureNote voiceNote = null;
		if (xmlValue != null && xmlValue.length() > 0) {
			voiceNote = new GestureNote();
			// The native shape is built from the XML first. If the returned ID is invalid, the new
			// GestureNote is still returned, but with no view or ID set.
			int nativeId = ShapeNatives.CreateVoiceNoteFromXML(xmlValue, sView.getNativeViewID());
			if (Natives.nativeIDValid(nativeId)) {
				voiceNote.setsView(sView);
				voiceNote.setID(nativeId);

				String noteGUID = ShapeNatives.GetNoteProperty("Guid", voiceNote.getID(), sView.getNativeViewID());
				String noteDate = ShapeNatives.GetNoteProperty("CreateTime", voiceNote.getID(), sView.getNativeViewID());
				String noteAuthor = ShapeNatives.GetNoteProperty("UserName", voiceNote.getID(),
						sView.getNativeViewID());

				ShapeNatives.GetVoiceNoteValue("VoiceData", voiceNote.getID(), sView.getNativeViewID());
				ShapeNatives.GetVoiceNoteValue("Format", voiceNote.getID(), sView.getNativeViewID());

				// The ID is already valid, so create() builds no second native note. Author, date
				// and GUID are applied to the Java object after create.
				voiceNote.create();
				voiceNote.setAuthor(noteAuthor);
				voiceNote.setCreateDate(TimerHelper.getDateFromString(noteDate, "yyyy-MM-dd HH:mm:ss"));
				voiceNote.setGUID(noteGUID);

			}

		}
		return voiceNote;
	}

}
