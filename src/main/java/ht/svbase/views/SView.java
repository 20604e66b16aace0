/*
 * Wraps a native 3D viewer in an Android FrameLayout. Construction picks an OpenGL ES renderer
 * view and creates a native view whose ID is passed to every native call. It also inflates a
 * layout that holds the renderer next to a toolbar and a title bar. Most methods forward to the
 * IModelView renderer and then refresh, while others call the native bindings directly. A model is
 * loaded through open, which closes any previous model, resets display flags and pushes screen
 * metrics; close and onDestroy undo this in a fixed order. Events pass through fireEvent to a
 * Handler that forwards selected codes to the registered listeners.
 */
package ht.svbase.views;

import android.R;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import ht.svbase.animation.AnimationPlayer;
import ht.svbase.assembly.ModelManager;
import ht.svbase.command.SCommandManager;
import ht.svbase.macro.MacrosManager;
import ht.svbase.measure.MeasureManager;
import ht.svbase.model.SColor;
import ht.svbase.model.SFileInfo;
import ht.svbase.model.SModel;
import ht.svbase.model.SModelView;
import ht.svbase.model.SNote;
import ht.svbase.model.SPoint;
import ht.svbase.model.SShape;
import ht.svbase.natives.Natives;
import ht.svbase.natives.ReadNatives;
import ht.svbase.natives.SectionNative;
import ht.svbase.natives.SelectNatives;
import ht.svbase.natives.ShapeNatives;
import ht.svbase.natives.ViewNatives;
import ht.svbase.util.DeviceHelper;
import ht.svbase.util.FileHelper;
import ht.svbase.util.ImageHelper;
import ht.svbase.util.Log;
import ht.svbase.util.ResUtil;
import ht.svbase.util.UIHelper;
import ht.svbase.walkthrough.WalkThroughManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Most members go through the modelView field, so any call that uses getModelView() depends on
 * init having created the renderer for the configured GLES version.
 */
@SuppressLint("DefaultLocale") public class SView extends FrameLayout implements ISView{
	public final static String Name = "SView";
	public static String AppName="SView";
	
	public static String getAppName() {
		return AppName;
	}

	public static void setAppName(String appName) {
		AppName = appName;
	}

	/**
	 * Static, so every SView shares one config; loadConfig, loadParameters and the resource copy
	 * methods all read it, and getApplication must be set before the copy methods run.
	 */
	private static SViewConfig sviewConfig = new SViewConfig();
	private SViewParameters parameters = null;
	private boolean m_enableCreateDefalutView = false; //是否生成默认视图
	@SuppressWarnings("unused")
	private Context context; 
	/**
	 * Cache for isPhoneDevice: -1 means not yet checked, 0 means no telephony radio and 1 means
	 * phone.
	 */
	private int deviceType = -1;
	private WalkThroughManager walkThroughManager;
    private SFileInfo fileInfo = null;
    private boolean isShowTitlebar = false;
    private boolean isShowToolbar = false;
	private SViewToolbar toolbar;
    private String aviFile;
    private AnimationPlayer animationPlayer;
    private boolean isStartAvi = false;
    /**
     * Listeners notified from myhandler; addListener keeps entries unique, and setListeners
     * replaces the whole list object.
     */
    private List<SViewListener> listeners = new ArrayList<SViewListener>();
    private SViewListener cameraStateChangedListener = null;
    private SViewListener shapeStateChangedListener = null;
    private MeasureManager measureManager;
    private S3DNativeView s3dNativeView;
    private ModelViewManger modelViewManger;
    private MacrosManager macrosManager = new MacrosManager(this);
    private SCommandManager commandManage;
	private IModelView modelView;
	private ModelManager modelManager = null;
	private String modelFile;
	private String previewFile;
	
	/**
	 * ID of the native view returned by ViewNatives.createView in init, passed to every native
	 * call; it is -1 before init and after onDestroy.
	 */
	private int nativeViewID = -1;
	private String version = "1.3";
	
	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * constructed the view; because fireEvent posts here, listeners are called on that thread, not
	 * on the thread that fired the event.
	 */
	@SuppressLint("HandlerLeak") Handler myhandler = new Handler(){
		public void handleMessage (Message msg) { 
			try{
				ListIterator<SViewListener> iterator = listeners.listIterator();
				switch(msg.what){//这里实现的就是消息的通知过程 
					// 需要通知监听器的事件类型
					case 2:
					case 4:
					case 8:
					case 10:
						while (iterator.hasNext()) {
							iterator.next().onHandle(SView.this, new SViewEvent(SView.this, msg.what, msg.obj));
						}
					break;
				}
			}catch (Exception e) {
				System.out.print(e);
			}
		}
	};

