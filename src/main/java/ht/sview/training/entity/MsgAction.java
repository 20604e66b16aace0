package ht.sview.training.entity;

import java.util.ArrayList;
import java.util.List;

public class MsgAction {

	private String actionType;
	private String name;
	private List<String> messageBodylist=new ArrayList<String>();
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
	public List<String> getMessageBodylist() {
		return messageBodylist;
	}
	public void setMessageBodylist(List<String> messageBodylist) {
		this.messageBodylist = messageBodylist;
	}
	@Override
	public String toString() {
		return "MsgAction [actionType=" + actionType + ", name=" + name + ", messageBodylist=" + messageBodylist + "]";
	}

}
