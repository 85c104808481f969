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
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETileDialog;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TVec2;

public class SlotsGame
{	
	CSEFont ArialMed;
	boolean AutoplayWasDown;	
	long CurrentFeatureSpins;
	CSEFont VerdanaMed;
	CSEImage anubisGlow;
	CSEImage anubisMultiplier;
	CSEImage bigAnubis;
	CSEDialog clearDialog;
	CSEButton rightButtons;
	CSEButton rightButtons50;
	CSEImage scorpionBigCoin;
	CSEImage scorpionHint;
	CSEImage scorpionWithCritter;
	CSEReelSet reelSet = null;
	CSEImage background = null;
	CSEDialog BackgroundFadeDialog = null;
	CSEImage BackgroundFadeImage = null;
	CSEButton gambleButton = null;
	CSEButton rouletteButton = null;
	CSEButton autoplayButton = null;
	CSEButton blackjackButton = null;
	CSELabel ScoreLabel = null;
	CSECounter WinningsCounter = null;
	CSEDialog featureAwardedDialog = null;
	CSEDialog featureAwardedTop = null;
	CSELabel FreeGamesLabel = null;
	CSELabel MultiplierLabel = null;
	CSECounter JackpotLabel = null;
	CSEImage logoImg = null;
	CSEImage jackpotCounterBack = null;
	CSEImage pyramidImg = null;
	CSEImage creditsBack = null;
	CSETimer GameTimer = null;
	int CurrentPlayerID = 0;
	/**
	 * Each player slot starts 1000 in debt. All the per-player arrays have 10 entries and are
	 * indexed by CurrentPlayerID.
	 */
	float[] BankBalance = {-1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f,
			-1000.0f};
	boolean[] playGeneralSounds = FULL_TRUE();
	boolean[] playFeatureMusic = FULL_TRUE();
	int[] ActivePaylines = {25, 25, 25, 25, 25, 25, 25, 25, 25, 25};
	long[] SessionStartTime = FULL_ZERO_LONG();
	long[] SessionRunningTime = FULL_ZERO_LONG();
	long[] FeaturesPlayed = FULL_ZERO_LONG();
	long[] LastFeatureSpins = FULL_ZERO_LONG();
	float[] BetAmount = FULL_ZERO();
	boolean AutoPlay = false;
	boolean FeatureActive = false;
	TGameType GameType = TGameType.kRegularGames;
	float RemainingSpins = 0.0f;
	SECore.FloatPtr Winnings = new SECore.FloatPtr(0.0f);
	float WinMultiplier = 1.0f;
	boolean pyramidBonus = false;
	String[] WinMusic;
	float JungleJackpot;
	boolean NeffyRespin;
	CSEImage[] PaylineButtons;
	CSEImage[] PaylineButtons50;
	CSETileDialog achievementsDialog;
	
	public enum TGameType { kRegularGames, kNeffySpins, kCascadeSpins, kScorpionSpins };
		
	void ShowCoinBonus(){
		// Top-left of a 512x512 box centred on the scorpion reel area, which matches where
		// ShowScorpionCoin's scaling ends.
		TVec2 pos = new TVec2(((ItemSize.ReelsetRectScorpion.x1 + ItemSize.ReelsetRectScorpion.x2)/2)-256,
				((ItemSize.ReelsetRectScorpion.y1 + ItemSize.ReelsetRectScorpion.y2)/2)-256);
		
		scorpionWithCritter = SECore.CREATE_GAME_WINDOW("scorpionWithCritter", new CSEImage(CSETexture.Get("graphics/scorpion-coin-withcritter.png"), 0, 0, false), true);
		scorpionWithCritter.SetBounds(pos.x-38, pos.y-55, 612, 612);
		
		scorpionWithCritter.FadeIn(0.025f);
		scorpionBigCoin.FadeOut(0.0125f);
			
		CSEFireworks explosion = new CSEFireworks();
		// Centre of the 612x612 critter window, in that window's own coordinates.
		CSEEmitter e = explosion.GenerateExplosion(new TVec2(612/2, 612/2), 400, 
				CSETexture.Get("graphics/explosion.png"));
		e.SetRandomAngle(true);
		e.SetParticleFadeIn(200);
		e.SetPower(3);
		e.SetMaxParticles(20);
		scorpionWithCritter.AdoptChild(explosion);
			
		class ShowBonusCoins implements SECore.CSEEvent{
			@Override
			public void Process(){
				AddCoinBonus();
			}
		}
		
		// AddCoinBonus runs 200 after the critter starts fading in, not straight away.
		SECore.RegisterGlobalEvent(new ShowBonusCoins(), 200, false);
	}
	
