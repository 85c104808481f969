package com.zalravik.PyramidPays2;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECheckBox;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSESlicedDialog;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;

public class SlotsGame {
	CSEFont ArialMed;
	CSEFont VerdanaMed;

	int helpPageID;

	CSEReelSet reelSet = null;

	CSEImage background = null;
	CSEImage ButtonsImage = null;

	CSEButton spinButton = null;
	CSEButton betUpButton = null;
	CSEButton betDownButton = null;
	CSEButton gambleButton = null;
	CSEButton rouletteButton = null;
	CSEButton autoplayButton = null;
	CSEButton menuButton = null;
	CSEButton paysButton = null;
	CSEButton blackjackButton = null;
	CSEButton optsButton = null;
	CSEButton helpCornerButton = null;
	CSESlicedDialog RulesDialog = null;
	CSEDialog OptionsScreen = null;

	CSELabel BetLabel = null;
	CSELabel ScoreLabel = null;
	CSECounter WinningsCounter = null;
	CSELabel AchievementsLabel = null;
	CSELabel FreeGamesLabel = null;

	CSETimer GameTimer = null;
	CSEButton CountWins = null;

	CSECheckBox Play25Paylines = null;
	CSECheckBox Play50Paylines = null;
	CSECheckBox WinCounterOn = null;
	CSECheckBox Play5Reel = null;
	CSECheckBox Play6Reel = null;
	CSECheckBox Play6x4 = null;

	/**
	 * Index into all the per-player arrays below. reelCount and ActivePaylines hold 10 entries, so
	 * it must stay within 0 to 9.
	 */
	int CurrentPlayerID = 0;
	boolean[] winCounterOn = FULL_TRUE();
	/**
	 * Per player: 5 or 6 reels, or 7 for the 6x4 layout.
	 */
	int[] reelCount = {5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
	int[] ActivePaylines = {25, 25, 25, 25, 25, 25, 25, 25, 25, 25};

	float[] BetAmount = FULL_ZERO();
	CSEDialog rulesTransition;
	CSEImage rulesBackground;
	CSEButton closeHelp;
	CSEButton prevHelpPage;
	CSEButton nextHelpPage;

	void InitializeGameLabels()
	{
		BetLabel = SECore.CREATE_ORPHAN_GAME_WINDOW("BetLabel", new CSELabel());
		ScoreLabel = SECore.CREATE_ORPHAN_GAME_WINDOW("ScoreLabel", new CSELabel());
		WinningsCounter = SECore.CREATE_ORPHAN_GAME_WINDOW("WinningsCounter", new CSECounter(true));
		AchievementsLabel = new CSELabel();

		BetLabel.SetFont(ArialMed, 30);
		ScoreLabel.SetFont(ArialMed, 30);
		AchievementsLabel.SetFont(ArialMed, 30);
		WinningsCounter.SetFont(ArialMed); WinningsCounter.SetFontSize(30);

		BetLabel.SetColor(1, 0.3725f, 0.1607f, 0.0117f);
		ScoreLabel.SetColor(1, 0.3725f, 0.1607f, 0.0117f);
		WinningsCounter.SetColor(1, 0.3725f, 0.1607f, 0.0117f);
		AchievementsLabel.SetColor(1, 0.3725f, 0.1607f, 0.0117f);

		BetLabel.SetShadow(true, 1, 0.5f);
		ScoreLabel.SetShadow(true, 1, 0.5f);
		WinningsCounter.SetShadow(true, 1, 0.5f);
		AchievementsLabel.SetShadow(true, 1, 0.5f);

		BetLabel.SetBoundsRect(ItemSize.BetRect.x1, ItemSize.BetRect.y1, ItemSize.BetRect.x2, ItemSize.BetRect.y2);
		WinningsCounter.SetBoundsRect(ItemSize.WinRect.x1, ItemSize.WinRect.y1, ItemSize.WinRect.x2, ItemSize.WinRect.y2);
		ScoreLabel.SetBoundsRect(ItemSize.BalanceRect.x1, ItemSize.BalanceRect.y1, ItemSize.BalanceRect.x2, ItemSize.BalanceRect.y2);
		AchievementsLabel.SetBoundsRect(ItemSize.AchievementsRect.x1, ItemSize.AchievementsRect.y1, ItemSize.AchievementsRect.x2, ItemSize.AchievementsRect.y2);

		BetLabel.SetCaptionAutoFormat();
		ScoreLabel.SetCaptionAutoFormat();


		BetLabel.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
		ScoreLabel.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
		WinningsCounter.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
		AchievementsLabel.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());

		BetLabel.SetCaption(BetAmount[CurrentPlayerID]);
		ScoreLabel.SetCaption(Score[CurrentPlayerID].value);
		// Shows won over total, for example 12/40. It is set only here.
		AchievementsLabel.SetCaption(CSEAchievements.GetAchievementsWon() + "/" + CSEAchievements.GetAchievementCount());
		WinningsCounter.SetCurrentValue(0);
		WinningsCounter.SetTargetValue(0);
		// Each time the winnings target changes, the high score check runs again.
		WinningsCounter.SetOnTargetChanged(new SECore.CSEEvent() {
			@Override
			public void Process() {
				UpdateNewHighscore();
			}
		});

		FreeGamesLabel = new CSELabel();
		FreeGamesLabel.SetFont(VerdanaMed, 32);
		FreeGamesLabel.SetColor(1, 1, 1, 1);
		FreeGamesLabel.SetBoundsRect(0, ItemSize.ReelsetRect.y1 - 34, 1024, 50);
		FreeGamesLabel.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());

