/*
 * Base for commands run through an SCommandManager, which must be set before execute. execute
 * hands the command to the manager and calls close at once for a synchronous command. An
 * asynchronous command must fire Cmd_Completed_Msg or call close itself. Listeners receive these
 * messages through fireListener.
 */
package ht.svbase.command;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public abstract class SCommand {

	public static int Cmd_Completed_Msg = 1;
	public static int Cmd_Prompt_Msg = 2;

	private String name;
	private SCommandManager cmdMng;
	private boolean isAsyncExecute = false;

	private List<SCommandListener> listeners = new ArrayList<SCommandListener>();

	public void addListener(SCommandListener listener) {
		listeners.add(listener);
	}

	public void close() {
		if (getManager() != null) {
			getManager().complete(this);
		}
		fireListener(Cmd_Completed_Msg);
	}

	public void cancel() {
	}

	public void execute() {
		getManager().run(this);
		if (!isAsyncExecute()) {
			close();
		}
	}

	public SCommandManager getManager() {
		return cmdMng;
	}

	public String getName() {
		// Defaults to the class's simple name, which the manager records in its history.
		if (name == null) {
			name = getClass().getSimpleName();
		}
		return name;
	}

	public boolean isAsyncExecute() {
		return isAsyncExecute;
	}

	public boolean onTouchHandle(Object sender, MotionEvent event) {
		return false;
	}

	protected abstract void onExecute();

	public void setAsyncExecute(boolean value) {
		isAsyncExecute = value;
	}

	public void setManager(SCommandManager cmdMng) {
		this.cmdMng = cmdMng;
	}

	public void setName(String name) {
		this.name = name;
	}

	protected void fireListener(int msg) {
		for (SCommandListener listener : listeners) {
			listener.onHandle(this, msg);
		}
	}
}
