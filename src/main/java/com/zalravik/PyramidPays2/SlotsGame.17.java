package com.zalravik.PyramidPays2;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEBlackjack;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEDouble;
import com.zalravik.SpinEngine.CSEEmitter;
import com.zalravik.SpinEngine.CSEFireworks;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSERealRoulette;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TTexture;
import com.zalravik.iEngine.TVec2;

public class SlotsGame {

    CSETexture particleGraphic = null;
    CSEReelSet reelSet = null;

    CSEButton spinButton = null;
    CSEButton betUpButton = null;
    CSEButton betDownButton = null;
    CSEButton gambleButton = null;
    CSEButton rouletteButton = null;
    CSEButton autoplayButton = null;
    CSEButton blackjackButton = null;
    CSEDialog RouletteDialog = null;
    CSEDialog DoubleUpDialog = null;
    CSEDialog BlackjackDialog = null;
    CSELabel BetLabel = null;
    CSELabel ScoreLabel = null;
    CSECounter WinningsCounter = null;
    CSEDialog PaytableDialog = null;
    CSEDouble DoubleUp = null;
    CSEDialog featureWinsDialog;
    CSERealRoulette Roulette = null;
    CSEBlackjack Blackjack = null;
    CSELabel FreeGamesLabel = null;
    CSETimer GameTimer = null;
    int CurrentPlayerID = 0;

    public enum TGameType {
        kRegularGames,
        kNeffySpins,
        kCascadeSpins,
        kScorpionSpins,
    }

    boolean[] playGeneralSounds = FULL_TRUE();

    float oldWins;
    float[] BetAmount = FULL_ZERO();
    boolean AutoPlay = false;
    boolean AutoplayWasDown;

    boolean FeatureActive = false;
    TGameType GameType = TGameType.kRegularGames;

    SECore.FloatPtr Winnings = new SECore.FloatPtr((float) 0);

    int doubleUpWon;

    CSEButton closeGamble;


    void UpdateBetChangedText(int oldamount)
    {
        // oldamount is the bet truncated to int, so a fractional bet always differs from it.
        if (BetAmount[CurrentPlayerID] != oldamount)
        {
            String caption = String.valueOf(((BetAmount[CurrentPlayerID] > oldamount) ? "BET INCREASED" : "BET DECREASED"));
            caption += " TO $";
            // The per-line amount divides the total bet by the payline count, except in a Neffy
            // Spins feature, where it divides by 25. A bet of 50 on 25 lines reads "TO $2.0 PER
            // LINE", since the quotient is a float.
            caption += ((BetAmount[CurrentPlayerID] / (!FeatureActive || GameType != TGameType.kNeffySpins
                    ? reelSet.GetPaylineCount() : (float) 25)));
            caption += " PER LINE, PLAYING ";
            caption += reelSet.GetPaylineCount();
            caption += " LINES";
            FreeGamesLabel.SetCaption(caption);
            BetChangeCheck();
        }
    }

    void BetChangeCheck()
    {
        betUpButton.SetActive(false);
        // Bet up is offered only below the pay level's maximum, and also only below betValues[12]
        // unless 40 or more achievements are won.
        if (BetAmount[CurrentPlayerID] < ItemSize.betValues[12] || CSEAchievements.GetAchievementsWon() >= 40)
        {
            if (BetAmount[CurrentPlayerID] < ItemSize.MaxBet[ItemSize.PayLevel])
            {
                if (BetAmount[CurrentPlayerID] < ItemSize.MaxBet[ItemSize.PayLevel])
                {
                    betUpButton.SetActive();
                }
            }
        }
        // Bet down is offered only while the bet is above 1.
        if (BetAmount[CurrentPlayerID] > 1.0f) {
            betDownButton.SetActive();
        }else
            betDownButton.SetActive(false);
    }

    void BetUpClick()
    {
        if (!FeatureActive) {
            // The step needs an exact match of the truncated bet in the first 16 betValues. With
            // no match, the bet stays as it is.
            int oldAmount = (int) BetAmount[CurrentPlayerID];

            for (int i = 0; i < 16; i++) {
                if (oldAmount == ItemSize.betValues[i]) {
                    BetAmount[CurrentPlayerID] = ItemSize.betValues[i + 1];
                    break;
                }
            }

            // A step past the pay level's maximum is clamped, and the method returns without
            // refreshing the label, sound or message.
            if (BetAmount[CurrentPlayerID] > ItemSize.MaxBet[ItemSize.PayLevel]) {
                BetAmount[CurrentPlayerID] = ItemSize.MaxBet[ItemSize.PayLevel];
                return;
            }

            BetLabel.SetCaption(BetAmount[CurrentPlayerID]);
            SESound.PlaySoundFX("sounds/buttonpress.ogg");
            UpdateBetChangedText(oldAmount);
        }
    }

