/*
 * Shows an SView's model hierarchy as an indented, expandable list. The tree is built once into
 * allsCache, with each model followed by its shape sets and then its sub-models. alls holds the
 * visible subset and is rebuilt from allsCache whenever nodes expand or collapse. Row clicks
 * toggle the attached shape in the Selector, and checkboxes toggle visibility. Selector events
 * redraw the list through myhandler and, on a selection change, expand the node's ancestors and
 * scroll to it.
 */
package ht.sview.dialog.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ht.svbase.model.SModel;
import ht.svbase.model.SShape;
import ht.svbase.model.SShapeSet;
import ht.svbase.util.Log;
import ht.svbase.util.ResUtil;
import ht.svbase.views.SView;
import ht.svbase.views.Selector;
import ht.sview.assembly.AssemblyTreeNode;
import ht.sview.assembly.AssemblyTreeNode.AssemblyTreeNodeTypeEnum;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class AssemblyTreeAdapter extends BaseAdapter {

	/**
	 * Rows backing the ListView; positions given to getView and ExpandOrCollapse(int) index this
	 * list.
	 */
	private List<AssemblyTreeNode> alls = new ArrayList<AssemblyTreeNode>();

	/**
	 * Every node in pre-order, parent before descendants, whatever its expansion; filterNode and
	 * setExpandLevel derive alls from it in that order.
	 */
	private List<AssemblyTreeNode> allsCache = new ArrayList<AssemblyTreeNode>();

	private int collapsedIcon = -1;

	private int expandedIcon = -1;

	private boolean hasCheckBox = true;

	private LayoutInflater lif;

	private ListView listView = null;

	private SView sview;

	private Selector selector;

	private Context con;

	private AssemblyTreeAdapter oThis = this;

	public class ViewHolder {
		CheckBox chbVisible;
		ImageView ivExEc;
		ImageView ivIcon;
		int position;
		TextView tvText;
	}

	/**
	 * Defers notifyDataSetChanged to the Looper of the thread that built the adapter; 0 is the
	 * only handled code.
	 */
	Handler myhandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				oThis.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}

	};

	public AssemblyTreeAdapter(Context context, SView sview, ListView listView) {
		this.listView = listView;
		con = context;
		expandedIcon = ResUtil.getDrawableId(con, "sview_assembly_ex");
		collapsedIcon = ResUtil.getDrawableId(con, "sview_assembly_ec");

		lif = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.sview = sview;

		refresh();

		selector = this.sview.getSelector();
		selector.addOnListener(new Selector.onListener() {

			@Override
			public void onHandle(Object obj, int msg) {
				// message 1: the selected shape changed
				if (msg == 1) {
					scrollToSelectedItem();
				}

				myhandler.sendEmptyMessage(0);
			}
		});
	}

	/**
	 * Only Model and Sketch nodes report visibility, read from the attached SModel or SShapeSet;
	 * any other type reads as not visible.
	 */
	public boolean GetAttachObjVisible(AssemblyTreeNode atn) {
		SModel curModel;
		SShapeSet curNode;
		boolean ret = false;

		switch (atn.getType()) {
		case Model:
			curModel = (SModel) atn.getAttachObj();
			ret = curModel.isVisible();
			break;
		case Sketch:
			curNode = (SShapeSet) atn.getAttachObj();
			ret = curNode.isVisible();
			break;
		default:
			break;
		}

		return ret;
	}

	/**
	 * Models go through sview.setModelVisible, while shape sets are changed directly; both redraw
	 * the list and the view. It returns true for every node type.
	 */
	public boolean SetAttachObjVisible(AssemblyTreeNode atn, boolean isVisible) {
		SModel curModel;
		SShapeSet curNode;

		switch (atn.getType()) {
		case Model:
			curModel = (SModel) atn.getAttachObj();
			sview.setModelVisible(curModel, isVisible, true);
			oThis.notifyDataSetChanged();
			sview.refresh();
			break;
		case Sketch:
			curNode = (SShapeSet) atn.getAttachObj();
			curNode.setVisible(isVisible);
			oThis.notifyDataSetChanged();
			sview.refresh();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * The outcome depends on whether the Selector already holds the shape, not on isSelected: a
	 * held shape is removed, otherwise it is added, after clearing when multi-select is off.
	 * fireSelectEvent then reaches the constructor's listener.
	 */
	public void SetAttachObjSelected(AssemblyTreeNode atn, boolean isSelected) {
		SShape curShape = (SShape) atn.getAttachObj();
		if (selector.getShapes().contains(atn.getAttachObj())) {
			selector.removeShape(curShape);
		} else {
			if (sview.getParameters().isMulSelect() == false) {
				selector.clear();
			}
			selector.addShape(curShape);
		}

		oThis.notifyDataSetChanged();

		selector.fireSelectEvent();
	}

	/**
	 * Leaves are ignored; for others the flag flips and alls is rebuilt, so hidden descendants
	 * drop out or reappear.
	 */
	public void ExpandOrCollapse(AssemblyTreeNode n) {
		if (n == null)
			return;

		if (!n.isLeaf()) {
			n.setExpanded(!n.isExpanded());
			filterNode();
			notifyDataSetChanged();
		}
	}

	public void ExpandOrCollapse(int arg2) {
		AssemblyTreeNode n = alls.get(arg2);
		if (n != null && !n.isLeaf()) {
			n.setExpanded(!n.isExpanded());
			filterNode();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return alls.size();
	}

	@Override
	public Object getItem(int position) {
		return alls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Scans allsCache, so nodes under collapsed parents count too; it reads each node's own
	 * isSelected flag, not the Selector.
	 */
	public List<AssemblyTreeNode> getSeletedNodes() {
		List<AssemblyTreeNode> nodes = new ArrayList<AssemblyTreeNode>();

		for (int i = 0; i < allsCache.size(); i++) {
			AssemblyTreeNode n = allsCache.get(i);
			if (n.isSelected()) {
				nodes.add(n);
			}
		}

		return nodes;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View view;
		final ViewHolder holder;
		// Listeners are attached only at inflation and read the node from view tags that are reset
		// on every bind below, so a recycled row acts on the node it currently shows.
		if (convertView == null) {

			view = this.lif.inflate(ResUtil.getLayoutId(con, "sview_dialog_assembly_item"), null);

			holder = new ViewHolder();
			holder.position = position;
			holder.chbVisible = (CheckBox) view.findViewById(ResUtil.getId(con, "assembly_chbVisible"));
			holder.tvText = (TextView) view.findViewById(ResUtil.getId(con, "assembly_tvText"));
			holder.ivIcon = (ImageView) view.findViewById(ResUtil.getId(con, "assembly_ivIcon"));
			holder.ivExEc = (ImageView) view.findViewById(ResUtil.getId(con, "assembly_ivExEc"));

			holder.chbVisible.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CheckBox cb = (CheckBox) v;
					AssemblyTreeNode n = (AssemblyTreeNode) v.getTag();
					SetAttachObjVisible(n, cb.isChecked());
				}
			});

			view.findViewById(ResUtil.getId(con, "assembly_tvText")).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AssemblyTreeNode n = (AssemblyTreeNode) v.getTag();
					SetAttachObjSelected(n, !n.isSelected());
				}
			});

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The row's own tag is the ViewHolder, so the node comes from the text view's
					// tag.
					ViewHolder holder = (ViewHolder) v.getTag();
					AssemblyTreeNode n = (AssemblyTreeNode) holder.tvText.getTag();
					SetAttachObjSelected(n, !n.isSelected());
				}
			});

			holder.ivExEc.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AssemblyTreeNode n = (AssemblyTreeNode) v.getTag();
					ExpandOrCollapse(n);
				}
			});

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
		}

		AssemblyTreeNode n = alls.get(position);

		n.getAttachObj();

		if (n != null) {

			holder.chbVisible.setTag(n);
			holder.tvText.setTag(n);
			holder.ivExEc.setTag(n);

			// The checkbox shows only when both the node and the adapter allow it; its state is
			// reread from the attached object on each bind.
			if (n.hasCheckBox() && hasCheckBox) {
				holder.chbVisible.setVisibility(View.VISIBLE);
				holder.chbVisible.setChecked(GetAttachObjVisible(n));
			} else {
				holder.chbVisible.setVisibility(View.GONE);
			}

			// An icon id of -1 falls back to the assembly icon.
			if (n.getIconID() == -1) {
				holder.ivIcon.setVisibility(View.VISIBLE);
				holder.ivIcon.setImageResource(ResUtil.getDrawableId(con, "sview_assembly_assembly_assembly"));
			} else {
				holder.ivIcon.setVisibility(View.VISIBLE);
				holder.ivIcon.setImageResource(n.getIconID());
			}

			holder.tvText.setText(n.getText());

			// Text turns red when the node's shape or its direct parent's shape is selected;
			// higher ancestors are not checked.
			if (selector.getShapes().contains(n.getAttachObj())) {
				view.setBackgroundColor(con.getResources().getColor(android.R.color.transparent));
				holder.tvText.setTextColor(Color.RED);
			} else {
				view.setBackgroundColor(con.getResources().getColor(android.R.color.transparent));
				holder.tvText.setTextColor(Color.BLACK);
				AssemblyTreeNode parentNode = n.getParent();
				if (parentNode != null && selector.getShapes().contains(parentNode.getAttachObj())) {
					holder.tvText.setTextColor(Color.RED);
				}
			}

			if (n.isLeaf()) {
				holder.ivExEc.setImageBitmap(null);
			} else {
				holder.ivExEc.setVisibility(View.VISIBLE);
				if (n.isExpanded()) {
					if (this.expandedIcon != -1) {
						holder.ivExEc.setImageResource(this.expandedIcon);
					}
				} else {
					if (this.collapsedIcon != -1) {
						holder.ivExEc.setImageResource(this.collapsedIcon);
					}
				}
			}

			// Indentation grows 35 pixels per level, so a level 2 node starts 70 pixels in.
			view.setPadding(n.getLevel() * 35, 3, 3, 3);
		}

		return view;
	}

	public void refresh() {
		loadNodes();
	}

	public void setCheckBox(boolean hasCheckBox) {
		this.hasCheckBox = hasCheckBox;
	}

	public void setExpandedCollapsedIcon(int expandedIcon, int collapsedIcon) {
		this.expandedIcon = expandedIcon;
		this.collapsedIcon = collapsedIcon;
	}

	/**
	 * Keeps nodes up to the given level, expanding those above it and collapsing those at it. With
	 * level 1, level 0 nodes are expanded, level 1 nodes are collapsed, and deeper nodes are
	 * hidden.
	 */
	public void setExpandLevel(int level) {
		alls.clear();

		for (int i = 0; i < allsCache.size(); i++) {
			AssemblyTreeNode n = allsCache.get(i);
			if (n.getLevel() <= level) {
				if (n.getLevel() < level) {
					n.setExpanded(true);
				} else {
					n.setExpanded(false);
				}

				alls.add(n);
			}
		}

		oThis.notifyDataSetChanged();
	}

	private void loadNodes() {

		clearNodes();

		String rootNodeName = sview.getRootModel().getName();
		AssemblyTreeNode rootNode = new AssemblyTreeNode(-1, rootNodeName, AssemblyTreeNodeTypeEnum.Model, sview.getRootModel());
		alls.add(rootNode);
		allsCache.add(rootNode);
		Log.Debug("alls-------" + alls + ";allCache-------" + allsCache);
		fillChildNode(rootNode);

		// fillChildNode also appends to alls, but setExpandLevel rebuilds it, so at first only
		// levels up to 1 are shown.
		setExpandLevel(1);
	}

	/**
	 * Set type codes 4, 3, 5 and 0 choose assembly_body, assembly_point, assembly_line and
	 * assembly_jihe; any other code leaves the current icon.
	 */
	private void setNodeIcon(AssemblyTreeNode assemblyTreeNode, SShapeSet node) {
		if (assemblyTreeNode == null || node == null)
			return;

		if (node.getSetType() == 4) {
			assemblyTreeNode.setIconID(ResUtil.getDrawableId(con, "assembly_body"));
		} else if (node.getSetType() == 3) {
			assemblyTreeNode.setIconID(ResUtil.getDrawableId(con, "assembly_point"));
		} else if (node.getSetType() == 5) {
			assemblyTreeNode.setIconID(ResUtil.getDrawableId(con, "assembly_line"));
		} else if (node.getSetType() == 0) {
			assemblyTreeNode.setIconID(ResUtil.getDrawableId(con, "assembly_jihe"));
		}

	}

	/**
	 * Each child is appended to both lists before recursing into it, which keeps allsCache in
	 * pre-order. A sub-model gets the part icon when it has no sub-models of its own, otherwise
	 * the assembly icon.
	 */
	private void fillChildNode(AssemblyTreeNode parentTreeNode) {
		SShapeSet parentNode;
		SShapeSet parentModelCSN;
		SModel parentModel;

		switch (parentTreeNode.getType()) {
		case Model:

			parentModel = (SModel) parentTreeNode.getAttachObj();
			parentModelCSN = parentModel.getRootShapSet();

			if (parentModelCSN != null) {
				for (SShapeSet node : parentModelCSN.getChild()) {
					AssemblyTreeNode childCSNNode = new AssemblyTreeNode(node.getID(), node.getName(), AssemblyTreeNodeTypeEnum.Sketch, node);
					setNodeIcon(childCSNNode, node);

					alls.add(childCSNNode);
					allsCache.add(childCSNNode);

					parentTreeNode.add(childCSNNode);

					fillChildNode(childCSNNode);
				}
			}

			for (SModel childModel : parentModel.getSubModels()) {
				AssemblyTreeNode childModelNode = new AssemblyTreeNode(-1, childModel.getName(), AssemblyTreeNodeTypeEnum.Model, childModel);
				if (childModel.getSubModels().size() == 0) {
					childModelNode.setIconID(ResUtil.getDrawableId(con, "sview_assembly_assembly_part"));
				} else {
					childModelNode.setIconID(ResUtil.getDrawableId(con, "sview_assembly_assembly_assembly"));
				}
				alls.add(childModelNode);
				allsCache.add(childModelNode);

				parentTreeNode.add(childModelNode);

				fillChildNode(childModelNode);
			}

			break;
		case Sketch:

			parentNode = (SShapeSet) parentTreeNode.getAttachObj();

			setNodeIcon(parentTreeNode, parentNode);

			for (SShapeSet childCSN : parentNode.getChild()) {

				AssemblyTreeNode childNode = new AssemblyTreeNode(childCSN.getID(), childCSN.getName(), AssemblyTreeNodeTypeEnum.Sketch, childCSN);
				// Only a default: the recursive call runs setNodeIcon on this child and replaces
				// the icon when its set type is 4, 3, 5 or 0.
				childNode.setIconID(ResUtil.getDrawableId(con, "button_file"));
				alls.add(childNode);
				allsCache.add(childNode);

				parentTreeNode.add(childNode);

				fillChildNode(childNode);
			}

			break;
		default:
			break;
		}
	}

	private void clearNodes() {
		alls.clear();
		allsCache.clear();
	}

	/**
	 * Keeps allsCache order and drops each node whose isParentCollapsed reports true, except the
	 * root.
	 */
	private void filterNode() {
		alls.clear();
		for (int i = 0; i < allsCache.size(); i++) {
			AssemblyTreeNode n = allsCache.get(i);
			if (!n.isParentCollapsed() || n.isRoot()) {
				alls.add(n);
			}
		}
	}

	/**
	 * Matches ListView items by equals, giving a row position after any expansion the caller did,
	 * or -1.
	 */
	private int getSelectedItemPos(AssemblyTreeNode node) {
		int ret = -1;

		for (int i = 0; i < listView.getCount(); i++) {
			if (listView.getItemAtPosition(i).equals(node)) {
				ret = i;
				break;
			}
		}

		return ret;
	}

	/**
	 * Returns an allsCache index or -1. Model nodes match by equality and shape-set nodes by
	 * containing the shape; the first match in pre-order wins.
	 */
	private int getSelectedModelPos(SShape sShape) {
		int ret = -1;

		for (int i = 0; i < allsCache.size(); i++) {
			AssemblyTreeNode n = allsCache.get(i);
			SShape curModel;
			SShapeSet cadNode;
			curModel = (SShape) n.getAttachObj();
			if (n.getType() == AssemblyTreeNodeTypeEnum.Model && curModel.equals(sShape)) {
				ret = i;
				break;
			} else if (n.getType() == AssemblyTreeNodeTypeEnum.Sketch) {
				cadNode = (SShapeSet) n.getAttachObj();
				if (cadNode.contains(sShape)) {
					ret = i;
					break;
				}
			}
		}

		return ret;
	}

	private void scrollToPosition(int pos) {
		if (pos < 0)
			return;

		// offset is the visible row count minus one. The target moves up by half of it when that
		// stays non-negative: with rows 10 to 20 visible and pos 30, offset is 10 and the list is
		// positioned at 25.
		int offset = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition();

		listView.setItemChecked(pos, true);

		if ((pos - offset / 2) >= 0) {
			pos = pos - offset / 2;
		}

		listView.setSelection(pos);
		listView.setSelected(true);
		listView.smoothScrollToPosition(pos);

		listView.requestFocusFromTouch();
	}

	public void scrollToSelectedItem() {
		if (listView == null)
			return;

		SShape sShape = selector.getShape();
		if (sShape == null)
			return;

		int index = getSelectedModelPos(sShape);

		if (index < 0) {
			return;
		}

		AssemblyTreeNode node = allsCache.get(index);

		// setExpanded(false) followed by ExpandOrCollapse leaves the node expanded and refilters
		// alls, so its children get rows.
		if (!node.isLeaf() && !node.isExpanded()) {
			node.setExpanded(false);
			ExpandOrCollapse(node);
		}

		AssemblyTreeNode parentNode = node.getParent();

		// Each collapsed ancestor up to the root is expanded the same way, so the node has a
		// visible row before its position is looked up.
		while (parentNode != null) {
			if (!parentNode.isExpanded()) {
				parentNode.setExpanded(false);
				ExpandOrCollapse(parentNode);
			}

			parentNode = parentNode.getParent();
		}

		listView.requestFocusFromTouch();
		int itemPos = getSelectedItemPos(node);

		scrollToPosition(itemPos);
	}
}
