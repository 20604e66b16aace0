package com.exception;

import android.app.Application;
import android.content.Context;

import com.bluemobi.exception.ExceptionHandler;

public class applicationHandler extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ExceptionHandler handler = ExceptionHandler.getInstance(this);
        ExceptionHandler.setKey("errMsg");//传递错误日志的key
        handler.setSkipStatus(new ExceptionHandler.SkipStatus() {
            @Override
            public void skep(Context context) {
            }
        });
        handler.setSave(true);//true-存入本地，false-不存入本地
        handler.setFilename("logs");//存储文件的文件名
        handler.setFileDirs("/sdcard/log_log/");//存储文件的文件夹
        handler.setClazz(Test.class);//在Skip方法处进行重新启动的类名
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

}
