/*
 * Runs an assembly-training session on the loaded 3D model in one of three modes: exam,
 * step-by-step practice, or free practice. exam() or practice() loads the sibling ".task" file
 * into both task lists and then either opens a task picker or posts a delayed handler message.
 * doExam, doPractice and doFreePractice build the step and bin id lists and start CountingTask.
 * That task turns every leaf part into a bin thumbnail once per session, then sets up and shows
 * the overlay dialogs. assemble/disAssemble move parts between scene and bin and advance stepIndex
 * through doNextStep; the result dialog logs the exam and chains tasks, and quitTranningModel
 * undoes every view change.
 */
package ht.sview.training;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import ht.svbase.macro.SMacrosRecorder;
import ht.svbase.model.SColor;
import ht.svbase.model.SModel;
import ht.svbase.model.SShape;
import ht.svbase.model2d.Vector2;
import ht.svbase.natives.ShapeNatives;
import ht.svbase.natives.ViewNatives;
import ht.svbase.util.FileHelper;
import ht.svbase.util.ImageHelper;
import ht.svbase.util.Log;
import ht.svbase.util.UIHelper;
import ht.svbase.views.S3DNativeView;
import ht.svbase.views.SView;
import ht.svbase.views.SViewParameters;
import ht.svbase.views.Selector;
import ht.svbase.views.Vector3;
import ht.sview.dialog.TrainingDialog;
import ht.sview.frame.R;
import ht.sview.frame.SViewFrame;
import ht.sview.training.entity.Task;
import ht.sview.training.entity.TaskStep;
import ht.sview.training.entity.Window;
import ht.sview.util.PinyinUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TraningManagerNew {
	/**
	 * Values stored in tranMode; they choose which overlay dialogs are set up and relaid out,
	 * which quit message appears, and whether scoring, the timer and log text apply.
	 */
	public static final int EXAM_MODE = 0;
	public static final int TRAN_MODE = 1;
	public static final int FREE_PRACTICE_MODE = 2;
	/**
	 * Message codes for myHandler: the two pull-down codes finish a part removal after its 500 ms
	 * move, and the two direct-enter codes start a mode after a 500 ms delay.
	 */
	private static final int UNFREE_PULL_DOWN = 3;
	private static final int FREE_PULL_DOWN = 4;
	private static final int DIRECT_ENTER_FREE_MODE = 5;
	private static final int DIRECT_ENTER_EXAM_MODE = 6;
	private PinyinUtil pinyinUtil;
	
	/**
	 * Starts at 0, so a fresh manager reports exam mode until one of the do* methods sets the real
	 * mode.
	 */
	public int tranMode = 0;// 0 exam, 1 practice, 2 free practice
	/**
	 * True while a task or free practice is running; assemble and disAssemble only toast a hint
	 * while it is false, and doNextStep clears it after the last step.
	 */
	private boolean isStartTrain = false;	
	/**
	 * Last model path passed to loadTask; the task file is reread only when a different path
	 * arrives.
	 */
	private String fileName;
	
	/**
	 * examTasks and practiceTasks hold the same Task objects in file order; taskIndex indexes into
	 * whichever list matches tranMode.
	 */
	private List<Task> examTasks = new ArrayList<Task>();
	private List<Task> practiceTasks = new ArrayList<Task>();
	private boolean isWalkThroughOpen = false;	
	/**
	 * Leaf models gathered by getAllSubModel; getPartScreenshotFast consumes and then clears this
	 * list.
	 */
	private List<SModel> allPartBinModelList = new ArrayList<SModel>();
	/**
	 * Master list of bin entries, one per leaf part with its thumbnail path; entries are copied
	 * from here into the visible bin when parts are removed from the scene.
	 */
	private List<CurPartBinItem> allPartBinItemList = new ArrayList<CurPartBinItem>();
	
	Task selectedExamTask = null;
	int selectExamId = 0;
	private Task currentTask = null;
	/**
	 * Ids of the parts that start in the bin for the current task, read from the "Bin" window of
	 * the task's start step.
	 */
	private List<Integer> curTaskStartBinIdList = new ArrayList<Integer>();			
	/**
	 * Step items in task order; curStepItem is the entry at stepIndex, and its id list shrinks as
	 * the user completes each required part.
	 */
	private List<CurStepItem> curTaskStepList = new ArrayList<CurStepItem>();
	private CurStepItem curStepItem = null;
	private int stepIndex = 0;
	private int taskIndex = 0;			
	/**
	 * Set after the first thumbnail pass so later task starts reuse allPartBinItemList;
	 * quitTranningModel resets it when the thumbnail folder is deleted.
	 */
	private boolean isScreenShot = false;
	
	Task selectedPracticeTask = null;
	int selectPracticeId = 0;
	private ProgressDialog progressDialog = null;	
	/**
	 * Ids of parts moved from the scene into the bin; restoreModelWhichRemoved sets each one back
	 * to position (0,0,0) and empties the list.
	 */
	private List<Integer> modelHasRemovedIdList = new ArrayList<Integer>();

	private TrainingDialog trainingDialog = null;
	private StepTipBoxDialog stepTipBoxDialog = null;
	private PartBinDialog partBinDialog = null;
	private TimeCountDialog timeCountDialog =null;
	private String filePath = null;
	
	SViewParameters parameters = null;
	private boolean isCanUseAssembleButton = true;
	
    /**
     * Guards disassembly while a removal is in flight: set when disAssemble starts, cleared by the
     * handler or by the rejection paths, so a second tap is ignored until then.
     */
    private boolean isRemovePartOver = false;
	/**
	 * shape, numNeedToRemove and shapeIdWhichRemove carry a pending removal from disAssemble to
	 * myHandler; -1 means no removal is pending.
	 */
	private SShape shape = null;
	private int numNeedToRemove = -1;
	private int shapeIdWhichRemove = -1;
	
	/**
	 * A Handler created without a Looper argument binds to the constructing thread's looper; the
	 * sleeping worker threads post here so model, selection and adapter changes happen on that
	 * thread.
	 */
	Handler myHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case UNFREE_PULL_DOWN:
				// numNeedToRemove is an int, so this is List.remove(int index): it deletes the
				// position recorded in disAssemble, not the id value.
				curStepItem.getCurStepIdList().remove(numNeedToRemove);
				
				SModel model = sView.getModel(shapeIdWhichRemove);
				model.setVisible(false);
				
				// Puts the part's thumbnail entry into the visible bin and records the id so it
				// can be restored later.
				addPartBinItemWhichRemoved(shapeIdWhichRemove);
				
				modelHasRemovedIdList.add(shapeIdWhichRemove);
				
				// An empty list means every part of the step has been detached: the step gets the
				// tick icon, parts the step expects in the bin are moved there, and the next step
				// starts.
				if(curStepItem.getCurStepIdList().size() == 0){
					changeStepItemHeadImg(R.drawable.sview_yes);
					removePartWhichNeedToRemove();
					doNextStep();
				}
				
				// Clearing the selection and the pre-highlight keeps the now hidden part from
				// being picked up again as the selector's shape.
				shape.setSelected(false);
				sView.getSelector().getShapes().clear();
				sView.preSelect(shapeIdWhichRemove,false);
				
				// Resetting the pending fields and the guard reopens disAssemble for the next
				// part.
				shape = null;
				shapeIdWhichRemove = -1;
				numNeedToRemove = -1;
				isRemovePartOver = false;
				break;
			// Free-practice removal: same hiding and binning as above, but no step list to update
			// and no step completion.
			case FREE_PULL_DOWN:
				SModel sModel = sView.getModel(shapeIdWhichRemove);
				sModel.setVisible(false);
				addPartBinItemWhichRemoved(shapeIdWhichRemove);
				modelHasRemovedIdList.add(shapeIdWhichRemove);
				
				shape.setSelected(false);
				sView.getSelector().getShapes().clear();
				sView.preSelect(shapeIdWhichRemove, false);
				
				shape = null;
				shapeIdWhichRemove = -1;
				isRemovePartOver = false;
				break;
			case DIRECT_ENTER_FREE_MODE:
				freePractice();
				break;
			// Only reached when exactly one exam task exists; exam() already set taskIndex to 0.
			case DIRECT_ENTER_EXAM_MODE:
				doExam(examTasks.get(0));
				break;
			default:
				break;
			}
		}
		
	};
	
	/**
	 * Exam score as a whole percentage, recomputed by doNextStep after each completed step and
	 * written into the log.
	 */
	private int curResult = 0;
	private String startTime = null;
	private String endTime = null;
	/**
	 * Formats startTime, endTime and the log creation time.
	 */
	SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
	private LogManager logManager = null;
	private ExamTimerManager examTimerManager = null;
	
	private SViewFrame sViewFrame;
	private SView sView;
	
	/**
	 * Keeps the frame and its SView; every dialog and model call below goes through these two
	 * references.
	 */
	public TraningManagerNew(SViewFrame sViewFrame){
		this.sViewFrame = sViewFrame;
		this.sView = sViewFrame.getSView();		
	}
	
	/**
	 * Dialogs are created on first use and bound back to this manager; enterTrainingModel nulls
	 * all four so each session builds fresh ones.
	 */
	public TrainingDialog getTrainingDialog(){
		if(trainingDialog == null){
			trainingDialog = new TrainingDialog(sView, sView, sViewFrame);
			trainingDialog.setTraningManager(this);
		}
		return trainingDialog;
	}
	
	public StepTipBoxDialog getStepTipDialog(){
		if(stepTipBoxDialog == null){
			stepTipBoxDialog = new StepTipBoxDialog(sView, sView, sViewFrame);
			stepTipBoxDialog.setTraningManager(this);
		}
		return stepTipBoxDialog;
	}
	
	public PartBinDialog getPartBinDialog(){
		if(partBinDialog == null){
			partBinDialog = new PartBinDialog(sView, sView, sViewFrame);
			partBinDialog.setTraningManager(this);
		}
		return partBinDialog;
	}
	
	public TimeCountDialog getTimeCountDialog(){
		if(timeCountDialog == null){
			timeCountDialog = new TimeCountDialog(sView, sView, sViewFrame);
			timeCountDialog.setTraningManager(this);
		}
		return timeCountDialog;
	}
	
	public boolean isStartTrain() {
		return isStartTrain;
	}
	
	public void setStartTrain(boolean isStartTrain) {
		this.isStartTrain = isStartTrain;
	}
	
	public int getTranMode() {
		return tranMode;
	}
	
	public void setTranMode(int tranMode) {
		this.tranMode = tranMode;
	}
	
	/**
	 * Swaps the extension for ".task", e.g. "/m/pump.svl" becomes "/m/pump.task"; a path with no
	 * "." makes lastIndexOf return -1 and substring throw StringIndexOutOfBoundsException.
	 */
	public boolean isFileExist(String filePath) {
		String taskFilePath=filePath.substring(0,filePath.lastIndexOf(".")) + ".task";
    	File file = new File(taskFilePath);
		return file.exists();
	}
	
	public void loadTask(String filePath) {
		// Skips reloading when the same path comes in again, keeping the current task lists.
		if(fileName == null || !fileName.equals(filePath) ){
			fileName=filePath;
			practiceTasks.clear();
			examTasks.clear();
			String taskFilePath=filePath.substring(0,filePath.lastIndexOf(".")) + ".task";
			if(isFileExist(filePath)){
				// A null result leaves both lists empty, which exam() reports as no exam and
				// practice() turns into free practice.
				List<Task> taskList =  new TaskReader().ReadTask(taskFilePath);
				if(taskList != null){
					for(int i=0; i<taskList.size(); i++) {
						Task task=taskList.get(i);
						practiceTasks.add(task);		
						examTasks.add(task);	
					}
				}
			}			
		}
	}
	
	public void showToast(int id){
		Toast toast = Toast.makeText(sView.getContext(),id, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.TOP, 0, 150);
		toast.show();
	}

	/**
	 * Prepares the view for training: axis and toolbars hidden, dialogs dropped so they are
	 * rebuilt, walk-through switched off.
	 */
	public void enterTrainingModel(String filePath){
		this.filePath = filePath;
		sView.setAxisShow(false);
		hideMainView();		
		trainingDialog = null;
		stepTipBoxDialog = null;
		partBinDialog = null;
		timeCountDialog = null;
		closeWalkThrough();	
	}
	
	/**
	 * Records whether the walk-through setting was 0 and, if so, sets it to 1; isWalkThroughOpen
	 * lets quit and the empty-exam path put 0 back.
	 */
	public void closeWalkThrough(){
		isWalkThroughOpen = false;
		if(sView.getWalkThrough() == 0){
			isWalkThroughOpen = true;
			sView.setWalkThrough(1);
		}
	}

	public List<CurPartBinItem> getAllPartBinItemList() {
		return allPartBinItemList;
	}

	public void setAllPartBinItemList(List<CurPartBinItem> allPartBinItemList) {
		this.allPartBinItemList = allPartBinItemList;
	}

	public List<SModel> getAllPartBinModelList() {
		return allPartBinModelList;
	}

	/**
	 * Appends to allPartBinModelList without clearing; it relies on getPartScreenshotFast having
	 * cleared the list at the end of the previous pass.
	 */
	public void setAllPartBinModelList() {
		getAllPartBinModel();
	}
	
	/**
	 * Walks from the root's direct children, so the root itself is never collected even if it has
	 * no sub-models.
	 */
	public void getAllPartBinModel(){
		SModel model = sView.getRootModel();
		List<SModel> modelList = model.getSubModels();
		for(int i=0; i<modelList.size(); i++){
			SModel subModel = modelList.get(i);
			getAllSubModel(subModel);
		}
	}
	
	/**
	 * Depth-first; only models without sub-models are added, e.g. root→A→{A1,A2} and root→B yields
	 * A1, A2, B in that order.
	 */
	public void getAllSubModel(SModel subModel){
		List<SModel> modelList = subModel.getSubModels();
		if(modelList.size() > 0){
			for(int i=0; i<modelList.size(); i++){
				SModel sModel = modelList.get(i);
				getAllSubModel(sModel);
			}
		} 
		if(modelList.size() == 0){
			allPartBinModelList.add(subModel);
		}
	}
	
	/**
	 * Order of checks: no task file shows a message; a model with at most one direct sub-model is
	 * refused; otherwise several tasks open the picker, one task starts after 500 ms, and zero
	 * tasks restore the main UI.
	 */
	public void exam(String filePath){
		if(!isFileExist(filePath)){
			UIHelper.showMessage(sViewFrame.getResources().getString(R.string.train_no_exam));
		}else{
			if(isModeAllowTran()){
				loadTask(filePath);
				// enterTrainingModel gets the model file currently open in the view, not the path
				// that located the task file.
				enterTrainingModel(getSView().getModelFile()); 
				if(examTasks.size() > 1){
					selectExamTask();
				}else if(examTasks.size() == 1){
					taskIndex = 0;
					// The handler starts examTasks.get(0) after the 500 ms delay.
					myHandler.sendEmptyMessageDelayed(DIRECT_ENTER_EXAM_MODE, 500);
				}else{
					UIHelper.showMessage(sViewFrame.getResources().getString(R.string.train_no_exam));
					showMainView();
					if(isWalkThroughOpen){
						sView.setWalkThrough(0);
					}
				}
			}else{
				UIHelper.showMessage(sViewFrame.getResources().getString(R.string.unallow_tran));
			}
		}
	}
	
	/**
	 * Single-choice picker with row 0 preselected, which is why selectExamId is reset to 0; the
	 * positive button maps the chosen name back to a Task.
	 */
	public void selectExamTask(){
		selectedExamTask = null;
		selectExamId = 0;
		final String[] curExamTaskName = getCurExamTaskNames();
		AlertDialog.Builder builder = new AlertDialog.Builder(sView.getContext());
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(R.string.train_sel_task_dialog);		
		builder.setSingleChoiceItems(curExamTaskName, 0,
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				selectExamId = which;
			}
		});
		builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				hideMainView();
				// Lookup is by name, so the chosen row's text is used rather than its index;
				// taskIndex then takes the row index.
				selectedExamTask = getSelectedTask(curExamTaskName[selectExamId]);
				if(selectedExamTask != null){
					taskIndex = selectExamId;
					doExam(selectedExamTask);
				}	
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showMainView();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	public String[] getCurExamTaskNames(){
		String[] examTaskNames = new String[examTasks.size()];
		for(int i=0; i<examTasks.size(); i++) {
			examTaskNames[i] = examTasks.get(i).getName();
		}		
		return examTaskNames;	
	}
	
	/**
	 * Scans the whole list and keeps the last task whose name matches, or returns null when none
	 * matches.
	 */
	public Task getSelectedTask(String taskName){
		Task task = null;
		for(Task t : examTasks){
			if(t.getName().equals(taskName)){
				task = t;
			}
		}
		return task;
	}
	
	/**
	 * Resets step and score, returns removed parts to the scene, rebuilds the step data and starts
	 * the background setup; the task needs at least one step, or get(0) throws
	 * IndexOutOfBoundsException.
	 */
	public void doExam(Task task){
		changeGesture();
		setTranMode(EXAM_MODE);
		setStartTrain(true);
		stepIndex=0;
		curResult = 0;
		restoreModelWhichRemoved();
		// Cancels the previous exam's tick task so the start() in onPostExecute does not leave two
		// tasks ticking.
		if(getExamTimerManager().timerTask != null){
			getExamTimerManager().timerTask.cancel();
		}		
		setCurrentTask(task);
		setCurTaskStartBinIdList(currentTask);
		setCurTaskStepList(currentTask);
		setCurStepItem(curTaskStepList.get(stepIndex));
		initializeDialogDataInbackground();
	}

	/**
	 * Hides axis, quick bar contents and command bar while a training overlay is up; showMainView
	 * makes them visible again.
	 */
	private void hideMainView(){
		sView.setAxisShow(false);
		sViewFrame.getQuickBar().clear();
		sViewFrame.getQuickBar().getInnerBarLayout().setVisibility(View.GONE);
		sViewFrame.getCommandBar().hideCommandBar();
	}
	
	private void showMainView(){
		sView.setAxisShow(true);
		sViewFrame.getQuickBar().getInnerBarLayout().setVisibility(View.VISIBLE);
		sViewFrame.getCommandBar().showCommandBar();
	}
	
	public void freePractice(){
		doFreePractice();
	}
	
	/**
	 * Free practice has no task, so the start-bin list is emptied and the step tip box is hidden;
	 * initializeDialogDataInbackground then sets up only the timer, bin and training dialogs.
	 */
	private void doFreePractice(){
		changeGesture();
		setTranMode(FREE_PRACTICE_MODE);
		setStartTrain(true);
		restoreModelWhichRemoved();
		if(stepTipBoxDialog != null){
			stepTipBoxDialog.Hide();
		}				
		setCurrentTask(null);
		getCurTaskStartBinIdList().clear();
		initializeDialogDataInbackground();
	}
	
	/**
	 * Without a task file, free practice starts after 500 ms through DIRECT_ENTER_FREE_MODE; with
	 * one, a non-empty list opens the picker and an empty list starts free practice at once.
	 */
	public void practice(String filePath){
		if(!isModeAllowTran()){
			UIHelper.showMessage(sViewFrame.getResources().getString(R.string.unallow_tran));
		}else{
			loadTask(filePath);
			enterTrainingModel(getSView().getModelFile());
			if(!isFileExist(filePath)){
				myHandler.sendEmptyMessageDelayed(DIRECT_ENTER_FREE_MODE, 500);
			}
			else{
				if(practiceTasks.size() > 0){
					selectPracticeTask();
				}else if(practiceTasks.size() == 0){
					freePractice();
				}
			}
		}
	}
	
	/**
	 * Same picker as for exams, but getCurPracticeTaskNames puts the free-practice label in row 0.
	 */
	public void selectPracticeTask(){
		selectedPracticeTask = null;
		selectPracticeId = 0;
		final String[] curPracticeTaskName = getCurPracticeTaskNames();
		AlertDialog.Builder builder = new AlertDialog.Builder(sView.getContext());
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(R.string.train_sel_task_dialog);		
		builder.setSingleChoiceItems(curPracticeTaskName, 0,
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				selectPracticeId = which;
			}
		});
		builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Row 0 is the free-practice label, so the lookup returns null unless a task has
				// that exact name, and free practice starts; otherwise row 2, for example, gives
				// taskIndex 1.
				selectedPracticeTask = getSelectedPracticeTask(curPracticeTaskName[selectPracticeId]);
				if(selectedPracticeTask != null){
					// entry 0 is free practice, so task indexes are shifted by one
					taskIndex = selectPracticeId-1; 
					doPractice(selectedPracticeTask);
				}else{
					doFreePractice();
				}
				hideMainView();
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showMainView();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	/**
	 * The array is one longer than the task list, e.g. 3 tasks give 4 names with the free-practice
	 * label first.
	 */
	public String[] getCurPracticeTaskNames(){
		String[] practiceTaskNames = new String[practiceTasks.size()+1];	
		String text = sView.getResources().getString(R.string.train_freehandle);
		practiceTaskNames[0] = text;
		for(int i=0; i<practiceTasks.size(); i++) {
			practiceTaskNames[i+1] = practiceTasks.get(i).getName();
		}		
		return practiceTaskNames;
	}
	
	public Task getSelectedPracticeTask(String taskName){
		Task task = null;
		for(Task t : practiceTasks){
			if(t.getName().equals(taskName)){
				task = t;
			}
		}
		return task;
	}
	
	private void doPractice(Task task){
		changeGesture();
		setTranMode(TRAN_MODE);
		setStartTrain(true);
		stepIndex=0;
		restoreModelWhichRemoved();
		setCurrentTask(task);
		setCurTaskStartBinIdList(currentTask);
		setCurTaskStepList(currentTask);
		setCurStepItem(curTaskStepList.get(stepIndex));
		initializeDialogDataInbackground();
	}
	
	/**
	 * The progress dialog is shown in CountingTask.onPreExecute and dismissed in onPostExecute;
	 * style 0 is ProgressDialog.STYLE_SPINNER.
	 */
	public void initializeDialogDataInbackground(){
		progressDialog = new ProgressDialog(sView.getContext());
		progressDialog.setProgressStyle(0);
		progressDialog.setMessage(sView.getContext().getString(R.string.dialog_train_progress_message));
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		CountingTask task = new CountingTask();
		task.execute();
	}	
	
	// Renders the parts in batches of a 6x6 grid and splits each snapshot into per-part images
	public void getPartScreenshotFast(){
		// Rebuilt from scratch each pass, so entries from a previous model never linger.
		allPartBinItemList.clear();
		
		SViewParameters parameters = sView.getParameters();
		SColor topColor = parameters.getBackTopColorNew();
		SColor bottomColor = parameters.getBackBottomColorNew();		
		// Both gradient stops get one flat colour so every grid cell has the same background; the
		// real top and bottom colours saved above are put back at the end.
		SColor whiteColor = new SColor((float)0.53,(float)0.81,(float)0.98,(float)1);
	
		pinyinUtil = PinyinUtil.getInstance();
		// Redraw is held off and the whole tree hidden, so each snapshot shows only the batch that
		// screentShotForModelList makes visible.
		sView.allowRedraw(false);
		sView.setBackgroundColor(0, whiteColor.R, whiteColor.G, whiteColor.B, 1);
		sView.setBackgroundColor(1, whiteColor.R, whiteColor.G, whiteColor.B, 1);
		sView.getRootModel().setVisible(false, true);
		
		int width = 6;
		int heigh = 6;
		
		int modelCount = allPartBinModelList.size();
		
		// Batches of 36 parts: 80 parts give processCount 2, lastprocessCount 8 and
		// processStepLength (80-8)/2 = 36; 20 parts give processCount 0, so the loop is skipped
		// and the trailing batch takes all 20.
		int processCount = modelCount/(width*heigh);
		int lastprocessCount;
		
		int processStepLength = -1;
		
		if(processCount == 0){
			lastprocessCount = modelCount;
		}
		else{
			lastprocessCount = modelCount%(width*heigh);
			processStepLength = (modelCount-lastprocessCount)/processCount;
		}
		
		int modeIndex = 0;
		
		for(int processIndex=0;processIndex<processCount;processIndex++){
			int beginIndex = modeIndex;
			int endIndex = modeIndex+processStepLength;
			List<SModel> modelList = new ArrayList<SModel>();
			for(int i=beginIndex;i<endIndex;i++){
				SModel model = allPartBinModelList.get(i);
					modelList.add(model);
			}
			screentShotForModelList(modelList, width, heigh);
			
			modeIndex += processStepLength;
		}
		
		List<SModel> modelList = new ArrayList<SModel>();
		// Trailing batch; when the count is an exact multiple of 36 the list is empty and
		// screentShotForModelList returns at once.
		for(int i=modeIndex;i<modeIndex+lastprocessCount;i++){
			SModel model = allPartBinModelList.get(i);
				modelList.add(model);
		}
		screentShotForModelList(modelList, width, heigh);	
		
		// The leaf list is only needed for this pass; the thumbnails live on in
		// allPartBinItemList.
		allPartBinModelList.clear();
		
		// View and selection are restored before redraw is re-enabled, then the background colours
		// and the recorded macro state are put back.
		recoverStartModelState();
		sView.allowRedraw(true);
		sView.setBackgroundColor(0, topColor.R, topColor.G, topColor.B, 1);
		sView.setBackgroundColor(1, bottomColor.R, bottomColor.G, bottomColor.B, 1);
		
		SMacrosRecorder.restoreMacro(sView);
	}
	
	/**
	 * Shows one batch, asks the native view to lay it out on a heighCount by widthCount grid,
	 * snapshots the view and cuts the image into tiles; tile i is matched to model i, so
	 * splitBitmap's tile order must follow the native layout order.
	 */
	private void screentShotForModelList(List<SModel> modelList, int widthCount, int heighCount){
		if(modelList.size() == 0){
			return;
		}
		List<SShape> shapes = new ArrayList<SShape>();
		
		for(int i=0;i<modelList.size();i++){
			SModel model = modelList.get(i);

			model.setVisible(true);	
			shapes.add(model);
		}
		ViewNatives.flatModel(sView.getNativeViewID(), shapes, heighCount, widthCount);
		
		Bitmap bitmap = sView.snapShotImage();    	
		
		List<Bitmap> subBitmaps = ImageHelper.splitBitmap(bitmap, widthCount, heighCount);
		
		for(int i=0;i<modelList.size();i++){
			SModel model = modelList.get(i);
			// Each entry keeps the model id, its name, the name's initial from PinyinUtil and the
			// path of the tile saved under the model id.
			CurPartBinItem curPartBinItem = new CurPartBinItem(model.getID(),model.getName(), pinyinUtil.getInitial(model.getName()), saveMyBitmap(subBitmaps.get(i),String.valueOf(model.getID())));
			allPartBinItemList.add(curPartBinItem);
		}
		
		// Hiding the batch again leaves an empty scene for the next batch's snapshot.
		for(int i=0;i<modelList.size();i++){
			modelList.get(i).setVisible(false);
		}
	}
	
	/**
	 * Sorts in place by getEnglishName using String.compareTo, which compares UTF-16 code units
	 * and is case-sensitive.
	 */
	public void sortAllPartBinItemList(){
		Collections.sort(allPartBinItemList, new Comparator<CurPartBinItem>() {  
			@Override  
            public int compare(CurPartBinItem partBinItem1, CurPartBinItem partBinItem2) {  
                return partBinItem1.getEnglishName().compareTo(partBinItem2.getEnglishName());  
            }  
		}); 
	}
	
	public void recoverStartModelState() {
		sView.restoreView();

		Selector select = sView.getSelector();
		select.clear();
		select.fireSelectEvent();
	}
	
	/**
	 * Hides every model whose entry is currently listed in the visible bin.
	 */
	public void hidePartBinModels(){
		for(int i=0; i<getPartBinDialog().getPartBinAdapter().getCurPartBinItemList().size(); i++){
			int id = getPartBinDialog().getPartBinAdapter().getCurPartBinItemList().get(i).getModelId();
			sView.getModel(id).setVisible(false);
		}
	}
	
	/**
	 * Drops the id from the removed list once the part is back in the scene.
	 */
	public void removeModeIdWhichHasAssemble(int id){
		for(int i=0; i<modelHasRemovedIdList.size(); i++){
			int modelId = modelHasRemovedIdList.get(i);
			if(modelId == id){
				modelHasRemovedIdList.remove(i);
			}
		}
	}
	
	/**
	 * Saves the log (getExamLogInfo gives null outside exam mode), then either moves to the next
	 * task or restarts the same one in the current mode; free practice starts nothing.
	 */
	public void doControlWhichSelected(final boolean isContinueNextTask){			
		getLogManager().saveLog(getExamLogInfo());
		if(isContinueNextTask){
			taskIndex++;
		}
		if(tranMode == TRAN_MODE){	
			doPractice(practiceTasks.get(taskIndex));
		}else if(tranMode == EXAM_MODE){
			doExam(examTasks.get(taskIndex));
		}	
	}
	
	/**
	 * Sets each removed part back to local position (0,0,0), the point showModel animates to;
	 * visibility is not changed here.
	 */
	public void restoreModelWhichRemoved(){
		for(int i=0; i<modelHasRemovedIdList.size(); i++){
			int modelId = modelHasRemovedIdList.get(i);
			
			Vector3 toVector = new Vector3(0,0,0);
			ShapeNatives.setPosition(toVector, modelId, sView.getNativeViewID());
		}
		modelHasRemovedIdList.clear();		
	}
	
	/**
	 * Switches the enter-exam-practice value from 2 to 1 and sets gesture mode 1;
	 * quitTranningModel reverses this from 1 back to 2 and gesture mode 0.
	 */
	private void changeGesture() {
		parameters = sView.getParameters();
		if( parameters.getEnterExamPractice() == 2){
			parameters.setEnterExamPractice(1);
			parameters.setGestureMode(1);
		}
	}
	
	public List<Integer> getModelHasRemovedIdList() {
		return modelHasRemovedIdList;
	}

	public void setModelHasRemovedIdList(List<Integer> modelHasRemovedIdList) {
		this.modelHasRemovedIdList = modelHasRemovedIdList;
	}

	/**
	 * Training needs more than one direct sub-model under the root.
	 */
	private boolean isModeAllowTran() {
		return sView.getRootModel().getSubModels().size() > 1;
	}
	
	private SView getSView(){
		return sView;
	}
	
	/**
	 * Centres the timer dialog horizontally at the frame's vertical position in the window.
	 */
	public void showTimeCountDialog(){
		int[] location = new int[2];
		sViewFrame.getLocationInWindow(location);
		int y = location[1];	
		getTimeCountDialog().reMeasureSize();
		getTimeCountDialog().setLocation(null, Gravity.TOP, (getSView().getWidth() - getTimeCountDialog().getWidth())/2, y, true);
		getTimeCountDialog().Show();		
	}	
	
	/**
	 * The bin sits at the right edge and the step box at the left, each 20 dp below the timer
	 * dialog, which must therefore be measured first.
	 */
	public void showPartBinDialog(){
		getPartBinDialog().reMeasureSize();
		getPartBinDialog().setLocation(null, Gravity.RIGHT, -getPartBinDialog().getWidth(), getTimeCountDialog().getHeight()+UIHelper.dip2px(sView.getContext(), 20), true);	
		getPartBinDialog().Show();		
	}	
	
	public void showStepTipBoxDialog(){
		getStepTipDialog().reMeasureSize();
		getStepTipDialog().setLocation(null, Gravity.LEFT, 0, getTimeCountDialog().getHeight()+UIHelper.dip2px(sView.getContext(), 20), true);
		getStepTipDialog().Show();
	}	

	public void showTrainingDialog(){								
		getTrainingDialog().reMeasureSize();
		getTrainingDialog().setLocation(null, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, true);
		getTrainingDialog().Show();
	}
	
	/**
	 * Relayouts only the dialogs the mode shows; free practice has no step tip box.
	 */
	public void viewSizeChanged() {
		int tranMode = getTranMode();
		int width=sView.getWidth();
		int heigh=sView.getHeight();
		if(tranMode == EXAM_MODE){
			getTimeCountDialog().relayout(width, heigh);
			getPartBinDialog().relayout(width, heigh);
			getStepTipDialog().relayout(width, heigh);
			getTrainingDialog().relayout(width, heigh);
		} else if(tranMode == FREE_PRACTICE_MODE) {
			getTimeCountDialog().relayout(width, heigh);
			getPartBinDialog().relayout(width, heigh);
			getTrainingDialog().relayout(width, heigh);
		} else if(tranMode == TRAN_MODE){
			getTimeCountDialog().relayout(width, heigh);
			getStepTipDialog().relayout(width, heigh);
			getPartBinDialog().relayout(width, heigh);
			getTrainingDialog().relayout(width, heigh);
		}
	}
	
	/**
	 * Returns true only for landscape; portrait and any other orientation value give false.
	 */
	public boolean isHorScreen(){
		boolean isHorScreen = false;
		Context context = UIHelper.getDefaultContext();
		Configuration mConfiguration = context.getResources().getConfiguration(); 
		int ori = mConfiguration.orientation;
		if(ori == Configuration.ORIENTATION_LANDSCAPE)
		{
			isHorScreen = true;
		}
		else if(ori == Configuration.ORIENTATION_PORTRAIT)
		{
			isHorScreen = false;
		}
		return isHorScreen;
	}	
	
	public Task getCurrentTask() {
		return currentTask;
	}

	public void setCurrentTask(Task currentTask) {
		this.currentTask = currentTask;
	}
	
	public List<Integer> getCurTaskStartBinIdList() {
		return curTaskStartBinIdList;
	}

	/**
	 * Reads the first entry of the start step's parts-state list; the last window named "Bin"
	 * wins, and with none the id list is empty.
	 */
	public void setCurTaskStartBinIdList(Task currentTask) {
		List<Integer> curTaskStartBinIdList = new ArrayList<Integer>() ;
		TaskStep startStep = currentTask.getTaskStep();
		List<Window> partsinlist = (List<Window>) startStep.getPartsstatelist().get(0);
		List<String> curTaskStartBinPathList = new ArrayList<String>();
		for(int i=0; i<partsinlist.size(); i++){
			Window win = partsinlist.get(i);		
			if("Bin".equals(win.getName())){
				curTaskStartBinPathList = win.getPathlist();				
			}
		}
		curTaskStartBinIdList = getPartIdList(curTaskStartBinPathList);
		this.curTaskStartBinIdList = curTaskStartBinIdList;
	}

	public List<CurStepItem> getCurTaskStepList() {
		return curTaskStepList;
	}

	/**
	 * For each step, the parts list becomes the required ids and the "Bin" window paths become the
	 * ids expected in the bin after that step; every item starts with the assembly icon.
	 */
	public void setCurTaskStepList(Task currentTask) {
		List<CurStepItem> curTaskStepList = new ArrayList<CurStepItem>();
		List<TaskStep> stepList = currentTask.getStepList();
		TaskStep stepListTaskStep =  new TaskStep();
		for(int n=0; n<stepList.size(); n++){
			stepListTaskStep = stepList.get(n);																						
			List<String> curStepPathList = stepListTaskStep.getPartslist();					
			List<Window> partsinlist = (List<Window>) stepListTaskStep.getPartsstatelist().get(0);
			List<String> curBinPathList = new ArrayList<String>();
			for(int i=0; i<partsinlist.size(); i++){
				Window win = partsinlist.get(i);							
				if("Bin".equals(win.getName())){
					curBinPathList = win.getPathlist();					
				}
			}
			CurStepItem curStepItem = new CurStepItem(R.drawable.sview_assembly_assembly_part, stepListTaskStep.getName(), stepListTaskStep.getStepType(), getPartIdList(curStepPathList), getPartIdList(curBinPathList));
			curTaskStepList.add(curStepItem);										
		}
		this.curTaskStepList = curTaskStepList;
	}

	public CurStepItem getCurStepItem() {
		return curStepItem;
	}

	public void setCurStepItem(CurStepItem curStepItem) {
		this.curStepItem = curStepItem;
	}

	public int getStepIndex() {
		return stepIndex;
	}

	public void setStepIndex(int stepIndex) {
		this.stepIndex = stepIndex;
	}
	
	public int getTaskIndex(){
	    return taskIndex;
	}
	
	public void setTaskIndex(int taskIndex){
	    this.taskIndex =taskIndex;
	}
	/**
	 * Builds a native path per entry, e.g. " A/B " becomes "PATH|0|A/B|ShapeModel", and keeps one
	 * id per input path in the same order.
	 */
	public List<Integer> getPartIdList(List<String> partPathList){
		List<Integer> partIdList = new ArrayList<Integer>();
		for(int i=0; i<partPathList.size(); i++){
			String path = "0|" + partPathList.get(i).trim();
			path = "PATH|" + path + "|" + "ShapeModel";
			int partId = ShapeNatives.getId(path, sView.getNativeViewID());
			partIdList.add(partId);
		}
		return partIdList;
	}

	/**
	 * Writes to <working path>/data/temp/exam/<root model name>/<name>.png, creating each level
	 * with a one-level mkdir; on an I/O error the trace is printed and the path is still returned.
	 * PNG is lossless, so the quality value 5 is ignored.
	 */
	public String saveMyBitmap(Bitmap mBitmap,String bitName)  {  
		String path=SViewFrame.getSViewConfig().getWorkingPath()+"/data/temp";
		File ff= new File (path);
		if(!ff.exists())
			ff.mkdir();
		path+="/exam";
		File fff= new File (path);
		if(!fff.exists())
			fff.mkdir();
		path+="/"+ sView.getRootModel().getName();
		File ffff= new File (path);
		if(!ffff.exists())
			ffff.mkdir();
		
	    File f = new File(path+"/"+bitName+".png" );    
	    try {  
	        FileOutputStream fOut = null;  
	        fOut = new FileOutputStream(f);  
	        mBitmap.compress(Bitmap.CompressFormat.PNG, 5, fOut);  
	        fOut.flush();  
	        fOut.close();  
	    }catch (FileNotFoundException e) {  
	        e.printStackTrace();  
	    }catch (IOException e) {  
	          e.printStackTrace();   
	    }  
	    return path+"/"+bitName+".png";  
	}
	
	/**
	 * Confirmation dialog whose message depends on the mode; only the positive button quits.
	 */
	public void showQuitDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(sView.getContext());
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(R.string.train_warning);
		
		builder.setMessage(getQuitDialogMessageId());
		
		builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				quitTranningModel();
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();		
	}
	
	/**
	 * Undoes the session: UI and root visible again, bin touch callback removed, dialogs hidden,
	 * timer stopped, parts reset, view and selection restored, gesture settings reversed.
	 */
	public void quitTranningModel(){
		showMainView();
		sView.getRootModel().setVisible(true);
		setStartTrain(false);
		sViewFrame.getCommandBar().showCommandBar();
		S3DNativeView s3dNativeView = sView.getS3dNativeView();
		s3dNativeView.removeTouchCallback(partBinDialog.getS3dTouchCallback());
		
		getPartBinDialog().Hide(); 
		getStepTipDialog().Hide(); 

		if(getExamTimerManager().timerTask != null){
			getExamTimerManager().timerTask.cancel();
		}		
		getTimeCountDialog().getTimeCount().setText(null);
		getTimeCountDialog().getResultTextView().setText(null);
		getTimeCountDialog().Hide(); 

		getTrainingDialog().Hide();
		
		restoreModelWhichRemoved();
		
		recoverStartModelState();
		SMacrosRecorder.restoreMacro(sView);
		
		SViewParameters parameters = sView.getParameters();
		if(parameters.getEnterExamPractice() == 1){
			parameters.setEnterExamPractice(2);
			parameters.setGestureMode(0);
		}
		
		// Deletes the whole thumbnail tree that saveMyBitmap fills; with isScreenShot reset, the
		// next session regenerates it.
		String path = SViewFrame.getSViewConfig().getWorkingPath()+"/data/temp/exam/";
		FileHelper.deleteDirectory(path);
		
		isScreenShot = false;
		
		allPartBinItemList.clear();
		
		if(isWalkThroughOpen){
			sView.setWalkThrough(0);
		}
	}
	
	/**
	 * Returns 0 if tranMode holds none of the three mode values.
	 */
	public int getQuitDialogMessageId(){
		int id = 0;
		if(tranMode == EXAM_MODE){
			id = R.string.train_quitexam;
		}else if(tranMode == TRAN_MODE){
			id = R.string.train_quitpractice;
		}else if(tranMode == FREE_PRACTICE_MODE) {
			id = R.string.train_quitfreehandle;
		}
		
		return id;
	}	
	
	/**
	 * In exam mode assembling is allowed only when the stage's expected bin id count equals the
	 * total thumbnail count: step 0 uses the start bin, later steps the previous step's bin, e.g.
	 * 12 ids against 12 thumbnails enables it. Otherwise it is dimmed to alpha 80; the practice
	 * modes always enable it.
	 */
	public void setCanUseAssembleButton(){
		boolean isCanUseAssembleButton;
		if(tranMode == EXAM_MODE){
			if(stepIndex == 0){
				if(curTaskStartBinIdList.size() == allPartBinItemList.size()){
					getTrainingDialog().getAssembleKeyImg().setAlpha(255);
					getTrainingDialog().getAssembleKeyText().setAlpha((float)1);
					getTrainingDialog().getAssembleKeyText().setTextColor(Color.argb(255, 0, 0, 0));
					isCanUseAssembleButton = true;
				}else{
					getTrainingDialog().getAssembleKeyImg().setAlpha(80);
					getTrainingDialog().getAssembleKeyText().setTextColor(Color.argb(80, 0, 0, 0));
					isCanUseAssembleButton = false;
				}	
			}else{
				CurStepItem preStepItem = curTaskStepList.get(stepIndex-1);
				List<Integer> prebinIdList = preStepItem.getCurBinIdList();
				if(prebinIdList.size() == allPartBinItemList.size()){
					getTrainingDialog().getAssembleKeyImg().setAlpha(255);
					getTrainingDialog().getAssembleKeyText().setTextColor(Color.argb(255, 0, 0, 0));
					isCanUseAssembleButton = true;
				}else{
					getTrainingDialog().getAssembleKeyImg().setAlpha(80);
					getTrainingDialog().getAssembleKeyText().setTextColor(Color.argb(80, 0, 0, 0));
					isCanUseAssembleButton = false;
				}	
			}	
		}else{
			getTrainingDialog().getAssembleKeyImg().setAlpha(255);
			getTrainingDialog().getAssembleKeyText().setTextColor(Color.argb(255, 0, 0, 0));
			isCanUseAssembleButton = true;
		}
		
		this.isCanUseAssembleButton = isCanUseAssembleButton;
	}
	
	public boolean isCanUseAssembleButton(){
		return isCanUseAssembleButton;
	}
	
	/**
	 * A bin part counts only if the current step lists it and the step type is "Attach"; it then
	 * returns to the scene and leaves the bin and removed list. Anything else gets an error toast
	 * and the error icon on the step.
	 */
	public void assemble(){
		if(isStartTrain){
			if(curStepItem.getCurStepIdList().contains(getPartBinDialog().getClickedPartId()) && curStepItem.getStepType().equals("Attach")){
				for(int i=0; i<curStepItem.getCurStepIdList().size(); i++){
					int id = curStepItem.getCurStepIdList().get(i);
					if(id == getPartBinDialog().getClickedPartId()){
						showModel(getPartBinDialog().getClickedPartId());
						curStepItem.getCurStepIdList().remove(i);	
						removePartBinItemWhichAssembled(getPartBinDialog().getClickedPartId());
						removeModeIdWhichHasAssemble(getPartBinDialog().getClickedPartId());
						// Completing the last required part marks the step and advances.
						if(curStepItem.getCurStepIdList().size() == 0){
							changeStepItemHeadImg(R.drawable.sview_yes);
							doNextStep();
						}
					}
				}				
			}else{
				showToast(R.string.train_do_error);
				changeStepItemHeadImg(R.drawable.sview_note_delete);
			}									
		}else{
			showToast(R.string.train_sel_task);
		}	
	}
	
	/**
	 * Any clicked bin part can be installed; -1 means no bin entry is clicked.
	 */
	public void freeAssemble(){
		if(isStartTrain){
			if(getPartBinDialog().getClickedPartId() != -1){
				showModel(getPartBinDialog().getClickedPartId());
				removePartBinItemWhichAssembled(getPartBinDialog().getClickedPartId());
				removeModeIdWhichHasAssemble(getPartBinDialog().getClickedPartId());				
			}else{
				showToast(R.string.train_sel_model_to_install);
			}					
		}
	}
	
	/**
	 * Removes the part's entry from the visible bin, clears the clicked row and refreshes the
	 * list.
	 */
	public void removePartBinItemWhichAssembled(int modelId){
		for(int m=0; m<getPartBinDialog().getPartBinAdapter().getCurPartBinItemList().size(); m++){
			int showId = getPartBinDialog().getPartBinAdapter().getCurPartBinItemList().get(m).getModelId();
			if(showId == modelId){
				getPartBinDialog().getPartBinAdapter().getCurPartBinItemList().remove(m);
				getPartBinDialog().getPartBinAdapter().setClickedItem(-1);
				getPartBinDialog().getPartBinAdapter().notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Changes the icon of the step row at stepIndex in the tip box adapter.
	 */
	public void changeStepItemHeadImg(int id){
		((CurStepItem)getStepTipDialog().getStepAdapter().getCurTaskStepList().get(stepIndex)).setImgId(id);
		getStepTipDialog().getStepAdapter().notifyDataSetChanged();
	}
	
	/**
	 * The selected part must be in the current step's list with step type "Detach"; it is animated
	 * toward the bin, and 500 ms later myHandler hides it and updates the step. A wrong part is
	 * unselected and the guard released at once.
	 */
	public void disAssemble(){	
		if(isStartTrain){
            if(!isRemovePartOver) {
            	
            	isRemovePartOver = true; 
    			shape = sView.getSelector().getShape();
    			if(shape  != null){
    				shapeIdWhichRemove = shape.getID();
    				if(curStepItem.getCurStepIdList().contains(shapeIdWhichRemove) && curStepItem.getStepType().equals("Detach")){
    					for(int i=0; i<curStepItem.getCurStepIdList().size(); i++){
    						int id = curStepItem.getCurStepIdList().get(i);
    						if(id == shapeIdWhichRemove){
    							hideModel(shapeIdWhichRemove); 
    							
    							// Stored index that the handler uses to delete this entry from the
    							// step list.
    							numNeedToRemove = i;
    							// let the move animation play before the part goes to the bin
    							new Thread(new Runnable() {									
    								@Override
    								public void run() {
    									try {
    										Thread.sleep(500);
    									} catch (InterruptedException e) {
    										e.printStackTrace();
    									}									
    									// The message is built on the worker thread but handled on
    									// the Handler's thread.
    									Message msgMessage = new Message();
    									msgMessage.what = UNFREE_PULL_DOWN;
    									myHandler.sendMessage(msgMessage);
    								}
    							}).start();								
    						}
    					}
    				}else{
    					showToast(R.string.train_do_error);
    					changeStepItemHeadImg(R.drawable.sview_note_delete);
    					
    					sView.getSelector().getShapes().clear();
    					sView.preSelect(shapeIdWhichRemove, false);
    					shapeIdWhichRemove = -1;
    					isRemovePartOver = false;
    				}
    			}else{
    				// No selection: the guard is released so the user can pick a part and try
    				// again.
    				showToast(R.string.train_sel_model);
    				isRemovePartOver = false;
    			}
    				
            }
			
		}else{
			showToast(R.string.train_sel_task);
		}	
	}
	
	public void freeDisAssemble(){
		if(isStartTrain){
			if(!isRemovePartOver) {
				isRemovePartOver = true; 
				shape = sView.getSelector().getShape();
				if(shape  != null){
					shapeIdWhichRemove = shape.getID();
					hideModel(shapeIdWhichRemove);
					
					new Thread(new Runnable() {									
						@Override
						public void run() {
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							Message msgMessage = new Message();
							msgMessage.what = FREE_PULL_DOWN;
							myHandler.sendMessage(msgMessage);
						}
					}).start();
				}else{
					showToast(R.string.train_sel_model_to_disassemble);
					isRemovePartOver = false;
				}				
            }
		}
	}
	
	/**
	 * Animates the part from its local origin toward a screen point at mid-height, the view width
	 * minus the adapter's getX value from the left, converted into the part's local coordinates.
	 */
	public void hideModel(int modelId){
		float toX = sView.getWidth() - getPartBinDialog().getPartBinAdapter().getX(); 
		float toY = sView.getHeight()/2;					
		Vector2 toPoint = new Vector2(toX, toY);		
		Vector3 fromVector = new Vector3(0,0,0);

		Vector3 toVector = ShapeNatives.screenToLocalPointByShape(toPoint, modelId, sView.getNativeViewID());

		ShapeNatives.transformShape(fromVector, toVector, modelId, sView.getNativeViewID());
	}
	
	/**
	 * Makes the visible bin match the finished step: entries the step expects but the bin lacks
	 * are hidden and added, e.g. expected {A,B,C,D,E} with {A,B,C} shown adds D and E. This only
	 * runs when more are expected than shown.
	 */
	public void removePartWhichNeedToRemove(){
		List<CurPartBinItem> curPartBinItemWhenTheStepOverList = getCurPartBinItemWhenTheStepOverList(curStepItem);
		List<CurPartBinItem> curPartBinItemList = getPartBinDialog().getPartBinAdapter().getCurPartBinItemList();

		if(curPartBinItemWhenTheStepOverList.size() > curPartBinItemList.size()){
			curPartBinItemWhenTheStepOverList.removeAll(curPartBinItemList);							
			for(int m=0; m<curPartBinItemWhenTheStepOverList.size(); m++){
				CurPartBinItem pItem = curPartBinItemWhenTheStepOverList.get(m);	
				int modelId =  pItem.getModelId();		
				sView.getModel(modelId).setVisible(false);
				getPartBinDialog().getPartBinAdapter().getCurPartBinItemList().add(pItem);
				modelHasRemovedIdList.add(modelId);
			}
			getPartBinDialog().getPartBinAdapter().setClickedItem(-1);
			getPartBinDialog().getPartBinAdapter().notifyDataSetChanged();			
		}	
	}
	
	/**
	 * Copies the master entry with this id into the visible bin and refreshes it.
	 */
	public void addPartBinItemWhichRemoved(int shapeId){
		for(int i=0; i<allPartBinItemList.size(); i++){
			CurPartBinItem  partBinItem = allPartBinItemList.get(i);
			if(partBinItem.getModelId() == shapeId){
				getPartBinDialog().getPartBinAdapter().getCurPartBinItemList().add(partBinItem);
				getPartBinDialog().getPartBinAdapter().setClickedItem(-1);
				getPartBinDialog().getPartBinAdapter().notifyDataSetChanged();
			}
		}
	}

	/**
	 * Result follows allPartBinItemList order, not the step's id order; an id listed twice adds
	 * its entry twice.
	 */
	public List<CurPartBinItem> getCurPartBinItemWhenTheStepOverList(CurStepItem curStepItem){
		List<CurPartBinItem> curPartBinItemWhenTheStepOverList = new ArrayList<CurPartBinItem>();
		for(int i=0; i<allPartBinItemList.size(); i++){
			CurPartBinItem curPartBinItem = allPartBinItemList.get(i);				
			for(int n=0; n<curStepItem.getCurBinIdList().size(); n++){
				int modelId =  curStepItem.getCurBinIdList().get(n);
				if(curPartBinItem.getModelId() == modelId){
					curPartBinItemWhenTheStepOverList.add(curPartBinItem);
				}
			}
		}
		return curPartBinItemWhenTheStepOverList;
	}
	
	/**
	 * Places the part at the screen point given by the bin's getX and getY values and
	 * getPositionCount, converted to local coordinates, makes it visible and animates it to the
	 * origin.
	 */
	public void showModel(int modelId){
		float fromX = sView.getWidth() - getPartBinDialog().getPartBinAdapter().getX()/2.0f; 
		float fromY = getPartBinDialog().getPartBinAdapter().getY()*getPartBinDialog().getPositionCount() + getPartBinDialog().getPartBinAdapter().getY()/2.0f;
		Vector2 fromPoint = new Vector2(fromX, fromY);	
		
		Vector3 fromVector = ShapeNatives.screenToLocalPointByShape(fromPoint, modelId, sView.getNativeViewID());
		Vector3 toVector = new Vector3(0,0,0);
		
		ShapeNatives.setPosition(fromVector, modelId, sView.getNativeViewID());
		
		sView.getModel(modelId).setVisible(true);
		
		ShapeNatives.transformShape(fromVector, toVector, modelId, sView.getNativeViewID());
	}

	/**
	 * The exam score uses the step just completed before stepIndex moves on, e.g. finishing index
	 * 1 of 4 steps gives (2/4)*100 = 50.
	 */
	public void doNextStep(){
		if(tranMode == EXAM_MODE){
			String text = sView.getResources().getString(R.string.train_test_scores);
			curResult = (int) getResult(stepIndex);
			getTimeCountDialog().getResultTextView().setText(String.format(text, curResult));	
		}
		
		stepIndex++;		
		if(stepIndex < curTaskStepList.size()){
			// Runs after the increment, so in exam mode it compares against the bin list of the
			// step just finished.
			setCanUseAssembleButton();
			setCurStepItem(curTaskStepList.get(stepIndex));
			String text = sView.getResources().getString(R.string.train_which_step);
			// The step number shown is one-based, stepIndex+1.
			getStepTipDialog().getStepTipBoxTaskStepName().setText(String.format(text, stepIndex+1) + curStepItem.getStepName());
			
			((CurStepItem)getStepTipDialog().getStepAdapter().getCurTaskStepList().get(stepIndex)).setImgId(R.drawable.sview_training_reddot);
			getStepTipDialog().getStepAdapter().notifyDataSetChanged();
		}else{
			isStartTrain = false;
			getStepTipDialog().getStepTipBoxTaskStepName().setText(R.string.train_finish);
			if(tranMode == EXAM_MODE){
				// Exam end: stops the tick task, shows the over label and stamps endTime for the
				// log.
				getExamTimerManager().timerTask.cancel();
				getTimeCountDialog().getTimeCount().setText(R.string.train_task_over);
				endTime = sDateFormat.format(new Date());
			}
			// Passes the last completed index; the message itself does not use it.
			showResultDialog(stepIndex-1);
		}				
	}
	
	/**
	 * Continue is offered only when another task follows; "no continue" restarts the same task
	 * through doControlWhichSelected(false), and cancel only saves the log.
	 */
	public void showResultDialog(final int stepIndex){
		AlertDialog.Builder builder = new AlertDialog.Builder(sView.getContext());
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setMessage(getResultDialogMessage(stepIndex));
		if(tranMode == TRAN_MODE){
			builder.setTitle(R.string.tips);
		}else if(tranMode == EXAM_MODE){
			builder.setTitle(R.string.train_exam_score);
		}
		
		if(isNeedContinueButton()){
			builder.setPositiveButton(R.string.train_continue, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					doControlWhichSelected(true);
					dialog.dismiss();
				}
			});
		}
		
		builder.setNeutralButton(R.string.train_nocontinue, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				doControlWhichSelected(false);
				dialog.dismiss();							
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				getLogManager().saveLog(getExamLogInfo());
			}
		});		
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();		
	}
	
	/**
	 * With 3 tasks, taskIndex 1 gives true and taskIndex 2 gives false; free practice always gives
	 * false.
	 */
	public boolean isNeedContinueButton(){
		boolean isNeed = false;
		if(tranMode == TRAN_MODE){
			if(taskIndex < practiceTasks.size()-1){
				isNeed = true;
			}
		}else if(tranMode == EXAM_MODE){
			if(taskIndex < examTasks.size()-1){
				isNeed = true;
			}
		}
		return isNeed;
	}
	
	/**
	 * Returns null in free practice, where the dialog is shown with no message.
	 */
	public String getResultDialogMessage(int stepIndex){
		String message = null;
		if(tranMode == TRAN_MODE){
			message=sView.getResources().getString(R.string.train_task_finish_dialog);			
		}
		else if(tranMode == EXAM_MODE){
			String text = sView.getResources().getString(R.string.train_exam_result);
			message = String.format(text, curResult);
		}
		return message;
	}
	
	/**
	 * Percent of steps done counting stepIndex itself: index 2 of 5 steps gives 3/5*100 = 60, and
	 * the last step always gives 100.
	 */
	public double getResult(int stepIndex){
		double curStepCount = stepIndex + 1;
		double allStepCount = curTaskStepList.size();
		double result = curStepCount/allStepCount*100;
		return result;		
	}
	
	public LogManager getLogManager(){
		if(logManager == null){
			logManager = new LogManager(sViewFrame.getContext());
		}
		return logManager;		
	}
	
	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * Key=value lines ending in a blank line; User is the device model from Build.MODEL, and
	 * TotalTime is whatever passingTime value the timer listeners have stored.
	 */
	public String getExamLogInfo(){
		String info = null;
		if(tranMode == EXAM_MODE){
			String creatTime = sDateFormat.format(new Date());			
			String type = "Exam";
			String modelName = sViewFrame.getModelName();
			String task = currentTask.getName();
			String user = Build.MODEL;
			String totalTime = String.valueOf(getExamTimerManager().getPassingTime());			
			info = "CreatTime=" + creatTime + "\n" + "Type=" + type + "\n" + "Model=" + modelName +"\n" 
					+ "Task=" + task +"\n" + "User=" + user +"\n" + "StartTime="+startTime+"\n" +"EndTime="+endTime+"\n"  + "TotalTime=" + totalTime + "\n" + "Score=" + curResult + "\n\n";
		}		
		return info;
	}

	public ExamTimerManager getExamTimerManager() {
		if(examTimerManager == null){
			examTimerManager = new ExamTimerManager();
		}
		return examTimerManager;		
	}

	public void setExamTimerManager(ExamTimerManager examTimerManager) {
		this.examTimerManager = examTimerManager;
	}

	public interface TimerListener {
		void onStart(ExamTimerManager manager);
		void onPause(ExamTimerManager manager);
		void onStop(ExamTimerManager manager);
		void onTick(ExamTimerManager manager);
		void onResume(ExamTimerManager manager);
		void onRemind(ExamTimerManager manager);
	}
	
	/**
	 * Runs one TimerTask on a java.util.Timer, first after 1 ms and then every 1000 ms; onTick
	 * listeners are called on the Timer's own thread, not the main thread. allTime and passingTime
	 * change only through the setters.
	 */
	public static class ExamTimerManager {
		private long allTime;
		private long passingTime;
		private long remindTime = 5 * 60;
		/**
		 * Created once per manager; cancelling a TimerTask leaves the Timer able to schedule the
		 * next one from start().
		 */
		private Timer timer = new Timer();
		private TimerTask timerTask = null;
		private List<TimerListener> listeners = new ArrayList<TimerListener>();
		private static String hour=null;
		private static String minute=null;
		private static String second=null;

		public long getAllTime() {
			return allTime;
		}

		public void setAllTime(long allTime) {
			this.allTime = allTime;
		}

		public long getPassingTime() {
			return passingTime;
		}

		public void setPassingTime(long passingTime) {
			this.passingTime = passingTime;
		}
		
		public long getRemainingTime() {
			return allTime-passingTime;
		}

		/**
		 * Milliseconds to "HH:MM:SS": 3725000 gives 3725 s, so second "05", minute 62 then split
		 * to hour "01" and minute "02", giving "01:02:05"; under 60 s, 45000 gives "00:00:45".
		 * Hours are not capped, and the static fields are shared by all callers.
		 */
		public static String Format(long time) {
			if((time/1000)>=60){
				second = getString((time/1000)%60);
				minute = getString((time/1000)/60);
				if(Integer.parseInt(minute)>=60){
					hour = getString(Integer.parseInt(minute)/60);
					minute = getString(Integer.parseInt(minute)%60);
				}else{
					minute =getString(Integer.parseInt(minute)%60);
					hour ="00";
				}
			}else{
				second = getString((time/1000)%60);
				minute = "00";
				hour = "00";
			}
			return hour+":"+minute+":"+second;
		}

		/**
		 * Pads one digit with a leading zero: 7 becomes "07", while 12 and 100 are returned as
		 * they are.
		 */
		public static String getString(long num){
			String time=String.valueOf(num);
			if (time.length()==1)
				time="0"+time;
			return time;
		}
		/**
		 * Each call schedules a new task, so the previous one has to be cancelled first, as doExam
		 * and quitTranningModel do.
		 */
		public void start() {
			timerTask = new TimerTask() {
				@Override
				public void run() {
					onTick();
				}
			};
			timer.schedule(timerTask, 1, 1000);
		}
		
		private void onTick() {
			for (TimerListener listener : listeners) {
				listener.onTick(this);
			}
		}
		
		/**
		 * Only notifies listeners; the scheduled task keeps ticking.
		 */
		public void pause() {
			for (TimerListener listener : listeners) {
				listener.onPause(this);
			}
		}
		
		public void stop() {
			if(timerTask!=null){
				timerTask.cancel();
			}
			for (TimerListener listener : listeners) {
				listener.onStop(this);
			}
		}
		
		/**
		 * Rejects null and duplicates; the return value tells whether the listener was added.
		 */
		public boolean addListener(TimerListener listener) {
			boolean addState = false;
			if (listener != null && !listeners.contains(listener)) {
				listeners.add(listener);
				addState = true;
			}
			return addState;
		}
		
		public boolean removeListener(TimerListener listener) {
			boolean removeState = false;
			if (listener != null && listeners.contains(listener)) {
				listeners.remove(listener);
				removeState = true;
			}
			return removeState;
		}
	}
	
    /**
     * onPreExecute shows the progress dialog; doInBackground builds the thumbnails once per
     * session; onPostExecute sets up and shows the dialogs for the current mode and registers the
     * bin's touch callback.
     */
    private class CountingTask extends AsyncTask<Void,Integer,Integer>{   	
    	CountingTask(){ 	
    	}
    	
 		@Override
		protected Integer doInBackground(Void... params) {			
 			Log.Err("执行异步操作！");
 			// Later task starts in the same session skip the gathering and snapshot pass.
 			if(!isScreenShot){
 				setAllPartBinModelList();
 				getPartScreenshotFast();
 				isScreenShot = true;
 			}
			return 0;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.Err("开始执行异步操作！");
			progressDialog.show();
		}
		
		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			Log.Err("结束执行异步操作！");
			progressDialog.dismiss();
			sView.setAxisShow(false);
			// Exam and practice both set up all four dialogs; only exam starts the timer and
			// records startTime.
			if(tranMode == EXAM_MODE){
				getStepTipDialog().setupData();
				getPartBinDialog().setupData();
				getTimeCountDialog().setupData();
				getTrainingDialog().setupData();
					
		    	S3DNativeView s3dNativeView = sView.getS3dNativeView();
		    	s3dNativeView.addTouchCallback(getPartBinDialog().getS3dTouchCallback());
				
				showTimeCountDialog();
				showTrainingDialog();
				showStepTipBoxDialog();
			 	showPartBinDialog();
				
				// The timer starts only after the dialogs exist, and startTime is stamped at the
				// same moment.
				getExamTimerManager().start();
				startTime = sDateFormat.format(new Date());
			}else if(tranMode == TRAN_MODE){				
				getStepTipDialog().setupData();
				getTimeCountDialog().setupData();
				getPartBinDialog().setupData();
				getTrainingDialog().setupData();				
		    	S3DNativeView s3dNativeView = sView.getS3dNativeView();
		    	s3dNativeView.addTouchCallback(getPartBinDialog().getS3dTouchCallback());		    				
				showTimeCountDialog();
				showTrainingDialog();
				showStepTipBoxDialog();
			 	showPartBinDialog();	
			}else if(tranMode == FREE_PRACTICE_MODE){				
				getTimeCountDialog().setupData();
				getPartBinDialog().setupData();		
				getTrainingDialog().setupData();				
		    	S3DNativeView s3dNativeView = sView.getS3dNativeView();
		    	s3dNativeView.addTouchCallback(getPartBinDialog().getS3dTouchCallback());		    				
				showTimeCountDialog();
				showTrainingDialog();
			 	showPartBinDialog();	
			}
		}    	
    }
	
}
