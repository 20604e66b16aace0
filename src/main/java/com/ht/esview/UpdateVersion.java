package com.ht.esview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import ht.sv3d.community.DefaultSetting;

/**
 * 检查新版本：服务器的版本比当前新时记下新版本，并提示升级（打开下载地址）
 */
public class UpdateVersion extends AsyncTask<String, Void, JSONObject> {

	private final String versionName;
	private final Context context;

	public UpdateVersion(String versionName, Context context) {
		this.versionName = versionName;
		this.context = context;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			InputStream in = new URL(DefaultSetting.USER_UPDATE_STRING).openStream();
			String answer = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			return new JSONObject(answer);
		} catch (Exception e) {
			return null;
		}
	}

	/** 版本号逐段比较：a比b新时为正 */
	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = (i < x.length ? Integer.parseInt(x[i].trim()) : 0) - (i < y.length ? Integer.parseInt(y[i].trim()) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	@Override
	protected void onPostExecute(final JSONObject json) {
		boolean newer = json != null && compare(json.optString("version", versionName), versionName) > 0;
		DefaultSetting.setNewversion(newer);
		if (!newer) {
			return;
		}
		DefaultSetting.setUpdateVersion(json.optString("version"));
		new AlertDialog.Builder(context).setTitle(R.string.soft_update_title)
				.setMessage(context.getString(R.string.soft_update_info) + json.optString("version"))
				.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(json.optString("url"))));
					}
				}).setNegativeButton(R.string.soft_update_later, null).show();
	}
}
