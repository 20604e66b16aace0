/*
 * Turns document-sharing events into calls on one DocCommon taken from CommonFactory. The events
 * cover shared documents, pages, page steps, whiteboards and annotations. Every public handler
 * logs its arguments, then checks the static CallbackManager.IS_LEAVED flag and forwards nothing
 * once that flag is set. Where an event carries several values, they are packed into a DocBean,
 * PageBean or AnnotationBean before forwarding. The page-data handlers also write the static
 * DocCommonImpl.isAnimation flag just before forwarding, and the annotation handlers translate
 * integer type codes into shape names such as "line", "rect" or "pointer".
 */
package com.prirozo.conference.shareDoc.callback;

import com.prirozo.conference.callback.CallbackManager;
import com.prirozo.conference.common.CommonFactory;
import com.prirozo.conference.common.impl.DocCommonImpl;
import com.prirozo.conference.domain.AnnotationBean;
import com.prirozo.conference.domain.DocBean;
import com.prirozo.conference.domain.PageBean;
import com.prirozo.conference.shareDoc.DocCommon;
import com.prirozo.conference.util.ColorUtil;
import com.prirozo.conference.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.logging.Logger;

public class DSCallbackImpl implements DSCallback {
	private Logger log = Logger.getLogger(DSCallbackImpl.class.getName());
	/**
	 * Fetched once when this callback object is built, so every handler below forwards to the same
	 * DocCommon instance.
	 */
	private DocCommon docCommon = CommonFactory.getInstance().getDocCommon();
	
	@Override
	public void onShareDoc(int docID, int docType, String title, int pageCount) {
		log.info("docCallback onShareDoc docID=" + docID + " title=" + title
				+ " pageCount=" + pageCount + " docType=" + docType);
		// After the user has left, the event is still logged but dropped here, so docCommon is not
		// updated for a conference this client no longer belongs to.
		if (!CallbackManager.IS_LEAVED) {
			DocBean doc = new DocBean();
			doc.setDocID(docID);
			doc.setTitle(title);
			doc.setPageCount(pageCount);
			doc.setType(docType);
			docCommon.onShareDoc(doc);
		}
	}

	/**
	 * Builds a header with the array length, then every byte followed by a comma; deleteCharAt
	 * drops the trailing comma. For {1,2} this gives "data: length:2\n1,2". For an empty array it
	 * removes the newline instead, and a null array throws.
	 */
	private String getDataString(byte[] data) {
		StringBuffer sb = new StringBuffer();
		sb.append("data:").append(" length:").append("" + data.length).append("\n");
		for (int i = 0; i < data.length; i++) {
			sb.append(data[i]).append(",");
		}
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}

	/**
	 * 当别的用户切换文档，本用户收到的对应的回调
	 */
	@Override
	public void onSwitchDoc(int docID) {
		log.info("docCallback onSwitchDoc docId=" + docID);
		if (!CallbackManager.IS_LEAVED) {
			docCommon.onSwitchDoc(docID);
		}
	}

	@Override
	public void onCloseDoc(int docID) {
		log.info("docCallback onCloseDoc docId=" + docID);
		if (!CallbackManager.IS_LEAVED) {
			docCommon.onCloseDoc(docID);
		}
	}
	
	@Override
	public void onNewPage(int docID, int pageID, int pageWidth, int pageHeight) {
		log.info("docCallback onNewPage docId=" + docID + " pageId=" + pageID + " pageWidth=" + pageWidth + " paegHeight=" + pageHeight);
		if (!CallbackManager.IS_LEAVED) {
			docCommon.onNewPage(docID, pageID, pageWidth, pageHeight);
		}
	}
	
	@Override
	public void onNewPageStep(int docID, int pageID, int pageWidth,
			int pageHeight, long stepID) {
		log.info("docCallback onNewPageStep docId=" + docID + " pageId=" + pageID + " stepID=" + stepID);
		if (!CallbackManager.IS_LEAVED) {
			docCommon.onNewPageStep(docID, pageID, pageWidth, pageHeight, stepID);
		}
	}
	
