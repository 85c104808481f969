package com.zalravik.PyramidPays2;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECheckBox;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSESlider;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SECoreRendering;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.AppDelegate;
import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TWindow;
import com.zalravik.iEngine.TXmlNode;
import java.io.FileOutputStream;
import java.io.PrintWriter;

public class SlotsGame 
{	
    CSEFont VerdanaMed;						// Menu item font

    CSELabel versionLabel = null;
    CSEReelSet reelSet = null;  
    
    CSEButton playButton = null;
    CSEButton optionsButton = null;
    
    CSEButton highScoresButton = null;
    CSEButton helpButton = null;
    CSEButton paytableButton = null;
    
    CSEButton gambleButton = null;
    CSEButton rouletteButton = null;
    CSEButton blackjackButton = null;
    
    CSEDialog RouletteDialog = null;
    CSEDialog DoubleUpDialog = null;
    CSEDialog BlackjackDialog = null;
    
    CSEDialog OptionsScreen = null;
	
	CSELabel ScoreLabel = null;
	CSECounter WinningsCounter = null;
	
	CSEDialog PaytableDialog = null;
	
	CSELabel FreeGamesLabel = null;
	CSEImage jackpotCounterBack = null;
	
	CSETimer GameTimer = null;
	CSETimer MainMenuTimer = null;
	
	CSESlider MusicVolume = null;
	CSESlider SoundVolume = null;
	
	CSECheckBox LowPayout = null;
	CSECheckBox MediumPayout = null;
	CSECheckBox DreamPayout = null;

	CSECheckBox Play25Paylines = null;
	CSECheckBox Play50Paylines = null;
    CSECheckBox PlayMaxicash = null;
    CSECheckBox WinCounterOn = null;
	
    CSECheckBox Play5Reel = null;
    CSECheckBox Play6Reel = null;
    
    CSECheckBox Play6x4 = null;
    
    CSEImage Play6x4Locked = null;
    CSEImage DreamPayoutLocked = null;
    CSEImage Play50PaylinesLocked = null;
    
    int CurrentPlayerID = 0;
    
	/**
	 * There are ten entries, one per player slot, indexed by CurrentPlayerID like the other
	 * per-player arrays.
	 */
	float[] BankBalance = {-1000, -1000, -1000, -1000, -1000, -1000, -1000, -1000, -1000, -1000};
	
	boolean[] fullScreen = FULL_TRUE();
    boolean[] ultraFastMode = FULL_FALSE();
	boolean[] playGeneralSounds = FULL_TRUE();
	boolean[] playWinMusic = FULL_TRUE();
	boolean[] playFeatureMusic = FULL_TRUE();
	boolean[] playVoiceovers = FULL_TRUE();
	boolean[] playScatterLand = FULL_TRUE();
	boolean[] winCounterOn = FULL_TRUE();
	boolean[] autoplayOffAfterFeature = FULL_TRUE();
	
