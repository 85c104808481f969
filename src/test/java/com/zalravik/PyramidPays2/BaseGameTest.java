package com.zalravik.PyramidPays2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TWindow;

import java.util.Arrays;

import org.junit.Test;

/** The base game: spins, paylines, scatters, bets, autoplay, the win counter, the paytable and the balance (bet 2 on 25 lines unless changed). */
public class BaseGameTest extends GameTest {

	/** No line pays: no symbol stands on both of the first two reels. */
	static final int[][] LOSE = { { 0, 1, 2, 3, 4 }, { 6, 7, 9, 10, 11 }, { 12, 3, 4, 0, 1 } };
	/** Line 0 (top row) pays 3 of symbol 11, line 4 (middle row) 5 of symbol 12. */
	static final int[][] WIN = { { 11, 11, 11, 0, 1 }, { 12, 12, 12, 12, 12 }, { 4, 3, 2, 1, 0 } };
	/** Every cell a wild: each of the 25 lines pays 5 wilds, 25 x 0.08. */
	static final int[][] WILDS = { { 8, 8, 8, 8, 8 }, { 8, 8, 8, 8, 8 }, { 8, 8, 8, 8, 8 } };

	CSEReelSet reels;

	void begin() {
		start(7);
		play();
		reels = game.reelSet;
	}

	/** A player who has won 30 achievements: every layout and both payline counts are open to them. */
	void veteran() {
		CSEAchievements.SetAchievementsState((1L << 30) - 1, false);
	}

	/** Taps Spin, then puts grid[row][reel] on the rows each reel is about to land on. */
	void spin(int[][] grid) {
		tap(game.spinButton);
		assertTrue(reels.Spinning());
		for (int r = 0; r < reels.GetReelCount(); r++) {
			int ahead = (int) Math.ceil(reels.GetRemainingSpin(r) / reels.GetSymbolHeight() - 0.001f);
			for (int row = 0; row < grid.length; row++) reels.SetReelItem(r, ahead + row, grid[row][r]);
		}
	}

	/** Passes frames until the reels have landed. */
	void land() {
		for (int i = 0; i < 400 && reels.Spinning(); i++) pass(16);
	}

	/** Passes time until a spin may be tapped again (achievements on show hold the game's timer). */
	void settle() {
		for (int i = 0; i < 200 && (reels.Running() || !game.GameTimer.IsEnabled() || !game.spinButton.IsActive()); i++) pass(500);
	}

	void openOptions() {
		tap(game.optsButton);
		pass(1500);
	}

	void closeOptions() {
		tap(game.CloseOptions);
		pass(1500);
	}

	/** Passes time until the game has asked for the sound. */
	boolean heard(String sound) {
		for (int i = 0; i < 200 && !SESound.SoundsAskedFor.contains(sound); i++) pass(500);
		return SESound.SoundsAskedFor.contains(sound);
	}

	float pay(int line) {
		return reels.GetPaylineInfo(line).PayAmount;
	}

	/** The window blinks: the screen shows it differently a quarter second later. */
	boolean flashing(TWindow w) {
		int before = pixel(w.x + 20, w.y + 20);
		pass(250);
		return before != pixel(w.x + 20, w.y + 20);
	}

	/** The screen inside a reel cell, off the lines drawn through the cells' middles. */
	int cell(int reel, int row) {
		return pixel(reels.GetAbsoluteX() + (reel + 0.5f) * reels.w / reels.GetReelCount(), reels.GetAbsoluteY() + row * reels.h / reels.GetVisibleSymbols() + 15);
	}

