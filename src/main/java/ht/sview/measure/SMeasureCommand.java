/*
 * Serves as the shared base for measurement commands on a 3D view. It holds the frame and its
 * SView, the current Measure, the command type, the manager that restarts commands, and a
 * measureStep counter that subclasses advance per tap. The touch helpers share click-tracking
 * state: isSingleClick records the press position, and processEditAndDrag reads it to choose
 * between dragging a measure label, selecting a measure and passing the event on. Finishing a
 * measure follows saveMeasure, then close, then executeNew, which asks the MeasureCommandManager
 * to start the same command type again.
 */
package ht.sview.measure;

import android.view.MotionEvent;

import ht.svbase.command.SAsyncCommand;
import ht.svbase.measure.Measure;
import ht.svbase.measure.MeasureManager;
import ht.svbase.model.SGeoAttribute;
import ht.svbase.model.SShape;
import ht.svbase.model2d.Vector2;
import ht.svbase.natives.Natives;
import ht.svbase.natives.ShapeNatives;
import ht.svbase.note.VoiceNote;
import ht.svbase.util.UIHelper;
import ht.svbase.views.SView;
import ht.sview.dialog.NotesDialog;
import ht.sview.frame.R;
import ht.sview.frame.SViewFrame;

public class SMeasureCommand extends SAsyncCommand {

	/**
	 * Each constant carries an explicit int from getValue. The declaration order does not follow
	 * those ints, so use getValue rather than ordinal().
	 */
	public enum MeasureCommandType {
		MEASURE_DIAMETER(3), MEASURE_LENGTH(1), MEASURE_NONE(0), MEASURE_RADIUS(2), //
		MEASURE_DISTANCE(5), MEASURE_ANGLE(6), MEASURE_PROPERTY(7), //
		MEASURE_NOTE(8), MEASURE_TEXT_NOTE(9), MEASURE_VOICE_NOTE(10), //
		MEASURE_EDIT(11), MEASURE_CT_TEXT_NOTE(30), MEASURE_PROPERTYNew(12), MEASURE_SEQUENCE_NUM(13), MEASURE_MODELPROPERTY(14);

		private final int value;

		MeasureCommandType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	};

	/**
	 * Package-visible and never set by the constructor. executeNew and processError both call
	 * through it, so it must be assigned first.
	 */
	MeasureCommandManager measureCommandManager;

	private Measure measure;

	private MeasureCommandType measureCommandType;

	private SView sView = null;

	/**
	 * Resolved once when the class loads, through UIHelper's default context, so that context must
	 * exist before any measure command class is used.
	 */
	public static final String ERROR_TIP_STRING = UIHelper.getDefaultContext().getString(R.string.measure_error);
	
	private SViewFrame sViewFrame;

	public SMeasureCommand(SViewFrame sViewFrame) {
		// setsViewFrame also caches the frame's SView. Subclass constructors replace the
		// MEASURE_NONE type after this runs.
		setsViewFrame(sViewFrame);
		this.sViewFrame = sViewFrame;
		setCommandType(MeasureCommandType.MEASURE_NONE);
	}

	public MeasureCommandManager getMeasureCommandManager() {
		return measureCommandManager;
	}

	public void setMeasureCommandManager(MeasureCommandManager measureCommandManager) {
		this.measureCommandManager = measureCommandManager;
	}

	@Override
	public void close() {
		// Resets the view's selection filter to whole models before the parent close, so later
		// touches pick models again once the command ends.
		getsView().getModelView().setSelShapeType(SShape.ShapeType.SHAPE_MODEL);
		super.close();

	}

	@Override
	protected void onAsyncExecute(String... params) {
	}

	public SView getsView() {
		return sView;
	}

	public SViewFrame getsViewFrame() {
		return sViewFrame;
	}

	public void setsViewFrame(SViewFrame sViewFrame) {
		this.sViewFrame = sViewFrame;
		this.sView = sViewFrame.getSView();
	}

	public void undo() {
	}

	@Override
	public void cancel() {
	}

	/**
	 * 当前步骤，从0开始，其含义为：第一步完成后，下一步进行第二步
	 */
	protected int measureStep = 0;

	protected int getMeasureStep() {
		return measureStep;
	}

	protected void setMeasureStep(int measureStep) {
		this.measureStep = measureStep;
	}

	public MeasureCommandType getCommandType() {
		return measureCommandType;
	}

	public void setCommandType(MeasureCommandType measureCommandType) {
		this.measureCommandType = measureCommandType;
	}

	public Measure getMeasure() {
		return measure;
	}

	public void setMeasure(Measure measure) {
		this.measure = measure;
	}

	public void saveMeasure(Measure measure) {
		MeasureManager measureManager = getsView().getMeasureManager();
		measureManager.add(measure);
	}

	/**
	 * Shared by isSingleClick and processEditAndDrag. previousX and previousY hold the position of
	 * the last ACTION_DOWN seen by isSingleClick.
	 */
	private boolean clickflag = false;

	private float previousX, previousY;

