// Stand-in for the missing engine: the renderer's frame calls; drawing is AppView's plain Canvas, so ending a frame redraws the view.
package com.zalravik.iEngine;

import com.zalravik.SpinEngine.SECore;

public class TRenderer
{
	public enum EBlendMode { kBlendNormal, kBlendAdditiveAlpha }

	private static final TRenderer instance = new TRenderer();

	public static TRenderer GetInstance() { return instance; }

	public void BeginDraw(boolean clear) {}

	public void Begin2d() {}

	public void End2d() {}

	public void EndDraw(boolean swap) { SECore.ForceDraw(); }
}
