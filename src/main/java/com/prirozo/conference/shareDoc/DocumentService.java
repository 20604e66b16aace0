package com.prirozo.conference.shareDoc;

import com.prirozo.conference.domain.AnnotationBean;
import com.prirozo.conference.domain.DocBean;
import com.prirozo.conference.domain.PageBean;
import com.prirozo.conference.domain.Point;
import com.prirozo.conference.shareDoc.jni.DSCtrlJni;
import com.prirozo.conference.util.ColorUtil;
import com.prirozo.conference.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.logging.Logger;

/**
 * Description: Doc Service
 */
public class DocumentService{
	/**
	 * Created on the first getInstance call and shared after that.
	 */
	private static DocumentService instance;
	private Logger log = Logger.getLogger(DocumentService.class.getName());
	
	private DocumentService(){
		
	}
	
	public static DocumentService getInstance(){
		if(instance==null){
			instance=new DocumentService();
		}
		return instance;
	}
	
	/**
	 * 分享
	 * @param doc
	 * @return
	 */
	public int shareDoc(DocBean doc){
		return DSCtrlJni.shareDoc(doc.getTitle(), doc.getPageCount());
	}
	
	/**
	 * 创建新页
	 * @param page
	 * @return
	 */
	public int newPage(PageBean page){
		return DSCtrlJni.newPage(page.getDocID(), page.getPageID(), page.getWidth(), page.getHeight(), page.getRawDate(), page.getLength());
	}
	
	/**
	 * 切换文档
	 * @param docID 文档ID
	 * @return
	 */
	public boolean switchDoc(int docID){
		return DSCtrlJni.switchDoc(docID);
	}
	
	/**
	 * 关闭文档
	 * @param docID 目标文档ID
	 * @param switchDocID 切换到此类型的文档
	 * @return
	 */
	public boolean closeDoc(int docID,int switchDocID){
		return DSCtrlJni.closeDoc( docID,  switchDocID);
	}
	
	/**
	 * 切换到指定页
	 * @param docID 文档ID
	 * @param pageID 页ID
	 * @return
	 */
	public boolean switchPage(int docID,int pageID){
		return DSCtrlJni.switchPage(docID, pageID);
	}
	
	/**
	 * 切换页步骤
	 * @param docID 文档ID
	 * @param pageID 页ID
	 * @param stepID 步骤ID
	 * @return
	 */
	public boolean switchPageStep(int docID, int pageID, long stepID){
		return DSCtrlJni.switchPageStep(docID, pageID, stepID);
	}
	
	/**
	 * 创建指针
	 * @param anno 指针对象
	 * @return
	 */
	public int createPointerAnnt(AnnotationBean anno){
		int[] pointsArr = getPointsArray(anno.getPoints());
		byte[] nameBytes = null;
		try {
			// The "unicode" charset writes UTF-16 with a leading byte-order mark. The native call
			// gets the bytes returned by removeUnicodeByteTitle, not the raw encoding.
			nameBytes = StringUtil.removeUnicodeByteTitle(anno.getRoleOrname().getBytes("unicode"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The point count passed here is pointsArr.length. That is the number of ints, which is
		// twice the number of points.
		return DSCtrlJni.createPointerAnnt(anno.getDocID(), anno.getPageID(),0,anno.getBmpId(), 
				0, nameBytes, nameBytes.length, pointsArr.length, pointsArr);
	}
	
	/**
	 * 创建直线
	 * @param anno 直线对象
	 * @return
	 */
	public int createLineAnnt(AnnotationBean anno){
		return 0;
	}
	
	/**
	 * 创建折线标注
	 * @param anno 折线对象
	 * @return
	 */
	public int createPolyLineAnnt(AnnotationBean anno){
		log.info("createPolyLineAnnt annoId="+anno.getAnnotationID()+" docId="+anno.getDocID()+" pageId="+anno.getPageID()+" color="+anno.getColor());
		int[] pointsArr = getPointsArray(anno.getPoints());
		// The color is converted through ColorUtil.changeColor before it reaches native code. The
		// stored AnnotationBean color is not sent as is.
		int color = ColorUtil.changeColor(anno.getColor());//Android upLevel to SDK
		log.info("color="+color);
		// pointsArr.length counts interleaved x and y values, so 3 points are passed as a length
		// of 6.
		return DSCtrlJni.createPolyLineAnnt(anno.getDocID(), anno.getPageID(),color, anno.getLineWidth(), pointsArr, pointsArr.length);
	}
	
	/**
	 * 创建矩形
	 * @param anno 矩形对象
	 * @return
	 */
	public int createRectAnnt(AnnotationBean anno){
		return 0;
	}
	
	/**
	 * 创建椭圆
	 * @param anno 椭圆对象
	 * @return
	 */
	public int createEllipseAnnt(AnnotationBean anno){
		return 0;
	}
	
	/**
	 * 创建高亮
	 * @param anno
	 * @return
	 */
	public int createHilightAnnt(AnnotationBean anno){
		return 0;
	}
	
	/**
	 * 创建对号或者错号
	 * @param anno 对象
	 * @param flag 判断是否是对号或错号
	 * @return
	 */
	public int createCheckAnnt(AnnotationBean anno,int flag){
		return 0;
	}
	
	/**
	 * 创建多边形标注
	 * @param anno 多边形对象
	 * @return
	 */
	public int createPolygonAnnt(AnnotationBean anno){
		log.info("createPolyLineAnnt annoId="+anno.getAnnotationID()+" docId="+anno.getDocID()+" pageId="+anno.getPageID()+" color="+anno.getColor());
		int[] pointsArr = getPointsArray(anno.getPoints());
		int color = ColorUtil.changeColor(anno.getColor());//Android upLevel to SDK
		log.info("color="+color);
		return DSCtrlJni.createPolygonAnnt(anno.getDocID(), anno.getPageID(),color, anno.getLineWidth(), pointsArr, pointsArr.length);
	}
	
	/**
	 * 删除标注
	 * @param anno 标注对象
	 * @return
	 */
	public boolean removeAnnotation(AnnotationBean anno){
		log.info("removeAnnotation "+anno.getAnnotationID());
		return DSCtrlJni.removeAntByObjectId(anno.getDocID(), anno.getPageID(), anno.getAnnotationID());
	}
	
	/**
	 * 删除标注
	 * @param page 页对象
	 * @param userID 用户ID
	 * @return
	 */
	public boolean removeAnnotationByUid(PageBean page,int userID){
		// A null page returns false without calling native code.
		if(page!=null){
			return DSCtrlJni.removeAntByUserId(page.getDocID(), page.getPageID(), userID);
		}else{
			return false;
		}
	}
	
	
	public boolean removeAllAnnotation(PageBean page){
		return DSCtrlJni.removeAllAnt(page.getDocID(), page.getPageID());
	}
	
	
	/**
	 * 将集合类型的对象变成点数组
	 * @param ptArr
	 * @return
	 */
	private int[] getPointsArray(List<Point> ptArr){
		// Packs points as x0, y0, x1, y1 and so on. The casts truncate toward zero, e.g. points
		// (1.7, 2.2) and (3.9, -4.5) become {1, 2, 3, -4}. An empty list gives an empty array.
		int[] toReturn=new int[ptArr.size()*2];
		for(int i=0;i<ptArr.size();i++){
			toReturn[i*2]=(int)ptArr.get(i).getX();
			toReturn[i*2+1]=(int)ptArr.get(i).getY();
		}
		return toReturn;
	}
}
