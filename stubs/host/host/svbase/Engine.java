package host.svbase;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ht.svbase.model.SModel;
import ht.svbase.util.FileHelper;

/**
 * Stand-in for the libASViewBase engine (the viewer's native engine and renderer, not rebuilt here).
 * It holds plain state per view and computes what the jobs show from the opened file: STL (ascii and binary) and OBJ
 * are read into parts (OBJ "o"/"g" groups are sub-models), with triangle count, box, area and volume each. The camera
 * is a front view (x right, y up) that fits the model's box into the view's size; picking, projections and the
 * unprojections of the training commands use it. A sub-model's path is "PATH|0|<i>|<j>|...|ShapeModel", i, j the
 * 0-based places of the sub-model and its ancestors under the root. Animation files are XML:
 * {@code <Animation><Process Name=".."><Step Name=".." Info=".."/></Process></Animation>}.
 * The licence is always refused (see ShadowViewNatives).
 */
public class Engine {

	private static final Map<Integer, Engine> views = new HashMap<Integer, Engine>();
	private static int nextId = 1;

	public static synchronized int newId() {
		return nextId++;
	}

	public static synchronized Engine create() {
		Engine engine = new Engine();
		views.put(engine.viewId, engine);
		return engine;
	}

	public static synchronized Engine of(int viewId) {
		Engine engine = views.get(viewId);
		if (engine == null) {
			engine = new Engine();
			views.put(viewId, engine);
		}
		return engine;
	}

	public static synchronized void reset() {
		views.clear();
	}

	/** A part of the model tree: its own triangles (world coordinates) and the offset it was moved by. */
	public static class Part {
		public int id;
		public int protoId;
		public String name;
		public String path;
		public Part parent;
		public List<Part> children = new ArrayList<Part>();
		public float[] tris = new float[0];
		public float[] offset = new float[3];
		public boolean visible = true;
		public float[] color;

		List<float[]> allTriangles() {
			List<float[]> list = new ArrayList<float[]>();
			collect(list);
			return list;
		}

		private void collect(List<float[]> list) {
			if (!visible) {
				return;
			}
			for (int i = 0; i + 9 <= tris.length; i += 9) {
				float[] t = new float[9];
				for (int k = 0; k < 9; k++) {
					t[k] = tris[i + k] + totalOffset()[k % 3];
				}
				list.add(t);
			}
			for (Part child : children) {
				child.collect(list);
			}
		}

		float[] totalOffset() {
			float[] o = offset.clone();
			for (Part p = parent; p != null; p = p.parent) {
				for (int k = 0; k < 3; k++) {
					o[k] += p.offset[k];
				}
			}
			return o;
		}

		/** box of the original triangles: maxX,maxY,maxZ,minX,minY,minZ */
		float[] originalBox() {
			float[] box = { -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE };
			addToBox(box);
			return box;
		}

		private void addToBox(float[] box) {
			for (int i = 0; i < tris.length; i++) {
				box[i % 3] = Math.max(box[i % 3], tris[i]);
				box[3 + i % 3] = Math.min(box[3 + i % 3], tris[i]);
			}
			for (Part child : children) {
				child.addToBox(box);
			}
		}

		int triangleCount() {
			int n = tris.length / 9;
			for (Part child : children) {
				n += child.triangleCount();
			}
			return n;
		}
	}

	/** A note, measure or picked point/edge/face: what the engine keeps of it. */
	public static class Item {
		public int id;
		public int type;
		public String text = "";
		public float x, y;
		public float[] point;
		public int shapeId = -1;
		public double area;
		public Map<String, String> properties = new LinkedHashMap<String, String>();
	}

	public static class ModelView {
		public int id;
		public String name;
		public Map<Integer, Boolean> visibility = new HashMap<Integer, Boolean>();
		public Map<Integer, List<String>> notesXml = new HashMap<Integer, List<String>>();
		public String pointlines = "";
		public String colors = "";
	}

