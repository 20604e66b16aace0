/*
 * Runs the animation play bar: buttons, a 0–100 seek bar and a lazily built options popup drive
 * the view's AnimationPlayer, and each user action is also logged through SMacrosRecorder. Player
 * callbacks go through the listener into the Handler as message codes, so icon, seek-bar and
 * step-dialog updates happen on the Handler's thread. The constructor must finish initialize
 * before the dialog is shown. onShow may open the step-info dialog and then starts playback. Hide
 * pauses playback, restores the view and the frame's bars, and closes the step dialog.
 */
package ht.sview.dialog;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.ToggleButton;

import ht.svbase.animation.AnimationPlayer;
import ht.svbase.macro.SMacrosRecorder;
import ht.svbase.natives.AnimationNatives;
import ht.svbase.util.Log;
import ht.svbase.views.SView;
import ht.svbase.views.SViewParameters;
import ht.sview.dialog.adapter.SpinnerAdapter;
import ht.sview.frame.R;
import ht.sview.frame.SViewDialog;
import ht.sview.frame.SViewFrame;

public class AnimationDialog extends SViewDialog {
	private View animationLayout;
	PopupWindow aniMorePop;
	ImageView playButton; // 播放按钮
	ImageView playCameraButton; //播放相机按钮
	private View playView;

	private SeekBar posBar; // 播放位置
	private LinearLayout moreBt;
	/**
	 * Message codes: 0 shows the play icon, 1 the stop icon, 2 passes the active task to the step
	 * dialog, 3 copies the player's percent to the seek bar, 4 sets the player's percent from
	 * arg1. The no-argument Handler binds to the Looper of the thread that builds the dialog.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg != null) {
				if (msg.what == 0) {
					playButton.setImageResource(R.drawable.sview_ani_play);
				} else if (msg.what == 1) {
					playButton.setImageResource(R.drawable.sview_ani_stop);
				} else if (msg.what == 2) {
					ht.svbase.animation.AnimationPlayer.AnimationTask actTask = sview
							.getAnimationPlayer().getActiveTask();
					if (aniSetpDialog != null) {
						aniSetpDialog.setActivePress(actTask);
					}
				} else if (msg.what == 3) {
					int percent = sview.getAnimationPlayer().getPercent();
					updatePercent(percent);
				} else if (msg.what == 4) {
					// A user drag to 37 arrives as arg1 = 37, so the player jumps to 37 percent
					// and that position is recorded as a macro.
					sview.getAnimationPlayer().setPercent(msg.arg1);
					recordPercent();
				}
			}
		}
	};
	
	
	/**
	 * Each callback only posts a code to the handler and touches no views itself; the sender check
	 * ignores events from other sources.
	 */
	private AnimationPlayer.AnimatinTaskListener animatinTaskListener = new AnimationPlayer.AnimatinTaskListener() {

		@Override
		public void onTick(Object sender, Object task) {
			if (sender instanceof AnimationPlayer) {
				handler.sendEmptyMessage(3);
			}
		}

		public void onStopTask(Object sender, Object task) {
			if (sender instanceof AnimationPlayer) {
				handler.sendEmptyMessage(0);
			}
		}

		@Override
		public void onExecute(Object sender, Object task) {
			if (sender instanceof AnimationPlayer) {
				handler.sendEmptyMessage(1);
			}
		}

		@Override
		public void onActive(Object sender, Object task) {
			if (sender instanceof AnimationPlayer) {
				handler.sendEmptyMessage(2);
			}
		}

	};

	private SView sview;
	private SViewFrame sViewFrame;

	public AnimationDialog(View parent, SView sview, SViewFrame sViewFrame) {
		super(parent, R.layout.sview_dialog_animation, sViewFrame);
		
		setDialogLayout(R.id.sview_dialog_animation);
		
		this.sview = sview;
		this.sViewFrame = sViewFrame;
		// Assigned before initialize because setLayoutState, reached from initialize, reads
		// parameters.
		parameters = sview.getParameters();

		initialize();
	}

