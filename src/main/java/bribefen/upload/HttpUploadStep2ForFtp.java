/*
 * Uploads a local file over FTP with ftp4j to the server named in the step-one reply, resuming
 * from the size of any existing remote copy. startFtp connects, logs in, changes to the directory
 * part of path, and starts the upload with this object as transfer listener. transferred reports
 * each chunk through core.onStep, and completed reports success through core.end2 with code 0.
 * Setup errors go to core.end2 with code -1. cancelFtp cuts the connection from outside.
 */
package bribefen.upload;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;
import it.sauronsoftware.ftp4j.FTPFile;

import java.io.File;
import java.io.FileInputStream;

//FTP模式(step2)：
class HttpUploadStep2ForFtp implements FTPDataTransferListener {
	//FTP客户端：
	private FTPClient       ftpClient		 = null;     	//FTP客户端

	//上下文：
	private UploadStep  	core			 = null;		//上下文	

	//参数：
	private String    		fileName         = null;		//待上传的文件全路径
	private String			path			 = null;		//服务器端的文件路径
	private String			port			 = null;		//FTP端口号
	private String			addr			 = null;		//FTP地址
	private String			user			 = null;		//FTP用户名和密码

	//文件大小和进度：
	private long			fileProgressSize = 0;			//文件传送进度，也是FTP文件断点续传的断点
	private long			fileSize		 = 0;			//本地文件大小

	//错误信息：
    private String    		reason           = "";        	//错误原因
    
	//-----------------------------------------------------------------------------------------------
	public HttpUploadStep2ForFtp( UploadStep core, String fileName
								, String path, String addr, String port, String user ) {
		this.core = core;
		//参数：
		this.fileName = fileName;
		this.path     = path;
		this.addr     = addr;
		this.port     = port;
		this.user     = user;
	}

	//-----------------------------------------------------------------------------------------------
	//对外接口：

	//获得错误原因：
	public String getReaseon() {
		return reason;
	}

	//开始FTP传输：
	public void startFtp() {
		try {
			// The server path splits at its last slash: "/up/a.txt" gives directory "/up/" and
			// remote name "a.txt". A path without a slash is rejected before any connection.
			int idx = path.lastIndexOf( '/' );
			if( idx < 0 ) {
				core.end2( this, -1, "路径错误！" );
			} else {
				String newName = path.substring( idx + 1 );//保存文件的名称
				String p       = path.substring( 0, idx + 1 );//服务器端的文件路径

				// An empty user falls back to a fixed name, and the same string is passed as both
				// user name and password.
				if( user == null || user.length() == 0 ) user = "bribefen";
				//ftp登陆/建立目录：
				ftpClient = new FTPClient();
				if( !ftpClient.isConnected() ) {
					// A non-numeric port throws here and ends in the outer catch.
					ftpClient.connect( addr, Integer.valueOf(port) );
				}
				if( !ftpClient.isAuthenticated() ) {
					ftpClient.login( user, user );//登陆
				}
				ftpClient.setCharset( "utf8" );
				ftpClient.changeDirectory( p );

				File file = new File( fileName );//待上传的文件

				//文件大小总长度：
				fileProgressSize = 0;
				fileSize         = file.length();

				//FTP断点续传偏移：
				try {
					// Any listing or size error is ignored and leaves the offset at 0, which makes
					// the next block delete the remote file and start over.
					FTPFile[] files = ftpClient.list( newName );
					if( files != null && files.length > 0 ) {
						fileProgressSize = (long)ftpClient.fileSize( newName );
					}
				} catch( Exception e ) {
				}
				try {
					// Resumes only when the remote copy is non-empty and not larger than the local
					// file. For example, with a 1000-byte local file, a 400-byte remote copy
					// resumes at 400; a 1200-byte or 0-byte copy is deleted and the upload starts
					// at 0. A failed delete is ignored.
					if( fileProgressSize <= 0 || fileProgressSize > fileSize ) {
						fileProgressSize = 0;
						ftpClient.deleteFile( newName );
					}
				} catch( Exception e ) {
				}

				//开始上传：
				ftpClient.upload( newName
								, new FileInputStream( file )
								, fileProgressSize, fileProgressSize
								, this );
			}
		} catch( Exception e ) {
			reason += e.getMessage();
			core.end2( this, -1, e.getMessage() );
		}
	}
	//停止FTP传输：
	public void cancelFtp() {
		try {
			// Exceptions are ignored, including the one from a call made before startFtp has
			// created the client.
			ftpClient.abruptlyCloseCommunication();
			ftpClient.disconnect( true );
		} catch( Exception e ) {
		}
	}

    //----------------------------------------------------------------------------------------------
    //FTP类的重载方法：

	@Override
	public void aborted() {
	}
	@Override
	public void completed() {
		core.end2( this, 0, null );
	}
	@Override
	public void failed() {
	}
	@Override
	public void started() {
	}
	@Override
	public void transferred(int length) {
		// The counter starts at the resume offset, so it tracks the position in the whole file,
		// not only this session's bytes.
		fileProgressSize += length;
		core.onStep( length );
	}
}
//FTP模式(step2)：END
