package com.zalravik.PyramidPays2;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECheckBox;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSESlicedDialog;
import com.zalravik.SpinEngine.CSESlider;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TRect;

/**
 * Screen controller for the menu, options, exit dialog and main game timer; widgets are held in
 * fields and set back to null when destroyed or closed.
 */
public class SlotsGame   {
  String MenuClickSound;
  CSEReelSet reelSet=null;
  CSEButton playButton=null;
  CSEButton optionsButton=null;
  CSEButton highScoresButton=null;
  CSEButton helpButton=null;
  CSEButton spinButton=null;
  CSEButton paytableButton=null;
  CSEDialog HighScores=null;
  CSESlicedDialog RulesDialog=null;
  CSEDialog RouletteDialog=null;
  CSEDialog DoubleUpDialog=null;
  CSEDialog BlackjackDialog=null;
  CSEDialog ExitGameDialog=null;
  CSEDialog OptionsScreen=null;
  CSEImage OptionsBackground=null;
  CSESlicedDialog CreditsScreen=null;
  CSEDialog StatsScreen=null;
  CSECounter WinningsCounter=null;
  CSELabel FreeGamesLabel=null;
  CSETimer GameTimer=null;
  CSETimer MainMenuTimer=null;
  CSESlider MusicVolume=null;
  CSESlider SoundVolume=null;
  CSECheckBox LowPayout=null;
  CSECheckBox MediumPayout=null;
  CSECheckBox DreamPayout=null;
  CSECheckBox Play25Paylines=null;
  CSECheckBox Play50Paylines=null;
  CSECheckBox PlayMaxicash=null;
  CSEButton ViewStats=null;
  CSEButton ResetBank=null;
  CSECheckBox WinCounterOn=null;
  CSECheckBox Play5Reel=null;
  CSECheckBox Play6Reel=null;
  CSECheckBox Play6x4=null;
  CSEButton CloseOptions=null;
  int CurrentPlayerID=0;
  /**
   * Per-player settings, indexed by CurrentPlayerID.
   */
  boolean[] ultraFastMode=FULL_FALSE();
  boolean[] winCounterOn=FULL_TRUE();
  boolean AutoPlay=false;
  boolean AutoClick=false;
  long AutoClickStart=0L;
  boolean FeatureActive=false;
  boolean NewScore=false;
  boolean CanEnable=false;
  boolean ActivateNeffySpins=false;
  boolean ActivateCascadeSpins=false;
  boolean ActivateScorpionSpins=false;
  boolean ActivatePyramidFeature=false;
  boolean manualHighScores=false;
  boolean canShowHighscores=true;
  TGameType GameType=TGameType.kRegularGames;
  float RemainingSpins=0.0f;
  /**
   * -1 means no free-spin count-up is pending: a non-negative RemainingSpins is never below it.
   */
  int TargetSpins=-1;
  int ExtraSpins=0;
  boolean PlayBell=true;
  SECore.FloatPtr Winnings=new SECore.FloatPtr(0.0f);
  float PrevWinnings=0.0f;
  CSETimer CreditsTimer;
  int[] NamesCount;
  int CategoryCount;
  int CurrentCategory;
  int CurrentName;
  CSEImage menuBackBuffer;
  CSEImage menuFrontBuffer;

  public static class AddTextSparkle extends SECore.CSEEvent {
    @Override
    public void Process() {
      SlotsGame.m.mAddTextSparkle();
    }
  }

  public enum TGameType {
    kRegularGames,
    kNeffySpins,
    kCascadeSpins,
    kScorpionSpins
  }
  
