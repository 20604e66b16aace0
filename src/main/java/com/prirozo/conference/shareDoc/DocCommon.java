package com.prirozo.conference.shareDoc;

import com.prirozo.conference.domain.AnnotationBean;
import com.prirozo.conference.domain.DocBean;
import com.prirozo.conference.domain.PageBean;

/**
 * Description:文档共享通用方法定义
 */
public interface DocCommon {
	/*************************共享默认视图状态**********************************/
	//视图状态:文档展开视图
	public static final int DOC_SHOW = 1001;
	//视图状态:文档打开
	public static final int Doc_OPEN = 1002;
	//视图状态:文档关闭
	public static final int DOC_CLOSE = 1003;
	//视图动作：下一个页步骤
	public static final int Doc_STEP = 10021;
	//视图状态:导入新页
	public static final int NEW_PAGE = 1004;
	//视图状态:标注栏显示
	public static final int DOC_ANNOTATION_BAR_SHOW = 1006;
	//视图状态:标注栏隐藏
	public static final int DOC_ANNOTATION_BAR_HIDDEN = 1007;
	
	/**
	 * These UI action codes are in their own 3000/4000 ranges, apart from the 100x view states, so
	 * a handler switching on one message code can tell them apart.
	 */
	public static final int DOC_DISMISS_SEEKBAR = 3001;
	/**
	 * Hides the share button; pairs with DOC_SHOW_SHAREBUTTON.
	 */
	public static final int DOC_DISMISS_SHAREBUTTON = 4001;
	public static final int DOC_SHOW_SHAREBUTTON = 4002;
	/*************************共享默认视图状态**********************************/
	
	//指针类型
	public static final int POINTER  = 1;
	//直线或者折线类型
	public static final String LINE = "line";
	//单箭头类型
	public static final String ARROW = "arrow";
	//双箭头类型
	public static final String DOUBLE_ARROW = "2arrow";
	/**
	 * 100*1024 = 102400 bytes. The three sizes rise in order (MIN < MID < MAX), so any check
	 * against them should keep that order.
	 */
	public static final int MIN_BIT_SIZE = 100*1024;
	/**
	 * 300*1024 = 307200 bytes.
	 */
	public static final int MID_BIT_SIZE = 300*1024;
	/**
	 * 3*1024*1024 = 3145728 bytes, the largest of the three.
	 */
	public static final int MAX_BIT_SIZE = 3*1024*1024;
	
	//无任何私有标注权限
	public static final int NO_ANNO_PRIVILIGE = 0;
	//有标注的权限
	public static final int ANNOTATION = 2;
	
	//对勾
	public static final int CHECK_RIGHT = 1;
	//错号
	public static final int CHECK_WRONG = 2;
	
	//标注的操作
	//添加
	public static final int ANNOTATION_OPT_TYPE_ADD = 1;
	//删除
	public static final int ANNOTATION_OPT_TYPE_DEL = 2;
	
	/**
	 * Description:分享文档
	 * @param doc
	 * @return
	 */
	public int shareDoc(DocBean doc) ;
	/**
	 * Description:远程分享文档
	 * @param doc
	 */
	public void onShareDoc(DocBean doc);
	/**
	 * Description:创建新页
	 * @param page
	 * @return
	 */
	public int newPage(PageBean page);
	/**
	 * Description:远程新建页
	 * @param docID
	 * @param pageCount
	 * @param width
	 * @param height
	 */
	public void onNewPage(int docID, int pageCount, int width, int height);
	/**
	 * Description:切换文档
	 * @param DocID
	 */
	public void switchDoc(int DocID);
	/**
	 * Description:远程切换文档
	 * @param docID
	 */
	public void onSwitchDoc(int docID);
	/**
	 * Description:切换页
	 * @param docID
	 * @param pageID
	 */
	public void switchPage(int docID,int pageID);
	/**
	 * Description:远程切换页
	 * @param docID
	 * @param pageID
	 */
	public void onSwitchPage(int docID, int pageID);
	/**
	 * Description:远程切换下一步
	 * @param docID
	 * @param pageID
	 * @param stepID
	 */
	public void onSwitchPageStep(int docID, int pageID, long stepID);
	/**
	 * Description:切换下一步
	 * @param docID
	 * @param pageID
	 * @param stepID
	 */
	public void switchPageStep(int docID,int pageID,long stepID);
	/**
	 * Description:远程关闭白板
	 * @param docID
	 * @param pageID
	 */
	public void onCloseWhiteBoard(int docID, int pageID);
	/**
	 * Description:远程切换白板
	 * @param docID
	 * @param pageID
	 */
	public void onSwitchWhiteBoard(int docID, int pageID) ;
	/**
	 * Description:远程关闭页
	 * @param docID
	 * @param pageID
	 */
	public void onPageClose(int docID, int pageID) ;
	//标注的操作
	
