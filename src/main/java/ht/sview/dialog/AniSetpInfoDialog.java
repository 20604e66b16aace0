/*
 * Shows a small draggable popup with the current animation process, step name and step info, and
 * opens or closes an AniListDialog along the left edge of the frame. The labels start from the
 * first entries of the player's task lists. Later they change through updateData, which copies the
 * fields this dialog holds. setActivePress queues a message on a Handler, which resolves the
 * active step's process name, updates the labels and highlights the task in the list. Dragging
 * moves the popup while keeping it to the right of an open list and no higher than a top limit.
 */
package ht.sview.dialog;

import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import ht.svbase.animation.AnimationPlayer.AnimationProcess;
import ht.svbase.animation.AnimationPlayer.AnimationStep;
import ht.svbase.animation.AnimationPlayer.AnimationTask;
import ht.svbase.views.SView;
import ht.sview.frame.R;
import ht.sview.frame.SViewDialog;
import ht.sview.frame.SViewFrame;

import java.util.ArrayList;
import java.util.List;

public class AniSetpInfoDialog extends SViewDialog {

	private LinearLayout anistepLayout;
	private List<AnimationTask> aniList ;
	private List<AnimationTask> aniListWithProcess; 
	private TextView aniProcess;
	private TextView aniStep;
	private TextView aniStepInfo;
	private ImageView aniListIcon;
	/**
	 * Last popup position, set by dragging and by opening the list; updatePos uses it only when
	 * both values are non-negative.
	 */
	private int priXPos = 0;
	/**
	 * Field initializers run after the superclass constructor, so sViewFrame is read as that
	 * constructor left it; the y starts at the frame's top, and the top limit below is its
	 * negation.
	 */
	private int priYpos = sViewFrame.getTop();
	AniListDialog aniListDialog = null;
	AniSetpInfoDialog aniSetpDialog = null;
	private int titleHigth = - sViewFrame.getTop();
	private LinearLayout stepLayout;
	private String stepName;
	private String processName;
	private String stepInfo;
	SView sView ;
	
	public AniSetpInfoDialog(View parent, SView sview, SViewFrame sViewFrame) {
		super(parent, R.layout.sview_dialog_anistep, sViewFrame);
		super.setDialogLayout(R.id.sview_dialog_anistep);
		aniSetpDialog = this; 
		aniList = sview.getAnimationPlayer().getAnimationTasks() ;
		aniListWithProcess = sview.getAnimationPlayer().getAnimationTasksWithProcess();
		this.sView = sview;
		
		initialize();
	}

