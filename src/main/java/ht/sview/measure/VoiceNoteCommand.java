/*
 * Records a voice note. A touch sets the note's anchor directly at the touch point and the note is
 * created. A 3GP file named after its GUID is then recorded under the working path, while a dialog
 * lets the user finish or cancel. Finishing attaches the file path, saves the note and records it
 * through MacroFactory; cancelling deletes the note; both restart the command. mRecorder and
 * mPlayer are held between calls and set to null after release, so the next recording or playback
 * builds a new instance.
 */
package ht.sview.measure;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.Toast;

import ht.svbase.macro.MacroFactory;
import ht.svbase.measure.Measure;
import ht.svbase.natives.Natives;
import ht.svbase.note.VoiceNote;
import ht.svbase.util.Log;
import ht.svbase.util.UIHelper;
import ht.svbase.views.SView;
import ht.sview.frame.R;
import ht.sview.frame.SViewFrame;

import java.io.File;
import java.io.IOException;

public class VoiceNoteCommand extends SMeasureCommand {

	public Handler myHandler = new Handler();
	private MediaPlayer mPlayer = null;
	private MediaRecorder mRecorder = null;

	/**
	 * Output path of the current recording, set in getVoiceNote and read by stopRecord when the
	 * note is kept.
	 */
	String voicefile;
	private Dialog playDialog;

	public VoiceNoteCommand(SViewFrame sViewFrame) {
		super(sViewFrame);
		setCommandType(MeasureCommandType.MEASURE_VOICE_NOTE);
	}

	@Override
	public void close() {
		super.close();
		clearTmpSource();
	}

	private void clearTmpSource() {
		// this command keeps no temporary shapes, so only the step is reset
		getMeasure();
		measureStep = 0;
	}

	@Override
	public boolean onTouchHandle(Object sender, MotionEvent event) {

		boolean rst = true;
		int result = processEditAndDrag(sender, event);
		if (result == 1) {
			rst = true;
		} else if (result == 2) {
			rst = false;
		} else {
			Measure measure = getMeasure();
			if (measure == null) {
				return false;
			}
			// Only a type-151 measure goes on to anchoring and recording; results 1 and 2 from
			// processEditAndDrag are settled before this.
			if (measure.getMeasureType() == 151) {
				createVoiceNote(event);
				rst = true;
			} else {
				rst = false;
			}
		}
		return rst;
	}

	public void createVoiceNote(MotionEvent event) {
		if (measureStep == 0) {
			VoiceNote voiceNote = (VoiceNote) getMeasure();
			// No point picking here: the raw touch coordinates become the anchor.
			voiceNote.setAnchorX(event.getX());
			voiceNote.setAnchorY(event.getY());
			getVoiceNote();
		}
	}

