package com.zalravik.PyramidPays2;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEAnimation;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEEmitter;
import com.zalravik.SpinEngine.CSEFireworks;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEPaytable;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSEShape;
import com.zalravik.SpinEngine.CSESlicedDialog;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.CSEWindowSpider;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TColor32;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TTexture;
import com.zalravik.iEngine.TVec2;
import com.zalravik.iEngine.TWindow;
import java.util.Vector;

/* ****************************************************************************************************************** */
/*                                            CLASS SlotsGame DECLARATION                                             */
/* ****************************************************************************************************************** */

public class SlotsGame
{
// Type declarations
	public enum TGameType { kRegularGames, kNeffySpins, kCascadeSpins, kScorpionSpins };
	
// Private components
	
	CSEFont VerdanaMed;
	
	// Game elements
	CSEReelSet reelSet = null;
	
	// Dialogs
	CSEImage background = null;
	CSEDialog BackgroundFadeDialog = null;
	CSEImage BackgroundFadeImage = null;
	CSEImage MenuLogo = null;
	CSEImage MenuSphinx = null;
	CSESlicedDialog SlicedDialog = null;
	CSEDialog HighScores = null;
	CSEDialog RouletteDialog = null;
	CSEDialog DoubleUpDialog = null;
	CSEDialog BlackjackDialog = null;
	CSEDialog StatsScreen = null;
	CSEDialog ShortcutsScreen = null;
	CSECounter WinningsCounter = null;
	CSETexture particleGraphic;

	// Pause dialog
	CSEDialog PauseDialog = null;
	CSELabel PauseLabel = null;
	CSELabel PauseText = null;
	CSEImage PauseBack = null;

	// Paytable dialog
	CSEPaytable Paytable = null;
	CSEDialog PaytableDialog = null;

	// Loading screen controls
	CSEImage GameLogo = null;
	CSEImage LoadingBar = null;
	
	// Game controls
	CSELabel MultiplierLabel = null;
	CSETimer GameTimer = null;
	CSETimer MainMenuTimer = null;
	
	// SFX variables
	int CurrentPlayerID = 0;
	/**
	 * One entry per player, indexed by CurrentPlayerID, like the arrays below.
	 */
	boolean playGeneralSounds[] = FULL_TRUE();
	
	
	float SessionWins[] = FULL_ZERO();
	int doubleUpWon;
	
	long FeaturesPlayed[] = FULL_ZERO_LONG();
	long AverageFeatureSpins[] = FULL_ZERO_LONG();
	long CurrentFeatureSpins;
	boolean FeatureActive = false;
	boolean ActivateNeffySpins = false;
	boolean ActivateCascadeSpins = false;
	boolean ActivateScorpionSpins = false;
	
	// Overlay animations
	CSEAnimation scatterOverlay, wildcardOverlay;
	CSEAnimation neffyOverlay;
	CSEAnimation wildcardText, wildcardTextLoop;
	CSEAnimation multiplierOverlayX2, multiplierOverlayX4;
	CSEAnimation torchOverlay;
	
	TGameType GameType = TGameType.kRegularGames;
	
	SECore.FloatPtr Winnings = new SECore.FloatPtr(0);
	
	// Valid paylines
	Vector<Integer> validPaylines;
	
	// Auxiliary
	boolean StartupSlices;
	CSEImage splash2;
	
	// Fountain
	CSEFireworks minifountain;
	boolean InitialLoad;

// Internal use
	
	void ShowSplash2()
	{
		splash2 = SECore.CREATE_GAME_WINDOW("splash2", new CSEImage(CSETexture.Get("---deleted---")),true);
		splash2.SetBounds(0,0,1024,768);
		// The splash covers the whole 1024x768 screen. The menu timer stays off until the hotspot
		// closes it.
		splash2.AddHotspot(ItemSize.splash2Rect, new SECore.CSEEvent() { public void Process() { CloseSplash2(); } });
		splash2.SetOpaque(true);
		MainMenuTimer.Disable();
	}
	
