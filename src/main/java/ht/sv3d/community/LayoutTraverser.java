package ht.sv3d.community;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 遍历布局中的所有子控件，交给处理器处理
 */
public class LayoutTraverser {

	public interface Processor {
		void process(View view);

		<T> boolean processForCheck(View view, Class<T> type);

		<T> boolean processForCheck(Context context, View view, Class<T> type);
	}

	private final Processor processor;

	private LayoutTraverser(Processor processor) {
		this.processor = processor;
	}

	public static LayoutTraverser build(Processor processor) {
		return new LayoutTraverser(processor);
	}

	/**
	 * 处理root下的每个控件
	 */
	public void traverse(ViewGroup root) {
		for (int i = 0; i < root.getChildCount(); i++) {
			View child = root.getChildAt(i);
			processor.process(child);
			if (child instanceof ViewGroup) {
				traverse((ViewGroup) child);
			}
		}
	}

	/**
	 * 检查root下的每个控件，有一个不通过即返回false
	 */
	public <T> boolean traverseForCheck(Context context, ViewGroup root, Class<T> type) {
		for (int i = 0; i < root.getChildCount(); i++) {
			View child = root.getChildAt(i);
			if (!processor.processForCheck(context, child, type)) {
				return false;
			}
			if (child instanceof ViewGroup && !traverseForCheck(context, (ViewGroup) child, type)) {
				return false;
			}
		}
		return true;
	}
}