  void GameTimerTick()
  {  
	
    if (GameTimer!=null)
    {
      if (reelSet.Running()==false) //if reels are stopped, can play jackpot
      {
				// The jackpot goes first and is never started during a feature. Each branch below
				// returns, so at most one feature starts per tick. Each flag is cleared before its
				// init runs, so the init runs only once.
				if (FeatureActive==false && JackpotWeb.JackpotAwarded()>=0)
        {
				  TriggerMaxiCash();
          return;
        }
        
        if (ActivateNeffySpins)
        {
					ActivateNeffySpins=false;
					InitializeNeffyFeature();
					return;
        }

				
        if (ActivateCascadeSpins)
        {
	        ActivateCascadeSpins=false;
	        InitializeCascadeFeature();
	        return;
        }

        if (ActivateScorpionSpins)
        {
	        ActivateScorpionSpins=false;
			    InitializeScorpionFeature();
          return;
        }

        if (ActivatePyramidFeature)
        {
          // The game timer stops here and the ticks halt until something enables it again.
          GameTimer.Disable();
          ActivatePyramidFeature=false;
          PyramidFeature.m=this;
          PyramidFeature.InitializePyramidFeature();
          return;
        }

        // High scores update only outside features and while no gamble dialog (double up,
        // roulette, blackjack) is open.
        if (FeatureActive==false && NewScore && !DoubleUpDialog.IsEnabled()
          && !RouletteDialog.IsEnabled() && !BlackjackDialog.IsEnabled())
        { 
          NewScore=false;
          UpdateHighScores();
        }
      } 
    
      // While a feature's award is counting up, the whole else branch is skipped: stats, win
      // counter, buttons and autoplay all wait.
      if (FeatureActive && RemainingSpins<TargetSpins)
      {
        // Animated count-up: awarding 10 extra spins takes 334 ticks (10 / 0.03 = 333.3, rounded
        // up).
        RemainingSpins+=0.03f;  
        
        // PlayBell makes the bell ring once per award; it is set again only when the target is
        // reached.
        if (PlayBell)
        {
          PlayBell=false;
          SESound.PlaySoundFX("sounds/bell.ogg");
        }
        
        FreeGamesLabel.SetCaption(ExtraSpins+" extra spins awarded");
        
        if (RemainingSpins>=TargetSpins)
        {
          TargetSpins=-1;
          ExtraSpins=0;
          PlayBell=true;
        }
      }
      else
      {
        UpdateStats();
        UpdateGameLabels();
        
        // Recorded before the counter is updated, so it holds the value shown this tick.
        PrevWinnings=Winnings.value; 
        
        // Animates up to a non-zero win over 0.3; a zero win, or counter off, jumps at once.
        if (winCounterOn[CurrentPlayerID] && Winnings.value!=0)
        
          WinningsCounter.SetTargetValue(Winnings.value,0.3f);
        else
          WinningsCounter.SetCurrentValue(Winnings.value);
        
        AnimateNextPayline();
              
        if (CanEnable && reelSet.Running()==false) //reels are stopped, buttons can be activated 
        {
          if (AutoPlay)
          {
            // The first tick with stopped reels only records the start time; later ticks spin once
            // the delay has passed.
            if (AutoClick)
            {
              long delay;

           
              if (ultraFastMode[CurrentPlayerID])
                delay=200;
              else
                if (winCounterOn[CurrentPlayerID])

                {
                  // wait while the win counter is still counting up
                  if (WinningsCounter.GetTargetValue()!=WinningsCounter.GetCurrentValue())
                    delay=100000;  
                  else
                    delay=500;
                }
                else
                  delay=500;

              
          
              if ((TPlatform.GetInstance().Timer()-AutoClickStart)>delay)
              {
                EnableButtons();      
                SpinClick();
              }
            }
            else
            {
              AutoClick=true;
              AutoClickStart=TPlatform.GetInstance().Timer();
            }
          } 
          else //not autoplay
            EnableButtons();
        }
        
        
        
        // Cascade mode respins by itself while the reels show wins, the counter has settled and
        // the spin button is active.
        if (GameType==TGameType.kCascadeSpins && reelSet.ForEachWinningItem(null)!=0 && WinningsCounter.GetTargetValue()==WinningsCounter.GetCurrentValue()
            && spinButton.IsActive()==true)
        {
     		EnableButtons();      
          SpinClick();
        }
        
      }
    }
     
  }
  
