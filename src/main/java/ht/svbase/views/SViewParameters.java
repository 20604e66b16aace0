/*
 * Holds one view's display and interaction settings on the Java side and mirrors many of them to
 * the native renderer. A mirrored setter stores its field and then forwards the value as a string
 * under a fixed key, tagged with the attached view's native ID, through the setNativeParameter
 * overloads. Those overloads do nothing while no view is attached. setDefault resets the fields
 * and ends by pushing a batch of them through setNativeParameters. Several colors and the note
 * flags are static, so every instance shares them. Static helpers lazily resolve and cache an app
 * work path, and the voice, measure and font paths are built from it.
 */
package ht.svbase.views;

import android.graphics.Bitmap;

import ht.svbase.model.SColor;
import ht.svbase.natives.Natives;
import ht.svbase.natives.ViewNatives;
import ht.svbase.util.FileHelper;
import ht.svbase.util.Log;

public class SViewParameters {
	/**
	 * Public and not reset by setDefault, so it starts at 0 and is pushed as "0". Writing the
	 * field directly skips the native push, which only setLightingMode or a later
	 * setNativeParameters performs.
	 */
	public int LightingMode;
	public int ClipPlaneMode;
	/**
	 * These static colors are shared by all instances. Calling setDefault on any instance
	 * overwrites them for every other instance, and the static getters read them without needing
	 * an instance.
	 */
	private static SColor BackTopColor;
	private static SColor BackBottomColor;
	private static SColor DefaultEdgeColor;
	private static SColor DefaultNoteColor;
	private static SColor DefaultPointColor;

	/**
	 * Values used by ProjectMode. setDefault picks OrthoMode, and setProjectMode stores the mode
	 * only on the Java side, with no native key.
	 */
	public static final int PerspectiveMode = 2;
	public static final int OrthoMode = 1;
	
	private boolean UseBackImage;
	private boolean IsShowBox;
	private boolean IsShowShadow;
	private boolean IsShowTrilateralEdge;
	
	/**
	 * Static default of 2. It is sent per view by setNativeParameters and globally by
	 * setOpenGLESVersion.
	 */
	private static int OpenGLESVersion = 2;
	private boolean IsShowGrid;

	private SColor DefaultFaceColor;
	private SColor DefaultPMIColor;
	private SColor ClipPlaneColor;
	private SColor SelectedColor;

	private int ProjectMode;

	private boolean IsShowModelEdge;
	private boolean IsShowClipEdge;
	public int TextNoteStyle;
	private boolean IsShowClipPlane;
	private boolean IsShowAxisText;
	private boolean IsShowFPS;

	private boolean IsShowPMI;
	private boolean IsPMIFixSize;
	private boolean IsPMIFrontDisplay;
	private boolean IsShowNotes;
	
	private boolean IsMulSelect;
	private boolean IsConRotate;
	private int gestureMode;
	private int enterExamPractice;
	
	/**
	 * The view whose native ID tags every per-view call. Every setNativeParameter overload checks
	 * it for null first.
	 */
	private SView view;

	private int RemoveMode;
	private int RemoveSize;

	/**
	 * Static like the colors above, so setNoteFixSize or setNoteFrontDisplay on one instance
	 * changes the value every instance reports.
	 */
	private static boolean IsNoteFixSize;
	private static boolean IsNoteFrontDisplay;

	/**
	 * Snapshot settings are public and only given defaults here: scale 1.0, no file, PNG format,
	 * and snapshot off.
	 */
	public float SnapShotScale;
	public String SnapShotFile;
	public boolean IsSnapshot;

	public Bitmap.CompressFormat SnapShotFormat;
	
	private boolean IsModelView;
	
	private boolean useCubeMap;

	public String m3dVersion;

	protected int orbitMode;

	private boolean IsUseCatiaMode = false;
	
	/**
	 * Pushed under "defaultZoomFactor"; the float overload turns 2.5f into the string "2.5".
	 */
	private float defaultZoomFactor = 2.5f;
	private boolean isHighPerformanceView = false;

	private boolean IsUseLOD;
	private boolean IsUseVBO;

	private boolean UseBoxMoving;
	private boolean BigModelRenderAdjust;

	public int MeasureUnit;
	public int InternationalLanguage;
	public boolean ShowSection;
	private String resPath;
	
