package ht.sv3d.community.Cache.bean;

/**
 * 本地数据库文件表
 */
public class File extends Folder {

	protected String fileurl;
	protected String filesize;
	protected String describe;

	public String getFileurl() {
		return fileurl;
	}

	public void setFileurl(String fileurl) {
		this.fileurl = fileurl;
	}

	public String getFilesize() {
		return filesize;
	}

	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}

	public String getDescribe() {
		return describe;
	}
}
