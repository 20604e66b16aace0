/*
 * Turns a single-finger release into a simulated drag that carries the touched point to the centre
 * of the view. It does this by sending native touch-down, move and up events for the view's native
 * id.
 */
package ht.svbase.views;

import android.view.MotionEvent;

import ht.svbase.natives.ViewNatives;

public class SelectFitCenter{
	private SView view = null;
	private float[] screenCenterPnts = new float[2];
	private float[] screenPnts = new float[10];
	private int animTimes = 20;
	
	public SelectFitCenter(SView view){
		init(view);
	};
	
	public SView getView(){
		return view;
	};
	
	public boolean OnTouchHandle(MotionEvent event){
		boolean ret = true;

		switch (event.getAction()& MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// 只有单触点
			if (event.getPointerCount() == 1) {
				this.screenPnts[0] = event.getX();
				this.screenPnts[1] = event.getY();
				
				// Step per frame: with width 1000 and x 300, (500-300)/20 gives 10, and twenty
				// additions bring the point to 500. getWidth()/2 is integer division.
				float XStep = (float)((view.getWidth() / 2 - event.getX())/this.animTimes);
				float YStep = (float)((view.getHeight() / 2 - event.getY())/this.animTimes);
				// 分步模拟拖动，把点击位置平移到视图中心
				for(int i = 0; i < animTimes; i++){
					{
						if(i == 0){

							ViewNatives.TouchDown(this.screenPnts, 1, view.getNativeViewID());
							screenPnts[0] += XStep;
							screenPnts[1] += YStep;
						}else{
							screenPnts[0] += XStep;
							screenPnts[1] += YStep;
							ViewNatives.TouchMove(MotionEvent.ACTION_MOVE, this.screenPnts, 1, view.getNativeViewID());
							try {
								// Sleeps on the calling thread for 19 moves of 20 ms, so about 380
								// ms pass before TouchUp.
								Thread.sleep(20);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					
				}
				ViewNatives.TouchUp(this.screenPnts, 1, view.getNativeViewID());
			}
			break;

		case MotionEvent.ACTION_POINTER_2_DOWN:

			break;
		case MotionEvent.ACTION_MOVE:
				if (event.getPointerCount() == 2) {

				}
			break;
		}
		return ret;
	};
	public void setView(SView view){
		this.view = view;
	};
	
	private void init(SView view){
		this.setView(view);
	}
}
