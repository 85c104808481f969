package com.zalravik.PyramidPays2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.zalravik.SpinEngine.SECore;
import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TWindow;

import java.time.Duration;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Plays the game as a person would: starts the Activity, taps the screen and lets time pass. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTest {

	ActivityController<MainActivity> controller;
	SlotsGame game;

	/** Starts the Activity with the engine's random source seeded, and waits for the main menu. */
	void start(long seed) {
		SECore.Random = new Random(seed);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		game = SlotsGame.instance;
		pass(3000);
	}

	void pass(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Lets time pass until done holds, at most ms. */
	void until(BooleanSupplier done, long ms) {
		for (long t = 0; t < ms && !done.getAsBoolean(); t += 100) pass(100);
		assertTrue("waited " + ms + " ms", done.getAsBoolean());
	}

	/** A finger down and up at a point of the 1024x768 design screen, through the view. */
	void tap(float x, float y) {
		AppView view = AppView.GetInstance();
		float vx = view.getWidth() > 0 ? x * view.getWidth() / 1024f : x;
		float vy = view.getHeight() > 0 ? y * view.getHeight() / 768f : y;
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, vx, vy, 0);
		view.dispatchTouchEvent(down);
		down.recycle();
		pass(50);
		MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, vx, vy, 0);
		view.dispatchTouchEvent(up);
		up.recycle();
		pass(50);
	}

	/** What the screen shows now. */
	Bitmap screen() {
		Bitmap screen = Bitmap.createBitmap(1024, 768, Bitmap.Config.ARGB_8888);
		AppView.DrawWindow(new Canvas(screen), SECore.Screen());
		return screen;
	}

	int pixel(float x, float y) {
		return screen().getPixel((int) x, (int) y);
	}

	/** Taps the middle of a window where it stands on the screen now. */
	void tap(TWindow w) {
		tap(w.GetAbsoluteX() + w.w / 2, w.GetAbsoluteY() + w.h / 2);
	}

	/** Play on the main menu, then the zoom into the game screen. */
	void play() {
		tap(game.playButton);
		pass(4000);
	}
}
