/*
 * Keeps the conference's shared documents and turns server document events into messages for the
 * UI handler. Shared documents are stored in docMap by ID, and currentDoc is the one on screen.
 * Page callbacks first drop the pages held by other documents. They then decode the page image at
 * a reduced sample size, or make a blank whiteboard, and post message 1001. Step IDs reported by
 * onNewPageStep are kept per document and page in stepCounts and copied onto pages when their data
 * arrives. Annotation callbacks only change the page that is on screen, and outgoing requests are
 * passed on to DocumentService.
 */
package com.prirozo.conference.common.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Message;
import android.util.Log;

import com.prirozo.conference.domain.AnnotationBean;
import com.prirozo.conference.domain.AnnotationType;
import com.prirozo.conference.domain.DocBean;
import com.prirozo.conference.domain.EraserBean;
import com.prirozo.conference.domain.PageBean;
import com.prirozo.conference.shareDoc.DocCommon;
import com.prirozo.conference.shareDoc.DocumentService;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 共享文档接口，为UI控制层提供服务。<br>
 * 核心数据的存储中心，维护着当前最新的DocBean列表。<br>
 * 实现了文档的共享和接收。<br>
 */
public class DocCommonImpl extends BaseCommon implements DocCommon {
	
	public static enum DocType
	{
		DOC_TYPE_UNKNOWN,
		DOC_TYPE_EMFFILE,
		DOC_TYPE_BMPFILE,
		DOC_TYPE_JPEGFILE,
		DOC_TYPE_IMFFILE,
		DOC_TYPE_WB,
		DOC_TYPE_PPT,
		DOC_TYPE_WMFFILE,
		DOC_TYPE_PNGFILE,
		DOC_TYPE_SCREEHSHOT,
	}
	
	
	public boolean getPrivateAnnoPriviledge(){
		
		return privateAnnoPriviledge;
	}
	
	public boolean getPrivateShareDocPriviledge()
	{
		return privateShareDocPriviledge;
	}
	
    private static final String TAG = DocCommonImpl.class.getSimpleName();
    
    
    /**
     * Screen size used to scale decoded pages. mWidth must be set to a positive value before any
     * page is decoded, because computeSampleSize divides by it.
     */
    public static int mWidth = 0;
    public static int mHeight = 0;
    
    public static boolean isAnimation = false;
    public static boolean isWhiteBoard = false;
    public static boolean isStartPointer = false;
    public static boolean isAnnotation = false;
    
    private Logger log = Logger.getLogger(getClass());
    
    private DocumentService documentService = DocumentService.getInstance();
    
    // 文档列表
    private LinkedHashMap<Integer, DocBean> docMap = new LinkedHashMap<Integer, DocBean>();
    /**
     * Holds the highest step ID seen for each page, keyed by document ID and then page ID.
     * onNewPageStep fills it and the page-data callbacks read it.
     */
    private LinkedHashMap<Integer, LinkedHashMap<Integer, Long>> stepCounts = new LinkedHashMap<Integer, LinkedHashMap<Integer,Long>>();
    
	// 注释对象
    private AnnotationType annotation;
    
    // 橡皮擦对象
    private EraserBean eraser = new EraserBean();
    
    // 当前文档
    private DocBean currentDoc = null;
    /**
     * The last decoded page bitmap, reached through softRef. Each decode replaces both fields.
     */
    private Bitmap bitmap = null;
    private SoftReference softRef = null;
    private int docCount = 0;
    private boolean isStartToShowPage = false;
    
    private boolean privateAnnoPriviledge = false;
    private boolean privateShareDocPriviledge = false;
    
	public boolean isStartToShowPage() {
		return isStartToShowPage;
	}
	
	public void setStartToShowPage(boolean isStartToShowPage) {
		this.isStartToShowPage = isStartToShowPage;
	}

	public void setAnnotation(AnnotationType annotation) {
        this.annotation = annotation;
    }

