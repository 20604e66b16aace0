/*
 * Groups what happens after a failed attempt: a reset flag held as text plus lists of message
 * actions and callout actions.
 */
package ht.sview.training.entity;

import java.util.ArrayList;
import java.util.List;

public class FailureAttemptAction {
	private String  resetToStartState;
	/**
	 * Both lists start empty; their setters keep the caller's list itself, so later edits through
	 * either reference are seen by both.
	 */
	private List<MsgAction> msgActionlist=new ArrayList<MsgAction>();
	private List<CalloutAction> calloutActionlist=new ArrayList<CalloutAction>();
	
	
	public String getResetToStartState() {
		return resetToStartState;
	}
	public void setResetToStartState(String resetToStartState) {
		this.resetToStartState = resetToStartState;
	}
	public List<MsgAction> getMsgActionlist() {
		return msgActionlist;
	}
	public void setMsgActionlist(List<MsgAction> msgActionlist) {
		this.msgActionlist = msgActionlist;
	}
	public List<CalloutAction> getCalloutActionlist() {
		return calloutActionlist;
	}
	public void setCalloutActionlist(List<CalloutAction> calloutActionlist) {
		this.calloutActionlist = calloutActionlist;
	}
	

}
