/*
 * Represents a voice annotation as a measure whose data lives in a native shape identified by
 * getID() within the view's native ID. create() builds the native note at the anchor point and
 * stamps its Guid, UserName (the device model) and CreateTime. Once that ID is valid,
 * setVoicefile() uploads the audio file as Base64. createFromXml() runs the reverse path: it
 * builds the native note from XML, reads its properties back, writes the decoded audio to a .3gp
 * file and records that path. delete() removes both the native shape and the local audio file.
 */
package ht.svbase.note;

import android.os.Build;
import android.util.Base64;

import ht.svbase.measure.Measure;
import ht.svbase.model.SShape;
import ht.svbase.natives.MeasureNatives;
import ht.svbase.natives.Natives;
import ht.svbase.natives.ShapeNatives;
import ht.svbase.util.Base64Helper;
import ht.svbase.util.FileHelper;
import ht.svbase.util.TimerHelper;
import ht.svbase.views.SView;
import ht.svbase.views.SViewParameters;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class VoiceNote extends Measure {

	/**
	 * Local path of the audio file; it is uploaded to the native note only when the native ID is
	 * valid at the time it is set.
	 */
	private String voicefile ;
	/**
	 * Anchor coordinates handed to the native note in create(); the setters below only store the
	 * values locally.
	 */
	private float anchorX,anchorY;
	/**
	 * Audio format read from the native "Format" value in createFromXml; it is only stored
	 * locally.
	 */
	private String format;
	@Override
	protected void init() {
		super.init();
		setType(SShape.ShapeType.SHAPE_VOICE_NOTE);
		// measure type code of a voice note
		setMeasureType(151);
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
	
	
	public String getFormat() {
		return format;
	}



	public void setFormat(String format) {
		this.format = format;
	}



	public String getVoicefile() {
		return this.voicefile;
	}
	public void setVoicefile(String filePath){
		this.voicefile = filePath;
		// Without a valid native ID only the path is stored, and create() does not upload it, so
		// the file must be set after creation for the audio to reach the native note.
		if(Natives.nativeIDValid(getID())){
			FileHelper.checkPath(filePath);
			String key = "VoiceData";
			ShapeNatives.SetVoiceNoteValue(key, getBase64Stringfromfile(filePath), getID(), getsView().getNativeViewID());
		}
	}
	
	@Override
	public boolean create() {
		boolean ret = false;
		// Only the first call builds the native note; later calls and notes rebuilt from XML skip
		// to super.create() and return false.
		if(!Natives.nativeIDValid(getID())){
			float anchorX = getAnchorX();
			float anchorY = getAnchorY();
			int nativesViewID = getsView().getNativeViewID();
			getVoicefile();
			int measureType = getMeasureType();
			int id = MeasureNatives.createVoiceNote("voiceNote",measureType , anchorX, anchorY, nativesViewID);
			if(Natives.nativeIDValid(id)){
				setID(id);
				ShapeNatives.SetNoteProperty("Guid", getGUID(), getID(), getsView().getNativeViewID());
				ShapeNatives.SetNoteProperty("UserName",android.os.Build.MODEL,getID(),getsView().getNativeViewID());
				// createFromXml parses this value back into a date using the same pattern.
				String dataString = TimerHelper.getCurrentTime("yyyy-MM-dd HH:mm:ss");
				ShapeNatives.SetNoteProperty("CreateTime", dataString, getID(), getsView().getNativeViewID());
				ret = true;
			}
		}
		// super.create() runs in both cases, so the return value only reports whether this call
		// made the native note.
		super.create();
		return ret;
	}	
	public String getBase64Stringfromfile(String filePath){
		byte[] data = null ;
		data = FileHelper.getByte(filePath);
		Base64.encodeToString(data,Base64.DEFAULT);
		return Base64Helper.encode(data);
	}
	public String getFileFromBase64String(String strBase64String){
		String fileSavePath = null ;
		
		// Null or empty input writes nothing and returns null, which createFromXml uses to skip
		// setVoicefile.
		if(strBase64String != null && strBase64String.length()>0){
			byte[]data = Base64Helper.decode(strBase64String);
			getsView().getParameters();
			String dir = SViewParameters.getAppDefaultVoiceWorkPath();
			// The name comes from the GUID, so directory D and GUID G give D/voicenote_G.3gp, and
			// rebuilding the same note overwrites its earlier file; createFromXml sets the GUID
			// before calling this.
			fileSavePath = String.format("%s/voicenote_%s.3gp", dir,this.getGUID());
			FileHelper.checkPath(fileSavePath);
			FileOutputStream out;
			// A failed write is only printed, and the path is still returned.
			try {
				out = new FileOutputStream(fileSavePath);
				out.write(data);
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return fileSavePath;
	}
	@Override
	public boolean delete() {
		boolean result = false;
		// result reports only the native removal; the local file and super.delete() are handled
		// even when no native note existed.
		if(Natives.nativeIDValid(getID())){
			int ID = getID();
			int viewID = getsView().getNativeViewID();
			ShapeNatives.RemoveShape(ID, viewID);
			result = true;
		}
		if(getVoicefile() !=null){
			File file = new File(getVoicefile());
			// isFile() skips paths that are missing or that name a directory.
			if(file.isFile()){
				file.delete();
			}
		}
		super.delete();
		return result;
	}
	public static VoiceNote createFromXml(String xml,SView sview){
		VoiceNote note = null;
		if(xml != null && xml.length()>0){
			note = new VoiceNote();
			// Native creation from XML comes first; if its ID is invalid, a note with no view or
			// ID set is returned.
			int id = ShapeNatives.CreateVoiceNoteFromXML(xml, sview.getNativeViewID());
			if(Natives.nativeIDValid(id)){
				note.setsView(sview);
				note.setID(id);
				String guid = ShapeNatives.GetNoteProperty("Guid", note.getID(), sview.getNativeViewID());
				String CreateTime = ShapeNatives.GetNoteProperty("CreateTime", note.getID(), sview.getNativeViewID());
				String UserName = ShapeNatives.GetNoteProperty("UserName", note.getID(), sview.getNativeViewID());
				String VoiceData = ShapeNatives.GetVoiceNoteValue("VoiceData", note.getID(), sview.getNativeViewID());
				String Format = ShapeNatives.GetVoiceNoteValue("Format", note.getID(), sview.getNativeViewID());
				// The ID is already set, so create() skips native creation and only runs
				// super.create(), keeping the properties just read.
				note.create();
				note.setAuthor(UserName);
				note.setCreateDate(TimerHelper.getDateFromString(CreateTime, "yyyy-MM-dd HH:mm:ss"));
				note.setGUID(guid);
				note.setFormat(Format);
				// This must follow setGUID because the file name uses the GUID; setVoicefile then
				// sends the same data back to the native note because the ID is valid.
				String voicepath = note.getFileFromBase64String(VoiceData);
				if(voicepath != null){
					note.setVoicefile(voicepath);
				}
			}
		}
		return note;
	}
}
