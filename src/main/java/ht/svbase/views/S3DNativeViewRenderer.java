/*
 * GL renderer for one native view. Surface creation initialises the view, resizing sizes it, and
 * each frame renders it when redraw is allowed. A snapshot requested from another thread is served
 * inside the next frame. The static lock, shared by every renderer, serialises frame drawing with
 * changes to allowRedraw.
 */
package ht.svbase.views;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import ht.svbase.model.SModel;
import ht.svbase.natives.ViewNatives;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class S3DNativeViewRenderer implements GLSurfaceView.Renderer {

	public Bitmap snapShotbBitmap = null;
	/**
	 * Set by getSnapshotImage and cleared by onDrawFrame once the bitmap is captured; volatile so
	 * the polling thread sees the clear.
	 */
	public volatile boolean isSnapShot = false;
	private static Object lockObject = new Object();

	public static final int FRAME_BUFFER_COUNT = 2;
	private boolean allowRedraw = true;
	private int nativeViewID = -1;

	public S3DNativeViewRenderer() {

	}

	private S3DNativeView sNativeView;
	private SModel model;

	public S3DNativeViewRenderer(S3DNativeView s3dNativeView) {
		sNativeView = s3dNativeView;
		nativeViewID = sNativeView.getSView().getNativeViewID();
	}

	public SModel getModel() {
		return model;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		SViewParameters parameters = sNativeView.getSView().getParameters();
		synchronized (lockObject){
			if (isSnapShot) {
				// The snapshot is taken before rendering, even when redraw is off, at the size
				// that onSurfaceChanged stored in the scene.
				snapShotbBitmap = GLHelper.sanpShotBitmapOffscreen(gl, nativeViewID, 0, 0,
						sNativeView.getScene().width, sNativeView.getScene().height);
				isSnapShot = false;
			}

			if (allowRedraw) {
				ViewNatives.rendererRender(nativeViewID);
			}
		}
	}

	public Bitmap getSnapshotImage() {
		// Blocks, polling every 5 ms, until a frame on the GL thread clears the flag, so it must
		// be called from another thread; the bitmap is then handed over and the field cleared.
		isSnapShot = true;

		// blocks until the next frame has taken the snapshot
		sNativeView.refresh();
		while (isSnapShot) {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
        Bitmap bitmap = snapShotbBitmap;
        snapShotbBitmap = null;
		return bitmap;
	}

	public void allowRedraw(boolean allowed) {
		synchronized (lockObject){
		allowRedraw = allowed;
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {

		ViewNatives.rendererResize(width, height, nativeViewID);
		sNativeView.getScene().width = width;
		sNativeView.getScene().height = height;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		ViewNatives.rendererInit(nativeViewID);
	}

	public void requestRedraw() {
		ViewNatives.requestRedraw(nativeViewID);
	}

	public void setModel(SModel model) {
		this.model = model;
	}
}
