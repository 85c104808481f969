// Stand-in for the missing engine: a button (state frames of its image set; click on release inside after a press).
package com.zalravik.SpinEngine;

import android.graphics.Canvas;
import android.graphics.Paint;
import com.zalravik.iEngine.TPoint;

public class CSEButton extends CSEWindow
{
	private final CSEAnimation imageSet = new CSEAnimation();
	private int normalID, mousedownID = 1, disabledID = 2;
	private boolean active = true, pressed;
	private SECore.CSEEvent onClick;
	private SECore.CSEMouseEvent onMouseDown;

	public CSEButton() {}

	public CSEButton(CSETexture texture) { SetGraphic(texture); }

	public void SetGraphic(CSETexture texture) { imageSet.SetImage(texture); }

	/** The state frames: rows (or columns) of the pattern size given here. */
	public CSEAnimation GetImageSet() { return imageSet; }

	public void SetNormalID(int id) { normalID = id; }

	public void SetMouseoverID(int id) {}

	public void SetMousedownID(int id) { mousedownID = id; }

	public void SetDisabledID(int id) { disabledID = id; }

	/** An inactive button shows its disabled frame and ignores taps. */
	public void SetActive(boolean active)
	{
		this.active = active;
		if (!active) pressed = false;
	}

	public void SetActive() { SetActive(true); }

	public boolean IsActive() { return active; }

	public void SetonClick(SECore.CSEEvent ev) { onClick = ev; }

	/** Called on every press with the point local to the button. */
	public void SetonMouseDown(SECore.CSEMouseEvent ev) { onMouseDown = ev; }

	@Override
	public boolean OnTouch(float px, float py, boolean down)
	{
		if (!active) return true;
		if (down)
		{
			pressed = true;
			if (onMouseDown != null) onMouseDown.Process(new TPoint((int)px, (int)py), false);
		}
		else if (pressed)
		{
			pressed = false;
			Fire(onClick);
		}
		return true;
	}

	@Override
	public void OnDraw(Canvas c)
	{
		imageSet.Draw(c, !active ? disabledID : pressed ? mousedownID : normalID, 0, 0, w, h, new Paint(Paint.FILTER_BITMAP_FLAG));
	}
}
