/*
 * Records and replays exploded-view display changes. createShowExplosition stores a Show operator
 * with an integer Type and a float Percent, while createCloseExplosition stores only Close.
 * onHandler parses the parameters and dispatches to setExplosive or clearExplosive on the macro's
 * view.
 */
package ht.svbase.macro;

import ht.svbase.util.ResUtil;
import ht.svbase.util.UIHelper;
import ht.svbase.views.SView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Explosition Macro
 */
public class ExplositionMacro extends Macro {
	public final static String NAME = "Explosion";
	public final static String SHOW = "Show";
	public final static String CLOSE = "Close";
	public final static String TYPE = "Type";
	public final static String PER = "Percent";
	/**
	 * Localized labels resolved during class initialisation, so UIHelper's default context must
	 * exist before this class is first used.
	 */
	public final static String DIS_CLOSE = UIHelper.getDefaultContext().getResources().getString(ResUtil.getStringId(UIHelper.getDefaultContext(), "closeexplosition"));
	public final static String DIS_SHOW = UIHelper.getDefaultContext().getResources().getString(ResUtil.getStringId(UIHelper.getDefaultContext(), "openexplosition"));

	public ExplositionMacro(SView sView) {
		super(sView);
		setName(NAME);
	}

	@Override
	public boolean onHandler() {
		boolean ret = false;
		String parameters = getParameters();
		SView sView = getSView();
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(parameters);
			String opera = jsonObject.getString(OPERATOR);
			if (opera.equals(SHOW)) {
				setShowExplosition(sView, jsonObject);
			} else if (opera.equals(CLOSE)) {
				setCloseExplosition(sView, jsonObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The helpers' results are not used, and this returns false on every path.
		return ret;
	}

	private boolean setCloseExplosition(SView sview, JSONObject jsonObject) throws JSONException {
		boolean ret = false;
		if (sview != null) {
			sview.clearExplosive();
		}
		return ret;
	}

	private boolean setShowExplosition(SView sview, JSONObject jsonObject) throws JSONException {
		boolean ret = false;
		// Both keys are read before the null-view check, so a Show macro missing Type or Percent
		// throws here, is caught in onHandler and leaves the view unchanged.
		int type = jsonObject.getInt(TYPE);
		float percent = (float) jsonObject.getDouble(PER);
		if (sview != null) {
			sview.setExplosive(type, percent);
		}
		return ret;
	}

	/**
	 * The description is the base class's DIS_RESTORE_SHAPE label, not DIS_CLOSE.
	 */
	public static ExplositionMacro createCloseExplosition(SView sview) {
		ExplositionMacro ret = null;
		if (sview != null) {
			ExplositionMacro tmpMacro = new ExplositionMacro(sview);
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put(OPERATOR, CLOSE);
				tmpMacro.setParameters(jsonObject.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ret = tmpMacro;
			ret.setDescription(DIS_RESTORE_SHAPE);
		}
		return ret;
	}

	/**
	 * For example type 1 and percent 0.5f give {"Operator":"Show","Type":1,"Percent":0.5}, which
	 * onHandler turns into setExplosive(1, 0.5f).
	 */
	public static ExplositionMacro createShowExplosition(SView sview, int type, float percent) {
		ExplositionMacro ret = null;
		if (sview != null) {
			ExplositionMacro tmpMacro = new ExplositionMacro(sview);
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put(OPERATOR, SHOW);
				jsonObject.put(TYPE, type);
				jsonObject.put(PER, percent);
				tmpMacro.setParameters(jsonObject.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ret = tmpMacro;
			ret.setDescription(DIS_SHOW);
		}
		return ret;
	}
}
