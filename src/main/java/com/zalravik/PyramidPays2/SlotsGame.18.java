package com.zalravik.PyramidPays2;

import com.zalravik.SpinEngine.CSEAnimation;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEFireworks;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TSound;
import java.util.Vector;

public class SlotsGame {
    long CurrentFeatureSpins;
    boolean canRespin;
    CSEDialog featureWinsDialog;
    CSEAnimation neffyOverlay;
    TSound neffyScrollSound;
    CSEImage scorpionHint;
    CSEAnimation wildcardOverlay;

    // --- Visual components ---
    CSEReelSet reelSet = null;
    CSEButton spinButton = null;
    CSEButton gambleButton = null;
    CSEButton rouletteButton = null;
    CSEButton blackjackButton = null;
    CSEFireworks gambleFireworks = null;
    CSEFireworks rouletteFireworks = null;
    CSEFireworks blackjackFireworks = null;
    CSEDialog RouletteDialog = null;
    CSEDialog DoubleUpDialog = null;
    CSEDialog BlackjackDialog = null;
    CSEDialog NewHighScoreDialog = null;
    CSELabel ScoreLabel = null;
    CSECounter WinningsCounter = null;
    CSEDialog PaytableDialog = null;
    CSELabel FreeGamesLabel = null;
    CSEImage pyramidImg = null;
    CSETimer GameTimer = null;

    // --- Game data ---
    int CurrentPlayerID = 0;
    /**
     * The per-player arrays hold 10 slots and are indexed by CurrentPlayerID, which must therefore
     * be 0 to 9.
     */
    float BankBalance[] = {-1000, -1000, -1000, -1000, -1000, -1000, -1000, -1000, -1000, -1000};        //players bank after borrowing
    boolean ultraFastMode[] = FULL_FALSE();
    boolean playGeneralSounds[] = FULL_TRUE();            //GUI sounds
    int ActivePaylines[] = {25, 25, 25, 25, 25, 25, 25, 25, 25, 25};    //number of paylines currently in play (25 or 50)
    boolean playMaxiCash[] = FULL_TRUE(), playMaxiCashOnline[] = FULL_FALSE();
    float SessionSpendings[] = FULL_ZERO(),        //total money spent this session
            SessionWins[] = FULL_ZERO();        //total money won this session
    long GamesPlayed[] = FULL_ZERO_LONG();                //number of games played
    long LastFeatureSpins[] = FULL_ZERO_LONG();            //the number of regular games played after last feature
    float BetAmount[] = FULL_ZERO();                //billed bet amount

    boolean AutoPlay = false;                    //autoplay button pressed
    boolean AutoClick = false;                    //auto-click flag
    long AutoClickStart = 0;                    //when to run the autoclick
    boolean FeatureActive = false;
    boolean CanEnable = false;                    //flag that allows/disallows SetFlashing of buttons
    boolean ActivatePyramidFeature = false;        //pyramids found

    float CreditsSpent = 0.0f;                //credits spent

    public enum TGameType {                    //game types when a feature is active
        kRegularGames, kNeffySpins, kCascadeSpins, kScorpionSpins
    };

    TGameType GameType = TGameType.kRegularGames;

    float RemainingSpins = 0;                //remaining spins to win
    int TargetSpins = -1;
    int pyramidsFound = 0;                    //found in pyramid feature

    SECore.FloatPtr Winnings = new SECore.FloatPtr(0);                    //current winnings
    float WinMultiplier = 1.0f;            //pyramid feature and cascade spins may trigger a multiplier
    boolean pyramidBonus = false;

    Vector<Integer> validPaylines;
    String[] WinMusic;
    boolean NeffyRespin;
    int oldNeffyCount;
    int cascadeLevel;
    CSEImage[] PaylineButtons;
    CSEImage[] PaylineButtons50;

    /***************************************************************************/
    static public class StopNeffyRespin extends SECore.CSEEvent
    {
        @Override
        public void Process() {
            SlotsGame.m.mStopNeffyRespin();
        }
    }

