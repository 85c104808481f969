package com.zalravik.PyramidPays2;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;

/**
 * Per-player settings and statistics are arrays indexed by CurrentPlayerID.
 */
public class SlotsGame {
	
	CSEImage nefReelsLeft, nefReelsRight;
	
	public enum TGameType
	{
		kRegularGames, kNeffySpins, kCascadeSpins, kScorpionSpins
	}
	
	CSEFont VerdanaMed, ArialMed;
	CSELabel FreeGamesLabel, MultiplierLabel;
	
	boolean AutoplayWasDown;
	long CurrentFeatureSpins;
	
	CSEReelSet reelSet = null;
	CSEImage background = null;
	CSEDialog BackgroundFadeDialog = null;
	CSEImage BackgroundFadeImage = null;
	
	CSEButton gambleButton = null;
	CSEButton rouletteButton = null;
	CSEButton autoplayButton = null;
	CSEButton blackjackButton = null;
	
	CSELabel BetLabel = null;
	CSELabel ScoreLabel = null;
	CSECounter WinningsCounter = null;
	CSELabel AchievementsLabel = null;
	
	CSEDialog featureAwardedDialog = null;
	CSEDialog featureAwardedTop = null;
	CSECounter JackpotLabel = null;
	
	CSEImage logoImg = null;
	CSEImage jackpotCounterBack = null;
	CSEImage pyramidImg = null;
	CSEImage achBack = null;
	CSEImage betBack = null;
	CSEImage winBack = null;
	CSEImage creditsBack = null;
	
	CSETimer GameTimer = null;
	
	int CurrentPlayerID = 0;
	boolean[] playGeneralSounds = FULL_TRUE();
	boolean[] playFeatureMusic = FULL_TRUE();
	long[] FeaturesPlayed = FULL_ZERO_LONG();
	long[] LastFeatureSpins = FULL_ZERO_LONG();
	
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
	
