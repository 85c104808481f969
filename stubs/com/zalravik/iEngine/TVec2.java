// Stand-in for the missing engine: a 2D vector.
package com.zalravik.iEngine;

public class TVec2
{
	public float x, y;

	public TVec2() {}

	public TVec2(float x, float y) { this.x = x; this.y = y; }
}
