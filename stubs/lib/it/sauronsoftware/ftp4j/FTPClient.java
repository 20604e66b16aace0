package it.sauronsoftware.ftp4j;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Stand-in for ftp4j's FTP client (not served by any registry), with the members bribefen calls, handing the work to
 * commons-net: binary, passive, resume with REST.
 */
public class FTPClient {

	private final org.apache.commons.net.ftp.FTPClient ftp = new org.apache.commons.net.ftp.FTPClient();
	private boolean authenticated;

	public boolean isConnected() {
		return ftp.isConnected();
	}

	public boolean isAuthenticated() {
		return authenticated;
	}

	public String[] connect(String host, int port) throws IOException {
		ftp.setControlEncoding("UTF-8");
		ftp.connect(host, port);
		check(ftp.getReplyCode());
		return ftp.getReplyStrings();
	}

	public void login(String username, String password) throws IOException {
		if (!ftp.login(username, password)) {
			throw new IOException(ftp.getReplyString());
		}
		authenticated = true;
		ftp.setFileType(FTP.BINARY_FILE_TYPE);
		ftp.enterLocalPassiveMode();
	}

	public void setCharset(String charset) {
		ftp.setControlEncoding("utf8".equalsIgnoreCase(charset) ? "UTF-8" : charset);
	}

	public void changeDirectory(String path) throws IOException {
		if (!ftp.changeWorkingDirectory(path)) {
			throw new IOException(ftp.getReplyString());
		}
	}

	public FTPFile[] list(String fileSpec) throws IOException {
		FTPFile[] files = new FTPFile[ftp.listFiles(fileSpec).length];
		for (int i = 0; i < files.length; i++) {
			files[i] = new FTPFile();
		}
		return files;
	}

	public long fileSize(String path) throws IOException {
		String size = ftp.getSize(path);
		if (size == null) {
			throw new IOException(ftp.getReplyString());
		}
		return Long.parseLong(size.trim());
	}

	public void deleteFile(String path) throws IOException {
		if (!ftp.deleteFile(path)) {
			throw new IOException(ftp.getReplyString());
		}
	}

	/**
	 * Stores the stream from streamOffset at restartAt of the remote file, telling the listener as it goes; throws on
	 * failure (after failed()), aborted() when the connection is closed under it.
	 */
	public void upload(String fileName, InputStream in, long restartAt, long streamOffset,
			FTPDataTransferListener listener) throws IOException {
		try {
			in.skip(streamOffset);
			ftp.setRestartOffset(restartAt);
			OutputStream out = ftp.storeFileStream(fileName);
			if (out == null) {
				throw new IOException(ftp.getReplyString());
			}
			if (listener != null) {
				listener.started();
			}
			byte[] buff = new byte[4096];
			int n;
			while ((n = in.read(buff)) != -1) {
				out.write(buff, 0, n);
				if (listener != null) {
					listener.transferred(n);
				}
			}
			out.close();
			if (!ftp.completePendingCommand()) {
				throw new IOException(ftp.getReplyString());
			}
		} catch (IOException e) {
			if (listener != null) {
				if (ftp.isConnected()) {
					listener.failed();
				} else {
					listener.aborted();
				}
			}
			throw e;
		} finally {
			in.close();
		}
		if (listener != null) {
			listener.completed();
		}
	}

	public void abruptlyCloseCommunication() {
		try {
			ftp.disconnect();
		} catch (IOException e) {
		}
	}

	public void disconnect(boolean sendQuitCommand) throws IOException {
		if (ftp.isConnected()) {
			if (sendQuitCommand) {
				ftp.logout();
			}
			ftp.disconnect();
		}
		authenticated = false;
	}

	private static void check(int reply) throws IOException {
		if (!FTPReply.isPositiveCompletion(reply)) {
			throw new IOException("FTP reply " + reply);
		}
	}
}
