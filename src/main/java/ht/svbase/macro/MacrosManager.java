/*
 * Keeps recorded macros in a first-in, first-out queue. record appends while recording is on and
 * notifies an optional listener, pop takes from the front, and execute runs one macro through its
 * handler. init clears the queue and turns recording on; exit clears it, turns recording off and
 * drops the listener.
 */
package ht.svbase.macro;

import ht.svbase.views.SView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Macros manager
 */
public class MacrosManager {

	public interface ReCordListener {
		void process(MacrosManager macrosManager, Macro macro);
	}

	

	private ReCordListener reCordListener;

	private List<Macro> macrosList;

	private boolean isRecord;
	
	
	SView sView;

	

	public MacrosManager(SView sview) {
		// The list is synchronized, and compound steps such as get-then-remove in pop also lock on
		// the list so they run as one unit.
		this.macrosList = Collections.synchronizedList(new ArrayList<Macro>());
		this.isRecord = false;
		this.sView=sview;
	}

	public void clear() {
		synchronized (macrosList) {
			macrosList.clear();
		}
	}

	public void exit() {
		clear();
		setRecord(false);
		 this.setReCordListener(null);
	}

	public void init() {
		clear();
		setRecord(true);
	}

	public int count() {
		return macrosList.size();
	}

	/**
	 * A null macro, or a call made while recording is off, is ignored. The listener runs on the
	 * caller's thread right after the macro is queued.
	 */
	public boolean record(Macro macros) {
		boolean ret = false;
		if (isRecord() && macros !=null) {
			if (macros != null) {
				synchronized (macrosList) {
					macrosList.add(macros);
				}
			}
			if (reCordListener != null) {
				reCordListener.process(this, macros);
			}
		}
		return ret;
	}

	public Macro pop() {
		Macro maros = null;
		if (macrosList.size() > 0) {
			synchronized (macrosList) {
				maros = macrosList.get(0);
				macrosList.remove(0);
			}
		}
		return maros;
	}

	public boolean execute(Macro macros) {
		boolean ret = false;
		if (macros != null) {
			ret = macros.handler();
		}
		return ret;
	}



	public boolean isRecord() {
		return isRecord;
	}

	public void setRecord(boolean isRecord) {
		this.isRecord = isRecord;
	}

	public SView getsView() {
		return sView;
	}

	public void setsView(SView sView) {
		this.sView = sView;
	}

	public ReCordListener getReCordListener() {
		return reCordListener;
	}

	public void setReCordListener(ReCordListener reCordListener) {
		this.reCordListener = reCordListener;
	}

	/**
	 * Returns the live list rather than a copy, so changes made by callers show up in the queue.
	 */
	public List<Macro> getMacrosList() {
		return macrosList;
	}

	public void setMacrosList(List<Macro> macrosList) {
		this.macrosList = macrosList;
	}

	
}