	public final int viewId = newId();
	public int width, height;
	public Map<String, String> parameters = new HashMap<String, String>();
	public boolean orthographic;
	public int walkThrough = 1; // 1: off; the app reads 0 as walking
	public int orbitMode;
	public float[] walkSpeed = new float[2];
	public int drawMode, perspective, defaultView;
	public boolean axisVisible;
	public boolean useBackgroundImage;
	public float[] clipPlane;
	public float explosion;
	public int explosionType = -1;
	public Part root;
	public String sourceFile;
	public Map<Integer, Part> parts = new HashMap<Integer, Part>();
	public Map<Integer, Item> items = new LinkedHashMap<Integer, Item>();
	public Map<Integer, ModelView> modelViews = new LinkedHashMap<Integer, ModelView>();
	public int currentModelView = -1;
	public int defaultModelView = -1;
	public float[] fitBox;
	public List<Map<String, String>> tasks = new ArrayList<Map<String, String>>();
	public boolean playing;
	public double tick;
	public float speed = 1;

	// ------------------------------------------------------------------ reading

	/** Opens a model file: 200 read, 202 a type it can't read, 203 a file it can't open, 205 one it can't parse. */
	public synchronized int open(String lowerCasedPath) {
		close();
		File file = findIgnoringCase(lowerCasedPath);
		if (file == null || !file.isFile()) {
			return 203;
		}
		String name = file.getName();
		String lower = name.toLowerCase(Locale.ROOT);
		Part part;
		try {
			if (lower.endsWith(".stl")) {
				part = new Part();
				part.tris = readStl(file);
			} else if (lower.endsWith(".obj")) {
				part = readObj(file);
			} else {
				return 202;
			}
		} catch (IOException e) {
			return 203;
		} catch (RuntimeException e) {
			return 205;
		}
		part.name = name;
		root = part;
		sourceFile = file.getPath();
		register(root, null, "0", null);
		fitView();
		return 200;
	}

	public synchronized void close() {
		root = null;
		sourceFile = null;
		parts.clear();
		fitBox = null;
	}

	/** The file at a path whose case was lost: each path element matched without case. */
	public static File findIgnoringCase(String path) {
		File exact = new File(path);
		if (exact.exists()) {
			return exact;
		}
		File current = new File(path.startsWith("/") ? "/" : ".");
		for (String element : path.split("/")) {
			if (element.length() == 0) {
				continue;
			}
			File next = new File(current, element);
			if (!next.exists()) {
				next = null;
				String[] names = current.list();
				for (int i = 0; names != null && i < names.length; i++) {
					if (names[i].equalsIgnoreCase(element)) {
						next = new File(current, names[i]);
					}
				}
				if (next == null) {
					return null;
				}
			}
			current = next;
		}
		return current;
	}

	private void register(Part part, Part parent, String path, Integer protoId) {
		part.id = newId();
		part.protoId = protoId != null ? protoId : newId();
		part.parent = parent;
		part.path = path;
		parts.put(part.id, part);
		for (int i = 0; i < part.children.size(); i++) {
			register(part.children.get(i), part, path + "|" + i, null);
		}
	}

	static float[] readStl(File file) throws IOException {
		byte[] data = readAll(file);
		if (data.length >= 84) {
			ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
			long count = buffer.getInt(80) & 0xffffffffL;
			if (84 + count * 50 == data.length) {
				float[] tris = new float[(int) count * 9];
				for (int i = 0; i < count; i++) {
					for (int k = 0; k < 9; k++) {
						tris[i * 9 + k] = buffer.getFloat(84 + i * 50 + 12 + k * 4);
					}
				}
				return tris;
			}
		}
		List<Float> values = new ArrayList<Float>();
		for (String line : new String(data, StandardCharsets.US_ASCII).split("\n")) {
			String[] f = line.trim().split("\\s+");
			if (f.length == 4 && f[0].equals("vertex")) {
				for (int k = 1; k < 4; k++) {
					values.add(Float.parseFloat(f[k]));
				}
			}
		}
		return toArray(values);
	}

