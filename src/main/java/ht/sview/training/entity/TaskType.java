/*
 * Integer codes 0 to 2 for practice, training and examination tasks.
 */
package ht.sview.training.entity;

public class TaskType {

	public final static int Practice = 0;
	public final static int Training = 1;
	public final static int Examination = 2;
	
}
