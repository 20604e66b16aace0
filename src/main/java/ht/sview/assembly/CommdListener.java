/*
 * Declares one no-argument callback, onRefrushListener, for implementers.
 */
package ht.sview.assembly;

public interface CommdListener {
	public void onRefrushListener();
}
