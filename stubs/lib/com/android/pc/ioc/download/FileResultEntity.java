package com.android.pc.ioc.download;

/** Stand-in for android-pc-ioc's download event: a file's progress (0-100), status and length. */
public class FileResultEntity {

	private final String url;
	private final int progress;
	private final int status;
	private final long length;

	public FileResultEntity(String url, int progress, int status, long length) {
		this.url = url;
		this.progress = progress;
		this.status = status;
		this.length = length;
	}

	public String getUrl() {
		return url;
	}

	public int getProgress() {
		return progress;
	}

	public int getStatus() {
		return status;
	}

	public long getLength() {
		return length;
	}
}
