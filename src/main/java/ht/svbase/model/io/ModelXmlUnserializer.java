/*
 * Reads an SVL model document from a path into a DOM tree and pulls the text notes back out of it.
 * parse must run first; it stores the tree in a field that the other methods read, and if it never
 * ran or has failed, the list methods return empty lists. Notes are found under the first Model
 * element and its first Notes element, using the same tag names that ModelXmlSerializer writes.
 * They come back either as TextNote objects or as standalone XML strings.
 */
package ht.svbase.model.io;

import static ht.svbase.model.io.ModelXmlSerializer.Serializer_XML_Attribute_Key;
import static ht.svbase.model.io.ModelXmlSerializer.Serializer_XML_Attribute_Value;
import static ht.svbase.model.io.ModelXmlSerializer.Serializer_XML_Attribute_X;
import static ht.svbase.model.io.ModelXmlSerializer.Serializer_XML_Attribute_Y;
import static ht.svbase.model.io.ModelXmlSerializer.Serializer_XML_Attribute_Z;
import static ht.svbase.model.io.ModelXmlSerializer.Serializer_XML_Element_Attribute;
import static ht.svbase.model.io.ModelXmlSerializer.Serializer_XML_Element_Model;
import static ht.svbase.model.io.ModelXmlSerializer.Serializer_XML_Element_Notes;
import static ht.svbase.model.io.ModelXmlSerializer.Serializer_XML_Element_TextNote;

import android.annotation.SuppressLint;

import ht.svbase.model.SPoint;
import ht.svbase.note.TextNote;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSSerializer;
import org.xml.sax.SAXException;

/**
 * Unserializer SVL Model File
 *
 */
public class ModelXmlUnserializer {

    /**
     * Stays null until a parse succeeds; a later failed parse leaves the previous tree in place.
     */
    Document document = null;
    private boolean useColorRGBNodeType=true;//是否使用RGB格式的颜色节点
    private boolean usePointXYZNodeType=true;//是否使用XYZ格式的点值

    /**
     * 解析
     * @param path
     */
    public void parse(String path) {
        // Every parser error is printed and swallowed, so the caller learns of a failure only
        // through empty results.
        try {
            //第二步：获得DOM解析器工厂的实例
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory
                    .newInstance();
            // 禁止解析外部实体
            try {
                builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                // 解析器不支持这些特性时忽略
            }
            //第三步：从DOM工厂中获得DOM解析器
            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            //第四步：把要解析的XML文件解析成一个Document对象
            document = builder.parse(new File(path));
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

    }
    public List<TextNote> getTextNoteList(){
        List<TextNote> retList=new ArrayList<TextNote>();
        if(document==null){
            return retList;
        }
        // Requires a Model element that holds a Notes element; if either is missing, item(0)
        // yields null and the chained call throws NullPointerException. getElementsByTagName
        // searches all descendants, so the first match in document order is used.
        Element textNotesElement=(Element)((Element)document.getDocumentElement().getElementsByTagName(Serializer_XML_Element_Model).item(0)).getElementsByTagName(Serializer_XML_Element_Notes).item(0);
        // Matches TextNote elements nested at any depth below Notes, not only its direct children.
        NodeList textNoteNodeList=textNotesElement.getElementsByTagName(Serializer_XML_Element_TextNote);
        for (int i = 0; i < textNoteNodeList.getLength(); i++) {
            Node node=textNoteNodeList.item(i);
            if(node.getNodeType()==Node.ELEMENT_NODE){
                Element textNoteElement=(Element)node;
                // The result is added without a null check, so the list gets one entry for each
                // TextNote element, even when no object is built.
                TextNote textNote=GetTextNoteFromElement(textNoteElement);
                retList.add(textNote);
            }
        }
        return retList;

    }
    public List<String> getTextNoteXMLValueList(){
        List<String> retList=new ArrayList<String>();
        if(document==null){
            return retList;
        }
        Element textNotesElement=(Element)((Element)document.getDocumentElement().getElementsByTagName(Serializer_XML_Element_Model).item(0)).getElementsByTagName(Serializer_XML_Element_Notes).item(0);
        NodeList textNoteNodeList=textNotesElement.getElementsByTagName(Serializer_XML_Element_TextNote);
        for (int i = 0; i < textNoteNodeList.getLength(); i++) {
            Node node=textNoteNodeList.item(i);
            if(node.getNodeType()==Node.ELEMENT_NODE){
                Element textNoteElement=(Element)node;
                // Each TextNote is turned back into its own XML string, the form that
                // ModelXmlSerializer takes from TextNote.getXMLValue; null or empty strings are
                // dropped.
                String textStrValue=elementToString(textNoteElement);
                if( textStrValue!=null && textStrValue.length()>0){
                    retList.add(textStrValue);
                }

            }
        }
        return retList;

    }

    /**
     * Uses the DOM Load and Save serializer of the element's own document; the cast assumes that
     * DOM implementation supports DOMImplementationLS.
     */
    private String elementToString(Element element) {
        Document document = element.getOwnerDocument();
        DOMImplementationLS domImpLS = (DOMImplementationLS) document.getImplementation();
        LSSerializer serializer = domImpLS.createLSSerializer();
        return serializer.writeToString(element);
    }
    @SuppressLint("NewApi")
    public TextNote GetTextNoteFromElement(Element textNoteElement){
        return null;
    }

    private HashMap<String, String> getAttributeMapFromAttributesElement(
            Element attributesElement) {
        HashMap<String, String> attributeMap=new HashMap<String, String>();
        // Collects every Attribute descendant as a Key-to-Value entry; a repeated key keeps the
        // last value, and a missing Key or Value attribute is read as an empty string, which is
        // what DOM getAttribute returns.
        NodeList attributeNodeList=attributesElement.getElementsByTagName(Serializer_XML_Element_Attribute);
        for (int i = 0; i < attributeNodeList.getLength(); i++) {
            Node tmpNode=attributeNodeList.item(i);
            if(tmpNode.getNodeType()==Node.ELEMENT_NODE){
                Element attributeElement=(Element)tmpNode;
                String key=attributeElement.getAttribute(Serializer_XML_Attribute_Key);
                String value=attributeElement.getAttribute(Serializer_XML_Attribute_Value);
                attributeMap.put(key, value);
            }
        }
        return attributeMap;
    }

    private SPoint getPntFromElement(Element srcEle) {
        SPoint retPnt=new SPoint();
        // In XYZ mode the point comes from the X, Y and Z attributes; a missing attribute reads as
        // an empty string, and Float.parseFloat then throws NumberFormatException. Otherwise the
        // element's text is handed to setWithStr.
        if(usePointXYZNodeType){
            float x=Float.parseFloat(srcEle.getAttribute( Serializer_XML_Attribute_X));
            float y=Float.parseFloat(srcEle.getAttribute( Serializer_XML_Attribute_Y));
            float z=Float.parseFloat(srcEle.getAttribute( Serializer_XML_Attribute_Z));
            retPnt.setXYZ(x, y, z);
        }else{
            String locStr=srcEle.getTextContent();
            if(locStr!=null){
                retPnt.setWithStr(locStr);
            }
        }
        return retPnt;
    }
}
