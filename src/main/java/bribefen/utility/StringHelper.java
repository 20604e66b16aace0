/*
 * Static helpers for MD5 hex strings, local date-time text, and device readings (battery level,
 * SIM serial, GSM cell id and area code). The two getEncryption overloads share the same
 * nibble-to-hex loop; the string version first digests its input with MD5. The device helpers take
 * their Context from ActivityEx.getContext() and query the system services again on every call.
 */
package bribefen.utility;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.format.Time;

import java.security.MessageDigest;

/**
 * StringHelper 字符串帮助类
 */
public class StringHelper {
    /**
     * Get MD5 hex string
     * @param xStr
     * @return MD5 hex string, or xStr on failure
     */
    public static String getEncryption(String xStr) {
        // 用来将字节转换成 16 进制表示的字符
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9','a','b','c','d','e','f'};
        // Input is encoded with the platform default charset, so the same text can hash
        // differently under different charsets. A null xStr throws inside the try, and the method
        // then returns xStr, which is null.
        try {
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(xStr.getBytes());
            byte[] md = mdInst.digest();
            char str[] = new char[16 * 2];
            int k = 0;
            // MD5 digests are 16 bytes, giving 32 hex characters. Each byte is sign-extended to
            // int before the shift, so the mask keeps only the high nibble: 0xAB (-85) becomes
            // 0xFFFFFFAB, shifts to 0x0FFFFFFA, and masks to 0xa; the low nibble 0xb follows,
            // giving "ab".
            for (int i = 0; i < 16; i++) {
                byte byte0 = md[i];
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        }
        catch (Exception ex) { ex.printStackTrace(); }
        return xStr;
    }

    /**
     * Convert a 16-byte digest to a hex string
     * @param md
     * @return hex string, or null on failure
     */
    public static String getEncryption(byte [] md) {
        // 用来将字节转换成 16 进制表示的字符
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9','a','b','c','d','e','f'};
        // Reads exactly the first 16 bytes. A longer array is cut short, and a shorter or null
        // array throws; that exception is caught and null is returned.
        try {
            char str[] = new char[16 * 2];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte byte0 = md[i];
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        }
        catch (Exception ex) { ex.printStackTrace(); }
        return null;
    }

    /**
     * 获取当前time
     * @return time
     */
    public static String getTimeYMDHMSbySeparator() {
        // Fields are in the default time zone.
        Time t=new Time();
        t.setToNow();// 取得系统时间。
        String strTime = "" + t.year;
        // month is zero-based, so 1 is added. Each part below 10 (x / 10 == 0) gets a leading
        // zero, so month index 2 becomes "03" and hour 9 becomes "09". The year is not padded.
        strTime = strTime + "-" + ((((t.month + 1) / 10) > 0) ? (t.month + 1) : ("0" + (t.month + 1)));
        strTime = strTime + "-" + ((((t.monthDay) / 10) > 0) ? (t.monthDay) : ("0" + (t.monthDay)));
        strTime = strTime + " " + ((((t.hour) / 10) > 0) ? (t.hour) : ("0" + (t.hour)));
        strTime = strTime + ":" + ((((t.minute) / 10) > 0) ? (t.minute) : ("0" + (t.minute)));
        strTime = strTime + ":" + ((((t.second) / 10) > 0) ? (t.second) : ("0" + (t.second)));
        return strTime;
    }

    /**
     * 格式化指定毫秒时间
     * @return time
     */
    public static String getTimeYMDHMSbySeparator(long milsec) {
        // Same layout as the no-argument overload, but for milsec milliseconds since the epoch,
        // converted in the default time zone.
        Time t = new Time();
        t.set(milsec);
        String strTime = "" + t.year;
        strTime = strTime + "-" + ((((t.month + 1) / 10) > 0) ? (t.month + 1) : ("0" + (t.month + 1)));
        strTime = strTime + "-" + ((((t.monthDay) / 10) > 0) ? (t.monthDay) : ("0" + (t.monthDay)));
        strTime = strTime + " " + ((((t.hour) / 10) > 0) ? (t.hour) : ("0" + (t.hour)));
        strTime = strTime + ":" + ((((t.minute) / 10) > 0) ? (t.minute) : ("0" + (t.minute)));
        strTime = strTime + ":" + ((((t.second) / 10) > 0) ? (t.second) : ("0" + (t.second)));
        return strTime;
    }

    /**
     * 获取电池电量
     * @return battery
     */
    public static int getPhoneBattery() {
        // A null receiver returns the last sticky battery broadcast without registering anything.
        // The raw EXTRA_LEVEL is returned, or -1 if it is absent, and it is not divided by
        // EXTRA_SCALE.
        IntentFilter intf = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = ActivityEx.getContext().getApplicationContext().registerReceiver(null, intf);
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        return level;
    }

    /**
     * 获取SIM卡序列号
     * @return SIM serial number
     */
    public static String getIMEI() {
        // Returns TelephonyManager's SIM serial number, which is null when it is unavailable.
        TelephonyManager telephonyManager = (TelephonyManager)ActivityEx.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSimSerialNumber();
    }

    /**
     * 获取cid
     * @return cid
     */
    public static int getCid() {
        TelephonyManager telephonyManager = (TelephonyManager)ActivityEx.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        CellLocation cellLocation = telephonyManager.getCellLocation();
        // instanceof is false both for null and for a non-GSM location, so both cases return 0.
        GsmCellLocation gsmCellLocation = cellLocation instanceof GsmCellLocation ? (GsmCellLocation)cellLocation : null;
        return gsmCellLocation!=null?gsmCellLocation.getCid():0;
    }

    /**
     * 获取lac
     * @return lac
     */
    public static int getLac() {
        TelephonyManager telephonyManager = (TelephonyManager)ActivityEx.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        CellLocation cellLocation = telephonyManager.getCellLocation();
        // As in getCid, a null or non-GSM location yields 0.
        GsmCellLocation gsmCellLocation = cellLocation instanceof GsmCellLocation ? (GsmCellLocation)cellLocation : null;
        return gsmCellLocation!=null?gsmCellLocation.getLac():0;
    }
}