		// Starts empty so nothing shows until a free-games caption is set.
		FreeGamesLabel.SetCaption("");
		SECore.AdoptChild(FreeGamesLabel);
	}

	/**
	 * Rows of the button image are height pixels tall. Row 0 is normal and mouseover, row 1 is
	 * pressed, row 2 is disabled.
	 */
	void InitializeGameButton(CSEButton button, String image, int height)
	{
		button.SetGraphic(CSETexture.Get(image));
		button.GetImageSet().SetPatternHeight(height);
		button.SetNormalID(0);
		button.SetMouseoverID(0);
		button.SetMousedownID(1);
		button.SetDisabledID(2);
	}

	void LoadGameScreen()
	{
		helpCornerButton = new CSEButton();
		InitializeGameButton(helpCornerButton, "graphics/button-help.png", 24);
		helpCornerButton.SetBounds(-6, 616, 54, 58);
		helpCornerButton.SetonClick(new SECore.CSEEvent() {
			@Override
			public void Process() {
				HelpClick();
			}
		});

		ButtonsImage = new CSEImage(CSETexture.Get("graphics/buttons-back.png"), 0, 0);
		// The button bar runs from y = 694 to 768 (694 + 74), the bottom of the 1024 by 768
		// screen.
		ButtonsImage.SetBounds(0, 694, 1024, 74);

		betUpButton = SECore.CREATE_ORPHAN_GAME_WINDOW("betUpButton", new CSEButton());
		betUpButton.SetonClick(new SECore.CSEEvent() {
			@Override
			public void Process() {
				BetUpClick();
			}
		});
		InitializeGameButton(betUpButton, "graphics/buttons-betup.png", 30);

		betDownButton = SECore.CREATE_ORPHAN_GAME_WINDOW("betDownButton", new CSEButton());
		betDownButton.SetonClick(new SECore.CSEEvent() {
			@Override
			public void Process() {
				BetDownClick();
			}
		});
		InitializeGameButton(betDownButton, "graphics/buttons-betdown.png", 30);

		// Runs once both bet buttons exist.
		BetChangeCheck();

		CountWins = SECore.CREATE_ORPHAN_GAME_WINDOW("CountWins", new CSEButton());
		CountWins.SetonClick(new SECore.CSEEvent() {
			@Override
			public void Process() {
				InstaCountWins();
			}
		});

		gambleButton = SECore.CREATE_ORPHAN_GAME_WINDOW("gambleButton", new CSEButton());
		gambleButton.SetonClick(new SECore.CSEEvent() {

			@Override
			public void Process() {
				GambleClick();
			}
		});

		InitializeGameButton(gambleButton, "graphics/buttons-gamble.png", 30);
		gambleButton.SetActive(false);

		blackjackButton = new CSEButton();
		blackjackButton.SetonClick(new SECore.CSEEvent() {
			@Override
			public void Process() {
				BlackJackClick();
			}
		});
		InitializeGameButton(blackjackButton, "graphics/buttons-blackjack.png", 30);
		blackjackButton.SetActive(false);

		rouletteButton = SECore.CREATE_ORPHAN_GAME_WINDOW("rouletteButton", new CSEButton());
		rouletteButton.SetonClick(new SECore.CSEEvent() {
			@Override
			public void Process() {
				RouletteClick();
			}
		});
		InitializeGameButton(rouletteButton, "graphics/buttons-roulette.png", 30);
		rouletteButton.SetActive(false);

		autoplayButton = SECore.CREATE_ORPHAN_GAME_WINDOW("autoplayButton", new CSEButton());
		autoplayButton.SetonClick(new SECore.CSEEvent() {
			@Override
			public void Process() {
				AutoplayClick();
			}
		});
		InitializeGameButton(autoplayButton, "graphics/buttons-autoplay.png", 30);

		spinButton = SECore.CREATE_ORPHAN_GAME_WINDOW("spinButton", new CSEButton());
		spinButton.SetonClick(new SECore.CSEEvent() {
			@Override
			public void Process() {
				SpinClick();
			}
		});
		InitializeGameButton(spinButton, "graphics/buttons-spin.png", 34);

		menuButton = SECore.CREATE_ORPHAN_GAME_WINDOW("quitButton", new CSEButton());
		menuButton.SetonClick(new SECore.CSEEvent() {
			@Override
			public void Process() {
				ExitClick();
			}
		});
		InitializeGameButton(menuButton, "graphics/buttons-menu.png", 44);

		paysButton = new CSEButton();
		paysButton.SetonClick(new SECore.CSEEvent() {
			@Override
			public void Process() {
				PaysClick();
			}
		});
		InitializeGameButton(paysButton, "graphics/buttons-pays.png", 44);

		optsButton = new CSEButton();
		optsButton.SetonClick(new SECore.CSEEvent() {
			@Override
			public void Process() {
				OptionsClick();
			}
		});
		InitializeGameButton(optsButton, "graphics/buttons-opts.png", 44);

		// The feature buttons are 147 wide and placed end to end: 131, 278, 425. Bet down covers
		// 718 to 799, bet up 800 to 881, and spin starts at 880.
		gambleButton.SetBounds(131, 696, 147, 72);
		blackjackButton.SetBounds(278, 696, 147, 72);
		rouletteButton.SetBounds(425, 696, 147, 72);
		autoplayButton.SetBounds(571, 696, 147, 72);
		betUpButton.SetBounds(800, 696, 81, 72);
		betDownButton.SetBounds(718, 696, 81, 72);
		spinButton.SetBounds(880, 690, 145, 82);
		menuButton.SetBounds(-8, 689, 59, 82);
		paysButton.SetBounds(38, 689, 59, 82);
		optsButton.SetBounds(83, 689, 59, 82);
		// CountWins covers the same rect as WinningsCounter, so tapping the win display calls
		// InstaCountWins.
		CountWins.SetBoundsRect(ItemSize.WinRect.x1, ItemSize.WinRect.y1, ItemSize.WinRect.x2, ItemSize.WinRect.y2);
	}

	void HideGameRules()
	{
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		RulesDialog.PopOut();
	}

	void UpdateHelpPage()
	{
		RulesDialog.SetOpaque(true);

		// Undoes the Disable calls made in HelpClick. Until the first slide ends, the close and
		// page buttons cannot be used.
		prevHelpPage.Enable();
		nextHelpPage.Enable();
		closeHelp.Enable();
		// The background switches to the incoming page before the sliding overlay is destroyed, so
		// the same image stays on screen when the overlay goes. Page 3, for example, loads
		// graphics/howtoplay-page3.jpg.
		rulesBackground.SetGraphic(CSETexture.Get("graphics/howtoplay-page" + helpPageID + ".jpg"));
		// Pages run from 1 to 5. Page 1 has no previous button and page 5 has no next button.
		prevHelpPage.SetActive(helpPageID > 1);
		nextHelpPage.SetActive(helpPageID < 5);
		SECore.DestroyGameWindow(rulesTransition);
		rulesTransition = null;
	}

	void ShowNextHelpPage()
	{
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		helpPageID++;
		// Both page buttons stay inactive while the slide runs, so only one transition and one
		// rulesTransition exist at a time. UpdateHelpPage reactivates them when the slide ends.
		prevHelpPage.SetActive(false);
		nextHelpPage.SetActive(false);
		rulesTransition = new CSEDialog();
		rulesTransition.SetMovingDirection(CSEDialog.DialogDirection.Dialog_RightToLeft);
		// Starts one screen width off to the right and slides to x = 0, covering the current page
		// from right to left.
		rulesTransition.SetBounds(1024, 0, 1024, 768);
		rulesTransition.SetTargetCoordinate(0);
		rulesTransition.SetPopupSpeed(38);
		RulesDialog.AdoptChild(rulesTransition);
		CSEImage back = new CSEImage(CSETexture.Get("graphics/howtoplay-page" + helpPageID + ".jpg"), 0, 0, false);
		back.SetBounds(0, 0, 1024, 768);
		rulesTransition.AdoptChild(back);

		rulesTransition.SetOnTransitionEnd(new SECore.CSEEvent() {

			@Override
			public void Process() {
				UpdateHelpPage();
			}

		});
		rulesTransition.PopIn();
	}

	void ShowPrevHelpPage()
	{
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		helpPageID--;
		prevHelpPage.SetActive(false);
		nextHelpPage.SetActive(false);
		rulesTransition = new CSEDialog();
		rulesTransition.SetMovingDirection(CSEDialog.DialogDirection.Dialog_LeftToRight);
		// Starts one screen width off to the left (x = -1024) and slides right to x = 0.
		rulesTransition.SetBounds(-1024, 0, 1024, 768);
		rulesTransition.SetTargetCoordinate(0);
		rulesTransition.SetPopupSpeed(38);
		RulesDialog.AdoptChild(rulesTransition);
		CSEImage back = new CSEImage(CSETexture.Get("graphics/howtoplay-page" + helpPageID + ".jpg"), 0, 0, false);
		back.SetBounds(0, 0, 1024, 768);
		rulesTransition.AdoptChild(back);


		rulesTransition.SetOnTransitionEnd(new SECore.CSEEvent() {

			@Override
			public void Process() {
				UpdateHelpPage();
			}

		});
		rulesTransition.PopIn();
	}

	void HelpClick()
	{
		// The dialog is built only when it is not already a child of the core. A second help click
		// while it is open does nothing.
		if(!SECore.IsChild(RulesDialog)) {
			// Starts at 0 because the ShowNextHelpPage call at the end of this block increments it
			// before loading. The first page shown is therefore page 1.
			helpPageID = 0;
			RulesDialog = SECore.CREATE_GAME_WINDOW("RulesDialog", new CSESlicedDialog(), true);
			RulesDialog.SetBecomeOpaque(true);

			rulesBackground = new CSEImage();
			rulesBackground.SetBounds(0, 0, 1024, 768);

			RulesDialog.SetSliceDirection(CSESlicedDialog.SliceDirection.Slice_TopToBottomFromLeft);
			RulesDialog.SetBounds(0, 0, 1024, 768);
			RulesDialog.AdoptChild(rulesBackground);

			closeHelp = new CSEButton(CSETexture.Get("graphics/button-close-wide.png"));
			INIT_OPTIONS_BUTTON(closeHelp, 24);
			closeHelp.SetBounds(410, 699, 156, 56);
			closeHelp.SetonClick(new SECore.CSEEvent() {
				@Override
				public void Process() {
					HideGameRules();
				}
			});
			RulesDialog.AdoptChild(closeHelp);

			prevHelpPage = new CSEButton(CSETexture.Get("graphics/button-previouspage.png"));
			prevHelpPage.GetImageSet().SetPatternHeight(24);
			prevHelpPage.SetDisabledID(2);
			prevHelpPage.SetNormalID(0);
			prevHelpPage.SetMouseoverID(0);
			prevHelpPage.SetMousedownID(1);
			prevHelpPage.SetBounds(16, 699, 156, 56);
			prevHelpPage.SetonClick(new SECore.CSEEvent() {
				@Override
				public void Process() {
					ShowPrevHelpPage();
				}
			});
			RulesDialog.AdoptChild(prevHelpPage);

			nextHelpPage = new CSEButton(CSETexture.Get("graphics/button-nextpage.png"));
			nextHelpPage.GetImageSet().SetPatternHeight(24);
			nextHelpPage.SetDisabledID(2);
			nextHelpPage.SetNormalID(0);
			nextHelpPage.SetMouseoverID(0);
			nextHelpPage.SetMousedownID(1);
			nextHelpPage.SetBounds(168, 699, 156, 56);
			nextHelpPage.SetonClick(new SECore.CSEEvent() {
				@Override
				public void Process() {
					ShowNextHelpPage();
				}
			});
			RulesDialog.AdoptChild(nextHelpPage);

			prevHelpPage.SetActive(false);
			prevHelpPage.Disable();
			nextHelpPage.Disable();
			closeHelp.Disable();
			ShowNextHelpPage();
		}
	}

	void InitializeGameMenu()
	{
		SECore.AdoptChild(ButtonsImage);
		SECore.AdoptChild(betUpButton);
		SECore.AdoptChild(betDownButton);
		SECore.AdoptChild(CountWins);
		SECore.AdoptChild(gambleButton);
		SECore.AdoptChild(blackjackButton);
		SECore.AdoptChild(rouletteButton);
		SECore.AdoptChild(autoplayButton);
		SECore.AdoptChild(spinButton);
		SECore.AdoptChild(menuButton);
		SECore.AdoptChild(paysButton);
		SECore.AdoptChild(optsButton);
		background.AdoptChild(AchievementsLabel);
		background.AdoptChild(BetLabel);
		background.AdoptChild(WinningsCounter);
		background.AdoptChild(ScoreLabel);
		background.AdoptChild(helpCornerButton);
		GameTimer = new CSETimer();
		GameTimer.SetOnTickEvent(new SECore.CSEEvent() {
			@Override
			public void Process() {
				GameTimerTick();
			}
		});
		SECore.AdoptChild(GameTimer);
		SECore.AdoptChild(FreeGamesLabel);
	}

	void HideOptionsScreen()
	{
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		// Settings are saved before the screen closes. The field is cleared after the close
		// starts, so later code cannot reach the closing dialog through it.
		SaveGameData(false, true);
		OptionsScreen.PopOut();
		OptionsScreen.FadeBackground(0.85f, 1);
		OptionsScreen.SetAutoDelete(true);
		OptionsScreen.SetModal(true);
		OptionsScreen = null;

	}

	void WinCounterOnClick()
	{
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		winCounterOn[CurrentPlayerID] = WinCounterOn.GetChecked();
	}

	void Play5ReelClick()
	{
		// Layout changes are ignored while an enabled reel set is still spinning.
		if(reelSet.IsEnabled()) {
			if(reelSet.Running()) {return;}
		}
		SESound.PlaySoundFX("sounds/buttonpress.ogg");

		if(Play5Reel.GetChecked()) {
			Set5Reels();
			reelCount[CurrentPlayerID] = 5;
			Play6Reel.SetChecked(false);
			Play6x4.SetChecked(false);
		} else {
			Play6Reel.SetChecked(true);
			Play6x4.SetChecked(false);
			// The 5-reel and 6-reel handlers call each other, but each only recurses from its
			// unchecked branch. The callee sees its box checked, so this stops after one call. One
			// of the three layouts stays checked.
			Play6ReelClick();
		}
	}

	void Play6ReelClick()
	{
		if(reelSet.IsEnabled()) {
			if(reelSet.Running()) {return;}
		}
		SESound.PlaySoundFX("sounds/buttonpress.ogg");

		if(Play6Reel.GetChecked()) {
			Set6Reels();
			reelCount[CurrentPlayerID] = 6;
			Play5Reel.SetChecked(false);
			Play6x4.SetChecked(false);

		} else {
			Play5Reel.SetChecked(true);
			Play6x4.SetChecked(false);
			Play5ReelClick();
		}
	}

	void Play6x4Click()
	{
		// The 6x4 layout is locked until 20 achievements are won. The check comes first, so a
		// locked click makes no sound.
		if(CSEAchievements.GetAchievementsWon() < 20) {return;}
		if(reelSet.IsEnabled()) {
			if(reelSet.Running()) {return;}
		}
		SESound.PlaySoundFX("sounds/buttonpress.ogg");

		if(Play6x4.GetChecked()) {
			Set6x4();
			// 7 marks the 6x4 reel layout
			reelCount[CurrentPlayerID] = 7;
			Play5Reel.SetChecked(false);
			Play6Reel.SetChecked(false);

		} else {
			Play5Reel.SetChecked(true);
			Play6Reel.SetChecked(false);
			Play5ReelClick();
		}
	}

	void UpdateActivePaylines()
	{
		if(Play25Paylines.GetChecked()) {
			ActivePaylines[CurrentPlayerID] = 25;
			Enable25Paylines();
		} else {
			ActivePaylines[CurrentPlayerID] = 50;
			Enable50Paylines();
		}
	}

	void Play25PaylinesClick()
	{
		// The payline choice is locked until 30 achievements are won.
		if(CSEAchievements.GetAchievementsWon() < 30) {return;}
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		// Keeps the two payline boxes opposite each other. UpdateActivePaylines reads only the 25
		// box, so an unchecked 25 box means 50 lines.
		Play50Paylines.SetChecked(!Play25Paylines.GetChecked());
		UpdateActivePaylines();
	}

	void Play50PaylinesClick()
	{
		if(CSEAchievements.GetAchievementsWon() < 30) {return;}
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		Play25Paylines.SetChecked(!Play50Paylines.GetChecked());
		UpdateActivePaylines();
	}

}
