/*
 * Runs the measuring toolbar of the 3D view: a dialog with distance, angle and property button
 * groups, a delete button and a close button, plus an inner popup menu that switches which group
 * is visible. Each measure button sends a numeric measure code to the frame's
 * MeasureCommandManager; a second tap on the active code drops back to the edit command instead.
 * setLayoutState then re-reads the current command so the button whose code matches it shows as
 * pressed. Showing the dialog starts the edit command and limits selection to note shapes; hiding
 * it closes every command, clears measures unless a macro is recording, and restores the quick bar
 * and command bar.
 */
package ht.sview.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ht.svbase.measure.Measure;
import ht.svbase.measure.MeasureManager;
import ht.svbase.model.SShape;
import ht.svbase.model.SShape.ShapeType;
import ht.svbase.util.Log;
import ht.svbase.util.ResUtil;
import ht.svbase.util.UIHelper;
import ht.svbase.views.SView;
import ht.svbase.views.SelectType;
import ht.svbase.views.Selector;
import ht.sview.frame.R;
import ht.sview.frame.SViewDialog;
import ht.sview.frame.SViewFrame;
import ht.sview.measure.MeasureCommandManager;
import ht.sview.measure.SMeasureCommand;
import ht.sview.measure.SMeasureCommand.MeasureCommandType;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class MeasureDialog extends SViewDialog{
	/**
	 * Category currently chosen in the popup, read by PopupMenu.setLayoutState to press the
	 * matching entry; it stays MEASURE_NONE, so no entry is pressed, until a popup choice or
	 * resetMeasureTypeCommand sets it.
	 */
	private SMeasureCommand.MeasureCommandType measureCommandType=SMeasureCommand.MeasureCommandType.MEASURE_NONE;//记录测量指令
	View parent;
	ImageView typeImgV;
	TextView typeTextV,popTextV;
	 
	private LinearLayout measureCommandTypegGroup;
	private HorizontalScrollView myHorizontalScrollview;
	private LinearLayout distanceGroup;
	private LinearLayout angleGroup;
	private LinearLayout propertyGroup;
	private LinearLayout deleteBt;
	/**
	 * Widths of each button group, measured once in initialize and reused to size the horizontal
	 * scroll view on non-pad screens whenever the visible group changes.
	 */
	private int distanceWidth,angleWidth,propertyWidth,deleteWidth;
	
	public PopupMenu popupMenu;
	
	
	/**
	 * initialize looks up views inside the dialog built by the super constructor, so it must run
	 * after it.
	 */
	public MeasureDialog(View parent, SView sview,SViewFrame sViewFrame) {
		super(parent, R.layout.sview_dialog_measure, sViewFrame);
		this.parent = parent;
		this.sViewFrame=sViewFrame;
		
		initialize();
	}


	protected void initialize() {
		
		typeImgV = (ImageView)dialog.findViewById(R.id.id_typePic);
		typeImgV.setBackgroundResource(R.drawable.sview_measure_distance);
		typeTextV = (TextView)dialog.findViewById(R.id.id_typeText);
		measureCommandTypegGroup=(LinearLayout)dialog.findViewById(R.id.id_measuretype);
		addClickHandle(measureCommandTypegGroup);
		myHorizontalScrollview=(HorizontalScrollView) dialog.findViewById(R.id.myhorizontalscrollview);
		
		distanceGroup=(LinearLayout) dialog.findViewById(R.id.id_distance);
		angleGroup=(LinearLayout) dialog.findViewById(R.id.id_angle);
		propertyGroup=(LinearLayout) dialog.findViewById(R.id.id_property);
		deleteBt=(LinearLayout) dialog.findViewById(R.id.id_delet_measure);
		
		// Measured here, before any group is hidden, so the later width sums use the groups' full
		// sizes.
		distanceWidth =UIHelper.getGroupWidth(distanceGroup);
		angleWidth=UIHelper.getGroupWidth(angleGroup);
		propertyWidth=UIHelper.getGroupWidth(propertyGroup);
		deleteWidth=UIHelper.getGroupWidth(deleteBt);
		
		DisplayMetrics dm = this.sViewFrame.getContext().getResources().getDisplayMetrics();
		// Only phone-sized screens get a fixed scroll width; on a pad the layout keeps its own
		// width.
		if (!UIHelper.isPad(dm)) {
			UIHelper.initHorizontalScrollviewWidth(getsViewFrame().getSView(),myHorizontalScrollview, distanceWidth,deleteWidth);
		}
		
		

		// Every measure button, the type selector, delete and close are routed to onClickHandle
		// through addClickHandle.
		addClickHandle(dialog.findViewById(R.id.id_ppDis));
		addClickHandle(dialog.findViewById(R.id.id_plDis));
		addClickHandle(dialog.findViewById(R.id.id_psDis));
		addClickHandle(dialog.findViewById(R.id.id_llDis));
		addClickHandle(dialog.findViewById(R.id.id_lsDis));
		addClickHandle(dialog.findViewById(R.id.id_ssDis));
		addClickHandle(dialog.findViewById(R.id.id_pmpDis));
		addClickHandle(dialog.findViewById(R.id.id_sumDis));
		
		addClickHandle(dialog.findViewById(R.id.id_llAngle));
		addClickHandle(dialog.findViewById(R.id.id_lsAngle));
		addClickHandle(dialog.findViewById(R.id.id_ssAngle));
		
		addClickHandle(dialog.findViewById(R.id.id_coordinate));
		addClickHandle(dialog.findViewById(R.id.id_length));
		addClickHandle(dialog.findViewById(R.id.id_circle));
		addClickHandle(dialog.findViewById(R.id.id_arc));
		addClickHandle(dialog.findViewById(R.id.id_model));
		
		addClickHandle(deleteBt);
		
		addClickHandle(dialog.findViewById(R.id.sview_voicedialog_close));
	}

	@Override
	protected void setLayoutState() {
		// With no frame there is no command manager to query, so the pressed states are left as
		// they are.
		if (getsViewFrame() != null) {
			
			MeasureCommandManager measureCommandManager=sViewFrame.GetMeasureCommandManager();
			
			
			// Stays 0 when no command is running; none of the literal codes below is 0, so those
			// buttons are all released.
			int currentType = 0;

			SMeasureCommand measureCommand = measureCommandManager.getCurrentCommand();
			if (measureCommand != null) {
				Measure measure = measureCommand.getMeasure();
				currentType = measure.getMeasureType();
			}

			// The literal codes 1 to 8 and 100 to 105 must match the ones onClickHandle passes for
			// the same buttons; for example a running command of type 4 presses only id_llDis.
			distanceGroup.findViewById(R.id.id_ppDis)
					.setPressed(currentType == 1);
			distanceGroup.findViewById(R.id.id_plDis)
					.setPressed(currentType == 2);
			distanceGroup.findViewById(R.id.id_psDis)
					.setPressed(currentType == 3);
			distanceGroup.findViewById(R.id.id_llDis)
					.setPressed(currentType == 4);
			distanceGroup.findViewById(R.id.id_lsDis)
					.setPressed(currentType == 5);
			distanceGroup.findViewById(R.id.id_ssDis)
					.setPressed(currentType == 6);
			distanceGroup.findViewById(R.id.id_pmpDis)
					.setPressed(currentType == 7);
			distanceGroup.findViewById(R.id.id_sumDis)
					.setPressed(currentType == 8);

			angleGroup.findViewById(R.id.id_llAngle)
					.setPressed(currentType == Measure.MEASURE_TYPE_LINE_LINE_ANGLE);
			angleGroup.findViewById(R.id.id_lsAngle)
					.setPressed(currentType == Measure.MEASURE_TYPE_LINE_FACE_ANGLE);
			angleGroup.findViewById(R.id.id_ssAngle)
					.setPressed(currentType == Measure.MEASURE_TYPE_FACE_FACE_ANGLE);

			propertyGroup.findViewById(R.id.id_coordinate)
					.setPressed(currentType == 100);
			propertyGroup.findViewById(R.id.id_length)
					.setPressed(currentType == 101);
			// id_circle goes with 103 and id_arc with 102, the same pairing used in onClickHandle.
			propertyGroup.findViewById(R.id.id_circle)
					.setPressed(currentType == 103);
			propertyGroup.findViewById(R.id.id_arc)
					.setPressed(currentType == 102);
			propertyGroup.findViewById(R.id.id_model)
					.setPressed(currentType == 105);
		}
	}

	/**
	 * Each measure button posts a message to UIHelper.mHandler and then starts its measure code;
	 * id_pmpDis and id_sumDis post nothing. Whatever the click, setLayoutState runs last so the
	 * pressed buttons follow the command that is now current.
	 */
	@Override
	protected void onClickHandle(View view) {
		if (view.getId() == R.id.id_measuretype){
			showPopupMenu();
		}else if (view.getId()==R.id.id_delet_measure){
			deleteMeasure();
		}else if (view.getId() == R.id.sview_voicedialog_close){
			closeMeasureDialog();
		}else if (view.getId() == R.id.id_ppDis) {
			UIHelper.mHandler.sendEmptyMessage(1);
			distanceMeasure(1);
		} else if (view.getId() == R.id.id_plDis) {
			UIHelper.mHandler.sendEmptyMessage(7);
			distanceMeasure(2);
		} else if (view.getId() == R.id.id_psDis) {
			UIHelper.mHandler.sendEmptyMessage(7);
			distanceMeasure(3);
		} else if (view.getId() == R.id.id_llDis) {
			UIHelper.mHandler.sendEmptyMessage(2);
			distanceMeasure(4);
		} else if (view.getId() == R.id.id_lsDis) {
			UIHelper.mHandler.sendEmptyMessage(8);
			distanceMeasure(5);
		} else if (view.getId() == R.id.id_ssDis) {
			UIHelper.mHandler.sendEmptyMessage(3);
			distanceMeasure(6);
		} else if (view.getId() == R.id.id_pmpDis) {
			distanceMeasure(7);
		} else if (view.getId() == R.id.id_sumDis) {
			distanceMeasure(8);
		} else if (view.getId() == R.id.id_llAngle) {
			UIHelper.mHandler.sendEmptyMessage(2);
			angleMeasure(Measure.MEASURE_TYPE_LINE_LINE_ANGLE);
		} else if (view.getId() == R.id.id_lsAngle) {
			UIHelper.mHandler.sendEmptyMessage(8);
			angleMeasure(Measure.MEASURE_TYPE_LINE_FACE_ANGLE);
		} else if (view.getId() == R.id.id_ssAngle) {
			UIHelper.mHandler.sendEmptyMessage(9);
			angleMeasure(Measure.MEASURE_TYPE_FACE_FACE_ANGLE);
		} else if (view.getId() == R.id.id_coordinate) {
			UIHelper.mHandler.sendEmptyMessage(7);
			porpertyMeasure(100);
		} else if (view.getId() == R.id.id_length) {
			UIHelper.mHandler.sendEmptyMessage(8);
			porpertyMeasure(101);
		} else if (view.getId() == R.id.id_circle) {
			UIHelper.mHandler.sendEmptyMessage(9);
			porpertyMeasure(103);
		} else if (view.getId() == R.id.id_arc) {
			UIHelper.mHandler.sendEmptyMessage(10);
			porpertyMeasure(102);
		} else if (view.getId() == R.id.id_model) {
			UIHelper.mHandler.sendEmptyMessage(12);
			porpertyMeasure(105);
		}
		setLayoutState();
	}

	/**
	 * Removes every selected shape that is a Measure, from both the selector and the view's
	 * MeasureManager; other selected shapes stay selected, and a null or empty selection does
	 * nothing.
	 */
	public void deleteMeasure() {
		SView sview = getsViewFrame().getSView();
		Selector selector = sview.getSelector();
		List<SShape> shapeList = selector.getShapes();
		List<SShape> selectMeasures = new ArrayList<SShape>();
		if (shapeList != null && shapeList.size() > 0) {
			MeasureManager measureManager = sview.getMeasureManager();
			// Matching measures are collected first and removed in a second pass, so no removal
			// happens while the selector's list is being walked.
			for (SShape ss : shapeList) {
				if (ss instanceof Measure) {
					selectMeasures.add(ss);
				}
			}
			for (SShape ss : selectMeasures) {
				Measure measure = (Measure) ss;
				selector.removeShape(ss);
				measureManager.remove(measure);
			}
		}
	}

	/**
	 * Starts a distance command with the given code, or, if a command with that same code is
	 * already current, switches to the edit command and posts message 500 instead. For example,
	 * with command 4 running, tapping id_ppDis passes 1, which differs, so command 4 is closed and
	 * distance command 1 starts; a second tap on id_ppDis finds 1 and goes to editing.
	 */
	public void distanceMeasure(int index) {
		SView sview = getsViewFrame().getSView();
		MeasureCommandManager measureCommandManager = sViewFrame.GetMeasureCommandManager();
		if (sview != null) {
			SMeasureCommand measureCommand = measureCommandManager.getCurrentCommand();
			if (measureCommand != null) {
				// Assumes every current command carries a Measure.
				int measureCurrentType = measureCommand.getMeasure().getMeasureType();
				Log.Err("当前的测量指令：" + measureCurrentType);
				if (measureCurrentType != index) {
					// The old command is closed before the new one is executed, so only one
					// measure command runs at a time.
					measureCommandManager.closeCurrentCommand();
					measureCommandManager.excuateCmmand(MeasureCommandType.MEASURE_DISTANCE, index);
				} else {
					measureCommandManager.executeEditCommand();
					UIHelper.mHandler.sendEmptyMessage(500);
				}
			} else {
				measureCommandManager.excuateCmmand(MeasureCommandType.MEASURE_DISTANCE, index);
			}
		}

	}

	/**
	 * Opening the dialog starts in the edit command with no measure type active, and picking is
	 * narrowed to note shapes; closeMeasureDialog restores the normal shape type.
	 */
	@Override
	protected void onShow() {
		MeasureCommandManager measureCommandManager=getsViewFrame().GetMeasureCommandManager();
		measureCommandManager.excuateCmmand(MeasureCommandType.MEASURE_EDIT, 0);

		getsViewFrame().getSView().getModelView().setSelShapeType(ShapeType.SHAPE_NOTE);
	}

	/**
	 * Same toggle as distanceMeasure, but it starts MEASURE_ANGLE commands.
	 */
	public void angleMeasure(int index) {
		SView sview = getsViewFrame().getSView();
		MeasureCommandManager measureCommandManager = sViewFrame.GetMeasureCommandManager();
		if (sview != null) {
			SMeasureCommand measureCommand = measureCommandManager.getCurrentCommand();
			if (measureCommand != null) {
				int measureCurrentType = measureCommand.getMeasure().getMeasureType();
				Log.Err("当前的测量指令：" + measureCurrentType);
				if (measureCurrentType != index) {
					measureCommandManager.closeCurrentCommand();
					measureCommandManager.excuateCmmand(MeasureCommandType.MEASURE_ANGLE, index);
				} else {
					measureCommandManager.executeEditCommand();
					UIHelper.mHandler.sendEmptyMessage(500);
				}
			} else {
				measureCommandManager.excuateCmmand(MeasureCommandType.MEASURE_ANGLE, index);
			}
		}
	}

	/**
	 * Same toggle as distanceMeasure, but it starts MEASURE_PROPERTYNew commands for the property
	 * codes 100 to 105.
	 */
	public void porpertyMeasure(int index) {
		SView sview = getsViewFrame().getSView();
		MeasureCommandManager measureCommandManager = sViewFrame.GetMeasureCommandManager();
		if (sview != null) {
			SMeasureCommand measureCommand = measureCommandManager.getCurrentCommand();
			if (measureCommand != null) {
				int measureCurrentType = measureCommand.getMeasure().getMeasureType();
				Log.Err("当前的测量指令：" + measureCurrentType);
				if (measureCurrentType != index) {
					measureCommandManager.closeCurrentCommand();
					measureCommandManager.excuateCmmand(MeasureCommandType.MEASURE_PROPERTYNew, index);
				} else {
					measureCommandManager.executeEditCommand();
					UIHelper.mHandler.sendEmptyMessage(500);
				}
			} else {
				measureCommandManager.excuateCmmand(MeasureCommandType.MEASURE_PROPERTYNew, index);
			}
		}

	}
	/**
	 * Teardown order: reset the toolbar to the distance group, close every measure command, then
	 * drop the measures, then bring back the other bars and dismiss this dialog's popup window.
	 */
	@Override
	protected void onHide() {
		resetMeasureTypeCommand();
		UIHelper.mHandler.sendEmptyMessage(500);
		
		MeasureCommandManager measureCommandManager=sViewFrame.GetMeasureCommandManager();
		measureCommandManager.closeAllCommand();
		
		MeasureManager measureManager=getsViewFrame().getSView().getMeasureManager();
		
		// While a macro is being recorded the measures are kept rather than cleared.
		if(! sViewFrame.getSView().getMacrosManager().isRecord())
		{
			measureManager.clear();
		}
		
		if (!sViewFrame.getQuickBar().getViewGroup().isShown()) {
			sViewFrame.getQuickBar().getViewGroup().setVisibility(View.VISIBLE);
		}
		
		sViewFrame.getCommandBar().showCommandBar();
		
		getPopupWindow().dismiss();
	}
	
	/**
	 * Puts the toolbar back to the distance category with the same view changes as the popup's
	 * distance choice, but without closing or starting any command.
	 */
	public void resetMeasureTypeCommand(){
		measureCommandType=MeasureCommandType.MEASURE_DISTANCE;
		typeTextV.setText(ResUtil.getStringId(getsViewFrame().getSView().getContext(), "measure_distance"));
		typeImgV.setBackgroundResource(R.drawable.sview_measure_distance);
		distanceGroup.setVisibility(View.VISIBLE);
		propertyGroup.setVisibility(View.GONE);
		angleGroup.setVisibility(View.GONE);
		deleteBt.setVisibility(View.VISIBLE);
		
		DisplayMetrics dm = this.sViewFrame.getContext().getResources().getDisplayMetrics();
		if (!UIHelper.isPad(dm)) {
			UIHelper.initHorizontalScrollviewWidth(getsViewFrame().getSView(),myHorizontalScrollview, distanceWidth,deleteWidth);
			
		}
	}
	
	/**
	 * Asks for confirmation before closing; only the positive button hides the dialog, and cancel
	 * leaves measuring running.
	 */
	public void closeMeasureDialog(){
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
		alertDialog.setIcon(android.R.drawable.ic_dialog_info);
		alertDialog.setTitle(R.string.closenotedialog);
		alertDialog.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				onHide();

				// Undoes the SHAPE_NOTE restriction set in onShow by mapping the view's current
				// select type back to a shape type.
				getsViewFrame().getSView().getModelView().setSelShapeType(getSelectShapeType());
			}
		});

		alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.show();
		
	}


	/**
	 * Edge, Point and Surface map to the matching shape type; any other select type, null
	 * included, falls back to SHAPE_MODEL.
	 */
	public SShape.ShapeType getSelectShapeType() {
		SelectType selType = getsViewFrame().getSView().getSelectType();
		ShapeType shapeType = ShapeType.SHAPE_MODEL;
		if (selType == SelectType.Edge) {
			shapeType = ShapeType.SHAPE_EDGE;

		} else if (selType == SelectType.Point) {
			shapeType = ShapeType.SHAPE_POINT;

		} else if (selType == SelectType.Surface) {
			shapeType = ShapeType.SHAPE_FACE;
		}
		return shapeType;
	}
	

	/**
	 * Toggles the category popup; nothing happens if the hosting activity is finishing, so no
	 * window is opened for it.
	 */
	public void showPopupMenu() {
		if(!((Activity)getsViewFrame().getSView().getContext()).isFinishing()){
			popupMenu=getPopupMenu();
			if (popupMenu.isShow()){
				popupMenu.Hide();
             }else{
            	 popupMenu.Show();
             }
		 }
	 
		}

	/**
	 * The popup is created once and reused, but its size and position are recomputed on every
	 * call. For example, with the selector at screen y 900 and a menu height of 200, the menu's y
	 * is 900 - 200 - 5 = 695.
	 */
	private PopupMenu getPopupMenu() {
		if (popupMenu == null) {
			popupMenu = new PopupMenu(getsViewFrame().getSView(), getsViewFrame().getSView(), sViewFrame);
		}
		popupMenu.setOutsideTouchable(true);
		popupMenu.reMeasureSize();
		int[] location = new int[2];
		measureCommandTypegGroup.getLocationOnScreen(location);
		// place the menu just above the measure type selector
		popupMenu.setLocation(0, location[0], location[1] - popupMenu.getHeight() - 5, true);
		return popupMenu;
	}

	/**
	 * Popup listing the three categories. Its clicks write the outer dialog's measureCommandType
	 * and swap which button group the outer dialog shows.
	 */
	public class PopupMenu extends SViewDialog {
		View popDistance,popAngle,popProperty;
		public PopupMenu(View parent, SView sview,SViewFrame sViewFrame) {
			super(parent, R.layout.sview_measure_pop, sViewFrame);
			initialize();
		}

		protected void initialize() {

			popDistance=dialog.findViewById(R.id.id_distance_pop);
			popAngle=dialog.findViewById(R.id.id_angle_pop);
			popProperty=dialog.findViewById(R.id.id_property_pop);

			addClickHandle(dialog.findViewById(R.id.id_distance_pop));
			addClickHandle(dialog.findViewById(R.id.id_angle_pop));
			addClickHandle(dialog.findViewById(R.id.id_property_pop));
			
			
		}

		@Override
		protected void setLayoutState() {
			// Presses the entry whose category matches the outer dialog's measureCommandType;
			// while that is MEASURE_NONE, no entry is pressed.
			popDistance.setPressed(measureCommandType== SMeasureCommand.MeasureCommandType.MEASURE_DISTANCE);
			popAngle.setPressed(measureCommandType==SMeasureCommand.MeasureCommandType.MEASURE_ANGLE);
			popProperty.setPressed(measureCommandType==SMeasureCommand.MeasureCommandType.MEASURE_PROPERTY);
		}

		/**
		 * After any click the popup refreshes its pressed entry, returns the manager to the edit
		 * command and hides itself, even when the click matched none of the three entries.
		 */
		@Override
		protected void onClickHandle(View view) {
			SView sview = getsViewFrame().getSView();
			MeasureCommandManager measureCommandManager = sViewFrame.GetMeasureCommandManager();
			DisplayMetrics dm = sViewFrame.getContext().getResources().getDisplayMetrics();
			if (view.getId() == R.id.id_distance_pop) {
				typeTextV.setText(ResUtil.getStringId(sview.getContext(), "measure_distance"));
				typeImgV.setBackgroundResource(R.drawable.sview_measure_distance);
				distanceGroup.setVisibility(View.VISIBLE);
				propertyGroup.setVisibility(View.GONE);
				angleGroup.setVisibility(View.GONE);
				deleteBt.setVisibility(View.VISIBLE);
				if (!UIHelper.isPad(dm)) {
					UIHelper.initHorizontalScrollviewWidth(sview, myHorizontalScrollview, distanceWidth,deleteWidth);
					
				}
				
				// Choosing a category closes the running command, so a command from the previous
				// group does not stay active after its buttons are hidden.
				measureCommandType=SMeasureCommand.MeasureCommandType.MEASURE_DISTANCE;
				UIHelper.mHandler.sendEmptyMessage(500);
				measureCommandManager.closeCurrentCommand();

			} else if (view.getId() == R.id.id_angle_pop) {
				typeTextV.setText(ResUtil.getStringId(sview.getContext(), "measure_angle"));
				typeImgV.setBackgroundResource(R.drawable.sview_measure_angle);
				angleGroup.setVisibility(View.VISIBLE);
				propertyGroup.setVisibility(View.GONE);
				distanceGroup.setVisibility(View.GONE);
				deleteBt.setVisibility(View.VISIBLE);
				if (!UIHelper.isPad(dm)) {
					// The angle layout sets the width by hand as the angle group plus twice the
					// delete width; for example, angleWidth 300 and deleteWidth 80 give 460.
					myHorizontalScrollview.getLayoutParams().width = angleWidth + deleteWidth * 2;
				}
				measureCommandType=SMeasureCommand.MeasureCommandType.MEASURE_ANGLE;
				UIHelper.mHandler.sendEmptyMessage(500);
				measureCommandManager.closeCurrentCommand();
			} else if (view.getId() == R.id.id_property_pop) {
				typeTextV.setText(ResUtil.getStringId(sview.getContext(), "measure_porperty"));
				typeImgV.setBackgroundResource(R.drawable.sview_measure_attributes);
				propertyGroup.setVisibility(View.VISIBLE);
				distanceGroup.setVisibility(View.GONE);
				angleGroup.setVisibility(View.GONE);
				// The property category has no delete button, yet the width still adds one
				// deleteWidth to the property group's width.
				deleteBt.setVisibility(View.GONE);
				if (!UIHelper.isPad(dm)) {
					myHorizontalScrollview.getLayoutParams().width = propertyWidth + deleteWidth ;
				}
				measureCommandType=SMeasureCommand.MeasureCommandType.MEASURE_PROPERTY;
				UIHelper.mHandler.sendEmptyMessage(500);
				measureCommandManager.closeCurrentCommand();
			}
			setLayoutState();
			// Runs after closeCurrentCommand, so the dialog is left in the edit command with no
			// measure type active.
			measureCommandManager.executeEditCommand();
			Hide();
		}
	}

	
}
