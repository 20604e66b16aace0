/*
 * Drives a two-stage layout update: setLayout downloads the layout JSON, then onHttpLayout prunes
 * outdated cached files and queues one download per missing file. onHttpFile tallies their results
 * until every download has reported. Cache versions are kept in stamp.json under the app's private
 * path and compared against the "ver" fields in Common.downFiles. Progress and the final outcome
 * go to the onSetLayout callback stored by the latest setLayout call. The three counters are
 * shared between checkDownFiles and onHttpFile.
 */
package bribefen.utility.layout;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import bribefen.grid.WndGrid;
import bribefen.utility.ActivityEx;
import bribefen.utility.App;
import bribefen.utility.ByteHelper;
import bribefen.utility.Common;
import bribefen.utility.Log;
import bribefen.utility.Worker;

public class LayoutFactory {
    private onSetLayout callback = null;
    private int nFilesCount = 0;
    private int nFilesFailed = 0;
    private int nFilesSucceed = 0;

    protected void onHttpLayout(HttpDownLayout http) {
        if (http.isSucceed()) {
            // Pruning must run first: deleting files whose version rose makes checkDownFiles see
            // them as missing and download them again.
            checkFileCache();
            checkDownFiles();
        } else {
            if (callback != null) {
                // The message ends with the HTTP status code of the layout request.
                String message = "下载文件失败，错误码" + http.getHttpCode();
                callback.onResult(this, false, message);
            }
        }
    }

    private void checkFileCache() {
        // Stays true when stamp.json is absent or when reading or comparing it throws; the whole
        // images folder is then cleared instead of a selective prune.
        boolean bDeleteAll = true;
        String path = App.getPrivatePath();

        try {
            File f = new File(path + "stamp.json");
            if (f.exists()) {
                FileInputStream fin = new FileInputStream(f);
                byte[] buff = ByteHelper.getAllData(fin);
                fin.close();
                String json = new String(buff, "utf-8");
                JSONArray jsonArray = new JSONArray(json);
                Map<String, Object> map = new HashMap<String, Object>();
                // Walking backwards means that, for a name listed twice, the entry nearest the
                // start of the array is the one kept.
                for (int i = jsonArray.length() - 1; i >= 0; i--) {
                    JSONObject fileOld = jsonArray.getJSONObject(i);
                    String name = fileOld.getString("name");
                    map.put(name, fileOld);
                }
                Iterator<Map.Entry<String, Object>> ite = Common.downFiles.entrySet().iterator();
                while (ite.hasNext()) {
                    Map.Entry<String, Object> entry = ite.next();
                    String name = entry.getKey();
                    JSONObject fileNew = (JSONObject) entry.getValue();
                    int verNew = fileNew.optInt("ver");
                    // Example: an old ver of 2 and a new ver of 3 deletes the cached file; a new
                    // entry without ver (read as 0), or a name absent from stamp.json, leaves the
                    // file alone.
                    if (verNew > 0) {
                        JSONObject fileOld = (JSONObject) map.get(name);
                        if (fileOld != null) {
                            int verOld = fileOld.optInt("ver");
                            if (verOld < verNew) {
                                File fOld = new File(path + name);
                                if (isInside(path, fOld))
                                    fOld.delete();
                            }
                        }
                    }
                }
                bDeleteAll = false;
            }
        } catch (Exception ex) {
        }

        if (bDeleteAll) {
            try {
                File[] fs = new File(path + "images").listFiles();
                for (int i = fs.length - 1; i >= 0; i--) {
                    fs[i].delete();
                }
            } catch (Exception ex) {
            }
        }

        // stamp.json is rewritten with every current downFiles entry whatever happened above, so
        // the next run compares against this layout.
        try {
            JSONArray jsonArray = new JSONArray();
            Iterator<Map.Entry<String, Object>> ite = Common.downFiles.entrySet().iterator();
            while (ite.hasNext()) {
                Map.Entry<String, Object> entry = ite.next();
                jsonArray.put(entry.getValue());
            }
            String js = jsonArray.toString();
            byte[] data = js.getBytes("utf-8");
            File f = new File(path + "stamp.json");
            FileOutputStream fout = new FileOutputStream(f, false);
            fout.write(data);
            fout.close();
        } catch (Exception ex) {
        }
    }

    private void checkDownFiles() {
        try {
            // nFilesCount grows while downloads are already queued, and onHttpFile compares
            // against it. The count must be complete before the first result is handled, which
            // holds when results arrive from other threads through runOnUiThread while this runs
            // on the UI thread.
            nFilesCount = nFilesFailed = nFilesSucceed = 0;
            Worker worker = new Worker(0);
            String path = App.getPrivatePath();
            Set<Map.Entry<String, Object>> set = Common.downFiles.entrySet();
            Iterator<Map.Entry<String, Object>> ite = set.iterator();
            while (ite.hasNext()) {
                Map.Entry<String, Object> entry = ite.next();
                File f = new File(path + entry.getKey());
                // Only files that resolve inside the private path and are not yet on disk are
                // fetched; an existing file counts as current, which is why checkFileCache deletes
                // outdated ones.
                if (isInside(path, f) && !f.exists()) {
                    ++nFilesCount;
                    JSONObject file = (JSONObject) entry.getValue();
                    HttpDownFile httpFile = new HttpDownFile(file.optString("url"), f.getPath(), this);
                    worker.doWork(httpFile);
                }
            }
            // With nothing to fetch, success is reported at once; otherwise progress starts at 0
            // of nFilesCount.
            if (nFilesCount == 0) {
                if (callback != null)
                    callback.onResult(this, true, null);
            } else {
                if (callback != null)
                    callback.onStep(this, nFilesCount, 0);
            }
        } catch (Exception ex) {
        }
    }

