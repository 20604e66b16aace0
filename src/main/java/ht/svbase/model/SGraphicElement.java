/*
 * Base data of a drawable element: box, color, id, name, note and type, plus selection, visibility
 * and index flags.
 */
package ht.svbase.model;

public class SGraphicElement implements SObject, Cloneable {
	public enum NoteElementType {
		LINE, PLANE, POINT, POLYLINE, TEXT
	}

	private SBox					box;
	private SColor					color			= new SColor();
	private int						id;
	private int 					elementType		= -1;
	private String					name;
	private SNote					note;
	private boolean					selected		= false;
	private boolean					useIndex		= false;
	private boolean					visible			= true;

	/**
	 * A shallow copy, so the box, color and note objects are shared with the original. The catch
	 * cannot fire while the class is Cloneable, but it would leave the result null.
	 */
	@Override
	public Object clone() {
		SGraphicElement o = null;
		try {
			o = (SGraphicElement) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		return o;
	}

	public float getAlpha() {
		return color.A;
	}

	public SBox getBox() {
		return this.box;
	}

	public SColor getColor() {
		return this.color;
	}

	public int getID() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}

	public SNote getNote() {
		return note;
	}

	public int getType() {
		return this.elementType;
	}

	public boolean isSelected() {
		return this.selected;
	}

	public boolean isUseIndex() {
		return this.useIndex;
	}

	public boolean isVisible() {
		return this.visible;
	}

	public void setBox(float[] floats) {
		this.box = SBox.fromArray(floats);
	}

	public void setBox(SBox box) {
		this.box = box;
	}
	
	/**
	 * Edits the current color object in place: arrays of three set alpha to 1, arrays of four set
	 * all channels, and other lengths change nothing.
	 */
	public void setColor(float[] color) {
		this.color.setColor(color);
	}

	public void setColor(SColor color) {
		this.color = color;
	}

	public void setId(int _id) {
		this.id = _id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNote(SNote note) {
		this.note = note;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Writes alpha into the color object, which may be shared with clones or with other elements
	 * given the same SColor.
	 */
	public void setTransparent(float alpha) {
		this.color.A = alpha;
	}

	public void setType(int elementType) {
		this.elementType = elementType;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void useIndex(boolean useIndex) {
		this.useIndex = useIndex;
	}
}
