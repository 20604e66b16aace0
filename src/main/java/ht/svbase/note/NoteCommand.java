/*
 * An asynchronous command that holds a view, a note command type and an SNote. It starts with type
 * NOTE_NONE, and the accessors read and change that type.
 */
package ht.svbase.note;

import ht.svbase.command.SAsyncCommand;
import ht.svbase.model.SNote;
import ht.svbase.views.SView;

/**
 * 注释命令
 *
 */

public class NoteCommand extends SAsyncCommand {
	private SView sView;
	private NoteCommandType noteCommandType;
	private SNote measure;

	/**
	 * Each type carries a fixed integer code, returned by getValue; no constant uses codes 3 or 4.
	 */
	public enum NoteCommandType {
		NOTE_NONE(0),
		NOTE_TEXT_NOTE(1),
		NOTE_VOICD_NOTE(2),
		NOTE_EDIT(5);

		private final int value;

		private NoteCommandType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

	}

	@Override
	protected void onAsyncExecute(String... arg0) {

	}

	public NoteCommand(SView sView) {
		this.sView = sView;
		this.setNoteCommandType(NoteCommandType.NOTE_NONE);
	}

	public NoteCommandType getNoteCommandType() {
		return noteCommandType;
	}

	public void setNoteCommandType(NoteCommandType noteCommandType) {
		this.noteCommandType = noteCommandType;
	}
}
