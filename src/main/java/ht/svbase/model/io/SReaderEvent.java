/*
 * Event passed to SReader listeners, carrying a status code, a percent and a message. getsInfo
 * derives the message from the status on each call, and getsName falls back to the class name of
 * the event source.
 */
package ht.svbase.model.io;

import java.util.EventObject;

public class SReaderEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    //成员数据

    private String sName;
    private int percent=0;
    private String sInfo="Reading...";
    private Object obj;
    /**
     * -1 means no status has been set; the values used are the four FileRead constants below.
     */
    private int status=-1;

    public static final int FileRead_Begin = 0;
    public static final int FileRead_End = 1;
    public static final int FileRead_Processing = 2;
    public static final int FileRead_Cancel = 3;
    //构造函数
    public SReaderEvent(Object source){
        super(source);
    }
    public SReaderEvent(Object source,int status){
        super(source);
        obj=source;
        this.setStatus(status);
    }
    //getter/setter
    public Object getObj() {
        return obj;
    }

    public int getPercent() {
        return percent;
    }

    public String getsInfo() {
        // Begin, End and Processing overwrite the stored message; for Cancel or an unset status,
        // the message from setsInfo or the default is kept. Example: status Processing with
        // percent 40 yields Reading40%.
        if(status==SReaderEvent.FileRead_Begin)
            sInfo="Beging Reading...";
        else if(status==SReaderEvent.FileRead_End)
            sInfo="End Reading...";
        else if(status==SReaderEvent.FileRead_Processing)
        {
            sInfo="Reading"+getPercent()+"%";
        }
        return sInfo;
    }
    public String getsName(){
        if(sName==null){
            // Computed once from the source's simple class name and then cached.
            sName=source.getClass().getSimpleName();
        }
        return sName;
    }

    public int getStatus() {
        return status;
    }
    public void setObj(Object obj) {

        this.obj = obj;
    }
    public void setPercent(int percent) {

        this.percent = percent;
    }
    public void setsInfo(String sInfo) {
        this.sInfo = sInfo;
    }
    public void setsName(String sName) {

        this.sName = sName;
    }
    public void setStatus(int status) {

        this.status = status;
    }
}
