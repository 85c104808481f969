package com.zalravik.PyramidPays2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSETileDialog;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.iEngine.TWindow;

import java.lang.reflect.Field;
import java.util.Random;

import org.junit.After;
import org.junit.Test;

/** The MaxiCash jackpots: the pools JackpotWeb keeps offline, their counters, and the MaxiCash machine. */
public class MaxiCashTest extends GameTest {

	/** A random source whose every float draw is f: each jackpot roll gives f * 110000, each coin stop matches. */
	static Random floats(float f) {
		return new Random(2) { @Override public float nextFloat() { return f; } };
	}

	/** JackpotWeb keeps its state in statics, which outlive a test here: set it as a new process has it. */
	static void freshJackpotWeb() throws Exception {
		for (String name : new String[] {"oldSpins", "pollTime"}) {
			Field f = JackpotWeb.class.getDeclaredField(name);
			f.setAccessible(true);
			f.setInt(null, name.equals("pollTime") ? 2000 : 0);
		}
		JackpotWeb.JackpotProcessed();
		JackpotWeb.ClearUpdateEvents();
	}

	@After
	public void leaveJackpotWebFresh() throws Exception {
		freshJackpotWeb();
	}

	void startFresh() throws Exception {
		freshJackpotWeb();
		start(1);
	}

	/** Waits till the game takes a spin, taps Spin, and waits for the reels to stop. */
	void spin() {
		until(() -> game.GameTimer.IsEnabled() && game.spinButton.IsActive() && !game.reelSet.Running(), 30000);
		long games = game.GamesPlayed[0];
		tap(game.spinButton);
		assertEquals(games + 1, game.GamesPlayed[0]);
		until(() -> !game.reelSet.Running(), 10000);
	}

	/** Each counter on the game screen has its pool as target and climbs toward it. */
	void assertCountersCountToThePools() {
		CSECounter[] counters = {game.j1Counter, game.j2Counter, game.j3Counter, game.j4Counter};
		float[] pools = {JackpotWeb.Jackpot1Amount(), JackpotWeb.Jackpot2Amount(), JackpotWeb.Jackpot3Amount(), JackpotWeb.Jackpot4Amount()};
		float[] shown = new float[4];
		for (int i = 0; i < 4; i++) shown[i] = counters[i].GetCurrentValue();
		pass(500);
		for (int i = 0; i < 4; i++) {
			assertEquals(pools[i], counters[i].GetTargetValue(), 0);
			float now = counters[i].GetCurrentValue();
			assertTrue(now <= pools[i] && (now > shown[i] || now == pools[i]));
		}
	}

	@Test
	public void jackpotCountersCountToThePoolsThatGrowWithTheBetsAlsoAfterTheMenu() throws Exception {
		startFresh();
		play();
		assertTrue(game.jackpotCounterBack.IsShown());
		spin();
		float pool1 = JackpotWeb.Jackpot1Amount(), pool4 = JackpotWeb.Jackpot4Amount();
		assertTrue(pool1 >= 1000 && pool4 >= 100000);
		assertCountersCountToThePools();
		spin();
		pass(200);
		assertTrue(JackpotWeb.Jackpot1Amount() > pool1 && JackpotWeb.Jackpot4Amount() > pool4);
		assertCountersCountToThePools();

		// Back key, Quit to menu, Play: new counters count to the pools, and polling still grows them.
		controller.get().onBackPressed();
		pass(1500);
		tap(464, 370);
		pass(3000);
		assertFalse(game.reelSet.IsEnabled());
		play();
		assertCountersCountToThePools();
		pool1 = JackpotWeb.Jackpot1Amount();
		spin();
		pass(200);
		assertTrue(JackpotWeb.Jackpot1Amount() > pool1);
		assertCountersCountToThePools();
	}

	/** Spins till a jackpot is won (the first spin is the first pass, which never rolls), then the machine opens. */
	CSETileDialog playToTheMachine() {
		spin();
		SECore.Random = floats(0.001f);   // rolls 110: the minor jackpot (1), under 500
		spin();
		assertEquals(1, JackpotWeb.JackpotAwarded());
		until(() -> game.maxiCashDialog != null, 30000);
		assertFalse(game.GameTimer.IsEnabled());
		return game.maxiCashDialog;
	}

	@Test
	public void aWonJackpotPlaysTheMaxiCashMachineWhichPaysAndCloses() throws Exception {
		startFresh();
		play();
		CSETileDialog machine = playToTheMachine();
		float won = JackpotWeb.Jackpot1Amount();
		until(() -> game.maxiCashButtons[5].IsActive(), 8000);
		assertTrue(game.maxiCashLights.IsShown());
		for (int i = 0; i < 6; i++) {
			tap(game.maxiCashButtons[i]);
			assertFalse(game.maxiCashButtons[i].IsActive());
			pass(300);
		}
		float win = game.Winnings.value;
		until(() -> game.maxiCashDialog == null, 5000);
		int coins = 0;
		for (int reel = 0; reel < 6; reel++) if (game.maxiCashReelset.GetSymbolID(reel, 1) == 0) coins++;
		assertEquals(3, coins);
		assertEquals(win + won, game.Winnings.value, 0.01f);
		TWindow panel = machine.GetChildren().get(machine.GetChildren().size() - 1);
		assertEquals(SECore.FormatString(won, 2), ((CSELabel)panel.GetChildren().get(1)).GetCaption());
		assertEquals(-1, JackpotWeb.JackpotAwarded());
		until(() -> !machine.IsShown(), 10000);
		assertTrue(game.GameTimer.IsEnabled());

		// MaxiCash off in the options: the spins roll no jackpot.
		tap(game.optsButton);
		pass(1500);
		tap(game.PlayMaxicash);
		assertFalse(game.playMaxiCash[0]);
		tap(game.CloseOptions);
		pass(1500);
		spin();
		spin();
		pass(3000);
		assertEquals(-1, JackpotWeb.JackpotAwarded());
		assertEquals(null, game.maxiCashDialog);
	}

