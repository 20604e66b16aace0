/*
 * Minimal contract for objects identified by an integer ID and a name.
 */
package ht.svbase.model;

public interface SObject {
	public int getID();
	public String getName( );
	
}
