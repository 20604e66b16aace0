/*
 * Turns a training or exam XML configuration into Task entity objects by walking the DOM tree by
 * hand. ReadTask parses the document and finds Exam_Task elements under ConfigurationList,
 * Exam_Configuration and TaskList. It hands each one to getTask, which sends that task's child
 * elements to the helper getters; those in turn fill steps, part states, cameras, actions, dialog,
 * question and answer objects. The methods keep no shared state: each builds fresh entities from
 * the element it is given and returns them. Attribute and text values are stored as the strings
 * found in the XML, with no conversion.
 */
package ht.sview.training;

import ht.svbase.util.Log;
import ht.sview.training.entity.AnimationAction;
import ht.sview.training.entity.AssocAssembly;
import ht.sview.training.entity.CalloutAction;
import ht.sview.training.entity.Callouts;
import ht.sview.training.entity.Camera;
import ht.sview.training.entity.ExamAnswer;
import ht.sview.training.entity.ExamDialog;
import ht.sview.training.entity.ExamQuestion;
import ht.sview.training.entity.FailureAttemptAction;
import ht.sview.training.entity.MsgAction;
import ht.sview.training.entity.Task;
import ht.sview.training.entity.TaskStep;
import ht.sview.training.entity.TaskTime;
import ht.sview.training.entity.Trans;
import ht.sview.training.entity.Vector;
import ht.sview.training.entity.Visible;
import ht.sview.training.entity.Window;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Keeps no fields, so one instance can read any number of documents, one after another or side by
 * side.
 */
public class TaskReader {
	
	/**
	 * Opens filePath and hands the stream to the stream overload, which also closes it.
	 */
	public List<Task> ReadTask(String filePath) {
		
			File file =new File(filePath); 
			// Stays null if the file cannot be opened, so a caller of this overload must check for
			// null before iterating; the stream overload itself never returns null.
			List<Task> list = null;
			try {
				// Ownership of the stream passes to ReadTask(InputStream), whose finally block
				// closes it.
				InputStream is = new FileInputStream(file);
				 list = ReadTask(is);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
	return list;
		
		}
	
	/**
	 * Builds one Task from an Exam_Task element, first from its attributes and then from its
	 * direct element children. Attributes are matched by name in whatever order the NamedNodeMap
	 * gives them; an absent one leaves the matching Task field unset, and unknown ones are
	 * ignored. The cast holds because ReadTask picks nodes by the name Exam_Task, which text and
	 * comment nodes never carry.
	 */
	private Task getTask(Node taskNode){
		
		Task task = new Task();		
		Element exam_task = (Element)taskNode;
		NamedNodeMap nnm = exam_task.getAttributes();
		for (int i = 0; i < nnm.getLength(); i++) {
			Node nn = nnm.item(i);
			if("name".equals(nn.getNodeName())){
				String taskname = nn.getNodeValue();
				task.setName(taskname);
			}
			if("isAutoPartAttachAllowed".equals(nn.getNodeName())){
				String taskisAutoPartAttachAllowed = nn.getNodeValue();
				task.setAutoPartAttachAllowed(taskisAutoPartAttachAllowed);
			}
			if("description".equals(nn.getNodeName())){
				String taskdescription = nn.getNodeValue();
				task.setDescription(taskdescription);;
			}
			if("id".equals(nn.getNodeName())){
				String taskid = nn.getNodeValue();
				task.setID(taskid);
			}
			if("order".equals(nn.getNodeName())){
				String order = nn.getNodeValue();
				task.setOrder(order);
			}    						    						
		}    						
		// Only direct children are examined here, so elements nested deeper, such as steps inside
		// StepList, are reached only through the helpers below.
		NodeList childs_exam_task = exam_task.getChildNodes();
		List<TaskTime> taskTimeList = new ArrayList<TaskTime>();
		// Whitespace text between tags and other non-element children are passed over by the node
		// type test.
		for(int q=0;q<childs_exam_task.getLength();q++){
			Node node = childs_exam_task.item(q);   							
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element childNode = (Element) node;
				if("AssocAssemblies".equals(childNode.getNodeName())){
					List<AssocAssembly> assocassemblyList = getAssocAssembly(childNode);
					task.setAssocassemblyList(assocassemblyList);
				}else if("Exam_Step".equals(childNode.getNodeName())){
					
					// A lone Exam_Step directly under the task goes through getTaskStep, which
					// reads only name, stepType, PartsState and CameraTransform; steps inside
					// StepList use the fuller getStepList_TaskStep instead.
					TaskStep taskstep = new TaskStep();
					taskstep = getTaskStep(childNode);
					task.setTaskStep(taskstep); 
				}else if("StepList".equals(childNode.getNodeName())){					
					List<TaskStep> stepList = new ArrayList<TaskStep>();
					// getElementsByTagName searches every descendant, so Exam_Step elements at any
					// depth under StepList are collected, in document order.
					NodeList exam_steps = childNode.getElementsByTagName("Exam_Step");
					stepList = getStepList(exam_steps);
					task.setStepList(stepList);			
				}else if("ExamMode".equals(childNode.getNodeName())){
					Log.e("",""+childNode.getNodeName());
					// Each Examination element under ExamMode becomes one TaskTime; when the task
					// has no ExamMode child, setTaskTimeList is never called.
					NodeList examModeList = childNode.getElementsByTagName("Examination");
					taskTimeList = getTrainTimeList(examModeList);
					task.setTaskTimeList(taskTimeList);
				}
			
		}
			
		}				    																
		return task;	
		
	}