	@Test
	public void quittingWhileTheMachineIsUpLeavesTheNextJackpotPlayable() throws Exception {
		startFresh();
		play();
		playToTheMachine();
		controller.get().onBackPressed();
		pass(1500);
		tap(464, 370);   // Quit to menu
		pass(3000);
		play();
		SECore.Random = floats(0.001f);
		spin();
		until(() -> SECore.IsChild(game.maxiCashDialog), 30000);
		until(() -> game.maxiCashButtons[5].IsActive(), 8000);
	}

	/** The offline roll (outcome 0 to 110000) against maxiCashOdds, the pools' growth by betDelta and the reset of a won pool. */
	@Test
	public void offlineRollsPickTheSmallestThresholdGrowThePoolsAndResetTheWonOne() throws Exception {
		float[] outcome = {0};
		int[] games = {1};
		SECore.Random = new Random(3) { @Override public float nextFloat() { return outcome[0] / 110000f; } };
		JackpotWeb.SetDataRetriever(new SECore.DataEvent() { public void Process(SECore.DataEventInfo info) {
			info.canPoll = true;
			info.gamesPlayed = games[0];
			info.betDelta = 0.5f;
		}});
		freshJackpotWeb();
		JackpotWeb.mParseOfflineInfo();   // the first pass only records the spins
		assertEquals(-1, JackpotWeb.JackpotAwarded());
		float[] pools = {JackpotWeb.Jackpot1Amount(), JackpotWeb.Jackpot2Amount(), JackpotWeb.Jackpot3Amount(), JackpotWeb.Jackpot4Amount()};
		float[] seeds = {1000, 10000, 25000, 100000};
		float[] rates = {0.00073550f, 0.00057550f, 0.00043950f, 0.00022550f};
		float[][] rolls = {{4.9f, 4}, {5.1f, 3}, {9.9f, 3}, {10.1f, 2}, {99.9f, 2}, {100.1f, 1}, {499.9f, 1}, {500.1f, -1}};
		for (float[] roll : rolls) {
			outcome[0] = roll[0];
			JackpotWeb.mParseOfflineInfo();   // no new spin: no roll
			assertEquals(-1, JackpotWeb.JackpotAwarded());
			games[0]++;
			JackpotWeb.mParseOfflineInfo();
			int won = JackpotWeb.JackpotAwarded();
			assertEquals(roll[1], won, 0);
			// Every pool grows by its rate times betDelta * 100; the winner sees its pool with this growth.
			for (int i = 0; i < 4; i++) pools[i] += rates[i] * 50f;
			float[] shown = {JackpotWeb.Jackpot1Amount(), JackpotWeb.Jackpot2Amount(), JackpotWeb.Jackpot3Amount(), JackpotWeb.Jackpot4Amount()};
			for (int i = 0; i < 4; i++) assertEquals(pools[i], shown[i], 0);
			if (won > 0) pools[won - 1] = seeds[won - 1];
			JackpotWeb.JackpotProcessed();
		}
	}

	@Test
	public void noPollStartsWhileAWonJackpotWaitsForJackpotProcessed() throws Exception {
		startFresh();
		int[] games = {1};
		JackpotWeb.SetDataRetriever(new SECore.DataEvent() { public void Process(SECore.DataEventInfo info) {
			info.canPoll = true;
			info.gamesPlayed = games[0];
			info.betDelta = 1;
		}});
		pass(2000);   // polling runs on the menu too: the first pass records 1 spin
		SECore.Random = floats(0);   // rolls 0: jackpot 4
		games[0] = 2;
		pass(100);
		assertEquals(4, JackpotWeb.JackpotAwarded());
		// UpdateData comes back every 5000 ms (about 16, 5016, 10032 and 15048 ms after the roll).
		float pool1 = JackpotWeb.Jackpot1Amount();
		games[0] = 3;   // a spin while the jackpot waits
		pass(12000);
		assertEquals(pool1, JackpotWeb.Jackpot1Amount(), 0);
		JackpotWeb.JackpotProcessed();
		pass(2500);   // no poll was started while waiting: nothing rolls before the next UpdateData
		assertEquals(pool1, JackpotWeb.Jackpot1Amount(), 0);
		pass(1000);
		assertTrue(JackpotWeb.Jackpot1Amount() > pool1);
		assertEquals(4, JackpotWeb.JackpotAwarded());
	}
}
