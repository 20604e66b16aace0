/*
 * Writes an SVL model document as indented UTF-8 XML through an XmlPull serializer bound to the
 * caller's output stream. The calls must come in order: the constructor opens the document,
 * SerializSVLRootNode writes the header and leaves the SVL and Model elements open, note methods
 * then write content inside Model, endRootNode closes Model and SVL, and Output ends the document
 * and closes the stream. Each note carries its own XML text. string2Document parses that text into
 * a DOM tree, and serailizeNode copies the tree element by element into the shared serializer. The
 * public tag and attribute constants are also imported by ModelXmlUnserializer, so both sides use
 * the same names.
 */
package ht.svbase.model.io;

import android.annotation.SuppressLint;
import android.util.Xml;

import ht.svbase.model.SPoint;
import ht.svbase.note.TextNote;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Serializ SVL MOdel File
 *
 */
public class ModelXmlSerializer {


    /**
     * Every write method uses this one serializer, so a tag opened in one method must be closed in
     * a later call, in reverse order of opening.
     */
    XmlSerializer serializer=null;
    OutputStream outputStream=null;

    SPoint todoTmpPoint=new SPoint();
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//定义输出日期时间的格式

    /**
     * 构造器
     * @param os
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     * @throws IOException
     */
    public ModelXmlSerializer(OutputStream os) throws IllegalArgumentException, IllegalStateException, IOException{
        // The stream is kept so that Output can close it; no other method here closes the stream.
        this.outputStream=os;
        serializer= Xml.newSerializer();
        // The encoding given here and the one given to startDocument must match, so the
        // declaration agrees with the bytes written.
        serializer.setOutput(this.outputStream, "utf-8");
        //设置属性
        serializer.setFeature( "http://xmlpull.org/v1/doc/features.html#indent-output",true );
        //开始Document
        serializer.startDocument("utf-8", true);
    }

    /**
     * 创建根节点
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     * @throws IOException
     */
    public void SerializSVLRootNode() throws IllegalArgumentException, IllegalStateException, IOException{
        // SVL is opened here and stays open, as does Model below; endRootNode must be called later
        // to close both before Output ends the document.
        serializer.startTag(null, Serializer_XML_Element_SVL);
        serializer.startTag(null, Serializer_XML_Element_Header);
        {
            // Version, Author and Created are written as empty elements; only Generator receives
            // text.
            serializer.startTag(null, Serializer_XML_Element_Version);
            serializer.endTag(null, Serializer_XML_Element_Version);
            serializer.startTag(null, Serializer_XML_Element_Author);
            serializer.endTag(null, Serializer_XML_Element_Author);
            serializer.startTag(null, Serializer_XML_Element_Created);
            serializer.endTag(null, Serializer_XML_Element_Created);
            serializer.startTag(null, Serializer_XML_Element_Generator);
            serializer.text("SView for Android");
            serializer.endTag(null, Serializer_XML_Element_Generator);
        }
        serializer.endTag(null, Serializer_XML_Element_Header);

        serializer.startTag(null,Serializer_XML_Element_Model);
        {
            // Attributes must be written right after startTag and before any child or text, so
            // they come before any note content; all three are written with empty values.
            serializer.attribute(null,Serializer_XML_Attribute_ID,"");
            serializer.attribute(null,Serializer_XML_Attribute_Type,"");
            serializer.attribute(null,Serializer_XML_Attribute_URI,"");
        }
    }

