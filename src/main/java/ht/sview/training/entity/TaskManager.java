/*
 * Registers tasks in a hash map keyed by task ID; adding a second task with the same ID replaces
 * the first, and iteration order is not defined.
 */
package ht.sview.training.entity;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class TaskManager {




	private Map<String, Task> taskList = new HashMap<String, Task>();
	public TaskManager(){
		
	}
	
	public Collection<Task> getTasks(){
		return taskList.values();
	}
	
	public Task getTask(String id){
		return this.taskList.containsKey(id) ? this.taskList.get(id) : null;
	}
	
	public void addTask(Task task){
		this.taskList.put(task.getID(), task);
	}
	
	/**
	 * An unknown ID resolves to null through getTask, and removeTask(Task) then does nothing.
	 */
	public void removeTask(String id){
		this.removeTask(this.getTask(id));
	}
	
	public void removeTask(Task task){
		if (task != null){
			// the map is keyed by task id
			this.taskList.remove(task.getID());
		}
	}
	
	public void clear(){
		this.taskList.clear();
	}

}