	void AddCoinFountain()
	{
		CSEFireworks fountain = new CSEFireworks();
		SECore.AdoptChild( fountain );
		CSEEmitter emitter = fountain.GenerateFountain(
														new TVec2(512, 650),
														8.0f,
														0.1f,
														SECore.DegreesToRadians(75),
														SECore.DegreesToRadians(105),
														96.0f,
														CSETexture.Get( "graphics/coin.png" )
											);
		// Float division gives a value of 0.285; an integer 285 / 1000 would be 0.
		emitter.SetParticleImage( CSETexture.Get( "graphics/coin.png" ), 66, 59, 285 / 1000.0f );
		emitter.SetMaxParticles( 50 );
	}
	
	void AddMiniFountain()
	{
		minifountain = SECore.CREATE_GAME_WINDOW("minifountain", new CSEFireworks(), true);
		float x = FeatureActive && GameType == TGameType.kNeffySpins ? ItemSize.WinRectRR.x1 + ItemSize.WinRectRR.x2 / 2 : (ItemSize.WinRect.x2+ItemSize.WinRect.x1)/2;
		// Outside Neffy spins the fountain sits at the middle of WinRect: with x1 = 100 and x2 =
		// 300, x is 200.
		float y = FeatureActive && GameType == TGameType.kNeffySpins ? ItemSize.WinRectRR.y1 + ItemSize.WinRectRR.y2 / 2 : (ItemSize.WinRect.y2+ItemSize.WinRect.y1)/2;
		CSEEmitter emitter = minifountain.GenerateFountain(
														new TVec2(x, y),
														5.0f,
														0.1f,
														SECore.DegreesToRadians(75),
														SECore.DegreesToRadians(105),
														64.0f,
														CSETexture.Get( "graphics/coin.png" )
											);
		emitter.SetParticleImage( CSETexture.Get( "graphics/coin.png" ), 66, 59, 285 / 1000.0f );
		emitter.SetMaxParticles( 50 );
		// Keeps emitting until StopMiniFountain switches it to single shot.
		emitter.SetSingleShot( false );
	}
	
	void StopMiniFountain()
	{
		if ( minifountain != null)
		{
			// The null check makes a second call do nothing. From here on the high score follows
			// each change of the counter target instead of waiting for the target to be reached.
			UpdateNewHighscore();
			WinningsCounter.SetOnTargetReached( null);
			WinningsCounter.SetOnTargetChanged( new SECore.CSEEvent() { public void Process() { UpdateNewHighscore(); } });
			// The first emitter stops looping. The mini fountain was started with
			// SetSingleShot(false) and would otherwise keep spraying.
			minifountain.GetEmitter( 0 ).SetSingleShot( true, true);
			minifountain = null;
		}
	}
	
	void PlaySmileSound()
	{
		// The second sound fires once the sphinx reaches frame 6. Clearing OnPaint makes it play
		// once per animation rather than on every later paint.
		if( MenuSphinx.GetCurrentFrame() >= 6 )
		{
			SESound.PlaySoundFX("sounds/sphinx-menu-2.ogg");
			MenuSphinx.SetOnPaint(null);
		}
	}
	void ResetMenuSphinx()
	{
		MenuSphinx.SetCurrentFrame(0);
		MenuSphinx.SetOnAnimationEnd(null);
	}
	void mAddTextSparkle()
	{
		// A roughly 1 in 1000 chance on each frame, and only while the sphinx is not already
		// animating. The animation plays even when sounds are off; only the sound and the smile
		// hook depend on the player's setting.
		if( (((int)SECore.mRANDOM()) % 1000) == 0 && !MenuSphinx.IsAnimated() )
		{
			if(playGeneralSounds[CurrentPlayerID] == true)
			{
				SESound.PlaySoundFX("sounds/sphinx-menu.ogg");
				MenuSphinx.SetOnPaint(new SECore.CSEEvent() { public void Process() { PlaySmileSound(); } } );
			}
		    MenuSphinx.SetAnimation(true, false);
		    MenuSphinx.GetAnimation().SetFrameBlending(true, false);
		    // This replaces the StopSphinx handler set in AddMenuLogo, so after each sparkle the
		    // sphinx goes back to frame 0, ready for the next one.
		    MenuSphinx.SetOnAnimationEnd( new SECore.CSEEvent() { public void Process() { ResetMenuSphinx(); } });
		}
	}

