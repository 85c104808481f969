// Stand-in for the missing engine: the engine's Activity (starts the engine and its view, pause and back key hooks, logging).
package com.zalravik.iEngine;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import com.zalravik.SpinEngine.SECore;

/**
 * Activity that resets SECore and starts an AppView's frame loop on create, stops it on destroy,
 * and runs optional pause and back-key hooks.
 */
public class AppDelegate extends Activity
{
	private static final String TAG = "SpinEngine";
	private static AppDelegate instance;
	private static Runnable onPause, onBackKey;

	public static AppDelegate GetInstance() { return instance; }

	public static void SetOnPauseEvent(Runnable r) { onPause = r; }

	public static void SetOnBackKeyEvent(Runnable r) { onBackKey = r; }

	public static void LogMessage(String msg) { Log.i(TAG, String.valueOf(msg)); }

	public static void LogError(String msg) { Log.e(TAG, String.valueOf(msg)); }

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;
		AppView view = new AppView(this);
		SECore.Reset();
		setContentView(view);
		view.Start();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (onPause != null) onPause.run();
	}

	@Override
	protected void onDestroy()
	{
		if (AppView.GetInstance() != null) AppView.GetInstance().Stop();
		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		if (onBackKey != null) onBackKey.run();
		else super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
		onBackPressed();
		return true;
	}
}