	static Part readObj(File file) throws IOException {
		List<float[]> vertices = new ArrayList<float[]>();
		Part root = new Part();
		Part current = root;
		Map<Part, List<Float>> triangles = new LinkedHashMap<Part, List<Float>>();
		triangles.put(root, new ArrayList<Float>());
		for (String line : new String(readAll(file), StandardCharsets.UTF_8).split("\n")) {
			String[] f = line.trim().split("\\s+");
			if (f[0].equals("v") && f.length >= 4) {
				vertices.add(new float[] { Float.parseFloat(f[1]), Float.parseFloat(f[2]), Float.parseFloat(f[3]) });
			} else if ((f[0].equals("o") || f[0].equals("g")) && f.length >= 2) {
				current = new Part();
				current.name = line.trim().substring(2).trim();
				root.children.add(current);
				triangles.put(current, new ArrayList<Float>());
			} else if (f[0].equals("f") && f.length >= 4) {
				int[] index = new int[f.length - 1];
				for (int i = 1; i < f.length; i++) {
					int v = Integer.parseInt(f[i].split("/")[0]);
					index[i - 1] = v < 0 ? vertices.size() + v : v - 1;
				}
				for (int i = 1; i + 1 < index.length; i++) {
					for (int v : new int[] { index[0], index[i], index[i + 1] }) {
						for (float c : vertices.get(v)) {
							triangles.get(current).add(c);
						}
					}
				}
			}
		}
		for (Map.Entry<Part, List<Float>> e : triangles.entrySet()) {
			e.getKey().tris = toArray(e.getValue());
		}
		return root;
	}

	static byte[] readAll(File file) throws IOException {
		byte[] data = FileHelper.getByte(file.getPath());
		if (data == null) {
			throw new IOException("can't read " + file);
		}
		return data;
	}

	private static float[] toArray(List<Float> values) {
		float[] array = new float[values.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = values.get(i);
		}
		return array;
	}

	/** Fills an SModel from a part, as the engine's reader does. */
	public void fill(SModel model, Part part) {
		model.setID(part.id);
		model.setName(part.name);
		model.setProtoTypeID(part.protoId);
		float[] box = part.originalBox();
		float[] centre = { (box[0] + box[3]) / 2, (box[1] + box[4]) / 2, (box[2] + box[5]) / 2 };
		model.setModelOriginalWorldPosition(centre);
		if (part.triangleCount() > 0) {
			model.setBox(box);
		}
		model.getProperties().AddProperties(properties(part));
		for (Part child : part.children) {
			SModel sub = new SModel();
			fill(sub, child);
			model.addSubModel(sub);
		}
		model.setInited();
	}

	/** The model's properties computed from its mesh. */
	public Map<String, String> properties(Part part) {
		List<float[]> list = new ArrayList<float[]>();
		part.collect(list);
		float[] box = part.originalBox();
		Map<String, String> p = new LinkedHashMap<String, String>();
		p.put("Name", part.name == null ? "" : part.name);
		p.put("Triangles", String.valueOf(part.triangleCount()));
		if (!list.isEmpty()) {
			p.put("Length", format(box[0] - box[3]));
			p.put("Width", format(box[1] - box[4]));
			p.put("Height", format(box[2] - box[5]));
			p.put("Area", format(area(list)));
			p.put("Volume", format(volume(list)));
		}
		return p;
	}

	static String format(double value) {
		return String.format(Locale.ROOT, "%.3f", value);
	}

	static double area(List<float[]> tris) {
		double sum = 0;
		for (float[] t : tris) {
			sum += triangleArea(t);
		}
		return sum;
	}

	static double triangleArea(float[] t) {
		double[] n = normal(t);
		return Math.sqrt(n[0] * n[0] + n[1] * n[1] + n[2] * n[2]) / 2;
	}

