package com.zalravik.PyramidPays2;

import android.content.Context;
import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSERealRoulette;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSEShape;
import com.zalravik.SpinEngine.CSESlicedDialog;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SECore.CSEEvent;
import com.zalravik.SpinEngine.SECoreRendering;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.AppDelegate;
import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TRenderer;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.util.Vector;

public class SlotsGame {

	CSEReelSet reelSet = null;
	CSESlicedDialog SlicedDialog = null;
	CSEImage GameLogo = null;
	CSEImage LoadingBar = null;
	CSERealRoulette Roulette = null;
	CSETimer GameTimer = null;
	
	CSETexture particleGraphic, starGraphic, sparksGraphic, brightStar;
	CSEFont ArialBig, ArialMed, ArialSmall;
	CSEFont VerdanaBig, VerdanaMed, VerdanaSmall;
	CSEFont OptionsFont;

	int CurrentPlayerID = 0; 
	boolean firstRun = false;
	
	//user data goes here
	boolean[] playGeneralSounds = FULL_TRUE();
	int[] soundVolume = { 75, 75, 75, 75, 75, 75, 75, 75, 75, 75 };
	int[] musicVolume = { 55, 55, 55, 55, 55, 55, 55, 55, 55, 55 };
	boolean[] playMaxiCash = FULL_TRUE();
	boolean[] playMaxiCashOnline = FULL_FALSE();
	long[] achievedState = FULL_ZERO_LONG();
    String MenuClickSound;
    long[] SessionStartTime = FULL_ZERO_LONG();
    long[] SessionRunningTime = FULL_ZERO_LONG();
    long[] GamesPlayed = FULL_ZERO_LONG();
    long[] FeaturesPlayed = FULL_ZERO_LONG();
    long[] AverageFeatureSpins = FULL_ZERO_LONG();
    long[] LastFeatureSpins = FULL_ZERO_LONG();
    float[] HistoricalWin = FULL_ZERO();
    SECore.LongPtr[] DoubleupsWon = FULL_ZERO_LONGPTR();
    SECore.LongPtr[] DoubleupsLost = FULL_ZERO_LONGPTR();
    float[] LargestWin = FULL_ZERO();
    float[] LargestFeatureWin = FULL_ZERO();
    float[] BetAmount = FULL_ZERO();
	boolean FeatureActive = false;
	boolean NewScore = false;
	float CreditsSpent = 0;
	SECore.FloatPtr Winnings = new SECore.FloatPtr(0);

	Vector<Integer> validPaylines;
	float loadingStep;

	String WinMusic[];
	CSEDialog unlockedDialog;
	int oldUnlocked;	
	float JungleJackpot;
	
	int GAME_PIN;

    void HideUnlockedDialog()
    {
    	unlockedDialog.FadeBackground(.5f, 1f);
    	unlockedDialog.SetAutoDelete();
    	unlockedDialog.SetOnRelease(
    		new CSEEvent() {
    			public void Process() {	ShowUnlockedStatus(); }
    		});
    }

    void HideUnlockedDialogEnable()
    {
    	unlockedDialog.FadeBackground(.5f, 1f);
    	unlockedDialog.SetAutoDelete();
    	unlockedDialog.SetOnRelease(
        		new CSEEvent() {
        			public void Process() {	ShowUnlockedStatusEnable(); }
        		});
    }

    void ShowUnlockedStatusEnable()
    {
    	GameTimer.Enable();
    	ShowUnlockedStatus();
    }

