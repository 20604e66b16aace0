/*
 * Copies a native library from a fixed path on external storage into an app-private directory,
 * then loads it into the process. load builds the target path under the private "jniLibs"
 * directory and calls copyFileFromSD. It calls System.load only when the copy returns true, so a
 * failed copy leaves the library unloaded and raises nothing to the caller.
 */
package ht.load;

import android.content.Context;
import android.util.Log;

import ht.sv3d.community.util.SDCardHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 功能：将/sdcard/ebuilding下的so拷贝到App私有目录后加载
 */

public final class SoLoad {

    static String soFileName = "libteigha_jni.so";

    static String TAG = "soLoad";

    /**
     * Evaluated once when the class is initialized, so the source path stays fixed for the life of
     * the process.
     */
    static String sdfileso = SDCardHelper.getSDRootDir() + "/ebuilding/libteigha_jni.so";

    public static void load(Context context){

        // Context.getDir creates the directory if it does not exist yet, so the copy target's
        // parent is present.
        File filesDir = context.getDir("jniLibs",Context.MODE_PRIVATE);//App私有目录下的jniLibs的目录

        //目标文件的完整路径
        File taget = new File(filesDir.getAbsolutePath() + File.separator + soFileName);

        //从sd卡的文件拷到手机私有目录里，成功后加载
        if(copyFileFromSD(context,sdfileso,taget.getAbsolutePath())){
            // System.load requires an absolute path, which is why the absolute form of the target
            // is passed.
            System.load(taget.getAbsolutePath());
        }

    }

    /**
     * @param context
     * @param sdfileso
     * @param spath
     * @return true if copy is successful
     */
    public static boolean copyFileFromSD(Context context, String sdfileso, String spath) {
        // Stays false unless every step finishes; any IOException, including a missing source
        // file, makes the method return false.
        boolean copyIsFinish = false;

        try{

            //获取sd上的源文件 path必须要是完整的路径
            File soNativeFile = new File(sdfileso);

            InputStream is = new FileInputStream(soNativeFile);

            File file = new File(spath);

            file.createNewFile();//目标文件可能不存在，先创建

            FileOutputStream fos = new FileOutputStream(file);

            byte[] temp = new byte[1024];

            int i = 0;

            // Copies in chunks of up to 1024 bytes and writes only the i bytes actually read; for
            // example, a 2500-byte file is written as 1024, 1024 and 452 bytes.
            while( (i = is.read(temp)) > 0){

                fos.write(temp,0,i);

            }

            fos.close();

            is.close();

            copyIsFinish = true;

        }catch (IOException e) {
            e.printStackTrace();
            Log.e("MainActivity", "[copyFileFromSD] IOException " + e.toString());
        }
        return copyIsFinish;

    }

}
