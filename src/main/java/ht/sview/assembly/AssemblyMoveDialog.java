/*
 * Shows a popup panel that controls the native 3D view's dragger. The panel picks a move mode
 * (translate, rotate or scale) through a nested popup menu, and an axis constraint (X, Y, Z or
 * face) through toggle buttons. Each choice is forwarded to AssemblyMoveManager, which calls the
 * native layer with the view's native ID. The dialog keeps the current axis in
 * assemblyMoveAxisType, and the popup keeps the current mode in its own field. After every click,
 * setLayoutState syncs the pressed look of the buttons with that state, and Hide puts everything
 * back to translate mode with no axis.
 */
package ht.sview.assembly;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ht.svbase.natives.ViewNatives;
import ht.svbase.util.ResUtil;
import ht.svbase.views.SView;
import ht.sview.assembly.AssemblyMoveManager.AssemblyMoveAxisType;
import ht.sview.assembly.AssemblyMoveManager.AssemblyMoveType;
import ht.sview.frame.R;
import ht.sview.frame.SViewDialog;
import ht.sview.frame.SViewFrame;

/**
 * The outer dialog owns the axis state. Its inner PopupMenu owns the mode state and writes
 * directly into this dialog's label, icon and button groups.
 */
public class AssemblyMoveDialog extends SViewDialog {
	
	// 移动类型选择的下拉框
	public PopupMenu popupMenu;
	// 移动类型选择点击后显示的文字视图
	TextView typeTextV;
	// 移动类型选择点击后显示的图片视图
	ImageView typeImgV;
	SView sView;
	SViewFrame sViewFrame;
	// 移动坐标轴类型枚举对象
	AssemblyMoveAxisType assemblyMoveAxisType = AssemblyMoveAxisType.TRANSAXIS_FACE;
	// 平移、旋转、缩放的布局对象
	private LinearLayout translationGroup;
	private LinearLayout rotationGroup;
	private LinearLayout scalingGroup;
	// 移动类型选择的整个下拉框的布局对象
	LinearLayout moveTypeBtLayout;
	// 移动类型的管理类
	AssemblyMoveManager assemblyMoveManager;
	/**
	 * These three labels are shared by all modes. The popup rewrites their text to the "around
	 * x/y/z" strings for rotation and back to the plain x/y/z strings for translation and scaling.
	 */
	TextView x_popTextV;
	TextView y_popTextV;
	TextView z_popTextV;

	public AssemblyMoveDialog(View parent, SView sview, SViewFrame sViewFrame) {
		super(parent, R.layout.sview_dialog_assemblymove, sViewFrame);
		this.sView = sview;
		this.sViewFrame = sViewFrame;
		// Makes the popup window focusable.
		this.getPopupWindow().setFocusable(true);
		this.setSview(sView);
		// Registers this dialog with the frame, so the frame can reach it later.
		sViewFrame.setAssemblyMoveDialog(this);
		
		// No field initializer sets the manager, so it is still null here and a new one is always
		// created.
		if (this.assemblyMoveManager == null) {
			this.assemblyMoveManager = new AssemblyMoveManager(sView);
		}

		initialize();
	}
	
	public SView getSview() {
		return sView;
	}

	public void setSview(SView sview) {
		this.sView = sview;
	}

	/**
	 * The type button starts with the translation icon to match the popup's initial
	 * TRANSLATE_MODE. The closing setLayoutState call then presses the three face buttons, because
	 * assemblyMoveAxisType starts as TRANSAXIS_FACE.
	 */
	public void initialize() {
		this.moveTypeBtLayout = (LinearLayout) dialog.findViewById(R.id.id_movetype);
		addClickHandle(this.moveTypeBtLayout);
		this.typeImgV = (ImageView) dialog.findViewById(R.id.id_typePic);
		typeImgV.setBackgroundResource(R.drawable.sview_assembly_assembly_move_translation);
		this.typeTextV = (TextView) dialog.findViewById(R.id.id_typeText);
		this.x_popTextV = (TextView) dialog.findViewById(R.id.id_x_pop_text);
		this.y_popTextV = (TextView) dialog.findViewById(R.id.id_y_pop_text);
		this.z_popTextV = (TextView) dialog.findViewById(R.id.id_z_pop_text);
		this.translationGroup = (LinearLayout) dialog.findViewById(R.id.id_plane_pop);
		this.rotationGroup = (LinearLayout) dialog.findViewById(R.id.id_rotationcenter_pop);
		this.scalingGroup = (LinearLayout) dialog.findViewById(R.id.id_scaleall_pop);
		addClickHandle(dialog.findViewById(R.id.id_plane_pop));
		addClickHandle(dialog.findViewById(R.id.id_rotationcenter_pop));
		addClickHandle(dialog.findViewById(R.id.id_scaleall_pop));
		addClickHandle(dialog.findViewById(R.id.id_x_pop));
		addClickHandle(dialog.findViewById(R.id.id_y_pop));
		addClickHandle(dialog.findViewById(R.id.id_z_pop));
		addClickHandle(dialog.findViewById(R.id.sview_assembly_exit));
		this.setLayoutState();
	}
	
