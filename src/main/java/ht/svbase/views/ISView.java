package ht.svbase.views;

import android.R;
import android.graphics.Bitmap;
import android.net.Uri;

import ht.svbase.animation.AnimationPlayer;
import ht.svbase.model.SModel;

/**
 * 抽象的SView 类，实现SView的行为
 *
 */
public interface ISView {


    void close();

    /**
     * 自动缩放窗口调整大小适合模型
     *
     * @return 是否成功
     */
    boolean fitScaleView();

    /**
     * Unlike fitScaleView, reports no success value.
     */
    void fitWindow();

    AnimationPlayer getAnimationPlayer();

    /**
     * 获取图片显示的开关
     *
     * @return true 打开图片显示<br>false 不开启图片显示
     */
    boolean getBackgroundUseImage();

    /**
     * 获取绘制模式
     * <p>SolidAndWire:实体加边框的显示</P><br>
     * <p>OnlySolid：仅显示实体</p><br>
     * <p>OnlyWire：：仅显示边框</p>
     *
     * @return 绘制模式
     */
    int getDrawMode();

    /**
     * 获取正交
     *
     * @return 正交
     */
    boolean getOrthographic();

    /**
     * Null while no model is open. ModelViewManger checks this before loading or saving views.
     */
    SModel getRootModel();

    SScene getScene();

    /**
     * 获取选择器
     *
     * @return 选择器
     */
    Selector getSelector();

    /**
     * Reads the value set through setWalkThrough.
     */
    int getWalkThrough();

    /**
     * Reflects the state toggled by showPMI(boolean).
     */
    boolean isShowPMI();

    /**
     * 销毁
     */
    void onDestroy();

    /**
     * 暂停
     */

    void onPause();

    /**
     * Counterpart of onPause.
     */
    void onResume();

    void open(Uri url);

    /**
     * 预拾取
     *
     * @param x         x坐标
     * @param y         y坐标
     * @param groupMode 群组模式
     * @param respond   响应参数
     * @return shape id
     */
    int preSelect(float x, float y, int groupMode, int respond);

    /**
     * 预拾取
     *
     * @param shapeID   shapeID
     * @param isPreSelected 是否预选择
     */
    void preSelect(int shapeID, boolean isPreSelected);

    void refresh();

    /**
     * 重新保存
     */
    void resave(String file);

    void restoreRotationCenter();

    /**
     * 恢复到默认视图
     */
    void restoreView();

    /**
     * Saves in place, while resave writes to the given file.
     */
    void save();

    /**
     * 选择
     *
     * @param shapeID shape id
     */
    void select(int shapeID);

    /**
     * 设置坐标轴显示
     *
     * @param show 是否显示
     */
    void setAxisShow(boolean show);

    /**
     * 设置背景颜色
     *
     * @param clrType 模式
     * @param r       red
     * @param g       green
     * @param b       blue
     * @param a       alpha
     * @return 是否设置成功
     */
    boolean setBackgroundColor(int clrType, float r, float g, float b, float a);

    /**
     * 设置背景图片
     *
     * @param imgPth 图片路径
     * @param objID  图片Id
     * @return 设置成功
     */
    boolean setBackgroundImage(String imgPth, int objID);

    /**
     * 设置图片显示的开关
     *
     * @param useImage true 打开图片显示<br> false 不开启图片显示
     */
    void setBackgroundUseImage(boolean useImage);

    /**
     * 设置SView的绘制模式
     *
     * @param drawMode 模式
     *                 <p>SolidAndWire:实体加边框的显示</P><br>
     *                 <p>OnlySolid：仅显示实体</p><br>
     *                 <p>OnlyWire：：仅显示边框</p>
     */
    void setDrawMode(int drawMode);

    /**
     * 设置模型的显示
     *
     * @param shapesModel 模型
     * @param visible     是否显示
     * @param includeSubs 包含子模型
     */
    void setModelVisible(SModel shapesModel, boolean visible, boolean includeSubs);

    /**
     * 设置正交
     *
     * @param value 是否打开正交
     */
    void setOrthographic(R.bool value);

    /**
     * 设置正交
     *
     * @param orthographic 正交
     */
    void setOrthographic(boolean orthographic);

    /**
     * 设置投影
     *
     * @param ligthness 投影系数
     */
    void setPerspective(int ligthness);

    /**
     * 设置漫游
     *
     * @param scale 漫游值
     */
    void setWalkThrough(int scale);

    void showExplosiveView();

    /**
     * 选择PMI
     *
     * @param pmiapt
     */
    void showPMI(int pmiapt);

    /**
     * 显示或隐藏PMI
     *
     * @param pmiIsVisible true 显示, false 隐藏
     */
    void showPMI(boolean pmiIsVisible);

    /**
     * 截图
     *
     * @return 截图路径
     */
    String snapShot();

    /**
     * 依据当前的视角产生快照，返回Bitmap
     *
     * @return Picture Bitmap
     */
    Bitmap snapShotImage();

    /**
     * Counterpart of select(int) for the same shape id.
     */
    void unSelect(int shapeID);


}
