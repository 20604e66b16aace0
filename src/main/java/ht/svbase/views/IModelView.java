/*
 * Abstract OpenGL surface that holds one SView's model reference and selection state, and leaves
 * drawing, camera, note and shape operations to subclasses. The constructor takes an id from a
 * counter shared by all instances and then calls Initialize, which builds the Selector,
 * PriSelector and Ssearch and hooks the selector so every selection event triggers the abstract
 * refresh. The selection settings (selectType, selShapeType, selGeoType) live here, and their
 * setters clear or reset related state when they change. open hands file loading to an
 * OpenFileCommand run through the SView's command manager, and modelMap indexes a model tree by
 * place path.
 */
package ht.svbase.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.view.inputmethod.InputMethodManager;

import ht.svbase.command.OpenFileCommand;
import ht.svbase.command.SCommand;
import ht.svbase.command.SCommandListener;
import ht.svbase.model.SColor;
import ht.svbase.model.SGeoAttribute;
import ht.svbase.model.SMeasureDiameterNote;
import ht.svbase.model.SMeasureLengthNote;
import ht.svbase.model.SMeasureRadiusNote;
import ht.svbase.model.SModel;
import ht.svbase.model.SModelView;
import ht.svbase.model.SNote;
import ht.svbase.model.SPoint;
import ht.svbase.model.SShape;

import java.util.HashMap;

/**
 * 抽象类，定义ModelView 的属性及行为
 * <p>简述：ModelView ：用于承接模型显示的容器类</p>
 *
 */
public abstract class IModelView extends GLSurfaceView {
    //region  Variable
    protected Selector selector;
    /**
     * Built in Initialize with this view as its argument, so it exists from construction onward.
     */
    protected Ssearch modelSearch;
    /**
     * Stays -1 until setNativeViewID stores the id of the native-side view.
     */
    protected int nativeViewID = -1;
    protected SModel smodel;
    protected SView sview;
    private PriSelector priSelector = null;
    /**
     * Only stored and returned here; subclasses decide how the mode affects drawing.
     */
    protected int drawMode = SModelDrawMode.SolidAndWire;
    protected int id = -1;
    /**
     * Static and shared by every instance: each constructor call takes the current value and then
     * increments it, so the first view gets id 0 and the second gets 1.
     */
    private static int newID = 0;
    protected SelectType selectType = SelectType.Model;
    /**
     * Reset to M3D_GEOATTR_TYPE_UNKNOWN each time setSelShapeType runs.
     */
    protected SGeoAttribute.GeoType selGeoType = SGeoAttribute.GeoType.M3D_GEOATTR_TYPE_UNKNOWN;
    protected SShape.ShapeType selShapeType = SShape.ShapeType.SHAPE_MODEL;
    private boolean isAutoSeletRotateCenter = true;

    //endregion

    //region Constructor
    /**
     * 构造函数
     *
     * @param sview 所属的SView
     */
    public IModelView(SView sview) {
        // The GLSurfaceView needs the SView's context, so sview must be non-null at this point.
        super(sview.getContext());
        this.sview = sview;
        id = newID++;
        // Runs from the superclass constructor, before any subclass constructor body, so an
        // override sees subclass fields still at their default values.
        Initialize();
    }


    //endregion

    /**
     * 关闭ModelView
     */
    public void close() {
        // The selection is emptied before the event fires, so listeners, including the refresh
        // hook added in Initialize, see no selection.
        selector.clear();
        selector.fireSelectEvent();
        if (smodel != null) {
            smodel = null;
        }
    }

    /**
     * 执行测试用例
     */
    public void ExecuteTest() {

    }

    /**
     * The base version returns null, so callers must handle null unless a subclass supplies a
     * note.
     */
    public SMeasureLengthNote createMeasureLineLengthNote(int shapeID, float selx, float sely) {
        return null;
    }

    public SMeasureRadiusNote createMeasureRadiusNote(int face_id, float selx, float sely) {
        return null;
    }

