package com.zalravik.PyramidPays2;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEEmitter;
import com.zalravik.SpinEngine.CSEFireworks;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEMoney;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETileDialog;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TVec2;
import com.zalravik.iEngine.TWindow;

public class SlotsGame {
	CSEFont VerdanaBig, VerdanaMed;

	// Dialogs
	CSEDialog NewHighScoreDialog = null;

	CSECounter WinningsCounter = null;
	CSETimer  GameTimer = null;
	CSETexture particleGraphic;

	// Helper members
	int CurrentPlayerID = 0;
	/**
	 * Per-player tables indexed by CurrentPlayerID, holding 10 players.
	 */
	int[] reelCount = { 5, 5, 5, 5, 5, 5, 5, 5, 5, 5 };

	int[] ActivePaylines = { 25, 25, 25, 25, 25, 25, 25, 25, 25, 25 };
	boolean[] playMaxiCash = FULL_TRUE();
	private static int[] confettiPatternsX = {35, 19, 28, 24, 24, 14, 19, 27, 28};
	private static int[] confettiPatternsY = {50, 25, 19, 16, 21, 13, 17, 38, 16};
	long achievedState[] = FULL_ZERO_LONG();

	int oldUnlocked;

	void TriggerAchievements() {
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		achievementsDialog = SECore.CREATE_GAME_WINDOW("achievementsDialog", new CSETileDialog(), true);
		achievementsDialog.SetBecomeOpaque(true);
		achievementsDialog.SetOpaque(true);
		CSEImage back = new CSEImage(CSETexture.Get("graphics/achievementsbg.jpg"));
		back.SetBounds(0, 0, 1024, 768);
		achievementsDialog.AdoptChild(back);

		CSEFireworks flames = new CSEFireworks();
		flames.GenerateFire(new TVec2(34,52), new TVec2(), new TVec2(), 70, particleGraphic);
		flames.GenerateFire(new TVec2(987,52), new TVec2(), new TVec2(), 70, particleGraphic);
		achievementsDialog.AdoptChild(flames);

		CSEButton close = new CSEButton(CSETexture.Get("graphics/button-close-wide.png"));
		INIT_OPTIONS_BUTTON(close,24);
		achievementsDialog.AdoptChild(close);
		close.SetBounds(434, 707, 156, 56);
		close.SetonClick(new SECore.CSEEvent(){ public void Process(){ FreeAchievements(); }});

		prevPage = new CSEButton(CSETexture.Get("graphics/button-previouspage.png"));
		prevPage.GetImageSet().SetPatternHeight(24);
		prevPage.SetDisabledID(2);
		prevPage.SetNormalID(0);
		prevPage.SetMouseoverID(0);
		prevPage.SetMousedownID(1);
		prevPage.SetBounds(85, 707, 156, 56);
		prevPage.SetonClick(new SECore.CSEEvent(){ public void Process(){ ShowPreviousAchievements(); }});
		achievementsDialog.AdoptChild(prevPage);

		nextPage = new CSEButton(CSETexture.Get("graphics/button-nextpage.png"));
		nextPage.GetImageSet().SetPatternHeight(24);
		nextPage.SetDisabledID(2);
		nextPage.SetNormalID(0);
		nextPage.SetMouseoverID(0);
		nextPage.SetMousedownID(1);
		nextPage.SetBounds(237, 707, 156, 56);
		nextPage.SetonClick(new SECore.CSEEvent(){ public void Process(){ ShowNextAchievements(); }});
		achievementsDialog.AdoptChild(nextPage);

		resetAch = new CSEButton(CSETexture.Get("graphics/button-clearachievements.png"));
		resetAch.GetImageSet().SetPatternHeight(24);
		resetAch.SetDisabledID(2);
		resetAch.SetNormalID(0);
		resetAch.SetMouseoverID(0);
		resetAch.SetMousedownID(1);
		resetAch.SetBounds(795, 6, 156, 56);
		resetAch.SetonClick(new SECore.CSEEvent(){ public void Process(){ ShowResetAchievements(); }});
		achievementsDialog.AdoptChild(resetAch);

		achWonLabel = new CSELabel(CSEAchievements.GetAchievementsWon()+"/"+CSEAchievements.GetAchievementCount()+" achievements won");
		achWonLabel.SetFont(VerdanaMed, 28);
		achWonLabel.SetBounds(627, 707, 684, 56);
		achWonLabel.SetAlignment(CSEFont.TextAlignment.kVAlignCenter.getValue() | CSEFont.TextAlignment.kHAlignLeft.getValue());
		achWonLabel.SetShadow(true, 6.0f, 0.5f);
		achievementsDialog.AdoptChild(achWonLabel);

		// Resetting the page and container makes PopulateAchievements rebuild from the first page.
		offset = 0;
		achievedContainer = null;
		PopulateAchievements();
		achievementsDialog.PopIn();
	}
	
