package com.zalravik.PyramidPays2;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEFireworks;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TTexture;
import java.util.Vector;

public class SlotsGame
{ 
    public static enum TGameType
    {
        kRegularGames,
        kNeffySpins,
        kCascadeSpins,         
        kScorpionSpins,
    };
	
    //Members
    CSEFont VerdanaMed;
    
    //Image Declarations
    CSEImage background = null;
    CSEImage MenuLogo = null;
    CSEImage MenuSphinx = null;
    
    CSELabel versionLabel = null;
    
    //Feature dialogs
    CSEDialog featureWinsDialog;
    CSEDialog featureAwardedDialog = null;
    CSEDialog featureAwardedTop = null;
    
    //Labels and Images
    CSELabel FreeGamesLabel = null;
        
    CSEImage logoImg = null;
    CSEImage jackpotCounterBack = null;
	
    //Counter Declarations
    CSECounter j1Counter = null;
    CSECounter j2Counter = null;
    CSECounter j3Counter = null;
    CSECounter j4Counter = null;
    
    //Placeholder controls for achievement counter
    CSEImage achBack = null;
    CSEImage betBack = null;
    CSEImage winBack = null;
    CSEImage creditsBack = null;    
    
    CSETimer GameTimer = null;
    
    int CurrentPlayerID = 0;
    Vector<Integer> validPaylines;
    int winingSpins;
    /**
     * One entry per player, indexed by CurrentPlayerID, so that ID must stay within 0 to 9.
     */
    int[] ActivePaylines = {25, 25, 25, 25, 25, 25, 25, 25, 25, 25};
    boolean[] playMaxiCash = FULL_TRUE();

    boolean[] playMaxiCashOnline = FULL_FALSE();
    
    boolean AutoPlay = false;
    boolean FeatureActive = false;
    boolean CanEnable = false;
    
    boolean ActivateNeffySpins = false;
    boolean ActivateCascadeSpins = false;
    boolean ActivateScorpionSpins = false;

    //Pyramid
    boolean ActivatePyramidFeature = false;
    
    float CreditsSpent = 0.0f;
    
    //Game Type.
    TGameType GameType = TGameType.kRegularGames;
    
    //Feature Winnings
    SECore.FloatPtr Winnings = new SECore.FloatPtr(0.0f);
    float WinMultiplier = 1.0f;

    
    /**
     * Pushes each jackpot amount to its counter at that counter's own speed.
     */
    void UpdateJackpotCounters()
    {
        UpdateJackpotCounter(JackpotWeb.Jackpot1Amount(), j1Counter, ItemSize.j1speed);
        UpdateJackpotCounter(JackpotWeb.Jackpot2Amount(), j2Counter, ItemSize.j2speed);
        UpdateJackpotCounter(JackpotWeb.Jackpot3Amount(), j3Counter, ItemSize.j3speed);
        UpdateJackpotCounter(JackpotWeb.Jackpot4Amount(), j4Counter, ItemSize.j4speed);
    }

    void StopJackpotCounter1()
    {
        j1Counter.SetAdaptive(true);
    }
    
    void StopJackpotCounter2()
    {
        j2Counter.SetAdaptive(true);
    }
    
    void StopJackpotCounter3()
    {
        j3Counter.SetAdaptive(true);
    }

    void StopJackpotCounter4()
    {
        j4Counter.SetAdaptive(true);
    }
    
