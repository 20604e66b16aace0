/*
 * Static hooks that turn actions on a view into recorded macros. Each method looks up the view's
 * MacrosManager and, only when one exists and is recording, builds the matching macro and passes
 * it to record. Calls made while recording is off are dropped, so nothing is queued for later.
 */
package ht.svbase.macro;

import ht.svbase.views.SView;

public class SMacrosRecorder {
	/**
	 * sview is used before any check, so it must be non-null; the same holds for every method
	 * here.
	 */
	public static void restoreMacro(SView sview) {
		MacrosManager macrosManager = sview.getMacrosManager();
		if (macrosManager != null) {
			if (macrosManager.isRecord()) {
				Macro macros = MacroFactory.createRestoreView(sview);
				macrosManager.record(macros);
			}
		}
	}
	public static void createAnimationMacro(SView sview,String opera){
		MacrosManager macrosManager = sview.getMacrosManager();
		if (macrosManager != null) {
			if (macrosManager.isRecord()) {
				Macro macros = MacroFactory.createAnimation(sview,opera);
				macrosManager.record(macros);
			}
		}
	}
	/**
	 * The speed is recorded exactly as given, with no clamping here.
	 */
	public static void animationPlaySpeed(SView sView,float speed){
		MacrosManager macrosManager = sView.getMacrosManager();
		if (macrosManager != null) {
			if (macrosManager.isRecord()) {
				Macro macros = MacroFactory.createSetAnimationPlaySpeed(sView,speed);
				macrosManager.record(macros);
			}
		}
	}
	public static void animationLoop(SView sView,boolean isLoop){
		MacrosManager macrosManager = sView.getMacrosManager();
		if (macrosManager != null) {
			if (macrosManager.isRecord()) {
				Macro macros = MacroFactory.createSetAnimationLoop(sView,isLoop);
				macrosManager.record(macros);
			}
		}
	}
	public static void animationPlayCamera(SView sView,boolean playCamera){
		MacrosManager macrosManager = sView.getMacrosManager();
		if (macrosManager != null) {
			if (macrosManager.isRecord()) {
				Macro macros = MacroFactory.createSetAnimationCamera(sView,playCamera);
				macrosManager.record(macros);
			}
		}
	}
	
	/**
	 * The percent is stored as passed; no range check happens at this point.
	 */
	public static void animationSetPlayPercent(SView sView,int percent){
		MacrosManager macrosManager = sView.getMacrosManager();
		if (macrosManager != null) {
			if (macrosManager.isRecord()) {
				Macro macros = MacroFactory.createSetAnimationPercent(sView,percent);
				macrosManager.record(macros);
			}
		}
	}
	
	/**
	 * Records the visiable flag as given, so the same call records showing a shape as well as
	 * hiding it.
	 */
	public static void HideSelectShape(SView sView,int shapeId,boolean visiable){
		MacrosManager macrosManager = sView.getMacrosManager();
		if (macrosManager != null) {
			if (macrosManager.isRecord()) {
				// Calls ShapeMacro directly rather than through MacroFactory; the factory's null
				// check on the view would add nothing, because sView has already been used above.
				Macro macros = ShapeMacro.createSetShapeVisiable(sView,shapeId,visiable);
				macrosManager.record(macros);
			}
		}
	}
	
	public static void unSelectAllShape(SView sView){
		MacrosManager macrosManager = sView.getMacrosManager();
		if (macrosManager != null) {
			if (macrosManager.isRecord()) {
				Macro macros = ShapeMacro.createClearSelector(sView);
				macrosManager.record(macros);
			}
		}
	}
	
	public static void selectShape(SView sView,int shapeId){
		MacrosManager macrosManager = sView.getMacrosManager();
		if (macrosManager != null) {
			if (macrosManager.isRecord()) {
				Macro macros = ShapeMacro.createSelectedShape(sView,shapeId);
				macrosManager.record(macros);
			}
		}
	}
	
	public static void unSelectShape(SView sView,int shapeId){
		MacrosManager macrosManager = sView.getMacrosManager();
		if (macrosManager != null) {
			if (macrosManager.isRecord()) {
				Macro macros = ShapeMacro.createUnSelectedShape(sView,shapeId);
				macrosManager.record(macros);
			}
		}
	}

}
