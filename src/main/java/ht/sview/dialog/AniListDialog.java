/*
 * Shows the animation player's processes and steps together as a clickable list in a dialog, and
 * links it to a step-info dialog. The constructor reads the combined task list once from the
 * player and binds the adapter. Each row keeps a ViewHolder whose pos is refreshed on every
 * getView call. A row click makes that task active in the player, plays it, stores its name and
 * info here, and calls updateData on the step-info dialog. setActiveTask highlights the current
 * task in red.
 */
package ht.sview.dialog;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ht.svbase.animation.AnimationPlayer.AnimationStep;
import ht.svbase.animation.AnimationPlayer.AnimationTask;
import ht.svbase.views.SView;
import ht.sview.frame.R;
import ht.sview.frame.SViewDialog;
import ht.sview.frame.SViewFrame;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class AniListDialog extends SViewDialog {
	
	AniListAdapter adapter = new AniListAdapter();
	SView sView;
	AniSetpInfoDialog aniSetpDialog ;
	List<AnimationTask> aniListWithProcess;
	String stepName;
	String processName;
	String stepInfo;
	/**
	 * Key for the row tag that holds the ViewHolder with the row's current position.
	 */
	public static final int VIEW_POS_TAG = -1000;
	
	public String getStepInfo() {
		return stepInfo;
	}

	public void setStepInfo(String stepInfo) {
		this.stepInfo = stepInfo;
	}

	public String getStepName() {
		return stepName;
	}

	public void setStepName(String stepName) {
		this.stepName = stepName;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}
	
	
	public AniListDialog(View parent, SView sview, SViewFrame sviewFrame,AniSetpInfoDialog aniSetpDialog) {
		super(parent, R.layout.sview_dialog_anilist, sviewFrame);
		super.setDialogLayout(R.id.sview_dialog_anilist);
		this.sView = sview;
		this.aniSetpDialog = aniSetpDialog;
		// The list is fetched once here, and getView and the click listener index it directly, so
		// it must be non-null.
		aniListWithProcess = sview.getAnimationPlayer().getAnimationTasksWithProcess();
		initialize();
	}

	protected void initialize() {
		ListView aniListView = (ListView) dialog.findViewById(R.id.listView1);
		adapter.setViewListener(aniListClickListener);
		aniListView.setAdapter(adapter);
		setLayoutState();
		
	}

	@Override
	public void reMeasureSize() {
		super.reMeasureSize();
	}

	@Override
	public void addClickHandle(View view) {
		super.addClickHandle(view);
	}
	
	private AnimationTask activeTask = null;

	public AnimationTask getActiveTask() {
		return activeTask;
	}

	/**
	 * Redraws only when the reference really changes and the data is in place, so a distinct but
	 * equal task still counts as a change.
	 */
	public void setActiveTask(AnimationTask activeTask) {
		if(this.activeTask != activeTask) {
			this.activeTask = activeTask;
			if (adapter != null && aniListWithProcess != null && sView != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	public class ViewHolder {
		ImageView ivView;
		TextView txView;
		int pos = -1;
	}
	
	
	
	@SuppressLint("ResourceAsColor") 
	public class AniListAdapter extends BaseAdapter {
		
		private View.OnClickListener viewListener = null;
		
		@Override
		public int getCount() {
			return aniListWithProcess.size();
		}

		@Override
		public Object getItem(int arg0) {
			return aniListWithProcess.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder viewHolder = null;
			View row = view;
			// type 2 marks a process entry, other entries are steps
			boolean type = aniListWithProcess.get(position).Type() == 2;
			
			if (row == null) {
				row = LayoutInflater.from(getContext()).inflate(
						R.layout.dialog_anilist_item, null);
				viewHolder = new ViewHolder();
				viewHolder.ivView = (ImageView) row.findViewById(R.id.imageview);
				viewHolder.txView = (TextView) row.findViewById(R.id.textView);
				row.setTag(VIEW_POS_TAG, viewHolder);//用于返回view时定位位置
				// The same holder also goes under the default tag, so recycled rows reuse it, and
				// setting pos below updates what the click listener reads.
				row.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) row.getTag();
			}
			
			if(viewListener != null) {
				row.setOnClickListener(viewListener);
			}
			
			ViewHolder tag = (ViewHolder) row.getTag(VIEW_POS_TAG);
			// A recycled row gets the position it now shows; without this, a click would act on
			// the row's earlier entry.
			tag.pos = position;

			if(type) {
				// The click listener was already attached above, so clearing clickable here is
				// what stops process rows from responding.
				row.setClickable(false);
				row.setBackgroundResource(android.R.color.white);
				viewHolder.ivView.setVisibility(View.GONE);
			} else {
				row.setPadding(30, 0, 0, 0);//移动图标位置
				viewHolder.ivView.setBackgroundResource(R.drawable.sview_measure_porperty_dot);
			}
			
			// Colors change only while a task is active: red for the row whose task is the same
			// object as activeTask, black for every other row.
			if(activeTask != null) {
				if(activeTask == aniListWithProcess.get(position)){
					viewHolder.txView.setTextColor(Color.RED);
				} else {
					viewHolder.txView.setTextColor(Color.BLACK);
				}
			}
			
			viewHolder.txView.setText(aniListWithProcess.get(position).getName().toString());		
			return row;
		}
		
		public View.OnClickListener getViewListener() {
			return viewListener;
		}
		
		public void setViewListener(View.OnClickListener viewListener) {
			this.viewListener = viewListener;
		}		
	}
	
	/*动画列表点击监听*/
	
	View.OnClickListener aniListClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			ViewHolder tag = (ViewHolder) view.getTag(VIEW_POS_TAG);
			int pos = tag.pos;
			// pos starts at -1 in ViewHolder, so only rows already bound by getView act.
			if (pos >= 0) {
				sView.getAnimationPlayer().setActiveTask(
						aniListWithProcess.get(pos));
				// The chosen task is made active before playNextAll, so the player already holds
				// it when playback starts.
				sView.getAnimationPlayer().playNextAll();
				if (aniListWithProcess.get(pos).Type() == 2) {
					setProcessName(aniListWithProcess.get(pos).getName());
					aniSetpDialog.updateData();
				} else {
					setStepName(aniListWithProcess.get(pos).getName());
					AnimationStep step = (AnimationStep) aniListWithProcess
							.get(pos);
					setStepInfo(step.getStepInfo());
					aniSetpDialog.updateData();
				}
			}
		}
	};
}