	@Override
	protected void onClickHandle(View view) {
		if(view.getId() == R.id.id_movetype) {
			onShowPopupMenu();
		} else if(view.getId() == R.id.id_plane_pop) {
			// The face button toggles. From any other axis it switches to FACE through the
			// manager, which also sets walkthrough 3. If FACE is already active, it clears to
			// COMMON by calling the native layer directly. Either way the dragger is then forced
			// into translate mode. Example: axis X, tap gives FACE; tap again gives COMMON.
			if (assemblyMoveAxisType != AssemblyMoveAxisType.TRANSAXIS_FACE) {
				assemblyMoveAxisType = AssemblyMoveAxisType.TRANSAXIS_FACE;
				assemblyMoveManager.setAssemblyMoveAxisType(assemblyMoveManager.TRANSAXIS_FACE);
			} else {
				assemblyMoveAxisType = AssemblyMoveAxisType.TRANSAXIS_COMMON;
				ViewNatives.setDraggerTransAxis(sView.getNativeViewID(), assemblyMoveManager.TRANSAXIS_COMMON);
			}
			assemblyMoveManager.setDraggerMode(assemblyMoveManager.TRANSLATE_MODE);
		} else if(view.getId() == R.id.id_rotationcenter_pop) {
			// Same face toggle as the plane button, but afterwards the dragger is put into rotate
			// mode.
			if (assemblyMoveAxisType != AssemblyMoveAxisType.TRANSAXIS_FACE) {
				assemblyMoveAxisType = AssemblyMoveAxisType.TRANSAXIS_FACE;
				assemblyMoveManager.setAssemblyMoveAxisType(assemblyMoveManager.TRANSAXIS_FACE);
			} else {
				assemblyMoveAxisType = AssemblyMoveAxisType.TRANSAXIS_COMMON;
				ViewNatives.setDraggerTransAxis(sView.getNativeViewID(), assemblyMoveManager.TRANSAXIS_COMMON);
			}
			assemblyMoveManager.setDraggerMode(assemblyMoveManager.ROTATE_MODE);
		} else if(view.getId() == R.id.id_scaleall_pop) {
			// Same face toggle again, ending in scale mode.
			if (assemblyMoveAxisType != AssemblyMoveAxisType.TRANSAXIS_FACE) {
				assemblyMoveAxisType = AssemblyMoveAxisType.TRANSAXIS_FACE;
				assemblyMoveManager.setAssemblyMoveAxisType(assemblyMoveManager.TRANSAXIS_FACE);
			} else {
				assemblyMoveAxisType = AssemblyMoveAxisType.TRANSAXIS_COMMON;
				ViewNatives.setDraggerTransAxis(sView.getNativeViewID(), assemblyMoveManager.TRANSAXIS_COMMON);
			}
			assemblyMoveManager.setDraggerMode(assemblyMoveManager.SCALE_MODE);
		} else if(view.getId() == R.id.id_x_pop) {
			// X toggles between X and COMMON. Unlike the face buttons, it leaves the dragger mode
			// unchanged. Y and Z below follow the same pattern.
			if (assemblyMoveAxisType != AssemblyMoveAxisType.TRANSAXIS_X) {
				assemblyMoveAxisType = AssemblyMoveAxisType.TRANSAXIS_X;
				assemblyMoveManager.setAssemblyMoveAxisType(assemblyMoveManager.TRANSAXIS_X);
			} else {
				assemblyMoveAxisType = AssemblyMoveAxisType.TRANSAXIS_COMMON;
				assemblyMoveManager.setAssemblyMoveAxisType(assemblyMoveManager.TRANSAXIS_COMMON);
			}
		} else if(view.getId() == R.id.id_y_pop) {
			if (assemblyMoveAxisType != AssemblyMoveAxisType.TRANSAXIS_Y) {
				assemblyMoveAxisType = AssemblyMoveAxisType.TRANSAXIS_Y;
				assemblyMoveManager.setAssemblyMoveAxisType(assemblyMoveManager.TRANSAXIS_Y);
			} else {
				assemblyMoveAxisType = AssemblyMoveAxisType.TRANSAXIS_COMMON;
				assemblyMoveManager.setAssemblyMoveAxisType(assemblyMoveManager.TRANSAXIS_COMMON);
			}
		} else if(view.getId() == R.id.id_z_pop) {
			if (assemblyMoveAxisType != AssemblyMoveAxisType.TRANSAXIS_Z) {
				assemblyMoveAxisType = AssemblyMoveAxisType.TRANSAXIS_Z;
				assemblyMoveManager.setAssemblyMoveAxisType(assemblyMoveManager.TRANSAXIS_Z);
			} else {
				assemblyMoveAxisType = AssemblyMoveAxisType.TRANSAXIS_COMMON;
				assemblyMoveManager.setAssemblyMoveAxisType(assemblyMoveManager.TRANSAXIS_COMMON);
			}
		} else if(view.getId() == R.id.sview_assembly_exit) {
			Hide();
		}
		// Runs after every click, including exit, so the pressed states always reflect the axis
		// just chosen.
		setLayoutState();
	}
	
