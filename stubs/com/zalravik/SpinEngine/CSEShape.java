// Stand-in for the missing engine: a path or emitter surface made of segments, built in code or read from a point-list asset.
package com.zalravik.SpinEngine;

import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TVec2;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.ArrayList;

public class CSEShape
{
	private static float fileScaleX = 1f, fileScaleY = 1f;
	private final ArrayList<SECore.fSegment> segments = new ArrayList<SECore.fSegment>();

	/** Scales the points of every file read afterwards. */
	public static void SetFileScaling(float x, float y)
	{
		fileScaleX = x;
		fileScaleY = y;
	}

	public ArrayList<SECore.fSegment> GetSegments() { return segments; }

	public void AddSegment(SECore.fSegment segment) { segments.add(segment); }

	public void SetSegmentStart(int i, TVec2 point) { segments.get(i).a = point; }

	public void SetSegmentEnd(int i, TVec2 point) { segments.get(i).b = point; }

	/** An asset with one "x y" point a line (blank lines skipped); each two consecutive points make a segment. */
	public void LoadFromFile(String asset)
	{
		try (BufferedReader in = new BufferedReader(new InputStreamReader(AppView.GetInstance().getContext().getAssets().open(asset))))
		{
			TVec2 last = null;
			for (String line; (line = in.readLine()) != null; )
			{
				String[] xy = line.trim().split("\\s+");
				if (xy.length < 2) continue;
				TVec2 point = new TVec2(Float.parseFloat(xy[0]) * fileScaleX, Float.parseFloat(xy[1]) * fileScaleY);
				if (last != null) segments.add(new SECore.fSegment(last, point));
				last = point;
			}
		}
		catch (IOException e) { throw new UncheckedIOException(e); }
	}
}
