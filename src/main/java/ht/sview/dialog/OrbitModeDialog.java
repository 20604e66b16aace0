/*
 * Lets the user pick the orbit mode. Each of the three buttons stores its number in the view's
 * SViewParameters, and setLayoutState marks as pressed whichever button's number getOrbitMode
 * returns.
 */
package ht.sview.dialog;

import android.view.View;

import ht.svbase.views.SView;
import ht.svbase.views.SViewParameters;
import ht.sview.frame.R;
import ht.sview.frame.SViewDialog;
import ht.sview.frame.SViewFrame;

public class OrbitModeDialog extends SViewDialog {
	SView sView;
	SViewParameters parameters;

	public OrbitModeDialog(View parentLayout, SView sView,
			SViewFrame sViewFrame) {
		super(parentLayout, R.layout.sview_dialog_orbitmode, sViewFrame);
		this.setDialogLayout(R.id.sview_dialog_orbitmode);
		// The parameters object is taken once here, so every click and state update works on this
		// view's parameters.
		parameters = sView.getParameters();
		this.sView = sView;
		this.sViewFrame = sViewFrame;
		this.initialize();
	}

	protected void initialize() {
		this.addClickHandle(this.dialog
				.findViewById(R.id.sview_persdialog_constraintmode));// 受限模式
		this.addClickHandle(this.dialog
				.findViewById(R.id.sview_persdialog_oribitmode));
		this.addClickHandle(this.dialog.findViewById(R.id.sview_persdialog_freemode));
	}

	@Override
	protected void onClickHandle(View view) {
		// Constraint mode is 1, the orbit button 2 and free mode 0. setLayoutState uses the same
		// numbers, so any change here must be made in both places.
		if (view.getId() == R.id.sview_persdialog_constraintmode) {// 受限模式
			parameters.setDefaultOrbitMode(1);
		} else if (view.getId() == R.id.sview_persdialog_oribitmode) {
			parameters.setDefaultOrbitMode(2);
		} else if (view.getId() == R.id.sview_persdialog_freemode) {
			parameters.setDefaultOrbitMode(0);
		}

		super.onClickHandle(view);
	}

	@Override
	protected void onHide() {
		super.onHide();
	}

	@Override
	protected void onShow() {
		super.onShow();
	}

	@Override
	protected void setLayoutState() {
		dialog.findViewById(R.id.sview_persdialog_constraintmode)
				.setPressed(parameters.getOrbitMode() == 1);
		dialog.findViewById(R.id.sview_persdialog_oribitmode)
				.setPressed(parameters.getOrbitMode() == 2);
		dialog.findViewById(R.id.sview_persdialog_freemode)
				.setPressed(parameters.getOrbitMode() == 0);
	}
}
