/*
 * Integer codes 0, 1 and 2 for the kinds of step named moveing, Training and Examination.
 */
package ht.sview.training.entity;

public class TaskStepType {
	
	public final static int moveing=0;
	public final static int Training=1;
	public final static int Examination=2;
}
