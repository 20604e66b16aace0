package ht.sv3d.community.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ht.esview.R;

import ht.sv3d.community.expand.LoginActivity;

/**
 * 首次启动的引导页：逐页显示，最后一页之后进入登录
 */
public class GuideActivity extends Activity implements View.OnClickListener {

	private static final int[] PAGES = { R.drawable.guide_350_01, R.drawable.guide_350_02, R.drawable.guide_350_03 };
	private int page;
	private ImageView pageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		pageView = (ImageView) findViewById(R.id.imageview);
		pageView.setImageResource(PAGES[0]);
		findViewById(R.id.id_guide).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		page++;
		if (page < PAGES.length) {
			pageView.setImageResource(PAGES[page]);
		} else {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
	}
}
