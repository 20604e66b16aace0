/*
 * Callbacks through which step objects read URLs, report completion with a code and error text,
 * and report progress.
 */
package bribefen.upload;

interface UploadStep
{
	public String  getUrl();
	public String  getUrl2();

	public void end1(HttpUploadStep1 job,int code,String err);
	public void end2(HttpUploadStep2ForFtp job,int code,String err);
	public void end2(HttpUploadStep2ForServlet job,int code,String err);
	public void end3(HttpUploadStep3 job,int code,String err);
	
	public void onStep(int size);
}
