package com.zalravik.PyramidPays2;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETileDialog;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TPoint;
import java.util.Vector;

public class SlotsGame {
	//Interface objects
	CSEReelSet					reelSet = null;
	CSELabel					BetLabel = null;
	CSELabel					AchievementsLabel = null;
	CSELabel					FreeGamesLabel = null;
	CSELabel					MultiplierLabel = null;
	CSECounter					JackpotLabel = null;
	CSETimer					GameTimer = null;
	
	//Enumerators
	public enum TGameType {
		kRegularGames,
		kNeffySpins,
		kCascadeSpins,
		kScorpionSpins
	}
	
	//Private single instance vars
	int							CurrentPlayerID = 0;
	int[]						ActivePaylines = { 25, 25, 25, 25, 25, 25, 25, 25, 25, 25};
	float[]						BetAmount = FULL_ZERO();		
	boolean						FeatureActive = false;
	float						CreditsSpent = 0;
	TGameType					GameType = TGameType.kRegularGames;
	float						RemainingSpins = 0;
	float						WinMultiplier = 1.0f;
	
	//Payline data
	Vector<Integer>				validPaylines;
	int							currentPayline;
	long						paylineFlashTime;

	//Temporary data
	float						JungleJackpot;
	
	//Arrays
	CSEImage[]					PaylineButtons;
	CSEImage[]					PaylineButtons50;
	
	//MaxiCash functionality
	CSETileDialog				maxiCashDialog;
	CSECounter					jackpot1, jackpot2, jackpot3, jackpot4;
	CSEImage					maxiCashLights;
	CSEButton[]					maxiCashButtons;
	boolean[]					reelStopped;
	CSEReelSet					maxiCashReelset;
	int							maxiCashReelID;
	
	//Global fonts
	CSEFont						VerdanaMed;

	//MaxiCash results
	int							itemsAwarded;
	int							winJackpot;
	
	//Click events for the MaxiCash reel buttons
	SECore.CSEEvent[] STOP_MAXICASH;

	void						RespinMaxicash() {
								/*
									Name:		RespinMaxicash
									Parameters:	void
									Purpose:	This method is called until all reels have stopped spinning
									Algorithm:	Every reel that is not yet stopped is spun again for the rest of its 100 symbols, then this method is registered to check
												again a second later. Once all reels have stopped the dialog is set to expire and the won jackpot, if any, is shown.
									Returns:	void
								*/
								boolean stillSpins = false;
								
								// The fixed 6 matches SetReelCount(6) in TriggerMaxiCash;
								// reelStopped and maxiCashButtons need 6 entries.
								for (int i = 0; i < 6; i++) {
									if (!reelStopped[i]) {
										stillSpins = true;
										// Remaining spin distance divided by symbol height gives
										// whole symbols still to travel; with 30 left the reel is
										// spun again for 70, topping it up towards 100. Nothing in
										// this method sets reelStopped, so it repeats every 1000
										// ms until each reel is marked stopped elsewhere.
										int remaining = (int)(maxiCashReelset.GetRemainingSpin(i) / maxiCashReelset.GetSymbolHeight());
										maxiCashReelset.Spin(i, 100 - remaining);
									}
								}
								
								if (stillSpins) {
									SECore.RegisterGlobalEvent(new SECore.CSEEvent() { public void Process() { RespinMaxicash(); } } , 1000, false);
								}
								else {
									maxiCashDialog.SetAutoExpireInterval(8000);
									// The dialog now expires after 8000 ms, and ActivateTimer runs
									// once its transition ends.
									maxiCashDialog.SetOnTransitionEnd(new SECore.CSEEvent() { public void Process() { ActivateTimer(); } } );
									JackpotWeb.JackpotProcessed();
									// Only winJackpot of 0 or more counts as a win; -1 from
									// StartMaxiCash means nothing was awarded.
									if (winJackpot >= 0) {
										// Credits spent reset only when a jackpot was won.
										CreditsSpent = 0;
										SECore.RegisterGlobalEvent(new SECore.CSEEvent() { public void Process() { ShowMaxicashWon(); } } , 2000, false);
									}
									else {
										// Clearing the dialog reference lets TriggerMaxiCash build
										// a fresh dialog next time, since it only builds one when
										// this is null.
										maxiCashDialog = null;
									}
								}
								}
	
