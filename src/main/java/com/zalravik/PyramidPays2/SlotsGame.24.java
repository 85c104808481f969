package com.zalravik.PyramidPays2;

import com.zalravik.SpinEngine.CSEAchievements;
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
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TRenderer;
import java.util.Vector;

public class SlotsGame {
    public enum TGameType {
        kRegularGames,
        kNeffySpins,
        kCascadeSpins,
        kScorpionSpins
    };
    

    CSEImage bigAnubis;
    
    int CurrentPlayerID = 0;
    TGameType GameType = TGameType.kRegularGames;
    SECore.FloatPtr Winnings = new SECore.FloatPtr(0.0F);
    float WinMultiplier = 1.0F;
    long CurrentFeatureSpins;

    boolean pyramidBonus = false;

    int collumnID, urnID;
    float JungleJackpot;
    CSEImage[][] letterImg;
    String[] letters;
    CSEImage glowLayer;
    CSEImage[][] urnRays, urns;
    CSEDialog JackpotDialog;

    boolean AutoplayWasDown;
    CSEDialog SandstormHolder;
    CSEFont VerdanaBig;
    CSEButton rightButtons;
    CSEButton rightButtons50;
    CSEReelSet reelSet = null;
    CSEImage background = null;
    CSEDialog BackgroundFadeDialog = null;
    CSEImage BackgroundFadeImage = null;
    CSEButton spinButton = null;
    CSEButton gambleButton = null;
    CSEButton rouletteButton = null;
    CSEButton autoplayButton = null;
    CSEButton blackjackButton = null;
    CSELabel ScoreLabel = null;
    CSECounter WinningsCounter = null;
    CSELabel FreeGamesLabel = null;
    CSELabel MultiplierLabel = null;
    CSECounter JackpotLabel = null;
    CSEImage logoImg = null;
    CSEImage jackpotCounterBack = null;
    CSEImage pyramidImg = null;
    CSEImage creditsBack = null;
    CSETimer GameTimer = null;
    boolean[] autoplayOffAfterFeature = FULL_TRUE();
    /**
     * Per-player settings indexed by CurrentPlayerID. Ten entries, so valid IDs are 0 to 9. Values
     * are 25 or 50 paylines.
     */
    int[] ActivePaylines = {25, 25, 25, 25, 25, 25, 25, 25, 25, 25};
    long[] FeaturesPlayed = FULL_ZERO_LONG();
    long[] AverageFeatureSpins = FULL_ZERO_LONG();
    boolean AutoPlay = false;
    boolean FeatureActive = false;
    Vector<Integer> validPaylines;
    boolean NeffyRespin;
    CSEImage[] PaylineButtons;
    CSEImage[] PaylineButtons50;
    
