/*
 * Wraps an SViewFrame and reads both bars from it on each call, so the frame must be set before
 * getQuickBar or getCommandBar.
 */
package ht.sview.frame;

public class SViewLayoutManager
{
	private SViewFrame sViewFrame;
	
	public SViewLayoutManager(SViewFrame sViewFrame)
	{
		this.setSViewFrame(sViewFrame);
	}
	
	public SViewFrame getSViewFrame()
	{
		return sViewFrame;
	}

	public void setSViewFrame(SViewFrame sViewFrame)
	{
		this.sViewFrame = sViewFrame;
	}

	public SViewQuickBar getQuickBar()
	{
		return sViewFrame.getQuickBar();
	}
	
	public SViewCommandBar getCommandBar()
	{
		return sViewFrame.getCommandBar();
	}
	
}