	@Override
	public void Hide() {
		sView.setWalkThrough(1);
		assemblyMoveAxisType = AssemblyMoveAxisType.TRANSAXIS_COMMON;
		assemblyMoveManager.setAssemblyMoveAxisType(assemblyMoveManager.TRANSAXIS_COMMON);
		// getPopupMenu creates the popup if it was never opened, so this reset also works before
		// the first open. It also repositions the popup.
		getPopupMenu().assemblyMoveType = AssemblyMoveType.TRANSLATE_MODE;
		assemblyMoveManager.setDraggerMode(assemblyMoveManager.TRANSLATE_MODE);
		// Restores the translation label, icon, visible button group and axis labels. These match
		// the popup's translation branch, so the next Show starts from the translate state.
		typeTextV.setText(ResUtil.getStringId(getSview().getContext(), "assembly_move_translation"));
		typeImgV.setBackgroundResource(R.drawable.sview_assembly_assembly_move_translation);
		translationGroup.setVisibility(View.VISIBLE);
		rotationGroup.setVisibility(View.GONE);
		scalingGroup.setVisibility(View.GONE);
		x_popTextV.setText(R.string.assembly_move_x);
		y_popTextV.setText(R.string.assembly_move_y);
		z_popTextV.setText(R.string.assembly_move_z);
		// Closes the window only after the state and the views have been reset.
		super.Hide();
	}
	
	@Override
	protected void setLayoutState() {
		// With COMMON no button is pressed. Otherwise each button is pressed only when its axis
		// matches. The three face buttons share TRANSAXIS_FACE, so they press together. Only the
		// one whose group is visible is seen. Example: axis Y presses only the Y button.
		if (assemblyMoveAxisType != AssemblyMoveAxisType.TRANSAXIS_COMMON) {
			dialog.findViewById(R.id.id_plane_pop).setPressed(assemblyMoveAxisType == AssemblyMoveAxisType.TRANSAXIS_FACE);
			dialog.findViewById(R.id.id_rotationcenter_pop).setPressed(assemblyMoveAxisType == AssemblyMoveAxisType.TRANSAXIS_FACE);
			dialog.findViewById(R.id.id_scaleall_pop).setPressed(assemblyMoveAxisType == AssemblyMoveAxisType.TRANSAXIS_FACE);
			dialog.findViewById(R.id.id_x_pop).setPressed(assemblyMoveAxisType == AssemblyMoveAxisType.TRANSAXIS_X);
			dialog.findViewById(R.id.id_y_pop).setPressed(assemblyMoveAxisType == AssemblyMoveAxisType.TRANSAXIS_Y);
			dialog.findViewById(R.id.id_z_pop).setPressed(assemblyMoveAxisType == AssemblyMoveAxisType.TRANSAXIS_Z);
		} else {
			dialog.findViewById(R.id.id_plane_pop).setPressed(false);
			dialog.findViewById(R.id.id_rotationcenter_pop).setPressed(false);
			dialog.findViewById(R.id.id_scaleall_pop).setPressed(false);
			dialog.findViewById(R.id.id_x_pop).setPressed(false);
			dialog.findViewById(R.id.id_y_pop).setPressed(false);
			dialog.findViewById(R.id.id_z_pop).setPressed(false);
		}
		super.setLayoutState();
	}
	
	public void onShowPopupMenu(){
		// Skips the toggle when the hosting Activity is finishing. The cast requires the view's
		// context to be an Activity.
		if(((Activity)(getSview().getContext())).isFinishing()) return;
		popupMenu = getPopupMenu();
		 
		if(popupMenu.isShow()){
			popupMenu.Hide();
		} else {
			popupMenu.Show();
		}
	}

	/**
	 * Creates the popup lazily, but recomputes its size and position on every call, so it follows
	 * the type button wherever that button sits now.
	 */
	private PopupMenu getPopupMenu(){
		if(popupMenu == null){
			popupMenu = new PopupMenu(sView, sView, sViewFrame);
		}
		popupMenu.setOutsideTouchable(true);
		// The size is re-measured before getHeight is read, so the offset below uses the current
		// height.
		popupMenu.reMeasureSize();
		int[] location = new int[2];
		this.moveTypeBtLayout.getLocationOnScreen(location);
		// Left-aligns the popup with the type button and puts its bottom edge 5 pixels above the
		// button's top edge. Example: button top y=800 and popup height 300 give y=800-300-5=495.
		popupMenu.setLocation(0, location[0], location[1] - popupMenu.getHeight() - 5, true);

		return popupMenu;
	}
	
