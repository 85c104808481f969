// Stand-in for the missing engine: a rectangle holding the four values as given (callers use corners or x, y, w, h).
package com.zalravik.iEngine;

public class TRect
{
	public float x1, y1, x2, y2;

	public TRect(float x1, float y1, float x2, float y2) { this.x1 = x1; this.y1 = y1; this.x2 = x2; this.y2 = y2; }

	/** Corner form: (x1, y1) to (x2, y2), edges included. */
	public boolean Contains(TPoint p) { return Contains(p.x, p.y); }

	public boolean Contains(float x, float y) { return x >= x1 && x <= x2 && y >= y1 && y <= y2; }
}
