// Stand-in for the missing engine: the engine's View (frame loop on the main looper, plain Canvas drawing of the window tree, taps).
package com.zalravik.iEngine;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SECoreRendering;

public class AppView extends View
{
	private static AppView instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable frame = new Runnable()
	{
		public void run()
		{
			handler.postDelayed(this, SECore.FRAME_DELAY);
			SECore.Frame();
			invalidate();
		}
	};

	public AppView(Context context)
	{
		super(context);
		if (instance != null) instance.Stop();
		instance = this;
	}

	public static AppView GetInstance() { return instance; }

	/** Starts the frame loop: one SECore.Frame every FRAME_DELAY ms. */
	public void Start()
	{
		handler.removeCallbacks(frame);
		handler.postDelayed(frame, SECore.FRAME_DELAY);
	}

	public void Stop() { handler.removeCallbacks(frame); }

	private float ScaleX() { return getWidth() > 0 ? getWidth() / (float)SECoreRendering.GetScreenWidth() : 1f; }

	private float ScaleY() { return getHeight() > 0 ? getHeight() / (float)SECoreRendering.GetScreenHeight() : 1f; }

	@Override
	protected void onDraw(Canvas canvas)
	{
		int save = canvas.save();
		canvas.scale(ScaleX(), ScaleY());
		DrawWindow(canvas, SECore.Screen());
		canvas.restoreToCount(save);
	}

	/** Draws w and its children (enabled ones only) in design units. */
	public static void DrawWindow(Canvas c, TWindow w)
	{
		if (!w.enabled) return;
		int save = w.alpha < 1f ? c.saveLayerAlpha(null, Math.max(0, (int)(w.alpha * 255))) : c.save();
		c.translate(w.x, w.y);
		w.OnDraw(c);
		for (TWindow child : w.children.toArray(new TWindow[0])) DrawWindow(c, child);
		c.restoreToCount(save);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
		int action = e.getActionMasked();
		if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP) return true;
		// at design-screen coordinates (1024x768): handed to the topmost enabled window under the point
		SECore.ResetActivityTimer();
		Dispatch(SECore.Screen(), e.getX() / ScaleX(), e.getY() / ScaleY(), action == MotionEvent.ACTION_DOWN);
		return true;
	}

	/** px, py local to w; children from the top down first, a modal child takes every tap. */
	private static boolean Dispatch(TWindow w, float px, float py, boolean down)
	{
		TWindow[] kids = w.children.toArray(new TWindow[0]);
		for (int i = kids.length - 1; i >= 0; i--)
		{
			TWindow c = kids[i];
			if (!c.enabled) continue;
			float cx = px - c.x, cy = py - c.y;
			if (Dispatch(c, cx, cy, down)) return true;
			if (c.opaque && cx >= 0 && cy >= 0 && cx < c.w && cy < c.h) return true;
			if (!c.modal) continue;
			// a modal window takes every tap: one outside its bounds (each one when it has none) goes to its OnTouch
			if (cx < 0 || cy < 0 || cx >= c.w || cy >= c.h) c.OnTouch(cx, cy, down);
			return true;
		}
		return px >= 0 && py >= 0 && px < w.w && py < w.h && w.OnTouch(px, py, down);
	}
}