    /**
     * 会议中推送共享文档的响应事件<br>
     * 文档分为通用类型和IML类型
     */
    @Override
	public void onShareDoc(DocBean doc) {
    	// EMF documents go to the UI without being stored, so docMap and currentDoc are left
    	// unchanged for them.
    	if (doc.getTitle().toLowerCase().endsWith("emf"))
    	{
    		handler.sendMessage(handler.obtainMessage(1002, doc));
    	}
    	else
    	{
    		// If a document with the same ID is already stored, the stored bean is kept and reused
    		// instead of the new one. This keeps its loaded page and settings, and docCount counts
    		// each ID only once.
    		if (docMap.get(doc.getDocID())==null)
    		{
    			docMap.put(doc.getDocID(), doc);
    			docCount++;
    		}
    		else
    		{
    			doc = docMap.get(doc.getDocID());
    		}
    		currentDoc = doc;
    		handler.sendMessage(handler.obtainMessage(1002, doc));
    	}
    }
    
    /**
     * 接收到文档页面数据<br>
     * 文档页面数据中，可能会携带注释<br>
     * 通过pageSync方法客户端可以获取到切换页面的页面数据<br>
     * UI展示层需要更新文档内容的显示
     */
    @Override
    public void onPageData(PageBean page) {
    	//set iswhiteBoard to normal in case whiteboard is excuted in onwhiteboard or in any other conditions
    	isWhiteBoard = false;
    	this.setStartToShowPage(true);
    	
        //clear cache now
    	DocBean tempDoc;
    	// Frees page data for every document except the one this page belongs to, so only one
    	// document holds a decoded image at a time.
    	for(Map.Entry<Integer,DocBean> entry : docMap.entrySet())
    	{
    		tempDoc = entry.getValue();
    		if (tempDoc.getDocID() != page.getDocID())
    		{
    			tempDoc.removePage();
    		}
    	}
    	System.gc();
    	
        // A page for a document that was never stored through onShareDoc is ignored.
        DocBean doc = docMap.get(page.getDocID());
        if (doc != null) { // call onShareDoc before onPageData, so the doc object expect to be not null.
        	if(doc.getTitle().toLowerCase().endsWith("emf"))
        	{
        		docMap.remove(doc.getDocID());
        	}
        	else
        	{
        		//添加最新的page数据到doc页面列表
                if(stepCounts.containsKey(doc.getDocID())){
                    // Copies the stored step ID, if one was recorded for this page, onto the
                    // incoming page before it replaces the document's page.
                    if(stepCounts.get(doc.getDocID()).containsKey(page.getPageID())){
                        long count = stepCounts.get(doc.getDocID()).get(page.getPageID());
                        page.setStepCount(count);
                    }
                }
        		doc.setPageWidth(page.getWidth());
        		doc.setPageHeight(page.getHeight());
        		doc.removePage();
        		doc.setPage(page);
        		
        		try {
		    		//进行图片压缩 		
		        	if (page.getLength() > 0  && page.getData() == null && page.getRawDate() != null) {   
		                BitmapFactory.Options opts = new BitmapFactory.Options();   
		                opts.inJustDecodeBounds = true;
		               
		                // With inJustDecodeBounds set, this pass only fills outWidth and outHeight
		                // and allocates no pixels.
		                BitmapFactory.decodeByteArray(page.getRawDate(), 0, page.getLength(), opts);
		                int be = computeSampleSize(opts);
		                // Raises the sample size further for large payloads. Example: a
		                // 2000-pixel-wide image with mWidth 800 gives 2000/800+1 = 3, and a 500 KB
		                // payload then makes it 4. A payload over 3 MB would make it 6 instead.
		                if(page.getRawDate().length > 3*1024*1024){
		                	be += 3;
		                }else if(page.getRawDate().length >= 300 * 1024){
		                	be++;
		                }
		              
		                opts.inSampleSize = be;
		                opts.inJustDecodeBounds = false;
		                InputStream inputStream = new ByteArrayInputStream(page.getRawDate());
		                // softRef.get() is read right away, so bitmap is the newly decoded image,
		                // or null if decoding failed.
		                softRef= new SoftReference(BitmapFactory.decodeStream(inputStream, null, opts));
		                bitmap = (Bitmap) softRef.get();
		                page.setData(bitmap);
		        	}else if(page.getLength() == 0){//白板
		        		isWhiteBoard = true;
		        		// A whiteboard page carries no image, so a 10×10 white bitmap is used. Its
		        		// length is set to 1 so the page no longer counts as empty.
		        		Bitmap whiteBoard = Bitmap.createBitmap(10, 10,Bitmap.Config.RGB_565);
						Canvas canvas = new Canvas(whiteBoard);
						canvas.drawColor(Color.WHITE);
						page.setData(whiteBoard);
						page.setLength(1);
						doc.removePage();
	            		doc.setPage(page);
		        	}
		
	        		// Reached both after a decode and when the page already had bitmap data. If
	        		// anything above throws, for example a division by zero when mWidth is 0, the
	        		// catch logs it and no message 1001 is sent.
	        		currentDoc = doc;
	                Message msg = handler.obtainMessage(1001, page.getDocID());
	                msg.sendToTarget();
        		
                } catch (Exception e) {
        			log.error("bitmap error " + e.getMessage());
        		}
        	}
        }
    }
    
