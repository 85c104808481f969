// Stand-in for the missing engine: the paytable page (its background, a label per listed symbol with its pays for the current bet, a hotspot that fires OnClickEvent).
package com.zalravik.SpinEngine;

import android.graphics.Canvas;
import android.graphics.RectF;
import com.zalravik.iEngine.TColor32;
import com.zalravik.iEngine.TRect;
import java.util.ArrayList;

public class CSEPaytable extends CSEWindow
{
	private CSEReelSet reelSet;
	private CSETexture background;
	private float fontSize = 22;
	private TRect hotspot;   // corners; none: the whole page
	private int color = 0xffffffff, symbolWidth = 91, symbolHeight = 91;
	private SECore.CSEEvent onClick;
	private final ArrayList<Integer> symbols = new ArrayList<Integer>();
	private final ArrayList<CSELabel> labels = new ArrayList<CSELabel>();

	/** A full-screen page. */
	public CSEPaytable() { SetBounds(0, 0, 1024, 768); }

	public void SetReelSet(CSEReelSet reelSet) { this.reelSet = reelSet; }

	public void SetBackgroundImage(CSETexture texture) { background = texture; }

	public void SetFont(CSEFont font, float size, TColor32 c) { fontSize = size; color = (c.a & 255) << 24 | (c.r & 255) << 16 | (c.g & 255) << 8 | c.b & 255; }

	public void SetSymbolSize(int width, int height) { symbolWidth = width; symbolHeight = height; }

	public void SetHotspot(float x1, float y1, float x2, float y2) { hotspot = new TRect(x1, y1, x2, y2); }

	public void SetOnClickEvent(SECore.CSEEvent ev) { onClick = ev; }

	/** A label at x, y lists the pays of symbol (the page's art shows the symbol itself). */
	public void SetSymbol(int symbol, int x, int y, boolean drawSymbol, int alignment)
	{
		CSELabel label = new CSELabel();
		label.SetBounds(x, y, symbolWidth * 2, symbolHeight * 2);
		label.SetAlignment(alignment);
		label.fontSize = (int)fontSize;
		label.color = color;
		AdoptChild(label);
		symbols.add(symbol);
		labels.add(label);
	}

	/** While the page is shown, each label reads its symbol's pays at the current bet. */
	@Override
	public void OnFrame()
	{
		super.OnFrame();
		if (reelSet == null || !IsShown()) return;
		for (int i = 0; i < labels.size(); i++) labels.get(i).SetCaption(reelSet.PayText(symbols.get(i)));
	}

	@Override
	public void OnDraw(Canvas c) { if (background != null && background.GetBitmap() != null) c.drawBitmap(background.GetBitmap(), null, new RectF(0, 0, w, h), null); }

	@Override
	public boolean OnTouch(float px, float py, boolean down)
	{
		if (down && (hotspot == null || hotspot.Contains(px, py))) Fire(onClick);
		return true;
	}
}