	void						SpinMaxiCash() {
								/*
									Name:		SpinMaxiCash
									Parameters:	void
									Purpose:	This method is called until all reels have started spinning - it is called at a precise time to create a cascading spin effect
									Algorithm:	The next reel is started, if all reels have started then RespinMaxicash is called.
									Returns:	void
								*/
								SESound.PlaySoundFX("sounds/maxicash-singlereelstart.ogg");
								// Starts this reel before advancing the index, so the last reel
								// starts 5 * 388 = 1940 ms after the first.
								maxiCashReelset.Spin(maxiCashReelID, 100);
								maxiCashReelID++;
								if (maxiCashReelID < maxiCashReelset.GetReelCount()) {
									//Start the next reel shortly for the cascading effect
									SECore.RegisterGlobalEvent(new SECore.CSEEvent() { public void Process() { SpinMaxiCash(); } } , 388, false);
								}
								else {
									//All reels are spinning - begin checking for stopped reels
									SECore.RegisterGlobalEvent(new SECore.CSEEvent() { public void Process() { RespinMaxicash(); } } , (int)((SECore.FRAME_DELAY * 20 * reelSet.GetSymbolHeight()) / reelSet.GetSpinSpeed()), false);
									for (int i = 0; i < 6; i++) {
										// Stop buttons are created inactive and become usable only
										// after every reel is spinning.
										maxiCashButtons[i].SetActive(true);
									}
								}
								}
	
	void						MaxiCashReelLand(int reelID) {
								/*
									Name:		MaxiCashReelLand
									Parameters:	Reel ID that stopped
									Purpose:	Alerts the player with a sound effect when the reel stops spinning
									Algorithm:	Plays a sound effect based on what the centre symbol is
									Returns:	void
								*/
								int id;
								SESound.PlaySoundFX("sounds/maxicash-singlereelstop.ogg");
								// Row 1 is the centre of the three visible symbols; IDs 0 to 3
								// follow the AddSymbol order in TriggerMaxiCash.
								id = maxiCashReelset.GetSymbolID(reelID, 1);
								switch (id) {
								case 0:	//Minor jackpot
									SESound.PlaySoundFX("sounds/maxicash-coin-landed-minor.ogg");
									break;
								case 1:	//Major jackpot
									SESound.PlaySoundFX("sounds/maxicash-coin-landed-major.ogg");
									break;
								case 2: //Maxi jackpot
									SESound.PlaySoundFX("sounds/maxicash-coin-landed-maxi.ogg");
									break;
								case 3: //Mega jackpot
									SESound.PlaySoundFX("sounds/maxicash-coin-landed-mega.ogg");
									break;
								}
								}
	
	void						MaxiCashReelStop(int reelID) {
								/*
									Name:		MaxiCashReelStop
									Parameters:	ReelID that stopped
									Purpose:	Updates the music loop to the number of stopped reels.
									Algorithm:	All reels are checked for being completely stopped and counted. The music loop is then updated to reflect the
												current stop count, and stopped once all reels have stopped.
									Returns:	void
								*/
								int stopped = 0;
								for (int i = 0; i < 6; i++) {
									// A reel counts as stopped only when its remaining spin is
									// exactly zero.
									if (maxiCashReelset.GetRemainingSpin(i) == 0.0f)
										stopped++;
								}
								
								SESound.StopAllMusic();
								// The loop file index equals the stopped count, 0 to 5; once all 6
								// reels stop no loop is restarted, leaving music silent.
								if (stopped < 6)
									SESound.PlayMusic("sounds/maxicash-loop" + stopped + ".ogg");
								}
	
