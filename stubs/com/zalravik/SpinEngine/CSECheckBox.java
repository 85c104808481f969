// Stand-in for the missing engine: a check box (a tap toggles it, then OnClick); its image holds the unchecked and checked frames side by side.
package com.zalravik.SpinEngine;

import android.graphics.Canvas;
import android.graphics.Paint;

public class CSECheckBox extends CSEWindow
{
	private final CSEAnimation image = new CSEAnimation();
	private boolean checked, pressed;
	private SECore.CSEEvent onClick;

	public void SetCheckBoxImage(CSETexture texture, int x, int y) { image.SetImage(texture, texture == null ? 0 : texture.GetWidth() / 2f, 0); }

	public boolean GetChecked() { return checked; }

	public void SetChecked(boolean checked) { this.checked = checked; }

	public void SetOnClick(SECore.CSEEvent ev) { onClick = ev; }

	@Override
	public boolean OnTouch(float px, float py, boolean down)
	{
		if (down) pressed = true;
		else if (pressed)
		{
			pressed = false;
			checked = !checked;
			Fire(onClick);
		}
		return true;
	}

	@Override
	public void OnDraw(Canvas c) { image.Draw(c, checked ? 1 : 0, 0, 0, w, h, new Paint(Paint.FILTER_BITMAP_FLAG)); }
}
