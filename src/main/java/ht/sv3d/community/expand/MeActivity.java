package ht.sv3d.community.expand;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.ht.esview.R;

import ht.sv3d.community.SharedPreferencesUtil;
import ht.sv3d.community.avtivity.BaseActivity;

/**
 * 我的设置：仅WiFi下载、清除缓存、关于、下载管理、退出登录
 */
public class MeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_me);
		setOnClick((ViewGroup) findViewById(R.id.main), this, "我的");
		CheckBox wifi = (CheckBox) findViewById(R.id.id_wifiSwitch);
		wifi.setChecked(SharedPreferencesUtil.readspf("userinfo", "userinwifi", this).getValue().equals("1"));
		wifi.setOnClickListener(this);
		for (int id : new int[] { R.id.id_clearCache, R.id.id_about, R.id.id_download, R.id.id_exit }) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.id_wifiSwitch) {
			SharedPreferencesUtil.writespf("userinfo", "userinwifi", ((CheckBox) v).isChecked() ? "1" : "0", this);
		} else if (id == R.id.id_clearCache) {
			ht.svbase.util.FileHelper.deleteDirectory(getCacheDir().getPath());
		} else if (id == R.id.id_about) {
			startActivity(new Intent(this, AboutActivity.class));
		} else if (id == R.id.id_download) {
			startActivity(new Intent(this, TransActivity.class));
		} else if (id == R.id.id_exit) {
			SharedPreferencesUtil.writespf("userinfo", "autologin", "0", this);
			SharedPreferencesUtil.writespf("userinfo", "userinfopwd", "", this);
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
	}
}
