package com.zalravik.PyramidPays2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.AppView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

/** Starts the game and waits for the main menu; saves what the screen shows to target/screen.png. */
public class MainMenuTest extends GameTest {

	@Test
	public void startsAndReachesTheMainMenu() throws Exception {
		start(1);
		// The loading bar has filled: 20 steps of 36.4 reach its 728 cap.
		assertEquals(728f, game.loadingBarWidth, 0.01f);
		assertTrue(SECore.IsChild(game.playButton));
		assertTrue(SECore.IsChild(game.optionsButton));
		assertTrue(SECore.IsChild(game.highScoresButton));
		assertTrue(SECore.IsChild(game.helpButton));
		assertTrue(SECore.IsChild(game.achievementsButton));
		assertEquals("music/menumusic.ogg", SESound.CurrentMusic);

		Bitmap screen = Bitmap.createBitmap(1024, 768, Bitmap.Config.ARGB_8888);
		AppView.DrawWindow(new Canvas(screen), SECore.Screen());
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
