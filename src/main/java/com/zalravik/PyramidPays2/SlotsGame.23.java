package com.zalravik.PyramidPays2;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEEmitter;
import com.zalravik.SpinEngine.CSEFireworks;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSEShape;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETileDialog;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.CSEWindow;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TRenderer;
import com.zalravik.iEngine.TVec2;
import java.util.Vector;

public class SlotsGame {
    public enum TGameType {
        kRegularGames,
        kNeffySpins,
        kCascadeSpins,
        kScorpionSpins
    }

    CSEDialog SandstormHolder;
    CSETexture particleGraphic;
    CSEImage nefReelsLeft;
    CSEImage nefReelsRight;
    CSEFireworks neffyStars;
    CSEReelSet reelSet                  = null;
    CSEImage background                 = null;
    CSEDialog BackgroundFadeDialog      = null;
    CSEButton gambleButton              = null;
    CSEButton rouletteButton            = null;
    CSEButton autoplayButton            = null;
    CSEButton blackjackButton           = null;
    CSEFireworks gambleFireworks        = null;
    CSEFireworks rouletteFireworks      = null;
    CSEFireworks blackjackFireworks     = null;
    CSEDialog DoubleUpDialog            = null;
    CSEDialog BlackjackDialog           = null;
    CSELabel BetLabel                   = null;
    CSELabel ScoreLabel                 = null;
    CSECounter WinningsCounter          = null;
    CSELabel AchievementsLabel          = null;
    CSELabel FreeGamesLabel             = null;
    CSELabel MultiplierLabel            = null;
    CSECounter JackpotLabel             = null;
    CSEImage logoImg                    = null;
    CSEImage jackpotCounterBack         = null;
    CSEImage pyramidImg                  = null;
    CSEImage achBack                    = null;
    CSEImage betBack                     = null;
    CSEImage winBack                    = null;
    CSEImage creditsBack                = null;

    CSETimer GameTimer                  = null;
    CSEImage stormBackBuffer;

