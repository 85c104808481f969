/*
 * Each test starts a fresh Activity with its own seed through GameTest.start, then drives the
 * menus with taps at 1024x768 design points, the back key and looper time, and reads the SlotsGame
 * instance's fields to see what took effect. Dialogs slide in and out, so most taps are followed
 * by a pass of 800 to 1500 ms before the next control can take one. The idle tests step ten-minute
 * spans to reach the menu's own high-score and credits screens. back, captions and after are small
 * readers shared by the tests.
 */
package com.zalravik.PyramidPays2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TWindow;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.Test;

/** The main menu and its screens, driven by taps, the back key and time. */
public class MenusTest extends GameTest {

	/**
	 * 600000 ms: one span lets the idle menu bring up high scores; a second, shorter by 5000 ms,
	 * still leaves the credits unopened.
	 */
	static final int TEN_MINUTES = 10 * 60 * 1000;

	/**
	 * A down then an up, as a real key press gives, then 1500 ms for the exit dialog to slide in.
	 */
	void back() {
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		pass(1500);
	}

	/** The captions of the labels right inside w, in order. */
	static List<String> captions(TWindow w) {
		// Only direct children are read, in GetChildren order; labels inside nested windows are
		// not listed.
		List<String> list = new ArrayList<String>();
		for (TWindow c : w.GetChildren()) if (c instanceof CSELabel) list.add(((CSELabel)c).GetCaption());
		return list;
	}

	/**
	 * Reads stats rows as caption/value pairs; a missing caption gives indexOf -1 and so returns
	 * the first caption, and a caption at the end throws.
	 */
	static String after(List<String> list, String caption) { return list.get(list.indexOf(caption) + 1); }

	@Test
	public void mainMenuShowsItselfAndPlayZoomsIntoTheGame() {
		start(1);
		assertEquals(246f, game.MenuLogo.y, 0.5f);
		assertTrue(SECore.IsChild(game.MenuSphinx));
		assertEquals("10.76", game.versionLabel.GetCaption());
		assertTrue(game.versionLabel.y >= 0 && game.versionLabel.y + game.versionLabel.h <= 768);

		// The zoom keeps menuFrontBuffer while it runs; after 4000 ms it is dropped, as is
		// playButton.
		tap(game.playButton);
		assertNotNull(game.menuFrontBuffer);
		pass(4000);
		assertNull(game.menuFrontBuffer);
		assertNull(game.playButton);
		assertTrue(SECore.IsChild(game.spinButton) && SECore.IsChild(game.reelSet) && game.reelSet.IsEnabled());
	}

	@Test
	public void helpPagesThroughAndOpensAgainAfterClosing() {
		start(2);
		tap(game.helpButton);
		pass(1500);
		assertEquals(1, game.helpPageID);
		assertFalse(game.prevHelpPage.IsActive());
		// Five pages: each Next tap plus 1500 ms advances one, and at page 5 Next goes inactive.
		for (int page = 2; page <= 5; page++) {
			tap(game.nextHelpPage);
			pass(1500);
			assertEquals(page, game.helpPageID);
		}
		assertFalse(game.nextHelpPage.IsActive());
		tap(game.prevHelpPage);
		pass(1500);
		assertEquals(4, game.helpPageID);
		// the page takes a tap on it: the Play button below it does not start the game
		tap(game.playButton);
		pass(1500);
		assertTrue(SECore.IsChild(game.playButton));

		// Reopening after a close gives an enabled RulesDialog back at page 1, not the page it was
		// left on.
		tap(game.closeHelp);
		pass(1500);
		assertFalse(SECore.IsChild(game.RulesDialog));
		tap(game.helpButton);
		pass(1500);
		assertTrue(SECore.IsChild(game.RulesDialog) && game.RulesDialog.IsEnabled());
		assertEquals(1, game.helpPageID);
	}