	void ClearAchievements() {
		// Clears every achievement bit for the current player before pushing the state.
		achievedState[CurrentPlayerID] = 0;
		CSEAchievements.SetAchievementsState(achievedState[CurrentPlayerID], true);
		offset = 0;
		PopulateAchievements();
		achWonLabel.SetCaption(CSEAchievements.GetAchievementsWon()+"/"+CSEAchievements.GetAchievementCount()+" achievements won");
			// Settings at their upper level are stepped back: 7 reels to 6, pay level 2 to 1, 50
			// paylines to 25.
			if (reelCount[CurrentPlayerID] == 7) Set6Reels();
			if (ItemSize.PayLevel == 2) {
				ItemSize.PayLevel = 1;
		UpdatePayoutSettings();
			}
			if (ActivePaylines[CurrentPlayerID] == 50) {
				ActivePaylines[CurrentPlayerID] = 25;
		Enable25Paylines();
			}
		HideClearDialog();
	}
	CSETileDialog achievementsDialog;
	CSEButton prevPage, nextPage, resetAch;
	CSEDialog clearDialog, achievedContainer;
	CSEImage clearBack, hsrays;
	int offset;
	CSELabel achWonLabel;
	
	void HideClearDialog() {
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		((CSEDialog) clearDialog.GetParent()).FadeBackground(0.5f, 1.0f);
		clearDialog.SetFadeSpeed(0.2f);
		clearDialog.FadeOut();
		// Runs the opening scale in reverse and releases the dialog when it ends.
		clearBack.SetScaling(new TRect(264,213,497,345), new TRect(488,368,50,35), 15);
		clearBack.SetOnTransformationEnd(new SECore.CSEEvent() { public void Process() { ReleaseClearDialog(); }});
	}
	
	void ShowClearText() {
		// Text and buttons are raised above the background only after it has finished growing.
		clearBack.BringToFront();
		clearDialog.BringToFront();
		clearDialog.FadeIn();
	}
	
