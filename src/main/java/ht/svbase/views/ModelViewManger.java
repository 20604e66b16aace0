/*
 * Keeps the list of SModelView objects for one SView sorted by view type, tracks which view is
 * current, and makes sure a default view exists. Views are loaded from an XML file through
 * ViewNatives; the SView then reads the native views back into the root model, and each one is
 * added. GetDefaultModelView returns the DefaultView entry, or builds one from the current native
 * scene and adds it, so delete, clearDefaultModelView and the no-argument loadFromFile can create
 * a default view as a side effect. setCurrentModelView hides the previous view before it shows the
 * next.
 */
package ht.svbase.views;

import ht.svbase.model.SFileInfo;
import ht.svbase.model.SModelView;
import ht.svbase.model.SModelViewType;
import ht.svbase.natives.ViewNatives;
import ht.svbase.util.Log;
import ht.svbase.util.ResUtil;
import ht.svbase.util.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 模型视图的类，管理SModelView的创建，添加，删除功能
 */
public class ModelViewManger {
    //region Variable
    private List<SModelView> modelViewList = new ArrayList<SModelView>();
    private SView sView;
    private SModelView currentModelView;
    /**
     * Orders views by ascending getViewType().getValue(): if lhs has value 3 and rhs has 1 the
     * result is 2, so rhs sorts first. Equal types give 0, and because Collections.sort is stable
     * they keep their insertion order.
     */
    Comparator<SModelView> viewComparator = new Comparator<SModelView>() {

        @Override
        public int compare(SModelView lhs, SModelView rhs) {
            int rv = 0;
            if (lhs.getViewType() != rhs.getViewType()) {
                rv = lhs.getViewType().getValue() - rhs.getViewType().getValue();
            }
            return rv;
        }
    };
    //endregion

    /**
     * 创建模型的实例
     *
     * @param sView SView
     */
    public ModelViewManger(SView sView) {
        super();
        this.setSView(sView);
    }

    /**
     * 创建一个模型视图
     *
     * @param name 模型名字
     * @return SModelView
     */
    public SModelView create(int vtype, String name) {
        // The new view is bound to the SView and created, but it is not added to the list; the
        // caller must call add.
        SModelView modelView = new SModelView(vtype, name);
        modelView.setsView(getSView());
        modelView.create();
        return modelView;
    }

    /**
     * 创建一个模型视图
     *
     * @param name 模型名字
     * @return SModelView
     */
    public SModelView createByXmlStr(int vType, String name, String xmlStr) {
        // Same as create, except the view is built from the given XML text.
        SModelView modelView = new SModelView(vType, name);
        modelView.setsView(getSView());
        modelView.createByXmlStr(xmlStr);
        return modelView;
    }

    /**
     * 添加 模型
     *
     * @param modelView 模型视图
     */
    public void add(SModelView modelView) {
        // Null and already-listed views (by equals) are ignored, and the whole list is re-sorted
        // after each insertion.
        if (modelView != null && !modelViewList.contains(modelView)) {
            modelView.setsView(getSView());
            modelViewList.add(modelView);
            Collections.sort(modelViewList, viewComparator);
        }
    }

    /**
     * 删除模型
     *
     * @param modelView 模型视图
     */
    public void delete(SModelView modelView) {
        if (modelView != null && modelViewList.contains(modelView)) {
            // The default view and the original view cannot be deleted. Any other view is removed
            // and the current view switches to the default, which may be created on the spot,
            // before the removed view is deleted.
            if (GetDefaultModelView() != modelView && modelView.getViewType() != SModelViewType.OrignalView) {
                modelViewList.remove(modelView);
                setCurrentModelView(GetDefaultModelView());
                modelView.delete();
            } else {
                // The refusal text comes from the string resource named defaultViewDeleteTip.
                String tip = UIHelper.getDefaultContext().getResources().getString(ResUtil.getStringId(UIHelper.getDefaultContext(), "defaultViewDeleteTip"));
                UIHelper.showMessage(tip);
            }
        }
    }


    /**
     * 清除掉默认视图的数据
     */
    public void clearDefaultModelView() {
        // The loop breaks right after remove because going on with the for-each loop after a
        // removal would throw ConcurrentModificationException.
        for (SModelView mv : modelViewList) {
            if (mv.getViewType() == SModelViewType.DefaultView) {
                mv.delete();
                modelViewList.remove(mv);
                break;
            }
        }
        // Calling this after removal builds and adds a fresh default view from the current scene.
        GetDefaultModelView();

    }

