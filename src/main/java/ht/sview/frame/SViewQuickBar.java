/*
 * A toolbar that registers itself as touch listener on six buttons in the frame's quick-bar
 * layout. On click it toggles lazily created popups for orbit mode, perspective, display, assembly
 * and walkthrough, or resets the view. Each getter first hides some of the other popups, then
 * creates its own popup if needed and positions it beside the clicked button, and showDialog then
 * shows or hides it. Home restores the view and clears the command bar, asking for confirmation
 * first when a measure or note popup is current. clear and onSizeChanged close open popups, and
 * addItem and removeItem edit the quick-bar layout.
 */
package ht.sview.frame;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ht.svbase.util.UIHelper;
import ht.sview.dialog.AssemblyDialog;
import ht.sview.dialog.DisplayDialog;
import ht.sview.dialog.OrbitModeDialog;
import ht.sview.dialog.PerspectiveDialog;
import ht.sview.walkthrough.WalkThroughDialog;

public class SViewQuickBar extends SViewBar{
	/**
	 * Each popup is created on first request and reused afterwards, so its state persists between
	 * openings; null means it has never been requested.
	 */
	public OrbitModeDialog orbitModeDialog = null;
	public PerspectiveDialog perspectiveDialog = null;
	public AssemblyDialog assemblyDialog = null;
	public DisplayDialog displayDialog = null;
	public WalkThroughDialog walkingDialog = null;

	public SViewQuickBar(SViewFrame activity) {
		this.setSViewFrame(activity);
		onCreate();
	}

	/**
	 * Empty in this class; subclasses can override it, and it runs from initView and
	 * onSizeChanged.
	 */
	protected void initMenuHideShowState() {
	}

	/**
	 * Looked up from the frame on every call rather than cached.
	 */
	public LinearLayout getInnerBarLayout() {
		LinearLayout quickBarLayout = (LinearLayout) this.getSViewFrame()
				.findViewById(R.id.sview_activity_quickbar);
		return quickBarLayout;
	}

	public void onCreate() {
		// The quick-bar layout also becomes the bar's view group, and all six buttons send their
		// touches to this object.
		this.setViewGroup( (ViewGroup)getSViewFrame().findViewById(R.id.sview_activity_quickbar));
        this.getSViewFrame().findViewById(R.id.sview_modelbar_home).setOnTouchListener(this);
        this.getSViewFrame().findViewById(R.id.sview_modelbar_orbitmode).setOnTouchListener(this);
        this.getSViewFrame().findViewById(R.id.sview_modelbar_perspective).setOnTouchListener(this);
        this.getSViewFrame().findViewById(R.id.sview_modelbar_display).setOnTouchListener(this);
        this.getSViewFrame().findViewById(R.id.sview_modelbar_views).setOnTouchListener(this);
        this.getSViewFrame().findViewById(R.id.sview_modelbar_walking).setOnTouchListener(this);
		initView();
	}