    void ShowUnlockedStatus()
    {
		// The tiers are checked lowest first, so a jump from 5 to 25 wins shows only the 10
		// dialog. Closing it calls ShowUnlockedStatus again, which then shows the 20 dialog, so
		// each reached tier appears once, in order.
		if(CSEAchievements.GetAchievementsWon() >= 10 && oldUnlocked < 10) {
			if(playGeneralSounds[CurrentPlayerID]) SESound.PlaySoundFX("sounds/game-mode-unlocked.ogg");
			oldUnlocked = 10;

			// Bounds start a full screen height above the view (y = -768), and the dialog slides
			// down to y = 0.
			unlockedDialog = new CSEDialog(true);
			unlockedDialog.SetBounds(0, -768, 1024, 768);
			unlockedDialog.SetTargetCoordinate(0);
			unlockedDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
			unlockedDialog.SetModal(true);
			SECore.AdoptChild(unlockedDialog);

			CSEImage back = new CSEImage(CSETexture.Get("graphics/achievements-10.png"), 0, 0, false);
			back.SetBounds(228, 265, 568, 238);
			unlockedDialog.AdoptChild(back);

			unlockedDialog.PopIn();
			unlockedDialog.FadeBackground();

			// While a dialog is up the game timer is paused. The Enable variant of the hide
			// handler restarts it before the next tier is checked, and that check pauses it again
			// if another dialog opens.
			unlockedDialog.SetAutoExpireInterval(4000);
			if(GameTimer.IsEnabled()) {
				GameTimer.Disable();
				unlockedDialog.SetOnTimerExpire( 
					new CSEEvent() { 
						public void Process() { HideUnlockedDialogEnable(); }
				});
			} else unlockedDialog.SetOnTimerExpire( 
				new CSEEvent() { 
					public void Process() { HideUnlockedDialog(); }
				});
		}
		else if(CSEAchievements.GetAchievementsWon() >= 20 && oldUnlocked < 20) {
			SESound.PlaySoundFX("sounds/game-mode-unlocked.ogg");
			oldUnlocked = 20;
			
			unlockedDialog = new CSEDialog(true);
			unlockedDialog.SetBounds(0, -768, 1024, 768);
			unlockedDialog.SetTargetCoordinate(0);
			unlockedDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
			unlockedDialog.SetModal(true);
			SECore.AdoptChild(unlockedDialog);

			CSEImage back = new CSEImage(CSETexture.Get("graphics/achievements-20.png"), 0, 0, false);
			back.SetBounds(228, 265, 568, 238);
			unlockedDialog.AdoptChild(back);

			unlockedDialog.PopIn();
			unlockedDialog.FadeBackground();

			unlockedDialog.SetAutoExpireInterval(4000);
			if(GameTimer.IsEnabled()) {
				GameTimer.Disable();
				unlockedDialog.SetOnTimerExpire( 
					new CSEEvent() { 
						public void Process() { HideUnlockedDialogEnable(); }
				});
			} else unlockedDialog.SetOnTimerExpire( 
				new CSEEvent() { 
					public void Process() { HideUnlockedDialog(); }
				});
		}
		else if(CSEAchievements.GetAchievementsWon() >= 30 && oldUnlocked < 30) {
			SESound.PlaySoundFX("sounds/game-mode-unlocked.ogg");
			oldUnlocked = 30;
			
			unlockedDialog = new CSEDialog(true);
			unlockedDialog.SetBounds(0, -768, 1024, 768);
			unlockedDialog.SetTargetCoordinate(0);
			unlockedDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
			unlockedDialog.SetModal(true);
			SECore.AdoptChild(unlockedDialog);

			CSEImage back = new CSEImage(CSETexture.Get("graphics/achievements-30.png"), 0, 0, false);
			back.SetBounds(228, 265, 568, 238);
			unlockedDialog.AdoptChild(back);

			unlockedDialog.PopIn();
			unlockedDialog.FadeBackground();

			unlockedDialog.SetAutoExpireInterval(4000);
			if(GameTimer.IsEnabled()) {
				GameTimer.Disable();
				unlockedDialog.SetOnTimerExpire( 
					new CSEEvent() { 
						public void Process() { HideUnlockedDialogEnable(); }
				});
			} else unlockedDialog.SetOnTimerExpire( 
				new CSEEvent() { 
					public void Process() { HideUnlockedDialog(); }
				});
		}
		else if(CSEAchievements.GetAchievementsWon() >= 40 && oldUnlocked < 40) {
			SESound.PlaySoundFX("sounds/game-mode-unlocked.ogg");
			oldUnlocked = 40;
			
			unlockedDialog = new CSEDialog(true);
			unlockedDialog.SetBounds(0, -768, 1024, 768);
			unlockedDialog.SetTargetCoordinate(0);
			unlockedDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
			unlockedDialog.SetModal(true);
			SECore.AdoptChild(unlockedDialog);

			CSEImage back = new CSEImage(CSETexture.Get("graphics/achievements-40.png"), 0, 0, false);
			back.SetBounds(228, 265, 568, 238);
			unlockedDialog.AdoptChild(back);

			unlockedDialog.PopIn();
			unlockedDialog.FadeBackground();

			unlockedDialog.SetAutoExpireInterval(4000);
			if(GameTimer.IsEnabled()) {
				GameTimer.Disable();
				unlockedDialog.SetOnTimerExpire( 
					new CSEEvent() { 
						public void Process() { HideUnlockedDialogEnable(); }
				});
			} else unlockedDialog.SetOnTimerExpire( 
				new CSEEvent() { 
					public void Process() { HideUnlockedDialog(); }
				});
		}
		else if(CSEAchievements.GetAchievementsWon() == CSEAchievements.GetAchievementCount() && oldUnlocked < CSEAchievements.GetAchievementCount()) {
			SESound.PlaySoundFX("sounds/game-mode-unlocked.ogg");

			unlockedDialog = new CSEDialog(true);
			unlockedDialog.SetBounds(0, 0, 1024, 768);
			SECore.AdoptChild(unlockedDialog);

			CSEImage back = new CSEImage(CSETexture.Get("graphics/achievements-all-won.png"), 0, 0, false);
			back.SetBounds(460, 346, 102, 77);
			// This grows the 102x77 image, centred near (512, 384), to the full 1024x768 screen.
			back.SetScaling(new TRect(460, 346, 102, 77), new TRect(0, 0, 1024, 768), 50);

			unlockedDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
			unlockedDialog.AdoptChild(back);
			unlockedDialog.FadeBackground();

			unlockedDialog.SetAutoExpireInterval(4000);
			if(GameTimer.IsEnabled()) {
				GameTimer.Disable();
				unlockedDialog.SetOnTimerExpire( 
					new CSEEvent() { 
						public void Process() { HideUnlockedDialogEnable(); }
				});
			} 
			else unlockedDialog.SetOnTimerExpire( 
				new CSEEvent() { 
					public void Process() { HideUnlockedDialog(); }
				});
			oldUnlocked = CSEAchievements.GetAchievementsWon();
		}
		else oldUnlocked = CSEAchievements.GetAchievementsWon();
    }
    
