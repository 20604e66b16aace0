/*
 * Pairs a window value, held as text, with an ordered list of Vector entries; the setter keeps the
 * caller's list itself rather than a copy.
 */
package ht.sview.training.entity;

import java.util.ArrayList;
import java.util.List;

public class Camera {
	private String window;
	private List<Vector> vctorlist=new ArrayList<Vector>();
	public String getWindow() {
		return window;
	}
	public void setWindow(String window) {
		this.window = window;
	}
	public List<Vector> getVctorlist() {
		return vctorlist;
	}
	public void setVctorlist(List<Vector> ectorlist) {
		this.vctorlist = ectorlist;
	}
	@Override
	public String toString() {
		return "Camera [window=" + window + ", ectorlist=" + vctorlist + "]";
	}


}