	/**
	 * Static, so it can be created without an enclosing SlotsGame instance.
	 */
	public static class AddTextSparkle extends SECore.CSEEvent
	{
		public AddTextSparkle()
		{
		}
		
		public void Process()
		{
			SlotsGame.m.mAddTextSparkle();
		}
	};
	
	void StopSphinx()
	{
		MenuSphinx.GetAnimation().SetFrameBlending(false, false);
	}

	void AddMenuLogo()
	{
		MenuSphinx = new CSEImage(CSETexture.Get("graphics/sphinx.png"), 126, 141);
		MenuSphinx.GetAnimation().SetFrameBlending(true, false);
		MenuSphinx.SetAnimationSpeed(0.075f);
		MenuSphinx.SetBounds(60, 295, 269, 339);
		MenuSphinx.SetOnAnimationEnd( new SECore.CSEEvent() { public void Process() { StopSphinx(); } } );
		SECore.AdoptChild( MenuSphinx );

		MenuLogo = new CSEImage(CSETexture.Get("graphics/menulogo.png"), 153, 107, false);
		MenuLogo.GetAnimation().SetFrameBlending(true, true);
		MenuLogo.SetAnimation(true, true);
		MenuLogo.SetAnimationSpeed(0.05f);
		CSEShape path = new CSEShape();
		// On the first load the logo drops in from above the screen, overshoots to 346 and bounces
		// 296, 196, 276, 216 before settling at 246. Later visits only slide down from 0 to 246, a
		// bit faster. InitialLoad is cleared at the end of InitializeMainMenu, so the bounce
		// happens once.
		if(InitialLoad == true)
		{
			path.AddSegment(new SECore.fSegment(new TVec2(300, -176), new TVec2(300, 346)));
			path.AddSegment(new SECore.fSegment(new TVec2(300, 346), new TVec2(300, 296)));
			path.AddSegment(new SECore.fSegment(new TVec2(300, 296), new TVec2(300, 196)));
			path.AddSegment(new SECore.fSegment(new TVec2(300, 196), new TVec2(300, 276)));
			path.AddSegment(new SECore.fSegment(new TVec2(300, 276), new TVec2(300, 216)));
			path.AddSegment(new SECore.fSegment(new TVec2(300, 216), new TVec2(300, 246)));
			MenuLogo.SetTrajectorySpeed( 0.01f );
		}
		else
		{
			path.AddSegment(new SECore.fSegment(new TVec2(300, 0), new TVec2(300, 246)));
			MenuLogo.SetTrajectorySpeed( 0.015f );
		}
		MenuLogo.SetWindowSize(326, 256);
		MenuLogo.SetTrajectory(path);
		MenuLogo.SetOneShotTrajectory(true);
		SECore.AdoptChild(MenuLogo);
		// Checked on every frame; mAddTextSparkle decides by chance whether anything happens.
		SECore.RegisterGlobalEvent(new SECore.FncPointer<AddTextSparkle>() {}.GetInstance(), SECore.FRAME_DELAY, true);
	}

