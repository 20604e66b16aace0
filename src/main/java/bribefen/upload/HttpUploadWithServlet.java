/*
 * Performs the same three-stage upload as the FTP variant, but the middle stage sends the file
 * over HTTP. Step1 supplies a server path and an id. Step2 posts the file to that path and is
 * handed the upload's worker, and Step3 runs a final HTTP exchange with the id from Step1. On
 * success, each end callback advances stage and resubmits this object, so run() picks the next
 * step. A failure or the final step posts onHttp to the UI thread, which writes id to the Upload
 * and notifies the listener.
 */
package bribefen.upload;

import bribefen.utility.ActivityEx;
import bribefen.utility.RunCancelable;
import bribefen.utility.RunnableEx;

class HttpUploadWithServlet implements RunCancelable,UploadStep
{
	// 成员变量	

	protected final String 	url 	= "xml";
	/**
	 * Returned by getUrl2; the FTP variant has no such field and returns null.
	 */
	protected final String 	url2 	= "file";

	/**
	 * Accumulates failure text across callbacks; it is only appended to, so it is never null.
	 */
	private String reason	    = "";			// 异常的信息
	private Upload upload		=null;			// 父对象
	private boolean bSucceed 	=false;
	private boolean bCancel		=false;

	// 传递参数

	private String fileName	=null;		// 本地文件的路径（有路径）	
	private String filePara =null;			// Web服务的参数
	private String postAction  =null;
	private String id  =null;
	
	// 返回参数

	private int code = 0;				// 错误的编码 0 成功 -1 过程出现异常 200/400 错误编码

	// 中间参数

	private int stage =1;				// 1 准备http Servlet 2 准备http上传 3 准备http Servlet 完成
	private HttpUploadStep1 job1 =null;	// 中间通信对象1
	/**
	 * Built with the upload's worker and the server path only, unlike the FTP step, which takes
	 * address, port and user.
	 */
	private HttpUploadStep2ForServlet job2 =null;	// 中间通信对象2
	private HttpUploadStep3 job3 =null;	// 中间通信对象3
	
	// 非线程安全变量，所有变动必须在UI线程中触发
	
	private UploadListener listener =null;
	
	// 构造函数、方法

	public HttpUploadWithServlet(Upload upload,String id,String fileName,String filePara,String postAction,UploadListener listener)
	{
		this.upload=upload;
		this.id=id;
		this.fileName=fileName;
		this.filePara=filePara;
		this.postAction=postAction;
		this.listener=listener;
	}

	public boolean isSucceed()
	{ 
		return this.bSucceed;
	}

	public String getReason()
	{ 
		return this.reason; 
	}

	public UploadListener getListener()
	{ 
		return this.listener; 
	}

	public String getId()
	{ 
		return this.id; 
	}
	public int getCode()
	{ 
		return code; 
	}

	// 线程安全方法

	public String getUrl(){
		return url;
	}
	public String getUrl2(){
		return url2;
	}
	
	public void end1(HttpUploadStep1 job,int code,String err)
	{
		// Stored before branching so onUploadError receives the real outcome, e.g. a negative
		// value after an exception, or 500 with reason 错误码500.
		this.code=code;

		if(code<0){
			// 在Step1中上出现异常
			reason+=err;
		}
		else{
		
			if(code!=200){
				// http错误
				reason+="错误码"+code;
			}else{
				// 成功

				if(job.isSucceed()){
					// stage must grow before the worker reruns run(), otherwise Step1 would be
					// started again.
					stage++;
					// 继续下一个Step
					upload.getWorker().doWorkAtFirst(this);
					return ;
				}
				else{
					reason+=job.getReason();
				}
			}
		}

		// 投递给UI线程运行

		RunnableEx re=new RunnableEx(this)
		{
			protected void doRun(Object obj)
			{
				onHttp();
			}    
		};

		ActivityEx.getActivity().runOnUiThread(re);
	}

	/**
	 * Empty because this class builds only the servlet Step2; the FTP overload just completes
	 * UploadStep.
	 */
	public void end2(HttpUploadStep2ForFtp job,int code,String err){}
	