    void RemoveCascadeFeature() {
        background.SetGraphic(CSETexture.Get("graphics/gamebg.png"));
        BackgroundFadeImage.SetGraphic(CSETexture.Get("graphics/gamebg.png"));
        BackgroundFadeDialog.Enable();
        BackgroundFadeDialog.SetAlpha(1.0f);
        BackgroundFadeDialog.FadeOut();

        FreeGamesLabel.SetBounds(0, ItemSize.ReelsetRect.y1, 1024, 32);

        for (int i = 0; i < reelSet.GetOverlayCount(); i++)
            reelSet.DeleteOverlay(i, true);
        // Trims extra symbols from the end until 13 remain (indices 0 to 12).
        // SetSymbolMaxShows(12, 4) below addresses the last of those.
        while (reelSet.GetSymbolCount() > 13)
            reelSet.RemoveSymbol(reelSet.GetSymbolCount() - 1);
        // Index 8 is the ninth symbol, which is why its win callback is Symbol9Callback.
        reelSet.SetSymbol(8, CSETexture.Get("graphics/wildcard.png"), 80, 212, 0,
                new SECore.CSESymbolEvent() {
                    @Override
                    public boolean Process(int apparitions, SECore.FloatPtr winnings) {
                        return Symbol9Callback(apparitions, winnings);
                    }
                }, null, false, true, 3,
                new SECore.CSEAnimationEvent() {
                    @Override
                    public void Process(int reelID, int symbolID) {
                        AddWildcardText(reelID, symbolID);
                    }
                }, (1.0f/8.0f), true, true);
        reelSet.SetSymbolMaxShows(12, 4);
    
        Set2DMode();
        reelSet.RandomizeReels();
        AddScatterUnderlays();

        SECore.DestroyGameWindow(JackpotLabel);
        JackpotLabel = null;
        SECore.DestroyGameWindow(MultiplierLabel);
        MultiplierLabel = null;
    
        // Running mean of spins per feature: new = (old * (n - 1) + spins) / n, where n is
        // FeaturesPlayed for this player and must already count the feature that just ended. n of
        // zero makes this long division throw ArithmeticException. The division truncates, e.g.
        // old 10, n 3, spins 14 gives 34 / 3 = 11.
        AverageFeatureSpins[CurrentPlayerID] = (AverageFeatureSpins[CurrentPlayerID] * (FeaturesPlayed[CurrentPlayerID] - 1) + CurrentFeatureSpins) / FeaturesPlayed[CurrentPlayerID];
        WinMultiplier = 1.0f;

        if (validPaylines.size() != 0) {
            validPaylines.clear();
            // In 25-line mode PaylineButtons holds 26 entries (0 to 25). Otherwise
            // PaylineButtons50 holds 50 entries. Both loops rely on those sizes.
            if (ActivePaylines[CurrentPlayerID] == 25) {
                for (int i = 0; i < 26; i++)
                    PaylineButtons[i].SetFlashing(false);
            } else {
                for (int i = 0; i < 50; i++)
                    PaylineButtons50[i].SetFlashing(false);
            }
            reelSet.FullHighlight();
        }

        ScoreLabel.Enable();

        logoImg.SetGraphic(CSETexture.Get("graphics/logo.png"));
        logoImg.SetBounds(393, 527, 241, 160);
        jackpotCounterBack.Enable();
        creditsBack.SetGraphic(CSETexture.Get("graphics/credits.png"));

        FreeGamesLabel.SetCaption(SECore.GET_STRING("cascadeGamesComplete"));
        FreeGamesLabel.SendToBack();

        // Autoplay resumes after the feature only if this player allows it and autoplay was on
        // before. The button frame IDs (0 off, 1 on) always follow the resulting AutoPlay value.
        if (autoplayOffAfterFeature[CurrentPlayerID]) {
            AutoPlay = false;
            autoplayButton.SetNormalID(0);
            autoplayButton.SetMouseoverID(0);
        } else {
            AutoPlay = AutoplayWasDown;
            if (AutoPlay) {
                autoplayButton.SetNormalID(1);
                autoplayButton.SetMouseoverID(1);
            } else {
                autoplayButton.SetNormalID(0);
                autoplayButton.SetMouseoverID(0);
            }
        }

        // The gamble, roulette and blackjack options are offered only when the feature left a
        // positive win.
        if (Winnings.value > 0) {
            gambleButton.SetActive();
            rouletteButton.SetActive();
            blackjackButton.SetActive();
            HighlightGamble();
            HighlightRoulette();
            HighlightBlackjack();
        }
        GameTimer.Enable();

        // The feature index passed here must match the one given to PreloadFeatureWinsDialog: 0
        // for cascade, 2 for scorpion.
        if (pyramidBonus) {
            SECore.DestroyGameWindow(pyramidImg);
            pyramidImg = null;
            ShowPyramidBonusRound(0);
        } else {
            AddFeatureWinsDialog(0);
        }
    }
    