	private boolean useCameraWhenPlayAnimate = true;
	private boolean openFirstPersionCamera;
	private int screenWidth = 0;
	private int screenHeight = 0;
	private float screenDPI = 0;
	/**
	 * The initializer's 2 is replaced by 3 when the constructor runs setDefault, so a new instance
	 * reports 3 from getAxisPos.
	 */
	private int axisPos = 2;
	
	private boolean isUseModelView = false;
	private boolean isShowRotateCenter;
	/**
	 * The view is attached before setDefault runs because setDefault ends with
	 * setNativeParameters. With the view still null, every push in that batch would be skipped and
	 * the native side would never receive the defaults.
	 */
	public SViewParameters(SView view) {
		this.setsView(view);
		this.setDefault();
	}

	public int getLightingMode() {
		return LightingMode;
	}

	public void setLightingMode(int mode) {
		this.LightingMode = mode;
		this.setNativeParameter("lightingMode", this.LightingMode);
	}

	public int getClipPlaneMode() {
		return ClipPlaneMode;
	}

	public void setClipPlaneMode(int mode) {
		this.ClipPlaneMode = mode;
		this.setNativeParameter("clipPlaneMode", this.ClipPlaneMode);
	}

	/**
	 * Returns the same static color as the static getBackTopColor.
	 */
	public SColor getBackTopColorNew() {
		return BackTopColor;
	}

	/**
	 * Alpha is fixed at 1.0. Slot 0 of setBackgroundColor is the top color. The native call
	 * happens only when a view is attached, but the static field is updated either way.
	 */
	public void setBackTopColorNew(float r, float g, float b) {
		SColor color = new SColor(r, g, b, 1.0f);
		BackTopColor = color;
		if (this.getsView() != null) {
			ViewNatives.setBackgroundColor(0, r, g, b, 1.0f, this.getsView().getNativeViewID());
		}
	}

	public SColor getBackBottomColorNew() {
		return BackBottomColor;
	}

	/**
	 * Same as the top-color setter but uses slot 1, the bottom color.
	 */
	public void setBackBottomColorNew(float r, float g, float b) {
		SColor color = new SColor(r, g, b, 1.0f);
		BackBottomColor = color;
		if (this.getsView() != null) {
			ViewNatives.setBackgroundColor(1, r, g, b, 1.0f, this.getsView().getNativeViewID());
		}
	}

	public int getTextNoteStyle() {
		return TextNoteStyle;
	}

	public void setTextNoteStyle(int style) {
		this.TextNoteStyle = style;
		this.setNativeParameter("textNoteStyle", this.TextNoteStyle);
	}

	public int getMeasureUnit() {
		return MeasureUnit;
	}

	public void setMeasureUnit(int unit) {
		MeasureUnit = unit;
		this.setNativeParameter("measureUnitStyle", MeasureUnit);
	}

	public int getInternationalLanguage() {
		return InternationalLanguage;
	}

	public void setInternationalLanguage(int language) {
		InternationalLanguage = language;
		this.setNativeParameter("internationalLanguage", this.InternationalLanguage);
	}

	public static SColor getBackBottomColor() {
		return BackBottomColor;
	}

	public static SColor getBackTopColor() {
		return BackTopColor;
	}

	public static SColor getDefaultEdgeColor() {
		return DefaultEdgeColor;
	}

	public static SColor getDefaultNoteColor() {
		return DefaultNoteColor;
	}

	public static SColor getDefaultPointColor() {
		return DefaultPointColor;
	}

	public static int getOpenGLESVersion() {
		return OpenGLESVersion;
	}

	public static boolean isNoteFixSize() {
		return IsNoteFixSize;
	}

	public static boolean isNoteFrontDisplay() {
		return IsNoteFrontDisplay;
	}

	/**
	 * Sent through setGlobalParameter, so no view ID is involved and it works with no view
	 * attached.
	 */
	public static void setOpenGLESVersion(int openGLESVersion) {
		OpenGLESVersion = openGLESVersion;
		Natives.setGlobalParameter("openGLESVersion", String.valueOf(OpenGLESVersion));
	}

	private float Alpha;
	private SColor BoxColor;
	private boolean AllowSelect;