  void HideCreditsScreen()
  {
	// Reset so the next credits screen starts from the first category and name.
	CurrentCategory=0;
	CurrentName=0;
	CreditsScreen.PopOut();
    // The dialog reference is still needed for these calls, so it is set to null only afterwards.
    CreditsScreen.FadeBackground(0.5f,1.0f);
    CreditsScreen=null;
    SECore.DestroyGameWindow(CreditsTimer);
    CreditsTimer=null;

    // Restarts the idle clock so the attract cycle in MainMenuTimerTick does not retrigger at
    // once.
    SECore.ResetActivityTimer();
  }



  void CloseCreditsClick()
  {   
	SESound.PlaySoundFX("sounds/buttonpress.ogg");
	HideCreditsScreen();
  }


  void MainMenuTimerTick()
  {
    UpdateStats();
    
    // After 10 minutes idle (10*60*1000 = 600000): show high scores if nothing is open. If only
    // high scores are open, switch to credits. If credits reached the last name, just restart the
    // clock.
    if (SECore.GetTimeSinceLastActivity()>=10*60*1000 && !manualHighScores)
    {                  
      if (!SECore.IsChild(HighScores) && !SECore.IsChild(CreditsScreen)
      && !SECore.IsChild(OptionsScreen) && !SECore.IsChild(RulesDialog) && !SECore.IsChild(StatsScreen))
      {
        ShowHighScores();
        SECore.ResetActivityTimer();
        return;
      }
      else if (!SECore.IsChild(CreditsScreen) && !SECore.IsChild(OptionsScreen)
                   && !SECore.IsChild(RulesDialog) && !SECore.IsChild(StatsScreen))
      {
        HideHighScores();
        CreditsClick(); 
        SECore.ResetActivityTimer();        
        return;
      }
      else if (CurrentCategory == CategoryCount -1 && CurrentName==NamesCount[CurrentCategory])
      { 
        SECore.ResetActivityTimer();        
        return;
      }        		
    }
    
    // Closes the credits on the last category once CurrentName is a positive multiple of 15 and at
    // least 1000 of idle time has passed.
    if (CurrentCategory == CategoryCount -1 && CurrentName>0 && CurrentName % 15 ==0 
        && SECore.GetTimeSinceLastActivity()>=1000)
      HideCreditsScreen();
  }


  void HideMenuTransition()
  {
    SECore.DestroyGameWindow(menuBackBuffer);
    menuBackBuffer=null;
    SECore.DestroyGameWindow(menuFrontBuffer);
    menuFrontBuffer=null;

    // Auto-shown high scores were blocked in PlayClick for the length of the transition.
    canShowHighscores=true;
  }

  void FadeToGameScreen()
  {
    // The back buffer must capture the menu before ShowGameScreen draws the game; the front buffer
    // then captures the game.
    menuBackBuffer=new CSEImage(CSETexture.CreateBuffer());
    menuBackBuffer.CaptureScreen();

    ShowGameScreen();
      
    menuFrontBuffer=new CSEImage(CSETexture.CreateBuffer());
    menuFrontBuffer.CaptureScreen();
   
    
  
    SECore.AdoptChild(menuBackBuffer);
    SECore.AdoptChild(menuFrontBuffer);
    
    menuBackBuffer.SetBounds(0,0,1024,768);
    // Zooms the game snapshot from a 102x77 rect centred near the screen middle (460+51=511,
    // 345+38.5=383.5) to the full 1024x768. Both buffers are destroyed when it ends.
    menuFrontBuffer.SetScaling(new TRect(460,345,102,77),new TRect(0,0,1024,768),40.0f);
    menuFrontBuffer.SetOnTransformationEnd(new SECore.CSEEvent() {
	    
	    @Override
		public void Process() {
	        HideMenuTransition();
	      }
	    });
    
    menuFrontBuffer.FadeIn();
  }
  