	/**
	 * Kept as an inner class so it can update the outer dialog's label, icon, button groups and
	 * manager directly.
	 */
	public class PopupMenu extends SViewDialog {
		/**
		 * Starts as translate, matching the initial icon set in the outer initialize.
		 */
		AssemblyMoveType assemblyMoveType = AssemblyMoveType.TRANSLATE_MODE;
		View popTranslation;
		View popRotation;
		View popScaling;

		public PopupMenu(View parent, SView sview, SViewFrame sViewFrame) {
			super(parent, R.layout.sview_assembly_move_pop, sViewFrame);
			initialize();
		}

		protected void initialize() {
			popTranslation = dialog.findViewById(R.id.sview_assembly_translation);
			popRotation = dialog.findViewById(R.id.sview_assembly_rotation);
			popScaling = dialog.findViewById(R.id.sview_assembly_scaling);
			addClickHandle(popTranslation);
			addClickHandle(popRotation);
			addClickHandle(popScaling);
		}

		/**
		 * Presses exactly one of the three options for the translate, rotate and scale modes. With
		 * COMMON_MODE none would be pressed.
		 */
		protected void setLayoutState() {
			popTranslation.setPressed(assemblyMoveType == AssemblyMoveType.TRANSLATE_MODE);
			popRotation.setPressed(assemblyMoveType == AssemblyMoveType.ROTATE_MODE);
			popScaling.setPressed(assemblyMoveType == AssemblyMoveType.SCALE_MODE);
		}

		@Override
		protected void onClickHandle(View view) {
			// Each option updates the outer label and icon, shows only its own axis-button group,
			// sets the axis label texts, records the mode and sends it to the native dragger. The
			// outer axis state is left as it was.
			if(view.getId() == R.id.sview_assembly_translation) {
				typeTextV.setText(ResUtil.getStringId(AssemblyMoveDialog.this.getSview().getContext(), "assembly_move_translation"));
				typeImgV.setBackgroundResource(R.drawable.sview_assembly_assembly_move_translation);
				translationGroup.setVisibility(View.VISIBLE);
				rotationGroup.setVisibility(View.GONE);
				scalingGroup.setVisibility(View.GONE);
				x_popTextV.setText(R.string.assembly_move_x);
				y_popTextV.setText(R.string.assembly_move_y);
				z_popTextV.setText(R.string.assembly_move_z);
				assemblyMoveType = AssemblyMoveType.TRANSLATE_MODE;
				assemblyMoveManager.setDraggerMode(assemblyMoveManager.TRANSLATE_MODE);
			} else if(view.getId() == R.id.sview_assembly_rotation) {
				typeTextV.setText(ResUtil.getStringId(AssemblyMoveDialog.this.getSview().getContext(), "assembly_move_rotation"));
				typeImgV.setBackgroundResource(R.drawable.sview_assembly_assembly_move_rotation);
				translationGroup.setVisibility(View.GONE);
				rotationGroup.setVisibility(View.VISIBLE);
				scalingGroup.setVisibility(View.GONE);
				x_popTextV.setText(R.string.assembly_move_around_x);
				y_popTextV.setText(R.string.assembly_move_around_y);
				z_popTextV.setText(R.string.assembly_move_around_z);
				assemblyMoveType = AssemblyMoveType.ROTATE_MODE;
				assemblyMoveManager.setDraggerMode(assemblyMoveManager.ROTATE_MODE);
			} else if(view.getId() == R.id.sview_assembly_scaling) {
				typeTextV.setText(ResUtil.getStringId(AssemblyMoveDialog.this.getSview().getContext(), "assembly_move_scaling"));
				typeImgV.setBackgroundResource(R.drawable.sview_assembly_assembly_move_scaling);
				translationGroup.setVisibility(View.GONE);
				rotationGroup.setVisibility(View.GONE);
				scalingGroup.setVisibility(View.VISIBLE);
				x_popTextV.setText(R.string.assembly_move_x);
				y_popTextV.setText(R.string.assembly_move_y);
				z_popTextV.setText(R.string.assembly_move_z);
				assemblyMoveType = AssemblyMoveType.SCALE_MODE;
				assemblyMoveManager.setDraggerMode(assemblyMoveManager.SCALE_MODE);
			}
			// Syncs the pressed option, then closes the popup after any of the three choices.
			setLayoutState();
			Hide();
		}
	}
}
