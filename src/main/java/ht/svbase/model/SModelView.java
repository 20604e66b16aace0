/*
 * Wraps one saved view of the native scene, identified by the ID the native layer returns. Most
 * native calls are skipped when no SView is attached through setsView. create and createByXmlStr
 * obtain a new native view ID, update rewrites the existing one, and both create and update make
 * the view current and push any held gesture strokes into it. show switches the native scene to
 * this view, rebuilds text, voice and sequence-number notes in the SView's MeasureManager and
 * pulls strokes from native when none are held; hide clears that manager and the stroke list.
 */
package ht.svbase.model;

import android.graphics.Color;

import ht.svbase.measure.MeasureManager;
import ht.svbase.natives.Natives;
import ht.svbase.natives.ViewNatives;
import ht.svbase.note.SGestureStroke;
import ht.svbase.note.SequenceNumberNote;
import ht.svbase.note.TextNote;
import ht.svbase.note.VoiceNote;
import ht.svbase.views.SView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类描述自建视图
 */
public class SModelView implements SObject {
	private int id;
	private String name;
	private SModelViewType viewType;
	private boolean isSelected = false;
	/**
	 * Set true by show and false by hide; show does nothing while it is true.
	 */
	private boolean isVisible = false;
	private SView sView;
	/**
	 * Gesture strokes for this view; each stroke's point buffer holds x and y values alternately.
	 */
	private List<SGestureStroke> getsureStrokeList;
	@Override
	public int getID() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	public SModelViewType getViewType() {
		return viewType;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setViewType(SModelViewType viewType) {
		this.viewType = viewType;
	}

	/**
	 * Maps the codes -1 to 2 onto SModelViewType; any other value leaves the current type
	 * unchanged, which the no-argument constructor sets to Undefine.
	 */
	public void setViewType(int type) {
		switch (type) {
		case -1: {
			this.viewType = SModelViewType.Undefine;
			break;
		}
		case 0: {
			this.viewType = SModelViewType.DefaultView;
			break;
		}

		case 1: {
			this.viewType = SModelViewType.OrignalView;
			break;
		}

		case 2: {
			this.viewType = SModelViewType.UserView;
			break;
		}
		}
	}

	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	public SModelView() {
		viewType = SModelViewType.Undefine;
		getsureStrokeList = new ArrayList<SGestureStroke>();
	}

	public SView getsView() {
		return sView;
	}

	public void setsView(SView sView) {
		this.sView = sView;
	}

	public SModelView(int viewType, String name) {
		this();
		this.setViewType(viewType);
		this.setName(name);
	}

	public SModelView(int viewType, int id, String name) {
		this();
		this.setViewType(viewType);
		this.setId(id);
		this.setName(name);
	}

	/**
	 * Returns false without a native call when no SView is attached. On a valid ID it adopts that
	 * ID, makes the view current and saves any held strokes into it.
	 */
	public boolean create() {
		boolean createState = false;
		if (sView == null) {
			return false;
		}
		String viewName = this.getName();
		int nativeModelViewId = ViewNatives.CreateViewByCurrentScene(viewName, sView.getNativeViewID());
		if (Natives.nativeIDValid(nativeModelViewId)) {
			createState = true;
			this.setId(nativeModelViewId);
			ViewNatives.setCurrentModelView(sView.getNativeViewID(), nativeModelViewId);
			saveGestureNoteToNativeView(nativeModelViewId);
		}
		return createState;
	}

	/**
	 * Unlike create, this neither makes the new view current nor saves strokes into it.
	 */
	public boolean createByXmlStr(String viewXmlStr) {
		boolean createState = false;
		if (sView == null) {
			return false;
		}
		int nativeModelViewId = ViewNatives.getModelViewFromXml(sView.getNativeViewID(), viewXmlStr);
		if (Natives.nativeIDValid(nativeModelViewId)) {
			System.out.println("创建视图成功：" + nativeModelViewId);
			createState = true;
			this.setId(nativeModelViewId);		
		}
		return createState;
	}

	/**
	 * Returns the native update result; the switch to the current view and the stroke save run
	 * whatever that result is.
	 */
	public boolean update() {
		boolean updateState = false;
		if (sView != null) {
			updateState = ViewNatives.UpDateModelViewByCurrentScene(this.getID(), sView.getNativeViewID());
			ViewNatives.setCurrentModelView(sView.getNativeViewID(), this.getID());
			saveGestureNoteToNativeView(this.getID());
		}
		return updateState;
	}

	private boolean saveGestureNoteToNativeView(int nativeModelViewId) {
		boolean ret = false;

		if (getsureStrokeList.size() > 0) {
			saveGestureNote(nativeModelViewId);
		}

		return ret;
	}

	/**
	 * Only a valid ID is removed from the native root model; the ID is then set to -1.
	 */
	public boolean delete() {
		boolean deleteState = false;
		if (sView != null) {
			if (Natives.nativeIDValid(this.getID())) {
				ViewNatives.RemoveModelViewFromRootModel(this.getID(), sView.getNativeViewID());
				deleteState = true;
				this.setId(-1);
			}
		}
		return deleteState;
	}

	/**
	 * Does nothing when the ID is invalid or the view is already visible, so hide must run before
	 * the view can be shown again. Notes are rebuilt from native before strokes are read.
	 */
	public boolean show() {
		boolean showState = false;
		if (sView != null) {
			if (Natives.nativeIDValid(this.getID()) && !this.isVisible) {
				ViewNatives.changeModelView(this.getID(), sView.getNativeViewID());
				ViewNatives.setCurrentModelView(sView.getNativeViewID(), this.getID());

				this.setUpScene();
				getGestureNoteFromNativeView(this.getID());
				showState = true;
				this.isVisible = true;
			}

		}
		return showState;
	}

	/**
	 * Needs an attached SView, since clearScene reaches the MeasureManager through it. Strokes are
	 * dropped locally, so the next show reloads them from native.
	 */
	public boolean hide() {
		boolean hideState = false;
		this.clearScene();
		this.isVisible = false;
		return hideState;
	}

	private void clearScene() {
		this.getsView().getMeasureManager().clear();
		this.getsureStrokeList.clear();
	}

	/**
	 * Loads from native only when no strokes are held, so strokes already in memory are not
	 * replaced.
	 */
	private boolean getGestureNoteFromNativeView(int nativeModelViewId) {
		boolean ret = false;
		if (getsureStrokeList.size() == 0) {
			this.loadGestureNote(nativeModelViewId);
		}

		return ret;
	}

	/**
	 * Strokes are taken from native first; when colours are null or empty the strokes are kept as
	 * loaded. Otherwise the i-th colour goes to the i-th stroke, so the colour list needs at least
	 * as many entries as the stroke list.
	 */
	public void loadGestureNote(int nativeModelViewId) {
		List<Integer> colorsList = ViewNatives.getGesturePointlineColors(nativeModelViewId, this.sView.getNativeViewID());
		getsureStrokeList = ViewNatives.getGesturePointlines(nativeModelViewId, this.sView.getNativeViewID());
		if (colorsList == null || colorsList.size() <= 0) {
			return;
		} else {

			// attach the native colours to the loaded strokes
			List<SGestureStroke> tmpList = new ArrayList<SGestureStroke>();
			for (int i = 0; i < getsureStrokeList.size(); i++) {

				SGestureStroke curStroke = getsureStrokeList.get(i);
				curStroke.color = colorsList.get(i);
				curStroke.points = getsureStrokeList.get(i).getPointBuf();
				tmpList.add(curStroke);
			}
			getsureStrokeList = tmpList;
		}
	}

	/**
	 * Builds two JSON strings: GesturePointlineColors with one RGBA object per stroke, alpha fixed
	 * at 255, and PolyLines with one PolyLine per stroke. The flat point buffer is read two at a
	 * time, so [10, 20, 30, 40] becomes Points {X:10, Y:20} and {X:30, Y:40}; the buffer therefore
	 * needs an even length.
	 */
	private void saveGestureNote(int nativeModelViewId) {

		JSONObject porlycolorsObj = new JSONObject();
		JSONObject polylinesObj = new JSONObject();

		JSONArray polylinesArray = new JSONArray();
		JSONArray porlyPointColorsArray = new JSONArray();

		for (int i = 0; i < getsureStrokeList.size(); i++) {
			JSONObject polyWidthObj = new JSONObject();
			JSONObject porlycolorObj = new JSONObject();

			// A JSON failure on one stroke is printed and the loop moves on to the next stroke.
			try {
				// for colour set
				JSONObject rgba = new JSONObject();
				int color = getsureStrokeList.get(i).color;
				rgba.put("GesturePointlineColorR", Color.red(color));
				rgba.put("GesturePointlineColorG", Color.green(color));
				rgba.put("GesturePointlineColorB", Color.blue(color));
				rgba.put("GesturePointlineColorA", 255);
				porlycolorObj.put("GesturePointlineColor", rgba);
				porlyPointColorsArray.put(i, porlycolorObj);

				// for point set
				ArrayList<Integer> pointList = getsureStrokeList.get(i).getPointBuf();
				JSONArray pointArray = new JSONArray();
				int index = 0;
				for (int j = 0; j < pointList.size(); j = j + 2) {

					JSONObject xy = new JSONObject();
					JSONObject pointObj = new JSONObject();
					xy.put("X", pointList.get(j));
					xy.put("Y", pointList.get(j + 1));
					pointObj.put("Point", xy);
					pointArray.put(index, pointObj);
					index++;
				}
				polyWidthObj.put("PolyLine", pointArray);
				polylinesArray.put(i, polyWidthObj);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		try {
			porlycolorsObj.put("GesturePointlineColors", porlyPointColorsArray);
			polylinesObj.put("PolyLines", polylinesArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (porlyPointColorsArray != null) {
			ViewNatives.setGesturePointlineColors(nativeModelViewId, sView.getNativeViewID(), porlycolorsObj.toString());
		}

		if (polylinesArray != null) {
			ViewNatives.setGesturePointlines(nativeModelViewId, sView.getNativeViewID(), polylinesObj.toString());
		}
	}

	/**
	 * Each of the three note types is fetched from native as XML strings and parsed by its own
	 * factory; strings that yield null are skipped and the rest are added to the SView's
	 * MeasureManager.
	 */
	private void setUpScene() {
		if (sView == null || Natives.nativeIDValid(this.getID()) == false) {
			return;
		}
		// TextNote
		List<String> nativeXmlTextList = ViewNatives.getViewNotesXMLValue(SShape.ShapeType.SHAPE_TEXT_NOTE, this.getID(), sView.getNativeViewID());
		if (nativeXmlTextList != null && nativeXmlTextList.size() > 0) {
			MeasureManager inputManager = this.getsView().getMeasureManager();
			for (String xmlValue : nativeXmlTextList) {
				TextNote textNote = TextNote.CreateFromXML(xmlValue, this.getsView());

				if (textNote == null) {
					continue;
				}

				inputManager.add(textNote);
			}
		}
		//VoiceNote
		List<String> nativeXmlVoiceList = ViewNatives.getViewNotesXMLValue(SShape.ShapeType.SHAPE_VOICE_NOTE, this.getID(), sView.getNativeViewID());
		if (nativeXmlVoiceList != null && nativeXmlVoiceList.size() > 0) {
			MeasureManager inputManager = this.getsView().getMeasureManager();
			for (String xmlValue : nativeXmlVoiceList) {
				VoiceNote voiceNote = VoiceNote.createFromXml(xmlValue, this.getsView());

				if (voiceNote == null) {
					continue;
				}

				inputManager.add(voiceNote);
			}
		}
		//SequenceNote
		List<String> nativeXmlSequenceList = ViewNatives.getViewNotesXMLValue(SShape.ShapeType.SHAPE_SEQUENCE_NUMBER_NOTE, this.getID(), sView.getNativeViewID());
		if (nativeXmlSequenceList != null && nativeXmlSequenceList.size() > 0) {
			MeasureManager inputManager = this.getsView().getMeasureManager();
			for (String xmlValue : nativeXmlSequenceList) {
				SequenceNumberNote sequenceNumber = SequenceNumberNote.CreateFromXML(xmlValue, this.getsView());

				if (sequenceNumber == null) {
					continue;
				}

				inputManager.add(sequenceNumber);
			}
		}

	}

	public List<SGestureStroke> getGetsureStrokeList() {
		return getsureStrokeList;
	}

	public void setGetsureStrokeList(List<SGestureStroke> getsureStrokeList) {
		this.getsureStrokeList = getsureStrokeList;
	}

}
