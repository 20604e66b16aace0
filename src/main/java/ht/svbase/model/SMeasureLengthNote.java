/*
 * Adds no members and keeps the text-note type SMeasureNote sets.
 */
package ht.svbase.model;

public class SMeasureLengthNote extends SMeasureNote {

}
