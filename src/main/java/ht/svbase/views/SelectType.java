package ht.svbase.views;

/**
 * The declaration order fixes ordinal(), so reordering the constants changes their ordinal values.
 */
public enum SelectType {
	/**
	 * 模型
	 * */
	Model,
	/**
	 * 边、线
	 * */
	Edge,
	/**
	 * 面
	 * */
	Surface,
	/**
	 * 控制点
	 * */
	Point,
	/**
	 * 批注
	 * */
	Note,
	/**
	 * Pmi
	 * */
	PMI,
	/**
	 * Gizmo 句柄，例如：FCoordinate
	 * */
	handle,
	/**
	 * 其它
	 * */
	Other


}