	/**
	 * Searches the inherited innerbar by tag and returns null when no child carries it.
	 */
	public View getBarItem(String tag) {
		View view = innerbar.findViewWithTag(tag);
		if (view != null) {
			return view;
		} else {
			return null;
		}
	}
	public void initView() {
		initMenuHideShowState();
	}
	@Override
	public boolean onClickHandle(View v) {
		// Without a loaded root model every button only shows a message, and returning true still
		// marks the click as handled.
		if (this.getSView().getRootModel() == null) {
			String toastStr = this.getSViewFrame().getResources().getString(R.string.openmodelfirst);
			UIHelper.showMessage("" + toastStr);
			return true;
		}

		if (v.getId() == R.id.sview_modelbar_home) {
			// Playback is stopped first, before either asking for confirmation or resetting.
			if (this.getSView().getAnimationPlayer().isPlaying()) {
				this.getSView().getAnimationPlayer().stopPlayer();
			}
			// Confirmation is asked only when the command bar exists, both its measures and notes
			// popups have been created, a current popup is set, and that popup is one of those
			// two; every other case goes straight to onHome.
			if (this.getSViewFrame().getCommandBar()!=null&&this.getSViewFrame().getCommandBar().measuresDialog != null && this.getSViewFrame().getCommandBar().notesDialog != null&&this.getSViewFrame().getCommandBar().getCurDialog() != null) {
				if (this.getSViewFrame().getCommandBar().getCurDialog().equals(this.getSViewFrame().getCommandBar().measuresDialog) || this.getSViewFrame().getCommandBar().getCurDialog().equals(this.getSViewFrame().getCommandBar().notesDialog)) {
					showExitDialog();
				} else {
					onHome();
				}
			}
			else{
				onHome();
			}
		} else if (v.getId() == R.id.sview_modelbar_orbitmode) {
			// Each getter hides other popups and repositions its own as a side effect, and
			// showDialog then toggles it, so a second tap on the same button hides the popup.
			showDialog(this.getOrbitModeDialog());
		} else if (v.getId() == R.id.sview_modelbar_perspective) {
			showDialog(this.getPerspectiveDialog());
		} else if (v.getId() == R.id.sview_modelbar_display) {
			showDialog(this.getDisplayDialog());
		} else if (v.getId() == R.id.sview_modelbar_views) {
			showDialog(this.getAssemblyDialog());
		} else if (v.getId() == R.id.sview_modelbar_walking) {
			showDialog(this.getWalkingDialog());
		}
		return true;
	}

	/**
	 * Hiding also dismisses the assembly popup's tools window if it is showing and drops that
	 * reference, whichever popup is being hidden.
	 */
	public void showDialog(SViewDialog _dlg) {
		if (_dlg.isShow()) {
			_dlg.Hide();
			if (this.assemblyDialog != null && this.assemblyDialog.getToolsPopupWindow() != null && this.assemblyDialog.getToolsPopupWindow().isShowing()) {
				this.assemblyDialog.getToolsPopupWindow().dismiss();
				this.assemblyDialog.setToolsPopupWindow(null);
			}
		} else {
			_dlg.Show();
		}
	}

	/**
	 * Hides the display and walkthrough popups and the walkthrough rocker, but leaves the
	 * perspective and assembly popups as they are.
	 */
	public OrbitModeDialog getOrbitModeDialog() {
		if (this.displayDialog != null && this.displayDialog.isShow()) {
			this.displayDialog.Hide();
		}
		if (this.walkingDialog != null && this.walkingDialog.isShow()) {
			this.walkingDialog.Hide();
		}

		if (this.walkingDialog != null && this.walkingDialog.isShowRocker) {
			this.walkingDialog.hideRocker();
		}

		if (orbitModeDialog == null) {
			orbitModeDialog = new OrbitModeDialog(this.getSView(), this.getSView(), this.getSViewFrame());
		}
		orbitModeDialog.setOutsideTouchable(true);
		orbitModeDialog.reMeasureSize();
		// Offsets are relative to the inherited clickedView: x is minus the width minus 15 and y
		// is minus a quarter of the height, so a 200x120 popup gives (-215, -30). reMeasureSize
		// runs first so these sizes are freshly measured.
		orbitModeDialog.setDropDown(clickedView, -orbitModeDialog.getWidth() - 15, -orbitModeDialog.getHeight() / 4, true);

		return orbitModeDialog;
	}

	/**
	 * Hides the same popups as the orbit-mode getter; the popup is created once and repositioned
	 * on each call.
	 */
	public PerspectiveDialog getPerspectiveDialog() {
		if (this.displayDialog != null && this.displayDialog.isShow()) {
			this.displayDialog.Hide();
		}
		if (this.walkingDialog != null && this.walkingDialog.isShow()) {
			this.walkingDialog.Hide();
		}
		if (this.walkingDialog != null && this.walkingDialog.isShowRocker) {
			this.walkingDialog.hideRocker();
		}
		if (perspectiveDialog == null) {
			perspectiveDialog = new PerspectiveDialog(this.getSView(), this.getSView(), this.getSViewFrame());
		}
		perspectiveDialog.setOutsideTouchable(true);
		perspectiveDialog.reMeasureSize();
		perspectiveDialog.setDropDown(clickedView, -perspectiveDialog.getWidth() - 15, -perspectiveDialog.getHeight() / 4, true);

		return perspectiveDialog;
	}

