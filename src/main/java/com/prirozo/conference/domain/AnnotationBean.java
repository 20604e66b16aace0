/*
 * Holds one drawing annotation: style fields, the document, page and annotation ids it belongs to,
 * and its point list. The no-argument constructor sets defaults and an empty point list. The
 * second constructor builds on it, converting an int color with ColorUtil and unpacking a flat int
 * array of x,y pairs into Points.
 */
package com.prirozo.conference.domain;

import com.prirozo.conference.util.ColorUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class AnnotationBean {

	private Logger log;
	private int userId;
	private String roleOrname;
	private String annoPattern;
	private int lineWidth;
	private String color;
	private int width;
	private int height;
	private int docID;
	private int pageID;
	private int annotationID;
	private int filltype;
	private String linePattern;
	private String polygonPattern;
	private List<Point> points;
	private boolean isPainting;
	private String paintType;
	private boolean isPointerAnnt;
	private int bmpId;

	private byte[] rawData;

	public AnnotationBean() {
		log = Logger.getLogger(getClass().getName());
		annoPattern = "line";
		lineWidth = Integer.valueOf("1");
		color = "#000000";
		filltype = 1;
		linePattern = "line";
		polygonPattern = "line";
		points = new ArrayList<Point>();
		isPainting = false;
		paintType = "pen";
		isPointerAnnt = false;
		bmpId = -1;
	}

	public AnnotationBean(int userID,int annotationID, int color, int lineWidth,
			int[] points, String annoPattern) {
		// this() must run first so that the point list exists before setPoints appends to it and
		// the remaining fields get their defaults.
		this();
		this.annotationID = annotationID;
		// The stored color is the String produced by ColorUtil.changeColor, while the log below
		// shows the original int.
		this.color = ColorUtil.changeColor(color);
		log.info("color=" + color);
		this.lineWidth = lineWidth;
		this.annoPattern = annoPattern;
		this.userId = userID;
		// With an int[] argument this resolves to the private overload that unpacks pairs, not the
		// List setter.
		this.setPoints(points);
	}
	
	

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getDocID() {
		return docID;
	}

	public void setDocID(int docID) {
		this.docID = docID;
	}

	public int getPageID() {
		return pageID;
	}

	public void setPageID(int pageID) {
		this.pageID = pageID;
	}

	public int getAnnotationID() {
		return annotationID;
	}

	public void setAnnotationID(int annotationID) {
		this.annotationID = annotationID;
	}

	public String getAnnoPattern() {
		return annoPattern;
	}

	public void setAnnoPattern(String annoPattern) {
		this.annoPattern = annoPattern;
	}

	public int getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(int lineWidth) {
		this.lineWidth = lineWidth;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public int getFilltype() {
		return filltype;
	}

	public void setFilltype(int filltype) {
		this.filltype = filltype;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getLinePattern() {
		return linePattern;
	}

	public void setLinePattern(String linePattern) {
		this.linePattern = linePattern;
	}

	public String getPolygonPattern() {
		return polygonPattern;
	}

	public void setPolygonPattern(String polygonPattern) {
		this.polygonPattern = polygonPattern;
	}

	public List<Point> getPoints() {
		return points;
	}

	public void setPoints(List<Point> points) {
		// Stores the caller's list itself, so later addPoint or replacePoint calls change that
		// same list.
		this.points = points;
	}

	public void addPoint(Point point) {
		this.points.add(point);
	}

	public boolean isPointerAnnt() {
		return isPointerAnnt;
	}

	public void setPointerAnnt(boolean isPointerAnnt) {
		this.isPointerAnnt = isPointerAnnt;
	}

	/**
	 * An index inside the list replaces the point there; any index at or past the end appends
	 * instead, e.g. index 7 on a 3-point list adds the point at position 3. A negative index makes
	 * remove throw IndexOutOfBoundsException.
	 */
	public void replacePoint(int index, Point point) {
		if (index < this.points.size()) {
			this.points.remove(index);
			this.points.add(index, point);
		} else {
			this.points.add(point);
		}
	}

	public Point getPoint(int index) {
		// Throws IndexOutOfBoundsException for an index outside 0 to size - 1, unlike
		// replacePoint, which appends.
		return this.points.get(index);
	}

	private void setPoints(int[] points) {
		// Reads two values per step and stops at length - 1, so an odd trailing value is dropped:
		// {10,20,30,40,50} gives (10,20) and (30,40).
		for (int i = 0; i < points.length - 1; i += 2) {
			this.addPoint(new Point(points[i], points[i + 1]));
		}
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("annoPattern:").append(this.annoPattern).append(",");
		sb.append("docID:").append(this.docID).append(",");
		sb.append("pageID:").append(this.pageID).append(",");
		sb.append("objID:").append(this.annotationID).append(",");
		sb.append("lineWidth:").append(this.lineWidth).append(",");
		sb.append("color:").append(this.color).append(",");
		sb.append("pointSize:").append(this.points.size()).append(",");
		// Coordinates are listed only when there are two or more points; a single point shows just
		// pointSize:1.
		if (this.points.size() > 1) {
			int i = 0;
			for (Point p : points) {
				sb.append("x" + i + ":").append(p.getX()).append(",");
				sb.append("y" + i + ":").append(p.getY()).append(",");
				i++;
			}
		}
		return sb.toString();
	}

	/**
	 * @return the isPainting
	 */
	public boolean isPainting() {
		return isPainting;
	}

	/**
	 * @param isPainting
	 *            the isPainting to set
	 */
	public void setPaint(boolean isPainting) {
		this.isPainting = isPainting;
	}

	public String getPaintType() {
		return paintType;
	}

	public void setPaintType(String paintType) {
		this.paintType = paintType;
	}

	public byte[] getRawData() {
		return rawData;
	}

	public void setRawData(byte[] rawData) {
		// Keeps the array reference as given; nothing is copied.
		this.rawData = rawData;
	}

	public String getRoleOrname() {
		return roleOrname;
	}

	public void setRoleOrname(String roleOrname) {
		this.roleOrname = roleOrname;
	}

	public int getBmpId() {
		return bmpId;
	}

	public void setBmpId(int bmpId) {
		this.bmpId = bmpId;
	}

}