	static double[] normal(float[] t) {
		double ux = t[3] - t[0], uy = t[4] - t[1], uz = t[5] - t[2];
		double vx = t[6] - t[0], vy = t[7] - t[1], vz = t[8] - t[2];
		return new double[] { uy * vz - uz * vy, uz * vx - ux * vz, ux * vy - uy * vx };
	}

	static double volume(List<float[]> tris) {
		double sum = 0;
		for (float[] t : tris) {
			sum += t[0] * (t[4] * t[8] - t[5] * t[7]) - t[1] * (t[3] * t[8] - t[5] * t[6]) + t[2] * (t[3] * t[7] - t[4] * t[6]);
		}
		return Math.abs(sum / 6);
	}

	// ------------------------------------------------------------------ camera

	/**
	 * The camera's axes for the standard view (0 front, 1 back, 2 left, 3 right, 4 top, 5 bottom, 6 axonometric):
	 * right, up and toward the viewer.
	 */
	private float[][] basis() {
		switch (perspective) {
		case 1:
			return new float[][] { { -1, 0, 0 }, { 0, 1, 0 }, { 0, 0, -1 } };
		case 2:
			return new float[][] { { 0, 0, 1 }, { 0, 1, 0 }, { -1, 0, 0 } };
		case 3:
			return new float[][] { { 0, 0, -1 }, { 0, 1, 0 }, { 1, 0, 0 } };
		case 4:
			return new float[][] { { 1, 0, 0 }, { 0, 0, -1 }, { 0, 1, 0 } };
		case 5:
			return new float[][] { { 1, 0, 0 }, { 0, 0, 1 }, { 0, -1, 0 } };
		case 6:
			float a = (float) (1 / Math.sqrt(2)), b = (float) (1 / Math.sqrt(6)), c = (float) (1 / Math.sqrt(3));
			return new float[][] { { a, 0, -a }, { -b, 2 * b, -b }, { c, c, c } };
		default:
			return new float[][] { { 1, 0, 0 }, { 0, 1, 0 }, { 0, 0, 1 } };
		}
	}

	/** A world point in the camera's axes: right, up, toward the viewer. */
	public float[] toView(float[] p, int offset) {
		float[][] axes = basis();
		float[] v = new float[3];
		for (int i = 0; i < 3; i++) {
			v[i] = p[offset] * axes[i][0] + p[offset + 1] * axes[i][1] + p[offset + 2] * axes[i][2];
		}
		return v;
	}

	private float[] fromView(float u, float v, float depth) {
		float[][] axes = basis();
		float[] p = new float[3];
		for (int k = 0; k < 3; k++) {
			p[k] = u * axes[0][k] + v * axes[1][k] + depth * axes[2][k];
		}
		return p;
	}

	/** Fits the camera to the box of what is visible now. */
	public synchronized void fitView() {
		if (root == null) {
			return;
		}
		float[] box = { -Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE };
		for (float[] t : root.allTriangles()) {
			for (int k = 0; k < 9; k += 3) {
				float[] v = toView(t, k);
				box[0] = Math.max(box[0], v[0]);
				box[1] = Math.max(box[1], v[1]);
				box[2] = Math.min(box[2], v[0]);
				box[3] = Math.min(box[3], v[1]);
			}
		}
		fitBox = box[0] >= box[2] ? box : null;
	}

	private float scale() {
		float w = Math.max(fitBox[0] - fitBox[2], 1e-6f);
		float h = Math.max(fitBox[1] - fitBox[3], 1e-6f);
		return 0.8f * Math.min(width / w, height / h);
	}

	public synchronized int[] toScreen(float[] world) {
		if (fitBox == null || width == 0) {
			return new int[] { 0, 0 };
		}
		float s = scale();
		float[] v = toView(world, 0);
		return new int[] { Math.round(width / 2f + (v[0] - (fitBox[0] + fitBox[2]) / 2) * s),
				Math.round(height / 2f - (v[1] - (fitBox[1] + fitBox[3]) / 2) * s) };
	}

