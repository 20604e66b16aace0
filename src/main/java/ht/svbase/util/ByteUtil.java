/*
 * Reads little-endian values from a DataInputStream by reading raw bytes and assembling them low
 * byte first; the stream's own readInt and readFloat use big-endian order. An IOException,
 * including end of stream, is only printed. Bytes not read keep their old values, which are zero
 * in a fresh buffer, and the array readers reuse one buffer across elements.
 */
package ht.svbase.util;

import java.io.DataInputStream;
import java.io.IOException;

public class ByteUtil {
	
	/**
	 * Bytes 01 02 00 00 give 0x0201 = 513; masking each byte with 0xFF stops sign extension of
	 * negative bytes.
	 */
	public static int ReadIntLE(DataInputStream dis){
		byte[]buffer = new byte[4];
		try {
			dis.readFully(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}
		/*将低字节放在开头*/
		int ret = (buffer[0]&0xFF) | ((buffer[1]&0xFF)<<8) | ((buffer[2]&0xFF)<<16) | ((buffer[3]&0xFF)<<24);		
		return ret;
	}
	
	public static int [] ReadIntALE(DataInputStream dis,int N){
		int []ret = new int [N];
		byte [] buffer = new byte[4];
		for (int i = 0; i < N; i++) {
			try {
				dis.readFully(buffer);
			} catch (IOException e) {
				e.printStackTrace();
			}
			/*将低字节放在开头*/
			ret[i] = (buffer[0]&0xFF) | ((buffer[1]&0xFF)<<8) | ((buffer[2]&0xFF)<<16) | ((buffer[3]&0xFF)<<24);
		}
		return ret;
	}
	public static char ReadCharLE(DataInputStream dis){
		byte[]buffer = new byte[2];
		try {
			dis.readFully(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Two bytes form one UTF-16 unit, so bytes 41 00 give 'A'.
		char ret =  (char) ((buffer[0]&0xFF) | ((buffer[1]&0xFF)<<8));	
		return ret;
	}
	public static float ReadFloatLE(DataInputStream dis){
		byte[] buffer = new byte[4];
		try {
			dis.readFully(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The assembled bits are reinterpreted rather than converted, so bytes 00 00 80 3F give
		// 1.0f.
		float ret = Float.intBitsToFloat((buffer[0]&0xFF) | ((buffer[1]&0xFF)<<8) | ((buffer[2]&0xFF)<<16) | ((buffer[3]&0xFF)<<24));
        return ret;
	}
	public static float[] ReadFloatALE(DataInputStream dis,int N){
		float []ret = new float [N];
		byte[] buffer = new byte [4];
		for (int i = 0; i < N; i++) {
			try {
				dis.readFully(buffer);
			} catch (IOException e) {
				e.printStackTrace();
			}
			ret [i] = Float.intBitsToFloat((buffer[0]&0xFF) | ((buffer[1]&0xFF)<<8) | ((buffer[2]&0xFF)<<16) | ((buffer[3]&0xFF)<<24));
		}
		return ret;
	}
	/**
	 * Reads N two-byte units in the same low-byte-first order as ReadCharLE and joins them into a
	 * string.
	 */
	public static String ReadCharsLE(DataInputStream dis,int N){
		char []ret = new char [N];
		byte [] buffer = new byte[2];
		for (int i = 0; i < N; i++) {
			try {
				dis.readFully(buffer);
			} catch (IOException e) {
				e.printStackTrace();
			}
			/*将低字节放在开头*/
			ret[i] = (char) ((buffer[0]&0xFF) | ((buffer[1]&0xFF)<<8));
		}
		return new String(ret);
	}
}
