package ht.sview.training.entity;

public class ExamAnswer {

	private String correct;
	private String text;
	private String feedback;
	public String getCorrect() {
		return correct;
	}
	public void setCorrect(String correct) {
		this.correct = correct;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getFeedback() {
		return feedback;
	}
	public void setFeedback(String feedback) {
		this.feedback = feedback;
	}
	@Override
	public String toString() {
		return "ExamAnswer [correct=" + correct + ", text=" + text + ", feedback=" + feedback + "]";
	}

}
