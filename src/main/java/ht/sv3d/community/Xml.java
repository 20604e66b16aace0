/*
 * Reads a byte array as UTF-8 XML with a pull parser, finds the first element named string in any
 * letter case, and parses the text right after its start tag as a JSONObject; it returns null if
 * no such element exists or anything fails.
 */
package ht.sv3d.community;

import java.io.ByteArrayInputStream;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class Xml {
	public static JSONObject getJson(byte[] res) {
		JSONObject jsonParser = null;
		ByteArrayInputStream tInputStringStream;
		// A null array throws here, so the method returns null before any parsing.
		try {
			 tInputStringStream = new ByteArrayInputStream(res);
		} catch (Exception e) {
			return jsonParser;
		}
		XmlPullParser parser = android.util.Xml.newPullParser();
		try {
			parser.setInput(tInputStringStream, "UTF-8");// 为Pull解释器设置要解析的XML数据
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (parser.getName().equalsIgnoreCase("string")) {
						parser.next();
						jsonParser = new JSONObject(parser.getText());
						return jsonParser;
					}
					break;				
				}
				eventType = parser.next();
			}
			tInputStringStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonParser;
	}
}
