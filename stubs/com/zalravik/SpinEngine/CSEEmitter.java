// Stand-in for the missing engine: a particle emitter whose time is real (lifetimes, single shot, death effects, trajectory steps) but whose particles are not drawn.
package com.zalravik.SpinEngine;

import android.os.SystemClock;
import com.zalravik.iEngine.TRenderer;
import com.zalravik.iEngine.TVec2;
import java.util.ArrayList;

public class CSEEmitter
{
	public enum EmitterType { EmitterType_Random }

	public enum TrajectoryType { Trajectory_Straight }

	CSEFireworks owner;                   // the fireworks window that runs it
	private TVec2 position = new TVec2();
	private final CSEShape surface = new CSEShape();
	private TVec2[] path;                 // trajectory points: step i runs from path[i] to path[i + 1]
	private float pathSpeed = 0.05f;      // part of one step covered each frame
	private float progress;
	private int step;
	private boolean walking, stepShown, singleShot;
	private float lifetime;               // ms of emission, 0 for no limit
	private float particleLifetime = 1000f;
	private long started = -1, stopped = -1;   // uptime ms; -1 not yet
	private boolean dead;
	private String deathSound;
	private final ArrayList<CSEEmitter> deathEmitters = new ArrayList<CSEEmitter>();
	private SECore.CSEEmitterEvent onTrajectoryStep, onTrajectoryCompletion;

	/** Runs the trajectory through the given points, one step between each two. */
	void SetPath(TVec2[] points) { path = points.length > 1 ? points : null; }

	/** Called when the fireworks window takes it: its clock starts now. */
	void Start()
	{
		started = SystemClock.uptimeMillis();
		walking = path != null;
		if (singleShot && path == null) stopped = started;
	}

	public void SetSingleShot() { SetSingleShot(true); }

	/**
	 * Single shot: emits one burst (a trajectory emitter walks its path once) and dies when those particles end.
	 * Switched off, the emitter keeps emitting.
	 */
	public void SetSingleShot(boolean singleShot)
	{
		this.singleShot = singleShot;
		if (dead) return;
		if (!singleShot) stopped = -1;
		else if (started >= 0 && path == null && stopped < 0) stopped = SystemClock.uptimeMillis();
	}

	/** The second flag changes nothing here: a stopped emitter always lets its particles live out. */
	public void SetSingleShot(boolean singleShot, boolean flag) { SetSingleShot(singleShot); }

	/** Stops emitting and walking now; dies when the last particles end. */
	public void KillSlowly()
	{
		walking = false;
		if (stopped < 0 && started >= 0) stopped = SystemClock.uptimeMillis();
		singleShot = true;
	}

	/** Emission time in ms. */
	public void SetLifetime(float ms) { lifetime = ms; }

	public float GetLifetime() { return lifetime; }

	public void SetParticleLifetime(float ms) { particleLifetime = ms; }

	public void AddDeathEmitter(CSEEmitter e) { deathEmitters.add(e); }

	public void SetDeathSoundEffect(String sound) { deathSound = sound; }

	public void SetPathSpeed(float speed) { pathSpeed = speed; }

	public void SetOnTrajectoryStep(SECore.CSEEmitterEvent ev) { onTrajectoryStep = ev; }

	public void SetOnTrajectoryCompletion(SECore.CSEEmitterEvent ev) { onTrajectoryCompletion = ev; }

	public int GetCurrentTrajectoryStep() { return step; }

	public CSEShape GetEmitterSurface() { return surface; }

	public void SetPosition(TVec2 position) { this.position = position; }

	/** Where it stands now: on its trajectory, else where it was put. */
	public TVec2 GetPosition()
	{
		if (path == null) return position;
		TVec2 a = path[step], b = path[step + 1];
		float t = Math.min(progress, 1f);
		return new TVec2(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t);
	}

	/** One frame: walks the trajectory, ends emission and dies on time; false once dead. */
	boolean Frame()
	{
		if (dead) return false;
		long now = SystemClock.uptimeMillis();
		if (walking) Walk(now);
		if (stopped < 0 && lifetime > 0 && now - started >= lifetime)
		{
			stopped = now;
			walking = false;
		}
		if (stopped < 0 || walking || now - stopped < particleLifetime) return true;
		dead = true;
		if (deathSound != null) SESound.PlaySoundFX(deathSound);
		for (CSEEmitter e : deathEmitters) owner.AddEmitter(e);
		return false;
	}

	private void Walk(long now)
	{
		if (!stepShown)
		{
			stepShown = true;
			Fire(onTrajectoryStep);
		}
		progress += pathSpeed;
		while (walking && progress >= 1f)
		{
			if (step + 2 < path.length)
			{
				progress -= 1f;
				step++;
				Fire(onTrajectoryStep);
				continue;
			}
			progress = 1f;
			Fire(onTrajectoryCompletion);
			if (singleShot)
			{
				walking = false;
				if (stopped < 0) stopped = now;
			}
			else
			{
				progress = 0f;
				step = 0;
				Fire(onTrajectoryStep);
			}
		}
	}

	private void Fire(SECore.CSEEmitterEvent ev) { if (ev != null) ev.Process(this); }

	// ---- looks: kept or ignored, nothing is drawn ----

	public void SetEmitterType(EmitterType type) {}

	public void SetTrajectoryType(TrajectoryType type) {}

	public void SetDirection(TVec2 direction) {}

	public void SetBlendMode(TRenderer.EBlendMode mode) {}

	public void SetBurstCount(int count) {}

	public void SetMaxParticles(int count) {}

	public void SetFadeParticles(boolean fade) {}

	public void SetParticleColor(float a, float r, float g, float b) {}

	public void SetParticleColorVariation(float r, float g, float b) {}

	public void SetParticleColorVariation(float a, float r, float g, float b) {}

	public void SetParticleFadeIn(float ms) {}

	public void SetParticleImage(CSETexture texture) {}

	public void SetParticleImage(CSETexture texture, int frameWidth, int frameHeight, float speed) {}

	public void SetParticleLifetimeVariation(int percent) {}

	public void SetParticleSize(float size) {}

	public void SetParticleSizeIncrease(float increase) {}

	public void SetParticleSizeVariation(int percent) {}

	public void SetParticleSpin(float spin) {}

	public void SetPower(float power) {}

	public void SetRandomAngle(boolean random) {}

	public void SetSpeed(float speed) {}
}