    @Override
	public void onPageStepData(PageBean page)  
    {
    	
    	// Does the same as onPageData, except that decoding does not check for a positive length
    	// and there is no whiteboard branch. A page with no raw data is shown with whatever data
    	// it already carries.
    	isWhiteBoard = false;
    	this.setStartToShowPage(true);
    	
        //clear cache now
    	DocBean tempDoc;
    	for(Map.Entry<Integer,DocBean> entry : docMap.entrySet())
    	{
    		tempDoc = entry.getValue();
    		if (tempDoc.getDocID() != page.getDocID())
    		{
    			tempDoc.removePage();
    		}
    	}
    	System.gc();
    	
        DocBean doc = docMap.get(page.getDocID());
        if (doc != null) { // call onShareDoc before onPageData, so the doc object expect to be not null.
        	if(doc.getTitle().toLowerCase().endsWith("emf"))
        	{
        		docMap.remove(doc.getDocID());
        	}
        	else
        	{
        		//添加最新的page数据到doc页面列表
                if(stepCounts.containsKey(doc.getDocID())){
                    if(stepCounts.get(doc.getDocID()).containsKey(page.getPageID())){
                        long count = stepCounts.get(doc.getDocID()).get(page.getPageID());
                        page.setStepCount(count);
                    }
                }
        		doc.setPageWidth(page.getWidth());
        		doc.setPageHeight(page.getHeight());
        		doc.removePage();
        		doc.setPage(page);
        		
        		try {
		    		//进行图片压缩 		
		        	if (page.getData() == null && page.getRawDate() != null) {   
		                BitmapFactory.Options opts = new BitmapFactory.Options();   
		                opts.inJustDecodeBounds = true;
		               
		                BitmapFactory.decodeByteArray(page.getRawDate(), 0, page.getLength(), opts);
		                int be = computeSampleSize(opts);
		                if(page.getRawDate().length > 3*1024*1024){
		                	be += 3;
		                }else if(page.getRawDate().length >= 300 * 1024){
		                	be++;
		                }
		              
		                opts.inSampleSize = be;
		                opts.inJustDecodeBounds = false;
		                InputStream inputStream = new ByteArrayInputStream(page.getRawDate());
		                softRef= new SoftReference(BitmapFactory.decodeStream(inputStream, null, opts));
		                bitmap = (Bitmap) softRef.get();
		                page.setData(bitmap);
		        	}
		
	        		currentDoc = doc;
	                Message msg = handler.obtainMessage(1001, page.getDocID());
	                msg.sendToTarget();
        		
                } catch (Exception e) {
        			log.error("bitmap error " + e.getMessage());
        		}
        	}
        }
    }
    
    //计算
	private int computeSampleSize(BitmapFactory.Options options) {    
	    int w = options.outWidth;   
	    int h = options.outHeight; 
	    int be = w / mWidth + 1;
	    return be;
	}  

    /**
     * 如果收到服务器的关闭文档信息，将文档列表中的该文档删除<br>
     * UI界面重新刷新列表界面
     */
    @Override
    public void onCloseDoc(int docID) {
        log.info("closeDoc =============== " + docID);
        
        docMap.remove(docID) ;
        // The count is lowered even if docID was not in docMap. The handler then gets message
        // 1003.
        docCount--;
        handler.sendEmptyMessage(1003);
    }
    
	public void onEnableAnnotation(boolean bEnable) {
		
		if(bEnable){
			// Sends message 1006 when annotation is enabled and 1007 when it is disabled. The flag
			// is saved after the message is sent.
			handler.sendMessage(handler.obtainMessage(1006));
		}else{
			handler.sendMessage(handler.obtainMessage(1007));
		}
		
		privateAnnoPriviledge = bEnable;
	}

