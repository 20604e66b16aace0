package ht.sv3d.community.expand;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.ht.esview.R;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import ht.sv3d.community.DefaultSetting;
import ht.sv3d.community.SharedPreferencesUtil;
import ht.sv3d.community.avtivity.WebHomeActivity;
import ht.sv3d.community.https.Https;
import ht.sv3d.community.items.SerializableJson;
import ht.sv3d.community.util.AnalysisJson;
import ht.svbase.util.Base64Helper;

/**
 * 登录：用户名与密码交服务器验证，记住用户（自动登录时下次启动直接登录），成功后取主页配置进入主页。
 * 授权无效时显示授权码一栏（extra "authorcode"）。
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	private EditText user;
	private EditText pwd;
	private CheckBox autoLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		user = (EditText) findViewById(R.id.id_user);
		pwd = (EditText) findViewById(R.id.id_pwd);
		autoLogin = (CheckBox) findViewById(R.id.cb_autoLogin);
		user.setText(SharedPreferencesUtil.readspf("userinfo", "userinfologinname", this).getValue());
		autoLogin.setChecked(SharedPreferencesUtil.readspf("userinfo", "autologin", this).getValue().equals("1"));
		findViewById(R.id.ll_authorcode).setVisibility(getIntent().getBooleanExtra("authorcode", false) ? View.VISIBLE : View.GONE);
		findViewById(R.id.id_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final String name = user.getText().toString().trim();
		final String password = pwd.getText().toString();
		RequestParams params = new RequestParams();
		params.add("mode", "0");
		params.add("userid", name);
		params.add("regfrom", "1");
		params.add("flag", "android");
		params.add("paw", Base64Helper.encode(password.getBytes()));
		try {
			params.add("versionname", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Https.setParams(this, 1, params, new Https.__callBack() {
			@Override
			public void _init(JSONObject json) {
				if (!json.optString("logflag").equals("true")) {
					Toast.makeText(LoginActivity.this, "用户名或密码错误", Toast.LENGTH_SHORT).show();
					return;
				}
				String id = json.optString("id");
				SharedPreferencesUtil.writespf("userinfo", "loginstate", "sucess", LoginActivity.this);
				SharedPreferencesUtil.writespf("userinfo", "userinfologinname", name, LoginActivity.this);
				SharedPreferencesUtil.writespf("userinfo", "userinfopwd", password, LoginActivity.this);
				SharedPreferencesUtil.writespf("userinfo", "userinfoid", id, LoginActivity.this);
				SharedPreferencesUtil.writespf("userinfo", "userinfoname", json.optString("name"), LoginActivity.this);
				SharedPreferencesUtil.writespf("userinfo", "userimageurl", json.optString("userPhoto"), LoginActivity.this);
				SharedPreferencesUtil.writespf("userinfo", "autologin", autoLogin.isChecked() ? "1" : "0", LoginActivity.this);
				DefaultSetting.setUserinfo_userid(id);
				openHome(json.optString("init"));
			}

			@Override
			public void _fail() {
			}
		});
		Https.Login(DefaultSetting.LOGIN_URL_STRING);
	}

	/** 取主页配置，进入主页 */
	private void openHome(String initUrl) {
		Https.setParams(this, R.string.func_getjson, new RequestParams(), new Https.__callBack() {
			@Override
			public void _init(JSONObject json) {
				SerializableJson serializableJson = new SerializableJson();
				serializableJson.setAnaJson(new AnalysisJson().getAnaJson(json));
				Bundle bundle = new Bundle();
				bundle.putSerializable("json", serializableJson);
				Intent intent = new Intent(LoginActivity.this, WebHomeActivity.class);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
				finish();
			}

			@Override
			public void _fail() {
			}
		});
		Https.get_formSever(initUrl);
	}
}
