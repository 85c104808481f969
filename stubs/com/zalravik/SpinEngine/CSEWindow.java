// Stand-in for the missing engine: the common widget base (bounds, order, fading, scaling, auto-expire and auto-delete).
package com.zalravik.SpinEngine;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TWindow;
import java.util.ArrayList;

public class CSEWindow extends TWindow
{
	protected boolean autoDelete;
	protected SECore.CSEEvent onRelease, onFadeEnd, onTransformationEnd, onTimerExpire;

	protected int fading;                 // 1 fading in, -1 fading out, 0 not fading
	protected float fadeSpeed = 0.05f;    // alpha per frame
	private TRect scaleFrom, scaleTo;     // x, y, w, h
	private float scaleSteps, scaleStep;
	private long expireAt;                // uptime ms, 0 when not armed

	public CSEWindow GetParent() { return parent instanceof CSEWindow ? (CSEWindow)parent : null; }

	public void SetOpaque(boolean opaque) { this.opaque = opaque; }

	public void SetBounds(float x, float y, float w, float h) { this.x = x; this.y = y; this.w = w; this.h = h; }

	public void SetBoundsRect(float x1, float y1, float x2, float y2) { SetBounds(x1, y1, x2 - x1, y2 - y1); }

	public void SetWindowPos(int x, int y) { this.x = x; this.y = y; }

	public void SetWindowSize(int w, int h) { this.w = w; this.h = h; }

	public TPoint GetWindowPos() { return new TPoint((int)x, (int)y); }

	public int GetWindowWidth() { return (int)w; }

	public int GetWindowHeight() { return (int)h; }

	public void Enable() { enabled = true; }

	public void Disable() { enabled = false; }

	/** Drawn this frame: enabled, with every ancestor enabled up to the screen. */
	public boolean IsShown()
	{
		TWindow w = this;
		while (w.GetParentWindow() != null)
		{
			if (!w.IsEnabled()) return false;
			w = w.GetParentWindow();
		}
		return w == SECore.Screen();
	}

	public void SetAlpha(float alpha) { this.alpha = alpha; }

	public void SetModal(boolean modal) { this.modal = modal; }

	public boolean Equals(TWindow w) { return this == w; }

	public void BringToFront() { MoveTo(Integer.MAX_VALUE); }

	public void SendToBack() { MoveTo(0); }

	/** Puts this window right above ref when both have the same parent. */
	public void SetWindowDepth(CSEImage ref)
	{
		if (parent != null && ref != null && ref != this && ref.parent == parent)
		{
			parent.GetChildren().remove(this);
			MoveTo(parent.GetChildren().indexOf(ref) + 1);
		}
	}

	public void SetWindowDepth(TWindow.EDepth depth)
	{
		if (parent != null) MoveTo(parent.GetChildren().indexOf(this) + 1);
	}

	private void MoveTo(int index)
	{
		if (parent == null) return;
		ArrayList<TWindow> list = parent.GetChildren();
		list.remove(this);
		list.add(Math.max(0, Math.min(index, list.size())), this);
	}

	// ---- fading ----

	public void FadeIn() { enabled = true; fading = 1; }

	public void FadeIn(float speed) { fadeSpeed = speed; FadeIn(); }

	/** Fades to transparent, then disables the window. */
	public void FadeOut() { fading = -1; }

	public void FadeOut(float speed) { fadeSpeed = speed; FadeOut(); }

	public void SetFadeSpeed(float speed) { fadeSpeed = speed; }

	public void SetOnFadeEnd(SECore.CSEEvent ev) { onFadeEnd = ev; }

	// ---- scaling ----

	/** Moves and resizes from one x, y, w, h rect to the other over steps frames, then OnTransformationEnd. */
	public void SetScaling(TRect from, TRect to, float steps)
	{
		scaleFrom = from;
		scaleTo = to;
		scaleSteps = Math.max(steps, 1);
		scaleStep = 0;
		SetBounds(from.x1, from.y1, from.x2, from.y2);
	}

	public void SetOnTransformationEnd(SECore.CSEEvent ev) { onTransformationEnd = ev; }

	public boolean IsMorphing() { return scaleTo != null; }

	// ---- expiry and release ----

	public void SetAutoExpireInterval(int ms) { expireAt = SystemClock.uptimeMillis() + ms; }

	public void SetOnTimerExpire(SECore.CSEEvent ev) { onTimerExpire = ev; }

	public void SetAutoDelete() { autoDelete = true; }

	public void SetAutoDelete(boolean autoDelete) { this.autoDelete = autoDelete; }

	public void SetOnRelease(SECore.CSEEvent ev) { onRelease = ev; }

	/** Leaves the parent, then OnRelease. */
	public void Release()
	{
		if (parent != null) parent.RemoveChild(this);
		if (onRelease != null) onRelease.Process();
	}

	protected static void Fire(SECore.CSEEvent ev) { if (ev != null) ev.Process(); }

	/** px, py within r (corners; right and bottom edges out); false for no r. */
	protected static boolean In(TRect r, float px, float py) { return r != null && px >= r.x1 && px < r.x2 && py >= r.y1 && py < r.y2; }

	/** A filled rect (corners; fill 0 for none) with a centred word (none for null): placeholder art for a control, a card or a panel. */
	protected static void Box(Canvas c, TRect r, int fill, String word, float size, int textColor)
	{
		if (fill != 0)
		{
			Paint p = new Paint();
			p.setColor(fill);
			c.drawRect(r.x1, r.y1, r.x2, r.y2, p);
		}
		CSEFont.DrawText(c, word, r.x1, r.y1, r.x2 - r.x1, r.y2 - r.y1, size, CSEFont.Text_AlignCenter, textColor);
	}

	@Override
	public void OnFrame()
	{
		if (fading != 0)
		{
			alpha = Math.max(0f, Math.min(1f, alpha + fading * fadeSpeed));
			if (alpha == (fading > 0 ? 1f : 0f))
			{
				if (fading < 0) enabled = false;
				fading = 0;
				Fire(onFadeEnd);
			}
		}
		if (scaleTo != null)
		{
			scaleStep++;
			float t = Math.min(1f, scaleStep / scaleSteps);
			TRect a = scaleFrom, b = scaleTo;
			SetBounds(a.x1 + (b.x1 - a.x1) * t, a.y1 + (b.y1 - a.y1) * t, a.x2 + (b.x2 - a.x2) * t, a.y2 + (b.y2 - a.y2) * t);
			if (t >= 1f)
			{
				scaleTo = null;
				Fire(onTransformationEnd);
			}
		}
		if (expireAt != 0 && SystemClock.uptimeMillis() >= expireAt)
		{
			expireAt = 0;
			Expire();
		}
	}

	/** The auto-expire interval has passed: OnTimerExpire, then an auto-delete window leaves. */
	protected void Expire()
	{
		Fire(onTimerExpire);
		if (autoDelete) Release();
	}
}
