/*
 * Downloads one URL to a local file path with a GET request and reports back to the owning
 * LayoutFactory. The response body is streamed into the file, and the file is removed if writing
 * fails. end then posts onHttpFile to the UI thread, with a success flag that needs both status
 * 200 and an error-free write.
 */
package bribefen.utility.layout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import bribefen.utility.ActivityEx;
import bribefen.utility.HttpBase;
import bribefen.utility.RunCancelable;
import bribefen.utility.RunnableEx;

class HttpDownFile extends HttpBase implements RunCancelable {
    private boolean bSucceed = false;
    private boolean bRecvFailed = false;
    private String file = null;
    private LayoutFactory layoutFactory = null;

    public HttpDownFile(String url, String file, LayoutFactory layoutFactory) {
        this.file = file;
        this.layoutFactory = layoutFactory;

        setMethod("GET");
        setUrl(url);
    }

    public boolean isSucceed() {
        return bSucceed;
    }

    @Override
    protected void GetRecvData(InputStream din) {
        FileOutputStream fout = null;
        bRecvFailed = false;
        try {
            // Creates the parent directories first; an index of 0 or -1 means there is no
            // directory part before the file name.
            int idx = file.lastIndexOf('/');
            if (idx > 0) {
                File f = new File(file.substring(0, idx));
                f.mkdirs();
            }
            byte[] buff = new byte[1024];
            fout = new FileOutputStream(new File(file));
            while (true) {
                // Reads 1 KB at a time until read returns -1 at end of stream; zero-length reads
                // write nothing.
                int len = din.read(buff);
                if (len < 0)
                    break;
                else if (len != 0)
                    fout.write(buff, 0, len);
            }
        } catch (Exception e) {
            bRecvFailed = true;
        }
        try {
            fout.close();
        } catch (Exception e2) {
        }
        // A partial file is deleted because LayoutFactory only fetches files that do not exist, so
        // this one is fetched again on a later layout load.
        if (bRecvFailed)
            new File(file).delete();
    }

    @Override
    protected void end(int code, String err) {
        // A 200 response still counts as failed if the body could not be written.
        bSucceed = (code == 200) && !bRecvFailed;
        RunnableEx re = new RunnableEx(this) {
            @Override
            protected void doRun(Object obj) {
                try {
                    layoutFactory.onHttpFile(HttpDownFile.this);
                } catch (Exception ex) {
                }
            }
        };
        ActivityEx.getActivity().runOnUiThread(re);
    }

    public void run() {
        startHttp();
    }

    public void cancel() {
        cancelHttp();
    }
}
