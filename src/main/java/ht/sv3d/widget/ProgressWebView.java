package ht.sv3d.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 带加载进度条的网页控件，后退、载入与标题到达时告知监听者
 */
public class ProgressWebView extends WebView {

	public interface OnBackListener {
		void OnGOBack();

		void onLoadUrl();

		void onLodTitleOk(String title);
	}

	private OnBackListener backListener;
	private final ProgressBar progressbar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		addView(progressbar, new LayoutParams(LayoutParams.MATCH_PARENT, 6, 0, 0));
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressbar.setProgress(newProgress);
				progressbar.setVisibility(newProgress == 100 ? GONE : VISIBLE);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				if (backListener != null) {
					backListener.onLodTitleOk(title);
				}
			}
		});
	}

	public void SetOngoBackListener(OnBackListener listener) {
		backListener = listener;
	}

	@Override
	public void goBack() {
		super.goBack();
		if (backListener != null) {
			backListener.OnGOBack();
		}
	}

	/** 载入页面时告知onLoadUrl；请页面后退（javascript:goback）时告知OnGOBack */
	@Override
	public void loadUrl(String url) {
		super.loadUrl(url);
		if (backListener != null) {
			if (url.startsWith("javascript:goback")) {
				backListener.OnGOBack();
			} else if (!url.startsWith("javascript:")) {
				backListener.onLoadUrl();
			}
		}
	}
}
