/*
 * Declares an empty class with no fields or methods.
 */
package ht.svbase.note;

public class NoteCommandManager {

}
