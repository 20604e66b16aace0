/*
 * Holds a point list that is packed into a direct float buffer for drawing, a shared static index
 * buffer of vertex pairs, and a list of edge polylines. Points come in through addPoint or
 * addPoints. getDrawBuffer builds its buffer on the first call and keeps it, so every point must
 * be added before that call.
 */
package ht.svbase.model;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

public class SPlane extends SGraphicElement
{

	public float A, B, C, D;

	private List<SPolyline> edgeList = new ArrayList<>();
	private List<SPoint> pointList = new ArrayList<>();

	FloatBuffer drawBuffer;
	boolean isGenDrawBuffer;
	static ShortBuffer indexBuffer = null;

	public static ShortBuffer getDrawIndexBuffer()
	{

		// 24个边线索引，每2个索引组成一条线段
		if (indexBuffer == null)
		{
			// Every index lies between 0 and 7, so any vertex buffer drawn with these indices
			// needs at least eight points.
			short indexArray[] =
			{ 0, 1, 1, 2, 2, 3, 3, 0, 3, 4, 4, 5, 5, 0, 5, 6, 6, 7, 7, 4, 6, 1, 7, 2 };

			// Each short takes two bytes, so the 24 indices take 48 bytes.
			ByteBuffer vbb = ByteBuffer.allocateDirect(indexArray.length * 2);
			vbb.order(ByteOrder.nativeOrder());
			indexBuffer = vbb.asShortBuffer();
			indexBuffer.put(indexArray);
			indexBuffer.position(0);
		}

		return indexBuffer;

	}

	public SPlane()
	{

	}

	public void addPoint(SPoint point) {
		pointList.add(point);
	}

	public void addPoints(float[] buffsList) {

		// Reads x, y, z triples. If the length is not a multiple of three, the last partial triple
		// throws, and the points added before it stay in the list.
		for (int i =0;i<buffsList.length;i+=3) {
			pointList.add(new SPoint(buffsList[i], buffsList[i+1], buffsList[i+2]));
		}

	}

	// 首次调用时由点集生成顶点缓冲，之后复用
	public FloatBuffer getDrawBuffer()
	{

		if (!isGenDrawBuffer) {

			// Each point takes three floats of four bytes, so 8 points give 96 bytes.
			ByteBuffer vbb = ByteBuffer.allocateDirect(pointList.size() * 3 * 4);
			vbb.order(ByteOrder.nativeOrder());
			drawBuffer = vbb.asFloatBuffer();

			for (int i = 0; i < pointList.size(); ++i) {
				drawBuffer.put(pointList.get(i).array());
			}
			drawBuffer.position(0);

			isGenDrawBuffer = true;

			return drawBuffer;
		}

		// Rewinds on every call so reading starts at the first vertex. Points added after the
		// first call are never in this buffer.
		drawBuffer.position(0);

		return drawBuffer;

	}

	public List<SPolyline> getEdgeList() {
		return edgeList;
	}

	public SLine[] getLines()
	{

		return null;
	}

	public List<SPoint> getPoints()
	{

		return pointList;
	}




}
