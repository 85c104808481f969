// Stand-in for the missing engine: a label showing an amount that counts toward its target once a frame.
package com.zalravik.SpinEngine;

public class CSECounter extends CSELabel
{
	private double current, target;
	private float speed = 1f;              // amount per frame
	private boolean adaptive;              // the step grows with the distance left
	private SECore.CSEEvent onTargetChanged, onTargetReached;

	public CSECounter() { this(false); }

	public CSECounter(boolean adaptive)
	{
		this.adaptive = adaptive;
		autoFormat = true;
		SetCaption(0f);
	}

	public float GetCurrentValue() { return (float)current; }

	public float GetTargetValue() { return (float)target; }

	public void SetAdaptive(boolean adaptive) { this.adaptive = adaptive; }

	public void SetFont(CSEFont font) {}

	public void SetFontSize(int size) { fontSize = size; }

	/** Jumps to value: shown at once, nothing left to count; OnTargetChanged when that moves the target. */
	public void SetCurrentValue(double value)
	{
		boolean moved = value != target;
		current = target = value;
		SetCaption((float)value);
		if (moved) Fire(onTargetChanged);
	}

	public void SetTargetValue(double value) { SetTargetValue((float)value, speed); }

	/** Counts toward value by speed a frame; OnTargetChanged when the target moves. */
	public void SetTargetValue(float value, float speed)
	{
		this.speed = Math.abs(speed);
		if (value == target) return;
		target = value;
		Fire(onTargetChanged);
	}

	public void SetOnTargetChanged(SECore.CSEEvent ev) { onTargetChanged = ev; }

	public void SetOnTargetReached(SECore.CSEEvent ev) { onTargetReached = ev; }

	@Override
	public void OnFrame()
	{
		super.OnFrame();
		if (current == target) return;
		double gap = target - current;
		double step = adaptive ? Math.max(speed, Math.abs(gap) / 30) : speed;
		current = Math.abs(gap) <= step ? target : current + Math.signum(gap) * step;
		SetCaption((float)current);
		if (current == target) Fire(onTargetReached);
	}
}
