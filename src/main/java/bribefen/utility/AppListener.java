package bribefen.utility;

/**
 * 应用程序监听接口
 */
public interface AppListener {

	/**
	 * 初始化后的回调接口
	 * @param success 成功 true, 否则 false
	 */
	public void onInitialized(boolean success);

}