	void InitializeMainMenu()
	{
		SECore.ResetActivityTimer();
		
		// Unload some unused items
		SECore.DestroyGameWindow(GameLogo);
		
		GameLogo = null;
		SECore.DestroyGameWindow(LoadingBar);
		LoadingBar = null;
		
    	// Prepare background image
    	background = SECore.CREATE_ORPHAN_GAME_WINDOW("background", new CSEImage( CSETexture.Get("graphics/menuscreen.jpg") ));
    	background.SetBounds(0, 0, 1024, 768);
    	SECore.AdoptChild(background, true);
    	
    	// Create background fade dialog
    	BackgroundFadeImage = SECore.CREATE_ORPHAN_GAME_WINDOW("BackgroundFadeImage", new CSEImage(null, 0, 0, false));
    	BackgroundFadeImage.SetBounds(0, 0, 1024, 768);
    	
    	BackgroundFadeDialog = new CSEDialog();
    	BackgroundFadeDialog.SetBounds(0, 0, 1024, 768);
    	BackgroundFadeDialog.SetFadeSpeed(0.03f);
    	SECore.AdoptChild(BackgroundFadeDialog);
    	BackgroundFadeDialog.AdoptChild(BackgroundFadeImage);
    	
    	// Prepare some menu options
    	AddMenuLogo();
    	AddMenuButtons();
    	
    	// Pause dialog
		PauseDialog = SECore.CREATE_GAME_WINDOW("PauseDialog", new CSEDialog(), true);
		PauseDialog.SetBounds(256, 320, 512, 128);
		
		PauseBack = SECore.CREATE_GAME_WINDOW("PauseBack", new CSEImage(), true);
		PauseBack.SetBounds(0, 0, 512, 128);
		PauseBack.SetColor(1, 1, 1, 1);
		// Given in screen coordinates to match the dialog: 256 + 512 = 768 and 320 + 128 = 448.
		PauseBack.SetBackgroundRect(new TRect(256, 320, 768, 448));
		PauseBack.SetBackgroundColor(0.6f, 0, 0, 0);

		PauseLabel = SECore.CREATE_GAME_WINDOW("PauseLabel", new CSELabel(), true);
		PauseLabel.SetFont(VerdanaMed, (int)(64));
		PauseLabel.SetBounds(0, 0, 512, 77);
		PauseLabel.SetAlignment(CSEFont.TextAlignment.kVAlignCenter.getValue() | CSEFont.TextAlignment.kHAlignCenter.getValue());
		PauseLabel.SetCaption(SECore.GET_STRING("pauseTitle"));
		PauseLabel.SetColor(1, 1, 1, 1);
		PauseLabel.SetCaptionAutoFormat(false);
		
		PauseText = SECore.CREATE_GAME_WINDOW("PauseText", new CSELabel(), true);
		PauseText.SetFont(VerdanaMed, (int)(24));
		PauseText.SetBounds(0, 64, 512, 64);
		PauseText.SetAlignment(CSEFont.TextAlignment.kVAlignCenter.getValue() | CSEFont.TextAlignment.kHAlignCenter.getValue());
		PauseText.SetCaption(SECore.GET_STRING("pauseText"));
		PauseText.SetColor(1, 1, 1, 1);
		PauseText.SetCaptionAutoFormat(false);
		
		PauseBack.AdoptChild(PauseLabel);
		PauseBack.AdoptChild(PauseText);
		
		PauseDialog.AdoptChild(PauseBack);
		
		// Built hidden; it is shown only when the game is paused.
		PauseDialog.Disable();

		// Show menu
    	ShowMainMenu();
    	
    	// Play title sound
    	SESound.PlaySoundFX( "sounds/title-glow.ogg" );

    	// Keeps an existing sliced dialog above the menu windows just added.
    	if (SECore.IsChild(SlicedDialog) == true )
    	{
    		SlicedDialog.BringToFront();
    	}

    	InitialLoad = false;
	}
	
	void ReturnToMainMenu()
	{
		if (FeatureActive == true)
			AverageFeatureSpins[CurrentPlayerID] = (AverageFeatureSpins[CurrentPlayerID] * (FeaturesPlayed[CurrentPlayerID] - 1) + CurrentFeatureSpins) / FeaturesPlayed[CurrentPlayerID];
		// Winnings go into the player's score and session total before they are zeroed, and the
		// save comes after that. Saving first would lose this round's winnings.
		Score[CurrentPlayerID].value += Winnings.value;	
		SessionWins[CurrentPlayerID] += Winnings.value;
		Winnings.value = 0;
		SaveGameData(true, true);
		// Global events are emptied before InitializeMainMenu registers the sparkle check again.
		// Without this, each return to the menu would add one more per-frame sparkle handler.
		SECore.EmptyGlobalEvents();
		SESound.StopAllMusic();
		SESound.StopAllSounds();
		RouletteDialog.Disable();
		DoubleUpDialog.Disable();
		BlackjackDialog.Disable();
		JackpotWeb.ClearUpdateEvents();
		CSEWindowSpider Spider = new CSEWindowSpider();
		Spider.Caller = TPlatform.GetInstance().GetWindowManager().GetScreen();
		Spider.OnProcess = new SECore.CSEWindowEvent() { public void Process(TWindow win, Object caller) { RemoveWindow((TWindow)win, caller); } };
		// Every child window of the screen is passed to RemoveWindow. The fields below are nulled
		// because those windows are gone, and ShowMainMenu builds the overlays again.
		TPlatform.GetInstance().GetWindowManager().GetScreen().ForEachChild(Spider, false);
		scatterOverlay = wildcardOverlay = null;
		neffyOverlay = null;
		wildcardText = wildcardTextLoop = null;
		multiplierOverlayX2 = multiplierOverlayX4 = null;
		torchOverlay = null;
		reelSet.Disable();
		FeatureActive = false;
		ActivateNeffySpins = false;
		ActivateCascadeSpins = false;
		ActivateScorpionSpins = false;
		ActivateScorpionSpins = false;
		GameTimer = null;
		MultiplierLabel = null;
		validPaylines.clear();
		StatsScreen = null;
		ShortcutsScreen = null;
		HighScores = null;
		// Textures are flushed only after all windows using them have been removed, and before the
		// menu loads its own.
		TTexture.Flush(0.0);
		InitializeMainMenu();
	}
	
