/*
 * Holds an open-time flag and a time string; setOpenTime yields true only for "true" in any letter
 * case, and false for anything else, including null.
 */
package ht.sview.training.entity;

public class TaskTime {
	
	boolean isOpenTime;
	String taskTime;
	public boolean isOpenTime() {
		return isOpenTime;
	}
	public void setOpenTime(String isOpenTime) {
		this.isOpenTime = Boolean.parseBoolean(isOpenTime);
	}
	public String getTasktime() {
		return taskTime;
	}
	public void setTasktime(String tasktime) {
		this.taskTime = tasktime;
	}

}
