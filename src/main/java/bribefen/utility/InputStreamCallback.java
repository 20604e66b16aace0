package bribefen.utility;

import java.io.InputStream;

/**
 * 流回调接口
 */
public interface InputStreamCallback {

    /**
     * 从流中获得值
     * @param in ZipInputStream/InputStream
     */
	public void GetInputStream(InputStream in);
	
}
