// Stand-in for the missing engine: an image window (a texture's frames, animation, hotspots, trajectory, screen capture).
package com.zalravik.SpinEngine;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TVec2;
import java.util.ArrayList;

public class CSEImage extends CSEWindow
{
	private final CSEAnimation animation = new CSEAnimation();
	private float frame;
	private float animationSpeed = 0.1f;   // frames per frame
	private boolean animated, loop;
	private SECore.CSEEvent onAnimationEnd, onPaint;
	private final ArrayList<TRect> hotspots = new ArrayList<TRect>();   // corners, local
	private final ArrayList<SECore.CSEEvent> hotspotEvents = new ArrayList<SECore.CSEEvent>();
	private int pressedHotspot = -1;
	private TRect subRect;                  // corners in texture pixels
	private boolean flipY, flashing;      // a flashing image blinks: drawn a quarter second, hidden the next
	private float flashSpeed;               // alpha per frame of a pulsing flash, 0 to blink instead
	private int backgroundColor;            // ARGB, 0 for none
	private TRect backgroundRect;           // corners, local
	private CSEShape trajectory;
	private float trajectorySpeed = 0.01f, trajectoryPos;
	private boolean oneShotTrajectory;

	public CSEImage() {}

	public CSEImage(CSETexture texture) { SetGraphic(texture); }

	public CSEImage(CSETexture texture, int mode) { SetGraphic(texture); }

	public CSEImage(CSETexture texture, int frameWidth, int frameHeight) { SetGraphic(texture, frameWidth, frameHeight); }

	/** animate: play the frames in a loop. */
	public CSEImage(CSETexture texture, int frameWidth, int frameHeight, boolean animate)
	{
		SetGraphic(texture, frameWidth, frameHeight);
		SetAnimation(animate);
	}

	public void SetGraphic(CSETexture texture) { SetGraphic(texture, 0, 0); }

	/** A frame size of 0 takes the whole texture in that direction. */
	public void SetGraphic(CSETexture texture, int frameWidth, int frameHeight) { animation.SetImage(texture, frameWidth, frameHeight); }

	public CSEAnimation GetAnimation() { return animation; }

	public int GetCurrentFrame() { return (int)frame; }

	public void SetCurrentFrame(float frame) { this.frame = frame; }

	public boolean IsAnimated() { return animated; }

	/** Plays the frames in a loop, or stops them. */
	public void SetAnimation(boolean animate) { SetAnimation(animate, true); }

	/** Plays the frames; without loop once, then OnAnimationEnd. */
	public void SetAnimation(boolean animate, boolean loop)
	{
		animated = animate;
		this.loop = loop;
	}

	public void SetAnimationSpeed(float speed) { animationSpeed = speed; }

	public void SetOnAnimationEnd(SECore.CSEEvent ev) { onAnimationEnd = ev; }

	/** Fires once every frame that the image is drawn. */
	public void SetOnPaint(SECore.CSEEvent ev) { onPaint = ev; }

	public void AdoptChild(CSECounter counter, boolean flag) { AdoptChild(counter); }

	// ---- hotspots ----

	/** A tap (down and up) inside rect, in corners local to the image, fires ev. */
	public void AddHotspot(TRect rect, SECore.CSEEvent ev)
	{
		hotspots.add(rect);
		hotspotEvents.add(ev);
	}

	public void ClearHotspots()
	{
		hotspots.clear();
		hotspotEvents.clear();
		pressedHotspot = -1;
	}

	@Override
	public boolean OnTouch(float px, float py, boolean down)
	{
		int i = hotspots.size() - 1;
		while (i >= 0 && !hotspots.get(i).Contains(px, py)) i--;
		if (i < 0) return false;
		if (down) pressedHotspot = i;
		else if (pressedHotspot == i)
		{
			pressedHotspot = -1;
			hotspotEvents.get(i).Process();
		}
		return true;
	}

	// ---- trajectory ----

	public void SetTrajectory(CSEShape shape) { trajectory = shape; trajectoryPos = 0; }

	/** Part of the whole path covered each frame. */
	public void SetTrajectorySpeed(float speed) { trajectorySpeed = speed; }

	public void SetOneShotTrajectory(boolean oneShot) { oneShotTrajectory = oneShot; }

