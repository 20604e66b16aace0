/*
 * Describes how one exam question is shown: its text in two forms, an image named by GUID and
 * name, and styling values for margin, background and image alignment. Every value is a string
 * that the accessors pass through unchanged.
 */
package ht.sview.training.entity;

public class ExamQuestion {
	
	/**
	 * text and rawText are independent fields; setting one leaves the other as it was, so a caller
	 * that changes the wording must update both.
	 */
	private String text;
	private String rawText;
	private String imageGuid;
	private String imageName;
	private String textMargin;
	private String backgroundColor;
	private String imageAlignment;
	
	public String getImageAlignment() {
		return imageAlignment;
	}
	public void setImageAlignment(String imageAlignment) {
		this.imageAlignment = imageAlignment;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getRawText() {
		return rawText;
	}
	public void setRawText(String rawText) {
		this.rawText = rawText;
	}
	public String getImageGuid() {
		return imageGuid;
	}
	public void setImageGuid(String imageGuid) {
		this.imageGuid = imageGuid;
	}
	public String getImageName() {
		return imageName;
	}
	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
	public String getTextMargin() {
		return textMargin;
	}
	public void setTextMargin(String textMargin) {
		this.textMargin = textMargin;
	}
	public String getBackgroundColor() {
		return backgroundColor;
	}
	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	@Override
	public String toString() {
		return "ExamQuestion [text=" + text + ", rawText=" + rawText
				+ ", imageGuid=" + imageGuid + ", imageName=" + imageName
				+ ", textMargin=" + textMargin + ", backgroundColor="
				+ backgroundColor + "]";
	}

}
