package com.zalravik.PyramidPays2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

/** The gambles after a paying spin: double up, roulette and blackjack, opened, played and left by taps. */
public class GamblesTest extends GameTest {

	/** Starts the game and spins once with the first symbol held in view until the reels land: the spin pays. */
	float win() {
		start(1);
		play();
		tap(game.spinButton);
		land();
		pass(3000);
		assertTrue(game.Winnings.value > 0);
		assertTrue(game.gambleButton.IsActive());
		return game.Winnings.value;
	}

	/** Holds the first symbol in view until the reels land. */
	void land() {
		for (int i = 0; i < 400 && game.reelSet.Running(); i++) {
			for (int r = 0; r < game.reelSet.GetReelCount(); r++)
				for (int row = -2; row < 5; row++) game.reelSet.SetReelItem(r, row, 0);
			pass(16);
		}
	}

	/** The engine's random source answers RANDOM(bound) with the given values first (cards 0..51 are suit * 13 + rank). */
	static void rig(int bound, int... values) {
		ArrayDeque<Integer> queue = new ArrayDeque<Integer>();
		for (int v : values) queue.add(v);
		SECore.Random = new Random(2) {
			@Override
			public int nextInt(int n) {
				return n == bound && !queue.isEmpty() ? queue.poll() : super.nextInt(n);
			}
		};
	}

	// double up: the middles of the game's rects
	static final float[] RED = { 166, 284 }, BLACK = { 847, 284 }, HEARTS = { 125, 508 }, SPADES = { 801, 498 };
	// the roulette's and blackjack's own tables
	static final float[] R_RED = { 256, 436 }, R_BLACK = { 448, 436 }, R_EVEN = { 832, 436 }, R_SPIN = { 512, 560 }, R_EXIT = { 884, 696 };
	static final float[] DEAL = { 202, 696 }, HIT = { 402, 696 }, STAND = { 602, 696 }, B_EXIT = { 894, 696 };

	void tap(float[] p) {
		tap(p[0], p[1]);
	}

	/** The roulette's number n on its 0-36 grid. */
	void tapNumber(int n) {
		tap(n == 0 ? 128 : 192 + ((n - 1) / 3) * 64, n == 0 ? 296 : 232 + (2 - (n - 1) % 3) * 64);
	}

	@Test
	public void doubleUpDoublesTheWinAndCloseKeepsIt() throws Exception {
		// a player whose saved table holds 20
		SavesTest.write("pp2-scores.xml", "<xml><highScore value0=\"20\" value1=\"0\" value2=\"0\"/></xml>".getBytes(StandardCharsets.UTF_8));
		float stake = win();
		// once the achievements it won have shown, the win takes the row below 20
		until(() -> game.ValidScores == 2, 30000);
		assertArrayEquals(new float[] { 20, stake }, Arrays.copyOf(game.PlayerHighScores[0], 2), 0.001f);
		tap(game.gambleButton);
		pass(1500);
		assertTrue(game.DoubleUpDialog.IsEnabled());
		assertEquals(0f, game.DoubleUpDialog.y, 0.01f);
		rig(52, 13 + 4);   // the 5 of diamonds
		tap(RED);
		assertEquals(stake * 2, game.Winnings.value, 0.01f);
		assertEquals(1, game.DoubleupsWon[0].value);
		tap(game.closeGamble);
		pass(1500);
		assertFalse(game.DoubleUpDialog.IsEnabled());
		assertEquals(stake * 2, game.Winnings.value, 0.01f);
		assertEquals(stake * 2, (float) game.WinningsCounter.GetCurrentValue(), 0.01f);
		assertTrue(game.GameTimer.IsEnabled());
		// the doubled win passed the row above: it moves up and keeps its one row
		assertEquals(2, game.ValidScores);
		assertArrayEquals(new float[] { stake * 2, 20, 0 }, Arrays.copyOf(game.PlayerHighScores[0], 3), 0.001f);
	}

	@Test
	public void rouletteSpinPaysAndItsResultsAreReadBackAtTheNextStart() {
		float stake = win();
		tap(game.rouletteButton);
		pass(1500);
		assertTrue(game.RouletteDialog.IsEnabled());
		assertFalse(game.GameTimer.IsEnabled());
		rig(37, 7);
		tap(R_RED);
		tap(R_SPIN);
		pass(1000);
		assertEquals(stake, game.Winnings.value, 0.01f);
		SESound.SoundsAskedFor.clear();
		pass(1500);
		assertEquals(7, game.Roulette.GetLastNumber());
		assertEquals(stake * 2, game.Winnings.value, 0.01f);
		pass(2500);
		assertEquals(Arrays.asList("sounds/voice/7.ogg", "sounds/voice/red.ogg", "sounds/voice/odd.ogg"), SESound.SoundsAskedFor);
		tap(R_EXIT);
		pass(1500);
		assertFalse(game.RouletteDialog.IsEnabled());
		assertTrue(game.GameTimer.IsEnabled());
		assertEquals(1, game.DoubleupsWon[0].value);
		controller.pause().stop().destroy();
		start(3);
		assertEquals(7, game.Roulette.GetLastNumber());
		assertEquals(1, game.DoubleupsWon[0].value);
	}

	@Test
	public void blackjackNaturalPaysTheStake() {
		float stake = win();
		tap(game.blackjackButton);
		pass(1500);
		assertTrue(game.BlackjackDialog.IsEnabled());
		rig(52, 0, 9, 12, 5);   // player ace, dealer 10, player king, dealer 6
		tap(DEAL);
		assertEquals(21, game.Blackjack.GetPlayerTotal());
		assertEquals(stake * 2, game.Winnings.value, 0.01f);
		assertTrue(CSEAchievements.GetAchievementState(49));
		tap(B_EXIT);
		pass(1500);
		assertFalse(game.BlackjackDialog.IsEnabled());
		assertTrue(game.GameTimer.IsEnabled());
	}