    void BetDownClick()
    {
        if (!FeatureActive) {
            int oldAmount = (int) BetAmount[CurrentPlayerID];

            for (int i = 0; i < 16; i++) {
                if (oldAmount == ItemSize.betValues[i]) {
                    BetAmount[CurrentPlayerID] = ItemSize.betValues[i - 1];
                    break;
                }
            }

            if (BetAmount[CurrentPlayerID] > ItemSize.MaxBet[ItemSize.PayLevel]) {
                BetAmount[CurrentPlayerID] = ItemSize.MaxBet[ItemSize.PayLevel];
                return;
            }
            BetLabel.SetCaption(BetAmount[CurrentPlayerID]);
            SESound.PlaySoundFX("sounds/buttonpress.ogg");
            UpdateBetChangedText(oldAmount);
        }

    }

    void PaytableClick()
    {
        // Starts one screen height below the 1024x768 view, so the dialog pops in from there.
        PaytableDialog.SetBounds(0, 768, 1024, 768);
        PaytableDialog.BringToFront();
        PaytableDialog.PopIn();
        PaytableDialog.FadeIn();
        SESound.PlaySoundFX("sounds/buttonpress.ogg");
    }

    void RemovePaytable()
    {
        SESound.PlaySoundFX("sounds/buttonpress.ogg");
        PaytableDialog.PopOut();
        PaytableDialog.FadeOut();
    }

    void DoubleupShows() {
        DoubleUpDialog.SetOnTransitionEnd(null);
        SESound.PlaySoundFX("sounds/card_shuffle01.ogg");
    }

    void GambleClick()
    {
        // No gamble while autoplay runs.
        if (AutoPlay)
            return;

        if(featureWinsDialog!=null)
            RemoveFeatureWinsDialog();

        SESound.StopAllMusic();
        SESound.PlaySoundFX("sounds/buttonpress.ogg");
        // Starts one screen height above the view, the opposite side from the paytable.
        DoubleUpDialog.SetBounds(0, -768, 1024, 768);
        doubleUpWon = 0;
        DoubleUpDialog.BringToFront();
        DoubleUpDialog.PopIn();
        DoubleUpDialog.FadeIn();
        DoubleUpDialog.Enable();
        // The handler plays the shuffle sound and then clears itself, so it sounds once per
        // opening.
        DoubleUpDialog.SetOnTransitionEnd(new SECore.CSEEvent() { public void Process() { DoubleupShows(); }});
        DoubleUpDialog.SetModal(true);
        TTexture.Flush(0);
        // Snaps the counter to its target, so the gamble starts from the full winnings rather than
        // a value still counting up.
        WinningsCounter.SetCurrentValue(WinningsCounter.GetTargetValue());
        DoubleUp.BringToFront();
        DoubleUp.Gamble(Winnings);
        gambleButton.SetActive(false);
        rouletteButton.SetActive(false);
        blackjackButton.SetActive(false);
        closeGamble.SetActive(true);
    }

    void RouletteClick()
    {
        if (AutoPlay) return;

        if(featureWinsDialog!=null)
            RemoveFeatureWinsDialog();

        SESound.StopAllMusic();
        SESound.PlaySoundFX("sounds/buttonpress.ogg");
        RouletteDialog.SetBounds(0, -768, 1024, 768);
        RouletteDialog.SetTargetCoordinate(0);
        RouletteDialog.Enable();
        RouletteDialog.BringToFront();
        RouletteDialog.PopIn();
        RouletteDialog.FadeIn();
        RouletteDialog.SetModal(true);
        TTexture.Flush(0);
        // Keeps the winnings from before the roulette round changes Winnings.
        oldWins = Winnings.value;
        WinningsCounter.SetCurrentValue(WinningsCounter.GetTargetValue());
        Roulette.Gamble(Winnings);
        gambleButton.SetActive(false);
        rouletteButton.SetActive(false);
        blackjackButton.SetActive(false);
        // The game timer stays off while the gamble dialog is up.
        GameTimer.Disable();
    }

