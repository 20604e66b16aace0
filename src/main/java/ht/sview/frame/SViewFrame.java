/*
 * Hosts the 3D SView, lazily creates the bars, layout manager and measure manager that work on it,
 * and opens model files into it. One SView and one image loader are held statically, so every
 * frame shares them until onDestroy clears the view reference. Startup runs through the static
 * loadConfig, which sets up the image cache and clamps the OpenGL ES version, then loadParameters,
 * which needs getSViewFrameParameters to have been called first. A model can come from a local
 * path, from a downloaded URL, or from an .svp archive that is unpacked into the working path
 * before the first model file in it is opened.
 */
package ht.sview.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import ht.svbase.natives.ViewNatives;
import ht.svbase.util.DeviceHelper;
import ht.svbase.util.FileHelper;
import ht.svbase.util.Log;
import ht.svbase.util.UIHelper;
import ht.svbase.util.ZipUtil;
import ht.svbase.views.SView;
import ht.svbase.views.SViewParameters;
import ht.sview.assembly.AssemblyCommand;
import ht.sview.assembly.AssemblyMoveDialog;
import ht.sview.measure.MeasureCommandManager;
import ht.sview.util.DownloadTask;
import ht.sview.walkthrough.WalkthroughRocker;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SViewFrame extends FrameLayout {

    public static ImageLoaderConfiguration imageConfig;
    public static ImageLoader imageLoader;
    public static DisplayImageOptions imageOptions;
    private static SViewFrameConfig sviewConfig = new SViewFrameConfig();
    /**
     * Static, so it is shared by all frames; getSView fills it from the layout and onDestroy
     * resets it.
     */
    private static SView sView;
    private SViewCommandBar commandBar;
    private Uri curUri;
    private String modelName;

    private SViewQuickBar quickBar;
    private SViewFrameParameters sviewFrameParameters;

    static{
        // Obtained when the class loads; it can load images only after initImageCache has called
        // init.
        imageLoader = ImageLoader.getInstance();
    }
    public void setCommandBar(SViewCommandBar commandBar) {
        this.commandBar = commandBar;
    }

    public void setQuickBar(SViewQuickBar quickBar) {
        this.quickBar = quickBar;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public SView getSView() {
        if (sView == null) {
            // Found by id in this frame's layout, so the layout must be inflated before the first
            // call.
            SView tSView = (SView) findViewById(R.id.sview_view_view);
            setSView(tSView);
            SView.setAppName(sviewConfig.getAppName());
        }

        return sView;
    }

    public void setSView(SView view) {
        sView = view;
    }

    public SViewCommandBar getCommandBar() {
        if (commandBar == null) {
            commandBar = new SViewCommandBar(this);
        }
        return commandBar;
    }

    public SViewQuickBar getQuickBar() {
        if (quickBar == null) {
            quickBar = new SViewQuickBar(this);
        }
        return quickBar;
    }

    public WalkthroughRocker getWalkthroughRocker() {
        WalkthroughRocker rocker = (WalkthroughRocker) findViewById(R.id.walkingrocker);
        return rocker;
    }

    public RelativeLayout getWalkthroughRockerLay() {
        RelativeLayout rockerLay = (RelativeLayout) findViewById(R.id.sview_WalkthroughRocker_rl);
        return rockerLay;
    }

    public SViewFrame(Context context) {
        super(context);
    }

    public SViewFrame(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public boolean close() {
        clearResource();
        return true;
    }

    public boolean clearResource() {
        // Returns false whatever the cache clearing does; close ignores this value and returns
        // true.
        boolean ret = false;
        clearImageLoaderCache();
        return ret;
    }


    private void clearImageLoaderCache() {
        imageLoader.clearMemoryCache();
        imageLoader.clearDiscCache();
    }

    public static SViewFrameConfig getSViewConfig() {
        return sviewConfig;
    }

    public static boolean loadConfig() {
        boolean loadState = false;
        if (sviewConfig != null) {
            // 初始化图片缓存
            initImageCache();

            int version = sviewConfig.getGLESVersion();
            int supportVersion = DeviceHelper
                    .getSupportOpenGLESVersion(sviewConfig.getApplication()
                            .getBaseContext());

            // Example: a configured version of 3 on a device that supports 2 is lowered to 2; a
            // lower configured value is kept.
            if (version > supportVersion) {
                version = supportVersion;
            }
            SViewFrameParameters.setOpenGLESVersion(version);// 设置ES版本以及模型存放路径

            SViewFrameParameters
                    .setAppDefaultWorkPath(sviewConfig.getWorkingPath());

            loadState = true;
        }

        return loadState;
    }

    /**
     * 复制本地资源文件
     */
    public static void copyResources() {
        SView.setConfig(sviewConfig);
        SView.copyResources();
    }

    public boolean loadParameters() {
        boolean loadState = false;

        // sviewFrameParameters is set only by getSViewFrameParameters, so without that call this
        // returns false and applies nothing.
        if (sviewFrameParameters != null && sviewConfig != null) {
            // 设置语言
            setInternationalLanguage(sviewConfig.getLanguage());

            // 设置参数模型路径
            SViewFrameParameters.setAppDefaultWorkPath(sviewConfig
                    .getWorkingPath());

            // Pushes the parameters to the native side after the language and work path are in
            // place.
            sviewFrameParameters.setNativeParameters();

            loadState = true;
        }

        return loadState;
    }


    private void setInternationalLanguage(int internationalLanguage) {
        if (getSView() != null) {
            SViewParameters parameters = getSView().getParameters();
            if (parameters != null) {
                parameters.setInternationalLanguage(internationalLanguage);
            }
        }
    }
    public SViewFrameParameters getSViewFrameParameters() {
        if (sviewFrameParameters == null) {
            // The new parameters are also registered on the SView when one is found.
            sviewFrameParameters = new SViewFrameParameters(getSView());
            if (getSView() != null) {
                getSView().setParameters(sviewFrameParameters);
            }
        }
        return sviewFrameParameters;
    }
    private static void initImageCache() {
        if (sviewConfig != null && sviewConfig.getApplication() != null) {
            // The disc cache is bounded at 1000 files and 50 * 1024 * 1024 = 52,428,800 bytes;
            // LIFO order serves the newest requests first, and loader threads run at NORM_PRIORITY
            // - 2, which is 3.
            imageConfig = new ImageLoaderConfiguration.Builder(
                    sviewConfig.getApplication())
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .denyCacheImageMultipleSizesInMemory()
                    .discCacheFileNameGenerator(new Md5FileNameGenerator())
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .discCacheFileCount(1000) // 缓存如果大于1000，则删除
                    .discCacheSize(50 * 1024 * 1024) // 50MB
                    .build();

            // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888.
            imageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisc(true)
                    .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565) // RGB_565画质低于ARGB_8888
                    .build();

            // 初始化图片缓存
            imageLoader.init(imageConfig);
        }
    }

    // ======================================================================//
    // =============================== 常用函数
    // ==============================================//
    // ======================================================================//

    public void restoreView() {
        // Re-applies the stored default view type and up direction to the native view before the
        // SView restores its view.
        setDefaultViewPerpectiveType(getDefaultDirection());
        setDefaultModelDirection(getModelDefaultDirection());
        getSView().restoreView();
    }

    public boolean openUri(String path) {
        return openUri(Uri.parse(path));
    }

    public boolean openUriByHttp(String url,String storePath){
        boolean openState = false;

        // Returns false in both branches; a successful download opens the model later, from the
        // task's success callback.
        if (url != null) {
            startDownloadFile(url,storePath);
        } else {
            openState = false;
        }
        return openState;
    }
    /**
     * 下载文件，完成后打开
     */
    public void startDownloadFile(String url,String storePath) {

        // storePath is prepended as is, so it must end with a separator; for storePath
        // "/data/models/" and a URL ending in "/parts/gear.svl" the target is
        // "/data/models/gear.svl".
        String s = storePath + url.substring(url.lastIndexOf("/") + 1);

        DownloadTask downloadTask = new DownloadTask(getContext(), s);

        downloadTask.setDownLoadFinishedListener(
                new DownloadTask.OnDownLoadFinishedListener() {

                    @Override
                    public void onDownLoadSuccessfully(String string) {

                        // Runs when the task reports success, with the path it passes back; a
                        // failed download opens nothing.
                        getSView().open(Uri.parse(string));
                    }

                    @Override
                    public void onDownLoadFailed() {

                    }
                });

        downloadTask.execute(url);

    }
    public boolean openUri(Uri uri) {
        boolean openState = false;

        // A null uri only clears modelName, and the method returns false.
        if (uri == null) {
            uri = Uri.parse("nothing");
            modelName="";
        } else {
            curUri = uri;
            String path = curUri.getPath();
            // Example: the path /sd/work/gear.svp gives the model name gear.svp.
            modelName = path.substring(path.lastIndexOf("/") + 1);
            setModelName(modelName);
            File file=new File(path);
            String fileName = file.getName();
            if(fileName.endsWith(".svp")){
                // Each open gets its own folder, so earlier extractions of the same archive are
                // not overwritten.
                String pathString = createSvpPath(fileName);
                try{
                    //解压文件
                    if (isZipEntriesInside(file, pathString)) {
                        ZipUtil.upZipFile(file,pathString);
                    }
                }
                catch(Exception e){
                    e.printStackTrace();
                }
                List<File> files=FileHelper.getFiles(pathString);
                if(files.size()!=0){
                    for(File resFile:files){
                        String resFlieName = resFile.getPath();
                        // The first file with one of these four extensions, compared in lower
                        // case, is opened and the rest are ignored; if none match, nothing is
                        // opened but openState still becomes true.
                        if(resFlieName.toLowerCase().endsWith(".obj")||resFlieName.toLowerCase().endsWith(".3ds")||
                                resFlieName.toLowerCase().endsWith(".svl")||resFlieName.toLowerCase().endsWith(".stl")){
                            String newString = resFile.getPath();
                            Uri newpath=Uri.parse(newString);
                            getSView().open(newpath);
                            break;
                        }
                    }
                }else{
                    // The error message appears only when the folder holds no files at all.
                    String resdmodelerror= getResources().getString(R.string.resdmodelerror);
                    UIHelper.showMessage(resdmodelerror);

                }
            }else{

                // fileIsExists only checks that the path contains the text iew/sample; any other
                // path is passed to FileHelper.copyFile with the working path's sample/download/
                // folder before the original uri is opened.
                if(!fileIsExists(path)){
                    String pathString = sviewConfig.getWorkingPath()+"sample/download/";
                    FileHelper.copyFile(path,pathString);
                }
                getSView().open(uri);
            }
            openState = true;
        }
        Log.Err("打开的结果值："+openState);

        return openState;
    }
    private static boolean isZipEntriesInside(File zip, String destPath) throws IOException {
        // Canonical paths resolve .. segments and links before comparing; the trailing separator
        // in basePrefix keeps a sibling such as dir2 from matching the base dir. The zip is closed
        // in finally, even on an early return.
        String base = new File(destPath).getCanonicalPath();
        String basePrefix = base.endsWith(File.separator) ? base : base + File.separator;
        ZipFile zipFile = new ZipFile(zip);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String target = new File(destPath, entries.nextElement().getName()).getCanonicalPath();
                if (!target.equals(base) && !target.startsWith(basePrefix)) {
                    return false;
                }
            }
        } finally {
            zipFile.close();
        }
        return true;
    }
    private String createSvpPath(String name){
        // Example: if .../sample/download/gear.svp exists and so does gear.svp_0, the folder
        // gear.svp_1 is created and returned. If every suffix from 0 to 99 exists, the existing
        // base folder is returned and nothing is created.
        String pathString = sviewConfig.getWorkingPath()+"sample/download/"+name;
        File folder = new File(pathString);
        if(folder.exists()) {
            for (int i = 0; i < 100; i++) {
                String newPathString = pathString + "_" + i;
                File newfolder = new File(newPathString);
                if (!newfolder.exists()) {
                    newfolder.mkdirs();
                    return newPathString;
                }
            }
        }else{
            folder.mkdirs();
        }
        return pathString;
    }
    private boolean fileIsExists(String fileName){
        boolean isExist=false;
        if(fileName.contains("iew/sample")){
            isExist=true;
        }
        return isExist;
    }
    public void setViewVisible(int id, boolean isVisible) {
        View view = findViewById(id);
        if (view != null) {
            if (isVisible)
                view.setVisibility(View.VISIBLE);
            else
                view.setVisibility(View.GONE);
        }
    }

    private MeasureCommandManager command = null;

    public MeasureCommandManager GetMeasureCommandManager() {
        if (command == null) {
            command = new MeasureCommandManager(this);
        }
        return command;
    }

    private AssemblyMoveDialog assemblyMoveDialog = null;

    public AssemblyMoveDialog getAssemblyMoveDialog() {
        return assemblyMoveDialog;
    }

    public void setAssemblyMoveDialog(AssemblyMoveDialog mAssemblyMoveDialog) {
        this.assemblyMoveDialog = mAssemblyMoveDialog;
    }

    private SViewLayoutManager sViewLayoutManager = null;

    public AssemblyCommand getgAssemblyCommand() {
        return gAssemblyCommand;
    }

    public void setgAssemblyCommand(AssemblyCommand gAssemblyCommand) {
        this.gAssemblyCommand = gAssemblyCommand;
    }

    private AssemblyCommand gAssemblyCommand = null;

    public SViewLayoutManager getLayoutManager() {
        if (sViewLayoutManager == null) {
            sViewLayoutManager = new SViewLayoutManager(this);
        }
        return sViewLayoutManager;
    }

    public void setLayoutManager(SViewLayoutManager sViewLayoutManager) {
        this.sViewLayoutManager = sViewLayoutManager;
    }

    /**
     * Stored by setDefaultViewPerpectiveType and read back by getDefaultDirection and restoreView.
     */
    private int defaultViewType = 6;

    public boolean setDefaultViewPerpectiveType(int defaultViewType) {
        boolean setState = true;
        this.defaultViewType = defaultViewType;
        // Returns true unconditionally; the native side is addressed by the SView's native view
        // id.
        ViewNatives.setDefaultView(defaultViewType, getSView()
                .getNativeViewID());
        return setState;
    }

    private int modelDefaultDirection = 2;

    public int getModelDefaultDirection() {
        return modelDefaultDirection;
    }

    public boolean setDefaultModelDirection(int modelDirection) {
        boolean setState = true;
        modelDefaultDirection = modelDirection;
        ViewNatives.setUpDirection(getSView().getNativeViewID(),
                modelDefaultDirection);
        return setState;
    }

    public int getDefaultDirection() {
        return defaultViewType;
    }

    public void setDefaultOrbitMode(int orbit) {
        // Uses the field directly, so getSViewFrameParameters must have created it first.
        sviewFrameParameters.setDefaultOrbitMode(orbit);
    }

    public void onDestroy() {
        if (getSView() != null) {
            getSView().onDestroy();
            // Clearing the static reference makes the next getSView look the view up again in a
            // layout.
            sView = null;
        }
    }

    public void onPause() {
        if (getSView() != null) {
            getSView().onPause();
        }
    }

    public void onResume() {
        if (getSView() != null) {
            getSView().onResume();
        }
    }

    public Map<String, Double> getSectionInfo() {
        // Stays null when no SView is found.
        Map<String, Double> ret = null;
        if (getSView() != null) {
            ret = getSView().getSectionInfo();
        }
        return ret;
    }
}