	@Test
	public void spinChargesTheBetLandsTheReelsAndPaysEachLine() {
		begin();
		float score = game.Score[0].value;
		spin(WIN);
		assertEquals(score - 2, game.Score[0].value, 0.001f);
		pass(1000);
		// the reels land in turn
		assertTrue(reels.GetRemainingSpin(0) == 0 && reels.GetRemainingSpin(4) > 0);
		land();
		// 3 of symbol 11 pay 8 x 0.08, 5 of symbol 12 pay 20 x 0.08; the counter counts up to it
		assertEquals(Arrays.asList(0, 4), game.validPaylines);
		assertEquals(2.24f, game.Winnings.value, 0.001f);
		assertTrue(game.WinningsCounter.GetCurrentValue() < 2.24f);
		pass(1000);
		assertEquals(2.24f, game.WinningsCounter.GetCurrentValue(), 0.001f);
		assertTrue(reels.IsReelItemAnimated(0, 0) && !reels.IsReelItemAnimated(3, 0));
		// the paying lines take turns, each with its button flashing
		assertTrue(flashing(game.PaylineButtons[0]) && !flashing(game.PaylineButtons[4]));
		for (int i = 0; i < 200 && game.currentPayline == 0; i++) pass(500);
		assertEquals(1, game.currentPayline);
		assertTrue(flashing(game.PaylineButtons[4]) && !flashing(game.PaylineButtons[0]));

		settle();
		spin(LOSE);
		land();
		assertEquals(score - 4 + 2.24f, game.Score[0].value, 0.001f);
		assertEquals(0, game.Winnings.value, 0);
		assertTrue(game.validPaylines.isEmpty());

		// a tap on Spin while the reels run stops them, and they pay
		settle();
		spin(WIN);
		tap(game.spinButton);
		assertFalse(reels.Spinning());
		assertEquals(2.24f, game.Winnings.value, 0.001f);
	}

	@Test
	public void eachLayoutHasItsOwnPaylines() {
		begin();
		veteran();
		openOptions();
		tap(game.Play6Reel);
		assertEquals(Arrays.asList(6, 3, 25), Arrays.asList(reels.GetReelCount(), reels.GetVisibleSymbols(), reels.GetPaylineCount()));
		tap(game.Play6x4);
		assertEquals(Arrays.asList(6, 4, 25), Arrays.asList(reels.GetReelCount(), reels.GetVisibleSymbols(), reels.GetPaylineCount()));
		tap(game.Play50Paylines);
		assertEquals(50, reels.GetPaylineCount());
		tap(game.Play5Reel);
		assertEquals(Arrays.asList(5, 3, 50), Arrays.asList(reels.GetReelCount(), reels.GetVisibleSymbols(), reels.GetPaylineCount()));
		closeOptions();
		tap(game.betUpButton);
		assertEquals("BET INCREASED TO $0.1 PER LINE, PLAYING 50 LINES", game.FreeGamesLabel.GetCaption());
	}

	@Test
	public void threeScattersPayAndStartThePyramids() {
		begin();
		spin(new int[][] { { 5, 1, 2, 3, 4 }, { 6, 7, 5, 10, 11 }, { 12, 3, 4, 0, 5 } });
		tap(game.spinButton);
		// 3 scatters anywhere pay 3 times the bet
		assertEquals(6f, reels.GetSymbolPayInfo(5), 0.001f);
		assertEquals(6f, game.Winnings.value, 0.001f);
		assertTrue(reels.IsReelItemAnimated(2, 1) && game.ActivatePyramidFeature);
		assertTrue(heard("music/feature-intro.ogg"));
	}

	@Test
	public void betStepsWithinItsLimits() {
		begin();
		tap(game.betDownButton);
		assertEquals(1f, game.BetAmount[0], 0);
		assertEquals("1.00", game.BetLabel.GetCaption());
		assertEquals("BET DECREASED TO $0.04 PER LINE, PLAYING 25 LINES", game.FreeGamesLabel.GetCaption());
		assertFalse(game.betDownButton.IsActive());
		tap(game.betDownButton);
		assertEquals(1f, game.BetAmount[0], 0);
		for (int i = 0; i < 13; i++) tap(game.betUpButton);
		// 300 is the top without 40 achievements
		assertEquals(300f, game.BetAmount[0], 0);
		assertEquals("300.00", game.BetLabel.GetCaption());
		assertFalse(game.betUpButton.IsActive());
		assertTrue(game.betDownButton.IsActive());
	}

