package it.sauronsoftware.ftp4j;

/**
 * Stand-in for ftp4j's listed file (see FTPClient): bribefen only counts them.
 */
public class FTPFile {
}