	@Test
	public void optionsTakeEffect() {
		start(3);
		// Marks achievements 0 to 29 won, so 6x4 and 50 paylines take taps here, where 19 won
		// leaves both locked.
		CSEAchievements.SetAchievementsState((1L << 30) - 1, true);
		tap(game.optionsButton);
		pass(1500);
		CSEDialog options = game.OptionsScreen;
		assertEquals(0f, options.y, 0f);

		boolean counter = game.winCounterOn[0];
		tap(game.WinCounterOn);
		assertEquals(!counter, game.winCounterOn[0]);
		// reelCount codes the layout: 5 or 6 reels, and 7 for 6 reels showing 4 symbols; each
		// choice unchecks the others.
		tap(game.Play6Reel);
		assertEquals(6, game.reelCount[0]);
		assertEquals(6, game.reelSet.GetReelCount());
		tap(game.Play6x4);
		assertEquals(7, game.reelCount[0]);
		assertEquals(4, game.reelSet.GetVisibleSymbols());
		assertFalse(game.Play6Reel.GetChecked());
		tap(game.Play5Reel);
		assertEquals(5, game.reelCount[0]);
		assertEquals(5, game.reelSet.GetReelCount());
		assertFalse(game.Play6x4.GetChecked());

		tap(game.Play50Paylines);
		assertEquals(50, game.ActivePaylines[0]);
		assertFalse(game.Play25Paylines.GetChecked());
		tap(game.Play25Paylines);
		assertEquals(25, game.ActivePaylines[0]);
		boolean maxi = game.playMaxiCash[0];
		tap(game.PlayMaxicash);
		assertEquals(!maxi, game.playMaxiCash[0]);

		// PayLevel is 0 for low, 1 for medium and 2 for dream payout.
		tap(game.DreamPayout);
		assertEquals(2, ItemSize.PayLevel);
		tap(game.LowPayout);
		assertEquals(0, ItemSize.PayLevel);
		assertFalse(game.DreamPayout.GetChecked());
		tap(game.MediumPayout);
		assertEquals(1, ItemSize.PayLevel);

		// The left end of a slider turns its channel off; further right it is on at that volume.
		tap(game.MusicVolume.GetAbsoluteX() + 1, game.MusicVolume.GetAbsoluteY() + 30);
		assertFalse(SESound.MusicEnabled);
		// A tap in the slider's middle turns music back on, and the menu track is playing again.
		tap(game.MusicVolume);
		assertTrue(SESound.MusicEnabled);
		assertEquals("music/menumusic.ogg", SESound.CurrentMusic);
		tap(game.SoundVolume);
		assertEquals(game.SoundVolume.GetPosition(), SESound.SoundVolume);
		assertTrue(SESound.SoundVolume > 30 && SESound.SoundVolume < 70);

		// Resetting the bank puts the credits back to 2000 from any value, here 150.
		game.Score[0].value = 150;
		tap(game.ResetBank);
		assertEquals(2000f, game.Score[0].value, 0f);

		// Closing nulls OptionsScreen as well as taking the dialog off the screen.
		tap(game.CloseOptions);
		pass(1500);
		assertNull(game.OptionsScreen);
		assertFalse(SECore.IsChild(options));
	}

	@Test
	public void statsShowThePlayersDataAndClose() {
		start(4);
		// Set before the stats open, so the screen shows this count.
		game.GamesPlayed[0] = 12;
		tap(game.optionsButton);
		pass(1500);
		tap(game.ViewStats);
		pass(1500);
		CSEDialog stats = game.StatsScreen;
		assertEquals(99f, stats.y, 0f);
		List<String> rows = captions(stats);
		assertEquals(SECore.FormatString(game.BankBalance[0], 2), after(rows, "Bank balance :"));
		assertEquals("2,000.00", after(rows, "Credits :"));
		assertEquals("12", after(rows, "Games played :"));
		assertTrue(after(rows, "Play time :").matches("\\d\\d:\\d\\d:\\d\\d"));

		// The tap is placed from the dialog's absolute position, so it lands at the same spot
		// inside the dialog wherever it has slid to.
		tap(stats.GetAbsoluteX() + 276 + 47, stats.GetAbsoluteY() + 467 + 30);
		pass(1500);
		assertNull(game.StatsScreen);
		assertFalse(SECore.IsChild(stats));
		assertTrue(SECore.IsChild(game.OptionsScreen));
	}

	/** The screen shows the label's text: its colour (0.3725, 0.1607, 0.0117 for a high-score row) within its first 200 units. */
	boolean drawn(CSELabel label) {
		// Each channel of the colour times 255 with its fraction dropped gives 0x5e, 0x28 and
		// 0x02; one exact pixel in the label's rows, from its left edge over 200 columns, is
		// enough.
		Bitmap screen = screen();
		for (int y = (int) label.GetAbsoluteY(); y < label.GetAbsoluteY() + label.h; y++)
			for (int x = (int) label.GetAbsoluteX(); x < label.GetAbsoluteX() + 200; x++)
				if (screen.getPixel(x, y) == 0xff5e2802) return true;
		return false;
	}

	@Test
	public void highScoresSlideInRevealTheirRowsAndClose() {
		start(5);
		tap(game.highScoresButton);
		pass(800);
		CSEDialog scores = game.HighScores;
		assertEquals(0f, scores.y, 0f);
		// The close spot only answers once the reveal has gone down all ten rows.
		tap(528, 715);
		assertTrue(SECore.IsChild(scores));
		pass(5000);
		// All 20 score labels are on the screen once the reveal is done.
		for (int i = 0; i < 20; i++) assertTrue(SECore.IsChild(game.ScoreLabels[i]));
		// once the reveal has passed, each row's text is on the screen
		assertTrue(drawn(game.ScoreLabels[0]) && drawn(game.ScoreLabels[19]));
		tap(528, 715);
		pass(1500);
		assertNull(game.HighScores);
		assertFalse(scores.IsEnabled());
		// A new HighScores dialog is on the screen at once, before any time passes.
		tap(game.highScoresButton);
		assertTrue(SECore.IsChild(game.HighScores));
	}