	@Override
	public void onReceiveAnno(AnnotationBean annotationBean, int docID, int pageID) {
		
		// Only annotations for the page currently on screen are accepted. Others are dropped
		// without a message.
		if(currentDoc != null && 
				currentDoc.getDocID() == docID
				&& currentDoc.getPage() != null
				&& currentDoc.getPage().getPageID() == pageID)
		{
            log.info("onReceiveAnno " + docID + " / " + pageID + " current docID:" + currentDoc.getDocID());
            
			annotationBean.setDocID(docID);
			// Stamps the annotation with the current page's ID and size, so it is drawn in that
			// page's coordinates.
			annotationBean.setPageID(currentDoc.getPage().getPageID());
			annotationBean.setWidth(currentDoc.getPage().getWidth());
			annotationBean.setHeight(currentDoc.getPage().getHeight());

			currentDoc.getPage().addAnnotation(annotationBean);
			Message msg = handler.obtainMessage(1, annotationBean);
			msg.sendToTarget();
		}
	}
    
    /**
     * 更新当前文档，发送handler消息给UI层，UI层进行展示的更新<br>
     */
    @Override
    public void onSwitchDoc(int docId) {
        // Reuses onShareDoc with the stored bean. This makes it current and posts message 1002
        // again.
        if (docMap.get(docId) != null){
        	this.setStartToShowPage(true);
            onShareDoc(docMap.get(docId));
        } else {
            log.info("switch doc failed:can't find the doc");
        }
    }
	
    /**
     * 得到注释对象
     * @return
     */
    public AnnotationType getAnnotation() {
        return annotation;
    }


    /**
     * 得到橡皮擦对象
     * @return
     */
	public EraserBean getEraser() {
		return eraser;
	}
	
    /**
     * 根据文档的id得到文档bean对象<br>
     * 
     * 主要在UI层展示中使用
     */
    public DocBean getDoc(int docId) {
        return docMap.get(docId);
    }
    
    /**
     * 返回当前文档对象<br>
     * 
     * 主要在UI层展示中使用
     */
	public DocBean getCurrentDoc() {
		return currentDoc;
	}

    /**
     * 设置当前文档<br>
     * 
     * 主要在UI层展示中使用
     */
	public void setCurrentDoc(DocBean currentDoc) {
		this.currentDoc = currentDoc;
	}

    /**
     * 清空所有共享文档，以便其他文档进行共享展示<br>
     */
    public void clearDocs() {

        // Clears the documents and the annotation privilege. docCount, stepCounts and the
        // share-doc privilege are left as they are.
        docMap.clear();
        currentDoc = null;
        privateAnnoPriviledge = false;
    }

	@Override
	/**
	 * 当白板创建和推送文档之后，执行此方法来创建基本的白板在UI上展示
	 */
	public void onNewPage(int docID, int pageID, int pageWidth, int pageHeight) {
        DocBean doc = docMap.get(docID);
        if (doc != null) {
        	// For a whiteboard the page count is fixed at 1 and the page size is recorded, with no
        	// UI message. For other documents the new page ID becomes the page count, and message
        	// 1004 carries the document and page IDs.
        	if(doc.getType()==DocType.DOC_TYPE_WB.ordinal()){
        		docMap.get(docID).setPageCount(1);
        		docMap.get(docID).setPageHeight(pageHeight);
        		docMap.get(docID).setPageWidth(pageWidth);
        	} else {
        		docMap.get(docID).setPageCount(pageID);
        		handler.sendMessage(handler.obtainMessage(1004, doc.getDocID(), pageID));
        	}
        }
	}

