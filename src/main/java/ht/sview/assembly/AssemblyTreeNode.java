package ht.sview.assembly;

import ht.svbase.model.SShape;
import ht.svbase.model.SShapeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Tree node with a parent link and a child list. Only add() keeps the two in step.
 */
public class AssemblyTreeNode {
	/** 枚举-模型树中结点类型 */
	public enum AssemblyTreeNodeTypeEnum {
		/**
		 * Values are not ordinals: Model is -1 and Undefine is 0, so use getValue(), not
		 * ordinal(), when passing a type on.
		 */
		Model(-1), Undefine(0), Sketch(1),
		GeometricalSet(2), Point(3), Plane(4), Line(5), Curve(6), 
		Circle(7), Surface(8), Nurbs(9),
		AbsoluteAxis(10), Origin(11), HDirection(12), VDirection(13), 
		Constraints(14), Parallelism(15), Angle(16), Coincidence(17), 
		Perpendicularity(18);
		private final int value;
		AssemblyTreeNodeTypeEnum(int value) {
			this.value = value;
		}
		public int getValue() {
			return value;
		}
	}
	
	/** 结点的从属游标 */
	private List<AssemblyTreeNode> children;
	/** 结点的ID */
	private int id;
	/** 结点可能挂接的自定义类型的对象 */
	private Object attachObj;
	/** 结点的图标ID */
	private int iconID;
	/** 结点有无复选框 */
	private boolean hasCheckBox;
	/** 结点复选框选中状态 */
	private boolean isChecked;
	/** 结点展开状态 */
	private boolean isExpanded;
	/** 结点显示状态 */
	private boolean isVisibled;
	/** 结点上层结点 */
	private AssemblyTreeNode parent;
	/** 结点的显示文字 */
	private String text;
	/** 结点的类型 */
	private AssemblyTreeNodeTypeEnum type;

	/**
	 * 结点构造函数<br>
	 * 此处属性赋默认值，构造结点后使用{@link #setText(String)}等函数，设置结点属性
	 */
	public AssemblyTreeNode(int newID, String newText, AssemblyTreeNodeTypeEnum newType, Object newAttach) {
		this.children = new ArrayList<AssemblyTreeNode>();
		this.iconID = -1;
		this.hasCheckBox = true;
		this.isChecked = false;
		this.isExpanded = false;
		this.isVisibled = true;
		this.parent = null;
		this.text = "noName";
		this.type = AssemblyTreeNodeTypeEnum.Undefine;
		
		// The arguments overwrite the defaults above, so "noName" and Undefine never survive, and
		// a null text or type stays null.
		id = newID;
		text = newText;
		type = newType;
		this.attachObj = newAttach;
	}

	/**
	 * 为当前结点添加新的子结点
	 * @param node 子结点
	 */
	public void add(AssemblyTreeNode node) {
		// Duplicates are found with equals(). The node is not removed from an earlier parent's
		// list, so detach it first or it is listed twice.
		if(!children.contains(node)) {
			children.add(node);
			node.setParent(this);
		}
	}

	/**
	 * 清除当前结点下所有子结点
	 */
	public void clear() {
		// Children keep their parent link, so cleared nodes still report their old level and
		// ancestors.
		children.clear();
	}

	/**
	 * 获取子结点游标数组
	 * @return 子结点游标数组
	 */
	public List<AssemblyTreeNode> getChildren() {
		// Returns the live list. Adding through it skips the duplicate check and the parent link.
		return children;
	}

	/**
	 * 获取结点的图标ID
	 * @return 当前结点对应的图标ID
	 */
	public int getIconID() {
		if(iconID == -1){
			
		}
		return iconID;
	}

	/**
	 * 当前结点在模型树中的层数级别
	 * @return 层数级别
	 */
	public int getLevel() {
		// The root is level 0, its child 1, a grandchild 2. The recursion depth equals the level.
		return (parent == null) ? 0 : parent.getLevel() + 1;
	}

	/**
	 * 当前结点挂接的自定义对象<br>
	 * 首选使用{@link AssemblyTreeNodeTypeEnum}获取对应不同类型的挂接对象，并强制转换为对应的类型
	 * @return Object 结点挂接的自定义对象
	 */
	public Object getAttachObj(){
		return this.attachObj;
	}
	/**
	 * 结点的上层结点
	 * @return 上层结点的游标
	 */
	public AssemblyTreeNode getParent() {
		return parent;
	}

	/**
	 * 结点的显示文字
	 * @return 结点的显示文字
	 */
	public String getText() {
		return this.text;
	}

	/**
	 * 设置结点的显示文字
	 * @param newText 结点显示文字
	 */
	public void setText(String newText) {
		this.text = newText;
	}

	/**
	 * 结点有无复选框
	 * @return 该结点是否有复选框
	 */
	public boolean hasCheckBox() {
		return hasCheckBox;
	}

