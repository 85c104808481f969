// Stand-in for the missing engine: textures decoded from the app's assets, cached by name.
package com.zalravik.SpinEngine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.zalravik.iEngine.AppDelegate;
import com.zalravik.iEngine.AppView;
import java.io.InputStream;
import java.util.HashMap;

public class CSETexture
{
	private static final HashMap<String, CSETexture> cache = new HashMap<String, CSETexture>();
	private Bitmap bitmap;

	private CSETexture(Bitmap bitmap) { this.bitmap = bitmap; }

	public Bitmap GetBitmap() { return bitmap; }

	public int GetWidth() { return bitmap == null ? 0 : bitmap.getWidth(); }

	public int GetHeight() { return bitmap == null ? 0 : bitmap.getHeight(); }

	/** The asset at path, decoded once; a missing or unreadable asset is logged and gives an empty texture. */
	public static CSETexture Get(String path)
	{
		CSETexture t = cache.get(path);
		if (t != null) return t;
		Bitmap b = null;
		try (InputStream in = AppView.GetInstance().getContext().getAssets().open(path))
		{
			b = BitmapFactory.decodeStream(in);
		}
		catch (Exception e) { AppDelegate.LogError("CSETexture: cannot read " + path); }
		t = new CSETexture(b);
		cache.put(path, t);
		return t;
	}

	public static void Cache(String path) { Get(path); }

	public static void ClearCache() { cache.clear(); }

	/** A screen-sized texture for CSEImage.CaptureScreen. */
	public static CSETexture CreateBuffer()
	{
		return new CSETexture(Bitmap.createBitmap(SECoreRendering.GetScreenWidth(), SECoreRendering.GetScreenHeight(), Bitmap.Config.ARGB_8888));
	}

	/** Preloading reports its progress: ev runs once per step, 1/step times. */
	public static void PreloadAtlasContent(float step, SECore.CSEEvent ev)
	{
		int steps = Math.round(1f / step);
		for (int i = 0; i < steps; i++) ev.Process();
	}
}
