/*
 * Creates, caches and runs the measurement and annotation commands for one SViewFrame.
 * excuateCmmand fetches a command of the requested kind from a map keyed by the command type's
 * value, creating it on first use, registers it with the view's command manager, builds a fresh
 * measure object for it and executes it; excuteCommand does the same with a measure supplied by
 * the caller. The command started last is kept as currentCommand, and measureCommandType records
 * its type until closeAllCommand resets it.
 */
package ht.sview.measure;

import ht.svbase.measure.Measure;
import ht.svbase.measure.MeasureAngle;
import ht.svbase.measure.MeasureDistance;
import ht.svbase.measure.MeasureProperty;
import ht.svbase.model.SShape;
import ht.svbase.note.SequenceNumberNote;
import ht.svbase.note.TextNote;
import ht.svbase.note.VoiceNote;
import ht.svbase.views.SView;
import ht.sview.frame.SViewFrame;
import ht.sview.measure.SMeasureCommand.MeasureCommandType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MeasureCommandManager {
	private SViewFrame sviewFrame = null;

	// 用map存储所有的测量执行命令
	private Map<Integer, SMeasureCommand> commandsMap;

	/**
	 * Set by both execute methods; closeCurrentCommand closes and clears it, while closeAllCommand
	 * only clears it.
	 */
	private SMeasureCommand currentCommand = null;

	// 存储当前测量状态类型
	private MeasureCommandType measureCommandType = MeasureCommandType.MEASURE_NONE;

	/**
	 * 获取当前测量命令
	 * 
	 * @return
	 */
	public SMeasureCommand getCurrentCommand() {
		return currentCommand;
	}

	/**
	 * 设置当前执行命令
	 * 
	 * @param currentCommand
	 */
	public void setCurrentCommand(SMeasureCommand currentCommand) {
		this.currentCommand = currentCommand;
	}

	/**
	 * 关闭当前命令
	 */
	public void closeCurrentCommand() {
		// Does nothing when no command is current.
		if (currentCommand == null) {
			return;
		}
		currentCommand.close();
		currentCommand = null;
	}

	/**
	 * 构造函数
	 * 
	 * @param frame
	 */
	public MeasureCommandManager(SViewFrame frame) {
		commandsMap = new HashMap<Integer, SMeasureCommand>();
		setSviewFrame(frame);
	}

	/**
	 * 执行编辑命令
	 */
	public void executeEditCommand() {
		SView sView = getSviewFrame().getSView();

		// 关闭当前执行的命令
		closeCurrentCommand();

		// The running command is closed first, then selection is limited to note shapes before the
		// edit command starts with measure type 0.
		sView.getModelView().setSelShapeType(SShape.ShapeType.SHAPE_NOTE_BASE);

		excuateCmmand(MeasureCommandType.MEASURE_EDIT, 0);
	}

	/**
	 * 关闭所有命令
	 */
	public void closeAllCommand() {
		// Here currentCommand is only dropped, while close() is called on the cached commands,
		// which stay in the map for reuse.
		currentCommand = null;
		measureCommandType = MeasureCommandType.MEASURE_NONE;
		Iterator<Map.Entry<Integer, SMeasureCommand>> it = commandsMap
				.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, SMeasureCommand> entry = it.next();
			// A command whose toString() returns MeasureModelPorpertyCommand is skipped and not
			// closed.
			SMeasureCommand command = entry.getValue();
			// 保持模型树属性命令对象
			if (command.toString().equals("MeasureModelPorpertyCommand"))
				continue;
			command.close();
		}
	}

	/**
	 * 执行命令
	 * 
	 * @param cmdType
	 *            命令类型
	 * @param measureType
	 *            测量方法
	 */
	public void excuateCmmand(MeasureCommandType cmdType, int measureType) {
		// currentCommand is overwritten even when the lookup gives null; then nothing else happens
		// and measureCommandType keeps its old value.
		currentCommand = getCommand(cmdType);
		if (currentCommand != null) {
			measureCommandType = cmdType;

			// CommandMnager命令记录栈
			getSviewFrame().getSView().getCommandManager()
					.addCommand(currentCommand);

			// A new measure is built on every call, so a reused command never keeps the previous
			// one; for a type createMeasure does not list, such as MEASURE_LENGTH, setMeasure
			// receives null.
			Measure measure = createMeasure(cmdType);
			// 设置测量方法
			if (measure != null) {
				measure.setMeasureType(measureType);
			}

			// The manager is handed to the command before execute() runs.
			currentCommand.setMeasure(measure);
			currentCommand.setMeasureCommandManager(this);
			currentCommand.execute();
		}
	}

	/**
	 * 创建测量对象
	 * 
	 * @param cmdType
	 * @return
	 */
	private Measure createMeasure(MeasureCommandType cmdType) {
		// The property types share MeasureProperty and both text-note types use TextNote; each new
		// measure is bound to the frame's SView.
		Measure measure = null;
		switch (cmdType) {
		case MEASURE_DISTANCE:
			measure = new MeasureDistance();
			break;

		case MEASURE_ANGLE:
			measure = new MeasureAngle();
			break;

		case MEASURE_PROPERTY:
		case MEASURE_MODELPROPERTY:
		case MEASURE_PROPERTYNew:
			measure = new MeasureProperty();
			break;

		case MEASURE_TEXT_NOTE:
			measure = new TextNote();
			break;

		case MEASURE_CT_TEXT_NOTE:
			measure = new TextNote();
			break;

		case MEASURE_VOICE_NOTE:
			measure = new VoiceNote();
			break;

		case MEASURE_SEQUENCE_NUM:
			measure = new SequenceNumberNote();
			break;

		case MEASURE_EDIT:
			measure = new Measure();
			break;

		default:
			break;
		}

		if (measure != null) {
			measure.setsView(this.getSviewFrame().getSView());
		}
		return measure;
	}

	/**
	 * 执行命令
	 * 
	 * @param measureCommandType2
	 *            命令类型
	 * @param measure
	 *            测量方法
	 */
	public void excuteCommand(MeasureCommandType measureCommandType2,
			Measure measure) {

		// Unlike excuateCmmand, the caller's measure is used as given: no measure type is set and
		// setMeasureCommandManager is not called.
		SView sView = getSviewFrame().getSView();

		currentCommand = getCommand(measureCommandType2);
		if (currentCommand != null) {
			measureCommandType = measureCommandType2;

			// CommandMnager命令记录栈
			sView.getCommandManager().addCommand(currentCommand);

			// 设置测量方法
			currentCommand.setMeasure(measure);
			currentCommand.execute();
		}
	}

	/**
	 * 获取当前命令的测量类型
	 * 
	 * @return
	 */
	public MeasureCommandType getMeasureCommandType() {
		return measureCommandType;
	}

	/**
	 * Delegates only to currentCommand and does nothing when none is current.
	 */
	public void undo() {
		if (currentCommand != null) {
			currentCommand.undo();
		}
	}

	/**
	 * 获取命令对象
	 * 
	 * @param type
	 * @return
	 */
	private SMeasureCommand getCommand(MeasureCommandType type) {
		// Each case creates its command on the first request only, so later calls reuse the same
		// instance along with its state.
		SViewFrame sViewFrame = this.getSviewFrame();
		switch (type) {
		case MEASURE_ANGLE:
			// 检查是否建立命令对象
			if (commandsMap.get(type.getValue()) == null) {
				commandsMap.put(MeasureCommandType.MEASURE_ANGLE.getValue(),
						new MeasureAngleCommand(sViewFrame));
			}
			break;
		case MEASURE_PROPERTY:
			// 检查是否建立命令对象
			if (commandsMap.get(type.getValue()) == null) {
				commandsMap.put(MeasureCommandType.MEASURE_PROPERTY.getValue(),
						new MeasurePorpertyCommand(sViewFrame));
			}
			break;
		case MEASURE_MODELPROPERTY:
			// 检查是否建立命令对象
			if (commandsMap.get(type.getValue()) == null) {
				commandsMap.put(
						MeasureCommandType.MEASURE_MODELPROPERTY.getValue(),
						new MeasureModelPorpertyCommand(sViewFrame));
			}
			break;
		case MEASURE_PROPERTYNew:
			// 检查是否建立命令对象
			if (commandsMap.get(type.getValue()) == null) {
				commandsMap.put(
						MeasureCommandType.MEASURE_PROPERTYNew.getValue(),
						new MeasurePorpertyCommandNew(sViewFrame));
			}
			break;
		case MEASURE_TEXT_NOTE:
			// 检查是否建立命令对象
			if (commandsMap.get(type.getValue()) == null) {
				commandsMap.put(MeasureCommandType.MEASURE_TEXT_NOTE.getValue(),
						new TextNoteCommand(sViewFrame));
			}
			break;
		case MEASURE_VOICE_NOTE:
			// 检查是否建立命令对象
			if (commandsMap.get(type.getValue()) == null) {
				commandsMap
						.put(MeasureCommandType.MEASURE_VOICE_NOTE.getValue(),
								new VoiceNoteCommand(sViewFrame));
			}
			break;
		case MEASURE_SEQUENCE_NUM:
			// 检查是否建立命令对象
			if (commandsMap.get(type.getValue()) == null) {
				commandsMap.put(
						MeasureCommandType.MEASURE_SEQUENCE_NUM.getValue(),
						new SequenceNumberNoteCommand(sViewFrame));
			}
			break;

		case MEASURE_EDIT:
			// 检查是否建立命令对象
			if (commandsMap.get(type.getValue()) == null) {
				commandsMap.put(MeasureCommandType.MEASURE_EDIT.getValue(),
						new MeasureEditCommand(sViewFrame));
			}
			break;

		case MEASURE_LENGTH:
			// 检查是否建立命令对象
			if (commandsMap.get(type.getValue()) == null) {
				commandsMap.put(MeasureCommandType.MEASURE_LENGTH.getValue(),
						new SLineLengthMeasureCommand(sViewFrame));
			}
			break;

		case MEASURE_DIAMETER:
			// 检查是否建立命令对象
			if (commandsMap.get(type.getValue()) == null) {
				commandsMap
						.put(MeasureCommandType.MEASURE_DIAMETER.getValue(),
								new SDiameterMeasureCommand(sViewFrame));
			}
			break;

		case MEASURE_RADIUS:
			// 检查是否建立命令对象
			if (commandsMap.get(type.getValue()) == null) {
				commandsMap.put(MeasureCommandType.MEASURE_RADIUS.getValue(),
						new SRadiusMeasureCommand(sViewFrame));
			}
			break;

		default:
			// 检查是否建立命令对象
			if (commandsMap.get(type.getValue()) == null) {
				// Any type without its own case lands here, and a MeasureDistanceCommand is stored
				// under the MEASURE_DISTANCE key.
				commandsMap.put(MeasureCommandType.MEASURE_DISTANCE.getValue(),
						new MeasureDistanceCommand(sViewFrame));
			}
			break;
		}

		// The lookup uses the requested type's key and gives null when nothing is stored under it.
		SMeasureCommand command = commandsMap.get(type.getValue());

		return command;
	}

	/**
	 * @return the sviewFrame
	 */
	public SViewFrame getSviewFrame() {
		return sviewFrame;
	}

	/**
	 * @param frame
	 *            the sviewFrame to set
	 */
	public void setSviewFrame(SViewFrame frame) {
		this.sviewFrame = frame;
	}
}
