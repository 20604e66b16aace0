/*
 * Static helpers for an Android view tree: they read or write text by view id, set colour and
 * visibility, attach one click listener, clear edit fields, find views by class or tag, and build
 * a JSON object from views whose tags hold JSON. Searches run through a LayoutTraverser built
 * around a Processor. Each finder fills its own list or JSON while the traverser calls it, so
 * results must be read only after traverse or traverseForCheck returns. GoView and GetJSONObject
 * form a pair that carries a JSON object between activities as a Bundle string.
 */
package ht.sv3d.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Views {

	private Views() {
	}

	/**
	 * Collects views by class in the order the traverser hands them over. isInstance also matches
	 * subclasses, so searching for TextView.class also returns every EditText.
	 */
	private static class FinderByType<T extends View> implements LayoutTraverser.Processor {
		private final Class<T> type;
		private final List<T> views;

		private FinderByType(Class<T> type) {
			this.type = type;
			views = new ArrayList<T>();
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(View view) {
			if (type.isInstance(view))
				views.add((T) view);
		}

		/**
		 * The check callbacks are not used by this finder and always report false.
		 */
		@Override
		public <T> boolean processForCheck(View view, Class<T> ptype) {
			return false;
		}

		@Override
		public <T> boolean processForCheck(Context pContext, View view, Class<T> ptype) {
			return false;
		}

		public List<T> getViews() {
			return views;
		}
	}
	

	/**
	 * Collects views whose tag equals searchTag. A view with a null tag never matches, so
	 * searching for a null tag always yields an empty list.
	 */
	private static class FinderByTag implements LayoutTraverser.Processor {
		private final Object searchTag;
		private final List<View> views = new ArrayList<View>();

		private FinderByTag(Object searchTag) {
			this.searchTag = searchTag;
		}

		@Override
		public void process(View view) {
			final Object viewTag = view.getTag();
			if (viewTag != null && viewTag.equals(searchTag)) {
				views.add(view);
			}
		}

		private List<View> getViews() {
			return views;
		}

		@Override
		public <T> boolean processForCheck(View view, Class<T> ptype) {
			return false;
		}

		@Override
		public <T> boolean processForCheck(Context pContext, View view, Class<T> ptype) {
			return false;
		}
	}

	/**
	 * Builds the result JSON while the traverser checks each view. Views in group 0 merge their
	 * fields directly into jsonRes, and views in group 1 append their field object to arrayJson.
	 */
	private static class FinderByTagForCheck<T extends View> implements LayoutTraverser.Processor {
		private final Class<T> gType;
		private final JSONObject jsonRes = new JSONObject();
		private final Context gContext;
		private final JSONArray arrayJson = new JSONArray();
		private final int giLevle;

		/**
		 * Calling this more than once puts the same array under the same key again, so the result
		 * does not change.
		 */
		private JSONObject getJson() {
			// the fields of group 1 go with the rest, as one array
			if (arrayJson.length() > 0) {
				try {
					jsonRes.put("feilds", arrayJson);
				} catch (JSONException e) {
				}
			}
			return jsonRes;
		}

		private FinderByTagForCheck(Context pContext, Class<T> pType, int pLevle) {
			this.gContext = pContext;
			gType = pType;
			giLevle = pLevle;
		}

		@Override
		public void process(View view) {
		}

		/**
		 * Reports true for views that are not of gType, views with a null tag, and tags that fail
		 * to parse as JSON. Only TryGetValue can make the result false.
		 */
		@Override
		public <T> boolean processForCheck(Context pContext, View view, Class<T> ptype) {
			boolean AbRes = true;
			try {
				JSONObject Ajson = null;
				if (gType.isInstance(view)) {
					final Object AvTag = view.getTag();
					if (AvTag != null) {
						Ajson = new JSONObject(AvTag.toString());
						AbRes = TryGetValue(view, Ajson, ptype);
					}
				}
			} catch (Exception e) {
			}
			return AbRes;
		}

		// Reads the view's value as described by its JSON tag; returns false when a required input is empty
		private <T> boolean TryGetValue(View view, JSONObject pJson, Class<T> ptype) {
			boolean AbRes = true;
			try {
				if (pJson != null) {
					// Input 1 marks a required view. An empty trimmed value shows a toast built
					// from the tag's "name" and stops the check with false. Any other input value
					// stores the view only when it is non-empty.
					if (pJson.getInt("input") == 1) {
						if (ptype == TextView.class) {
							String AsValue = ((TextView) view).getText().toString().trim();
							if (AsValue == null || "".equals(AsValue)) {
								Toast.makeText(gContext, pJson.getString("name") + "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03aa\ufffd\ufffd", 2).show();
								return false;
							} else {
								JSONObject jsfields = pJson.getJSONObject("feilds");
								if (pJson.getInt("group") == 1) {
									arrayJson.put(jsfields);
								} else if (pJson.getInt("group") == 0) {
									Iterator<?> it = jsfields.keys();
									while (it.hasNext()) {
										String AsKey = it.next().toString();
										jsonRes.put(AsKey, jsfields.getString(AsKey));
									}
								}

							}
						} else if (ptype == EditText.class) {
							String AsValue = ((EditText) view).getText().toString().trim();
							if (AsValue == null || "".equals(AsValue)) {
								Toast.makeText(gContext, pJson.getString("name") + "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03aa\ufffd\ufffd", 2).show();
								return false;
							} else {
								jsonRes.put(pJson.getString("feild"), AsValue);
							}
						}
					} else {
						if (ptype == TextView.class) {
							String AsValue = ((TextView) view).getText().toString().trim();
							if (AsValue != null && !"".equals(AsValue)) {
								JSONObject jsfields = pJson.getJSONObject("feilds");
								if (pJson.getInt("group") == 1) {
									arrayJson.put(jsfields);
								} else if (pJson.getInt("group") == 0) {
									Iterator<?> it = jsfields.keys();
									while (it.hasNext()) {
										String AsKey = it.next().toString();
										jsonRes.put(AsKey, jsfields.getString(AsKey));
									}
								}
							}


						} else if (ptype == EditText.class) {
							String AsValue = ((EditText) view).getText().toString().trim();
							if (AsValue != null && !"".equals(AsValue))
								jsonRes.put(pJson.getString("feild"), AsValue);
						}

					}
				}
			} catch (Exception e) {
			}
			return AbRes;
		}

		@Override
		public <T> boolean processForCheck(View view, Class<T> ptype) {
			return false;
		}
	}

	/**
	 * Every view of the class under root, subclasses included, shares the same listener instance.
	 */
	public static <T extends View> void setOnClick(ViewGroup root, Class<T> type, View.OnClickListener e) {
		final FinderByType<T> finder = new FinderByType<T>(type);
		final LayoutTraverser traverser = LayoutTraverser.build(finder);
		traverser.traverse(root);
		List<T> list = finder.getViews();
		for (T t : list) {
			t.setOnClickListener(e);
		}
	}

	/**
	 * pId must exist under root; otherwise findViewById gives null and the cast view throws
	 * NullPointerException. Types other than exactly TextView or EditText are ignored.
	 */
	public static <T extends View> void setValue(ViewGroup root, int pId, String pValue, Class<T> type) {
		if (type == TextView.class) {
			TextView txtView = (TextView) root.findViewById(pId);
			txtView.setText(pValue);
		} else if (type == EditText.class) {
			EditText etText = (EditText) root.findViewById(pId);
			etText.setText(pValue);
		}
	}

	public static <T extends View> void setTextColor(ViewGroup root, int pId, int pColor, Class<T> type) {
		if (type == TextView.class) {
			TextView txtView = (TextView) root.findViewById(pId);
			txtView.setTextColor(pColor);
		}
	}

	/**
	 * Returns null when type is neither exactly TextView.class nor EditText.class, and the trimmed
	 * text otherwise.
	 */
	public static <T extends View> String getValue(ViewGroup root, int pId, Class<T> type) {
		String s = null;
		if (type == TextView.class) {
			TextView txtView = (TextView) root.findViewById(pId);
			s = txtView.getText().toString().trim();
		} else if (type == EditText.class) {
			EditText etText = (EditText) root.findViewById(pId);
			s = etText.getText().toString().trim();
		}
		return s;
	}

	/**
	 * The extras hold "stype" as the decimal string of pSelectType (3 becomes "3") and "obj" as
	 * the JSON text. The returned intent is not started here.
	 */
	public static <T extends Activity> Intent GoView(Context pHandle, Class<T> pClass, JSONObject pObj, int pSelectType) {
		Intent intent = new Intent(pHandle, pClass);
		Bundle bundle = new Bundle();
		bundle.putString("stype", String.valueOf(pSelectType));
		bundle.putString("obj", pObj.toString());
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * Reverses GoView by parsing the "obj" extra, so the bundle must come from such an intent.
	 */
	public static JSONObject GetJSONObject(Bundle pBundle) throws JSONException {
		return new JSONObject(pBundle.getString("obj"));
	}

	/**
	 * Empties every EditText found under root, whatever type argument is given.
	 */
	public static <T extends View> void clear(ViewGroup root) {
		final FinderByType<EditText> finder = new FinderByType<EditText>(EditText.class);
		final LayoutTraverser traverser = LayoutTraverser.build(finder);
		traverser.traverse(root);
		List<EditText> list = finder.getViews();
		for (EditText t : list) {
			t.setText("");
		}
	}

	public static List<View> find(ViewGroup root, Object tag) {
		final FinderByTag finder = new FinderByTag(tag);
		final LayoutTraverser traverser = LayoutTraverser.build(finder);
		traverser.traverse(root);
		return finder.getViews();
	}

	public static <T extends View> List<T> find(ViewGroup root, Class<T> type) {
		final FinderByType<T> finder = new FinderByType<T>(type);
		final LayoutTraverser traverser = LayoutTraverser.build(finder);
		traverser.traverse(root);
		return finder.getViews();
	}

	/**
	 * Returns the collected JSON only when traverseForCheck reports success, and null otherwise. A
	 * required field left empty therefore yields null after its toast has been shown.
	 */
	public static <T extends View> JSONObject TryGetResult(Context pContext, ViewGroup root, Class<T> pType, int pLevle) {
		final FinderByTagForCheck<T> finder = new FinderByTagForCheck<T>(pContext, pType, pLevle);
		final LayoutTraverser traverser = LayoutTraverser.build(finder);
		if (traverser.traverseForCheck(pContext, root, pType))
			return finder.getJson();
		else
			return null;
	}

	/**
	 * pValue is passed straight to setVisibility. Classes other than the six listed are silently
	 * ignored.
	 */
	public static <T extends View> void setVisibility(ViewGroup root, int pId, int pValue, Class<T> type) {
		if (type == TextView.class) {
			TextView txtView = (TextView) root.findViewById(pId);
			txtView.setVisibility(pValue);
		} else if (type == EditText.class) {
			EditText etText = (EditText) root.findViewById(pId);
			etText.setVisibility(pValue);
		} else if (type == LinearLayout.class) {
			LinearLayout llLayout = (LinearLayout) root.findViewById(pId);
			llLayout.setVisibility(pValue);
		} else if (type == TableRow.class) {
			TableRow tablerow = (TableRow) root.findViewById(pId);
			tablerow.setVisibility(pValue);
		} else if (type == ImageButton.class) {
			ImageButton imageButton = (ImageButton) root.findViewById(pId);
			imageButton.setVisibility(pValue);
		} else if (type == RelativeLayout.class) {
			RelativeLayout relativeLayout = (RelativeLayout) root.findViewById(pId);
			relativeLayout.setVisibility(pValue);
		}
	}

}
