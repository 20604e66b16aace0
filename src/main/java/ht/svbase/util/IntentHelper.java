/*
 * Starts Android activities through implicit intents to share a file, send a bare share intent, or
 * open a URL. Each method calls startActivity directly, so any exception it throws reaches the
 * caller.
 */
package ht.svbase.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class IntentHelper {
	/**
	 * 
	* @Title: sendFile 
	* @Description: 发送文件/图片
	* @param context
	* @param filePath
	* @return boolean
	 */
	public static boolean sendFile(Context context,String filePath){
		boolean ret = true;
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
		String asviewfile = context.getString(ResUtil.getStringId(context, "asviewfile"));
		Log.e("IntentHelper", "asviewfile="+asviewfile+"/n uri"+Uri.fromFile(new File(filePath)));
		sendIntent.putExtra(Intent.EXTRA_TEXT,asviewfile);
		sendIntent.setType("*/*");;
		context.startActivity(sendIntent);
		// Always true; the result does not reflect whether any receiver handled the file.
		return ret;
	}
	/**
	 * 
	* @Title: sendShareSView 
	* @Description: 发送#Share类型的view
	* @param context
	* @return boolean
	 */
	public static boolean sendShareSView(Context context){
		boolean ret = true;
		Intent sendintent = new Intent();
		sendintent.setAction(Intent.ACTION_SEND);
		
		// The intent carries no type, extras or data, only the send action.
		context.startActivity(sendintent);
		return ret;
	}
	/**
	 * 
	* @Title: openUrl 
	* @Description: 打开指定的网页
	* @param context
	* @param urlStr
	 */
	public static void openUrl (Context context,String urlStr){
		Log.Err("打开传过来的view");
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData  (Uri.parse(urlStr));
		context.startActivity(intent);
	}
}
