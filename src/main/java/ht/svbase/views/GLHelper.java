/*
 * Static helpers for an OpenGL ES view that capture frames as Bitmaps, save them as image files,
 * and convert points between object, eye and window coordinates. Capture either reads the bound
 * framebuffer or has the native renderer draw into a temporary offscreen framebuffer and reads
 * that back. Both capture paths fill the same static arrays sized by init. Matrices are
 * column-major float[16], as glGetFloatv returns them, and several helpers flip y against the
 * viewport height so that screen positions measured from the top meet GL's bottom-left origin.
 */
package ht.svbase.views;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLU;
import android.opengl.Matrix;
import android.util.FloatMath;
import android.util.Log;

import ht.svbase.natives.ViewNatives;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

@SuppressLint("FloatMath")
public class GLHelper {
   /**
    * Readback buffers shared by every capture: pixelBuffer wraps pixels for glReadPixels, flipped
    * holds the converted rows, and the cached size records what they were allocated for.
    */
   static int[] pixels = null;
   static int[] flipped = null;
   static int cachedWidth = 0;
   static int cachedHeight = 0;
	static IntBuffer pixelBuffer  = null;
	/**
	 * Scratch space for gluNativeProject and gluNativeUnProject, which both overwrite it, so their
	 * calls must not interleave.
	 */
	private static final float[] sScratch = new float[16 * 2];
	/**
	 * Both checks compare against the old cached size, so the cache is updated only after them;
	 * updating it first would make a size change go unseen.
	 */
	private static void init(final int w, final int h) {
		if( pixels == null || cachedWidth != w || cachedHeight != h)	{
			pixels = new int[w * h];
			pixelBuffer = IntBuffer.wrap(pixels);
		}
		if( flipped == null || cachedWidth != w || cachedHeight != h)	{
			flipped = new int[w * h];
		}
		cachedWidth = w;
		cachedHeight = h;
	}

	/**
	 * Reads a w by h block at window position (x, y), measured from GL's bottom-left corner, out
	 * of the currently bound framebuffer.
	 */
	public static Bitmap getBitmap(GL10 gl, final int x, final int y, final int w, final int h) {
      
		init(w, h);
		// Rewinds the shared buffer, which an earlier use may have advanced, so the read fills
		// pixels from index 0.
		pixelBuffer.position(0);
		gl.glReadPixels(x, y, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixelBuffer);
        
		// 交换红蓝通道并上下翻转
		for( int i = 0; i < h; i++ ) {
			for( int j = 0; j < w; j++ ) {
				final int pix = pixels[i * w + j];
				// Bits 0-7 and 16-23 trade places while alpha and green stay, so 0xFF336699
				// becomes 0xFF996633; with h = 4, source row 0 lands in row 3.
				final int pb = (pix >> 16) & 0xff;
				final int pr = (pix << 16) & 0xff0000;
				final int pix1 = (pix & 0xff00ff00) | pr | pb;
				flipped[(h - i - 1) * w + j] = pix1;
			}
		}
	
	Bitmap sb = Bitmap.createBitmap(flipped, w, h, Bitmap.Config.ARGB_8888);
	return sb;
}
	
	/**
	 * point needs four elements (x, y, z, w), usually with w = 1, and the result is not divided by
	 * its w.
	 */
	public static float[] getModelPoint(float[] point,float []modelView){
  		
  		float[] ret = new float[4]; 

		Matrix.multiplyMV(ret,0, modelView,0, point,0);
		
		return ret;
  	}
	public static float[] getModelView(GL11 gl){
		float[] mdata = new float[16];
		
		gl.glGetFloatv(GL11.GL_MODELVIEW_MATRIX, mdata, 0);
		return mdata;
		
	}
	
	/**
	 * Distance uses only x, y and z after the transform: transformed points (0,0,0) and (3,4,0)
	 * give 5.
	 */
	public static float   getModelViewDistanse(float[] startPoint,float[] endPoint,float[] modelView){
		float[] p1=getModelViewPoint(startPoint, modelView);
		float[] p2=getModelViewPoint(endPoint, modelView);
		return FloatMath.sqrt((p1[0]-p2[0])*(p1[0]-p2[0])+(p1[1]-p2[1])*(p1[1]-p2[1])+(p1[2]-p2[2])*(p1[2]-p2[2]));
		
	}
public static float[] getModelViewPoint(float[] point,float []modelView){
		
		float[] mPoint = new float[4]; 

		Matrix.multiplyMV(mPoint,0, modelView,0, point,0);
		
		return mPoint;
	}
	public static float[] getProjectionView(GL11 gl) {
     
		float[] mdata = new float[16];
		
		gl.glGetFloatv(GL11.GL_PROJECTION_MATRIX, mdata, 0);
		
		return mdata;
	}
	
