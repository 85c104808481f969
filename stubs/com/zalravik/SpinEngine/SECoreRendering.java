// Stand-in for the missing engine: rendering settings (design screen size; batching calls do nothing on the plain Canvas).
package com.zalravik.SpinEngine;

public class SECoreRendering
{
	private static int screenWidth = 1024, screenHeight = 768;

	public static void SetScreenDesignSize(int w, int h) { screenWidth = w; screenHeight = h; }

	public static int GetScreenWidth() { return screenWidth; }

	public static int GetScreenHeight() { return screenHeight; }

	public static void Flush() {}

	public static void ChangeTexture() {}

	public static void ChangeBlendMode() {}
}
