/*
 * Holds one page: the decoded Bitmap, the raw bytes and their length, the size, the page and
 * document IDs, step counters, and a list of annotations. The annotation list starts empty and
 * changes through `addAnnotation`, `removeAnnotation` and `removeAllAnnotation`. `getAnnotations`
 * returns the list itself, not a copy, so changes a caller makes appear on the page. A separately
 * stored "previous annotation" is taken out of the list by `getMyPreAnnotation`.
 */
package com.prirozo.conference.domain;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * PageBean
 * Page实体类，用于处理每页文档的图片数据.
 */
public class PageBean implements Serializable {

    private static final long serialVersionUID = 1L;
    
    private Bitmap data;// 图片数据
    private byte[] rawDate;// 文档页原始数据
    private int length; // 图片数据长度
    /**
     * Both counters start at 0 and are set independently; nothing here checks that `currentStep`
     * stays within `stepCount`.
     */
    private long stepCount = 0L; // 总步数(演示指针命令需要用到)
    private long currentStep = 0L; // 当前步数(演示指针命令需要用到)
    private boolean isWhiteBoard = false; // 是否为白板
    private int width;
    private int height;
    
    private int pageID;
    private int docID;
    
    /**
     * Set by `setPreAnnotation` and read by `getMyPreAnnotation`; it does not have to be an
     * element of `annotations`.
     */
    private AnnotationBean preAnnotation; // 上一个批注
    private ArrayList<AnnotationBean> annotations = new ArrayList<AnnotationBean>();
    
    public int getDocID() {
        return docID;
    }
    public void setDocID(int docID) {
        this.docID = docID;
    }
    
    public int getPageID() {
        return pageID;
    }
    public void setPageID(int pageID) {
        this.pageID = pageID;
    }
    
    public long getStepCount() {
        return stepCount;
    }
    public void setStepCount(long stepCount) {
        this.stepCount = stepCount;
    }
    
    public long getCurrentStep() {
        return currentStep;
    }
    public void setCurrentStep(long currentStep) {
        this.currentStep = currentStep;
    }
    
    public Bitmap getData() {
        return data;
    }
    public void setData(Bitmap bitmap) {
        this.data = bitmap;
    }
    public byte[] getRawDate() {
        return rawDate;
    }
    public void setRawDate(byte[] rawDate) {
        this.rawDate = rawDate;
    }
    public int getWidth() {
        return width;
    }
    public void setWidth(int width) {
        this.width = width;
    }
    public int getHeight() {
        return height;
    }
    public void setHeight(int height) {
        this.height = height;
    }
    public int getLength() {
        return length;
    }
    public void setLength(int length) {
        this.length = length;
    }
    
    public boolean isWhiteBoard() {
        return isWhiteBoard;
    }
    public void setWhiteBoard(boolean isWhiteBoard) {
        this.isWhiteBoard = isWhiteBoard;
    }
    
    /**
     * 获取上一个批注
     * @return
     */
    public AnnotationBean getPreAnnotation() {
        return preAnnotation;
    }
    
    /**
     * 设置上一个批注
     * @param annotationBean
     */
    public void setPreAnnotation(AnnotationBean annotationBean) {
        this.preAnnotation = annotationBean;
    }
    
    /**
     * set批注信息
     * @param list
     */
    public void setAnnotations(ArrayList<AnnotationBean> list) { 
        // Replaces the list reference; the list passed in must not be null, because add, remove
        // and clear call it directly.
        this.annotations = list;
    }
    
    /**
     * 获取所有批注信息
     * @return
     */
    public ArrayList<AnnotationBean> getAnnotations() { 
        return this.annotations;
    }
    
    /**
     * 增加一条批注信息
     * @param annotation
     */
    public void addAnnotation(AnnotationBean annotation) { 
        this.annotations.add(annotation);
    }
    
    /**
     * 删除一条批注信息
     * @param delete
     * @param isRemovePointer
     */
    public void removeAnnotation(AnnotationBean delete, boolean isRemovePointer) { 
        // Uses an explicit Iterator so that `iAnno.remove()` can delete during the loop without a
        // ConcurrentModificationException.
        Iterator<AnnotationBean> iAnno = this.annotations.iterator();
        while(iAnno.hasNext()) {
            AnnotationBean bean = iAnno.next();
            // In pointer mode, the first annotation that belongs to the same user and is a pointer
            // is removed, and the annotation ID of `delete` is ignored. Otherwise the match is on
            // annotation ID alone. Because of `break`, at most one element is removed, and if
            // nothing matches the list is unchanged.
            if(isRemovePointer) { //删除指针
                if (bean.getUserId() == delete.getUserId() && bean.isPointerAnnt()) {
                    iAnno.remove();
                    break;
                }
            } else { //删除批注信息
                if (bean.getAnnotationID() == delete.getAnnotationID()) {
                    iAnno.remove();
                    break;   
                }
            }
        }
    }
    
    /**
     * 获取自己上一个批注
     * @return
     */
    public AnnotationBean getMyPreAnnotation() { 
        // Removes the stored previous annotation with `ArrayList.remove(Object)`, which takes out
        // the first element equal to it. The `preAnnotation` field is not cleared, so a second
        // call returns the same bean again. It returns null when nothing is stored.
        AnnotationBean preBean = getPreAnnotation();
        if (preBean != null){
            this.annotations.remove(preBean);
        } else {
            preBean = null;
        }
        
        return preBean;
    }
    
    /**
     * 清除所有批注.
     */
    public void removeAllAnnotation() {
        this.annotations.clear();
    }
    
    @Override
    public String toString () {
        // Prints only the ID and size, for example "pageId:3,pageWidth:1024,pageHeight:768".
        StringBuffer sb = new StringBuffer();
        sb.append("pageId:"+this.pageID+",");
        sb.append("pageWidth:"+this.width+",").append("pageHeight:"+this.height);
        
        return sb.toString();
    }
}
