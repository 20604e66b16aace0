package com.prirozo.conference.domain;

/**
 * 手机联系人
 */
public class ContactBean {

	private String name;
	private String phone;
	private String email;
	private boolean selected;
	private String pyname;

	public ContactBean(String name, String phone, String email, boolean selected) {
		this.name = name;
		this.phone = phone;
		this.email = email;
		this.selected = selected;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getEmail() {
		return email;
	}

	public String getPyname() {
		return pyname;
	}

	public void setPyname(String pyname) {
		this.pyname = pyname;
	}
}