	public SView(Context context) {
		super(context);
		// All three constructors end in init, which needs the context that super has stored.
		init();
	}

	public SView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public int addHandle(SPoint pnt, SShape.ShapeType type){
		return getModelView().addHandle(pnt, type); 
	}
	public void addListener(SViewListener l) {
		// contains uses equals, so a listener added twice is kept once and notified once per
		// event.
		if (!listeners.contains(l)) listeners.add(l);
	}
    /***
     * 添加视图
     * @param viewName 视图的名字
     */
    public int addModelView(String viewName){
    	// The native side stores the current scene's camera as a new named view and returns its
    	// ID; event 10 then tells listeners that the view list changed.
    	int viewID = ViewNatives.CreateViewByCurrentScene(viewName, getNativeViewID());
    	fireEvent(new SViewEvent(this,10));
    	return viewID;
    }
    /***
     * 删除视图
     * @param viewID 视图的ID
     */
    public void removeModelView(int viewID){
    	// Removes the view with this ID on the native side, then fires the same code 10 so
    	// listeners reload the view list.
    	ViewNatives.RemoveModelViewFromRootModel(viewID, getNativeViewID());
    	fireEvent(new SViewEvent(this,10));
    }
    /***
     * 设置视图的相机
     * @param viewID 视图的ID
     */
    public void updateModelView(int viewID){
    	ViewNatives.UpDateModelViewByCurrentScene(viewID, getNativeViewID());
    	fireEvent(new SViewEvent(this,10));
    }
	/**
	 * 获取模型的所有视图
	 */
	public void getAllViewsNative() {
		// With no model file open there is nothing to read, so the list is left as it is;
		// otherwise the Java list is emptied first so the native fill does not add to old entries.
		if (modelFile != null) {
			getRootModel().clearViewList();
			ViewNatives.GetModelAllViews(getRootModel(), getNativeViewID());
		}	
	}
	
	/**
	 * 设置是否建立默认视图
	 */
	public void createDefalutView(boolean value) {
		m_enableCreateDefalutView = value;
		// The flag is kept in the field and also pushed to the native view right away.
		ViewNatives.CreateDefalutView(m_enableCreateDefalutView, getNativeViewID());
	}

	public int addNote(SNote note, SShape.ShapeType type){
		return getModelView().addNote(note, type);
	}
	
	public void clearClipPlane() {	
	    getModelView().clearClipPlane();
	    refresh();
	}
	
	public void clearExplosive() {
		getModelView().clearExplosive();
		refresh();
	}

	public void close(){
		// Order matters: playback stops and the view manager saves before its data is cleared, and
		// the renderer closes before the native reader is released.
		getAnimationPlayer().stopPlayer();
		getModelViewManger().saveToFile();
		modelFile = null;
		aviFile = null;
		isStartAvi = false;
		getModelViewManger().clear();
		getModelView().close();
		ReadNatives.readerClose(getNativeViewID());
		refresh();
	}
	
