// Stand-in for the missing engine: the core (frame step, global events, window tree helpers, callback types, random, strings).
package com.zalravik.SpinEngine;

import android.content.Context;
import android.os.SystemClock;
import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TVec2;
import com.zalravik.iEngine.TWindow;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class SECore
{
	public static final int FRAME_DELAY = 16;
	/** Source of every random draw; tests may replace it to seed. */
	public static java.util.Random Random = new java.util.Random();
	/** The engine's own timer window in the screen: its tick fires the global events. */
	public static CSETimer GlobalTimer;
	private static boolean paused;   // toggled by Pause: no events and no OnFrame run

	static final class GlobalEvent
	{
		CSEEvent event;
		int delay;
		long due;
		boolean repeat, keep;
	}
	static final ArrayList<GlobalEvent> events = new ArrayList<GlobalEvent>();
	static long lastActivity;
	static final HashMap<Class<?>, Object> singletons = new HashMap<Class<?>, Object>();

	// ---- callback types ----
	public static abstract class CSEEvent { public abstract void Process(); }
	public interface CSESymbolEvent { boolean Process(int symbol, FloatPtr pay); }
	public static abstract class CSEAnimationEvent { public abstract void Process(int a, int b); }
	public static abstract class CSEEmitterEvent { public abstract void Process(CSEEmitter emitter); }
	public static abstract class CSEMouseEvent { public abstract void Process(TPoint pos, boolean down); }
	public static abstract class CSEOverlayEvent { public abstract void Process(int overlay); }
	public static abstract class CSEReelEvent { public abstract void Process(int reel); }
	public static abstract class CSEReelItemEvent { public abstract void Process(int reel, int item); }
	public static abstract class CSEWindowEvent { public abstract void Process(TWindow win, Object caller); }
	public static abstract class DataEvent { public abstract void Process(DataEventInfo info); }

	public static class DataEventInfo
	{
		public float betDelta;
		public boolean canPoll;
		public int gamesPlayed;
		public boolean online;
		public int reels;
	}

	public static class FloatPtr
	{
		public float value;
		public FloatPtr(float value) { this.value = value; }
	}

	public static class LongPtr { public long value; }

	public static class fSegment
	{
		public TVec2 a, b;
		public fSegment(TVec2 a, TVec2 b) { this.a = a; this.b = b; }
	}

	/** new FncPointer&lt;T&gt;(){}.GetInstance(): one shared instance of T for the whole run. */
	public static abstract class FncPointer<T>
	{
		@SuppressWarnings("unchecked")
		public T GetInstance()
		{
			Class<?> type = (Class<?>)((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[0];
			Object o = singletons.get(type);
			if (o == null) singletons.put(type, o = Instantiate(type));
			return (T)o;
		}

		private Object Instantiate(Class<?> type)
		{
			try
			{
				Constructor<?> c = type.getDeclaredConstructors()[0];
				c.setAccessible(true);
				if (c.getParameterCount() == 0) return c.newInstance();
				// an inner class: its enclosing instance is the one this anonymous pointer was made in
				for (Field f : getClass().getDeclaredFields())
				{
					f.setAccessible(true);
					Object outer = f.get(this);
					if (c.getParameterTypes()[0].isInstance(outer)) return c.newInstance(outer);
				}
				throw new IllegalStateException("no enclosing instance for " + type);
			}
			catch (ReflectiveOperationException e) { throw new RuntimeException(e); }
		}
	}

	// ---- engine state and frame ----

	/** Starts the engine afresh: an empty screen holding the global timer, no events, no cached textures, sound reset, activity now. */
	public static void Reset()
	{
		CSETexture.ClearCache();
		SESound.Reset();
		TPlatform.GetInstance().GetWindowManager().SetScreen(new TWindow());
		events.clear();
		paused = false;
		lastActivity = SystemClock.uptimeMillis();
		GlobalTimer = new CSETimer();
		GlobalTimer.SetOnTickEvent(new CSEEvent() { public void Process() { ProcessGlobalEvents(); } });
		AdoptChild(GlobalTimer);
	}

	/** One frame: OnFrame over the screen tree (the global timer, its first child, fires the due events). */
	public static void Frame()
	{
		if (!paused) Walk(Screen());
	}

	private static void Walk(TWindow w)
	{
		w.OnFrame();
		for (TWindow c : new ArrayList<TWindow>(w.GetChildren())) if (c.GetParentWindow() == w) Walk(c);
	}

	static void ProcessGlobalEvents()
	{
		long now = SystemClock.uptimeMillis();
		for (GlobalEvent e : new ArrayList<GlobalEvent>(events))
		{
			if (!events.contains(e) || now < e.due) continue;
			if (e.repeat) e.due = Math.max(e.due + e.delay, now + 1);
			else events.remove(e);
			e.event.Process();
		}
	}

	public static TWindow Screen() { return TPlatform.GetInstance().GetWindowManager().GetScreen(); }

	public static void RegisterGlobalEvent(CSEEvent ev, int ms, boolean repeat) { RegisterGlobalEvent(ev, ms, repeat, false); }

	/** Fires ev after ms (again every ms when repeat); keep spares it from EmptyGlobalEvents. */
	public static void RegisterGlobalEvent(CSEEvent ev, int ms, boolean repeat, boolean keep)
	{
		GlobalEvent e = new GlobalEvent();
		e.event = ev;
		e.delay = ms;
		e.due = SystemClock.uptimeMillis() + ms;
		e.repeat = repeat;
		e.keep = keep;
		events.add(e);
	}

	public static void UnregisterGlobalEvent(CSEEvent ev)
	{
		events.removeIf(e -> e.event == ev);
	}

	public static void EmptyGlobalEvents()
	{
		events.removeIf(e -> !e.keep);
	}

	// ---- windows ----

	public static <T extends TWindow> T CREATE_GAME_WINDOW(String name, T w, boolean adopt)
	{
		if (adopt) AdoptChild(w);
		return w;
	}

	public static <T extends TWindow> T CREATE_ORPHAN_GAME_WINDOW(String name, T w) { return w; }

	public static void AdoptChild(TWindow w) { Screen().AdoptChild(w); }

	public static void AdoptChild(TWindow w, boolean flag) { AdoptChild(w); }

	/** Takes w out of the tree; null does nothing. */
	public static void DestroyGameWindow(TWindow w)
	{
		if (w != null && w.GetParentWindow() != null) w.GetParentWindow().RemoveChild(w);
	}

	/** True when w stands anywhere in the screen tree. */
	public static boolean IsChild(TWindow w) { return w != null && Screen().HasDescendant(w); }

	public static void ForceDraw()
	{
		if (AppView.GetInstance() != null) AppView.GetInstance().invalidate();
	}

	public static void Pause() { paused = !paused; }

	// ---- activity ----

	public static int GetTimeSinceLastActivity() { return (int)(SystemClock.uptimeMillis() - lastActivity); }

	public static void ResetActivityTimer() { lastActivity = SystemClock.uptimeMillis(); }

	// ---- numbers and strings ----

	public static float RANDOM(float x) { return Random.nextFloat() * x; }

	public static int RANDOM(int x) { return x <= 0 ? 0 : Random.nextInt(x); }

	public static int mRANDOM() { return Random.nextInt(Integer.MAX_VALUE); }

	public static double DegreesToRadians(float deg) { return Math.toRadians(deg); }

	public static float FMOD(float a, float b) { return a % b; }

	/** value with the given decimals and thousands separators, e.g. 12,345.50. */
	public static String FormatString(float value, int decimals)
	{
		return String.format(Locale.US, "%,." + decimals + "f", value);
	}

	/** The string resource named key (res/values/strings.xml); the key itself when there is none. */
	public static String GET_STRING(String key)
	{
		Context c = AppView.GetInstance().getContext();
		int id = c.getResources().getIdentifier(key, "string", c.getPackageName());
		return id == 0 ? key : c.getString(id);
	}
}
