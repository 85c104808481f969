package com.zalravik.PyramidPays2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.iEngine.TWindow;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Achievements won in play, the high-score tables, and what the game saves and reads back. */
public class SavesTest extends GameTest {

	/** Ends the running Activity as Android does when it goes for good, and starts it again. */
	void restart(long seed) {
		controller.pause().stop().destroy();
		start(seed);
	}

	@After
	public void defaultPayLevel() {
		ItemSize.PayLevel = 1;    // a static: the next test's game must not inherit it
	}

	static String read(String file) throws Exception {
		return new String(Files.readAllBytes(RuntimeEnvironment.getApplication().getFileStreamPath(file).toPath()), StandardCharsets.UTF_8);
	}

	static void write(String file, byte[] data) throws Exception {
		try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput(file, 0)) {
			out.write(data);
		}
	}

	/** Spins once and waits until the reels have landed and paid. */
	void spin() {
		tap(game.spinButton);
		pass(3000);
	}

	/** Waits until the achievements and unlock dialogs on screen are gone (the game timer runs again). */
	void waitForAchievements() {
		for (int i = 0; i < 120 && !game.GameTimer.IsEnabled(); i++) pass(500);
	}

	@Test
	public void achievementsWonInPlayAreShownCountedAndOpenTheFirstTier() {
		start(1);
		// a player who has won nine (ids 40-48) before
		CSEAchievements.SetAchievementsState(0x1ffL << 40, false);
		play();
		spin();
		// the spin, a losing one, won "First Spin" alone; it shows for its 4 s while the game timer is held
		assertEquals(0x1ffL << 40 | 1L, CSEAchievements.GetAchievementsState());
		assertFalse(game.GameTimer.IsEnabled());
		pass(4000);
		// then the 10 tier's unlock dialog, with the timer still held
		assertTrue(SECore.IsChild(game.unlockedDialog));
		assertEquals(10, game.oldUnlocked);
		assertFalse(game.GameTimer.IsEnabled());
		pass(6000);
		assertFalse(SECore.IsChild(game.unlockedDialog));
		assertTrue(game.GameTimer.IsEnabled());
		assertEquals("10/60", game.AchievementsLabel.GetCaption());

		// the achievements screen shows the won ones whole (a full cell) and the others as a locked strip
		tap(game.achBack);
		pass(2000);
		List<TWindow> page = game.achievedContainer.GetChildren();
		assertEquals(15, page.size());
		for (int i = 0; i < 15; i++)
			assertEquals("achievement " + i, CSEAchievements.GetAchievementState(i) ? 197f : 30f, page.get(i).h, 0.01f);
	}

	@Test
	public void winsEnterTheHighScoreTableAtTheirRankAndComeBackAfterARestart() {
		start(3);
		play();
		ArrayList<Float> wins = new ArrayList<Float>();
		for (int i = 0; i < 20 && wins.size() < 3; i++) {
			spin();
			waitForAchievements();
			pass(1000);
			if (game.Winnings.value > 0 && !wins.contains(game.Winnings.value)) wins.add(game.Winnings.value);
		}
		assertEquals(3, wins.size());
		// every win has its own row, highest first
		wins.sort((a, b) -> Float.compare(b, a));
		assertEquals(3, game.ValidScores);
		for (int i = 0; i < 3; i++) assertEquals(wins.get(i), game.PlayerHighScores[0][i], 0.001f);

		// pp2-scores.xml brings the table back, and the high scores screen shows it
		restart(3);
		tap(game.highScoresButton);
		pass(4000);
		for (int i = 0; i < 3; i++)
			assertEquals(SECore.FormatString(wins.get(i), 2), game.ScoreLabels[i].GetCaption());
	}

	@Test
	public void quittingAndFinishingSaveWhatANewStartReadsBack() throws Exception {
		start(4);
		assertEquals(2000f, game.Score[0].value, 0.001f);    // first start: no files, the defaults
		play();
		spin();
		waitForAchievements();
		long achieved = CSEAchievements.GetAchievementsState();
		assertTrue(achieved != 0);
		// the player's settings and money, as the options screen and the game leave them
		game.BetAmount[0] = 5;
		game.BankBalance[0] = -3000;
		game.JungleJackpot = 2345;
		game.reelCount[0] = 6;
		game.ActivePaylines[0] = 50;
		ItemSize.PayLevel = 2;
		game.soundVolume[0] = 40;
		game.musicVolume[0] = 30;
		game.playMaxiCash[0] = false;
		game.winCounterOn[0] = false;
		long played = game.GamesPlayed[0];
		float largest = game.LargestWin[0];

		// pausing saves the options and the scores
		controller.pause();
		assertTrue(read("pp2-options.xml").contains("payLevel=\"2\""));
		assertTrue(read("pp2-scores.xml").contains("bank=\"-3000.0\""));
		controller.resume();
		// quit to the menu by the back key, then the Activity goes for good
		controller.get().onBackPressed();
		pass(1500);
		tap(464, 370);
		pass(3000);
		assertTrue(SECore.IsChild(game.playButton));
		float score = game.Score[0].value;
		controller.pause().stop().destroy();
		ItemSize.PayLevel = 1;    // a new process starts with the class's value
		start(5);

		assertEquals(score, game.Score[0].value, 0.001f);
		assertEquals(-3000f, game.BankBalance[0], 0.001f);
		assertEquals(5f, game.BetAmount[0], 0.001f);
		assertEquals(2345f, game.JungleJackpot, 0.001f);
		assertEquals(played, game.GamesPlayed[0]);
		assertEquals(largest, game.LargestWin[0], 0.001f);
		assertEquals(6, game.reelCount[0]);
		assertEquals(50, game.ActivePaylines[0]);
		assertEquals(2, ItemSize.PayLevel);
		assertEquals(40, game.soundVolume[0]);
		assertEquals(30, game.musicVolume[0]);
		assertFalse(game.playMaxiCash[0]);
		assertFalse(game.winCounterOn[0]);
		assertEquals(achieved, CSEAchievements.GetAchievementsState());
	}

	@Test
	public void unlockDialogsShowEachReachedTierOnceAndInOrder() {
		start(6);
		play();
		CSEAchievements.SetAchievementsState((~0L << 16) & ((1L << 60) - 1), false);    // 44 won: ids 16-59
		CSEAchievements.QueueAchievement(0);
		assertEquals(Arrays.asList(10, 20, 30, 40), tiersShown());
		assertEquals(45, game.oldUnlocked);
		// the last one won: the "all won" dialog, once; one already won changes nothing
		CSEAchievements.SetAchievementsState((1L << 60) - 1 - 2, false);
		CSEAchievements.QueueAchievement(1);
		assertEquals(Arrays.asList(60), tiersShown());
		CSEAchievements.QueueAchievement(1);
		assertEquals(Arrays.asList(), tiersShown());

		// the options screen opens with the dream payout, 6x4 and 50 lines unlocked
		controller.get().onBackPressed();
		pass(1500);
		tap(464, 370);
		pass(3000);
		tap(game.optionsButton);
		pass(3000);
		assertFalse(game.DreamPayoutLocked.IsEnabled());
		assertFalse(game.Play6x4Locked.IsEnabled());
		assertFalse(game.Play50PaylinesLocked.IsEnabled());
	}

	/** Lets the queue and the unlock dialogs run out; the tier of each dialog that came, in turn. */
	List<Integer> tiersShown() {
		ArrayList<Integer> tiers = new ArrayList<Integer>();
		CSEDialog seen = game.unlockedDialog;
		for (int i = 0; i < 300; i++) {
			pass(100);
			if (game.unlockedDialog != seen && SECore.IsChild(game.unlockedDialog)) {
				seen = game.unlockedDialog;
				tiers.add(game.oldUnlocked);
				assertFalse(game.GameTimer.IsEnabled());
			}
		}
		assertTrue(game.GameTimer.IsEnabled());
		return tiers;
	}

	@Test
	public void aWinTakesItsRankInItsLayoutsTableAndTheRowsBelowMoveDownAndStay() {
		start(7);
		play();
		float[] table = game.PlayerHighScores[0];
		table[0] = 500;
		table[1] = 300;
		table[2] = 100;
		game.ValidScores = 3;
		game.Winnings.value = 350;
		game.UpdateHighScores();
		assertArrayEquals(new float[] { 500, 350, 300, 100, 0 }, Arrays.copyOf(table, 5), 0);
		assertEquals(4, game.ValidScores);
		// the same win, grown by a gamble, keeps its row; a tie with the row above adds none
		game.Winnings.value = 400;
		game.UpdateHighScores();
		game.Winnings.value = 500;
		game.UpdateHighScores();
		assertArrayEquals(new float[] { 500, 400, 300, 100, 0 }, Arrays.copyOf(table, 5), 0);
		// the save keeps every row
		game.LoadHighScore();
		assertArrayEquals(new float[] { 500, 400, 300, 100, 0 }, Arrays.copyOf(game.PlayerHighScores[0], 5), 0);

		// a full table of 20: a new top win drops the last row; the 6-reel table is its own
		game.Rank = 20;    // as the next spin's collection leaves it: the win has no row yet
		for (int i = 0; i < 20; i++) game.PlayerHighScores[1][i] = 20 - i;
		game.ValidScores = 20;
		game.reelCount[0] = 6;
		game.Winnings.value = 50;
		game.UpdateHighScores();
		assertEquals(50f, game.PlayerHighScores[1][0], 0);
		assertEquals(2f, game.PlayerHighScores[1][19], 0);
		assertEquals(20, game.ValidScores);
		assertEquals(500f, game.PlayerHighScores[0][0], 0);
	}

	@Test
	public void aCutSaveFileKeepsTheDefaultsForWhatItLacksAndTheAchievementBitsRoundTrip() throws Exception {
		// the game data ends after the roulette results and two games-played counts; the scores file is cut
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		DataOutputStream f = new DataOutputStream(data);
		f.writeInt(2);
		f.writeInt(17);
		f.writeInt(5);
		f.writeLong(42);
		f.writeLong(7);
		write("pp2-gamedata.dat", data.toByteArray());
		write("pp2-scores.xml", "<xml><playerScore score=\"5.0\" bank=\"-1.0\"/><highSc".getBytes(StandardCharsets.UTF_8));
		// an options file from before most settings were saved
		write("pp2-options.xml", "<xml><player name=\"Ann\" music=\"30\"/></xml>".getBytes(StandardCharsets.UTF_8));
		start(8);
		assertEquals(17, game.Roulette.GetLastNumber());
		assertEquals(42, game.GamesPlayed[0]);
		assertEquals(7, game.GamesPlayed[1]);
		assertEquals(0, game.GamesPlayed[2]);
		assertEquals(2000f, game.JungleJackpot, 0);
		assertEquals(2000f, game.Score[0].value, 0);
		assertEquals(-5000f, game.BankBalance[0], 0);
		assertEquals("Ann", game.PlayerName[0]);
		assertEquals(30, game.musicVolume[0]);
		assertEquals(75, game.soundVolume[0]);
		assertEquals(5, game.reelCount[0]);
		assertEquals("Player", game.PlayerName[1]);

		// bit i is achievement i, up to the last one
		long bits = 1L << 59 | 1L << 27 | 1L;
		CSEAchievements.SetAchievementsState(bits, false);
		assertTrue(CSEAchievements.GetAchievementState(59));
		assertFalse(CSEAchievements.GetAchievementState(58));
		CSEAchievements.QueueAchievement(58);
		assertEquals(bits | 1L << 58, CSEAchievements.GetAchievementsState());
		assertEquals(4, CSEAchievements.GetAchievementsWon());
		restart(8);
		assertEquals(bits | 1L << 58, CSEAchievements.GetAchievementsState());
		assertEquals(17, game.Roulette.GetLastNumber());
		assertEquals(42, game.GamesPlayed[0]);
	}
}
