/*
 * Drives a display panel whose buttons act on the SView's current selection and gesture mode. They
 * hide selected models or make them transparent, flip visibility across the whole model tree, and
 * recolor selected models through a popup color picker. Other buttons switch between the move,
 * restore and fit-center gesture modes. Clicks reach handleClick through onClickHandle, while a
 * listener on the view's Selector restores the picked model when restore mode is active. Actions
 * that change selected models then clear the selection, fire a select event and refresh the view.
 */
package ht.sview.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import ht.svbase.model.SColor;
import ht.svbase.model.SModel;
import ht.svbase.model.SShape;
import ht.svbase.util.Log;
import ht.svbase.views.SView;
import ht.svbase.views.SViewParameters;
import ht.svbase.views.Selector;
import ht.sview.frame.R;
import ht.sview.frame.SViewDialog;
import ht.sview.frame.SViewFrame;
import ht.sview.widget.ColorPickerView;

public class DisplayDialog extends SViewDialog {

	/**
	 * Channel values last reported by the color picker. The OK button divides each by 255f, so 255
	 * gives 1.0 and 51 gives 0.2.
	 */
	int red=0;
	int green=0;
	int blue=0;
	
	Context ctx = null;
	
	public DisplayDialog(View parent, SView sview, SViewFrame sViewFrame) {
		super(parent, R.layout.sview_dialog_display, sViewFrame);
		setDialogLayout(R.id.sview_dialog_display);
		this.sViewFrame = sViewFrame;
		this.sView = sview;
		ctx = dialog.getContext();
		setOrientation();
		initialize();
	}
	
	public void setOrientation() {
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// Gives the scroll area full width, content height and left-to-right layout, then
		// invalidates the dialog so it redraws with the new parameters.
		param.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		dialog.findViewById(R.id.dispaly_scrollView_layout)
				.setLayoutParams(param);
		dialog.invalidate();
	}

	private SView sView;

	protected void initialize() {
		addClickHandle(dialog.findViewById(R.id.sview_displaydialog_hideself));
		addClickHandle(dialog.findViewById(R.id.sview_displaydialog_showexchange));
		addClickHandle(dialog.findViewById(R.id.sview_displaydialog_istransparent));
		addClickHandle(dialog.findViewById(R.id.sview_displaydialog_setTransparentAlpha));
		addClickHandle(dialog.findViewById(R.id.sview_displaydialog_selFitCenter));
		addClickHandle(dialog.findViewById(R.id.sview_explosivedialog_selmove));
		addClickHandle(dialog.findViewById(R.id.sview_explosivedialog_selrestore));
		// The selector is cached here because every action that walks or clears the selection
		// reads this field.
		selector=sView.getSelector();
		selector.addOnListener(selectorListener);
		addClickHandle(dialog.findViewById(R.id.sview_displaydialog_modelcolor));
		setLayoutState();
	}

	
	Selector.onListener selectorListener = new Selector.onListener(){

		@Override
		public void onHandle(Object sender, int event) {
			// Selection events are ignored while the panel is hidden. When it is shown,
			// restoreModel acts only if gesture mode 2 is active.
			if(isShow()){
				restoreModel();
				super.onHandle(sender, event);
			}
		}

	};
	
	private Selector selector;
	
	@Override
	protected void onClickHandle(View view) {
		handleClick(view);
		super.onClickHandle(view);
	}
	
	// gesture modes: 0 default, 1 move model, 2 restore model, 7 fit center
	void handleClick(View view) {
		// Fit center, move and restore are toggles: clicking the mode that is already active sets
		// it back to 0. For example, mode 1 plus a move click gives 0, while mode 7 plus a move
		// click gives 1. The other buttons always reset the mode to 0 before acting.
		SViewParameters parameters = sView.getParameters();
		if(view.getId() == R.id.sview_displaydialog_selFitCenter) {
			if(parameters.getGestureMode() != 7) {
				parameters.setGestureMode(7);
			}else{
				parameters.setGestureMode(0);
			}
		}else if(view.getId() == R.id.sview_displaydialog_hideself){
			parameters.setGestureMode(0);
			hideHandle();
		}else if(view.getId() == R.id.sview_displaydialog_showexchange){
			parameters.setGestureMode(0);		
			showExchange();
		}else if(view.getId() == R.id.sview_displaydialog_istransparent){
			parameters.setGestureMode(0);		
			transparentHandle();
		}else if(view.getId() == R.id.sview_explosivedialog_selmove) {
			if(parameters.getGestureMode() != 1) {
				parameters.setGestureMode(1);
			}else{
				parameters.setGestureMode(0);
			}
		}else if(view.getId() == R.id.sview_explosivedialog_selrestore) {
			if(parameters.getGestureMode() != 2) {
				parameters.setGestureMode(2);
			}else{
				parameters.setGestureMode(0);
			}
		}else if(view.getId()== R.id.sview_displaydialog_modelcolor){
			parameters.setGestureMode(0);
			setModelColor();
		}
		Log.Info("gestureMode="+parameters.getGestureMode());
	}
	