	/**
	 * gluProject fills only obj[0..2], leaving obj[3] at 0, and the y flip below gives a
	 * top-origin result: with viewport height 800, y = 100 becomes 700.
	 */
	public static float[] getProjectPoint(float x, float y,  float z, float[] modelViewMatrix, float[] projection,
            int[] viewport) {
			float[] obj = new float[4]; 
		
			GLU.gluProject(x, y,  z, modelViewMatrix,0,projection,0, viewport,0, obj,0);
			obj[1] = (float) viewport[3] - obj[1];
	        
	        return obj;
     }

	public static float[] getProjectPoint(float[] point, float[] modelViewMatrix, float[] projection,
            int[] viewport) {
		
		return getProjectPoint(point[0], point[1],  point[2], modelViewMatrix, projection, viewport);
		 
    }

	/**
	 * invertM's result is ignored, so sceneView must be invertible.
	 */
	public static float[] getSceneViewPoint(float[] point,float[] sceneView){
		
		float[] ret = new float[4];
		
		 float[] mv = new float[16];
		
		Matrix.invertM(mv,0,sceneView, 0)  ;
		
		
    	Matrix.multiplyMV(ret,0, mv, 0,point,0) ;
    	
    	return ret;
    	
    }
	
	/**
	 * Applies modelview first, then the inverse of sceneView.
	 */
	public static float[] getSceneViewPoint(float[] point,float[] sceneView,float []modelview){
		
		float[] ret= new float[4];
    	
	    float[] mv= new float[16];
	    		
	
    	Matrix.multiplyMV(ret,0,modelview,0,point,0);
    	
		Matrix.invertM(mv,0,sceneView, 0)  ;
		
    	// ret is cloned because Matrix.multiplyMV needs result and input arrays that do not
    	// overlap.
    	Matrix.multiplyMV(ret,0, mv, 0,ret.clone(),0) ;
    	
    	return ret;
    }
	
	
	/**
	 * Builds a pure translation from inMatrix's elements 12-14 and drops rotation and scale.
	 * Translation (5, -2, 7) gives the identity with 5, -2 and 7 in those slots. It works in place
	 * because each of 12-14 is read only where it is written.
	 */
	public static void getTranMatrix(float[]inMatrix,float[] outMatrix){
		
		outMatrix[0]=1;
		outMatrix[4]=0;
		outMatrix[8]=0;
		outMatrix[12]=inMatrix[12];

		outMatrix[1]=0;
		outMatrix[5]=1;
		outMatrix[9]=0;
		outMatrix[13]=inMatrix[13];

		outMatrix[2]=0;
		outMatrix[6]=0;
		outMatrix[10]=1;
		outMatrix[14]=inMatrix[14];

		outMatrix[3]=0;
		outMatrix[7]=0;
		outMatrix[11]=0;
		outMatrix[15]=1;
		
	}

	
	/**
	 * Unprojects both points at depth 0, the near plane, and compares only x and y; y is used as
	 * given, not flipped.
	 */
	public static float getUnProjectDistance(float x1, float y1, float x2, float y2, float[] modelViewMatrix, float[] projection,
            int[] viewport){
		
		float[]p1=new float[4];
		
		float[]p2=new float[4];
		
		GLU.gluUnProject(x1, y1,  0, modelViewMatrix,0,projection,0, viewport,0, p1,0);
		
		GLU.gluUnProject(x2, y2,  0, modelViewMatrix,0,projection,0, viewport,0, p2,0);
		
		return FloatMath.sqrt((p1[0]-p2[0])*(p1[0]-p2[0])+(p1[1]-p2[1])*(p1[1]-p2[1]));

		
	}
	
