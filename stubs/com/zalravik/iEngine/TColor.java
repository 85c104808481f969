// Stand-in for the missing engine: a colour as the game builds it (kept, not drawn).
package com.zalravik.iEngine;

public class TColor
{
	public float r, g, b, a;

	public TColor(float r, float g, float b, float a) { this.r = r; this.g = g; this.b = b; this.a = a; }
}