	private boolean IsDebug;
	private boolean IsShowAxis;

	private boolean IsShowTransparent;
	private boolean IsOnlyShowTrilateralEdge;
	private SColor TrilateralEdgColor;

	public float getAlpha() {
		return Alpha;
	}

	public SColor getBoxColor() {
		return BoxColor;
	}

	public SColor getClipPlaneColor() {
		return ClipPlaneColor;
	}

	public SColor getDefaultFaceColor() {
		return DefaultFaceColor;
	}

	public SColor getDefaultPMIColor() {
		return DefaultPMIColor;
	}

	public int getGestureMode() {
		return gestureMode;
	}

	/**
	 * Asks the native side for the value stored under the key for this view's native ID and
	 * returns that string unchanged.
	 */
	public String getNativeParameter(String property) {
		return Natives.getParameter(property, this.view.getNativeViewID());
	}

	public int getProjectMode() {
		return ProjectMode;
	}

	public int getRemoveMode() {
		return RemoveMode;
	}

	public int getRemoveSize() {
		return RemoveSize;
	}

	public SColor getSelectedColor() {
		return SelectedColor;
	}

	public SView getsView() {
		return view;
	}

	public SColor getTrilateralEdgColor() {
		return TrilateralEdgColor;
	}

	public boolean isAllowSelect() {
		return AllowSelect;
	}

	public boolean isConRotate() {
		return IsConRotate;
	}

	public boolean isDebug() {
		return IsDebug;
	}

	public boolean isHighPerformanceView() {
		return isHighPerformanceView;
	}

	public boolean isMulSelect() {
		return IsMulSelect;
	}
	public boolean isModelview(){
		return IsModelView;
	}
	/**
	 * Set by setSkyBoxMode, which pushes it under "cubeMapMode".
	 */
	public boolean getIsCubeMapMode(){
		return useCubeMap;
	}
	public boolean showSection(){
		return ShowSection;
	}

	public boolean isOnlyShowTrilateralEdge() {
		return IsOnlyShowTrilateralEdge;
	}

	public boolean isPMIFixSize() {
		return IsPMIFixSize;
	}

	public boolean isPMIFrontDisplay() {
		return IsPMIFrontDisplay;
	}

	public boolean isShowAxis() {
		return IsShowAxis;
	}

	public boolean isShowAxisText() {
		return IsShowAxisText;
	}

	public boolean isShowBox() {
		return IsShowBox;
	}

	public boolean isShowClipEdge() {
		return IsShowClipEdge;
	}

	public boolean isShowClipPlane() {
		return IsShowClipPlane;
	}

	public boolean isShowFPS() {
		return IsShowFPS;
	}

	public boolean isShowGrid() {
		return IsShowGrid;
	}

	public boolean IsShowModelEdge() {
		return IsShowModelEdge;
	}

	public boolean isShowNotes() {
		return IsShowNotes;
	}

	public boolean isShowPMI() {
		return IsShowPMI;
	}

	public boolean isShowShadow() {
		return IsShowShadow;
	}

	public boolean isShowTrilateralEdge() {
		return IsShowTrilateralEdge;
	}

	public boolean isUseBackImage() {
		return UseBackImage;
	}

	public boolean isUseBoxMoving() {
		return UseBoxMoving;
	}
	public boolean isBigModeRenderAdjust(){
		return BigModelRenderAdjust;
	}

	public boolean isUseLOD() {
		return IsUseLOD;
	}

	public boolean isUseVBO() {
		return IsUseVBO;
	}

	public void setAllowSelect(boolean allowSelect) {
		AllowSelect = allowSelect;
	}

	public void setAlpha(float alpha) {
		Alpha = alpha;
	}

	/**
	 * Changes only the shared static field, with no native push. Use setBackBottomColorNew to also
	 * update the renderer.
	 */
	public void setBackBottomColor(SColor backBottomColor) {
		BackBottomColor = backBottomColor;
	}

	/**
	 * Java-side only, like setBackBottomColor; setBackTopColorNew also updates the renderer.
	 */
	public void setBackTopColor(SColor backTopColor) {
		BackTopColor = backTopColor;
	}

	public void setBoxColor(SColor boxColor) {
		BoxColor = boxColor;
	}

