package com.zalravik.PyramidPays2;

import com.zalravik.SpinEngine.CSEAnimation;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEEmitter;
import com.zalravik.SpinEngine.CSEFireworks;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSESlicedDialog;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TVec2;

public class SlotsGame {
	static SlotsGame m = null;

	CSEFireworks CreditsFireworks;
	CSEEmitter CreditsEmitter;

	/**
	 * Called on each trajectory step of the credits emitter and fills one of the 15 labels per
	 * step. Slot 0 of every page shows entry 0 of the category again, so each page after the first
	 * skips one entry index.
	 */
	void ShowCreditsName(CSEEmitter emitter) {
		int id = CurrentName % 15;
		// The limit adds one repeated heading per full page. With NamesCount 30 it is 32, and
		// CurrentName 31 maps to entry 31 - 31/15 = 29.
		if (CurrentName < NamesCount[CurrentCategory] + NamesCount[CurrentCategory] / 15) {
			CreditsNamesLabels[id].Enable();
			if (id == 0) {
				CreditsNamesLabels[id].SetColor(1.f, 1.f, 0.f, 0.f);
				CreditsNamesLabels[id].SetCaption(CreditsNames[CurrentCategory][0]);
			} else {
				// This removes the heading slots already used. CurrentName 16 (page 1, slot 1)
				// gives 16 - 1 = entry 15.
				int newid = CurrentName - CurrentName / 15;
				CreditsNamesLabels[id].SetCaption(CreditsNames[CurrentCategory][newid]);
			}
		}
		CurrentName++;
		// The last slot of a page ends the burst. Later ticks wait 3000 ms, and the emitter winds
		// down, so its fireworks leave CreditsScreen and the next tick can start a new page.
		if (id == 14) {
			SECore.ResetActivityTimer();
			CreditsTimer.SetInterval(3000);
			CreditsEmitter.KillSlowly();
		}
	}

	/**
	 * Starts one page of credits. It does nothing while the previous fireworks are still a child
	 * of the screen, so timer ticks never overlap a page in progress.
	 */
	void OnCreditsTimerTick() {
		if (SECore.IsChild(CreditsFireworks))
			return;
		// Once CurrentName reaches the category's entry count, the counter restarts and the next
		// category follows, wrapping to 0. CategoryCount must be non-zero here, and CreditsClick
		// makes sure of that.
		if (CurrentName >= NamesCount[CurrentCategory]) {
			CurrentName = 0;
			CurrentCategory = (CurrentCategory + 1) % CategoryCount;
		}
		// Clears the previous page before the new emitter fills the labels again one by one.
		for (int i = 0; i < 15; i++)
			CreditsNamesLabels[i].Disable();
		CreditsFireworks = new CSEFireworks();
		CreditsScreen.AdoptChild(CreditsFireworks);
		TVec2 ShootStartCoordinates = new TVec2(264.f, 70.f);
		TVec2 lowerBoundShootDirection = new TVec2(-264.f, 0.f);
		TVec2 upperBoundShootDirection = new TVec2(384.f, 0.f);
		float angleRangeFactor = 50.f;
		// There are 15 frames, one per label slot.
		int frameCount = 15;
		TVec2 ScatteringMinVector = new TVec2(0.f, 0.f);
		TVec2 ScatteringMaxVector = new TVec2(0.f, 407.f);
		CreditsEmitter = CreditsFireworks.GenerateFire(ShootStartCoordinates, lowerBoundShootDirection,
				upperBoundShootDirection, angleRangeFactor, sparksGraphic, ScatteringMinVector, ScatteringMaxVector,
				frameCount);

		// The lifetime is large so the emitter outlives a page. ShowCreditsName ends it with
		// KillSlowly after slot 14.
		CreditsEmitter.SetLifetime(1000000.f);
		CreditsEmitter.SetParticleLifetime(250.f);
		CreditsEmitter.SetMaxParticles(400);
		CreditsEmitter.SetBurstCount(20);
		CreditsEmitter.SetPathSpeed(0.2f);
		CreditsEmitter.SetOnTrajectoryStep(new SECore.CSEEmitterEvent() {
			@Override
			public void Process(CSEEmitter emitter) {
				ShowCreditsName(emitter);
			}
		});
	}