	void ShowMainMenu()
	{
		// Prepare wildcard overlay
		wildcardOverlay = new CSEAnimation();
		wildcardOverlay.SetImage(CSETexture.Get("graphics/wildcardoverlay.png"));
		wildcardOverlay.SetPatternWidth(120);
		wildcardOverlay.SetPatternHeight(107);
		CSETexture.Cache("graphics/wildcard.png");
		
		// Prepare scatter symbol overlay
		scatterOverlay = new CSEAnimation();
		scatterOverlay.SetImage(CSETexture.Get("graphics/scatter.png"));
		scatterOverlay.SetPatternWidth(84);
		scatterOverlay.SetPatternHeight(147);
		// Prepare Neffy gold rays animation
		neffyOverlay = new CSEAnimation();
		neffyOverlay.SetImage(CSETexture.Get("graphics/nefertiti-gold-rays.png"));
		neffyOverlay.SetPatternWidth(423);
		neffyOverlay.SetPatternHeight(125);
		neffyOverlay.SetFrameBlending(true, true);
		// Prepare wildcard text animation
		wildcardText = new CSEAnimation();
		wildcardText.SetImage(CSETexture.Get("graphics/wildcard-text.png"));
		wildcardText.SetPatternWidth(120);
		wildcardText.SetPatternHeight(91);
		wildcardText.SetFrameBlending(false, false);
		wildcardText.SetUsedArea(0, 0, 480, 182);
		// Prepare looping wildcard text animation
		wildcardTextLoop = new CSEAnimation();
		wildcardTextLoop.SetImage(CSETexture.Get("graphics/wildcard-text-loop.png"));
		wildcardTextLoop.SetPatternWidth(120);
		wildcardTextLoop.SetPatternHeight(91);
		multiplierOverlayX2 = new CSEAnimation();
		multiplierOverlayX2.SetImage(CSETexture.Get("graphics/eyex2.png"));
		multiplierOverlayX2.SetPatternWidth(84);
		multiplierOverlayX2.SetPatternHeight(107);
		multiplierOverlayX4 = new CSEAnimation();
		multiplierOverlayX4.SetImage(CSETexture.Get("graphics/eyex4.png"));
		multiplierOverlayX4.SetPatternWidth(84);
		multiplierOverlayX4.SetPatternHeight(107);
		// Prepare torch overlay
		torchOverlay = new CSEAnimation();
		torchOverlay.SetImage(CSETexture.Get("graphics/torch_fire.png"));
		torchOverlay.SetPatternWidth(94);
		torchOverlay.SetPatternHeight(107);
		// Background music
		SESound.StopMusic( "music/featuremusic.ogg" );
		String menuMusicFile = "music/menumusic.ogg";
		SESound.StopAllSounds();
		SESound.PlayMusic(menuMusicFile, false);
		
		// Start the main menu background animation timer
		MainMenuTimer = new CSETimer();
		MainMenuTimer.SetOnTickEvent(new SECore.CSEEvent() { public void Process() { MainMenuTimerTick(); } });
		SECore.AdoptChild(MainMenuTimer);

		CSEDialog MenuFadeIn = new CSEDialog();
		MenuFadeIn.SetBounds(0, 0, 1024, 768);
		SECore.AdoptChild(MenuFadeIn);
		MenuFadeIn.FadeBackground(0, 1);
		// Fades the menu in from 0 to 1, then removes itself after an interval of 2000.
		MenuFadeIn.SetAutoExpireInterval(2000);
		
		StartupSlices = false;
	}