	/**
	 * The bar's maximum is 100, so the percent maps straight onto its progress.
	 */
	protected void updatePercent(int percent) {
		if (posBar != null) {
			posBar.setProgress(percent);
		}
	}

	/**
	 * Unlike stop, this leaves the seek bar and isPlaying as they are.
	 */
	public void pause() {
		sview.getAnimationPlayer().pause();
		playButton.setImageResource(R.drawable.sview_ani_play);
		SMacrosRecorder.createAnimationMacro(sview, "Pause");
	}

	boolean oldConRotateFlag = false;

	/**
	 * The camera flag is read again on each play, so changes made through isAutoWalkCamera apply
	 * from the next play. The current percent is recorded before the Play macro, so a replay
	 * starts from the same place.
	 */
	public void play() {
		SViewParameters parameters = sview.getParameters();
		boolean isUseCamera = parameters.getUseCameraWhenPlayAnimate();
		Log.i("play",String.format("isUserCamera:%b", isUseCamera));
		sview.getAnimationPlayer().resume();
		sview.getAnimationPlayer().getSpeed();

		sview.getAnimationPlayer().setAutoWalkCamera(isUseCamera);

		
		SMacrosRecorder.animationPlayCamera(sview, isUseCamera);
		recordPercent();

		SMacrosRecorder.createAnimationMacro(sview, "Percent");
		SMacrosRecorder.createAnimationMacro(sview, "Play");
	}

	/**
	 * 停止播放
	 */
	public void stop() {
		// position is only set where it is declared, so stop always moves the bar back to 0
		// without moving the player.
		isPlaying = false;
		sview.getAnimationPlayer().pause();
		playButton.setImageResource(R.drawable.sview_ani_play);
		posBar.setProgress(position);
		SMacrosRecorder.createAnimationMacro(sview, "Stop");
	}

	/**
	 * 上一步
	 */
	public void playPre() {
		// The player's new percent is recorded after the step so a macro replay lands on the same
		// spot.
		sview.getAnimationPlayer().playPre();
		recordPercent();
	}

	/**
	 * 下一步
	 */
	public void playNext() {
		sview.getAnimationPlayer().playNext();
		recordPercent();
	}

	/** 初始化操作. **/
	protected void initialize() {

		animationLayout = (LinearLayout) dialog
	             .findViewById(R.id.various_view);
		
		addClickHandle(dialog.findViewById(R.id.sview_anidialog_pre));

		addClickHandle(dialog.findViewById(R.id.sview_anidialog_next));
		
		addClickHandle(dialog.findViewById(R.id.sview_anidialog_exit));

		moreBt = (LinearLayout) dialog.findViewById(R.id.sview_anidialog_more);
		addClickHandle(moreBt);

		playView = dialog.findViewById(R.id.sview_anidialog_play);
		playButton = (ImageView) dialog
				.findViewById(R.id.sview_anidialog_playbutton);
		addClickHandle(playView);

		posBar = (SeekBar) dialog.findViewById(R.id.sview_anidialog_position);
		posBar.setOnSeekBarChangeListener(onDragBarChangeListener);
		posBar.setMax(100);
		posBar.setProgress(position);
		
		// posTouched returns false, so touches still reach the SeekBar's own dragging.
		posBar.setOnTouchListener(posTouched);
		sview.getAnimationPlayer().addTaskListener(animatinTaskListener);
		setLayoutState();
		
	}

	
	
