/*
 * Keeps a task's images in a hash map keyed by each image's ID, so adding an image whose ID is
 * already present replaces the earlier one, and iteration order is not defined.
 */
package ht.sview.training.entity;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class TaskImageList {
	
	private Map<String, TaskImage> imageList = new HashMap<String, TaskImage>();
	
	public TaskImageList(){
		
	}

	public Collection<TaskImage> getImages(){
		return this.imageList.values();
	}

	public TaskImage getImage(String id){
		return this.imageList.containsKey(id) ? this.imageList.get(id) : null;
	}

	public void addImage(TaskImage image){
		this.imageList.put(image.getID(), image);
		
	}

	/**
	 * An unknown ID makes getImage return null, which removeTask then ignores.
	 */
	public void removeImage(String id){
		this.removeTask(this.getImage(id));
	}

	public void removeTask(TaskImage image){
		if (image != null){
			// the map is keyed by image id
			this.imageList.remove(image.getID());
		}
	}

	public void clear(){
		this.imageList.clear();
	}

	
	
	
}
