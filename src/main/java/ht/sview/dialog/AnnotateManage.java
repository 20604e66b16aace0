/*
 * Writes annotation text to a file and reads a file's whole contents back as a string, both in the
 * platform default charset. Each method opens and closes its own stream, and prints failures
 * instead of throwing them.
 */
package ht.sview.dialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 批注管理类 
 * 批注保存 批注文件加载等 
 *
 */
public class AnnotateManage {
	/**
	 * @return false when the annotation could not be written
	 */
	public boolean savePostil(String path,String postil){
		   File file = null;
		   OutputStream out = null;
		   boolean saved = false;
		   try{ 
		    file = new File(path); 
		    // FileOutputStream truncates an existing file, so earlier contents are replaced rather
		    // than appended.
		    out = new FileOutputStream(file); 
		    out.write(postil.getBytes()); 
		    out.flush(); 
		    // This is reached only after write and flush succeed, so any exception leaves the
		    // result false.
		    saved = true;
		   }catch(Exception e){
		    e.printStackTrace(); 
		   }finally{ 
		    if(out!=null) 
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			} 
		   } 
		   return saved;
		}
		
		  public String getViewsString(String path){
			  File file = null;
			  InputStream is = null;
			  // This stays empty when opening or reading fails, so an empty result can mean an
			  // empty file or an error.
			  String viewsString="";
			  try{ 
					file = new File(path); 
					is = new FileInputStream(file); 
					ByteArrayOutputStream outStream = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int len = -1;
					// The loop copies only len bytes per pass; for example, a 2500-byte file may
					// arrive as 1024, 1024 and 452.
					while ((len = is.read(buffer)) != -1) {
						outStream.write(buffer, 0, len);
					}
					viewsString=outStream.toString();
			  }catch(Exception e){
				  e.printStackTrace(); 
			  }finally{ 
				  if(is!=null) 
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					} 
			  }
			  return viewsString;
		  }
		
		 
		  
}
