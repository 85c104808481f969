// Stand-in for the missing engine: texture memory management (nothing to flush on the plain Canvas).
package com.zalravik.iEngine;

public class TTexture
{
	public static void Flush(double age) {}
}
