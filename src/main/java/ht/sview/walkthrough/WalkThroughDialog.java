/*
 * Hosts the walk-through dialog: mode toggles, the surround and fixed-point buttons, spinners for
 * speed, field of view and up axis, and an on-screen rocker for moving the camera. The dialog
 * treats a view walk-through value of 0 as walk-through mode on and 1 as off, because the mode
 * toggle writes those two values. The surround and fixed-point buttons configure one shared
 * WalkThroughCommand and hand it to the view's command manager, and the command then takes the
 * picking taps. The spinner and toggle listeners write straight into WalkThroughManager, and
 * setLayoutState reads that state back into the controls. Rocker deflections become straight and
 * sideways speeds after dead-zone and angle snapping.
 */
package ht.sview.walkthrough;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.ToggleButton;

import ht.svbase.util.UIHelper;
import ht.svbase.views.SView;
import ht.svbase.views.SViewParameters;
import ht.svbase.walkthrough.WalkThrough;
import ht.svbase.walkthrough.WalkThroughManager;
import ht.sview.dialog.adapter.SpinnerAdapter;
import ht.sview.frame.R;
import ht.sview.frame.SViewDialog;
import ht.sview.frame.SViewFrame;

public class WalkThroughDialog extends SViewDialog {

    private WalkThrough walkThrough;
    private WalkThroughCommand command;
    private SView sview;
    private WalkThroughManager walkThroughManager;
    /**
     * Multiplier of 3; the rudder listener uses the literal 3 in its speed formula.
     */
    public static final int SPEEDSCALE = 3;
    private SViewParameters parameter;
    /**
     * Default index into angleValues, which selects "100°".
     */
    public static final int anglePosition = 5;
    /**
     * Default index into speedValues, which selects "1.0x".
     */
    public static final int speedPosition = 3;
    /**
     * Snap window in degrees for correctAngle: an angle within 15° of 0, 90, 180 or 270 is pulled
     * onto that axis.
     */
    public static final int CORRECTANGLE = 15;
    /**
     * Declared alongside the angle window; correctLength uses its own 0.3 threshold instead.
     */
    public static final float CORRECTLENGTH = 0.5f;

    public boolean isShowRocker = false;

    public WalkthroughRocker rocker;// 摇杆
    public RelativeLayout rockerLay;
    int walkingType;
    int screenPnt = -1;
    int fristShapeID;
    protected int walkingStep = 0;

    /**
     * Its indices match the order of upwardValues, so a spinner position can go straight to
     * setUpDirection.
     */
    public class WalkThroughDircetion {
        public static final int X = 0;
        public static final int NX = 1;
        public static final int Y = 2;
        public static final int NY = 3;
        public static final int Z = 4;
        public static final int NZ = 5;
    }

    /**
     * Each label is a number followed by "x"; the parsers drop the last character, so "0.25x"
     * becomes 0.25f.
     */
    final String[] speedValues = new String[]{
            "0.25x",
            "0.5x",
            "0.75x",
            "1.0x",
            "2.0x",
            "4.0x",
            "6.0x"};
    /**
     * The order must match WalkThroughDircetion, because the selected position is passed as the
     * up-direction index.
     */
    final String[] upwardValues = {
            "+X",
            "-X",
            "+Y",
            "-Y",
            "+Z",
            "-Z"};

    /**
     * Each label is a whole number of degrees followed by the degree sign, which the parsers strip
     * before parsing.
     */
    final String[] angleValues = new String[]{
            "50°",
            "60°",
            "70°",
            "80°",
            "90°",
            "100°",
            "110°",
            "120°",
            "130°",
            "140°",
            "150°"};

