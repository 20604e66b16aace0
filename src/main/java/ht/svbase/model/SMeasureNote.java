/*
 * Sets the text-note shape type on each instance when it is constructed.
 */
package ht.svbase.model;

public class SMeasureNote extends SShape {
	public SMeasureNote() {
		setType(ShapeType.SHAPE_TEXT_NOTE);
	}
}
