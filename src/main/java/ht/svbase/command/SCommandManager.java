/*
 * Creates commands from a class object or class name, binds each to this manager, and tracks the
 * ones running. run registers a command once and attaches a shared listener, then executes it on
 * the calling thread or in an AsyncTask. When that listener gets a completion message, the command
 * leaves the active list and its name joins the history.
 */
package ht.svbase.command;

import android.os.AsyncTask;

import ht.svbase.views.SView;

import java.util.ArrayList;
import java.util.List;

public class SCommandManager {

	private SView sview;
	/**
	 * Shared by every command passed to run; prompt messages are ignored.
	 */
	private SCommandListener cmdListener = new SCommandListener() {
		
		@Override
		public void onHandle(SCommand cmd, int msg) {
			if (msg == SCommand.Cmd_Prompt_Msg) {				
			} else if (msg == SCommand.Cmd_Completed_Msg) {
				complete(cmd);				
			}
		}
	};

	/**
	 * Runs a command off the calling thread, passing the task's string arguments to SAsyncCommand
	 * instances; the result is always null.
	 */
	class AsyncExecuteCommandTask extends AsyncTask<String, Integer, String> {

		private SCommand cmd;

		public AsyncExecuteCommandTask(SCommand cmd) {
			this.cmd = cmd;
		}

		@Override
		protected String doInBackground(String... args) {
			if (cmd instanceof SAsyncCommand) {
				((SAsyncCommand) cmd).onAsyncExecute(args);
			} else {
				cmd.onExecute();
			}
			return null;
		}

	}

	private List<SCommand> commandList = new ArrayList<SCommand>();
	private List<String> historyList = new ArrayList<String>();

	public SCommandManager() {
	}

	public SCommandManager(SView sview) {
		setSView(sview);
	}

	/**
	 * Returns null if instantiation or the cast fails.
	 */
	public SCommand addCommand(Class<?> classObject) {
		SCommand command = null;
		try {
			command = (SCommand) classObject.newInstance();
			command.setManager(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return command;
	}

	public SCommand addCommand(SCommand command) {
		command.setManager(this);
		return command;
	}

	/**
	 * Unlike the Class overload, failures reach the caller.
	 */
	public SCommand addCommand(String className) throws Exception {
		SCommand command = (SCommand) Class.forName(className).newInstance();
		command.setManager(this);
		return command;
	}

	public void complete(SCommand cmd) {
		// close() completes a command directly and again through this manager's listener: only the first call counts
		if (commandList.remove(cmd)) {
			historyList.add(cmd.getName());
		}
	}

	public SCommand getCurCommand() {
		// The earliest command still running, or null.
		return !commandList.isEmpty() ? commandList.get(0) : null;
	}

	public List<String> getHistories() {
		return historyList;
	}

	public SView getSView() {
		return sview;
	}

	public void redo() {

	}

	public void runCommand(Class<?> classObject) {
		try {
			SCommand cmd = addCommand(classObject);
			cmd.execute();
		} catch (Exception e) {
			e.printStackTrace();
			// Needs a view from the constructor or setSView.
			this.getSView().showMessage(e.toString());
		}
	}

	public void runCommand(String className) {
		try {
			SCommand cmd = addCommand(className);
			cmd.execute();
		} catch (Exception e) {
			e.printStackTrace();
			this.getSView().showMessage(e.toString());
		}
	}

	public void setSView(SView sview) {
		this.sview = sview;
	}

	public void undo() {

	}

	protected void innerRun(SCommand cmd) {
		if (cmd.isAsyncExecute()) {
			// The one empty string becomes args for onAsyncExecute.
			new AsyncExecuteCommandTask(cmd).execute("");
		} else {
			cmd.onExecute();
		}
	}

	protected void run(SCommand cmd) {
		
		// Rerunning a listed command neither lists it twice nor adds a second listener.
		if (!commandList.contains(cmd)) {
			commandList.add(cmd);
			cmd.addListener(cmdListener);
		}

		innerRun(cmd);
	}
}
