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
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TVec2;

/**
 * Slot game: cascade feature setup, scorpion and anubis bonus handling,
 * and the credit and coin bonus logic.
 */
public class SlotsGame {
    public enum TGameType { kRegularGames, kNeffySpins, kCascadeSpins, kScorpionSpins };

    // interface to game window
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

    // scorpion bonus game
    CSETimer GameTimer = null;
    CSEImage scorpionWithCritter = null;
    CSEImage scorpionNoCritter = null;
    CSEImage scorpionBigCoin = null;
    CSEImage scorpionBonus = null;
    CSEImage anubisMultiplier = null;
    CSEImage anubisGlow = null;
    CSETexture particleGraphic = null;
    CSETexture sparksGraphic = null;
    CSEFireworks anubisEyes = null;

    // fonts
    CSEFont ArialMed = null;
    CSEFont VerdanaMed = null;

    // state variables
    int CurrentPlayerID = 0;
    boolean[] playGeneralSounds = FULL_TRUE();
    boolean[] playFeatureMusic = FULL_TRUE();
    int[] reelCount = {5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
    long[] FeaturesPlayed = FULL_ZERO_LONG();
    long[] LastFeatureSpins = FULL_ZERO_LONG();
    boolean AutoPlay = false;
    boolean FeatureActive = false;
    TGameType GameType = TGameType.kRegularGames;
    long CurrentFeatureSpins;
    float [] BetAmount = FULL_ZERO();

    float RemainingSpins = 0f;
    SECore.FloatPtr Winnings = new SECore.FloatPtr(0.0f);
    float WinMultiplier = 1.0f;
    boolean pyramidBonus = false;
    boolean NeffyRespin;

    String []WinMusic;

    float JungleJackpot;
    int cascadeLevel;
    int offset;
    boolean AutoplayWasDown;


    /**
     * Switches the game into cascade spins. It stops music, grows the jackpot, swaps the labels
     * and background, forces autoplay, rebuilds the feature symbols and pops in the award dialog.
     * FeaturesPlayed rises by one on every call.
     */
    void InitializeCascadeFeature()
    {
        SESound.StopAllMusic();


        NeffyRespin = false;
        cascadeLevel = 0;


        // hide the timer and the jackpot meter
        GameTimer.Disable();
        jackpotCounterBack.Disable();

        logoImg.SetGraphic(CSETexture.Get("graphics/logo-scorpion-cascade.png"));
        logoImg.SetBounds(411, 564, 186, 123);
        FreeGamesLabel.Enable();
        FreeGamesLabel.SetFont(VerdanaMed, 30);
        FreeGamesLabel.SetBounds(0, ItemSize.ReelsetRect.y2 + 7, 1024, 32);
        FreeGamesLabel.BringToFront();
        LastFeatureSpins[CurrentPlayerID] = 0;
        CurrentFeatureSpins = 0;
        // Captured before the forced autoplay below changes AutoPlay.
        AutoplayWasDown = AutoPlay;

        // The jackpot grows by a share of the winnings held when the feature starts and is capped
        // at MaxJackpot. With a factor of 0.1 and 50 won, it rises by 5.
        JungleJackpot += ItemSize.JackpotFactor[ItemSize.PayLevel] * Winnings.value;
        JungleJackpot = Math.min(ItemSize.MaxJackpot, JungleJackpot);

        // Requires WinMusic to hold at least 8 tracks.
        for (int x = 0; x < 8; x++) {
            SESound.StopMusic(WinMusic[x]);
        }

        if (playGeneralSounds[CurrentPlayerID]) {
            SESound.PlaySoundFX("sounds/bell.ogg");
        }
        if (playFeatureMusic[CurrentPlayerID]) {
            SESound.PlayMusic("music/featuremusic.ogg");
        }

        FeaturesPlayed[CurrentPlayerID]++;

        // replace the main score label with the multiplier label
        MultiplierLabel = new CSELabel();
        // The multiplier is shown truncated to a whole number.
        MultiplierLabel.SetCaption(SECore.GET_STRING("wins") + " " + (int)WinMultiplier);
        MultiplierLabel.SetFont(VerdanaMed, 30);
        MultiplierLabel.SetBounds(ItemSize.ReelsetRect.x2-200, ItemSize.ReelsetRect.y2 + 7, 200, 32);
        MultiplierLabel.SetAlignment(CSEFont.Text_AlignRight);
        SECore.AdoptChild(MultiplierLabel, false);
        ScoreLabel.Disable();

        // replace the main balance label with the jackpot label
        JackpotLabel = new CSECounter();
        JackpotLabel.SetFont(ArialMed);
        JackpotLabel.SetFontSize(28);
        JackpotLabel.SetShadow(true, 1f, 0.5f);
        JackpotLabel.SetColor(1f, 0.3725f, 0.1607f, 0.0117f);
        JackpotLabel.SetBoundsRect(ItemSize.BalanceRect.x1, ItemSize.BalanceRect.y1, ItemSize.BalanceRect.x2, ItemSize.BalanceRect.y2);
        JackpotLabel.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
        background.AdoptChild(JackpotLabel, true);
        // The counter starts 100 below the jackpot, never under 0, and counts up to it: 350 starts
        // at 250, and 60 starts at 0.
        JackpotLabel.SetCurrentValue(Math.max(0.0f, JungleJackpot - 100));
        JackpotLabel.SetTargetValue(JungleJackpot, 0.2f);


        // deactivate the gamble/roulette/blackjack buttons
        rouletteButton.SetActive(false);
        gambleButton.SetActive(false);
        blackjackButton.SetActive(false);

        // repurpose the FreeGames label to show the remaining cascade games
        FreeGamesLabel.SetCaption(((int)RemainingSpins) + " " + SECore.GET_STRING("cascadeGames"));

        WinningsCounter.SetTargetValue(WinningsCounter.GetTargetValue(), 25.0f);

        background.SetGraphic(CSETexture.Get("graphics/gamebg.png"));
        creditsBack.SetGraphic(CSETexture.Get("graphics/jackpot-meter.png"));

        BackgroundFadeImage.SetGraphic(CSETexture.Get("graphics/gamebg.png"));
        BackgroundFadeDialog.Enable();
        BackgroundFadeDialog.SetAlpha(1.0f);
        BackgroundFadeDialog.FadeOut();


        // Autoplay is switched on for the feature when the player had it off.
        if (!AutoPlay)
        {
            AutoplayClick();
            autoplayButton.SetNormalID(0);
            autoplayButton.SetMouseoverID(0);
        }

        FeatureActive = true;
        GameType = TGameType.kCascadeSpins;

        // remove all overlays and set up the feature symbols
        reelSet.DeleteAllOverlays();

        // replace symbol 8 with a wildcard
        reelSet.SetSymbol(8, CSETexture.Get("graphics/wildcard_small.png"), 84, 75, ItemSize.MaxWildcards[ItemSize.PayLevel], new SECore.CSESymbolEvent() {@Override public boolean Process(int apparitions, SECore.FloatPtr winnings) { return Symbol9Callback(apparitions, winnings);}}, null, false, true, 1, new SECore.CSEAnimationEvent() {@Override public void Process(int reelID, int symbolID) { AddWildcardText(reelID, symbolID);}}, 0.125f, false, true);
        // add scatters
        reelSet.AddSymbol(null, 0, 0, 0);
        reelSet.AddSymbol(null, 0, 0, 0);
        reelSet.AddSymbol(CSETexture.Get("graphics/jackpot_symbol.png"), 84, 75, 0, null, null, true, false, 1, null, 0.125f);
        reelSet.AddSymbol(CSETexture.Get("graphics/jackpot_symbol.png"), 84, 75, 0);
        reelSet.SetOnSymbolLand(new SECore.CSEEvent() { @Override public void Process() { PlayLandSound();} });
        reelSet.SetSymbolMaxShows(12, 0);

        reelSet.AddSymbol(CSETexture.Get("graphics/reelitems.png"), 0, 0, 4, new SECore.CSESymbolEvent () { @Override public boolean Process(int apparitions, SECore.FloatPtr winnings) {return Symbol13Callback(apparitions, winnings);} });
        reelSet.SetSymbolBounds(17,  336, 450, 168, 150);
        reelSet.RandomizeReels();
        reelSet.ClearSymbolPayouts();


        // add scatter combinations
        AddScatterUnderlays();
        AddWildcardOverlays(false);

        reelSet.AddSymbol(null, 0, 0, 0);
        // Reel counts other than 5, 6 and 7 set no per-reel torch limit.
        switch (reelCount[CurrentPlayerID]) {
            case 5: {
                // set max torches on each reel
                for(int i = 0; i < 5; i++)
                    reelSet.SetSymbolMaxShows(13, i, ItemSize.Torches5x3[ItemSize.PayLevel][i]);
            } break;
            case 6: {
                // set max torches on each reel
                for(int i = 0; i < 6; i++)
                    reelSet.SetSymbolMaxShows(13, i, ItemSize.Torches6x3[ItemSize.PayLevel][i]);
            } break;
            case 7: {
                // set max torches on each reel
                for(int i = 0; i < 6; i++)
                    reelSet.SetSymbolMaxShows(13, i, ItemSize.Torches6x4[ItemSize.PayLevel][i]);
            } break;
        }


        if (pyramidBonus)
        {
            // show the rotating pyramid
            pyramidImg = SECore.CREATE_GAME_WINDOW("pyramidImg", new CSEImage(CSETexture.Get("graphics/pyramid-small-rotating.png"), 42, 27, false), true);
            pyramidImg.SetBounds(75, 542, 90, 64);
            pyramidImg.SetAnimation(true, true);
            pyramidImg.SetAnimationSpeed(1.0f/10);
            pyramidImg.GetAnimation().SetFrameBlending();
        }

        // pop in the cascade feature dialog
        featureAwardedDialog = SECore.CREATE_GAME_WINDOW("featureAwardedDialog", new CSEDialog(true), true);
        // Starts one full screen above the view and drops in from top to bottom on PopIn.
        featureAwardedDialog.SetBounds(0, -768, 1024, 768);
        featureAwardedDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
        CSEImage back = new CSEImage(CSETexture.Get("graphics/dialog-reelcascade.png"), 0, 0, false);
        back.SetBounds(0, 0, 1024, 768);
        featureAwardedDialog.AdoptChild(back);
        featureAwardedTop = new CSEDialog(false);
        featureAwardedTop.SetBounds(0, 0, 1024, 768);
        featureAwardedDialog.AdoptChild(featureAwardedTop);
        CSEImage backFinal = new CSEImage(CSETexture.Get("graphics/dialog-reelcascade-gold.png"), 0, 0, false);
        backFinal.SetBounds(0, 0, 1024, 768);
        featureAwardedTop.AdoptChild(backFinal);
        // The gold layer starts almost transparent; the highlight event registered below fires
        // after Dialog_HighlightDelay.
        featureAwardedTop.SetAlpha(0.01f);

        featureAwardedDialog.SetPopupSpeed(ItemSize.Dialog_PopupSpeed);
        featureAwardedDialog.FadeBackground();
        featureAwardedDialog.PopIn();

        SECore.RegisterGlobalEvent(new SECore.CSEEvent() { @Override public void Process() { HighlightFeatureText(); } }, ItemSize.Dialog_HighlightDelay, false);
    }


    /**
     * Second half of the scorpion teardown, run after the fade-out started in FireballCompleted.
     */
    void FreeScorpionBonus()
    {
        GameTimer.Enable();
        SECore.DestroyGameWindow(scorpionNoCritter);
        scorpionNoCritter = null;
        SECore.DestroyGameWindow(scorpionBonus);
        scorpionBonus = null;
    }


    /**
     * Ends the scorpion bonus. It is called with null from the credits path and when the
     * multiplier has no slot; only a real emitter plays the good sound and re-shows the anubis
     * images. Requires scorpionNoCritter and scorpionBonus to exist, as AddCoinBonus creates them.
     */
    void FireballCompleted(CSEEmitter e)
    {
        SECore.DestroyGameWindow(scorpionBigCoin);
        scorpionBigCoin = null;
        SECore.DestroyGameWindow(scorpionWithCritter);
        scorpionWithCritter = null;

        // fade out the scorpion bonus and free it afterwards
        scorpionNoCritter.FadeOut();
        scorpionBonus.FadeOut();
        // Freed 750 ms later so the fades can run first.
        SECore.RegisterGlobalEvent(new SECore.CSEEvent () { @Override public void Process() {FreeScorpionBonus();}}, 750, false);

        if (e != null)
        {
            if (playGeneralSounds[CurrentPlayerID])
            {
                SESound.PlaySoundFX("sounds/scorpion-good.ogg");
            }

            anubisMultiplier.Enable();
            anubisGlow.Enable();
        }
    }


    /**
     * Moves the anubis indicator to the slot for the current multiplier, optionally sending a
     * fireball to that slot first.
     */
    void PlaceAnubisMultiplier(boolean withFireball)
    {
        int multiplier = (int) WinMultiplier;

        // Hidden first so the indicator reappears only when the fireball lands, through
        // FireballCompleted with a non-null emitter.
        if (withFireball)
        {
            anubisMultiplier.Disable();
            anubisGlow.Disable();
        }

        // flash the anubis glow
        anubisGlow.SetFlashing(true, 0.01f);
        anubisGlow.SetAlpha(0.01f);

        boolean addFireball = withFireball;
        TVec2 target = new TVec2();

        switch (multiplier)
        {
            // Each slot sits about 89 pixels above the previous one. The target is the centre of
            // the multiplier image, e.g. 48 + 85/2 ≈ 88 and 454 + 83/2 ≈ 496.
            case 2:
                anubisMultiplier.SetCurrentFrame(0);
                anubisMultiplier.SetBounds(48, 454, 85, 83);
                anubisGlow.SetBounds(-29, 367, 256, 256);
                target.x = 88;
                target.y = 496;
                break;
            case 3:
                CSEAchievements.QueueAchievement(57);
                anubisMultiplier.SetCurrentFrame(1);
                anubisMultiplier.SetBounds(48, 365, 85, 83);
                anubisGlow.SetBounds(-29, 278, 256, 256);
                target.x = 88;
                target.y = 407;
                break;
            case 4:
                anubisMultiplier.SetCurrentFrame(2);
                anubisMultiplier.SetBounds(48, 276, 85, 83);
                anubisGlow.SetBounds(-29, 189, 256, 256);
                target.x = 88;
                target.y = 318;
                break;
            case 5:
                CSEAchievements.QueueAchievement(58);
                anubisMultiplier.SetCurrentFrame(3);
                anubisMultiplier.SetBounds(48, 188, 85, 83);
                anubisGlow.SetBounds(-29, 101, 256, 256);
                target.x = 88;
                target.y = 230;
                break;
            case 6:
                anubisMultiplier.SetCurrentFrame(4);
                anubisMultiplier.SetBounds(48, 99, 85, 83);
                anubisGlow.SetBounds(-29, 12, 256, 256);
                target.x = 88;
                target.y = 141;
                break;
            case 10:
                CSEAchievements.QueueAchievement(59);
                anubisMultiplier.SetCurrentFrame(5);
                anubisMultiplier.SetBounds(48, 10, 85, 83);
                anubisGlow.SetBounds(-29, -77, 256, 256);
                target.x = 88;
                target.y = 52;
                break;

            // Only 2, 3, 4, 5, 6 and 10 have a slot; any other value, including 1 after a reset,
            // hides the indicator. When a fireball was requested, the bonus is closed here
            // directly, because no trajectory will finish to close it.
            default:
                addFireball = false;
                anubisMultiplier.Disable();
                anubisGlow.Disable();
                if (withFireball)
                {
                    FireballCompleted(null);
                }
        }

        if (addFireball)
        {
            anubisEyes = SECore.CREATE_GAME_WINDOW("anubisEyes", new CSEFireworks(), true);
            anubisEyes.SetWindowPos(834, 0);

            CSEEmitter flame = anubisEyes.GenerateFire(new TVec2(152, 67), new TVec2(), new TVec2(), 16, particleGraphic);
            flame.SetMaxParticles(50);
            flame.SetSingleShot(true);

            flame = anubisEyes.GenerateFire(new TVec2(176, 67), new TVec2(), new TVec2(), 16, particleGraphic);
            flame.SetMaxParticles(50);
            flame.SetSingleShot(true);

            // The trajectory step count is the truncated roll plus 3.
            int maxSteps = (int)SECore.RANDOM(4.f) + 3;
            TVec2 offset = new TVec2();
            TVec2 start = new TVec2(163, 65);

            CSEEmitter fireball = anubisEyes.GenerateFireball(offset, start, target, 32, sparksGraphic, maxSteps);
            fireball.SetOnTrajectoryCompletion(new SECore.CSEEmitterEvent() { public void Process(CSEEmitter e) { FireballCompleted(e);} });
        }
    }

    void ShowMultiplierFireball()
    {
        PlaceAnubisMultiplier(true);
    }

    void RemoveCreditsBonus()
    {
        FireballCompleted(null);
    }


    /**
     * Pays a random multiple of the bet into Winnings and shows the amount on the coin.
     */
    void AddCreditsBonus()
    {
        int maxOdds = 0;
        int creditsID;
        float amount = 0;

        for(int i = 0; i < 5; i++)
        {
            maxOdds += ItemSize.ScorpionCreditsOdds[i];
        }
        // Same weighted pick as in AddCoinBonus, over the five ScorpionCreditsOdds.
        creditsID = (int)SECore.RANDOM(maxOdds);
        for(int i = 0; i < 5; i++)
        {
            if (creditsID < ItemSize.ScorpionCreditsOdds[i])
            {
                creditsID = i;
                break;
            }
            else
            {
                creditsID -= ItemSize.ScorpionCreditsOdds[i];
            }
        }

        // Tier i pays (i + 1) × 0.5 × bet; with a bet of 2, tier 3 pays 4.0.
        switch(creditsID)
        {
            case 0:
                amount = 0.5f * BetAmount[CurrentPlayerID];
                break;
            case 1:
                amount = 1.0f * BetAmount[CurrentPlayerID];
                break;
            case 2:
                amount = 1.5f * BetAmount[CurrentPlayerID];
                break;
            case 3:
                amount = 2.0f * BetAmount[CurrentPlayerID];
                break;
            case 4:
                amount = 2.5f * BetAmount[CurrentPlayerID];
                break;
        }

        // Added straight to Winnings, with no multiplier applied.
        Winnings.value += amount;

        // show the winning amount
        CSELabel amountLabel = new CSELabel();
        amountLabel.SetBounds(0, 0, 348, 238);
        amountLabel.SetAlignment(CSEFont.TextAlignment.kVAlignCenter.getValue()| CSEFont.TextAlignment.kHAlignCenter.getValue());
        amountLabel.SetFont(VerdanaMed, 40);
        amountLabel.SetCaptionAutoFormat(true);

        amountLabel.SetCaption(amount);

        // Child of scorpionBonus, so it goes away when that image is faded and destroyed.
        scorpionBonus.AdoptChild(amountLabel);

        // Closes the bonus after 2000 ms; no fireball runs on this path.
        SECore.RegisterGlobalEvent(new SECore.CSEEvent () { public void Process() { RemoveCreditsBonus();}  }, 2000, false);
    }

    /**
     * Replaces the scorpion with a coin and applies one of four weighted outcomes: multiplier up,
     * multiplier down, multiplier reset or credits.
     */
    void AddCoinBonus()
    {
        int maxOdds = 0;
        int bonusID = 0;

        // place the coin images at the scorpion's position
        TPoint pos = scorpionWithCritter.GetWindowPos();
        scorpionNoCritter = SECore.CREATE_GAME_WINDOW("scorpionNoCritter", new CSEImage(CSETexture.Get("graphics/scorpion-coin-withcritter.png"), 0, 0, false), true);
        scorpionNoCritter.SetBounds(pos.x, pos.y, 612, 612);
        // The coin fades in at twice the rate the scorpion image fades out.
        scorpionNoCritter.FadeIn(0.0125f);

        scorpionWithCritter.FadeOut(0.00625f);

        // bonus image shown on the coin
        scorpionBonus = SECore.CREATE_GAME_WINDOW("scorpionBonus", new CSEImage(), true);
        scorpionBonus.SetBounds(pos.x + 124, pos.y + 199, 348, 238);
        scorpionBonus.FadeIn(0.0125f);

        for(int i = 0; i < 4; i++)
        {
            maxOdds += ItemSize.ScorpionOdds[i];
        }
        // Weighted pick: a roll below the sum of the four ScorpionOdds lands in the first entry
        // whose weight exceeds what is left after subtracting the earlier weights. With weights
        // 10, 5, 3, 2 (sum 20), a roll of 17 leaves 7, then 2, and picks entry 2.
        bonusID = (int)SECore.RANDOM(maxOdds);
        for(int i = 0; i < 4; i++)
        {
            if (bonusID < ItemSize.ScorpionOdds[i])
            {
                bonusID = i;
                break;
            }
            else
            {
                bonusID -= ItemSize.ScorpionOdds[i];
            }
        }

        // swap multiplier up if we're at max
        if ((WinMultiplier == 10.0f) && (bonusID == 0))
        {
            bonusID = 3;
        }
        // swap multiplier down if we're at the lowest
        if ((WinMultiplier <= 2.0f) && (bonusID == 1))
        {
            bonusID = 3;
        }
        // swap multiplier reset if we're at the lowest
        if ((WinMultiplier == 1.0f) && (bonusID == 2))
        {
            bonusID = 3;
        }

        switch(bonusID)
        {
            case 0:
                if (playGeneralSounds[CurrentPlayerID])
                {
                    SESound.PlaySoundFX("sounds/scorpion-good.ogg");
                }
                scorpionBonus.SetGraphic(CSETexture.Get("graphics/scorpionbonus-multiplierup.png"));
                // The multiplier ladder is 1 to 6, then 10. Stepping up from 6 jumps straight to
                // 10, which is the highest value PlaceAnubisMultiplier has a slot for.
                WinMultiplier += 1;
                if (WinMultiplier > 6)
                {
                    WinMultiplier = 10;
                }

                // The fireball follows 500 ms after an up or down step, but 1500 ms after a reset.
                SECore.RegisterGlobalEvent(new SECore.CSEEvent () { public void Process() { ShowMultiplierFireball();}  }, 500, false);

                break;
            case 1:
                if (playGeneralSounds[CurrentPlayerID])
                {
                    SESound.PlaySoundFX("sounds/scorpion-bad.ogg");
                }

                scorpionBonus.SetGraphic(CSETexture.Get("graphics/scorpionbonus-multiplierdown.png"));
                WinMultiplier -= 1;
                // Stepping down from 10 gives 9, which has no slot, so it is pulled back to 6.
                if (WinMultiplier > 6)
                {
                    WinMultiplier = 6;
                }
                if (WinMultiplier < 1)
                {
                    WinMultiplier = 1;
                }

                SECore.RegisterGlobalEvent(new SECore.CSEEvent () { public void Process() { ShowMultiplierFireball();}  }, 500, false);
                break;
            case 2:
                if (playGeneralSounds[CurrentPlayerID])
                    SESound.PlaySoundFX("sounds/scorpion-bad.ogg");
                scorpionBonus.SetGraphic(CSETexture.Get("graphics/scorpionbonus-reset.png"));
                WinMultiplier = 1;

                SECore.RegisterGlobalEvent(new SECore.CSEEvent () { public void Process() { ShowMultiplierFireball();}  }, 1500, false);
                break;
            case 3:
                if (playGeneralSounds[CurrentPlayerID])
                    SESound.PlaySoundFX("sounds/scorpion-good.ogg");
                scorpionBonus.SetGraphic(CSETexture.Get("graphics/scorpionbonus-credits.png"));
                AddCreditsBonus();
                break;
        }
    }

}