  void PlayClick()
  {
    SESound.PlaySoundFX(MenuClickSound);
    
    // Blocks auto-shown high scores until HideMenuTransition.
    canShowHighscores=false;
    
    SECore.DestroyGameWindow(playButton);
    playButton=null;
    
    SECore.DestroyGameWindow(optionsButton);
    optionsButton=null;
    
    SECore.DestroyGameWindow(highScoresButton);
    highScoresButton=null;
    
    SECore.DestroyGameWindow(helpButton);
    helpButton=null;
    
    SECore.DestroyGameWindow(paytableButton);
    paytableButton=null;
    
    // With MainMenuTimer gone, ExitClick treats the game as running and offers "quit to menu".
    SECore.DestroyGameWindow(MainMenuTimer);
    MainMenuTimer=null;
    
    // Stops the menu text-sparkle event so it no longer fires during play.
    SECore.UnregisterGlobalEvent(new SECore.FncPointer<AddTextSparkle>() {}.GetInstance());



    
    FadeToGameScreen();    
}

void ContinueGame()
{  
    SESound.PlaySoundFX("sounds/buttonpress.ogg");
    
    ExitGameDialog.FadeOut();
    ExitGameDialog.PopOut();
    ExitGameDialog.FadeBackground(0.5f,1.0f);
    // The dialog was set to auto-delete; only the field is cleared.
    ExitGameDialog=null;
}


void QuitToMenu()
{  
    SESound.PlaySoundFX("sounds/buttonpress.ogg");
    
    ExitGameDialog.FadeOut();
    ExitGameDialog.PopOut();
    // The return to the menu waits for the dialog's transition to finish, and the slower fade
    // below lengthens it.
    ExitGameDialog.SetOnTransitionEnd(new SECore.CSEEvent() {
          
          @Override
          public void Process() {
            ReturnToMainMenu();
          }
        });
    ExitGameDialog.SetFadeSpeed(0.02f);
    ExitGameDialog.FadeBackground(0.5f,1.0f);
    ExitGameDialog=null;
}