	/** The world point under a screen point, at the depth of the given world point. */
	public synchronized float[] toWorld(float x, float y, float[] atDepthOf) {
		float depth = toView(atDepthOf, 0)[2];
		if (fitBox == null || width == 0) {
			return fromView(0, 0, depth);
		}
		float s = scale();
		return fromView((x - width / 2f) / s + (fitBox[0] + fitBox[2]) / 2, (height / 2f - y) / s + (fitBox[1] + fitBox[3]) / 2, depth);
	}

	// ------------------------------------------------------------------ picking

	/**
	 * The leaf part and triangle nearest to the viewer under a screen point: the part, the triangle (world), the
	 * point hit (world), the triangle and the point in the camera's axes.
	 */
	public synchronized Object[] pick(float x, float y) {
		if (root == null || fitBox == null || width == 0) {
			return null;
		}
		float s = scale();
		float u = (x - width / 2f) / s + (fitBox[0] + fitBox[2]) / 2;
		float v = (height / 2f - y) / s + (fitBox[1] + fitBox[3]) / 2;
		Object[] best = null;
		float bestDepth = -Float.MAX_VALUE;
		for (Part part : parts.values()) {
			if (!part.children.isEmpty() || !isShown(part)) {
				continue;
			}
			float[] o = shownOffset(part);
			for (int i = 0; i + 9 <= part.tris.length; i += 9) {
				float[] t = new float[9];
				float[] tv = new float[9];
				for (int k = 0; k < 9; k++) {
					t[k] = part.tris[i + k] + o[k % 3];
				}
				for (int k = 0; k < 9; k += 3) {
					System.arraycopy(toView(t, k), 0, tv, k, 3);
				}
				float[] bary = barycentric(tv, u, v);
				if (bary != null) {
					float depth = bary[0] * tv[2] + bary[1] * tv[5] + bary[2] * tv[8];
					if (depth > bestDepth) {
						bestDepth = depth;
						best = new Object[] { part, t, fromView(u, v, depth), tv, new float[] { u, v, depth } };
					}
				}
			}
		}
		return best;
	}

	/**
	 * Where a part is shown: moved by its offset and, in an exploded view, away from the model's centre by the
	 * explosion level (percent), in the plane of the explosion (1 YZ, 2 ZX, 3 XY, else all directions).
	 */
	public synchronized float[] shownOffset(Part part) {
		float[] o = part.totalOffset();
		if (explosionType >= 0 && root != null && part != root) {
			float[] box = part.originalBox(), all = root.originalBox();
			for (int k = 0; k < 3; k++) {
				if (k + 1 != explosionType || explosionType > 3 || explosionType == 0) {
					o[k] += ((box[k] + box[k + 3]) / 2 + o[k] - (all[k] + all[k + 3]) / 2) * explosion / 100;
				}
			}
		}
		return o;
	}

	private boolean isShown(Part part) {
		for (Part p = part; p != null; p = p.parent) {
			if (!p.visible) {
				return false;
			}
		}
		return true;
	}

	private static float[] barycentric(float[] t, float px, float py) {
		float d = (t[4] - t[7]) * (t[0] - t[6]) + (t[6] - t[3]) * (t[1] - t[7]);
		if (Math.abs(d) < 1e-12f) {
			return null;
		}
		float a = ((t[4] - t[7]) * (px - t[6]) + (t[6] - t[3]) * (py - t[7])) / d;
		float b = ((t[7] - t[1]) * (px - t[6]) + (t[0] - t[6]) * (py - t[7])) / d;
		float c = 1 - a - b;
		return a >= 0 && b >= 0 && c >= 0 ? new float[] { a, b, c } : null;
	}

