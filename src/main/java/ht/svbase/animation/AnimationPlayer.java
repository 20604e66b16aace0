/*
 * Plays the animation steps of a file loaded through the native layer for one SView, queuing steps
 * and driving them from two timers. openFile asks the native side for task descriptions as JSON
 * and builds Process and Step objects; only steps go into animationTasks, while both kinds go into
 * animationTasksWithProcess. Each play method, under lockObject, clears workTaskList, refills it
 * and calls executeTaskList, which starts a 200 ms timer that posts to timerHandler, whose
 * HandlerTask starts the queue head, drops it once native playback stops and notifies listeners. A
 * second 50 ms timer advances the native animation clock, and getPercent and setPercent map
 * progress across several steps onto one 0–100 scale, with pausePos carrying a position into the
 * next step that starts.
 */
package ht.svbase.animation;

import android.os.Handler;
import android.os.Message;

import ht.svbase.natives.AnimationNatives;
import ht.svbase.util.Log;
import ht.svbase.views.SView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AnimationPlayer {

	/**
	 * Listeners hear onActive on every setActiveTask call, onExecute when a step starts, onTick on
	 * each handler pass while the queue is non-empty, and onStopTask once when it empties.
	 */
	private List<AnimatinTaskListener> animatinTaskListeners =new ArrayList<AnimatinTaskListener>();
	/**
	 * Processes and steps in native order; openFile reports success only when this is non-empty,
	 * and getProcess searches it.
	 */
	private List<AnimationTask> animationTasksWithProcess=new ArrayList<AnimationTask>();
	private float speed=1;
	private AnimationTask activeTask=null;
	private boolean autoWalkCamera;
	/**
	 * Queue of steps to play, with the head being the one running; play methods replace its
	 * contents and HandlerTask drains it from the front.
	 */
	private List<AnimationTask> workTaskList=Collections.synchronizedList(new ArrayList<AnimationTask>());

	public List<AnimationTask> getAnimationTasksWithProcess() {
		return animationTasksWithProcess;
	}

	public void setAnimationTasksWithProcess(List<AnimationTask> animationTasksWithProcess) {
		this.animationTasksWithProcess = animationTasksWithProcess;
	}

	/**
	 * Zero or one step counts as single, so playPre and playNext then nudge the percent instead of
	 * switching steps.
	 */
	public boolean isSingleAnimation(){
		
		if (getAnimationTasks().size()>1)
			return false;
		else
			return true;	
	}
	public interface AnimatinTaskListener{
		public void onExecute(Object player, Object obj);

		public void onTick(Object player, Object obj);

		public void onStopTask(Object player, Object obj);

		public void onActive(Object player, Object obj);
	}
	/**
	 * Null and already-registered listeners are ignored; returns true only when the listener was
	 * added.
	 */
	public boolean addTaskListener(AnimatinTaskListener listener){
		boolean ret=false;
		if (listener!=null && !animatinTaskListeners.contains(listener)){
			animatinTaskListeners.add(listener);
			ret=true;
		}
		return ret;
	}
	public boolean clearTaskListeners(){
		animatinTaskListeners.clear();
		return true;
	}
	public boolean removeTaskListeners(AnimatinTaskListener listener){
		boolean ret=false;
		if (listener!=null && animatinTaskListeners.contains(listener)){
			animatinTaskListeners.remove(listener);
			ret=true;
		}
		return ret;
	}
	SView sView;
	
	public List<AnimationTask> getAnimationTasks() {
		return animationTasks;
	}

	public void setAnimationTasks(List<AnimationTask> animationTasks) {
		this.animationTasks = animationTasks;
	}

	private List<AnimationTask> animationTasks=new ArrayList<AnimationTask>();
	/**
	 * Position inside a step that HandlerTask applies when it next starts a step; clearData sets
	 * -1 so nothing is applied, and each use resets it to 0. temPausePos holds the active step's
	 * raw percent last read by getPercent.
	 */
	int pausePos=0;
	int temPausePos=0;
	
	public AnimationTask getTask(int pos){
		AnimationTask task=null;
		if (pos>=0 && pos<animationTasks.size()){
			task=animationTasks.get(pos);
		}
		return task;
	}

	public void playAll() {
		synchronized (lockObject) {
			closeTaskList();
			for (AnimationTask task : animationTasks) {
				addTask(task);
			}
			executeTaskList();
		}
	}

	/**
	 * getPercent is called for its side effect of refreshing temPausePos, so pausePos becomes the
	 * active step's own percent rather than the overall one.
	 */
	public void pause() {
		synchronized (lockObject) {
			getPercent();
			pausePos=temPausePos;
			stopPlayer();
		}
	}
	public void resume(){
		synchronized (lockObject) {
			
			playNextAll();
		}
	}
	

	/**
	 * Queues every step sharing the active step's process id; if the active task is not a step,
	 * the queue stays empty and the handler only reports a stop.
	 */
	public void playProcess() {
		synchronized (lockObject) {
			closeTaskList();
			AnimationTask task=getActiveTask();
			if (task!=null && task instanceof AnimationStep){
				AnimationStep step=(AnimationStep)task;
				String processId=step.getProcessId();
				List<AnimationTask> tasks= filterTasks(processId);
				
				for (AnimationTask animationTask : tasks) {
					addTask(animationTask);
				}
				
				
			}
			
			executeTaskList();
		}
	}

	
	
	public void playPre() {
		synchronized (lockObject) {
			if(isSingleAnimation()){
				// Steps back 5 and clamps at 0, e.g. 3 becomes 0.
				int percent=getPercent();
				int newpercent=percent-5;
				if (newpercent<0)newpercent=0;
				setPercent(newpercent);
			}else{
				playPreSeg();
			}
		}
	}
	public void playPreSeg() {
		synchronized (lockObject) {
			closeTaskList();
			setActiveTask(getPreTask(getActiveTask()));
			
			playNextAll();
		}
	}

	
	
	public void playNext() {
		
		synchronized (lockObject) {
			if(isSingleAnimation()){
				// Steps forward 5 and wraps past 100 to 0, e.g. 98 becomes 103, then 0.
				int percent=getPercent();
				int newpercent=percent+5;
				if (newpercent>100)newpercent=0;
				setPercent(newpercent);
			}else{
				playNextSeg();
			}
		
		}
		
	}
	public void playNextSeg() {
		
		synchronized (lockObject) {
			closeTaskList();
			setActiveTask(getNextTask(getActiveTask()));
			
			playNextAll();
		}
		
	}
	public void playNextAll() {
		
		synchronized (lockObject) {
			
			closeTaskList();
			
			if (getActiveTask()==null){
				playAll();
			}else{
				// indexOf gives -1 when the active task is not in the list, so play receives an
				// invalid range and logs the error with an empty queue.
				int activePos=animationTasks.indexOf(getActiveTask());
				if (activePos<animationTasks.size()){
					play(activePos, animationTasks.size());
				}
			}
			executeTaskList();
		}
		
	}

	public void play() {
		synchronized (lockObject) {
			closeTaskList();
			if (getActiveTask() != null) {
				addTask(getActiveTask());
			}

			executeTaskList();
		}
	}

	/**
	 * Queues the half-open range start..end-1; an invalid range still reaches executeTaskList,
	 * which then runs nothing.
	 */
	public void play(int start, int end) {
		synchronized (lockObject) {
			closeTaskList();
			if ((start < end) && (start >= 0) && (end <= animationTasks.size())) {
				for (int i = start; i < end; i++) {
					addTask(animationTasks.get(i));
				}
			} else {
				Log.Err("指定动画区域无效");
			}
			executeTaskList();
		}
	}

	

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		synchronized (lockObject) {
			this.speed=speed;
			AnimationNatives.animationPlaySpeed(speed, sView.getNativeViewID());
		}
	}
	
	private HandlerTask handlerTask=new HandlerTask();
	Object lockObject=new Object();
	private boolean isStartAvi=false;
	
	public AnimationTask getActiveTask() {
		return activeTask;
	}

	/**
	 * Listeners are notified on every call, including for null or the same task.
	 */
	public void setActiveTask(AnimationTask activeTask) {
		this.activeTask = activeTask;
		for (AnimatinTaskListener listener : animatinTaskListeners) {
			listener.onActive(this, this.activeTask);
		}
	}

	public void reset() {
		synchronized (lockObject) {
			stopPlayer();
		}
	}

	
	private Timer taskTimer=null;
	private Timer tickTimer=null;
	/**
	 * canBegin lets HandlerTask start queued steps; both timers are created together on the first
	 * call and then reused. The handler is first posted after 100 ms, then every 200 ms; the
	 * native tick runs after 10 ms, then every 50 ms.
	 */
	private void executeTaskList() {	
		handlerTask.canBegin=true;
		if (taskTimer==null){
			// one timer drives the task handler, the other ticks the native animation
			taskTimer = new Timer();
			taskTimer.schedule(animationTask1, 100, 200);
			
			tickTimer = new Timer();
			tickTimer.schedule(nativeAnimationTickTask, 10, 50);
		}
		
	}

	/**
	 * 视图销毁时停掉两个计时器
	 */
	public void release() {
		// Both timers are created together, so checking taskTimer is enough.
		if (taskTimer!=null){
			taskTimer.cancel();
			tickTimer.cancel();
		}
	}

	private Boolean isTransition() {
		return AnimationNatives
				.animationTransitionIsPlaying(sView.getNativeViewID());
	}

	/**
	 * Called first by every play method so a new queue replaces the old one: it blocks HandlerTask
	 * from starting anything, empties the queue and pauses the active step.
	 */
	private void closeTaskList() {
		handlerTask.canBegin=false;
		workTaskList.clear();
		
		if (getActiveTask()!=null){
			getActiveTask().pause();
		}

	}

	/**
	 * Only steps are queued; processes and null are dropped.
	 */
	private void addTask(AnimationTask task) {
		if (task != null && task.Type() == AnimationTask.STEP) {
			workTaskList.add(task);
		}
	}
	public void stopPlayer(){
		closeTaskList();
	}
	
	public boolean openFile(){
		return openFile(getFile());
		
	}
	/**
	 * clearData runs first, so a failed open leaves the player with no tasks.
	 */
	public boolean openFile(final String avifilePath){
		
		clearData();
		boolean result=false;
		if (avifilePath!=null && 
				AnimationNatives.animationOpen(
						sView,avifilePath,sView.getNativeViewID())) {
			sView.getModelView().aviPlay();
			
			setupTasks();
			
			if (animationTasksWithProcess.size()>0)
				result=true;
			Log.Info("Open AniFile:"+avifilePath+"--size:"+result);
		} else {
			
			Log.Info("Open AniFile failure :"+avifilePath);
			result=false;
		}
		return result;
	}

	private void clearData() {
		closeTaskList();
		animationTasks.clear();
		animationTasksWithProcess.clear();
		setActiveTask(null);
		pausePos=-1;
	}

	/**
	 * Each JSON entry carries TaskType, Name and TaskId, read both as the string id and as the int
	 * native handle; steps also carry ProcessId and StepInfo, whose "--;;--" markers become
	 * newlines. Other task types are ignored, and malformed entries are printed and skipped.
	 */
	private void setupTasks() {
		clearData();
		List<String> tasksInfo=AnimationNatives.animationGetTasksInfo(sView.getNativeViewID());
		for (String info : tasksInfo) {
			JSONObject retJson=null;
			try {
				retJson = new JSONObject(info);
				String taskType=retJson.getString("TaskType");
				if (taskType.equals("Process")){
					AnimationProcess process=new AnimationProcess(sView);
					String id=retJson.getString("TaskId");
					String name=retJson.getString("Name");
					
					process.setId(id);
					process.setName(name);
					
					int nativeTaskId=retJson.getInt("TaskId");
					
					process.setNativeTask(nativeTaskId);
					animationTasksWithProcess.add(process);
				}else if (taskType.equals("Step")){
					AnimationStep step=new AnimationStep(sView);
					
					String id=retJson.getString("TaskId");
					String name=retJson.getString("Name");
					
					step.setId(id);
					step.setName(name);
					
					int nativeTaskId=retJson.getInt("TaskId");
					step.setNativeTask(nativeTaskId);
					
					String processId=retJson.getString("ProcessId");
					
					step.setProcessId(processId);
					step.setStepInfo(retJson.getString("StepInfo").replaceAll("--;;--", "\n"));
					animationTasks.add(step);
					animationTasksWithProcess.add(step);
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Base task: nativeTask stays -1 until set, which makes taskValid false, and these base
	 * playback methods do nothing beyond that check. isRun asks whether the view's native
	 * animation is playing at all, not this task specifically.
	 */
	public static class AnimationTask {
		public final static int BASE = 0;
		public final static int STEP = 1;
		public final static int PROCESS = 2;
		private String id;
		private String name;
		
		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		List<AnimationTask> subAnimationTasks = new ArrayList<AnimationTask>();

		private int nativeTask = -1;
		protected SView sView;
		public AnimationTask(SView sView) {
			this.sView=sView;
		}

		public int Type() {
			return BASE;
		}

		public boolean taskValid() {
			return nativeTask >= 0;
		}

		public void play() {
			if (!taskValid())
				return;
		}

		public void stop() {
			if (!taskValid())
				return;
		}

		public void pause() {
			if (!taskValid())
				return;
		}

		public int percent() {
			if (!taskValid())
				return 0;
			return 0;
		}

		public void active() {
			if (!taskValid())
				return;
		}

		public void setPercent(int percent) {
			if (!taskValid())
				return;
		}

		public int getNativeTask() {
			return nativeTask;
		}

		public void setNativeTask(int nativeTask) {
			this.nativeTask = nativeTask;
		}

		public boolean isRun() {
			return AnimationNatives.animationIsPlaying(sView.getNativeViewID());
		}
	}

	

	public static class AnimationProcess extends AnimationTask {
		public AnimationProcess(SView sView) {
			super(sView);
		}

		@Override
		public int Type() {
			return PROCESS;
		}

	}

	public static class AnimationStep extends AnimationTask {

		private AnimationProcess process;

		String stepInfo;

		private String processId = "";

		public AnimationStep(SView sView) {
			super(sView);
		}

		@Override
		public int Type() {
			return STEP;
		}

		public String getProcessId() {
			return processId;
		}

		public void setProcessId(String processId) {
			this.processId = processId;
		}

		@Override
		public void play() {
			if (!taskValid())
				return;

			if (sView != null) {
				AnimationNatives.animationPlay(sView.getNativeViewID());
			}
		}

		@Override
		public void stop() {
			if (!taskValid())
				return;

			if (sView != null) {
				// Stopping rewinds the native animation rather than pausing it.
				AnimationNatives.animationRewind(sView.getNativeViewID());
			}

		}

		@Override
		public void active() {
			if (!taskValid())
				return;

			// processId must be an integer string, since Integer.valueOf throws
			// NumberFormatException otherwise.
			if (sView != null) {
				AnimationNatives.animationActiveStep(Integer.valueOf(processId),
						getNativeTask(), sView.getNativeViewID());
			}

		}

		@Override
		public void pause() {
			if (!taskValid())
				return;

			if (sView != null) {
				// animationPlay toggles playback, so calling it while playing pauses
				if (AnimationNatives.animationIsPlaying(sView.getNativeViewID())) {
					AnimationNatives.animationPlay(sView.getNativeViewID());
				}
			}

		}

		@Override
		public int percent() {
			if (!taskValid())
				return 0;

			if (sView != null) {
				// The native tick is truncated to int and treated by the player as a 0–100
				// percent.
				return (int) AnimationNatives.animationGetTick(sView
						.getNativeViewID());
			}

			return 0;
		}

		@Override
		public void setPercent(int percent) {
			if (!taskValid())
				return;
			AnimationNatives.animationSetTick(percent,
					sView.getNativeViewID());

		}

		
		public AnimationProcess getProcess() {
			return process;
		}

		public void setProcess(AnimationProcess process) {
			this.process = process;
		}

		

		public String getStepInfo() {
			return stepInfo;
		}

		public void setStepInfo(String stepInfo) {
			this.stepInfo = stepInfo;
		}

	}

	/**
	 * Advances the native animation clock every 50 ms on the timer thread, holding lockObject so
	 * it never interleaves with HandlerTask or the play methods.
	 */
	public class nativeAnimationTickTask extends TimerTask {
		@Override
		public void run() {
			synchronized (lockObject) {
				AnimationNatives.animationOnTimerTick(sView.getNativeViewID());
			}
			
		}

	}
	/**
	 * The default Handler constructor binds to the constructing thread's Looper, so
	 * HandlerTask.execute runs there rather than on the timer thread.
	 */
	Handler timerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				handlerTask.execute();
			}
		}
	};
	
	
	private AnimationTimerTask animationTask1 = new AnimationTimerTask();
	private nativeAnimationTickTask nativeAnimationTickTask = new nativeAnimationTickTask();
	
	public class HandlerTask {
		

		private AnimationTask currentWorkTask=null;
		private boolean stoped=false;
		public boolean canBegin=false;

		

		public void execute() {
			synchronized (lockObject) {
				AnimationPlayer manager = AnimationPlayer.this;
				if (manager.workTaskList.size()>0 && canBegin) {
					// The head is started only if native playback is idle; if something is already
					// playing, the head is not started and is dropped by the next branch once
					// playback stops.
					if(currentWorkTask==null){
						currentWorkTask=manager.workTaskList.get(0);
						if (!currentWorkTask.isRun()){
							// start currentWorkTask
							currentWorkTask.active();
							
							// A pending position is applied before play, then cleared to 0 so
							// later steps start from their beginning.
							if(manager.pausePos>=0){
								currentWorkTask.setPercent(manager.pausePos);
								manager.pausePos=0;
							}
							currentWorkTask.play();
							manager.setActiveTask(currentWorkTask);
							
							for (AnimatinTaskListener listener : animatinTaskListeners) {
								listener.onExecute(manager, manager.getActiveTask());
							}
							
						}
					}else{
						// A step counts as finished when native playback stops; removing it lets
						// the next pass pick the following step.
						if (!currentWorkTask.isRun()){
							manager.workTaskList.remove(currentWorkTask);
							currentWorkTask=null;
						}
						
					}
					// on tick
					
					for (AnimatinTaskListener listener : animatinTaskListeners) {
						listener.onTick(manager, manager.getActiveTask());
					}

					// Re-arms the stop notification so the next time the queue empties fires
					// onStopTask once.
					stoped=false;

				}else{
					// Reached when the queue is empty or canBegin is false; onStopTask fires only
					// once per stop.
					currentWorkTask=null;
					if(!stoped){
						stoped=true;
						for (AnimatinTaskListener listener : animatinTaskListeners) {
							listener.onStopTask(manager, manager.getActiveTask());
						}
						// Overall progress above 99 means the last step finished, e.g. 4 steps
						// with the last at 100 gives 3*25 + 100*25/100 = 100; only then does
						// looping restart everything.
						if (manager.getPercent()>99){
							manager.pausePos=0;
							manager.setActiveTask(null);
							if (manager.isLoop()){
								manager.playAll();
							}
								
						}
						
					}
					
				}

				
			}

		}

	}

	private boolean isLoop = false;

	public boolean isLoop() {
		return isLoop;
	}

	/**
	 * Looping is done by HandlerTask calling playAll after the last step; the native
	 * continuous-play flag is passed false regardless of the argument.
	 */
	public void setLoop(boolean isLoop) {
		this.isLoop = isLoop;
		if (sView != null) {
			AnimationNatives.animationContinuousPlay(false, sView.getNativeViewID());
		}
	}

	public class AnimationTimerTask extends TimerTask {
		@Override
		public void run() {
			// Message code 0 is the only one timerHandler acts on.
			timerHandler.sendEmptyMessage(0);
		}

	}

	public void setAutoWalkCamera(boolean autoWalkCamera){
		this.autoWalkCamera=autoWalkCamera;
		AnimationNatives.animationPalyCamera(autoWalkCamera, sView.getNativeViewID());
	}
	public boolean getAutoWalkCamera(){
		return autoWalkCamera;
	}
	
	public AnimationPlayer(SView sView){
		this.sView=sView;
	}

	/**
	 * With no active task the start index is the last one, so the result is the second-to-last
	 * step; from index 0 it stays at the first step, e.g. with 4 steps, index 2 gives 1 and index
	 * 0 gives 0.
	 */
	private AnimationTask getPreTask(AnimationTask task) {
		int taskIndex = animationTasks.size() - 1;
		if (task != null)
			taskIndex = animationTasks.indexOf(task);
		
		taskIndex--;

		if (taskIndex >= 0) {
			return animationTasks.get(taskIndex);
		}

		return animationTasks.get(0);
	}

	/**
	 * With no active task the result is the first step; the last step wraps to the first, e.g.
	 * with 4 steps, index 3 becomes 4, then 0.
	 */
	private AnimationTask getNextTask(AnimationTask task) {	
		int taskIndex =-1;
		if (task != null)
			taskIndex = animationTasks.indexOf(task);
		
		taskIndex++;

		if (taskIndex < animationTasks.size()) {
			return animationTasks.get(taskIndex);
		}

		return animationTasks.get(0);
	}

	private List<AnimationTask> filterTasks(String processId) {
		List<AnimationTask> filterTasks=new ArrayList<AnimationTask>();

		for (AnimationTask animationTask : animationTasks) {
			if (animationTask instanceof AnimationStep){
				AnimationStep step=(AnimationStep)animationTask;
				if (step.getProcessId().equals(processId)){
					filterTasks.add(step);
				}
			}
		}

		return filterTasks;
	}
	
	public String getFile() {
		String aviFile=null;
		String modelFile=this.sView.getModelFile();
		if (modelFile!=null){
			// animation file sits beside the model: "<name>SA.xml"
			String fileName=modelFile.substring(modelFile.lastIndexOf("\\")+1).replace(".svl", "SA");
			 aviFile = fileName + ".xml";
		}
		return aviFile;
	}
	public boolean isPlaying() {
		return AnimationNatives.animationIsPlaying(sView.getNativeViewID());
	}
	public int getTaskPercent(){
		int percent=0;
		AnimationTask  task=getActiveTask();
		if (task!=null){
			percent=getActiveTask().percent();
		}
		return percent;
	}
	
	/**
	 * With several steps each gets an equal slice: for 4 steps with index 2 at 40, the slice is 25
	 * and the result is 2*25 + 40*25/100 = 60, while temPausePos keeps 40. With no steps the
	 * result is 0.
	 */
	public int getPercent(){
		int percent=0;
		if (animationTasks.size()==1){
			AnimationTask  task=getActiveTask();
			if (task!=null){
				percent= temPausePos=getActiveTask().percent();
			}
		}else if (animationTasks.size()>1){
			AnimationTask  task=getActiveTask();
			if (task!=null ){
				int index=animationTasks.indexOf(task);
				float step=100f/animationTasks.size();
				float pastPercent=index*step;
				percent=(int) (task.percent()*step/100+pastPercent);
				temPausePos=task.percent();
			}
		}
			
		return percent;
	}
	int priPercent=-1;
	/**
	 * Inverse of getPercent: for 4 steps, 60 gives index floor(60/25) = 2 and segPercent
	 * (60-50)*100/25 = 40; step 2 becomes active and is queued onward, and pausePos makes
	 * HandlerTask start it at 40. A value of 100 gives index 4, which is out of range, so nothing
	 * happens.
	 */
	public void setPercent(int percent){
		if (animationTasks.size()==1){
			AnimationTask  task=getActiveTask();
			if (task!=null ){
				getActiveTask().setPercent(percent);
				pausePos=percent;
			}		
		}else if (animationTasks.size()>1){
			float step=	100f/animationTasks.size();
			int index=(int)Math.floor((percent/step));
			if (index < animationTasks.size() && (index >= 0)) {
				AnimationTask  task=animationTasks.get(index);
				setActiveTask(task);
				playNextAll();
				
				int segPercent=((int) ((percent-index*step)*100/step));

				pausePos = segPercent;
				
			}
		}
	}
	/**
	 * Returns the last process whose id matches, or null when none does.
	 */
	public AnimationProcess getProcess(String processId) {
		
		AnimationProcess process=null;
	
		for (AnimationTask task : animationTasksWithProcess) {
			if (task instanceof AnimationProcess){
				if (task.getId().equals(processId))
					process=(AnimationProcess)task;
			}
		}
		
		return process;
	}
}