    void ShowGameScreen()
    {   
        TTexture.Flush(0.0);
        SESound.StopMusic("music/menumusic.ogg");

        CSETexture bg1 = CSETexture.Get("graphics/gamebg.png");
        // Only the graphic is swapped. background must already exist from the menu screen.
        background.SetGraphic(bg1);
        
        background.SetBounds(0, 0, 1024, 768);

        // This is a full-screen container with no graphic. The jackpot strip and all four counters
        // hang off it, so disabling it at line 262 hides them together.
        jackpotCounterBack = new CSEImage(null, 0, 0, false);
        jackpotCounterBack.SetBounds(0, 0, 1024, 768);          
        background.AdoptChild(jackpotCounterBack);

        CSEImage jpBackImg = new CSEImage(CSETexture.Get("graphics/gamebg-jackpots.png"), 0,0, false);
        jpBackImg.SetBounds(14, 539, 1010, 64);
        jackpotCounterBack.AdoptChild(jpBackImg);
        
        //ACHIEVEMENTS
        achBack = new CSEImage(CSETexture.Get("graphics/achievements.png"), 0, 0, true);
        achBack.SetBounds(39, 594, 166, 103);
        // The hotspot covers the whole 166x103 image. This is the only one of the four panels that
        // responds to clicks.
        achBack.AddHotspot(new TRect(0,0,166,103), new SECore.CSEEvent() { public void Process() { TriggerAchievements(); } });
        
        //BET
        betBack = new CSEImage(CSETexture.Get("graphics/bet.png"), 0, 0, false);
        betBack.SetBounds(206, 594, 166, 103);
        //WIN
        winBack = new CSEImage(CSETexture.Get("graphics/win.png"), 0, 0, false);
        winBack.SetBounds(655, 594, 166, 103);
        //CREDITS
        creditsBack = new CSEImage(CSETexture.Get("graphics/credits.png"), 0, 0, false);
        creditsBack.SetBounds(822, 594, 166, 103);
        
        background.AdoptChild(achBack);
        background.AdoptChild(betBack);
        background.AdoptChild(winBack);
        background.AdoptChild(creditsBack);
        
        //Kill the menu logo
        SECore.DestroyGameWindow(MenuLogo); MenuLogo = null;
        SECore.DestroyGameWindow(MenuSphinx); MenuSphinx = null;
       
        SECore.DestroyGameWindow(versionLabel);versionLabel = null;
        
        //GAME DATA CLEANUP

        //Reset All Features
        FeatureActive = false;
        ActivateNeffySpins = false;
        ActivateCascadeSpins = false;
        ActivateScorpionSpins = false;
        ActivatePyramidFeature = false;       
        AutoPlay = false;
        Winnings.value = 0.0f;

        // validPaylines must already hold a Vector here. Clearing it drops paylines left from a
        // previous session.
        validPaylines.clear();
        
        CanEnable = false;
        
        GameType = TGameType.kRegularGames;
        
        WinMultiplier = 1.0f;
        
        featureWinsDialog = null;
        
        winingSpins = 0;
      
        JackpotWeb.JackpotProcessed();
               
        LoadGameScreen();
        
        InitializeGameLabels();
        
        InitializeGameMenu();
        InitializeReelSet();
        InitializePaytable();
        
        InitializePaylineButtons();
        InitializePaylineButtons50();
        
        logoImg = new CSEImage(CSETexture.Get("graphics/logo.png"));
        logoImg.SetBounds(393, 527, 241, 160);
        // The logo is adopted at the top level rather than under background, so disabling
        // jackpotCounterBack does not hide it.
        SECore.AdoptChild(logoImg);
        
        // Each player has a payline setting indexed by CurrentPlayerID. Only exactly 25 selects
        // the 25-line layout; any other value falls through to 50 lines. Both button sets are
        // built just above, so either branch has its buttons.
        if(ActivePaylines[CurrentPlayerID] == 25)
            Enable25Paylines();
        else
            Enable50Paylines();

        CreditsSpent = 0.0f;
        
        // The counters are created anew on every entry to the game screen and start at 0. The
        // previous ones were children of the container that was replaced.
        j1Counter = new CSECounter(false);
        j2Counter = new CSECounter(false);
        j3Counter = new CSECounter(false);
        j4Counter = new CSECounter(false);
        
        
        j1Counter.SetFont(VerdanaMed);
        j1Counter.SetFontSize(22);
        j1Counter.SetBounds(74, 559, 115, 34);
        j1Counter.SetCurrentValue(0);
        
        j1Counter.SetAlignment(CSEFont.TextAlignment.kHAlignLeft.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
        j1Counter.SetColor(1.0f, 0.0f, 1.0f, 0.3f);
        
        j2Counter.SetFont(VerdanaMed);
        j2Counter.SetFontSize(22);
        j2Counter.SetBounds(258, 559, 128, 34);
        j2Counter.SetCurrentValue(0);
        
        j2Counter.SetAlignment(CSEFont.TextAlignment.kHAlignLeft.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
        
        j3Counter.SetFont(VerdanaMed);
        j3Counter.SetFontSize(22);
        j3Counter.SetBounds(674, 559, 141, 34);
        j3Counter.SetCurrentValue(0);
        
        j3Counter.SetAlignment(CSEFont.TextAlignment.kHAlignLeft.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
        j3Counter.SetColor(1.0f, 0.0f, 1.0f, 1.0f);
        
        j4Counter.SetFont(VerdanaMed);
        j4Counter.SetFontSize(22);
        j4Counter.SetBounds(869, 559, 154, 34);
        j4Counter.SetCurrentValue(0);
        
        j4Counter.SetAlignment(CSEFont.TextAlignment.kHAlignLeft.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
        j4Counter.SetColor(1.0f, 1.0f, 0.0f, 0.0f);
        
        jackpotCounterBack.AdoptChild(j1Counter);
        jackpotCounterBack.AdoptChild(j2Counter);
        jackpotCounterBack.AdoptChild(j3Counter);
        jackpotCounterBack.AdoptChild(j4Counter);
        
        // When a counter reaches its target it switches to adaptive mode. The next JackpotWeb
        // update then sets a new target.
        j1Counter.SetOnTargetReached(new SECore.CSEEvent() { public void Process() { StopJackpotCounter1(); } });
        j2Counter.SetOnTargetReached(new SECore.CSEEvent() { public void Process() { StopJackpotCounter2(); } });
        j3Counter.SetOnTargetReached(new SECore.CSEEvent() { public void Process() { StopJackpotCounter3(); } });
        j4Counter.SetOnTargetReached(new SECore.CSEEvent() { public void Process() { StopJackpotCounter4(); } });
                
        //Free Games: hide the jackpot counters when neither jackpot mode is active
        if(!playMaxiCash[CurrentPlayerID] && !playMaxiCashOnline[CurrentPlayerID])
        {
            jackpotCounterBack.Disable();
            
            FreeGamesLabel.Enable();
        }
        else
        {
            FreeGamesLabel.Disable();

        }
        
        // This event dereferences all four counters, so it is registered only after they are
        // created. Moving it above lines 212–215 would let an update reach null or stale counters.
        JackpotWeb.RegisterUpdateEvent(new SECore.CSEEvent() { public void Process() { UpdateJackpotCounters(); } });
        
        CSEAchievements.SetGameTimer(GameTimer);
    }
    
    void DarkenFeatureText()
    {
        featureAwardedTop.FadeOut(ItemSize.Dialog_FadeFinal);
        // When this interval expires, the dialog calls FeatureScreenClick as if clicked and then
        // deletes itself. It must not be referenced after that.
        featureAwardedDialog.SetAutoExpireInterval(2000);
        
        featureAwardedDialog.SetOnTimerExpire(new SECore.CSEEvent() { public void Process() { FeatureScreenClick(); } } );
        featureAwardedDialog.SetAutoDelete(true);
    }
    
    void HighlightFeatureText()
    {
        featureAwardedTop.FadeIn();
        featureAwardedTop.SetFadeSpeed(ItemSize.Dialog_FadeSpeed);
        
        // The darkening step runs after ItemSize.Dialog_DarkenDelay rather than straight away, so
        // the top text stays lit for that long.
        SECore.RegisterGlobalEvent(new SECore.CSEEvent() {public void Process() { DarkenFeatureText(); } }, ItemSize.Dialog_DarkenDelay, false);
    }
    
    CSEFireworks neffyStars;
    CSETexture brightStar;

        
    void AddNeffyStars()
    {
        neffyStars = SECore.CREATE_ORPHAN_GAME_WINDOW("neffyStars",new CSEFireworks());
        background.AdoptChild(neffyStars);
        
        neffyStars.SetContainerMode();
        
        // Ten passes with two stars each give 20 stars. One band starts at x 235 and the other at
        // x 609, each with a random offset of up to 180, so they form two groups.
        for (int i = 0; i < 10; ++i)
        {
            neffyStars.GenerateStar(235.0f + SECore.RANDOM(180.0f), SECore.RANDOM(84.0f) + 1.0f, SECore.RANDOM(4.0f) + 3.0f, brightStar);
            neffyStars.GenerateStar(609.0f + SECore.RANDOM(180.0f), SECore.RANDOM(84.0f) + 1.0f, SECore.RANDOM(4.0f) + 3.0f, brightStar);
        }
    }
    
    void PreloadNefertitiFeature()
    {
        // Dropping the cache first means only the feature's textures are held. gamebg.png is
        // cached again last so the main screen background is still available afterwards.
        CSETexture.ClearCache();

        CSETexture.Cache("graphics/royalreels-bg.jpg");
        CSETexture.Cache("graphics/royalreels-sides.png");
        CSETexture.Cache("graphics/jackpot_symbol.png");
        CSETexture.Cache("graphics/jackpot-meter.png");
        CSETexture.Cache("graphics/pyramid-small-rotating.png");
        CSETexture.Cache("graphics/royalreels-dialog.png");
        CSETexture.Cache("graphics/royalreels-dialoggold.png");
        
        CSETexture.Cache("graphics/eyex2.png");
        CSETexture.Cache("graphics/eyex4.png");
        CSETexture.Cache("graphics/wildcardoverlay.png");
        
        CSETexture.Cache("graphics/star3.png");

        CSETexture.Cache("graphics/gamebg.png");
    }
}