	@Test
	public void afterALostGambleTheGameSpinsAgainAndAutoplayOpensNoGamble() {
		win();
		tap(game.gambleButton);
		pass(1500);
		rig(52, 26);   // the ace of clubs
		tap(RED);
		assertEquals(0f, game.Winnings.value, 0.01f);
		assertEquals(1, game.DoubleupsLost[0].value);
		pass(2500);
		assertFalse(game.DoubleUpDialog.IsEnabled());
		assertEquals(0f, (float) game.WinningsCounter.GetCurrentValue(), 0.01f);
		assertTrue(game.GameTimer.IsEnabled());
		// autoplay spins at once; its paying spin lights the gamble, which then does not open
		tap(game.autoplayButton);
		assertTrue(game.reelSet.Running());
		land();
		pass(300);
		assertTrue(game.gambleButton.IsActive());
		tap(game.gambleButton);
		pass(1500);
		assertFalse(game.DoubleUpDialog.IsEnabled());
	}

	@Test
	public void doubleUpRedBlackAndSuitRules() {
		float stake = win();
		tap(game.gambleButton);
		pass(1500);
		rig(52, 13 + 4, 26 + 10, 39, 13);   // 5 of diamonds, jack of clubs, ace of spades, ace of diamonds
		tap(RED);
		tap(BLACK);
		assertEquals(stake * 4, game.Winnings.value, 0.01f);
		tap(SPADES);
		assertEquals(stake * 16, game.Winnings.value, 0.01f);
		assertEquals(3, game.DoubleupsWon[0].value);
		assertEquals(3, game.doubleUpWon);
		// a red card of the other red suit loses the whole stake
		tap(HEARTS);
		assertEquals(0f, game.Winnings.value, 0.01f);
		assertEquals(1, game.DoubleupsLost[0].value);
		// the card stays in view a while, and takes no more guesses, before the gamble leaves
		pass(500);
		tap(BLACK);
		assertTrue(game.DoubleUpDialog.IsEnabled());
		assertEquals(3, game.DoubleupsWon[0].value);
		assertEquals(1, game.DoubleupsLost[0].value);
		pass(1500);
		assertFalse(game.DoubleUpDialog.IsEnabled());
	}

	@Test
	public void roulettePaysANumber36TimesOutsideBetsTwiceAndZeroLosesThem() {
		float stake = win();
		tap(game.rouletteButton);
		pass(1500);
		rig(37, 17, 20, 0);
		tapNumber(17);
		tap(R_SPIN);
		pass(2500);
		assertEquals(stake * 36, game.Winnings.value, 0.1f);
		assertTrue(CSEAchievements.GetAchievementState(34));
		tap(R_EVEN);
		tap(R_SPIN);
		pass(2500);
		assertEquals(stake * 72, game.Winnings.value, 0.1f);
		tap(R_BLACK);
		tap(R_SPIN);
		pass(2500);
		assertEquals(0, game.Roulette.GetLastNumber());
		assertEquals(2, game.Roulette.GetLastColor());
		assertEquals(0f, game.Winnings.value, 0.01f);
		assertEquals(2, game.DoubleupsWon[0].value);
		assertEquals(1, game.DoubleupsLost[0].value);
		pass(2000);
		assertFalse(game.RouletteDialog.IsEnabled());
	}

	@Test
	public void blackjackCountsAcesLowWhenNeededAndTheDealerStandsOn17() {
		float stake = win();
		tap(game.blackjackButton);
		pass(1500);
		// two aces make 12, a 9 then 21, a 5 then 16; the dealer's 16 draws a 7 and busts
		rig(52, 0, 9, 13, 5, 8, 4, 6);
		tap(DEAL);
		assertEquals(12, game.Blackjack.GetPlayerTotal());
		tap(HIT);
		assertEquals(21, game.Blackjack.GetPlayerTotal());
		tap(HIT);
		assertEquals(16, game.Blackjack.GetPlayerTotal());
		tap(STAND);
		assertEquals(stake * 2, game.Winnings.value, 0.01f);
		// 17 against the dealer's 17: the dealer stands (the 4 waiting would make 21), a push
		rig(52, 9, 9, 6, 6, 3);
		tap(DEAL);
		tap(STAND);
		assertEquals(stake * 2, game.Winnings.value, 0.01f);
		assertEquals(1, game.DoubleupsWon[0].value);
		assertEquals(0, game.DoubleupsLost[0].value);
		// three busts: each takes the bet, from the stake while it lasts, then from the balance
		game.Score[0].value = 1;
		rig(52, 9, 9, 5, 7, 11, 9, 9, 5, 7, 11, 9, 9, 5, 7, 11);
		for (int hand = 0; hand < 3; hand++) {
			tap(DEAL);
			tap(HIT);
		}
		assertEquals(0f, game.Winnings.value, 0.01f);
		assertEquals(1 - stake, game.Score[0].value, 0.01f);
		assertEquals(3, game.DoubleupsLost[0].value);
		// nothing left to bet: no deal; leaving lends the balance back up to ten bets
		tap(DEAL);
		assertEquals(3, game.Blackjack.GetPlayerCards());
		tap(B_EXIT);
		pass(1500);
		assertFalse(game.BlackjackDialog.IsEnabled());
		assertEquals(game.BetAmount[0] * 10, game.Score[0].value, 0.01f);
	}
}