    /***************************************************************************/
    void SpinClick()
    {
    	if (featureWinsDialog != null)
    		RemoveFeatureWinsDialog();

        // While a double-up, roulette or blackjack dialog is open, no spin starts: the auto-click
        // is pushed back by 1000 ms and the spin button is deactivated.
        if (DoubleUpDialog.IsEnabled() || RouletteDialog.IsEnabled() || BlackjackDialog.IsEnabled()) {
            AutoClickStart = TPlatform.GetInstance().Timer() + 1000;
            spinButton.SetActive(false);
        } else if (!ActivatePyramidFeature &&
                GameTimer.IsEnabled() &&
                !PaytableDialog.IsEnabled() &&
                spinButton.IsActive() &&
                (!FeatureActive || TargetSpins <= 0 || TargetSpins == RemainingSpins)) {
          // A click while the reels are still spinning is a slam stop. It ends the current spin
          // and does not start a new one.
          if (reelSet.Spinning()) {
            if (FeatureActive && NeffyRespin) //neffy spins get terminated
            {
                if (neffyScrollSound != null)
                    neffyScrollSound.Kill();

                // A queued StopNeffyRespin event is unregistered here so it is not processed after
                // the reels have been forced to a stop.
                SECore.UnregisterGlobalEvent(new SECore.FncPointer<StopNeffyRespin>() {
                }.GetInstance());
            }

            canRespin = false;
            reelSet.Terminate(true);
            // In autoplay with ultra-fast mode the spin button stays active, so the next automatic
            // click is not blocked.
            if (!AutoPlay || !ultraFastMode[CurrentPlayerID])
                spinButton.SetActive(false);
          } else {
            // The win count-up jumps straight to its target so the player sees the full amount
            // before any feature check below returns early.
            WinningsCounter.SetCurrentValue(WinningsCounter.GetTargetValue()); //instant part #1

            //check for torch overlays if we're in cascade spins
            if (FeatureActive && GameType == TGameType.kCascadeSpins) {
                boolean found = false;
                for (int i = 0; i < reelSet.GetReelCount(); i++)
                    for (int j = 0; j < reelSet.GetVisibleSymbols(i); j++)
                        if (reelSet.GetSymbolID(i, j) == 13) {
                            AddTorchExplosion(i, j);
                            found = true;
                        }

                // If a torch is found, no new spin starts. The timer and button stay disabled
                // until ConvertTorchNeighbours runs 2000 ms later.
                if (found) //torches immolate everything in its way!!!
                {
                    if (playGeneralSounds[CurrentPlayerID])
                        SESound.PlaySoundFX("sounds/torch-lighting.ogg");

                    reelSet.TerminateAnimations();
                    reelSet.NoHighlights();
                    GameTimer.Disable();
                    spinButton.SetActive(false);

                    SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
                        @Override
                        public void Process() {
                            ConvertTorchNeighbours();
                        }
                    }, 2000, false);
                    return;
                }
            }

            //check for scorpions if we're in the scorpion minigame
            if (FeatureActive && GameType == TGameType.kScorpionSpins) {
                // Symbol 13 is only counted on reels 1 and 3. Exactly one swaps it for symbol 14,
                // and exactly two start coin selection. Zero or three or more fall through to a
                // normal spin.
                int found = 0;
                int i;
                for (i = 0; i < reelSet.GetVisibleSymbols(); i++) {
                    if (reelSet.GetSymbolID(1, i) == 13) found++;
                    if (reelSet.GetSymbolID(3, i) == 13) found++;
                }
                if (found == 1) {
                    for (i = 0; i < reelSet.GetVisibleSymbols(); i++) {
                        if (reelSet.GetSymbolID(1, i) == 13) {
                            reelSet.SetReelItem(1, i, 14);
                            ShowScorpionCoin(1, i);
                            return;
                        } else if (reelSet.GetSymbolID(3, i) == 13) {
                            reelSet.SetReelItem(3, i, 14);
                            ShowScorpionCoin(3, i);
                            return;
                        }
                    }
                    return;
                } else if (found == 2) {
                    reelSet.NoHighlights();
                    for (i = 0; i < reelSet.GetOverlayCount(); i++)
                        reelSet.SetOverlayBrightness(i, false);
                    for (i = 0; i < reelSet.GetVisibleSymbols(); i++) {
                        if (reelSet.GetSymbolID(1, i) == 13)
                            reelSet.HighlightSymbol(1, i);
                        if (reelSet.GetSymbolID(3, i) == 13)
                            reelSet.HighlightSymbol(3, i);
                    }

                    // The hint scales from the rect at y=768 to the rect at y=350, with 40 passed
                    // as the scaling step.
                    scorpionHint = SECore.CREATE_GAME_WINDOW("scorpionHint", new CSEImage(CSETexture.Get("graphics/scorpion-text.png"), 0, 0, false), true);
                    scorpionHint.SetBounds(112, 768, 650, 488);
                    scorpionHint.SetScaling(new TRect(112, 768, 650, 488), new TRect(112, 350, 650, 488), 40);
                    scorpionHint.FadeIn();

                    // From here, reel clicks go to SelectScorpionCoin. The label, pyramid image
                    // and timer are disabled until that choice is made.
                    reelSet.SetOnClickEvent(new SECore.CSEMouseEvent() {
                        @Override
                        public void Process(TPoint p, boolean handled) {
                            SelectScorpionCoin(p, handled);
                        }
                    });
                    FreeGamesLabel.Disable();
                    if (pyramidBonus)
                        pyramidImg.Disable();
                    GameTimer.Disable();
                    return;
                }
            }

            //check for jackpot vases if a feature is active
            if (FeatureActive && (GameType != TGameType.kCascadeSpins || reelSet.ForEachWinningItem(null) == 0))
            {
                int found = 0, i;

                // Symbol 15 is counted on the first and last reel. The row limit of reel 0 is used
                // for both reels.
                for (i = 0; i < reelSet.GetVisibleSymbols(0); i++) {
                    if (reelSet.GetSymbolID(0, i) == 15) found++;
                    if (reelSet.GetSymbolID(reelSet.GetReelCount() - 1, i) == 15) found++;
                }

                // With two or more, every matching vase plays its animation once.
                // TriggerJackpotFeature runs 2200 ms later instead of a new spin.
                if (found >= 2) {
                    if (playGeneralSounds[CurrentPlayerID])
                        SESound.PlaySoundFX("sounds/jackpotvase-break.ogg");

                    reelSet.TerminateAnimations();
                    reelSet.NoHighlights();
                    GameTimer.Disable();
                    spinButton.SetActive(false);

                    //trigger both vases!
                    for (i = 0; i < reelSet.GetVisibleSymbols(0); i++) {
                        int rID = 0;
                        if (reelSet.GetSymbolID(rID, i) == 15) {
                            reelSet.HighlightSymbol(rID, i);
                            reelSet.SetReelItemAnimationFrame(rID, i, 0);
                            reelSet.SetReelItemAnimation(rID, i, true, false);
                            reelSet.SetAnimationLoop(rID, i, false);
                        }

                        rID = reelSet.GetReelCount() - 1;
                        if (reelSet.GetSymbolID(rID, i) == 15) {
                            reelSet.HighlightSymbol(rID, i);
                            reelSet.SetReelItemAnimationFrame(rID, i, 0);
                            reelSet.SetReelItemAnimation(rID, i, true, false);
                            reelSet.SetAnimationLoop(rID, i, false);
                        }
                    }

                    SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
                        @Override
                        public void Process() {
                            TriggerJackpotFeature();
                        }
                    }, 2200, false);
                    return;
                }
            }

            // RemainingSpins is a float truncated to int, so a value of 0.5 already counts as the
            // last spin.
            if (FeatureActive && (int) (RemainingSpins) <= 0) // if last spin: neffySpins trigger re-spins
            {
                if (GameType == TGameType.kNeffySpins && !NeffyRespin) //no more re-spins!
                {
                    spinButton.SetActive(false);
                    DeactivateNeffyFeature();
                    return;
                } else if (GameType == TGameType.kCascadeSpins && reelSet.ForEachWinningItem(null) == 0) //no more evaporation, buddy!
                {
                    spinButton.SetActive(false);
                    DeactivateCascadeFeature();
                    return;
                } else if (GameType == TGameType.kScorpionSpins) {
                    spinButton.SetActive(false);
                    DeactivateScorpionFeature();
                    return;
                }
            }

            // NewHighScoreDialog is cleared in both branches; only a dialog still on screen gets
            // the slide-out animation.
            if (SECore.IsChild(NewHighScoreDialog)) {
                NewHighScoreDialog.PopOut();
                NewHighScoreDialog.FadeBackground(0.5f, 1);
                NewHighScoreDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_BottomToTop);
                NewHighScoreDialog.SetOnTransitionEnd(null);
                NewHighScoreDialog = null;
            } else
                NewHighScoreDialog = null;

            if (playGeneralSounds[CurrentPlayerID] && !FeatureActive)
                SESound.PlaySoundFX("sounds/buttonpress.ogg");

            //stop last win music
            for (int i = 0; i < 8; i++)
                SESound.StopMusic(WinMusic[i]);

            SECore.DestroyGameWindow(gambleFireworks);
            gambleFireworks = null;

            SECore.DestroyGameWindow(rouletteFireworks);
            rouletteFireworks = null;

            SECore.DestroyGameWindow(blackjackFireworks);
            blackjackFireworks = null;

            // exploded can only become non-zero in cascade spins.
            int exploded = 0;

            if (GameType == TGameType.kCascadeSpins) {
                exploded = reelSet.ForEachWinningItem(new SECore.CSEReelItemEvent() {
                    @Override
                    public void Process(int reelID, int symbolID) {
                        AddSymbolExplosion(reelID, symbolID);
                    }
                });
                if (exploded != 0)
                    SESound.PlaySoundFX("sounds/vaporise.ogg");
            }

            if (!FeatureActive) {
                FreeGamesLabel.SetCaption("");

                // After a cascade explosion the winnings are not yet added to the score. They
                // carry over until a step with no explosion.
                if (exploded == 0) {
                    WinningsCounter.SetCurrentValue(0.0);
                    WinningsCounter.SetTargetValue(0.0);

                    Score[CurrentPlayerID].value += Winnings.value;
                    SessionWins[CurrentPlayerID] += Winnings.value;
                    Winnings.value = 0;
                }

                SaveGameData(true, false);
            } else {
                WinningsCounter.SetCurrentValue(WinningsCounter.GetTargetValue()); //instant part #2

                // A Neffy re-spin does not use up a remaining spin or a target spin.
                if (!NeffyRespin) {
                    RemainingSpins -= 1;
                    if (TargetSpins > 0)
                        TargetSpins--;
                }

                String caption = "";

                switch (GameType) {
                    case kNeffySpins:
                        caption = (int) (RemainingSpins) + " " + SECore.GET_STRING("freeGames");
                        break;

                    case kCascadeSpins:
                        caption = (int) (RemainingSpins) + " " + SECore.GET_STRING("cascadeGames");
                        break;

                    case kScorpionSpins:
                        caption = (int) (RemainingSpins) + " " + SECore.GET_STRING("scorpionGames");
                        break;

                    default:
                        break;
                }

                FreeGamesLabel.SetCaption(caption);
            }

            //ensure the reels are stopped
            for (int i = 0; i < 10; i++) {
                if (reelSet.Running()) {
                    reelSet.Stop();
                    reelSet.TerminateAnimations();
                } else
                    break;
            }
            //some actions need to trigger after the reels have stopped:
            if (!FeatureActive) {
                // The bet is only charged outside features, and only after the reels are stopped.
                Score[CurrentPlayerID].value -= BetAmount[CurrentPlayerID]; //deactivate in feature

                if (Score[CurrentPlayerID].value < 0) {
                    if (playGeneralSounds[CurrentPlayerID])
                        SESound.PlaySoundFX("sounds/borrowcash.ogg");

                    // Borrowing moves ten bets from the bank to the score. Example: bet 2 and
                    // score 1 gives -1, then +20 makes it 19, and the bank drops by 20.
                    Score[CurrentPlayerID].value += BetAmount[CurrentPlayerID] * 10;
                    BankBalance[CurrentPlayerID] -= BetAmount[CurrentPlayerID] * 10;
                }

                SessionSpendings[CurrentPlayerID] += BetAmount[CurrentPlayerID];

                if (playMaxiCash[CurrentPlayerID] || playMaxiCashOnline[CurrentPlayerID])
                    CreditsSpent += BetAmount[CurrentPlayerID];

                ScoreLabel.SetCaption(Score[CurrentPlayerID].value);
            }

            //fill in jackpot vases
            if (FeatureActive) {
                // Each outer reel independently gets a 75% chance to allow jackpot vases on this
                // spin.
                if (SECore.RANDOM(100.0f) < 75.0f) //75% chance to get a vase
                    reelSet.SetSymbolMaxShows(15, 0,
                            ItemSize.MaxJackpotSymbols[ItemSize.PayLevel]);
                else
                    reelSet.SetSymbolMaxShows(15, 0, 0);

                if (SECore.RANDOM(100.0f) < 75.0f) //75% chance to get a vase
                    reelSet.SetSymbolMaxShows(15, reelSet.GetReelCount() - 1,
                            ItemSize.MaxJackpotSymbols[ItemSize.PayLevel]);
                else
                    reelSet.SetSymbolMaxShows(15, reelSet.GetReelCount() - 1, 0);

                if (GameType == TGameType.kScorpionSpins) {
                    reelSet.SetSymbolMaxShows(13, 1, ItemSize.MaxScorpionCoins[ItemSize.PayLevel]);
                    reelSet.SetSymbolMaxShows(13, 3, ItemSize.MaxScorpionCoins[ItemSize.PayLevel]);
                }
            }

            //refill the reels for the new spin
            if (GameType == TGameType.kCascadeSpins && exploded != 0) {
                spinButton.SetActive(false);
                // A cascade refill only draws back twice the visible symbol count. Its overlays
                // are rebuilt here, which is why the block at 494 skips them.
                reelSet.RandomizeReelsBack(reelSet.GetVisibleSymbols() * 2);
                reelSet.DeleteAllOverlays();
                AddScatterUnderlays();
                AddWildcardOverlays(false);
                AddTorchOverlays();
            }
            else
                reelSet.RandomizeReelsBack();

            if (!FeatureActive || (FeatureActive && GameType == TGameType.kScorpionSpins)) {
                //Place random wildcards on the middle reels
                for (int i = 1; i < (reelSet.GetReelCount() - 1); i++)
                    //Choose randomly a number between 0 and 19
                    if (((int) SECore.mRANDOM() % 20) < ItemSize.MaxWildcards[ItemSize.PayLevel]) {
                        reelSet.SetReelItem(i, 9 * i + 18, 8);
                    }
            }

            reelSet.SetSpinSpeed(58); //now go for a fast 'un

            if (GameType != TGameType.kCascadeSpins) {
                //cascade spins get an animation out of gravity, others not
                for (int i = 0; i < reelSet.GetReelCount(); i++)
                    reelSet.Spin(i, 9 * i + 18);

                // On a Neffy re-spin reel 2 (and reel 3 on a six-reel set) spins further, by 5 per
                // oldNeffyCount. With oldNeffyCount 2 that is 37 in ultra-fast mode and 2010
                // otherwise.
                if (NeffyRespin) {
                    neffyScrollSound = null;
                    if (ultraFastMode[CurrentPlayerID])
                        reelSet.Spin(2, oldNeffyCount * 5 + 27);
                    else
                        reelSet.Spin(2, oldNeffyCount * 5 + 2000);

                    if (reelSet.GetReelCount() == 5) {
                        reelSet.Spin(3, -9);
                        reelSet.Spin(4, -9);
                    } else {
                        if (ultraFastMode[CurrentPlayerID])
                            reelSet.Spin(3, oldNeffyCount * 5 + 27);
                        else
                            reelSet.Spin(3, oldNeffyCount * 5 + 2000);
                        reelSet.Spin(4, -9);
                        reelSet.Spin(5, -9);
                    }
                }
            } else if (exploded != 0) {
                // Each cascade explosion adds 1 to the multiplier and gives one extra spin. The
                // removal delay is 1500 * explosionspeed / 2000, so an explosionspeed of 1000
                // gives 750 ms.
                WinMultiplier += 1.0f;
                cascadeLevel++; //increase multiplier / counter
                RemainingSpins += 1.0f; //give an extra spin

                SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
                    @Override
                    public void Process() {
                        RemoveWinningItems();
                    }
                }, (int) (1500.0f * ItemSize.explosionspeed / 2000.0f), false);
            } else {
                // A cascade step with no explosion resets the multiplier to 2, not 1, and spins
                // all reels normally.
                WinMultiplier = 2.0f;
                cascadeLevel = 0;

                for (int i = 0; i < reelSet.GetReelCount(); i++)
                    reelSet.Spin(i, 9 * i + 18);
            }

            if (GameType != TGameType.kNeffySpins) {
                //clear last flashing
                if (ActivePaylines[CurrentPlayerID] == 25) {
                    for (int i = 0; i < reelSet.GetPaylineCount(); i++)
                        PaylineButtons[i].SetFlashing(false);
                } else //50 paylines
                {
                    for (int i = 0; i < reelSet.GetPaylineCount(); i++)
                        PaylineButtons50[i].SetFlashing(false);
                }
            }

            reelSet.FullHighlight();

            reelSet.TerminateAnimations();
            // Mid-cascade the overlays were already rebuilt during the refill above, so they are
            // only rebuilt here in the other cases.
            if (GameType != TGameType.kCascadeSpins || exploded == 0) {
                reelSet.DeleteAllOverlays();

                AddScatterUnderlays();

                if (GameType == TGameType.kNeffySpins)
                    AddMultiplierUnderlays();

                AddWildcardOverlays(false); // wildcards
                if (NeffyRespin) {
                    TRect nefertitiCenter = new TRect(18, 16, 101, 90);
                    TRect neffyCenter = new TRect(169, 25, 253, 100);

                    // During a Neffy re-spin, each symbol 8 on reels 2 and 3 is stored as
                    // permanent and gets both overlays.
                    for (int i = 0; i < reelSet.GetVisibleSymbols(); i++) {
                        if (reelSet.GetSymbolID(2, i) == 8) {
                            reelSet.StorePermanentSymbol(2, i);
                            reelSet.AddOverlay(2, i, wildcardOverlay, nefertitiCenter, 0.0f, false, null, false);
                            reelSet.AddOverlay(2, i, neffyOverlay, neffyCenter, 0.025f, false, null, true);
                        }
                        if (reelSet.GetSymbolID(3, i) == 8) {
                            reelSet.StorePermanentSymbol(3, i);
                            reelSet.AddOverlay(3, i, wildcardOverlay, nefertitiCenter, 0.0f, false, null, false);
                            reelSet.AddOverlay(3, i, neffyOverlay, neffyCenter, 0.025f, false, null, true);
                        }
                    }
                }
                if (FeatureActive && GameType == TGameType.kCascadeSpins)
                    AddTorchOverlays();
            }

            pyramidsFound = 0;
            AutoClick = false;

            validPaylines.clear();
            //we have a spin going!
            GamesPlayed[CurrentPlayerID]++;
            CanEnable = false;
            if (!FeatureActive) {
                LastFeatureSpins[CurrentPlayerID]++;
            } else {
                CurrentFeatureSpins++;
            }
            // canRespin is set true only once a spin has started. A slam stop sets it back to
            // false.
            canRespin = true;

            DisableButtons();

            gambleButton.SetActive(false);
            rouletteButton.SetActive(false);
            blackjackButton.SetActive(false);

            //in ultra fast mode, terminate the current spin immediately
            if (ultraFastMode[CurrentPlayerID] && GameType != TGameType.kCascadeSpins)
                reelSet.Terminate();
          }
        }
    }

    /**
     * This overload always passes true as the fourth argument.
     */
    boolean GetSymbolPayout(int symbolID, int apparitions, SECore.FloatPtr winnings) {
        return GetSymbolPayout(symbolID, apparitions, winnings, true);
    }

}