    public SMeasureDiameterNote createMeasureDiameterNote(int face_id, float selx, float sely) {
        return null;
    }

    /**
     * 获取显示的配置，单实体，线实体，面实体
     *
     * @return 实现的模式
     */
    public int getDrawMode() {
        return drawMode;
    }

    /**
     * 获取ModelView的id
     *
     * @return
     */
    public int getID() {
        return id;
    }

    /**
     * 获取SModel
     *
     * @return 获取SModel
     */
    public SModel getModel() {
        return smodel;
    }

    /**
     * 使用ID查找模型
     *
     * @param id 模型id
     * @return 模型
     */
    public SModel getModel(int id) {
        // Lookup is delegated to the current model; with no model set the result is null.
        if (smodel != null) {
            return smodel.GetModel(id);
        }
        return null;
    }

    /**
     * 获取ModelViewID native的ID
     *
     * @return native端的ModelViewID
     */
    public int getNativeViewID() {
        return this.nativeViewID;
    }

    /**
     * 获取图元快速选择器实体
     *
     * @return PriSelector
     */
    public PriSelector getPriSelector() {
        return priSelector;
    }

    /**
     * 获取查询器
     *
     * @return Ssearch
     */
    public Ssearch getSearch() {
        return modelSearch;
    }

    /**
     * 获取图元选择器
     *
     * @return Selector
     */
    public Selector getSelector() {
        return selector;
    }

    /**
     * 获取图元选择实体类型
     *
     * @return SelectType
     */
    public SelectType getSelectType() {
        return selectType;
    }

    /**
     * 获取图元选择的几何类型
     *
     * @return GeoType
     */
    public SGeoAttribute.GeoType getSelGeoType() {
        return selGeoType;
    }

    /**
     * 获取选择图元实体类型
     *
     * @return ShapeType
     */
    public SShape.ShapeType getSelShapeType() {
        return selShapeType;
    }

    /**
     * 获取图元的颜色
     *
     * @param shapeID   指定图元的id
     * @param shapeType 图元类型
     * @return SColor
     */
    public SColor getShapeColor(int shapeID, SShape.ShapeType shapeType) {
        // The base version always returns null.
        return null;
    }

    /**
     * 获取SView 实体
     *
     * @return
     */
    public SView getSView() {
        return sview;
    }


    /**
     * 打开模型
     *
     * @param url 路径
     */
    public void open(Uri url) {
        // The command is bound to the SView's command manager before execute is called.
        OpenFileCommand cmd = new OpenFileCommand(url, sview);
        cmd.setManager(getSView().getCommandManager());
        cmd.addListener(new SCommandListener() {

            @Override
            public void onHandle(SCommand cmd, int msg) {
                // Inside this anonymous class, this is the listener, so the SViewEvent below
                // carries the listener as its source, not the view.
                super.onHandle(cmd, msg);
                // Only the completion message raises the SView event with code 2; other messages
                // go only to the superclass handler.
                if (msg == SCommand.Cmd_Completed_Msg)
                    sview.fireEvent(new SViewEvent(this, 2));
            }

        });
        cmd.execute();
    }