    int CurrentPlayerID                 = 0;
    /**
     * Every per-player array here has ten entries, so CurrentPlayerID must stay in 0..9.
     */
    float BankBalance[] = new float[] {-1000.f, -1000.f, -1000.f, -1000.f, -1000.f,
                                                 -1000.f, -1000.f, -1000.f, -1000.f, -1000.f};
    boolean autoplayOffAfterFeature[] = FULL_TRUE();
    int reelCount[]                    = new int[] {5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
    int ActivePaylines[]                 = new int[] {25, 25, 25, 25, 25, 25, 25, 25, 25, 25};
    long FeaturesPlayed[]              = FULL_ZERO_LONG();
    long AverageFeatureSpins[]         = FULL_ZERO_LONG();
    float BetAmount[]                  = FULL_ZERO();
    boolean AutoPlay                         = false;
    boolean FeatureActive                    = false;
    TGameType GameType                       = TGameType.kRegularGames;
    SECore.FloatPtr Winnings                     = new SECore.FloatPtr(0);
    float WinMultiplier                      = 1.0f;

    boolean pyramidBonus                     = false;

    Vector<Integer> validPaylines;
    int currentPayline;
    long CurrentFeatureSpins;

    boolean NeffyRespin;
    CSEImage[] PaylineButtons;
    CSEImage[] PaylineButtons50;
    boolean AutoplayWasDown;

    void DisableDoubleUp() {
        DoubleUpDialog.SetModal(false);
        DoubleUpDialog.SetOpaque(false);
        CSETileDialog tileDialog = new CSETileDialog();
        SECore.AdoptChild(tileDialog);
        tileDialog.SetBounds(0, 0, 1024, 768);
        tileDialog.SetNumberOfTiles(20, 15);
        // The tile dialog takes over the double-up dialog and tiles it away, and UnloadGambles
        // runs only after that transition ends, so the gamble screen stays alive while it
        // animates.
        tileDialog.SetTileDirection(CSETileDialog.TileDirection.forValue((int)SECore.RANDOM(8)));
        tileDialog.AdoptChild(DoubleUpDialog);
        tileDialog.SetOnTransitionEnd(new SECore.CSEEvent() {
            public void Process() {
                UnloadGambles();
            }
        });
        tileDialog.PopOut();
        WinningsCounter.SetCurrentValue(Winnings.value);
    }

    void DisableBlackjack() {
        BlackjackDialog.SetModal(false);
        BlackjackDialog.SetOpaque(false);
        CSETileDialog tileDialog = new CSETileDialog();
        SECore.AdoptChild(tileDialog);
        tileDialog.SetBounds(0, 0, 1024, 768);
        tileDialog.SetNumberOfTiles(20, 15);
        tileDialog.SetTileDirection(CSETileDialog.TileDirection.forValue((int)SECore.RANDOM(8)));
        tileDialog.AdoptChild(BlackjackDialog);
        tileDialog.SetOnTransitionEnd(new SECore.CSEEvent() {
            public void Process() {
                UnloadGambles();
            }
        });
        tileDialog.PopOut();
        WinningsCounter.SetCurrentValue(Winnings.value);

        // A negative balance is topped up to ten times the bet, and the amount is charged to the
        // bank. Example: bet 2 and score -5 give an amount of 25, the score becomes 20 and the
        // bank balance drops by 25.
        if (Score[CurrentPlayerID].value < 0) {
            SESound.PlaySoundFX("sounds/borrowcash.ogg");
            float amount = BetAmount[CurrentPlayerID] * 10 - Score[CurrentPlayerID].value;
            Score[CurrentPlayerID].value += amount;
            BankBalance[CurrentPlayerID] -= amount;
            ScoreLabel.SetCaption(Score[CurrentPlayerID].value);
        }
    }

    void HighlightGamble() {
        gambleFireworks = new CSEFireworks();
        SECore.AdoptChild(gambleFireworks);
        CSEShape playShape = new CSEShape();
        playShape.LoadFromFile("resources/gamble.path");
        TVec2 playStart = new TVec2(0, 640);
        gambleFireworks.GeneratePathFollower(playStart, 15.0f, CSETexture.Get("graphics/star3.png"), playShape).SetMaxParticles(50);
    }

    void HighlightRoulette() {
        rouletteFireworks = new CSEFireworks();
        SECore.AdoptChild(rouletteFireworks);
        CSEShape playShape = new CSEShape();
        playShape.LoadFromFile("resources/roulette.path");
        TVec2 playStart = new TVec2(0, 640);
        rouletteFireworks.GeneratePathFollower(playStart, 15.0f, CSETexture.Get("graphics/star3.png"), playShape).SetMaxParticles(50);
    }

    void HighlightBlackjack() {
        blackjackFireworks = new CSEFireworks();
        SECore.AdoptChild(blackjackFireworks);
        CSEShape playShape = new CSEShape();
        playShape.LoadFromFile("resources/blackjack.path");
        TVec2 playStart = new TVec2(0, 640);
        blackjackFireworks.GeneratePathFollower(playStart, 15.0f, CSETexture.Get("graphics/star3.png"), playShape).SetMaxParticles(50);
    }

    // hide the captured screen copy once the storm covers it
    void HideStormBuffer() {
        stormBackBuffer.Disable();
        stormBackBuffer.GetParent().SetOpaque(false);
    }

    void GenerateSandstorm(String img, TRenderer.EBlendMode blend, CSEWindow owner) {
        GenerateSandstorm(img, blend, owner, null, null, false);
    }

    void GenerateSandstorm(String img, TRenderer.EBlendMode blend, CSEWindow owner, SECore.CSEEvent OnFullCoverage, SECore.CSEEvent OnRelease) {
        GenerateSandstorm(img, blend, owner, OnFullCoverage, OnRelease, false);
    }

    void GenerateSandstorm(String img, TRenderer.EBlendMode blend, CSEWindow owner, SECore.CSEEvent OnFullCoverage, SECore.CSEEvent OnRelease, boolean now) {
        // Every storm timing scales inversely with sandspeed. Example: sandspeed 7 gives a scale
        // of 1.0 and a 4500 ms coverage delay, while sandspeed 14 gives 0.5 and 2250 ms.
        float sandScale = (float)7.0f / ItemSize.sandspeed;
        // The screen is captured only when a coverage callback is given, so the old frame stays
        // visible while the scene behind it is rebuilt.
        if (OnFullCoverage != null) {
            stormBackBuffer = new CSEImage(CSETexture.CreateBuffer());
            stormBackBuffer.CaptureScreen();

            if (owner != null)
                owner.AdoptChild(stormBackBuffer);
            else
                SECore.AdoptChild(stormBackBuffer);

            stormBackBuffer.SetBounds(0, 0, 1024, 768);
            // The captured frame is hidden after the same delay as OnFullCoverage, so it
            // disappears exactly when the storm hides the switch.
            SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
                public void Process() {
                    HideStormBuffer();
                }
            }, (int)(4500 * sandScale), false);
            // With now set, the coverage callback runs at once and a redraw is forced instead of
            // waiting for the storm.
            if (now) {
                OnFullCoverage.Process();
                SECore.ForceDraw();
            }
            else
                SECore.RegisterGlobalEvent(OnFullCoverage, (int)(4500 * sandScale), false);
        }

