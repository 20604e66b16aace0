package com.ht.esview;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import ht.sv3d.community.DefaultSetting;
import ht.sv3d.community.SharedPreferencesUtil;
import ht.sv3d.community.expand.LoginActivity;

/**
 * 授权验证：向授权服务器询问本机用户是否得到授权；未得到授权（或无法验证）时提示授权无效，
 * 关闭当前页面，回到登录页并显示授权码一栏
 */
public class Authorization extends AsyncTask<String, Void, Boolean> {

	public static final String AUTHORIZATION_URL = DefaultSetting.WEB_URL_STRING + "mobile/authorization.jsp";
	private final Activity activity;

	public Authorization(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		String userid = SharedPreferencesUtil.readspf("userinfo", "userinfoid", activity).getValue();
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(AUTHORIZATION_URL + "?userid=" + userid).openConnection();
			InputStream in = connection.getInputStream();
			String answer = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			return new JSONObject(answer).optBoolean("authorized");
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean authorized) {
		if (!authorized) {
			Toast.makeText(activity, R.string.licenseinvalid, Toast.LENGTH_LONG).show();
			Intent intent = new Intent(activity, LoginActivity.class);
			intent.putExtra("authorcode", true);
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