	public void setClipPlaneColor(SColor color) {
		ClipPlaneColor = color;
	}

	/**
	 * Also included in the setNativeParameters batch, so a later setDefault resends whatever value
	 * setDefault leaves here.
	 */
	public void setConRotate(boolean isConRotate) {
		IsConRotate = isConRotate;
		this.setNativeParameter("isConRotate", IsConRotate);
	}

	public void setDebug(boolean isDebug) {
		IsDebug = isDebug;
	}
	public void setSkyBoxMode(boolean isUse){
		useCubeMap = isUse;
		this.setNativeParameter("cubeMapMode", useCubeMap);
	}

	/**
	 * Resets most fields and then pushes the batch. LightingMode, ClipPlaneMode, TextNoteStyle,
	 * MeasureUnit, InternationalLanguage, isHighPerformanceView and openFirstPersionCamera are not
	 * reset here. They keep their current values and are resent as they are.
	 */
	public void setDefault() {
		IsDebug = false;
		ProjectMode = OrthoMode;

		UseBackImage = false;
		// Assigns the shared static colors, so calling setDefault on any instance resets the
		// background for all instances.
		BackTopColor = new SColor(0.25f, 0.63f, 1.0f, 1.0f);
		BackBottomColor = new SColor(0.88f, 0.96f, 1.0f, 1.0f);

		IsShowShadow = true;

		IsShowTrilateralEdge = false;
		IsShowTransparent = false;
		IsOnlyShowTrilateralEdge = false;
		TrilateralEdgColor = new SColor(1.0f, 1.0f, 0.0f, 1.0f);
		IsShowBox = false;
		BoxColor = new SColor(0.0f, 0.0f, 1.0f, 1.0f);

		IsShowAxis = true;

		IsShowGrid = false;

		DefaultFaceColor = new SColor(0.8f, 0.8f, 0.8f, 1.0f);

		DefaultEdgeColor = new SColor(1.0f, 1.0f, 1.0f, 1.0f);

		DefaultPMIColor = new SColor(0.88f, 0.96f, 1.0f, 1.0f);

		DefaultNoteColor = new SColor(0, 0, 1.0f, 1.0f);

		DefaultPointColor = new SColor(0, 0, 1.0f, 1.0f);

		// 0 / 255.0f evaluates to 0, so the selection color is pure opaque red.
		SelectedColor = new SColor(1.0f, 0 / 255.0f, 0 / 255.0f, 1);

		Alpha = 0.5f;

		IsShowPMI = true;
		IsPMIFixSize = false;
		IsPMIFrontDisplay = false;

		IsShowNotes = true;
		IsNoteFixSize = true;
		IsNoteFrontDisplay = true;

		AllowSelect = true;

		IsMulSelect = false;
		IsConRotate = true;
		
		gestureMode = 0;

		enterExamPractice = 2;
		IsShowClipEdge = true;
		IsShowClipPlane = false;
		// The alpha of 0.4 makes the clip plane color partly transparent, unlike the other
		// defaults, which are opaque.
		ClipPlaneColor = new SColor(0.0f, 1.0f, 0.0f, 0.4f);
		IsShowAxisText = true;

		IsSnapshot = false;
		SnapShotScale = 1.0f;
		SnapShotFile = null;
		SnapShotFormat = Bitmap.CompressFormat.PNG;

		IsUseLOD = true;
		IsUseVBO = true;
		UseBoxMoving = false;
		BigModelRenderAdjust = false;
		IsShowFPS = false;

		RemoveMode = 0;
		RemoveSize = 0;
		// This later assignment is the one that stands, so setNativeParameters below sends
		// "isConRotate" as "false".
		IsConRotate = false;
		
		defaultZoomFactor = 2.5f;
		useCameraWhenPlayAnimate = true;
		
		this.IsModelView =false;
		this.ShowSection = false;
		this.useCubeMap =false;
		// Overrides the field's initializer of 2, and the batch push below sends "3" under
		// "axisPosition".
		axisPos = 3;
		// Goes through the setter, so it pushes "useCatiaMode" immediately, and the batch below
		// sends it again.
		this.setUseCatiaMode(false);
			
		// Must run last so the batch sees every value reset above. It also has to follow setsView,
		// which the constructor ensures.
		this.setNativeParameters();
	}

