/*
 * A plane stored as a normal n and offset d, so points x on it satisfy n·x + d = 0. It projects
 * points onto the plane, classifies which side a point lies on, and carries a string-keyed tag
 * map.
 */
package ht.svbase.base;

import java.util.HashMap;

public class Plane {
	Vector3 normal_;
	Vector3 absNormal_;
	float d_;
	
	private HashMap<String, Object> tag = new HashMap<String, Object>();
	

	/**
	 * Stores the values as given, without normalizing.
	 */
	public Plane(float x, float y, float z, float dd) {
        normal_ = new Vector3(x, y, z);
        d_=dd;
    }
	
	public Plane(Vector3 norm,Vector3 point){
		define(norm,point);
	}

    /**
     * Define this plane by normal and point.
     */
	public void define(Vector3 norm,Vector3 point){
		normal_ = norm.Normalized();
		absNormal_ = normal_.Abs();
		// With normal (0,0,2) and point (0,0,5), n becomes (0,0,1) and d becomes -5.
		d_ = -normal_.DotProduct(point);
	}
	
	public Vector3 getNormal() {
		return normal_;
	}

	public void setNormal(Vector3 normal_) {
		this.normal_ = normal_;
	}

	public float getD() {
		return d_;
	}

	public void setD(float d_) {
		this.d_ = d_;
	}

	/**
	 * Subtracts the signed distance along the normal, which assumes a unit normal. With n (0,0,1),
	 * d -5 and p (1,2,7): n·p + d = 2, so the result is (1,2,5).
	 */
	public Vector3 Project(Vector3 p){
		Vector3 ret=new Vector3(p);
		return ret.reduce(normal_.multiply(normal_.DotProduct(p) + d_));
	}
	
	public Object getTag(String key){
		return tag.get(key);
	}
	
	public void setTag(String key,Object tagItem){
		tag.put(key, tagItem);
	}
	
	/**
     * 0,-1,1
     * @param p
     * @return
     */
	public int position(Vector3 p){
		// The sign of n·p + d gives the side: for the plane above, (0,0,7) gives 2, so the result
		// is 1, and a point on the plane gives 0.
		float pos=normal_.m_x*p.m_x+normal_.m_y*p.m_y+normal_.m_z*p.m_z+d_;
		if(pos>0)
			return 1;
		else if(pos<0)
			return -1;
		
		return 0;
	}
}