    /**
     * Loads the rocker's two bitmaps, registers the rudder listener and applies the frame's
     * default up direction before initialize() wires the controls.
     */
    public WalkThroughDialog(View parant, SView mSView, SViewFrame mSViewFrame) {
        super(parant, R.layout.sview_dialog_walking, mSViewFrame);

        this.sview = mSView;
        this.sViewFrame = mSViewFrame;
        this.walkThroughManager = sview.getWalkThroughManager();
        if (walkThrough == null) {
            walkThrough = new WalkThrough();
        }

        if (command == null) {
            command = new WalkThroughCommand(sview);
        }
        parameter = sview.getParameters();
        walkThroughManager.setUpDirection(sViewFrame.getModelDefaultDirection());//设置默认的向上方向
        //添加摇杆
        rocker = sViewFrame.getWalkthroughRocker();//获得摇杆
        rockerLay = sViewFrame.getWalkthroughRockerLay();
        Bitmap rocker_bg = BitmapFactory.decodeResource(sview.getContext().getResources(), R.drawable.sview_walkthrough_keyboard_bg1);
        Bitmap rocker_ctrl = BitmapFactory.decodeResource(sview.getContext().getResources(), R.drawable.sview_walkthrough_keyboard_bg2);
        rocker.setRockerBg(rocker_bg);
        rocker.setRockerCtrl(rocker_ctrl);
        rocker.setRudderListener(rudderListener);
        // 初始化
        this.initialize();
    }

    /**
     * Sets each spinner's adapter and default position, then attaches the listener; setLayoutState
     * afterwards reselects positions from the manager's current state.
     */
    public void initialize() {
        ToggleButton buttonMode = (ToggleButton) this.dialog.findViewById(R.id.walkthroughmode);
        buttonMode.setOnCheckedChangeListener(walkThroughModeListener);

        // 绕点运动
        addClickHandle(this.dialog.findViewById(R.id.sview_walkingdialog_surround));
        //定点旋转
        addClickHandle(this.dialog.findViewById(R.id.sview_walkingdialog_fixedpoint));

        // 设置Spinner显示值
        Spinner mSpinnerSpeed = (Spinner) this.dialog.findViewById(R.id.walkingspeedSpinner);
        SpinnerAdapter spinnerAdapterSpeed = new SpinnerAdapter(
                getParent().getContext(), speedValues);

        mSpinnerSpeed.setAdapter(spinnerAdapterSpeed);
        mSpinnerSpeed.setSelection(WalkThroughDialog.speedPosition, true);
        mSpinnerSpeed.setOnItemSelectedListener(spinnerListener);
        Spinner mSpinnerAngle = (Spinner) this.dialog.findViewById(R.id.walkingangleSpinner);
        SpinnerAdapter spinnerAdapterAngle = new SpinnerAdapter(
                getParent().getContext(), angleValues);

        mSpinnerAngle.setAdapter(spinnerAdapterAngle);
        mSpinnerAngle.setSelection(WalkThroughDialog.anglePosition, true);
        mSpinnerAngle.setOnItemSelectedListener(spinnerListener);


        Spinner mSpinnerUpward = (Spinner) this.dialog.findViewById(R.id.walkingupwardSpinner);
        SpinnerAdapter spinnerAdapterUpward = new SpinnerAdapter(
                getParent().getContext(), upwardValues);

        mSpinnerUpward.setAdapter(spinnerAdapterUpward);
        mSpinnerUpward.setSelection(walkThroughManager.getUpDirection(), true);
        mSpinnerUpward.setOnItemSelectedListener(spinnerListener);

        ToggleButton buttonKeyboard = (ToggleButton) this.dialog.findViewById(R.id.walkthroughkeyboard);
        buttonKeyboard.setOnCheckedChangeListener(walkThroughKeyboardListener);
        ToggleButton firsteye = (ToggleButton) this.dialog.findViewById(R.id.walkthroughfirsteye);
        firsteye.setOnCheckedChangeListener(walkThroughFirstEyeListener);
        setLayoutState();
    }

