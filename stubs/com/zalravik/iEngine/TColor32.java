// Stand-in for the missing engine: a 32-bit colour (kept, not drawn).
package com.zalravik.iEngine;

public class TColor32
{
	public byte r, g, b, a;

	public TColor32(byte r, byte g, byte b, byte a) { this.r = r; this.g = g; this.b = b; this.a = a; }
}
