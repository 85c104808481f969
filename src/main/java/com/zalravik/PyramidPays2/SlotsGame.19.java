package com.zalravik.PyramidPays2;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TPoint;
import java.util.Vector;

public class SlotsGame
{
    public enum TGameType
    {
        kRegularGames,
        kNeffySpins,
        kCascadeSpins,
        kScorpionSpins,  
    }

    CSEReelSet reelSet = null;
    CSEButton spinButton = null;
    CSEButton gambleButton = null;
    CSEButton rouletteButton = null;
    CSEButton blackjackButton = null;
    CSEButton helpCornerButton = null;
    CSECounter WinningsCounter = null;
    CSEDialog PaytableDialog = null;
    CSEImage[] PaylineButtons = null;
    CSEImage[] PaylineButtons50 = null;
    CSELabel FreeGamesLabel = null;

    int CurrentPlayerID = 0;

    /**
     * Per-player settings are indexed by CurrentPlayerID.
     */
    boolean[] ultraFastMode             = FULL_FALSE();
    boolean[] playGeneralSounds         = FULL_TRUE();  
    boolean[] playWinMusic              = FULL_TRUE();
    boolean[] winCounterOn              = FULL_TRUE();
    
    int[] reelCount                     = { 5, 5, 5, 5, 5, 5, 5, 5, 5, 5 };
    /**
     * A value of 25 selects PaylineButtons, and any other value selects PaylineButtons50.
     */
    int[] ActivePaylines                = { 25, 25, 25, 25, 25, 25, 25, 25, 25, 25 };

    long[] GamesPlayed                  = FULL_ZERO_LONG();
    float[] LargestWin                  = FULL_ZERO();  
    float[] LargestFeatureWin           = FULL_ZERO();
    float[] BetAmount                   = FULL_ZERO();

    boolean AutoPlay                        = false;
    boolean FeatureActive                   = false;
    boolean CanEnable                       = false;
    boolean ActivatePyramidFeature          = false;
    TGameType GameType                      = TGameType.kRegularGames;
    
    float RemainingSpins                    = 0;
    /**
     * A value of -1 means no free-spin target is set.
     */
    int TargetSpins                         = -1;
    int ExtraSpins                          = 0;
    boolean PlayBell                        = true;

    SECore.FloatPtr Winnings      = new SECore.FloatPtr( 0 );
    float WinMultiplier                     = 1;
    Vector<Integer> validPaylines           = null;
    int currentPayline                      = 0;
    long paylineFlashTime                   = 0;
    String[] WinMusic                       = null;
    float JungleJackpot                     = 0;

    boolean NeffyRespin                     = false;
    int oldNeffyCount                       = 0;
    int cascadeLevel                        = 0;
    int winingSpins                         = 0;

    boolean GetSymbolPayout( int symbolID, int apparitions, SECore.FloatPtr winnings, boolean divide )
    {
        // Symbol IDs above 12 share the payout row of symbol 12.
        symbolID = Math.min( 12, symbolID );

        float betAmount = BetAmount[ CurrentPlayerID ];

        // When divide is set, the payout is based on the bet per payline
        if ( divide )
            betAmount /= FeatureActive && GameType == TGameType.kNeffySpins ? 25 : reelSet.GetPaylineCount();

        // The apparitions value must be at least 1 because the table is indexed by apparitions -
        // 1. For example, a bet of 25 divided across 25 paylines with a table value of 40 pays 40
        // when the multiplier is 1.
        winnings.value = WinMultiplier * betAmount * ItemSize.SymbolPayouts[ ItemSize.PayLevel ][ symbolID ][ apparitions - 1 ];

        return winnings.value > 0;
    }
    
    boolean Symbol1Callback( int apparitions, SECore.FloatPtr winnings )
    {
        return GetSymbolPayout( 0, apparitions, winnings );
    }
    
    boolean Symbol2Callback( int apparitions, SECore.FloatPtr winnings )
    {
        return GetSymbolPayout( 1, apparitions, winnings );
    }
    
    boolean Symbol3Callback( int apparitions, SECore.FloatPtr winnings )
    {
        return GetSymbolPayout( 2, apparitions, winnings );
    }
    
