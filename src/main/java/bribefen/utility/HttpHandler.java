package bribefen.utility;

import org.xmlpull.v1.XmlPullParser;

/**
 * XML应答解析基类
 */
public abstract class HttpHandler {

	protected int evtType;
	protected String evtTag;
	protected String evtValue;

	/**
	 * 下一个事件
	 */
	protected int nextNode(XmlPullParser parser) throws Exception {
		return parser.next();
	}
}
