// Stand-in for the missing engine: the node of the window tree (bounds in 1024x768 design units, children, frame/draw/touch hooks).
package com.zalravik.iEngine;

import android.graphics.Canvas;
import com.zalravik.SpinEngine.CSEWindowSpider;
import java.util.ArrayList;

public class TWindow
{
	public enum EDepth { kOneHigher }

	protected TWindow parent;
	protected final ArrayList<TWindow> children = new ArrayList<TWindow>();
	public float x, y, w, h;
	protected boolean enabled = true;
	protected float alpha = 1f;
	protected boolean modal;
	/** An opaque window takes the taps on it, so they reach no window below. */
	protected boolean opaque;

	/** Adopts w as the last (topmost) child; a window that is already a child of this one stays where it is. */
	public void AdoptChild(TWindow w)
	{
		if (w == null || w == this || w.parent == this) return;
		if (w.parent != null) w.parent.children.remove(w);
		w.parent = this;
		children.add(w);
	}

	/** Takes w out of this window's children. */
	public void RemoveChild(TWindow w)
	{
		if (w != null && children.remove(w)) w.parent = null;
	}

	/** Hands each child to the spider's OnProcess with its Caller (the game walks the screen's children only, never recursive). */
	public void ForEachChild(CSEWindowSpider spider, boolean recursive)
	{
		for (TWindow c : new ArrayList<TWindow>(children)) spider.OnProcess.Process(c, spider.Caller);
	}

	/** True when w stands anywhere below this window. */
	public boolean HasDescendant(TWindow w)
	{
		for (TWindow c : children) if (c == w || c.HasDescendant(w)) return true;
		return false;
	}

	public TWindow GetParentWindow() { return parent; }

	/** The live child list, bottom first. */
	public ArrayList<TWindow> GetChildren() { return children; }

	public boolean IsEnabled() { return enabled; }

	public float GetAbsoluteX() { return parent == null ? x : parent.GetAbsoluteX() + x; }

	public float GetAbsoluteY() { return parent == null ? y : parent.GetAbsoluteY() + y; }

	/** Once a frame, parents before children; timed effects advance here. */
	public void OnFrame() {}

	/** Draws this window's own content in (0, 0, w, h); the canvas is already placed at its top-left. */
	public void OnDraw(Canvas c) {}

	/** A tap in local coordinates; true when the window takes it. */
	public boolean OnTouch(float px, float py, boolean down) { return false; }
}