 void ExitClick()
 {  
  // Guards against stacking a second exit dialog.
  if (!SECore.IsChild(ExitGameDialog))
  {	
    SESound.PlaySoundFX("sounds/buttonpress.ogg");
    
    ExitGameDialog=new CSEDialog(true);
    // Starts fully off-screen to the left (x = -565, width 565). Its target of 229 centres it on
    // 1024: 229 + 565/2 = 511.5.
    ExitGameDialog.SetBounds(-565,154,565,460);
    ExitGameDialog.SetBorder(13.0f,13.0f);
    ExitGameDialog.SetModal(true);
    ExitGameDialog.SetAutoDelete();
    SECore.AdoptChild(ExitGameDialog);
    
    CSEImage dialogBack=new CSEImage(CSETexture.Get("graphics/quitscreen.png"));
    dialogBack.SetBounds(0,0,565,460);
    dialogBack.SetShadow(true);
    
    CSEButton quitToMenu=null;
    
    // "Quit to menu" exists only in-game; on the menu quitToMenu stays null, so its adoption below
    // checks the same condition.
    if (!SECore.IsChild(MainMenuTimer))
    {	
      quitToMenu=new CSEButton(CSETexture.Get("graphics/quittomenu.png"));
      quitToMenu.GetImageSet().SetPatternHeight(51.0f);
      quitToMenu.SetNormalID(0);
      quitToMenu.SetDisabledID(0);
      quitToMenu.SetMouseoverID(0);
      quitToMenu.SetMousedownID(1);
      quitToMenu.SetBounds(79,166,312,100);
         
      quitToMenu.SetonClick(new SECore.CSEEvent() {
          
          @Override
          public void Process() {
            QuitToMenu();
          }
        });
    }
    
    CSEButton continueGame=new CSEButton(CSETexture.Get("graphics/continuegame.png"));
    continueGame.GetImageSet().SetPatternHeight(51.0f);
    continueGame.SetNormalID(0);
    continueGame.SetDisabledID(0);
    continueGame.SetMouseoverID(0);
    continueGame.SetMousedownID(1);
    continueGame.SetBounds(79,64,312,100);
        
    continueGame.SetonClick(new SECore.CSEEvent() {
          
          @Override
          public void Process() {
            ContinueGame();
          }
        });
    
    CSEButton terminateGame=new CSEButton(CSETexture.Get("graphics/quitgame.png"));
    terminateGame.GetImageSet().SetPatternHeight(51.0f);
    terminateGame.SetNormalID(0);
    terminateGame.SetMouseoverID(0);
    terminateGame.SetMousedownID(1);
    // Unlike the other two buttons, this one has its own disabled frame (2).
    terminateGame.SetDisabledID(2);
    terminateGame.SetBounds(79,302,312,100);
        
    terminateGame.SetonClick(new SECore.CSEEvent() {
          
          @Override
          public void Process() {
            ExitGame();
          }
        });
                
    ExitGameDialog.AdoptChild(dialogBack);
    
    if (!SECore.IsChild(MainMenuTimer))
      ExitGameDialog.AdoptChild(quitToMenu);
    ExitGameDialog.AdoptChild(continueGame);
    ExitGameDialog.AdoptChild(terminateGame);
    
    ExitGameDialog.SetPopupSpeed(27);
    ExitGameDialog.SetTargetCoordinate(229.0f);
    ExitGameDialog.FadeIn();
    ExitGameDialog.PopIn();
    ExitGameDialog.FadeBackground();
  }
}

  

  
  void OptionsClick()
  {
    SESound.PlaySoundFX("sounds/buttonpress.ogg");

    // 1002 wide at x = 11 inside OptionsScreen, leaving 11 on each side of 1024.
    OptionsBackground=SECore.CREATE_ORPHAN_GAME_WINDOW("OptionsBackground", new CSEImage(CSETexture.Get("graphics/options.png")));
       
    OptionsBackground.SetBounds(0,0,1002,768);
    OptionsBackground.SetShadow();
    
    WinCounterOn=new CSECheckBox();
    Play5Reel=new CSECheckBox();
    Play6Reel=new CSECheckBox();
    Play6x4=new CSECheckBox();
    Play25Paylines=new CSECheckBox();
    Play50Paylines=new CSECheckBox();
    PlayMaxicash=new CSECheckBox();
    
    
    CSETexture checkBox=CSETexture.Get("graphics/optionscheckbox.png");
    
    WinCounterOn.SetCheckBoxImage(checkBox,0,0);           
    
    Play5Reel.SetCheckBoxImage(checkBox,0,0);
    Play6Reel.SetCheckBoxImage(checkBox,0,0);
    Play6x4.SetCheckBoxImage(checkBox,0,0);
    
    Play25Paylines.SetCheckBoxImage(checkBox,0,0);
    Play50Paylines.SetCheckBoxImage(checkBox,0,0);
    PlayMaxicash.SetCheckBoxImage(checkBox,0,0);
    
    
    LowPayout=new CSECheckBox();
    LowPayout.SetCheckBoxImage(checkBox,0,0);
    LowPayout.SetOnClick(new SECore.CSEEvent() {
        
        @Override
        public void Process() {
          LowPayoutOnClick();
        }
      });
    
    MediumPayout=new CSECheckBox();
    MediumPayout.SetCheckBoxImage(checkBox,0,0);
    MediumPayout.SetOnClick(new SECore.CSEEvent() {
        
        @Override
        public void Process() {
          MediumPayoutOnClick();
        }
      });
    
    DreamPayout=new CSECheckBox();
    DreamPayout.SetCheckBoxImage(checkBox,0,0);
    DreamPayout.SetOnClick(new SECore.CSEEvent() {
        
        @Override
        public void Process() {
          DreamPayoutOnClick();
        }
      });
    
    
    LowPayout.SetBounds(749,107,71,75);
    MediumPayout.SetBounds(749,201,71,75);
    DreamPayout.SetBounds(749, 295,71,75);

    Play25Paylines.SetBounds(329,335,71,75);
    Play50Paylines.SetBounds(499,335,71,75);
    
    Play5Reel.SetBounds(240,241,71,75);
    Play6Reel.SetBounds(388,241,71,75);
    Play6x4.SetBounds(514,241,71,75);
    
    WinCounterOn.SetBounds(400,452,71,75);
    PlayMaxicash.SetBounds(750,452,71,75);
    
    WinCounterOn.SetOnClick(new SECore.CSEEvent() {
        
        @Override
        public void Process() {
          WinCounterOnClick();
        }
      });
    
    Play5Reel.SetOnClick(new SECore.CSEEvent() {
        
        @Override
        public void Process() {
          Play5ReelClick();
        }
      });
    
    Play6Reel.SetOnClick(new SECore.CSEEvent() {
        
        @Override
        public void Process() {
          Play6ReelClick();
        }
      });
    
    Play6x4.SetOnClick(new SECore.CSEEvent() {
        
        @Override
        public void Process() {
          Play6x4Click();
        }
      });
    
    Play25Paylines.SetOnClick(new SECore.CSEEvent() {
        
        @Override
        public void Process() {
          Play25PaylinesClick();
        }
      });
    
    Play50Paylines.SetOnClick(new SECore.CSEEvent() {
        
        @Override
        public void Process() {
          Play50PaylinesClick();
        }
      });
    
    PlayMaxicash.SetOnClick(new SECore.CSEEvent() {
        
        @Override
        public void Process() {
          PlayMaxicashClick();
        }
      });
    
    CloseOptions=new CSEButton(null);
    ViewStats=new CSEButton(null);
    ResetBank=new CSEButton(null);
    
    ViewStats.SetBounds(351,612,299,100);
    ResetBank.SetBounds(18,612,299,100);
    CloseOptions.SetBounds(690,612,299,100);
        
    CloseOptions.SetonClick(new SECore.CSEEvent() {
        
        @Override
        public void Process() {
          HideOptionsScreen();
        }
      });
    
    ViewStats.SetonClick(new SECore.CSEEvent() {
        
        @Override
        public void Process() {
          ShowStatsScreen();
        }
      });
    
    ResetBank.SetonClick(new SECore.CSEEvent() {
        
        @Override
        public void Process() {
          ResetBankClick();
        }
      });
    
    
    SoundVolume=new CSESlider();
    SoundVolume.SetSliderImage(CSETexture.Get("graphics/optionsslider.png"));
    // Volume range is 0 to 100.
    SoundVolume.SetMaxPosition(100);
    SoundVolume.SetBounds(275,57,410,63);
    SoundVolume.SetOnClick(new SECore.CSEEvent() {
        
        @Override
        public void Process() {
          SoundVolumeOnClick();
        }
      });
    
    MusicVolume=new CSESlider();
    MusicVolume.SetSliderImage(CSETexture.Get("graphics/optionsslider.png"));
    MusicVolume.SetMaxPosition(100);
    MusicVolume.SetBounds(275,148,410,63);
    MusicVolume.SetOnClick(new SECore.CSEEvent() {
        
        @Override
        public void Process() {
          MusicVolumeOnClick();
        }
      });
    
    
    
    OptionsScreen=new CSEDialog(true);
    OptionsScreen.SetModal(true);
    // Starts one screen height above view and slides down to y = 0.
    OptionsScreen.SetBounds(11,-768,1002,768);
    SECore.AdoptChild(OptionsScreen);
    OptionsScreen.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
    OptionsScreen.SetTargetCoordinate(0.0f);
    
    OptionsScreen.SetPopupSpeed(35);
    OptionsScreen.FadeBackground(1.0f,0.5f);
    
    OptionsScreen.AdoptChild(OptionsBackground);
    OptionsScreen.AdoptChild(Play5Reel);
    OptionsScreen.AdoptChild(Play6Reel);
    OptionsScreen.AdoptChild(Play6x4);
    OptionsScreen.AdoptChild(Play25Paylines);
    OptionsScreen.AdoptChild(Play50Paylines);
    OptionsScreen.AdoptChild(WinCounterOn);
    OptionsScreen.AdoptChild(PlayMaxicash);
    OptionsScreen.AdoptChild(MusicVolume);
    OptionsScreen.AdoptChild(SoundVolume);
    OptionsScreen.AdoptChild(LowPayout);
    OptionsScreen.AdoptChild(MediumPayout);
    OptionsScreen.AdoptChild(DreamPayout);
    OptionsScreen.AdoptChild(CloseOptions);
    OptionsScreen.AdoptChild(ViewStats);
    OptionsScreen.AdoptChild(ResetBank);
    
        
       
    // Called only after every control is adopted, so values and locks apply to the widgets just
    // built.
    SetOptionScreenValues();
    InitLockedOptions();
    
    OptionsScreen.PopIn();
  }



  
}
