/*
 * Keeps the render state of one 3D view: camera position, an axis-angle rotation, two scale
 * factors, window size and aspect, near and far depths, matrices, an optional clip plane and
 * display flags. initialize first resets camera, rotation and scales, then fills the float buffers
 * for the axis lines, the ground grid and the gradient background. Because the background quad
 * reads aspect, far, near and camera.Z when it is built, changeSize should run before initialize.
 */
package ht.svbase.views;

import android.graphics.Bitmap;

import ht.svbase.model.SBox;
import ht.svbase.model.SColor;
import ht.svbase.model.SMatrix;
import ht.svbase.util.Buffer;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 场景：相机，光源等的设置都在场景中实现
 * 
 * */
public class SScene{
	
	/**
	 * Non-static inner class, so a Camera can only be made through an SScene instance; it holds a
	 * position only, while orientation lives in rotation.
	 */
	public class Camera
	{ 
		/**
		 * 相机的 X 坐标
		 */
		public float X;
		/**
		 * 相机的 Y 坐标
		 */
		public float Y;
		/**
		 * 相机的 Z 坐标
		 */
		public float Z;
		public Camera(float x,float y,float z)
		{
			X=x;
			Y=y;
			Z=z;
		}
		/**
		 * 设置相机位置
		 * @param x  float  相机的x 坐标
		 * @param y  float  相机的y 坐标
		 * @param z  float  相机的z 坐标
		 * */
		public void setPosition(float x,float y,float z){
			X=x;
			Y=y;
			Z=z;
		}
	}
	
	/**
	 * 背景上端颜色
	 * */
	public SColor backColor1 = SViewParameters.getBackTopColor();
	/**
	 * 背景下端颜色
	 * */
	public SColor backColor2 = SViewParameters.getBackBottomColor();
	/**
	 * 相机
	 * */
	public Camera camera = new Camera(0,0,100);
	/**
	 * 当前缩放比例系数
	 * */
	public float currentScale =1;
	/**
	 * 临时缩放比例系数
	 * */
	public float tempScale=1;
	/**
	 * 绘图窗口宽
	 * */
	public int width =0;
	/**
	 * 绘图窗口高
	 * */
	public int height =0;
	/**
	 * 窗口长宽比
	 * */
	public float aspect =0;

	
	/**
	 * 投影体，远距离
	 * */
	public float far = 50000;

	/**
	 * 投影体，近距离
	 * */
	public float near = 100;
	
	/**
	 * 是否截图
	 * */
	public boolean getPic=false;
	/**
	 * 旋转角度
	 * */

	public Rotation rotation = new Rotation();
	
	/*********************View Matrix ***************************/
	/**
	 * 投影矩阵
	 * */
	public float[] projectionMatix = null;
	/**
	 * 模型矩阵
	 * */
	public float[] modelViewMatix = SMatrix.EmptyMatrix;
	
	/**
	 * 前一次绘图时的模型视图矩阵
	 * */
	public float[] modelPriViewMatix = null;
	/**
	 * 视口
	 * */
	public int[] viewPort = null;
	
	/*********************OpenGL Buffers***************************/
	
	/**
	 * 背景颜色Buffer
	 * */
	public FloatBuffer backColorBuffer = null;
	/**
	 * 背景三角形顶点Buffer
	 * */
	public FloatBuffer backVertexBuffer = null;
	/**
	 * 背景三角形法向Buffer
	 * */
	public FloatBuffer backNormalBuffer = null;
	/**
	 * 背景三角形顶点索引 Buffer
	 * */
	public ShortBuffer backIndexBuffer = null;
	
	
	/**
	 * 三维坐标系buffer
	 * */
	public FloatBuffer AxisLineBuffer=null;
	/**
	 * 网格线buffer
	 * */
	public FloatBuffer gridLineBuffer = null;
	
	/**
	 * Stays null when the no-argument constructor is used, and getView then returns null.
	 */
	private IModelView view; 
	
	
	public SScene(){
	};
	
	public SScene(IModelView view){
		this.view = view;
	};
	
	
	public void changeSize(int width,int height){
		this.width = width;
		this.height = height;
		// Float division: 800 by 400 gives 2.0; a height of 0 gives Infinity, or NaN when width is
		// also 0, and that value reaches any background quad built afterwards.
		this.aspect = (float)width / height;
	};

	/**
	 * 使模型自适应到当前窗口
	 * @param modelBox 模型包围盒
	 * */
	public void fitWindow(SBox modelBox){
		this.reset();
	};
	