	public void setDefaultEdgeColor(SColor defaultEdgeColor) {
		DefaultEdgeColor = defaultEdgeColor;
	}

	public void setDefaultFaceColor(SColor defaultFaceColor) {
		DefaultFaceColor = defaultFaceColor;
	}

	public void setDefaultNoteColor(SColor defaultNoteColor) {
		DefaultNoteColor = defaultNoteColor;
	}

	public void setDefaultPMIColor(SColor defaultPMIColor) {
		DefaultPMIColor = defaultPMIColor;
	}

	public void setDefaultPointColor(SColor defaultPointColor) {
		DefaultPointColor = defaultPointColor;
	}

	public void setGestureMode(int gestureMode) {
		this.gestureMode = gestureMode;
	}
	
	public void setHighPerformanceView(boolean isHighPerformanceView) {
		this.isHighPerformanceView = isHighPerformanceView;
		this.setNativeParameter("highPerformanceView", isHighPerformanceView);
	}

	public void setMulSelect(boolean isMulSelect) {
		IsMulSelect = isMulSelect;
	}
	
	public void setModelView(boolean isModelView){
		this.IsModelView =isModelView;
		this.setNativeParameter("isModelView", IsModelView);
	}
	public void setShowSection(boolean showSection){
		this.ShowSection = showSection;
		this.setNativeParameter("showSection", ShowSection);
	}

	
	/**
	 * Each overload converts its value with String.valueOf before handing it to the native side.
	 * For example, true becomes "true", an int 3 becomes "3", and 2.5f becomes "2.5".
	 */
	public void setNativeParameter(String property, boolean value) {
		if (this.view != null) {
			Natives.setParameter(property, String.valueOf(value), this.view.getNativeViewID());
		}
	}

	
	public void setNativeParameter(String property, float value) {
		if (this.view != null) {
			Natives.setParameter(property, String.valueOf(value), this.view.getNativeViewID());
		}
	}

	public void setNativeParameter(String property, int value) {
		if (this.view != null) {
			Natives.setParameter(property, String.valueOf(value), this.view.getNativeViewID());
		}
	}

	
	/**
	 * Strings are passed through as they are. A null string still reaches the native call when a
	 * view is attached.
	 */
	public void setNativeParameter(String property, String value) {
		if (this.view != null) {
			Natives.setParameter(property, value, this.view.getNativeViewID());
		}
	}

	
	/**
	 * Resends a fixed set of keys in one pass. "showModelBox", "showModelEdge", "showTriEdge", the
	 * screen size and PPI keys, and "isShowRotateCenter" are not in it. Those reach the native
	 * side only through their own setters.
	 */
	public void setNativeParameters() {
		this.setNativeParameter("openGLESVersion", OpenGLESVersion);
		this.setNativeParameter("showAxis", IsShowAxis);
		this.setNativeParameter("showFPS", IsShowFPS);

		this.setNativeParameter("useVBO", IsUseVBO);
		this.setNativeParameter("useLOD", IsUseLOD);

		this.setNativeParameter("showPMI", IsShowPMI);
		this.setNativeParameter("fixTextSize", IsPMIFixSize);
		this.setNativeParameter("fixTextFront", IsPMIFrontDisplay);
		this.setNativeParameter("useBoxMoving", UseBoxMoving);
		this.setNativeParameter("bigModelRenderAdjust", BigModelRenderAdjust);
		
		this.setNativeParameter("isConRotate", IsConRotate);

		this.setNativeParameter("removeSize", RemoveSize);

		this.setNativeParameter("removeMode", RemoveMode);
		this.setNativeParameter("highPerformanceView", isHighPerformanceView);
		this.setNativeParameter("showTransparent", IsShowTransparent);
		
		// Calling the static getter here fills the cached work path the first time, if nothing has
		// set it yet.
		this.setNativeParameter("app_default_work_path", SViewParameters.getAppDefaultWorkPath());

		
		this.setNativeParameter("useCatiaMode", this.isUseCatiaMode());

		this.setNativeParameter("defaultZoomFactor", this.defaultZoomFactor);
		this.setNativeParameter("lightingMode", this.LightingMode);
		this.setNativeParameter("clipPlaneMode", this.ClipPlaneMode);
		this.setNativeParameter("textNoteStyle", this.TextNoteStyle);
		this.setNativeParameter("measureUnitStyle", this.MeasureUnit);
		this.setNativeParameter("internationalLanguage", this.InternationalLanguage);
		
		this.setNativeParameter("isModelView", this.IsModelView);
		this.setNativeParameter("showSection", this.ShowSection);
		this.setNativeParameter("openFirstPersionCamera", this.openFirstPersionCamera);
		this.setNativeParameter("cubeMapMode", this.useCubeMap);
		this.setNativeParameter("axisPosition", this.axisPos);
	}