	@Override
	public void onPageData(int docID, int pageID, int dataLength, byte[] data,
			int width, int height, boolean isAnimation) {
		// data must not be null, because data.length is read here while logging, before the leave
		// check; dataLength is logged separately from the real array length.
		log.info("docCallback onPageData docId=" + docID + " pageID=" + pageID
				+ " length=" + dataLength + " dataLength=" + data.length
				+ " width=" + width + " height=" + height);
		if (!CallbackManager.IS_LEAVED) {
			PageBean page = new PageBean();
			page.setDocID(docID);
			page.setPageID(pageID);
			page.setLength(dataLength);
			page.setRawDate(data);
			page.setWidth(width);
			page.setHeight(height);
			// The flag is static and shared, so it is written before docCommon.onPageData runs,
			// letting that call see the value for this page; the next page event overwrites it.
			DocCommonImpl.isAnimation = isAnimation;

			docCommon.onPageData(page);
		}
	}

	@Override
	public void onPageStepData(int docID, int pageID, long stepID,
			int dataLength, byte[] data, int width, int height,
			boolean isAnimation) {
		log.info("docCallback onPageStepData docId=" + docID + " pageID=" + pageID + " stepID=" + stepID);
		if (!CallbackManager.IS_LEAVED) {
			PageBean page = new PageBean();
			page.setDocID(docID);
			page.setPageID(pageID);
			// Same packing as onPageData, plus the step ID, so the receiver can tell which
			// animation step of the page the image shows.
			page.setCurrentStep(stepID);
			page.setLength(dataLength);
			page.setRawDate(data);
			page.setWidth(width);
			page.setHeight(height);
			// Set before forwarding for the same reason as in onPageData; the value outlives this
			// call.
			DocCommonImpl.isAnimation = isAnimation;

			docCommon.onPageStepData(page);
		}
	}

	@Override
	public void onPageClose(int docID, int pageID) {
		log.info("docCallback onPageClose docID=" + docID + " pageID=" + pageID);
		if (!CallbackManager.IS_LEAVED) {
			docCommon.onPageClose(docID, pageID);
		}
	}

	@Override
	public void onSwitchPage(int docID, int pageID) {
		log.info("docCallback onSwitchPage docID=" + docID + " pageID="
				+ pageID);
		if (!CallbackManager.IS_LEAVED) {
			docCommon.onSwitchPage(docID, pageID);
		}
	}
	
	@Override
	public void onSwitchPageStep(int docID, int pageID, long stepID) {
		log.info("docCallback onSwitchPageStep docID=" + docID + " pageID="
				+ pageID + " stepID=" + stepID);
		if (!CallbackManager.IS_LEAVED) {
			docCommon.onSwitchPageStep(docID, pageID, stepID);
		}
	}

	@Override
	public void onNewWhiteBoard(int docId, int pageId, int pageWidth,
			int pageHeight) {
		log.info("docCallback onNewWhiteBoard docID=" + docId + " pageID="
				+ pageId);
		if (!CallbackManager.IS_LEAVED) {
			// A whiteboard page carries only its IDs and size; no raw image data or length is set
			// on it.
			PageBean page = new PageBean();
			page.setDocID(docId);
			page.setPageID(pageId);
			page.setWidth(pageWidth);
			page.setHeight(pageHeight);
			docCommon.onNewWhiteBoard(page);
		}
	}

	@Override
	public void onCloseWhiteBoard(int docId, int pageId) {
		log.info("docCallback onCloseWhiteBoard docID=" + docId + " pageID="
				+ pageId);
		if (!CallbackManager.IS_LEAVED) {
			docCommon.onCloseWhiteBoard(docId, pageId);
		}
	}
	
	@Override
	public void onSwitchWhiteBoard(int docId, int pageId) {
		log.info("docCallback onSwitchWhiteBoard docID=" + docId + " pageID="
				+ pageId);
		if (!CallbackManager.IS_LEAVED) {
			docCommon.onSwitchWhiteBoard(docId, pageId);
		}
	}

	@Override
	public void onRemoveAnnotation(int docId, int pageId, int annID) {
		log.info("docCallback onRemoveAnotation docID=" + docId + " pageID="
				+ pageId + " annID=" + annID);
		if (!CallbackManager.IS_LEAVED) {
			// Removes a single annotation, identified by annID within the given document and page.
			docCommon.onRemoveAnno(docId, pageId, annID);
		}
	}

