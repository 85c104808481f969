// Stand-in for the missing engine: a dialog that appears and leaves in place, slice by slice; popping in reports each slice landing.
package com.zalravik.SpinEngine;

public class CSESlicedDialog extends CSEDialog
{
	public enum SliceDirection
	{
		Slice_TopToBottomFromLeft, Slice_TopToBottomFromRight, Slice_BottomToTopFromLeft, Slice_BottomToTopFromRight,
		Slice_LeftToRightFromTop, Slice_LeftToRightFromBottom, Slice_RightToLeftFromTop, Slice_RightToLeftFromBottom;

		public static SliceDirection forValue(int value) { return values()[value]; }
	}

	private static final int FRAMES_PER_SLICE = 8;
	private SECore.CSEReelEvent onSliceBouncedBack;

	public CSESlicedDialog() { SetNumberOfSlices(5); }

	public void SetNumberOfSlices(int slices) { transitionFrames = slices * FRAMES_PER_SLICE; }

	public void SetSliceDirection(SliceDirection direction) {}

	/** Called with the slice's index (0 first) as each slice lands while popping in. */
	public void SetOnSliceBouncedBack(SECore.CSEReelEvent ev) { onSliceBouncedBack = ev; }

	@Override
	protected void OnTransitionStep()
	{
		if (popping > 0 && onSliceBouncedBack != null && transitionFrame % FRAMES_PER_SLICE == 0)
			onSliceBouncedBack.Process(transitionFrame / FRAMES_PER_SLICE - 1);
	}
}
