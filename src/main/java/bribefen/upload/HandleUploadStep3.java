/*
 * Parses the XML reply to the final upload request, keeping only the result and reason found
 * inside the uploadfile element. It uses the same event scheme as the other reply handlers: each
 * start tag clears the pending value, and text counts only between the uploadfile tags. The
 * constructor does all the parsing and catches any exception into reason. HttpUploadStep3 reads
 * isSucceed and getReason once the reply is in.
 */
package bribefen.upload;

import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

import bribefen.utility.HttpHandler;

class HandleUploadStep3 extends HttpHandler {
    //解析过程：
    private boolean     bSucceed	= false;     		//解析成功
    private String		reason		= null;			//失败时的信息

    //解析结果：
    private String		id	= null;					//流水号

    //----------------------------------------------------------------------------
    public HandleUploadStep3( InputStream din, String textCode ) {
		//解析XML：
    	try {
    		handleXml( din, textCode );
		} catch( Exception e ) {
			reason = e.getMessage();
		}
    }
  
    //--------------------------------------------------------------------------------
    //外部接口：
    public boolean isSucceed() {
    	return bSucceed;
    }
    public String getReason() {
    	return reason;
    }
    public String getId() {
    	return id;
    }

    //--------------------------------------------------------------------------------
    //XML解析：
    private void handleXml( InputStream din, String textCode ) throws Exception { 
    	XmlPullParser xmlParser = Xml.newPullParser();
    	xmlParser.setInput( din, textCode );
    	boolean bFetch = false;		//只有在<uploadfile>标记内的数据才是有意义的数据
		evtType = xmlParser.getEventType();
    	while( evtType != XmlPullParser.END_DOCUMENT ) {
            if( evtType == XmlPullParser.START_TAG ) {
            	// Reset so an end tag never picks up text from an earlier element.
            	evtValue = null;
            	evtTag   = xmlParser.getName();
            	if( "uploadfile".equals( evtTag ) ) bFetch = true;
            } else if( evtType == XmlPullParser.TEXT ) {
            	if( bFetch ) evtValue = xmlParser.getText();			
    		} else if( evtType == XmlPullParser.END_TAG ) { //结束标记
    			evtTag = xmlParser.getName();
    			// The closing uploadfile tag turns collection off before matching, so it is not
    			// read as a field.
    			if( "uploadfile".equals( evtTag ) ) bFetch = false;
        		if( !bFetch ) evtValue = null;
        		else if( "result".equals( evtTag ) ) {
        			// Exactly "0" or "true" means success; anything else, including no text, means
        			// failure.
        			if(      evtValue == null ) bSucceed = false;
        			else if( evtValue.equals( "0" ) ) bSucceed = true;
        			else if( evtValue.equals( "true" ) ) bSucceed = true;
        			else bSucceed = false;
        		} else if( "reason".equals( evtTag ) ) {
        			reason = evtValue;
        		}
    		}
            evtType = nextNode( xmlParser );
        }
    }
}