	void ShowScorpionCoin(int reelID, int symbolID){
		// Captured because "this" inside the local event classes is the event object, not the
		// game.
		SlotsGame self = this;		
		
		if (playGeneralSounds[CurrentPlayerID])
			SESound.PlaySoundFX("sounds/scorpion-reveal.ogg");
		
		GameTimer.Disable();
		
		TVec2 center = new TVec2();
		TVec2 centerbig = new TVec2(((ItemSize.ReelsetRectScorpion.x1 + ItemSize.ReelsetRectScorpion.x2)/2), 
				((ItemSize.ReelsetRectScorpion.y1 + ItemSize.ReelsetRectScorpion.y2)/2));
		
		reelSet.GetSymbolCenter(reelID, symbolID, center);
		
		
		scorpionBigCoin = SECore.CREATE_GAME_WINDOW("scorpionBigCoin", 
				new CSEImage(CSETexture.Get("graphics/scorpioncoin.png"), 120, 107, false), true);
		// The coin starts at 256x256, centred on the clicked symbol, and grows to 512x512, centred
		// on the scorpion reel area, over 60.
		scorpionBigCoin.SetBounds(center.x-128, center.y-128, 256, 256);
		scorpionBigCoin.SetScaling(new TRect(center.x-128, center.y-128, 256, 256), 
				new TRect(centerbig.x-256, centerbig.y-256, 512, 512), 60);
		
		scorpionBigCoin.SetAnimationSpeed(0.2f);
		scorpionBigCoin.SetAnimation(true, false);
		scorpionBigCoin.GetAnimation().SetFrameBlending(true, false);
		class ShowCoinBonus implements SECore.CSEEvent{
			@Override
			public void Process(){
				self.ShowCoinBonus();
			}
		}
		// The bonus reveal waits until the coin's grow animation has finished.
		scorpionBigCoin.SetOnAnimationEnd(new ShowCoinBonus());
	}
	
	void ReleaseScorpionHint(){
		SECore.DestroyGameWindow(scorpionHint);
		scorpionHint = null;
	}
	
	void SelectScorpionCoin(TPoint mousePos, boolean handled){
		SlotsGame self = this;

		if (playGeneralSounds[CurrentPlayerID])
			SESound.PlaySoundFX("sounds/scorpion-choose.ogg");
		
		// pos is the same object as mousePos, not a copy, so any change ClientToScreen makes to it
		// is also seen by the caller.
		TPoint pos = mousePos;
		reelSet.ClientToScreen(pos);
		TPoint sPos = new TPoint();
		reelSet.GetSymbolAtXY(pos.x, pos.y, sPos);
		
		// Only a click on symbol ID 13 is accepted; a click anywhere else returns before any
		// sound-free state changes, so the player can try again.
		if (reelSet.GetSymbolID(sPos.x, sPos.y) != 13)
			return;
		
		// Once a coin is chosen, every other symbol 13 in the visible rows of reels 1 and 3
		// becomes symbol 14. No other reel is checked.
		for(int i=0;i<reelSet.GetVisibleSymbols();i++){
			if (reelSet.GetSymbolID(1, i) == 13)
				reelSet.SetReelItem(1, i, 14);
			if (reelSet.GetSymbolID(3, i) == 13)
				reelSet.SetReelItem(3, i, 14);
		}
		
		scorpionHint.SetScaling(new TRect(112, 350, 650, 488), new TRect(112, 768, 650, 488), 40);
		scorpionHint.FadeOut(0.025f);		
		class ReleaseHintEvent implements SECore.CSEEvent{
			@Override
			public void Process(){
				self.ReleaseScorpionHint();
			}
		}
		scorpionHint.SetOnTransformationEnd(new ReleaseHintEvent());
		
		// The click handler is removed so that only one coin can be picked per feature.
		reelSet.SetOnClickEvent(null);
		
		FreeGamesLabel.Enable();
		
		if (pyramidBonus)
			pyramidImg.Enable();
		
		ShowScorpionCoin(sPos.x, sPos.y);
	}
	
