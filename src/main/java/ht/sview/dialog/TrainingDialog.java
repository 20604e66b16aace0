/*
 * Bottom menu bar for virtual training: the quit, select task, assemble, disassemble, home and log
 * buttons each forward to a TraningManagerNew, choosing the call by its current mode. The manager
 * is not created here; setTraningManager must be called before any click or setupData, which both
 * use it. The log button opens TrainLogInfoActivity with a type chosen by whether an exam log
 * exists, using a LogManager created on first use. Hiding the bar brings the frame's command bar
 * back.
 */
package ht.sview.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ht.svbase.views.SView;
import ht.sview.frame.R;
import ht.sview.frame.SViewDialog;
import ht.sview.frame.SViewFrame;
import ht.sview.training.LogManager;
import ht.sview.training.TrainLogInfoActivity;
import ht.sview.training.TraningManagerNew;

/**
 * 虚拟培训底部主菜单条
 */
public class TrainingDialog extends SViewDialog
{

	private SView sView = null;

	private View quitKey = null;
	private View assembleKey = null;
	private ImageView assembleKeyImg = null;
	private TextView assembleKeyText = null;
	private View removeKey = null;
	/**
	 * Only stored and returned by its accessors in this class.
	 */
	private String taskFilepath = null;
	private View selectTaskKey = null;
	private View skipKey = null;
	private View reSetKey = null;
	private LinearLayout showExamLog = null;
	private LogManager logManager = null;
	/**
	 * Set from outside through setTraningManager; null until then.
	 */
	private TraningManagerNew traningManagernew;

	/**
	 * Mode codes compared with the manager's getTranMode() to route task selection, assembly and
	 * disassembly.
	 */
	public static final int EXAM_MODE = 0;
	public static final int TRAN_MODE = 1;
	public static final int FREE_PRACTICE_MODE = 2;

	public TrainingDialog ( View parent , SView sview , SViewFrame sViewFrame )
	{
		super( parent , R.layout.sview_dialog_training , sViewFrame );
		setDialogLayout( R.id.sview_dialog_training );
		this.sView = sview;
		this.sViewFrame = sViewFrame;
		initialize();
	}

	protected void initialize()
	{
		quitKey = dialog.findViewById( R.id.trainning_quit_button );
		addClickHandle( quitKey );
		assembleKey = dialog.findViewById( R.id.trainning_zhuang_button );
		addClickHandle( assembleKey );
		removeKey = dialog.findViewById( R.id.trainning_chai_button );
		addClickHandle( removeKey );
		selectTaskKey = dialog.findViewById( R.id.trainning_selecttask_button );
		addClickHandle( selectTaskKey );
		assembleKeyImg = (ImageView) dialog
				.findViewById( R.id.trainning_assemble_button_img );
		assembleKeyText = (TextView) dialog
				.findViewById( R.id.trainning_assemble_button_text );
		skipKey = dialog.findViewById( R.id.trainning_skip_button );
		addClickHandle( skipKey );
		reSetKey = dialog.findViewById( R.id.trainning_sview_modelbar_home );
		addClickHandle( reSetKey );
		showExamLog = (LinearLayout) dialog
				.findViewById( R.id.trainning_sview_show_examlog );
		addClickHandle( showExamLog );
	}

