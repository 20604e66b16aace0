/*
 * Declares an interface with no methods, so implementing it adds no behavior.
 */
package ht.sview.assembly;

public interface ModelListener {
}