    @Override
    public void onNewPageStep(int docID, int pageID, int pageWidth, int pageHeight, long stepID) {
        Log.i("AlwaysTest" ,"onNewPageStep");
        // Step IDs are only recorded for documents already in docMap.
        DocBean doc = docMap.get(docID);
        if(doc == null){
            Log.i("AlwaysTest" ,"onNewPageStep:doc == null");
        }else{
            if(stepCounts.containsKey(docID)){
                if(stepCounts.get(docID).containsKey(pageID)){
                    long count = stepCounts.get(docID).get(pageID);
                    Log.i("AlwaysTest" ,"onNewPageStep:count=" + count);
                    // Keeps the largest step ID. For example, a stored 5 followed by a reported 3
                    // stays 5, and a reported 7 replaces it.
                    if(count < stepID){
                        stepCounts.get(docID).put(pageID, stepID);
                    }
                }else{
                    stepCounts.get(docID).put(pageID, stepID);
                }
            }else{
                LinkedHashMap<Integer,Long> l = new LinkedHashMap<Integer, Long>();
                l.put(pageID,stepID);
                stepCounts.put(docID,l);
            }
        }
    }

    @Override
    public void onPageClose(int docID, int pageID) {
    }

    @Override
    public void onSwitchPage(int docID,int pageID) {
        //do nothing
    }

    @Override
    public void onSwitchPageStep(int docID,int pageID, long stepID) {
        //do nothing
    }

    @Override
    public void onNewWhiteBoard(PageBean whiteBoard) {
        //do nothing
    }

    @Override
    public void onCloseWhiteBoard(int docID, int pageID) {
        //do nothing
    }

    @Override
    public void onSwitchWhiteBoard(int docID, int pageID) {
        //do nothing
    }

	@Override
	/**
	 * 删除指定docID，pageID，和annID的注释，Request的类型为“Delete_User_Annotation”
	 */
	public void onRemoveAnno(int docID, int pageID, int annID) {
		log.info("onRemoveAnnotation docID=" + docID + " pageID=" + pageID + " annID=" + annID);
		// Removes only the first annotation with a matching ID. The loop breaks right after the
		// removal, which also keeps the for-each iterator from being used again after the list has
		// changed.
		if(checkPage(docID, pageID)){
			ArrayList<AnnotationBean> annotationBeans = currentDoc.getPage().getAnnotations();
			System.out.println("onRemoveAnnotation " + annotationBeans.size());
			for(AnnotationBean annotationBean : annotationBeans){
				if(annotationBean.getAnnotationID()==annID){
					annotationBeans.remove(annotationBean);
					Message msg = handler.obtainMessage(2);
					msg.sendToTarget();
					break;
				}
			}
		}
	}

	@Override
	public void onRemoveAllAnnotation(int docID, int pageID) {
		log.info("onRemoveAllAnnotation docID=" + docID + " pageID=" + pageID);
		// Unlike checkPage, this test compares only the page ID and ignores docID.
		if(currentDoc != null
				&& currentDoc.getPage() != null
				&& currentDoc.getPage().getPageID() == pageID){
			currentDoc.getPage().removeAllAnnotation();
			Message msg = handler.obtainMessage(2);
			msg.sendToTarget();
		}
	}
	
	@Override
	/**
	 * 删除指定用户所带的注释
	 */
	public void onRemoveOneAnno(int docID, int pageID, int userID) {
		log.info("onRemoveOneAnno docID=" + docID + " pageID=" + pageID + " userID=" + userID);
		// Removes every annotation by this user. An iterator is used so that removal during the
		// loop is allowed. Message 2 is sent even if nothing was removed.
		if(checkPage(docID, pageID)){
			ArrayList<AnnotationBean> annotationBeans = currentDoc.getPage().getAnnotations();
			Iterator<AnnotationBean> iterator = annotationBeans.iterator();
			while (iterator.hasNext()) {
				AnnotationBean annotationBean = iterator.next();
				if(annotationBean.getUserId()==userID){
					iterator.remove();
				}
			}
			Message msg = handler.obtainMessage(2);
			msg.sendToTarget();
		}
	}
	
	@Override
	public int sendAnno(AnnotationBean annotation){
		return documentService.createPolyLineAnnt(annotation);
	}

	@Override
	public boolean removeOneAnno(AnnotationBean annotation) {
		if(annotation == null)
			return false;
		return documentService.removeAnnotation(annotation);
	}
	
	@Override
	public boolean removeAnnotation(int userId) {
		// Loops over a shallow copy of docMap, so changes to the live map during the calls do not
		// affect the loop. The method returns false whatever the service calls do.
		LinkedHashMap<Integer, DocBean> map = (LinkedHashMap<Integer, DocBean>) docMap.clone();
		for (Map.Entry<Integer, DocBean> docBeanEntry : map.entrySet()) {
			
			DocBean doc = docBeanEntry.getValue();
			 documentService.removeAnnotationByUid(doc.getPage(),userId);
		}
		return false;
	}

