package com.zalravik.PyramidPays2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TVec2;

import java.util.Random;

import org.junit.Test;

/**
 * The bonus features, played through the Activity: three scatters bring the mega pyramid, five taps pick pyramids and
 * the majority starts its feature, which is played to its end by taps (spins are slammed to save time).
 */
public class FeaturesTest extends GameTest {

	/** A player who has won every achievement (so none holds the game timer while shown) enters the game. */
	void begin(long seed) {
		// the pyramid feature keeps its windows in static fields: a new run starts without the last one's
		PyramidFeature.pyramidFeature = null;
		PyramidFeature.hotspot = null;
		start(seed);
		CSEAchievements.SetAchievementsState(-1L, false);
		play();
	}

	/** Puts symbol id on the strip cell that a spinning reel will show at row once it lands. */
	void landOn(int reel, int row, int id) {
		float cells = game.reelSet.GetRemainingSpin(reel) / game.reelSet.GetSymbolHeight();
		game.reelSet.SetReelItem(reel, row + (int)Math.ceil(cells - 0.001f), id);
	}

	/** Taps the middle of a reel cell. */
	void tapCell(int reel, int row) {
		TVec2 c = new TVec2();
		game.reelSet.GetSymbolCenter(reel, row, c);
		tap(c.x, c.y);
	}

	/** Waits for the next spin of the feature (autoplay starts it) and lets it land with the given symbols: reel, row, id, ... */
	void featureSpin(int... cells) {
		until(() -> game.reelSet.Spinning(), 10000);
		for (int i = 0; i < cells.length; i += 3) landOn(cells[i], cells[i + 1], cells[i + 2]);
		until(() -> !game.reelSet.Spinning(), 10000);
	}

	/**
	 * Three scatters land, the mega pyramid zooms in and its sandstorm clears to the circling pyramids (the random source
	 * is seeded meanwhile), then five taps pick a pyramid each on the front half of the ring.
	 */
	void pyramidPick(long seed) {
		tap(game.spinButton);
		landOn(0, 1, 5);
		landOn(1, 0, 5);
		until(() -> game.reelSet.GetRemainingSpin(1) == 0, 5000);
		landOn(2, 2, 5);
		until(() -> PyramidFeature.pyramidFeature != null, 20000);
		SECore.Random = new Random(seed);
		until(() -> PyramidFeature.hotspot != null, 10000);
		for (int k = 0; k < 5; k++) {
			int picked = PyramidFeature.pyramidID;
			for (int t = 0; t < 200 && picked == PyramidFeature.pyramidID; t++, pass(50))
				for (int i = 0; i < PyramidFeature.max_pyramids && picked == PyramidFeature.pyramidID; i++)
					if (PyramidFeature.flyingPyramid[i].IsEnabled() && PyramidFeature.pyramid_angle[i] > 0.5f && PyramidFeature.pyramid_angle[i] < 2.6f)
						tap(PyramidFeature.flyingPyramid[i]);
			assertEquals(picked + 1, PyramidFeature.pyramidID);
		}
	}

	/** Pyramid pick with the seed, then waits until its feature runs. */
	void playFeature(long seed) {
		pyramidPick(seed);
		until(() -> game.FeatureActive, 20000);
	}

	/** Plays on to the end of the feature: slams each spin, taps the first urn of each jackpot column and the first scorpion coin. */
	void playOut() {
		for (long t = 0; t < 300000 && (game.FeatureActive || game.JackpotDialog != null); t += 300) {
			if (game.JackpotDialog != null) tap(game.urns[game.collumnID][0]);
			else if (game.scorpionHint != null) tapCell(coinRow(1) >= 0 ? 1 : 3, Math.max(coinRow(1), coinRow(3)));
			else if (game.reelSet.Spinning()) tap(game.spinButton);
			pass(200);
		}
		// the sandstorm covers the screen, the base game comes back behind it
		until(() -> game.SandstormHolder == null, 10000);
	}

	int coinRow(int reel) {
		for (int row = 0; row < 3; row++) if (game.reelSet.GetSymbolID(reel, row) == 13) return row;
		return -1;
	}

	/** What the ways and the scatters of the last spin pay, before any wild multiplier. */
	float pays() {
		float sum = game.reelSet.GetSymbolPayInfo(5);
		for (int i = 0; game.reelSet.GetPaylineInfo(i) != null; i++) sum += game.reelSet.GetPaylineInfo(i).PayAmount;
		return sum;
	}