	@Test
	public void paylineButtonsPreviewTheirLine() {
		begin();
		spin(LOSE);
		land();
		settle();
		int[] before = { cell(0, 0), cell(2, 1), cell(2, 0), cell(0, 2) };
		// the left button at the top is line 1: top, top, middle, top, top
		tap(20, 21);
		assertEquals(before[0], cell(0, 0));
		assertEquals(before[1], cell(2, 1));
		assertNotEquals(before[2], cell(2, 0));
		assertNotEquals(before[3], cell(0, 2));
		// the right one at y 128 is line 13: bottom, middle, bottom, middle, bottom
		tap(1000, 149);
		assertEquals(before[3], cell(0, 2));
		assertNotEquals(before[0], cell(0, 0));
	}

	@Test
	public void autoplaySpinsUntilSwitchedOff() {
		begin();
		long games = game.GamesPlayed[0];
		tap(game.autoplayButton);
		assertTrue(reels.Spinning());
		// achievements on show hold it a while
		for (int i = 0; i < 300 && game.GamesPlayed[0] < games + 3; i++) pass(500);
		assertEquals(games + 3, game.GamesPlayed[0]);
		tap(game.autoplayButton);
		settle();
		games = game.GamesPlayed[0];
		pass(5000);
		assertEquals(games, game.GamesPlayed[0]);
	}

	@Test
	public void winFieldCountsAtOnceAndTheCounterCanBeOff() {
		begin();
		spin(WILDS);
		land();
		assertEquals(50f, game.WinningsCounter.GetTargetValue(), 0.01f);
		assertTrue(game.WinningsCounter.GetCurrentValue() < 50f);
		tap(game.CountWins);
		assertEquals(50f, game.WinningsCounter.GetCurrentValue(), 0.01f);

		settle();
		openOptions();
		tap(game.WinCounterOn);
		closeOptions();
		assertFalse(game.winCounterOn[0]);
		settle();
		spin(WIN);
		land();
		assertEquals(2.24f, game.WinningsCounter.GetCurrentValue(), 0.01f);
		// the win shown at once still enters the high-score table, below the first
		until(() -> game.ValidScores == 2, 2000);
		assertArrayEquals(new float[] { 50f, 2.24f }, Arrays.copyOf(game.PlayerHighScores[0], 2), 0.001f);
	}

	@Test
	public void paytableShowsThePaysForTheBet() {
		begin();
		tap(game.betUpButton);
		tap(game.paysButton);
		pass(1500);
		assertTrue(game.PaytableDialog.IsEnabled());
		// bet 5 on 25 lines: symbol 0 pays 7, 5 and 3 times 0.2; the scatter is listed per line too
		assertEquals("5 - 1.40\n4 - 1.00\n3 - 0.60", ((CSELabel) game.Paytable.GetChildren().get(0)).GetCaption());
		assertEquals("5 - 1.00\n4 - 0.80\n3 - 0.60\n2 - 0.40", ((CSELabel) game.Paytable.GetChildren().get(5)).GetCaption());
		tap(527, 717);
		pass(1500);
		assertFalse(game.PaytableDialog.IsEnabled());
		tap(game.spinButton);
		assertTrue(reels.Spinning());
	}

	@Test
	public void theBankLendsWhenTheBalanceRunsOutAndWinsGoToTheBalance() {
		begin();
		for (int i = 0; i < 13; i++) tap(game.betUpButton);
		float bank = game.BankBalance[0];
		while (game.Score[0].value >= 300) {
			settle();
			spin(LOSE);
			land();
		}
		assertFalse(SESound.SoundsAskedFor.contains("sounds/borrowcash.ogg"));
		settle();
		spin(WIN);
		// 200 - 300 goes below zero: the bank lends ten bets
		assertEquals(2900f, game.Score[0].value, 0.001f);
		assertEquals(bank - 3000, game.BankBalance[0], 0.001f);
		assertTrue(SESound.SoundsAskedFor.contains("sounds/borrowcash.ogg"));
		land();
		// 336 won (12 a line) stays apart until the next spin
		assertEquals(336f, game.Winnings.value, 0.01f);
		settle();
		spin(LOSE);
		assertEquals(2900f + 336 - 300, game.Score[0].value, 0.01f);
	}