	@Test
	public void achievementsPageClearAndClose() {
		start(6);
		// 20 won; a page holds 15 cells, so 60 achievements give offsets 0, 15, 30 and 45, and
		// Next goes inactive at 45.
		CSEAchievements.SetAchievementsState((1L << 20) - 1, true);
		tap(game.achievementsButton);
		pass(1500);
		assertEquals("20/60 achievements won", game.achWonLabel.GetCaption());
		assertEquals(15, game.achievedContainer.GetChildren().size());
		assertFalse(game.prevPage.IsActive());
		for (int offset = 15; offset <= 45; offset += 15) {
			tap(game.nextPage);
			assertEquals(offset, game.offset);
		}
		assertFalse(game.nextPage.IsActive());
		tap(game.prevPage);
		assertEquals(30, game.offset);

		// Clear, then cancel: nothing is cleared and the confirm dialog goes.
		tap(game.resetAch);
		pass(1000);
		// The cancel point; 549, 491 below is the confirm point.
		tap(384, 491);
		pass(1000);
		assertFalse(SECore.IsChild(game.clearDialog));
		assertEquals(20, CSEAchievements.GetAchievementsWon());
		// Clear, then confirm.
		tap(game.resetAch);
		pass(1000);
		tap(549, 491);
		pass(1000);
		assertFalse(SECore.IsChild(game.clearDialog));
		assertEquals(0, CSEAchievements.GetAchievementsWon());
		assertEquals("0/60 achievements won", game.achWonLabel.GetCaption());
		// Clearing also sends the page back to offset 0.
		assertEquals(0, game.offset);

		// Design point of the achievements dialog's close spot, as origin plus offset.
		tap(434 + 78, 707 + 28);
		pass(1500);
		assertFalse(game.achievementsDialog.IsEnabled());
	}

	@Test
	public void idleMenuShowsHighScoresThenEveryCreditsName() {
		start(7);
		pass(TEN_MINUTES);
		assertTrue(SECore.IsChild(game.HighScores));
		pass(TEN_MINUTES - 5000);
		assertNull(game.CreditsScreen);
		LinkedHashSet<String> written = new LinkedHashSet<String>();
		// Steps of 16 ms, at most 3000 (48 s), while credits show or nothing is collected yet; the
		// LinkedHashSet keeps each caption once, in the order it first showed.
		for (int i = 0; i < 3000 && (game.CreditsScreen != null || written.isEmpty()); i++) {
			pass(16);
			if (game.CreditsScreen != null)
				for (int l = 0; l < 15; l++)
					if (game.CreditsNamesLabels[l].IsShown()) written.add(game.CreditsNamesLabels[l].GetCaption());
		}
		assertNull(game.HighScores);
		assertNull(game.CreditsScreen);
		// Each category heading comes before its own names.
		assertEquals("[Programming, Engine programming crew, The Pyramid Pays team, Graphics, The Pyramid Pays art team, Sound, "
				+ "The Pyramid Pays sound team, Testing, Everyone who played along, The Pyramid Pays test crew]", written.toString());
	}

	@Test
	public void aCreditsCategoryOfThirtyEntriesShowsItsLastNameBeforeTheNextCategory() {
		start(12);
		// Category 0 gets 30 names for only 15 labels, so the captions must pass through the
		// labels over time.
		game.CreditsNames[0] = new String[30];
		for (int n = 0; n < 30; n++) game.CreditsNames[0][n] = "Name " + n;
		game.NamesCount[0] = 30;
		pass(TEN_MINUTES);
		pass(TEN_MINUTES - 5000);
		LinkedHashSet<String> written = new LinkedHashSet<String>();
		// Collecting stops once the credits move past category 0; all 30 captions, with the last,
		// must have shown by then.
		for (int i = 0; i < 3000 && (game.CreditsScreen == null || game.CurrentCategory == 0); i++) {
			pass(16);
			if (game.CreditsScreen != null && game.CurrentCategory == 0)
				for (int l = 0; l < 15; l++)
					if (game.CreditsNamesLabels[l].IsShown()) written.add(game.CreditsNamesLabels[l].GetCaption());
		}
		assertEquals(30, written.size());
		assertTrue(written.contains("Name 29"));
	}

