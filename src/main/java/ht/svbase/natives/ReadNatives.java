/*
 * Wraps native file reading for a view. readerOpen opens a file and returns a native state code,
 * and readerGetMeshData and readerGetModel fill objects the caller supplies, selected by index.
 * ddModel adds a file as a new model, and GetSourceFiles fetches source paths through a JSON
 * operator call. saveFile, readerCancel and readerClose pass straight to native code, and every
 * call is skipped when Natives.isLoaded is false.
 */
package ht.svbase.natives;

import android.util.Log;

import ht.svbase.model.SMeshDrawData;
import ht.svbase.model.SModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadNatives 
{
    public static void readerCancel(int nativeViewID)
    {
    	if(Natives.isLoaded)
    		nativeReaderCancel(nativeViewID);
    }
    private native static void nativeReaderCancel(int nativeViewID);
    
    public static void readerClose(int nativeViewID)
    {
    	if(Natives.isLoaded)
    		nativeReaderClose(nativeViewID);
    }
    private native static void nativeReaderClose(int nativeViewID);
    
    public static void readerGetMeshData(int index,SMeshDrawData meshData,int nativeViewID)
    {
    	// meshData is filled in place by native code, and nothing is returned.
    	if(Natives.isLoaded)
    		nativeReaderGetMeshData(index,meshData,nativeViewID);
    }
    private native static void nativeReaderGetMeshData(int index,SMeshDrawData meshData,int nativeViewID);

    public static void readerGetModel(int index,SModel model,int nativeViewID)
    {
    	if(Natives.isLoaded)
    		nativeReaderGetModel(index,model,nativeViewID);
    }
    private native static void nativeReaderGetModel(int index,SModel model,int nativeViewID);

    //打开文件
    public static int readerOpen(String file,boolean isNativeDisplay,int nativeViewID)
    {
    	// Returns -1 when the library is not loaded.
    	int readState = -1;
        if(Natives.isLoaded)
        {
            long starttime=System.currentTimeMillis();  //获取开始时间
            Log.i("ASView", String.format("java call nativeReaderOpen: %s %d",file, nativeViewID));
            readState = nativeReaderOpen(file,isNativeDisplay,nativeViewID);
            long endtime=System.currentTimeMillis(); //获取结束时间
            // Elapsed time is logged in seconds only when it is nonzero, so 1500 ms logs "1.5".
            if(starttime!=endtime){
            	Log.i("readFile time is",Double.toString((endtime-starttime)/1000.0));
            }
        }
        return readState;
    }
    private native static int nativeReaderOpen(String file,boolean isNativeDisplay,int nativeViewID);

    //读取文件并添加为新模型
    public static SModel ddModel(String filePath,int nativeViewID)
    {
        // Returns null when the library is not loaded; otherwise it returns a new SModel that
        // native code fills.
        SModel newModel = null;
        if(Natives.isLoaded)
        {
            newModel = new SModel();
            nativeReaderAddModel(filePath,newModel,nativeViewID);
        }
        return newModel;
    }
    private native static void nativeReaderAddModel(String filePath, SModel model,int nativeViewID);

    //获取模型的所有文件列表
    public static List<String> GetSourceFiles(int nativeViewID)
    {
        // Stays null when the library is not loaded, or when the reply fails to parse before the
        // list is created.
        List<String> filePathList = null;
        if(Natives.isLoaded)
        {
            JSONObject value = new JSONObject();
            try {
                value.put("Operator", "GetSrcFiles");
                String ret = nativeReaderOperator(value.toString(),nativeViewID);
                JSONObject retJsonObject = new JSONObject(ret);
                // The reply carries the count under "scrFilesCount" and the paths under "src_0",
                // "src_1" and so on.
                int count = retJsonObject.getInt("scrFilesCount");
                filePathList = new ArrayList<String>();
                for (int i = 0; i < count; i++) {
                    String item = "src_" + String.valueOf(i);
                    String path = retJsonObject.getString(item);
                    // Empty paths are dropped, so the list can be shorter than the count.
                    if(path.length() > 0)
                        filePathList.add(path);
                }
            } catch (JSONException e) {
                // A JSONException after the list is created returns only the paths read up to that
                // point.
                e.printStackTrace();
            }
        }
        return filePathList;
    }
    private native static String nativeReaderOperator(String json,int nativeViewID);
        
        
    //保存文件
    public static void saveFile(String filePath,int nativeViewID)
    {
    	if(Natives.isLoaded)
    		nativeSaveFile(filePath,nativeViewID);
    }
    private native static void nativeSaveFile(String filePath,int nativeViewID);
}
