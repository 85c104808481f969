// Stand-in for the missing engine: a text label drawn with the default typeface.
package com.zalravik.SpinEngine;

import android.graphics.Canvas;

public class CSELabel extends CSEWindow
{
	protected String caption = "";
	protected int fontSize = 24;
	protected int alignment = CSEFont.Text_AlignLeft;
	protected int color = 0xffffffff;      // ARGB
	protected boolean autoFormat;

	public CSELabel() {}

	public CSELabel(String caption) { SetCaption(caption); }

	public String GetCaption() { return caption; }

	public void SetCaption(String caption) { this.caption = caption == null ? "" : caption; }

	/** With auto format a money amount (12,345.50), else the number as it stands (12 or 12.5). */
	public void SetCaption(float value)
	{
		SetCaption(autoFormat ? SECore.FormatString(value, 2) : value == (long)value ? Long.toString((long)value) : Float.toString(value));
	}

	public void SetCaptionAutoFormat() { autoFormat = true; }

	public void SetCaptionAutoFormat(boolean autoFormat) { this.autoFormat = autoFormat; }

	public void SetFont(CSEFont font, int size) { fontSize = size; }

	public void SetAlignment(int alignment) { this.alignment = alignment; }

	/** Alpha first, then red, green, blue, each 0 to 1. */
	public void SetColor(float a, float r, float g, float b)
	{
		color = ((int)(a * 255) << 24) | ((int)(r * 255) << 16) | ((int)(g * 255) << 8) | (int)(b * 255);
	}

	public void SetShadow(boolean shadow, float alpha, float offset) {}

	/** The window's alpha governs the label: its caption shows at that alpha whatever alpha its colour was given. */
	@Override
	public void SetAlpha(float alpha)
	{
		super.SetAlpha(alpha);
		color |= 0xff000000;
	}

	@Override
	public void OnDraw(Canvas c) { CSEFont.DrawText(c, caption, 0, 0, w, h, fontSize, alignment, color); }
}
