/*
 * Wraps an inflated layout in a lazily created PopupWindow and shows it either as a drop-down
 * under an anchor view or at a gravity-based location in the parent. Callers set the position with
 * setDropDown or setLocation and the size with setSize or reMeasureSize, then call Show. Any
 * dismissal goes through the dismiss listener, which releases the anchor's pressed state and
 * clears isShow. Subclasses react through the empty protected hooks onShow, onHide, setLayoutState
 * and the touch-down and click handlers, which TouchListener calls for views registered with
 * addClickHandle. Items can be added to a LinearLayout inside the dialog once setDialogLayout has
 * picked it.
 */
package ht.sview.frame;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import ht.svbase.util.UIHelper;

public class SViewDialog {

    /**
     * 构造函数
     *
     * @param parent
     *            父框架
     */
    public SViewDialog(View parent, SViewFrame sViewFrame) {

        // This form leaves parent, context and dialog null, so a subclass using it must assign
        // dialog before Show or getPopupWindow wraps it in a PopupWindow.
        setsViewFrame(sViewFrame);
    }

    /**
     * 构造函数
     *
     * @param parent
     *            父框架
     * @param dialogID
     *            对话框资源ID
     */
    public SViewDialog(View parent, int dialogID, SViewFrame sViewFrame) {
        setParent(parent);
        setsViewFrame(sViewFrame);
        setContext(parent.getContext());

        // The context comes from the parent view and must be set before this line, because the
        // inflater is built from it.
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no root, so the layout's own root layout params are not applied; the
        // PopupWindow's width and height set in Show decide the size instead.
        dialog = inflater.inflate(dialogID, null);

    }

    /**
     * 添加控件点击处理
     *
     * @param view
     *            控件
     */
    public void addClickHandle(View view) {
        // All registered views share one TouchListener, which turns their touches into
        // onTouchDownHandle and onClickHandle calls.
        view.setOnTouchListener(touchlistener);
    }

    /**
     * 获取上下文
     *
     * @return 成功:上下文 失败:null
     */
    public Context getContext() {
        return context;
    }

    /**
     * 获取对话框高度
     *
     * @return 对话框高度
     */
    public int getHeight() {
        return height;
    }

    /**
     * 获取父框架
     *
     * @return 成功:父框架 失败:null
     */
    public View getParent() {
        return parent;
    }

    /**
     * 获取对话框宽度
     *
     * @return 对话框宽度
     */
    public int getWidth() {
        return width;
    }

    /**
     * 隐藏对话框
     */
    public void Hide() {
        // Only an anchor whose pressed state Show set is released here; dismiss also runs the
        // listener installed in getPopupWindow, which is what clears isShow.
        if (isSetAnchorState && anchor != null) {
            anchor.setPressed(false);
        }
        getPopupWindow().dismiss();

        onHide();
    }

    /**
     * 是否显示
     */
    public boolean isShow() {
        return isShow;
    }

    /**
     * 刷新
     */
    public void refresh() {
    }

    /**
     * 重新计算与设置对话框尺寸
     */
    public void reMeasureSize() {
        if (dialog != null) {
            int widthMea = 0;
            int heightMea = 0;
            // A measure spec of 0 is UNSPECIFIED mode with size 0, so the view reports its natural
            // content size, and that replaces any size given earlier by setSize.
            dialog.measure(widthMea, heightMea);
            width = dialog.getMeasuredWidth();
            height = dialog.getMeasuredHeight();
        }
    }

    /**
     * 恢复数据
     */
    public void restoreData() {
    }

    /**
     * 设置上下文
     *
     * @param context
     *            上下文
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 设置对话框定位-DropDown模式
     *
     * @param anchor
     *            锚定控件
     * @param x
     *            对话框X坐标
     * @param y
     *            对话框Y坐标
     * @param isSetAnchorState
     *            是否设置控件按下与未按下状态
     */
    public void setDropDown(View anchor, int x, int y, boolean isSetAnchorState) {
        this.anchor = anchor;
        this.x = x;
        this.y = y;
        this.isSetAnchorState = isSetAnchorState;
        // Show reads useDropDown to choose showAsDropDown over showAtLocation; in this mode x and
        // y are offsets from the anchor.
        useDropDown = true;
    }