	@Test
	public void pyramidPickStartsTheMajorityFeature() {
		begin(1);
		pyramidPick(27);
		until(() -> PyramidFeature.pyramidID == 10, 10000);
		until(() -> game.WinMultiplier == 3, 10000);
		// all five broke to scorpions: x3, and four or more set the pyramid bonus
		assertArrayEquals(new int[] {2, 2, 2, 2, 2}, PyramidFeature.pyramidBonuses);
		assertTrue(game.pyramidBonus);
		until(() -> game.FeatureActive, 20000);
		assertEquals(SlotsGame.TGameType.kScorpionSpins, game.GameType);
		assertEquals(16f, game.RemainingSpins, 0);
		assertNull(PyramidFeature.pyramidFeature);
		until(() -> PyramidFeature.sandstormHolder == null, 1000);
		assertEquals("16 " + SECore.GET_STRING("scorpionGames"), game.FreeGamesLabel.GetCaption());
	}

	@Test
	public void royalReels() {
		begin(1);
		playFeature(0);
		assertEquals(SlotsGame.TGameType.kNeffySpins, game.GameType);
		assertEquals(15f, game.RemainingSpins, 0);
		assertTrue(game.AutoPlay);
		// the 3-row reels stand centred among the 4-row ones: the WIN meter under reel 1 shows, the reels draw nothing on it
		int meter = pixel(ItemSize.WinRectRR.x1 + 82, ItemSize.WinRectRR.y1 + 27);
		game.reelSet.Disable();
		assertEquals(pixel(ItemSize.WinRectRR.x1 + 82, ItemSize.WinRectRR.y1 + 27), meter);
		game.reelSet.Enable();
		float before = game.Winnings.value;
		// a Neffy on the middle reel, the x2 and x4 wilds in a way of symbol 0, two coins on the outer reels
		featureSpin(0, 1, 0, 1, 1, 13, 2, 1, 8, 3, 1, 14, 0, 3, 5, 4, 3, 5);
		assertTrue(game.reelSet.IsReelItemAnimated(1, 1) && game.reelSet.IsReelItemAnimated(3, 1));
		assertEquals(6 * pays(), game.Winnings.value - before, 0.01f);
		assertTrue(game.NeffyRespin);
		assertEquals(17, game.TargetSpins);
		until(() -> game.RemainingSpins >= 17, 5000);
		// the respin keeps the Neffy in place and uses no game; with no new Neffy it ends
		featureSpin();
		assertEquals(8, game.reelSet.GetSymbolID(2, 1));
		assertEquals(17f, game.RemainingSpins, 0.01f);
		until(() -> game.reelSet.Spinning(), 10000);
		assertFalse(game.NeffyRespin);
		assertEquals(16f, game.RemainingSpins, 0.01f);
		playOut();
		assertEquals(SECore.GET_STRING("freeGamesComplete"), game.FreeGamesLabel.GetCaption());
	}

	@Test
	public void cascade() {
		begin(1);
		playFeature(2);
		assertEquals(SlotsGame.TGameType.kCascadeSpins, game.GameType);
		assertEquals(12f, game.RemainingSpins, 0);
		// symbol 0 fills the first three reels, a torch stands on the fourth
		featureSpin(0, 0, 0, 0, 1, 0, 0, 2, 0, 1, 0, 0, 1, 1, 0, 1, 2, 0, 2, 0, 0, 2, 1, 0, 2, 2, 0, 3, 1, 13);
		float paid = game.Winnings.value;
		assertEquals(9, game.reelSet.ForEachWinningItem(null));
		// the next spin lights the torch instead: it burns into a wild and the reels pay again
		until(() -> game.reelSet.GetSymbolID(3, 1) == 8, 5000);
		until(() -> game.Winnings.value > paid, 2000);
		// then the winners explode, the multiplier rises, a spin is given back, and the symbols dropping in pay again
		until(() -> game.WinMultiplier == 3, 5000);
		assertEquals(1, game.cascadeLevel);
		assertEquals(11f, game.RemainingSpins, 0);
		for (int r = 0; r < 3; r++) for (int row = -3; row < 0; row++) game.reelSet.SetReelItem(r, row, 0);
		float exploded = game.Winnings.value;
		until(() -> game.Winnings.value > exploded, 5000);
		assertEquals(0, game.reelSet.GetSymbolID(1, 1));
		until(() -> game.WinMultiplier == 4, 5000);
		playOut();
		assertEquals(SECore.GET_STRING("cascadeGamesComplete"), game.FreeGamesLabel.GetCaption());
	}