	void PreloadScorpionSpins()
	{
		// Earlier textures are dropped from the cache before the scorpion feature's textures are
		// loaded.
		CSETexture.ClearCache();
		CSETexture.Cache("graphics/logo-scorpion-cascade.png");
		CSETexture.Cache("graphics/jackpot-meter.png");
		CSETexture.Cache("graphics/scorpionspins-anubis-right.png");
		CSETexture.Cache("graphics/explosion.png");
		CSETexture.Cache("graphics/anubis_multiplier.png");
		CSETexture.Cache("graphics/logo-scorpion-cascade.png");
		CSETexture.Cache("graphics/pyramid-small-rotating.png");
		CSETexture.Cache("graphics/dialog-scorpionspins.png");
		CSETexture.Cache("graphics/dialog-scorpionspins-gold.png");
		CSETexture.Cache("graphics/wildcard.png");
		CSETexture.Cache("graphics/scorpionbonus-credits.png");
		CSETexture.Cache("graphics/scorpionbonus-multiplierdown.png");
		CSETexture.Cache("graphics/scorpionbonus-multiplierup.png");
		CSETexture.Cache("graphics/scorpionbonus-reset.png");
		CSETexture.Cache("graphics/scorpion-coin-withcritter.png");
	}

	void InitializeScorpionFeature()
	{
		SlotsGame self = this;

		SESound.StopAllMusic();
		NeffyRespin = false;
		GameTimer.Disable();
		jackpotCounterBack.Disable();
		
		logoImg.SetGraphic(CSETexture.Get("graphics/logo-scorpion-cascade.png"));
		logoImg.SetBounds(411, 564, 186, 123);
		
		
		FreeGamesLabel.Enable();
		FreeGamesLabel.SetFont(VerdanaMed, 30);
		FreeGamesLabel.SetBounds(0, ItemSize.ReelsetRectScorpion.y2 + 7, 950, 32);
		FreeGamesLabel.BringToFront();
		
		LastFeatureSpins[CurrentPlayerID] = 0;
		CurrentFeatureSpins = 0;		
		AutoplayWasDown = AutoPlay;
		
		// The jackpot grows by the pay level's factor times the current winnings and is then
		// capped at MaxJackpot.
		JungleJackpot += ItemSize.JackpotFactor[ItemSize.PayLevel] * Winnings.value;
		JungleJackpot = Math.min(ItemSize.MaxJackpot,JungleJackpot);

		// This assumes WinMusic holds at least 8 entries.
		for(int i=0;i<8;i++)
			SESound.StopMusic(WinMusic[i]);
		
		if (playGeneralSounds[CurrentPlayerID])
			SESound.PlaySoundFX("sounds/bell.ogg");
		if (playFeatureMusic[CurrentPlayerID])
			SESound.PlayMusic("music/featuremusic.ogg");
		FeaturesPlayed[CurrentPlayerID]++;

		MultiplierLabel = new CSELabel();
		MultiplierLabel.SetCaption(SECore.GET_STRING("wins") + " " + (int)WinMultiplier);
		MultiplierLabel.SetFont(VerdanaMed, 30);
		MultiplierLabel.SetBounds(ItemSize.ReelsetRect.x2-200, ItemSize.ReelsetRect.y2 + 7, 200, 32);
		MultiplierLabel.SetAlignment(CSEFont.Text_AlignRight);  			
		SECore.AdoptChild(MultiplierLabel, false);

		ScoreLabel.Disable();
		JackpotLabel = new CSECounter();
		JackpotLabel.SetFont(ArialMed);
		JackpotLabel.SetFontSize(28);
		JackpotLabel.SetShadow(true, 1.0f, 0.5f);
		JackpotLabel.SetColor(1.0f, 0.3725f, 0.1607f, 0.0117f);
		JackpotLabel.SetBoundsRect(ItemSize.BalanceRect.x1, ItemSize.BalanceRect.y1, 
				ItemSize.BalanceRect.x2,
				ItemSize.BalanceRect.y2);			
		JackpotLabel.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
		background.AdoptChild(JackpotLabel, true);

		// The counter rolls up over the last 100 at most, and never starts below 0.
		JackpotLabel.SetCurrentValue(Math.max(0.0f, JungleJackpot-100));
		JackpotLabel.SetTargetValue(JungleJackpot, 0.2f);

		rouletteButton.SetActive(false);
		gambleButton.SetActive(false);
		blackjackButton.SetActive(false);
		
		FreeGamesLabel.SetCaption(Integer.toString((int)RemainingSpins) + " " + SECore.GET_STRING("scorpionGames"));
		
		WinningsCounter.SetTargetValue(WinningsCounter.GetTargetValue(), 25);
		
		background.SetGraphic(CSETexture.Get("graphics/gamebg.png"));
		creditsBack.SetGraphic(CSETexture.Get("graphics/jackpot-meter.png"));
		BackgroundFadeImage.SetGraphic(CSETexture.Get("graphics/gamebg.png"));
		BackgroundFadeDialog.Enable();
		// The fade layer is shown fully opaque and then faded out, which hides the background swap
		// underneath it.
		BackgroundFadeDialog.SetAlpha(1);
		BackgroundFadeDialog.FadeOut();

		// Scorpion spins always run on autoplay. AutoplayWasDown, set above, keeps the player's
		// own setting.
		if (!AutoPlay)
		{
			AutoplayClick();
			autoplayButton.SetNormalID(0);
			autoplayButton.SetMouseoverID(0);
		}
			
		FeatureActive = true;
		GameType = TGameType.kScorpionSpins;
		
		
		int i;
		
		reelSet.SetBoundsRect(ItemSize.ReelsetRectScorpion.x1, ItemSize.ReelsetRectScorpion.y1,
				ItemSize.ReelsetRectScorpion.x2, ItemSize.ReelsetRectScorpion.y2);
		
		// The right-hand payline buttons follow the narrower reel area. For example, if
		// ReelsetRect.x2 is 900 and ReelsetRectScorpion.x2 is 800, each one moves 100 to the left.
		if (ActivePaylines[CurrentPlayerID] == 25)
		{
			for(i=13;i<26;i++)
			{
				TPoint pos = PaylineButtons[i].GetWindowPos();
				pos.x -= ItemSize.ReelsetRect.x2 - ItemSize.ReelsetRectScorpion.x2;
				PaylineButtons[i].SetBounds(pos.x, pos.y, 47, 42);
			}
			TPoint pos = rightButtons.GetWindowPos();
			pos.x -= ItemSize.ReelsetRect.x2 - ItemSize.ReelsetRectScorpion.x2;
			rightButtons.SetBounds(pos.x, pos.y, 47, 550);
		}
		else
		{
			for(i=25;i<50;i++)
			{
				TPoint pos = PaylineButtons50[i].GetWindowPos();
				pos.x -= ItemSize.ReelsetRect.x2 - ItemSize.ReelsetRectScorpion.x2;
				PaylineButtons50[i].SetBounds(pos.x, pos.y, 49, 23);
			}
			TPoint pos = rightButtons50.GetWindowPos();
			pos.x -= ItemSize.ReelsetRect.x2 - ItemSize.ReelsetRectScorpion.x2;
			rightButtons50.SetBounds(pos.x, pos.y, 44, 556);				
		}
		reelSet.DeleteAllOverlays();
		reelSet.AddSymbol(CSETexture.Get("graphics/smallercoin.png"), 0, 0, 0);
		reelSet.AddSymbol(CSETexture.Get("graphics/smallercoin_background.png"), 0, 0, 0);
		reelSet.AddSymbol(CSETexture.Get("graphics/jackpot_symbol.png"), 84, 75, 0, null, null, true, false, 1, null, 0.125f);
		reelSet.AddSymbol(CSETexture.Get("graphics/jackpot_symbol.png"), 84, 75, 0);
		reelSet.SetSymbolMaxShows(12, 0);
		
		class Symbol13Callback implements SECore.CSESymbolEvent{
			@Override
			public boolean Process(int apparitions, SECore.FloatPtr winnings){
				return self.Symbol13Callback(apparitions, winnings);
			}			
		}
		
		reelSet.AddSymbol(CSETexture.Get("graphics/reelitems.png"), 0, 0, 4, new Symbol13Callback());
		reelSet.SetSymbolBounds(17, 336, 450, 168, 150);
		
		if (pyramidBonus)
		{
			pyramidImg = SECore.CREATE_GAME_WINDOW("pyramidImg", new CSEImage(CSETexture.Get("graphics/pyramid-small-rotating.png"), 42, 27, false), true);
			pyramidImg.SetBounds(75, 542, 90, 64);
			pyramidImg.SetAnimation(true, true);			
			pyramidImg.SetAnimationSpeed(0.1f);
			pyramidImg.GetAnimation().SetFrameBlending();
		}
		
		bigAnubis = SECore.CREATE_ORPHAN_GAME_WINDOW("bigAnubis", new CSEImage(CSETexture.Get("graphics/scorpionspins-anubis-right.png"), 0, 0, false));
		bigAnubis.SetBounds(834, 0, 190, 621);
		background.AdoptChild(bigAnubis);
		
		anubisGlow = SECore.CREATE_ORPHAN_GAME_WINDOW("anubisGlow", new CSEImage(CSETexture.Get("graphics/explosion.png")));
		bigAnubis.AdoptChild(anubisGlow);
		
		anubisMultiplier = SECore.CREATE_ORPHAN_GAME_WINDOW("anubisMultiplier", 
				new CSEImage(CSETexture.Get("graphics/anubis_multiplier.png"), 40, 35, false));
		bigAnubis.AdoptChild(anubisMultiplier);
				
		PlaceAnubisMultiplier(false);		
		
		reelSet.RandomizeReels();
		
		AddScatterUnderlays();
		AddWildcardOverlays(false);
		
		featureAwardedDialog = SECore.CREATE_GAME_WINDOW("featureAwardedDialog", new CSEDialog(true), true);
		// The dialog starts one screen height above the view and slides down into place.
		featureAwardedDialog.SetBounds(0, -768, 1024, 768);
		featureAwardedDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
		
		CSEImage back = new CSEImage(CSETexture.Get("graphics/dialog-scorpionspins.png"), 0, 0, false);
		back.SetBounds(0, 0, 1024, 768);
		featureAwardedDialog.AdoptChild(back);
		
		featureAwardedTop = new CSEDialog(false);
		featureAwardedTop.SetBounds(0, 0, 1024, 768);
		featureAwardedDialog.AdoptChild(featureAwardedTop);
		
		CSEImage backFinal = new CSEImage(CSETexture.Get("graphics/dialog-scorpionspins-gold.png"), 0, 0, false);
		backFinal.SetBounds(0, 0, 1024, 768);
		featureAwardedTop.AdoptChild(backFinal);
		// The gold layer starts almost transparent, underneath nothing but above the plain dialog
		// image.
		featureAwardedTop.SetAlpha(0.01f);
		
		featureAwardedDialog.SetPopupSpeed(ItemSize.Dialog_PopupSpeed);
		featureAwardedDialog.FadeBackground();
		featureAwardedDialog.PopIn();
		
		class HighlightScorpion implements SECore.CSEEvent{
			public void Process(){
				self.HighlightFeatureText();
			}
		}
		
		SECore.RegisterGlobalEvent(new HighlightScorpion(), ItemSize.Dialog_HighlightDelay, false);		
	}
	
