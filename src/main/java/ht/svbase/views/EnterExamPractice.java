/*
 * Defines two integer codes, Enter as 1 and Quit as 2.
 */
package ht.svbase.views;

public class EnterExamPractice{

	public static final int Enter = 1;
	public static final int Quit = 2;
}