	protected boolean isSingleClick(MotionEvent event) {
		boolean ret = false;

		// A click is a one-finger press where each later pointer-down or move stays under 5 px on
		// both axes from the press point. Only the release returns true. Example: down at
		// (100,100), move to (103,104), then up gives true; a move to (106,100) instead clears the
		// flag, and the release gives false.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (event.getPointerCount() == 1) {
				clickflag = true;
			}
			previousX = event.getX();
			previousY = event.getY();
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getX() - previousX) < 5 && Math.abs(event.getY() - previousY) < 5) {
				// 移动距离较小，仍视为单击
			} else {
				clickflag = false;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			break;
		case MotionEvent.ACTION_UP:
			if (clickflag) {
				ret = true;
			}
			// Cleared on every release, so a release without a new press never counts as a click.
			clickflag = false;
		}

		return ret;
	}

	public void executeNew() {
		SView view = getsView();
		if (null != view) {
			// Restarts with this command's type and the current measure's type. The measure must
			// be non-null here, because it is read without a check.
			getMeasureCommandManager().excuateCmmand(getCommandType(), measure.getMeasureType());
		}
	}

	public String getErrorTip(Measure measure) {
		return ERROR_TIP_STRING;
	}

	public void processError(Measure measure) {
		// Shows the shared error tip, then ends the command and starts it again so the user can
		// retry.
		UIHelper.showMessage(getErrorTip(measure));
		close();
		executeNew();
	}

	/**
	 * @param isFerture
	 *            是否使用特征点
	 * @return 返回选择的点的ID
	 */
	public int selectedPnt(float x, float y, boolean isFerture) {
		int nativePntId = -1;
		// Tries a feature point first when isFerture is set. It falls back to a plain coordinate
		// pick whenever the id fails Natives.nativeIDValid; with feature picking off, that check
		// runs on the initial -1.
		if (isFerture) {
			nativePntId = ShapeNatives.selectShape(x, y, SShape.ShapeType.SHAPE_FEATURE_COORDINATE.getValue(), SGeoAttribute.GeoType.M3D_GEOATTR_TYPE_UNKNOWN.getValue(), getsView().getNativeViewID());
		}

		if (!Natives.nativeIDValid(nativePntId)) {
			nativePntId = ShapeNatives.selectShape(x, y, SShape.ShapeType.SHAPE_COORDINATE.getValue(), SGeoAttribute.GeoType.M3D_GEOATTR_TYPE_UNKNOWN.getValue(),
					getsView().getNativeViewID());
		}
		return nativePntId;
	}

	private boolean useFeaturePnt = true;

	public boolean isUseFeaturePnt() {
		return useFeaturePnt;
	}

	public void setUseFeaturePnt(boolean useFeaturePnt) {
		this.useFeaturePnt = useFeaturePnt;
	}

	private float priDragX = 0.0f, priDragY = 0.0f;
	/**
	 * Drag state. The measure under the press is kept until release, and onDrag marks that the
	 * last event moved it.
	 */
	private Measure touchDownSelectedShape = null;// Shape选中的图元

	// 拖动的标志位
	private boolean onDrag = false;

	public int processEditAndDrag(Object sender, MotionEvent event) {
		// Returns 1 when the event dragged or selected a measure, and 2 when the event is not a
		// completed single click, which leaves it to the caller. Returns 0 when a tap found a null
		// shape or cleared the selection.
		int ret = 0;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			if (event.getPointerCount() == 1) {
				priDragX = event.getX();
				priDragY = event.getY();
				// The measure under the press becomes the drag target, or null if no valid id was
				// hit.
				int shapeId = getsView().preSelect(priDragX, priDragY, SShape.ShapeType.SHAPE_MEASURE_BASE.getValue(), SGeoAttribute.GeoType.M3D_GEOATTR_TYPE_UNKNOWN.getValue());
				if (Natives.nativeIDValid(shapeId)) {
					touchDownSelectedShape = (Measure) getsView().getModelView().getNativeObjectManager().getShape(shapeId);
				} else {
					touchDownSelectedShape = null;
				}
			}
		}
			break;
		case MotionEvent.ACTION_MOVE: {
			if (event.getPointerCount() == 1 && touchDownSelectedShape != null) {
				// The threshold compares against previousX and previousY. isSingleClick set them
				// for this press, because it runs at the end of this method on the ACTION_DOWN.
				if (Math.abs(event.getX() - previousX) < 5 && Math.abs(event.getY() - previousY) < 5) {
					// 移动距离较小，不拖动
				} else {
					onDrag = true;
					priDragX = event.getX();
					priDragY = event.getY();
					Vector2 screenPnt = new Vector2(priDragX, priDragY);
					touchDownSelectedShape.updateImagePos(screenPnt);
					// Returns before the click check and leaves onDrag set. The next event then
					// returns 1 and clears the flag without passing through isSingleClick.
					return 1;
				}
			}
		}
			break;
		case MotionEvent.ACTION_OUTSIDE:
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			break;
		case MotionEvent.ACTION_UP: {
			touchDownSelectedShape = null;
		}
			break;
		}
		if (onDrag) {
			ret = 1;
			onDrag = false;
		} else if (!isSingleClick(event)) {
			ret = 2;
		} else {
			float x = event.getX();
			float y = event.getY();
			SView view = getsView();
			int shapeId = getsView().preSelect(x, y, SShape.ShapeType.SHAPE_MEASURE_BASE.getValue(), SGeoAttribute.GeoType.M3D_GEOATTR_TYPE_UNKNOWN.getValue());
			if (Natives.nativeIDValid(shapeId)) {
				SShape shape = view.getModelView().getNativeObjectManager().getShape(shapeId);
				if (shape != null) {
					view.getSelector().addShape(shape);
					ret = 1;
					// A voice note replaces any other selection and opens a NotesDialog, whose
					// handler receives the shape id as the message code.
					if (shape instanceof VoiceNote) {
						if (!view.getSelector().isEmpty()) {
							view.getSelector().clear();
						}
						view.getSelector().addShape(shape);
						NotesDialog notesDialog = new NotesDialog(view, view, sViewFrame);
						notesDialog.myHandler.sendEmptyMessage(shapeId);
					}
				}
			} else {
				view.getSelector().clear();
			}
		}

		return ret;
	}

	@Override
	public boolean onTouchHandle(Object sender, MotionEvent event) {
		// The base consumes no touches; subclasses override this to handle them.
		return false;
	}
}