	/**
	 * Description:删除标注
	 * @param objectID
	 * @return
	 */
	public boolean removeAnnotation(int objectID);
	/**
	 * Description:删除一个标注
	 * @param annotation
	 * @return
	 */
	public boolean removeOneAnno(AnnotationBean annotation);
	/**
	 * 
	 * Description:删除所有的私有标注
	 * @return
	 */
	public boolean removeAllAnno();
	/**
	 * 
	 * Description:创建指针标注
	 * @param annotation
	 * @return
	 */
	public int createPointerAnnt(AnnotationBean annotation);
	/**
	 * 
	 * Description:创建折线标注
	 * @param annotation
	 * @return
	 */
	public int createPolyLine(AnnotationBean annotation);
	/**
	 * 
	 * Description:远程删除一个标注
	 * @param docID
	 * @param pageID
	 * @param objectID
	 */
	public void onRemoveAnno(int docID, int pageID, int objectID);
	/**
	 * 
	 * Description:远程删除所有标注
	 * @param docID
	 * @param pageID
	 */
	public void onRemoveAllAnnotation(int docID, int pageID);
	
	//功能描述:对于标注对象**********************************************************************
	/**
	 * 对方删除了我方的私有标注时调用
	 * @param docID  文档ID
	 * @param pageID  页ID
	 * @param objectID 标注ID
	 */
	public void onRemoveOneAnno(int docID, int pageID, int objectID);
	/**
	 * 发送标注: 画出来的标注(注意:不包括手势) 例如画线等
	 * @param annotation 标注信息对象
	 * @return
	 */
	public int sendAnno(AnnotationBean annotation);
		
	/**
	 * 接收标注 
	 * @param annotation 标注对象
	 * @param docID  文档ID
	 * @param pageID	页ID
	 */
	public void onReceiveAnno(AnnotationBean annotation, int docID, int pageID);
	
	
	/**
	 * Takes a whole PageBean, while DSCallback.onNewWhiteBoard passes the document ID, page ID,
	 * width and height as separate values.
	 */
	void onNewWhiteBoard(PageBean page);
	
	//关闭文档
	void closeDoc(int docID);
	/**
	 * 
	 * Description:远程关闭文档
	 * @param docID
	 */
	void onCloseDoc(int docID);
	/**
	 * 
	 * Description:新建页步骤
	 * @param docID
	 * @param pageID
	 * @param stepCount
	 * @param pageWidth
	 * @param stepID
	 */
	void onNewPageStep(int docID, int pageID, int stepCount,int pageWidth,long stepID);
	
	/**
	 * The parameter is a PageBean even though it is named annotation. DSCallback.onPageData
	 * delivers page data in sub-packets with offset, length and a finished flag. This form takes a
	 * single PageBean.
	 */
	void onPageData(PageBean annotation);
	/**
	 * 
	 * Description:页步骤数据
	 * @param pageStep
	 */
	void onPageStepData(PageBean pageStep);
	
}