    void BlackJackClick()
    {
        if (AutoPlay) return;
        if(featureWinsDialog!=null)
            RemoveFeatureWinsDialog();

        SESound.StopAllMusic();
        SESound.PlaySoundFX("sounds/buttonpress.ogg");
        BlackjackDialog.SetBounds(0, -768, 1024, 768);
        BlackjackDialog.SetTargetCoordinate(0);
        BlackjackDialog.Enable();
        BlackjackDialog.BringToFront();
        BlackjackDialog.PopIn();
        BlackjackDialog.FadeIn();
        BlackjackDialog.SetModal(true);
        TTexture.Flush(0);
        oldWins = Winnings.value;
        WinningsCounter.SetCurrentValue(WinningsCounter.GetTargetValue());
        // Blackjack is given the current player's score and its label.
        Blackjack.SetTotalBalance(Score[CurrentPlayerID], ScoreLabel);
        Blackjack.Gamble(Winnings);
        gambleButton.SetActive(false);
        rouletteButton.SetActive(false);
        blackjackButton.SetActive(false);
        GameTimer.Disable();
    }

    void AutoplayClick()
    {
        // During a feature only the remembered button state and its image toggle, and AutoPlay is
        // left unchanged.
        if (FeatureActive) {
            AutoplayWasDown = !AutoplayWasDown;
            if (AutoplayWasDown) {
                autoplayButton.SetNormalID(1);
                autoplayButton.SetMouseoverID(1);
            } else {
                autoplayButton.SetNormalID(0);
                autoplayButton.SetMouseoverID(0);
            }
        } else {
            AutoPlay = !AutoPlay;
            if (AutoPlay) {
                // Turning autoplay on spins at once, but only if a spin is allowed now.
                if(spinButton.IsActive())
                    SpinClick();
            }
            if (AutoPlay) {
                autoplayButton.SetNormalID(1);
                autoplayButton.SetMouseoverID(1);
            } else {
                autoplayButton.SetNormalID(0);
                autoplayButton.SetMouseoverID(0);
            }
        }

    }

    void PaysClick()
    {
        PaytableClick();
    }


    void AddSymbolExplosion(int reelID, int symbolID)
    {
        TVec2 center = new TVec2();
        reelSet.GetSymbolCenter(reelID, symbolID, center);
        CSEFireworks explosion = new CSEFireworks();
        SECore.AdoptChild(explosion);
        float angle = 0;
        for (int i = 0; i < 3; i++) {
            CSEEmitter emitter = new CSEEmitter();
            emitter.SetEmitterType(CSEEmitter.EmitterType.EmitterType_Random);
            emitter.SetPower(0.25f);
            // Each puff turns a further 1.5 radians plus a random amount, so the three spread
            // around the symbol.
            angle += 1.5f + SECore.RANDOM(1.5f);
            float SPEED = 2.5f;
            emitter.SetDirection(new TVec2((float) Math.sin(angle) * SPEED, (float) Math.cos(angle) * SPEED));
            emitter.SetMaxParticles(3);
            emitter.SetSingleShot();
            emitter.SetSpeed(20);
            emitter.SetParticleColor(0.75f, 0.75f, 0.75f, 0.35f );
            emitter.SetParticleColorVariation(50, 50, 50, 0);
            emitter.SetParticleImage(CSETexture.Get("graphics/particle.png"));
            emitter.SetParticleSize(164.0f);
            // Growth is scaled inversely to the lifetime, so longer explosions grow more slowly.
            // With a lifetime of 1000 the increase is 5.
            emitter.SetParticleSizeIncrease(5000.0f/ItemSize.explosionspeed_cascade);
            emitter.SetParticleLifetime(ItemSize.explosionspeed_cascade);

            emitter.SetPosition(new TVec2( center.x,  center.y));
            explosion.AddEmitter(emitter);

        }
        // The symbol's own animation stops once the puff replaces it.
        reelSet.SetReelItemAnimation(reelID, symbolID, false);
    }

    void RemoveWinningItems()
    {
        reelSet.ExplodeWinningItems(250);
    }

