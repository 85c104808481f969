// Stand-in for the missing engine: a colour as the game builds it (nothing is drawn with it, so nothing is kept).
package com.zalravik.iEngine;

public class TColor
{
	public TColor(float r, float g, float b, float a) {}
}