    /**
     * Ends the cascade feature in two steps. This method resets game state and starts the
     * sandstorm. The first event handed to GenerateSandstorm restores the regular layout, and the
     * second destroys the holder.
     */
    void DeactivateCascadeFeature() {
        StopMiniFountain();
        GameTimer.Disable();
        FeatureActive = false;
        GameType = TGameType.kRegularGames;
        NeffyRespin = false;

        SESound.PlaySoundFX("music/feature-end.ogg");
        SESound.StopAllMusic();

        SandstormHolder = SECore.CREATE_ORPHAN_GAME_WINDOW("SandstormHolder", new CSEDialog());
        SESound.PlaySoundFX("sounds/sandstorm.ogg");
        GenerateSandstorm("graphics/storm1.png", TRenderer.EBlendMode.kBlendNormal, SandstormHolder,
                new SECore.CSEEvent() {
                    @Override
                    public void Process() {
                        RemoveCascadeFeature();
                    }
                },
                new SECore.CSEEvent() {
                    @Override
                    public void Process() {
                        DestroySandstormHolder();
                    }
                }
        );
        GenerateSandstorm("graphics/storm4.png", TRenderer.EBlendMode.kBlendAdditiveAlpha, SandstormHolder);
        SECore.AdoptChild(SandstormHolder);
        SandstormHolder.SetBounds(0, 0, 1024, 768);
        // The holder is modal and opaque at full screen size, which blocks input to the game while
        // the feature is swapped out.
        SandstormHolder.SetModal(true);
        SandstormHolder.BringToFront();
        SandstormHolder.SetOpaque(true);
        
        // Clearing must come before the preload. Reversing the two lines would drop the preloaded
        // textures from the cache.
        CSETexture.ClearCache();
        
        PreloadFeatureWinsDialog(0);
    }

    void RemoveScorpionFeature() {
        SECore.DestroyGameWindow(bigAnubis);
        bigAnubis = null;

        background.SetGraphic(CSETexture.Get("graphics/gamebg.png"));
        BackgroundFadeImage.SetGraphic(CSETexture.Get("graphics/gamebg.png"));
        BackgroundFadeDialog.Enable();
        BackgroundFadeDialog.SetAlpha(1.0f);
        BackgroundFadeDialog.FadeOut();

        FreeGamesLabel.SetBounds(0, ItemSize.ReelsetRect.y1, 1024, 32);

        for (int i = 0; i < reelSet.GetOverlayCount(); i++)
            reelSet.DeleteOverlay(i, true);
        while (reelSet.GetSymbolCount() > 13)
            reelSet.RemoveSymbol(reelSet.GetSymbolCount() - 1);
        reelSet.SetSymbolMaxShows(12, 4);

        Set2DMode();
        reelSet.RandomizeReels();
        AddScatterUnderlays();
        reelSet.SetBoundsRect(ItemSize.ReelsetRect.x1, ItemSize.ReelsetRect.y1, ItemSize.ReelsetRect.x2, ItemSize.ReelsetRect.y2);
        // Shifts the right-hand payline buttons by the gap between the regular and scorpion reel
        // right edges. In 25-line mode those buttons are indices 13 to 25, in 50-line mode 25 to
        // 49. Each call adds the offset again, so this must run exactly once per scorpion feature.
        if (ActivePaylines[CurrentPlayerID] == 25) {
            for (int i = 13; i < 26; i++) {
                TPoint pos = PaylineButtons[i].GetWindowPos();
                pos.x += ItemSize.ReelsetRect.x2 - ItemSize.ReelsetRectScorpion.x2;
                PaylineButtons[i].SetBounds(pos.x, pos.y, 47, 42);
            }
            TPoint pos = rightButtons.GetWindowPos();
            pos.x += ItemSize.ReelsetRect.x2 - ItemSize.ReelsetRectScorpion.x2;
            rightButtons.SetBounds(pos.x, pos.y, 47, 550);
        } else {
            for (int i = 25; i < 50; i++) {
                TPoint pos = PaylineButtons50[i].GetWindowPos();
                pos.x += ItemSize.ReelsetRect.x2 - ItemSize.ReelsetRectScorpion.x2;
                PaylineButtons50[i].SetBounds(pos.x, pos.y, 49, 23);
            }
            TPoint pos = rightButtons50.GetWindowPos();
            pos.x += ItemSize.ReelsetRect.x2 - ItemSize.ReelsetRectScorpion.x2;
            rightButtons50.SetBounds(pos.x, pos.y, 44, 556);        	
        }

        SECore.DestroyGameWindow(JackpotLabel);
        JackpotLabel = null;
        SECore.DestroyGameWindow(MultiplierLabel);
        MultiplierLabel = null;

        // Same running mean as the cascade path. FeaturesPlayed must already include this feature
        // and be at least 1, or the long division throws.
        AverageFeatureSpins[CurrentPlayerID] = (AverageFeatureSpins[CurrentPlayerID] * (FeaturesPlayed[CurrentPlayerID] - 1) + CurrentFeatureSpins) / FeaturesPlayed[CurrentPlayerID];
        WinMultiplier = 1.0f;

        if (validPaylines.size() != 0) {
            validPaylines.clear();
            if (ActivePaylines[CurrentPlayerID] == 25) {
                for (int i = 0; i < 26; i++)
                    PaylineButtons[i].SetFlashing(false);
            } else {
                for (int i = 0; i < 50; i++)
                    PaylineButtons50[i].SetFlashing(false);
            }
            reelSet.FullHighlight();
        }

        ScoreLabel.Enable();

        logoImg.SetGraphic(CSETexture.Get("graphics/logo.png"));
        logoImg.SetBounds(393, 527, 241, 160);
        jackpotCounterBack.Enable();
        creditsBack.SetGraphic(CSETexture.Get("graphics/credits.png"));

        FreeGamesLabel.SetCaption(SECore.GET_STRING("scorpionGamesComplete"));
        FreeGamesLabel.SendToBack();

        if (autoplayOffAfterFeature[CurrentPlayerID]) {
            AutoPlay = false;
            autoplayButton.SetNormalID(0);
            autoplayButton.SetMouseoverID(0);
        } else {
            AutoPlay = AutoplayWasDown;
            if (AutoPlay) {
                autoplayButton.SetNormalID(1);
                autoplayButton.SetMouseoverID(1);
            } else {
                autoplayButton.SetNormalID(0);
                autoplayButton.SetMouseoverID(0);
            }
        }

        if (Winnings.value > 0) {
            gambleButton.SetActive();
            rouletteButton.SetActive();
            blackjackButton.SetActive();
            HighlightGamble();
            HighlightRoulette();
            HighlightBlackjack();
        }

        GameTimer.Enable();

        if (pyramidBonus) {
            SECore.DestroyGameWindow(pyramidImg);
            pyramidImg = null;
            // Index 2 matches PreloadFeatureWinsDialog(2) in DeactivateScorpionFeature.
            ShowPyramidBonusRound(2);
        } else {
            AddFeatureWinsDialog(2);
        }
    }

