/*
 * Measure command that adds nothing to SMeasureCommand beyond passing the frame.
 */
package ht.sview.measure;

import ht.sview.frame.SViewFrame;

public class SLineLengthMeasureCommand extends SMeasureCommand {
	public SLineLengthMeasureCommand(SViewFrame sViewFrame) {
		super(sViewFrame);
	}
}