	View.OnTouchListener posTouched = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}
	};

	/**
	 * Records the player's current percent, not the seek bar's progress.
	 */
	private void recordPercent() {
		if (sview != null) {
			SMacrosRecorder.animationSetPlayPercent(sview, sview
					.getAnimationPlayer().getPercent());
		}
	}

	@SuppressLint("HandlerLeak")
	int animatinSpeedItemIndex = 1;

	
	protected void onClickHandle(View view) {
		if (view.getId() == R.id.sview_anidialog_pre) {
			playPre();
		} else if (view.getId() == R.id.sview_anidialog_next) {
			playNext();
		} else if (view.getId() == R.id.sview_anidialog_play) {
			// One button toggles: the player's own isPlaying state, not the isPlaying field,
			// chooses pause or play.
			if (sview.getAnimationPlayer().isPlaying()) {
				pause();
			} else {
				play();
			}
		} else if (view.getId() == R.id.sview_anidialog_more) {
			// Builds the popup only on the first call; after that the same instance is shown or
			// dismissed.
			showMorePop();
			if (aniMorePop.isShowing()) {
				aniMorePop.dismiss();
			} else {
				int[] location = new int[2];
				animationLayout.getLocationOnScreen(location);
				// Popup 400 wide and bar 800 wide give xPos = -200 + 400 = 200. The y offset of
				// the bar's height lifts the popup above the bar from the bottom edge.
				int xPos = -aniMorePop.getWidth() / 2 + animationLayout.getWidth()  / 2;
				aniMorePop.showAtLocation(sview, Gravity.BOTTOM, xPos,
						animationLayout.getHeight());
			}
		} else if (view.getId() == R.id.sview_anidialog_exit) {
			Hide();
		}
		
		super.onClickHandle(view);
	}

	@Override
	public void Hide() {
		stop();
		sview.restoreView();

		if (aniSetpDialog != null && aniSetpDialog.isShow()) {
			aniSetpDialog.Hide();
		}
		
		if (!sViewFrame.getQuickBar().getViewGroup().isShown()) {
			sViewFrame.getQuickBar().getViewGroup().setVisibility(View.VISIBLE);
		}
		// 显示命令生成栏
		sViewFrame.getCommandBar().showCommandBar();
		
		SMacrosRecorder.restoreMacro(sview);
		super.Hide();
	}

	AniSetpInfoDialog aniSetpDialog = null;

	/**
	 * The step dialog is created once and reused. It is measured again and placed at the frame's
	 * top screen y only when it is not already showing, so repeat calls just return it.
	 */
	public AniSetpInfoDialog showAniSetpDialog() {
		int[] location = new int[2];
		sViewFrame.getLocationOnScreen(location);
		int y = location[1];

		if (aniSetpDialog == null) {
			aniSetpDialog = new AniSetpInfoDialog(sview, sview, sViewFrame);
		}

		if (aniSetpDialog != null && !aniSetpDialog.isShow()) {
			aniSetpDialog.reMeasureSize();
			aniSetpDialog
					.setLocation(null, 0, 0, y, true);
			aniSetpDialog.Show();
		}
		return aniSetpDialog;
	}

	/**
	 * The spinner's position indexes this array, so its order must match the selectable speeds.
	 */
	final String[] unitsValues = { "0.5x", "1.0x", "2.0x", "4.0x", "8.0x", };

	public void showMorePop() {
		if (aniMorePop == null) {
			// 一个自定义的布局，作为显示的内容
			View v = LayoutInflater.from(getParent().getContext()).inflate(
					R.layout.sview_animorelist, null);

			LinearLayout moreView = (LinearLayout) v
					.findViewById(R.id.sview_anidialog_morelist);
			moreView.setBackgroundResource(R.drawable.sview_ani_list_style);

			int width = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int height = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			moreView.measure(width, height);
			int newheight = moreView.getMeasuredHeight();
			// Width is 40 percent of the view's height, for example 400 px for a 1000 px view.
			// Height is the list's measured height under an UNSPECIFIED spec.
			aniMorePop = new PopupWindow(v, (int) (sview.getHeight() * 0.4),
					newheight);
			aniMorePop.setFocusable(true);
			aniMorePop.setOutsideTouchable(true);
			// Any touch in the popup content dismisses it; returning false lets the touched
			// control still handle the event.
			aniMorePop.getContentView().setOnTouchListener(
					new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							aniMorePop.setFocusable(false);
							aniMorePop.dismiss();
							return false;
						}
					});
			Spinner speedSpinner = (Spinner) v
					.findViewById(R.id.sview_anidialog_speedspinner);

			SpinnerAdapter adapter = new SpinnerAdapter(
					getParent().getContext(), unitsValues);
			speedSpinner.setAdapter(adapter);
			// Index 1 preselects "1.0x".
			speedSpinner.setSelection(animatinSpeedItemIndex, true);


			speedSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,
								View selectedView, int pos, long id) {
							String value = unitsValues[pos];
							// Drops the trailing "x", so "2.0x" becomes "2.0", which parses to
							// speed 2.0.
							String speeds = value.substring(0, value.length() - 1);
							float speed = Float.valueOf(speeds);
							setSpeed(speed);
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});

			((ToggleButton) v.findViewById(R.id.sview_anidialog_loop))
					.setOnCheckedChangeListener(checkListener);
			((ToggleButton) v.findViewById(R.id.sview_anidialog_cbUseCamera)).setChecked(true);
			((ToggleButton) v.findViewById(R.id.sview_anidialog_cbUseCamera))
					.setOnCheckedChangeListener(checkListener);
		}
		

	}

	/**
	 * 设置播放速度
	 * 
	 * @param speed
	 */
	public void setSpeed(float speed) {
		sview.getAnimationPlayer().setSpeed(speed);

		// 播放速度修改操作录制
		SMacrosRecorder.animationPlaySpeed(sview, speed);
	}

	/**
	 * 设置是否循环播放
	 * 
	 * @param isLoop
	 */
	public void isLoop(boolean isLoop) {
		sview.getAnimationPlayer().setLoop(isLoop);

		// 动画循环播放控制录制
		SMacrosRecorder.animationLoop(sview, isLoop);
	}

	/**
	 * Unlike play, this also stores the flag in the view parameters, so later play calls keep it.
	 */
	public void isAutoWalkCamera(boolean isAuto) {
		parameters.setUseCameraWhenPlayAnimate(isAuto);
		sview.getAnimationPlayer().setAutoWalkCamera(isAuto);
		SMacrosRecorder.animationPlayCamera(sview, isAuto);
	}

	CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton v, boolean checked) {
			sview.getParameters();
			// Toggle changes made while setLayoutState runs are ignored here, so syncing the UI
			// neither changes the player nor records macros.
			if (!isSetLayoutState) {
				boolean value = v.isChecked();
				if (v.getId() == R.id.sview_anidialog_cbUseCamera) {
					isAutoWalkCamera(value);
				} else if (v.getId() == R.id.sview_anidialog_loop) {
					isLoop(value);
				}

			}
		}
	};

	private boolean isSetLayoutState = false;
	@Override
	protected void onShow() {
		if (!sview.getAnimationPlayer().isSingleAnimation()) {
			showAniSetpDialog();
		}
		play();
	}

	@Override
	protected void setLayoutState() {
		// The flag is raised only around the toggle updates so checkListener can tell them from
		// user changes. The native call turns continuous play off for this view.
		isSetLayoutState = true;
		View v = LayoutInflater.from(getContext()).inflate(
				R.layout.sview_animorelist, null);
		AnimationNatives.animationContinuousPlay(false, sview.getNativeViewID());
		((ToggleButton) v.findViewById(R.id.sview_anidialog_loop))
				.setChecked(sview.getAnimationPlayer().isLoop());
		((ToggleButton) v.findViewById(R.id.sview_anidialog_cbUseCamera))
				.setChecked(parameters.getUseCameraWhenPlayAnimate());

		isSetLayoutState = false;
	}

	private boolean isPlaying = false;
	private int position = 0;

	private SeekBar.OnSeekBarChangeListener onDragBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (fromUser) {
				// Only user drags are forwarded; progress set by updatePercent has fromUser false,
				// so it does not feed back into the player.
				handler.sendMessage(handler.obtainMessage(4, progress, 0));
			}
		}
	};
	
	
	SViewParameters parameters;
}
