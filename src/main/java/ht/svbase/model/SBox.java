/*
 * An axis-aligned box held as six floats, with the max corner x, y, z at indices 0 to 2 and the
 * min corner at 3 to 5. Construction and combine derive cached edge lengths, corner points and the
 * center from that array. The corners and a shared edge index buffer are packed into direct
 * native-order buffers for line drawing.
 */
package ht.svbase.model;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class SBox {
	/**
	 * Built on the first call to getDrawIndexBuffer and then reused by every box, since the edge
	 * pattern does not depend on coordinates.
	 */
	static ShortBuffer indexBuffer;

	public static SBox fromArray(float[] floatArray) {
		// Copies the array, so the new box does not share storage with the caller; fromBox relies
		// on this because array() returns the live array.
		return new SBox(floatArray.clone());
	}

	public static SBox fromBox(SBox box) {
		return SBox.fromArray(box.array());
	}

	public static SBox fromPoints(SPoint min, SPoint max) {
		return new SBox(new float[] { min.X(), min.Y(), min.Z(), max.X(), max.Y(), max.Z() });

	}

	public static ShortBuffer getDrawIndexBuffer() {
		if (indexBuffer == null) {
			// vertex index pairs for the 12 edges of the box
			short result[] = new short[] { 0, 1, 1, 2, 2, 3, 3, 0, 3, 4, 4, 5, 5, 0, 5, 6, 6, 7, 7, 4, 6, 1, 7, 2 };
			ByteBuffer vbb = ByteBuffer.allocateDirect(result.length * 2);
			vbb.order(ByteOrder.nativeOrder());
			indexBuffer = vbb.asShortBuffer();
			indexBuffer.put(result);
			((Buffer) indexBuffer).position(0);

		}
		return indexBuffer;
	}

	private SPoint	centerPoint	= new SPoint();
	private float[]	m_Box		= new float[6];

	private float	maxLength	= 0;
	private SPoint	maxPoint	= new SPoint();
	private float	minLength	= 0;

	private SPoint	minPoint	= new SPoint();

	/**
	 * Leaves the array at zeros and the cached points at new SPoint values, and nothing is
	 * precalculated.
	 */
	public SBox() {

	}

	/**
	 * Keeps the given array itself, not a copy, and derives the cached values from it.
	 */
	public SBox(float[] box) {
		m_Box = box;
		this.preCalculate();
	}

	public float[] array() {
		return m_Box;
	}

	/**
	 * Grows this box to the union, where larger max coordinates and smaller min coordinates win.
	 * For example, {1,1,1,0,0,0} combined with {2,0,0,-1,0,0} gives {2,1,1,-1,0,0}. A null box
	 * changes nothing.
	 */
	public void combine(SBox box) {
		if (null != box) {
			float[] points = box.array();
			if (points[0] > m_Box[0]) {
				m_Box[0] = points[0];
			}
			if (points[1] > m_Box[1]) {
				m_Box[1] = points[1];
			}
			if (points[2] > m_Box[2]) {
				m_Box[2] = points[2];
			}
			if (points[3] < m_Box[3]) {
				m_Box[3] = points[3];
			}
			if (points[4] < m_Box[4]) {
				m_Box[4] = points[4];
			}
			if (points[5] < m_Box[5]) {
				m_Box[5] = points[5];
			}
			this.preCalculate();
		}
	}

	public SPoint getCenter() {
		return this.centerPoint;
	}

	public FloatBuffer getDrawBuffer() {

		// Room for 24 floats, three for each of the eight corners, in the order getVertexs returns
		// them.
		ByteBuffer vbb = ByteBuffer.allocateDirect(24 * 4);
		vbb.order(ByteOrder.nativeOrder());
		FloatBuffer floatBuffer = vbb.asFloatBuffer();

		SPoint[] vs = getVertexs();
		floatBuffer.put(vs[0].array());
		floatBuffer.put(vs[1].array());
		floatBuffer.put(vs[2].array());
		floatBuffer.put(vs[3].array());
		floatBuffer.put(vs[4].array());
		floatBuffer.put(vs[5].array());
		floatBuffer.put(vs[6].array());
		floatBuffer.put(vs[7].array());

		((Buffer) floatBuffer).position(0);
		return floatBuffer;
	}

	/**
	 * Height is the absolute Y difference, getLength the Z difference and getWidth the X
	 * difference, so a box {2,3,4,0,0,0} has width 2, height 3 and length 4.
	 */
	public float getHeight() {
		return m_Box[1] > m_Box[4] ? m_Box[1] - m_Box[4] : m_Box[4] - m_Box[1];
	}

	public float getLength() {
		return m_Box[2] > m_Box[5] ? m_Box[2] - m_Box[5] : m_Box[5] - m_Box[2];
	}

	public SPoint getMax() {
		return this.maxPoint;
	}

	public float getMaxEdge() {
		return maxLength;
	}

	public SPoint getMin() {
		return this.minPoint;
	}

	public float getMinEdge() {
		return minLength;
	}

	/**
	 * Same corner order as getVertexs, flattened: the four corners at max Z come first, then the
	 * four at min Z.
	 */
	public float[] getVertexPoints() {
		float[] points = new float[24];
		SPoint max = this.getMax();
		SPoint min = this.getMin();
		points[0] = max.X();
		points[1] = max.Y();
		points[2] = max.Z();
		points[3] = min.X();
		points[4] = max.Y();
		points[5] = max.Z();
		points[6] = min.X();
		points[7] = min.Y();
		points[8] = max.Z();
		points[9] = max.X();
		points[10] = min.Y();
		points[11] = max.Z();
		points[12] = max.X();
		points[13] = min.Y();
		points[14] = min.Z();
		points[15] = max.X();
		points[16] = max.Y();
		points[17] = min.Z();
		points[18] = min.X();
		points[19] = max.Y();
		points[20] = min.Z();
		points[21] = min.X();
		points[22] = min.Y();
		points[23] = min.Z();
		return points;
	}

	public SPoint[] getVertexs() {
		SPoint[] vertex = new SPoint[8];
		SPoint max = this.getMax();
		SPoint min = this.getMin();
		// The two extreme corners are the cached min and max objects themselves; the other six are
		// new points.
		vertex[0] = max;
		vertex[1] = new SPoint(min.X(), max.Y(), max.Z());
		vertex[2] = new SPoint(min.X(), min.Y(), max.Z());
		vertex[3] = new SPoint(max.X(), min.Y(), max.Z());
		vertex[4] = new SPoint(max.X(), min.Y(), min.Z());
		vertex[5] = new SPoint(max.X(), max.Y(), min.Z());
		vertex[6] = new SPoint(min.X(), max.Y(), min.Z());
		vertex[7] = min;
		return vertex;
	}

	public float getWidth() {
		return m_Box[0] > m_Box[3] ? m_Box[0] - m_Box[3] : m_Box[3] - m_Box[0];
	}

	private float getCenter(float s, float e) {
		float center = (s + e) / 2;

		return center;
	}

	/**
	 * Each step reads m_Box directly, so the order does not matter; with {2,3,4,0,0,0} the edges
	 * come to 4 and 2 and the center to (1, 1.5, 2).
	 */
	private void preCalculate() {
		preCalculateMaxEdge();
		preCalculateMinEdge();
		priCalculateMax();
		priCalculateMin();
		priCalculateCenter();
	}

	private void preCalculateMaxEdge() {
		float a = this.getHeight();
		if (a < this.getLength()) {
			a = this.getLength();
		}
		if (a < this.getWidth()) {
			a = this.getWidth();
		}
		this.maxLength = a;
	}

	private void preCalculateMinEdge() {
		float a = this.getHeight();
		if (a > this.getLength()) {
			a = this.getLength();
		}
		if (a > this.getWidth()) {
			a = this.getWidth();
		}
		this.minLength = a;
	}

	private void priCalculateCenter() {
		this.centerPoint = new SPoint(getCenter(m_Box[0], m_Box[3]), getCenter(m_Box[1], m_Box[4]),
				getCenter(m_Box[2], m_Box[5]));
	}

	private void priCalculateMax() {
		this.maxPoint = new SPoint(m_Box[0], m_Box[1], m_Box[2]);
	}

	private void priCalculateMin() {
		this.minPoint = new SPoint(m_Box[3], m_Box[4], m_Box[5]);
	}

}
