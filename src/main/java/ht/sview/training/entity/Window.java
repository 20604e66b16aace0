package ht.sview.training.entity;

import java.util.ArrayList;
import java.util.List;

public class Window {

	private String name;
	private List<String> pathlist=new ArrayList<String>();
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<String> getPathlist() {
		return pathlist;
	}
	public void setPathlist(List<String> pathlist) {
		this.pathlist = pathlist;
	}
	@Override
	public String toString() {
		return "Window [name=" + name + ", pathlist=" + pathlist + "]";
	}

}