	@Test
	public void backKeyExitDialogContinuesQuitsToMenuAndQuits() {
		start(8);
		back();
		CSEDialog exit = game.ExitGameDialog;
		// Three children on the menu; in the game a fourth, quit to menu, is added.
		assertEquals(3, exit.GetChildren().size());   // no "quit to menu" on the menu
		// The continue point; 464, 370 is quit to menu and 464, 506 quits the app.
		tap(464, 268);
		pass(1500);
		assertNull(game.ExitGameDialog);
		assertFalse(SECore.IsChild(exit));

		play();
		back();
		assertEquals(4, game.ExitGameDialog.GetChildren().size());
		tap(464, 370);
		pass(2000);
		assertTrue(SECore.IsChild(game.playButton) && SECore.IsChild(game.MainMenuTimer));
		// Back on the menu the reels stay, but disabled.
		assertFalse(game.reelSet.IsEnabled());

		back();
		tap(464, 506);
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void refusedLayoutKeepsReelCountAndReels() {
		start(9);
		CSEAchievements.SetAchievementsState((1L << 20) - 1, true);
		play();
		// While the reels spin.
		tap(game.spinButton);
		// The options open while the reels spin, so the 6-reel tap is refused and both reelCount
		// and the reel set stay at 5.
		tap(game.optsButton);
		pass(400);
		assertTrue(game.reelSet.Running());
		tap(game.Play6Reel);
		assertEquals(5, game.reelCount[0]);
		assertEquals(5, game.reelSet.GetReelCount());
		tap(game.CloseOptions);
		// Up to 50 s for the reels to stop and the game timer to run again.
		for (int i = 0; i < 100 && (game.reelSet.Running() || !game.GameTimer.IsEnabled()); i++) pass(500);

		// While a feature runs (the call the pyramid picks make), between its spins.
		game.TriggerNefertitiFeature();
		// Up to 10 s for the feature to start; 1500 ms more lets its first spin run.
		for (int i = 0; i < 100 && !game.FeatureActive; i++) pass(100);
		assertTrue(game.FeatureActive);
		pass(1500);
		tap(game.optsButton);
		pass(800);
		// During a feature the layout choices are disabled.
		assertFalse(game.Play5Reel.IsEnabled());
		while (game.reelSet.Running()) pass(16);
		// Between feature spins, with the reels stopped, 6x4 is still refused: 5 reels and 3
		// visible symbols remain.
		tap(game.Play6x4);
		assertEquals(5, game.reelCount[0]);
		assertEquals(5, game.reelSet.GetReelCount());
		assertEquals(3, game.reelSet.GetVisibleSymbols());
	}

	@Test
	public void lockedOptionsStayLockedBelowTheirCounts() {
		start(10);
		// 19 won: enough for the dream payout but not for 6x4 or 50 paylines, whose lock covers
		// stay on and whose taps change nothing.
		CSEAchievements.SetAchievementsState((1L << 19) - 1, true);
		tap(game.optionsButton);
		pass(1500);
		assertFalse(game.DreamPayoutLocked.IsEnabled());
		assertTrue(game.Play6x4Locked.IsEnabled() && game.Play50PaylinesLocked.IsEnabled());
		tap(game.DreamPayout);
		assertEquals(2, ItemSize.PayLevel);
		tap(game.Play6x4);
		assertEquals(5, game.reelCount[0]);
		assertEquals(3, game.reelSet.GetVisibleSymbols());
		tap(game.Play50Paylines);
		assertEquals(25, game.ActivePaylines[0]);
		tap(game.CloseOptions);
		pass(1500);

		// Clearing the achievements steps the dream payout back and locks it again.
		tap(game.achievementsButton);
		pass(1500);
		tap(game.resetAch);
		pass(1000);
		tap(549, 491);
		pass(1000);
		// Clearing the achievements drops PayLevel from 2 to 1.
		assertEquals(1, ItemSize.PayLevel);
		tap(434 + 78, 707 + 28);
		pass(1500);
		tap(game.optionsButton);
		pass(1500);
		assertTrue(game.DreamPayoutLocked.IsEnabled());
		tap(game.DreamPayout);
		assertEquals(1, ItemSize.PayLevel);
	}

	@Test
	public void closingCreditsWhileNamesAreWrittenEndsThemCleanly() {
		start(11);
		pass(TEN_MINUTES);
		pass(TEN_MINUTES - 5000);
		while (game.CreditsScreen == null || game.CurrentName < 3) pass(16);
		tap(451, 596);
		assertNull(game.CreditsScreen);
		// After 5000 ms no writing goes on: CurrentName is back at 0 and the last name label is
		// disabled.
		pass(5000);
		assertEquals(0, game.CurrentName);
		assertFalse(game.CreditsNamesLabels[14].IsEnabled());
	}
}
