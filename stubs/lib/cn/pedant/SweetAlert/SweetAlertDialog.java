package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the SweetAlert dialog fork the app bundled (cn.pedant.SweetAlert, not served with these members):
 * a plain dialog with a title, an optional progress bar (type 6), a confirm and a cancel button.
 */
public class SweetAlertDialog extends Dialog {

	public static final int ERROR_TYPE = 1;
	public static final int WARNING_TYPE = 3;
	public static final int CIRCLE_PROGRESS_TYPE = 6;

	public interface OnSweetClickListener {
		void onClick(SweetAlertDialog sweetAlertDialog);
	}

	private final TextView title;
	private final ProgressBar progress;
	private final Button confirm;
	private final Button cancel;
	private OnSweetClickListener confirmListener;
	private OnSweetClickListener cancelListener;

	public SweetAlertDialog(Context context, int alertType) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		title = new TextView(context);
		progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progress.setVisibility(alertType == CIRCLE_PROGRESS_TYPE ? View.VISIBLE : View.GONE);
		confirm = new Button(context);
		confirm.setText("OK");
		cancel = new Button(context);
		cancel.setVisibility(View.GONE);
		layout.addView(title);
		layout.addView(progress);
		layout.addView(cancel);
		layout.addView(confirm);
		setContentView(layout);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (confirmListener != null) {
					confirmListener.onClick(SweetAlertDialog.this);
				} else {
					dismiss();
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelListener != null) {
					cancelListener.onClick(SweetAlertDialog.this);
				} else {
					dismiss();
				}
			}
		});
	}

	public SweetAlertDialog setTitleText(String text) {
		title.setText(text);
		return this;
	}

	public SweetAlertDialog setConfirmText(String text) {
		confirm.setText(text);
		return this;
	}

	public SweetAlertDialog setCancelText(String text) {
		cancel.setText(text);
		return this;
	}

	public SweetAlertDialog showCancelButton(boolean show) {
		cancel.setVisibility(show ? View.VISIBLE : View.GONE);
		return this;
	}

	public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
		confirmListener = listener;
		return this;
	}

	public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
		cancelListener = listener;
		return this;
	}

	/** Shows the progress (0-100) of a type-6 dialog. */
	public void setCircleProgress(int value, int color) {
		progress.setProgress(value);
	}

	/** The handler that takes progress (Message data int "progress") for a type-6 dialog. */
	public Handler getMhandler() {
		return handler;
	}

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			progress.setProgress(msg.getData().getInt("progress"));
		}
	};

	public void dismissWithAnimation() {
		dismiss();
	}
}