	/**
	 * Picks by shape type: a point (-2, -1, 0) gives a new point item, an edge (1) the triangle edge nearest to the
	 * tap, a face (2) the plane of the triangle under it with its area, a measure or note (50 and up) the one whose
	 * label is nearest, anything else the part. -1 when nothing is there.
	 */
	public synchronized int selectShape(float x, float y, int type) {
		if (type >= 50 && type < 300) {
			Item nearest = null;
			double bestDistance = 60;
			for (Item item : items.values()) {
				double d = Math.hypot(item.x - x, item.y - y);
				if (item.type >= 50 && d < bestDistance) {
					bestDistance = d;
					nearest = item;
				}
			}
			return nearest == null ? -1 : nearest.id;
		}
		Object[] hit = pick(x, y);
		if (hit == null) {
			return -1;
		}
		Part part = (Part) hit[0];
		float[] t = (float[]) hit[1];
		float[] at = (float[]) hit[2];
		float[] tv = (float[]) hit[3];
		float[] atv = (float[]) hit[4];
		if (type > 2 || type < -2) {
			return part.id;
		}
		Item item = newItem(type);
		item.shapeId = part.id;
		item.x = x;
		item.y = y;
		if (type == 1) {
			int edge = 0;
			double best = Double.MAX_VALUE;
			for (int e = 0; e < 3; e++) {
				double d = distanceToSegment(atv, tv, e * 3, ((e + 1) % 3) * 3);
				if (d < best) {
					best = d;
					edge = e;
				}
			}
			int a = edge * 3, b = ((edge + 1) % 3) * 3;
			item.point = new float[] { t[a], t[a + 1], t[a + 2], t[b], t[b + 1], t[b + 2] };
		} else if (type == 2) {
			item.point = at;
			item.area = planeArea(part, t);
		} else {
			item.point = at;
		}
		return item.id;
	}

	private static double distanceToSegment(float[] p, float[] t, int a, int b) {
		double dx = t[b] - t[a], dy = t[b + 1] - t[a + 1];
		double len = dx * dx + dy * dy;
		double u = len == 0 ? 0 : Math.max(0, Math.min(1, ((p[0] - t[a]) * dx + (p[1] - t[a + 1]) * dy) / len));
		return Math.hypot(t[a] + u * dx - p[0], t[a + 1] + u * dy - p[1]);
	}

	/** Area of the part's triangles in the plane of the given one. */
	private double planeArea(Part part, float[] t) {
		double[] n = normal(t);
		double len = Math.sqrt(n[0] * n[0] + n[1] * n[1] + n[2] * n[2]);
		double d = (n[0] * t[0] + n[1] * t[1] + n[2] * t[2]) / len;
		double sum = 0;
		float[] o = part.totalOffset();
		for (int i = 0; i + 9 <= part.tris.length; i += 9) {
			float[] u = new float[9];
			for (int k = 0; k < 9; k++) {
				u[k] = part.tris[i + k] + o[k % 3];
			}
			double[] m = normal(u);
			double mlen = Math.sqrt(m[0] * m[0] + m[1] * m[1] + m[2] * m[2]);
			if (mlen > 0 && (n[0] * m[0] + n[1] * m[1] + n[2] * m[2]) / (len * mlen) > 0.9999
					&& Math.abs((n[0] * u[0] + n[1] * u[1] + n[2] * u[2]) / len - d) < 1e-4) {
				sum += mlen / 2;
			}
		}
		return sum;
	}

	public synchronized Item newItem(int type) {
		Item item = new Item();
		item.id = newId();
		item.type = type;
		items.put(item.id, item);
		return item;
	}

