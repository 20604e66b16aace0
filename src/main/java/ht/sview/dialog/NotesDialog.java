/*
 * Runs the annotation editing popup. Opening it starts an edit command and limits selection to
 * notes. Its buttons start or continue sequence-number, text-note and voice-note commands through
 * the frame's MeasureCommandManager, edit or delete the selected notes, and save them into a model
 * view. Closing goes through a confirmation that resets the commands and measures and restores the
 * selection type from the view. Button pressed states follow the current command's type, and
 * myHandler plays a voice note when sent its measure id.
 */
package ht.sview.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import ht.svbase.macro.MacroFactory;
import ht.svbase.measure.Measure;
import ht.svbase.measure.MeasureManager;
import ht.svbase.model.SModelView;
import ht.svbase.model.SShape;
import ht.svbase.note.SequenceNumberNote;
import ht.svbase.note.TextNote;
import ht.svbase.note.VoiceNote;
import ht.svbase.util.UIHelper;
import ht.svbase.views.ModelViewManger;
import ht.svbase.views.SView;
import ht.svbase.views.SelectType;
import ht.svbase.views.Selector;
import ht.sview.frame.R;
import ht.sview.frame.SViewDialog;
import ht.sview.frame.SViewFrame;
import ht.sview.measure.MeasureCommandManager;
import ht.sview.measure.SMeasureCommand;
import ht.sview.measure.SMeasureCommand.MeasureCommandType;
import ht.sview.measure.SequenceNumberNoteCommand;
import ht.sview.measure.VoiceNoteCommand;

import java.util.ArrayList;
import java.util.List;