	void ActivateTimer()
	{
		GameTimer.Enable();
	}
	
	void mActivateTheGameTimer()
	{
		ActivateTimer();
	}
	
	void ReelsetFullBright()
	{
		reelSet.FullHighlight();
	}
	
	void UpdateStats()
	{
		SessionRunningTime[CurrentPlayerID] =
				TPlatform.GetInstance().Timer() - SessionStartTime[CurrentPlayerID];
		// The loan is only given when the score is exactly 0. It is 10 times the bet and is taken
		// from the bank balance. For example, a bet of 2.5 gives a score of 25 and takes a bank
		// balance of -1000 down to -1025.
		if (Score[CurrentPlayerID].value == 0)
		{
			SESound.PlaySoundFX("sounds/borrowcash.ogg");
			Score[CurrentPlayerID].value = 10.0f*BetAmount[CurrentPlayerID];
			BankBalance[CurrentPlayerID] -= Score[CurrentPlayerID].value;
		}
	}
	
	
	
	
	CSEButton nextPage, prevPage;
	void FreeAchievements(){
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		
		achievementsDialog.PopOut();
	}
	
	int offset;
	CSEDialog achievedContainer;
	void PopulateAchievements(){
		SECore.DestroyGameWindow(achievedContainer);
		
		this.achievedContainer = new CSEDialog();
		achievedContainer.SetBounds(0, 0, 1024, 768);
		achievementsDialog.AdoptChild(achievedContainer);
		
		// A page shows up to 15 achievements, starting at offset. The last page may be shorter.
		int maxItems = Math.min(CSEAchievements.GetAchievementCount(), offset + 15);
		for(int i=offset;i<maxItems;i++){
			
			int startX = 55;
			int startY = 75;
			int width = 183;
			int height = 217;
			
			int real = i - offset;
			// The grid has 5 columns of 183x217 cells. For example, with offset 15, i=22 gives
			// real 7, which is placed at x 421, y 292.
			int xpos = startX + ((real % 5) * width);
			int ypos = startY + ((real / 5) * height); 
			
			if (CSEAchievements.GetAchievementState(i))
			{
				CSEImage img = new CSEImage(CSETexture.Get(CSEAchievements.GetAchievementImage(i)), 86, 83, false);
				img.SetCurrentFrame(CSEAchievements.GetAchievementFrame(i));
				img.SetBounds(xpos, ypos, width, height-20);
				achievedContainer.AdoptChild(img);
			}
			else
			{
				CSEImage img = new CSEImage(CSETexture.Get(CSEAchievements.GetAchievementImage(i)), 0, 0, false);
				
				int frame = CSEAchievements.GetAchievementFrame(i);
				// Locked achievements show only a strip 86 wide and 13 high from their sheet cell,
				// 69 down from the cell's top. The sheet has 5 cells of 86x83 per row. For
				// example, frame 7 gives left 172 and top 152.
				int left = (frame % 5) * 86;
				int top = 69 + ((frame / 5) * 83);
				img.SetSubRect(true, left, top, left + 86, top + 13);
				
				img.SetBounds(xpos, ypos + (height-50), width, 30);
				achievedContainer.AdoptChild(img);
			}
		}
		
		// The container starts almost transparent so that FadeIn fades up from nothing.
		achievedContainer.SetAlpha(0.01f);
		achievedContainer.FadeIn();
		
		// These flags are what keep offset between 0 and the last page, because the page handlers
		// below do not check bounds themselves.
		nextPage.SetActive(offset + 15 < CSEAchievements.GetAchievementCount());
		prevPage.SetActive(offset > 0);
	}
	
	void ShowPreviousAchievements(){
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		
		offset -= 15;
		PopulateAchievements();
	}
	
	void ShowNextAchievements(){
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		
		offset += 15;
		PopulateAchievements();
	}


	void ReleaseClearDialog(){
		// This destroys the window that contains clearDialog, not clearDialog itself.
		CSEDialog dialog = (CSEDialog)clearDialog.GetParent();
		SECore.DestroyGameWindow(dialog);
	}
}
