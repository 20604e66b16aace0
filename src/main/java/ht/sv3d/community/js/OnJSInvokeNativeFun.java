package ht.sv3d.community.js;

/**
 * 页面通过Android对象调用的本地功能
 */
public interface OnJSInvokeNativeFun {

	void OnCallExit(Object mobject);

	void OnCallCanGOBack(Object mobject);

	void OnCallToast(Object mobject);

	void OnCALLActivity(Object mobject);

	void OnCallNotification(Object mobject);

	void OnCALLPHONE(Object mobject);

	void OnCALLQQ(Object mobject);

	void OnCALLURL(Object mobject);

	void OnCALLWEIXIN(Object mobject);

	void OnCALLShare(String message, String url, String imagepath, String noticetext, String title, String appname);

	void OnCallFinish(Object mobject);

	void OnReloadButtons(Object mobject);

	void OnRefreshButtons(Object mobject);

	void OnCallConfirmDialog(Object mobject);

	void OnRefreshPage(Object mobject);

	void OnCllRefrushWebPage(String ClickedJson);

	void OnCallDisableRefresh(String object);

	void OnCALLDownLoad(Object mobject);
}