    /**
     * Starting from 10 skips the first tier, so only tiers above 10 that have been won are shown.
     */
    void TriggerUnlockedDialog() { oldUnlocked = 10; ShowUnlockedStatus(); }

    void UpdateWebData(SECore.DataEventInfo e) {
    	// CreditsSpent is handed over as a delta and zeroed below, so each poll reports only the
    	// spend since the last one.
    	e.betDelta = CreditsSpent;
    	e.gamesPlayed = (int)GamesPlayed[CurrentPlayerID];
    	e.reels = reelSet.GetReelCount();
    	// Polling is held back during a feature, while the reels are disabled, or when both
    	// jackpot options are off for this player.
    	e.canPoll = !FeatureActive && reelSet.IsEnabled() && ( playMaxiCashOnline[CurrentPlayerID] || playMaxiCash[CurrentPlayerID] );
    	e.online = playMaxiCashOnline[CurrentPlayerID];
    	CreditsSpent = 0;
    }

    void LoadingProc() {
		// Layout works in 1024x768 design units, and the coordinates used throughout this class
		// assume that size.
		SECoreRendering.SetScreenDesignSize(1024, 768);
		CSEShape.SetFileScaling(1.28f, 1.28f);

    	InitializeGraphics();

		//create achievements
		CSEAchievements.LoadAchievementsFromFile("achievements.xml");
		CSEAchievements.SetOnScreenTime(4000);
		// This is restored from the saved per-player bitmask before any callback below can fire.
		CSEAchievements.SetAchievementsState(achievedState[CurrentPlayerID], false);
		CSEAchievements.SetOnQueueProcessed(
			new CSEEvent() {
				public void Process() { ShowUnlockedStatus(); }
			});
    	CSEAchievements.SetOnAchievementWon(
    		new CSEEvent() { public void Process() { SaveGameData(true, true); }});
		oldUnlocked = CSEAchievements.GetAchievementsWon();
        JackpotWeb.InitWebCode("");
    	JackpotWeb.SetDataRetriever(
    		new SECore.DataEvent() { public void Process(SECore.DataEventInfo Data) { UpdateWebData(Data); }});
    }
    
