/*
 * Keeps application settings as one JSON tree that is loaded from settings.json under the app's
 * private path on the first call to any static method, and written back only when save() is
 * called. Dotted keys such as "net.proxy.host" lose one leading and one trailing dot, are split on
 * dots, and go to synchronized instance methods that walk the tree one object per segment. Changes
 * live only in memory until save(). All access goes through a single lazily created instance.
 */
package bribefen.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Setting 设置
 */
public class Settings {

    /**
     * Appended directly to App.getPrivatePath(), so that path must already end with a separator
     * for the file to sit inside that directory.
     */
    private static String settingName = "settings.json";
    private static Settings instance = null;
    /**
     * Synchronized so that concurrent first calls still create one instance and read the file
     * once.
     */
    private static synchronized Settings getInstance() {
        if (instance == null) instance = new Settings();
        return instance;
    }

    /**
     * A null key or value is ignored. Example: ".ui.theme." becomes "ui.theme", then
     * ["ui","theme"], so the value is stored at jsonSettings.ui.theme, and ui is created if it is
     * absent.
     */
    public static void setValue(String key, String value) {
        if (key != null && value != null) {
            if (key.startsWith(".")) key = key.substring(1);
            if (key.endsWith(".")) key = key.substring(0, key.length() - 1);
            String[] keys = key.split("\\.");
            Settings set = Settings.getInstance();
            set.setValue(keys, value);
        }
    }

    /**
     * Returns null only for a null key; a missing leaf comes back from optString as an empty
     * string.
     */
    public static String getValue(String key) {
        String value = null;
        if (key != null) {
            if (key.startsWith(".")) key = key.substring(1);
            if (key.endsWith(".")) key = key.substring(0, key.length() - 1);
            String[] keys = key.split("\\.");
            Settings set = Settings.getInstance();
            value = set.getValue(keys);
        }
        return value;
    }

    /**
     * Returns all values directly under the given dotted key path,
     * keyed by their full dotted path.
     */
    public static Map<String, String> find(String key) {
        // Example: with {"net":{"proxy":{"host":"h","port":"8"}}}, find("net.proxy") returns
        // {"net.proxy.host":"h","net.proxy.port":"8"}. A null key, or a failure during the walk,
        // yields null.
        Map<String, String> map = null;
        if (key != null) {
            if (key.startsWith(".")) key = key.substring(1);
            if (key.endsWith(".")) key = key.substring(0, key.length() - 1);
            String[] keys = key.split("\\.");
            Settings set = Settings.getInstance();
            map = set.find(keys);
        }
        return map;
    }

    /**
     * Without this call every setValue is lost when the process ends; it replaces the file's
     * contents with the whole current tree.
     */
    public static void save() {
        Settings set = Settings.getInstance();
        set.saveToFile();
    }

    private JSONObject jsonSettings = null;
    private Settings() {
        FileInputStream inputStream = null;
        // Reads the whole file in 1024-byte chunks, growing data by copying into a new array on
        // each pass, then parses it as UTF-8 JSON. A missing, unreadable or malformed file leaves
        // jsonSettings null, and the last step replaces it with an empty object, so the instance
        // always starts with a usable tree.
        try {
            String file = App.getPrivatePath() + settingName;
            inputStream = new FileInputStream(new File(file));
            byte[] data = new byte[0];
            byte[] buffer = new byte[1024]; int len;
            // read returns -1 at end of stream, which ends the loop; a zero-length read adds
            // nothing and is skipped.
            while ((len = inputStream.read(buffer)) >= 0) {
                if (len == 0) continue;
                byte[] temp = new byte[data.length + len];
                System.arraycopy(data, 0, temp, 0, data.length);
                System.arraycopy(buffer, 0, temp, data.length, len);
                data = temp;
            }
            String json = new String(data, "utf-8");
            jsonSettings = new JSONObject(json);
        }
        catch (Exception ex) { }
        try { inputStream.close(); } catch (Exception ex) { }
        if (jsonSettings == null) jsonSettings = new JSONObject();
    }

    private synchronized void setValue(String[] keys, String value) {
        if (keys != null && keys.length != 0 && value != null) {
            try {
                int i = 0, n = keys.length;
                JSONObject node = jsonSettings;
                // Stops one short of the last segment, which names the leaf. Empty segments from
                // doubled dots ("a..b") are skipped. A non-object value already at a segment is
                // replaced by a new object, because optJSONObject returns null for it.
                for (i = 0; i < n - 1; i++) {
                    if (keys[i].equals("")) continue;
                    JSONObject child = node.optJSONObject(keys[i]);
                    if (child == null) {
                        child = new JSONObject();
                        node.putOpt(keys[i], child);
                    }
                    node = child;
                }
                // After the loop i equals n - 1, the leaf key, and the new value overwrites
                // whatever was there, including a whole subtree.
                node.putOpt(keys[i], value);
            }
            catch (Exception ex) { }
        }
    }

    private synchronized String getValue(String[] keys) {
        String value = null;
        if (keys != null && keys.length != 0) {
            try {
                int i = 0, n = keys.length;
                JSONObject node = jsonSettings;
                // Walks the path the same way as setValue, so a read also creates any missing
                // intermediate objects in memory, and a later save() writes them out.
                for (i = 0; i < n - 1; i++) {
                    if (keys[i].equals("")) continue;
                    JSONObject child = node.optJSONObject(keys[i]);
                    if (child == null) {
                        child = new JSONObject();
                        node.putOpt(keys[i], child);
                    }
                    node = child;
                }
                // optString also returns the text form of non-string values, so an unset key and
                // an empty value look the same to callers.
                value = node.optString(keys[i]);
            }
            catch (Exception ex) { }
        }
        return value;
    }

    private synchronized Map<String, String> find(String[] keys) {
        HashMap<String, String> map = null;
        if (keys != null && keys.length != 0) {
            try {
                String pref = "";
                int i = 0, n = keys.length;
                JSONObject node = jsonSettings;
                // Unlike the getter and setter, this walks every segment including the last,
                // because the last one names the object whose children are listed; pref collects
                // "a.b." for use as the result key prefix.
                for (i = 0; i < n; i++) {
                    if (keys[i].equals("")) continue;
                    pref += keys[i] + ".";
                    JSONObject child = node.optJSONObject(keys[i]);
                    if (child == null) {
                        child = new JSONObject();
                        node.putOpt(keys[i], child);
                    }
                    node = child;
                }
                Iterator<?> it = node.keys();
                map = new HashMap<String, String>();
                while (it.hasNext()) {
                    String key = it.next().toString();
                    // A nested object is returned as its JSON text, not expanded into further
                    // entries.
                    map.put(pref + key, node.optString(key));
                }
            }
            catch (Exception ex) { map = null; }
        }
        return map;
    }

    /**
     * Serializes the full tree as UTF-8 and truncates the file (append is false) before writing;
     * any failure is swallowed, so the caller gets no signal.
     */
    private synchronized void saveToFile() {
        FileOutputStream outputStream = null;
        try {
            byte[] data = jsonSettings.toString().getBytes("utf-8");
            String file = App.getPrivatePath() + settingName;
            outputStream = new FileOutputStream(new File(file), false);
            outputStream.write(data);
        }
        catch (Exception ex) { }
        try { outputStream.close(); } catch (Exception ex) { }
    }

}
