/*
 * Finds models in a tree whose names contain a query, keeps the matches in one shared list, and
 * steps forward or backward through them, selecting each one in the view. A full search walks the
 * tree from the top model through searchName and searchTest. The step methods rebuild the list
 * only when the query differs from nameCache or dataChange is set, then move currentPos with
 * wraparound. After each step the view's selector is cleared, given the shape and fired.
 */
package ht.svbase.views;

import ht.svbase.model.SModel;
import ht.svbase.model.SShape;

import java.util.ArrayList;

public class Ssearch {

	private int bomIDCache = -1;
	/**
	 * 0 compares lowercased names and 1 compares exact case; any other value matches nothing.
	 */
	private int caseSensitive = 0;
	// the place of the item shown last, -1 before the first
	private int currentPos = -1;
	private Selector currentSelector = null;
	/**
	 * Lets callers force the next step to rebuild the list even when the query is unchanged.
	 */
	private boolean dataChange = false;
	/**
	 * Query behind the current list, compared on each step.
	 */
	private String nameCache = new String();
	private int operator = 0;
	private int operatorObject = 0;
	/**
	 * Every full search clears and refills this same object, so lists returned earlier change with
	 * it.
	 */
	private ArrayList<SModel> searchModelCache = new ArrayList<SModel>();
	private int searchType = 0;

	private IModelView view = null;

	public Ssearch() {
	}

	public Ssearch(IModelView view) {
		this.view = view;
	}

	/**
	 * An empty name returns the emptied list without walking the tree; because the position is
	 * reset to -1, the next step starts from the first match.
	 */
	public ArrayList<SModel> getAllFromNameContain(SModel topModel, String name) {
		searchModelCache.clear();
		currentPos = -1;

		if (name != null) {
			if (name.length() == 0) {
				return searchModelCache;
			}
		}

		searchName(topModel, name);

		return searchModelCache;
	}

	public ArrayList<SModel> getAllFromNameContain(String name) {
		nameCache = name;
		SModel model = view.getModel();
		return getAllFromNameContain(model, name);
	}

	public int getCaseSensitive() {
		return caseSensitive;
	}

	public SShape getNextShape(SModel topModel, String name) {
		SShape shape = null;

		if (name != null) {
			if (name.length() == 0) {
				return shape;
			}
		}

		if (!nameCache.equals(name) || dataChange) {
			nameCache = name;
			getAllFromNameContain(topModel, name);
			dataChange = false;
		}

		if (!searchModelCache.isEmpty()) {
			// With three matches, the first call moves -1 to 0, and a step past index 2 wraps back
			// to 0.
			currentPos++;
			if (currentPos >= searchModelCache.size()) {
				currentPos = 0;
			}
			shape = searchModelCache.get(currentPos);
			view.getSelector().clear();
			view.getSelector().addShape(shape);
			view.getSelector().fireSelectEvent(1);
			return shape;
		}

		return shape;
	}

	public int getOperator() {
		return operator;
	}

	public int getOperatorObject() {
		return operatorObject;
	}

	public SShape getPriShape(SModel topModel, String name) {
		SShape shape = null;

		if (name != null) {
			if (name.length() == 0) {
				return shape;
			}
		}

		if (!nameCache.equals(name) || dataChange) {
			nameCache = name;
			getAllFromNameContain(topModel, name);
			dataChange = false;
		}

		if (!searchModelCache.isEmpty()) {
			// Starting from -1, the first step back wraps to the last match, index 2 of three.
			currentPos--;
			if (currentPos < 0) {
				currentPos = searchModelCache.size() - 1;
			}
			shape = searchModelCache.get(currentPos);
			view.getSelector().clear();
			view.getSelector().addShape(shape);
			view.getSelector().fireSelectEvent(1);
			return shape;
		}

		return shape;
	}

	public int getSearchType() {
		return searchType;
	}

	public boolean isDataChange() {
		return dataChange;
	}

	public ArrayList<SModel> searchAllFromNameContain(String name) {
		SModel model = view.getModel();

		ArrayList<SModel> selectedShapeArrayList = getAllFromNameContain(model, name);
		view.getSelector().clear();
		SShape[] shapes = new SShape[selectedShapeArrayList.size()];
		// Selects every match at once instead of stepping, and also resets the step position.
		view.getSelector().addShapes(selectedShapeArrayList.toArray(shapes));
		view.getSelector().fireSelectEvent(1);

		return selectedShapeArrayList;
	}

	public SShape searchFromBomID(SModel topModel, int bomID) {
		return null;
	}

	public SShape searchNextShape(String name) {
		SModel model = view.getModel();

		return getNextShape(model, name);
	}

	public SShape searchPriShape(String name) {
		SModel model = view.getModel();

		return getPriShape(model, name);
	}

	public void setCaseSensitive(int value) {
		caseSensitive = value;

	}

	public void setDataChange(boolean value) {
		dataChange = value;
	}

	public void setOperator(int value) {
		operator = value;
	}

	public void setOperatorObject(int value) {
		operatorObject = value;
	}

	public void setSearchType(int value) {
		searchType = value;
	}

	private void searchName(SModel model, String name) {
		if (model == null) {
			return;
		}

		// A model is tested before its submodels, so the list follows depth-first tree order.
		if (searchTest(model, name)) {
			searchModelCache.add(model);
		}

		java.util.List<SModel> models = model.getSubModels();
		for (SModel m : models) {
			searchName(m, name);
		}
	}

	private boolean searchTest(SModel model, String name) {
		boolean flag = false;

		// Only search type 0 with operator object 0 compares names; every other combination leaves
		// flag false.
		if (searchType == 0) {
			switch (operatorObject) {
			case 0:
				if (caseSensitive == 0) {
					if (model.getName().toLowerCase().contains(name.toLowerCase())) {
						flag = true;
					} else {
						flag = false;
					}
				} else if (caseSensitive == 1) {
					if (model.getName().contains(name)) {
						flag = true;
					} else {
						flag = false;
					}
				}
				break;

			case 1:

				break;
			}
		}

		return flag;
	}

}