	void						StartMaxiCash() {
								/*
									Name:		StartMaxiCash
									Parameters:	void
									Purpose:	This method is called once when maxicash begins spinning
									Algorithm:	The spin state is initialized and the spin begins.
									Returns:	void
								*/
								winJackpot = JackpotWeb.JackpotAwarded() - 1;
								itemsAwarded = 0;
								
								maxiCashLights.Enable();
								maxiCashLights.SetAnimation(true);
								maxiCashLights.SetAnimationSpeed(0.05f);
								
								maxiCashReelset.SetSpinSpeed(10.0f);
								maxiCashReelID = 0;
								for (int i = 0; i < 6; i++) {
									reelStopped[i] = false;
									// Click events are rebound on every start, one per reel
									// button; STOP_MAXICASH must hold at least 6 entries.
									maxiCashButtons[i].SetonClick(STOP_MAXICASH[i]);
								}
								
								// Handlers are attached before SpinMaxiCash so the first landing
								// and spin end are caught.
								maxiCashReelset.SetOnReelLand(new SECore.CSEReelEvent() { public void Process(int reelID) { MaxiCashReelLand(reelID); } } );
								maxiCashReelset.SetOnReelSpinEnd(new SECore.CSEReelEvent() { public void Process(int reelID) { MaxiCashReelStop(reelID); } } );
								
								SESound.PlayMusic("sounds/maxicash-loop1.ogg");
								
								SpinMaxiCash();
								}
	
	void						TurnOnMaxiCash() {
								/*
									Name:		TurnOnMaxiCash
									Parameters:	void
									Purpose:	Play the lights-on sound before beginning maxicash
									Algorithm:	Plays the lights-on sound effect, registers the global event that spins the reels 1 second later.
									Returns:	void
								*/
								SESound.PlaySoundFX("sounds/maxicash-lightson.ogg");
								SECore.RegisterGlobalEvent(new SECore.CSEEvent() { public void Process() { StartMaxiCash(); } } , 1000, false);
								}
	
	//CSEEvents
	void						StopJackpot1() {
								// Once the counter reaches its target it is switched back to
								// adaptive.
								jackpot1.SetAdaptive(true);
								}
	
	void						StopJackpot2() {
								jackpot2.SetAdaptive(true);
								}
	
	void						StopJackpot3() {
								jackpot3.SetAdaptive(true);
								}
	
	void						StopJackpot4() {
								jackpot4.SetAdaptive(true);
								}
	