	/**
	 * Restores the view, clears the command bar, hides the display popup and calls retransparent
	 * on the perspective popup. Walkthrough data is restored only when getWalkThrough returns 0.
	 */
	private void onHome() {
		this.getSView().restoreView();
		this.getSViewFrame().getCommandBar().clear();
		if (this.displayDialog != null && this.displayDialog.isShow()) {
			this.displayDialog.Hide();
		}
		if (this.perspectiveDialog != null) {
			this.perspectiveDialog.retransparent();
		}
		if (this.walkingDialog != null && sview.getWalkThrough() == 0) {
			this.walkingDialog.homeRestoreData();
		}
	}

	/**
	 * Unlike the other popups, this one does not close on outside touches, and it is placed by
	 * ResizeAssemblyDialog instead of setDropDown.
	 */
	public AssemblyDialog getAssemblyDialog() {
		if (this.displayDialog != null && this.displayDialog.isShow()) {
			this.displayDialog.Hide();
		}

		if (this.walkingDialog != null && this.walkingDialog.isShow()) {
			this.walkingDialog.Hide();
		}
		if (assemblyDialog == null) {
			assemblyDialog = new AssemblyDialog(this.getSView(), this.getSView(), this.getSViewFrame());
		}
		assemblyDialog.setOutsideTouchable(false);
		ResizeAssemblyDialog(clickedView);
		return assemblyDialog;
	}

	/**
	 * Hides the walkthrough rocker, the walkthrough popup and the perspective popup; the
	 * orbit-mode and assembly popups are left open.
	 */
	public DisplayDialog getDisplayDialog() {
		if (this.walkingDialog != null) {
			if (this.walkingDialog.isShowRocker) {
				this.walkingDialog.hideRocker();
			}
			if (this.walkingDialog.isShow()) {
				this.walkingDialog.Hide();
			}
		}

		if (this.perspectiveDialog != null && this.perspectiveDialog.isShow()) {
			this.perspectiveDialog.Hide();
		}

		if (displayDialog == null) {
			displayDialog = new DisplayDialog(this.getSView(), this.getSView(), this.getSViewFrame());
		}

		displayDialog.reMeasureSize();
		displayDialog.setDropDown(clickedView, -displayDialog.getWidth() - 15, -displayDialog.getHeight() / 4, true);
		return displayDialog;
	}

	/**
	 * Sizes the assembly popup to the full SView height and an orientation-dependent width, then
	 * places it at offset 0,0, since titlebarLoc and yOfs are not changed here. With no anchor
	 * view, the anchorless setLocation is used.
	 */
	void ResizeAssemblyDialog(View ancher) {
		int yOfs = 0;
		int[] titlebarLoc = { 0, 0 };
		assemblyDialog.reMeasureSize();
		boolean isLandscape = false;
		Configuration mCfg = this.getSViewFrame().getResources().getConfiguration();
		if (mCfg.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isLandscape = true;
		}

		// Half the screen width in portrait, a third (at least 300dp) in landscape
		DisplayMetrics dm = this.getSViewFrame().getResources().getDisplayMetrics();
		int screenWidthPX = dm.widthPixels;
		float density = dm.density;
		// Example: a 1080px-wide portrait screen gives 540. A 1920px landscape screen at density 3
		// gives 640, which is raised to the 900px minimum.
		int width = screenWidthPX / 2;
		if (isLandscape) {
			width = screenWidthPX / 3;
			
			int minWidth = (int)(300*density);
			if(width<minWidth)
			{
				width = minWidth;
			}
		}

		int height = this.getSView().getHeight();
		assemblyDialog.setSize(width, height);
		int x = titlebarLoc[0];
		int y = titlebarLoc[1] + yOfs;
		if (ancher != null) {
			assemblyDialog.setLocation(ancher, 0, x, y, true);
		} else {
			assemblyDialog.setLocation(0, x, y, true);
		}
	}