	/**
	 * Only slice 4 landing starts the credits sequence. Other slice IDs are ignored.
	 */
	void OnCreditsSliceLand(int sliceID) {
		if (sliceID == 4) {
			CreditsScreen.FadeBackground();
			CreditsTimer = new CSETimer();
			CreditsScreen.AdoptChild(CreditsTimer);
			// The first page waits 2000 ms. ShowCreditsName raises this to 3000 ms after every
			// finished page.
			CreditsTimer.SetInterval(2000);
			CreditsTimer.SetOnTickEvent(new SECore.CSEEvent() {

				@Override
				public void Process() {
					OnCreditsTimerTick();
				}
			});
			for (int i = 0; i < 15; i++)
				CreditsScreen.AdoptChild(CreditsNamesLabels[i]);
			// The page is started at once instead of waiting a full interval, so counters must be
			// reset before this call.
			CurrentCategory = 0;
			CurrentName = 0;
			OnCreditsTimerTick();
		}
	}

	CSESlicedDialog CreditsScreen = null;
	CSEImage CreditsBackground = null;

	CSELabel[] CreditsNamesLabels = new CSELabel[16];
	int currentCreditsSlice;

	void CreditsClick() {
		// With no categories the modulo in OnCreditsTimerTick would divide by zero. A second click
		// while the screen is open is also ignored.
		if ((CategoryCount == 0) || (SECore.IsChild(CreditsScreen)))
			return;

		CurrentCategory = 0;
		CurrentName = 0;

		CreditsScreen = new CSESlicedDialog();
		CreditsScreen.SetBounds(128, 99, 768, 584);
		CreditsScreen.SetOnSliceBouncedBack(new SECore.CSEReelEvent() {

			@Override
			public void Process(int reelID) {
				OnCreditsSliceLand(reelID);
			}
		});
		// Both borders come to 13.
		CreditsScreen.SetBorder(40 - 27, 27 - 14);

		SECore.AdoptChild(CreditsScreen);

		CreditsBackground = SECore.CREATE_ORPHAN_GAME_WINDOW("CreditsBackground", new CSEImage(
				CSETexture.Get("graphics/dialog.png")));
		CreditsBackground.SetBounds(0, 10, 768, 549);
		CreditsBackground.SetShadow(true, 0.75f, 0, 35);
		CSELabel title = new CSELabel();
		title.SetCaptionAutoFormat(false);
		title.SetCaption(SECore.GET_STRING("credits_title"));
		title.SetFont(VerdanaMed, 32);
		title.SetBounds(51, 0, 307, 36);
		for (int i = 0; i < 15; i++) {
			CreditsNamesLabels[i] = new CSELabel("");
			CreditsNamesLabels[i].SetFont(VerdanaMed, 28);
			// The rows are 26 px apart, from y 64 to y 428 for slot 14, and every label is 384 px
			// wide.
			CreditsNamesLabels[i].SetBounds(64, i * 26 + 64, 48 + 259 + 77, 38);
		}
		CreditsScreen.AdoptChild(CreditsBackground);
		CreditsScreen.AdoptChild(title);
		CSEButton close = new CSEButton(CSETexture.Get("graphics/button-closeoptions.png"));
		INIT_OPTIONS_BUTTON(close, 25);
		close.SetonClick(new SECore.CSEEvent() {

			@Override
			public void Process() {
				CloseCreditsClick();
			}
		});
		close.SetBounds(276, 467, 94, 61);
		CreditsScreen.AdoptChild(close);
		// The cast truncates the random float to an integer direction index.
		CreditsScreen.SetSliceDirection(CSESlicedDialog.SliceDirection.forValue((int) SECore.RANDOM(8.f)));
		CreditsScreen.PopIn();
		currentCreditsSlice = 0;
	}

	// Simple highscores screen
	CSEDialog HighScores = null;
	int CurrentPlayerID = 0;

	/**
	 * The screen is refused while it is already open, while enabled reels are spinning, during a
	 * feature, or when canShowHighscores is false.
	 */
	void HighScoresClick() {
		if (SECore.IsChild(HighScores))
			return;
		if (reelSet.IsEnabled() && reelSet.Running())
			return;
		if (FeatureActive)
			return;
		if (!canShowHighscores)
			return;
		SESound.PlaySoundFX(MenuClickSound);
		ShowHighScores();
	}

	CSEDialog StatsScreen = null;

	void HideStatsScreen() {
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		StatsScreen.PopOut();
		StatsScreen.FadeBackground(1.f, 1.f);
		// Clearing the field lets ShowStatsScreen open the screen again. The dialog itself is set
		// to auto-delete.
		StatsScreen = null;
	}

