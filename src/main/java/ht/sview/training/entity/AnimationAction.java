package ht.sview.training.entity;

import java.util.ArrayList;
import java.util.List;

public class AnimationAction {

	private String actionType;
	private String name;
	private List<String> animationIDlist=new ArrayList<String>();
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
	public List<String> getAnimationIDlist() {
		return animationIDlist;
	}
	public void setAnimationIDlist(List<String> animationIDlist) {
		this.animationIDlist = animationIDlist;
	}
	@Override
	public String toString() {
		return "AnimationAction [actionType=" + actionType + ", name=" + name + ", animationIDlist=" + animationIDlist + "]";
	}

}