    boolean Symbol4Callback( int apparitions, SECore.FloatPtr winnings )
    {
        return GetSymbolPayout( 3, apparitions, winnings );
    }
    
    boolean Symbol5Callback( int apparitions, SECore.FloatPtr winnings )
    {
        return GetSymbolPayout( 4, apparitions, winnings );
    }

    boolean Symbol6Callback( int apparitions, SECore.FloatPtr winnings )
    {
        // With the paytable open, this symbol's payout is shown per payline instead of on the
        // whole bet.
        return GetSymbolPayout( 5, apparitions, winnings, PaytableDialog.IsEnabled() );
    }
    
    boolean Symbol6FeatureCallback( int apparitions, SECore.FloatPtr winnings )
    {
        if ( PaytableDialog.IsEnabled() )
        {
            // While the paytable is shown, this only reports whether the count pays, with no
            // feature side effects.
            return apparitions >=3;
        }
        else
        {
            // The trigger count is 2 in the Neffy feature, 4 on 7 reels, and 3 otherwise.
            int requiredApparitions = GameType == TGameType.kNeffySpins && FeatureActive ? 2 : ( reelCount[ CurrentPlayerID ] == 7 ? 4 : 3 );
            
            if ( apparitions >= requiredApparitions )
            {
                // Reaching the trigger count during a feature returns false before TargetSpins is
                // reset.
                if ( !FeatureActive )
                    ActivatePyramidFeature = true;
                else
                    return false;
            }
            
            // A value of -1 marks no pending spin target.
            TargetSpins = -1;
            
            return apparitions >= 3;
        }
    }
    
    boolean Symbol7Callback( int apparitions, SECore.FloatPtr winnings )
    {
        return GetSymbolPayout( 6, apparitions, winnings );
    }
    
    boolean Symbol8Callback( int apparitions, SECore.FloatPtr winnings )
    {
        return GetSymbolPayout( 7, apparitions, winnings );
    }
    
    boolean Symbol9Callback( int apparitions, SECore.FloatPtr winnings )
    {
        return GetSymbolPayout( 8, apparitions, winnings );
    }
    
    boolean Symbol10Callback( int apparitions, SECore.FloatPtr winnings )
    {
        return GetSymbolPayout( 9, apparitions, winnings );
    }
    
    boolean Symbol11Callback( int apparitions, SECore.FloatPtr winnings )
    {
        return GetSymbolPayout( 10, apparitions, winnings );
    }
    
    boolean Symbol12Callback( int apparitions, SECore.FloatPtr winnings )
    {
        return GetSymbolPayout( 11, apparitions, winnings );
    }
    
    boolean Symbol13Callback( int apparitions, SECore.FloatPtr winnings )
    {
        return GetSymbolPayout( 12, apparitions, winnings );
    }