	void InitializePaytable()
	{
		// The paytable is rebuilt on every call, so the old dialog is destroyed first and only one
		// exists at a time.
		SECore.DestroyGameWindow(PaytableDialog);
		
		PaytableDialog = null;
		Paytable = new CSEPaytable();
		Paytable.SetReelSet(reelSet);
		Paytable.SetBackgroundImage(CSETexture.Get("graphics/paytable.jpg"));
		Paytable.SetFont(VerdanaMed, 22.0f, new TColor32 ((byte)255, (byte)255, (byte)255, (byte)255));
		Paytable.SetSymbolSize(91, 91);
		Paytable.SetHotspot(460.0f, 690.0f, 595.0f, 745.0f);
		
		PaytableDialog = SECore.CREATE_GAME_WINDOW("PaytableDialog", new CSEDialog() ,true);
		PaytableDialog.SetBecomeOpaque(true);
		// Starts at y = 768, just below the 768-high screen, and pops up from bottom to top.
		PaytableDialog.SetBounds(0, 768, 1024, 768);
		PaytableDialog.SetPopupSpeed(45);
		PaytableDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_BottomToTop);
		Paytable.SetSymbol(0, 758, 425, false, CSEFont.Text_AlignRight);
		Paytable.SetSymbol(3, 508, 425, false, CSEFont.Text_AlignRight);
		Paytable.SetSymbol(7, 268, 425, false, CSEFont.Text_AlignRight);
		Paytable.SetSymbol(10, 18, 425, false, CSEFont.Text_AlignRight);
		Paytable.SetSymbol(12, 747, 187, false, CSEFont.Text_AlignRight);
		Paytable.SetSymbol(5, 48, 187, false, CSEFont.Text_AlignRight);
		Paytable.SetSymbol(8, 454, 184, false, CSEFont.Text_AlignRight);
		
		PaytableDialog.AdoptChild(Paytable);
		
		CSEImage scatter = new CSEImage( CSETexture.Get("graphics/scatter.png"), 84, 147, false );
		scatter.SetBounds(33, 155, 106, 209);
		scatter.SetAnimation(true);
		scatter.SetAnimationSpeed(0.17f);
		PaytableDialog.AdoptChild( scatter );
		CSEImage wildcard= new CSEImage( CSETexture.Get("graphics/wildcard.png"), 80, 212, false );
		wildcard.SetBounds(472, 152, 70, 210);
		wildcard.SetAnimation( true );
		wildcard.SetAnimationSpeed(0.1f);
		PaytableDialog.AdoptChild( wildcard);
		
		CSEFireworks flames = new CSEFireworks();
		flames.GenerateFire(new TVec2(40.0f, 63.0f), new TVec2(), new TVec2(), 70.0f, particleGraphic);
		flames.GenerateFire(new TVec2(975.0f, 63.0f), new TVec2(), new TVec2(), 70.0f, particleGraphic);
		PaytableDialog.AdoptChild(flames);
		PaytableDialog.Disable();
		// Clicking anywhere on the paytable closes it again.
		Paytable.SetOnClickEvent(new SECore.CSEEvent() { public void Process() { RemovePaytable(); } });
	}
	
	void CheckGamblesWon()
	{
		doubleUpWon ++;
		
		// These are >= checks, so every double-up win from the 5th on queues achievement 42 again,
		// and from the 8th on also 43.
		if ( doubleUpWon >= 5 )
			CSEAchievements.QueueAchievement(42);

		if ( doubleUpWon >= 8 )
			CSEAchievements.QueueAchievement(43);
	}
}
