package ht.sview.training.entity;

public class Vector {

	private String x;
	private String y;
	private String z;
	private String w;
	public String getX() {
		return x;
	}
	public void setX(String x) {
		this.x = x;
	}
	public String getY() {
		return y;
	}
	public void setY(String y) {
		this.y = y;
	}
	public String getZ() {
		return z;
	}
	public void setZ(String z) {
		this.z = z;
	}
	public String getW() {
		return w;
	}
	public void setW(String w) {
		this.w = w;
	}
	@Override
	public String toString() {
		return "Vector [x=" + x + ", y=" + y + ", z=" + z + ", w=" + w + "]";
	}

}
