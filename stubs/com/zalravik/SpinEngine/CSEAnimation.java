// Stand-in for the missing engine: a sheet of frames (pattern size within the used area of a texture) and how to draw one.
package com.zalravik.SpinEngine;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class CSEAnimation
{
	private CSETexture image;
	private float patternWidth, patternHeight;   // 0: the whole used area
	private int usedWidth, usedHeight;           // 0: the whole texture

	public void SetImage(CSETexture image) { this.image = image; }

	/** The texture with its frame size (0: the whole used area). */
	void SetImage(CSETexture image, float patternWidth, float patternHeight)
	{
		this.image = image;
		this.patternWidth = patternWidth;
		this.patternHeight = patternHeight;
	}

	public CSETexture GetImage() { return image; }

	public void SetPatternWidth(float w) { patternWidth = w; }

	public void SetPatternHeight(float h) { patternHeight = h; }

	public void SetUsedArea(int x, int y, int w, int h) { usedWidth = w; usedHeight = h; }

	public void SetFrameBlending() {}

	public void SetFrameBlending(boolean blend, boolean loop) {}

	private int UsedWidth() { return usedWidth > 0 ? usedWidth : image == null ? 0 : image.GetWidth(); }

	private int UsedHeight() { return usedHeight > 0 ? usedHeight : image == null ? 0 : image.GetHeight(); }

	private float PatternWidth() { return patternWidth > 0 ? patternWidth : UsedWidth(); }

	private float PatternHeight() { return patternHeight > 0 ? patternHeight : UsedHeight(); }

	private int Columns() { return PatternWidth() <= 0 ? 1 : Math.max(1, (int)(UsedWidth() / PatternWidth())); }

	/** Frames in the sheet: columns times rows of the pattern size. */
	public float GetPatternCount()
	{
		int rows = PatternHeight() <= 0 ? 1 : Math.max(1, (int)(UsedHeight() / PatternHeight()));
		return Columns() * rows;
	}

	/** Draws frame (wrapped to the count) stretched over (x, y, w, h). */
	public void Draw(Canvas c, int frame, float x, float y, float w, float h, Paint paint)
	{
		if (image == null || image.GetBitmap() == null) return;
		int count = (int)GetPatternCount();
		frame = ((frame % count) + count) % count;
		float pw = PatternWidth(), ph = PatternHeight();
		int left = (int)((frame % Columns()) * pw), top = (int)((frame / Columns()) * ph);
		c.drawBitmap(image.GetBitmap(), new Rect(left, top, (int)(left + pw), (int)(top + ph)), new RectF(x, y, x + w, y + h), paint);
	}
}