    protected void onHttpFile(HttpDownFile http) {
        try {
            if (http.isSucceed())
                ++nFilesSucceed;
            else
                ++nFilesFailed;
            if (callback != null)
                callback.onStep(this, nFilesCount, nFilesSucceed + nFilesFailed);
            // Fires once, when the last queued download reports. Example: with 3 files reporting
            // success, failure, success, the third call sends onResult(false) with the failure
            // count 1 in the message.
            if (nFilesCount == nFilesFailed + nFilesSucceed) {
                if (nFilesFailed > 0) {
                    if (callback != null) {
                        String message = "下载文件失败，错误码" + nFilesFailed;
                        callback.onResult(this, false, message);
                    }
                } else {
                    if (callback != null)
                        callback.onResult(this, true, null);
                }
            }
        } catch (Exception ex) {
        }
    }

    private static boolean isInside(String path, File f) {
        try {
            // Appending the separator stops a sibling folder whose name merely starts with the
            // base name from matching. Canonical paths resolve "..", so a name such as "../x" is
            // rejected. Any I/O error also yields false.
            String base = new File(path).getCanonicalPath() + File.separator;
            return f.getCanonicalPath().startsWith(base);
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * onStep receives the number of queued downloads and how many of them have reported so far.
     */
    public interface onSetLayout {
        public void onResult(LayoutFactory layoutFactory, boolean succeed, String error);

        public void onStep(LayoutFactory layoutFactory, int total, int step);
    }

    public void setLayout(String layout, onSetLayout callback) {
        String url;
        // A null or empty layout falls back to a built-in local URL.
        if (layout == null || layout.length() <= 0)
            url = "http://localhost/res/raw/appex.json";
        else
            url = layout;
        // The callback is replaced on each call, so only the latest caller hears about results.
        this.callback = callback;
        HttpDownLayout httpLayout = new HttpDownLayout(url, this);

        Worker worker = new Worker(1);
        worker.doWork(httpLayout);
    }

    public String getShowView() {
        try {
            // Reads the array that HttpDownLayout stored under the layout's "bribefen.splash" key
            // and returns the value of the first item whose hint is startActivity; a missing key,
            // wrong type or missing field ends in null.
            JSONArray jsonArray = (JSONArray) Common.optConfig.get("bribefen.splash");
            int n = jsonArray.length();
            for (int i = 0; i < n; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String hint = jsonObject.getString("hint");
                if (hint.equals("startActivity"))
                    return jsonObject.getString("value");
            }
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * 创建默认操作指令的意图
     *
     * @param action 指令 ： 【wap:// 或 waps://】【http:// 或 https://】【camera://】【upload://】【view://】
     * @return 指令对应的意图；不支持的指令返回 null
     */
    static public Intent canIntentAction(String action) {
        Intent intent = null;
        try {
            // Unknown prefixes leave intent null; a null action throws, is logged, and also
            // returns null.
            if (action.startsWith("wap://") || action.startsWith("waps://")) {
                intent = App.forActivity("bribefen.wap.WndWap");
                intent.putExtra("action", action);
            } else if (action.startsWith("http://") || action.startsWith("https://")) {
                Uri uri = Uri.parse(action);
                intent = new Intent(Intent.ACTION_VIEW, uri);
            } else if (action.startsWith("camera://")) {
                intent = App.forActivity("bribefen.camera.WndCamera");
                intent.putExtra("action", action);
            } else if (action.startsWith("upload://")) {
                intent = App.forActivity("bribefen.upload.WndUpload");
                intent.putExtra("action", action);
            } else if (action.startsWith("view://")) {
                int idx = action.indexOf('?');
                if (idx > 0)
                    intent = App.forActivity(action.substring(7, idx));
                else
                    intent = App.forActivity(action.substring(7));
                intent.putExtra("action", action);
            }
        } catch (Exception e) {
            Log.write(2, "utility.LayoutFactory.canIntentAction", e.getMessage());
        }
        return intent;
    }

    /**
     * 处理【系统操作】，并返回操作是否可以系统操作
     *
     * @param action 指令 ： 【grid://】【back://】以及 canIntentAction 支持的指令
     * @return true系统操作；false非系统操作
     */
    static public boolean handleAction(String action) {
        boolean bHandle = true;
        try {
            Intent it = canIntentAction(action);
            if (it != null) {
                App.startActivity(it);
            } else if (action.startsWith("grid://")) {
                String target = action.substring(7);
                ((WndGrid) ActivityEx.getActivity()).layout(target, true);
            } else if (action.startsWith("back://")) {
                ActivityEx.getActivity().finish();
            } else {
                bHandle = false;
            }
        } catch (Exception e) {
            Log.write(2, "utility.LayoutFactory.handleAction", e.getMessage());
            // Any failure, including one while starting the activity, reports the action as not
            // handled.
            bHandle = false;
        }
        return bHandle;
    }
}
