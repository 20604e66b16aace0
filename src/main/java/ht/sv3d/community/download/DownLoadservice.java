/*
 * Bound service for downloads. A client binds, receives the DownLoadServiceBinder from onBind and
 * calls addTask, which hands the download details straight to FileLoaderManager.download, passing
 * null in place of the caller's Object argument. DwonLoadTask puts a FileEntity into a bounded
 * blocking queue off the main thread. The lifecycle overrides only call the superclass.
 */
package ht.sv3d.community.download;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;

import com.android.pc.ioc.download.FileEntity;
import com.android.pc.ioc.download.FileLoaderManager;

import java.util.concurrent.ArrayBlockingQueue;

public class DownLoadservice extends Service {

	public static final String TAG = "downloadService";

	/**
	 * One binder per service instance, so every bound client gets the same object.
	 */
	private Binder serviceBinder = new DownLoadServiceBinder();

	private static int THREADS_NUM = 2;

	private ArrayBlockingQueue<FileEntity> fileEntities;

	@Override
	public IBinder onBind(Intent intent) {

		return this.serviceBinder;
	}

	public class DownLoadServiceBinder extends Binder {

		public DownLoadservice getService() {
			// Gives clients bound in the same process direct access to the service instance.
			return DownLoadservice.this;
		}

		public void addTask(String url, String localpath, int threads,
				Object o, String name, String declare, String time,
				int filesize, String permission, String userid,
				String pImagepath, String pInnerid) {
			FileLoaderManager.download(url, localpath, threads, null, name,
					declare, time, filesize, permission, userid, pImagepath,
					pInnerid);
		}

	}

	class DwonLoadTask extends AsyncTask<FileEntity, Integer, FileEntity> {

		@Override
		protected FileEntity doInBackground(FileEntity... params) {
			FileEntity fileEntity = params[0];

			try {
				// put waits while the queue is full; an interrupt is printed and the entity is not
				// queued, and the task returns null either way.
				fileEntities.put(fileEntity);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
