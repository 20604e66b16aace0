/*
 * Base state for every shape: id, name, type, color, box, visibility, selection, lazily created
 * properties, the owning shape set and the view. Visibility, selection and initial color are also
 * sent to the native view through sView when one is set; without a view, only the Java fields
 * change. Visibility and selection then climb to the parent set, whose own override spreads the
 * state down to all of its members.
 */
package ht.svbase.model;

import ht.svbase.natives.ShapeNatives;
import ht.svbase.views.SView;

public abstract class SShape implements SObject, Cloneable
{
    /**
     * Declaration order differs from the numeric ids, so use getValue rather than ordinal to get
     * an id. For example, SHAPE_POINT has ordinal 11 but value 0.
     */
    public enum ShapeType
    {
        CURVE_ELLIPSE(8),           // 椭圆曲线
        CURVE_HYPERBOLA(11),       // 双曲线
        CURVE_LINE(9),              // 直线
        CURVE_NURBSCURVE(10),       // 样条线曲线
        CURVE_PARABOLA(12),         // 抛物线
        CURVE_POLYLINE(7),          // 多段线
        CURVE_UNKNOWN(6),           // 未知曲线类型
        SHAPE_AXIS_HANDLE(303),     // 轴手柄
        SHAPE_BASE(1000),            // 基础几何体
        SHAPE_COORDINATE(-1),       // 坐标系
        SHAPE_FEATURE_COORDINATE(-2), // 特征坐标系
        SHAPE_POINT(0),             // 点
        SHAPE_BODY(3),              // Body
        SHAPE_EDGE(1),              // 边/曲线
        SHAPE_FACE(2),              // 面/曲面
        SHAPE_MODEL(4),             // 模型/组
        SHAPE_NOTE(5),              // 标识
        SHAPE_HANDLE(300),          // 手柄
        SHAPE_MEASURE_BASE(50),     // 测量基类
        SHAPE_MEASURE_DISTANCE(51), // 测量距离
        SHAPE_MEASURE_ANGLE(52),    // 测量角度
        SHAPE_MEASURE_PROPERTY(53),    // 测量属性
        SHAPE_PLANE_HANDLE(302),    // 平面手柄
        SHAPE_POINT_HANDLE(301),    // 点手柄
        SHAPE_NOTE_BASE(200),        // 批注基类
        SHAPE_TEXT_NOTE(202),        // 文本标识
        SHAPE_VOICE_NOTE(201),        // 语音标识
        SHAPE_SEQUENCE_NUMBER_NOTE(203)// 序号标识
        ;

        private final int value;

        private ShapeType(int id)
        {
            value = id;
        }

        public int getValue()
        {
            return value;
        }

    }

    /**
     * Stays -1 until setID is called. SShapeSet.addShapeID skips any id that is not positive.
     */
    private int id = -1;
    private String name;
    private boolean selected = false;
    private boolean useIndex = false;
    private boolean visible = true;
    private ShapeType type = ShapeType.SHAPE_BASE;
    private SBox box;
    private SColor color = new SColor();
    private SProperties properties;
    private SShapeSet parentCADNode; //所属于的模型树节点
    private SView sView;

    public SView getsView() {
        return sView;
    }

    public void setsView(SView sView) {
        this.sView = sView;
    }

    @Override
    public Object clone()
    {
        Object o = null;
        try
        {
            // super.clone copies fields shallowly, so the clone gets a fresh SColor with the
            // channels copied and does not share color. Box, properties, parent set and view
            // remain shared.
            o = super.clone();
            ((SShape) o).color = new SColor();
            ((SShape) o).setColor(color);
        } catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
        }
        return o;
    }

    public float getAlpha()
    {
        return color.A;
    }

    public SBox getBox()
    {
        return box;
    }

    public SColor getColor()
    {
        return color;
    }

    public int getID()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public SProperties getProperties()
    {
        // Created on first request, so a shape that is never asked for properties never allocates
        // one.
        if (properties == null)
            properties = new SProperties();
        return properties;
    }

    public ShapeType getType()
    {
        return type;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public boolean isUseIndex()
    {
        return useIndex;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setBox(float[] vertexs)
    {
        box = SBox.fromArray(vertexs);
    }

    public void setBox(SBox box)
    {
        this.box = box;
    }

    public void setColor(float[] color)
    {
        this.color.setColor(color);
    }

    public void setColor(SColor color)
    {
        // Copies the channel values instead of keeping the passed object, so later changes to the
        // argument do not affect this shape.
        this.color.R = color.R;
        this.color.G = color.G;
        this.color.B = color.B;
        this.color.A = color.A;

    }

    public void setID(int id)
    {
        this.id = id;
    }

    public void setName(String n)
    {
        name = n;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
        if(selected) {
            if(sView!=null){
                sView.getModelView().selectShape(getID());
            }
        }else {
            if(sView!=null){
                sView.getModelView().unSelectShape(getID());
            }
        }
        // Passing selection to the parent set selects the whole set. SShapeSet.setSelected then
        // selects every sibling, and its change check skips this shape because it is already
        // selected.
        if (getParentCADNode() != null)
        {

            getParentCADNode().setSelected(selected);
        }
    }

    public void setType(ShapeType shapeType)
    {
        type = shapeType;
    }

    /**
     * @param alpha in [0-1]
     */
    public void setTransparent(float alpha)
    {
        color.A = alpha;
    }

    public void setVisible(boolean visiable)
    {
        this.visible = visiable;
        if(sView!=null)
            ShapeNatives.setShapeVisiable(getID(), visiable, sView.getNativeViewID());
        // Same upward path as selection: showing one hidden member of a hidden set shows the
        // entire set.
        if (getParentCADNode() != null)
        {
            getParentCADNode().setVisible(visiable);
        }
    }

    public void setVisible(boolean visiable, boolean reSub)
    {
        this.visible = visiable;
        // The reSub flag goes only to the native call; the parent set still receives the
        // one-argument setVisible.
        if(sView!=null)
            ShapeNatives.setShapeVisiable(getID(), visiable, reSub, sView.getNativeViewID());
        if (getParentCADNode() != null)
        {
            getParentCADNode().setVisible(visiable);
        }
    }

    public void useIndex(boolean useIndex)
    {
        this.useIndex = useIndex;
    }

    public SShapeSet getParentCADNode()
    {
        return parentCADNode;
    }

    public void setParentCADNode(SShapeSet parentCADNode)
    {
        this.parentCADNode = parentCADNode;
    }

    public void setInitColor(SColor color) {
        // Only the native view is told; the Java color field is not changed, and with no view
        // nothing happens.
        if(sView!=null) {
            ShapeNatives.setInitColor(getID(),color, sView.getNativeViewID());
        }
    }
}
