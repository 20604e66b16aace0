/*
 * Holds static UI state shared across the app and offers helpers for toasts, dialogs, the soft
 * keyboard, unit conversion and view sizing. A default Context, a text layout and a TextView are
 * stored through setters and read later. showMessage(String) needs the default context, and
 * mHandler does nothing until both the layout and the TextView are set. Both showMessage overloads
 * reuse one Toast, and a timer cancels it 1500 ms after each show. isPad stores the computed
 * screen diagonal in screenInches as a side effect.
 */
package ht.svbase.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import ht.svbase.views.SView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * UI辅助工具类
 *
 */
public class UIHelper {

	/**
	 * Set by setToastByTextView; mHandler writes prompt text into it.
	 */
	private static TextView ToastByTextView;
	/**
	 * The container that mHandler shows or hides; it must be set together with ToastByTextView
	 * before any message takes effect.
	 */
	private static RelativeLayout TextContentLayout;
	
	public static TextView getToastByTextView() {
		return ToastByTextView;
	}

	public static void setToastByTextView(TextView toastByTextView) {
		ToastByTextView = toastByTextView;
	}

	public static RelativeLayout getTextContentLayout() {
		return TextContentLayout;
	}

	public static void setTextContentLayout(RelativeLayout textContentLayout) {
		TextContentLayout = textContentLayout;
	}

	/**
	 * Accepts null, so callers can dismiss a dialog that may never have been created.
	 */
	public static void hideProgressDialog(ProgressDialog progressDialog) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public static void hideSoftInput(View view) {
		// The service is reached through the view's own context, and the keyboard is hidden for
		// the window that holds that view.
		InputMethodManager imManager = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Shared by both showMessage overloads. It is created on first use with that call's context;
	 * later calls only change its text, so later contexts are not used for it.
	 */
	private static Toast toast = null;
	private static Context defaultContext = null;
	
	/**
	 * showMessage
	 * @param context
	 * @param msg
	 */
	public static void showMessage(Context context, String msg) {
		if (context != null) {

			// Created once and placed at the top, 250 px down; later calls only swap the text.
			if (toast == null) {
				toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP, 0, 250);
				toast.setDuration(500);
			} else {
				toast.setText(msg);
			}
			toast.show();
			// Each show also starts a timer that cancels this same Toast 1500 ms later.
			execToast(toast);
		}
	}

