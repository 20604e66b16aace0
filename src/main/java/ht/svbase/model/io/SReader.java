/*
 * Base for model readers: it picks a concrete reader by file extension, holds the source Uri, the
 * view and the read flags, and broadcasts read events. Listeners registered with addReadListener
 * receive SReaderEvent objects from fireReadEvent, while fireReadState forwards a native read
 * state to the view as an SViewEvent. Subclasses override getModel to load data and setCancel to
 * stop their own work.
 */
package ht.svbase.model.io;

import android.net.Uri;
import android.util.Log;

import ht.svbase.model.SModel;
import ht.svbase.util.FileHelper;
import ht.svbase.views.SView;
import ht.svbase.views.SViewEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class SReader {

    private SModel model;
    private boolean isCancel=false;
    private boolean isNativeDisplay=false;
    private boolean isPause=false;
    /**
     * Kept in registration order; addReadListener keeps out null and duplicate listeners, so each
     * listener is notified once per event.
     */
    private List<OnListener> readListeners = new ArrayList<>();
    private Uri uri;

    protected SView sView = null;

    //##################################################################################################################
    // 公共静态方法
    //##################################################################################################################
    public static SReader GetReader(String filename, SView sView) {
        Log.i("ASView", String.format("SReader.GetReader: %s", filename));

        SReader reader = null;

        File tmpFile = new File(filename);
        // Returns null when the path does not exist. The extension test ignores case, so model.STL
        // also gets the STL reader; every other existing file goes to SVL2NativeReader.
        if (tmpFile.exists()) {
            Uri uri = Uri.fromFile(tmpFile);
            if (filename.toLowerCase().endsWith(".stl")) {
                reader = new STLNativeReader(uri, sView);
            } else {
                reader = new SVL2NativeReader(uri, sView);
            }
        }

        return reader;
    }

    public static SReader GetReader(Uri uri, SView sView) {
        // The Uri is resolved to a file path first, so the same existence and extension rules
        // apply.
        String filePath= FileHelper.getRealPathFromURI(sView.getContext(), uri);
        return GetReader(filePath, sView);
    }

    //##################################################################################################################
    // 构造函数
    //##################################################################################################################

    public SReader(SView sView) {
        this.sView = sView;
    }

    public SReader(Uri uri,SView sView) {
        this.uri = uri;
        this.sView = sView;
    }




    //##################################################################################################################
    //成员方法
    //##################################################################################################################
    public void fireReadEvent(SReaderEvent event) {
        for (OnListener listener : readListeners) {
            listener.onReadingHandle(event);
        }
    }

    public SModel getModel() throws Exception{
        // The base version creates an empty model on the first call and returns that same model on
        // later calls; it reads nothing.
        if (model == null) {
            model=new SModel();
        }
        return model;
    }

    /**
     * The argument is not stored; the call only makes sure the internal model exists.
     */
    public void getModel(SModel _model) throws Exception{
        if (model == null) {
            model=new SModel();
        }
    }

    public void fireReadState(int readState){
        Log.e("", "readState =="+ readState);
        // Passes readState to the view as the third argument of an SViewEvent whose source is this
        // reader.
        sView.fireEvent(new SViewEvent(this, 4, readState));
    }

    public SView getsView() {
        return sView;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isCancel() {
        return isCancel;
    }

    public boolean isNativeDisplay() {
        return isNativeDisplay;
    }

    public boolean isPause() {
        return isPause;
    }

    public void setCancel(boolean isCancel) {
        this.isCancel = isCancel;
        // Listeners are told of cancellation even when the flag is set to false.
        fireReadEvent(new SReaderEvent(this, SReaderEvent.FileRead_Cancel));
    }

    public void setNativeDisplay(boolean isNativeDisplay) {
        this.isNativeDisplay = isNativeDisplay;
    }

    public void addReadListener(OnListener l) {
        if (l != null && ! readListeners.contains(l)) {
            readListeners.add(l);
        }
    }

    public void setPause(boolean isPause) {
        this.isPause = isPause;
    }

    public void setsView(SView sView) {
        this.sView = sView;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    //##################################################################################################################
    // 内部类：OnListener
    //##################################################################################################################
    public static class OnListener{
        public void onReadingHandle(SReaderEvent event){};
    }
}
