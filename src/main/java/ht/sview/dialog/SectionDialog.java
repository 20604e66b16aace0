/*
 * Bottom dialog that cuts the model in the SView with a clip plane and lets the user pick the cut
 * axis, move the cut, flip its side and toggle drawing the cut plane. Its state lives in
 * direction, percentage, reversal and showsectionplane. Every control and the axis popup update
 * one of these and then go through sectionChange into showSection, which rebuilds the clip plane
 * and refreshes the view. onShow reapplies the stored state and Hide clears the plane, so
 * reopening restores the last cut. initialize must run before closeSection or any click, since
 * they use the views it looks up.
 */
package ht.sview.dialog;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import ht.svbase.util.UIHelper;
import ht.svbase.views.SView;
import ht.svbase.views.SViewParameters;
import ht.sview.frame.R;
import ht.sview.frame.SViewDialog;
import ht.sview.frame.SViewFrame;

//////////////////////////////////////////////////////////////////////////////////////////////
//	SectionDialog
public class SectionDialog extends SViewDialog
{
	HorizontalScrollView myHorizontalScrollview;
	LinearLayout sectionDirection;
	ImageView sectionDirectionImg;
	public PopupMenu popupMenu;

	/**
	 * Cached from sview in initialize; the click handler and onShow write the section plane flag
	 * into it.
	 */
	private SViewParameters parameters;
	/**
	 * Axis code passed to setClipPlane; PopupMenu sets it to 1, 2 or 3 for its x, y and z entries.
	 */
	private int direction = 2;
	/**
	 * Cut position from 0 to 100, shown inverted on the seek bar; initialize replaces this default
	 * with INITPERCENT.
	 */
	private int percentage = 100;
	final int INITPERCENT = 0;
	final Boolean SHOWSECTIONPLANE = false;
	/**
	 * When true showSection passes the direction as is, otherwise negated, which is how the cut
	 * side is flipped.
	 */
	private boolean reversal = false;
	/**
	 * Whether the cut plane itself is drawn; mirrored into parameters and the button's pressed
	 * state, and forced false by closeSection.
	 */
	public boolean showsectionplane = false;
	private SeekBar posBar = null; // 进度条
	private boolean isImgToModel = false;
	View sectionplaneBt;
	/**
	 * Measured width of the button row; 30 is added to it when sizing the horizontal scroll view
	 * on non-tablet screens.
	 */
	private int sectionLayoutWidth;

	public void showPopupMenu()
	{
		// Casts the SView's context to Activity, so the view must be hosted by one; nothing is
		// toggled while that activity is finishing.
		if (!((Activity) getsViewFrame().getSView().getContext())
				.isFinishing())
		{
			// Going through getPopupMenu repositions the popup on every tap, before the show or
			// hide toggle.
			popupMenu = getPopupMenu();
			if (popupMenu.isShow())
				popupMenu.Hide();
			else
				popupMenu.Show();
		}
	}

	private PopupMenu getPopupMenu()
	{
		// Created on first use and reused afterwards.
		if (popupMenu == null)
			popupMenu = new PopupMenu(getsViewFrame().getSView(),
					getsViewFrame().getSView(), sViewFrame);
		popupMenu.setOutsideTouchable(true);
		popupMenu.reMeasureSize();
		final int[] location = new int[2];
		sectionDirection.getLocationOnScreen(location);
		// Places the popup above the direction button with a 5 pixel gap: a button top at y 800
		// and a popup 200 high give y 595. reMeasureSize must come first so getHeight is current.
		popupMenu.setLocation(0, location[0], location[1]
				- popupMenu.getHeight() - 5, true);

		return popupMenu;
	}

	//构造方法，用来创建弹出的对话框
	private SView sview;

	public SectionDialog(View parent, SView sview, SViewFrame sViewFrame)
	{
		super(parent, R.layout.sview_dialog_section, sViewFrame);
		setDialogLayout(R.id.sview_dialog_section);
		this.sview = sview;
		this.sViewFrame = sViewFrame;
		initialize();
	}

