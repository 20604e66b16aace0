/*
 * Keeps a view's list of selected shapes in step with the native selection for that view and
 * notifies registered listeners. Each add, remove or clear updates both the Java list and
 * SelectNatives using the view's native ID, and adds and clears also set each shape's selected
 * flag. Listeners are told only when a caller invokes fireSelectEvent, so changing the selection
 * and notifying are separate steps.
 */
package ht.svbase.views;

import ht.svbase.model.SShape;
import ht.svbase.natives.SelectNatives;
import ht.svbase.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Selector {
	/**
	 * The default listener only logs the message code; subclasses override onHandle to react.
	 */
	public static class onListener {
		public static final int SelectChanged_Msg = 0;

		public void onHandle(Object sender, int msg) {
			Log.Debug("shapeListener is:" + msg);
		}
	}

	public static final int SelectChanged_Msg = 0;
	/**
	 * 选择集被清空事件
	 */
	public static final int SelectCleared_Msg = 1;
	public static final int SelectChangedFromShapePick_Msg = 1;
	public static final int SelectChangedFromTreeList_Msg = 2;

	private boolean isSyncNative = false;
	private int nativeViewIDCache = -1;

	private List<onListener> selListeners = new ArrayList<onListener>();

	/**
	 * 与本地同步的选择集
	 */
	private List<SShape> shapeList = new ArrayList<SShape>();

	/** 所属的视图 */
	private SView sView = null;

	public Selector(SView sView) {
		this.sView = sView;
		nativeViewIDCache = sView.getNativeViewID();
	}

	public void addOnListener(onListener l) {
		selListeners.add(l);
	}

	/**
	 * Acts as a toggle: a shape not yet in the list is added natively, appended and flagged
	 * selected, while one already present is removed instead.
	 */
	public void addShape(SShape shape) {
		if (!shapeList.contains(shape)) {
			SelectNatives.add(shape, sView.getNativeViewID());
			shapeList.add(shape);
			shape.setSelected(true);
		} else {
			removeShape(shape);
		}
	}

	public void addShapes(SShape[] shapes) {
		for (SShape shape : shapes) {
			addShape(shape);
		}
	}

	public void clear() {

		for (SShape shape : shapeList) {
			shape.setSelected(false);
		}
		shapeList.clear();

		SelectNatives.clear(sView.getNativeViewID());
	}

	public void fireSelectEvent() {
		fireSelectEvent(SelectChanged_Msg);
	}

	public void fireSelectEvent(int msg) {
		for (onListener listerner : selListeners) {
			listerner.onHandle(this, msg);
		}

	}

	/**
	 * 获取列表中选择的最后一个形状，如果列表中无选择形状，则返回NULL
	 */
	public SShape getShape() {
		return shapeList.isEmpty() ? null : shapeList.get(shapeList.size() - 1);
	}

	/**
	 * 获取所有选择的形状的形状列表
	 * 
	 * @return 包含所有选择形状对象的列表，如果没有任何形状选择，则返回空列表
	 */
	public List<SShape> getShapes() {
		// Returns the live list, so callers see later changes, and edits made through it do not
		// reach the native selection.
		return shapeList;
	}

	public boolean isEmpty() {
		return shapeList.isEmpty();
	}

	public void removeListener(onListener l) {
		if (selListeners.contains(l)) {
			selListeners.remove(l);
		}
	}

	/**
	 * Matches by ID, so a different object with the same ID is found; the loop stops at the first
	 * match, which also avoids iterating on after the list has been changed.
	 */
	public void removeShape(SShape shape) {
		for (SShape cshape : shapeList) {
			if (cshape.getID() == shape.getID()) {
				shapeList.remove(shape);
				SelectNatives.remove(cshape, sView.getNativeViewID());
				break;
			}
		}
	}

	public void setShape(SShape shape) {
		clear();
		addShape(shape);
	}

	public void setShapes(SShape[] shapes) {
		clear();
		addShapes(shapes);
	}

	/**
	 * 清空本地选择集并从原生选择集获取选择。
	 */
	public void syncNativeSelector(int id) {
		isSyncNative = true;
		clear();
		SelectNatives.getAll(nativeViewIDCache);
		isSyncNative = false;
	}
}