	/** "key::value;;key::value" of a picked point, edge, face or model. */
	public synchronized String measureProperty(int shapeId, int type) {
		Item item = items.get(shapeId);
		Part part = parts.get(item != null ? item.shapeId : shapeId);
		StringBuilder sb = new StringBuilder();
		if (type == 105 && part != null) {
			for (Map.Entry<String, String> e : properties(part).entrySet()) {
				append(sb, e.getKey(), e.getValue());
			}
		} else if (item != null && item.point != null) {
			float[] p = item.point;
			if (type == 101 && p.length == 6) {
				append(sb, "Length", format(Math.sqrt(sq(p[3] - p[0]) + sq(p[4] - p[1]) + sq(p[5] - p[2]))));
				append(sb, "Start", format(p[0]) + "," + format(p[1]) + "," + format(p[2]));
				append(sb, "End", format(p[3]) + "," + format(p[4]) + "," + format(p[5]));
			} else if ((type == 103 || type == 104) && item.type == 2) {
				append(sb, "Area", format(item.area));
			} else if (type == 100) {
				append(sb, "X", format(p[0]));
				append(sb, "Y", format(p[1]));
				append(sb, "Z", format(p[2]));
			}
		}
		return sb.toString();
	}

	private static double sq(double v) {
		return v * v;
	}

	private static void append(StringBuilder sb, String key, String value) {
		if (sb.length() > 0) {
			sb.append(";;");
		}
		sb.append(key).append("::").append(value);
	}

	// ------------------------------------------------------------------ notes

	public synchronized String noteXml(Item note) {
		StringBuilder sb = new StringBuilder("<Note Type=\"").append(note.type).append("\" Shape=\"").append(note.shapeId)
				.append("\" X=\"").append(note.x).append("\" Y=\"").append(note.y).append("\" Text=\"").append(escape(note.text)).append("\">");
		for (Map.Entry<String, String> e : note.properties.entrySet()) {
			sb.append("<Property Key=\"").append(escape(e.getKey())).append("\" Value=\"").append(escape(e.getValue())).append("\"/>");
		}
		return sb.append("</Note>").toString();
	}

