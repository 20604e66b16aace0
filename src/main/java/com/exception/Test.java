package com.exception;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 程序崩溃后重新启动的页面：显示传来的错误信息
 */
public class Test extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView message = new TextView(this);
		message.setText(getIntent().getStringExtra("errMsg"));
		setContentView(message);
	}
}