    /**
     * 设置对话框定位，默认为中间悬浮
     *
     * @param gravity
     *            对齐方式
     * @param x
     *            对话框X坐标
     * @param y
     *            对话框Y坐标
     * @param isSetAnchorState
     *            是否设置控件按下与未按下状态
     */
    public void setLocation(int gravity, int x, int y, boolean isSetAnchorState) {
        this.gravity = gravity;
        this.x = x;
        this.y = y;
        this.isSetAnchorState = isSetAnchorState;
        // Keeps any anchor from an earlier setDropDown or setLocation call; in this mode the
        // anchor only gets its pressed state, while the position comes from gravity and the
        // offsets within parent.
        useDropDown = false;
    }

    /**
     * 设置对话框定位，默认为中间悬浮
     *
     * @param anchor
     *            锚定控件
     * @param gravity
     *            对齐方式
     * @param x
     *            对话框X坐标
     * @param y
     *            对话框Y坐标
     * @param isSetAnchorState
     *            是否设置控件按下与未按下状态
     */
    public void setLocation(View anchor, int gravity, int x, int y,
            boolean isSetAnchorState) {
        this.anchor = anchor;
        this.gravity = gravity;
        this.x = x;
        this.y = y;
        this.isSetAnchorState = isSetAnchorState;
        useDropDown = false;
    }

    /**
     * 设置触摸对话框外是否隐藏对话框
     * <p/>
     *
     * @param isOutTouch
     *            触摸对话框外是否隐藏对话框
     */
    public void setOutsideTouchable(boolean isOutTouch) {
        // Read only when getPopupWindow first builds the window, so it must be set before the
        // first Show to take effect.
        this.isOutTouch = isOutTouch;
    }

    /**
     * 设置父框架
     *
     * @param parent
     *            父框架
     */
    public void setParent(View parent) {
        this.parent = parent;
    }

    /**
     * 设置对话框尺寸
     *
     * @param width
     *            对话框宽度
     * @param height
     *            对话框高度
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * 设置触屏监听
     */
    public void setTouchListener() {
        dialog.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PopupWindow popupWindow = getPopupWindow();

                // ACTION_OUTSIDE reaches this view only when the window is watching outside
                // touches; after it the window stops taking focus and outside touches.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {// 在popup外点击
                    popupWindow.setFocusable(false);
                    popupWindow.setOutsideTouchable(false);

                } else {
                    popupWindow.setTouchable(true);
                    popupWindow.setOutsideTouchable(false);
                }
                popupWindow.update();