	@Override
	public void onRemoveAnnotationByUid(int docId, int pageId, int userID) {
		log.info("docCallback onRemoveAnnotionByUid docID=" + docId + " pageID="
				+ pageId + " userID=" + userID);
		if (!CallbackManager.IS_LEAVED) {
			// The user ID is passed as the third argument of onRemoveOneAnno, so removal here is
			// keyed by the annotation's author rather than by an annotation ID.
			docCommon.onRemoveOneAnno(docId, pageId, userID);
		}
	}
	
	
	@Override
	public void onRemoveAllAnnotation(int docId, int pageId) {
		log.info("docCallback onRemoveAllAnnotation docID=" + docId + " pageID="
				+ pageId);
		if (!CallbackManager.IS_LEAVED) {
			// Clears every annotation on one page of one document, with no user or annotation ID
			// involved.
			docCommon.onRemoveAllAnnotation(docId, pageId);
		}
	}
	
	@Override
	public void onCreateLineAnnt(int docId, int pageId, int userId, int iAnnID,
			int dwColor, int iWidth, int iLineType, int[] points) {
		log.info("docCallback onCreateLineAnnt iAnnId=" + iAnnID
				+ " userId=" + userId + " dwColor=" + dwColor + " iWidth="
				+ iWidth + " iLinetype=" + iLineType + " points:" + getPoints(points));
		if (!CallbackManager.IS_LEAVED) {
			AnnotationBean annotationBean = new AnnotationBean(userId, iAnnID,
					dwColor, iWidth, points, "line");
			// Line type codes map to patterns: 1 gives "line", 2 gives "arrow", 3 gives "2arrow".
			// Any other code leaves the pattern at whatever AnnotationBean holds by default, but
			// the annotation is still forwarded.
			if (iLineType == 1) {
				annotationBean.setLinePattern("line");
			} else if (iLineType == 2) {
				annotationBean.setLinePattern("arrow");
			} else if (iLineType == 3) {
				annotationBean.setLinePattern("2arrow");
			}
			docCommon.onReceiveAnno(annotationBean, docId, pageId);
		}
	}

	@Override
	public void onCreatePolyLineAnnt(int docId, int pageId, int userId,
			int iAnnID, int dwColor, int iWidth, int[] points) {
		log.info("docCallback onCreatePolyLineAnnt iAnnID=" + iAnnID
				+ " userId=" + userId + " dwColor=" + dwColor + " iWidth="
				+ iWidth + " points:" + getPoints(points));
		if (!CallbackManager.IS_LEAVED) {
			// A polyline needs no extra setting; the shape name "polyline" alone tells the
			// receiver how to draw the point list.
			AnnotationBean annotationBean = new AnnotationBean(userId, iAnnID,
					dwColor, iWidth, points, "polyline");
			docCommon.onReceiveAnno(annotationBean, docId, pageId);
		}
	}

	@Override
	public void onCreateRectAnnt(int docId, int pageId, int userId, int iAnnID,
			int dwColor, int iWidth, int iFillType, int[] points) {
		log.info("docCallback onCreateRectAnnt iAnnID=" + iAnnID
				+ " userId=" + userId + " dwColor=" + dwColor + " iWidth="
				+ iWidth + " iFillType=" + " points:" + getPoints(points));
		if (!CallbackManager.IS_LEAVED) {
			AnnotationBean annotationBean = new AnnotationBean(userId, iAnnID,
					dwColor, iWidth, points, "rect");
			// Rectangles and ellipses carry a fill type alongside the outline color and width,
			// copied from iFillType unchanged.
			annotationBean.setFilltype(iFillType);
			docCommon.onReceiveAnno(annotationBean, docId, pageId);
		}
	}

	@Override
	public void onCreateEllipseAnnt(int docId, int pageId, int userId,
			int iAnnID, int dwColor, int iWidth, int iFillType, int[] points) {
		log.info("docCallback onCreateEllipseAnnt iAnnID=" + iAnnID
				+ " userId=" + userId + " dwColor=" + dwColor + " iWidth="
				+ iWidth + " iFillType=" + iFillType + " points:" + getPoints(points));
		if (!CallbackManager.IS_LEAVED) {
			AnnotationBean annotationBean = new AnnotationBean(userId, iAnnID,
					dwColor, iWidth, points, "ellipse");
			annotationBean.setFilltype(iFillType);
			docCommon.onReceiveAnno(annotationBean, docId, pageId);
		}
	}

	@Override
	public void onCreateHilightAnnt(int docId, int pageId, int userId,
			int iAnnID, int dwColor, int iWidth, int[] points) {
		log.info("docCallback onCreateHilightAnnt iAnnID=" + iAnnID
				+ " userId=" + userId + " dwColor=" + dwColor + " iWidth="
				+ iWidth + " points:" + getPoints(points));
		if (!CallbackManager.IS_LEAVED) {
			// A highlight is sent as a "polygon" shape with polygon pattern "hilight". That marks
			// it apart from plain polygons from onCreatePolygonAnnt, which leave the pattern
			// unset.
			AnnotationBean annotationBean = new AnnotationBean(userId, iAnnID,
					dwColor, iWidth, points, "polygon");
			annotationBean.setPolygonPattern("hilight");
			docCommon.onReceiveAnno(annotationBean, docId, pageId);
		}
	}

