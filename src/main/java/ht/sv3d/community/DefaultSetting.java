/*
 * Holds app-wide configuration as static members: server endpoint strings, key names for intents,
 * JSON fields and stored user data, handler and view codes, external storage paths, and a few
 * mutable values reached through static getter and setter pairs. All mutable state is static and
 * shared across the whole process. The setters overwrite without any checks. The getters return
 * null, or false for the version flag, until a setter has run. The storage paths are built once,
 * when the class is initialized.
 */
package ht.sv3d.community;

import android.os.Environment;

/**配置参数
 *
 * 定义系统中需要用到的一下配置参数：URL/ZIP包变量
 *
 */
public final class DefaultSetting {

    public static final String TAG_STRING = "sv3d";//log TAG

    public static final String APP_PATH="";

    /**
     * Host name only, without scheme or trailing slash; WEB_URL_STRING below is the same host as a
     * full base URL.
     */
    public static final String WEB_URL_IP = "www.appserver.example"; //当前web url ip

    public static final String WEB_URL_STRING = "http://www.appserver.example/"; //当前web url ip

    /**
     * Ends with "versionname=", so a version value has to be appended before the URL is requested.
     */
    public static final String EXAMPLE_URL_STRING = "http://www.appserver.example/mobile/projectList/projectListMain.jsp?flag=android&versionname=";//提交用户数据-example

    public static final String LOGIN_URL_STRING = "http://www.appserver.example/mobile/userLogin.jsp"; //登录

    public static final String REGIST_URL_STRING = "http://www.appserver.example/mobile/userReg.jsp"; //注册

    public static final String FORGETPWD_URL_STRING = "http://www.appserver.example/mobile/findPw.jsp"; //找回密码

	public static final String USER_ICON_STRING = "http://www.appserver.example/mobile/upImage.jsp"; //上传头像

    public static final String USER_FEEDBACK = "http://www.appserver.example/mobile/userFeedback/feedback.jsp";//反馈

	public static final String USER_ABOUT_STRING = "http://www.appserver.example/mobile/hepler.jsp"; //帮助中心

	public static final String USER_REG_SERVICE_STRING = "http://www.appserver.example/mobile/serviceTerms.jsp"; //注册服务条款

	public static final String USER_REG_CODE = "http://www.appserver.example/mobile/regValCode.jsp"; //注册验证码
 
	/**
	 * The query already carries the platform parameter, so further parameters must be joined with
	 * "&".
	 */
	public static final String USER_UPDATE_STRING = "http://www.appserver.example/mobile/mobileVersion.jsp?versionfrom=android"; //android升级URL

    public static final String USER_CONTACTUS = "http://www.appserver.example/mobile/contactUs/contactUs.jsp";//联系我们

    public static final String USER_INVITECODE = "http://www.appserver.example/mobile/invitecodeFlag.jsp";//邀请码

    public static final String USER_REPAIRINFO_STRING = "http://www.appserver.example/mobile/user/userInfo.jsp";
	//我的资料

    public static final String USER_OUT_STRING = "http://www.appserver.example/mobile/outNumberUserLogin.jsp"; //第三方登录验证|URL

	public static final String USER_USERINFORELOAD = "http://www.appserver.example/mobile/user/userInfoReload.jsp"; //更新个人基本信息

    public static final String WEB_CACHE_ONLINE = "http://www.appserver.example/mobile/onLine.jsp";//webview在线结果缓存画面