                // Returning false leaves the touch unconsumed, so the dialog's own views still
                // handle it.
                return false;
            }
        });
    }

    public void reSizeChange() {
        // Measures first so the new content size is what Show passes to the window.
        reMeasureSize();
        Show();
    }

    /**
     * 显示对话框
     */
    public void Show() {
        getPopupWindow();

        // width and height default to 0, so setSize or reMeasureSize must run before the first
        // Show.
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);

        if (useDropDown) {
            // With no anchor in drop-down mode the window is not placed on screen.
            if (anchor != null) {
                popupWindow.showAsDropDown(anchor, x, y);
            }
        } else {
            popupWindow.showAtLocation(parent, gravity, x, y);
        }

        if (isSetAnchorState && anchor != null) {
            anchor.setPressed(true);
        }

        // Focus is applied after showing and committed by update, using isFocusable, which
        // subclasses may set.
        popupWindow.setFocusable(isFocusable);
        popupWindow.update();
        isShow = true;

        onShow();
        setLayoutState();
    }

    protected void onTouchUpHandle(View view) {
    }

    protected void onTouchDownHandle(View view) {
    }

    /**
     * 获取窗体
     */
    public PopupWindow getPopupWindow() {
        // Built once and reused, so the listener and outside-touch settings below are fixed at the
        // first call.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(dialog);
            setTouchListener();

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (isSetAnchorState && anchor != null) {
                        anchor.setPressed(false);
                    }
                    isShow = false;
                    onHide();
                }
            });

            if (isOutTouch) {
                // PopupWindow needs a background drawable for an outside touch to dismiss it, so
                // this is paired with setOutsideTouchable(true).
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);
            }
        }

        // 设置了软键盘模式后，会显示软键盘后调整popupwindow，使popupwindow上移，且不拉伸高度。
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        return popupWindow;
    }

    protected void onClickHandle(View view) {
        setLayoutState();
    }

    protected void onHide() {
    }

    protected void setLayoutState() {
    }

    protected void onShow() {
    }

    LinearLayout dialogLayout;

    protected View dialog = null;
    protected boolean isFocusable = false;
    protected boolean isOutTouch = false;
    protected View parent = null;
    public SViewFrame sViewFrame = null;

    // ================================私有变量================================//
    private View anchor; // 锚点控件
    private Context context; // 上下文
    private int gravity = 0; // 对齐模式
    private int height; // 高度
    private boolean isSetAnchorState; // 是否设置控件按下与未按下状态
    private boolean isShow = false; // 是否显示
    private PopupWindow popupWindow = null;
    /**
     * Marks the view pressed only while the action is ACTION_DOWN and consumes down and up events;
     * moves and other actions such as cancel return false. Up runs setLayoutState and then
     * onClickHandle, which by default runs setLayoutState again.
     */
    class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean IsEventProccess = true;
            v.setPressed(event.getAction() == MotionEvent.ACTION_DOWN);

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                onTouchDownHandle(v);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                IsEventProccess = false;
            } else {
                setLayoutState();

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    onClickHandle(v);
                } else {
                    IsEventProccess = false;
                }
            }

            return IsEventProccess;
        }
    }
    private TouchListener touchlistener = new TouchListener();

    private boolean useDropDown = false;
    private int width; // 宽度
    private int x; // X坐标
    private int y; // Y坐标

    /**
     * 重新计算对话框尺寸时的回调
     */
    protected void onReMeasureSize() {
    }
    public boolean isHorScreen() {
        // Reads the orientation from UIHelper's default context, not from this dialog's context;
        // any value other than landscape yields false.
        Configuration mConfiguration = UIHelper.getDefaultContext().getResources().getConfiguration();

        boolean isHorScreen = false;

        int ori = mConfiguration.orientation;
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            isHorScreen = true;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            isHorScreen = false;
        }
        return isHorScreen;
    }

    public void setViewVisible(View parent, int id, boolean isVisible) {
        View view = parent.findViewById(id);
        if (view != null) {
            if (isVisible)
                view.setVisibility(View.VISIBLE);
            else
                view.setVisibility(View.GONE);
        }
    }

    public SViewFrame getsViewFrame() {
        return sViewFrame;
    }

    public void setsViewFrame(SViewFrame sViewFrame) {
        this.sViewFrame = sViewFrame;
    }

    public View getBarItem(String key)
    {
        View sViewBarItem = null;
        // Looks the view up by tag rather than by id and returns null when no view in the dialog
        // carries key.
        View view = dialog.findViewWithTag(key);

        if (view != null){
            sViewBarItem = view;
        }
        return sViewBarItem;
    }

    public void setDialogLayout(int layoutID)
    {
        // Must run before addItem or removeItem, because getDialogLayout returns this field as is
        // and it stays null until then.
        dialogLayout = (LinearLayout)dialog.findViewById(layoutID);
    }

    public LinearLayout getDialogLayout()
    {
        if(dialogLayout == null){
        }
        return dialogLayout;
    }

    public void addItem(View view)
    {
        getDialogLayout().addView(view);


    }
    public void addItem(View view,int index)
    {
        // 跳过已隐藏的子控件，计算实际插入位置
        int trueIndex = 0;
        // Example: with children A visible, B GONE and C visible, index 1 stops after A with
        // trueIndex 1, so the view goes before B; index 2 walks past A, B and C to trueIndex 3,
        // the end. An index larger than the visible count appends.
        int visibleCount = 0;
        while(visibleCount < index && trueIndex < getDialogLayout().getChildCount()){
            View childView = getDialogLayout().getChildAt(trueIndex);
            if(childView.getVisibility() != View.GONE){
                visibleCount++;
            }
            trueIndex++;
        }
        getDialogLayout().addView(view,trueIndex);

    }
    public void removeItem(View view)
    {
        getDialogLayout().removeView(view);
    }
}
