package bribefen.utility;

/**
 * Runnable子类,扩展了线程取消操作
 */
public interface RunCancelable extends Runnable {
	
    /**
     * 取消操作
     */
	public void cancel();

}
