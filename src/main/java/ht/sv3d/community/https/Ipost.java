/*
 * Declares access to the numeric function id and request parameters an object carries.
 */
package ht.sv3d.community.https;

import com.loopj.android.http.RequestParams;

public interface Ipost {
	public int getFuncId();
	public void setFuncId(int value);
	public RequestParams getParams();
	public void setParams(RequestParams value);
}