	public void setNoteFixSize(boolean isNoteFixSize) {
		IsNoteFixSize = isNoteFixSize;
	}

	public void setNoteFrontDisplay(boolean isNoteFrontDisplay) {
		IsNoteFrontDisplay = isNoteFrontDisplay;
	}

	public void setOnlyShowTrilateralEdge(boolean isOnlyShowTrilateralEdge) {
		IsOnlyShowTrilateralEdge = isOnlyShowTrilateralEdge;
	}

	public void setPMIFixSize(boolean isPMIFixSize) {
		IsPMIFixSize = isPMIFixSize;
		this.setNativeParameter("fixTextSize", IsPMIFixSize);
	}

	public void setPMIFrontDisplay(boolean isPMIFrontDisplay) {
		IsPMIFrontDisplay = isPMIFrontDisplay;
		this.setNativeParameter("fixTextFront", IsPMIFrontDisplay);
	}

	/**
	 * Only the Java field changes; nothing here sends the projection mode to the native side.
	 */
	public void setProjectMode(int projectMode) {
		ProjectMode = projectMode;
	}

	public void setRemoveMode(int removeMode) {
		RemoveMode = removeMode;
		this.setNativeParameter("removeMode", RemoveMode);
	}

	public void setRemoveSize(int removeSize) {
		RemoveSize = removeSize;
		this.setNativeParameter("removeSize", RemoveSize);
	}

	public void SetResPath(String resPath) {
		this.resPath = resPath;
	}

	public void setSelectedColor(SColor selectedColor) {
		SelectedColor = selectedColor;
	}

	public void setShowAxis(boolean isShowAxis) {
		IsShowAxis = isShowAxis;
		this.setNativeParameter("showAxis", IsShowAxis);
	}

	public void setShowAxisText(boolean isShowAxisText) {
		IsShowAxisText = isShowAxisText;
	}

	/**
	 * The key is "showModelBox". It is sent only from this setter, never from the batch.
	 */
	public void setShowBox(boolean isShowBox) {
		IsShowBox = isShowBox;
		this.setNativeParameter("showModelBox", isShowBox);
	}

	public void setShowClipEdge(boolean isShowClipEdge) {
		IsShowClipEdge = isShowClipEdge;
	}

	public void setShowClipPlane(boolean isShowClipPlane) {
		IsShowClipPlane = isShowClipPlane;
	}

	public void setShowFPS(boolean isShowFPS) {
		IsShowFPS = isShowFPS;
		this.setNativeParameter("showFPS", IsShowFPS);
	}

	public void setShowGrid(boolean isShowGrid) {
		IsShowGrid = isShowGrid;
	}

	/**
	 * Sent as "showModelEdge" only here. IsShowModelEdge is not reset by setDefault, so it starts
	 * false.
	 */
	public void setShowModelEdge(boolean isShowModelEdge) {
		IsShowModelEdge = isShowModelEdge;
		this.setNativeParameter("showModelEdge", isShowModelEdge);
	}

	public void setShowNotes(boolean isShowNotes) {
		IsShowNotes = isShowNotes;
	}

	public void setShowPMI(boolean isShowPMI) {
		IsShowPMI = isShowPMI;
		this.setNativeParameter("showPMI", IsShowPMI);
	}

	public void setShowShadow(boolean isShowShadow) {
		IsShowShadow = isShowShadow;
	}

	/**
	 * Pushed as "showTriEdge" only from this setter. setDefault resets the field without sending
	 * it.
	 */
	public void setShowTrilateralEdge(boolean isShowTrilateralEdge) {
		IsShowTrilateralEdge = isShowTrilateralEdge;
		this.setNativeParameter("showTriEdge", isShowTrilateralEdge);
	}