	protected void onClickHandle( View view )
	{
		if ( view.getId() == R.id.trainning_quit_button )
		{
			traningManagernew.showQuitDialog();
		}
		else if ( view.getId() == R.id.trainning_selecttask_button )
		{
			// Exam mode picks an exam task; training and free practice modes share
			// selectPracticeTask; any other mode value does nothing.
			if ( traningManagernew.getTranMode() == TrainingDialog.EXAM_MODE )
			{
				traningManagernew.selectExamTask();
			}
			else if ( traningManagernew.getTranMode() == TrainingDialog.TRAN_MODE )
			{
				traningManagernew.selectPracticeTask();
			}
			else if ( traningManagernew.getTranMode() == TrainingDialog.FREE_PRACTICE_MODE )
			{
				traningManagernew.selectPracticeTask();
			}
		}
		else if ( view.getId() == R.id.trainning_zhuang_button )
		{
			// Assembly is gated by the manager's flag, which setupData asks it to update;
			// disassembly below has no such check.
			if ( traningManagernew.isCanUseAssembleButton() )
			{
				// Every mode except free practice uses the guided assemble call.
				if ( traningManagernew.getTranMode() != TrainingDialog.FREE_PRACTICE_MODE )
				{
					traningManagernew.assemble();
				}
				else
				{
					traningManagernew.freeAssemble();
				}
			}
		}
		else if ( view.getId() == R.id.trainning_chai_button )
		{
			if ( traningManagernew.getTranMode() != TrainingDialog.FREE_PRACTICE_MODE )
			{
				traningManagernew.disAssemble();
			}
			else
			{
				traningManagernew.freeDisAssemble();
			}
		}
		else if ( view.getId() == R.id.trainning_sview_modelbar_home )
		{
			// Home restores the start model state first, then hides the part-bin models.
			traningManagernew.recoverStartModelState();
			traningManagernew.hidePartBinModels();
		}
		else if ( view.getId() == R.id.trainning_sview_show_examlog )
		{
			showLogInfo();
		}
		// Base handling runs after the branch for every clicked view.
		super.onClickHandle( view );
	}

	protected void onHide()
	{
		// Runs when this bar hides, giving the frame's main command bar back.
		sViewFrame.getCommandBar().showCommandBar();
	}

	// 日志
	public LogManager getLogManager()
	{
		// Created from the SView's context on first use and kept afterwards.
		if ( logManager == null )
		{
			logManager = new LogManager( sView.getContext() );
		}
		return logManager;
	}

	public ImageView getAssembleKeyImg()
	{
		return assembleKeyImg;
	}

	public void setAssembleKeyImg(ImageView assembleKeyImg)
	{
		this.assembleKeyImg = assembleKeyImg;
	}

	public TextView getAssembleKeyText()
	{
		return assembleKeyText;
	}

	public void setAssembleKeyText(TextView assembleKeyText)
	{
		this.assembleKeyText = assembleKeyText;
	}

	// 获取sView
	public SView getsView()
	{
		return sView;
	}

	// 设置sView
	public void setsView(SView sView)
	{
		this.sView = sView;
	}

	// 获取退出按键
	public View getQuitKey()
	{
		return quitKey;
	}

	// 设置退出按键
	public void setQuitKey(View quitKey)
	{
		this.quitKey = quitKey;
	}

	// 获取装配按键
	public View getAssembleKey()
	{
		return assembleKey;
	}

	// 设置装配按键
	public void setAssembleKey(View assembleKey)
	{
		this.assembleKey = assembleKey;
	}

	// 获取拆卸按键
	public View getRemoveKey()
	{
		return removeKey;
	}

	// 设置拆卸按键
	public void setRemoveKey(View removeKey)
	{
		this.removeKey = removeKey;
	}

	// 获取配置文件路径
	public String getTaskFilepath()
	{
		return taskFilepath;
	}

	// 设置配置文件路径
	public void setTaskFilepath(String taskFilepath)
	{
		this.taskFilepath = taskFilepath;
	}

	public void showLogInfo()
	{

		// Re-reads the exam log on each call; an empty list sends type "empty", otherwise "Exam",
		// to the same activity.
		if ( getLogManager().readLog( "Exam" ).size() != 0 )
		{
			Intent intent = new Intent( getContext() ,
					TrainLogInfoActivity.class );
			intent.putExtra( "Type" , "Exam" );
			this.getContext().startActivity( intent );
		}
		else
		{
			Intent intent = new Intent( getContext() ,
					TrainLogInfoActivity.class );
			intent.putExtra( "Type" , "empty" );
			this.getContext().startActivity( intent );

		}

	}

	public void relayout( int width , int heigh )
	{
	}

	public void setTraningManager( TraningManagerNew traningManagernew )
	{
		this.traningManagernew = traningManagernew;
	}

	public void setupData()
	{
		// Asks the manager to update whether assembly is allowed; needs setTraningManager first.
		traningManagernew.setCanUseAssembleButton();
	}

}
