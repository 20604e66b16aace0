/*
 * A mutable three-component float vector with length, dot and cross products, scaling, subtraction
 * and normalization. Most operations return a new vector and leave this one unchanged; only
 * Normalize writes back into this vector.
 */
package ht.svbase.base;

public class Vector3 {

	public float m_x;

	public float m_y;

	public float m_z;
	
	/**
	 * Shared instances with public fields; writing to their components changes them for every
	 * user.
	 */
	public static final Vector3 Zero = new Vector3(.0f, .0f, .0f);
	public static final Vector3 Min = new Vector3(-999999.0f, -999999.0f, -999999.0f);
	
	public static final Vector3 X  =new Vector3(1.0f,0.0f,0.0f);
	public static final Vector3 NX  =new Vector3(-1.0f,0.0f,0.0f);
	
	public static final Vector3 Y  =new Vector3(0.0f,1.0f,0.0f);
	public static final Vector3 NY  =new Vector3(0.0f,-1.0f,0.0f);
	
	public static final Vector3 Z  =new Vector3(0.0f,0.0f,1.0f);
	public static final Vector3 NZ  =new Vector3(0.0f,0.0f,-1.0f);
	
	public Vector3(final float x, final float y, final float z) {
		this.m_x = x;
		this.m_y = y;
		this.m_z = z;
	}

	public Vector3(final Vector3 rhs) {
		this.m_x = rhs.m_x;
		this.m_y = rhs.m_y;
		this.m_z = rhs.m_z;
	}

    public float Length(){
        return (float)Math.sqrt(m_x*m_x+m_y*m_y+m_z*m_z);
    }
    
    public float LengthSquared(){
        return m_x*m_x+m_y*m_y+m_z*m_z;
    }
	
	public float DotProduct(final Vector3 rhs){
		return m_x*rhs.m_x+m_y*rhs.m_y+m_z*rhs.m_z;
	}
	
	/**
	 * Follows the right-hand rule; for example X × Y gives (0,0,1), which is Z.
	 */
	public Vector3 CrossProduct(final Vector3 rhs)  {
		return new Vector3(m_y*rhs.m_z-m_z*rhs.m_y,
				            m_z*rhs.m_x-m_x*rhs.m_z,
				            m_x*rhs.m_y-m_y*rhs.m_x);
	}
    
    /**
     * Returns a copy; a zero vector, or one whose squared length is exactly 1, is returned
     * unscaled. Example: for (3,4,0) the squared length is 25 and invLen is 0.2, giving
     * (0.6,0.8,0).
     */
    public Vector3 Normalized(){
    	Vector3 v=new Vector3(this);
        float lenSquared=v.LengthSquared();
        if (lenSquared != 1.0f && lenSquared>0.0f) {
            float invLen = (float)(1.0f / Math.sqrt(lenSquared));
            v=v.multiply(invLen);
        }
        
        return v;
    }
    
    /**
     * Same rule as Normalized, applied to this vector itself.
     */
    public void Normalize(){
        float lenSquared = LengthSquared();
        if (lenSquared != 1.0f && lenSquared>0.0f) {
        	float invLen = (float)(1.0f / Math.sqrt(lenSquared));
            // multiply returns a copy, so write the result back
            Vector3 v = multiply(invLen);
            m_x = v.m_x;
            m_y = v.m_y;
            m_z = v.m_z;
        }
    }
    
    public Vector3 multiply(float f){
    	Vector3 v=new Vector3(this);
    	v.m_x*=f;
    	v.m_y*=f;
    	v.m_z*=f;
    	return v;
    }
    
    /**
     * Component-wise subtraction this − p, returned as a new vector.
     */
    public Vector3 reduce(Vector3 p){
    	Vector3 v=new Vector3(this);
    	v.m_x-=p.m_x;
    	v.m_y-=p.m_y;
    	v.m_z-=p.m_z;
    	return v;
    }
    
    /**
     * Exact float equality, with no tolerance; null gives false.
     */
    public boolean equal(Vector3 p){
    	if(p==null)
    		return false;
    	
    	return m_x==p.m_x && m_y==p.m_y && m_z==p.m_z;
    }
    
    public Vector3 Abs(){
    	return new Vector3(Math.abs(m_x),Math.abs(m_y),Math.abs(m_z));
    }
}