	@Override
	public void onCreatePolygonAnnt(int docId, int pageId, int userId,
			int iAnnID, int dwColor, int iWidth, int[] points) {
		log.info("docCallback onCreatePolyonAnnt iAnnID=" + iAnnID
				+ " userId=" + userId + " dwColor=" + dwColor + " iWidth="
				+ iWidth + " points:" + getPoints(points));
		if (!CallbackManager.IS_LEAVED) {
			// Same shape name as a highlight but no polygon pattern, which is what separates the
			// two on the receiving side.
			AnnotationBean annotationBean = new AnnotationBean(userId, iAnnID,
					dwColor, iWidth, points, "polygon");
			docCommon.onReceiveAnno(annotationBean, docId, pageId);
		}
	}

	@Override
	public void onCreateCheckAnnt(int docId, int pageId, int userId,
			int iAnnID, int dwColor, int iCheckType, int iWidth, int[] points) {
		log.info("docCallback onCreateCheckAnnt iAnnID=" + iAnnID
				+ " userId=" + userId + " dwColor=" + dwColor + " iCheckType="
				+ iCheckType + " iWidth=" + iWidth + " points:" + getPoints(points));
		if (!CallbackManager.IS_LEAVED) {
			String annoType = "";
			// Check type 1 becomes a "right" mark and 2 a "wrong" mark. Any other value is logged
			// and the method returns without calling docCommon, so that annotation never appears.
			if (iCheckType == 1) {
				annoType = "right";
			} else if (iCheckType == 2) {
				annoType = "wrong";
			} else {
				log.info("checkType is wrong");
				return;
			}
			AnnotationBean annotationBean = new AnnotationBean(userId, iAnnID,
					dwColor, iWidth, points, annoType);
			docCommon.onReceiveAnno(annotationBean, docId, pageId);
		}

	}

	@Override
	public void onCreatePointerAnnt(int docId, int pageId, int userId,
			int iAnnID, int dwColor, int bmpId, int zoomSize, int length,
			byte[] data, int[] points) {
		log.info("docCallback onCreatePointerAnnt iAnnID=" + iAnnID
				+ " userId=" + userId + " dwColor=" + dwColor + " bmpId="
				+ bmpId + " length=" + length + " points:" + getPoints(points));
		if (!CallbackManager.IS_LEAVED) {
			// The pointer is built with a fixed width of 1 regardless of input, since no width is
			// supplied for this annotation kind.
			AnnotationBean annotationBean = new AnnotationBean(userId, iAnnID,
					dwColor, 1, points, "pointer");
			String str = null;
			// The decoded text becomes the annotation's role-or-name label. If the charset is
			// unsupported, the stack trace is printed, str stays null and the bean is still
			// forwarded with a null label.
			try {
				// the pointer label arrives as raw UTF-16 bytes without a byte order mark
				str = new String(StringUtil.addUnicodeByteTitle(data),  "unicode");
				
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			annotationBean.setBmpId(bmpId);
			// Replaces the dwColor given to the constructor: a pointer's color is derived from its
			// bitmap ID through ColorUtil.getHex, so pointers with the same bmpId share a color.
			annotationBean.setColor(ColorUtil.getHex(bmpId));
			annotationBean.setRoleOrname(str);
			// Marks the bean as a pointer so DocCommon can treat it apart from drawn shapes, even
			// though it goes through the same onReceiveAnno path.
			annotationBean.setPointerAnnt(true);
			docCommon.onReceiveAnno(annotationBean, docId, pageId);
		}
	}
	
	/**
	 * Formats the flat coordinate array as (x,y) pairs for logging. The loop stops at length-1, so
	 * an odd trailing value is skipped; {10,20,30} gives "length=3\n(10,20) ".
	 */
	private String getPoints(int[] points){
		StringBuffer sb = new StringBuffer("length=" + points.length + "\n");
		for(int i = 0; i < points.length-1; i+=2 ){
			sb.append("(" + points[i] + "," + points[i+1] + ") ");
		}
		return sb.toString();
	}

}