    void DeactivateScorpionFeature() {
        StopMiniFountain();
        GameTimer.Disable();
        FeatureActive = false;
        GameType = TGameType.kRegularGames;
        NeffyRespin = false;

        SESound.PlaySoundFX("music/feature-end.ogg");
        SESound.StopAllMusic();

        SandstormHolder = new CSEDialog();
        SESound.PlaySoundFX("sounds/sandstorm.ogg");
        GenerateSandstorm("graphics/storm1.png", TRenderer.EBlendMode.kBlendNormal, SandstormHolder,
                new SECore.CSEEvent() {
                    @Override
                    public void Process() {
                        RemoveScorpionFeature();
                    }
                },
                new SECore.CSEEvent() {
                    @Override
                    public void Process() {
                        DestroySandstormHolder();
                    }
                }
        );
        GenerateSandstorm("graphics/storm4.png", TRenderer.EBlendMode.kBlendAdditiveAlpha, SandstormHolder);
        SECore.AdoptChild(SandstormHolder);
        SandstormHolder.SetBounds(0, 0, 1024, 768);
        SandstormHolder.SetModal(true);
        SandstormHolder.BringToFront();
        SandstormHolder.SetOpaque(true);

        CSETexture.ClearCache();

        PreloadFeatureWinsDialog(2);
    } 

    /**
     * Re-enables spinning and the game timer, then destroys the sandstorm holder left by
     * RemoveJackpotFeature.
     */
    void ReturnFromJackpot() {
        spinButton.SetActive();
        GameTimer.Enable();
        SECore.DestroyGameWindow(SandstormHolder);
        SandstormHolder = null;
    }

