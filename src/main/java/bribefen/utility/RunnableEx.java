package bribefen.utility;

/**
 * 带参数、可取消的Runnable
 */
public abstract class RunnableEx implements RunCancelable {

	private Object param;

	public RunnableEx(Object param) {
		this.param = param;
	}

	@Override
	public void run() {
		doRun(param);
	}

	@Override
	public void cancel() {
		doCancel(param);
	}

	protected abstract void doRun(Object param);

	protected void doCancel(Object param) {
	}
}