    /**
     * 获取焦点
     */
    public void pripareTouch() {
        // Making the view focusable in touch mode lets requestFocus succeed for touch input.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        // The soft keyboard is hidden for this view's window token once focus is taken.
        InputMethodManager imManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imManager.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /**
     * 设置要显示的配置，单实体，线实体，面实体
     */
    public void setDrawMode(int drawmode) {
        this.drawMode = drawmode;
    }

    /**
     * 设置模型
     *
     * @param model 模型
     */
    public void setModel(SModel model) {
        this.smodel = model;
    }

    /**
     * 设置modelViewId native端的Id
     *
     * @param viewID
     */
    public void setNativeViewID(int viewID) {
        this.nativeViewID = viewID;
    }


    /**
     * 设置图元快速选择器
     *
     * @param primarySelector
     */
    public void setPriSelector(PriSelector primarySelector) {
        this.priSelector = primarySelector;
    }

    /**
     * 设置拾取实体的类型
     */
    public void setSelectType(SelectType selectType) {
        // Nothing happens when the type is unchanged, so an existing selection survives a repeated
        // call with the same value.
        if (this.selectType != selectType) {
            this.selectType = selectType;
            selector.clear();
            // The shape type is mapped from sview.getSelectType() through getShapeTypeFromSelType.
            selShapeType = this.getShapeTypeFromSelType(sview.getSelectType());
            // Firing after clearing lets the refresh listener redraw without the old selection.
            this.selector.fireSelectEvent();
        }

    }

    /**
     * 设置图元选择的几何类型
     *
     * @param selGeoType
     */
    public void setSelGeoType(SGeoAttribute.GeoType selGeoType) {
        this.selGeoType = selGeoType;
    }

    /**
     * 设置选择图元实体类型
     *
     * @param selShapeType 类型
     */
    public void setSelShapeType(SShape.ShapeType selShapeType) {
        this.selShapeType = selShapeType;
        // Setting the shape type discards the geometry filter, so a caller that needs both must
        // set the shape type first and the geometry type after, as PriSelector does.
        this.selGeoType = SGeoAttribute.GeoType.M3D_GEOATTR_TYPE_UNKNOWN;
    }

    /**
     * Maps the selection mode to a shape type: for example Surface gives SHAPE_FACE and Point
     * gives SHAPE_POINT, while PMI or any unlisted value keeps the SHAPE_MODEL default.
     */
    private SShape.ShapeType getShapeTypeFromSelType(SelectType selectType2) {
        SShape.ShapeType sType = SShape.ShapeType.SHAPE_MODEL;
        if (selectType2 == SelectType.Model)
            sType = SShape.ShapeType.SHAPE_MODEL;
        else if (selectType2 == SelectType.Surface) {
            sType = SShape.ShapeType.SHAPE_FACE;
        } else if (selectType2 == SelectType.Edge) {
            sType = SShape.ShapeType.SHAPE_EDGE;
        } else if (selectType2 == SelectType.Note) {
            sType = SShape.ShapeType.SHAPE_NOTE;
        } else if (selectType2 == SelectType.PMI) {
            // PMI 保持模型类型
        } else if (selectType2 == SelectType.Point) {
            sType = SShape.ShapeType.SHAPE_POINT;
        }
        return sType;
    }

    /**
     * Both selectors are built from the SView, while the search object gets this view.
     */
    protected void Initialize() {
        selector = new Selector(sview);
        priSelector = new PriSelector(sview);//快速选择图元的实例化
        modelSearch = new Ssearch(this);
        selector.addOnListener(new Selector.onListener() {

            @Override
            public void onHandle(Object sender, int msg) {
                // The abstract refresh runs before the default listener handling on every
                // selection message.
                refresh();
                super.onHandle(sender, msg);
            }

        });
    }


    /**
     * Keyed by place path; a model whose path matches an earlier entry replaces it.
     */
    private HashMap<String, SModel> modelMap = new HashMap<String, SModel>();

    public HashMap<String, SModel> getModelMap() {
        return modelMap;
    }

    /**
     * Adds the model and then, depth first, every sub-model; null is ignored, and entries are
     * never removed here.
     */
    public void AddToModelMap(SModel ShapModel) {
        if (ShapModel != null) {
            modelMap.put(ShapModel.getPlacePath(), ShapModel);
            for (SModel modl : ShapModel.getSubModels()) {
                AddToModelMap(modl);
            }
        }
    }

    /**
     * 获取是否自动选择旋转中心
     *
     * @return true 自动选择旋转中心<br>
     * false 不自动选择旋转中心
     */
    public boolean isAutoSeletRotateCenter() {
        return isAutoSeletRotateCenter;
    }

    /**
     * 设置是否自动选择旋转中心
     *
     * @param isAutoSeletRotateCenter <br>
     *                                true 自动选择旋转中心<br>
     *                                false 不自动选择旋转中心
     */
    public void setAutoSeletRotateCenter(boolean isAutoSeletRotateCenter) {
        this.isAutoSeletRotateCenter = isAutoSeletRotateCenter;
    }




    public abstract int addHandle(SPoint pt, SShape.ShapeType sht);

    public abstract int addNote(SNote note, SShape.ShapeType sht);

    public abstract void allowRedraw(boolean isrendering);

    /**
     * @return 动画是否播放正常
     */
    public abstract boolean aviPlay();

    public abstract void aviStop();

    public abstract void clearClipPlane();

    public abstract void clearExplosive();

    public abstract void fitWindow();

    public abstract void getModelPlcMtx(String modelID, float[] Mtx);

    public abstract NativeShapesManager getNativeObjectManager();

    /**
     * 获取正交
     *
     * @return
     */
    public abstract boolean getOrthographic();

    public abstract SScene getScene();

    /**
     * 获取窗口内坐标处的选择点
     *
     * @return
     */
    public abstract SPoint getSelectPoint(float pot_x, float pot_y);

    public abstract int getShape(float x, float y);

    public abstract SShape getShape(int shapID);

    public abstract boolean isModelDataChanged();

    public abstract boolean isSceneDataChanged();

    public abstract boolean isShowPMI();

    public abstract void onDestroy();

    /**
     * Called by the selector listener set up in Initialize after each selection event.
     */
    public abstract void refresh();

    public abstract void removeShape(int modelID);

    public abstract void removeShape(SShape shape);

    public abstract void restoreModel(SModel model);

    public abstract void restoreRotationCenter();

    public abstract void restoreView();

    public abstract void save();

    public abstract void select(int shapeID);

    public abstract void selectShape(float x, float y);

    /**
     * 选中图元
     *
     * @param shapeID 图元的id
     */
    public abstract void selectShape(int shapeID);

    public abstract void setCamera(float rotateFactor, float[] QuaternionabjustVal);

    public abstract void setClipPlane(int pindex, float OffectStation, boolean showPlane, boolean rerverse);

    public abstract void setDragMode(boolean manipulatorMode);

    public abstract void setExplosive(int scale, float factor);

    public abstract void setModelColor(int rgb, float[] ambilentDiffuseOpt);

    public abstract void setModelDataChanged(boolean datachaned);

    public abstract void setModelPlcMtx(String modelID, float[] placeMatrix);

    public abstract void setModelTransparent(SModel shapesModel, boolean trunToResume);

    public abstract void setModelVisible(SModel shapesModel, boolean visible, boolean updatChldrn);

    public abstract void setNativeObjectManager(NativeShapesManager nativeobjectmanager);

    public abstract void setOrthographic(boolean orthographic);

    /**
     * 设置投影
     *
     * @param perspectiveScal 投影系数
     */
    public abstract void setPerspective(int perspectiveScal);

    public abstract void setSceneDataChanged(boolean scenechanged);

    public abstract void setSectionEnable(boolean enabled);

    public abstract void setShapeColor(int shapeID, SShape.ShapeType sType, SColor color);

    /**
     * 设置漫游
     *
     * @param walkThroughVal 漫游值
     */
    public abstract void setWalkThrough(int walkThroughVal);

    public abstract void showExplosiveView();

    public abstract void showModleView(SModelView lastview);

    public abstract void showPMI();

    public abstract void showPMI(int pmiID);

    /**
     * 显示或隐藏SShape 图元
     *
     * @param modelID 模型id
     * @param id      图元id
     * @param flag    是否显示
     */
    public abstract void showShape(String modelID, int id, boolean flag);

    public abstract void unSelect(int shapeID);

    /**
     * Used by PriSelector to drop the previously pre-selected shape, with -1 passed on the first
     * call.
     */
    public abstract void unSelectShape(int shapeID);

    public abstract Bitmap getSnapshotImage();

    public abstract int getWalkThrough();

    /**
     * Hit-tests at window coordinates, paired with the shape type and geometry filters held in
     * this class.
     */
    public abstract int priSelectShape(float x, float y);
}