	/**
	 * 
	 * 获取绑定的 view 
	 * */
	public IModelView getView(){
		return this.view;
	};
	
	public void initialize(){
		// reset must come before initBackgroundBuffer, since the background depth is taken from
		// camera.Z, which reset puts at 100.
		reset();
		initAxisLineBuffer();
		initGridLineBuffer();
		
		initBackgroundBuffer();
	};
	
	/**
	 * 背景图
	 * */
	public void setbackImage(Bitmap bm){
	};

	private void initAxisLineBuffer(){
		// Three segments of two points each, one per axis, every one running from -100 to 100
		// through the origin.
		float[] buffers2 = new float[]{
			  -100,0,0,100,0,0,
			  0,-100,0,0,100,0,
			  0,0,-100,0,0,100};
		AxisLineBuffer = Buffer.FloatArry2FloatBuffer(buffers2);
	};
	
	/**
	 * 是否显示网格
	 * @return value
	 * */
	public Boolean isShowGrid(){
		return this.showGrid;
	};
	
	/**
	 * 设置是否显示网格
	 * @param bool {@link java.lang.Boolean}
	 * */
	public void isShowGrid(Boolean bool){
		this.showGrid = bool;
	};
	

	
	/**
	 * 是否显示坐标轴
	 * @return Boolean 
	 * */
	public Boolean isShowAxis(){
		return this.showAxis;
	};
	/**
	 * 设置是否显示坐标轴
	 * @param bool {@link java.lang.Boolean}
	 * */
	public void isShowAxis(Boolean bool){
		this.showAxis = bool;
	};
	
	
	/**
	 * 重置场景参数，使其回到初始状态
	 * */
	public void reset(){
		// Same state as the Front preset of setPerspective: camera at (0,0,100), zero angle about
		// Z, both scales 1.
		this.camera.setPosition(0f, 0f, 100);
		this.rotation.angle = 0f;
		this.rotation.axis.x = 0;
		this.rotation.axis.y = 0;
		this.rotation.axis.z = 1;
		this.currentScale = 1;
		this.tempScale = 1;
	};
	
	/**
	 * Two triangles covering a rectangle near the far plane, at y = ±far/2, x = ±far/2·aspect and
	 * depth -far+near+camera.Z. With far 50000, near 100 and camera.Z 100 the depth is -49800 and
	 * y is ±25000. Top vertices take backColor1 and bottom ones backColor2, giving a vertical
	 * blend.
	 */
	private void initBackgroundBuffer(){
		//RGBA, RGBA, RGBA, RGBA
		float[] backColor = new float[]{
				 backColor1.R, backColor1.G, backColor1.B, backColor1.A,
				 backColor2.R, backColor2.G, backColor2.B, backColor2.A,
				 backColor2.R, backColor2.G, backColor2.B, backColor2.A,
				 backColor1.R, backColor1.G, backColor1.B, backColor1.A,
				 backColor2.R, backColor2.G, backColor2.B, backColor2.A,
				 backColor1.R, backColor1.G, backColor1.B, backColor1.A
		};
		//position, position, position, position
		float[] backPnt = new float[]{
				-far/2*aspect, far/2, -far+near+camera.Z,
				-far/2*aspect, -far/2, -far+near+camera.Z,
				far/2*aspect, -far/2, -far+near+camera.Z,
				-far/2*aspect, far/2, -far+near+camera.Z,
				far/2*aspect, -far/2, -far+near+camera.Z,
				far/2*aspect, far/2, -far+near+camera.Z
		};
		// The arrays hold the colors and sizes as they were at this call, so later setBackColor or
		// changeSize calls reach these buffers only when initialize runs again.
		backColorBuffer = Buffer.FloatArry2FloatBuffer(backColor);
		backVertexBuffer = Buffer.FloatArry2FloatBuffer(backPnt);
	};
	

	
	private void initGridLineBuffer(){
		// Grid on the z = 0 plane: i takes 41 values from -100 to 100 in steps of 5. Each loop
		// adds one segment per value, so there are 82 segments and 492 floats. The first loop
		// draws lines of constant x, the second lines of constant y.
		List<Float> glpnt = new ArrayList<Float>();
		for(int i=-100;i<=100;i+=5){
			glpnt.add((float)i);glpnt.add((float)-100);glpnt.add(0f);
			glpnt.add((float)i);glpnt.add((float)100);glpnt.add(0f);
		};
		for(int i=-100;i<=100;i+=5){
			glpnt.add((float)-100);glpnt.add((float)i);glpnt.add(0f);
			glpnt.add((float)100);glpnt.add((float)i);glpnt.add(0f);
		};
		gridLineBuffer = Buffer.FloatList2FloatBuffer(glpnt);
	};
	
	
	private float[] clipPlane = null;
	public float[] getClipPlane(){
		return this.clipPlane;
	};
	/**
	 * Codes -1, -2, -3 give normals +X, +Y, +Z, and 1, 2, 3 the same axes negated; position
	 * becomes the fourth element, so setClipPlane(2, 5) stores {0,-1,0,5}. Any other code keeps
	 * the previous plane, which is null if none was set, yet clipping is still switched on.
	 */
	public void setClipPlane(int direction,float position){
		switch (direction) {
		case -3:
			clipPlane = new float[]{0,0,1,position};
			break;
		case -2:
			clipPlane = new float[]{0,1,0,position};
			break;
		case -1:
			clipPlane = new float[]{1,0,0,position};
			break;
		case 1:
			clipPlane = new float[]{-1,0,0,position};
			break;
		case 2:
			clipPlane = new float[]{0,-1,0,position};
			break;
		case 3:
			clipPlane = new float[]{0,0,-1,position};
			break;
		}
		this.setShowClip(true);
	};
	private boolean isShowClip = false;
	public boolean isShowClip(){
		return isShowClip;
	};
	public void setShowClip(boolean isDraw){
		this.isShowClip = isDraw;
	};

