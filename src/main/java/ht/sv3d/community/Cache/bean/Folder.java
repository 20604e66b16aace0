package ht.sv3d.community.Cache.bean;

/**
 * 本地数据库文件夹表
 */
public class Folder extends BaseBean {

	protected String time;
	protected String parentid;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}
}