	/** Recreates a note from its XML; -1 if the XML can't be read. */
	public synchronized int noteFromXml(String xml) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
			Element e = doc.getDocumentElement();
			Item note = newItem(Integer.parseInt(e.getAttribute("Type")));
			note.shapeId = Integer.parseInt(e.getAttribute("Shape"));
			note.x = Float.parseFloat(e.getAttribute("X"));
			note.y = Float.parseFloat(e.getAttribute("Y"));
			note.text = e.getAttribute("Text");
			NodeList props = e.getElementsByTagName("Property");
			for (int i = 0; i < props.getLength(); i++) {
				Element p = (Element) props.item(i);
				note.properties.put(p.getAttribute("Key"), p.getAttribute("Value"));
			}
			return note.id;
		} catch (Exception ex) {
			return -1;
		}
	}

	private static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// ------------------------------------------------------------------ model views

	/** Keeps the current visibility and the notes existing now in a model view. */
	public synchronized void capture(ModelView view) {
		view.visibility.clear();
		for (Part part : parts.values()) {
			view.visibility.put(part.id, part.visible);
		}
		view.notesXml.clear();
		for (Item item : items.values()) {
			if (item.type >= 200 && item.type < 300) {
				List<String> list = view.notesXml.get(item.type);
				if (list == null) {
					list = new ArrayList<String>();
					view.notesXml.put(item.type, list);
				}
				list.add(noteXml(item));
			}
		}
	}

	public synchronized void apply(ModelView view) {
		for (Map.Entry<Integer, Boolean> e : view.visibility.entrySet()) {
			Part part = parts.get(e.getKey());
			if (part != null) {
				part.visible = e.getValue();
			}
		}
	}

	// ------------------------------------------------------------------ assembly editing

	public synchronized Part copy(Part source, Part parent) {
		Part copy = new Part();
		copy.name = source.name;
		copy.tris = source.tris.clone();
		copy.offset = source.offset.clone();
		for (Part child : source.children) {
			copy.children.add(copy(child, null));
		}
		if (parent != null) {
			parent.children.add(copy);
			register(copy, parent, parent.path + "|" + (parent.children.size() - 1), source.protoId);
		}
		return copy;
	}

	public synchronized void remove(Part part) {
		if (part.parent != null) {
			part.parent.children.remove(part);
		}
		unregister(part);
	}

	private void unregister(Part part) {
		parts.remove(part.id);
		for (Part child : part.children) {
			unregister(child);
		}
	}

	/** Moves a part under another parent; it keeps its ids, its paths follow its new place. */
	public synchronized void moveTo(Part part, Part parent) {
		if (part.parent != null) {
			part.parent.children.remove(part);
		}
		parent.children.add(part);
		part.parent = parent;
		repath(part, parent.path + "|" + (parent.children.size() - 1));
	}

	private void repath(Part part, String path) {
		part.path = path;
		for (int i = 0; i < part.children.size(); i++) {
			repath(part.children.get(i), path + "|" + i);
		}
	}

	/** Reads a file as a new sub-model of parent; null if it can't be read. */
	public synchronized Part insert(String path, Part parent) {
		Engine reader = new Engine();
		if (reader.open(path) != 200) {
			return null;
		}
		Part part = reader.root;
		parent.children.add(part);
		register(part, parent, parent.path + "|" + (parent.children.size() - 1), null);
		return part;
	}

	/** Writes the current model as an ascii STL. */
	public synchronized void save(String path) throws IOException {
		StringBuilder sb = new StringBuilder("solid ").append(root == null ? "" : root.name).append('\n');
		if (root != null) {
			for (float[] t : root.allTriangles()) {
				double[] n = normal(t);
				sb.append(String.format(Locale.ROOT, "facet normal %f %f %f\n outer loop\n", n[0], n[1], n[2]));
				for (int k = 0; k < 9; k += 3) {
					sb.append(String.format(Locale.ROOT, "  vertex %f %f %f\n", t[k], t[k + 1], t[k + 2]));
				}
				sb.append(" endloop\nendfacet\n");
			}
		}
		sb.append("endsolid\n");
		OutputStream out = new FileOutputStream(path);
		try {
			out.write(sb.toString().getBytes(StandardCharsets.US_ASCII));
		} finally {
			out.close();
		}
	}

	// ------------------------------------------------------------------ animation

	/** Reads the processes and steps of an animation file; false if there is none. */
	public synchronized boolean openAnimation(String path) {
		tasks.clear();
		playing = false;
		tick = 0;
		File file = path == null ? null : findIgnoringCase(path);
		if (file == null || !file.isFile()) {
			return false;
		}
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
			NodeList processes = doc.getElementsByTagName("Process");
			for (int i = 0; i < processes.getLength(); i++) {
				Element process = (Element) processes.item(i);
				Map<String, String> p = new LinkedHashMap<String, String>();
				String processId = String.valueOf(newId());
				p.put("TaskType", "Process");
				p.put("TaskId", processId);
				p.put("Name", process.getAttribute("Name"));
				tasks.add(p);
				NodeList steps = process.getElementsByTagName("Step");
				for (int j = 0; j < steps.getLength(); j++) {
					Element step = (Element) steps.item(j);
					Map<String, String> s = new LinkedHashMap<String, String>();
					s.put("TaskType", "Step");
					s.put("TaskId", String.valueOf(newId()));
					s.put("Name", step.getAttribute("Name"));
					s.put("ProcessId", processId);
					s.put("StepInfo", step.getAttribute("Info").replace("\n", "--;;--"));
					tasks.add(s);
				}
			}
			return !tasks.isEmpty();
		} catch (Exception e) {
			tasks.clear();
			return false;
		}
	}

	/** One timer tick (50 ms): a playing step advances by its speed and stops at its end. */
	public synchronized void onTick() {
		if (playing) {
			tick = Math.min(100, tick + 2 * speed);
			if (tick >= 100) {
				playing = false;
			}
		}
	}
}
