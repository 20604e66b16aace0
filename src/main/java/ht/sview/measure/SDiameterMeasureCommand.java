/*
 * Measure command that adds nothing to SMeasureCommand beyond passing the frame.
 */
package ht.sview.measure;

import ht.sview.frame.SViewFrame;

public class SDiameterMeasureCommand extends SMeasureCommand {
	public SDiameterMeasureCommand(SViewFrame sViewFrame) {
		super(sViewFrame);
	}
}
