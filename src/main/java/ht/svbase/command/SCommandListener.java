/*
 * Receives command messages; onHandle does nothing unless overridden.
 */
package ht.svbase.command;

public class SCommandListener {
	
	public void onHandle(SCommand cmd, int msg) {}

}
