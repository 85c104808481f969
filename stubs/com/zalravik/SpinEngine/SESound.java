// Stand-in for the missing engine: sound and music that play nothing; volumes, on/off, the music playing and the sounds asked for are kept for tests.
package com.zalravik.SpinEngine;

import com.zalravik.iEngine.TSound;
import java.util.ArrayList;

public class SESound
{
	public static int MusicVolume = 100, SoundVolume = 100;
	public static boolean MusicEnabled = true, SoundsEnabled = true;
	/** The music playing now, null for none. */
	public static String CurrentMusic;
	/** Every sound effect asked for, in order (also while sounds are off). */
	public static final ArrayList<String> SoundsAskedFor = new ArrayList<String>();

	/** Back to the start: full volumes, all on, no music, no sounds asked for. */
	public static void Reset()
	{
		MusicVolume = SoundVolume = 100;
		MusicEnabled = SoundsEnabled = true;
		CurrentMusic = null;
		SoundsAskedFor.clear();
	}

	public static void SetMusicVolume(int volume) { MusicVolume = volume; }

	public static void SetSoundVolume(int volume) { SoundVolume = volume; }

	public static void EnableMusic(boolean enable)
	{
		MusicEnabled = enable;
		if (!enable) CurrentMusic = null;
	}

	public static void EnableSounds(boolean enable) { SoundsEnabled = enable; }

	public static void PlayMusic(String name) { PlayMusic(name, true); }

	/** Becomes the music playing, unless music is off. */
	public static void PlayMusic(String name, boolean loop)
	{
		if (MusicEnabled) CurrentMusic = name;
	}

	public static void StopMusic(String name)
	{
		if (name != null && name.equals(CurrentMusic)) CurrentMusic = null;
	}

	public static void StopAllMusic() { CurrentMusic = null; }

	public static void StopAllSounds() {}

	public static TSound PlaySoundFX(String name) { return PlaySoundFX(name, false); }

	/** Notes the sound; null while sounds are off. */
	public static TSound PlaySoundFX(String name, boolean loop)
	{
		SoundsAskedFor.add(name);
		return SoundsEnabled ? new TSound() : null;
	}
}