public class NotesDialog extends SViewDialog {
	private String server = "";
	int curCmdType = -1;
	private SView curSView;
	SViewFrame sViewFrame;
	/**
	 * msg.what carries the measure id of the voice note to play; the handler runs its messages on
	 * the looper of the thread that created the dialog.
	 */
	public Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			int id = msg.what;
			playVoiceNote(id);
		};
	};

	private String notetext = "";

	public SViewFrame getSViewFrame() {
		return sViewFrame;
	}

	public void setSViewFrame(SViewFrame sViewFrame) {
		this.sViewFrame = sViewFrame;
	}

	public NotesDialog(View parentLayout, SView sView, SViewFrame sViewFrame) {
		super(parentLayout, R.layout.sview_dialog_voicenote, sViewFrame);
		this.setDialogLayout(R.id.sview_dialog_voicenote);
		curSView = sView;
		this.sViewFrame = sViewFrame;
		initialize();
	}

	@Override
	public void Show() {
		super.Show();
	}

	/**
	 * 对话框初始化
	 */
	public void initialize() {
		this.addClickHandle(this.dialog
				.findViewById(R.id.sview_voicedialog_sequencenumber));// 序列号
		this.addClickHandle(this.dialog
				.findViewById(R.id.sview_voicedialog_sequencenumberedit));
		this.addClickHandle(this.dialog
				.findViewById(R.id.sview_voicedialog_textnote));// 文本批注
		this.addClickHandle(this.dialog
				.findViewById(R.id.sview_voicedialog_voicenote));// 语音批注
		this.addClickHandle(this.dialog.findViewById(R.id.sview_voicedialog_save));// 保存
		this.addClickHandle(this.dialog.findViewById(R.id.sview_voicedialog_remove));// 删除
		this.addClickHandle(this.dialog.findViewById(R.id.sview_voicedialog_close));// 关闭
	}

	@Override
	protected void onClickHandle(View view) {

		// Each branch handles one button id, and the base class click handling then runs for every
		// click.
		MeasureCommandManager mcmInstance = sViewFrame
				.GetMeasureCommandManager();
		if (view.getId() == R.id.sview_voicedialog_sequencenumberedit) {// 编辑序列号
			this.editTextValue(curSView);
		} else if (view.getId() == R.id.sview_voicedialog_sequencenumber) {// 序列号
			addSequenceNumber();
		} else if (view.getId() == R.id.sview_voicedialog_textnote) {// 文本批注
			UIHelper.mHandler.sendEmptyMessage(101);
			addTextNote();
		} else if (view.getId() == R.id.sview_voicedialog_voicenote) {// 语音批注
			UIHelper.mHandler.sendEmptyMessage(101);
			addVoiceNote();
		} else if (view.getId() == R.id.sview_voicedialog_save) {// 保存
			// 保存前执行剩下的编辑
			if (mcmInstance != null)
				mcmInstance.executeEditCommand();
			saveNote();
		} else if (view.getId() == R.id.sview_voicedialog_remove) {// 删除
			UIHelper.mHandler.sendEmptyMessage(500);
			deleteNote();
		} else if (view.getId() == R.id.sview_voicedialog_close) {// 关闭
			exitNoteDialog();
			UIHelper.mHandler.sendEmptyMessage(500);// 关闭对话框标记修改状态
		}
		super.onClickHandle(view);
	}

	/**
	 * 文本批注
	 */
	public void addTextNote() {
		MeasureCommandManager mcmInstance = sViewFrame.GetMeasureCommandManager();
		if (curSView != null) {
			// Switches to the text-note command. If another kind of measure command is active, it
			// is closed and a text-note command is started. If a text-note command is already
			// active, its edit is executed instead. With no active command, a new one is simply
			// started. The number passed with the command type is the measure type this check
			// compares against, so the two must stay in step.
			SMeasureCommand cur = mcmInstance.getCurrentCommand();
			if (cur != null) {
				final int measureCurrentType = cur.getMeasure().getMeasureType();
				if (measureCurrentType != 150) {
					mcmInstance.closeCurrentCommand();
					mcmInstance.excuateCmmand(MeasureCommandType.MEASURE_TEXT_NOTE,
							150);
				} else {
					// 执行编辑文本
					mcmInstance.executeEditCommand();
					// 关闭对话框标记修改状态
					UIHelper.mHandler.sendEmptyMessage(500);
				}
			} else {
				mcmInstance.excuateCmmand(MeasureCommandType.MEASURE_TEXT_NOTE,
						150);
			}

		}

	}

	/**
	 * 语音批注
	 */
	public void addVoiceNote() {
		MeasureCommandManager mcmInstance = sViewFrame.GetMeasureCommandManager();
		if (curSView != null) {
			// Same switching rule as addTextNote, keyed on measure type 151 and the voice-note
			// command.
			SMeasureCommand cur = mcmInstance.getCurrentCommand();
			if (cur != null) {
				int measureCurrentType = cur.getMeasure().getMeasureType();
				if (measureCurrentType != 151) {
					mcmInstance.closeCurrentCommand();
					mcmInstance.excuateCmmand(MeasureCommandType.MEASURE_VOICE_NOTE,
							151);
				} else {
					// 执行编辑语音
					mcmInstance.executeEditCommand();
					// 关闭对话框标记修改状态
					UIHelper.mHandler.sendEmptyMessage(500);
				}

			} else {
				mcmInstance.excuateCmmand(MeasureCommandType.MEASURE_VOICE_NOTE,
						151);
			}

		}

	}

	/**
	 * 序列号
	 */
	public void addSequenceNumber() {
		MeasureCommandManager mcmInstance = sViewFrame.GetMeasureCommandManager();
		if (curSView != null) {
			// Same switching rule as addTextNote, keyed on measure type 153 and the
			// sequence-number command.
			SMeasureCommand cur = mcmInstance.getCurrentCommand();
			if (cur != null) {
				int measureCurrentType = cur.getMeasure()
						.getMeasureType();
				if (measureCurrentType != 153) {
					mcmInstance.closeCurrentCommand();
					mcmInstance.excuateCmmand(MeasureCommandType.MEASURE_SEQUENCE_NUM,
							153);
				} else {
					// 执行编辑序列号
					mcmInstance.executeEditCommand();
					// 关闭对话框标记修改状态
					UIHelper.mHandler.sendEmptyMessage(500);
				}

			} else {
				mcmInstance.excuateCmmand(MeasureCommandType.MEASURE_SEQUENCE_NUM,
						153);
			}

		}

	}

	/** 播放语音批注
	 * @param id
	 */
	public void playVoiceNote(int id) {
		int play_id=id;
		VoiceNoteCommand voiceNoteCommand=new VoiceNoteCommand(this.getsViewFrame());
		
		// The id must name a voice note measure of this view, since the result is cast to
		// VoiceNote.
		Measure voiceNote=curSView.getMeasureManager().getMeasureById(play_id);
		
		voiceNoteCommand.startPlay((VoiceNote) voiceNote);
	}

	/**
	 * 删除当前选中的批注
	 */
	public void deleteNote() {

		Selector selector = curSView.getSelector();
		List<SShape> shapeList = selector.getShapes();
		List<SShape> selectMeasures = new ArrayList<SShape>();
		// Nothing happens when the selection is null or empty. Measures are gathered into a
		// separate list first, so the removal loop walks that copy and not the selector's list
		// while removeShape changes the selection.
		if (shapeList != null && shapeList.size() > 0) {
			MeasureManager measureManager = curSView.getMeasureManager();

			// 收集选中的批注
			for (SShape shape : shapeList) {
				if (shape instanceof Measure) {
					selectMeasures.add(shape);
				}
			}

			for (SShape shape : selectMeasures) {
				Measure measure = (Measure) shape;
				// 把删除命令记录到宏
				if (measure instanceof TextNote) {
					MacroFactory.deleteTextNote(curSView, measure);
				}
				if (measure instanceof VoiceNote) {
					MacroFactory.deleteVoiceNote(curSView, measure);
				}
				// Each measure is dropped from the selection before the measure manager removes
				// it.
				selector.removeShape(shape);
				measureManager.remove(measure);

			}
		}

	}

	/**
	 * 保存批注
	 */
	public void saveNote() {

		// Without a root model the method returns without showing any message.
		if (curSView.getRootModel() == null)
			return;

		// 将批注保存到视图
		AssemblyDialog assemblyDialog = new AssemblyDialog(
				curSView, curSView, sViewFrame);
		ModelViewManger modelViewManger = curSView.getModelViewManger();
		SModelView sModelView = modelViewManger.getCurrentModelView();
		// The view named with the TextNote_ prefix is added only when there is a current model
		// view; otherwise the view-is-null message is shown and nothing is added.
		if (sModelView == null) {
			String text = curSView.getResources().getString(
					R.string.viewisnull);
			UIHelper.showMessage("" + text);
		} else {
			assemblyDialog.addView("TextNote_");
			String text = curSView.getResources().getString(
					R.string.saveviewsuccess);
			UIHelper.showMessage("" + text);
			curCmdType = -1;
		}

	}

	@Override
	protected void onHide() {
		MeasureManager manager = curSView.getMeasureManager();
		// While a macro is being recorded the measures are kept; otherwise all of them are
		// cleared.
		if (!curSView.getMacrosManager().isRecord())
			manager.clear();

		// Sequence numbering is reset to start from zero before all commands are closed and the
		// popup is dismissed; the base onHide is not called.
		SequenceNumberNoteCommand sNNtc = new SequenceNumberNoteCommand(
				sViewFrame);
		sNNtc.setLastBeginNum(0);
		sNNtc.setCounterZero();
		sViewFrame.GetMeasureCommandManager().closeAllCommand();
		this.getPopupWindow().dismiss();
	}

	@Override
	protected void setLayoutState() {
		if (curSView != null) {
			MeasureCommandManager mcmInstance = sViewFrame
					.GetMeasureCommandManager();
			// A button shows as pressed when its type matches the active command; with no active
			// command all three are released. The edit command started in onShow matches none of
			// them.
			if (mcmInstance.getCurrentCommand() != null) {
				MeasureCommandType measureCurrentType = mcmInstance.getCurrentCommand()
						.getCommandType();
				dialog.findViewById(R.id.sview_voicedialog_sequencenumber)
						.setPressed(
								measureCurrentType == MeasureCommandType.MEASURE_SEQUENCE_NUM);
				dialog.findViewById(R.id.sview_voicedialog_textnote)
						.setPressed(
								measureCurrentType == MeasureCommandType.MEASURE_TEXT_NOTE);
				dialog.findViewById(R.id.sview_voicedialog_voicenote)
						.setPressed(
								measureCurrentType == MeasureCommandType.MEASURE_VOICE_NOTE);
			} else {
				dialog.findViewById(R.id.sview_voicedialog_sequencenumber)
						.setPressed(false);
				dialog.findViewById(R.id.sview_voicedialog_textnote).setPressed(
						false);
				dialog.findViewById(R.id.sview_voicedialog_voicenote)
						.setPressed(false);
			}

		}
	}

	/**
	 * 关闭批注对话框
	 */
	public void exitNoteDialog() {
		// Asks for confirmation first. Only the positive button hides the dialog, brings back the
		// command bar and restores the selection shape type that onShow narrowed to notes. Cancel
		// just closes the prompt.
		AlertDialog.Builder tmp = new AlertDialog.Builder(getContext());
		tmp.setIcon(android.R.drawable.ic_dialog_info);
		tmp.setTitle(R.string.closenotedialog);
		tmp.setPositiveButton(R.string.sure,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface setpDialog, int which) {
						setpDialog.dismiss();
						onHide();
						sViewFrame.getCommandBar().showCommandBar();
						curSView.getModelView().setSelShapeType(getSelectShapeType());
					}

				});
		tmp.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface cancelDialog, int which) {
						cancelDialog.dismiss();
					}
				});
		tmp.show();
	}

	public SShape.ShapeType getSelectShapeType() {
		SelectType selectType = curSView.getSelectType();
		// Maps the view's select type to a shape type; any type not listed, including null, falls
		// back to SHAPE_MODEL.
		SShape.ShapeType shapeType = SShape.ShapeType.SHAPE_MODEL;
		if (selectType == SelectType.Edge)
			shapeType = SShape.ShapeType.SHAPE_EDGE;
		else if (selectType == SelectType.Point)
			shapeType = SShape.ShapeType.SHAPE_POINT;
		else if (selectType == SelectType.Surface)
			shapeType = SShape.ShapeType.SHAPE_FACE;
		else if (selectType == SelectType.Model)
			shapeType = SShape.ShapeType.SHAPE_MODEL;

		return shapeType;

	}

	@Override
	protected void onShow() {
		// 进入编辑状态，只选择批注
		MeasureCommandManager mcmInstance = getSViewFrame()
				.GetMeasureCommandManager();
		// The edit command plus note-only selection let taps pick notes, which editTextValue and
		// deleteNote then act on.
		mcmInstance.excuateCmmand(MeasureCommandType.MEASURE_EDIT, 0);
		getSViewFrame().getSView().getModelView()
				.setSelShapeType(SShape.ShapeType.SHAPE_NOTE);

	};

	/**
	 * 在视图中获取选中批注编辑
	 */
	public void editTextValue(SView activeSView) {
		if (activeSView != null) {
			List<SShape> shapeList = activeSView.getSelector().getShapes();
			// Acts only when exactly one shape is selected; with several, the list returned by the
			// selector is cleared and nothing is edited. A single shape that is neither a
			// sequence-number note nor a text note is ignored.
			if (shapeList.size() != 0) {
				if (shapeList.size() > 1) {
					// 批量批注不做修改
					shapeList.clear();
				} else {
					// 获取第一个批注
					if (shapeList.get(0) instanceof SequenceNumberNote) {
						final SequenceNumberNote sequenceNote = (SequenceNumberNote) shapeList
								.get(0);
						Context context = activeSView.getContext();
						final EditText edit = new EditText(context);
						edit.setHint(R.string.annotatewords);
						// 数字类型
						edit.setInputType(InputType.TYPE_CLASS_PHONE);
						edit.setText(sequenceNote.getText());
						edit.setFocusable(true);
						edit.setFocusableInTouchMode(true);
						edit.requestFocus();
						// The prompt cannot be cancelled with back or an outside tap, so it closes
						// only through its two buttons. OK writes the text back through editText
						// and setText, and only when it differs from the note's current text.
						// Cancel clears the field and notetext.
						AlertDialog editTextalertDialog = new AlertDialog.Builder(
								sViewFrame.getContext())
								.setIcon(android.R.drawable.ic_menu_edit)
								.setView(edit)
								.setTitle(R.string.notation)
								.setCancelable(false)
								.setPositiveButton(R.string.sure,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												notetext = edit.getText()
														.toString();
												// 判断内容是否发生改变
												if (!notetext.equals(sequenceNote
														.getText())) {
													sequenceNote
															.editText(notetext);
													sequenceNote
															.setText(notetext);
												}
											}
										}).setNegativeButton(R.string.cancel,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												edit.setText("");
												notetext = "";
											}
										}).show();
						// 软键盘显示问题
						editTextalertDialog.getWindow().setSoftInputMode(
								WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

					} else if (shapeList.get(0) instanceof TextNote) {
						final TextNote textNote = (TextNote) shapeList.get(0);
						Context context = activeSView.getContext();
						final EditText edit = new EditText(context);
						edit.setHint(R.string.annotatewords);
						edit.setText(textNote.getText());
						// 文本类型
						edit.setInputType(InputType.TYPE_CLASS_TEXT);
						edit.setFocusable(true);
						edit.setFocusableInTouchMode(true);
						edit.requestFocus();
						// Same prompt as for sequence numbers, but with plain text input.
						AlertDialog editTextalertDialog = new AlertDialog.Builder(
								sViewFrame.getContext())
								.setIcon(android.R.drawable.ic_menu_edit)
								.setView(edit)
								.setTitle(R.string.notation)
								.setCancelable(false)
								.setPositiveButton(R.string.sure,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												notetext = edit.getText()
														.toString();
												// 判断内容是否发生改变
												if (!notetext.equals(textNote
														.getText())) {
													textNote.editText(notetext);
													textNote.setText(notetext);
												}
											}
										}).setNegativeButton(R.string.cancel,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												edit.setText("");
												notetext = "";
											}
										}).show();
						// 软键盘显示问题
						editTextalertDialog.getWindow().setSoftInputMode(
								WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
					}

				}
			}

		}

	}

}
