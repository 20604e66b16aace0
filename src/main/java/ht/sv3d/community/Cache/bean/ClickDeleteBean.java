/*
 * Holds the parent id and inner id Gson reads from a delete request; CacheHelper.deleteDao matches
 * rows on both.
 */
package ht.sv3d.community.Cache.bean;

/**
 * 文件删除处理 文件管理子功能
 */
public class ClickDeleteBean {
    private String pid;
    private String innerid;

    public void setInnerid(String pinnerid) {
        this.innerid = pinnerid;
    }

    public void setPid(String pPid) {
        this.pid = pPid;
    }

    public String getInnerid() {
        return innerid;
    }

    public String getPid() {
        return pid;
    }
}
