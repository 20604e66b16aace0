/*
 * Commands the manager runs in a background AsyncTask; onExecute calls onAsyncExecute without
 * arguments.
 */
package ht.svbase.command;

public abstract class SAsyncCommand extends SCommand {
	
	@Override
	public boolean isAsyncExecute(){
		return true;
	}
	
	@Override
	protected void onExecute() {
		onAsyncExecute();
	}
	
	protected abstract void onAsyncExecute(String... args);

}
