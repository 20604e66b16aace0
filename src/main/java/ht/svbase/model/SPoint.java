/*
 * A 3D point stored in a three-float array and tagged as a point shape, with string conversion and
 * a link to a body. array and getXYZ hand out the live array, so writing through them moves the
 * point. array4f instead returns a fresh copy with a fourth value of 1.
 */
package ht.svbase.model;

import android.annotation.SuppressLint;

import ht.svbase.views.Vector3;

public class SPoint extends SShape
{

    private SBody body;
    private float[] XYZ = new float[3];
    public SPoint()
    {
        init();
    }

    public SPoint(float x, float y, float z)
    {
        setXYZ(x, y, z);
        init();
    }

    public SPoint(Vector3 pos)
    {
        setXYZ(pos.x, pos.y, pos.z);
        init();
    }

    /**
     * Keeps the passed array itself and skips init. The type therefore stays at the SShape default
     * SHAPE_BASE, and later writes to the caller's array move this point.
     */
    public SPoint(float[] xyz)
    {
        XYZ = xyz;
    }

    public float[] array()
    {
        return XYZ;
    }

    public float[] array4f()
    {
        float[] v =
        { XYZ[0], XYZ[1], XYZ[2], 1.f };
        return v;
    }

    @Override
    public Object clone()
    {
        SPoint o = null;
        try
        {
            o = (SPoint) super.clone();
            // Gives the clone its own coordinate array; without this, both points would share one
            // array and change together.
            o.XYZ = XYZ.clone();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return o;
    }

    public boolean equal(SPoint other)
    {
        boolean ret = false;
        // Compares with no tolerance, so points that differ only by rounding are unequal.
        if (other.X() == X() && other.Y() == Y() && other.Z() == Z())
            ret = true;
        return ret;
    }

    public float[] getXYZ()
    {
        return XYZ;
    }

    public void setX(float x)
    {
        XYZ[0] = x;
    }

    public void setXYZ(float x, float y, float z)
    {
        XYZ[0] = x;
        XYZ[1] = y;
        XYZ[2] = z;
    }

    public void setXYZ(float[] xyz)

    {
        XYZ[0] = xyz[0];
        XYZ[1] = xyz[1];
        XYZ[2] = xyz[2];
    }

    public void setY(float y)
    {
        XYZ[1] = y;
    }

    public void setZ(float z)
    {
        XYZ[2] = z;
    }

    public float X()
    {
        return XYZ[0];
    }

    public float Y()
    {
        return XYZ[1];
    }

    public float Z()
    {
        return XYZ[2];
    }

    private void init()
    {
        setType(ShapeType.SHAPE_POINT);
    }

    public SBody getBody()
    {
        return body;
    }

    public void setBody(SBody body)
    {
        this.body = body;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String toString()
    {
        // %f prints six decimals, so a round trip through setWithStr loses any finer digits.
        String ret = String.format("%f %f %f", XYZ[0], XYZ[1], XYZ[2]);
        return ret;
    }

    public void setWithStr(String pointStr)
    {
        String[] pntList = pointStr.split(" ");
        // Only a string with exactly three space-separated tokens is applied, such as "1.5 2 3".
        // Any other token count leaves the point unchanged, and a token that is not a number
        // throws from parseFloat.
        if (pntList.length == 3)
        {
            for (int i = 0; i < pntList.length; i++)
                XYZ[i] = Float.parseFloat(pntList[i]);
        }
    }

}