    void AddTorchExplosion(int reelID, int symbolID)
    {
        TVec2 center = new TVec2();
        reelSet.GetSymbolCenter(reelID, symbolID, center);

        CSEEmitter e = new CSEEmitter();
        e.SetEmitterType(CSEEmitter.EmitterType.EmitterType_Random);
        e.SetParticleImage(CSETexture.Get("graphics/explosion.png"));
        e.SetMaxParticles(15);
        e.SetBurstCount(1);
        e.SetParticleColor(1.0f, 1.0f, 0.5f, 0.0f);
        e.SetParticleColorVariation(50, 50, 50);
        e.SetParticleSize(512);
        e.SetParticleSizeIncrease(5.75f);
        e.SetParticleSizeVariation(10);
        e.SetPosition(new TVec2(0.0f, 0.0f));
        e.SetTrajectoryType(CSEEmitter.TrajectoryType.Trajectory_Straight);
        TVec2 direction = new TVec2(0.0f, 0.0f);
        e.SetDirection(direction);
        e.SetSingleShot();
        e.SetParticleColor(1.0f, 1.0f, 1.0f,1.0f);
        e.SetParticleColorVariation(0.0f, 0.0f, 0.0f, 0.0f);
        e.SetParticleLifetime(ItemSize.explosionspeed);
        e.SetLifetime(10 * 1000);
        // Power falls as the particle lifetime grows, in step with the size increase in the
        // cascade explosion.
        e.SetPower(6000.0f / ItemSize.explosionspeed);
        e.SetRandomAngle(true);
        e.SetParticleFadeIn(500);
        CSEFireworks flame = new CSEFireworks();
        SECore.AdoptChild(flame);
        CSEEmitter f;
        // The fire sits 20 above the symbol centre.
        center.y -= 20;
        f = flame.GenerateFire(center, new TVec2(), new TVec2(), 164, particleGraphic);

        f.SetMaxParticles(50);
        f.SetSingleShot(true);
        f.SetPower(4);

        // A single particle of size 1 with no power acts as a 1000 timer. When it dies it fires
        // the explosion e and the vaporise sound.
        f = flame.GenerateFire(center, new TVec2(), new TVec2(), 1, particleGraphic);
        f.SetMaxParticles(1);
        f.SetSingleShot(true);
        f.SetParticleSizeIncrease(0.0f);
        f.SetPower(0.0f);
        f.SetParticleLifetime(1000);
        f.AddDeathEmitter(e);
        if (playGeneralSounds[CurrentPlayerID])
            f.SetDeathSoundEffect("sounds/torch-vaporise.ogg");

    }

    void CheckTorchPays()
    {
        // Paylines are recomputed because the torch conversion changed the reel symbols.
        reelSet.CheckValidPaylines();
        PaylineCheck();
        // This turns the game timer back on.
        GameTimer.Enable();
    }

    void ConvertTorchNeighbours()
    {
        // Each symbol 13 becomes symbol 8, and its neighbours may become symbol 8 too
        for (int i = 0; i < reelSet.GetReelCount(); i++)
        {
            for (int j = 0; j < reelSet.GetVisibleSymbols(i); j++)
            {
                if (reelSet.GetSymbolID(i, j) == 13)
                {
                    reelSet.SetReelItem(i, j, 8);

                    // Covers the 3x3 block around the torch, clipped to the reel edges and to each
                    // reel's visible height.
                    for (int k = Math.max(0, i - 1); k < Math.min(reelSet.GetReelCount(), i + 2); k++)
                    {
                        for (int l = Math.max(0, j - 1); l < Math.min(reelSet.GetVisibleSymbols(k), j + 2); l++)
                        {
                            // Each neighbour, the torch itself included, converts with a
                            // TorchConvert[PayLevel] percent chance. A torch converted this way
                            // before its own turn no longer reads as 13, so it spreads nothing.
                            if (SECore.RANDOM(100) < ItemSize.TorchConvert[ItemSize.PayLevel])
                                reelSet.SetReelItem(k, l, 8);
                        }
                    }
                }
            }
        }

        for (int i = 0; i < reelSet.GetOverlayCount(); i++)
        {
            TPoint pos = new TPoint();
            reelSet.GetOverlayLocation(i, pos);
            // Overlays are removed from cells that now hold symbol 8.
            if (reelSet.GetSymbolID(pos.x, pos.y) == 8) reelSet.DeleteOverlay(i);
        }

        // Pays are checked 500 later, after the conversion.
        SECore.RegisterGlobalEvent(new SECore.CSEEvent() { public void Process() { CheckTorchPays(); } }, 500, false);


    }

}
