/*
 * Describes one document: its ID, title, page count, type, page size, a single `PageBean`, and
 * whiteboard and local flags. A new instance has ID 0, a default title and a fresh empty
 * `PageBean`. Page width and height can each be set only once: a setter has effect only while the
 * stored value is 0. `removePage` drops the page unless the type matches the whiteboard entry of
 * `DocCommonImpl.DocType`.
 */
package com.prirozo.conference.domain;

import com.prirozo.conference.common.impl.DocCommonImpl;

import java.io.Serializable;

/**
 * DocBean
 * Doc实体类.
 */
public class DocBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int docID = 0;
    private String title = "新增文档";
    private int pageCount; // 文档总页数
    private int type;      // 文档类型
    private int pageHeight;
    private int pageWidth;
    
    private PageBean page = new PageBean();
    
    /**
     * This flag is separate from `type`: `removePage` checks `type`, not this flag.
     */
    private boolean isWhiteBoard = false;
    private boolean isLocal = false;
    
    public int getDocID() {
        return docID;
    }
    public void setDocID(int docID) {
        this.docID = docID;
    }
    public String getTitle() {
        // Maps a null title to "", so after `setTitle(null)` callers still get a non-null string.
        return title == null ? "" : title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public int getPageCount() {
        return pageCount;
    }
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public int getPageHeight() {
        return pageHeight;
    }
    public void setPageHeight(int pageHeight) {
        // Only the first non-zero value is kept. For example, `setPageHeight(800)` followed by
        // `setPageHeight(600)` leaves 800. Passing 0 leaves the field open for a later value.
        if (this.pageHeight == 0) {
            this.pageHeight = pageHeight;
        }
    }
    public int getPageWidth() {
        return pageWidth;
    }
    public void setPageWidth(int pageWidth) {
        // The same once-only rule as `setPageHeight`.
        if (this.pageWidth == 0) {
            this.pageWidth = pageWidth;
        }
    }
    public PageBean getPage() {
        return page;
    }
    public void setPage(PageBean page) {
        this.page = page;
    }
    
    /**
     * 清除page的数据
     */
    public void removePage() {
        // Compares the int type with the enum ordinal. For any other type the page is set to null,
        // so `getPage` then returns null and callers must check for it.
        if (this.getType() != DocCommonImpl.DocType.DOC_TYPE_WB.ordinal()) {
            this.page = null;
        }
    }

    /**
     * 返回白板
     * @return
     */
    public boolean isWhiteBoard() {
        return isWhiteBoard;
    }
    /**
     * 设置为白板
     * @param isWhiteBoard
     */
    public void setWhiteBoard(boolean isWhiteBoard) {
        this.isWhiteBoard = isWhiteBoard;
    }
    
    /**
     * 返回本地文档
     * @return
     */
    public boolean isLocal() {
        return isLocal;
    }

    /**
     * 设置为本地文档.
     * @param isLocal
     */
    public void setLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }
}
