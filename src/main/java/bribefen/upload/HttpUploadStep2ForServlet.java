/*
 * Uploads a local file to the HTTP servlet in two POSTs made by the same object, with stage
 * choosing which body is sent. Stage 1 posts a list command for the server path. end1 reads the
 * reply's size and check: if the local file's first size bytes match, it picks append from that
 * offset, otherwise create. It then sets stage 2 and hands itself back to the worker, whose call
 * to run restarts startHttp. Stage 2 posts a 4096-byte XML header followed by the file bytes,
 * reporting each chunk through core.onStep. core.end2 fires after stage 2, or as soon as stage 1
 * fails.
 */
package bribefen.upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

import bribefen.utility.Common;
import bribefen.utility.HttpBase;
import bribefen.utility.RunCancelable;
import bribefen.utility.StringHelper;
import bribefen.utility.Worker;

class HttpUploadStep2ForServlet extends HttpBase
								implements RunCancelable {
    //错误信息：
    private String          reason  = "";          //返回错误信息
    private boolean         bSucceed= false;       //是否上传成功
    private boolean         bSendFailed = false;   //文件数据是否发送失败

	//上下文：
    private UploadStep  			core				= null;		//上下文
    private Worker					worker				= null;		//线程池
    private HandleUploadStep2		handleUploadStep2	= null;		//解析结果

    //注册结果：
    private String		id	= null;					//流水号
    private String		path= null;				//文件名在服务器端的相对地址

    //参数：
    private String		file= null;				//待上传的文件
    private String		cmd	= null;				//命令
    private int			stage=  1;				//1=发送list，2=发送create/append及文件数据
    private long		skip=0;					//断点续传的位置

    //----------------------------------------------------------------------------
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
    public String getServerPath() {
    	return path;
    }

    //----------------------------------------------------------------------------
	public HttpUploadStep2ForServlet( UploadStep core, Worker worker, String fileName, String path ) {
		this.core = core;					//上下文
		this.worker = worker;
		this.file = fileName;
		this.path = path;
		setMethod( "POST" );				//POST方法
		setUrl( Common.urlBase + core.getUrl2() );
		setChunkSize( 4096 );
	}

	//--------------------------------------------------------------------------------
	//重载方法：
	
	//将data发送到服务器端：
	@Override
	protected void PostSendData(OutputStream dout) {
		if( stage == 1 ) {
			PostSendData1( dout );
		} else {
			PostSendData2( dout );
		}
	}
	//step1：
	protected void PostSendData1(OutputStream dout) {
		try {
			String request = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
			request += "<request code='";			request += Common.verToken;
			request += "'><httpupload code='1.0'><path>";
			// The path is escaped because it goes inside element text.
			request += escapeXml( this.path );
			request += "</path><command>";
			request += "list";
			request += "</command></httpupload></request>";
			byte[] d = request.getBytes( "utf-8" );
			dout.write( d );
		} catch( Exception e ) {
			reason += e.getMessage();
		}
	}
	//step2：
	protected void PostSendData2(OutputStream dout) {
		FileInputStream fin = null;
		try {
			byte[] d = null;
			String request = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
			request += "<request code='";			request += Common.verToken;
			request += "'><httpupload code='1.0'><path>";
			request += escapeXml( this.path );
			request += "</path><command>";
			// end1 sets cmd to create or append before stage 2 is started, so it is never read in
			// stage 1.
			request += this.cmd;
			request += "</command></httpupload></request>";
			d = request.getBytes( "utf-8" );
			//请求头固定占4096字节，其后为文件数据：
			byte[] buff = new byte[4096];
			System.arraycopy( d, 0, buff, 0, d.length );
			dout.write( buff );
			d    = null;
			buff = null;
			
			//循环读取文件：
			int n = 0;
			fin = new FileInputStream( new File( this.file ) );
			// For append, the first skip bytes are already on the server; for example, skip 8192
			// sends the file from byte 8192 onward.
			if( this.skip > 0 ) fin.skip( this.skip );
			buff = new byte[4096];
			while( (n = fin.read( buff )) >= 0 ) {
				// A read of 0 bytes is skipped, and only -1 ends the loop.
				if( n == 0 ) continue;
				dout.write( buff, 0, n );
				core.onStep( n );
			}
		} catch( Exception e ) {
			// Recorded so end2 reports failure even if the server's reply claims success.
			bSendFailed = true;
			reason += e.getMessage();
		}
		try {
			// fin is null when the header step failed; the resulting exception is ignored.
			fin.close();
		} catch( Exception e1 ) {
		}	
	}
	//从网络中读到recvData
	@Override
	protected void GetRecvData( InputStream din ) {
		try {
			handleUploadStep2 = new HandleUploadStep2( din, Common.textcode );
		} catch( Exception e ) {
			reason += e.getMessage();
		}		
	}
	//完成：
	@Override
	protected void end( int code, String err ) {
		boolean b = false;
		if( handleUploadStep2 != null ) {
			// With no parsed reply, b stays false and the failure goes straight to core.end2.
			if( stage == 1 ) b = end1();
			else b = end2();
		}
		// end1 returns true when it has queued stage 2. Returning here keeps core.end2 from firing
		// before the file has been sent.
		if( b ) return;
		
		core.end2( this, code, err );
	}

    //--------------------------------------------------------------------------------------------
    //end:
    protected boolean end1() {
    	boolean bRet = false;
    	if( handleUploadStep2.isSucceed() ) {
    		String size = handleUploadStep2.getSize();
    		long nSize = 0;
    		try {
    			// Non-numeric text or a size beyond int range falls back to 0, which selects
    			// create.
    			nSize = Integer.valueOf( size ).longValue();
    		} catch( Exception e2 ) {
    			nSize = 0;
    		}
    		if( nSize <= 0 ) {
        		cmd  = "create";
        		bRet = true;
    		} else {
        		String check = handleUploadStep2.getCheck();
    			// A match means the server's bytes equal the local file's first nSize bytes, so
    			// only the rest has to be sent.
    			bRet = checkFile( nSize, check );
    			if( bRet ) {
    				cmd  = "append";
    				skip = nSize;
    			} else {
    				// A mismatch still moves on to stage 2, but with create, so the upload
    				// restarts from byte 0.
    				bRet = true;
    				cmd  = "create";
    			}
    		}
    	}
    	if( bRet ) {
    		this.stage = 2;
    		// Cleared so the stage-2 reply is parsed into a fresh handler. Passing this object to
    		// the worker makes it run again through run and startHttp.
    		this.handleUploadStep2 = null;
    		this.worker.doWorkAtFirst( this );
    	}
		return bRet;
    }
    protected boolean end2() {
    	// Success needs both a complete send and a success result in the stage-2 reply.
    	this.bSucceed = !bSendFailed && handleUploadStep2.isSucceed();
    	return false;
    }

    //----------------------------------------------------------------------------------------------
    //实现RunCancelable接口：
    @Override
	public void run() {
    	this.startHttp();
	}
	@Override
	public void cancel() {
		cancelHttp();
	}
	
	/**
	 * Same entity escaping as in the other request builders: the five XML special characters
	 * become entities, and null stays null.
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

	//----------------------------------------------------------------------------------------------
    //检查本地待上传的文件：
    private boolean checkFile( long nSize, String check ) {
    	boolean bRet = false;
    	FileInputStream fin = null;
    	try {
    		//文件已经存在：
    		File f = new File( this.file );
			long olen = f.length();
			// A local file shorter than the server copy cannot have that copy as its prefix, so
			// the result stays false and the upload restarts with create.
			if( olen >= nSize ) {
				fin = new FileInputStream( f );
				MessageDigest md = MessageDigest.getInstance( "MD5" );
				byte[]  buff = new byte[4096];
				int     n = 0;
				// Reads exactly nSize bytes in chunks of at most 4096; for example, nSize 10000
				// reads 4096, 4096 and then 1808. If read returns -1 early, update throws and the
				// result stays false.
				while( nSize > 0 ) {
					if( nSize > buff.length ) n = buff.length;
					else n = (int)nSize;
					n = fin.read( buff, 0, n );
					md.update( buff, 0, n );
					nSize -= n;
				}
				byte[] d = md.digest();
				String s = StringHelper.getEncryption(d);
				// Matching is by suffix: the encoded digest must end with the server's check
				// string.
				bRet = s.endsWith( check );
			}
    	} catch( Exception e ) {
    	}
    	try {
    		// fin is null when the file was too short or opening failed; the resulting exception
    		// is ignored.
    		fin.close();
    	} catch( Exception e1 ) {
    	}
		return bRet;
    }
}
