/*
 * Uploads a list of files as a batch on one shared worker. Per-file ids and parameters are kept in
 * maps keyed by path. Each upload call builds one Upload and one job per file, with no post
 * action, and queues the jobs. A proxy listener records each id written back by a finished job, so
 * a later call sends that id for the same path. cancel stops the shared worker for the whole
 * batch.
 */
package bribefen.upload;

import java.util.ArrayList;
import java.util.HashMap;

import bribefen.utility.Worker;

public class Uploads
{
	// 成员变量

	private Worker worker			=new Worker(0);
	private ArrayList<String> files	=null;
	private HashMap<String, String> fileids	=null;
	private HashMap<String, String> paras	=null;

	// 构造函数
	
	public Uploads(ArrayList<String> files){
		this.files=files;
	}
	
	public void setFileId(String file,String id)
	{
		// The maps are created on first use; until then the upload loops skip the lookups, and id
		// and parameter stay null.
		if(fileids==null)
			fileids=new HashMap<String, String>();
		
		try{
			fileids.put(file,id);
		}catch(Exception e){}
	}
	
	public void setParameter(String file,String para)
	{
		if(paras==null)
			paras=new HashMap<String, String>();
		
		try{
			paras.put(file,para);
		}catch(Exception e){}
	}
		
	public void ftpUpload(UploadListener listener)
	{
		int n=0;
		if(files!=null)
			n=files.size();
		
		for(int i=0;i<n;i++)
		{
			String f,s=null,p=null;
			
			try{
				// A failing get skips that file; a null list makes n zero, so nothing is queued.
				f=files.get(i);
			}catch(Exception e){
				continue;
			}
			
			try{
				if(fileids!=null)
					s=fileids.get(f);
			}catch(Exception e){}
			
			try{
				if(paras!=null)
					p=paras.get(f);
			}catch(Exception e){}
			
			UploadListenerProxy ulp=new UploadListenerProxy(listener);
			// Each Upload is bound to the shared worker because its job resubmits itself to
			// upload.getWorker() between stages.
			Upload up=new Upload(worker);
			up.setFile(f);
			up.setFileId(s);
			up.setParameter(p);
			
			HttpUploadWithFtp http=new HttpUploadWithFtp(up,s,f,p,null,ulp);
			worker.doWork(http);
		}
	}
	
	public void httpUpload(UploadListener listener)
	{
		int n=0;
		if(files!=null)
			n=files.size();
		
		for(int i=0;i<n;i++)
		{
			String f=null,s=null,p=null;
			try{
				f=files.get(i);
			}catch(Exception e){
				continue;
			}
			
			try{
				if(fileids!=null)
					s=fileids.get(f);
			}catch(Exception e){}
			
			try{
				if(paras!=null)
					p=paras.get(f);
			}catch(Exception e){}
			
			UploadListenerProxy ulp=new UploadListenerProxy(listener);
			Upload up=new Upload(worker);
			up.setFile(f);
			up.setFileId(s);
			up.setParameter(p);
			
			HttpUploadWithServlet http=new HttpUploadWithServlet(up,s,f,p,null,ulp);
			worker.doWork(http);
		}
	}
	
	public void cancel(){
		try{
			worker.stop();
		}catch(Exception e){}
	}
	
	// 非线程安全方法----------------------------------------------------------------------
	
	private class UploadListenerProxy implements UploadListener
	{
		private UploadListener listener=null;
		
		public UploadListenerProxy(UploadListener listener){
			this.listener=listener;
		}
		
		public void onUploadError(Upload ftp,int code,String errMsg)
		{
			if(listener!=null)
				listener.onUploadError(ftp,code,errMsg);
		}
		
		public void onUploadStep(Upload ftp,int transsize)
		{
			if(listener!=null)
				listener.onUploadStep(ftp,transsize);
		}
		
		public void onUploadFinish(Upload ftp)
		{
			try{
			// Saves the returned id under the file path before forwarding, so a later upload of
			// the same path reuses it; duplicate paths share one entry.
			String f=ftp.getFile();
			String d=ftp.getFileId();
			setFileId(f,d);
			}catch(Exception e){}
			
			if(listener!=null)
				listener.onUploadFinish(ftp);
		}
	}
}