	protected void initialize()
	{
		myHorizontalScrollview = (HorizontalScrollView) dialog
				.findViewById(R.id.myhorizontalscrollview);
		LinearLayout sectionLayout = (LinearLayout) dialog
				.findViewById(R.id.sview_sectiondialog_layout);
		sectionLayoutWidth = UIHelper.getGroupWidth(sectionLayout);
		DisplayMetrics dm = sViewFrame.getContext().getResources()
				.getDisplayMetrics();
		if (!UIHelper.isPad(dm))
		{
			UIHelper.initHorizontalScrollviewWidth(sview,
					myHorizontalScrollview, sectionLayoutWidth + 30, 0);
		}

		parameters = sview.getParameters();

		sectionDirection = (LinearLayout) dialog
				.findViewById(R.id.id_section_direction);
		sectionDirectionImg = (ImageView) dialog
				.findViewById(R.id.id_typePic);
		sectionDirectionImg
				.setBackgroundResource(R.drawable.sview_section_xysection);
		addClickHandle(sectionDirection);

		addClickHandle(dialog.findViewById(R.id.sview_sectiondialog_sectionreversal));
		addClickHandle(dialog.findViewById(R.id.sview_sectiondialog_showsectionplane));

		// 控制进度条
		posBar = (SeekBar) dialog
				.findViewById(R.id.sview_sectiondialog_seekBar);
		// Starts at INITPERCENT, 0, so the bar starts at full progress 100.
		percentage = SectionDialog.this.INITPERCENT;
		posBar.setMax(100);
		// Progress is stored inverted: progress p means percentage 100 - p, so progress 30 gives a
		// cut at 70.
		posBar.setProgress(100 - percentage);
		posBar.setOnSeekBarChangeListener(posChanged);

		posBar.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Stops the surrounding scroll view from taking the horizontal drag; returning
				// false lets the SeekBar still handle the touch itself.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		addClickHandle(dialog.findViewById(R.id.sview_voicedialog_close));

		// Also captures sectionplaneBt, which closeSection needs later.
		setLayoutState();
	}

	protected void onClickHandle(View view)
	{
		if (view.getId() == R.id.id_section_direction)
		{
			showPopupMenu();
		}
		else
			if (view.getId() == R.id.sview_sectiondialog_sectionreversal)//反转截面
			{
				// Flips the cut side and reapplies the current cut at once.
				reversal = !reversal;
				sectionChange(direction, percentage, reversal);
			}
			else if (view.getId() == R.id.sview_sectiondialog_showsectionplane)//显示截面
			{
				showsectionplane = !showsectionplane;
				// showSection reads this flag back from the parameters on its next call.
				parameters.setShowSection(showsectionplane);
			}
			else if (view.getId() == R.id.sview_voicedialog_close)
			{
				Hide();
			}
		super.onClickHandle(view);
	}

	public void Hide()
	{
		// Clears the cut before hiding, which also resets the plane flag for the next onShow.
		closeSection();
		sViewFrame.getCommandBar().showCommandBar();
		super.Hide();
	}

	protected void onShow()
	{
		// Reapplies saved state on every show; setProgress may also fire posChanged, which
		// recomputes the same percentage.
		posBar.setProgress(100 - percentage);
		parameters.setShowSection(showsectionplane);
		sectionChange(direction, percentage, reversal);
	}

	protected void setLayoutState()
	{
		// Pressed states mirror the two toggle flags.
		dialog.findViewById(R.id.sview_sectiondialog_sectionreversal).setPressed(reversal);
		sectionplaneBt = dialog.findViewById(R.id.sview_sectiondialog_showsectionplane);
		sectionplaneBt.setPressed(showsectionplane);
		DisplayMetrics dm = sViewFrame.getContext().getResources()
				.getDisplayMetrics();
		if (!UIHelper.isPad(dm))
		{
			UIHelper.initHorizontalScrollviewWidth(sview,
					myHorizontalScrollview, sectionLayoutWidth + 30, 0);
		}
	}

	/**
	 * Inner popup listing the three axes; being non-static, it reads and writes the enclosing
	 * dialog's direction, percentage, reversal and sectionDirectionImg directly.
	 */
	public class PopupMenu extends SViewDialog
	{
		public PopupMenu(View parent, SView sview2, SViewFrame sViewFrame)
		{
			super(parent, R.layout.sview_section_pop, sViewFrame);
			initialize();
		}

		View popX, popY, popZ;

		protected void initialize()
		{
			popX = dialog.findViewById(R.id.id_section_popx);
			popY = dialog.findViewById(R.id.id_section_popy);
			popZ = dialog.findViewById(R.id.id_section_popz);
			addClickHandle(popX);
			addClickHandle(popY);
			addClickHandle(popZ);
		}

