package ht.sview.training.entity;

import java.util.ArrayList;
import java.util.List;

public class CalloutAction {

	private String actionType;
	private String name;
	private List<Callouts> calloutslist=new ArrayList<Callouts>();
	public String getActionType() {
		return actionType;
	}
	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<Callouts> getCalloutslist() {
		return calloutslist;
	}
	public void setCalloutslist(List<Callouts> calloutslist) {
		this.calloutslist = calloutslist;
	}
	@Override
	public String toString() {
		return "CalloutAction [actionType=" + actionType + ", name=" + name + ", calloutslist=" + calloutslist + "]";
	}

}