	//Feature invocation functions
	void						TriggerMaxiCash() {
								// Only one MaxiCash dialog exists at a time; a repeat trigger just
								// freezes the game timer again.
								if (maxiCashDialog == null) {
									GameTimer.Disable();	//Freeze game activity until maxicash is complete
									SESound.StopAllMusic();
									SESound.PlaySoundFX("sounds/maxicash-triggered.ogg");
									maxiCashDialog = SECore.CREATE_GAME_WINDOW("maxiCashDialog", new CSETileDialog(), true);
									maxiCashDialog.SetBecomeOpaque(true);
									maxiCashDialog.SetBounds(0, 0, 1024, 768);
									CSEImage back = new CSEImage(CSETexture.Get("graphics/maxicashbg.jpg"));
										back.SetBounds(0, 0, 1024, 768);
										maxiCashDialog.AdoptChild(back);
									maxiCashLights = new CSEImage(CSETexture.Get("graphics/maxicash-lights.png"), 0, 250, false);
										maxiCashLights.SetBounds(0, 8, 1024, 607);
										maxiCashDialog.AdoptChild(maxiCashLights);
										// Lights stay hidden until StartMaxiCash enables and
										// animates them.
										maxiCashLights.Disable();
									maxiCashReelset = new CSEReelSet();
										maxiCashDialog.AdoptChild(maxiCashReelset);
										maxiCashReelset.AddSymbol(CSETexture.Get("graphics/maxicash-coin-minor.png"), 0, 0, 20);
										maxiCashReelset.AddSymbol(CSETexture.Get("graphics/maxicash-coin-major.png"), 0, 0, 20);
										maxiCashReelset.AddSymbol(CSETexture.Get("graphics/maxicash-coin-maxi.png"), 0, 0, 20);
										maxiCashReelset.AddSymbol(CSETexture.Get("graphics/maxicash-coin-mega.png"), 0, 0, 20);
										maxiCashReelset.SetBouncebackSpeed(3.0f);
										maxiCashReelset.SetReelCount(6);
										maxiCashReelset.SetVisibleSymbols(3);
										maxiCashReelset.SetReelHeight(20);
										maxiCashReelset.SetReelSeparatorSize(0.0f);
										maxiCashReelset.SetMaxBend(0.0f);
										maxiCashReelset.SetSymbolDetail(1);
										maxiCashReelset.SetMinSize(0.935f);
										maxiCashReelset.SetBorderSize(17.0f);
										maxiCashReelset.SetBounds(77, 148, 876, 436);
										maxiCashReelset.RandomizeReels();
									CSEImage topMask = new CSEImage(CSETexture.Get("graphics/maxicash-opaque.png"), 0, 0, false);
										topMask.SetBounds(78, 148, 869, 148);
										maxiCashDialog.AdoptChild(topMask);
									CSEImage bottomMask = new CSEImage(CSETexture.Get("graphics/maxicash-opaque.png"), 0, 0, false);
										// The masks each cover 148 px at the top (148 to 296) and
										// bottom (436 to 584) of the 436 px reel area, leaving the
										// 140 px centre band visible; the bottom one is flipped to
										// mirror the top.
										bottomMask.SetBounds(78, 436, 869, 148);
										maxiCashDialog.AdoptChild(bottomMask);
										bottomMask.Flip_Y();
									jackpot1 = new CSECounter(false);
									jackpot2 = new CSECounter(false);
									jackpot3 = new CSECounter(false);
									jackpot4 = new CSECounter(false);
									jackpot1.SetFont(VerdanaMed);
										jackpot1.SetFontSize(32);
										jackpot1.SetBounds(69, 726, 192, 32);
										jackpot1.SetCurrentValue(0.0);
										jackpot1.SetAlignment(CSEFont.Text_AlignLeft);
										jackpot1.SetColor(1, 0, 1, 0.3f);
									jackpot2.SetFont(VerdanaMed);
										jackpot2.SetFontSize(32);
										jackpot2.SetBounds(332, 726, 192, 32);
										jackpot2.SetCurrentValue(0.0);
										jackpot2.SetAlignment(CSEFont.Text_AlignLeft);
									jackpot3.SetFont(VerdanaMed);
										jackpot3.SetFontSize(32);
										jackpot3.SetBounds(573, 726, 192, 32);
										jackpot3.SetCurrentValue(0.0);
										jackpot3.SetAlignment(CSEFont.Text_AlignLeft);
										jackpot3.SetColor(1, 0, 1, 1);
									jackpot4.SetFont(VerdanaMed);
										jackpot4.SetFontSize(32);
										jackpot4.SetBounds(815, 726, 192, 32);
										jackpot4.SetCurrentValue(0.0);
										jackpot4.SetAlignment(CSEFont.Text_AlignLeft);
										jackpot4.SetColor(1, 1, 0, 0);
									maxiCashDialog.AdoptChild(jackpot1);
									maxiCashDialog.AdoptChild(jackpot2);
									maxiCashDialog.AdoptChild(jackpot3);
									maxiCashDialog.AdoptChild(jackpot4);
									jackpot1.SetOnTargetReached(new SECore.CSEEvent() { public void Process() { StopJackpot1(); } } );
									jackpot2.SetOnTargetReached(new SECore.CSEEvent() { public void Process() { StopJackpot2(); } } );
									jackpot3.SetOnTargetReached(new SECore.CSEEvent() { public void Process() { StopJackpot3(); } } );
									jackpot4.SetOnTargetReached(new SECore.CSEEvent() { public void Process() { StopJackpot4(); } } );
									float buttonOffset = 146;
									// maxiCashButtons must already be allocated with 6 slots; only
									// its elements are created here.
									for (int buttonIndex = 0; buttonIndex < 6; buttonIndex++) {
										maxiCashButtons[buttonIndex] = new CSEButton(CSETexture.Get("graphics/maxicash-button.png"));
										// Frames are 56 px wide: frame 1 for normal and
										// mouse-over, 0 for pressed, 2 for disabled.
										maxiCashButtons[buttonIndex].GetImageSet().SetPatternWidth(56);
										maxiCashButtons[buttonIndex].SetNormalID(1);
										maxiCashButtons[buttonIndex].SetMousedownID(0);
										maxiCashButtons[buttonIndex].SetMouseoverID(1);
										maxiCashButtons[buttonIndex].SetDisabledID(2);
										maxiCashButtons[buttonIndex].SetActive(false);
										// Button x positions step by 146: 96, 242, 388, 534, 680,
										// 826.
										maxiCashButtons[buttonIndex].SetBounds(96 + (((float)buttonIndex * buttonOffset)), 607, 120, 114);
										maxiCashDialog.AdoptChild(maxiCashButtons[buttonIndex]);
									}
									maxiCashDialog.PopIn();
									// Lights come on 2000 ms after the pop-in and the reels start
									// 1000 ms later, 3000 ms after the trigger.
									SECore.RegisterGlobalEvent(new SECore.CSEEvent() { public void Process() { TurnOnMaxiCash(); } } , 2000, false);
									UpdateOutput();
								}
								else {
									//Maxicash is already showing
									GameTimer.Disable();
								}
								}
	
