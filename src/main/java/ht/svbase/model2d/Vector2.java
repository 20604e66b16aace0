package ht.svbase.model2d;

/**
 * 二维向量
 */
public class Vector2 {
	public float x;
	public float y;

	public Vector2() {
		this(0, 0);
	}

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