	@Test
	public void scorpion() {
		begin(1);
		playFeature(19);
		assertEquals(SlotsGame.TGameType.kScorpionSpins, game.GameType);
		assertEquals(16f, game.RemainingSpins, 0);
		// two coins: the next spin waits for a tap on one of them, then both turn
		featureSpin(1, 0, 13, 3, 2, 13);
		until(() -> game.scorpionHint != null, 5000);
		assertFalse(game.GameTimer.IsEnabled());
		float win = game.Winnings.value;
		tapCell(3, 2);
		assertEquals(14, game.reelSet.GetSymbolID(1, 0));
		assertEquals(14, game.reelSet.GetSymbolID(3, 2));
		assertNotNull(game.scorpionBigCoin);
		// this coin adds credits to the win: 1.5 bets
		until(() -> game.scorpionBonus != null, 5000);
		assertEquals(win + 1.5f * game.BetAmount[game.CurrentPlayerID], game.Winnings.value, 0.01f);
		// one coin shows by itself: the multiplier goes up and the fireball moves the anubis mark
		featureSpin(1, 1, 13);
		until(() -> game.scorpionBigCoin != null, 5000);
		assertNull(game.scorpionHint);
		until(() -> game.WinMultiplier == 3, 5000);
		until(() -> game.anubisMultiplier.IsEnabled() && game.anubisMultiplier.y == 365, 5000);
		playOut();
		assertEquals(SECore.GET_STRING("scorpionGamesComplete"), game.FreeGamesLabel.GetCaption());
	}

	@Test
	public void jackpotUrns() {
		begin(1);
		// no majority: the urns come after a sandstorm
		pyramidPick(1);
		until(() -> game.JackpotDialog != null, 20000);
		assertFalse(game.FeatureActive);
		until(() -> game.urnRays[0][0].IsEnabled(), 10000);
		float win = game.Winnings.value, pot = game.JungleJackpot;
		for (int c = 0; c < 7; c++) {
			int col = c, row = 0;
			while (game.letterImg[c][row] == null) row++;
			tap(game.urns[c][row]);
			assertTrue(game.letterImg[c][row].IsEnabled());
			if (c < 6) until(() -> game.collumnID == col + 1, 5000);
		}
		until(() -> game.Winnings.value > win, 5000);
		assertEquals(win + pot, game.Winnings.value, 0.01f);
		assertEquals(2000f, game.JungleJackpot, 0);
		// the game comes back
		until(() -> game.JackpotDialog == null && game.GameTimer.IsEnabled(), 15000);
		assertNull(game.SandstormHolder);
		assertTrue(game.spinButton.IsActive());
	}

	@Test
	public void featureEndAndBonusRound() {
		begin(1);
		playFeature(12);
		assertEquals(SlotsGame.TGameType.kNeffySpins, game.GameType);
		assertTrue(game.pyramidBonus);
		playOut();
		until(() -> game.bonusDialog != null, 15000);
		// the base game is back: its layout, background, symbols and paylines, one scatter overlay per scatter on the strips
		assertEquals(SlotsGame.TGameType.kRegularGames, game.GameType);
		assertEquals(40f, game.reelSet.x, 0);
		assertEquals(3, game.reelSet.GetVisibleSymbols(0));
		assertEquals(CSETexture.Get("graphics/gamebg.png"), game.background.GetAnimation().GetImage());
		assertEquals(13, game.reelSet.GetSymbolCount());
		assertEquals(25, game.reelSet.GetPaylineCount());
		pass(100);
		int scatters = 0;
		for (int r = 0; r < 5; r++) for (int row = 0; row < game.reelSet.GetReelHeight(); row++) if (game.reelSet.GetSymbolID(r, row) == 5) scatters++;
		assertEquals(scatters, game.reelSet.GetOverlayCount());
		for (int i = 0; i < scatters; i++) {
			TPoint at = new TPoint();
			game.reelSet.GetOverlayLocation(i, at);
			assertEquals(5, game.reelSet.GetSymbolID(at.x, at.y));
		}
		assertEquals(SECore.GET_STRING("freeGamesComplete"), game.FreeGamesLabel.GetCaption());
		assertEquals(game.Winnings.value > 0, game.gambleButton.IsActive());
		// the bonus round: the left choice multiplies the feature win
		float win = game.Winnings.value;
		tap(400, 490);
		until(() -> game.featureWinsDialog != null, 10000);
		float[] factor = {0, 1, 2, 3, 4, 5, 10};
		assertEquals(win * factor[game.pyramidBonusID], game.Winnings.value, 0.01f);
		CSELabel total = (CSELabel)game.featureWinsDialog.GetChildren().get(game.featureWinsDialog.GetChildren().size() - 1);
		assertEquals(SECore.FormatString(game.Winnings.value, 2), total.GetCaption());
		until(() -> game.bonusDialog == null && game.bonusText == null, 5000);
		tap(game.spinButton);
		assertNull(game.featureWinsDialog);
	}