	/**
	 * Hides the display and perspective popups; the rocker's state is left as it is.
	 */
	public WalkThroughDialog getWalkingDialog() {
		if (this.displayDialog != null && this.displayDialog.isShow()) {
			this.displayDialog.Hide();
		}

		if (this.perspectiveDialog != null && this.perspectiveDialog.isShow()) {
			this.perspectiveDialog.Hide();
		}
		if (walkingDialog == null) {
			walkingDialog = new WalkThroughDialog(this.getSView(), this.getSView(), this.getSViewFrame());
		}
		walkingDialog.setOutsideTouchable(true);
		walkingDialog.reMeasureSize();
		walkingDialog.setDropDown(clickedView, -walkingDialog.getWidth() - 15, -walkingDialog.getHeight() / 4, true);

		return walkingDialog;
	}
	@Override
	public void clear() {
		if (this.displayDialog != null && this.displayDialog.isShow()) {
			this.displayDialog.Hide();
		}
		if (this.assemblyDialog != null && this.assemblyDialog.getToolsPopupWindow() != null && this.assemblyDialog.getToolsPopupWindow().isShowing()) {
			this.assemblyDialog.getToolsPopupWindow().dismiss();
			this.assemblyDialog.setToolsPopupWindow(null);
		}
		if (this.assemblyDialog != null && this.assemblyDialog.getViewMenuPopupWindow() != null && this.assemblyDialog.getViewMenuPopupWindow().isShowing()) {
			this.assemblyDialog.getViewMenuPopupWindow().dismiss();
			this.assemblyDialog.setViewMenuPopupWindow(null);
		}
		if (this.assemblyDialog != null && this.assemblyDialog.isShow()) {
			this.assemblyDialog.Hide();
		}

		if (this.walkingDialog != null && this.walkingDialog.isShow()) {
			this.walkingDialog.Hide();
		}
		if (this.perspectiveDialog != null && this.perspectiveDialog.isShow()) {
			this.perspectiveDialog.Hide();
		}
	}

	@Override
	public void onSizeChanged() {
		clear();
		initMenuHideShowState();
	}
	/**
	 * Built on the SView's context. Cancel only dismisses; the confirm button clears the command
	 * bar's data and then resets through onHome.
	 */
	public void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getSView().getContext());
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(R.string.closenotedialog);

		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The inherited sViewFrame field is read when the button is pressed, not when the
				// dialog is built.
				sViewFrame.getCommandBar().clearData();
				onHome();
			}
		});
		builder.show();
	}
	@Override
	public void addItem(View view)
	{
		this.getInnerBarLayout().addView(view);
	}
	
	// Hidden children before the requested index are skipped when computing the real position
	@Override
	public void addItem(View view,int index)
	{
		// Example: index 2 with children [GONE, visible, visible] counts one hidden child, so the
		// view is inserted at 3, after the second visible child. index must not exceed the child
		// count, because getChildAt returns null past the end and the visibility check would then
		// throw.
		int trueIndex = index;
		for(int i = 0 ; i < index ;i++)
		{
			View childView = this.getInnerBarLayout().getChildAt(i);
			if(childView.getVisibility() == View.GONE)
			{
				trueIndex = trueIndex +1;
			}
		}
		
		this.getInnerBarLayout().addView(view,trueIndex);
	}
	
	@Override
	public void removeItem(View view)
	{
		// Removes from the same layout that addItem adds to.
		this.getInnerBarLayout().removeView(view);
	}
}
