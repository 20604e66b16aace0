/*
 * Holds one decoded layout: a url, result and message, a background colour, the list of
 * AutoButtons and the left and right AutoTitleBarButtons. It implements Serializable, and Java
 * serialization of it needs every referenced button type to be Serializable too, which AutoButton,
 * AutoItem and AutoTitleBarButton are.
 */
package ht.sv3d.community.items;

import java.io.Serializable;
import java.util.List;

public class AnaJson implements Serializable{

	private String url;
	private int menu_background_color;
	/**
	 * This is null until setListAutoButtons is called. The getter returns this same list, so edits
	 * made through it change this object.
	 */
	private List<AutoButton> listAutoButtons;
	private String result;
	private String message;
	private AutoTitleBarButton leftAutoTitleBarButton;
	private AutoTitleBarButton rightAutoTitleBarButton;
	
	

	public int getMenu_background_color() {
		return menu_background_color;
	}

	public void setMenu_background_color(int menu_background_color) {
		this.menu_background_color = menu_background_color;
	}

	public AutoTitleBarButton getLeftAutoTitleBarButton() {
		return leftAutoTitleBarButton;
	}

	public void setLeftAutoTitleBarButton(
			AutoTitleBarButton leftAutoTitleBarButton) {
		this.leftAutoTitleBarButton = leftAutoTitleBarButton;
	}

	public AutoTitleBarButton getRightAutoTitleBarButton() {
		return rightAutoTitleBarButton;
	}

	public void setRightAutoTitleBarButton(
			AutoTitleBarButton rightAutoTitleBarButton) {
		this.rightAutoTitleBarButton = rightAutoTitleBarButton;
	}

	/**
	 * Lists every field except menu_background_color.
	 */
	@Override
	public String toString() {
		return "AnaJson [url=" + url + ", listAutoButtons=" + listAutoButtons
				+ ", result=" + result + ", message=" + message
				+ ", leftAutoTitleBarButton=" + leftAutoTitleBarButton
				+ ", rightAutoTitleBarButton=" + rightAutoTitleBarButton + "]";
	}

	public String getUrl() {
		return url;
	}

	public List<AutoButton> getListAutoButtons() {
		return listAutoButtons;
	}

	public String getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setListAutoButtons(List<AutoButton> listAutoButtons) {
		this.listAutoButtons = listAutoButtons;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	
}
