/*
 * Toolbar for freehand notes drawn on a GestureView: it picks the stroke color, undoes the last
 * stroke, saves the strokes as a new user model view, and closes. The GestureView comes from
 * outside through setGestureView and must be set before undo, save or hide, because those calls
 * use it directly. Saving uses a helper AssemblyDialog to capture a preview image and refresh its
 * view list. It then stores a timestamped view holding the strokes in the view manager and makes
 * that view current.
 */
package ht.sview.dialog;

import android.graphics.Color;
import android.view.View;

import ht.svbase.model.SModelView;
import ht.svbase.model.SModelViewType;
import ht.svbase.natives.ViewNatives;
import ht.svbase.util.UIHelper;
import ht.svbase.views.ModelViewManger;
import ht.svbase.views.SView;
import ht.sview.dialog.adapter.ModelViewAdapter;
import ht.sview.frame.R;
import ht.sview.frame.SViewDialog;
import ht.sview.frame.SViewFrame;
import ht.sview.note.GestureView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GestureNoteDialog extends SViewDialog {

	/**
	 * Index of the pressed color button, from 0 for black to 3 for blue. It is reset to black on
	 * each show.
	 */
	private int colorIndex = 0;
	private GestureView gview = null;
	
	public GestureNoteDialog(View parent, SView sview, SViewFrame sViewFrame) {
		super(parent, R.layout.sview_dialog_gesturenote, sViewFrame);
		setDialogLayout( R.id.sview_dialog_gesturenote);
		initialize();
		this.sview=sview;
		this.sViewFrame = sViewFrame;
	}

	public GestureView getGestureView(){
		return gview;
	}
	
	public void setGestureView(GestureView gv){
		this.gview = gv;
	}
	
	protected void initialize() {
		addClickHandle(dialog.findViewById(R.id.sview_gnotedialog_black));
		addClickHandle(dialog.findViewById(R.id.sview_gnotedialog_red));
		addClickHandle(dialog.findViewById(R.id.sview_gnotedialog_green));
		addClickHandle(dialog.findViewById(R.id.sview_gnotedialog_blue));
		addClickHandle(dialog.findViewById(R.id.sview_gnotedialog_undo));
		addClickHandle(dialog.findViewById(R.id.sview_gnotedialog_save));
		addClickHandle(dialog.findViewById(R.id.sview_gnotedialog_close));
	}

	@Override
	protected void onClickHandle(View view) {
		if (view.getId() == R.id.sview_gnotedialog_black) {
			colorIndex = 0;
			setColor(Color.BLACK);
		} else if (view.getId() == R.id.sview_gnotedialog_red) {
			colorIndex = 1;
			setColor(Color.RED);
		} else if (view.getId() == R.id.sview_gnotedialog_green) {
			colorIndex = 2;
			setColor(Color.GREEN);
		} else if (view.getId() == R.id.sview_gnotedialog_blue) {
			colorIndex = 3;
			setColor(Color.BLUE);
		}	else if (view.getId() == R.id.sview_gnotedialog_undo) {
			// Removes the last stroke and invalidates the overlay so the removal is drawn.
			gview.removeLast();
			gview.getOverlayView().invalidate();
		} else if (view.getId() == R.id.sview_gnotedialog_save) {
			save();
		} else if (view.getId() == R.id.sview_gnotedialog_close) {
			Hide();
		} 
		
		super.onClickHandle(view);
	}
	
	
	
	SView sview;
	
	private void save() {		
		// When the view has no root model, nothing is saved and no message is shown.
		if (sview.getRootModel() != null) {
			addModelView("GetsureNote_");
			
			String text = sview.getResources().getString(R.string.saveviewsuccess);
			UIHelper.showMessage("" + text);
		}
	}

	private void addModelView(String viewName) {
		ModelViewManger modelViewManger = sview.getModelViewManger();		
			

		AssemblyDialog assemblyDialog = new AssemblyDialog(sview, sview, sViewFrame);
		SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm:ss");// 设置显示格式
		// The name is the prefix followed by the current time in yy-MM-dd HH:mm:ss form, so two
		// saves within the same second produce the same name.
		String previewName = String.format(viewName + "%s", sdf.format(new Date()));
		assemblyDialog.addPreViewPNG();		
	
		// An adapter is created when the helper dialog has none, so the refresh at the end has a
		// target.
		if (assemblyDialog.modelViewAdapter == null) assemblyDialog.modelViewAdapter = new ModelViewAdapter(getContext(),sview);
		SModelView modelView = modelViewManger.create(SModelViewType.UserView.getValue(), previewName);
		// The new view takes the id of the native current model view and the strokes held by the
		// GestureView. update is then called before the view is added.
		modelView.setId(ViewNatives.getCurrentModelView(sview.getNativeViewID()));
		modelView.setGetsureStrokeList(gview.getStrokes());
		modelView.update();
		modelViewManger.add(modelView);
		// The view is made current after it is added, and the adapter list is then refreshed so it
		// appears.
		modelViewManger.setCurrentModelView(modelView);		
		assemblyDialog.modelViewAdapter.refresh();
			
	}

	@Override
	protected void onHide() {
		ClearGesturNodeView();
		sViewFrame.getCommandBar().showCommandBar();
	}
	
	public void ClearGesturNodeView(){
		GestureView gv = getGestureView();
		// Hiding detaches the overlay from its parent view, which removes the drawn strokes from
		// the screen.
		gv.getParent().removeView(gv.getOverlayView());
	}
	
	@Override
	protected void onShow() {
		colorIndex = 0;
		super.onShow();
	}

	protected void setColor(int color){
		// Color changes are skipped when no GestureView has been set.
		if(gview!=null){
			gview.getOverlayView().setStrokeColor(color);
			gview.getOverlayView().invalidate();
		}
	}
	
	@Override
	protected void setLayoutState() {
		dialog.findViewById(R.id.sview_gnotedialog_black).setPressed((colorIndex == 0));
		dialog.findViewById(R.id.sview_gnotedialog_red).setPressed((colorIndex == 1));
		dialog.findViewById(R.id.sview_gnotedialog_green).setPressed((colorIndex == 2));
		dialog.findViewById(R.id.sview_gnotedialog_blue).setPressed((colorIndex == 3));
	}

}