	public static final String Buttons = "Buttonts";
	public static final String DataLable = "Data";
	public static final String INIT = "init";
	public static final String ObjectName = "obj";
	public static final String FlagLable = "t";
	public static final String MsgLable = "m";
	public static final String SelectType = "stype";
	/**
	 * Success and failure flags are kept as the strings "1" and "0", so they must be compared as
	 * text, not as numbers.
	 */
	public static final String Success = "1";
	public static final String Failed = "0";
	public static final String BACKGROUND = "background";
	/**
	 * "&#x" is the opening of a hexadecimal numeric character reference in HTML and XML.
	 */
	public static final String EDU_TXEXTVIEW = "&#x";

//--------------工程变量----------------------------------
	public static final int HANDLER_RELOADBUTTONS = 10001;
	public static final int HANDLER_CONFIRMBUTTON = 10002;
	public static final int HANDLER_CANCLEBUTTON  = 10003;
	public static final int HANDLER_REFRUSHWEBPAGE = 10004;
	/**
	 * Both colors are packed ARGB ints with a fully opaque alpha byte, the form Android color
	 * setters accept.
	 */
	public static final int MUEM_BUTTON_NOMARL_COLOR = 0xff888888;
	public static final int MUEM_BUTTON_ONCLICK_COLOR = 0xff5BB0FE;
	public static final String INTENT_SERIALIZABLE_STRING = "json";
	public static final String INTENT_BUNDLE_STRING = "bundle";
	/**
	 * Request code 0 identifies this request when the result comes back to the caller.
	 */
	public static final int INTENT_REQUEST_CODE_RELOAD = 0x00;
	/**
	 * Built from the external storage root plus a trailing slash, so a file name can be appended
	 * directly; the root is read only once, at class initialization.
	 */
	public static final String STORAGE_PAHT_STRING = Environment.getExternalStorageDirectory() + "/downloadMoudls/";
    public static final String UPDATE_STRING = Environment.getExternalStorageDirectory() + "/update/"; //升级txz文件保存目录

//--------------工程变量----------------------------------

//--------------用户数据----------------------------------
private static String url_regist;
public static final String CLIENTTYPE = "2";//客户端类型 1：web  2：android 3：ios

/**
 * These are key names under which user data is stored, not the data itself.
 */
public static final String USERINFO_STRING = "userinfo"; //是否保存过登录信息(0,1)
public static final String USERINFO_FAIL_STRING = "userinfofail"; //登录信息
public static final String USERINFO_STRING_WIFI = "userinwifi"; //wifi信息
public static final String USERINFO_STRING_LOGINNUM = "userloginnum";//登录次数(登录两次提示不能调用第三方)
public static final String USERINFO_STRING_LOGINNAME = "userinfologinname";
public static final String USERINFO_STRING_PWD = "userinfopwd";
public static final String USERINFO_STRING_NAME = "userinfoname";
public static final String USERINFO_STRING_STATE = "loginstate";//（0，1，2，3，）普通，短信第三方，第三方，微信
public static final String USERINFO_STRING_IMAGE_URL = "userimageurl";
public static final String USERINFO_STRING_ID = "userinfoid";//用户登录后获得的id 如 "{\"email\":\"\",\"userid\":\"519\",\"username\":\"\",\"usermobile\":\"\",\"userlevel\":\"\",\"userimageurl\":\"\"}";
public static final String USERINFO_STRING_AUTOLOGIN = "autologin";//自动登录（默认true）



//--------------用户数据----------------------------------

//--------------标题变量----------------------------------
public static final String TITLEBAR_LEFT = "titlebarleft";
public static final String TITLEBAR_RIGHT = "titlebarright";
//--------------标题变量----------------------------------

//--------------项目默认的文件夹或文件权限----------------------------------
public static final String FILE_TYPE_FOLDER = "folder";//文件夹
public static final String FILE_TYPE_FILE = "file"; //文件
public static final String PERMISSION_VIEW = "common_view"; //查看
public static final String PERMISSION_DOWNLOAD = "file_download"; //下载
//--------------项目默认的文件夹或文件权限----------------------------------

//--------------项目当前的升级文件名----------------------------------
public static String updateVersion;
//--------------项目当前的升级文件名----------------------------------

private static String url_forgetpwd;
private static String url_appicon;
private static String url_feedback;
private static String url_about;

/**
 * These reuse the values 10001 to 10004 from the HANDLER_ constants, so each group is only
 * meaningful when compared within its own set.
 */
public static final int TEXTVIEW_ICON = 10001;
public static final int TEXTVIEW_TEXT = 10002;
public static final int TEXTVIEW_SPINNER = 10003;
public static final int TEXTVIEW_WARRING = 10004;

	//--------------后台是否有新版本----------------------------------
	private static boolean newversion;
	//--------------后台是否有新版本----------------------------------
	public static String getUrl_regist() {
		return url_regist;
	}

	public static void setUrl_regist(String url_regist) {
		DefaultSetting.url_regist = url_regist;
	}

	public static String getUrl_forgetpwd() {
		return url_forgetpwd;
	}

	public static void setUrl_forgetpwd(String url_forgetpwd) {
		DefaultSetting.url_forgetpwd = url_forgetpwd;
	}

	/**
	 * Named usericon but reads and writes the url_appicon field.
	 */
	public static String getUrl_usericon() {
		return url_appicon;
	}

	public static void setUrl_usericon(String url_usericon) {
		DefaultSetting.url_appicon = url_usericon;
	}

	public static String getUrl_feedback() {
		return url_feedback;
	}

	public static void setUrl_feedback(String url_feedback) {
		DefaultSetting.url_feedback = url_feedback;
	}

	public static String getUrl_about() {
		return url_about;
	}

	public static void setUrl_about(String url_about) {
		DefaultSetting.url_about = url_about;
	}

	/**
	 * Reads the flag shared by the whole process, which is false until it has been set.
	 */
	public static boolean getNewversion() {
		return newversion;
	}

	public static void setNewversion(boolean newversion) {
		DefaultSetting.newversion = newversion;
	}

	public static String getUpdateVersion() {
		return updateVersion;
	}

	public static void setUpdateVersion(String updateVersion) {
		DefaultSetting.updateVersion = updateVersion;
	}

	/**
	 * Returns null until setUserinfo_userid has run.
	 */
	public static String getUserinfo_userid() {
		return userinfo_userid;
	}

	public static void setUserinfo_userid(String userinfo_userid) {
		DefaultSetting.userinfo_userid = userinfo_userid;
	}

	/**
	 * Declared after its accessors, which Java allows for static fields; the value is null until
	 * it is set.
	 */
	private static String userinfo_userid;

}
