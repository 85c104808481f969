// Stand-in for the missing engine: a sound that was asked for (nothing is played).
package com.zalravik.iEngine;

public class TSound
{
	/** The stand-in's length of every sound, in seconds. */
	public float GetLength() { return 1f; }

	public void Kill() {}
}
