package ht.sv3d.community.Cache.bean;

/**
 * 本地数据库点击状态表
 */
public class ClickDao {

	protected int id;
	protected String innerid;
	protected String userid;
	protected String state;

	public String getInnerid() {
		return innerid;
	}

	public void setInnerid(String innerid) {
		this.innerid = innerid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