	/**
	 * Pick ray through a top-origin screen point: point[0..3] lies on the near plane (depth 0) and
	 * point[4..7] on the far plane (depth 1).
	 */
	public static float[] getUnProjectLine(float x, float y,  float[] modelViewMatrix, float[] projection,
	           int[] viewport){
		
		float[] point=new float[8];
		
		y = (float) viewport[3]-y;
		
		GLU.gluUnProject(x, y,0,modelViewMatrix,0,projection,0,viewport,0,point, 0);
		
		
		GLU.gluUnProject(x, y,1,modelViewMatrix,0,projection,0,viewport,0,point, 4);
		
		// Element 3 is divided last, so the others still see the original w: (2, 4, 6, 2) becomes
		// (1, 2, 3, 1).
		for(int i=0;i<4;i++)
		point[i]=point[i]/point[3];
		
		for(int i=4;i<8;i++)
		point[i]=point[i]/point[7];
		
		return point;
				
		
	}

	
	/**
	 * z is the window depth, from 0 at the near plane to 1 at the far plane.
	 */
	public static float[] getUnProjectPoint(float x, float y,  float z, float[] modelViewMatrix, float[] projection,
            int[] viewport) {
       
    	float[]point =new float[4];
    
    	y = (float) viewport[3]-y; 
    	
    	GLU.gluUnProject( (float)x,(float)y,z,modelViewMatrix,0,projection,0,viewport,0,point,0);
    	
    	for(int i=0;i<4;i++)
    	point[i]=point[i]/point[3];
    	
    	return point;
    }
	
	/**
	 * Takes its depth from the depth buffer under the pixel, so the result lies on whatever
	 * surface was drawn there.
	 */
	public static float[] getUnProjectPoint(float x, float y, float[] modelViewMatrix, float[] projection,
            int[] viewport) {
       
    	float[]point =new float[4];
    
    	y = (float) viewport[3]-y; 
    	
    	
        // A direct, native-order buffer of one float receives the single depth value.
        ByteBuffer vbb = ByteBuffer.allocateDirect(4);
        vbb.order(ByteOrder.nativeOrder());
        FloatBuffer myFloatBuffer = vbb.asFloatBuffer(); 
        myFloatBuffer.position(0);
    	
    	// 读取该点的深度值
    	GLES20.glReadPixels((int)x, (int)y,1,1,GLES20.GL_DEPTH_COMPONENT , GLES20.GL_FLOAT, myFloatBuffer);
    		
    	// The depth came from the pixel at truncated x and y, while gluUnProject receives the
    	// fractional values.
    	float z = (float) myFloatBuffer.get(0);
    	
    	GLU.gluUnProject( (float)x,(float)y,z,modelViewMatrix,0,projection,0,viewport,0,point,0);
    	
    	for(int i=0;i<4;i++)
    	point[i]=point[i]/point[3];
    	
    	return point;
    }
	