    /**
     * The write order below is the file layout. Any reader must read the same fields in the same
     * order, and adding a field means changing both sides.
     */
    void SaveGameData(boolean saveScores, boolean saveOptions) { 
		try{
			FileOutputStream stream = AppView.GetInstance().getContext().openFileOutput("pp2-gamedata.dat", Context.MODE_PRIVATE);
			DataOutputStream f = new DataOutputStream(stream);

			Roulette.SaveResultsToFile(f);
			int i;

			for(i = 0; i < GamesPlayed.length; i++) f.writeLong(GamesPlayed[i]);
			for(i = 0; i < FeaturesPlayed.length; i++) f.writeLong(FeaturesPlayed[i]);
			for(i = 0; i < AverageFeatureSpins.length; i++) f.writeLong(AverageFeatureSpins[i]);
			for(i = 0; i < LastFeatureSpins.length; i++) f.writeLong(LastFeatureSpins[i]);
			for(i = 0; i < HistoricalWin.length; i++) f.writeFloat(HistoricalWin[i]);
			for(i = 0; i < DoubleupsWon.length; i++) f.writeLong(DoubleupsWon[i].value);
			for(i = 0; i < DoubleupsLost.length; i++) f.writeLong(DoubleupsLost[i].value);
			for(i = 0; i < LargestWin.length; i++) f.writeFloat(LargestWin[i]);
			for(i = 0; i < LargestFeatureWin.length; i++) f.writeFloat(LargestFeatureWin[i]);
			for(i = 0; i < BetAmount.length; i++) f.writeFloat(BetAmount[i]);
			f.writeFloat(JungleJackpot);
			f.writeInt(GAME_PIN);

			f.close();
			stream.close();
		}
		catch(Exception e) { AppDelegate.LogError("SaveGameData failed"); }
		
		if(saveScores) SaveHighScores();
		if(saveOptions) SaveOptionsData();
    }

    void UnloadingProc() {
		// Pending winnings are added into the score before the save, otherwise they would not be
		// stored.
		Score[CurrentPlayerID].value += Winnings.value;
		//always save the game data when exiting for good
		SaveGameData(true, true);
	    validPaylines = null;
		FreeResources();
    }

    void OnLoadingProgress() {
    	// The bar starts at width 1 and grows 36.4 per step, so it reaches the 728 cap after 20
    	// calls. At x = 148 a 728-wide bar ends at 876, which leaves equal 148 margins on a
    	// 1024-wide screen.
    	loadingStep += 36.4f;
    	loadingStep = Math.min(728, loadingStep);
    	// The cast applies to loadingStep only, so the pattern width is the truncated width times
    	// 0.46875. At full width that is 728 * 0.46875 = 341.25.
    	LoadingBar.GetAnimation().SetPatternWidth((int)loadingStep * 0.46875f);
    	LoadingBar.SetWindowSize((int)loadingStep, 61);
    	SECore.ForceDraw();
    }

    void HideTheStartSlices() { InitializeMainMenu(); SlicedDialog.PopOut(); StartupSlices = true; }
    boolean StartupSlices;

    CSEImage splash1;
    void ShowSplashScreen() {
    	CSEImage SplashBack;
    	CSESlicedDialog SplashSlices;

    	SplashBack = new CSEImage(CSETexture.Get("graphics/splash.jpg"));
    	SplashSlices = new CSESlicedDialog();
    	SplashBack.SetBounds(0, 0, (int)SECoreRendering.GetScreenWidth(), (int)SECoreRendering.GetScreenHeight());
    	SplashSlices.SetBounds(0, 0, (int)SECoreRendering.GetScreenWidth(), (int)SECoreRendering.GetScreenHeight());
    	SplashSlices.SetSliceDirection(CSESlicedDialog.SliceDirection.Slice_TopToBottomFromLeft);
    	SplashSlices.AdoptChild(SplashBack);
    	SplashSlices.BringToFront();

    	SplashSlices.SetNumberOfSlices(5);
    	SplashSlices.PopIn();
    	SplashSlices.SetAutoExpireInterval(1100);
    	SplashSlices.SetOnTimerExpire(new CSEEvent() { public void Process() { InitializeMainMenu(); }});
    }

    /**
     * firstRun is cleared here, so closing this window moves on to the main menu.
     */
    void CloseSplash1() { firstRun = false; SECore.DestroyGameWindow(splash1); splash1 = null; InitializeMainMenu(); }   
    void InitializeSplash1() {
		splash1 = SECore.CREATE_GAME_WINDOW("splash1", new CSEImage(CSETexture.Get("---deleted---")), true);
		splash1.SetBounds(0, 0, 1024, 768);
		splash1.AddHotspot(ItemSize.splash1Rect, new CSEEvent() { public void Process() { CloseSplash1(); }});
    }

	void SaveAllData() {
		//always save the game data when exiting for good
		SaveGameData(true, true);
	}
	