	public void getVoiceNote() {
		UIHelper.mHandler.sendEmptyMessage(500);
		VoiceNote voiceNote = (VoiceNote) getMeasure();

		String guid = voiceNote.getGUID();
		String path = SView.getConfig().getWorkingPath() + "/data/voicenote";

		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		// Example: a GUID abc gives the working path followed by
		// /data/voicenote/voicenote_abc.3gp.
		voicefile = String.format("%s/voicenote_%s.3gp", file, guid);

		// The format is stored as the decimal string of the MediaRecorder constant, the same
		// format the recorder below is set to.
		voiceNote.setFormat(Integer.toString(MediaRecorder.OutputFormat.THREE_GPP));
		// If create fails, no recorder starts and no dialog appears.
		if (voiceNote.create()) {
			try {
				// MediaRecorder needs this order: source, output format, encoder and file before
				// prepare, and prepare before start.
				if (mRecorder == null) {
					mRecorder = new MediaRecorder();
					mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
					mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
					mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
					mRecorder.setOutputFile(voicefile);
				}

				mRecorder.prepare();
				mRecorder.start();
				SView sview = getsView();
				Dialog recorderDialog = new AlertDialog.Builder(
						sview.getContext()).setTitle(R.string.phoneticnotation)
						.setIcon(R.drawable.sview_note_voicenote)
						.setMessage(sview.getContext().getString(R.string.tapeing) + "...")
						.setPositiveButton(R.string.complete,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										stopRecord(
												(VoiceNote) getMeasure(),
												false);
									}
								})
						.setNegativeButton(R.string.cancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										stopRecord(
												(VoiceNote) getMeasure(),
												true);
									}
								}).create();

				// Touching outside does not close it; Complete keeps the recording and Cancel
				// discards the note.
				recorderDialog.setCanceledOnTouchOutside(false);
				recorderDialog.show();

			} catch (IllegalStateException e) {
				// A failed prepare or start releases the recorder so the next attempt builds a
				// fresh one; the created note is left as it is.
				e.printStackTrace();
				releaseRecorder();
			} catch (IOException e) {
				e.printStackTrace();
				releaseRecorder();
			}
		}

	}

	private void releaseRecorder() {
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
	}

	public void startPlay(VoiceNote note) {

		if (null == note)
			return;

		SView sview = getsView();
		playDialog = new AlertDialog.Builder(sview.getContext())
				.setTitle(R.string.phoneticnotation)
				.setIcon(R.drawable.sview_note_voicenote_play)
				.setMessage(sview.getContext().getString(R.string.playing) + "...")
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						stopPlay();
					}
				}).create();

		// An existing player is reset to idle so a new data source can be set on it.
		if (mPlayer == null) {
			mPlayer = new MediaPlayer();
		} else {
			mPlayer.reset();
		}

		// The natural end of playback closes the dialog and releases the player.
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer arg0) {
				playDialog.dismiss();
				stopPlay();
			}
		});

		try {
			if (mPlayer.isPlaying()) {
				mPlayer.stop();
			}
			mPlayer.setDataSource(note.getVoicefile());
			mPlayer.prepare();
			mPlayer.start();
			playDialog.show();

		} catch (IOException e) {
			// A missing or unreadable file is only logged, and the dialog is not shown.
			Log.Info("startPlay Error: " + note.getVoicefile());
		}

	}

	/**
	 * Releasing and nulling the player makes the next startPlay create a new one; with no player
	 * this does nothing.
	 */
	public void stopPlay() {
		if (null != mPlayer) {
			if (mPlayer.isPlaying())
				mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
	}

	public void stopRecord(VoiceNote vNote, boolean cancel) {
		// Does nothing without an active recorder, so a second call after the first has nulled it
		// is ignored.
		if (null != mRecorder) {
			try {
				SView sview = getsView();
				// MediaRecorder.stop throws a RuntimeException when no valid data was recorded,
				// such as an immediate stop; it is caught so release still runs.
				try {
					mRecorder.stop();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				mRecorder.release();
				// Cancel shows a toast and deletes the created note. Otherwise the file path is
				// attached, and the note is saved and recorded only when its native ID is valid.
				if (cancel) {
					setRecordPrompt(sview.getContext().getString(R.string.canceltape));
					vNote.delete();
				} else {
					vNote.setVoicefile(this.voicefile);
					if (Natives.nativeIDValid(vNote.getID())) {
						// default voicenote filepath
						vNote.setVoicefile(this.voicefile);
						saveMeasure(vNote);
						
						MacroFactory.addVoiceNote(sview,vNote);

					}
				}
				// Runs for both outcomes, restarting the command for the next note.
				this.executeNew();

			} catch (Exception err) {
				err.printStackTrace();
			}
			// Cleared even when an error was caught, so a later getVoiceNote builds a new
			// recorder.
			mRecorder = null;
		}
	}

	private void setRecordPrompt(String value) {
		SView sview = getsView();
		Toast.makeText(sview.getContext(),
				value, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void cancel() {
		onUndo();
	}

	@Override
	public void undo() {
		onUndo();
	}

	/**
	 * Shared by cancel and undo: close resets the step, then the command restarts.
	 */
	private void onUndo() {
		close();
		executeNew();
	}
}
