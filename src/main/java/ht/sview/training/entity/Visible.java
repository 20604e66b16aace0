package ht.sview.training.entity;

public class Visible {

	private String path;
	private String isVisible;
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getIsVisible() {
		return isVisible;
	}
	public void setIsVisible(String isVisible) {
		this.isVisible = isVisible;
	}
	@Override
	public String toString() {
		return "Visible [path=" + path + ", isVisible=" + isVisible + "]";
	}

}
