/*
 * Carries the layout settings of an exam dialog as four strings with getters, setters and a
 * toString; no value is parsed or checked here.
 */
package ht.sview.training.entity;

public class ExamDialog {
	/**
	 * Sizes are kept as unparsed strings, so converting them to numbers, and handling null or
	 * malformed text, falls to whoever reads them.
	 */
	private String width;
	private String height;
	private String splitterDis;
	private String ensureCorrectNumberSelected;
	public String getWidth() {
		return width;
	}
	public void setWidth(String width) {
		this.width = width;
	}
	public String getHeight() {
		return height;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public String getSplitterDis() {
		return splitterDis;
	}
	public void setSplitterDis(String splitterDis) {
		this.splitterDis = splitterDis;
	}
	public String getEnsureCorrectNumberSelected() {
		return ensureCorrectNumberSelected;
	}
	public void setEnsureCorrectNumberSelected(String ensureCorrectNumberSelected) {
		this.ensureCorrectNumberSelected = ensureCorrectNumberSelected;
	}
	@Override
	public String toString() {
		return "ExamDialog [width=" + width + ", height=" + height
				+ ", splitterDis=" + splitterDis
				+ ", ensureCorrectNumberSelected=" + ensureCorrectNumberSelected
				+ "]";
	}

}