	@Override
	public boolean removeAllAnno() {
		return false;
	}

	/**
	 * 验证docID和pageID的信息，以此来判断请求的文档和页面，是否为当前展示的文档页面
	 */
	private boolean checkPage(int docID, int pageID) {
		// True only when a current document and page exist and both IDs match them.
		return currentDoc != null 
				&& currentDoc.getPage() != null
				&& currentDoc.getDocID() == docID
				&& currentDoc.getPage().getPageID() == pageID;
	}

	/**
	 * 验证docID是否为当前的文档ID
	 */
    private boolean checkDoc(int docID) {
        if (currentDoc != null && currentDoc.getDocID() == docID) {
            return true;
        } else {
            log.info("docId is wrong!! docID=" + docID);
            return false;
        }
    }

	/**
	 * 消除seekbar
	 */
	public void dismissSeekbar() {
		Message msg = handler.obtainMessage(3001);
		msg.sendToTarget();
	}
    
    /**
     * 根据当前的Docid得到下一个文档id
     * @param docId
     * @return nextdocId 下一个文档id，若没有则为倒数第二个文档id
     */
    private int getNextdocId(int docId){
    	
    	// Finds the document that follows docId in insertion order. Example: with keys [5,7,9] and
    	// docId 7, the loop returns 9. With docId 9 the loop ends and the second-to-last entry, 7,
    	// is returned. With one document or none the result is 0.
    	int nextdocId = 0;
    	ArrayList<Integer> array = new ArrayList<Integer>();
    	
    	if((docMap.size()) > 1){
    		int i = 0;
	    	for (Map.Entry<Integer,DocBean> entry : docMap.entrySet())
	    	{
	    		DocBean doc = entry.getValue();
	    		array.add(doc.getDocID());
	    		// i becomes 1 only after the entry for docId has been seen, so the next entry is
	    		// returned.
	    		if(i == 1){
	    			return doc.getDocID();
	    		}
	    		if ((doc.getDocID() == docId))
	    		{
	    			i++;
	    		}
	    	}
    		nextdocId = array.get(array.size()-2);
    	}else{
    		nextdocId = 0;
    	}
    	return nextdocId;
    }

	public LinkedHashMap<Integer, DocBean> getDocMap() {
		return docMap;
	}

	public void setDocMap(LinkedHashMap<Integer, DocBean> docMap) {
		this.docMap = docMap;
	}

    @Override
    public void switchDoc(int docId) {
        DocumentService.getInstance().switchDoc(docId);
    }

    @Override
    public void switchPage(int docId, int pageId) {
        DocumentService.getInstance().switchPage(docId, pageId);
    }

    @Override
    public void switchPageStep(int docId, int pageId, long stepID) {
        DocumentService.getInstance().switchPageStep(docId, pageId, stepID);
    }

    @Override
    public void closeDoc(int docId) {
        // The server is given the close request together with the document to show next, which
        // comes from getNextdocId.
        int nextdocId = getNextdocId(docId);
        DocumentService.getInstance().closeDoc(docId, nextdocId);
    }

    @Override
    public int shareDoc(DocBean doc) {
        return DocumentService.getInstance().shareDoc(doc);
    }
    
    @Override
	public int newPage(PageBean pageBean) {
		return DocumentService.getInstance().newPage(pageBean);
	}

	@Override
	public int createPointerAnnt(AnnotationBean pointerAnnotationBean) {
		return DocumentService.getInstance().createPointerAnnt(pointerAnnotationBean);
	}

	@Override
	public int createPolyLine(AnnotationBean annotation) {
	    log.info("createPolygon!!");
		return documentService.createPolyLineAnnt(annotation);
	}
	
	public void onEnableShareDoc(boolean state){
		this.privateShareDocPriviledge = state;
		
		if(handler != null)
		{
			// Sends message 4002 when sharing is allowed and 4001 when it is not. The handler may
			// still be null here, unlike in the other callbacks.
			handler.sendEmptyMessage(state ? 4002 : 4001);
		}
		
	}

}
