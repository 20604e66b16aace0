/*
 * A mutable 2D point of two floats. Unlike SPoint, array returns a new copy on each call, so
 * editing that copy does not move the point. The shallow clone is complete because both fields are
 * primitives.
 */
package ht.svbase.model;

public class SPoint2D implements Cloneable
{

    private float x;
    private float y;

    public SPoint2D()
    {

    }

    public SPoint2D(float X, float Y)
    {
        x = X;
        y = Y;
    }

    public float[] array()
    {
        return new float[]
        { x, y };
    }

    @Override
    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        } catch (CloneNotSupportedException e)
        {

            e.printStackTrace();
        }
        return o;
    }

    public void setX(float x)
    {
        this.x = x;
    }

    public void setY(float y)
    {
        this.y = y;
    }

    public float X()
    {
        return x;
    }

    public float Y()
    {
        return y;
    }

}
