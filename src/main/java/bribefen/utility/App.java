package bribefen.utility;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

/**
 * Android 公共类
 */
public class App {

	/**
	 * 文本编码
	 */
	public static final String RESOURCE_Code = "utf-8";
	
	/**
	 * Animation resource ids applied by both startActivity overloads; 0 means none is set.
	 */
	private static int enterAnim = 0;
	
	private static int exitAnim = 0;

	private App() { //禁止创建此类的实例
		
	}
	
	/**
	 * 显示消息
	 * @param msg 文本消息
	 */
	public static void showMessage(String msg) {
		try {
			// The message travels through RunnableEx and arrives in doRun as obj, so the toast is
			// built on the UI thread and callers on worker threads can use this.
			RunnableEx re = new RunnableEx(msg) {
			    protected void doRun(Object obj) {
			        try {
			    		Toast toast = Toast.makeText(ActivityEx.getContext(), obj.toString(), Toast.LENGTH_LONG);
			    		toast.show();
			        }
			        catch (Exception e) {
			        }
			    }
			};
			// Only failures while posting are logged; errors inside doRun are swallowed without a
			// log entry.
			ActivityEx.getActivity().runOnUiThread(re);
		}
		catch (Exception e) {
			Log.write(1, "app.showMessage", e.getMessage());
		}
	}
	
	/**
	 * 启动 Activity
	 * @param intent Intent
	 */
	public static void startActivity(Intent intent) {
		try {
			RunnableEx re = new RunnableEx(intent) {
			    protected void doRun(Object obj) {
			        try {
						Intent intent = (Intent)obj;
			            Activity a = ActivityEx.getActivity();
			            a.startActivity(intent);
			            // The transition is applied only when both ids are non-zero, so setting
			            // just one of them has no effect.
			            if (enterAnim != 0 && exitAnim != 0) {
			            	a.overridePendingTransition(enterAnim, exitAnim);
			            }
			        }
			        catch (Exception e) {
			        }
			    }
			};
			ActivityEx.getActivity().runOnUiThread(re);
		}
		catch (Exception e) {
			Log.write(1, "app.startActivity", e.getMessage());
		}
	}
	
	/**
	 * 启动 Activity
	 * @param name Activity类名
	 */
	public static void startActivity(String name) {
		try {
			RunnableEx re = new RunnableEx(name) {
			    protected void doRun(Object obj) {
			        try {
						// The class is resolved by its fully qualified name on the UI thread; an
						// unknown name is dropped silently with no log entry.
						Class<?> cls = Class.forName((String)obj);
						Intent intent = new Intent(ActivityEx.getContext(), cls);
			            Activity a = ActivityEx.getActivity();
			            a.startActivity(intent);
			            if (enterAnim != 0 && exitAnim != 0) {
			            	a.overridePendingTransition(enterAnim, exitAnim);
			            }
			        }
			        catch (Exception e) {
			        }
			    }
			};
			ActivityEx.getActivity().runOnUiThread(re);
		}
		catch (Exception e) {
			Log.write(1, "app.startActivity", e.getMessage());
		}
	}
	
	/**
	 * 获得指定Activity的Intent
	 * @param name Activity类名
	 */
	public static Intent forActivity(String name) {
		// Stays null when the class cannot be loaded, so callers must check the result before
		// using it.
		Intent intent = null;
		try {
    		Class<?> cls = Class.forName(name);
    		intent = new Intent(ActivityEx.getContext(), cls);
		}
		catch (Exception e) {
			Log.write(1, "app.startActivity", e.getMessage());
		}
		return intent;
	}

	/**
	 * 获得应用程序内部存储路径
	 * @return 应用程序内部存储路径
	 */
    public static String getPrivatePath() {
    	return ResourceHelper.getPrivatePath(ActivityEx.getContext());
    }
    
    /**
     * 设置启动Activity时的动画
     * @param aEnterAnim 进入动画
     * @param aExitAnim 退出动画
     */
    public static void overridePendingTransition(int aEnterAnim, int aExitAnim) {
    	// Kept in static fields, so these apply to every later startActivity call until reset;
    	// pass 0 to turn them off.
    	enterAnim = aEnterAnim;
    	exitAnim = aExitAnim;
    }
    
	/**
	 * 设置服务器地址
	 * @param val 服务器地址
	 */
	public static void setUrlBase(String val) {
		Common.urlBase = val;
	}
	
	/**
	 * 获得服务器地址
	 * @return 服务器地址
	 */
	public static String getUrlBase() {
		return Common.urlBase;
	}
	
	/**
	 * 设置服务器接口地址
	 * @param val 服务器接口地址
	 */
	public static void setUrlApp(String val) {
		Common.urlApp = val;
	}
	
	/**
	 * 获得服务器接口地址
	 * @return 服务器接口地址
	 */
	public static String getUrlApp() {
		return Common.urlApp;
	}
	
	/**
	 * 获得文本编码类型
	 * @return 文本编码类型
	 */
	public static String getTextCode() {
		return Common.textcode;
	}

	/**
	 * 初始化系统
	 * @param verApp 手机客户端当前版本号
	 * @param appListener 初始化后的回调监听
	 */
	public static void initSystem(String verApp, AppListener appListener) {
		// Defaults to fetching the service addresses from the network configuration.
		initSystem(verApp, appListener, true);
	}
	
	/**
	 * 初始化系统
	 * @param verApp 手机客户端当前版本号
	 * @param appListener 初始化后的回调监听
	 * @param bNetConfig 是否采用网络配置接口地址
	 */
	public static void initSystem(String verApp, AppListener appListener, boolean bNetConfig) {
		// Must be set before ConfigManager is created, because the config request names its file
		// after this version.
		Common.verApp = verApp;
		// With bNetConfig false the listener is never called; the caller must then set the
		// addresses with setUrlApp and setUrlBase.
		if (bNetConfig) {
			new ConfigManager(appListener);
		}
	}
	
	/**
	 * 设置认证名称
	 * @param auth 认证名称
	 */
	public static void setAuthName(String auth) {
		// Null is stored as "", so Common.authName is never null after this call.
		if (auth == null) auth = "";
		Common.authName = auth;
	}
	
	/**
	 * 是否需要更新系统
	 * @return 需要返回 true, 无需更新 false
	 */
	public static boolean needUpdate() {
		return Common.bNeedUpdate;
	}
	
	/**
	 * 设置是否需要更新系统
	 * @param b 需要返回 true, 无需更新 false
	 */
	public static void setNeedUpdate(boolean b) {
		Common.bNeedUpdate = b;
	}
	
	/**
	 * 获得更新信息
	 * @return 更新信息
	 */
	public static String getUpdateClue() {
		return Common.updateClue;
	}

}