    @Override
    public void setLayoutState() {
        ToggleButton buttonMode = (ToggleButton) this.dialog.findViewById(R.id.walkthroughmode);
        if (sview.getWalkThrough() == 0) {
            buttonMode.setChecked(true);
        } else {
            buttonMode.setChecked(false);
        }

        ToggleButton buttonKeyboard = (ToggleButton) this.dialog.findViewById(R.id.walkthroughkeyboard);
        if (isShowRocker) {
            buttonKeyboard.setChecked(true);
        } else {
            buttonKeyboard.setChecked(false);
        }

        ToggleButton firstEye = (ToggleButton) this.dialog.findViewById(R.id.walkthroughfirsteye);
        if (parameter.isOpenFirstPersionCamera()) {
            firstEye.setChecked(true);
        } else {
            firstEye.setChecked(false);
        }
        // Picks the speed label whose parsed value equals the manager speed exactly; with no
        // match, position 0 ("0.25x") is selected. Example: speed 2.0 selects index 4.
        float currentSpeed = walkThroughManager.getFixedPointRotateSpeed();
        int selPostion = 0;
        for (int i = 0; i < speedValues.length; i++) {
            float speedTmp = Float.valueOf(speedValues[i].substring(0, speedValues[i].length() - 1));
            if (speedTmp == currentSpeed) {
                selPostion = i;
            }
        }
        Spinner mSpinnerSpeed = (Spinner) this.dialog.findViewById(R.id.walkingspeedSpinner);
        mSpinnerSpeed.setSelection(selPostion);

        // The same exact-match search over angleValues; a field of view of 100 selects index 5.
        float currentAngle = (float) walkThroughManager.getCameraFov();
        int selPostionAngle = 0;
        for (int i = 0; i < angleValues.length; i++) {
            float angleTmp = Float.valueOf(angleValues[i].substring(0, angleValues[i].length() - 1));
            if (angleTmp == currentAngle) {
                selPostionAngle = i;
            }
        }
        Spinner mSpinnerAngle = (Spinner) this.dialog.findViewById(R.id.walkingangleSpinner);
        mSpinnerAngle.setSelection(selPostionAngle);

        Spinner mSpinnerUpward = (Spinner) this.dialog.findViewById(R.id.walkingupwardSpinner);
        mSpinnerUpward.setSelection(walkThroughManager.getUpDirection());

    }

    /**
     * Both buttons require walk-through mode first. Pressing the active mode's button again
     * switches it off, and pressing the other button switches to that mode. Either way the dialog
     * hides, so the next tap on the model goes to the command.
     */
    @Override
    public void onClickHandle(View view) {

        if (view.getId() == R.id.sview_walkingdialog_fixedpoint) {
            if (sview.getWalkThrough() != 0) {
                UIHelper.showMessage(this.getContext().getResources().getString(R.string.openwalkthrough));
            } else {
                if (sview != null) {
                    if (this.command.getWalkthroughType() != WalkThroughCommand.WALKING_FIXEDPOINT) {
                        UIHelper.mHandler.sendEmptyMessage(32); //并且隐藏系列
                        // Closing before changing the type removes any shape left by the previous
                        // pick.
                        this.command.close();
                        this.command.setWalkthroughType(WalkThroughCommand.WALKING_FIXEDPOINT);
                        this.command.setWalkThrough(walkThrough);
                        sview.getCommandManager().addCommand(this.command);
                        this.command.execute();
                    } else {
                        this.command.setWalkthroughType(WalkThroughCommand.WALKING_NONE);
                        this.command.close();
                        walkThroughManager.closeFixedPointRotate();

                    }

                    Hide();
                }
            }
        } else if (view.getId() == R.id.sview_walkingdialog_surround) {

            if (sview.getWalkThrough() != 0) {
                UIHelper.showMessage(this.getContext().getResources().getString(R.string.openwalkthrough));
            } else {
                if (sview != null) {
                    if (this.command.getWalkthroughType() != WalkThroughCommand.WALKING_SURROUND) {
                        UIHelper.mHandler.sendEmptyMessage(32); //并且隐藏系列快捷栏
                        this.command.close();
                        this.command.setWalkthroughType(WalkThroughCommand.WALKING_SURROUND);
                        this.command.setWalkThrough(walkThrough);
                        sview.getCommandManager().addCommand(this.command);
                        this.command.execute();

                    } else {
                        this.command.setWalkthroughType(WalkThroughCommand.WALKING_NONE);
                        this.command.close();
                        this.walkThroughManager.closeBirdeye();

                    }

                    Hide();
                }
            }
        }
        setLayoutState();
    }


