/*
 * A line note element between two points, with a width, arrow type codes and the default note
 * color.
 */
package ht.svbase.model;

import android.annotation.SuppressLint;

import ht.svbase.views.SViewParameters;

import java.nio.FloatBuffer;

@SuppressLint("FloatMath")
public class SLine extends SGraphicElement {
	/**
	 * Stays -1 until setStartArrow or setEndArrow gives a type.
	 */
	private int startArrowType = -1;
	private int endArrowType = -1;
	private FloatBuffer[] startArrowBufferArray;
	private FloatBuffer[] endArrowBufferArray;

	private int width = 2;
	private SPoint startPoint;

	private SPoint endPoint;

	/**
	 * Leaves both points null, so array() needs them to be set first.
	 */
	public SLine() {
		this.init();
	}

	/**
	 * Each constructor sets the points before init, which then applies the default note color and
	 * a width of 3, overriding the field value of 2.
	 */
	public SLine(float[] start, float[] end) {
		this.setStartPoint(new SPoint(start));
		this.setEndPoint(new SPoint(end));
		this.init();
	}

	public SLine(SPoint _startPoint, SPoint _endPoint) {
		this.setStartPoint(_startPoint);
		this.setEndPoint(_endPoint);
		this.init();
	}

	/**
	 * Returns start x, y, z and then end x, y, z in a new array on each call.
	 */
	public float[] array() {
		return new float[] { startPoint.X(), startPoint.Y(), startPoint.Z(), endPoint.X(), endPoint.Y(), endPoint.Z() };
	}


	public int getEndArrow() {
		return endArrowType;
	}

	public SPoint getEndPoint() {
		return endPoint;
	}


	public int getStartArrow() {
		return startArrowType;
	}

	public SPoint getStartPoint() {
		return startPoint;
	}

	public int getWidth() {
		return width;
	}

	public void setEndArrow(int endArrow) {
		this.endArrowType = endArrow;
	}

	public void setEndPoint(SPoint endPoint) {
		this.endPoint = endPoint;
	}

	public void setStartArrow(int startArrow) {
		this.startArrowType = startArrow;
	}

	public void setStartPoint(SPoint startPoint) {
		this.startPoint = startPoint;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	private void init() {
		this.setColor(SViewParameters.getDefaultNoteColor());
		this.setWidth(3);
	}
}
