/*
 * Holds one file's path, parameter, post action and server file id, and starts an FTP or servlet
 * upload job on its worker with the current values. The job writes the server id back through
 * setFileId before notifying the listener, so a later upload call sends it again.
 */
package bribefen.upload;

import bribefen.utility.Worker;

public class Upload
{
	// 成员变量

	private Worker worker	=null;
	private String path		=null;
	private String para		=null;
	private String fileid	=null;
	private String postAction	=null; 

	// 构造函数
	
	public Upload(String file)
	{
		this.path=file;
		worker=new Worker(0);
	}
	
	public Upload(String file,String para)
	{
		this.path=file;
		this.para=para;
		worker=new Worker(0);
	}
	
	/**
	 * Shares a caller's worker, as Uploads does for each file in a batch; path and parameter stay
	 * null until set.
	 */
	protected Upload(Worker worker)
	{
		this.worker=worker;
	}
	
	public void setFileId(String id)
	{
		this.fileid=id;
	}
	
	public String getFileId()
	{
		return this.fileid;
	}
	
	public void setFile(String file)
	{
		try{
			// A null file throws here and is swallowed, leaving the path unchanged; passing the
			// same path keeps the stored id.
			if(!file.equals(path))
			{
				path=file;
				fileid=null;
			}
		}catch(Exception e){}
	}
	
	public void setFile(String file,String id)
	{
		try{
			if(!file.equals(path))
			{
				path=file;
				fileid=id;
			}
		}catch(Exception e){}
	}
	
	public String getFile()
	{
		return path;
	}
	
	public void setParameter(String para)
	{
		this.para=para;
	}

	public String getParameter()
	{
		return para;
	}

	public void setPostAction(String postAction)
	{
		this.postAction=postAction;
	}

	public String getPostAction()
	{
		return postAction;
	}
	
	public void ftpUpload(UploadListener listener)
	{
		HttpUploadWithFtp http=new HttpUploadWithFtp(this,fileid,path,para,postAction,listener);
		worker.doWork(http);
	}
	
	public void httpUpload(UploadListener listener)
	{
		HttpUploadWithServlet http=new HttpUploadWithServlet(this,fileid,path,para,postAction,listener);
		worker.doWork(http);
	}
	
	public void cancel(){
		try{
			worker.stop();
		}catch(Exception e){}
	}
	
	protected Worker getWorker(){
		return worker;
	}
}
