/*
 * Fetches the layout description as JSON and loads it into the shared Common maps, then tells
 * LayoutFactory the outcome on the UI thread. A non-empty "stamp" goes into optConfig. Each
 * "files" entry with a non-empty name and url goes into downFiles, keyed by name. Each array under
 * "layout" is copied into optConfig under its own key, which is where LayoutFactory.getShowView
 * later reads it.
 */
package bribefen.utility.layout;

import java.io.InputStream;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import bribefen.utility.ActivityEx;
import bribefen.utility.Common;
import bribefen.utility.HttpBase;
import bribefen.utility.RunCancelable;
import bribefen.utility.RunnableEx;

class HttpDownLayout extends HttpBase implements RunCancelable {
    private boolean bSucceed = false;
    private LayoutFactory layoutFactory = null;

    public HttpDownLayout(String url, LayoutFactory layoutFactory) {
        this.layoutFactory = layoutFactory;

        setMethod("GET");
        setUrl(url);
    }

    public boolean isSucceed() {
        return bSucceed;
    }

    @Override
    protected void GetRecvData(InputStream din) {
        try {
            String json = new String(getAllData(din), "utf-8");
            JSONObject jsonRoot = new JSONObject(json);
            String stamp = jsonRoot.optString("stamp");
            if (stamp != null && stamp.length() > 0)
                Common.optConfig.put("stamp", stamp);
            JSONArray jsonArray = jsonRoot.optJSONArray("files");
            if (jsonArray != null) {
                int n = jsonArray.length();
                for (int i = 0; i < n; i++) {
                    JSONObject file = jsonArray.getJSONObject(i);
                    String name = file.optString("name");
                    // Entries missing either name or url are skipped; a repeated name replaces the
                    // earlier entry.
                    if (name != null && name.length() > 0) {
                        String url = file.optString("url");
                        if (url != null && url.length() > 0)
                            Common.downFiles.put(name, file);
                    }
                }
            }
            JSONObject jsonObject = jsonRoot.optJSONObject("layout");
            if (jsonObject != null) {
                Iterator<?> ite = jsonObject.keys();
                while (ite.hasNext()) {
                    String name = ite.next().toString();
                    // getJSONArray throws if a layout value is not an array, which ends the loop
                    // and leaves the remaining keys unloaded.
                    JSONArray jsonArray1 = jsonObject.getJSONArray(name);
                    Common.optConfig.put(name, jsonArray1);
                }
            }
        } catch (Exception e) {
            // Parse errors are only printed; end still reports success from the status code alone.
            System.out.println(e.getMessage());
        }
    }

    @Override
    protected void end(int code, String err) {
        bSucceed = (code == 200);
        RunnableEx re = new RunnableEx(this) {
            @Override
            protected void doRun(Object obj) {
                try {
                    layoutFactory.onHttpLayout(HttpDownLayout.this);
                } catch (Exception ex) {
                }
            }
        };
        // onHttpLayout runs on the UI thread, and any exception it throws is discarded.
        ActivityEx.getActivity().runOnUiThread(re);
    }

    public void run() {
        startHttp();
    }

    public void cancel() {
        cancelHttp();
    }
}
