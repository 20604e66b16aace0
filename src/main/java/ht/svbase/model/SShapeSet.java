/*
 * A node of the model tree holding child sets, member shapes and a list of shape ids. addChild
 * sets the child's parent field, and addShape sets the shape's parent CAD node. The visibility and
 * selection overrides spread a new state down to every member and child, changing only those whose
 * state differs.
 */
package ht.svbase.model;

import java.util.ArrayList;
import java.util.List;

public class SShapeSet extends SShape
{
    private String name = "";

    private int setType = -1;
    private SShapeSet parent;
    private List<SShapeSet> children = new ArrayList<SShapeSet>();
    private List<SShape> shapes = new ArrayList<SShape>();
    private List<Integer> shapeIds = new ArrayList<Integer>();

    public int getSetType()
    {
        return setType;
    }

    public void setSetType(int type)
    {
        setType = type;
    }

    public List<SShapeSet> getChild()
    {
        return children;
    }

    public void addChild(SShapeSet child)
    {
        if (child != null)
        {
            // This sets the parent field, not the parent CAD node that SShape uses to pass
            // visibility and selection upward. A child set linked only through addChild therefore
            // does not pass changes up to this set.
            child.setParent(this);
            children.add(child);
        }
    }

    public SShapeSet getParent()
    {
        return parent;
    }

    public void setParent(SShapeSet parent)
    {
        this.parent = parent;
    }

    public List<SShape> getShapes()
    {
        return shapes;
    }

    public void setShapes(List<SShape> shapes)
    {
        this.shapes = shapes;
    }

    public void addShape(SShape shape)
    {
        if (shape != null)
        {
            shape.setParentCADNode(this);
            shapes.add(shape);
        }
    }

    public boolean contains(SShape sShape){

        boolean ret=false;
        if(sShape!=null){
            if(shapes.contains(sShape)){
                ret=true;
            }
        }
        return ret;
    }

    public void addShapeID(int shapeid)
    {
        // Zero and negative ids, including the default -1, are dropped silently.
        if (shapeid > 0)
            shapeIds.add(shapeid);
    }

    public List<Integer> getShapeIds()
    {
        return shapeIds;
    }

    public void setShapeIds(List<Integer> shapeIds)
    {
        this.shapeIds = shapeIds;
    }

    @Override
    public void setVisible(boolean visiable)
    {
        // The change check ends the recursion. A member's setVisible calls back into this set,
        // finds it already at the new value, and returns.
        if (super.isVisible() != visiable)
        {
            // This also reaches this set's own parent CAD node, so the change can climb upward
            // before it spreads down.
            super.setVisible(visiable);
            for (SShape shape : shapes)
            {
                if (shape.isVisible() != visiable)
                    shape.setVisible(visiable);
            }
            for (SShapeSet node : children)
            {
                if (node.isVisible() != visiable)
                    node.setVisible(visiable);
            }
        }
    }

    @Override
    public void setSelected(boolean bSelect)
    {
        if (super.isSelected() != bSelect)
        {
            super.setSelected(bSelect);
            for (SShape shape : shapes)
            {
                if (shape.isSelected() != bSelect)
                    shape.setSelected(bSelect);
            }
            for (SShapeSet node : children)
            {
                if (node.isSelected() != bSelect)
                    node.setSelected(bSelect);
            }
        }
    }
}
