/*
 * Controls an exploded view of the model: three buttons pick the explosion direction, a seek bar
 * sets its amount, and every change is pushed to the SView with a refresh. direction and
 * percentage are kept across hide and show, so reopening the panel reapplies the last explosion.
 * Hiding refreshes the view and brings the command bar back.
 */
package ht.sview.dialog;

import android.view.View;
import android.widget.SeekBar;

import ht.svbase.views.SView;
import ht.sview.frame.R;
import ht.sview.frame.SViewDialog;
import ht.sview.frame.SViewFrame;

public class ExplosiveDialog extends SViewDialog {

	private SView sview;
	/**
	 * Direction code last sent to the view, starting at 0.
	 */
	private int direction = 0;
	private int percentage = 0;
	
	public ExplosiveDialog(View parent, SView sview, SViewFrame sViewFrame) {
		super(parent, R.layout.sview_dialog_explosive, sViewFrame);
		setDialogLayout(R.id.sview_dialog_explosive);
		this.sViewFrame = sViewFrame;
		this.sview = sview;	
		initialize();
	}

	protected void initialize() {
		addClickHandle(dialog.findViewById(R.id.sview_explosivedialog_xydirection));
		addClickHandle(dialog.findViewById(R.id.sview_explosivedialog_yzdirection));
		addClickHandle(dialog.findViewById(R.id.sview_explosivedialog_zxdirection));
		
		SeekBar posBar = (SeekBar) dialog.findViewById(R.id.sview_explosivedialog_seekBar);
		// The bar runs from 0 to 100, and showExplosive doubles the value, so setExplosive
		// receives 0 to 200. For example, 35 becomes 70.
		posBar.setMax(100);
		posBar.setProgress(percentage);
		posBar.setOnSeekBarChangeListener(posChanged);
		addClickHandle(dialog.findViewById(R.id.sview_voicedialog_close));
		setLayoutState();
	}

	@Override
	protected void onClickHandle(View view) {		
		// Direction codes sent to the view are 3 for the xy button, 1 for the yz button and 2 for
		// the zx button. Each click reapplies the current percentage along the new direction.
		if (view.getId() == R.id.sview_explosivedialog_xydirection) {
			direction = 3;
			showExplosive(direction, percentage);
			upDataView();
		} else if (view.getId() == R.id.sview_explosivedialog_yzdirection) {
			direction = 1;
			showExplosive(direction, percentage);
			upDataView();
		} else if (view.getId() == R.id.sview_explosivedialog_zxdirection) {
			direction = 2;
			showExplosive(direction, percentage);
			upDataView();
		} else if(view.getId() == R.id.sview_voicedialog_close){
			Hide();
		}
		super.onClickHandle(view);
	}
	

	@Override
	protected void onHide() {
		closeExplosive();
		sViewFrame.getCommandBar().showCommandBar();
	}

	@Override
	protected void onShow() {
		upDataView();
		showExplosive(direction, percentage);
	}

	@Override
	protected void setLayoutState() {
		dialog.findViewById(R.id.sview_explosivedialog_xydirection).setPressed((direction == 0));
		dialog.findViewById(R.id.sview_explosivedialog_yzdirection).setPressed((direction == 1));
		dialog.findViewById(R.id.sview_explosivedialog_zxdirection).setPressed((direction == 2));
	}

	SeekBar.OnSeekBarChangeListener posChanged = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// All three callbacks reapply the explosion, so the view updates while dragging and
			// again at the start and end of a touch.
			percentage = progress;
			showExplosive(direction, percentage);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			percentage  = seekBar.getProgress();
			showExplosive(direction, percentage);
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			percentage = seekBar.getProgress();
			showExplosive(direction, percentage);
		}

	};
	
	public void closeExplosive(){
		sview.refresh();
	}
	
	public  void showExplosive(int direction,float percentage){	
		// The float percentage is doubled before it reaches the view. A bar value of 50 becomes
		// 100.
		float per =2*percentage;
		sview.setExplosive(direction, per);
		sview.refresh();
	}
	
	/**
	 * Called on show and after each direction click, but not when the seek bar moves.
	 */
	private void upDataView(){
		sview.setPerspective(6);
	}

}