    public void endRootNode() {
        try {
            // Closes in reverse order of opening, Model first and then SVL. Errors are printed and
            // swallowed, so a caller cannot tell whether the tags were closed.
            serializer.endTag(null,Serializer_XML_Element_Model);
            serializer.endTag(null,Serializer_XML_Element_SVL);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束文档并关闭输出流
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     * @throws IOException
     */
    public void Output() throws IllegalArgumentException, IllegalStateException, IOException {
        // endDocument flushes pending output before the stream is closed; in the other order the
        // flush would go to a closed stream.
        serializer.endDocument();
        outputStream.close();
    }

    /**
     * 把注釋列表寫入到文件
     * @param textNoteList
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     * @throws IOException
     */
    @SuppressLint("SimpleDateFormat")
    public void SerializAllTextNote(Collection<TextNote> textNoteList) throws IllegalArgumentException, IllegalStateException, IOException {
        // Wraps the whole collection in one Notes element and each non-null note in a further
        // element with the same Notes name, into which SerializOneTextNote copies the note's
        // parsed XML. A null collection throws NullPointerException at the loop, while null
        // entries are skipped.
        serializer.startTag(null,Serializer_XML_Element_Notes);
        for(TextNote tmpTextNote:textNoteList) {
            if(tmpTextNote==null){
                continue;
            }
            //回寫一个note
            serializer.startTag(null,Serializer_XML_Element_Notes);
            {
                SerializOneTextNote(tmpTextNote);
            }
            serializer.endTag(null,Serializer_XML_Element_Notes);
        }
        serializer.endTag(null,Serializer_XML_Element_Notes);
    }
    /**
     * 序列化一个注释列表
     * @param textNotes
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     * @throws IOException
     */
    public void serializetetNotes(List<TextNote> textNotes) throws IllegalArgumentException, IllegalStateException, IOException {
        // Unlike SerializAllTextNote, this writes no wrapper elements and treats a null list as
        // nothing to write; null entries are still passed on and return false there.
        if(textNotes!=null){
            for (TextNote textNote : textNotes) {
                SerializOneTextNote(textNote);
            }
        }

    }
    /**
     * 序列化一个note
     * @param textNote   注释
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     * @throws IOException
     */
    public boolean SerializOneTextNote(TextNote textNote) throws IllegalArgumentException, IllegalStateException, IOException {
        // Returns false only for a null note; a note whose XML is null or fails to parse still
        // returns true while writing nothing.
        if(textNote==null){
            return false;
        }
        String str=textNote.getXMLValue();
        if(str!=null){
            // Replaying the parsed tree through the shared serializer keeps the note as real
            // elements, whereas passing the string to text() would escape its markup.
            Document doc=string2Document(str);
            if(doc!=null){
                serailizeNode(doc);
            }
        }
        return  true;
    }
    /**
     * 将xml字符串转换成Document对象
     * @param xml
     * @return
     */
    public  Document string2Document(String xml){
        // Returns null for null input or on any parse error; errors are only printed, so callers
        // must check for null.
        Document doc = null;
        if(xml!=null){
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // 禁止解析外部实体
            try
            {
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            }
            catch(ParserConfigurationException e)
            {
                // 解析器不支持这些特性时忽略
            }
            DocumentBuilder builder;
            StringReader sr=null;
            try
            {
                builder = factory.newDocumentBuilder();
                // The note text is read from memory, and the finally block closes the reader
                // whether parsing succeeds or fails.
                sr = new StringReader(xml);
                InputSource is = new InputSource(sr);
                doc = builder.parse(is);
            }
            catch(ParserConfigurationException e)
            {
                e.printStackTrace();
            }
            catch(SAXException e)
            {
                e.printStackTrace();
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
            finally{
                if(sr!=null){
                    sr.close();
                }
            }
        }
        return doc;
    }

    /**
     * 序列化节点
     * @param node
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     * @throws IOException
     */
    public void serailizeNode(Node node) throws IllegalArgumentException, IllegalStateException, IOException {
        // Recursively copies a node: a start tag with its own name, then its attributes, then its
        // children in document order, then the end tag, all with a null namespace. Example: <a
        // k="1">x<b/></a> becomes start a, attribute k=1, text x, start b, end b, end a.
        serializer.startTag(null,node.getNodeName());
        NamedNodeMap nodeMap=node.getAttributes();
        // Only element nodes carry an attribute map; for a Document node this is null, hence the
        // check.
        if(nodeMap!=null){
            for (int i = 0; i < nodeMap.getLength(); i++) {
                Node attrNode=nodeMap.item(i);
                String nodeName=attrNode.getNodeName();
                String nodeValue=attrNode.getNodeValue();
                // attribute() needs both a name and a value, so attributes missing either are left
                // out.
                if(nodeName !=null && nodeValue!=null){
                    serializer.attribute(null,nodeName,nodeValue);
                }
            }
        }
        //标记节点内容
        NodeList liNodes=node.getChildNodes();
        for (int i = 0; i < liNodes.getLength(); i++) {
            Node tmpNode=liNodes.item(i);
            if(tmpNode==null){
                continue;
            }
            // Text and CDATA both go out through text() and are escaped, so CDATA sections become
            // plain text; comments and processing instructions are dropped.
            if(tmpNode.getNodeType()==Node.TEXT_NODE || tmpNode.getNodeType()==Node.CDATA_SECTION_NODE){
                serializer.text(tmpNode.getNodeValue());
            }else if(tmpNode.getNodeType()==Node.ELEMENT_NODE){
                // Recursion goes as deep as the nesting of the note's XML.
                serailizeNode(tmpNode);
            }
        }
        serializer.endTag(null,node.getNodeName());

    }
    /**
     * ModelXmlUnserializer reads these tag and attribute names through static imports, so changing
     * one here changes what both the writer and the reader use.
     */
    public static final String Serializer_XML_Element_SVL= "SVL";
    public static final String Serializer_XML_Element_Header= "Header";
    public static final String Serializer_XML_Element_Version= "Version";
    public static final String Serializer_XML_Element_Author= "Author";
    public static final String Serializer_XML_Element_Created= "Created";
    public static final String Serializer_XML_Element_Generator= "Generator";
    public static final String Serializer_XML_Element_Model= "Model";
    public static final String Serializer_XML_Attribute_ID= "ID";
    public static final String Serializer_XML_Attribute_Name= "Name";
    public static final String Serializer_XML_Attribute_Type= "Type";
    public static final String Serializer_XML_Attribute_URI= "Uri";
    private boolean useColorRGBNodeType=true;//是否使用RGB格式的颜色节点
    private boolean usePointXYZNodeType=true;//是否使用XYZ格式的点值
    public static final String Serializer_XML_Element_Point= "Point";
    public static final String Serializer_XML_Element_Location= "Location";
    public static final String Serializer_XML_Element_ProjectMatrix= "ProjectMatrix";
    public static final String Serializer_XML_Element_CompositeTexts= "CompositeTexts";
    public static final String Serializer_XML_Element_CompositeText= "CompositeText";
    public static final String Serializer_XML_Element_Texts= "Texts";
    public static final String Serializer_XML_Element_Text= "Text";
    public static final String Serializer_XML_Element_TextStyle= "TextStyle";
    public static final String Serializer_XML_Element_Font= "Font";
    public static final String Serializer_XML_Element_CharHeight= "CharHeight";
    public static final String Serializer_XML_Element_Color= "Color";
    public static final String Serializer_XML_Element_OuterBox= "OuterBox";
    public static final String Serializer_XML_Element_Direction= "Direction";
    public static final String Serializer_XML_Element_LineSpacing= "LineSpacing";
    public static final String Serializer_XML_Element_Rotation= "Rotation";
    public static final String Serializer_XML_Element_Leaders= "Leaders";
    public static final String Serializer_XML_Element_Leader= "Leader";
    public static final String Serializer_XML_Element_Terminator= "Terminator";
    public static final String Serializer_XML_Element_Polyline= "Polyline";
    public static final String Serializer_XML_Attribute_Width= "Width";
    public static final String Serializer_XML_Attribute_Height= "Height";
    public static final String Serializer_XML_Element_Users= "Users";
    public static final String Serializer_XML_Element_User= "User";
    public static final String Serializer_XML_Element_Attributes= "Attributes";
    public static final String Serializer_XML_Element_Attribute= "Attribute";
    public static final String Serializer_XML_Element_Notes= "Notes";
    public static final String Serializer_XML_Element_TextNote= "TextNote";
    public static final String Serializer_XML_Attribute_IsParallelScreen= "IsParallelScreen";
    public static final String Serializer_XML_Attribute_IsFix= "IsFix";
    public static final String Serializer_XML_Attribute_UserID= "UserID";
    public static final String Serializer_XML_Attribute_Created= "Created";
    public static final String Serializer_XML_Element_UsageType= "UsageType";
    public static final String Serializer_XML_Attribute_X= "X";
    public static final String Serializer_XML_Attribute_Y= "Y";
    public static final String Serializer_XML_Attribute_Z= "Z";
    public static final String Serializer_XML_Attribute_Value= "Value";
    public static final String Serializer_XML_Attribute_Key= "Key";
    public static final String Serializer_XML_Attribute_R= "R";
    public static final String Serializer_XML_Attribute_G= "G";
    public static final String Serializer_XML_Attribute_B= "B";
    public static final String Serializer_XML_Attribute_Visible= "Visible";
    public static final String Serializer_XML_Element_ExtendLines= "ExtendLines";
}