	public void  setModelColor(){
		View popV = LayoutInflater.from((dialog.getContext())).inflate(R.layout.sview_color_pop, null);
		final PopupWindow pop = new PopupWindow(popV, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		

		ColorPickerView colorPickerView = (ColorPickerView) popV.findViewById(R.id.cpv);
		colorPickerView.setColorChangedListener(new ColorPickerView.onColorChangedListener(){
			@Override
			public void colorChanged(int r, int b, int g) {
				red =r;
				green =g;
				blue =b;
			}	
		});
		Button btn = (Button) popV.findViewById(R.id.id_btnOK);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				// Every selected SModel gets the same opaque color with alpha 1, and shapes that
				// are not models are skipped. If the picker reported no change, the previous
				// channel values are used, which start at 0.
				for(SShape s:selector.getShapes()){
					if(s instanceof SModel){
						SModel curModel = (SModel) s;
						if(curModel != null){ 
							SColor sColor = new SColor(red/255f,green/255f,blue/255f,1f);
							curModel.setInitColor(sColor);
						}
					}
				}
				// The selection is cleared and the select event fired before the redraw, so
				// listeners see the emptied selection.
				selector.clear();
				selector.fireSelectEvent();
				sView.refresh();
				pop.dismiss();
				
			}
		});
		pop.showAtLocation(sView,Gravity.BOTTOM, 0, 0);
		
	}
	
	@Override
	public void Hide(){
		// Hiding the panel resets the gesture mode to 0, so no move, restore or fit-center mode
		// stays active without its buttons.
		sView.getParameters().setGestureMode(0);
		super.Hide();
	}

	@Override
	protected void setLayoutState() {
		SViewParameters parameters = sView.getParameters();
		// Each toggle button appears pressed only while its own gesture mode is current.
		dialog.findViewById(R.id.sview_displaydialog_selFitCenter).setPressed((parameters.getGestureMode() == 7));
		dialog.findViewById(R.id.sview_explosivedialog_selmove).setPressed((parameters.getGestureMode() == 1));
		dialog.findViewById(R.id.sview_explosivedialog_selrestore).setPressed((parameters.getGestureMode() == 2));
		
	}
	
	private void hideHandle() {
		 onHideSelectModel();
	}
	
	public void onHideSelectModel() {	



		// Each selected SModel is hidden through the SView, and other shape types in the selection
		// are skipped.
		for(SShape s:selector.getShapes()){
			if(s instanceof SModel){
				SModel curModel = (SModel) s;
				if(curModel != null) sView.setModelVisible(curModel, false, false);
			}
		}
		
		
		selector.clear();
		selector.fireSelectEvent();

		sView.refresh();

	}
	
	private void restoreModel() {
		SViewParameters parameters = sView.getParameters();
		if (parameters.getGestureMode() == 2) {
			// Only the single shape returned by getShape is restored, not the whole selection.
			SShape shape = selector.getShape();
			if(shape instanceof SModel){
				SModel curModel = (SModel) shape;
				if (curModel != null) {
					sView.restoreModel(curModel);
					sView.refresh();
				}			
			}		
		}
	
	}
	
	public void showExchange() {	

			if(sView.getRootModel()!=null){
				showExchange(sView.getRootModel());
				sView.refresh();
				selector.fireSelectEvent();
			}

	}
	
	private void showExchange(SModel model) {
		// Flips each node's own visibility and recurses into the sub-models of assemblies. The
		// tree is inverted rather than set to one state, so a visible parent with a hidden child
		// ends up as a hidden parent with a visible child.
		model.setVisible(!model.isVisible(), false);
		if(model.isAssemby()){
			for(SModel m:model.getSubModels()){
				showExchange(m);
			}
		}
	}
	
	private void transparentHandle() {
		// Follows the same pattern as hiding: each selected SModel goes to setModelTransparent,
		// then the selection is cleared and the view redrawn.
		for(SShape s:selector.getShapes()){
			if(s instanceof SModel){
				SModel curModel = (SModel) s;
				if(curModel != null) sView.setModelTransparent(curModel, false);
			}
		}
		selector.clear();
		selector.fireSelectEvent();
		sView.refresh();
	}
	 
}
