/*
 * Loads the ASViewBase native library once, when the class initializes, and records the outcome in
 * isLoaded. This class and the other wrapper classes check that flag before their native calls.
 * The remaining methods pass license, parameter, view-lock and log calls to native code, and do
 * nothing or return null when loading failed.
 */
package ht.svbase.natives;

public class Natives 
{
    /**
     * Package-private so the sibling wrapper classes can read it directly; it becomes true only
     * after loadLibrary succeeds.
     */
    static boolean isLoaded = false;
    
    public static boolean nativeIDValid(int nativeID)
    {
        // Only positive IDs count as valid, so 0 and negative values are rejected.
        return nativeID > 0 ? true : false;
    }

    static 
    {
        try
        {
            System.loadLibrary("ASViewBase");
            isLoaded = true;
        } 
        catch (UnsatisfiedLinkError e)
        {
            // The UnsatisfiedLinkError is caught and only logged, so the app keeps running and
            // every call gated on isLoaded is skipped.
            System.err.println("WARNING: Could not load libraries!");
        }
    }
    
    public static boolean isLoaded() 
    {
        return isLoaded;
    }
    
    public static void setLicense(String license)
    {
    	if(isLoaded)
    		nativeSetLicense(license);
    }
    private native static void nativeSetLicense(String license);

    public static String GetNativeLogs(int classType,int nativeViewID)
    {
        if(isLoaded)
            return nativeGetLog(classType,nativeViewID);
        // Returns null rather than an empty string to signal that the library is not loaded.
        return null;
    }

    public static void setParameter(String key,String value,int nativeViewID)
    {
    	if(isLoaded)
    		nativeSetParameter(key,value,nativeViewID);
    }
    private native static void nativeSetParameter(String key,String value,int nativeViewID);

    public static String getParameter(String key,int nativeViewID)
    {
    	if(isLoaded)
    		return nativeGetParameter(key,nativeViewID);
    	return null;
    }
    private native static String nativeGetParameter(String key,int nativeViewID);
    
    public static void setGlobalParameter(String key,String value)
    {
    	if(isLoaded)
    		nativeSetGlobalParameter(key,value);
    }
    private native static void nativeSetGlobalParameter(String key,String value);
    
    public static void lockView(int nativeViewID)
    {
        if(isLoaded)
            nativeLockView(nativeViewID);
    }
    private native static void nativeLockView(int nativeViewID);
    
    public static void unLockView(int nativeViewID)
    {
        if(isLoaded)
            nativeUnLockView(nativeViewID);
    }
    private native static void nativeUnLockView(int nativeViewID);

    //获取日志错误
    private native static String nativeGetLog(int classType,int nativeViewID);
    
    public native static String nativeGetDataManagerVersion(int nativeViewID);
}
