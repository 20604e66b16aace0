package ht.sv3d.community.Cache.bean;

/**
 * 本地数据库表的公共字段
 */
public class BaseBean {

	protected int id;
	protected String innerid;
	protected String img_url;
	protected String name;
	protected String userid;

	public String getInnerid() {
		return innerid;
	}

	public void setInnerid(String innerid) {
		this.innerid = innerid;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