	/**
	 * 结点复选框的选中状态
	 * @return 结点的选中状态
	 */
	public boolean isChecked() {
		return isChecked;
	}

	/**
	 * 结点展开状态
	 * @return 结点的展开状态
	 */
	public boolean isExpanded() {
		return isExpanded;
	}

	/**
	 * 结点从属结构是否为空
	 * @return 该结点从属游标子结点个数小于1则为空
	 */
	public boolean isLeaf() {
		return children.size() < 1;
	}

	/**
	 * 指定结点是否为当前结点的上层结点
	 * @param node 被检测的结点
	 * @return 结点是否为当前结点的上层结点
	 */
	public boolean isParent(AssemblyTreeNode node) {
		// Walks all ancestors, not only the direct parent: for a grandchild, isParent(root) is
		// true. The root always gets false. A null node throws NullPointerException when there is
		// a parent.
		return (parent == null) ? false : node.equals(parent) ? true : parent.isParent(node);
	}

	/**
	 * 该结点上层结点是否都是折叠状态
	 * @return 该结点上层结点的折叠状态
	 */
	public boolean isParentCollapsed() {
		// For the root this is its own collapsed state. For any other node it is true when at
		// least one ancestor is collapsed, because the recursion only continues through expanded
		// parents.
		if(parent == null){
			return !isExpanded;
		}else if(parent.isExpanded()){
			return parent.isParentCollapsed();
		}else{
			return true;
		}
	}

	/**
	 * 该结点是否为根结点
	 * @return 是否为根结点
	 */
	public boolean isRoot() {
		return parent == null;
	}

	/**
	 * 结点的选中状态，取自挂接的模型对象
	 * @return 结点的选中状态
	 */
	public boolean isSelected() {
		boolean ret = false;
		if(attachObj != null){
			// The attach object must be an SShape for Model and an SShapeSet for Sketch, or the
			// cast throws ClassCastException. Other types and a null object give false.
			if(this.getType() == AssemblyTreeNodeTypeEnum.Model){
				SShape shape = (SShape)attachObj;
				ret = shape.isSelected();
			}else if(this.getType() == AssemblyTreeNodeTypeEnum.Sketch){
				SShapeSet cadNode = (SShapeSet)attachObj;
				ret = cadNode.isSelected();
			}
		}
		return ret;
	}

	/**
	 * 结点显示状态
	 * @return 结点的显示状态
	 */
	public boolean isVisibled() {
		return isVisibled;
	}

	/**
	 * 移除指定从属结点
	 * @param node 特定从属结点
	 */
	public void remove(AssemblyTreeNode node) {
		// The removed child keeps its parent link.
		if(children.contains(node)) {
			children.remove(node);
		}
	}

	/**
	 * 移除指定索引个从属结点
	 * @param location 从属结点的索引
	 */
	public void remove(int location) {
		// Throws IndexOutOfBoundsException for an index outside 0..size-1. The removed child keeps
		// its parent link.
		children.remove(location);
	}

	/**
	 * 设置结点有无复选框
	 * @param hasCheckBox 结点是否有复选框
	 */
	public void setCheckBox(boolean hasCheckBox) {
		this.hasCheckBox = hasCheckBox;
	}

	/**
	 * 设置结点的复选框选中状态
	 * @param isChecked 结点的复选框选中状态
	 */
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * 设置结点展开状态
	 * @param isExpanded 结点的展开状态
	 */
	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	/**
	 * 设置结点的图标ID
	 * @param icon 该结点的图标ID
	 */
	public void setIconID(int icon) {
		iconID = icon;
	}

	/**
	 * 设置结点的上层结点
	 * @param node 上层结点的游标
	 */
	public void setParent(AssemblyTreeNode node) {
		// Only sets the back link and does not update the new parent's child list; add() does
		// both.
		parent = node;
	}

	/**
	 * 设置结点挂接的自定义对象<br>
	 * 首选使用{@link AssemblyTreeNodeTypeEnum}响应类型设置类型匹配对象，避免转型异常
	 * @param attach 该结点需要挂接的自定义类型对象
	 */
	public void setValue(Object attach) {
		this.attachObj = attach;
	}

	/**
	 * 设置结点显示状态
	 * @param isVisibled 该结点显示状态
	 */
	public void setVisibled(boolean isVisibled) {
		this.isVisibled = isVisibled;
	}

	/**
	 * 结点模型树种类型
	 * @return 当前结点模型树中种类型
	 */
	public AssemblyTreeNodeTypeEnum getType() {
		return type;
	}

	/**
	 * 设置结点模型树种类型
	 * @param newType 该结点模型树种类型
	 */
	public void setType(AssemblyTreeNodeTypeEnum newType) {
		type = newType;
	}

	/**
	 * 获取结点ID
	 */
	public int getID() {
		return id;
	}

	/**
	 * 设置结点ID
	 * @param newID 新ID
	 */
	public void setID(int newID) {
		id = newID;
	}
	
}
