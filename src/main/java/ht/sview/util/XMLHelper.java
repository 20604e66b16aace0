/*
 * String and attribute helpers for XML handling. replaceString does literal substring replacement,
 * and encodeString and decodeString use it to convert between text and the five predefined XML
 * entities. The getNode*Value methods read a named DOM attribute and fall back to a default when
 * it is absent.
 */
package ht.sview.util;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class XMLHelper {
	public static String EMPTY_STRING = "";

	public static String replaceString(String strData, String regex,
			String replacement) {

		if (strData == null) {
			return null;
		}

		int index;
		index = strData.indexOf(regex);

		String strNew = "";
		if (index >= 0) {

			// Replacement is literal, left to right and non-overlapping, not a regular expression:
			// replaceString("a<b<c", "<", "&lt;") yields "a&lt;b&lt;c".
			while (index >= 0) {

				strNew += strData.substring(0, index) + replacement;
				strData = strData.substring(index + regex.length());
				index = strData.indexOf(regex);
			}

			strNew += strData;
			return strNew;
		}
		// With no match, the input string itself is returned.
		return strData;
	}

	public static String decodeString(String strData) {
		String strNew;
		strNew = replaceString(strData, "&amp;", "&");
		strNew = replaceString(strNew, "&lt;", "<");
		strNew = replaceString(strNew, "&gt;", ">");
		strNew = replaceString(strNew, "&apos;", "'");
		strNew = replaceString(strNew, "&quot;", "\"");
		return strNew;
	}

	public static String encodeString(String strData) {
		if (strData == null) {
			// Unlike decodeString, which passes null through, a null input gives an empty string.
			return "";
		}
		String strNew = strData;

		// & is escaped first so that the ampersands in entities added by the later steps are not
		// escaped again.
		strNew = replaceString(strNew, "&", "&amp;");
		strNew = replaceString(strNew, "<", "&lt;");
		strNew = replaceString(strNew, ">", "&gt;");
		strNew = replaceString(strNew, "'", "&apos;");
		strNew = replaceString(strNew, "\"", "&quot;");

		return strNew;
	}

	public static int getNodeIntValue(NamedNodeMap attMap, String key,
			int defaultValue) {
		int ret = defaultValue;

		Node node = attMap.getNamedItem(key);

		if (node != null) {
			// A present but non-numeric value throws NumberFormatException rather than falling
			// back to defaultValue.
			ret = Integer.parseInt(node.getNodeValue());
		}

		return ret;
	}

	public static boolean getNodeBooleanValue(NamedNodeMap attMap, String key,
			boolean defaultValue) {
		boolean ret = defaultValue;

		Node node = attMap.getNamedItem(key);

		if (node != null) {
			// Only "true" in any letter case parses as true; any other present value gives false,
			// not defaultValue.
			ret = Boolean.parseBoolean(node.getNodeValue());
		}

		return ret;
	}

	public static float getNodeFloatValue(NamedNodeMap attMap, String key,
			float defaultValue) {
		float ret = defaultValue;

		Node node = attMap.getNamedItem(key);

		if (node != null) {
			ret = Float.parseFloat(node.getNodeValue());
		}

		return ret;
	}

	public static String getNodeStringValue(NamedNodeMap attMap, String key,
			String defaultValue) {
		String ret = defaultValue;

		Node node = attMap.getNamedItem(key);

		if (node != null) {
			ret = node.getNodeValue();
		}

		return ret;
	}

};
