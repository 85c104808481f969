// Stand-in for the missing engine: a horizontal slider (a tap sets the position from 0 to the maximum, then OnClick); its image is the knob.
package com.zalravik.SpinEngine;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class CSESlider extends CSEWindow
{
	private CSETexture knob;
	private int position, maxPosition = 100;
	private SECore.CSEEvent onClick;

	public void SetSliderImage(CSETexture texture) { knob = texture; }

	public void SetMaxPosition(int max) { maxPosition = max; }

	public void SetPosition(int position) { this.position = Math.max(0, Math.min(maxPosition, position)); }

	public int GetPosition() { return position; }

	public void SetOnClick(SECore.CSEEvent ev) { onClick = ev; }

	private float KnobWidth() { return knob == null || knob.GetHeight() == 0 ? 0 : knob.GetWidth() * h / knob.GetHeight(); }

	@Override
	public boolean OnTouch(float px, float py, boolean down)
	{
		float track = w - KnobWidth();
		SetPosition(track <= 0 ? 0 : Math.round((px - KnobWidth() / 2) / track * maxPosition));
		if (!down) Fire(onClick);
		return true;
	}

	@Override
	public void OnDraw(Canvas c)
	{
		if (knob == null || knob.GetBitmap() == null) return;
		float left = maxPosition == 0 ? 0 : (w - KnobWidth()) * position / maxPosition;
		c.drawBitmap(knob.GetBitmap(), null, new RectF(left, 0, left + KnobWidth(), h), new Paint(Paint.FILTER_BITMAP_FLAG));
	}
}
