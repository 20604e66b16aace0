package bribefen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import bribefen.grid.WndGrid;
import bribefen.upload.Upload;
import bribefen.upload.UploadListener;
import bribefen.utility.App;
import bribefen.utility.AppListener;
import bribefen.utility.Common;

/**
 * Example of the bribefen library, run by the phone (class name as its argument): it bootstraps the server
 * addresses, then uploads a file over HTTP and over FTP to the stand-in servers, printing the listener's steps and
 * the file ids.
 */
public class UploadExample implements Runnable, AppListener, UploadListener {

	private volatile boolean done;
	private long sent;

	@Override
	public void run() {
		WndGrid current = Robolectric.buildActivity(WndGrid.class).setup().get();
		App.initSystem("1.0", this);
		waitDone();
		try {
			File file = new File(current.getFilesDir(), "report.bin");
			FileOutputStream out = new FileOutputStream(file);
			for (int i = 0; i < 10000; i++) {
				out.write(i * 7);
			}
			out.close();
			System.out.println("file " + file + ", " + file.length() + " bytes");
			Upload http = new Upload(file.getPath(), "巡检报告");
			http.httpUpload(this);
			waitDone();
			Upload ftp = new Upload(file.getPath());
			ftp.ftpUpload(this);
			waitDone();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private void waitDone() {
		for (int i = 0; i < 3000 && !done; i++) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
		done = false;
		sent = 0;
	}

	@Override
	public void onInitialized(boolean success) {
		System.out.println("initialized " + success + ": urlApp " + Common.urlApp + ", urlBase " + Common.urlBase);
		done = true;
	}

	@Override
	public void onUploadStep(Upload upload, int transsize) {
		sent += transsize;
		System.out.println("step +" + transsize + " = " + sent);
	}

	@Override
	public void onUploadFinish(Upload upload) {
		System.out.println("finished, file id " + upload.getFileId());
		done = true;
	}

	@Override
	public void onUploadError(Upload upload, int code, String errmsg) {
		System.out.println("error " + code + ": " + errmsg);
		done = true;
	}
}