	/**
	 * Switches from regular play to the Neffy free-spin feature. It changes sound, layout,
	 * symbols, reel shape and autoplay, then pops up the feature dialog.
	 */
	void InitializeNeffyFeature()
	{
		AddNeffyStars();
		
		SESound.StopAllMusic();
		NeffyRespin = false;
		
		GameTimer.Disable();
		jackpotCounterBack.Disable();
		
		FreeGamesLabel.Enable();
		FreeGamesLabel.SetFont(VerdanaMed, 30);
		FreeGamesLabel.SetBounds(0, ItemSize.ReelsetRectFeature.y2 + 10, 1024, 32);
		FreeGamesLabel.BringToFront();
		
		LastFeatureSpins[CurrentPlayerID] = 0;
		CurrentFeatureSpins = 0;
		// This must run before AutoplayClick below, so the player's own autoplay state is the one
		// recorded.
		AutoplayWasDown = AutoPlay;
		
		// The jackpot grows by a pay-level factor of the current winnings, then is capped. For
		// example, factor 0.05 and winnings 200 add 10.
		JungleJackpot += ItemSize.JackpotFactor[ItemSize.PayLevel] * Winnings.value;
		JungleJackpot = Math.min(ItemSize.MaxJackpot, JungleJackpot);
		
		// WinMusic must hold at least 8 entries.
		for (int i = 0; i < 8; ++i)
			SESound.StopMusic(WinMusic[i]);
		
		if (playGeneralSounds[CurrentPlayerID])
			SESound.PlaySoundFX("sounds/bell.ogg");
		
		if (playFeatureMusic[CurrentPlayerID])
			SESound.PlayMusic("music/featuremusic.ogg");
		
		FeaturesPlayed[CurrentPlayerID]++;
		
		MultiplierLabel = new CSELabel();
		// The cast truncates, so a multiplier of 2.5 is shown as 2.
		MultiplierLabel.SetCaption(SECore.GET_STRING("wins") + " " + (int)WinMultiplier);
		MultiplierLabel.SetFont(VerdanaMed, 30);
		MultiplierLabel.SetBounds(ItemSize.ReelsetRect.x2 - 190, ItemSize.ReelsetRectFeature.y2 + 10, 200, 32);
		MultiplierLabel.SetAlignment(CSEFont.Text_AlignRight);
		SECore.AdoptChild(MultiplierLabel, false);
		
		ScoreLabel.Disable();
		
		JackpotLabel = new CSECounter();
		JackpotLabel.SetFont(ArialMed);
		JackpotLabel.SetFontSize(28);
		JackpotLabel.SetShadow(true, 1.0f, 0.5f);
		JackpotLabel.SetColor(1.0f, 0.3725f, 0.1607f, 0.0117f);
		
		// Any reel count other than 5 uses the six-reel layout.
		if (reelSet.GetReelCount() == 5)
			JackpotLabel.SetBounds(ItemSize.JackpotRect.x1, ItemSize.JackpotRect.y1, ItemSize.JackpotRect.x2, ItemSize.JackpotRect.y2);
		else
			JackpotLabel.SetBounds(ItemSize.JackpotRect6.x1, ItemSize.JackpotRect6.y1, ItemSize.JackpotRect6.x2, ItemSize.JackpotRect6.y2);
		
		JackpotLabel.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
		background.AdoptChild(JackpotLabel, true);
		
		// The counter starts 100 below the jackpot, floored at 0, and counts up. A jackpot of 350
		// starts at 250; a jackpot of 60 starts at 0.
		JackpotLabel.SetCurrentValue(Math.max(0.0f, JungleJackpot - 100.0f));
		JackpotLabel.SetTargetValue(JungleJackpot, 0.2f);
		
		rouletteButton.SetActive(false);
		gambleButton.SetActive(false);
		blackjackButton.SetActive(false);
		
		FreeGamesLabel.SetCaption((int)RemainingSpins + " " + SECore.GET_STRING("freeGames"));
		
		// This keeps the current target and only changes the counting speed.
		WinningsCounter.SetTargetValue(WinningsCounter.GetTargetValue(), 25.0f);
		
		background.SetGraphic(CSETexture.Get("graphics/royalreels-bg.jpg"));
		
		nefReelsLeft = SECore.CREATE_GAME_WINDOW("nefReelsLeft", new CSEImage(CSETexture.Get("graphics/royalreels-sides.png"), 23, 0, false), true);
		nefReelsRight = SECore.CREATE_GAME_WINDOW("nefReelsRight", new CSEImage(CSETexture.Get("graphics/royalreels-sides.png"), 23, 0, false), true);
		
		// The side pieces share one texture. The left uses frame 0 and the right frame 1, and 974
		// + 50 puts the right edge at 1024.
		nefReelsLeft.SetBounds(-1, 61, 50, 513);
		nefReelsRight.SetBounds(974, 61, 50, 513);
		
		nefReelsLeft.SetCurrentFrame(0.0f);
		nefReelsRight.SetCurrentFrame(1.0f);
		
		BackgroundFadeImage.SetGraphic(CSETexture.Get("graphics/gamebg.png"));
		BackgroundFadeDialog.Enable();
		BackgroundFadeDialog.SetAlpha(1.0f);
		BackgroundFadeDialog.FadeOut();
		
		// The feature always runs under autoplay. The button graphics are pinned to frame 0 only
		// when this code turned autoplay on.
		if (!AutoPlay)
		{
			AutoplayClick();
			
			autoplayButton.SetNormalID(0);
			autoplayButton.SetMouseoverID(0);
		}
		
		FeatureActive = true;
		GameType = TGameType.kNeffySpins;
		
		reelSet.DeleteAllOverlays();
		
		CSETexture reelItems = CSETexture.Get("graphics/reelitems.png");
		
		// Each AddSymbol appends the next index, so these five calls create symbols 13 to 17 in
		// order. SetSymbolMaxShows(13/14/12) and SetSymbolBounds(17) rely on that, so keep the
		// calls in this order.
		reelSet.AddSymbol(null, 0, 0, 0, null, null, false, true);
		reelSet.SetSymbolMaxShows(13, 1, ItemSize.MaxMultipliersX2[ItemSize.PayLevel]);
		
		reelSet.AddSymbol(null, 0, 0, 0, null, null, false, true);
		reelSet.SetSymbolMaxShows(14, (reelSet.GetReelCount() == 5) ? 3 : 4, ItemSize.MaxMultipliersX4[ItemSize.PayLevel]);
		
		
		// The two-argument call for symbol 5 runs before the per-reel limits. With 5 reels the
		// per-reel limits land on reels 0 and 4, with 6 reels on 0 and 5.
		reelSet.SetSymbolMaxShows(5, 0);
		reelSet.SetSymbolMaxShows(5, 0, ItemSize.MaxScatters[ItemSize.PayLevel]);
		reelSet.SetSymbolMaxShows(5, reelSet.GetReelCount() - 1, ItemSize.MaxScatters[ItemSize.PayLevel]);
		
		reelSet.AddSymbol(CSETexture.Get("graphics/jackpot_symbol.png"), 84, 75, 0, null, null, true, false, 1, null, 0.125f);
		reelSet.AddSymbol(CSETexture.Get("graphics/jackpot_symbol.png"), 84, 75, 0);
		reelSet.SetSymbolMaxShows(12, 0);
		
		reelSet.AddSymbol(reelItems, 0, 0, 4, new SECore.CSESymbolEvent()
		{
			@Override
			public boolean Process(int apparitions, SECore.FloatPtr winnings)
			{
				return Symbol13Callback(apparitions, winnings);
			}
		});
		reelSet.SetSymbolBounds(17, 336.0f, 450.0f, 168.0f, 150.0f);
		
		reelSet.SetSymbol(8, null, 0, 0, ItemSize.MaxWildcards[ItemSize.PayLevel], new SECore.CSESymbolEvent()
		{
			@Override
			public boolean Process(int apparitions, SECore.FloatPtr winnings)
			{
				return Symbol9Callback(apparitions, winnings);
			}
		}, null, false, true, 1, null, 0.125f);
		reelSet.SetSymbolBounds(8, 336.0f, 450.0f, 168.0f, 150.0f);
		reelSet.SetSymbolMaxShows(8, 0);
		reelSet.SetSymbolMaxShows(8, 2, ItemSize.MaxWildcards[ItemSize.PayLevel]);
		if (reelSet.GetReelCount() == 6)
			reelSet.SetSymbolMaxShows(8, 3, ItemSize.MaxWildcards[ItemSize.PayLevel]);
		
		// Reels default to 3 rows. The 4-row reels are the same ones that allow scatters (first
		// and last) and wildcards (2, plus 3 on six reels).
		reelSet.SetVisibleSymbols(3);
		reelSet.SetVisibleSymbols(0, 4);
		reelSet.SetVisibleSymbols(reelSet.GetReelCount() - 1, 4);
		reelSet.SetVisibleSymbols(2, 4);
		if (reelSet.GetReelCount() == 6)
			reelSet.SetVisibleSymbols(3, 4);
		
		// Randomize only after the symbol set, limits and row counts are final, and before the
		// underlays and overlays are added.
		reelSet.RandomizeReels();
		
		AddScatterUnderlays();
		AddMultiplierUnderlays();
		AddWildcardOverlays(false);
		
		reelSet.SetBoundsRect(ItemSize.ReelsetRectFeature.x1, ItemSize.ReelsetRectFeature.y1, ItemSize.ReelsetRectFeature.x2, ItemSize.ReelsetRectFeature.y2);
		reelSet.ClearPaylines();
		
		if (reelSet.GetReelCount() == 5)
			WinningsCounter.SetBounds(ItemSize.WinRectRR.x1, ItemSize.WinRectRR.y1, ItemSize.WinRectRR.x2, ItemSize.WinRectRR.y2);
		else
			WinningsCounter.SetBounds(ItemSize.WinRectRR6.x1, ItemSize.WinRectRR6.y1, ItemSize.WinRectRR6.x2, ItemSize.WinRectRR6.y2);
		
		ScoreLabel.SetBounds(ItemSize.BalanceRectRR.x1, ItemSize.BalanceRectRR.y1, ItemSize.BalanceRectRR.x2, ItemSize.BalanceRectRR.y2);
		
		BetLabel.Disable();
		AchievementsLabel.Disable();
		
		if (reelSet.GetReelCount() == 5)
		{
			winBack.SetBounds(235, 562, 166, 103);
			creditsBack.SetBounds(617, 562, 166, 103);
		}
		else
		{
			winBack.SetBounds(196, 562, 166, 103);
			creditsBack.SetBounds(663, 562, 166, 103);
		}
		
		creditsBack.SetGraphic(CSETexture.Get("graphics/jackpot-meter.png"));
		
		achBack.Disable();
		betBack.Disable();
		logoImg.Disable();
		jackpotCounterBack.Disable();
		
		if (pyramidBonus)
		{
			pyramidImg = SECore.CREATE_GAME_WINDOW("pyramidImg", new CSEImage(CSETexture.Get("graphics/pyramid-small-rotating.png"), 42, 27, false), true);
			pyramidImg.SetBounds(96, 631, 90, 64);
			
			pyramidImg.SetAnimation(true, true);
			pyramidImg.SetAnimationSpeed(0.1f);
			pyramidImg.GetAnimation().SetFrameBlending();
		}
		
		// These loops assume at least 26 and 50 entries.
		for (int i = 0; i < 26; ++i)
			PaylineButtons[i].Disable();
		for (int i = 0; i < 50; ++i)
			PaylineButtons50[i].Disable();
		
		featureAwardedDialog = SECore.CREATE_GAME_WINDOW("featureAwardedDialog", new CSEDialog(true), true);
		// The dialog starts one full screen height above view and slides down.
		featureAwardedDialog.SetBounds(0, -768, 1024, 768);
		featureAwardedDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
		
		CSEImage back = new CSEImage(CSETexture.Get("graphics/royalreels-dialog.png"), 0, 0, false);
		back.SetBounds(53, 117, 871, 479);
		
		featureAwardedDialog.AdoptChild(back);
		
		featureAwardedTop = new CSEDialog(false);
		featureAwardedTop.SetBounds(0, 0, 1024, 768);
		
		featureAwardedDialog.AdoptChild(featureAwardedTop);
		
		CSEImage backFinal = new CSEImage(CSETexture.Get("graphics/royalreels-dialoggold.png"), 0, 0, false);
		backFinal.SetBounds(53, 57, 971, 539);
		
		featureAwardedTop.AdoptChild(backFinal);
		// The gold layer starts almost transparent. HighlightFeatureText runs after
		// Dialog_HighlightDelay.
		featureAwardedTop.SetAlpha(0.01f);
		
		featureAwardedDialog.SetPopupSpeed(ItemSize.Dialog_PopupSpeed);
		featureAwardedDialog.FadeBackground();
		featureAwardedDialog.PopIn();
		
		SECore.RegisterGlobalEvent(new SECore.CSEEvent()
		{
			@Override
			public void Process()
			{
				HighlightFeatureText();
			}
		}, ItemSize.Dialog_HighlightDelay, false);
	}
	
	void PlayLandSound()
	{
		if (playGeneralSounds[CurrentPlayerID])
			SESound.PlaySoundFX("sounds/mania-drop.ogg");
	}
	
	void PreloadCascadeSpins()
	{
		// The cache is cleared first, so only these cascade textures stay cached.
		CSETexture.ClearCache();
		CSETexture.Cache("graphics/jackpot-meter.png");
		CSETexture.Cache("graphics/wildcard_small.png");
		CSETexture.Cache("graphics/logo-scorpion-cascade.png");
		CSETexture.Cache("graphics/pyramid-small-rotating.png");
		CSETexture.Cache("graphics/dialog-reelcascade.png");
		CSETexture.Cache("graphics/dialog-reelcascade-gold.png");
	}
}