		@Override
		protected void setLayoutState()
		{
			// Marks the entry matching the current direction as pressed.
			dialog.findViewById(R.id.id_section_popx)
					.setPressed(direction == 1);
			dialog.findViewById(R.id.id_section_popy)
					.setPressed(direction == 2);
			dialog.findViewById(R.id.id_section_popz)
					.setPressed(direction == 3);
		}

		@Override
		protected void onClickHandle(View view)
		{
			// Each axis entry swaps the direction icon, stores its code, reapplies the cut and
			// calls upDataView.
			if (view.getId() == R.id.id_section_popx)
			{
				sectionDirectionImg
						.setBackgroundResource(R.drawable.sview_section_xysection);
				direction = 1;
				sectionChange(direction, percentage, reversal);
				upDataView();
			}
			else
				if (view.getId() == R.id.id_section_popy)
				{
					sectionDirectionImg
							.setBackgroundResource(R.drawable.sview_section_yzsection);
					direction = 2;
					sectionChange(direction, percentage, reversal);
					upDataView();
				}
				else
					if (view.getId() == R.id.id_section_popz)
					{
						sectionDirectionImg
								.setBackgroundResource(R.drawable.sview_section_zxsection);
						direction = 3;
						sectionChange(direction, percentage, reversal);
						upDataView();
					}
			// Runs after any click, so the menu updates its pressed entry and closes.
			setLayoutState();
			Hide();
		}
	}

	private void upDataView()
	{
		// Called after each axis change made in PopupMenu.
		sview.setPerspective(6);
	}

	// Section
	public int getDirection()
	{
		return direction;
	}

	/**
	 * Setters only store the value; it reaches the view on the next sectionChange or onShow, which
	 * also resyncs the seek bar.
	 */
	public void setDirection(int direction)
	{
		this.direction = direction;
	}

	public void setPercentage(int percentage)
	{
		this.percentage = percentage;
	}

	public int getPercentage()
	{
		return percentage;
	}

	public boolean isReversal()
	{
		return reversal;
	}

	public void setReversal(boolean reversal)
	{
		this.reversal = reversal;
	}

	public SeekBar getPosBar()
	{
		return posBar;
	}

	// 控制进度条改变事件
	SeekBar.OnSeekBarChangeListener posChanged = new SeekBar.OnSeekBarChangeListener()
	{
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser)
		{
			// Converts inverted progress back to a percentage and recuts on every change, so the
			// model follows the drag live.
			percentage = 100 - progress;
			sectionChange(direction, percentage, reversal);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar)
		{
			percentage = 100 - seekBar.getProgress();
			sectionChange(direction, percentage, reversal);

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar)
		{
			percentage = 100 - seekBar.getProgress();
			sectionChange(direction, percentage, reversal);

		}
	};

	public View getSectionplaneBt()
	{
		return sectionplaneBt;
	}

	public void setSectionplaneBt(View sectionplaneBt)
	{
		this.sectionplaneBt = sectionplaneBt;
	}

	public boolean isImgToModel()
	{
		return isImgToModel;
	}

	public void setImgToModel(boolean isImgToModel)
	{
		this.isImgToModel = isImgToModel;
	}

	public int getIndex(float percentage)
	{
		return 0;
	}

	public void closeSection()
	{
		// Removes the clip plane and turns the plane flag off in the field, the button and the
		// parameters, then refreshes; it needs sectionplaneBt from setLayoutState.
		sview.clearClipPlane();
		getSectionplaneBt().setPressed(showsectionplane = false);
		sview.getParameters().setShowSection(false);
		sview.refresh();
	}

	/**
	 * Single entry point used by every control; forwards to showSection.
	 */
	public void sectionChange(int direction, int percentage, boolean reversal)
	{
		showSection(direction, percentage, reversal);
	}

	public void showSection(int direction, int percentage,
			boolean reversal)
	{
		// Reads the show flag from the view's parameters rather than the showsectionplane field;
		// onClickHandle and onShow keep the two equal.
		SViewParameters parameters = sview.getParameters();
		// Sign of direction selects the cut side: direction 2 not reversed calls setClipPlane(-2,
		// percentage, ...), reversed calls it with 2.
		if (reversal)
			sview.setClipPlane(direction, percentage, parameters
					.showSection(), false);
		else
			sview.setClipPlane(-direction, percentage, parameters
					.showSection(), false);
		// 刷新
		sview.refresh();
	}
}
