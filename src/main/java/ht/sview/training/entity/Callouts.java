/*
 * Holds one callout entry: a duration kept as text and a list of callout ID strings, with plain
 * accessors and a toString that prints both.
 */
package ht.sview.training.entity;

import java.util.ArrayList;
import java.util.List;

public class Callouts {
	
	
	@Override
	public String toString() {
		return "Callouts [duration=" + duration + ", calloutIDlist="
				+ calloutIDlist + "]";
	}
	private String duration;
	/**
	 * Starts empty, so the getter returns null only if a caller has passed null to the setter.
	 */
	private List<String> calloutIDlist=new ArrayList<String>();
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public List<String> getCalloutIDlist() {
		return calloutIDlist;
	}
	public void setCalloutIDlist(List<String> calloutIDlist) {
		this.calloutIDlist = calloutIDlist;
	}

}
