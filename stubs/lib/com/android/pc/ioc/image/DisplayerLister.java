package com.android.pc.ioc.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/** Stand-in for android-pc-ioc's image load listener: told when a load starts, progresses, ends or fails. */
public class DisplayerLister {

	public void startLoader(ImageView imageView) {
	}

	public void progressLoader(int progress, ImageView imageView) {
	}

	public void finishLoader(Bitmap bitmap, ImageView imageView) {
		imageView.setImageBitmap(bitmap);
	}

	public void failLoader(ImageView imageView) {
	}
}
