/*
 * Wraps the native dragger calls for one view, turning the move mode and axis constraint into
 * calls on the view's native ID. The int constants repeat the values of the two enums, and callers
 * pass those ints in.
 */
package ht.sview.assembly;

import ht.svbase.natives.ViewNatives;
import ht.svbase.views.SView;

public class AssemblyMoveManager{
	// 移动的类型
	public enum AssemblyMoveType {
		TRANSLATE_MODE(0), ROTATE_MODE(1), SCALE_MODE(2), COMMON_MODE(3);
		private final int value;
		AssemblyMoveType(int value) {
			this.value = value;
		}
		public int getValue() {
			return value;
		}
	}
	/**
	 * These values equal AssemblyMoveType's getValue results. Callers pass the ints rather than
	 * the enum.
	 */
	final int TRANSLATE_MODE = 0;
	final int ROTATE_MODE = 1;
	final int SCALE_MODE = 2;
	final int COMMON_MODE = 3;
	
	// 坐标轴的类型
	public enum AssemblyMoveAxisType {
		TRANSAXIS_X(0), TRANSAXIS_Y(1), TRANSAXIS_Z(2), TRANSAXIS_FACE(3), TRANSAXIS_COMMON(4);
		private final int value;
		AssemblyMoveAxisType(int value) {
			this.value = value;
		}
		public int getValue() {
			return value;
		}
	}
	final int TRANSAXIS_X = 0;
	final int TRANSAXIS_Y = 1;
	final int TRANSAXIS_Z = 2;
	final int TRANSAXIS_FACE = 3;
	final int TRANSAXIS_COMMON = 4;
	
	SView sView;
	
	public AssemblyMoveManager(SView sview) {
		this.sView = sview;
	}

	// 设置移动坐标轴的类型
	public void setAssemblyMoveAxisType(int assemblyMoveAxisType) {
		// Every axis change also sets the view's walkthrough setting to 3 before the native
		// dragger axis is set.
		sView.setWalkThrough(3);
		ViewNatives.setDraggerTransAxis(sView.getNativeViewID(), assemblyMoveAxisType);
	}

	public void setDraggerMode(int assemblyMoveType) {
		ViewNatives.setDraggerMode(sView.getNativeViewID(), assemblyMoveType);
	}
}
