/*
 * Extends the download library's FileEntity with string fields for a type, a selection flag, a
 * size, an image address and a parent id, each reached through a plain getter and setter.
 */
package ht.sv3d.community.Cache.bean;

import com.android.pc.ioc.download.FileEntity;

public class CacheFileEntity extends FileEntity{
	protected String type;
	/**
	 * 选中状态
	 */
	protected String clicked;
	/**
	 * 文件的id
	 */
	protected String innerid;
	/**
	 * 文件大小
	 */
	protected String file_size;
	
	/**
	 * 文件图片地址
	 */
	protected String img_url;
	/**
	 * 父类的id。
	 */
	protected String parent_id;

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getClicked() {
		return clicked;
	}
	public void setClicked(String clicked) {
		this.clicked = clicked;
	}
	/**
	 * Overrides the base accessors, so getInnerid and setInnerid called through a FileEntity
	 * reference read and write this class's innerid field.
	 */
	@Override
	public String getInnerid() {
		return innerid;
	}
	@Override
	public void setInnerid(String innerid) {
		this.innerid = innerid;
	}

	public String getFile_size() {
		return file_size;
	}
	public void setFile_size(String file_size) {
		this.file_size = file_size;
	}
	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public String getParent_id() {
		return parent_id;
	}
	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
}