	protected void initialize() {
		anistepLayout = (LinearLayout) dialog.findViewById(R.id.anistep_layout);
		anistepLayout.setOnTouchListener(myListener);

		aniListIcon = (ImageView) dialog.findViewById(R.id.imageView1);
		aniListIcon.setBackgroundResource(R.drawable.sview_ani_anilist_open);

		aniProcess = (TextView) dialog.findViewById(R.id.aniprocess);
		if (!aniListWithProcess.isEmpty()) {
			aniProcess.setText(aniListWithProcess.get(0).getName());
		}
		aniStep = (TextView) dialog.findViewById(R.id.anistep);
		if (!aniList.isEmpty()) {
			aniStep.setText(aniList.get(0).getName());
		}
		aniStepInfo = (TextView) dialog.findViewById(R.id.anistepinfo);
		aniStepInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
		if (!aniList.isEmpty()) {
			// Requires the first entry of aniList to be an AnimationStep, or the cast throws.
			AnimationStep step = (AnimationStep) aniList.get(0);
			String info = step.getStepInfo();
			aniStepInfo.setText(info);
		}
		stepLayout = (LinearLayout) dialog.findViewById(R.id.step_layout);			
		// Tapping the step area switches the icon to the close image before toggling the list;
		// showAniListDialog sets it back to open when it hides the list.
		stepLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				aniListIcon.setBackgroundResource(R.drawable.sview_ani_anilist_close);
				showAniListDialog();
			}
		});
	}

	/**
	 * Filters aniList for processes, returning null when aniList is empty and an empty list when
	 * nothing matches; for types [2, 1, 1] it returns one task.
	 */
	public List<AnimationTask> getProcessName() {
		List<AnimationTask> processTask = new ArrayList<AnimationTask>();
		if(!aniList.isEmpty()) {
			for(AnimationTask task : aniList) {
				// type 2 marks a process
				if(task.Type() == 2) {				
					processTask.add(task);
				}
			}
		} else {
			processTask = null;
		}	
		return processTask;
	}
	
	/**
	 * Same filter for type 1; for types [2, 1, 1] it returns two tasks, and it returns null for an
	 * empty aniList.
	 */
	public List<AnimationTask> getStepName() {
		List<AnimationTask> stepTask = new ArrayList<AnimationTask>();
		if(!aniList.isEmpty()) {
			for(AnimationTask task : aniList) {
				// type 1 marks a step
				if(task.Type() == 1) {				
					stepTask.add(task);
				}
			}
		} else {
			stepTask = null;
		}	
		return stepTask;
	}

	@Override
	public void reMeasureSize() {
		super.reMeasureSize();
	}
	
	@Override
	protected void onHide() {
		// Hiding this dialog also hides the list dialog, so the list closes with it.
		if (aniListDialog != null && aniListDialog.isShow()) {
			aniListDialog.Hide();
		}
	}

	@Override
	protected void onShow() {
		updatePos();
	}

	@Override
	public void refresh() {
		super.refresh();
		updateData();
	}

	public void updatePos() {
		// Skips the move while either coordinate is negative, for example when the frame's top
		// gives a negative starting y.
		if (priXPos >= 0 && priYpos >= 0) {
			getPopupWindow().update(priXPos, priYpos, -1, -1);
		}
	}

	public void updateData() {
		// Does nothing until initialize has found the labels; after that it copies the three
		// stored fields as they are.
		if (aniProcess != null && aniStep != null) {
			aniProcess.setText(processName);
			aniStep.setText(stepName);
			aniStepInfo.setText(stepInfo);
		}
	}
	
	public AniListDialog showAniListDialog() {
	
		// Created on first use, with the SView serving as both anchor view and model; falls back
		// to the frame's SView if none was given.
		if (aniListDialog == null) {		
			if (sView == null) {
				sView = sViewFrame.getSView();
			}	
			aniListDialog = new AniListDialog(sView, sView, sViewFrame,aniSetpDialog);
		}

		// Works as a toggle: a shown list is hidden; otherwise the list is sized to the full frame
		// height, placed at the left edge at the frame's screen y, and shown.
		if (aniListDialog.isShow()) {
			aniListIcon.setBackgroundResource(R.drawable.sview_ani_anilist_open);
			aniListDialog.Hide();
		} else {
			int[] location = new int[2];
			sViewFrame.getLocationOnScreen(location);
			int y = location[1];
			aniListDialog.reMeasureSize();
			aniListDialog.setSize(aniListDialog.getWidth(), sViewFrame.getHeight());
			aniListDialog.setLocation(null, Gravity.LEFT, 0, y, true);
			aniListDialog.Show();
			
			// Pushes this popup to the right of the list; for example, a list width of 300 and a
			// priXPos of 120 give x = 300.
			if (priXPos < aniListDialog.getWidth()) {
				priXPos = aniListDialog.getWidth();
			}
			UpdatePos(priXPos, priYpos);
		}
		return aniListDialog;
	}
	
	
	public void UpdatePos(int x, int y) {
		PopupWindow pw = getPopupWindow();
		pw.update(x, y, -1, -1);
	}

	View.OnTouchListener myListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			switch (action) {
			// Nothing happens on down, but returning true below is what makes Android deliver the
			// following move events.
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				// Centers the popup horizontally under the finger, so rawX 500 with a width of 200
				// gives x = 400; while the list is shown, x is then raised to at least the list's
				// width.
				priXPos = (int) (event.getRawX() - anistepLayout.getWidth() / 2);
				if (aniListDialog != null && aniListDialog.isShow()
						&& priXPos < aniListDialog.getWidth()) {
					priXPos = aniListDialog.getWidth();
				}
				priYpos = (int) (event.getRawY() - anistepLayout.getTop());
				// Keeps the popup from being dragged above the top limit.
				if (priYpos < titleHigth) {
					priYpos = titleHigth;
				}
				UpdatePos(priXPos, priYpos);
				break;
			}
			return true;
		}
	};

	/**
	 * The default constructor binds to the looper of the thread that creates the dialog, so
	 * message 0 is handled on that thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
				case 0:
					if(aniListDialog != null) {
						aniListDialog.setActiveTask(getActiveTask());
					}
					// The active task is cast to AnimationStep, so setActivePress must receive
					// steps; if no process is found, processName keeps its previous value.
					AnimationStep step = (AnimationStep)getActiveTask();
					if(step != null) {
				    	String processId = step.getProcessId();
				    	AnimationProcess process = sView.getAnimationPlayer().getProcess(processId);    	
				    	if(process != null) {
				    		processName = process.getName();
				    	}				
				    	stepName = step.getName();
						stepInfo = step.getStepInfo();
				    	updateData();
					}	
					break;
				}
			}
		}
	};	

	private AnimationTask activeTask = null;;

	public void setActivePress(AnimationTask task) {
		// Posts only when the task reference changes, so repeated calls with the same task cause
		// no redraw.
		if(this.activeTask != task) {
			this.activeTask = task;
			handler.sendEmptyMessage(0);
		}
	}
	
	public AnimationTask getActiveTask() {
		return activeTask;
	}

	/**
	 * Sets the task without posting a message, so neither the labels nor the list highlight
	 * change.
	 */
	public void setActiveTask(AnimationTask activeTask) {
		this.activeTask = activeTask;
	}


}
