/*
 * Shows the current task name, the current step label and a collapsible list of all steps of a
 * practice task. The owning TraningManagerNew is injected through setTraningManager and supplies
 * the task, step index, step list and the heights of the timer and training dialogs; it must be
 * set before setStepAdapter, setupData, reMeasureSize or relayout run. The constructor only binds
 * views; setupData fills them, and the sizing methods fit the box into the space below the timer
 * bar.
 */
package ht.sview.training;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ht.svbase.views.SView;
import ht.sview.frame.R;
import ht.sview.frame.SViewDialog;
import ht.sview.frame.SViewFrame;

/**实操练习步骤弹窗*/
public class StepTipBoxDialog extends SViewDialog
{
	private TraningManagerNew traningManagernew;
	private SView sView = null ;
	public StepTipBoxDialog(View parent,SView sview,SViewFrame sViewFrame)
	{
		super(parent,R.layout.sview_trainning_steptipbox,sViewFrame);
		
		this.sView = sview;
		
		this.sViewFrame = sViewFrame;
		
		initialize();
	}
	
	private TextView stepTipBoxTaskName = null;
	private LinearLayout stepLayout = null;
	private TextView stepTipBoxTaskStepName = null ;
	private ListView allStepListview = null ;
	private ImageView openAllStepListviewKey = null ;
	public void initialize()
	{
		stepTipBoxTaskName =(TextView)dialog.findViewById(R.id.sview_activity_taskName);
		stepTipBoxTaskStepName =(TextView)dialog.findViewById(R.id.sview_activity_taskStep);
		
		openAllStepListviewKey = (ImageView)dialog.findViewById(R.id.sview_activity_open_steptipboxallsteplist);
		addClickHandle(openAllStepListviewKey);
		
		allStepListview = (ListView)dialog.findViewById(R.id.sview_activity_steplist);
		
		stepLayout =(LinearLayout)dialog.findViewById(R.id.sview_activity_BuzhouTip);
	}
	
	//重载控制器
	@Override
	protected void onClickHandle(View view)
	{
		// Toggles the full step list between shown and hidden and swaps the arrow icon to match,
		// then lets the base class handle the click as well.
		if(view.getId() == R.id.sview_activity_open_steptipboxallsteplist)
		{
			if(allStepListview.getVisibility() == View.GONE)
			{
				allStepListview.setVisibility(View.VISIBLE);
				openAllStepListviewKey.setImageResource(R.drawable.sview_trainning_steptipbox_close);
			}else
			{
				allStepListview.setVisibility(View.GONE);
				openAllStepListviewKey.setImageResource(R.drawable.sview_trainning_steptipbox_open);
			}
		}
		super.onClickHandle(view);
	}
	
	private CurTaskStepListAdapter stepAdapter ;
	public void setStepAdapter()
	{
		// Builds a new adapter over the manager's current step list on each call, replacing any
		// earlier one.
		stepAdapter = new CurTaskStepListAdapter(traningManagernew.getCurTaskStepList());
		allStepListview.setAdapter(stepAdapter);
	}
	
	//----------------------------------------------------------------------------
	//自定义子类
	public void reMeasureSize()
	{
		// Height is the view height minus the timer bar; when isHorScreen is false the training
		// dialog and a 20 px gap are also subtracted, e.g. 1000 - 80 - 200 - 20 = 700, against
		// 1000 - 80 = 920 otherwise.
		int width = stepLayout.getLayoutParams().width;
		
		int timeCountHeight =  traningManagernew.getTimeCountDialog().getHeight();
		int trainingDialogHeight =  traningManagernew.getTrainingDialog().getHeight();
		
		if(traningManagernew.isHorScreen())
		{
			setSize(width,sView.getHeight() - timeCountHeight);
		}else
		{
			setSize(width,sView.getHeight() - timeCountHeight - trainingDialogHeight - 20);
		}
	}

	public TextView getStepTipBoxTaskName() {
		return stepTipBoxTaskName;
	}

	public void setStepTipBoxTaskName(TextView stepTipBoxTaskName) {
		this.stepTipBoxTaskName = stepTipBoxTaskName;
	}

	public TextView getStepTipBoxTaskStepName() {
		return stepTipBoxTaskStepName;
	}

	public void setStepTipBoxTaskStepName(TextView stepTipBoxTaskStepName) {
		this.stepTipBoxTaskStepName = stepTipBoxTaskStepName;
	}

	public CurTaskStepListAdapter getStepAdapter() {
		return stepAdapter;
	}

	public void setStepAdapter(CurTaskStepListAdapter stepAdapter) {
		this.stepAdapter = stepAdapter;
	}
	
	public void relayout(int width,int heigh)
	{
		// Hides the box while it is resized, places it at the timer bar's height and shows it
		// again; the width argument serves as the available height here.
		Hide();
		
		int wid = stepLayout.getLayoutParams().width;
		int timeCountHeight =  traningManagernew.getTimeCountDialog().getHeight();
		int trainingDialogHeight =  traningManagernew.getTrainingDialog().getHeight();
		
		if(!traningManagernew.isHorScreen())
		{
			setSize(wid,width - timeCountHeight - trainingDialogHeight - 20);
		}else
		{
			setSize(wid,width - timeCountHeight );
		}
		
		setLocation(null,0,0,timeCountHeight,true);
		
		Show();
	}

	public void setTraningManager(TraningManagerNew traningManagerNew) {
		this.traningManagernew = traningManagerNew;
		
	}

	public void setupData() {
		
		setStepAdapter();
		stepTipBoxTaskName.setText(traningManagernew.getCurrentTask().getName());
		
		String text = sView.getResources().getString(R.string.train_which_step);
		// The label shows the one-based step number, so step index 0 is formatted as 1, followed
		// by the step's name.
		stepTipBoxTaskStepName.setText(String.format(text, traningManagernew.getStepIndex() + 1) + traningManagernew.getCurStepItem().getStepName());
		
		//显示步骤红点
		CurStepItem curStepItem = (CurStepItem) stepAdapter.getCurTaskStepList().get(traningManagernew.getStepIndex());
		// Marks the current step's row with the red dot; the list item at the step index must be a
		// CurStepItem, and notifyDataSetChanged redraws the row.
		curStepItem.setImgId(R.drawable.sview_training_reddot);
		
		stepAdapter.notifyDataSetChanged();
		
		
	}
}
