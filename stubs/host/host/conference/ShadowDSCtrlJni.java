package host.conference;

import com.prirozo.conference.shareDoc.jni.DSCtrlJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for libAndroidAdapter's shared-document natives (see Meeting). DocumentService fills some slots with other
 * values than their names say (colour in fillFlag, width in strokeFlag, a length in userId, the pointer's name in
 * points); they are read as DocumentService means them.
 */
@Implements(value = DSCtrlJni.class, isInAndroidSdk = false)
public class ShadowDSCtrlJni {

	@Implementation
	protected static int shareDoc(String filePath, int userId) {
		return Meeting.shareDoc(filePath, userId);
	}

	@Implementation
	protected static int newPage(int docId, int nPageNo, int width, int height, byte[] fileName, int pageFormat) {
		return Meeting.newPage(docId, nPageNo, width, height, fileName, pageFormat);
	}

	@Implementation
	protected static boolean switchDoc(int docId) {
		return Meeting.switchDoc(docId);
	}

	@Implementation
	protected static boolean closeDoc(int docId, int userId) {
		return Meeting.closeDoc(docId, userId);
	}

	@Implementation
	protected static boolean switchPage(int docId, int nPageNo) {
		return Meeting.switchPage(docId, nPageNo);
	}

	@Implementation
	protected static int createPolyLineAnnt(int docId, int nPageNo, int fillFlag, int strokeFlag, int[] points,
			int userId) {
		return Meeting.polyLine(docId, nPageNo, fillFlag, strokeFlag, points, false);
	}

	@Implementation
	protected static int createPolygonAnnt(int docId, int nPageNo, int fillFlag, int strokeFlag, int[] points,
			int userId) {
		return Meeting.polyLine(docId, nPageNo, fillFlag, strokeFlag, points, true);
	}

	@Implementation
	protected static int createPointerAnnt(int docId, int nPageNo, int fillFlag, int strokeFlag, int nLeft,
			byte[] points, int pointsLength, int userId, int[] position) {
		return Meeting.pointer(docId, nPageNo, strokeFlag, java.util.Arrays.copyOf(points, pointsLength), position);
	}

	@Implementation
	protected static boolean removeAntByObjectId(int docId, int nPageNo, int objectId) {
		return Meeting.removeAnnotation(docId, nPageNo, objectId);
	}

	@Implementation
	protected static boolean removeAntByUserId(int docId, int nPageNo, int userId) {
		return Meeting.removeAnnotations(docId, nPageNo, userId);
	}

	@Implementation
	protected static boolean removeAllAnt(int docId, int nPageNo) {
		return Meeting.removeAllAnnotations(docId, nPageNo);
	}
}