	public void end2(HttpUploadStep2ForServlet job,int code,String err)
	{
		this.code=code;

		if(code<0){
			// 在Step2中上出现异常
			reason+=err;
		}
		else
		{
			// Step2 succeeds on 200 alone; unlike Step1 and Step3, it doesn't check
			// job.isSucceed().
			if(code==200){
				stage++;
				// 继续下一个Step
				upload.getWorker().doWorkAtFirst(this);
				return ;
			}
			else{
				reason+="错误码"+code;
			}
		}

		// 投递给UI线程运行

		RunnableEx re=new RunnableEx(this)
		{
			protected void doRun(Object obj)
			{
				onHttp();
			}    
		};

		ActivityEx.getActivity().runOnUiThread(re);
	}

	public void end3(HttpUploadStep3 job,int code,String err)
	{
		this.code=code;

		if(code<0){
			// 在Step3中上出现异常
			reason+=err;
		}
		else{
			if(code!=200){
				reason+="错误码"+code;
			}
			else if(!job.isSucceed()){
				reason+=job.getReason();
			}
			else{
				// The only success path; onHttp then reports finish instead of error.
				bSucceed =true;
			}
		}
		
		// 投递给UI线程运行

		RunnableEx re=new RunnableEx(this)
		{
			protected void doRun(Object obj)
			{
				onHttp();
			}
		};

		ActivityEx.getActivity().runOnUiThread(re);
	}
	
	// 当 Step2 上传步骤变化
	
	public void onStep(int size)
	{
		// The Integer carries the size into the runnable, which runs on the UI thread and forwards
		// it to onHttpStep.
		RunnableEx re=new RunnableEx(new Integer(size))
		{
			protected void doRun(Object obj)
			{
				Integer size=(Integer)obj;
				onHttpStep(size);
			}
		};

		ActivityEx.getActivity().runOnUiThread(re);
	}

	// 线程方法

	public void run()
	{
		
		// A cancelled job is skipped even if a callback resubmitted it after cancel().
		if(bCancel)
			return ;

		// ============================
		// 准备阶段
		// ============================

		if(stage==1)
		{
			// 现在只需要准备request处理一遍

			if(filePara==null)
				filePara="";
			// A null id and null parameters become empty strings before Step1, so an early failure
			// reports an empty id instead of null.
			if(id==null)
				id="";

			job1=new HttpUploadStep1(this,id,fileName,filePara,postAction);
			// 直接一次性直接开始读 Step1 通信
			job1.startHttp();
		}

		else if(stage==2)
		{
			// 开始上传
			String path=job1.getServerPath();
			// Only the server path from Step1 is needed here; the step also gets the upload's
			// worker.
			job2=new HttpUploadStep2ForServlet(this,upload.getWorker(),fileName,path);
			job2.startHttp();
		}
		
		else if(stage==3)
		{
			// 准备请求配置
			id=job1.getId();
			// 通知服务器更新状态
			job3=new HttpUploadStep3(this,id,fileName,filePara,postAction);
			// Uses the id Step1 returned, which replaced the caller's id and is what onHttp writes
			// back.
			job3.startHttp();
		}
	}

	// 方法

	public void cancel()
	{
		// The flag is set before the steps are cancelled so a queued run() returns early;
		// exceptions from each cancel are ignored and null steps skipped.
		bCancel=true;

		try{
			if(job1!=null)
				job1.cancelHttp();
		}catch(Exception e){}
		
		try{
			if(job2!=null)
				job2.cancelHttp();
		}catch(Exception e){}

		try{
			if(job3!=null)
				job3.cancelHttp();
		}catch(Exception e){}
	}

	/**
	 * The id is written to the Upload before either callback, so listeners can read it through
	 * getFileId.
	 */
	private void onHttp(){
		if(listener!=null)
		{
			if(bSucceed)
			{
				upload.setFileId(id);
				listener.onUploadFinish(upload);
			}
			else{
				upload.setFileId(id);
				listener.onUploadError(upload,code,reason);
			}
		}
	}
	private void onHttpStep(int size){
		if(listener!=null)
		{
			listener.onUploadStep(upload,size);
		}
	}
}