	public static int[] getViewPort(GL11 gl) {
     
		int[] matrix= new int[4];
    		
  	    gl.glGetIntegerv(GL11.GL_VIEWPORT, matrix, 0);
    		
    	return matrix;
	}
	  /**
	   * Keeps GL's bottom-left window origin, unlike getProjectPoint. In scratch, slots 0-15 hold
	   * project times model, 16-19 the point with w = 1 and 20-23 its clip coordinates, so no
	   * multiply overlaps its inputs.
	   */
	  public static boolean gluNativeProject(float objX, float objY, float objZ,
                float[] model, float[] project, int[] view,
                float[] win) {
float[] scratch = sScratch;


Matrix.multiplyMM(scratch, 0, project, 0, model, 0);


scratch[16] = objX;
scratch[17] = objY;
scratch[18] = objZ;
scratch[19] = 1.0f;
Matrix.multiplyMV(scratch, 16 + 4, scratch, 0, scratch, 16);

float w = scratch[20 + 3];
// Clip w = 0 means the point lies in the camera plane, and win is then left unwritten.
if (w == 0.0f) {
return false;
}

// Perspective division
float rw = 1.0f / w;
float ndcX = scratch[20 + 0] * rw;
float ndcY = scratch[20 + 1] * rw;
float ndcZ = scratch[20 + 2] * rw;

// With view {0, 0, 800, 600} and NDC (0, 0, 0), win becomes (400, 300, 0.5).
win[0] = view[0] + (view[2] * (ndcX + 1.0f) * 0.5f);
win[1] = view[1] + (view[3] * (ndcY + 1.0f) * 0.5f);
win[2] = (ndcZ + 1.0f) * 0.5f;
return true;
}
	  /**
	   * Returns false when project times model cannot be inverted. The inverse goes to slots
	   * 16-31, which frees slots 0-3 for the NDC point.
	   */
	  public static boolean gluNativeUnProject(float winX, float winY, float winZ,
			  float[] model, float[] project, int[] view, float[] obj) {
		  float[] scratch = sScratch;
  
  
		  Matrix.multiplyMM(scratch, 0, project, 0, model, 0);

  
		  if (!Matrix.invertM(scratch, 16, scratch, 0)) {
			  return false;
		  }


		  // x, y and z in range [-1, 1]
		  scratch[0] = (winX - view[0]) * 2.0f / view[2] - 1.0f;
		  // With view {0, 0, 800, 600}, winX = 400 maps to 0 and winZ = 0 maps to -1.
		  scratch[1] = (winY - view[1]) * 2.0f / view[3] - 1.0f;
		  scratch[2] = 2.0f * winZ - 1.0f;
		  scratch[3] = 1.0f;

  
		  // obj gets all four homogeneous components, undivided by obj[3].
		  Matrix.multiplyMV(obj, 0, scratch, 16, scratch, 0);

  
		  return true;
	  }
public static Bitmap sanpShotbBitmap(GL10 gl, int x, int y, int w, int h) {
		return  getBitmap(gl, x, y, w, h);
}
	/**
	 * 截屏
	 * @param gl  GL10
	 * @param x 起始x坐标
	 * @param y 起始y坐标
	 * @param w 宽度
	 * @param h 高度
	 * @param scale 缩尺
	 * @param file 文件名
	 * @param format 格式
	 * @return 是否成功
	 */
	public static boolean snapshot(GL10 gl, final int x, final int y, final int w, final int h, final float scale, final String file, final Bitmap.CompressFormat format) {
		// Any exception, from readback to file I/O, is printed and returned as false.
		boolean ret =true;
		FileOutputStream out =null;
		try {

			Bitmap bmp = getBitmap(gl, x, y, w, h);
            
            // This is an exact float test; with w = 800 and scale 0.5 the saved image is 400 wide,
            // and the int cast drops any fraction.
            if(scale!=1)
            { 
         	  bmp = Bitmap.createScaledBitmap(bmp, (int)(w*scale),(int)(h*scale), true);
            }
           
			
			out = new FileOutputStream(file);
			bmp.compress(format, 100, out);
			out.flush();
			return ret;
		}		
		catch (Exception e) {
			e.printStackTrace();
			ret = false;
			return ret;
		}
		finally {
			// out is still null if the failure came before the stream opened, and a failing close
			// is printed without changing the result.
			if(out!=null)
			{
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}	
	public static Bitmap sanpShotBitmapOffscreen(GL10 gl, int nativeViewID, int x, int y, int w, int h){
		return getBitmapOffscreen(gl, nativeViewID, x, y, w, h);
	}
	/**
	 * Renders view nativeViewID into a fresh framebuffer with an RGBA8 color renderbuffer and a
	 * 16-bit depth renderbuffer of w by h, then reads it back and converts it as getBitmap does.
	 * Version 1 uses the OES extension, and any other version uses core GLES20.
	 */
	public static Bitmap getBitmapOffscreen(GL10 gl, int nativeViewID, int x, int y, int w, int h) {
		IntBuffer FramebufferName = IntBuffer.allocate(1);
		IntBuffer ColorBuffer = IntBuffer.allocate(1);
		IntBuffer DepthBuffer = IntBuffer.allocate(1);
		
		init(w, h);
		pixelBuffer.position(0);
		
		if (SViewParameters.getOpenGLESVersion() == 1){
			//trick out the offscreen fbo stuff here
			GLES11Ext.glGenFramebuffersOES(1, FramebufferName);
			GLES11Ext.glBindFramebufferOES(GLES11Ext.GL_FRAMEBUFFER_OES, FramebufferName.get(0));

			GLES11Ext.glGenRenderbuffersOES(1, ColorBuffer);
			GLES11Ext.glBindRenderbufferOES(GLES11Ext.GL_RENDERBUFFER_OES, ColorBuffer.get(0));
			GLES11Ext.glRenderbufferStorageOES(GLES11Ext.GL_RENDERBUFFER_OES, GLES11Ext.GL_RGBA8_OES,w,h);
			GLES11Ext.glBindRenderbufferOES(GLES11Ext.GL_RENDERBUFFER_OES, 0);
			GLES11Ext.glFramebufferRenderbufferOES(
			GLES11Ext.GL_FRAMEBUFFER_OES, GLES11Ext.GL_COLOR_ATTACHMENT0_OES,
			GLES11Ext.GL_RENDERBUFFER_OES, ColorBuffer.get(0));

			GLES11Ext.glGenRenderbuffersOES(1,DepthBuffer);
			GLES11Ext.glBindRenderbufferOES(GLES11Ext.GL_RENDERBUFFER_OES, DepthBuffer.get(0));
			GLES11Ext.glRenderbufferStorageOES(GLES11Ext.GL_RENDERBUFFER_OES, GLES11Ext.GL_DEPTH_COMPONENT16_OES, w,h);
			GLES11Ext.glBindRenderbufferOES(GLES11Ext.GL_RENDERBUFFER_OES, 0);
			GLES11Ext.glFramebufferRenderbufferOES(GLES11Ext.GL_FRAMEBUFFER_OES,
			GLES11Ext.GL_DEPTH_ATTACHMENT_OES, GLES11Ext.GL_RENDERBUFFER_OES, DepthBuffer.get(0));

			int status=GLES11Ext.glCheckFramebufferStatusOES(GLES11Ext.GL_FRAMEBUFFER_OES);
			// An incomplete framebuffer is only logged, and rendering still proceeds.
			if(status != GLES11Ext.GL_FRAMEBUFFER_COMPLETE_OES) {
				 Log.i ("sssss","ERROR::FRAMEBUFFER:: Framebuffer is not complete!");
			}
			GLES11Ext.glBindFramebufferOES(GLES11Ext.GL_FRAMEBUFFER_OES, 0);
			

	    	GL11 GL = (GL11)gl;
			GLES11Ext.glBindFramebufferOES(GLES11Ext.GL_FRAMEBUFFER_OES, FramebufferName.get(0));
			GL.glViewport(0, 0,w, h);
			
			// Rendering while the offscreen framebuffer is bound and the viewport matches its size
			// sends the drawing into the renderbuffers.
			ViewNatives.rendererRender(nativeViewID);
		  
			// The read must come before the unbind below, otherwise it would take the on-screen
			// pixels.
			gl.glReadPixels(x, y, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixelBuffer);
        
			GLES11Ext.glBindFramebufferOES(GLES11Ext.GL_FRAMEBUFFER_OES, 0);
			GL.glViewport(0, 0,w, h);
			
			for( int i = 0; i < h; i++ ) {
				for( int j = 0; j < w; j++ ) {
					final int pix = pixels[i * w + j];
					final int pb = (pix >> 16) & 0xff;
					final int pr = (pix << 16) & 0xff0000;
					final int pix1 = (pix & 0xff00ff00) | pr | pb;
					flipped[(h - i - 1) * w + j] = pix1;
				}
			}
			
			// Every call creates its GL objects and deletes them here.
			GLES11Ext.glDeleteFramebuffersOES(1, FramebufferName);
			GLES11Ext.glDeleteRenderbuffersOES(1, DepthBuffer);
			GLES11Ext.glDeleteRenderbuffersOES(1, ColorBuffer);
		}else{
			//trick out the offscreen fbo stuff here
			GLES20.glGenFramebuffers(1, FramebufferName);
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, FramebufferName.get(0));

			GLES20.glGenRenderbuffers(1, ColorBuffer);
			GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, ColorBuffer.get(0));
			GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES11Ext.GL_RGBA8_OES,w,h);
			GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);
			GLES20.glFramebufferRenderbuffer(
			GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
			GLES20.GL_RENDERBUFFER, ColorBuffer.get(0));

