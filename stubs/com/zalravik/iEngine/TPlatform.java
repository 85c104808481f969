// Stand-in for the missing engine: the platform singleton (clock, string table, window manager).
package com.zalravik.iEngine;

import android.os.SystemClock;

public class TPlatform
{
	private static final TPlatform instance = new TPlatform();
	private final TWindowManager windowManager = new TWindowManager();
	private final TStringTable stringTable = new TStringTable();

	public static TPlatform GetInstance() { return instance; }

	/** Milliseconds of the main looper's clock (Robolectric's clock in tests). */
	public long Timer() { return SystemClock.uptimeMillis(); }

	public TStringTable GetStringTable() { return stringTable; }

	public TWindowManager GetWindowManager() { return windowManager; }
}