	private void clearTemp() {
		// Deletes the measure and voice work folders left by the previous model; only runs when a
		// context exists, and any error is printed and ignored.
		if (context != null) {
			try {
				String tmpPath = this.getParameters().getAppDefaultMeasuresWorkPath();
				FileHelper.deleteDirectory(tmpPath);
				
				tmpPath = this.getParameters().getAppDefaultVoiceWorkPath();
				FileHelper.deleteDirectory(tmpPath);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void fireEvent(SViewEvent event) {
		// Message.obtain takes a message from the pool; only the code and the object travel, and
		// handleMessage rebuilds the event with this SView as its source.
		Message msg=Message.obtain();
		msg.obj = event.getObject();
		msg.what=event.getMsg();
		myhandler.sendMessage(msg);
		Log.Err(" fireEvent(SViewEvent event): "+event.getMsg()+";"+event.getObject());
	}
	public void fitWindow(){
		getModelView().fitWindow();
		refresh();
	}
	public SCommandManager getCommandManager() {
		// Created on first use with this view and kept for the view's life; the other manager
		// getters below follow the same lazy pattern.
		if(this.commandManage==null)
			this.commandManage = new SCommandManager(this);
		return commandManage;
	}
	
	public MeasureManager getMeasureManager() {
		if (this.measureManager == null) {
			this.measureManager = new MeasureManager(this);
		}

		return measureManager;
	}
	public ViewGroup getContentLayout() {		
        return (ViewGroup)findViewById(ResUtil.getId(context,"svbase_main_content"));
	}
	public int getDrawMode(){
		return getModelView().getDrawMode();
	}
	
	public SFileInfo getFileInfo() {
		// A new SFileInfo is built from modelFile on each call.
		return new SFileInfo(modelFile);
	}
	public List<SViewListener> getListeners() {
		return listeners;
	}
	public SModel getRootModel(){
		return getModelView().getModel();
	}
	
	public SModel getModel(int id){
		// Returns null instead of failing when no root model is loaded.
		return getRootModel() == null ? null : getRootModel().GetModel(id);
	}
	
	@Override
    public void setOrthographic(boolean enable){
		getModelView().setOrthographic(enable);
	}
	@Override
	public boolean getOrthographic(){		
		return getModelView().getOrthographic();
	}
	
	@Override
	public void setWalkThrough(int enable){
		getModelView().setWalkThrough(enable);
	}
	@Override
	public int getWalkThrough(){		
		return getModelView().getWalkThrough();
	}
	
	public HashMap<String, SModel> getModelMap() {		
		return getModelView().getModelMap();
	}
	
	public String getModelFile() {
		return modelFile;
	}
	public void setModelFile(String modelFile) {
		this.modelFile = modelFile;
	}
	public void getModelPlcMtx(String plcIdPath, float[] fMtxAA) {		
		getModelView().getModelPlcMtx(plcIdPath, fMtxAA);
	}
	public IModelView getModelView(){
		return modelView;
	}

	public int getNativeViewID() {
		return nativeViewID;
	}
	public String getPreviewFile(){
		// Keeps the text after the last backslash and adds .png, so C:\m\part.svl gives
		// part.svl.png. A path with no backslash, such as /sdcard/a.svl, makes lastIndexOf return
		// -1, so the whole path becomes /sdcard/a.svl.png. With no model file, the last computed
		// name is returned, which may be null.
		if(modelFile!=null)
			previewFile = modelFile.substring(modelFile.lastIndexOf("\\") + 1) +".png";
		return previewFile;
	}
	
	public SScene getScene(){
		return getModelView().getScene();
	}
	public Selector getSelector(){
		return getModelView().getSelector();
	}
	public SPoint getSelectPoint(float x, float y) {
        SPoint pnt = getModelView().getSelectPoint(x, y);
		return pnt;
	}
	
	public SelectType getSelectType(){
		return getModelView().getSelectType();
	}
	
	public int getShape(float x, float y) {    	
	    int shapeID = getModelView().getShape(x, y);    		    
		return shapeID;
	}
	
	public SColor getShapeColor(int shapeId, SShape.ShapeType shapeType){
		return getModelView().getShapeColor(shapeId, shapeType);
	}
	public SViewToolbar getToolbar() {
		return toolbar;
	}
	public String getVersion() {
		return version;
	}
	public boolean isPhoneDevice(){
		// Checked once per instance; a device whose phone type is PHONE_TYPE_NONE counts as a
		// tablet.
		if(deviceType==-1){
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		       if(tm.getPhoneType()==TelephonyManager.PHONE_TYPE_NONE){
		    	   deviceType=0;
		    	   Log.Info("is Tablet!");
		       }else{
		    	   deviceType=1;
		    	   Log.Info("is phone!");
		       }
		}
		return deviceType==1?true:false;
	}
	public boolean isShowPMI(){
		return getModelView().isShowPMI();
	}
	/**
	 * true: 显示标题栏,
	 * false:不显示
	 */
	public boolean isShowTitle() {
		return isShowTitlebar;
	}
	/**
	 * true: 显示工具栏,
	 * false:不显示
	 */
	public boolean isShowToolbar() {
		return this.isShowToolbar;
	}

    public void onDestroy(){
    	// close runs first, so the model is saved and the native reader closed while the renderer
    	// and the native view ID are still valid.
    	close();
    	if (animationPlayer != null) {
    		animationPlayer.release();
    	}
    	modelView.onDestroy();
    	// Later getNativeViewID calls see -1 once the native view is gone.
    	setNativeViewID(-1);
    }
    
    public void onPause(){
        // View manager state is saved on every pause, not only on close, so it survives the app
        // being killed in the background.
        getModelViewManger().saveToFile();
        Log.Info("SView onPause");
    	modelView.onPause();
    }
    public void onResume() {
    	Log.Info("SView onResume");
    	modelView.onResume();
    	refresh();
    }
    /**
     * touch事件：获取焦点并隐藏软键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
	   	// Taking focus on touch pulls it away from any text field, and the soft keyboard for this
	   	// window is then hidden.
	   	setFocusable(true);
	    setFocusableInTouchMode(true);
	    requestFocus();

		    InputMethodManager imManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		    imManager.hideSoftInputFromWindow(getWindowToken(), 0);
	    return super.onTouchEvent(event);
    }

	@Override
	public void open(Uri uri) {	
	    // The helper reports a URI it cannot resolve as the string nothing; in that case nothing
	    // changes and the current model stays open.
	    String tmpFilePath = FileHelper.getRealPathFromURI(context, uri);
	    if( !tmpFilePath.equals("nothing") ){
	    	// Any model already open is closed first, so its state is saved and its native reader
	    	// released before the new file is read.
	    	if(getModelView()!=null){
	    		close();
	    	}
	   		// The renderer is added back to the content layout only when it has no parent, which
	   		// keeps it from being added twice.
	   		setModelViewParent();
	    	modelFile = tmpFilePath;
	    	Log.i("ASView", String.format("SView.open:%s", modelFile));
	        getModelView().open(uri);
	        // Display flags are reset after the file is open, so each newly opened model starts in
	        // model selection and solid-and-wire mode.
	        restoreDrawMode();
	        updateNativeParameters();
	        clearTemp();
	    }
	}
	
	public SViewParameters getParameters() {
		// Created on first request; until then restoreDrawMode and loadParameters find it null and
		// do nothing.
		if(parameters==null){
			parameters = new SViewParameters(this);
		}
		return parameters;
	}
	
	public void setParameters(SViewParameters parameters) {
		this.parameters = parameters;
	}
	
	private void restoreDrawMode(){
		// Does nothing while parameters is still null.
		if(parameters!=null){
			parameters.setShowTrilateralEdge(false);
			parameters.setShowPMI(true);
			parameters.setShowTransparent(false);
		    parameters.setShowBox(false);			
		    parameters.setGestureMode(0);
			parameters.setMulSelect(false);
			setSelectType(SelectType.Model);
			setDrawMode(SModelDrawMode.SolidAndWire);
		}
	}

	public int priSelectShape(int x, int y) {
	    int id = getModelView().priSelectShape(x, y);
	    refresh();	    
		return id;
	}
	
	public void refresh(){
		getModelView().refresh();
	}
	/**
	 * 重新布局
	 */
	public void reLayout() {
		// The toolbar and title bar containers are switched between VISIBLE and GONE; GONE also
		// frees their layout space.
		ViewGroup layout=(ViewGroup)findViewById(ResUtil.getId(getContext(),"svbase_toolbar_content")); 
		if(isShowToolbar()){
			layout.setVisibility(View.VISIBLE);
		}else{
			layout.setVisibility(View.GONE);
		}
		layout=(ViewGroup)findViewById(ResUtil.getId(getContext(),"svbase_titlebar_content")); 
		if(isShowTitle()){
			layout.setVisibility(View.VISIBLE);
		}else{
			layout.setVisibility(View.GONE);
		}
	}
	public void removeListener(SViewListener l) {
		if (listeners.contains(l)) listeners.remove(l);
	}
	
	public void removeShape(int nativeID){
		getModelView().removeShape(nativeID);
	}	
	
	public void restoreModel(SModel model){
		getModelView().restoreModel(model);
	}
	public void restoreView() {		
		// The selection is cleared and listeners told before the view is restored, and
		// clearExplosive then refreshes the display.
		getSelector().clear();	
		getSelector().fireSelectEvent();
		getModelView().restoreView();		
		clearExplosive();
	}
	@Override
	public void save(){
		getModelView().save();
	}
	public void resave(String filePath){
		ReadNatives.saveFile(filePath, getNativeViewID());
	}
	@Override
	public void select(int id) {
		getModelView().select(id);		
	}
	public void selectShape(float x, float y){
		getModelView().selectShape(x, y);
	}
	public void setAviFile(String file) {
		aviFile = file;
	}
	public void setCamera(float scale, float[] fMtxAA) {
		getModelView().setCamera(scale, fMtxAA);
	}
    public void setClipPlane(int direction, float percentage, final boolean isShowClipPlane, final boolean isShowCutPlane) {
    	getModelView().setClipPlane(direction, percentage, isShowClipPlane, isShowCutPlane);
    	refresh();
    }

	public void setExplosive(int style, float factor) {
		getModelView().setExplosive(style, factor);
		refresh();
	}

	@Override
	public void restoreRotationCenter(){
		getModelView().restoreRotationCenter();
	}
	public void setDragMode(boolean isdrag){
		getModelView().setDragMode(isdrag);
	}
	public void setDrawMode(int drawmode){
		getModelView().setDrawMode(drawmode);
	}
	public void setListeners(List<SViewListener> listeners) {
		// The handler reads this field whenever a message is handled, so a new list also applies
		// to events that were already posted.
		this.listeners = listeners;
	}
	public void setModelPlcMtx(String plcIdPath, float[] fMtxAA) {
		getModelView().setModelPlcMtx(plcIdPath, fMtxAA);		
	}
	public void setModelTransparent(SModel model, boolean relSub) {
		getModelView().setModelTransparent(model, relSub);
	}
	@Override
	public void setModelVisible(SModel model, boolean visible, boolean relSub){
		getModelView().setModelVisible(model, visible, relSub);
	}
	public void setNativeViewID(int nativeViewID) {
		this.nativeViewID = nativeViewID;
	}
	@Override
	public void setPerspective(int viewtype){
		getModelView().setPerspective(viewtype);
	}
	public void setSectionEnable(boolean flag){
		getModelView().setSectionEnable(flag);
	}
	public void setSelectType(SelectType type){
		getModelView().setSelectType(type);
	}
	public void setShapeColor(int shapeId, SShape.ShapeType shapeType, SColor color){
		getModelView().setShapeColor(shapeId, shapeType, color);
	}
	@Override
	public void showExplosiveView() {
		getModelView().showExplosiveView();		
	}
	public void showMessage(String msg) {
	    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
	}

	public void showQuestionMessage(String title, String positiveButtonText, DialogInterface.OnClickListener positiveListener, String negativeButtonText, DialogInterface.OnClickListener negativeListener){
	    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
	    builder.setIcon(android.R.drawable.ic_dialog_info);
	    builder.setTitle(title);
	    builder.setPositiveButton(positiveButtonText, positiveListener);
	    builder.setNegativeButton(negativeButtonText, negativeListener);
	    builder.show();
	}	
	
	public void showModleView(SModelView view, boolean isVisible ) {
		SModelView v;
		// Hides and deselects every view of the root model, so only the given view can end up
		// visible and selected.
		for (int i = 0; i < this.getRootModel().getViews().size(); i++) {
			v = this.getRootModel().getViews().get( i );
			v.setVisible( false );
			v.setSelected( false );
		}
		view.setVisible( isVisible );
		view.setSelected( isVisible );
		// The renderer is asked to show the view only when making it visible; hiding a view
		// changes its flags only.
		if (isVisible) {
			getModelView().showModleView( view );
          }
	}
	
	@Override
	public void showPMI(boolean isShow) {
		// The flag is stored first, and then the current draw mode is set again; reapplying the
		// draw mode is what redraws the scene with the new PMI setting.
		getModelView().showPMI();
	    // redraw scene...
		SViewParameters parameters = getParameters();
		int currentDrawMode = getDrawMode();
		parameters.setShowPMI(isShow);
	    setDrawMode(currentDrawMode);
	}
	
	@Override
	public void showPMI(int viewID) {
		getModelView().showPMI(viewID);
	    // redraw scene...
		SViewParameters parameters = getParameters();
		int currentDrawMode = getDrawMode();
		parameters.setShowPMI(true);
	    setDrawMode(currentDrawMode);
	}

	/**
	 * 显示标题栏,
	 * true: 显示标题栏,
	 * false:不显示
	 */
	public void showTitle(boolean showTitlebar) {
		isShowTitlebar = showTitlebar;
		reLayout();
	}
	/**
	 * 是否显示工具栏
	 * true:显示，false：不显示
	 */
	public void showToolbar(boolean showToolbar) {
		isShowToolbar = showToolbar;	
		reLayout();
	}
	
	/**
	 * 获取当前视图的snapshot
	 * @return file
	 */
	@Override
	public String snapShot(){
		// The extension comes from SnapShotFormat, so the format PNG gives a name ending in .png.
		String filePath = ResUtil.getTempPictureFile(context)+"."+ getParameters().SnapShotFormat.name().toLowerCase();
		snapShot( filePath );
		return filePath;
	}
		
	public Bitmap snapShot(String file) {
		Bitmap bitmap = snapShotImage();
		if (bitmap != null ) {
			// Nothing is written when the renderer returns no bitmap; otherwise the bitmap is
			// saved as PNG and ScanFile is called on the file's folder.
			ImageHelper.SaveImage(bitmap, file, Bitmap.CompressFormat.PNG);
			ImageHelper.ScanFile(getContext(), FileHelper.getDirPath(file));
		}
		return bitmap;
	}
	
	@Override
	public Bitmap snapShotImage() {
		// Refreshes first so the captured image shows the current state.
		refresh();
		return getModelView().getSnapshotImage();
	}
	@Override
	public void unSelect(int id){
		getModelView().unSelect(id);
	}
	
	@Override
	public void preSelect(int nativeShapeID, boolean sel) {
		// Adds or removes this native shape in the native selection directly, without going
		// through the Selector.
		if (sel) {
			SelectNatives.selectShape(nativeShapeID, getNativeViewID());
		} else {
			SelectNatives.unSelectShape(nativeShapeID, getNativeViewID());
		}
	}
	
	@Override
	public void setOrthographic(R.bool enable) {
	}
	private void checkSoLoaded() {
		// Shows a warning dialog when Natives reports that the libraries are not loaded; init goes
		// on either way.
		if (!Natives.isLoaded()){
			UIHelper.showChoiceDialog(
					getContext(),
					android.R.drawable.ic_menu_info_details,
					"WARNING: Could not load native libraries!", 
					android.R.drawable.ic_menu_close_clear_cancel);
		}
	}

	private void init() {
		context=getContext();
		UIHelper.setDefaultContext(context);
		checkSoLoaded();
		// The GLES version is set by loadConfig, so loadConfig has to run before an SView is built
		// for the clamped value to apply. Version 1 uses S3DNativeView and version 2 uses
		// S3DNativeView20; both create the native view first.
		int ver = SViewParameters.getOpenGLESVersion();
		if (ver == 1) {
			nativeViewID = ViewNatives.createView(0); // create native
			s3dNativeView = new S3DNativeView(this);
			modelView = s3dNativeView;
		} else if (ver == 2) {
			nativeViewID = ViewNatives.createView(0); // create native
			s3dNativeView = new S3DNativeView20(this); //gl version = ES2
			modelView = s3dNativeView;
		}
		    
		LayoutInflater flater = LayoutInflater.from(context);
		// The layout is inflated with no parent. The renderer goes into svbase_main_content and
		// the whole layout into this FrameLayout, and reLayout and getContentLayout look up its
		// ids later.
		View mainview = flater.inflate(ResUtil.getLayoutId(context,"svbase_mainview"), null);
		ViewGroup layout=(ViewGroup)mainview.findViewById(ResUtil.getId(context,"svbase_main_content"));
		layout.addView(modelView);
		addView(mainview);
	}
    /**
     * 更新视图相应参数到native
     */
	private void updateNativeParameters(){
		Context context = getContext();
		// Screen metrics can only be read from an Activity, so a view built with another kind of
		// context keeps its earlier screen size and DPI.
		if(context!=null&&context instanceof Activity){	
			Activity activity=(Activity)context;
			DisplayMetrics dm = DeviceHelper.GetScreenInfo(activity);			
			SViewParameters parameters = this.getParameters();
			parameters.setScreenWidth(dm.widthPixels);
			parameters.setScreenHeight(dm.heightPixels);	
			parameters.setScreenDPI(dm.densityDpi);
		}
	}

    private void setModelViewParent(){
    	if(modelView.getParent()==null){
        	ViewGroup layout=(ViewGroup)findViewById(ResUtil.getId(getContext(),"svbase_main_content")); 
            layout.addView(modelView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    	}
    }
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		Log.Info("SView onSizeChanged");
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	public void savePreview(String previewFilePath){
		if (getRootModel()!=null) {
			String preview = getPreviewFile();
			if(previewFilePath!=null) {
				preview = previewFilePath;
			}
			// These settings stay on the shared parameters after the preview, so later snapshots
			// also use scale 0.2 and PNG.
			getParameters().SnapShotScale = 0.2f;
			getParameters().SnapShotFormat = Bitmap.CompressFormat.PNG;
			snapShot(preview);
		}
	}
	
	/**
	 * 相机变化监听事件
	 * @return
	 */
	public SViewListener getCameraStateChangedListener() {
		return cameraStateChangedListener;
	}
	/**
	 * @param cameraStateChangedListener 监听器
	 */
	public void setCameraStateChangedListener(
			SViewListener cameraStateChangedListener) {
		this.cameraStateChangedListener = cameraStateChangedListener;
	}
	/**
	 * 几何体选中事件
	 * @return
	 */
	public SViewListener getShapeStateChangedListener() {
		return shapeStateChangedListener;
	}
	/**
	 * @param shapeStateChangedListener	监听器
	 */
	public void setShapeStateChangedListener(
			SViewListener shapeStateChangedListener) {
		this.shapeStateChangedListener = shapeStateChangedListener;
	}
	public MacrosManager getMacrosManager() {
		return macrosManager;
	}
	/**
	 * 设置背景图片文件
	 * @param filePath 图片文件路径
	 * @param mappingStyle 映射模式：	先平铺图片后映射，作为背景的url图片作为背景不会发生改变	 0
	 * 	先映射图片后平铺，作为背景的url图片作为缩放率的一部分	1
	 * 作为背景的图片作为纹理贴图	2
	 * @return
	 */
	public boolean setBackgroundImage(String filePath, int mappingStyle) {
		return (ViewNatives.setBackgroundImage(filePath, mappingStyle, getNativeViewID()));
	}
	public void setBackgroundUseImage(boolean use) {
		ViewNatives.setBackgroundUseImage(use, getNativeViewID());
	}
	public boolean getBackgroundUseImage() {
		return (ViewNatives.getBackgroundUseImage(getNativeViewID()));
	}
	/**
	 * 设置背景颜色
	 * @param style	0，设置上半部分背景，1，下半部分
	 * @param r 红色
	 * @param g 绿色
	 * @param b 蓝色
	 * @param a	背景颜色透明度
	 * @return
	 */
	public boolean setBackgroundColor(int style, float r, float g, float b, float a) {
		SViewParameters parameters = getParameters();
		// Style 0 sets the top colour and 1 sets the bottom colour; any other style changes
		// nothing, and the method returns true in every case.
		if (style == 0) {
			parameters.setBackTopColorNew(r, g, b);
		} else if (style == 1) {
			parameters.setBackBottomColorNew(r, g, b);
		}
		return true;
	}
  
	/**
	 * 场景适应窗口
	 * @return
	 */
	public boolean fitScaleView() {
		return (ViewNatives.fitScaleView(getNativeViewID()));
	}
	/**
	 * 设置是否显示坐标系
	 * @param visible 
	 */
	@Override
 	public void setAxisShow(boolean visible) {
		ViewNatives.setAxisVisble(visible, getNativeViewID());
 	}
	/**
	 * 选中,返回选中的集合
	 * @param x x坐标
	 * @param y y坐标
	 * @param vt	ViewType，窗口类型，2D,3D
	 * @param type	要求返回类型：几何体,模型等(int类型：例如，反回几何体，则只传递几何体的ID)
	 * @return 选中的ID 
	 */
	@Override
	public int preSelect(float x, float y, int vt, int type) {
		// The native call returns the ID of the hit, of the kind that type asks for, at screen
		// point x, y.
		return ShapeNatives.selectShape(x, y, vt, type, getNativeViewID());		
	}
	public ModelViewManger getModelViewManger() {
		if(modelViewManger==null){
			modelViewManger = new ModelViewManger(this);
		}
		return modelViewManger;
	}
	public S3DNativeView getS3dNativeView() {
		return s3dNativeView;
	}
	public void setS3dNativeView(S3DNativeView s3dNativeView) {
		this.s3dNativeView = s3dNativeView;
	}
	@Override
	public AnimationPlayer getAnimationPlayer() {
		if(animationPlayer==null)
			animationPlayer = new AnimationPlayer(this);
		return animationPlayer;
	}
	public WalkThroughManager getWalkThroughManager() {
		if(walkThroughManager==null)
			walkThroughManager = new WalkThroughManager(this);
		return walkThroughManager;
	}
    public void allowRedraw(boolean allowRedraw) {
        // The null check lets this run safely before a renderer exists; the two rotate-centre
        // methods below guard the same way and return false when there is none.
        if(getModelView()!=null)
           getModelView().allowRedraw(allowRedraw);
    }
    public boolean isAutoSeletRotateCenter(){
    	boolean isAutoSeletRotateCenter = false;
    	if(getModelView() != null){
    		isAutoSeletRotateCenter = getModelView().isAutoSeletRotateCenter();
    	}
		return isAutoSeletRotateCenter;
    }
    public void setAutoSeletRotateCenter(boolean isAutoSeletRotateCenter){
    	if(getModelView() != null){
    		getModelView().setAutoSeletRotateCenter(isAutoSeletRotateCenter);
    	}
    }

	public ModelManager getModelManager() {
		if(this.modelManager == null){
			modelManager = new ModelManager(this);
		}
		return this.modelManager;
	}
	
	/**
	 * 获取配置信息
	 * @return
	 */
	public static SViewConfig getConfig() {
		return sviewConfig;
	}
	/**
	 * 设置配置信息
	 * @param config  配置信息
	 */
	public static void setConfig(SViewConfig config) {
		SView.sviewConfig = config;
	}

	/**
	 * 加载配置信息
	 * @return 是否加载成功
	 */
	public static boolean loadConfig() {
		boolean loadState = false;
		// The version is capped at what the device supports, so a config asking for 2 on a device
		// that supports only 1 stores 1.
		if (sviewConfig != null) {
			int version = sviewConfig.getGLESVersion();
			int supportVersion = DeviceHelper.getSupportOpenGLESVersion(sviewConfig.getApplication().getBaseContext());
			if (version > supportVersion) version = supportVersion;
			SViewParameters.setOpenGLESVersion(version);
			SViewParameters.setAppDefaultWorkPath(sviewConfig.getWorkingPath());
			loadState = true;
		}
		return loadState;
	}

	public boolean loadParameters() {
		boolean loadState = false;
		// Returns false until getParameters has created the parameters object, even when a config
		// is present.
		if(parameters != null && sviewConfig != null){
			parameters.setInternationalLanguage(sviewConfig.getLanguage());
			SViewParameters.setAppDefaultWorkPath(sviewConfig.getWorkingPath());
			parameters.setNativeParameters();
			loadState = true;
		}
		return loadState;
	}
	
	/**
	 * 拷贝程序运行时所依赖的数据资源
	 */
	public static void copyResources() {
		// Fonts are copied before the rest of the data.
		copyFonts();
		copyData();
	}
	/***
	 * 复制字体
	 */
	private static void  copyFonts() { //将fonts拷贝到工作目录

		try {
			//关联了Application
			Application application = sviewConfig.getApplication();
			// Without an Application there is no asset manager, so nothing is copied.
			if(application!=null){
				//asset文件夹路径
				String assertsFontsPath = sviewConfig.getAssertDataPath() + File.separator + "Fonts";
				String fontFiles[]=application.getAssets().list(assertsFontsPath);
				//asset文件夹下存在资源文件
				if(fontFiles != null && fontFiles.length>0){
					//工作目录路径
					String workingPath = sviewConfig.getWorkingPath();
					File fontFolder = new File(workingPath);
					if (!fontFolder.exists()) {
						fontFolder.mkdirs();
					}
					//工作目录下的字体文件路径
					String targetFontPath = workingPath + File.separator + fontFiles[0];
					File targetFontFile = new File(targetFontPath);
					if(!targetFontFile.exists()){
						//文件不存在，新建文件
						targetFontFile.createNewFile();
						//asset中字体文件路径
						String assertsFontPath = assertsFontsPath + File.separator + fontFiles[0];
						//从asset中读取字体文件
						InputStream inStream = application.getAssets().open(assertsFontPath);
						//建立字体文件流
						OutputStream myOutput = new FileOutputStream(targetFontFile);
						//每次拷贝1024byte
						byte[] buffer = new byte[1024];
						int length;
						//将asset中的文件拷贝到目标位置
						while ((length = inStream.read(buffer)) > 0) {
							myOutput.write(buffer, 0, length);
						}
						
						//刷新、关闭流
						myOutput.flush();
						myOutput.close();
						inStream.close();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/***
	 * 复制Assets中所有文件到工作目录
	 */
	private static void copyData() {
		String workingPath = sviewConfig.getWorkingPath();

		File dataFile = new File(workingPath);
		if (!dataFile.exists()) {
			dataFile.mkdirs();
		}
		FileHelper.AssetCopyer assertCopy = new FileHelper.AssetCopyer(sviewConfig.getApplication().getApplicationContext());
		List<String> srcFiles = new ArrayList<String>();
		
		assertCopy.setmAppDirectory(dataFile);
		try {
			List<String> assets = assertCopy.getAssetsList(sviewConfig.getAssertDataPath());
			// Assets already present in the working folder are skipped, so existing copies are
			// never overwritten, even if they differ.
			for (String file : assets) {
				File srcFile = new File(dataFile, file);
				if (srcFile.exists())
					continue;
				srcFiles.add(file);
			}
			String assertsPath = sviewConfig.getAssertDataPath();
			for (String file : srcFiles) {
				assertCopy.copy(assertsPath, file);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public Map<String, Double> getSectionInfo(){
	    Map<String, Double> ret = SectionNative.getFigureSectionLineInfo(this.getNativeViewID());
	    return ret;
	}
	
	public void startRotate(float speed,int direction) {
		// The up direction is set before fixed-point rotation is turned on at the given speed;
		// stopRotate turns it off with zero speed.
		ViewNatives.setUpDirection(getNativeViewID(), direction);
		ViewNatives.setFixedPointRotate(getNativeViewID(),true, -1, speed);
	}
	
	public void stopRotate() {
		ViewNatives.setFixedPointRotate(getNativeViewID(),false, 0, 0);
	}
}
