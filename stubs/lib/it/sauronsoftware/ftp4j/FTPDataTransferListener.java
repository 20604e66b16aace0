package it.sauronsoftware.ftp4j;

/**
 * Stand-in for ftp4j's transfer listener (see FTPClient).
 */
public interface FTPDataTransferListener {

	public void started();

	public void transferred(int length);

	public void completed();

	public void aborted();

	public void failed();
}
