// Stand-in for the missing engine: holds the screen, the root of the window tree.
package com.zalravik.iEngine;

public class TWindowManager
{
	private TWindow screen = new TWindow();

	public TWindow GetScreen() { return screen; }

	public void SetScreen(TWindow screen) { this.screen = screen; }
}