    /**
     * 加载模型文件
     *
     * @param mdvFile 模型文件地址
     */
    public void loadFromFile(String mdvFile) {
        // Nothing loads when model views are disabled or no model is open.
        if (sView.getParameters().isUseModelView() == false) {
            return;
        }
        if (sView.getRootModel() == null) {
            return;
        }
        sView.getFileInfo();
        // Native views are loaded from the XML file first, then read back into the root model's
        // view list, and each is passed to add, which skips any already present.
        ViewNatives.LoadAllViewFromXML(mdvFile, sView.getNativeViewID());
        sView.getAllViewsNative();
        List<SModelView> viewsInfo = sView.getRootModel().getViews();
        for (SModelView v : viewsInfo) {
            add(v);
        }
    }

    /**
     * 加载模型文件
     */
    public void loadFromFile() {
        if (sView.getParameters().isUseModelView() == false) {
            return;
        }
        if (sView.getRootModel() == null) {
            return;
        }
        SFileInfo fileIof = sView.getFileInfo();
        ViewNatives.LoadAllViewFromXML(fileIof.GetModelViewsPath(), sView.getNativeViewID());
        sView.getAllViewsNative();
        List<SModelView> viewsInfo = sView.getRootModel().getViews();
        for (SModelView v : viewsInfo) {
            add(v);
        }
        // Unlike the overload with a path, this version also makes the default view current.
        setCurrentModelView(GetDefaultModelView());
    }

    /**
     * 获取SView
     *
     * @return SView
     */
    public SView getSView() {
        return sView;
    }

    /**
     * 设置SView
     *
     * @param sView SView
     */
    public void setSView(SView sView) {
        this.sView = sView;
    }

    /**
     * 获取模型视图列表
     *
     * @return list视图
     */
    public List<SModelView> getModelViewList() {
        // Returns the live list, so outside changes bypass the sorting in add.
        return modelViewList;
    }

    /**
     * 设置模型视图列表
     *
     * @param modelViewList Lisg视图
     */
    public void setModelViewList(List<SModelView> modelViewList) {
        // Replaces the list reference without copying or re-sorting it.
        this.modelViewList = modelViewList;
    }


    /**
     * Returns the first DefaultView in the list; if none exists, it builds one and adds it, so the
     * result is never null.
     */
    private SModelView GetDefaultModelView() {
        SModelView defaultview = null;
        for (SModelView mv : modelViewList) {
            if (mv.getViewType() == SModelViewType.DefaultView) {
                defaultview = mv;
                break;
            }
        }
        if (defaultview == null) {
            defaultview = CreateDefaultView();
            add(defaultview);
        }
        return defaultview;
    }


    private SModelView CreateDefaultView() {
        SModelView defaultview = new SModelView();
        String defaultName = getSView().getContext().getString(ResUtil.getStringId(getSView().getContext(), "defaultview"));
        defaultview.setName(defaultName);
        defaultview.setViewType(SModelViewType.DefaultView);
        // The native side stores the current scene as the default view and returns the id assigned
        // to the Java object.
        int nativeViewId = ViewNatives.SaveDefaultModelViewByCurrentScene(sView.getNativeViewID());
        defaultview.setId(nativeViewId);
        return defaultview;
    }


    /**
     * 设置当前模型视图
     *
     * @param modelView 模型视图
     */
    public void setCurrentModelView(SModelView modelView) {
        // Passing the same object does nothing; passing null only hides the current view.
        if (modelView == currentModelView) return;
        if (currentModelView != null) {
            currentModelView.hide();
            currentModelView = null;
        }
        if (modelView != null) {
            currentModelView = modelView;
            currentModelView.show();
        }
    }

    public SModelView getCurrentModelView() {
        return currentModelView;
    }


    /**
     * 保存
     */
    public void saveToFile() {

        if (sView.getParameters().isUseModelView() == false) return;
        if (sView.getRootModel() == null) {
            Log.Err("saving defaultView error,model did not open..");
            return;
        }

        // The default view is refreshed from the current scene before all user views are written
        // to the XML path derived from the model file.
        ViewNatives.SaveDefaultModelViewByCurrentScene(sView.getNativeViewID());
        SFileInfo sfiof = new SFileInfo(sView.getModelFile());
        String xmlFile = sfiof.GetModelViewsPath();
        ViewNatives.SaveAllUserViews(xmlFile, sView.getNativeViewID());
        Log.Err("saving defaultView ok..");
    }

    /**
     * 清楚模型
     */
    public void clear() {
        // The current view is hidden and released before the views are deleted, so no deleted view
        // stays current.
        setCurrentModelView(null);
        for (SModelView mv : modelViewList) {
            mv.delete();
        }
        modelViewList.clear();
    }
}