        CSEFireworks sandstormEffect = new CSEFireworks();
        if (owner != null)
            owner.AdoptChild(sandstormEffect);
        else
            SECore.AdoptChild(sandstormEffect);

        // The origin is 512 px right of the 1024-wide screen at mid-height. The emitter segment
        // below runs from y+384 to y-384 around it, so the storm covers the full height from 0 to
        // 768.
        TVec2 stormOrigin = new TVec2(1536, 384);
        CSEEmitter sandstormEmitter = sandstormEffect.GenerateSandStorm(stormOrigin, CSETexture.Get(img));
        sandstormEmitter.SetSingleShot(true);
        // The additive-alpha layer is a sparse, slower overlay with 5 particles in single bursts
        // at 600 px/s. The normal layer uses 10 particles in bursts of 3 at about 900 px/s.
        if (blend == TRenderer.EBlendMode.kBlendAdditiveAlpha) {
            sandstormEmitter.SetMaxParticles(5);
            sandstormEmitter.SetBurstCount(1);
            sandstormEmitter.SetSpeed(600 * sandScale);
        }
        else {
            sandstormEmitter.SetMaxParticles(10);
            sandstormEmitter.SetBurstCount(3);
            sandstormEmitter.SetSpeed(900.5f * sandScale);
        }
        // Particles live 1000*sandScale ms longer than the 4500*sandScale coverage delay, so the
        // screen stays covered while the coverage callback swaps content.
        sandstormEmitter.SetParticleLifetime(5500 * sandScale);
        sandstormEmitter.GetEmitterSurface().SetSegmentStart(0, new TVec2(0, 384));
        sandstormEmitter.GetEmitterSurface().SetSegmentEnd(0, new TVec2(0, -384));
        sandstormEmitter.SetFadeParticles(false);
        sandstormEmitter.SetBlendMode(blend);
        // The particle size matches the 1024 px screen width, so each particle can hide the whole
        // width.
        sandstormEmitter.SetParticleSize(1024);
        sandstormEmitter.SetParticleSizeVariation(20);
        sandstormEmitter.SetParticleSizeIncrease(0);
        sandstormEmitter.SetPower(ItemSize.sandspeed);
        sandstormEmitter.SetRandomAngle(true);
        sandstormEmitter.SetParticleLifetimeVariation(0);

        if (blend == TRenderer.EBlendMode.kBlendAdditiveAlpha) {
            sandstormEmitter.SetParticleColor(1, 0.25f, 0.25f, 0.25f);
            sandstormEmitter.SetParticleSpin(-0.5f);
        }
        else {
            sandstormEmitter.SetParticleColor(1, 1, 1, 1);
            sandstormEmitter.SetParticleSpin(-0.25f);
        }