    /**
     * One listener serves all three spinners and tells them apart by view id.
     */
    AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            if (parent.getId() == R.id.walkingspeedSpinner) {
                String speed = speedValues[position];
                String str = speed.substring(0, speed.length() - 1);
                float calFloat = Float.valueOf(str);

                // The same multiplier drives both the fixed-point and bird-eye speeds, so both
                // modes always run at the chosen rate.
                walkThroughManager.setFixedPointRotateSpeed(calFloat);
                walkThroughManager.setBrideyeSpeed(calFloat);
            } else if (parent.getId() == R.id.walkingangleSpinner) {
                String angle = angleValues[position];
                String str = angle.substring(0, angle.length() - 1);
                float calFloat = Float.valueOf(str);

                walkThroughManager.setCameraFov(calFloat);


            } else if (parent.getId() == R.id.walkingupwardSpinner) {
                // The position is stored both as the frame's default and as the manager's up
                // direction.
                sViewFrame.setDefaultModelDirection(position);
                walkThroughManager.setUpDirection(position);
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    };
    /**
     * Turning the mode on sets view mode 0, reapplies the current up direction, shows the rocker,
     * enables the first-person camera and checks the keyboard and first-eye toggles. Turning it
     * off stops the command and both rotations, sets view mode 1 and restores the view and the
     * default perspective.
     */
    CompoundButton.OnCheckedChangeListener walkThroughModeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            UIHelper.mHandler.sendEmptyMessage(500);
            isShowRocker = isChecked;
            if (isChecked) {
                sview.setWalkThrough(0);
                walkThroughManager.setUpDirection(walkThroughManager.getUpDirection());
                //显示摇杆
                rockerLay.setVisibility(View.VISIBLE);
                rocker.isHide(false);
                // Checking the first-eye toggle afterwards fires its listener, which sets the same
                // flag again.
                isOpenFirstPersionCamera(sview, true);
                ToggleButton buttonKeyboard = (ToggleButton) dialog.findViewById(R.id.walkthroughkeyboard);
                buttonKeyboard.setChecked(true);
                ToggleButton firsteye = (ToggleButton) dialog.findViewById(R.id.walkthroughfirsteye);
                firsteye.setChecked(true);

            } else {
                if (sview != null) {
                    command.setWalkthroughType(WalkThroughCommand.WALKING_NONE);
                    command.close();
                    walkThroughManager.closeBirdeye();
                    walkThroughManager.closeFixedPointRotate();
                }
                sview.setWalkThrough(1);
                sview.restoreView();
                sViewFrame.setDefaultViewPerpectiveType(sViewFrame.getDefaultDirection());
            }
            setLayoutState();
        }
    };

    CompoundButton.OnCheckedChangeListener walkThroughFirstEyeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            isOpenFirstPersionCamera(sview, isChecked);
        }
    };

    /**
     * Showing the rocker takes effect only in walk-through mode, but isShowRocker records the
     * request either way; hiding always applies.
     */
    CompoundButton.OnCheckedChangeListener walkThroughKeyboardListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            isShowRocker = isChecked;
            if (isChecked) {
                if (sview.getWalkThrough() == 0) {
                    //显示摇杆
                    rockerLay.setVisibility(View.VISIBLE);
                    rocker.isHide(false);
                }

            } else {
                //隐藏摇杆
                rockerLay.setVisibility(View.GONE);
                rocker.isHide(true);

            }
            setLayoutState();
        }
    };

    /**
     * Only action 1 changes speeds; other actions are ignored. Any rocker input first forces
     * walk-through mode on.
     */
    WalkthroughRocker.RudderListener rudderListener = new WalkthroughRocker.RudderListener() {
        @Override
        public void onSteeringWheelChanged(int action, int angle, float length) {
            if (sview.getWalkThrough() != 0) {
                sview.setWalkThrough(0);
            }
            if (action == 1) {
                int Angle = correctAngle(angle);
                float Length = correctLength(length);
                // Example: length 0.5 at 90° gives HDir = 0.5 × sin 90° × 3 = 1.5 and VDir = 0.5 ×
                // cos 90° × 3 ≈ 0.
                float HDir = (float) (Length * Math.sin(Angle * (Math.PI / 180))) * 3;
                float VDir = (float) (Length * Math.cos(Angle * (Math.PI / 180))) * 3;
                // The getter always returns a controller, by default one that returns each speed
                // unchanged.
                if (WalkThroughDialog.this.getRockerSpeedController() != null){
                    HDir = WalkThroughDialog.this.getRockerSpeedController().updateUpAndDownSpeed(HDir);
                    VDir = WalkThroughDialog.this.getRockerSpeedController().updateLeftAndRightSpeed(VDir);
                }
                // HDir drives straight movement and VDir sideways movement.
                walkThroughManager.setVirtualKeyMoveStraightSpeed(HDir);
                walkThroughManager.setVirtualKeyMoveSidewaysSpeed(VDir);
            }
        }
    };

    /**
     * The SView argument is not read; only the flag reaches the manager.
     */
    public void isOpenFirstPersionCamera(SView sView1, boolean isOpen) {
        walkThroughManager.setOpenFirstPersionCamera(isOpen);

    }

    /**
     * Angles outside [15, 345], or outside 0–360, become 0. Each later block snaps values within
     * 15° of 90, 180 or 270. Examples: 10 gives 0, 80 gives 90, 170 gives 180, 265 gives 270, and
     * 200 stays 200.
     */
    private int correctAngle(int angle) {
        int correctAngle = angle;

        //修正角度  0°归零
        if (correctAngle >= 0 && correctAngle <= 360) {
            if (angle >= CORRECTANGLE && angle <= 360 - CORRECTANGLE) {
                correctAngle = angle;
            } else {
                correctAngle = 0;
            }
        } else {
            correctAngle = 0;
        }
        //修正角度  90°归零
        if (correctAngle <= 180 - CORRECTANGLE && correctAngle >= CORRECTANGLE) {
            if (angle > 90 - CORRECTANGLE && angle < 90 + CORRECTANGLE) {
                correctAngle = 90;
            }
        }
        //修正角度  180°归零
        if (correctAngle <= 180 + CORRECTANGLE && correctAngle >= 180 - CORRECTANGLE) {
            if (angle > 180 - CORRECTANGLE && angle < 180 + CORRECTANGLE) {
                correctAngle = 180;
            }
        }
        //修正角度  270°归零
        if (correctAngle <= 360 - CORRECTANGLE && correctAngle >= 180 + CORRECTANGLE) {
            if (angle > 270 - CORRECTANGLE && angle < 270 + CORRECTANGLE) {
                correctAngle = 270;
            }
        }

        return correctAngle;
    }

    /**
     * Dead zone: deflections below 0.3 count as 0, so a resting rocker yields no movement.
     */
    private float correctLength(float length) {
        float correctLength = length;

        if (correctLength >= 0.3f) {
            correctLength = length;
        } else {
            correctLength = 0;
        }

        return correctLength;
    }

    public void hideRocker() {
        rockerLay.setVisibility(View.GONE);
        rocker.isHide(true);
        isShowRocker = false;
    }

    /**
     * Stops the running rotations only in walk-through mode. It then resets the speed to 1, the up
     * direction to the frame default and the field of view to the "100°" entry, turns off the
     * first-person camera and hides the rocker if shown.
     */
    @Override
    public void restoreData() {
        if (sview.getWalkThrough() == 0) {
            homeRestoreData();
        }

        walkThroughManager.setFixedPointRotateSpeed(1);
        walkThroughManager.setUpDirection(sViewFrame.getModelDefaultDirection());
        walkThroughManager.setCameraFov(Float.valueOf(angleValues[anglePosition].substring(0, angleValues[anglePosition].length() - 1)));
        isOpenFirstPersionCamera(sview, false);

        if (isShowRocker) {
            hideRocker();
        }

    }

    /**
     * Stops both rotations and resets the fixed-point speed and up direction, leaving the camera
     * and rocker untouched.
     */
    public void homeRestoreData() {
        walkThroughManager.closeBirdeye();
        walkThroughManager.closeFixedPointRotate();
        walkThroughManager.setFixedPointRotateSpeed(1);
        walkThroughManager.setUpDirection(sViewFrame.getModelDefaultDirection());
    }

    private IRockerSpeedController rockerSpeedController = null;

    /**
     * Lazily creates an identity controller, so passing null to the setter brings back the default
     * on the next call.
     */
    public IRockerSpeedController getRockerSpeedController() {
        if (rockerSpeedController == null)
            rockerSpeedController = new IRockerSpeedController() {

                @Override
                public float updateUpAndDownSpeed(float speed) {

                    return speed;
                }

                @Override
                public float updateLeftAndRightSpeed(float speed) {

                    return speed;
                }
            };
        return rockerSpeedController;
    }


    public void setRockerSpeedController(IRockerSpeedController rockerSpeedController) {
        this.rockerSpeedController = rockerSpeedController;
    }


    /**
     * Hook that reshapes the rocker's computed speeds before they reach the manager.
     */
    public interface IRockerSpeedController {
        public float updateUpAndDownSpeed(float speed);

        public float updateLeftAndRightSpeed(float speed);
    }


}