	public void setShowTransparent(boolean isShowTransparent) {
		IsShowTransparent = isShowTransparent;
		this.setNativeParameter("showTransparent", isShowTransparent);
	}

	public  boolean isShowTransparent() {
		return IsShowTransparent;
	}

	public void setsView(SView view) {
		this.view = view;
	}

	public void setTrilateralEdgColor(SColor trilateralEdgColor) {
		TrilateralEdgColor = trilateralEdgColor;
	}

	public void setUseBackImage(boolean useBackImage) {
		UseBackImage = useBackImage;
	}

	
	public void setBigModelRenderAdjust(boolean value) {
		this.BigModelRenderAdjust = value;
		this.setNativeParameter("bigModelRenderAdjust", BigModelRenderAdjust);
	}
	
	public void setUseBoxMoving(boolean useBoxMoving) {
		UseBoxMoving = useBoxMoving;
		this.setNativeParameter("useBoxMoving", UseBoxMoving);
	}

	public void setUseLOD(boolean isUseLOD) {
		IsUseLOD = isUseLOD;
		this.setNativeParameter("useLOD", IsUseLOD);
	}

	public void setUseVBO(boolean isUseVBO) {
		IsUseVBO = isUseVBO;
		this.setNativeParameter("useVBO", IsUseVBO);
	}
	public boolean getUseCameraWhenPlayAnimate(){
		return useCameraWhenPlayAnimate;
	}
	public void setUseCameraWhenPlayAnimate(boolean flag){
		this.useCameraWhenPlayAnimate = flag;
	}
	
	/**
	 * A static cache shared by all instances. The first getter that finds it null decides its
	 * value, until setAppDefaultWorkPath replaces it.
	 */
	private static String appDefaultWorkPath = null;
	public static String appFontPath ;
	
	/**
	 * Fills the cache from FileHelper with a fixed subpath on first use, then returns the cached
	 * value on every later call.
	 */
	public static String getAppDefaultWorkPath() {
		if (appDefaultWorkPath == null) {

            appDefaultWorkPath = FileHelper.getAppWorkPath("/acmeworks/Sview/");
		}
		return appDefaultWorkPath;
	}

	/**
	 * If the cache is still empty, it is filled from the SView config's working path instead of
	 * from FileHelper. The suffix "/Data/Temp/VoiceNote/" is then appended to whichever value is
	 * cached.
	 */
	public static String getAppDefaultVoiceWorkPath() {
		if (appDefaultWorkPath == null) {
			appDefaultWorkPath = SView.getConfig().getWorkingPath();
		}
		return appDefaultWorkPath + "/Data/Temp/VoiceNote/";
	}
	/**
	 * Uses the same lazy fill as getAppDefaultWorkPath and appends "/Data/Temp/Measure/".
	 */
	public static String getAppDefaultMeasuresWorkPath() {
		if (appDefaultWorkPath == null) {
			appDefaultWorkPath = FileHelper.getAppWorkPath("/acmeworks/Sview/");
		}
		return appDefaultWorkPath + "/Data/Temp/Measure/";
	}
	/**
	 * The font path is the cached work path plus "/HT_Bold.ttf". For example, a work path of "/w"
	 * gives "/w/HT_Bold.ttf".
	 */
	public static String getAppDefaultFontsWorkPath() {
		if (appDefaultWorkPath == null) {
			appDefaultWorkPath = FileHelper.getAppWorkPath("/acmeworks/Sview/");
		}
		return appDefaultWorkPath + "/HT_Bold.ttf";
	}
	/**
	 * Replaces the cache, then sends the path globally. Passing null makes the getter refill the
	 * cache from FileHelper before the path is sent.
	 */
	public static void setAppDefaultWorkPath(String appDefaultWorkPath) {
		SViewParameters.appDefaultWorkPath = appDefaultWorkPath;
		Natives.setGlobalParameter("app_default_work_path", SViewParameters.getAppDefaultWorkPath());
		// The font path is derived only after the new work path is stored, so it follows the value
		// just set.
		ViewNatives.SetFontPath(SViewParameters.getAppDefaultFontsWorkPath());
		Log.i("java", String.format("MainActivity setFontPath:%s", SViewParameters.getAppDefaultFontsWorkPath()));		
	}