	int[] reelCount = {5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
    int[] soundVolume = {75, 75, 75, 75, 75, 75, 75, 75, 75, 75};
    int[] musicVolume = {55, 55, 55, 55, 55, 55, 55, 55, 55, 55};
    int[] FeatureTimerInterval = {60, 60, 60, 60, 60, 60, 60, 60, 60, 60};
	
    String[] PlayerName = new String[10];
	int[] ActivePaylines = {25, 25, 25, 25, 25, 25, 25, 25, 25, 25};
    boolean[] playMaxiCash = FULL_TRUE();
    boolean[] playMaxiCashOnline = FULL_FALSE();
    
    long[] achievedState = FULL_ZERO_LONG();
	
	float[] SessionSpendings = FULL_ZERO();
	float[] SessionWins = FULL_ZERO();
	
	long[] FeaturesPlayed = FULL_ZERO_LONG();
	long[] AverageFeatureSpins = FULL_ZERO_LONG();
	long[] LastFeatureSpins = FULL_ZERO_LONG();
	
	SECore.LongPtr[] DoubleupsWon = FULL_ZERO_LONGPTR();
	SECore.LongPtr[] DoubleupsLost = FULL_ZERO_LONGPTR();	
	
	float[] LargestWin = FULL_ZERO();
    float[] LargestFeatureWin = FULL_ZERO();

    float[] BetAmount = FULL_ZERO();
	
	boolean FeatureActive = false;
	boolean ActivateNeffySpins = false;
	boolean ActivateCascadeSpins = false;
	boolean ActivateScorpionSpins = false;
	boolean ActivatePyramidFeature = false;
	float RemainingSpins = 0;
	int TargetSpins = -1;
	float WinMultiplier = 1.f;
	boolean pyramidBonus = false;
	
	float[][] PlayerHighScores;
	float[] PlayerHighScoreBet;
	
	boolean enableButtons;
	
	CSEImage splash2;
	
	void PlayMaxicashClick()
    {
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		// Turning MaxiCash on clears the online variant, so both flags are never true together
		// from this path.
		this.playMaxiCash[CurrentPlayerID] = this.PlayMaxicash.GetChecked();
		if( this.playMaxiCash[CurrentPlayerID] )
			this.playMaxiCashOnline[CurrentPlayerID] = false;
        
        if(this.reelSet.IsEnabled())
        {
            // The jackpot backing is shown only when either MaxiCash mode is on and no feature is
            // running. The free games label is hidden in both branches.
            if((!this.playMaxiCash[CurrentPlayerID] && !this.playMaxiCashOnline[CurrentPlayerID]) || this.FeatureActive)
            {
                //Free Games label
                this.FreeGamesLabel.Disable();
                
                //Jackpot back image
                this.jackpotCounterBack.Disable();
            }
            else
            {
                //Free games label
                this.FreeGamesLabel.Disable();
                
                //Jackpot back image
                this.jackpotCounterBack.Enable();
            }
        }
    }
    
    void InstaCountWins()
    {
        // Jumping the counter to its target ends the count-up animation at once.
        this.WinningsCounter.SetCurrentValue(this.WinningsCounter.GetTargetValue());
    }
	
	void ResetStatsClick()
	{
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		
		SessionSpendings[CurrentPlayerID] = (float)0;
		SessionWins[CurrentPlayerID] = (float)0;				
		FeaturesPlayed[CurrentPlayerID]	= (long)0;			
		LastFeatureSpins[CurrentPlayerID] = (long)0;			
		
        for(int i = 0; i < 20; i++) 
        { 
            // This clears all three rows of 20 entries for every player, not just the current one,
            // so PlayerHighScores must be at least 3 by 20.
            PlayerHighScores[2][i] = PlayerHighScores[1][i] = PlayerHighScores[0][i] = (float)0; 
        } 
        DoubleupsWon[CurrentPlayerID].value = (long)0;		
		DoubleupsLost[CurrentPlayerID].value = (long)0;		
		LargestWin[CurrentPlayerID] = (float)0;
        LargestFeatureWin[CurrentPlayerID] = (float)0;		
		AverageFeatureSpins[CurrentPlayerID] = (long)0;
        PlayerHighScoreBet[0] = PlayerHighScoreBet[1] = PlayerHighScoreBet[2] = (float)0;
		
		//Only do this if we're not on the main menu
		if( !SECore.IsChild(this.MainMenuTimer) )
		{
			//Reset scorelabel display
			this.ScoreLabel.SetCaption("500.0");
		}
	}
	
	void ResetBankClick()
	{
		// Order matters here: the current score is first returned to the bank, then the fresh 2000
		// is debited. With a score of 350 and a balance of -1000, the balance goes to -650 and
		// then to -2650.
		BankBalance[CurrentPlayerID] += Score[CurrentPlayerID].value;
		Score[CurrentPlayerID].value = 2000;
		BankBalance[CurrentPlayerID] -= Score[CurrentPlayerID].value;
		
		//Only do this if we're not on the main menu
		if( !SECore.IsChild(this.MainMenuTimer) )
		{
			//Update scorelabel display
            this.ScoreLabel.SetCaption(Score[CurrentPlayerID].value);
		}
		
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		SESound.PlaySoundFX("sounds/borrowcash.ogg");
	}
	
	void ActivateScoreButton()
	{
		// The gamble buttons become active only when the reels are enabled and buttons are
		// allowed.
		if( this.reelSet.IsEnabled() && this.enableButtons )
		{
			this.rouletteButton.SetActive();
			this.gambleButton.SetActive();
			this.blackjackButton.SetActive();
		}
	}
	
	void MusicVolumeOnClick()
	{
		musicVolume[CurrentPlayerID] = MusicVolume.GetPosition();
		SESound.SetMusicVolume(musicVolume[CurrentPlayerID]);
		
		// Below 5 the music channel is switched off entirely. Otherwise music is re-enabled and
		// restarted for the current screen, and feature music wins if both checks pass, because it
		// is started last.
		if( musicVolume[CurrentPlayerID] < 5 )
		{
			SESound.EnableMusic(false);
		}
		else
		{
			SESound.EnableMusic(true);
			if( SECore.IsChild(this.MainMenuTimer) )
			{
				SESound.PlayMusic("music/menumusic.ogg");
			}
			if( this.FeatureActive )
			{
				SESound.PlayMusic("music/featuremusic.ogg");
			}
		}
	}
	
	void SoundVolumeOnClick()
	{
		soundVolume[CurrentPlayerID] = SoundVolume.GetPosition();
		SESound.SetSoundVolume(soundVolume[CurrentPlayerID]);
		
		// Like music, a position below 5 disables sound effects instead of playing them very
		// quietly.
		if( soundVolume[CurrentPlayerID] < 5 )
		{
			SESound.EnableSounds(false);
		}
		else
		{
			SESound.EnableSounds(true);
		}
	}
	
	void UpdatePayoutSettings()
	{
        // The bet is clamped to the new level's maximum before BetChangeCheck runs, and this also
        // happens on the main menu.
        BetAmount[CurrentPlayerID] = Math.min(BetAmount[CurrentPlayerID], ItemSize.MaxBet[ItemSize.PayLevel]);
		//Not in main menu?
		if( !SECore.IsChild(this.MainMenuTimer) )
		{
			BetChangeCheck();
            
            // Reel symbol limits are left alone while a feature is running, so a level change
            // mid-feature only applies to the base game.
            if(!FeatureActive)
            {
                //Limit scatters to the pay level's maximum
                reelSet.SetSymbolMaxShowsOnReels(5, ItemSize.MaxScatters[ItemSize.PayLevel]);

                reelSet.SetSymbolMaxShows(8, 0);
            }
		}
	}
	
	//Options Dialog Events
	void LowPayoutOnClick()
	{
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
        ItemSize.PayLevel = 0;
		LowPayout.SetChecked(true);
		MediumPayout.SetChecked(false);
		DreamPayout.SetChecked(false);
		
		this.UpdatePayoutSettings();
	}
	
	void MediumPayoutOnClick()
	{
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
        ItemSize.PayLevel = 1;
		LowPayout.SetChecked(false);
		MediumPayout.SetChecked(true);
		DreamPayout.SetChecked(false);
		
		this.UpdatePayoutSettings();
	}
	
	void DreamPayoutOnClick()
	{
		// When fewer than 10 achievements are won, the click does nothing, not even a sound. This
		// threshold must match the overlay check in InitLockedOptions.
		if(CSEAchievements.GetAchievementsWon() >= 10) //Unlocked after 10 achievements
		{
            SESound.PlaySoundFX("sounds/buttonpress.ogg");
            ItemSize.PayLevel = 2;
			LowPayout.SetChecked(false);
			MediumPayout.SetChecked(false);
			DreamPayout.SetChecked(true);
			
			this.UpdatePayoutSettings();
		}
	}
	
	/**
	 * The same locked texture is shared by three overlays adopted onto the options screen.
	 * Disabling an overlay is what unlocks its option, at 10, 20 and 30 achievements.
	 */
	void InitLockedOptions()
	{
		CSETexture locked = CSETexture.Get("graphics/options-item-locked.png");
		{
			this.Play6x4Locked = new CSEImage(locked);
			this.Play6x4Locked.SetBounds( 490, 246, 184, 84 );
			
			this.DreamPayoutLocked = new CSEImage(locked);
			this.DreamPayoutLocked.SetBounds( 730, 294, 184, 84 );
			
			this.Play50PaylinesLocked = new CSEImage(locked);
			this.Play50PaylinesLocked.SetBounds( 478, 337, 184, 84 );
			
			this.OptionsScreen.AdoptChild(this.Play6x4Locked);
			this.OptionsScreen.AdoptChild(this.DreamPayoutLocked);
			this.OptionsScreen.AdoptChild(this.Play50PaylinesLocked);
			
			//Unlock them depending on the number of achievements won
			if(CSEAchievements.GetAchievementsWon() >= 10)
				this.DreamPayoutLocked.Disable();
			
			if(CSEAchievements.GetAchievementsWon() >= 20)
				this.Play6x4Locked.Disable();
			
			if(CSEAchievements.GetAchievementsWon() >= 30)
				this.Play50PaylinesLocked.Disable();
		}
	}
	
	void SetOptionScreenValues()
	{
		WinCounterOn.SetChecked(winCounterOn[CurrentPlayerID]);

		Play5Reel.SetChecked( reelCount[CurrentPlayerID] == 5 );
		Play6Reel.SetChecked( reelCount[CurrentPlayerID] == 6 );
		
		// A reel count of 7 selects the 6x4 layout box. Only the 5 and 6 reel boxes are disabled
		// during a feature; this one is not.
		Play6x4.SetChecked( reelCount[CurrentPlayerID] == 7 );
        
        Play25Paylines.SetChecked( ActivePaylines[CurrentPlayerID] == 25 );
		Play50Paylines.SetChecked( ActivePaylines[CurrentPlayerID] == 50 );
        
        PlayMaxicash.SetChecked( playMaxiCash[CurrentPlayerID] );
		
		if( FeatureActive )
		{
			Play5Reel.Disable();
			Play6Reel.Disable();
		}
		else
		{
			Play5Reel.Enable();
			Play6Reel.Enable();
		}	
		
		MusicVolume.SetPosition(musicVolume[CurrentPlayerID]);
		SoundVolume.SetPosition(soundVolume[CurrentPlayerID]);
		
		// All three boxes are cleared first, so a PayLevel outside 0 to 2 leaves none checked.
		LowPayout.SetChecked(false);
		MediumPayout.SetChecked(false);
		DreamPayout.SetChecked(false);
		
		//Set appropriate checkbox to true
		switch( ItemSize.PayLevel )
		{
			case 0:
			{
				LowPayout.SetChecked(true);
				break;
			}
			case 1:
			{
				MediumPayout.SetChecked(true);
				break;
			}
			case 2:
			{
				DreamPayout.SetChecked(true);
				break;
			}
		}
	}
	
	//Options loading and saving
	void LoadOptionsData()
	{
		//Set player names to defaults first
		for(int i = 0; i < 10; i++)
			PlayerName[i] = "Player";
		
		TXmlNode root = new TXmlNode();
		
		if( root.ParseGameFile("pp2-options.xml") )
		{	
			TXmlNode options = root.GetChild("xml");
			
			if( options != null )
			{
				options.ResetChildren();
				
				int i = 0;
				// i advances only on "player" nodes, so other node types are skipped. At most ten
				// players are read, and slots beyond the file's count keep the "Player" name and
				// field defaults.
				while(i < 10)
				{
					TXmlNode child = options.GetNextChild();
					if(child == null)
						break;
						
					if( "player".equals(child.GetName()) )
					{
						PlayerName[i] = child.GetAttribute("name");
						// Integer.valueOf throws NumberFormatException on a missing or non-numeric
						// attribute. Nothing here catches it, so slots parsed before the bad node
						// stay changed and later slots keep their defaults.
						reelCount[i] = Integer.valueOf(child.GetAttribute("reels"));
						
						soundVolume[i] = Integer.valueOf(child.GetAttribute("sound"));
						musicVolume[i] = Integer.valueOf(child.GetAttribute("music"));
						FeatureTimerInterval[i] = Integer.valueOf(child.GetAttribute("autoplayTimer"));
						
						fullScreen[i] = Integer.valueOf(child.GetAttribute("fullScreen")) == 1;
                        ultraFastMode[i] = Integer.valueOf(child.GetAttribute("ultraFast")) == 1;
						playGeneralSounds[i] = Integer.valueOf(child.GetAttribute("generalSounds")) == 1;
						playWinMusic[i] = Integer.valueOf(child.GetAttribute("winMusic")) == 1;
						playFeatureMusic[i] = Integer.valueOf(child.GetAttribute("featureMusic")) == 1;
						playVoiceovers[i] = Integer.valueOf(child.GetAttribute("voiceovers")) == 1;
						playScatterLand[i] = Integer.valueOf(child.GetAttribute("scatterLand")) == 1;
						winCounterOn[i] = Integer.valueOf(child.GetAttribute("winCounter")) == 1;
						autoplayOffAfterFeature[i] = Integer.valueOf(child.GetAttribute("autoplayAfterFeature")) == 1;
						// PayLevel is one shared value, not per player, so the last player node
						// read decides it.
						ItemSize.PayLevel = Integer.valueOf(child.GetAttribute("payLevel"));
						
						ActivePaylines[i] = Integer.valueOf(child.GetAttribute("activePaylines"));
                        playMaxiCash[i] = Integer.valueOf(child.GetAttribute("maxiCash")) == 1;
                        playMaxiCashOnline[i] = Integer.valueOf(child.GetAttribute("maxiCashOnline")) == 1;
                        
                        achievedState[i] = Long.valueOf(child.GetAttribute("achieved"));
						i++;
					}
				}
				
				//Turn on game sounds
				SESound.EnableSounds(true);
                
                //Turn on music
				SESound.EnableMusic(true);
			}
		}
	}
	
	void SaveOptionsData()
	{
		TXmlNode options = new TXmlNode();
        
        //Store the current player's achievements state
        achievedState[CurrentPlayerID] = CSEAchievements.GetAchievementsState();
        
		//Save every player's options
		for(int i = 0; i < 10; i++)
		{
			//Add a player node to the xml
			TXmlNode child = options.CreateChild("player");
			
			//Save the data to it
			child.SetAttribute("name", PlayerName[i]);
			child.SetAttribute("reels", String.valueOf(reelCount[i]));
			
			child.SetAttribute("sound", String.valueOf(soundVolume[i]));
			child.SetAttribute("music", String.valueOf(musicVolume[i]));
			child.SetAttribute("autoplayTimer", String.valueOf(FeatureTimerInterval[i]));
			
			child.SetAttribute("fullScreen", fullScreen[i]? "1":"0");
            child.SetAttribute("ultraFast", ultraFastMode[i]? "1":"0");
			child.SetAttribute("generalSounds", playGeneralSounds[i]? "1":"0");
			child.SetAttribute("winMusic", playWinMusic[i]? "1":"0");
			child.SetAttribute("featureMusic", playFeatureMusic[i]? "1":"0");
			child.SetAttribute("voiceovers", playVoiceovers[i]? "1":"0");
			child.SetAttribute("scatterLand", playScatterLand[i]? "1":"0");
			child.SetAttribute("winCounter", winCounterOn[i]? "1":"0");
			child.SetAttribute("autoplayAfterFeature", autoplayOffAfterFeature[i]? "1":"0");
			// Every slot is written with the same shared PayLevel, so on reload the last node's
			// value wins.
			child.SetAttribute("payLevel", String.valueOf(ItemSize.PayLevel));
			
			child.SetAttribute("activePaylines", String.valueOf(ActivePaylines[i]));
            child.SetAttribute("maxiCash", playMaxiCash[i]? "1":"0");
            child.SetAttribute("maxiCashOnline", playMaxiCashOnline[i]? "1":"0");
            
            child.SetAttribute("achieved", String.valueOf(achievedState[i]));
		}
		
		//Save it
		try
		{
			// The file name must match the one LoadOptionsData parses. If writing throws, the
			// error is only logged and the streams are not closed.
			FileOutputStream fos = AppView.GetInstance().getContext().openFileOutput("pp2-options.xml", AppView.GetInstance().getContext().MODE_PRIVATE);
			
			PrintWriter outw = new PrintWriter(fos);
			
			outw.write( options.AsString() );
			
			outw.close();
			fos.close();
		}
		catch(Exception e)
		{
			AppDelegate.LogMessage("Couldn't save options data");
			AppDelegate.LogError(e.getMessage());
		}
	}
	
	void TriggerFeature()
	{
		this.ActivatePyramidFeature = true;
	}
	
	void SetWinMultiplier(float mult)
	{
		this.WinMultiplier = mult;
	}
	
	void SetPyramidBonus(boolean val)
	{
		this.pyramidBonus = val;
	}
	
	void TriggerNefertitiFeature()
	{
		// The game timer is enabled before the flag is set. Nefertiti grants 15 spins, cascade 12
		// and scorpion 16, and each resets TargetSpins to -1.
		this.GameTimer.Enable();
        	
		this.ActivateNeffySpins = true;
		this.RemainingSpins = (float)15;
		
		this.TargetSpins = -1; //Reset the target spin count
	}
	
	void TriggerCascadeSpins()
	{
		this.GameTimer.Enable();
		
		this.ActivateCascadeSpins = true;
		this.RemainingSpins = (float)12;
		
		this.TargetSpins = -1; //Reset the target spin count
	}
	
	void TriggerScorpionSpins()
	{		
		this.GameTimer.Enable();
		
		this.ActivateScorpionSpins = true;
		this.RemainingSpins = (float)16;
		
		this.TargetSpins = -1; //Reset the target spin count
	}
	
	void ExitGame()
	{
		AppDelegate.GetInstance().finish();
	}
	
	void RemoveWindow(TWindow wnd, Object sender)
    {
    	//Persistent windows are kept; any other window is destroyed
    	if(		(SECore.IsChild(this.RouletteDialog) && this.RouletteDialog.Equals(wnd)) ||
    			(SECore.IsChild(this.DoubleUpDialog) && this.DoubleUpDialog.Equals(wnd)) ||
    			(SECore.IsChild(this.BlackjackDialog) && this.BlackjackDialog.Equals(wnd)) ||
    			(SECore.IsChild(this.PaytableDialog) && this.PaytableDialog.Equals(wnd)) ||
    			(SECore.IsChild(this.reelSet) && this.reelSet.Equals(wnd)) ||
    			SECore.GlobalTimer.Equals(wnd) )
    	{
    		return;
    	}
    	
    	SECore.DestroyGameWindow(wnd);
    }
	
	void AddMenuButtons()
	{
        this.playButton = new CSEButton();
		this.playButton.SetBoundsRect(722, 222, 979, 307);
		this.playButton.SetonClick(new SECore.CSEEvent(){ public void Process(){ PlayClick(); } });
		
		this.optionsButton = new CSEButton();
		this.optionsButton.SetBoundsRect(719, 328, 966, 413);
		this.optionsButton.SetonClick(new SECore.CSEEvent(){ public void Process(){ OptionsClick(); } });
		
		this.highScoresButton = new CSEButton();
		this.highScoresButton.SetBoundsRect(726, 428, 976, 523);
		this.highScoresButton.SetonClick(new SECore.CSEEvent(){ public void Process(){ HighScoresClick(); } });
		
		this.helpButton = new CSEButton();
		this.helpButton.SetBoundsRect(723, 626, 962, 729);
		this.helpButton.SetonClick(new SECore.CSEEvent(){ public void Process(){ HelpClick(); } });
		
		this.paytableButton = new CSEButton();
		this.paytableButton.SetBoundsRect(719, 528, 969, 630);
		this.paytableButton.SetonClick(new SECore.CSEEvent(){ public void Process(){ TriggerAchievements(); } });
        
		try
		{
			//Create game version indicator
			this.versionLabel = new CSELabel("");
			this.versionLabel.SetFont(this.VerdanaMed, 26);
			this.versionLabel.SetBounds(25, SECoreRendering.GetScreenWidth()-38, 128, 37);
			this.versionLabel.SetAlignment(CSEFont.Text_AlignLeft);
			this.versionLabel.SetCaption("10.76");
			SECore.AdoptChild(this.versionLabel);
		}
		catch(Error e)
		{
			this.versionLabel = null;
		}
        
        //Make buttons adopted
        SECore.AdoptChild(this.playButton, true);
        SECore.AdoptChild(this.optionsButton, true);
        SECore.AdoptChild(this.highScoresButton, true);
        SECore.AdoptChild(this.helpButton, true);
        SECore.AdoptChild(this.paytableButton, true);
	}
    
	void CloseSplash2()
	{
		// The menu timer is started before the splash is destroyed. The field is nulled, so a
		// second call would throw NullPointerException at the line below.
		splash2.SetOpaque(false);
		this.MainMenuTimer.Enable();
		SECore.DestroyGameWindow(this.splash2);
		
		this.splash2 = null;
	}
}
