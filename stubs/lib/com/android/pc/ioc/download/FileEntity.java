package com.android.pc.ioc.download;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.db.sqlite.WhereBuilder;

import java.util.List;

/**
 * Stand-in for android-pc-ioc's download record (not served): one file being or having been downloaded.
 * Status: 0 downloading or paused, 2 failed, 3 done.
 */
public class FileEntity {

	protected int id;
	protected String url;
	protected String name;
	protected String path;
	protected String declare;
	protected String time;
	protected String permission;
	protected String userid;
	protected String imagepath;
	protected String innerid;
	protected int status;
	protected long length;
	protected long loadsize;
	protected boolean unZIP;
	protected String unZipFile;
	protected transient List<ThreadEntity> threadsEntities;

	public static FileEntity getEntityByUrlAndUserid(String url, String userid) {
		List<FileEntity> list = Ioc.getIoc().getDb().findAll(Selector.from(FileEntity.class)
				.where(WhereBuilder.b("url", "=", url).append("userid", "=", userid)));
		return list.isEmpty() ? null : list.get(0);
	}

	public static FileEntity getEntityByUrl(String url) {
		List<FileEntity> list = Ioc.getIoc().getDb().findAll(Selector.from(FileEntity.class).where(WhereBuilder.b("url", "=", url)));
		return list.isEmpty() ? null : list.get(0);
	}

	public void update() {
		Ioc.getIoc().getDb().update(this);
	}

	/** The download's threads with what each has loaded. */
	public List<ThreadEntity> getThreadsEntities() {
		if (threadsEntities == null) {
			threadsEntities = Ioc.getIoc().getDb().findAll(Selector.from(ThreadEntity.class).where(WhereBuilder.b("url", "=", url)));
			for (ThreadEntity t : threadsEntities) {
				t.fileEntity = this;
			}
		}
		return threadsEntities;
	}

	public int getProgress() {
		return length > 0 ? (int) (loadsize * 100 / length) : 0;
	}

	public boolean isSucess() {
		return status == 3;
	}

	public int getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public String getDeclare() {
		return declare;
	}

	public void setDeclare(String declare) {
		this.declare = declare;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPermission() {
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	public String getImagepath() {
		return imagepath;
	}

	public String getInnerid() {
		return innerid;
	}

	public void setInnerid(String innerid) {
		this.innerid = innerid;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getLength() {
		return length;
	}

	public long getLoadsize() {
		return loadsize;
	}

	public boolean isUnZIP() {
		return unZIP;
	}

	public String getUnZipFile() {
		return unZipFile;
	}
}
