// Stand-in for the missing engine: a window that runs particle emitters (not drawn) and leaves its parent once they are all dead.
package com.zalravik.SpinEngine;

import com.zalravik.iEngine.TColor;
import com.zalravik.iEngine.TVec2;
import java.util.ArrayList;

public class CSEFireworks extends CSEWindow
{
	private final ArrayList<CSEEmitter> emitters = new ArrayList<CSEEmitter>();
	private boolean containerMode, singleShot, running;

	/** Takes e and starts its clock; a single-shot window makes it single shot. */
	public void AddEmitter(CSEEmitter e)
	{
		e.owner = this;
		if (singleShot) e.SetSingleShot(true);
		emitters.add(e);
		running = true;
		e.Start();
	}

	public CSEEmitter GetEmitter(int i) { return emitters.get(i); }

	/** Keeps the window even when no emitter is left. */
	public void SetContainerMode() { containerMode = true; }

	/** Makes every emitter, present and to come, single shot. */
	public void SetSingleShot(boolean singleShot)
	{
		this.singleShot = singleShot;
		for (CSEEmitter e : emitters) e.SetSingleShot(singleShot);
	}

	@Override
	public void OnFrame()
	{
		super.OnFrame();
		for (CSEEmitter e : new ArrayList<CSEEmitter>(emitters)) if (!e.Frame()) emitters.remove(e);
		if (running && emitters.isEmpty() && !containerMode)
		{
			running = false;
			Release();
		}
	}

	private CSEEmitter Add(TVec2 position, boolean singleShot, float particleLifetime, TVec2[] path)
	{
		CSEEmitter e = new CSEEmitter();
		e.SetPosition(position);
		e.SetSingleShot(singleShot);
		e.SetParticleLifetime(particleLifetime);
		if (path != null) e.SetPath(path);
		AddEmitter(e);
		return e;
	}

	private static TVec2 Plus(TVec2 a, TVec2 b) { return new TVec2(a.x + b.x, a.y + b.y); }

	/** steps + 1 points evenly from a to b. */
	private static TVec2[] Line(TVec2 a, TVec2 b, int steps)
	{
		TVec2[] points = new TVec2[Math.max(steps, 0) + 1];
		for (int i = 0; i < points.length; i++)
		{
			float t = steps <= 0 ? 0 : i / (float)steps;
			points[i] = new TVec2(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t);
		}
		return points;
	}

	/** One burst that dies with its particles. */
	public CSEEmitter GenerateExplosion(TVec2 position, float size, CSETexture texture) { return Add(position, true, 1000f, null); }

	/** A flame that burns until stopped; its surface runs from left through the origin to right. */
	public CSEEmitter GenerateFire(TVec2 origin, TVec2 left, TVec2 right, float size, CSETexture texture) { return Fire(origin, left, right, null); }

	/** A flame that walks from origin + top to origin + bottom in steps steps, over and over until stopped. */
	public CSEEmitter GenerateFire(TVec2 origin, TVec2 left, TVec2 right, float size, CSETexture texture, TVec2 top, TVec2 bottom, int steps)
	{
		return Fire(origin, left, right, Line(Plus(origin, top), Plus(origin, bottom), steps));
	}

	private CSEEmitter Fire(TVec2 origin, TVec2 left, TVec2 right, TVec2[] path)
	{
		CSEEmitter e = Add(origin, false, 1000f, path);
		e.GetEmitterSurface().AddSegment(new SECore.fSegment(left, new TVec2()));
		e.GetEmitterSurface().AddSegment(new SECore.fSegment(new TVec2(), right));
		return e;
	}

	/** A ball that flies once from offset + start to offset + target in steps steps, then dies. */
	public CSEEmitter GenerateFireball(TVec2 offset, TVec2 start, TVec2 target, int size, CSETexture texture, int steps)
	{
		return Add(Plus(offset, start), true, 500f, Line(Plus(offset, start), Plus(offset, target), steps));
	}

	public void GenerateFireworks(TVec2 position, CSETexture rocket, CSETexture trail, CSETexture star, CSETexture sparks)
	{
		GenerateFireworks(position, rocket, trail, star, sparks, null);
	}

	/** A rocket that flies for its 1000 ms lifetime, then bursts (the burst lives 1500 ms) with the sound. */
	public CSEEmitter GenerateFireworks(TVec2 position, CSETexture rocket, CSETexture trail, CSETexture star, CSETexture sparks, String sound)
	{
		CSEEmitter burst = new CSEEmitter();
		burst.SetSingleShot(true);
		burst.SetParticleLifetime(1500f);
		CSEEmitter e = Add(position, false, 250f, null);
		e.SetLifetime(1000f);
		e.SetDeathSoundEffect(sound);
		e.AddDeathEmitter(burst);
		return e;
	}

	/** One spray of items that fly up and fall back within 2000 ms. */
	public CSEEmitter GenerateFountain(TVec2 position, float power, float gravity, double minAngle, double maxAngle, float size, CSETexture texture)
	{
		return Add(position, true, 2000f, null);
	}

	public CSEEmitter GeneratePathFollower(TVec2 start, float size, CSETexture texture, CSEShape path)
	{
		return GeneratePathFollower(start, (int)size, texture, path, null);
	}

	/** Walks the shape's segments (moved by start), one step each, over and over until stopped. */
	public CSEEmitter GeneratePathFollower(TVec2 start, int size, CSETexture texture, CSEShape path, TColor color)
	{
		ArrayList<SECore.fSegment> segments = path.GetSegments();
		TVec2[] points = new TVec2[segments.size() + 1];
		for (int i = 0; i < segments.size(); i++) points[i + 1] = Plus(start, segments.get(i).b);
		if (!segments.isEmpty()) points[0] = Plus(start, segments.get(0).a);
		return Add(start, false, 1000f, points);
	}

	/** Sand blown from a vertical segment at position until stopped. */
	public CSEEmitter GenerateSandStorm(TVec2 position, CSETexture texture)
	{
		CSEEmitter e = Add(position, false, 1000f, null);
		e.GetEmitterSurface().AddSegment(new SECore.fSegment(new TVec2(), new TVec2()));
		return e;
	}

	/** Snow falling from the segment left..right around position until stopped. */
	public CSEEmitter GenerateSnow(TVec2 position, TVec2 left, TVec2 right, float size, CSETexture texture)
	{
		CSEEmitter e = Add(position, false, 1000f, null);
		e.GetEmitterSurface().AddSegment(new SECore.fSegment(left, right));
		return e;
	}

	/** A twinkling star that stays. */
	public void GenerateStar(float x, float y, float size, CSETexture texture) { Add(new TVec2(x, y), false, 1000f, null); }
}
