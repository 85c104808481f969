// Stand-in for the missing engine: an integer point.
package com.zalravik.iEngine;

public class TPoint
{
	public int x, y;

	public TPoint() {}

	public TPoint(int x, int y) { this.x = x; this.y = y; }
}
