/*
 * Sends log messages to logcat when the debug flag is on and, separately, appends them to a text
 * file on external storage when the file flag is on. The logging methods check both flags
 * independently and route file output through writeLogtoFile. The debug flag starts true and is
 * changed with setDebug; the file flag starts false. GetNativeInfos separately filters a
 * "--"-delimited string by an INFO: or ERROR: marker.
 */
package ht.svbase.util;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 日志记录，可通过setDebug进行设置
 *
 */
public class Log {
    /**
     * Tag used by the methods that take no tag argument; it is public and not final, so
     * reassigning it changes the tag of later Debug, Err and Info calls.
     */
    public static String TAG = "SView";
	
	private static boolean isWirteFile = false;
    /**
     * Computed once when the class loads; writeLogtoFile appends here.
     */
    private static String logfile = Environment.getExternalStorageDirectory() + "/SView.log";
    private static boolean mIsDebug;
    @SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat myLogSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
    
    static {
		// 默认开启
		mIsDebug = true;
    }

    /**
     * Joins the values, each followed by two spaces, then logs through Debug(String) so both flags
     * apply; e.g. {1, 2.5} gives "1.0  2.5  ".
     */
    public static void Debug(float[] array){
		StringBuilder str = new StringBuilder();
		for (float t : array)
			str.append(t + "  ");
		Debug(str.toString());
    }
	
    /**
     * Debug
     *
     * @param msg
     */
    public static void Debug(String msg) {
        if (mIsDebug)
        	android.util.Log.d(TAG, msg);
		if(isWirteFile)
			writeLogtoFile("debug",TAG, msg);
    }
	
	/**
     * Error
     *
     * @param msg
     */
    public static void e(String tag,String msg) {
    	if(msg==null) msg="nullMsg";
        if (mIsDebug)
        	android.util.Log.e(tag, msg);
		if(isWirteFile)
			writeLogtoFile("error", tag, msg);
    }
    
    /**
     * Error
     *
     * @param err
     */
    public static void Err(Exception err) {
        if (mIsDebug)
            android.util.Log.e(TAG, err.getMessage() == null ? "nullMsg" : err.getMessage());
		if(isWirteFile)
			writeLogtoFile("error",TAG, err.getMessage());
    }


    /**
     * Error
     * @param err
     */
    public static void Err(String err) {
        if (mIsDebug)
            android.util.Log.e(TAG, err);
		if(isWirteFile)
			writeLogtoFile("error",TAG, err);
    }
    
    /**
     * Uses each element's string form, so a null element appears as "null".
     */
    public static<T> String getArrayString(T[] array){
    	StringBuilder str = new StringBuilder();
		for (T t : array)
			str.append(t + "  ");
		
		return str.toString();
    }

    public static void i(String string, String string2) {
    	   if (mIsDebug)
           	android.util.Log.i(string, string2);
   		if(isWirteFile)
   			writeLogtoFile("info", string, string2);
	}
    /**
     * Info
     *
     * @param info
     */
    public static void Info(String info) {
        if (mIsDebug)
           	android.util.Log.i(TAG, info);
		if(isWirteFile)
			writeLogtoFile("info", TAG, info);
    }
    
    public static<T> void Info(T[] array){
    	Info(getArrayString(array));
    }

    public static boolean isDebug() {
        return mIsDebug;
    }

    public static void setDebug(boolean isDebug) {
        Log.mIsDebug = isDebug;
    }
	
	/**
	 * Each record is one line holding timestamp (yyyy-MM-dd HH:mm:ss), level, tag and text,
	 * separated by tabs.
	 */
	private static void writeLogtoFile(String logtype,String tag, String text) {// 新建或打开日志文件
		Date nowtime = new Date();
		String needWriteMessage = myLogSdf.format(nowtime) + "\t" + logtype + "\t"+tag+"\t" + text;

		try { 
			File file = new File(logfile); 
			if (file.exists())
			{ 
				// The size is checked before opening, so once the file exceeds 1000000 bytes it is
				// deleted and the current line starts a new file.
				if(file.length()>1000000){
					file.delete();//超过1M，删除
				}
			} 
			// Append mode creates the file if it is absent; the writers are opened and closed on
			// every call, so no handle is held between messages.
			FileWriter filerWriter = new FileWriter(file, true); 
			BufferedWriter bufWriter = new BufferedWriter(filerWriter); 
			bufWriter.write(needWriteMessage); 
			bufWriter.newLine(); 
			bufWriter.close(); 
			filerWriter.close(); 
		} catch (IOException e) { 
			e.printStackTrace(); 
		}
	}
	
	/**
	 * Splits on "--" and keeps the pieces containing the marker for type: 0 uses "INFO:", 1 uses
	 * "ERROR:", any other type uses "INFO" without a colon. E.g. "a--INFO:x--ERROR:y" with type 1
	 * gives ["ERROR:y"]; null or empty input gives an empty list.
	 */
	public static List<String> GetNativeInfos(String logInfo, int type) {
		String[] tempInfosList = null;
		if (logInfo != null && logInfo.length() > 0)
			tempInfosList = logInfo.split("--");

		List<String> allinfosList = tempInfosList == null ? new ArrayList<String>() : Arrays.asList(tempInfosList);

		String tag = "INFO";
		switch (type) {
		case 0:// info
			tag = "INFO:";
			break;
		case 1:// errors
			tag = "ERROR:";
			break;
		default:
			break;
		}

		List<String> infosList = new ArrayList<String>();
		for (String str : allinfosList)
			if (str.contains(tag))
				infosList.add(str);

		return infosList;
	}
}