	/** Pyramid majority and multiplier, the steered fifth pyramid and the fixed sequence without a feature, the bonus round's keep. */
	@Test
	public void pyramidRules() {
		begin(1);
		PyramidFeature.game = game;
		PyramidFeature.pyramidFeature = new CSEDialog();
		int[][] picks = {{1, 1, 1, 0, 2}, {0, 0, 0, 0, 1}, {2, 2, 2, 2, 2}, {0, 1, 2, 0, 1}};
		float[] multiplier = {2, 2, 3, 1};
		for (int i = 0; i < picks.length; i++) {
			game.WinMultiplier = 1;
			PyramidFeature.pyramidBonuses = picks[i];
			PyramidFeature.ShowOutcomeRays();
			assertEquals(multiplier[i], game.WinMultiplier, 0);
			assertEquals(i == 1 || i == 2, game.pyramidBonus);
		}
		for (int i = 0; i < 5; i++) PyramidFeature.selectedPyramids[i] = new CSEImage();
		int[][] four = {{0, 2, 2, 1}, {1, 0, 1, 0}, {2, 1, 0, 2}};
		int[] fifth = {2, 0, 2};
		PyramidFeature.awardFeature = true;
		for (int i = 0; i < four.length; i++) {
			PyramidFeature.pyramidBonuses = new int[5];
			System.arraycopy(four[i], 0, PyramidFeature.pyramidBonuses, 0, 4);
			PyramidFeature.pyramidID = 9;
			PyramidFeature.AwardPyramid();
			assertEquals(fifth[i], PyramidFeature.pyramidBonuses[4]);
		}
		PyramidFeature.awardFeature = false;
		for (PyramidFeature.pyramidID = 5; PyramidFeature.pyramidID < 10; ) PyramidFeature.AwardPyramid();
		assertArrayEquals(new int[] {0, 1, 2, 0, 1}, PyramidFeature.pyramidBonuses);
		// the right choice of the bonus round keeps the win as it is
		game.Winnings.value = 40;
		game.ShowPyramidBonusRound(0);
		tap(656, 490);
		assertEquals(40f, game.Winnings.value, 0);
		assertTrue(game.GameTimer.IsEnabled());
		assertNotNull(game.featureWinsDialog);
		PyramidFeature.pyramidFeature = null;
	}

	/** Makes the engine's random draws return v. */
	void roll(int v) {
		SECore.Random = new Random() {
			@Override
			public int nextInt(int bound) { return v; }
		};
	}

	/** The scorpion coin: up (6 jumps to 10), down (10 falls to 6), reset, and credits, also in place of a move that cannot be made. */
	@Test
	public void coinOutcomes() {
		begin(1);
		game.scorpionWithCritter = new CSEImage();
		float bet = game.BetAmount[game.CurrentPlayerID];
		// roll, multiplier before, multiplier after, credits in bets: odds 40 up, 30 down, 10 reset, 40 credits
		float[][] cases = {{0, 2, 3, 0}, {0, 6, 10, 0}, {0, 10, 10, 0.5f}, {40, 10, 6, 0}, {40, 3, 2, 0}, {40, 2, 2, 0.5f},
				{70, 4, 1, 0}, {70, 1, 1, 1}, {115, 5, 5, 1.5f}};
		for (float[] c : cases) {
			roll((int)c[0]);
			game.WinMultiplier = c[1];
			float win = game.Winnings.value;
			game.AddCoinBonus();
			assertEquals(c[2], game.WinMultiplier, 0);
			assertEquals(win + c[3] * bet, game.Winnings.value, 0.001f);
		}
	}

	/** An urn without a letter breaks the others, reveals their letters and ends the round with no jackpot. */
	@Test
	public void urnOutcomes() {
		begin(1);
		game.ShowJackpotFeature();
		game.ActivateCollumn(0);
		int row = 0;
		while (game.letterImg[0][row] != null) row++;
		float win = game.Winnings.value;
		tap(game.urns[0][row]);
		pass(2000);
		for (int c = 0; c < 7; c++)
			for (int r = 0; r < 4; r++) if (game.letterImg[c][r] != null) assertTrue(game.letterImg[c][r].IsEnabled());
		assertEquals(win, game.Winnings.value, 0);
		until(() -> game.JackpotDialog == null, 10000);
		// the jackpot pays what the pot holds, then the pot starts again at 2000
		game.JackpotDialog = new CSEDialog();
		game.JungleJackpot = 5000;
		game.ShowJackpotWon();
		assertEquals(win + 5000, game.Winnings.value, 0);
		assertEquals(2000f, game.JungleJackpot, 0);
	}
}