	@Test
	public void aPaylineReadsWildsIntoTheRunAndStopsAtAnotherSymbol() {
		begin();
		spin(new int[][] { { 0, 0, 1, 0, 0 }, { 12, 8, 12, 3, 4 }, { 8, 8, 8, 12, 4 } });
		land();
		// line 0: 0 0 1 0 0 is a run of 2, no pay; line 4: 12 W 12 is 3 of symbol 12
		assertEquals(0f, pay(0), 0);
		assertEquals(10 * 0.08f, pay(4), 0.001f);
		// line 2: W W W 12 pays the 3 wilds (15) over the 4 of symbol 12 (14); line 3: W W 12 12 is 4 of symbol 12
		assertEquals(15 * 0.08f, pay(2), 0.001f);
		assertEquals(14 * 0.08f, pay(3), 0.001f);
		assertEquals(Arrays.asList(2, 3, 4, 5, 7, 8, 10, 13, 15, 17, 19, 20, 22, 23), game.validPaylines);
		assertEquals(9.76f, game.Winnings.value, 0.001f);
	}

	@Test
	public void theFiftyLineAndSixByFourTablesReadTheirCells() {
		begin();
		veteran();
		openOptions();
		tap(game.Play50Paylines);
		closeOptions();
		spin(new int[][] { { 12, 12, 12, 12, 0 }, { 1, 2, 3, 4, 12 }, { 6, 7, 9, 10, 11 } });
		tap(game.spinButton);
		// bet 2 over 50 lines: line 25 (1 2 3 4 10) is 5 of symbol 12, lines 0 and 27 are 4, line 33 is 3
		assertEquals(Arrays.asList(0, 25, 27, 33), game.validPaylines);
		assertEquals(20 * 0.04f, pay(25), 0.001f);

		settle();
		openOptions();
		tap(game.Play6x4);
		closeOptions();
		spin(new int[][] { { 5, 1, 2, 3, 4, 6 }, { 7, 9, 5, 11, 0, 1 }, { 2, 3, 4, 6, 7, 5 }, { 12, 12, 12, 12, 12, 12 } });
		tap(game.spinButton);
		// the fourth row is cells 19 to 24: line 3 is 6 of symbol 12, 47 is 5, 45 is 3
		assertEquals(Arrays.asList(3, 45, 47), game.validPaylines);
		assertEquals(25 * 0.04f, pay(3), 0.001f);
		// 3 scatters pay, but on 6x4 the pyramids take four
		assertEquals(6f, reels.GetSymbolPayInfo(5), 0.001f);
		assertEquals(8.2f, game.Winnings.value, 0.001f);
		assertFalse(game.ActivatePyramidFeature);
	}

	@Test
	public void scattersPayByTheirCountAndEndARun() {
		begin();
		spin(new int[][] { { 12, 12, 5, 12, 12 }, { 6, 7, 9, 10, 11 }, { 1, 3, 4, 5, 0 } });
		tap(game.spinButton);
		// 2 scatters pay twice the bet and start nothing; 12 12 S 12 12 is a run of 2
		assertEquals(4f, reels.GetSymbolPayInfo(5), 0.001f);
		assertTrue(game.validPaylines.isEmpty());
		assertEquals(4f, game.Winnings.value, 0.001f);
		assertTrue(reels.IsReelItemAnimated(3, 2));
		assertFalse(game.ActivatePyramidFeature);
	}
}