	void						AnimateNextPayline() {
								/*
									Name:		AnimateNextPayline
									Parameters:	void
									Purpose:	Cycles the display through the paylines that have been won
									Algorithm:	The list of won payline indices is walked in turn. Each payline is displayed for at least 3.8 seconds and until its
												animation has completed, then the next one is animated.
									Returns:	void
								*/	
								if (validPaylines.size() == 0 || TPlatform.GetInstance().Timer() - paylineFlashTime <= 3800)		//Note that current payline is NOT supposed to be stopped in the event that there is only one winning payline
									return;
								
								if (validPaylines.size() > 1 && reelSet.PaylineAnimationCompleted(validPaylines.get(currentPayline))) {
									reelSet.StopPaylineAnimation(validPaylines.get(currentPayline));
									if (GameType != TGameType.kNeffySpins) {
										// ActivePaylines holds one entry per player, so
										// CurrentPlayerID must stay within 0 to 9; a setting of 25
										// uses the 25-line buttons, any other the 50-line set.
										if (ActivePaylines[CurrentPlayerID] == 25) {
											PaylineButtons[validPaylines.get(currentPayline)].SetFlashing(false);
										}
										else {
											PaylineButtons50[validPaylines.get(currentPayline)].SetFlashing(false);
										}
									}
									
									// Wraps around the winners, so three paylines cycle 0, 1, 2,
									// 0.
									currentPayline = (currentPayline + 1) % validPaylines.size();
									
									reelSet.AnimatePayline(validPaylines.get(currentPayline));
									if (GameType == TGameType.kNeffySpins) {
										for (int i = 0; i < reelSet.GetOverlayCount(); i++) {
											TPoint pos = new TPoint();
											reelSet.GetOverlayLocation(i, pos);
											int sID = reelSet.GetSymbolID(pos.x, pos.y);
											// Overlays on symbols 13 and 14 restart from frame 0
											// and play only if their reel item is animated.
											if (sID == 13 || sID == 14) {
												reelSet.SetOverlayAnimationFrame(i, 0.0f);
												reelSet.SetOverlayAnimationSpeed(i, reelSet.IsReelItemAnimated(pos.x, pos.y) ? 0.208f : 0.0f);
											}
										}
									}
									if (GameType != TGameType.kNeffySpins) {
										if (ActivePaylines[CurrentPlayerID] == 25) {
											PaylineButtons[validPaylines.get(currentPayline)].SetFlashing(true);
										}
										else {
											PaylineButtons50[validPaylines.get(currentPayline)].SetFlashing(true);
										}
									}
									paylineFlashTime = TPlatform.GetInstance().Timer();
									DeleteWildcardOverlays();
									AddWildcardOverlays(true);
									// Equivalent to no feature running, or Scorpion spins running.
									if (!FeatureActive || FeatureActive && GameType == TGameType.kScorpionSpins) {
										Vector<Integer> stopReelID = new Vector<Integer>(), stopSymbolID = new Vector<Integer>();
										
										//Find the symbol 8 overlays that are still animating
										int i = 0;
										for (i = 0; i < reelSet.GetOverlayCount(); i++) {
											TPoint pos = new TPoint();
											reelSet.GetOverlayLocation(i, pos);
											if (reelSet.GetSymbolID(pos.x, pos.y) == 8) {
												if (reelSet.IsReelItemAnimated(pos.x, pos.y)) {
													stopReelID.add(pos.x);
													stopSymbolID.add(pos.y);
												}
												else {
													reelSet.DeleteOverlay(i, true);
													reelSet.SetReelItemAnimationFrame(pos.x, pos.y, 0.0f);
												}
											}
										}
										
										//Stop these items on a hold frame
										for (i = 0; i < stopReelID.size(); i++) {
											reelSet.SetReelItemAnimation(stopReelID.get(i), stopSymbolID.get(i), false);
											reelSet.SetReelItemAnimationFrame(stopReelID.get(i), stopSymbolID.get(i), 11.0f);
										}
										
										//Stop any symbol 8 animation from looping
										for (i = 0; i < reelSet.GetReelCount(); i++) {
											for (int j = 0; j < reelSet.GetVisibleSymbols(); j++) {
												if (reelSet.GetSymbolID(i, j) == 8) {
													reelSet.SetAnimationLoop(i, j, false);
												}
											}
										}
									}
								}
						}
	
