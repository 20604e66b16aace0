/*
 * Holds the path and URI for one model plus its note and pre files, with a lazily created map for
 * extra properties. Static and logging helpers list directory contents.
 */
package ht.svbase.model;

import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SFileInfo {
	private String modelFile;
	private String noteFile;
	private String preFile;
	private Uri uri;
	private HashMap<String, Object> fileInfo;
	
	public 	 static ArrayList<String> getFilesByPathAndSuffix(String pathStr, final String sufixStr){
		ArrayList<String> filePathArrayList = new ArrayList<String>();
		File       path      = new File(pathStr);    
		File []    filearr   = path.listFiles(new FilenameFilter() {  
                public boolean accept(File dir, String name) {  
                	// An empty or null suffix accepts everything. Here dir is the folder being
                	// listed rather than the entry, so the test comes down to whether the name
                	// ends with the suffix.
                	return ((sufixStr==null||sufixStr.length()==0)||(dir.isDirectory() && name.endsWith(sufixStr)));
             }  
        });  
        // listFiles returns null when the path is not a readable directory, and an empty list is
        // returned in that case.
        if (filearr == null) {
            return filePathArrayList;
        }
        for (File file : filearr){
            filePathArrayList.add(file.getPath());
         }
        
        return filePathArrayList;
	}

	public SFileInfo() {
		
	}
	
	public SFileInfo(String modelPathString) {
		modelFile = modelPathString;
	}

	public SFileInfo(Uri Uri) {
		uri = Uri;
	}
	
	public String GetModelViewsPath(){
		// The views path is the model path with .views appended, so a/b.m becomes a/b.m.views.
		String path = this.modelFile+".views";
		Log.i("SFileInfo GetExplosivePath", String.format("%s",path));
		return path;
	}

	public String getFile() {
		return modelFile;
	}

	public String getNoteFile() {
		return noteFile;
	}

	public String getPreFile() {
		return preFile;
	}

	// 扩展用map
	public Map<String, Object> getProperties() {
		if (fileInfo == null) {
			fileInfo = new HashMap<String, Object>();
		}
		return fileInfo;
	}

	public Uri getUri() {
		return uri;
	}
	
	public void LogAllPathFile(){
		// Needs a slash in the model path; the folder part before the last slash is listed, with
		// names sorted in String order.
		String pathStr = modelFile.substring(0,modelFile.lastIndexOf("/"));
		 File       path      = new File(pathStr);    
		 List<String>    fileList   = Arrays.asList(path.list());
		 Collections.sort(fileList);
	        for (String curPath : fileList){
	        	Log.i("SFileInfo.LogAllPathFile", String.format("file:%s",pathStr+"/"+curPath));
	         }
	}

	public void setFile(String file) {
		modelFile = file;
	}

	public void setNoteFile(String noteFile) {
		this.noteFile = noteFile;
	}

	public void setPreFile(String preFile) {
		this.preFile = preFile;
	}

	public void setUri(Uri uri) {
		this.uri = uri;
	}
}