    void InitializeGraphics() {
		//startup stuff goes here	
		GameLogo = SECore.CREATE_GAME_WINDOW("GameLogo", new CSEImage(), true);
		GameLogo.SetGraphic(CSETexture.Get("graphics/loadingscreen.jpg"));
		GameLogo.SetBounds(0, 0, 1024, 768);
		
		// A frame is drawn by hand so the loading screen shows before the slow asset loading below
		// blocks the frame loop.
		TRenderer.GetInstance().BeginDraw(false);
		TRenderer.GetInstance().Begin2d();
			GameLogo.Draw();
			SECoreRendering.Flush();
			SECoreRendering.ChangeTexture();
			SECoreRendering.ChangeBlendMode();
		TRenderer.GetInstance().End2d();
		TRenderer.GetInstance().EndDraw(true);

		SESound.SetMusicVolume(musicVolume[CurrentPlayerID]);
		SESound.SetSoundVolume(soundVolume[CurrentPlayerID]);
		
		// A volume below 5 turns that channel off entirely instead of playing it almost silently.
		if(soundVolume[CurrentPlayerID] < 5) SESound.EnableSounds(false);
		if(musicVolume[CurrentPlayerID] < 5) SESound.EnableMusic(false);
		// WinMusic must already hold at least 8 entries. This method only fills it.
		WinMusic[0] = "music/menumusic.ogg";
		WinMusic[1] = "music/song1.ogg";
		WinMusic[2] = "music/song2.ogg";
		WinMusic[3] = "music/song3.ogg";
		WinMusic[4] = "music/song4.ogg";
		WinMusic[5] = "music/song5.ogg";
		WinMusic[6] = "music/song6.ogg";
		WinMusic[7] = "music/song7.ogg";
		SESound.PlayMusic("music/menumusic.ogg");
	    MenuClickSound = "sounds/buttonpress.ogg";
	    
	    LoadingBar = new CSEImage(CSETexture.Get("graphics/loadingbar.png"), 1);
	    SECore.AdoptChild(LoadingBar);
	    LoadingBar.SetBounds(148, 665, 1, 61);
	    SECore.ForceDraw();
	    loadingStep = 1;

	    // OnLoadingProgress is passed as the progress callback, so the loading bar advances while
	    // the atlas content is preloaded.
	    CSETexture.PreloadAtlasContent(0.0125f, 
	    	new CSEEvent() { public void Process() { OnLoadingProgress(); }});

	    particleGraphic = CSETexture.Get("graphics/particle.png");
	    starGraphic = CSETexture.Get("graphics/star.png");
	    sparksGraphic = CSETexture.Get("graphics/image15.png");
	    brightStar = CSETexture.Get("graphics/star3.png");

		LoadHighScore();
		LoadCreditsNames("credits.xml");

	    //create Arial and Verdana fonts from files 
		ArialBig = new CSEFont();
		ArialMed = new CSEFont();
		ArialSmall = new CSEFont();
		VerdanaBig = new CSEFont();
		VerdanaMed = new CSEFont();
		VerdanaSmall = new CSEFont();
		OptionsFont = new CSEFont();

		ArialBig.Create("fonts/arial_big.fnt");
		ArialMed.Create("fonts/arial_med.fnt");
		ArialSmall.Create("fonts/arial_small.fnt");
	    VerdanaBig.Create("fonts/verdana_big.fnt");
	    VerdanaMed.Create("fonts/verdana_med.fnt");
	    VerdanaSmall.Create("fonts/verdana_small.fnt");
	    OptionsFont.Create("fonts/options.fnt");
	    CSEAchievements.SetFont(VerdanaMed, VerdanaMed);
	  
	    //initialize sub-components now
	    InitializeDoubleUp();
	    InitializeRoulette();
	    InitializeBlackjack();
	
	    //initialize main reelset now
	    InitializeReelSet();

	    //initialize the paytable now
	    InitializePaytable();

	    reelSet.Disable();
	    // Zero or negative means no saved bet, so the default is paylines * 8 * 0.01, e.g. 20
	    // paylines gives 1.6.
	    if(BetAmount[CurrentPlayerID] <= 0) BetAmount[CurrentPlayerID] = reelSet.GetPaylineCount() * 8 * 0.01f;
	    SessionStartTime[CurrentPlayerID] = TPlatform.GetInstance().Timer();
	    SessionRunningTime[CurrentPlayerID] = 0;

	    InitializeMainMenu();
	    StartupSlices = true;
	
		// Data is saved on every pause, because the process may not come back to run
		// UnloadingProc.
		AppDelegate.SetOnPauseEvent(new Runnable() { public void run() { SaveAllData(); }});
		AppDelegate.SetOnBackKeyEvent( 
			new Runnable() { public void run() {
				// The back key does not call ExitClick directly. It queues ExitClick as an SECore
				// global event with FRAME_DELAY, so the exit runs from the engine's event
				// processing.
				SECore.RegisterGlobalEvent(
					new CSEEvent() { public void Process() { ExitClick(); }},
					SECore.FRAME_DELAY, false
				);
			}});
    }

    void UpdateNewHighscore() { NewScore = true; }

}
