package com.android.pc.ioc.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import ht.svbase.util.FileHelper;

/**
 * Stand-in for android-pc-ioc's image downloader (not served): loads an image over HTTP off the UI thread, keeps it
 * in the app's cache folder, and shows it in the ImageView (scaled to the width asked, if any).
 */
public class ImageDownloader {

	private final File cacheDir;
	private final int width;
	private final Handler main = new Handler(Looper.getMainLooper());

	public ImageDownloader(Context context) {
		this(context, 0);
	}

	public ImageDownloader(Context context, int width) {
		cacheDir = new File(context.getCacheDir(), "images");
		this.width = width;
	}

	public void loadImage(String url, ImageView imageView) {
		loadImage(url, imageView, new DisplayerLister());
	}

	public void loadImage(final String url, final ImageView imageView, final DisplayerLister lister) {
		lister.startLoader(imageView);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				main.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap == null) {
							lister.failLoader(imageView);
						} else {
							lister.progressLoader(100, imageView);
							lister.finishLoader(bitmap, imageView);
						}
					}
				});
			}
		}).start();
	}

	private Bitmap load(String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		File cached = new File(cacheDir, String.valueOf(url.hashCode()));
		byte[] data = FileHelper.getByte(cached.getPath());
		if (data == null) {
			try {
				InputStream in = new URL(url).openStream();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					bytes.write(buffer, 0, n);
				}
				in.close();
				data = bytes.toByteArray();
				cacheDir.mkdirs();
				FileOutputStream out = new FileOutputStream(cached);
				out.write(data);
				out.close();
			} catch (IOException e) {
				return null;
			}
		}
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bitmap != null && width > 0 && bitmap.getWidth() > 0) {
			bitmap = Bitmap.createScaledBitmap(bitmap, width, Math.max(1, bitmap.getHeight() * width / bitmap.getWidth()), true);
		}
		return bitmap;
	}
}
