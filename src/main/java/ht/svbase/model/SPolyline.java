/*
 * A line made of points kept as a flat x, y, z float list, with a width, a type code and a default
 * edge color taken from view parameters. Each addPoint overload appends three floats, so the list
 * length is three times the point count. getPointBuffer converts the list once and then caches the
 * result, so all points must be added before its first call.
 */
package ht.svbase.model;

import ht.svbase.util.Buffer;
import ht.svbase.views.SViewParameters;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class SPolyline extends SGraphicElement
{
    /**
     * Type codes kept by setPolylineType; that setter accepts any int, not only these three.
     */
    public static final int Continuous_Loop_Polyline = 1;
    public static final int Continuous_NoLoop_Polyline = 0;
    public static final int NoContinuous_Polyline = 2;

    private int linewidth = 2;
    private List<Float> pointArray = new ArrayList<Float>();
    private FloatBuffer pointBuffer = null;
    private int polylineType = Continuous_NoLoop_Polyline;

    public SPolyline()
    {
        super.setColor(SViewParameters.getDefaultEdgeColor());
    }

    /**
     * @param line：    指定直线，加入其起点和终点
     */
    public void addLine(SLine line)
    {
        addPoint(line.getStartPoint());
        addPoint(line.getEndPoint());
    }

    public void addPoint(float x, float y, float z)
    {
        pointArray.add(x);
        pointArray.add(y);
        pointArray.add(z);
    }

    public void addPoint(float[] xyz)
    {
        pointArray.add(xyz[0]);
        pointArray.add(xyz[1]);
        pointArray.add(xyz[2]);
    }

    public void addPoint(SPoint point)
    {
        addPoint(point.X(), point.Y(), point.Z());
    }

    public int getLineWidth()
    {
        return linewidth;
    }

    public FloatBuffer getPointBuffer()
    {
        // The cache is never reset, so later addPoint or setPoints calls leave this buffer out of
        // date.
        if (pointBuffer == null)
            pointBuffer = Buffer.FloatList2FloatBuffer(pointArray);
        return pointBuffer;
    }

    public List<Float> getPoints()
    {
        return pointArray;
    }

    /***
     * 返回线的类型 为【Continuous_Loop_Polyline 、Continuous_NoLoop_Polyline、NoContinuous_Polyline】：
     * 分别表示 【首位连接线的折线、非首尾相连线的折线，非连续的线】。
     *
     * @return 线的类型
     */
    public int getPolylineType()
    {
        return polylineType;
    }

    public void setLineWidth(int linewidth)
    {
        this.linewidth = linewidth;
    }

    /**
     * 设置线的点集
     *
     * @param pointArray： 点集
     */
    public void setPoints(List<Float> pointArray)
    {
        // Keeps the caller's list itself, so later edits to that list change this polyline's
        // points.
        this.pointArray = pointArray;
    }

    /***
     * 设置线的类型 为【Continuous_Loop_Polyline 、Continuous_NoLoop_Polyline、NoContinuous_Polyline】：
     * 分别表示 【首位连接线的折线、非首尾相连线的折线，非连续的线】。
     *
     * @param type：线的类型
     */
    public void setPolylineType(int type)
    {
        polylineType = type;
    }
}