	/**
	 * showMessage
	 * @param msg
	 */
	public static void showMessage(String msg) {
		// Does nothing until setDefaultContext has been called with a non-null context.
		Context context = getDefaultContext();
		if (context != null) {

			if (toast == null) {
				toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP, 0, 250);
				toast.setDuration(500);
			} else {
				toast.setText(msg);
			}
			toast.show();
			execToast(toast);
		}
	}

	/**
	 * Only builds the dialog: the caller must call show() and later hideProgressDialog. Progress
	 * runs from 0 to 100 in a horizontal bar, and a touch outside does not cancel it.
	 */
	public static ProgressDialog showProgressDialog(Context context,
			String title, String message) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); // 设置进度条的样式_水平
		progressDialog.setProgress(0); // 设置进度条的初始进度为0
		progressDialog.setMax(100);
		progressDialog.setCanceledOnTouchOutside(false);
		return progressDialog;
	}

	/**
	 * 显示选择对话框
	 * 
	 * @param context
	 * @param titleId
	 * @param message
	 * @param NegativeButtonTextId
	 * @return
	 */
	public static AlertDialog.Builder showChoiceDialog(Context context,
			int titleId, String message, int NegativeButtonTextId
			) {
		// Returns the builder without showing it, so callers can add buttons before calling
		// show(); the negative button only dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(titleId);
		builder.setMessage(message);
		builder.setNegativeButton(NegativeButtonTextId,
			      new DialogInterface.OnClickListener() {
		          public void onClick(DialogInterface dialog, int which) {
		            dialog.dismiss();
		          }
		        });
		return builder;
	}

	public static void showSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard, so calling this while the keyboard is shown hides
		// it; the view is used only to reach the service.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private static void execToast(final Toast toast) {
		// Each call creates its own Timer, and the cancel runs on that timer's thread.
		Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
            	toast.cancel();	
            }
        }, 1500);
	}
	
	public static Context getDefaultContext() {
		return defaultContext;
	}

	public static void setDefaultContext(Context defaultContext) {
		UIHelper.defaultContext = defaultContext;
	}
	
	/**
	 * Last diagonal computed by isPad, in inches; it stays 0 until isPad is called.
	 */
	public static double screenInches;
	
	public static boolean isPad(DisplayMetrics dm) {

		double x = Math.pow(dm.widthPixels, 2);
		double y = Math.pow(dm.heightPixels, 2);
		// Diagonal in pixels divided by pixels per inch, taken as 160 * density. E.g. 1080x1920 at
		// density 3 gives about 2202.9 / 480 ≈ 4.59 inches, which is not above 5.5, so the result
		// is false.
		screenInches = Math.sqrt(x + y) / (160 * dm.density);// 屏幕尺寸

		return screenInches > 5.5;
	}
	/**
	 * 获取组件计算完成后的宽度值
	 * @param view
	 * @return
	 */
	public static int getGroupWidth(View view){
		// Size-0 UNSPECIFIED specs let the view report its full desired width with no parent
		// limit; the measure pass also updates the view's measured size.
		int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		int width =view.getMeasuredWidth();
		return width;  
	}
	/**
	 * 初始化HorizontalScrollview的宽度
	 * @param sview
	 * @param myHorizontalScrollview
	 * @param showWidth
	 * @param deleteWidth
	 */
	public static void initHorizontalScrollviewWidth(SView sview,View myHorizontalScrollview,int showWidth,int deleteWidth){
		Configuration mConfiguration = sview.getResources()
				.getConfiguration(); // 获取设置的配置信息
		// Only landscape and portrait change the width; any other orientation leaves the layout
		// params as they were.
		int ori = mConfiguration.orientation; // 获取屏幕方向
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			// Width is showWidth capped at the SView width minus deleteWidth. E.g. SView width
			// 1000, deleteWidth 200 and showWidth 900 give 800 here, and 820 in portrait, where
			// the cap is 20 px larger.
			if (showWidth > sview.getWidth() - deleteWidth)
				myHorizontalScrollview.getLayoutParams().width = sview
						.getWidth() - deleteWidth;
			else
				myHorizontalScrollview.getLayoutParams().width = showWidth;
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			if (showWidth > sview.getWidth() - deleteWidth+20)
				myHorizontalScrollview.getLayoutParams().width = sview
						.getWidth() - deleteWidth+20;
			else
				myHorizontalScrollview.getLayoutParams().width = showWidth;
		}
	}
	/**
	 * 设置Spinner默认选项
	 * @param spinner
	 * @param value
	 */
	public static void setSpinnerItemSelectedByValue(Spinner spinner,
			String value) {
		// Selects the first item whose toString equals value and leaves the selection unchanged if
		// none matches; value must not be null, because equals is called on it.
		SpinnerAdapter apsAdapter = spinner.getAdapter(); // 得到SpinnerAdapter对象
		int k = apsAdapter.getCount();
		for (int i = 0; i < k; i++) {
			if (value.equals(apsAdapter.getItem(i).toString())) {
				spinner.setSelection(i, true);// 默认选中项
				break;
			}
		}
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest integer for non-negative values: 10.3
		// dp at density 2 gives 20.6 + 0.5, which becomes 21 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// The same rounding in reverse: 25 px at density 1.5 gives 16.67 + 0.5, which becomes 17
		// dp.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * px to sp
	 *
	 * @param context
	 * @param pxValue
	 * @return
	 */
	public static int px2sp(Context context, float pxValue) {
		// scaledDensity includes the user's font scale, so the result differs from px2dip whenever
		// that scale is not 1.
		final float fontSacale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontSacale + 0.5f);
	}

	/**
	 * sp to px
	 *
	 * @param context
	 * @param spValue
	 * @return
	 */
	public static int sp2px(Context context, float spValue) {
		final float fontSacale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontSacale + 0.5f);
	}

	public static boolean toastCancel = true;
	/**
	 * Built without a Looper argument, so it handles messages on the Looper of whichever thread
	 * first initializes UIHelper.
	 */
	public static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages are dropped unless both the layout and the TextView have been registered;
			// super.handleMessage is skipped in that case too.
			if(UIHelper.getTextContentLayout() != null && UIHelper.getToastByTextView() != null){
			
			// Codes 1 to 9, 32, 101, 102 and 501 show the layout with a prompt. The prompt is
			// looked up by name through ResUtil.getStringId with the default context. Any code not
			// listed is ignored.
			switch (msg.what) {
			    case 1:
			        UIHelper.getTextContentLayout().setVisibility(View.VISIBLE);
			        UIHelper.getToastByTextView().setText(
			                ResUtil.getStringId(UIHelper.getDefaultContext(), "measure_fristshapepnt"));
			        break;
			    case 2:
			        UIHelper.getTextContentLayout().setVisibility(View.VISIBLE);
			        UIHelper.getToastByTextView().setText(
			                ResUtil.getStringId(UIHelper.getDefaultContext(), "measure_fristshapeline"));
			        break;
			    case 3:
			        UIHelper.getTextContentLayout().setVisibility(View.VISIBLE);
			        UIHelper.getToastByTextView().setText(
			                ResUtil.getStringId(UIHelper.getDefaultContext(), "measure_fristshapeface"));
			        break;
			    case 4:
			        UIHelper.getTextContentLayout().setVisibility(View.VISIBLE);
			        UIHelper.getToastByTextView().setText(
			                ResUtil.getStringId(UIHelper.getDefaultContext(), "measure_secendshapepnt"));
			        break;
			    case 5:
			        UIHelper.getTextContentLayout().setVisibility(View.VISIBLE);
			        UIHelper.getToastByTextView().setText(
			                ResUtil.getStringId(UIHelper.getDefaultContext(), "measure_secendshapeline"));
			        break;
			    case 6:
			        UIHelper.getTextContentLayout().setVisibility(View.VISIBLE);
			        UIHelper.getToastByTextView().setText(
			                ResUtil.getStringId(UIHelper.getDefaultContext(), "measure_secendshapeface"));
			        break;
			    case 7:
			        UIHelper.getTextContentLayout().setVisibility(View.VISIBLE);
			        UIHelper.getToastByTextView().setText(
			                ResUtil.getStringId(UIHelper.getDefaultContext(), "measure_shapepnt"));
			        break;
			    case 8:
			        UIHelper.getTextContentLayout().setVisibility(View.VISIBLE);
			        UIHelper.getToastByTextView().setText(
			                ResUtil.getStringId(UIHelper.getDefaultContext(), "measure_shapeline"));
			        break;
			    case 9:
			        UIHelper.getTextContentLayout().setVisibility(View.VISIBLE);
			        UIHelper.getToastByTextView().setText(
			                ResUtil.getStringId(UIHelper.getDefaultContext(), "measure_shapeface"));
			        break;
			    case 32:
			        UIHelper.getTextContentLayout().setVisibility(View.VISIBLE);
			        UIHelper.getToastByTextView().setText(
			                ResUtil.getStringId(UIHelper.getDefaultContext(), "walkthrough_tips"));
			        break;
			    case 101:
			        UIHelper.getTextContentLayout().setVisibility(View.VISIBLE);
			        UIHelper.getToastByTextView().setText(
			                ResUtil.getStringId(UIHelper.getDefaultContext(), "measure_noteposition"));
			        break;
			    case 102:
			        UIHelper.getTextContentLayout().setVisibility(View.VISIBLE);
			        UIHelper.getToastByTextView().setText(
			                ResUtil.getStringId(UIHelper.getDefaultContext(), "measure_showpositon"));
			        break;
			    case 500:
			        // Only the container is hidden; the TextView keeps its last text until another
			        // code sets new text.
			        UIHelper.getTextContentLayout().setVisibility(View.GONE);
			        break;
			    case 501:
			        UIHelper.getTextContentLayout().setVisibility(View.VISIBLE);
			        UIHelper.getToastByTextView().setText(
			                ResUtil.getStringId(UIHelper.getDefaultContext(), "measure_showresult"));
			        break;
			    default:
			        break;
			}
			
			super.handleMessage(msg);
			}
		}
	};
}
