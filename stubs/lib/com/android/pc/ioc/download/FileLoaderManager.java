package com.android.pc.ioc.download;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.db.sqlite.WhereBuilder;
import com.android.pc.ioc.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for android-pc-ioc's download manager (not served): it downloads a file over HTTP in a few threads, each
 * asking for its byte range (Range), records the file and its threads in the database, resumes from where each
 * thread stopped (anew when the file is gone), and posts the progress on the EventBus as FileResultEntity (status 0
 * loading, 2 failed, 3 done).
 */
public class FileLoaderManager {

	private static final Map<String, Boolean> loading = new ConcurrentHashMap<String, Boolean>();

	public static void download(String url, String localPath, int threads, Object o, String name, String declare, String time,
			int filesize, String permission, String userid, String imagepath, String innerid) {
		FileEntity entity = FileEntity.getEntityByUrlAndUserid(url, userid);
		boolean isNew = entity == null;
		if (isNew) {
			entity = new FileEntity();
		}
		entity.url = url;
		entity.path = localPath;
		entity.name = name;
		entity.declare = declare;
		entity.time = time;
		entity.permission = permission;
		entity.userid = userid;
		entity.imagepath = imagepath;
		entity.innerid = innerid;
		entity.status = 0;
		if (isNew) {
			Ioc.getIoc().getDb().save(entity);
		} else {
			entity.update();
		}
		start(entity, threads);
	}

	/** Resumes the download of a recorded file. */
	public static void download(String url, String path, int threads) {
		FileEntity entity = FileEntity.getEntityByUrl(url);
		if (entity != null) {
			entity.path = path;
			start(entity, threads);
		}
	}

	private static void start(final FileEntity entity, final int threads) {
		if (Boolean.TRUE.equals(loading.get(entity.url))) {
			return;
		}
		loading.put(entity.url, true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					load(entity, Math.max(1, threads));
				} catch (IOException e) {
					finish(entity, 2);
				}
			}
		}).start();
	}

	private static void load(final FileEntity entity, int threads) throws IOException {
		final List<ThreadEntity> parts = entity.getThreadsEntities();
		// nothing to resume without the file: it is loaded anew
		if (parts.isEmpty() || entity.length <= 0 || !new File(entity.path).exists()) {
			entity.loadsize = 0;
			HttpURLConnection head = (HttpURLConnection) new URL(entity.url).openConnection();
			head.setRequestMethod("HEAD");
			entity.length = head.getContentLengthLong();
			head.disconnect();
			if (entity.length <= 0) {
				throw new IOException("no length for " + entity.url);
			}
			Ioc.getIoc().getDb().delete(ThreadEntity.class, WhereBuilder.b("url", "=", entity.url));
			parts.clear();
			long size = entity.length / threads;
			for (int i = 0; i < threads; i++) {
				ThreadEntity t = new ThreadEntity();
				t.url = entity.url;
				t.start = i * size;
				t.end = i == threads - 1 ? entity.length - 1 : (i + 1) * size - 1;
				t.fileEntity = entity;
				Ioc.getIoc().getDb().save(t);
				parts.add(t);
			}
			entity.update();
		}
		File file = new File(entity.path);
		file.getParentFile().mkdirs();
		final boolean[] failed = { false };
		Thread[] workers = new Thread[parts.size()];
		for (int i = 0; i < workers.length; i++) {
			final ThreadEntity part = parts.get(i);
			workers[i] = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						loadPart(entity, part);
					} catch (IOException e) {
						failed[0] = true;
					}
				}
			});
			workers[i].start();
		}
		for (Thread worker : workers) {
			try {
				worker.join();
			} catch (InterruptedException e) {
				failed[0] = true;
			}
		}
		if (failed[0]) {
			finish(entity, 2);
		} else if (Boolean.TRUE.equals(loading.get(entity.url))) {
			finish(entity, 3);
		} else {
			finish(entity, 0);
		}
	}

	private static void loadPart(FileEntity entity, ThreadEntity part) throws IOException {
		long from = part.start + part.loadsize;
		if (from > part.end) {
			return;
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(entity.url).openConnection();
		connection.setRequestProperty("Range", "bytes=" + from + "-" + part.end);
		InputStream in = connection.getInputStream();
		RandomAccessFile out = new RandomAccessFile(entity.path, "rw");
		try {
			out.seek(from);
			byte[] buffer = new byte[8192];
			int n;
			while (Boolean.TRUE.equals(loading.get(entity.url)) && (n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
				synchronized (entity) {
					part.loadsize += n;
					entity.loadsize += n;
				}
				Ioc.getIoc().getDb().update(part);
				EventBus.getDefault().post(new FileResultEntity(entity.url, entity.getProgress(), 0, entity.length));
			}
		} finally {
			out.close();
			in.close();
		}
	}

	private static void finish(FileEntity entity, int status) {
		loading.put(entity.url, false);
		entity.status = status;
		entity.update();
		EventBus.getDefault().post(new FileResultEntity(entity.url, entity.getProgress(), status, entity.length));
	}

	/** Pauses a download: its threads stop where they are. */
	public static void stop(String url) {
		if (loading.containsKey(url)) {
			loading.put(url, false);
		}
	}

	public static List<FileEntity> getAllDownloaded(String permission, String userid) {
		return Ioc.getIoc().getDb().findAll(Selector.from(FileEntity.class)
				.where(WhereBuilder.b("permission", "=", permission).append("userid", "=", userid)));
	}

	public static void clearByUrlAndUserid(String url, String userid) {
		Ioc.getIoc().getDb().delete(FileEntity.class, WhereBuilder.b("url", "=", url).append("userid", "=", userid));
		Ioc.getIoc().getDb().delete(ThreadEntity.class, WhereBuilder.b("url", "=", url));
	}

	/** Whether each download is running now. */
	public static Map<String, Boolean> getLoadingMap() {
		return loading;
	}
}