	void ShowResetAchievements() {
		CSEDialog dialog = new CSEDialog(false);
		SECore.AdoptChild(dialog);
		dialog.SetBounds(0, 0, 1024, 768);
		dialog.SetModal(true);
		dialog.FadeBackground();

		clearBack = new CSEImage(CSETexture.Get("graphics/dialog-resetachievements.png"));
		clearBack.SetBounds(488,368,50,35);
		clearBack.SetScaling(new TRect(488,368,50,35), new TRect(264,213,497,345), 15);
		clearBack.SetOnTransformationEnd(new SECore.CSEEvent() { public void Process() { ShowClearText(); }});
		dialog.AdoptChild(clearBack);

		clearDialog = new CSEDialog();
		clearDialog.SetBounds(264,213,497,345);
		dialog.AdoptChild(clearDialog);

		CSEButton closeButton = new CSEButton(CSETexture.Get("graphics/button-close-wide.png"));
		closeButton.SetBounds(42,250,156,56);
		closeButton.GetImageSet().SetPatternHeight(24);
	    closeButton.SetNormalID(0); closeButton.SetMouseoverID(0); closeButton.SetMousedownID(1); closeButton.SetDisabledID(2);
		closeButton.SetonClick(new SECore.CSEEvent() { public void Process() { HideClearDialog(); }});
		clearDialog.AdoptChild(closeButton);

		CSEButton clearButton = new CSEButton(CSETexture.Get("graphics/button-clearachievements.png"));
		clearButton.SetBounds(207,250,156,56);
		clearButton.GetImageSet().SetPatternHeight(24);
	    clearButton.SetNormalID(0); clearButton.SetMouseoverID(0); clearButton.SetMousedownID(1); clearButton.SetDisabledID(2);
		clearButton.SetonClick(new SECore.CSEEvent() { public void Process() { ClearAchievements(); }});
		clearDialog.AdoptChild(clearButton);

		CSELabel info = new CSELabel();
		info.SetFont(VerdanaMed, 24);
		info.SetBounds(15, 16, 395, 242);
		info.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue()|CSEFont.TextAlignment.kVAlignCenter.getValue());
		info.SetCaption(SECore.GET_STRING("clear_achievements"));
		clearDialog.AdoptChild(info);
		// Kept nearly transparent until ShowClearText fades it in.
		clearDialog.SetAlpha(0.001f);
	}

	void HideNewHighscore(){ NewHighScoreDialog.FadeBackground(0.5f, 1.0f); NewHighScoreDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom); NewHighScoreDialog.SetOnTransitionEnd(new SECore.CSEEvent() { public void Process() { ActivateTimer(); }}); NewHighScoreDialog.PopOut(); }

	void AddCoins()
	{
		CSEFireworks fountain = new CSEFireworks();
		NewHighScoreDialog.AdoptChild(fountain);
		CSEEmitter emitter = fountain.GenerateFountain(new TVec2(215, 635), 8, 0.1f, SECore.DegreesToRadians(75), SECore.DegreesToRadians(105), 96, CSETexture.Get("graphics/coin.png"));
		emitter.SetParticleImage(CSETexture.Get("graphics/coin.png"), 66, 59, 0.285f);
		emitter.SetMaxParticles(50);
		emitter = fountain.GenerateFountain(new TVec2(810, 635), 8, 0.1f, SECore.DegreesToRadians(75), SECore.DegreesToRadians(105), 96, CSETexture.Get("graphics/coin.png"));
		emitter.SetParticleImage(CSETexture.Get("graphics/coin.png"), 66, 59, 0.285f);
		emitter.SetMaxParticles(50);

		// The dialog closes itself after 8000 ms; closing re-enables the timer disabled when it
		// opened.
		SECore.RegisterGlobalEvent(new SECore.CSEEvent() { public void Process() { HideNewHighscore(); }}, 8000, false);
	}

	SECore.FloatPtr Winnings = new SECore.FloatPtr(0.0f);
	void AddScoreAmmount()
	{
		CSELabel label = new CSELabel();
		label.SetFont(VerdanaBig, 48);
		label.SetCaptionAutoFormat(true);
		label.SetAlignment(CSEFont.TextAlignment.kVAlignCenter.getValue() | CSEFont.TextAlignment.kHAlignCenter.getValue());
		label.SetBounds(0, 0, 1024, 97);
		CSEDialog parent = new CSEDialog();
		parent.SetBounds(0, 503, 1024, 97);
		label.SetCaption(Winnings.value);
		NewHighScoreDialog.AdoptChild(parent);
		parent.AdoptChild(label);
		// Starts almost transparent so FadeIn has something to fade from.
		parent.SetAlpha(0.01f);
		parent.FadeIn();
		parent.SetWindowDepth(hsrays);
	}

	void HideHSRays(){ hsrays.FadeOut(0.005f); }
	/**
	 * Rays fade out again after 200 frame delays.
	 */
	void ShowHSRays(){ hsrays.FadeIn(0.005f); SECore.RegisterGlobalEvent(new SECore.CSEEvent() { public void Process() { HideHSRays(); }}, SECore.FRAME_DELAY * 200, false); }
	void AddHSRays(){ AddScoreAmmount(); ShowHSRays(); }

	float[] BetAmount = FULL_ZERO();
	float[] PlayerHighScoreBet;
	boolean newHighScore;

	void TriggerNewHighscoreDialog()
	{
		GameTimer.Disable();
		// Slot 0 holds the 5-reel score, so reelCount must be 5 or more.
		PlayerHighScoreBet[reelCount[CurrentPlayerID] - 5] = BetAmount[CurrentPlayerID];
		newHighScore = true;
		// The previous dialog is destroyed before a new one replaces it.
		SECore.DestroyGameWindow(NewHighScoreDialog);
		NewHighScoreDialog = new CSEDialog(false);
		NewHighScoreDialog.SetBounds(0, 0, 1024, 768);
		NewHighScoreDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
		NewHighScoreDialog.SetTargetCoordinate(0.0f);
		NewHighScoreDialog.FadeBackground();
		NewHighScoreDialog.SetModal(true);
		SECore.AdoptChild(NewHighScoreDialog);

		CSEImage background = new CSEImage(CSETexture.Get("graphics/new-highscore.png"));
		background.SetBounds(461, 346, 102, 76);
		// Grows from a small centred rect to the full 1024x768 screen; score and rays are added
		// only once the growth ends.
		background.SetScaling(new TRect(461, 346, 102, 76), new TRect(0, 0, 1024, 768), 50);
 		background.FadeIn(0.10f);
		NewHighScoreDialog.AdoptChild(background);

		background.SetOnTransformationEnd(new SECore.CSEEvent() { public void Process() { AddHSRays(); }});

		hsrays = new CSEImage(CSETexture.Get("graphics/new-highscore-gold.png"));
		hsrays.SetBounds(0, 0, 1024, 768);
		NewHighScoreDialog.AdoptChild(hsrays);
		// Rays stay invisible until ShowHSRays fades them in.
		hsrays.SetAlpha(0.0f);

		AddCoins();
	}

	/**
	 * When every achievement is won, the last one is cleared so one can still be queued; the
	 * queued index is the won count.
	 */
	void TriggerAchievementDialog() { if (CSEAchievements.GetAchievementsWon() == CSEAchievements.GetAchievementCount()){ oldUnlocked = 59; CSEAchievements.SetAchievementState(CSEAchievements.GetAchievementCount() - 1, false); } CSEAchievements.QueueAchievement(CSEAchievements.GetAchievementsWon()); }
	public static void TriggerConfettiEffect()
	{
		TriggerConfettiEffect(null);
	}
	public static void TriggerConfettiEffect(TWindow owner)
	{
		// Files are numbered 1 to 9 while the pattern arrays are indexed 0 to 8, hence i - 1.
		for (int i = 1; i < 10; i++) {
			CSEMoney confetti = new CSEMoney();
			confetti.SetImage(CSETexture.Get("graphics/confetti_" + i + ".png"), confettiPatternsX[i - 1], confettiPatternsY[i - 1]);
			// Pattern size scaled by 800/1024 in integer maths: 35 gives 27.
			confetti.SetItemSize(confettiPatternsX[i - 1] * 800 / 1024, confettiPatternsY[i - 1] * 800 / 1024);
			confetti.SetItemsCount(35);
			confetti.SetItemAcceleration(2.0f);
			// Taller patterns get a smaller value: 600/50 = 12, 600/13 = 46.
			confetti.Reset(600 / confettiPatternsY[i - 1]);
			confetti.SetSingleShot(true);
			confetti.SetFlutter(true, 50.0f);
			// Allows 50 px beyond each side of the 1024 px screen.
			confetti.SetBoundary(-50.0f, 1074.0f);
			// With no owner the confetti attaches to the top level.
			if (owner != null) owner.AdoptChild(confetti);
			else SECore.AdoptChild(confetti);
		}
	}
	int itemsAwarded, winJackpot;
	CSETileDialog maxiCashDialog;
	CSEButton[] maxiCashButtons;
	CSEReelSet maxiCashReelset;
	boolean[] reelStopped;
	/**
	 * Reels left unstopped are counted before this reel is marked stopped, so the first press sees
	 * stopped 0 and the sixth sees 5; reelStopped needs at least 6 entries.
	 */
	void StopMaxicashReel(int id) {
		SESound.PlaySoundFX("sounds/maxicash-stopbutton.ogg");
	      int stopped = 0;
	      for (int i=0;i<6;i++) if (reelStopped[i]) stopped++;
	      reelStopped[id] = true;
	      maxiCashButtons[id].SetActive(false);
	      // Converts the spin distance still owed into whole symbols; that count is cancelled
	      // next, then exactly 6 more symbols are spun so rows 8 and 9 land in view.
	      int remaining = (int)(maxiCashReelset.GetRemainingSpin(id)/maxiCashReelset.GetSymbolHeight());
	      maxiCashReelset.Spin(id, -remaining);
	      maxiCashReelset.Spin(id, (int)6);
	      // A negative winJackpot means no jackpot is due, and each reel just shows id % 4.
	      if (winJackpot>=0) {
	         // Here remaining is reused as the number of reels still to stop, counting this one.
	         if (stopped == 5)
	        	 	remaining = 6 - stopped;
	         else
	        	 	remaining = 6 - stopped - 1;
			int awarded = itemsAwarded;
			int required;
	         if (stopped == 5)
	        	 	required = 3;
			   else
	        	 	required = 2;
			// Chance that this reel shows the winning symbol. First stop: 100*(2-0)/5 = 40%. With
			// stopped 4 and one awarded it is 100*(2-1)/1 = 100%. Once awarded reaches required
			// the odds are 0 or below, so no further match is given.
			float odds = (float)(100.0f * ((float)required - (float)awarded) / (float)remaining);
	         if (SECore.RANDOM(100.0f) < odds) {
				itemsAwarded++;
	            maxiCashReelset.SetReelItem(id, 8, winJackpot);
	            maxiCashReelset.SetReelItem(id, 9, winJackpot);
			    } else {
					// Picks a symbol other than winJackpot. For winJackpot 2 and id 3 the sum is 6
					// % 4 = 2, which is then bumped to 3.
					int itemid = ((winJackpot + id + 1 + id / 4) % 4);
	            if (itemid == winJackpot) itemid = (itemid + 1) % 4;
	            maxiCashReelset.SetReelItem(id, 8, itemid);
	            maxiCashReelset.SetReelItem(id, 9, itemid);
			    }
		   } else {
		      maxiCashReelset.SetReelItem(id, 8, id % 4);
		      maxiCashReelset.SetReelItem(id, 9, id % 4);
		   }
	}
	void UpdateJackpot(float amount, CSECounter jackpot, float speed) {
		// An amount of 0 is ignored and leaves the counter untouched.
		if (amount == 0) return;
	    // A counter at 0 has never been set. A current value above the new amount means the
	    // jackpot dropped, so it snaps down instead of counting backwards.
	    if (jackpot.GetCurrentValue() == 0 || jackpot.GetCurrentValue() > amount) { // first ever setup
	        if (jackpot.GetCurrentValue() == 0) {
		         jackpot.SetAdaptive(false);
				 // Starts one poll interval's worth of climb below the target, never below 0.
				 // Speed 0.5 and a 10000 ms poll start 300 below.
				 jackpot.SetCurrentValue(Math.max(0, amount-60.0f*speed*JackpotWeb.PollTime()/1000.0f));
		         jackpot.SetTargetValue(amount, speed);
			 } else {
		         jackpot.SetAdaptive(true);
		         jackpot.SetCurrentValue(amount);
			 }
	    } else if (amount != jackpot.GetCurrentValue()) { // not equal to and is larger
		     jackpot.SetAdaptive(false);
		     // Step chosen so the gap closes in PollTime*60/1000 ticks: a gap of 30 with a 5000 ms
		     // poll gives 30/300 = 0.1 per tick.
		     jackpot.SetTargetValue(amount, (amount-jackpot.GetCurrentValue())/(JackpotWeb.PollTime()*60.0f/1000.0f));
	    } else {
		     jackpot.SetAdaptive(true);
		 }
	}
	CSECounter jackpot1, jackpot2, jackpot3, jackpot4;
	void UpdateOutput()
	{
	    UpdateJackpot(JackpotWeb.Jackpot1Amount(), jackpot1, ItemSize.j1speed);
	    UpdateJackpot(JackpotWeb.Jackpot2Amount(), jackpot2, ItemSize.j2speed);
	    UpdateJackpot(JackpotWeb.Jackpot3Amount(), jackpot3, ItemSize.j3speed);
	    UpdateJackpot(JackpotWeb.Jackpot4Amount(), jackpot4, ItemSize.j4speed);
	}

	void ShowMaxicashWon()
	{
	SESound.PlaySoundFX("sounds/maxicash-jackpotwon.ogg");
	CSEDialog windialog = new CSEDialog();
	windialog.SetBounds(0, 0, 1024, 768);
	CSEImage winBack = new CSEImage(CSETexture.Get("graphics/maxicash-won-" + winJackpot + ".png"));
	winBack.SetBounds(202, 182, 620, 357);
	maxiCashDialog.AdoptChild(windialog);
	windialog.AdoptChild(winBack);
	CSELabel wonamount = new CSELabel();
	wonamount.SetFont(VerdanaMed, 32);
	wonamount.SetAlignment(CSEFont.TextAlignment.kHAlignLeft.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
	wonamount.SetCaptionAutoFormat();
	wonamount.SetBounds(495, 394, 283, 52);
	float buffer = 0.0f;
	// winJackpot 0 to 3 selects jackpot1 to jackpot4; any other value shows 0 and credits nothing.
	switch (winJackpot)
	{
	case 0:
	    wonamount.SetColor(1.0f, 0.0f, 1.0f, 0.3f);
	    buffer = jackpot1.GetTargetValue();
	    // The amount is shown in every case but added to winnings only when the player is playing
	    // MaxiCash.
	    if (playMaxiCash[CurrentPlayerID]) { Winnings.value += jackpot1.GetTargetValue(); WinningsCounter.SetCurrentValue(Winnings.value); }
	    break;
	case 1:
		wonamount.SetColor(1.0f, 1.0f, 1.0f, 1.0f);
	    buffer = jackpot2.GetTargetValue();
	    if (playMaxiCash[CurrentPlayerID]) { Winnings.value += jackpot2.GetTargetValue(); WinningsCounter.SetCurrentValue(Winnings.value); }
	    break;
	case 2:
		wonamount.SetColor(1.0f, 0.0f, 1.0f, 1.0f);
		buffer = jackpot3.GetTargetValue();
	    if (playMaxiCash[CurrentPlayerID]) { Winnings.value += jackpot3.GetTargetValue(); WinningsCounter.SetCurrentValue(Winnings.value); }
	    break;
	case 3:
		wonamount.SetColor(1.0f, 1.0f, 0.0f, 0.0f);
		buffer = jackpot4.GetTargetValue();
	    if (playMaxiCash[CurrentPlayerID]) { Winnings.value += jackpot4.GetTargetValue(); WinningsCounter.SetCurrentValue(Winnings.value); }
	    break;
	}
	wonamount.SetCaption(buffer);
	windialog.AdoptChild(wonamount);
	windialog.FadeBackground();
	// The field is cleared while the win display stays attached to the dialog.
	maxiCashDialog = null;
	}
}
