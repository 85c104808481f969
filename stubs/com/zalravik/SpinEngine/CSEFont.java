// Stand-in for the missing engine: a bitmap font stands in as the default typeface at a size; draws and measures text.
package com.zalravik.SpinEngine;

import android.graphics.Canvas;
import android.graphics.Paint;

public class CSEFont
{
	public enum TextAlignment
	{
		kHAlignLeft(1), kHAlignCenter(2), kVAlignCenter(16);

		private final int value;

		TextAlignment(int value) { this.value = value; }

		public int getValue() { return value; }
	}

	private static final int HALIGN_RIGHT = 4;
	public static int Text_AlignLeft = TextAlignment.kHAlignLeft.getValue() | TextAlignment.kVAlignCenter.getValue();
	public static int Text_AlignCenter = TextAlignment.kHAlignCenter.getValue() | TextAlignment.kVAlignCenter.getValue();
	public static int Text_AlignRight = HALIGN_RIGHT | TextAlignment.kVAlignCenter.getValue();

	private int size = 24;

	/** The font file is only named: text is drawn with the default typeface. */
	public void Create(String file) {}

	public void SetFontSize(int size) { this.size = size; }

	public void SetAlignment(int alignment) {}

	public int GetTextWidth(String text) { return (int)Paint(size, 0xffffffff).measureText(text); }

	private static Paint Paint(float size, int argb)
	{
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setTextSize(size);
		p.setColor(argb);
		return p;
	}

	/** Draws text (lines split at \n) in (x, y, w, h) with the given size, alignment flags and ARGB colour. */
	public static void DrawText(Canvas c, String text, float x, float y, float w, float h, float size, int align, int argb)
	{
		if (text == null) return;
		Paint p = Paint(size, argb);
		java.util.ArrayList<String> wrapped = new java.util.ArrayList<String>();
		for (String line : text.split("\n", -1))
		{
			// words that run past the width go on to the next line
			String cur = "";
			for (String word : line.split(" ", -1))
			{
				String next = cur.isEmpty() ? word : cur + " " + word;
				if (!cur.isEmpty() && w > 0 && p.measureText(next) > w) { wrapped.add(cur); next = word; }
				cur = next;
			}
			wrapped.add(cur);
		}
		String[] lines = wrapped.toArray(new String[0]);
		float lineHeight = p.getFontSpacing();
		float top = y + ((align & TextAlignment.kVAlignCenter.getValue()) != 0 ? (h - lineHeight * lines.length) / 2 : 0);
		for (int i = 0; i < lines.length; i++)
		{
			float width = p.measureText(lines[i]);
			float left = x + ((align & TextAlignment.kHAlignCenter.getValue()) != 0 ? (w - width) / 2 : (align & HALIGN_RIGHT) != 0 ? w - width : 0);
			c.drawText(lines[i], left, top + lineHeight * i - p.ascent(), p);
		}
	}
}
