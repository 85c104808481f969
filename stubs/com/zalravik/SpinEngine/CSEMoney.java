// Stand-in for the missing engine: a confetti window whose items fall over the screen, then it removes itself (single shot).
package com.zalravik.SpinEngine;

import android.graphics.Canvas;
import android.graphics.Paint;
import java.util.ArrayList;

public class CSEMoney extends CSEWindow
{
	private static final float SCREEN_HEIGHT = 768f;

	private static final class Item { float x, y, speed, phase, frame; }

	private final CSEAnimation sheet = new CSEAnimation();
	private final ArrayList<Item> items = new ArrayList<Item>();
	private int itemsCount = 35, frames = 1, itemWidth = 16, itemHeight = 16;
	private float acceleration = 1f, flutter, minX, maxX = 1024f;
	private boolean singleShot, falling;

	public void SetImage(CSETexture texture, int frameWidth, int frameHeight) { sheet.SetImage(texture, frameWidth, frameHeight); }

	public void SetItemSize(int w, int h)
	{
		itemWidth = w;
		itemHeight = h;
	}

	public void SetItemsCount(int count) { itemsCount = count; }

	/** Speed gained each second, in design units a frame. */
	public void SetItemAcceleration(float acceleration) { this.acceleration = acceleration; }

	/** Single shot: items fall once; else each one starts again at the top. */
	public void SetSingleShot(boolean singleShot) { this.singleShot = singleShot; }

	/** Items sway sideways by amplitude while they fall. */
	public void SetFlutter(boolean on, float amplitude) { flutter = on ? amplitude : 0f; }

	/** Items start between minX and maxX. */
	public void SetBoundary(float minX, float maxX)
	{
		this.minX = minX;
		this.maxX = maxX;
	}

	/** Starts the fall again: itemsCount items above the screen, each showing one of the sheet's frames (frames of them). */
	public void Reset(int frames)
	{
		this.frames = Math.max(frames, 1);
		items.clear();
		for (int i = 0; i < itemsCount; i++)
		{
			Item item = new Item();
			Place(item);
			item.frame = SECore.RANDOM(this.frames);
			items.add(item);
		}
		falling = true;
	}

	private void Place(Item item)
	{
		item.x = minX + SECore.RANDOM(maxX - minX);
		item.y = -itemHeight - SECore.RANDOM(SCREEN_HEIGHT / 2);
		item.speed = 0f;
		item.phase = SECore.RANDOM(6.28f);
	}

	@Override
	public void OnFrame()
	{
		super.OnFrame();
		for (Item item : new ArrayList<Item>(items))
		{
			item.speed = Math.min(item.speed + acceleration / 60f, acceleration * 2f);
			item.y += item.speed;
			item.phase += 0.05f;
			item.frame = (item.frame + 0.25f) % frames;
			if (item.y < SCREEN_HEIGHT) continue;
			if (singleShot) items.remove(item);
			else Place(item);
		}
		if (falling && items.isEmpty())
		{
			falling = false;
			Release();
		}
	}

	@Override
	public void OnDraw(Canvas c)
	{
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		for (Item item : items) sheet.Draw(c, (int)item.frame, item.x + flutter * (float)Math.sin(item.phase), item.y, itemWidth, itemHeight, paint);
	}
}
