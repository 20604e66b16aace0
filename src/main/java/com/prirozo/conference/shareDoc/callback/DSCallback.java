package com.prirozo.conference.shareDoc.callback;

/**
 * Description: doc service Callback
 */
public interface DSCallback {
	/**
	 * Description:分享文档
	 * @param DocID
	 * @param PageCount
	 * @param DocTitle
	 * @param TDocMode
	 */
	public void onShareDoc(int DocID, int PageCount, String DocTitle, int TDocMode);
	/**
	 * Description:新建页
	 * @param DocID
	 * @param PageID
	 * @param Width
	 * @param Height
	 */
	public void onNewPage(int DocID, int PageID, int Width, int Height);
	/**
	 * Description:切换文档
	 * @param DocID
	 */
	public void onSwitchDoc(int DocID);
	/**
	 * Description:切换页
	 * @param docID
	 * @param PageID
	 */
	public void onSwitchPage(int docID,int PageID);
	/**
	 * Description:切换页步骤
	 * @param docID
	 * @param PageID
	 * @param flipNo
	 */
	public void onSwitchPageStep(int docID,int PageID,long flipNo);
	/**
	 * Description:新建白板
	 * @param docID
	 * @param curPageID
	 * @param width
	 * @param height
	 */
	public void onNewWhiteBoard(int docID, int curPageID, int width, int height);
	/**
	 * Description:关闭白板
	 * @param docID
	 * @param pageID
	 */
	public void onCloseWhiteBoard(int docID, int pageID);
	/**
	 * Description:切换白板
	 * @param docID
	 * @param pageID
	 */
	public void onSwitchWhiteBoard(int docID, int pageID);
	/**
	 * Description:关闭页
	 * @param docID
	 * @param pageID
	 */
	public void onPageClose(int docID,int pageID);
	/**
	 * Description:关闭文档
	 * @param docID
	 */
	public void onCloseDoc(int docID);
	/**
	 * Description:新建flipping page
	 * @param docID
	 * @param pageID
	 * @param flipCount
	 * @param width
	 * @param flipNo
	 */
	public void onNewPageStep(int docID, int pageID, int flipCount, int width, long flipNo);
	/**
	 * Description:得到pageData，数据分包传入
	 * @param docID
	 * @param pageID
	 * @param subPackLen
	 * @param pageDatas
	 * @param offset
	 * @param len
	 * @param finished
	 */
	public void onPageData(int docID, int pageID, int subPackLen, byte[] pageDatas, int offset, int len, boolean finished);
	/**
	 * Description:得到Step的数据
	 * @param docID
	 * @param pageID
	 * @param stepID
	 * @param subPackLen
	 * @param pageDatas
	 * @param offset
	 * @param len
	 * @param finished
	 */
	public void onPageStepData(int docID, int pageID, long stepID, int subPackLen, byte[] pageDatas, int offset, int len, boolean finished);
	/**
	 * Description:删除标注
	 * @param docID
	 * @param pageID
	 * @param objectID
	 */
	public void onRemoveAnnotation(int docID, int pageID, int objectID);
	/**
	 * Description:按用户删除标注
	 * @param docID
	 * @param pageID
	 * @param userID
	 */
	public void onRemoveAnnotationByUid(int docID, int pageID, int userID);
	/**
	 * Description:远程创建指针标注
	 * @param modelID
	 * @param modelType
	 * @param roamID
	 * @param userID
	 * @param bmpInfoID
	 * @param attachedBmpInfoID
	 * @param stamp
	 * @param nameLen
	 * @param bmpDatas
	 * @param points
	 */
	public void onCreatePointerAnnt(int modelID,int modelType,int roamID, int userID, int bmpInfoID,int attachedBmpInfoID, int stamp,int nameLen, byte[] bmpDatas, int[] points);
	/**
	 * Description:远程创建折线/直线标注
	 * @param modelID
	 * @param modelType
	 * @param roamID
	 * @param color
	 * @param lineWidth
	 * @param ptCnt
	 * @param points
	 */
	public void onCreatePolyLineAnnt(int modelID,int modelType,int roamID, int color,int lineWidth, int ptCnt, int[] points);
	/**
	 * Description:删除所有标注
	 * @param docID
	 * @param pageID
	 */
	public void onRemoveAllAnnotation(int docID,int pageID);
	/**
	 * Description:create one retangle
	 * @param modelID
	 * @param modelType
	 * @param roamID
	 * @param color
	 * @param lineWidth
	 * @param fgColor
	 * @param ptCnt
	 * @param pointsArr
	 */
	public void onCreateRectAnnt(int modelID,int modelType,int roamID,int color, int lineWidth,int fgColor, int ptCnt,int[] pointsArr);
	/**
	 * Description:create one ellipse
	 * @param modelID
	 * @param modelType
	 * @param roamID
	 * @param color
	 * @param lineWidth
	 * @param fgColor
	 * @param ptCnt
	 * @param pointsArr
	 */
	public void onCreateEllipseAnnt(int modelID,int modelType,int roamID, int color, int lineWidth,
                                    int fgColor, int ptCnt,int[] pointsArr);
	/**
	 * Description:create one hilight
	 * @param modelID
	 * @param modelType
	 * @param roamID
	 * @param color
	 * @param lineWidth
	 * @param ptCnt
	 * @param pointsArr
	 */
	public void onCreateHilightAnnt(int modelID,int modelType,int roamID,int color, int lineWidth, int ptCnt,int[] pointsArr);
	/**
	 * Description:create on checkMark
	 * @param modelID
	 * @param modelType
	 * @param roamID
	 * @param color
	 * @param lineWidth
	 * @param fgColor
	 * @param ptCnt
	 * @param pointsArr
	 */
	public void onCreateCheckAnnt(int modelID,int modelType,int roamID,int color, int lineWidth,
                                  int fgColor, int ptCnt,int[] pointsArr);
	/**
	 * Description:create one line or arrow
	 * @param modelID
	 * @param modelType
	 * @param roamID
	 * @param color
	 * @param lineWidth
	 * @param fgColor
	 * @param ptCnt
	 * @param pointsArr
	 */
	public void onCreateLineAnnt(int modelID,int modelType,int roamID,int color, int lineWidth,
                                 int fgColor, int ptCnt,int[] pointsArr);
	/**
	 * Description:create one polygon  annotation
	 * @param modelID
	 * @param modelType
	 * @param roamID
	 * @param color
	 * @param lineWidth
	 * @param ptCout
	 * @param pointsArr
	 */
	public void onCreatePolygonAnnt(int modelID,int modelType,int roamID,int color, int lineWidth, int ptCout, int[] pointsArr);
}
