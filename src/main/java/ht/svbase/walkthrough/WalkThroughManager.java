/*
 * Holds walkthrough camera settings for one view and forwards each change to the native layer
 * under that view's native ID. Setters store the value in a field and call ViewNatives, and
 * getters return only the stored field, so a change made natively elsewhere is not reflected here.
 * The virtual-key methods pass their values straight through without storing them.
 */
package ht.svbase.walkthrough;

import ht.svbase.natives.ViewNatives;
import ht.svbase.views.SView;

public class WalkThroughManager {

	private boolean bridEye;
	/**
	 * Speeds start at 1.0 and the other settings hold Java defaults until set; nothing here sends
	 * these initial values to the native side.
	 */
	private float brideyeSpeed = 1.0f;
	private float cameraFov;
	private boolean fixedPointRotate;
	private float fixedPointRotateSpeed = 1.0f;
	private SView sview;
	private int upDirection;
	private float walkThroughSpeed = 1.0f;

	public WalkThroughManager(SView sView) {
		this.sview = sView;
	}

	public float getBrideyeSpeed() {
		return brideyeSpeed;
	}

	public void setBrideyeSpeed(float brideyeSpeed) {
		this.brideyeSpeed = brideyeSpeed;
		ViewNatives.setBirdEyeSpeed(sview.getNativeViewID(), brideyeSpeed);
	}

	public int getUpDirection() {
		return upDirection;
	}

	public float getFixedPointRotateSpeed() {
		return fixedPointRotateSpeed;
	}

	public void setFixedPointRotateSpeed(float fixedPointRotateSpeed) {
		this.fixedPointRotateSpeed = fixedPointRotateSpeed;
		// Walkthrough speed uses the same native call, so whichever of the two setters ran last
		// decides the native first-person speed, though each field keeps its own value.
		ViewNatives.setFirstPersionSpeed(sview.getNativeViewID(), fixedPointRotateSpeed);
	}

	public boolean isBridEye() {
		return bridEye;
	}

	/**
	 * The speed passed here goes only to the native call; brideyeSpeed is not updated.
	 */
	public void setBridEye(boolean bridEye, int firstShape, float speed) {
		this.bridEye = bridEye;
		ViewNatives.setBirdEye(sview.getNativeViewID(), bridEye, firstShape, speed);
	}

	/**
	 * Turns bird's-eye off with shape 0 and speed 1.0, then clears the cached flag.
	 */
	public void closeBirdeye() {
		ViewNatives.setBirdEye(sview.getNativeViewID(), false, 0, 1.0f);
		this.bridEye = false;
	}

	public void closeFixedPointRotate() {
		ViewNatives.setFixedPointRotate(sview.getNativeViewID(), false, 0, 1.0f);
		this.fixedPointRotate = false;
	}

	public boolean isFixedPointRotate() {
		return fixedPointRotate;
	}

	public void setFixedPointRotate(boolean open, int firstShape, float speed) {
		this.fixedPointRotate = open;
		ViewNatives.setFixedPointRotate(sview.getNativeViewID(), open, firstShape, speed);
	}

	public void setUpDirection(int upDirectionValue) {
		this.upDirection = upDirectionValue;
		ViewNatives.setUpDirection(sview.getNativeViewID(), upDirectionValue);
	}

	public void setCameraFov(float cameraFovValue) {
		this.cameraFov = cameraFovValue;
		ViewNatives.setCameraFov(sview.getNativeViewID(), cameraFovValue);
	}

	public float getCameraFov() {
		return this.cameraFov;
	}

	public float getWalkThroughSpeed() {
		return walkThroughSpeed;
	}

	public void setWalkThroughSpeed(float walkThroughSpeed) {
		this.walkThroughSpeed = walkThroughSpeed;
		ViewNatives.setFirstPersionSpeed(sview.getNativeViewID(), walkThroughSpeed);
	}

	/**
	 * 虚拟摇杆向前或向后移动的速度
	 */
	public void setVirtualKeyMoveStraightSpeed(float speed) {
		ViewNatives.virtualKeyMoveStraight(sview.getNativeViewID(), speed);
	}

	public void setVirtualKeyMoveSidewaysSpeed(float speed) {
		ViewNatives.virtualKeyMoveSideways(sview.getNativeViewID(), speed);
	}

	public void setVirtualKeyMoveSpeed(float speedStraight, float speedSideways) {
		ViewNatives.virtualKeyMove(sview.getNativeViewID(), speedStraight, speedSideways);
	}

	public void setVirtualKeyRotateUpAndDownAngle(float rotateAngle) {
		ViewNatives.virtualKeyRotateUpAndDown(sview.getNativeViewID(), rotateAngle);
	}

	public void setVirtualKeyRotateSidewaysAngle(float rotateAngle) {
		ViewNatives.virtualKeyRotateSideways(sview.getNativeViewID(), rotateAngle);
	}

	/**
	 * 相机模式
	 * 
	 * <ol>
	 * <li>设置为false:相对时飞行模式，即存在倾斜角变化，不用设置upDirection的值就急需进行查看</li>
	 * <li>设置为true：相对于飞机和赛车游戏中的相机，游戏中的相机上下左右都可以进行观察</li>
	 * </ol>
	 */
	public void setOpenFirstPersionCamera(boolean openFirstPersionCamera) {
		// Stored in the view's parameters rather than sent through ViewNatives here.
		sview.getParameters().setOpenFirstPersionCamera(openFirstPersionCamera);
	}
}
