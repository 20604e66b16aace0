/*
 * Downloads one remote file to a local path on an AsyncTask worker thread, showing a spinner
 * dialog while a partial wake lock keeps the CPU running. The constructor builds the dialog, and
 * onPreExecute takes the wake lock and shows the dialog. doInBackground hands the transfer to
 * HttpUtil.downloadFile, then onPostExecute releases both, shows a toast and reports to the
 * listener. The listener must be set before the task finishes, because onPostExecute calls it
 * without a null check.
 */
package ht.sview.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.widget.Toast;

import ht.sview.frame.R;

import java.io.File;

// 远程下载文件线程
public class DownloadTask extends AsyncTask<String, Integer, String> {

	private Context context;
	private PowerManager.WakeLock mWakeLock;
	private ProgressDialog progressDialog = null;
	OnDownLoadFinishedListener onDownLoadFinishedListener;
	private String targetFilePath;
	private String temppath;

	public DownloadTask(Context context, String targetFilePath) {
		this.context = context;
		this.targetFilePath = targetFilePath;
		// A leftover sibling named targetFilePath plus ".tmp" (e.g. /x/m.svl.tmp) is deleted as
		// soon as the task is constructed.
		temppath = targetFilePath + ".tmp";
		File tempfile = new File(temppath);
		if (tempfile.exists()) {
			tempfile.delete();
		}
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(context
				.getString(R.string.dialog_cloud_progress_message) + "...");
	}

	public void setDownLoadFinishedListener(
			OnDownLoadFinishedListener onDownLoadFinishedListener) {
		this.onDownLoadFinishedListener = onDownLoadFinishedListener;
	}

	@Override
	protected String doInBackground(String... sUrl) {
		String sdCardDir = sUrl[0].toString();

		// An empty URL skips the network entirely and returns targetFilePath, so the listener is
		// told of success with the existing local path.
		if ("".equals(sdCardDir))
			return targetFilePath;

		boolean ret = HttpUtil.downloadFile(targetFilePath, sdCardDir);

		// A null result is what onPostExecute treats as failure.
		return ret ? targetFilePath : null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass()
				.getName());
		// Held from here until onPostExecute, which runs on the UI thread after doInBackground
		// returns.
		mWakeLock.acquire();
		progressDialog.show();
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
		progressDialog.setIndeterminate(true);
		progressDialog.setMax(100);
		progressDialog.setProgress(progress[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		mWakeLock.release();
		progressDialog.dismiss();
		if (result == null) {
			Toast.makeText(
					context,
					context.getString(R.string.dialog_cloud_downloadtask_error)
							+ result, Toast.LENGTH_LONG).show();
			onDownLoadFinishedListener.onDownLoadFailed();
		} else {
			Toast.makeText(
					context,
					context.getString(R.string.dialog_cloud_downloadtask_finish),
					Toast.LENGTH_SHORT).show();
			onDownLoadFinishedListener.onDownLoadSuccessfully(result);
		}
	}

	// 下载完成回调接口
	public interface OnDownLoadFinishedListener {
		public void onDownLoadSuccessfully(String url);

		public void onDownLoadFailed();
	}
}