    // This function does all the processing that should take place after each spin.
    void PaylineCheck()
    {
        // Make the spin button reflect the current status
        helpCornerButton.SetActive( true );
        spinButton.SetGraphic( CSETexture.Get( "graphics/buttons-spin.png" ) );
        spinButton.GetImageSet().SetPatternHeight( 34 );
        spinButton.GetImageSet().SetPatternWidth( 0 );

        // If we're not in ultra fast mode or there will be a wait before the next spin,
        // reactivate the spin button
        if ( !ultraFastMode[ ItemSize.PayLevel ] || !AutoPlay || GameType == TGameType.kCascadeSpins )
            spinButton.SetActive( true );

        if ( FeatureActive && GameType == TGameType.kNeffySpins )
        {
            int neffys = 0;

            for ( int i = 0; i < reelSet.GetVisibleSymbols(); i++ )
            {
                // Neffys (symbol 8) are counted on the third reel only.
                if ( reelSet.GetSymbolID( 2, i ) == 8 )
                    neffys++;
            }

            if ( neffys == 4 )
                CSEAchievements.QueueAchievement( 50 );

            if ( reelSet.GetReelCount() == 6 )
            {
                int old = neffys;

                for ( int i = 0; i < reelSet.GetVisibleSymbols(); i++ )
                {
                    if ( reelSet.GetSymbolID( 3, i ) == 8 )
                        neffys++;
                }

                // Only the fourth reel's count is compared here, so each reel earns the
                // achievement on its own.
                if ( neffys - old == 4 )
                    CSEAchievements.QueueAchievement( 50 );
            }

            // Each new Neffy grants another respin, and the count only ratchets upward. A spin
            // with no new Neffy resets the count and ends the respins.
            if ( neffys > oldNeffyCount )
            {
                if ( playGeneralSounds[ CurrentPlayerID ] )
                    SESound.PlaySoundFX( "sounds/ball-break.ogg" );

                oldNeffyCount = neffys;
                NeffyRespin = true;
            }
            else
            {
                oldNeffyCount = 0;
                NeffyRespin = false;
            }
        }

        if ( FeatureActive && GameType == TGameType.kCascadeSpins )
        {
            // The thresholds are cumulative, so a cascade of 10 queues all three achievements.
            if ( cascadeLevel >= 3 )
                CSEAchievements.QueueAchievement( 54 );
            if ( cascadeLevel >= 5 )
                CSEAchievements.QueueAchievement( 55 );
            if ( cascadeLevel >= 10 )
                CSEAchievements.QueueAchievement( 56 );
        }

        float CurrentWinnings = 0;
        int i,j,k;

        // Add up the normal paylines and remember which of them pay
        // Be sure to also include any scatter winnings
        CanEnable = true;
        validPaylines.clear();

        for ( i = 0; i < reelSet.GetPaylineCount(); i++ )
        {
            CSEReelSet.PaylineInfo info = reelSet.GetPaylineInfo( i );

            // The sum stops at the first missing payline, and in the Neffy feature at the first
            // inactive one. Lines after that point are neither paid nor flashed.
            if ( info == null || ( !info.Active && GameType == TGameType.kNeffySpins ) )
                break;

            CurrentWinnings += info.PayAmount;

            if ( info.PayAmount > 0 )
                validPaylines.add( i );
        }

        CurrentWinnings += reelSet.GetSymbolPayInfo( 5 );

        if ( FeatureActive && GameType == TGameType.kNeffySpins )
        {
            // Check for the Wild and Super Wild to Multiply!
            int multiply = 0;

            for ( i = 0; i < reelSet.GetReelCount(); i++ )
            {
                for ( j = 0; j < reelSet.GetVisibleSymbols( i ); j++ )
                {
                    // Multipliers add rather than compound. One Wild and one Super Wild give x6,
                    // not x8.
                    if ( reelSet.GetSymbolID( i, j ) == 13 && reelSet.IsReelItemAnimated( i, j ) )
                        multiply += 2;

                    if ( reelSet.GetSymbolID( i, j ) == 14 && reelSet.IsReelItemAnimated( i, j ) )
                        multiply += 4;
                }
            }

            // A total of zero means no wild was animated, so winnings stay unmultiplied instead of
            // becoming zero.
            if ( multiply != 0 )
            {
                CurrentWinnings *= multiply;
            }
        }

        int coinCount = 0;

        for ( i = 0; i < reelSet.GetReelCount(); i++ )
        {
            for ( j = 0; j < reelSet.GetVisibleSymbols( i ); j++ )
            {
                if ( reelSet.GetSymbolID( i, j ) == 5 && reelSet.IsReelItemAnimated( i, j ) )
                    coinCount++;
            }
        }

        // The trigger needs 2 or more coins in the Neffy feature, 4 or more on 7 reels, and 3 or
        // more otherwise. It only applies while a feature is running.
        if ( coinCount > ( GameType == TGameType.kNeffySpins ? 1 : ( reelCount[ CurrentPlayerID ] == 7 ? 3 : 2 ) ) && FeatureActive )
        {
            // Neffy always awards a fixed 3 spins, which also keeps the index off scatterBonus[ -1
            // ] when only 2 coins trigger it. Otherwise 3 coins read index 0, so the table needs
            // an entry for every coin count above 3 that the reels can show.
            ExtraSpins = GameType == TGameType.kNeffySpins ? 3 : ItemSize.scatterBonus[ ItemSize.PayLevel ][ coinCount - 3 ];
            // Extra spins extend an existing target, or else start from the spins left. For
            // example, with 4 remaining and 5 extra the target becomes 9. A fractional
            // RemainingSpins is truncated.
            TargetSpins = ( int ) ( ( TargetSpins > 0 ? TargetSpins : RemainingSpins ) + ExtraSpins );
            PlayBell = true;
            CSEAchievements.QueueAchievement( 41 );
            FreeGamesLabel.SetCaption( ExtraSpins + " extra spins awarded" );
        }

        // The winning streak is counted only outside features, and any losing spin resets it.
        if ( !FeatureActive )
        {
            if ( CurrentWinnings > 0 )
                winingSpins++;
            else
                winingSpins = 0;

            if ( winingSpins >= 3 )
                CSEAchievements.QueueAchievement( 51 );
            if ( winingSpins >= 5 )
                CSEAchievements.QueueAchievement( 52 );
            if ( winingSpins >= 10 )
                CSEAchievements.QueueAchievement( 53 );

            Winnings.value += CurrentWinnings;
            // LargestWin tracks the accumulated Winnings total, not just this spin's amount.
            LargestWin[ CurrentPlayerID ] = Math.max( LargestWin[ CurrentPlayerID ], Winnings.value );
        }
        else
        {
            // The jackpot grows only during features and never passes MaxJackpot.
            JungleJackpot += ItemSize.JackpotFactor[ ItemSize.PayLevel ] * CurrentWinnings;
            JungleJackpot = Math.min( ItemSize.MaxJackpot, JungleJackpot );
            Winnings.value += CurrentWinnings;
            LargestFeatureWin[ CurrentPlayerID ] = Math.max( LargestFeatureWin[ CurrentPlayerID ], Winnings.value );
        }

        CSEAchievements.CheckAchievements();

        if ( Winnings.value >= 10000 )
            CSEAchievements.QueueAchievement( 28 );
        if ( Winnings.value >= 50000 )
            CSEAchievements.QueueAchievement( 29 );
        if ( Winnings.value >= 75000 )
            CSEAchievements.QueueAchievement( 30 );
        if ( Winnings.value >= 100000 )
            CSEAchievements.QueueAchievement( 31 );
        if ( Winnings.value >= 250000 )
            CSEAchievements.QueueAchievement( 32 );
        if ( Winnings.value >= 1000000 )
            CSEAchievements.QueueAchievement( 33 );

        if ( GamesPlayed[ CurrentPlayerID ] >= 1000 )
            CSEAchievements.QueueAchievement( 35 );
        if ( GamesPlayed[ CurrentPlayerID ] >= 2500 )
            CSEAchievements.QueueAchievement( 36 );
        if ( GamesPlayed[ CurrentPlayerID ] >= 5000 )
            CSEAchievements.QueueAchievement( 37 );
        if ( GamesPlayed[ CurrentPlayerID ] >= 10000 )
            CSEAchievements.QueueAchievement( 38 );
        if ( GamesPlayed[ CurrentPlayerID ] >= 20000 )
            CSEAchievements.QueueAchievement( 39 );
        if ( GamesPlayed[ CurrentPlayerID ] >= 50000 )
            CSEAchievements.QueueAchievement( 40 );

        // With the counter animation off, the value jumps straight to the new total.
        if ( winCounterOn[ CurrentPlayerID ] )
            WinningsCounter.SetTargetValue( Winnings.value );
        else
            WinningsCounter.SetCurrentValue( Winnings.value );

        // The gamble games are offered only after a paid base game, never during a feature.
        if ( Winnings.value > 0 && !FeatureActive )
        {
            gambleButton.SetActive();
            rouletteButton.SetActive();
            blackjackButton.SetActive();
            HighlightGamble();
            HighlightRoulette();
            HighlightBlackjack();
        }

        if ( validPaylines.size() != 0 )
        {
            paylineFlashTime = TPlatform.GetInstance().Timer();
            currentPayline = 0;
            reelSet.AnimatePayline( validPaylines.get( 0 ) );

            // The else pairs with the inner if, so the 25-line button set is used only when 25
            // paylines are active. The Neffy feature flashes no button.
            if ( GameType != TGameType.kNeffySpins )
                if ( ActivePaylines[ CurrentPlayerID ] == 25 )
                    PaylineButtons[ validPaylines.get( 0 ) ].SetFlashing( true );
                else
                    PaylineButtons50[ validPaylines.get( 0 ) ].SetFlashing( true );

            DeleteWildcardOverlays();
            AddWildcardOverlays( true );

            // Outside the Neffy feature, symbol 8 stops looping so its animation ends after one
            // pass.
            if ( !FeatureActive || GameType == TGameType.kCascadeSpins || GameType == TGameType.kScorpionSpins )
            {
                for ( i = 0; i < reelSet.GetReelCount(); i++ )
                {
                    for ( j = 0; j < reelSet.GetVisibleSymbols(); j++ )
                    {
                        if ( reelSet.GetSymbolID( i, j ) == 8 )
                            reelSet.SetAnimationLoop( i, j, false );
                    }
                }
            }
        }

        boolean somethingChanged = false;

        // Highlight the winning scatters and multipliers and set their overlay animation speed
        for ( i = 0; i < reelSet.GetReelCount(); i++ )
        {
            for ( j = 0; j < reelSet.GetVisibleSymbols( i ); j++ )
            {
                switch ( reelSet.GetSymbolID( i, j ) )
                {
                    // Matching is done by overlay grid position. Animated coins get a running
                    // overlay, and other coins have theirs stopped.
                    case 5:
                        for ( k = 0; k < reelSet.GetOverlayCount(); k++ )
                        {
                            TPoint pos = new TPoint();
                            reelSet.GetOverlayLocation( k, pos );

                            if ( pos.x == i && pos.y == j )
                                reelSet.SetOverlayAnimationSpeed( k,  reelSet.IsReelItemAnimated( i, j ) ? .145f : 0 );
                        }

                        if ( reelSet.IsReelItemAnimated( i, j ) )
                        {
                            reelSet.HighlightSymbol( i, j );
                            somethingChanged = true;
                        }

                        // During non-ultra-fast autoplay, looping is turned off so the animation
                        // finishes before the next spin.
                        if ( !ultraFastMode[ CurrentPlayerID ] && AutoPlay )
                            reelSet.SetAnimationLoop( i, j, false );

                        break;
                    case 13:
                    case 14:
                        // For the Wild and Super Wild in the Neffy feature, animate the overlay
                        // and highlight the symbol
                        if ( GameType == TGameType.kNeffySpins && reelSet.IsReelItemAnimated( i, j ) )
                        {
                            for ( k = 0; k < reelSet.GetOverlayCount(); k++ )
                            {
                                TPoint pos = new TPoint();
                                reelSet.GetOverlayLocation( k, pos );

                                if ( pos.x == i && pos.y == j )
                                    reelSet.SetOverlayAnimationSpeed( k, .208f );
                            }

                            reelSet.HighlightSymbol( i, j );
                            somethingChanged = true;

                            if ( !ultraFastMode[ CurrentPlayerID ] && AutoPlay )
                                reelSet.SetAnimationLoop( i, j, false );
                        }

                        break;
                }
            }
        }

        // When nothing won, every symbol is highlighted instead.
        if ( !somethingChanged && validPaylines.size() == 0 )
            reelSet.FullHighlight();

        if ( !FeatureActive && playWinMusic[ CurrentPlayerID ] && Winnings.value > 0 )
        {
            // WinMusic must hold an entry for every index that SECore.RANDOM( 8 ) can return.
            SESound.PlayMusic( WinMusic[ ( int ) SECore.RANDOM( 8 ) ] );
        }

        // The fountain shows for a single spin paying at least 15 times the bet, for example 30 on
        // a bet of 2. It is skipped when the counter does not animate.
        if ( CurrentWinnings >= 15 * BetAmount[ CurrentPlayerID ] && winCounterOn[ CurrentPlayerID ] )
        {
            AddMiniFountain();

            // The fountain stops when the counter reaches its target or when a later win moves
            // that target. Each big win replaces both handlers.
            WinningsCounter.SetOnTargetReached( new SECore.CSEEvent()
            {
                @Override
                public void Process()
                {
                    StopMiniFountain();
                }
            } );
            WinningsCounter.SetOnTargetChanged( new SECore.CSEEvent()
            {
                @Override
                public void Process()
                {
                    StopMiniFountain();
                }
            } );
        }
    }
}
