/*
 * Plain holder for one download's details: remote address, file name, local path, state, size, app
 * name, description, inner id, image path and permission, plus an existence flag. Each field has a
 * paired getter and setter with no checks, so nulls and any int size pass through unchanged.
 */
package ht.sv3d.community.download;

public class DownloadBean {

	private String url;// 网络地址
	private String name;// 文件名
	private String path;// 下载路径
	/**
	 * State is free text; nothing here limits which values it takes.
	 */
	private String fileState;// 下载状态值
	/**
	 * As an int, the size tops out at 2147483647 in whatever unit callers use.
	 */
	private int filesize;// 文件size
	private String appname;// 应用名
	private String declare;// 描述
	private String innerid;// 内部ID
	private String imagepath;// 图片路径
	private String permission;// 权限
	private boolean isExist;

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public void setDeclare(String declare) {
		this.declare = declare;
	}

	public void setFileState(String fileState) {
		this.fileState = fileState;
	}

	public void setFilesize(int filesize) {
		this.filesize = filesize;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}

	public void setInnerid(String innerid) {
		this.innerid = innerid;
	}

	public void setIsExist(boolean isExist) {
		this.isExist = isExist;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAppname() {
		return appname;
	}

	public String getDeclare() {
		return declare;
	}

	public String getFileState() {
		return fileState;
	}

	public int getFilesize() {
		return filesize;
	}

	public String getImagepath() {
		return imagepath;
	}

	public String getInnerid() {
		return innerid;
	}

	/**
	 * Named isIsExist because the is prefix is added to the field name isExist.
	 */
	public boolean isIsExist() {
		return isExist;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public String getPermission() {
		return permission;
	}

	public String getUrl() {
		return url;
	}
}
