package bribefen.upload;

/**
 * 上传监听
 */

public interface UploadListener
{
	/**
	 * 上传正常完成
	 */
	
	public void onUploadFinish(Upload upload);
	
	/**
	 * 上传步骤发生变化
	 */
	
	public void onUploadStep(Upload upload,int transsize);
	
	/**
	 * 上传错误
	 */
	
	public void onUploadError(Upload upload,int code,String errmsg);
}
