/*
 * Measure command that adds nothing to SMeasureCommand beyond passing the frame.
 */
package ht.sview.measure;

import ht.sview.frame.SViewFrame;

public class SRadiusMeasureCommand extends SMeasureCommand {

	public SRadiusMeasureCommand(SViewFrame sViewFrame) {
		super(sViewFrame);
	}

}
