package com.android.pc.ioc.download;

/** Stand-in for android-pc-ioc's download thread record: the byte range one thread loads, and how far it got. */
public class ThreadEntity {

	protected int id;
	protected String url;
	protected long start;
	protected long end;
	protected long loadsize;
	protected transient FileEntity fileEntity;

	public FileEntity getFileEntity() {
		return fileEntity;
	}
}
