/*
 * Base note shape that collects lines, planes, points, polylines and texts in separate lists that
 * subclasses can reach directly. The add methods append without any checks, and the getters return
 * the live lists, so changes made by callers show through.
 */
package ht.svbase.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 基类
 */
public class SNote extends SShape {

	protected List<SLine> lineList = new ArrayList<SLine>();
	protected List<SPlane> planeList = new ArrayList<SPlane>();
	protected List<SPoint> pointList = new ArrayList<SPoint>();
	protected List<SPolyline> polylineList = new ArrayList<SPolyline>();
	protected List<SText> textList = new ArrayList<SText>();

	public void addLine(SLine line) {
		this.lineList.add(line);
	}

	public void addPlane(SPlane plane) {
		this.planeList.add(plane);
	}

	public void addPoint(SPoint point) {
		this.pointList.add(point);
	}

	public void addPolyline(SPolyline polyline) {
		this.polylineList.add(polyline);
	}

	public void addText(SText text) {
		this.textList.add(text);
	}

	/**
	 * Empties all five lists but leaves the note's own shape state untouched.
	 */
	public void clear() {
		this.polylineList.clear();
		this.pointList.clear();
		this.lineList.clear();
		this.planeList.clear();
		this.textList.clear();
	}

	public List<SLine> getLineList() {
		return lineList;
	}

	public List<SPlane> getPlaneList() {
		return planeList;
	}

	public List<SPoint> getPointList() {
		return pointList;
	}

	public List<SPolyline> getPolylineList() {
		return polylineList;
	}

	public List<SText> getTextList() {
		return textList;
	}

}