	private Boolean showGrid = false;
	private Boolean showAxis = false;
	
	
	/**
	 * Each handled code sets a fixed rotation axis and angle, puts the camera at (0,0,100) and
	 * both scales at 1. Custom and any other code reach default and change nothing.
	 */
	public void setPerspective(int perspectiveNum){
		switch (perspectiveNum) {
		case SPerspective.Front:
			this.rotation.angle = 0f;
			this.rotation.axis.x = 0;
			this.rotation.axis.y = 0;
			this.rotation.axis.z = 1;
			this.camera.setPosition(0, 0, 100f);
			this.currentScale = 1;
			this.tempScale = 1;
			break;
		case SPerspective.Back:
			this.rotation.angle = 180f;
			this.rotation.axis.x = 1;
			this.rotation.axis.y = 0;
			this.rotation.axis.z = 0;
			camera.setPosition(0, 0, 100f);
			this.currentScale = 1;
			this.tempScale = 1;
			break;
		case SPerspective.Left:
			this.rotation.angle = 90f;
			this.rotation.axis.x = 0;
			this.rotation.axis.y = 1;
			this.rotation.axis.z = 0;
			camera.setPosition(0, 0, 100f);
			this.currentScale = 1;
			this.tempScale = 1;
			break;
		case SPerspective.Right:
			this.rotation.angle = 90f;
			this.rotation.axis.x = 0;
			this.rotation.axis.y = -1;
			this.rotation.axis.z = 0;
			camera.setPosition(0, 0, 100f);
			this.currentScale = 1;
			this.tempScale = 1;
			break;
		case SPerspective.Top:
			this.rotation.angle = 270;
			this.rotation.axis.x = -1;
			this.rotation.axis.y = 0;
			this.rotation.axis.z = 0;
			camera.setPosition(0, 0, 100f);
			this.currentScale = 1;
			this.tempScale = 1;
			break;
		case SPerspective.Bottom:
			this.rotation.angle = 90;
			this.rotation.axis.x = -1;
			this.rotation.axis.y = 0;
			this.rotation.axis.z = 0;
			camera.setPosition(0, 0, 100f);
			this.currentScale = 1;
			this.tempScale = 1;
			break;
		case SPerspective.Isometric:
			this.rotation.angle = 59.460762f;
			this.rotation.axis.x = -0.87963873f;
			this.rotation.axis.y = 0.40786573f;
			this.rotation.axis.z = 0.24470223f;
			camera.setPosition(0, 0, 100f);
			this.currentScale = 1;
			this.tempScale = 1;
			break;
		default:
			break;
		}
	};
	
	/**
	 * The first color is the top of the gradient and the second the bottom. Both SColor objects
	 * are changed in place rather than replaced.
	 */
	public void setBackColor(float R1, float G1, float B1,float A1,float R2, float G2, float B2,float A2){
		backColor1.setColor(R1, G1, B1, A1);
		backColor2.setColor(R2, G2, B2,A2);
	};
	public void setBackColor(float R, float G, float B, float A){
		backColor1.setColor(R, G, B, A);
		backColor2.setColor(R, G, B, A);
	};
	
	public void setCamera(float x,float y,float z){
		camera.setPosition(x,y,z);
	};
}