    /**
     * Runs ReturnFromJackpot one SECore.FRAME_DELAY later rather than directly from the sandstorm
     * event that calls this.
     */
    void RegisterReturnFromJackpot() {
        SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
            @Override
            public void Process() {
                ReturnFromJackpot();
            }
        }, SECore.FRAME_DELAY, false);
    }

    void ReleaseJackpotFeature() {
        SECore.DestroyGameWindow(JackpotDialog);
        JackpotDialog = null;
    }

    void RemoveJackpotFeature() {
        SandstormHolder = SECore.CREATE_ORPHAN_GAME_WINDOW("SandstormHolder", new CSEDialog());
        SESound.PlaySoundFX("sounds/sandstorm.ogg");
        GenerateSandstorm("graphics/storm1.png", TRenderer.EBlendMode.kBlendNormal, SandstormHolder,
                new SECore.CSEEvent() {
                    @Override
                    public void Process() {
                        ReleaseJackpotFeature();
                    }
                },
                new SECore.CSEEvent() {
                    @Override
                    public void Process() {
                        RegisterReturnFromJackpot();
                    }
                }, true
        );
        GenerateSandstorm("graphics/storm4.png", TRenderer.EBlendMode.kBlendAdditiveAlpha, SandstormHolder);
        SECore.AdoptChild(SandstormHolder);
        SandstormHolder.SetBounds(0, 0, 1024, 768);
        SandstormHolder.SetModal(true);
        SandstormHolder.BringToFront();
        SandstormHolder.SetOpaque(true);
    }

    /**
     * The first jackpot queues achievement 44. Once 44 is recorded, later jackpots queue 45.
     */
    void RegisterRemoveJackpot() {
        if (CSEAchievements.GetAchievementState(44))
            CSEAchievements.QueueAchievement(45);
        else
            CSEAchievements.QueueAchievement(44);
        SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
            @Override
            public void Process() {
                RemoveJackpotFeature();
            }
        }, 2000, false);
    }

    /**
     * Slides the win panel in from above the screen: it starts at y -257, which is its own height,
     * and moves down to 255.
     */
    void ShowJackpotWon() {
        SESound.PlaySoundFX("sounds/jackpot-won.ogg");

        CSEDialog dialog = new CSEDialog(true);
        dialog.SetBounds(0, -257, 1024, 257);
        dialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
        dialog.SetTargetCoordinate(255.0f);

        JackpotDialog.AdoptChild(dialog);

        CSEImage back = new CSEImage(CSETexture.Get("graphics/dialog-jackpotwon.png"));
        back.SetBounds(68, 0, 888, 257);
        dialog.AdoptChild(back);

        CSELabel win = new CSELabel();
        win.SetBoundsRect(176, 115, 721, 224);
        win.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
        win.SetFont(VerdanaBig, 64);
        win.SetCaptionAutoFormat(true);
        win.SetCaption(JungleJackpot);
        back.AdoptChild(win);

        dialog.FadeBackground();
        dialog.PopIn();
        dialog.SetOnTransitionEnd(new SECore.CSEEvent() {
            @Override
            public void Process() {
                RegisterRemoveJackpot();
            }
        });

        // The jackpot is added to the winnings before the pot is reset to 2000. Swapping these two
        // lines would pay out 2000 instead of the amount shown in the label.
        Winnings.value += JungleJackpot;
        // Pot value the next jackpot starts from.
        JungleJackpot = 2000f;

        WinningsCounter.SetCurrentValue(Winnings.value);
    }

    void MoveToNextCollumn() {
        glowLayer.Enable();

        CSEImage glow = new CSEImage(CSETexture.Get("graphics/explosion.png"));
        // The urn grid has a 118 pixel column pitch and a 153 pixel row pitch. For column 2, urn 1
        // the glow lands at (213, 125).
        glow.SetBounds(collumnID * 118 - 23, urnID * 153 - 28, 384, 384);

        glowLayer.AdoptChild(glow);

        CSEImage letter = new CSEImage(CSETexture.Get(letters[collumnID]));
        JackpotDialog.AdoptChild(letter);

        // Collected letters sit in a row 25 pixels apart: column 0 at x 717, column 6 at x 867.
        letter.SetBounds(collumnID * 25 + 717, 18, 28, 36);

        letter.FadeIn();

        // Columns run 0 to 6, matching the seven columns in RevealAllLetters. Finding a letter in
        // column 6 wins the jackpot. The letters array therefore needs at least seven entries.
        if (collumnID < 6)
            ActivateCollumn(collumnID + 1);
        else
            ShowJackpotWon();
    }

    void StartFlyingLetter() {
        SESound.PlaySoundFX("sounds/jackpot-foundletter.ogg");
        MoveToNextCollumn();
    }

    /**
     * Reached when the picked urn held no letter. Only urns still on frame 0, meaning not yet
     * broken, explode. Hidden letters are shown, and the feature then ends with no jackpot.
     */
    void RevealAllLetters() {
        SESound.PlaySoundFX("sounds/jackpotvase-break.ogg");

        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 4; j++) {
                if (urns[i][j].GetCurrentFrame() == 0) {
                    urns[i][j].SetGraphic(CSETexture.Get("graphics/vase-explode.png"), 107, 79);
                    urns[i][j].SetBounds(i * 118 + 47, j * 153 + 81, 229, 190);
                    urns[i][j].SetAnimation(true, false);
                    urns[i][j].GetAnimation().SetFrameBlending(true, false);
                    urns[i][j].SetAnimationSpeed((1.0f / 10.0f));
                    // Letters that are already enabled were revealed by earlier picks, so they are
                    // not faded in a second time.
                    if (letterImg[i][j] != null && !letterImg[i][j].IsEnabled()) {
                        letterImg[i][j].Enable();
                        letterImg[i][j].FadeIn();
                    }
                }
            }
        }
        
        SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
            @Override
            public void Process() {
                RemoveJackpotFeature();
            }
        }, 2500, false);
   }

    /**
     * id is 0 to 3, the urn row within the current column. Hotspots are cleared on all four urns
     * so only one pick counts per column.
     */
    void SelectUrn(int id) {
        SESound.PlaySoundFX("sounds/jackpotvase-break.ogg");
        
        urnID = id;
        for (int i = 0; i < 4; i++) {
            urnRays[collumnID][i].SetFlashing(false);
            urnRays[collumnID][i].FadeOut();
            urns[collumnID][i].ClearHotspots();
        }
        
        urns[collumnID][id].SetGraphic(CSETexture.Get("graphics/vase-explode.png"), 107, 79);
        urns[collumnID][id].SetBounds(collumnID * 118 + 47, id * 153 + 81, 229, 190);
        urns[collumnID][id].SetAnimation(true, false);
        urns[collumnID][id].GetAnimation().SetFrameBlending(true, false);
        urns[collumnID][id].SetAnimationSpeed((1.0f / 10.0f));

        // An urn with a letter continues to the next column once its break animation ends. An
        // empty urn ends the round through RevealAllLetters.
        if (letterImg[collumnID][id] != null) {
            letterImg[collumnID][id].Enable();
            letterImg[collumnID][id].FadeIn();

            urns[collumnID][id].SetOnAnimationEnd(new SECore.CSEEvent() {
                @Override
                public void Process() {
                    StartFlyingLetter();
                }
            });
        } else  {
            urns[collumnID][id].SetOnAnimationEnd(new SECore.CSEEvent() {
                @Override
                public void Process() {
                    RevealAllLetters();
                }
            });
        }
    }
    
    /**
     * id is 0 to 6. The rays start nearly transparent at alpha 0.01 and flash.
     */
    void ActivateCollumn(int id) {
        collumnID = id;
        
        for (int i = 0; i < 4; i++) {
            urnRays[id][i].Enable();
            urnRays[id][i].SetFlashing(true, 0.01f);
            urnRays[id][i].SetAlpha(0.01f);
        }
        
        // Hotspot rectangles are relative to each urn image and cover 91 by 137 pixels.
        urns[id][0].AddHotspot(new TRect(0 ,0, 91, 137), new SECore.CSEEvent() {
            @Override
            public void Process() {
                SelectUrn(0);
            }
        });
        urns[id][1].AddHotspot(new TRect(0 ,0, 91, 137), new SECore.CSEEvent() {
            @Override
            public void Process() {
                SelectUrn(1);
            }
        });
        urns[id][2].AddHotspot(new TRect(0 ,0, 91, 137), new SECore.CSEEvent() {
            @Override
            public void Process() {
                SelectUrn(2);
            }
        });
        urns[id][3].AddHotspot(new TRect(0 ,0, 91, 137), new SECore.CSEEvent() {
            @Override
            public void Process() {
                SelectUrn(3);
            }
        });
    }
    
}
