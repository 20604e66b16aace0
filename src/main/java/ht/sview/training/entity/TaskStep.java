/*
 * Holds one step of a task: identity and type, model names, question and answer text, exam dialog
 * and question settings, and untyped lists for camera transforms, parts, part states, start
 * actions, failure actions and exam answers. Its taskState int starts at 0, which equals
 * TaskState.Waiting, until a caller sets it; Task.getCurStep reads it to find the running step.
 */
package ht.sview.training.entity;

import java.util.ArrayList;
import java.util.List;

public class TaskStep {
	
	private String  steptype;
	private String id;
	private String name;
	private List<String> modelList=new ArrayList<String>();
	private String question;
	private String answer;
	private ExamDialog dia;
	private ExamQuestion que;
	private int taskState;
	/**
	 * These lists are raw, so nothing checks what goes into them; callers must cast elements back
	 * to the type they stored.
	 */
	private List cameraTransformList=new ArrayList();
	private List partslist=new ArrayList();
	private List partsstatelist=new  ArrayList();
	private List startActionslist=new  ArrayList();
	private List failureActionslist=new  ArrayList();
	private List examAnswerslist=new ArrayList();

	
	/**
	 * Getters here hand out the live lists, so a caller's changes alter the step itself.
	 */
	public List getExamAnswerslist() {
		return examAnswerslist;
	}


	public void setExamAnswerslist(List examAnswerslist) {
		this.examAnswerslist = examAnswerslist;
	}


	public ExamQuestion getQue() {
		return que;
	}


	public void setQue(ExamQuestion que) {
		this.que = que;
	}


	public ExamDialog getDia() {
		return dia;
	}


	public void setDia(ExamDialog dia) {
		this.dia = dia;
	}


	public List getFailureActionslist() {
		return failureActionslist;
	}


	public void setFailureActionslist(List failureActionslist) {
		this.failureActionslist = failureActionslist;
	}


	public List getStartActionslist() {
		return startActionslist;
	}


	public void setStartActionslist(List startActionslist) {
		this.startActionslist = startActionslist;
	}


	public List getPartsstatelist() {
		return partsstatelist;
	}


	public void setPartsstatelist(List partsstatelist) {
		this.partsstatelist = partsstatelist;
	}


	public List getCameraTransformList() {
		return cameraTransformList;
	}


	public void setCameraTransformList(List cameraTransformList) {
		this.cameraTransformList = cameraTransformList;
	}


	public List getPartslist() {
		return partslist;
	}


	public void setPartslist(List partslist) {
		this.partslist = partslist;
	}


	public TaskStep(){
		
	}

	public TaskStep(String id, String name){
		
	}
	public String getStepType(){
		return this.steptype;
	}
		 
	public void setStepType(String type){
			this.steptype = type;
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
	
	
	public List<String> getModels(){
		return this.modelList;
	}
	
	
	/**
	 * Model names may repeat; removeModel drops only the first equal entry and ignores absent
	 * names.
	 */
	public void addModel(String model){
		this.modelList.add(model);
	}
	
	public void removeModel(String model){
		this.modelList.remove(model);
	}
	
	/**
	 * Empties only the model list; the other lists, text fields and state keep their values.
	 */
	public void clear(){
		this.modelList.clear();
	}


	public String getQuestion() {
		return question;
	}


	public void setQuestion(String question) {
		this.question = question;
	}


	public String getAnswer() {
		return answer;
	}


	public void setAnswer(String answer) {
		this.answer = answer;
	}
	
	public int getTaskState(){
		return this.taskState;
	}
	public void setTaskState(int state){
		this.taskState = state;
	}

}
