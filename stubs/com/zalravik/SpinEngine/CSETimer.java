// Stand-in for the missing engine: a window that fires its tick event once a frame, or every interval ms once SetInterval is given.
package com.zalravik.SpinEngine;

import android.os.SystemClock;

public class CSETimer extends CSEWindow
{
	private SECore.CSEEvent onTick;
	private int interval;
	private long next;

	public void SetOnTickEvent(SECore.CSEEvent ev) { onTick = ev; }

	/** Ticks every ms from now on (the first tick ms from now); 0 ticks every frame. */
	public void SetInterval(int ms)
	{
		interval = ms;
		next = SystemClock.uptimeMillis() + ms;
	}

	@Override
	public void OnFrame()
	{
		super.OnFrame();
		if (!enabled || onTick == null) return;
		long now = SystemClock.uptimeMillis();
		if (interval > 0)
		{
			if (now < next) return;
			next = Math.max(next + interval, now + 1);
		}
		onTick.Process();
	}
}
