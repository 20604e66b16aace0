package host.gl;

import android.opengl.GLSurfaceView;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the GL display: Robolectric never makes a surface, so no GL thread runs. The renderer's surface is
 * created and sized once the view has a size, and a frame is drawn on requestRender, on the calling thread; what is
 * read back from GL is blank.
 */
@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends org.robolectric.shadows.ShadowGLSurfaceView {

	@RealObject
	private GLSurfaceView realView;
	private GLSurfaceView.Renderer renderer;
	private boolean created;

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer) {
		this.renderer = renderer;
		realView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				int width = right - left, height = bottom - top;
				if (width > 0 && height > 0 && (width != oldRight - oldLeft || height != oldBottom - oldTop || !created)) {
					if (!created) {
						created = true;
						ShadowGLSurfaceView.this.renderer.onSurfaceCreated(null, null);
					}
					ShadowGLSurfaceView.this.renderer.onSurfaceChanged(null, width, height);
				}
			}
		});
	}

	@Implementation
	protected void requestRender() {
		if (renderer != null) {
			renderer.onDrawFrame(null);
		}
	}

	@Implementation
	protected void queueEvent(Runnable r) {
		r.run();
	}

	@Implementation
	protected void setRenderMode(int renderMode) {
	}

	@Implementation
	protected void onAttachedToWindow() {
	}

	@Implementation
	protected void onDetachedFromWindow() {
	}

	@Override
	@Implementation
	protected void onPause() {
	}

	@Override
	@Implementation
	protected void onResume() {
	}
}
