// Stand-in for the missing engine: a 3D vector.
package com.zalravik.iEngine;

public class TVec3
{
	public float x, y, z;
}
