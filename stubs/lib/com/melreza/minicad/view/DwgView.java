package com.melreza.minicad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.oda_cad.data.OdaLayerItem;

import ht.svbase.util.FileHelper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the DWG view over the ODA Teigha renderer (libteigha_jni.so, not rebuilt here). It reads what it can
 * of the drawing: a DXF (the drawing's plain text form) gives its layers (LAYER table; a negative colour is a layer
 * turned off), its layouts (LAYOUT objects) and its LINE and CIRCLE entities, drawn fitted to the view; a binary DWG
 * (header "AC10..") shows as the default layer "0" and layout "Model" with nothing drawn. Any other file is not a
 * drawing: rendering it fails.
 */
public class DwgView extends View {

	public interface RenderListener {
		void renderSuccess();

		void renderFaile();
	}

	private RenderListener renderListener;
	private boolean drawing;
	private final List<OdaLayerItem> layers = new ArrayList<OdaLayerItem>();
	private final List<String> layouts = new ArrayList<String>();
	private int layout;
	/** entities: layer, then x1, y1, x2, y2 for a line or x, y, radius for a circle */
	private final List<Object[]> entities = new ArrayList<Object[]>();
	private boolean ranging;
	private float[] extents;
	private final Paint paint = new Paint();

	public DwgView(Context context) {
		super(context);
	}

	public DwgView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRenderListener(RenderListener listener) {
		renderListener = listener;
	}

	/** Opens the drawing (off the UI thread): false when the file can't be read. */
	public synchronized boolean open(String path) {
		layers.clear();
		layouts.clear();
		entities.clear();
		layout = 0;
		byte[] data = FileHelper.getByte(path);
		if (data == null) {
			return false;
		}
		String text = new String(data, StandardCharsets.ISO_8859_1);
		drawing = text.startsWith("AC10") || readDxf(text.split("\r?\n"));
		if (drawing && layers.isEmpty()) {
			layers.add(new OdaLayerItem(0, "0", true));
		}
		if (drawing && layouts.isEmpty()) {
			layouts.add("Model");
		}
		return true;
	}

	/** Reads the DXF group code / value pairs; false when the text is not a DXF. */
	private boolean readDxf(String[] lines) {
		if (lines.length < 2 || !lines[0].trim().equals("0") || !lines[1].trim().equals("SECTION")) {
			return false;
		}
		String type = null;
		String layer = "0";
		String name = null;
		int colour = 7;
		double[] v = new double[5];
		for (int i = 0; i + 1 < lines.length; i += 2) {
			int code;
			try {
				code = Integer.parseInt(lines[i].trim());
			} catch (NumberFormatException e) {
				return false;
			}
			String value = lines[i + 1].trim();
			if (code == 0) {
				finish(type, layer, name, colour, v);
				type = value;
				layer = "0";
				name = null;
				colour = 7;
				v = new double[5];
			} else if (code == 8) {
				layer = value;
			} else if (code == 2 && "LAYER".equals(type)) {
				name = value;
			} else if (code == 1 && "LAYOUT".equals(type)) {
				name = value;
			} else if (code == 62) {
				colour = Integer.parseInt(value);
			} else if (code == 10 || code == 20 || code == 11 || code == 21 || code == 40) {
				int k = code == 10 ? 0 : code == 20 ? 1 : code == 11 ? 2 : code == 21 ? 3 : 2;
				v[k] = Double.parseDouble(value);
			}
		}
		return true;
	}

	private void finish(String type, String layer, String name, int colour, double[] v) {
		if ("LAYER".equals(type) && name != null) {
			layers.add(new OdaLayerItem(layers.size(), name, colour >= 0));
		} else if ("LAYOUT".equals(type) && name != null) {
			layouts.add(name);
		} else if ("LINE".equals(type)) {
			entities.add(new Object[] { layer, v[0], v[1], v[2], v[3] });
		} else if ("CIRCLE".equals(type)) {
			entities.add(new Object[] { layer, v[0], v[1], v[2] });
		}
	}

	/** Back on the UI thread after open: the drawing is shown, or rendering fails for a file that is no drawing. */
	public void openFileFinish() {
		if (renderListener == null) {
			return;
		}
		if (drawing) {
			zoomExtents();
			renderListener.renderSuccess();
		} else {
			renderListener.renderFaile();
		}
	}

	private boolean isShown(String layerName) {
		for (OdaLayerItem item : layers) {
			if (item.getName().equals(layerName)) {
				return item.isOpen();
			}
		}
		return true;
	}

	/** The entities on the layers that are shown. */
	public synchronized List<Object[]> getShownEntities() {
		List<Object[]> shown = new ArrayList<Object[]>();
		for (Object[] e : entities) {
			if (isShown((String) e[0])) {
				shown.add(e);
			}
		}
		return shown;
	}

	/** Fits what is shown into the view: the extents minX, minY, maxX, maxY. */
	public synchronized void zoomExtents() {
		float[] box = { Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE };
		for (Object[] e : getShownEntities()) {
			double r = e.length == 4 ? (Double) e[3] : 0;
			for (int k = 1; k + 1 < e.length && k < 5; k += 2) {
				double x = (Double) e[k], y = (Double) e[k + 1];
				box[0] = (float) Math.min(box[0], x - r);
				box[1] = (float) Math.min(box[1], y - r);
				box[2] = (float) Math.max(box[2], x + r);
				box[3] = (float) Math.max(box[3], y + r);
				if (e.length == 4) {
					break;
				}
			}
		}
		extents = box[0] <= box[2] ? box : null;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		float[] box = extents;
		if (box == null || getWidth() == 0) {
			return;
		}
		float scale = 0.9f * Math.min(getWidth() / Math.max(box[2] - box[0], 1e-6f), getHeight() / Math.max(box[3] - box[1], 1e-6f));
		float cx = (box[0] + box[2]) / 2, cy = (box[1] + box[3]) / 2;
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		for (Object[] e : getShownEntities()) {
			float x = getWidth() / 2f + ((Double) e[1]).floatValue() * scale - cx * scale;
			float y = getHeight() / 2f - ((Double) e[2]).floatValue() * scale + cy * scale;
			if (e.length == 5) {
				float x2 = getWidth() / 2f + ((Double) e[3]).floatValue() * scale - cx * scale;
				float y2 = getHeight() / 2f - ((Double) e[4]).floatValue() * scale + cy * scale;
				canvas.drawLine(x, y, x2, y2, paint);
			} else {
				canvas.drawCircle(x, y, ((Double) e[3]).floatValue() * scale, paint);
			}
		}
	}

	public synchronized List<OdaLayerItem> getLayer() {
		return new ArrayList<OdaLayerItem>(layers);
	}

	/** Turns a layer on or off. */
	public synchronized void setLayer(int id, boolean open) {
		for (OdaLayerItem item : layers) {
			if (item.getId() == id) {
				item.setOpen(open);
			}
		}
		postInvalidate();
	}

	/** Fills the layouts' names and answers the current one's index. */
	public synchronized int getLayout(List<String> names) {
		names.addAll(layouts);
		return layout;
	}

	public synchronized void setLayout(String name) {
		layout = Math.max(0, layouts.indexOf(name));
		postInvalidate();
	}

	public boolean isRanging() {
		return ranging;
	}

	public void setRange(boolean range) {
		ranging = range;
	}

	/** Draws the drawing again. */
	public void viewRegen() {
		postInvalidate();
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}
}
