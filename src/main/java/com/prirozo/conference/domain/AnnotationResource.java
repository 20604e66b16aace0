/*
 * Holds the current color and pen values together with two Integer-keyed maps, one of Integer
 * values and one of strings.
 */
package com.prirozo.conference.domain;

import java.util.HashMap;
import java.util.Map;

public class AnnotationResource {

	private Map<Integer,Integer> res;
	private Map<Integer,String> jsons;
	private int currentColor;
	private int currentPen;
	
	public AnnotationResource(){
		// The no-argument form starts with empty HashMaps and with currentColor and currentPen at
		// 0.
		res = new HashMap<Integer,Integer>();
		jsons = new HashMap<Integer,String>();
	}
	
	public AnnotationResource(int currentColor,int currentPen,Map<Integer,Integer> res,Map<Integer,String> jsons){
		this.currentColor = currentColor;
		this.currentPen   = currentPen;
		// The maps are stored as passed, and the getters return these same maps, so changes are
		// shared with the caller.
		this.res = res;
		this.jsons = jsons;
	}
	
	public int getCurrentColor() {
		return currentColor;
	}
	public void setCurrentColor(int currentColor) {
		this.currentColor = currentColor;
	}
	public int getCurrentPen() {
		return currentPen;
	}
	public void setCurrentPen(int currentPen) {
		this.currentPen = currentPen;
	}
	public Map<Integer, Integer> getRes() {
		return res;
	}
	public Map<Integer, String> getJsons() {
		return jsons;
	}

	public void setRes(Map<Integer, Integer> res) {
		this.res = res;
	}

	public void setJsons(Map<Integer, String> jsons) {
		this.jsons = jsons;
	}

	
	
}
