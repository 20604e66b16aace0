/*
 * Async command whose execute step does nothing when run.
 */
package ht.svbase.note;

import ht.svbase.command.SAsyncCommand;

public class NoteEditCommand extends SAsyncCommand{
	
	@Override
	protected void onAsyncExecute(String... arg0) {
		
	}

}