        if (OnRelease != null)
            sandstormEffect.SetOnRelease(OnRelease);
    }

    void GenerateSnow() {
        CSEFireworks snow = new CSEFireworks();
        SECore.AdoptChild(snow);
        TVec2 snowOrigin = new TVec2(400, 0);
        TVec2 snowLeft = new TVec2(-400, 0);
        TVec2 snowRight = new TVec2(400, 0);
        snow.GenerateSnow(snowOrigin, snowLeft, snowRight, (float)15.0, particleGraphic).SetLifetime(10000);
    }

    void GenerateFireworks() {
        Explode(15);
    }

    void GenerateFireworksInTheBack() {
        ExplodeInBack(20);
    }

    // reset highlighted paylines, restart the game timer and spin
    void FeatureScreenClick() {
        reelSet.FullHighlight();
        validPaylines.clear();
        SECore.AdoptChild(GameTimer);
        GameTimer.Enable();
        SpinClick();
    }

    void ReleaseSandstormHolder() {
        SECore.DestroyGameWindow(SandstormHolder);
        SandstormHolder = null;
    }

    /**
     * OnRelease comes from an effect that the holder owns, so the holder is destroyed one frame
     * delay later rather than from inside that callback.
     */
    void DestroySandstormHolder() {
        SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
            public void Process() {
                ReleaseSandstormHolder();
            }
        }, SECore.FRAME_DELAY, false);
    }

    void RemoveNeffyFeature() {
        // hide reels
        SECore.DestroyGameWindow(nefReelsLeft);
        nefReelsLeft = null;
        SECore.DestroyGameWindow(nefReelsRight);
        nefReelsRight = null;

        // revert background back to a still and set fade out transition
        background.SetGraphic(CSETexture.Get("graphics/gamebg.png"));
        background.SetGraphic(CSETexture.Get("graphics/gamebg.png"));
        // The fade dialog is reset to full alpha before fading, so the switch to the still
        // background is revealed gradually.
        BackgroundFadeDialog.Enable();
        BackgroundFadeDialog.SetAlpha(1.f);
        BackgroundFadeDialog.FadeOut();

        // readjust item positions
        FreeGamesLabel.SetBounds(0, ItemSize.ReelsetRect.y1, 1024, 32);

        int i;

        for (i = 0; i < reelSet.GetOverlayCount(); ++i)
            reelSet.DeleteOverlay(i, true);

        // Symbols beyond index 12 are trimmed so only the first 13 remain. Index 12 is the last
        // kept symbol and is capped to 4 shows below.
        while (reelSet.GetSymbolCount() > 13)
            reelSet.RemoveSymbol(reelSet.GetSymbolCount() - 1);

        // Seven-reel layouts show 4 rows, and all others show 3.
        reelSet.SetVisibleSymbols(reelCount[CurrentPlayerID] == 7 ? 4 : 3);

        reelSet.SetSymbol(8, CSETexture.Get("graphics/wildcard.png"), (int) 80, (int)212, 0, new SECore.CSESymbolEvent() {
            @Override
            public boolean Process(int i, SECore.FloatPtr v) {
                return Symbol9Callback(i, v);
            }
        }, null, false, true, 3, new SECore.CSEAnimationEvent() {

            @Override
            public void Process(int reel, int row) {
                AddWildcardText(reel, row);
            }
        }, 0.125f, true ,true);

        reelSet.SetSymbolMaxShows(5, ItemSize.MaxScatters[ItemSize.PayLevel]);
        reelSet.SetSymbolMaxShows(12, 4);
        Set2DMode();
        reelSet.RandomizeReels();
        AddScatterUnderlays();

        reelSet.ClearPaylines();
        // A 25-line game uses 26 payline buttons (indices 0..25). Any other count uses the 50-line
        // updater and 50 buttons.
        if (ActivePaylines[CurrentPlayerID] == 25)
            reelSet.SetPaylineUpdater(new SECore.CSEEvent() {
                public void Process() {
                    PaylineUpdater();
                }
            });
        else
            reelSet.SetPaylineUpdater(new SECore.CSEEvent() {
                public void Process() {
                    PaylineUpdater50();
                }
            });

        reelSet.SetBoundsRect(ItemSize.ReelsetRect.x1, ItemSize.ReelsetRect.y1, ItemSize.ReelsetRect.x2, ItemSize.ReelsetRect.y2);
        WinningsCounter.SetBoundsRect(ItemSize.WinRect.x1, ItemSize.WinRect.y1, ItemSize.WinRect.x2, ItemSize.WinRect.y2);
        ScoreLabel.SetBoundsRect(ItemSize.BalanceRect.x1, ItemSize.BalanceRect.y1, ItemSize.BalanceRect.x2, ItemSize.BalanceRect.y2);

        // show game UI
        ScoreLabel.Enable();
        BetLabel.Enable();
        AchievementsLabel.Enable();
        winBack.SetBounds(655, 594, 166, 103);
        creditsBack.SetBounds(822, 594, 166, 103);
        creditsBack.SetGraphic(CSETexture.Get("graphics/credits.png"));
        achBack.Enable();
        betBack.Enable();
        logoImg.Enable();
        jackpotCounterBack.Enable();
        if (ActivePaylines[CurrentPlayerID] == 25) {
            for (i = 0; i < 26; ++i)
                PaylineButtons[i].Enable();
        }
        else
            for (i = 0; i < 50; ++i)
                PaylineButtons50[i].Enable();
        // Both fields are nulled after destruction so they never refer to a destroyed window.
        SECore.DestroyGameWindow(JackpotLabel);
        JackpotLabel = null;

        SECore.DestroyGameWindow(MultiplierLabel);
        MultiplierLabel = null;

        // post process feature specific members
        AverageFeatureSpins[CurrentPlayerID] = (AverageFeatureSpins[CurrentPlayerID] * (FeaturesPlayed[CurrentPlayerID] - 1) + CurrentFeatureSpins) / FeaturesPlayed[CurrentPlayerID];
        WinMultiplier = 1.f;

        // currentPayline indexes validPaylines, so the flashing button is stopped only when the
        // list is non-empty.
        if (validPaylines.size() != 0) {
            if (ActivePaylines[CurrentPlayerID] == 25)
                PaylineButtons[validPaylines.get(currentPayline)].SetFlashing(false);
            else
                PaylineButtons50[validPaylines.get(currentPayline)].SetFlashing(false);
            validPaylines.clear();
            reelSet.FullHighlight();
        }

        FreeGamesLabel.SetCaption(SECore.GET_STRING("freeGamesComplete"));
        FreeGamesLabel.SendToBack();

        // Autoplay is either forced off or restored to its state before the feature, and the
        // button images follow the result.
        if (autoplayOffAfterFeature[CurrentPlayerID]) {
            AutoPlay = false;
            autoplayButton.SetNormalID(0);
            autoplayButton.SetMouseoverID(0);
        }
        else {
            AutoPlay = AutoplayWasDown;
            if (AutoPlay) {
                autoplayButton.SetNormalID(1);
                autoplayButton.SetMouseoverID(1);
            }
            else {
                autoplayButton.SetNormalID(0);
                autoplayButton.SetMouseoverID(0);
            }
        }
        // Gamble, roulette and blackjack are offered and highlighted only when the feature
        // actually won something.
        if (Winnings.value > 0) {
            gambleButton.SetActive();
            rouletteButton.SetActive();
            blackjackButton.SetActive();
            HighlightGamble();
            HighlightRoulette();
            HighlightBlackjack();
        }

        // This re-enables the timer that DeactivateNeffyFeature disabled.
        GameTimer.Enable();

        // The pyramid bonus round replaces the feature-wins dialog and does not follow it.
        if (pyramidBonus) {
            SECore.DestroyGameWindow(pyramidImg);
            pyramidImg = null;
            ShowPyramidBonusRound(1);
        }
        else
            AddFeatureWinsDialog(1);
    }

    /**
     * This ends the feature behind a sandstorm. RemoveNeffyFeature runs once the first storm
     * covers the screen, and the holder window is released when that storm's effect is released.
     */
    void DeactivateNeffyFeature() {
        SECore.DestroyGameWindow(neffyStars);
        neffyStars = null;

        StopMiniFountain();
        // The timer stays off until RemoveNeffyFeature re-enables it, so no spin starts during the
        // transition.
        GameTimer.Disable();
        FeatureActive = false;
        GameType = TGameType.kRegularGames;
        NeffyRespin = false;

        SESound.PlaySoundFX("music/feature-end.ogg");
        SESound.StopAllMusic();

        // The holder is created unparented so both storms can be built inside it before it is
        // added to the scene.
        SandstormHolder = SECore.CREATE_ORPHAN_GAME_WINDOW("SandstormHolder", new CSEDialog());
        SESound.PlaySoundFX("sounds/sandstorm.ogg");
        GenerateSandstorm("graphics/storm1.png", TRenderer.EBlendMode.kBlendNormal, SandstormHolder,
                          new SECore.CSEEvent() {
                              public void Process() {
                                  RemoveNeffyFeature();
                              }
                          },
                          new SECore.CSEEvent() {
                              public void Process() {
                                  DestroySandstormHolder();
                              }
                          });
        // This second additive layer has no callbacks, and all timing hangs on the first storm.
        GenerateSandstorm("graphics/storm4.png", TRenderer.EBlendMode.kBlendAdditiveAlpha, SandstormHolder);

        // The holder is made modal, opaque and frontmost so it blocks input and sits over the game
        // for the whole transition.
        SECore.AdoptChild(SandstormHolder);
        SandstormHolder.SetBounds(0, 0, 1024, 768);
        SandstormHolder.SetModal(true);
        SandstormHolder.BringToFront();
        SandstormHolder.SetOpaque(true);
        CSETexture.ClearCache();

        // The feature-wins dialog is prepared now so it is ready when RemoveNeffyFeature calls
        // AddFeatureWinsDialog.
        PreloadFeatureWinsDialog(1);
    }
}
