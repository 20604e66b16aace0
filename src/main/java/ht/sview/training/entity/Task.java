/*
 * Models one training task as a mutable record: identity and settings, an ordered list of TaskStep
 * objects, associated assemblies, time settings and a keyed image collection. Each step carries
 * its own state, and getCurStep finds the running one by scanning for TaskState.Executing, so
 * progress is tracked by updating step states in place.
 */
package ht.sview.training.entity;

import java.util.ArrayList;
import java.util.List;

public class Task {
	
	private List<TaskStep> stepList=new ArrayList<TaskStep>();
	private String id;
	private int tasktype;
	private String description;
	private String isAutoPartAttachAllowed;
	private List<AssocAssembly> assocassemblyList=new ArrayList<AssocAssembly>();
	private String isExamMode;
	private String name;
	private String order;
	private String examtime;
	private List<TaskTime> taskTimeList=new ArrayList<TaskTime>();
	private TaskStep taskStep;
	private int taskState;
	private int score;
	/**
	 * Created with the task and, with no setter, never replaced; images change only through the
	 * returned TaskImageList.
	 */
	private TaskImageList imageList = new TaskImageList();
	private int runningTime;
	
	
	public Task(){
		
	}

	public Task(String id, String name){
		
	}
	public String getOrder() {
		return order;
	}


	public void setOrder(String order) {
		this.order = order;
	}


	public List<TaskStep> getStepList() {
		return stepList;
	}


	public void setStepList(List<TaskStep> stepList) {
		this.stepList = stepList;
	}


	public TaskStep getTaskStep() {
		return taskStep;
	}


	public void setTaskStep(TaskStep taskStep) {
		this.taskStep = taskStep;
	}


	public List<AssocAssembly> getAssocassemblyList() {
		return assocassemblyList;
	}


	public void setAssocassemblyList(List<AssocAssembly> assocassemblyList) {
		this.assocassemblyList = assocassemblyList;
	}


	public String getDescription() {
		return description;
	}


	public void setDescription(String description) {
		this.description = description;
	}


	public String isAutoPartAttachAllowed() {
		return isAutoPartAttachAllowed;
	}


	public void setAutoPartAttachAllowed(String isAutoPartAttachAllowed) {
		this.isAutoPartAttachAllowed = isAutoPartAttachAllowed;
	}

	public int getTaskType(){
		return this.tasktype;
	}
 
	public void setTaskType(int type){
		this.tasktype = type;
	}
	
	public String getID(){
		return this.id;
	}

	public void setID(String id){
		this.id = id;
	}

	public String getName(){
		return this.name;
	}

	public void setName(String name){
		this.name = name;
	}

	/**
	 * Returns the same list object as getStepList, so adding or removing through it changes the
	 * task's steps directly.
	 */
	public List<TaskStep> getSteps(){
		return this.stepList;
	}


	/**
	 * Appends to the end of the step order; the same step can be added twice, and removeStep then
	 * drops only its first occurrence.
	 */
	public void addStep(TaskStep step){
		
		stepList.add(step);
	}

	public void removeStep(TaskStep step){
		stepList.remove(step);
	}

	/**
	 * Empties only the step list; assemblies, times, images and other fields keep their values.
	 */
	public void clear(){
		this.stepList.clear();
	}

	public TaskImageList getImageList(){
		return this.imageList;
	}
	
	public int getTaskState(){
		return this.taskState;
	}
	
	public void setTaskState(int state){
		this.taskState = state;
	}

	public void Start(){
	}
	public void End(){
	}
	
	/**
	 * Returns the first step in list order whose state equals TaskState.Executing (1), or null if
	 * none does; with steps in states 2, 1, 1 the second step is returned.
	 */
	public TaskStep getCurStep(){
		
		for(TaskStep step :stepList){
			if(step.getTaskState() == TaskState.Executing){
				return step;
			}
		}
		return null;
	}

	public int getRunningTime(){
		
		return this.runningTime;
	}
	
	public int getScore(){
		return this.score;
	}

	public List<TaskTime> getTaskTimeList() {
		return taskTimeList;
	}

	public void setTaskTimeList(List<TaskTime> taskTimeList) {
		this.taskTimeList = taskTimeList;
	}

	
}