			GLES20.glGenRenderbuffers(1,DepthBuffer);
			GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, DepthBuffer.get(0));
			GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, w,h);
			GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);
			GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER,
			GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, DepthBuffer.get(0));

			int status=GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
			if(status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
				 Log.i ("sssss","ERROR::FRAMEBUFFER:: Framebuffer is not complete!");
			}
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
			

	    	GL11 GL = (GL11)gl;
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, FramebufferName.get(0));
			GLES20.glViewport(0, 0,w, h);
			
			// Same order as the version 1 branch: bind, size the viewport, render, read, then
			// unbind.
			ViewNatives.rendererRender(nativeViewID);
		  
			GLES20.glReadPixels(x, y, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
        
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
			GLES20.glViewport(0, 0,w, h);
			
			for( int i = 0; i < h; i++ ) {
				for( int j = 0; j < w; j++ ) {
					final int pix = pixels[i * w + j];
					final int pb = (pix >> 16) & 0xff;
					final int pr = (pix << 16) & 0xff0000;
					final int pix1 = (pix & 0xff00ff00) | pr | pb;
					flipped[(h - i - 1) * w + j] = pix1;
				}
			}
			
			GLES20.glDeleteFramebuffers(1, FramebufferName);
			GLES20.glDeleteRenderbuffers(1, DepthBuffer);
			GLES20.glDeleteRenderbuffers(1, ColorBuffer);
		}
	
    	
     


    	Bitmap sb = Bitmap.createBitmap(flipped, w, h, Bitmap.Config.ARGB_8888);
    	
        
		return sb;
}
}
