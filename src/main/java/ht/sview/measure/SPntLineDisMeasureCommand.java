/*
 * Measure command that adds nothing to SMeasureCommand beyond passing the frame.
 */
package ht.sview.measure;

import ht.sview.frame.SViewFrame;

public class SPntLineDisMeasureCommand extends SMeasureCommand {
	public SPntLineDisMeasureCommand(SViewFrame sViewFrame) {
		super(sViewFrame);
	}

}
