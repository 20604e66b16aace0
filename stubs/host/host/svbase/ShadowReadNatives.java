package host.svbase;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import ht.svbase.model.SModel;
import ht.svbase.natives.ReadNatives;

/** Stand-in for libASViewBase's reader natives (see Engine). */
@Implements(ReadNatives.class)
public class ShadowReadNatives {

	@Implementation
	protected static int nativeReaderOpen(String file, boolean isNativeDisplay, int nativeViewID) {
		return Engine.of(nativeViewID).open(file);
	}

	@Implementation
	protected static void nativeReaderGetModel(int index, SModel model, int nativeViewID) {
		Engine engine = Engine.of(nativeViewID);
		if (engine.root != null) {
			engine.fill(model, engine.root);
		}
	}

	@Implementation
	protected static void nativeReaderClose(int nativeViewID) {
		Engine.of(nativeViewID).close();
	}

	@Implementation
	protected static String nativeReaderOperator(String json, int nativeViewID) throws JSONException {
		Engine engine = Engine.of(nativeViewID);
		JSONObject ret = new JSONObject();
		ret.put("scrFilesCount", engine.sourceFile == null ? 0 : 1);
		if (engine.sourceFile != null) {
			ret.put("src_0", engine.sourceFile);
		}
		return ret.toString();
	}

	@Implementation
	protected static void nativeSaveFile(String filePath, int nativeViewID) throws IOException {
		Engine.of(nativeViewID).save(filePath);
	}

	@Resetter
	public static void reset() {
		Engine.reset();
	}
}
