package com.zalravik.PyramidPays2;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEBlackjack;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEDouble;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSERealRoulette;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSEScreenFade;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;

import java.io.DataInputStream;

public class SlotsGame {
	CSEFont VerdanaBig;
	CSEFont VerdanaMed;

	CSEButton leftButtons;
	CSEButton leftButtons50;
	
    float oldWins;
	
	CSEButton rightButtons;
	CSEButton rightButtons50;
	
	CSEReelSet reelSet = null;
	CSEButton spinButton = null;
	CSEScreenFade fadeEffect = null;
	CSEDialog RouletteDialog = null;
	CSEDialog DoubleUpDialog = null;
	CSEDialog BlackjackDialog = null;
	
	CSEDouble DoubleUp = null;
	CSERealRoulette Roulette = null;
	CSEBlackjack Blackjack = null;
	
	int CurrentPlayerID = 0;
	
	boolean[] playGeneralSounds = FULL_TRUE();
	boolean[] playVoiceovers = FULL_TRUE();
	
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
		
	
	SECore.FloatPtr Winnings = new SECore.FloatPtr(0f);
	
	/**********************************
	 * Jackpot Globals
	 *********************************/
	float JungleJackpot;
	
	int GAME_PIN;
	
	
	DataInputStream scoreFile;
	
	/**********************************
	 * Gamble close buttons
	 *********************************/
	CSEButton closeGamble;
	
	/***********************************
	 * Paylines globals
	 ***********************************/
	TPoint[] PaylineButtonsArea;
	int[] Paylines;
	CSEImage[] PaylineButtons;
	
	TPoint[] PaylineButtonsArea50;
	CSEImage[] PaylineButtons50;
  	
	
	/**
	 * VerdanaMed and the DoubleupsWon and DoubleupsLost entries for CurrentPlayerID must be set
	 * before this runs.
	 */
	void InitializeDoubleUp() {
		DoubleUpDialog = new CSEDialog();
	// Dialogs start one screen height above the view and slide down when shown.
	DoubleUpDialog.SetBounds(0, -768, 1024, 768);
	DoubleUpDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
	DoubleUpDialog.SetPopupSpeed(45);
	DoubleUpDialog.Disable();
	DoubleUp = new CSEDouble();
	DoubleUp.SetBackgroundImage(CSETexture.Get("graphics/gamblebg.jpg"), 0, 0);
	DoubleUp.SetDisplayImage(CSETexture.Get("graphics/centremonkey.png"), 0, 0);
	DoubleUp.SetTurnHeartsImage(CSETexture.Get("graphics/turn_hearts.png"), 0, 0);
	DoubleUp.SetTurnDiamondsImage(CSETexture.Get("graphics/turn_diamonds.png"), 0, 0);
	DoubleUp.SetTurnClubsImage(CSETexture.Get("graphics/turn_clubs.png"), 0, 0);
	DoubleUp.SetTurnSpadesImage(CSETexture.Get("graphics/turn_spades.png"), 0, 0);
	DoubleUp.SetHistoryImage(CSETexture.Get("graphics/drb.png"), 24, 28);
	DoubleUp.SetNoHistoryImage(CSETexture.Get("graphics/card_small.png"));
	DoubleUp.SetDisplayRect(new TRect(403, 190, 629, 514));
	DoubleUp.SetTurnRect(new TRect(403, 190, 629, 514));
	DoubleUp.SetBlackRect(new TRect(768, 217, 926, 352));
	DoubleUp.SetRedRect(new TRect(96, 217, 236, 352));
	DoubleUp.SetSpadesRect(new TRect(752, 447, 850, 549));
	DoubleUp.SetClubsRect(new TRect(852, 485, 957, 587));
	DoubleUp.SetDiamondsRect(new TRect(174, 495, 264, 597));
	DoubleUp.SetHeartsRect(new TRect(76, 457, 174, 559));
	// The exit area has zero size, so leaving goes through closeGamble or the disable event.
	DoubleUp.SetExitRect(new TRect(0, 0, 0, 0));
	DoubleUp.SetColorWinPosition(new TPoint(20, 89));
	DoubleUp.SetSuitWinPosition(new TPoint(1005, 89));
	DoubleUp.SetHistoryRect(new TRect(331, 700, 361, 740));
	DoubleUp.SetMaxHistory(15);
	DoubleUp.SetHistoryFade(0.04f);
	
	DoubleUp.SetFont(VerdanaMed, 32f);
	DoubleUp.SetOnDisableEvent(new SECore.CSEEvent() {
		
		@Override
		public void Process() {
			DisableDoubleUp();
		}
	});
	
	DoubleUp.SetOnGambleWon(new SECore.CSEEvent() {
		
		@Override
		public void Process() {
			CheckGamblesWon();
		}
	});
	
	// DoubleUp, Roulette and Blackjack get the same per-player LongPtr objects, so all three
	// gambles add to one won/lost tally.
	DoubleUp.SetWinTrackingVariables(DoubleupsWon[CurrentPlayerID], DoubleupsLost[CurrentPlayerID]);
	
	DoubleUp.SetSounds("sounds/gamblescreenwin.ogg", "sounds/gamblescreenloss.ogg", "sounds/gamblescreenclick.ogg", "sounds/chip15.ogg");
	
	try {
		// If the data file is missing or unreadable, scoreFile becomes null and DoubleUp keeps its
		// built-in results.
		scoreFile = new DataInputStream(AppView.GetInstance().getContext().openFileInput("pp2-gamedata.dat"));
        DoubleUp.LoadResultsFromFile(scoreFile);
	} catch(Exception e) {
		scoreFile = null;
	}
	
	SECore.AdoptChild(DoubleUpDialog);
	DoubleUpDialog.AdoptChild(DoubleUp);
	
	closeGamble = new CSEButton(CSETexture.Get("graphics/button-close-wide.png"));
	INIT_OPTIONS_BUTTON(closeGamble, 24);
	closeGamble.SetonClick(new SECore.CSEEvent() {
		
		@Override
		public void Process() {
			DisableDoubleUp();
		}
	});
	
	closeGamble.SetBounds(855, 692, 156, 56);
	
	DoubleUp.AdoptChild(closeGamble);
	
	DoubleUpDialog.Disable();
	}
	
