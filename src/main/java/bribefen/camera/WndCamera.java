package bribefen.camera;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import bribefen.utility.ActivityEx;

/**
 * 拍照界面：请相机拍照，把相机的结果交回给启动者
 */
public class WndCamera extends ActivityEx {

	private static final int TAKE_PICTURE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		setResult(resultCode, data);
		finish();
	}
}
