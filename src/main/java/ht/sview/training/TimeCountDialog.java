/*
 * Drives the bar above the practice view that shows the mode, the remaining exam time and the
 * score line. setupData picks the text by the manager's mode and, in exam mode only, registers a
 * listener on the exam timer and loads the time limit. Each tick the listener posts the formatted
 * remaining time to a handler that updates the label, and when the timer stops it posts a finish
 * message, which shows the result dialog, and records the end time. The manager, handler and label
 * are static and so shared by every instance.
 */
package ht.sview.training;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ht.svbase.model.SShape;
import ht.svbase.views.SView;
import ht.sview.frame.R;
import ht.sview.frame.SViewDialog;
import ht.sview.frame.SViewFrame;
import ht.sview.training.TraningManagerNew.ExamTimerManager;
import ht.sview.training.TraningManagerNew.TimerListener;
import ht.sview.training.entity.TaskTime;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**时间计数dialog*/
public class TimeCountDialog extends SViewDialog
{
	/**
	 * Formats the end time recorded when the exam timer stops.
	 */
	static SimpleDateFormat sDateFormat   = new   SimpleDateFormat("yyyy-MM-dd hh:mm:ss");  

	public static final int EXAM_MODE = 0; // 考试时的定时
	public static final int TRAN_MODE = 1; // 常规实操时的计时
	public static final int FREE_PRACTICE_MODE = 2; // 自由实操时的计时
	
	/**
	 * Message codes read by the handler: one updates the countdown text, the other shows the
	 * time-over text and the result dialog.
	 */
	public static final int CHANGE_EXAM_TIME = 3;
	public static final int EXAM_TIME_FINISH = 4;
	private static TraningManagerNew traningManagernew;
	//计时handler
	private static Handler hander = new Handler()
	{
		public void handleMessage(Message msg) 
		{	
			//更改计时组件文本（用户计时）
			if(msg.what == CHANGE_EXAM_TIME)
			{
				timeCount.setText(msg.getData().getString("time"));
			}else if(msg.what == EXAM_TIME_FINISH)
			{
				//计时窗口显示时间完毕
				timeCount.setText(R.string.train_time_over);
				
				//显示结果窗口
				traningManagernew.showResultDialog(traningManagernew.getStepIndex());
			}
		}
	};
	

	private TimerListener timerListener = new TimerListener() {
		
		@Override
		public void onTick(ExamTimerManager timer) {
			long alltime = traningManagernew.getExamTimerManager().getAllTime();
			// Shows the remaining time first, then takes 1000 ms off it and counts one passed
			// tick; once it has fallen to zero or below, the timer is stopped instead.
			if(alltime > 0)
			{
				
				String text = sView.getResources().getString(R.string.train_lasttime);
				String result = ExamTimerManager.Format(alltime);
				Message msgMessage=new Message();
				msgMessage.what=CHANGE_EXAM_TIME;
				Bundle bundle=new Bundle();
				bundle.putString("time", text + result);
				msgMessage.setData(bundle);
				hander.sendMessage(msgMessage);
				
				traningManagernew.getExamTimerManager().setAllTime(alltime - 1000);
				
				traningManagernew.getExamTimerManager().setPassingTime(traningManagernew.getExamTimerManager().getPassingTime() + 1);
				
				
				
			}else{
				traningManagernew.getExamTimerManager().stop();
			}
		}
		
		@Override
		public void onStop(ExamTimerManager timer) {
			
			Message msgMessage=new Message();
			msgMessage.what= EXAM_TIME_FINISH;
			hander.sendMessage(msgMessage);
			traningManagernew.setStartTrain(false);
			traningManagernew.setEndTime(sDateFormat.format(new   Date()));
			SShape prevSelectShape = sView.getSelector().getShape();
			if(prevSelectShape!=null)
			{
				sView.getSelector().getShapes().clear();
				sView.preSelect(prevSelectShape.getID(), false);
			}
			
		}
		
		@Override
		public void onStart(ExamTimerManager timer) {
			
		}
		
		@Override
		public void onResume(ExamTimerManager timer) {
			
		}
		
		@Override
		public void onRemind(ExamTimerManager timer) {
			
		}
		
		@Override
		public void onPause(ExamTimerManager timer) {
			
		}
	};
	


	private SView sView = null ;
	public TimeCountDialog(View parent,SView sview,SViewFrame sViewFrame)
	{
		super(parent,R.layout.sview_trainning_timecount,sViewFrame);
		this.sView = sview;
		this.sViewFrame = sViewFrame;
		timeCount =(TextView)dialog.findViewById(R.id.trainning_timeCount);
		resultTextView =(TextView)dialog.findViewById(R.id.trainning_result);
		timeCountLayout = (LinearLayout)dialog.findViewById(R.id.timecount_linear);
	}
	
	
	//自定义子类
	public void reMeasureSize()
	{
		int width = sView.getWidth();
		// Width follows the SView, while height keeps the layout's fixed height.
		int height = timeCountLayout.getLayoutParams().height;
		//初始化时和标题栏一样宽
		setSize(width,height);
	}

	
	private static TextView timeCount = null;
	private TextView resultTextView = null;
	public TextView getTimeCount() {
		return timeCount;
	}

	public void setTimeCount(TextView timeCount) {
		this.timeCount = timeCount;
	}

	public TextView getResultTextView() {
		return resultTextView;
	}

	public void setResultTextView(TextView resultTextView) {
		this.resultTextView = resultTextView;
	}


	private LinearLayout timeCountLayout = null;
	public void relayout(int width,int heigh)
	{
		Hide();
		
		int h = timeCountLayout.getLayoutParams().height;
		// The heigh argument is used as the bar's width, and the bar is placed at offset 0.
		setSize(heigh,h);
		
		setLocation(null,0,0,0,true);
		
		Show();
	}


	public void setTraningManager(TraningManagerNew traningManagernew) {
		this.traningManagernew = traningManagernew;
		
	}


	public void setupData() {
		// Only exam mode registers the tick listener and sets a time limit; practice and free
		// modes just show their mode text and clear the score line.
		if(traningManagernew.getTranMode()==TRAN_MODE)
		{
			timeCount.setText(R.string.train_practice_model);
			resultTextView.setText(null);
			
		}else if(traningManagernew.getTranMode() == EXAM_MODE)
		{
			//处于考试模式，会设置计时器
			traningManagernew.getExamTimerManager().addListener(timerListener);
		
			// The limit comes from the first TaskTime entry, read as whole minutes, e.g. "30"
			// gives 30 * 60 * 1000 = 1,800,000 ms; the list must hold at least one entry.
			List<TaskTime> taskTimeList = traningManagernew.getCurrentTask().getTaskTimeList();
			String time = taskTimeList.get(0).getTasktime();
			long allSecond = Integer.parseInt(time) * 60 * 1000;
			
			traningManagernew.getExamTimerManager().setAllTime(allSecond);
			// Passing time restarts at 0 so each tick's increment counts from the new start.
			traningManagernew.getExamTimerManager().setPassingTime(0);
			
			timeCount.setText(R.string.train_exam_model);
			String text = sView.getResources().getString(R.string.train_test_scores);
			resultTextView.setText(String.format(text, 0));
			
		}else if(traningManagernew.getTranMode() == FREE_PRACTICE_MODE)
		{
			timeCount.setText(R.string.train_freehandle);
			resultTextView.setText(null);	
		}
	}
}