	void PlayRouletteOddEven() {
		// Zero would count as even, but PlayRouletteSounds never reaches here for zero.
		if(Roulette.GetLastNumber() % 2 == 0) { SESound.PlaySoundFX("sounds/voice/even.ogg"); }
		else { SESound.PlaySoundFX("sounds/voice/odd.ogg"); }
	}
	
	void PlayRouletteColor() {
		if(Roulette.GetLastColor() == 0) { SESound.PlaySoundFX("sounds/voice/red.ogg"); }
		else { SESound.PlaySoundFX("sounds/voice/black.ogg"); }
		
		SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
			
			@Override
			public void Process() {
				PlayRouletteOddEven();
			}
		}, 1000, false);
	}
	
	void PlayRouletteSounds() {
		if(playVoiceovers[CurrentPlayerID]) {
			SESound.PlaySoundFX("sounds/voice/" + Roulette.GetLastNumber() + ".ogg");
			// Zero announces only its number. The colour and odd/even calls are chained one second
			// apart and are reached only for 1 and above.
			if(Roulette.GetLastNumber() > 0) {
				SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
					
					@Override
					public void Process() {
						PlayRouletteColor();						
					}
				}, 1000, false);
			}
		}
	}
	
	void OnRouletteWin() {
		// This fires on a 36x return or better; for example, oldWins 10 and Winnings 360. An
		// oldWins of zero with positive winnings gives Infinity and also fires. Zero over zero
		// gives NaN and does not.
		if((Winnings.value/oldWins) >= 36f) { CSEAchievements.QueueAchievement(34); }
	}
	
	void InitializeRoulette()
	{
		try
	    {
		 	// This opens a new stream at the start of the file, separate from the one DoubleUp
		 	// read from.
		 	scoreFile = new DataInputStream(AppView.GetInstance().getContext().openFileInput("pp2-gamedata.dat"));
	    }
	    catch( Exception e ) {
	    	scoreFile = null;
	    }
		Roulette = new CSERealRoulette(true, 0.5f);
				
		Roulette.SetBounds( 0, 0, 1024, 768);
		
		Roulette.SetOnSpinEnd(new SECore.CSEEvent() {
			
			@Override
			public void Process() {
				PlayRouletteSounds();
			}
		});
		
		Roulette.SetFont(VerdanaMed);
		Roulette.SetBigFont(VerdanaBig);
		
		Roulette.SetOnDisableEvent(new SECore.CSEEvent() {
			
			@Override
			public void Process() {
				DisableRoulette();
			}
		});
		
		Roulette.SetOnWinEvent(new SECore.CSEEvent() {
			
			@Override
			public void Process() {
				OnRouletteWin();
			}
		});
		
		Roulette.SetWinTrackingVariables(DoubleupsWon[CurrentPlayerID], DoubleupsLost[CurrentPlayerID]);
		
		// The reads below must keep this exact type and order: ten arrays, then the jackpot float,
		// then the PIN int. Each array length sets how many values are read.
		if( scoreFile != null ) {
			try {
				// The statistics are read only when the roulette results loaded. If a read fails
				// partway, entries already read keep their loaded values and the rest keep their
				// defaults.
				if(Roulette.LoadResultsFromFile(scoreFile)) {
					for(int i = 0; i < GamesPlayed.length; i++) {
						GamesPlayed[i] = scoreFile.readLong();
					}
					for(int i = 0; i < FeaturesPlayed.length; i++) {
						FeaturesPlayed[i] = scoreFile.readLong();
					}
					for(int i = 0; i < AverageFeatureSpins.length; i++) {
						AverageFeatureSpins[i] = scoreFile.readLong();
					}
					for(int i = 0; i < LastFeatureSpins.length; i++) {
						LastFeatureSpins[i] = scoreFile.readLong();
					}					
					for(int i = 0; i < HistoricalWin.length; i++) {
						HistoricalWin[i] = scoreFile.readFloat();
					}
					for(int i = 0; i < DoubleupsWon.length; i++) {
						// These are the same LongPtr objects already handed to the gambles, so
						// loaded counts reach DoubleUp, Roulette and Blackjack without being set
						// again.
						DoubleupsWon[i].value = scoreFile.readLong();
					}
					for(int i = 0; i < DoubleupsLost.length; i++) {
						DoubleupsLost[i].value = scoreFile.readLong();
					}
					for(int i = 0; i < LargestWin.length; i++) {
						LargestWin[i] = scoreFile.readFloat();
					}
					for(int i = 0; i < LargestFeatureWin.length; i++) {
						LargestFeatureWin[i] = scoreFile.readFloat();
					}
					for(int i = 0; i < BetAmount.length; i++) {
						BetAmount[i] = scoreFile.readFloat();
					}											
					JungleJackpot = scoreFile.readFloat();
					GAME_PIN = scoreFile.readInt();
				}			
				scoreFile.close();
			} catch (Exception e) {
				// unreadable or incomplete datafile; keep defaults
			}
		}
			
		RouletteDialog = new CSEDialog();
		RouletteDialog.SetBecomeOpaque(true);
		RouletteDialog.SetBounds(0, -768, 1024, 768);
		RouletteDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
		RouletteDialog.SetPopupSpeed(35);
		SECore.AdoptChild(RouletteDialog);
		
		RouletteDialog.AdoptChild(Roulette);
		RouletteDialog.Disable();
	}
	
	void OnBlackjackWin() {
		// This counts only a natural 21, made with exactly two cards.
		if((Blackjack.GetPlayerTotal() == 21) && (Blackjack.GetPlayerCards() == 2)) { CSEAchievements.QueueAchievement(49); }
	}
	
	void InitializeBlackjack() {
		Blackjack = new CSEBlackjack(true, 0.5f);
		Blackjack.SetBounds(0, 0, 1024, 768);
		Blackjack.SetFont(VerdanaMed, VerdanaMed, 32f);
		Blackjack.SetOnDisableEvent(new SECore.CSEEvent() {
			
			@Override
			public void Process() {
				DisableBlackjack();
			}
		});
		Blackjack.SetOnWinEvent(new SECore.CSEEvent() {
			
			@Override
			public void Process() {
				OnBlackjackWin();
			}
		});
		Blackjack.SetWinTrackingVariables(DoubleupsWon[CurrentPlayerID], DoubleupsLost[CurrentPlayerID]);
		// These booleans are passed by value. Changing the player's sound or voiceover setting
		// later does not reach Blackjack unless they are set again.
		Blackjack.SetPlaySounds(playGeneralSounds[CurrentPlayerID]);
		Blackjack.SetPlayVoiceovers(playVoiceovers[CurrentPlayerID]);
		Blackjack.Disable();
		BlackjackDialog = new CSEDialog();
		BlackjackDialog.SetBounds(0, -768, 1024, 768);
		BlackjackDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
		BlackjackDialog.SetPopupSpeed(45);
		SECore.AdoptChild(BlackjackDialog);
		BlackjackDialog.AdoptChild(Blackjack);
		BlackjackDialog.Disable();
	}
	    
	void ActivateFade()
	{
		fadeEffect = new CSEScreenFade();
		SECore.AdoptChild(fadeEffect);
	}
	
	void CheckLeftPaylineButtons(TPoint pos, boolean consumed)
	{
		// only react while the spin button is active and no feature runs
		if(spinButton.IsActive() && (!FeatureActive)) {
			for(int i = 0; i < 13; i++) {
			    // The rect is built as x, y, width, height and then turned into corners. For
			    // example, y 100 gives (0,100)-(47,142).
			    TRect rect = new TRect(0, PaylineButtonsArea[i].y, 47, 42);
				rect.x2 = rect.x2 + rect.x1;
				rect.y2 = rect.y2 + rect.y1;
				if(rect.Contains(pos)) {
					reelSet.NoHighlights();
					// The 25-line buttons go through the Paylines table. The 50-line handlers pass
					// the button index directly.
					reelSet.HighlightPayline(Paylines[i]);
					return;
				}
			}
		}
	}
	
	void CheckRightPaylineButtons(TPoint pos, boolean consumed)
	{
		// only react while the spin button is active and no feature runs
		if(spinButton.IsActive() && (!FeatureActive)) {
			// Indices 13 to 25 are the right column, so PaylineButtonsArea and Paylines need at
			// least 26 entries.
			for(int i = 13; i < 26; i++) {
			    TRect rect = new TRect(0, PaylineButtonsArea[i].y, 47, 42);
				rect.x2 = rect.x2 + rect.x1;
				rect.y2 = rect.y2 + rect.y1;
				if(rect.Contains(pos)) {
					reelSet.NoHighlights();
					reelSet.HighlightPayline(Paylines[i]);
					return;
				}
			}
		}
	}
	
	void InitializePaylineButtons()
	{
		CSETexture buttons = CSETexture.Get("graphics/25paylines.png");
        for(int i = 0; i < 13; i++) {
        	PaylineButtons[i] = SECore.CREATE_GAME_WINDOW("PaylineButtons["+i+"]", new CSEImage(buttons, 0, 0, false), true);
        	PaylineButtons[i].SetBounds(-3, PaylineButtonsArea[i].y, 47, 42);
        	// Left buttons take the first 47-pixel column of the sheet and right buttons the next
        	// one. The row matches the on-screen y.
        	PaylineButtons[i].SetSubRect(true, 0f, PaylineButtonsArea[i].y, 47f, PaylineButtonsArea[i].y+42);
        }
        for(int i = 13; i < 26; i++) {
        	PaylineButtons[i] = SECore.CREATE_GAME_WINDOW("PaylineButtons["+i+"]", new CSEImage(buttons, 0, 0, false), true);
        	PaylineButtons[i].SetBounds(980, PaylineButtonsArea[i].y, 47, 42);
        	PaylineButtons[i].SetSubRect(true, 47f, PaylineButtonsArea[i].y, 94f, PaylineButtonsArea[i].y+42);
        }
        leftButtons = new CSEButton();
        leftButtons.SetBounds(-3, 0, 47, 550);
        leftButtons.SetonMouseDown(new SECore.CSEMouseEvent() {
			
			@Override
			public void Process(TPoint pos, boolean consumed) {
				CheckLeftPaylineButtons(pos, consumed);
			}
		});
        
        rightButtons = new CSEButton();
        rightButtons.SetBounds(980, 0, 47, 550);
        rightButtons.SetonMouseDown(new SECore.CSEMouseEvent() {
			
			@Override
			public void Process(TPoint pos, boolean consumed) {
				CheckRightPaylineButtons(pos, consumed);				
			}
		});
        
        SECore.AdoptChild(leftButtons);
        SECore.AdoptChild(rightButtons);
        // The touch strips were just adopted, so the reel set is raised back above them.
        reelSet.BringToFront();
	}
	
	void CheckLeftPaylineButtons50(TPoint pos, boolean consumed)
	{
		// only react while the spin button is active and no feature runs
		if(spinButton.IsActive() && (!FeatureActive)) {
			for(int i = 0; i < 25; i++) {
			    TRect rect = new TRect(0, PaylineButtonsArea50[i].y, 44, 23);
				rect.x2 = rect.x2 + rect.x1;
				rect.y2 = rect.y2 + rect.y1;
				if(rect.Contains(pos)) {
					reelSet.NoHighlights();
					reelSet.HighlightPayline(i);
					return;
				}
			}
		}
	}
	
	void CheckRightPaylineButtons50(TPoint pos, boolean consumed)
	{
		// only react while the spin button is active and no feature runs
		if(spinButton.IsActive() && (!FeatureActive)) {
			for(int i = 25; i < 50; i++) {
				TRect rect = new TRect(5, PaylineButtonsArea50[i].y, 44, 23);
				rect.x2 = rect.x2 + rect.x1;
				rect.y2 = rect.y2 + rect.y1;
				if(rect.Contains(pos)) {
					reelSet.NoHighlights();
					reelSet.HighlightPayline(i);
					return;
				}
			}
		}
	}
	
	void InitializePaylineButtons50()
	{
		CSETexture buttons = CSETexture.Get("graphics/50paylines.png");
        for(int i = 0; i < 25; i++) {
        	PaylineButtons50[i] = SECore.CREATE_GAME_WINDOW("PaylineButtons50["+i+"]", new CSEImage(buttons), true);
        	PaylineButtons50[i].SetBounds(PaylineButtonsArea50[i].x-2, PaylineButtonsArea50[i].y, 49, 23);
        	// The 50-line sheet uses 49-pixel columns: 0 to 49 for the left side and 49 to 98 for
        	// the right.
        	PaylineButtons50[i].SetSubRect(true, 0f, PaylineButtonsArea50[i].y, 49.0f, PaylineButtonsArea50[i].y+23);
        }
        for(int i = 25; i < 50; i++) {
        	PaylineButtons50[i] = SECore.CREATE_GAME_WINDOW("PaylineButtons50["+i+"]", new CSEImage(buttons), true);
        	PaylineButtons50[i].SetBounds(PaylineButtonsArea50[i].x+4, PaylineButtonsArea50[i].y, 49, 23);
        	PaylineButtons50[i].SetSubRect(true, 49.0f, PaylineButtonsArea50[i].y, 98.0f, PaylineButtonsArea50[i].y+23);
        }
        leftButtons50 = new CSEButton();
        leftButtons50.SetBounds(0, 0, 44, 556);
        leftButtons50.SetonMouseDown(new SECore.CSEMouseEvent() {
			
			@Override
			public void Process(TPoint pos, boolean consumed) {
				CheckLeftPaylineButtons50(pos, consumed);
			}
		});
        
        rightButtons50 = new CSEButton();
        rightButtons50.SetBounds(980, 0, 44, 556);
        rightButtons50.SetonMouseDown(new SECore.CSEMouseEvent() {
			
			@Override
			public void Process(TPoint pos, boolean consumed) {
				CheckRightPaylineButtons50(pos, consumed);				
			}
		});
       
        SECore.AdoptChild(leftButtons50);
        SECore.AdoptChild(rightButtons50);
        reelSet.BringToFront();
	}
	
	void Enable25Paylines()
	{
		if(reelSet.IsEnabled()) {
			// The 25-line and 50-line sets are mutually exclusive. Each mode disables every button
			// of the other, covering 26 and 50 entries. Nothing changes while the reel set is
			// disabled.
			for(int i = 0; i < 26; i++) { PaylineButtons[i].Enable(); }
			leftButtons.Enable();
			rightButtons.Enable();
			for(int i = 0; i < 50; i++) { PaylineButtons50[i].Disable(); }
			leftButtons50.Disable();
			rightButtons50.Disable();
			// Old payline marks are cleared before the updater for the new mode takes over.
			reelSet.ClearPaylines();
			reelSet.SetPaylineUpdater(new SECore.CSEEvent() {
				
				@Override
				public void Process() {
					PaylineUpdater();
				}
			});
		}
	}
	
	void Enable50Paylines()
	{
		if(reelSet.IsEnabled()) {
			for(int i = 0; i < 26; i++) { PaylineButtons[i].Disable(); }
			leftButtons.Disable();
			rightButtons.Disable();
			for(int i = 0; i < 50; i++) { PaylineButtons50[i].Enable(); }
			leftButtons50.Enable();
			rightButtons50.Enable();
			reelSet.ClearPaylines();
			reelSet.SetPaylineUpdater(new SECore.CSEEvent() {
				
				@Override
				public void Process() {
					PaylineUpdater50();
				}
			});
		}
	}
	
	void UpdateJackpotCounter(float JackpotAmount, CSECounter jCounter, float jspeed) {
		// A jackpot amount of zero leaves the counter untouched.
		if( JackpotAmount != 0 ) {
			// A counter above the new amount, as after a jackpot reset, snaps straight to the
			// amount and does not count down.
			if( jCounter.GetCurrentValue() == 0 || jCounter.GetCurrentValue() > JackpotAmount ) {
				if(jCounter.GetCurrentValue() == 0) {
					jCounter.SetAdaptive(false);
					// A counter still at zero starts below the target by 60 * jspeed *
					// PollTime/1000 and climbs at jspeed, clamped at zero. For example, jspeed 0.5
					// and PollTime 10000 start it 300 below the jackpot.
					jCounter.SetCurrentValue((float)Math.max(0, JackpotAmount - 60f * jspeed * (float)JackpotWeb.PollTime()/1000f));
					jCounter.SetTargetValue(JackpotAmount, jspeed);
				} else {
					jCounter.SetAdaptive(true);
					jCounter.SetCurrentValue(JackpotAmount);
				}
			} else {
				if(JackpotAmount != jCounter.GetCurrentValue()) {
					jCounter.SetAdaptive(false);
					// The speed is chosen so the gap closes in one poll interval. For example, a
					// gap of 150 with PollTime 5000 gives 150 / (60 * 5) = 0.5 per step.
					jCounter.SetTargetValue(JackpotAmount, (JackpotAmount - jCounter.GetCurrentValue())/(60f * (float)JackpotWeb.PollTime()/1000f));
				} else {
					jCounter.SetAdaptive(true);
				}
			}
		}
	}
}
