/*
 * Integer codes for the state of a task or step: waiting, executing, completed.
 */
package ht.sview.training.entity;

public class TaskState {

	public final static int Waiting=0;
	public final static int Executing=1;
	public final static int Completed=2;
}
