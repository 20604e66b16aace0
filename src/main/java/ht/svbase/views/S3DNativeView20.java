package ht.svbase.views;

/**
 * OpenGL ES 2.0 的模型视图
 */
public class S3DNativeView20 extends S3DNativeView {

	public S3DNativeView20(SView sview) {
		super(sview);
	}

	@Override
	protected void init(boolean translucent, int depth, int stencil) {
		// 必须在setRenderer之前设置GL版本
		setEGLContextClientVersion(2);
		super.init(translucent, depth, stencil);
	}
}