	void						UpdateGameLabels() {
								/*
									Name:		UpdateGameLabels
									Parameters:	void
									Purpose:	Update Achievements, Bet, Free Games, Wins, and Jackpot
									Algorithm:	The labels are set from the current game state. During a feature the jackpot counter is moved towards the jackpot value.
									Returns:	void
								*/
								AchievementsLabel.SetCaption(CSEAchievements.GetAchievementsWon() + "/" + CSEAchievements.GetAchievementCount());
								BetLabel.SetCaption(BetAmount[CurrentPlayerID]);
								if (FeatureActive) {
									String caption = "";
									switch (GameType) {
									case kNeffySpins:
										// The cast drops any fraction of RemainingSpins from the
										// caption.
										caption = (int)RemainingSpins + " " + SECore.GET_STRING("freeGames");
										break;
									case kCascadeSpins:
										caption = (int)RemainingSpins + " " + SECore.GET_STRING("cascadeGames");
										break;
									case kScorpionSpins:
										caption = (int)RemainingSpins + " " + SECore.GET_STRING("scorpionGames");
										break;
									}
									FreeGamesLabel.SetCaption(caption);
									MultiplierLabel.SetCaption(SECore.GET_STRING("wins") + " " + WinMultiplier);
									// Comparing only integer parts keeps fractional jackpot
									// changes from restarting the counter.
									if ((int)JungleJackpot != (int)JackpotLabel.GetTargetValue()) {
										// The jackpot has dropped below the counter's target, so
										// the counter jumps to 100 below the new value and counts
										// up; 250 starts from 150, while 40 starts from 0 because
										// of the clamp.
										if ((int)JungleJackpot < (int)JackpotLabel.GetTargetValue()) {
											JackpotLabel.SetCurrentValue(Math.max(0, JungleJackpot - 100.0f));
											JackpotLabel.SetTargetValue(JungleJackpot, 0.2f);
											JackpotLabel.SetAdaptive(false);
										}
										else {
											// Rate is one hundredth of the gap, so 1000 rising to
											// 1500 uses a rate of 5 and any gap closes in a
											// similar number of steps.
											JackpotLabel.SetTargetValue(JungleJackpot, (JungleJackpot - JackpotLabel.GetCurrentValue()) / 100.0f);
											JackpotLabel.SetAdaptive(false);
										}
									}
									// Adaptive mode returns once the counter's integer part
									// matches its target.
									if ((int)JackpotLabel.GetTargetValue() == (int)JackpotLabel.GetCurrentValue()) {
										JackpotLabel.SetAdaptive(true);
									}
								}
							}
						 
	
	}