	/**
	 * Maps each node to a TaskTime from its isTimer and examtime attributes, keeping list order;
	 * an empty NodeList gives an empty list. Both attributes must be present: getNamedItem returns
	 * null for a missing one, and the getNodeValue call then throws NullPointerException, which
	 * ReadTask's catch turns into the end of the whole parse.
	 */
	public List<TaskTime> getTrainTimeList(NodeList childNodeElement) {
		
		List<TaskTime> taskTimeList = new ArrayList<TaskTime>();
		TaskTime taskTime = new TaskTime();
		for (int i = 0; i < childNodeElement.getLength(); i++) {
			// A fresh object per node keeps the list entries from sharing one instance.
			taskTime = new TaskTime();
			Node nn = childNodeElement.item(i);
			NamedNodeMap nnm = nn.getAttributes();
			taskTime.setOpenTime(nnm.getNamedItem("isTimer").getNodeValue());
			taskTime.setTasktime(nnm.getNamedItem("examtime").getNodeValue());
			taskTimeList.add(taskTime);
			}
		return taskTimeList;
		}
	
	/**
	 * Parses the whole document and returns every Exam_Task found on the path root,
	 * ConfigurationList, Exam_Configuration, TaskList, in document order. Any exception while
	 * building or walking is printed and stops the walk, so the result holds the tasks read before
	 * the failure, or none, and is never null. The stream is closed in every case.
	 */
	public List<Task> ReadTask(InputStream inputStream) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Keep the parser from resolving external entities
		try {
			// If the implementation rejects the first feature name, the catch also skips the
			// second setFeature call; parsing then goes on with the factory's defaults for
			// whatever was not set.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// parser does not support these features
		}
		// Created before the try so that tasks added before an exception are still returned.
		List<Task> retTasklist = new ArrayList<Task>();
		try {
			DocumentBuilder builder =factory.newDocumentBuilder();
			Document document = builder.parse(inputStream);
			Element root = document.getDocumentElement();
			// Each level is walked over direct children and matched by node name, so text and
			// comment nodes drop out simply because their names differ.
			NodeList ConfigurationLists = root.getChildNodes();
			for (int i = 0; i < ConfigurationLists.getLength(); i++){
				Node ConfigurationListnode = ConfigurationLists.item(i);
				if(ConfigurationListnode.getNodeName().equals("ConfigurationList")){
					NodeList configurationNodeList = ConfigurationListnode.getChildNodes();
					for(int j=0;j<configurationNodeList.getLength();j++){
						Node configurationNodeItem = configurationNodeList.item(j);
						if(configurationNodeItem.getNodeName().equals("Exam_Configuration")){
							NodeList examconfigurationNodeList =configurationNodeItem.getChildNodes();
							for(int k=0;k<examconfigurationNodeList.getLength();k++){
								Node examconfigurationNodeItem =examconfigurationNodeList.item(k);
								String name=examconfigurationNodeItem.getNodeName();
								if(name.equals("ExamMode")){
								}else if(name.equals("TaskList")){
									NodeList taskNodeList = examconfigurationNodeItem.getChildNodes();
									for(int l=0;l<taskNodeList.getLength();l++){
										Node taskItem = taskNodeList.item(l);
										String taskItemName=taskItem.getNodeName();
										if(taskItemName.equals("Exam_Task")){
											Task task = getTask(taskItem);
											retTasklist.add(task);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		} 
		finally{
			try{
				// Closing in finally releases the stream whether parsing succeeded or threw; a
				// failure to close is only printed.
				inputStream.close();
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		return retTasklist;		
	}
	/**
	 * Collects every AssocAssembly descendant of the element in document order, copying its id and
	 * path attributes; an element lacking either keeps that field unset. Returns an empty list
	 * when there are none.
	 */
	public List<AssocAssembly> getAssocAssembly(Element childNodeElement){
		
		NodeList assocAssembly = childNodeElement.getElementsByTagName("AssocAssembly");	
		List<AssocAssembly> assocassemblyList = new ArrayList<AssocAssembly>();
		AssocAssembly assoc = new AssocAssembly();
		for(int i=0;i<assocAssembly.getLength();i++){
			assoc = new AssocAssembly();
			Node assocelement_node = assocAssembly.item(i);
			if(assocelement_node.getNodeType()==Node.ELEMENT_NODE){
				Element assocelement = (Element) assocelement_node;
				NamedNodeMap nnm = assocelement.getAttributes();
				for (int m = 0; m < nnm.getLength(); m++) {
					Node nn = nnm.item(m);	
					if("id".equals(nn.getNodeName())){
						assoc.setId(nn.getNodeValue());
					}
					if("path".equals(nn.getNodeName())){
						assoc.setPath(nn.getNodeValue());
					}								
				}
				assocassemblyList.add(assoc);
			}
		}
		return assocassemblyList;		
	}
	
	/**
	 * Builds a TaskStep from a standalone Exam_Step: the name and stepType attributes, then the
	 * PartsState and CameraTransform direct children, ignoring any other child. If either child
	 * occurs more than once, its setter is called once per occurrence, in document order.
	 */
	public TaskStep getTaskStep(Element childNodeElement){
		
		TaskStep taskstep = new TaskStep();
		NamedNodeMap nnm = childNodeElement.getAttributes();
		for (int m = 0; m < nnm.getLength(); m++) {
			Node nn = nnm.item(m);							    										
			if("name".equals(nn.getNodeName())){
				taskstep.setName(nn.getNodeValue());
			}
			if("stepType".equals(nn.getNodeName())){
				taskstep.setStepType(nn.getNodeValue());
			}
			
		}
		// Only direct children are read, so a PartsState wrapped inside another element is not
		// seen here.
		NodeList childs_exam_step = childNodeElement.getChildNodes();
		for(int w=0;w<childs_exam_step.getLength();w++){
			Node exam_step_node = childs_exam_step.item(w);
			if (exam_step_node.getNodeType() == Node.ELEMENT_NODE) {
				Element child_exam_step_node = (Element) exam_step_node;
				if("PartsState".equals(child_exam_step_node.getNodeName())){
					List<List> partsstatelist = new ArrayList<List>();
					partsstatelist = getPartsState(child_exam_step_node);
					taskstep.setPartsstatelist(partsstatelist); 
				}else if("CameraTransform".equals(child_exam_step_node.getNodeName())){
					// Camera elements are gathered from all depths below CameraTransform, not just
					// its direct children.
					NodeList camera = child_exam_step_node.getElementsByTagName("Camera");
					List<Camera> cameraTransformList = new ArrayList<Camera>();
					cameraTransformList = getCameraTransformList(camera);
					taskstep.setCameraTransformList(cameraTransformList);
				}
			}
		}

		
		return taskstep;
		
	}
	/**
	 * Turns each Camera element into a Camera that holds its window attribute and the Vector
	 * elements found anywhere beneath it, converted by getdata. Both step builders and
	 * getPartsState share this method.
	 */
	public List<Camera> getCameraTransformList(NodeList camera){
		
		List<Camera> cameraTransformList = new ArrayList<Camera>();
		Camera cam = new Camera();
		for(int i=0;i<camera.getLength();i++){
			cam = new Camera();
			Node camera_node = camera.item(i);
			if(camera_node.getNodeType()==Node.ELEMENT_NODE){
				Element cameraelement = (Element) camera_node;
				NamedNodeMap nnm = cameraelement.getAttributes();
				for (int m = 0; m < nnm.getLength(); m++) {
					Node nn = nnm.item(m);	
					if("window".equals(nn.getNodeName())){
						cam.setWindow(nn.getNodeValue());
					}							
				}
				NodeList vector = cameraelement.getElementsByTagName("Vector");
				List<Vector> vectorlist = new ArrayList<Vector>();
				vectorlist =getdata(vector);
				cam.setVctorlist(vectorlist);
				cameraTransformList.add(cam);
			}
		}
		return cameraTransformList;
		
	}
	
	/**
	 * Builds one TaskStep per element through getStepList_TaskStep, keeping order. Because the
	 * list comes from getElementsByTagName, an Exam_Step nested inside another is also returned as
	 * its own entry.
	 */
	public List<TaskStep> getStepList(NodeList exam_steps){
		
		List<TaskStep> stepList = new ArrayList<TaskStep>();
		TaskStep taskstep_steplist = new TaskStep();
		for(int i=0;i<exam_steps.getLength();i++){
			taskstep_steplist = new TaskStep();
			Node exam_steps_element_node = exam_steps.item(i);
			if(exam_steps_element_node.getNodeType()==Node.ELEMENT_NODE){
				Element exam_steps_element = (Element) exam_steps_element_node;
				taskstep_steplist = getStepList_TaskStep(exam_steps_element);
				stepList.add(taskstep_steplist);
			}
		}
		return stepList;
	}
	/**
	 * Builds a full step from the name and stepType attributes and then one branch per known
	 * direct child. Parts, PartsState, CameraTransform, StartActions, FailureActions and
	 * Exam_Answers go to their helpers, while Exam_Dialog and Exam_Question are filled inline from
	 * their attributes. SuccessAction, StartPartsState and unlisted children add nothing to the
	 * step.
	 */
	public TaskStep  getStepList_TaskStep(Element exam_steps_element){
		
		TaskStep taskstep_steplist = new TaskStep();
		NamedNodeMap nnm = exam_steps_element.getAttributes();
		for (int m = 0; m < nnm.getLength(); m++) {
			Node nn = nnm.item(m);							    										
			if("name".equals(nn.getNodeName())){
				taskstep_steplist.setName(nn.getNodeValue());
			}
			if("stepType".equals(nn.getNodeName())){
				taskstep_steplist.setStepType(nn.getNodeValue());
			}
			
		}
		NodeList childs_exam_steps_element = exam_steps_element.getChildNodes();
		for(int r=0;r<childs_exam_steps_element.getLength();r++){
			Node childs_exam_steps_element_node = childs_exam_steps_element.item(r);
			if(childs_exam_steps_element_node.getNodeType()==Node.ELEMENT_NODE){
				Element exam_steps_element_child = (Element) childs_exam_steps_element_node;
				if("Parts".equals(exam_steps_element_child.getNodeName())){
					List<String> partslist = new ArrayList<String>();
					partslist = getPartsList(exam_steps_element_child);
					taskstep_steplist.setPartslist(partslist);
				}else if ("PartsState".equals(exam_steps_element_child.getNodeName())){
					// The raw list type matches getPartsState, whose entries are lists of
					// differing element types.
					List partsstatelist = new ArrayList<List>();
					partsstatelist = getPartsState(exam_steps_element_child);
					taskstep_steplist.setPartsstatelist(partsstatelist);
				}else if ("CameraTransform".equals(exam_steps_element_child.getNodeName())){
					List<Camera> cameraTransformList = new ArrayList<Camera>();
					NodeList cameras = exam_steps_element_child.getElementsByTagName("Camera");
					cameraTransformList = getCameraTransformList(cameras);
					taskstep_steplist.setCameraTransformList(cameraTransformList);
				}else if ("StartActions".equals(exam_steps_element_child.getNodeName())){
					List<AnimationAction> startActionslist = new ArrayList<AnimationAction>();
					startActionslist = getStartActionslist(exam_steps_element_child);
					taskstep_steplist.setStartActionslist(startActionslist);
				}else if ("SuccessAction".equals(exam_steps_element_child.getNodeName())){
					
				}else if ("FailureActions".equals(exam_steps_element_child.getNodeName())){
					List<FailureAttemptAction> failureActionslist = new ArrayList<FailureAttemptAction>();
					failureActionslist = getFailureActionslist(exam_steps_element_child);
					taskstep_steplist.setFailureActionslist(failureActionslist);
				}else if ("StartPartsState".equals(exam_steps_element_child.getNodeName())){
					
				}else if("Exam_Dialog".equals(exam_steps_element_child.getNodeName())){
					    // The dialog's width, height, splitterDis and ensureCorrectNumberSelected
					    // attributes are copied as raw strings; absent ones stay unset.
					    ExamDialog dia = new ExamDialog();
					    NamedNodeMap nnmp = exam_steps_element_child.getAttributes();
					    for(int m =0; m<nnmp.getLength(); m++){
					    	Node nn = nnmp.item(m);		
					    	if("width".equals(nn.getNodeName())){
					    		dia.setWidth(nn.getNodeValue());
					    	}
					    	if("height".equals(nn.getNodeName())){
					    		dia.setHeight(nn.getNodeValue());
					    	}
					    	if("splitterDis".equals(nn.getNodeName())){
					    		dia.setSplitterDis(nn.getNodeValue());
					    	}
					    	if("ensureCorrectNumberSelected".equals(nn.getNodeName())){
					    		dia.setEnsureCorrectNumberSelected(nn.getNodeValue());
					    	}
					    }
					    taskstep_steplist.setDia(dia);
					
				}else if ("Exam_Question".equals(exam_steps_element_child.getNodeName())){
					// Only the seven listed question attributes are copied, and any other
					// attribute on Exam_Question is ignored.
					ExamQuestion que = new ExamQuestion();
				    NamedNodeMap nnmp = exam_steps_element_child.getAttributes();
				    for(int m =0; m<nnmp.getLength(); m++){
				    	Node nn = nnmp.item(m);		
				    	if("text".equals(nn.getNodeName())){
				    		que.setText(nn.getNodeValue());
				    	}
				    	if("rawText".equals(nn.getNodeName())){
				    		que.setRawText(nn.getNodeValue());
				    	}
				    	if("imageAlignment".equals(nn.getNodeName())){
				    		que.setImageAlignment(nn.getNodeValue());
				    	}
				    	if("imageGuid".equals(nn.getNodeName())){
				    		que.setImageGuid(nn.getNodeValue());
				    	}
				    	if("imageName".equals(nn.getNodeName())){
				    		que.setImageName(nn.getNodeValue());
				    	}
				    	
				    	if("textMargin".equals(nn.getNodeName())){
				    		que.setTextMargin(nn.getNodeValue());
				    	}
				    	if("backgroundColor".equals(nn.getNodeName())){
				    		que.setBackgroundColor(nn.getNodeValue());
				    	}
				    }
				    taskstep_steplist.setQue(que);
				}else if ("Exam_Answers".equals(exam_steps_element_child.getNodeName())){
					List<ExamAnswer>  examAnswerslist = new ArrayList<ExamAnswer>();
					examAnswerslist = getExamAnswers(exam_steps_element_child);
					taskstep_steplist.setExamAnswerslist(examAnswerslist);
				}
		}
	}
		return taskstep_steplist;		
		
	}
	/**
	 * Turns each Exam_Answer descendant into an ExamAnswer with its correct, text and feedback
	 * attributes as strings. The list follows document order, so an answer's index matches its
	 * place among the Exam_Answer elements in the XML.
	 */
	public List<ExamAnswer> getExamAnswers(Element exam_steps_element_child){
		
		List<ExamAnswer> examAnswerslist = new ArrayList<ExamAnswer>();
		ExamAnswer ans = new ExamAnswer();
		NodeList exam_Answers = exam_steps_element_child.getElementsByTagName("Exam_Answer");
		for(int i=0;i<exam_Answers.getLength();i++){
			ans = new ExamAnswer();
			Node exam_Answer_node = exam_Answers.item(i);
			if(exam_Answer_node.getNodeType() == Node.ELEMENT_NODE){
				Element exam_Answer_node_child = (Element) exam_Answer_node;
				NamedNodeMap nnm = exam_Answer_node_child.getAttributes();
				for (int m = 0; m < nnm.getLength(); m++) {
					Node nn = nnm.item(m);		
					if("correct".equals(nn.getNodeName())){
						ans.setCorrect(nn.getNodeValue());
					}
					if("text".equals(nn.getNodeName())){
						ans.setText(nn.getNodeValue());
					}
					if("feedback".equals(nn.getNodeName())){
						ans.setFeedback(nn.getNodeValue());	
					}
				}
				examAnswerslist.add(ans);
			}
		}
		
		return examAnswerslist;
	}
	
	/**
	 * Collects each Exam_FailureAttemptAction beneath the element, at any depth, and builds it
	 * through getFailureAttemptAction, keeping document order.
	 */
	public List<FailureAttemptAction> getFailureActionslist(Element exam_steps_element_child){
		
		List<FailureAttemptAction> failureActionslist = new ArrayList<FailureAttemptAction>();
		FailureAttemptAction fail = new FailureAttemptAction();
		NodeList exam_FailureAttemptActions = exam_steps_element_child.getElementsByTagName("Exam_FailureAttemptAction");
		for(int i=0;i<exam_FailureAttemptActions.getLength();i++){
			fail = new FailureAttemptAction();
			Node exam_FailureAttemptAction_node = exam_FailureAttemptActions.item(i);
			if(exam_FailureAttemptAction_node.getNodeType() == Node.ELEMENT_NODE){
				Element exam_FailureAttemptAction_node_child = (Element) exam_FailureAttemptAction_node;
				fail = getFailureAttemptAction(exam_FailureAttemptAction_node_child);
				failureActionslist.add(fail);
			}						
		}
		
		return failureActionslist;
		
		
	}
	/**
	 * Reads resetToStartState, then sorts the direct children into message actions and callout
	 * actions by element name, skipping other names. Both lists are passed to their setters even
	 * when empty.
	 */
	public FailureAttemptAction getFailureAttemptAction(Element exam_FailureAttemptAction_node_child){
		
		FailureAttemptAction fail = new FailureAttemptAction();
		List<MsgAction> msgActionlist = new ArrayList<MsgAction>();
		List<CalloutAction> calloutActionlist = new ArrayList<CalloutAction>();
		NamedNodeMap nnm = exam_FailureAttemptAction_node_child.getAttributes();
		for (int m = 0; m < nnm.getLength(); m++) {
			Node nn = nnm.item(m);	
			if("resetToStartState".equals(nn.getNodeName())){
				fail.setResetToStartState(nn.getNodeValue());
			}
		}
		NodeList failureAttemptAction_child = exam_FailureAttemptAction_node_child.getChildNodes();
		for(int i=0;i<failureAttemptAction_child.getLength();i++){
			Node failureAttemptAction_child_node = failureAttemptAction_child.item(i);
			if (failureAttemptAction_child_node.getNodeType() == Node.ELEMENT_NODE){
				Element failureAttemptAction_child_node_element = (Element) failureAttemptAction_child_node;
				if("Exam_MsgAction".equals(failureAttemptAction_child_node_element.getNodeName())){
					MsgAction msg = new MsgAction();
					msg = getMsgAction(failureAttemptAction_child_node_element);
					msgActionlist.add(msg);
				}else if("Exam_CalloutAction".equals(failureAttemptAction_child_node_element.getNodeName())){
					CalloutAction call = new CalloutAction();
					call = getCalloutAction(failureAttemptAction_child_node_element);
					calloutActionlist.add(call);
				}
			}
		}
		fail.setMsgActionlist(msgActionlist);
		fail.setCalloutActionlist(calloutActionlist);
		
		return fail;
		
	}
	
	/**
	 * Reads actionType and name, then builds one Callouts per Callouts descendant, holding its
	 * duration attribute and the text of each CalloutID inside it. For example, a Callouts with
	 * duration 3 that contains CalloutID texts a and b yields duration 3 and the ID list [a, b].
	 */
	public CalloutAction getCalloutAction(Element failureAttemptAction_child_node_element){
		
		CalloutAction call = new CalloutAction();
		NamedNodeMap nnm = failureAttemptAction_child_node_element.getAttributes();
		for (int m = 0; m < nnm.getLength(); m++) {
			Node nn = nnm.item(m);	
			if("actionType".equals(nn.getNodeName())){
				call.setActionType(nn.getNodeValue());
			}
			if("name".equals(nn.getNodeName())){
				call.setName(nn.getNodeValue());
			}
		}
		// Callouts are found at any depth under this action element.
		NodeList callouts = failureAttemptAction_child_node_element.getElementsByTagName("Callouts");
		List<Callouts> calloutslist = new ArrayList<Callouts>();
		for(int i=0;i<callouts.getLength();i++){
			Node callouts_node = callouts.item(i);
			if(callouts_node.getNodeType() == Node.ELEMENT_NODE){
				Element callouts_node_child = (Element) callouts_node;
				Callouts callout = new Callouts();
				NamedNodeMap nnmp = callouts_node_child.getAttributes();
				for (int m = 0; m < nnmp.getLength(); m++) {
					Node nn = nnmp.item(m);	
					if("duration".equals(nn.getNodeName())){
						callout.setDuration(nn.getNodeValue());
					}								

				}
				NodeList calloutIDs = callouts_node_child.getElementsByTagName("CalloutID");
				List<String> calloutIDlist = new ArrayList<String>();
				for(int m =0;m<calloutIDs.getLength();m++){
					Node calloutID_node = calloutIDs.item(m);
					if (calloutID_node.getNodeType() == Node.ELEMENT_NODE) {
						Element calloutID_node_child = (Element)calloutID_node;
						// The first child of a text-only element is its text node; an empty
						// CalloutID has no first child, so this throws NullPointerException and
						// ends ReadTask's parse.
						calloutIDlist.add(calloutID_node_child.getFirstChild().getNodeValue());
					}
				}
				callout.setCalloutIDlist(calloutIDlist);
				calloutslist.add(callout);
			}
		}
		call.setCalloutslist(calloutslist);
		
		return call;
		
	}
	/**
	 * Reads actionType and name, then the text of every MessageBody descendant in document order.
	 * Each MessageBody must contain text, since its first child is used without a null check.
	 */
	public MsgAction getMsgAction(Element failureAttemptAction_child_node_element){
		
		MsgAction msg = new MsgAction();
		NamedNodeMap nnmp = failureAttemptAction_child_node_element.getAttributes();
		for (int m = 0; m < nnmp.getLength(); m++) {
			Node nn = nnmp.item(m);	
			if("actionType".equals(nn.getNodeName())){
				msg.setActionType(nn.getNodeValue());
			}
			if("name".equals(nn.getNodeName())){
				msg.setName(nn.getNodeValue());
			}
		}
		NodeList messageBodys = failureAttemptAction_child_node_element.getElementsByTagName("MessageBody");
		List<String> messageBodylist = new ArrayList<String>();
		for(int i=0;i<messageBodys.getLength();i++){
			Node messageBody_node = messageBodys.item(i);
			if(messageBody_node.getNodeType()==Node.ELEMENT_NODE){
				Element messageBody_node_chile = (Element) messageBody_node;
				messageBodylist.add(messageBody_node_chile.getFirstChild().getNodeValue());
			}
		}
		msg.setMessageBodylist(messageBodylist);
		
		return msg;
		
	}
	
	/**
	 * Builds an AnimationAction per Exam_AnimationAction descendant, holding actionType, name and
	 * the text of each AnimationID inside it, in document order.
	 */
	public List<AnimationAction> getStartActionslist(Element exam_steps_element_child){
		
		List<AnimationAction> startActionslist = new ArrayList<AnimationAction>();
		AnimationAction anim = new AnimationAction();
		NodeList exam_AnimationActions = exam_steps_element_child.getElementsByTagName("Exam_AnimationAction");
		for(int i=0;i<exam_AnimationActions.getLength();i++){
			anim = new AnimationAction();
			Node exam_AnimationActions_node = exam_AnimationActions.item(i);
			if(exam_AnimationActions_node.getNodeType() == Node.ELEMENT_NODE){
				Element exam_AnimationActions_node_child = (Element) exam_AnimationActions_node;
				NamedNodeMap nnmp = exam_AnimationActions_node_child.getAttributes();
				for (int m = 0; m < nnmp.getLength(); m++) {
					Node nn = nnmp.item(m);	
					if("actionType".equals(nn.getNodeName())){
						anim.setActionType(nn.getNodeValue());
					}
					if("name".equals(nn.getNodeName())){
						anim.setName(nn.getNodeValue());
					}					
				}
				NodeList animationIDs = exam_AnimationActions_node_child.getElementsByTagName("AnimationID");
				List<String> animationIDlist = new ArrayList<String>();
				for(int m = 0;m<animationIDs.getLength();m++){
					Node animationIDs_node = animationIDs.item(m);
					if(animationIDs_node.getNodeType() == Node.ELEMENT_NODE){
						Element animationIDs_node_child = (Element) animationIDs_node;
						animationIDlist.add(animationIDs_node_child.getFirstChild().getNodeValue());
					}
				}
				anim.setAnimationIDlist(animationIDlist);
			}
			// getElementsByTagName yields only elements, so every node that reaches this add has
			// been filled above.
			startActionslist.add(anim);
		}
		
		return startActionslist;
		
	}
	
	/**
	 * Returns a raw list with one inner list per recognised direct child, in document order, so
	 * positions depend on the XML. For instance, PartsIn followed by PartsVisibility puts a List
	 * of Window at index 0 and a List of Visible at index 1. Code reading the result must check
	 * element types rather than assume fixed positions, and unknown children add nothing.
	 */
	public List getPartsState(Element exam_steps_element_child){

		List partsstatelist = new ArrayList<List>();			
		NodeList partsstates = exam_steps_element_child.getChildNodes();
		for(int t=0;t<partsstates.getLength();t++){
			Node partsstatesNode = partsstates.item(t);
			if(partsstatesNode.getNodeType()==Node.ELEMENT_NODE){
				Element child_partsstates = (Element) partsstatesNode;
				if("PartsIn".equals(child_partsstates.getNodeName())){
					List<Window> partsInlist = new ArrayList<Window>();
					partsInlist = getWindowmap(child_partsstates);
					partsstatelist.add(partsInlist);
				}else if("PartsTransform".equals(child_partsstates.getNodeName())){
					List<Trans> partsTransform_list = new ArrayList<Trans>();
					partsTransform_list = getTranslist(child_partsstates);
					partsstatelist.add(partsTransform_list);
				}else if("PartsVisibility".equals(child_partsstates.getNodeName())){
					List<Visible> partsVisibilitylist = new ArrayList<Visible>();
					partsVisibilitylist = getPartsVisibilitylist(child_partsstates);
					partsstatelist.add(partsVisibilitylist);
				}else if("CameraTransform".equals(child_partsstates.getNodeName())){
					List<Camera> cameraTransformlist = new ArrayList<Camera>();
					NodeList cameras = child_partsstates.getElementsByTagName("Camera");
					cameraTransformlist = getCameraTransformList(cameras);
					partsstatelist.add(cameraTransformlist);
				}
			}
		}		
		
		return partsstatelist;
		
	}
	
	/**
	 * Each Visible descendant gives its path attribute and its text content. For example, a
	 * Visible element with path p and text true yields path p and isVisible true, both as strings.
	 */
	public List<Visible> getPartsVisibilitylist(Element child_partsstates){
		
		List<Visible> partsVisibilitylist = new ArrayList<Visible>();
		Visible vis = new Visible();
		NodeList visibles = child_partsstates.getElementsByTagName("Visible");
		for(int i=0;i<visibles.getLength();i++){
			vis = new Visible();
			Node visible_node = visibles.item(i);
			if(visible_node.getNodeType() == Node.ELEMENT_NODE){
				Element visible_node_child = (Element) visible_node;
				NamedNodeMap nnmp = visible_node_child.getAttributes();
				for (int m = 0; m < nnmp.getLength(); m++) {
					Node nn = nnmp.item(m);
					if("path".equals(nn.getNodeName())){
						vis.setPath(nn.getNodeValue());
					}
				}
				// The value is the element's first child node, so a Visible with no content throws
				// NullPointerException here.
				String isVisible = visible_node_child.getFirstChild().getNodeValue();
				vis.setIsVisible(isVisible);
				partsVisibilitylist.add(vis);
			}
		}
		
		return partsVisibilitylist;		
		
	}
	
	/**
	 * Each Trans descendant gives a Trans holding its path attribute and the Vector elements
	 * beneath it, converted by getdata.
	 */
	public List<Trans> getTranslist(Element child_partsstates){
		
		List<Trans> partsTransform_list = new ArrayList<Trans>();
		Trans tra = new Trans();
		NodeList trans = child_partsstates.getElementsByTagName("Trans");
		for(int i=0;i<trans.getLength();i++){
			tra = new Trans();
			Node transNode = trans.item(i);
			if(transNode.getNodeType() == Node.ELEMENT_NODE){
				Element transNode_child = (Element) transNode;
				NamedNodeMap nnmp = transNode_child.getAttributes();
				for (int m = 0; m < nnmp.getLength(); m++) {
					Node nn = nnmp.item(m);							    										
					if("path".equals(nn.getNodeName())){
						tra.setPath(nn.getNodeValue());
					}
				}
				NodeList vectors = transNode_child.getElementsByTagName("Vector");
				List<Vector> vectorslist = new ArrayList<Vector>();
				vectorslist = getdata(vectors);
				tra.setVectorlist(vectorslist);
				partsTransform_list.add(tra);
			}
		}
		
		return partsTransform_list;
		
	}
	
	/**
	 * Builds a Window per Window descendant, holding its name attribute and the text of every Path
	 * element at any depth below it, in document order.
	 */
	public List<Window> getWindowmap(Element child_partsstates){
		
		List<Window> partsInlist = new ArrayList<Window>();
		NodeList windows = child_partsstates.getElementsByTagName("Window");
		Window wind = new Window();
		for(int i=0;i<windows.getLength();i++){
			wind = new Window();
			Node windowNode = windows.item(i);
			if(windowNode.getNodeType() == Node.ELEMENT_NODE){
				Element child_windowNode = (Element) windowNode;
				if("Window".equals(child_windowNode.getNodeName())){
					NamedNodeMap nnmp = child_windowNode.getAttributes();
					for (int m = 0; m < nnmp.getLength(); m++) {
						Node nn = nnmp.item(m);							    										
						if("name".equals(nn.getNodeName())){
							wind.setName(nn.getNodeValue());
						}
					}
					List<String> pathlist = new ArrayList<String>();
					NodeList paths = child_windowNode.getElementsByTagName("Path");
					for(int m =0 ;m<paths.getLength();m++){
						Node pathelement = paths.item(m);
						if(pathelement.getNodeType() == Node.ELEMENT_NODE){
							Element child_pathelement = (Element) pathelement;
							pathlist.add(child_pathelement.getFirstChild().getNodeValue());
						}
					}
					wind.setPathlist(pathlist);
					partsInlist.add(wind);
				}

			}
		}						
		
		return partsInlist;
		
	}
	
	/**
	 * Returns the text of every Part descendant in document order, keeping duplicates. An empty
	 * Part element has no first child, so it throws.
	 */
	public List<String> getPartsList(Element exam_steps_element_child){
		
		List<String> partslist = new ArrayList<String>();
		NodeList Part = exam_steps_element_child.getElementsByTagName("Part");
		for(int n=0;n<Part.getLength();n++){
			Node partelement = Part.item(n);
			if(partelement.getNodeType() == Node.ELEMENT_NODE){
				Element partelement_node = (Element) partelement;
				partslist.add(partelement_node.getFirstChild().getNodeValue());
			}
		}		
		return partslist;
		
	}
	
	/**
	 * Copies the x, y, z and w attributes of each Vector element as strings; a Vector that lacks
	 * w, for example, simply leaves that field unset. The result follows the NodeList order, which
	 * is the XML order of the Vector elements.
	 */
	public List<Vector> getdata(NodeList vector){
		
		List<Vector> vectorlist = new ArrayList<Vector>();
		Vector vec = new Vector();
		for(int i=0;i<vector.getLength();i++){
			vec =new Vector();
			Node vectorelementNode = vector.item(i);
			if(vectorelementNode.getNodeType() == Node.ELEMENT_NODE){
				Element vectorelement = (Element) vectorelementNode;
				NamedNodeMap nnmp = vectorelement.getAttributes();
				for (int m = 0; m < nnmp.getLength(); m++) {
					Node nn = nnmp.item(m);							    										
					if("x".equals(nn.getNodeName())){
						vec.setX(nn.getNodeValue());
					}
					if("y".equals(nn.getNodeName())){
						vec.setY(nn.getNodeValue());
					}
					if("z".equals(nn.getNodeName())){
						vec.setZ(nn.getNodeValue());
					}
					if("w".equals(nn.getNodeName())){
						vec.setW(nn.getNodeValue());
					}

				}
				vectorlist.add(vec);							
			}
		}						
		return vectorlist;
		
	}
}
