package host.svbase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import ht.svbase.natives.MeasureNatives;

/** Stand-in for libASViewBase's measure and note natives: each measure or note is kept with its inputs (see Engine). */
@Implements(MeasureNatives.class)
public class ShadowMeasureNatives {

	private static int create(int viewId, int type, int shapeId, String text, float x, float y) {
		Engine.Item item = Engine.of(viewId).newItem(type);
		item.shapeId = shapeId;
		item.text = text == null ? "" : text;
		item.x = x;
		item.y = y;
		return item.id;
	}

	@Implementation
	protected static int nativeCreateTextNote(int fShapeId, String text, float x, float y, int type, int id) {
		return create(id, 202, fShapeId, text, x, y);
	}

	@Implementation
	protected static int nativeCreateVoiceNote(String text, float x, float y, int type, int id) {
		return create(id, 201, -1, text, x, y);
	}

	@Implementation
	protected static int nativeCreateSequenceNumberNote(int fShapeId, String text, float x, float y, int type, int id) {
		return create(id, 203, fShapeId, text, x, y);
	}

	@Implementation
	protected static int nativeCreateDistanceMeasure(int fAbsShapeId, int sAbsShapeId, float x, float y, int selectPointIndex, int id) {
		return create(id, 51, fAbsShapeId, null, x, y);
	}

	@Implementation
	protected static int nativeCreateFaceDistanceMeasure(int fAbsShapeId, int sAbsShapeId, int tAbsShapeId, int forthAbsShapeId, float x, float y, int selectPointIndex, int id) {
		return create(id, 51, fAbsShapeId, null, x, y);
	}

	@Implementation
	protected static int nativeCreateAngleMeasure(int fAbsShapeId, int sAbsShapeId, float x, float y, int selectPointIndex, int id) {
		return create(id, 52, fAbsShapeId, null, x, y);
	}

	@Implementation
	protected static int nativeCreatePropertyMeasure(int shapeId, int selectPointId, float x, float y, int id) {
		return create(id, 53, shapeId, null, x, y);
	}

	@Implementation
	protected static String nativeGetMeasureProperty(int shapeId, int style, int nativeViewId) {
		return Engine.of(nativeViewId).measureProperty(shapeId, style);
	}
}
