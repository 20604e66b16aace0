/*
 * Extends Measure with one integer walk-through shape value, which stays -1 until set.
 */
package ht.svbase.walkthrough;

import ht.svbase.measure.Measure;

public class WalkThrough extends Measure {
	private int walkThroughShape = -1;

	public int getWalkThroughShape() {
		return walkThroughShape;
	}

	public void setWalkThroughShape(int walkThroughShape) {
		this.walkThroughShape = walkThroughShape;
	}

}