	void ShowStatsScreen() {
		// Only one stats screen can exist at a time.
		if (StatsScreen != null)
			return;
		float captionToY = 23;
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		StatsScreen = new CSEDialog(true);
		// The dialog starts fully above the view at y -584 and slides down to y 99.
		StatsScreen.SetBounds(128, -584, 768, 584);
		StatsScreen.SetTargetCoordinate(99.f);
		StatsScreen.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
		StatsScreen.SetPopupSpeed(20);
		SECore.AdoptChild(StatsScreen);
		StatsScreen.SetModal(true);
		StatsScreen.SetAutoDelete();
		CSEImage statsBack = new CSEImage(CSETexture.Get("graphics/dialog.png"));
		CSELabel title = new CSELabel();
		title.SetCaptionAutoFormat(false);
		title.SetCaption(SECore.GET_STRING("stats_title"));
		title.SetFont(VerdanaMed, 24);
		title.SetBounds(51, 0, 307, 36);
		StatsScreen.AdoptChild(statsBack);
		StatsScreen.AdoptChild(title);
		statsBack.SetBounds(0, 10, 768, 549);
		CSEButton close = new CSEButton(CSETexture.Get("graphics/button-closeoptions.png"));
		INIT_OPTIONS_BUTTON(close, 25);
		close.SetonClick(new SECore.CSEEvent() {

			@Override
			public void Process() {
				HideStatsScreen();
			}
		});
		close.SetBounds(276, 467, 94, 61);
		StatsScreen.AdoptChild(close);
		// Each row puts a caption at left_x and a value at right_x. y grows by 23 per row, plus 20
		// between groups.
		float left_x = 45, right_x = 320, y = 90;

		CSELabel label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetCaption(SECore.GET_STRING("stats_balance") + " :");
		label.SetBounds((int) left_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetBounds((int) right_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		label.SetCaptionAutoFormat();
		label.SetCaption(BankBalance[CurrentPlayerID]);
		y += captionToY;

		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetCaption(SECore.GET_STRING("stats_credits") + " :");
		label.SetBounds((int) left_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetBounds((int) right_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		label.SetCaptionAutoFormat();
		label.SetCaption(Score[CurrentPlayerID].value);
		y += captionToY;

		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetCaption(SECore.GET_STRING("stats_spendings") + " :");
		label.SetBounds((int) left_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetBounds((int) right_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		label.SetCaptionAutoFormat();
		label.SetCaption(SessionSpendings[CurrentPlayerID]);
		y += captionToY;

		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetCaption(SECore.GET_STRING("stats_win") + " :");
		label.SetBounds((int) left_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetCaptionAutoFormat();
		label.SetCaption(SessionWins[CurrentPlayerID]);
		label.SetBounds((int) right_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		y += captionToY;

		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetCaption(SECore.GET_STRING("stats_runtime") + " :");
		label.SetBounds((int) left_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		// Milliseconds are shown as hh:mm:ss, so 3,723,000 ms gives 01:02:03. Hours are not
		// wrapped and can run past two digits.
		String str_h = String.valueOf((int) (SessionRunningTime[CurrentPlayerID] / 3600000)), str_m = String
				.valueOf((int) ((SessionRunningTime[CurrentPlayerID] / 60000) % 60)),
				str_s = String.valueOf((int) ((SessionRunningTime[CurrentPlayerID] / 1000) % 60));
		if (str_h.length() < 2)
			str_h = "0" + str_h;
		if (str_m.length() < 2)
			str_m = "0" + str_m;
		if (str_s.length() < 2)
			str_s = "0" + str_s;
		label.SetCaption(str_h + ":" + str_m + ":" + str_s);
		label.SetBounds((int) right_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		y += captionToY;
		y += 20;

		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetCaption(SECore.GET_STRING("stats_played") + " :");
		label.SetBounds((int) left_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetCaption(GamesPlayed[CurrentPlayerID]);
		label.SetBounds((int) right_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		y += captionToY;

		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetCaption(SECore.GET_STRING("stats_features") + " :");
		label.SetBounds((int) left_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetCaption(FeaturesPlayed[CurrentPlayerID] + " (Av. " + AverageFeatureSpins[CurrentPlayerID] + " spins)");
		label.SetBounds((int) right_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		y += captionToY;

		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetCaption(SECore.GET_STRING("stats_last") + " :");
		label.SetBounds((int) left_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetCaption(LastFeatureSpins[CurrentPlayerID]);
		label.SetBounds((int) right_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		y += captionToY;

		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetCaption(SECore.GET_STRING("stats_historical") + " :");
		label.SetBounds((int) left_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetCaptionAutoFormat();
		// The high score table row is reelCount - 5, so 5 reels read row 0. A reel count below 5
		// gives a negative index.
		label.SetCaption(PlayerHighScores[reelCount[CurrentPlayerID] - 5][0]);
		label.SetBounds((int) right_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		y += captionToY;

		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetCaption(SECore.GET_STRING("stats_dblwon") + " :");
		label.SetBounds((int) left_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetCaption(DoubleupsWon[CurrentPlayerID].value);
		label.SetBounds((int) right_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		y += captionToY;

		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetCaption(SECore.GET_STRING("stats_dbllost") + " :");
		label.SetBounds((int) left_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetCaption(DoubleupsLost[CurrentPlayerID].value);
		label.SetBounds((int) right_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		y += captionToY;
		y += 20;

		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetCaption(SECore.GET_STRING("stats_largest") + " :");
		label.SetBounds((int) left_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetCaptionAutoFormat();
		label.SetCaption(LargestWin[CurrentPlayerID]);
		label.SetBounds((int) right_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		y += captionToY;

		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetCaption(SECore.GET_STRING("stats_maxfeature") + " :");
		label.SetBounds((int) left_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetCaptionAutoFormat();
		label.SetCaption(LargestFeatureWin[CurrentPlayerID]);
		label.SetBounds((int) right_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		y += captionToY;

		StatsScreen.PopIn();
		StatsScreen.FadeBackground(1.f, 0.5f, 0.025f);
	}

	// Game logic
	CSEReelSet reelSet = null;
	/**
	 * Each per-player array has 10 entries, so CurrentPlayerID must stay within 0..9.
	 */
	float BankBalance[] = { -1000, -1000, -1000, -1000, -1000, -1000, -1000, -1000, -1000, -1000 };
	int reelCount[] = { 5, 5, 5, 5, 5, 5, 5, 5, 5, 5 };
	float SessionSpendings[] = FULL_ZERO(), SessionWins[] = FULL_ZERO();
	long SessionRunningTime[] = FULL_ZERO_LONG();
	long GamesPlayed[] = FULL_ZERO_LONG(), FeaturesPlayed[] = FULL_ZERO_LONG();
	long AverageFeatureSpins[] = FULL_ZERO_LONG(), LastFeatureSpins[] = FULL_ZERO_LONG();
	SECore.LongPtr DoubleupsWon[] = FULL_ZERO_LONGPTR(), DoubleupsLost[] = FULL_ZERO_LONGPTR();
	float LargestWin[] = FULL_ZERO(), LargestFeatureWin[] = FULL_ZERO();
	boolean FeatureActive = false;

	float[][] PlayerHighScores;

	boolean canShowHighscores = true;

	CSETexture sparksGraphic;

	CSETimer CreditsTimer;
	int CurrentCategory, CurrentName;

	/**
	 * Drops references to shared assets. Setting CategoryCount to 0 makes later CreditsClick calls
	 * return at once.
	 */
	void FreeResources() {
		scatterOverlay = null;
		wildcardOverlay = null;
		neffyOverlay = null;
		wildcardText = null;
		wildcardTextLoop = null;
		multiplierOverlayX2 = null;
		multiplierOverlayX4 = null;
		torchOverlay = null;
		CreditsNames = null;
		NamesCount = null;
		NamesCapacity = null;
		CategoryCount = CategoryCapacity = 0;
		ArialBig = ArialMed = ArialSmall = VerdanaBig = VerdanaMed = VerdanaSmall = OptionsFont = null;
		particleGraphic = starGraphic = sparksGraphic = brightStar = null;
	}

	int[] NamesCount, NamesCapacity;
	String[][] CreditsNames;
	int CategoryCount, CategoryCapacity;

	String MenuClickSound;
	CSEFont ArialBig, ArialMed, ArialSmall, VerdanaBig, VerdanaMed, VerdanaSmall, OptionsFont;
	CSETexture brightStar, particleGraphic, starGraphic;
	CSEAnimation scatterOverlay, wildcardOverlay, neffyOverlay, wildcardText, wildcardTextLoop, multiplierOverlayX2,
			multiplierOverlayX4, torchOverlay;
}