	private void FollowTrajectory()
	{
		ArrayList<SECore.fSegment> segments = trajectory.GetSegments();
		if (segments.isEmpty()) return;
		trajectoryPos += trajectorySpeed;
		if (trajectoryPos >= 1f)
		{
			if (oneShotTrajectory) trajectoryPos = 1f;
			else trajectoryPos -= (int)trajectoryPos;
		}
		float total = 0;
		for (SECore.fSegment s : segments) total += Length(s);
		float at = trajectoryPos * total;
		for (SECore.fSegment s : segments)
		{
			float len = Length(s);
			if (at <= len || s == segments.get(segments.size() - 1))
			{
				float t = len == 0 ? 1f : Math.min(1f, at / len);
				x = s.a.x + (s.b.x - s.a.x) * t;
				y = s.a.y + (s.b.y - s.a.y) * t;
				break;
			}
			at -= len;
		}
		if (oneShotTrajectory && trajectoryPos >= 1f) trajectory = null;
	}

	private static float Length(SECore.fSegment s)
	{
		TVec2 a = s.a, b = s.b;
		return (float)Math.hypot(b.x - a.x, b.y - a.y);
	}

	// ---- looks ----

	/** Shows only the part (x1, y1)-(x2, y2) of the texture. */
	public void SetSubRect(boolean enable, float x1, int y1, float x2, int y2) { subRect = enable ? new TRect(x1, y1, x2, y2) : null; }

	public void Flip_Y() { flipY = !flipY; }

	/** A black fill of the given alpha behind the texture. */
	public void SetBackgroundColor(float alpha) { SetBackgroundColor(alpha, 0, 0, 0); }

	public void SetBackgroundColor(float alpha, int r, int g, int b)
	{
		backgroundColor = ((int)(alpha * 255) << 24) | (r << 16) | (g << 8) | b;
	}

	public void SetBackgroundRect(TRect rect) { backgroundRect = rect; }

	public void SetColor(int a, int r, int g, int b) {}

	public void SetFlashing(boolean flashing) { this.flashing = flashing; flashSpeed = 0; }

	/** Pulses the alpha between 0 and 1 by speed a frame, from where it stands. */
	public void SetFlashing(boolean flashing, float speed) { this.flashing = flashing; flashSpeed = speed; }

	public void SetShadow() {}

	public void SetShadow(boolean shadow) {}

	public void SetShadow(boolean shadow, float alpha, int dx, int dy) {}

	/** Draws the screen as it stands into this image's texture (a CSETexture.CreateBuffer). */
	public void CaptureScreen()
	{
		CSETexture t = animation.GetImage();
		if (t == null || t.GetBitmap() == null) return;
		t.GetBitmap().eraseColor(0);
		AppView.DrawWindow(new Canvas(t.GetBitmap()), SECore.Screen());
	}

	/** Draws now: the view is redrawn. */
	public void Draw() { SECore.ForceDraw(); }

	@Override
	public void OnFrame()
	{
		super.OnFrame();
		if (trajectory != null) FollowTrajectory();
		if (!IsShown()) return;
		if (flashing && flashSpeed != 0)
		{
			alpha += flashSpeed;
			if (alpha >= 1f || alpha <= 0f) flashSpeed = -flashSpeed;
			alpha = Math.max(0f, Math.min(1f, alpha));
		}
		if (animated)
		{
			frame += animationSpeed;
			float count = animation.GetPatternCount();
			if (frame >= count)
			{
				if (loop) frame %= count;
				else
				{
					frame = count - 1;
					animated = false;
					Fire(onAnimationEnd);
				}
			}
		}
		Fire(onPaint);
	}

	@Override
	public void OnDraw(Canvas c)
	{
		if (flashing && flashSpeed == 0 && android.os.SystemClock.uptimeMillis() / 250 % 2 == 1) return;
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		if (backgroundColor != 0)
		{
			paint.setColor(backgroundColor);
			TRect r = backgroundRect;
			c.drawRect(r == null ? new RectF(0, 0, w, h) : new RectF(r.x1, r.y1, r.x2, r.y2), paint);
			paint.setColor(0xff000000);
		}
		if (flipY)
		{
			c.save();
			c.scale(1, -1, 0, h / 2);
		}
		CSETexture t = animation.GetImage();
		if (subRect != null && t != null && t.GetBitmap() != null)
			c.drawBitmap(t.GetBitmap(), new Rect((int)subRect.x1, (int)subRect.y1, (int)subRect.x2, (int)subRect.y2), new RectF(0, 0, w, h), paint);
		else animation.Draw(c, (int)frame, 0, 0, w, h, paint);
		if (flipY) c.restore();
	}
}
