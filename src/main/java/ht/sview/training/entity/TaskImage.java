package ht.sview.training.entity;

public class TaskImage {

	private String ID;
	public String getID() {
		return ID;
	}
	public void setID(String ID) {
		this.ID = ID;
	}
	@Override
	public String toString() {
		return "TaskImage [ID=" + ID + "]";
	}

}
