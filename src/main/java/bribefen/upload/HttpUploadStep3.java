/*
 * Sends the final upload request and reports its result through core.end3. The body is the same
 * uploadfile XML as the first step, except that flag is 1. The constructor builds the body into
 * data. HttpBase sends it through PostSendData, sizes it with OverallDataSize, and parses the
 * reply into a HandleUploadStep3 in GetRecvData. end then copies success and reason before calling
 * core.end3. Errors are appended to reason rather than thrown.
 */
package bribefen.upload;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import bribefen.utility.Base64;
import bribefen.utility.Common;
import bribefen.utility.FileHelper;
import bribefen.utility.HttpBase;
import bribefen.utility.StringHelper;

class HttpUploadStep3 extends HttpBase {
	//错误信息：
    private String	reason		= "";           	//返回错误信息
    private boolean bSucceed	= false;				//是否成功
    private byte[]  data		= null;					//待上传的POST数据

	//上下文：
    private UploadStep  			core				= null;		//上下文
    private HandleUploadStep3		handleUploadStep3	= null;		//解析结果


	//----------------------------------------------------------------------------
	public HttpUploadStep3( UploadStep core, String id, String fileName, String filePara, String postAction ) {
		this.core = core;					//上下文
		setMethod( "POST" );				//POST方法
		setUrl( Common.urlBase + core.getUrl() );

		try {
			//filePara进行BASE64编码：
			if( filePara != null && filePara.length() > 0 ) {
				byte[] d = filePara.getBytes( "utf-8" );
				filePara = Base64.encode( d, 0, d.length );
			}
			// Without this, a null postAction would be written as the text "null".
			if( postAction == null ) postAction = "";

			//发送XML：
			String request = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
			request += "<request code='";			request += Common.verToken;
			request += "'><uploadfile code='1.0'><auth>";	request += Common.authName;
			request += "</auth><skey>";				request += StringHelper.getIMEI();
			// This flag value is the only difference from the body sent in the first step.
			request += "</skey><flag>1</flag><id>";	request += escapeXml( id );
			request += "</id><name>";				request += escapeXml( FileHelper.getFileName( fileName ) );//文件名
			request += "</name><postAction>";		request += escapeXml( postAction );
			request += "</postAction><memo>";		request += filePara;
			request += "</memo><type>1</type></uploadfile></request>";
			// If building or encoding throws, data stays null and an empty body of size 0 is
			// posted.
			data     = request.getBytes( Common.textcode );
		} catch( Exception e ) {
			reason += e.getMessage();
		}
	}

	/**
	 * Escapes the five XML special characters, for example "<a>" becomes "&lt;a&gt;", and returns
	 * null for null.
	 */
	private static String escapeXml( String s ) {
		if( s == null ) return null;
		StringBuilder sb = new StringBuilder( s.length() );
		for( int i = 0; i < s.length(); i++ ) {
			char c = s.charAt( i );
			switch( c ) {
			case '&':  sb.append( "&amp;" );  break;
			case '<':  sb.append( "&lt;" );   break;
			case '>':  sb.append( "&gt;" );   break;
			case '"':  sb.append( "&quot;" ); break;
			case '\'': sb.append( "&apos;" ); break;
			default:   sb.append( c );
			}
		}
		return sb.toString();
	}

	//--------------------------------------------------------------------------------
	//外部接口：
	public boolean isSucceed() {
		return bSucceed;
	}
	public String getReason() {
		return reason;
	}

	//--------------------------------------------------------------------------------
	//重载方法：

	//将data发送到服务器端：
	@Override
	protected void PostSendData(OutputStream dout) {
		if( data != null ) {
			try {
				dout.write( data );
			} catch( Exception e ) {
				reason += e.getMessage();
			}
		}
	}
	//返回发送数据的大小：
	@Override
	protected long OverallDataSize() {
		// Matches exactly the bytes PostSendData writes.
		return data == null ? 0 : data.length;
	}
	//自定义http头：
	@Override
	protected void setRequestProperty( HttpURLConnection conn ) {
	}

	//从网络中读到recvData
	@Override
	protected void GetRecvData(InputStream din) {
		try {
			handleUploadStep3 = new HandleUploadStep3( din, Common.textcode );
		} catch( Exception e ) {
			reason += e.getMessage();
		}		
	}
	//完成：
	@Override
	protected void end( int code, String err ) {
		// When no reply was parsed, bSucceed stays false, and core.end3 is still called with the
		// transport code and error.
		if( handleUploadStep3 != null ) {
			bSucceed    = handleUploadStep3.isSucceed();
			reason     += handleUploadStep3.getReason();
		}
		core.end3( this, code, err );
	}
}
