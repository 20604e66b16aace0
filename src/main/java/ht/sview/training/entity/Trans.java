/*
 * Pairs a path string with an ordered list of Vector entries; the list starts empty, and the
 * setter keeps the caller's list rather than a copy.
 */
package ht.sview.training.entity;

import java.util.ArrayList;
import java.util.List;

public class Trans {

	private String path;
	private List<Vector> vectorlist=new ArrayList<Vector>();
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public List<Vector> getVectorlist() {
		return vectorlist;
	}
	public void setVectorlist(List<Vector> vectorlist) {
		this.vectorlist = vectorlist;
	}
	@Override
	public String toString() {
		return "Trans [path=" + path + ", vectorlist=" + vectorlist + "]";
	}
	

}
