// Stand-in for the missing engine: a dialog that pops in (slides to its target) and out (slides off the screen), then OnTransitionEnd.
package com.zalravik.SpinEngine;

public class CSEDialog extends CSEWindow
{
	public enum DialogDirection { Dialog_TopToBottom, Dialog_BottomToTop, Dialog_LeftToRight, Dialog_RightToLeft }

	private DialogDirection direction = DialogDirection.Dialog_LeftToRight;   // the exit dialog relies on it
	private float target;
	private int popupSpeed = 20;            // design units per frame
	protected int popping;                  // 1 popping in, -1 popping out, 0 still
	protected int transitionFrames;         // frames of an in-place transition (tiles, slices); 0 slides
	protected int transitionFrame;
	private SECore.CSEEvent onTransitionEnd;

	public CSEDialog() {}

	public CSEDialog(boolean flag) {}

	public void SetMovingDirection(DialogDirection direction) { this.direction = direction; }

	/** Where the dialog's top-left ends when popped in: its y for vertical directions, its x for horizontal ones. */
	public void SetTargetCoordinate(float target) { this.target = target; }

	public void SetPopupSpeed(int speed) { popupSpeed = speed; }

	public void SetOnTransitionEnd(SECore.CSEEvent ev) { onTransitionEnd = ev; }

	/** Enables the dialog and moves it in; OnTransitionEnd when it is there. */
	public void PopIn()
	{
		enabled = true;
		popping = 1;
		transitionFrame = 0;
	}

	/** Moves the dialog out; then it is disabled, OnTransitionEnd fires and an auto-delete dialog is released. */
	public void PopOut()
	{
		popping = -1;
		transitionFrame = 0;
	}

	public void FadeBackground() {}

	public void FadeBackground(float from, float to) {}

	public void FadeBackground(float from, float to, float speed) {}

	public void SetBecomeOpaque(boolean opaque) { this.opaque = opaque; }

	public void SetBorder(float x, float y) {}

	private boolean Vertical() { return direction == DialogDirection.Dialog_TopToBottom || direction == DialogDirection.Dialog_BottomToTop; }

	/** Slides one step toward goal; true when there. */
	private boolean Slide(float goal)
	{
		float pos = Vertical() ? y : x;
		pos = pos < goal ? Math.min(goal, pos + popupSpeed) : Math.max(goal, pos - popupSpeed);
		if (Vertical()) y = pos;
		else x = pos;
		return pos == goal;
	}

	/** Where popping out ends: off the screen, further along the moving direction. */
	private float OutGoal()
	{
		switch (direction)
		{
			case Dialog_TopToBottom: return Math.max(y, SECoreRendering.GetScreenHeight());
			case Dialog_BottomToTop: return Math.min(y, -h);
			case Dialog_LeftToRight: return Math.max(x, SECoreRendering.GetScreenWidth());
			default: return Math.min(x, -w);
		}
	}

	/** One frame of an in-place transition; subclasses report their pieces landing here. */
	protected void OnTransitionStep() {}

	@Override
	public void OnFrame()
	{
		super.OnFrame();
		if (popping == 0) return;
		boolean done;
		if (transitionFrames > 0)
		{
			transitionFrame++;
			OnTransitionStep();
			done = transitionFrame >= transitionFrames;
		}
		else done = Slide(popping > 0 ? target : OutGoal());
		if (!done || fading != 0) return;
		boolean out = popping < 0;
		popping = 0;
		if (out) enabled = false;
		Fire(onTransitionEnd);
		if (out && autoDelete) Release();
	}

	/** A dialog whose interval has passed fires OnTimerExpire and pops out (an auto-delete one then leaves). */
	@Override
	protected void Expire()
	{
		Fire(onTimerExpire);
		PopOut();
	}
}
