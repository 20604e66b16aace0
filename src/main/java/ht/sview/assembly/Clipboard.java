/*
 * Keeps an ordered list of shapes on a Selector bound to an SView; callers add, remove or clear
 * entries and read the first entry or the whole list.
 */
package ht.sview.assembly;

import ht.svbase.model.SShape;
import ht.svbase.views.SView;
import ht.svbase.views.Selector;

import java.util.ArrayList;
import java.util.List;

public class Clipboard extends Selector {
	
	private List<SShape> shapeList = new ArrayList<SShape>();

	public Clipboard(SView sView) {
		super(sView);
	}

	public void clear() {
		shapeList.clear();
	}

	public void add(SShape shape) {
		shapeList.add(shape);
	}

	public boolean remove(SShape shape) {
		shapeList.remove(shape);
		return false;
	}

	public SShape getFirst() {
		return shapeList.size() > 0 ? shapeList.get(0) : null;
	}

	public List<SShape> getAll() {
		// Returns the backing list itself, so changes made through it show up here.
		return shapeList;
	}
	

}