	public void setUseCatiaMode(boolean isUseCatiaMode) {
		this.IsUseCatiaMode = isUseCatiaMode;
		this.setNativeParameter("useCatiaMode", IsUseCatiaMode);
	}
	public boolean isUseCatiaMode(){
		return this.IsUseCatiaMode;
	}
	
	public int getScreenWidth(){
		return this.screenWidth;
	}

	/**
	 * Sent as "screenWidth". The screen values are not part of the batch push, so this setter is
	 * the only way they reach the native side.
	 */
	public void setScreenWidth(int witdh){
		this.screenWidth = witdh;
		this.setNativeParameter("screenWidth", screenWidth);
	}
	
	public int getScreenHeight(){
		return this.screenHeight;
	}
	
	public void setScreenHeight(int height){
		this.screenHeight = height;
		this.setNativeParameter("screenHeight", screenHeight);
	}
	
	public float getScreenDPI(){
		return this.screenDPI;
	}
	
	/**
	 * Stored as DPI but sent under the key "screenPPI", as a float string.
	 */
	public void setScreenDPI(float dpi){
		this.screenDPI = dpi;
		this.setNativeParameter("screenPPI", this.screenDPI);
	}
	
	/**
	 * Queries the native side on every call and overwrites the public m3dVersion field with the
	 * result before returning it.
	 */
	public String getM3dVersion(){
		m3dVersion = this.getNativeParameter("m3DVersion");
		return m3dVersion;
	}
	public int getAxisPos() {
		return axisPos;
	}

	/**
	 * Pushed under "axisPosition"; setDefault overwrites this with 3.
	 */
	public void setAxisPos(int axisPos) {
		this.axisPos = axisPos;
		this.setNativeParameter("axisPosition", axisPos);
	}
	
	public boolean isUseModelView() {
		return isUseModelView;
	}

	/**
	 * Java-only flag with no native key. It is separate from IsModelView, which setModelView
	 * pushes as "isModelView".
	 */
	public void setUseModelView(boolean isUseModelView) {
		this.isUseModelView = isUseModelView;
	}
	
	public boolean isOpenFirstPersionCamera(){
		return openFirstPersionCamera;
	}
	/**
	 * Also resent by setNativeParameters, so the value survives a later setDefault.
	 */
	public void setOpenFirstPersionCamera(boolean open){
		this.openFirstPersionCamera = open;
		this.setNativeParameter("openFirstPersionCamera", this.openFirstPersionCamera);
	}
	
	public int getEnterExamPractice(){
		return enterExamPractice;
	}
	
	/**
	 * Java-only; setDefault resets it to 2.
	 */
	public void setEnterExamPractice(int flag){
		this.enterExamPractice = flag;
	}
	
	public boolean isShowRotateCenter() {
		return isShowRotateCenter;
	}

	/**
	 * Sent as "isShowRotateCenter" only from this setter. The field is not reset by setDefault.
	 */
	public void setShowRotateCenter(boolean isShowRotateCenter) {
		this.isShowRotateCenter = isShowRotateCenter;
		this.setNativeParameter("isShowRotateCenter", this.isShowRotateCenter);
	}
	
	// 0: free view, 1: constrained, 2: orbit; anything else falls back to free view
	public void setDefaultOrbitMode(int orbit) {
		// With no view attached, nothing happens and orbitMode keeps its previous value.
		if (this.view != null) {
			this.orbitMode = orbit;
			switch (this.orbitMode) {
			case 0:
				ViewNatives.setFreeViewMode(this.view.getNativeViewID(), true);
				break;
			case 1:
				ViewNatives.setConstraintMode(this.view.getNativeViewID(), true);
				break;
			case 2:
				ViewNatives.setOribitMode(this.view.getNativeViewID(), true);
				break;
			// An unknown value is still stored as given. For example, orbit = 7 switches the
			// renderer to free view, but getOrbitMode then returns 7, not 0.
			default:
				ViewNatives.setFreeViewMode(this.view.getNativeViewID(), true);
				break;
			}
		}
	}
	
	/**
	 * Returns the last mode stored while a view was attached, or 0 if none has been stored.
	 */
	public int getOrbitMode()
	{
		return this.orbitMode;
	}
}
