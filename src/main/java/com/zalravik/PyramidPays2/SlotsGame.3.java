package com.zalravik.PyramidPays2;

import android.util.Log;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEAnimation;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TSound;

public class SlotsGame {

	/* Ennumerations */
	public enum TGameType { kRegularGames, kNeffySpins, kCascadeSpins, kScorpionSpins };

	CSEReelSet reelSet = null;

	/* The game timer drives the spin logic. */

	CSETimer GameTimer = null;

	/* Determine if the game should run in ultra-fast mode and if the game
	 * will play regular sounds. */

	int CurrentPlayerID = 0;
	boolean ultraFastMode[] = FULL_FALSE();
	boolean playGeneralSounds[] = FULL_TRUE();

	/* Determine the size of the reel. */

	int reelCount[] = { 5, 5, 5, 5, 5, 5, 5, 5, 5, 5 };
	int ActivePaylines[] = { 25, 25, 25, 25, 25, 25, 25 ,25, 25, 25 };

	/* Feature Determination */

	boolean FeatureActive = false;

	/* Bonus Spin Round */
	TGameType GameType = TGameType.kRegularGames;

    public static class StopNeffyRespin extends SECore.CSEEvent {
         @Override
         public void Process () {
             // Registered in OnReelLand as a delayed global event to end a Neffy respin.
             m.mStopNeffyRespin();
         }
     }

	/* Pyramid bonus ("scatters") */
	int pyramidsFound = 0;

	boolean NeffyRespin;
	TSound neffyScrollSound;


	void AddPyramidBonusText() {
	    bonusText = SECore.CREATE_GAME_WINDOW("bonusText", new CSEImage(CSETexture.Get("graphics/entirefeaturewin.png")), true);
	    bonusText.SetBounds(472, 390, 81, 15);
		// Grows from the small rectangle to one ten times as wide (81 to 810). When the
		// transformation ends, AddBonusMultiplier runs.
		bonusText.SetScaling(new TRect(472, 390, 81, 15), new TRect(107, 166, 810, 143), 50);
		bonusText.FadeIn(0.05f);
	    bonusText.SetBackgroundColor(0.5f);

	    bonusText.SetOnTransformationEnd(new SECore.CSEEvent() {
			@Override
			public void Process() {
				AddBonusMultiplier();
			}
	    });
	}

	void AwardPyramidBonus() {
		// Hotspots are cleared first so a second tap cannot trigger the choice again while the
		// dialog fades.
		bonusBack.ClearHotspots();
		if (playGeneralSounds[CurrentPlayerID]) {
			SESound.PlaySoundFX("sounds/megapyramidbonus-buttonselection.ogg");
		}
		bonusDialog.FadeOut();
		bonusDialog.SetOnFadeEnd(new SECore.CSEEvent() {
			@Override
			public void Process() {
				RemoveBonusDialog();
			}
		});

		AddPyramidBonusText();
	}

	void HidePyramidBonus() {
		bonusBack.ClearHotspots();
		// PlaySoundFX can yield null, as OnReelLand also checks.
		if (auraLoop != null)
			auraLoop.Kill();
		if (playGeneralSounds[CurrentPlayerID]) {
			SESound.PlaySoundFX("sounds/megapyramidbonus-buttonselection.ogg");
		}

		GameTimer.Enable();
		bonusDialog.FadeOut();
		bonusDialog.PopOut();
		bonusDialog.SetAutoDelete();

		AddFeatureWinsDialog(roundFeatureID);
	}

	int roundFeatureID;
	TSound auraLoop;
	CSEImage bonusBack;
	CSEImage bonusText;
	CSEDialog bonusDialog;
	/**
	 * Spin logic pauses until the player picks a hotspot. The left rectangle awards the bonus; the
	 * right one hides the dialog, and only that path re-enables GameTimer.
	 */
	void ShowPyramidBonusRound(int featureID){
		auraLoop = SESound.PlaySoundFX("sounds/megapyramidbonus-auraloop.ogg", true);
		GameTimer.Disable();
		roundFeatureID = featureID;

	    bonusDialog = SECore.CREATE_GAME_WINDOW("bonusDialog", new CSEDialog(), true);

	    bonusDialog.SetBounds(0, 0, 1024, 768);
	    bonusDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);

	    bonusBack = new CSEImage(CSETexture.Get("graphics/dialog-megabonus.png"));
	    CSEImage backRays = new CSEImage(CSETexture.Get("graphics/dialog-megabonus-gold.png"), 0, 0, false);

	    bonusBack.SetBackgroundColor(0.5f);

	    bonusBack.SetBounds(0, 0, 1024, 768);
	    backRays.SetBounds(0, 0, 1024, 768);

	    bonusDialog.AdoptChild(bonusBack);
	    bonusDialog.AdoptChild(backRays);

	    backRays.SetFlashing(true, 0.01f);
	    // Rays start almost transparent and flash from there.
	    backRays.SetAlpha(0.01f);

	    bonusBack.AddHotspot(new TRect(326, 447, 475, 535), new SECore.CSEEvent() {
	    	@Override
			public void Process() {
	    		AwardPyramidBonus();
			}
	    });

		bonusBack.AddHotspot(new TRect(587, 447, 726, 535), new SECore.CSEEvent() {
			@Override
			public void Process() {
				HidePyramidBonus();
			}
		});
	}

	void mStopNeffyRespin () {
		reelSet.Terminate(true);
	}
	
	/* Get called whenever a reel stopped running. */
	void OnReelLand (int reelID) {		
		SESound.PlaySoundFX("sounds/reelsland.ogg");

		boolean scatterOnReel = false;
		
		for (int j = 0; j < reelSet.GetVisibleSymbols(reelID); j++) {
			if (reelSet.GetSymbolID(reelID, j) == 5) {
				pyramidsFound++;
				scatterOnReel = true;
			}
		}

		// Teaser sound rule: play only when the reels still spinning could still complete the
		// trigger. For example, 5 reels need 3 pyramids; with 1 found and 2 reels spinning, 3 - 1
		// <= 2, so s1 plays. The file index is capped at 5.
		int maxScatterCount = (reelSet.GetReelCount() == 5 ? 3 : 4);
		int reelsSpinning = 0;

		for (int i = 0; i < reelSet.GetReelCount(); i++) {
			if (reelSet.GetRemainingSpin(i) > 0.0f)
				reelsSpinning++;
		}

		if (scatterOnReel && maxScatterCount - pyramidsFound <= reelsSpinning)
			SESound.PlaySoundFX("sounds/s" + Math.min(5, pyramidsFound) + ".ogg");

		/* Check if we will require a respin. If so, perform it. */
		boolean shouldPlaySound = false;
		
		// Once two pyramids are in, every reel still spinning is extended with Spin(i, 10). This
		// runs again on each later landing, because pyramidsFound only grows here.
		if (pyramidsFound >= 2 && canRespin) {
			for (int i = 0; i < reelSet.GetReelCount(); i++) {
				if (reelSet.GetRemainingSpin(i) > 0.0f) {
					reelSet.Spin(i, 10);
					shouldPlaySound = true;
				}
			}
		}

		if (shouldPlaySound)
			SESound.PlaySoundFX("sounds/reelwhirl.ogg");		

		/* During a Neffy respin, slow the reels down and highlight the middle reels. */
		if (NeffyRespin && reelID ==  reelSet.GetReelCount() - 1 && reelSet.GetRemainingSpin(2) > reelSet.GetSymbolHeight()) {
			if (!ultraFastMode[CurrentPlayerID]) {
				neffyScrollSound = SESound.PlaySoundFX("sounds/neffy-scroll.ogg");
				if (neffyScrollSound != null) {
					Log.e("PP2", neffyScrollSound.GetLength() + " ");
					// The scroll sound length is in seconds and the delay is in milliseconds, so a
					// 2.5 s sound stops the respin after 2500 ms. In ultra-fast mode, or when no
					// sound object comes back, nothing is registered to terminate the reels here.
					SECore.RegisterGlobalEvent(new SECore.FncPointer<StopNeffyRespin>() {}.GetInstance(), (int) (neffyScrollSound.GetLength() * 1000.0f), false, false);
				}
			}

			reelSet.NoHighlights();
			reelSet.SetSpinSpeed(35.0f);

			for (int j = 0; j < reelSet.GetReelHeight(); j++)
				reelSet.HighlightSymbol(2, j);

			// With six reels both middle reels, 2 and 3, are highlighted; with five reels only
			// reel 2 is.
			if (reelSet.GetReelCount() > 5)
				for (int j = 0; j < reelSet.GetReelHeight(); j++)
					reelSet.HighlightSymbol(3, j);
		}

		// The jackpot sound plays once per matching cell on the outer reels during a feature.
		if (FeatureActive && (reelID ==  0 || reelID == reelSet.GetReelCount() - 1) && playGeneralSounds[CurrentPlayerID]) {
			for (int i = 0; i < reelSet.GetVisibleSymbols(reelID); i++)
				if (reelSet.GetSymbolID(reelID, i) == 15)
					SESound.PlaySoundFX("sounds/jackpotsymbol.ogg");
		}
	}

	CSEAnimation scatterOverlay;

	void AddScatterUnderlays() {
		TRect scatterCenter = new TRect(0, 36, 85, 111);
		
		for (int i = 0; i < reelSet.GetReelCount(); i++) {
			for (int j = 0; j < reelSet.GetReelHeight(); j++) {
				if (reelSet.GetSymbolID(i, j) == 5) {
					reelSet.AddOverlay(i, j, scatterOverlay, scatterCenter, 0.0f, true,
										null, true, -1, null, 0.0f, true, true, true);
				}
			}
		}
	}

	CSEAnimation multiplierOverlayX2, multiplierOverlayX4;

	void AddMultiplierUnderlays() {
		TRect multiplierCenter = new TRect(0, 16, 84, 91);
		
		for (int i = 0; i < reelSet.GetReelCount(); i++) {
			for (int j = 0; j < reelSet.GetReelHeight(); j++) {
				/* 2x Multiplier */
				if (reelSet.GetSymbolID(i, j) == 13) {
					reelSet.AddOverlay(i, j, multiplierOverlayX2, multiplierCenter, 0.0f, true,
										null, true, -1, null, 0.0f, true, true, true);
				}
				
				/* 4x Multiplier */
				if (reelSet.GetSymbolID(i, j) == 14) {
					reelSet.AddOverlay(i, j, multiplierOverlayX4, multiplierCenter, 0.0f, true,
										null, true, -1, null, 0.0f, true, true, true);
				}
			}
		}
	}

	void DeleteWildcardOverlays() {
		DeleteWildcardOverlays(true);
	}
	
	CSEAnimation wildcardOverlay, wildcardText, wildcardTextLoop;
	void DeleteWildcardOverlays(boolean featureOnly) {
		// The no-argument form passes true, so deletion happens only during a feature that is not
		// Scorpion spins.
		if (!featureOnly || (FeatureActive && GameType != TGameType.kScorpionSpins)) {
			for (int i = 0; i < reelSet.GetOverlayCount(); i++) {
				TPoint pos = new TPoint();
				reelSet.GetOverlayLocation(i, pos);
				
				if (reelSet.GetSymbolID(pos.x, pos.y) == 8) {
					reelSet.DeleteOverlay(i);
				}
			}
		}
	}
	
	void AddWildcardOverlays(boolean animated) {
		/* Wildcard Overlay */
		if (FeatureActive && GameType != TGameType.kCascadeSpins && GameType != TGameType.kScorpionSpins) {
			TRect nefertitiCenter = new TRect(18, 16, 101, 90);
			
			if (animated) {
				for (int reelID = 0; reelID < reelSet.GetReelCount(); reelID++) {
					for (int i = 0; i < reelSet.GetVisibleSymbols(reelID); i++) {
						if (reelSet.GetSymbolID(reelID, i) == 8) {
							if (reelSet.IsReelItemAnimated(reelID, i)) {
								reelSet.AddOverlay(reelID, i, wildcardOverlay, nefertitiCenter, 0.1925f, false,
										null, true, 0, null, 0.0f, false, false);
							} else {
								reelSet.AddOverlay(reelID, i, wildcardOverlay, nefertitiCenter, 0.0f, false,
										null, true, 0, null, 0.0f, false, false);
							}
						}
					}
				}
			} else {
				for (int reelID = 0; reelID < reelSet.GetReelCount(); reelID++) {
					for (int i = 0; i < reelSet.GetReelHeight(); i++) {
						if (reelSet.GetSymbolID(reelID, i) == 8) {
							reelSet.AddOverlay(reelID, i, wildcardOverlay, nefertitiCenter, 0.0f, true,
									null, true, -1, null, 0.0f, true, true);
						}
					}
				}
			}
		}
	}

	void AddWildcardTextLoop(int overlayID) {
		// The position is read before deletion, since the overlay ID is needed to locate it.
		TPoint pos = new TPoint();
		reelSet.GetOverlayLocation(overlayID, pos);
		reelSet.DeleteOverlay(overlayID, true);
		
		TRect textCenter = new TRect(18, 8, 102, 83);
		reelSet.AddOverlay(pos.x, pos.y, wildcardTextLoop, textCenter, 0.14f, false,
				null, true, -1, null, 0.0f, false, false, false, 20.0f, 1.0f, true, 1);
	}

	void AddWildcardText(int reelID, int symbolID) {
		/* Check if any old overlays need to be deleted */
		for (int i = 0; i < reelSet.GetOverlayCount(); i++) {
			TPoint pos = new TPoint();
			reelSet.GetOverlayLocation(i, pos);
			if (pos.x == reelID && pos.y == symbolID) {
				 reelSet.DeleteOverlay(i, true);
			}
		}
		
		TRect textCenter = new TRect(18, 8, 102, 83);
		// Text goes on the wildcard row and the two rows below, or one row in cascade spins. With
		// 3 visible rows and symbolID 2, only row 2 gets text.
		int kNumberOfOverlays = (GameType == TGameType.kCascadeSpins) ? 1 : 3;

		for (int i = 0; i < kNumberOfOverlays; i++, symbolID++)	{
			if (symbolID < 0 || symbolID >= reelSet.GetVisibleSymbols()) continue;

			reelSet.AddOverlay(reelID, symbolID, wildcardText, textCenter,  0.13f, false,
					new SECore.CSEOverlayEvent() {
						// When the one-shot text animation ends, it is replaced by the looping
						// version at the same cell.
						public void Process(int overlayID) {
							AddWildcardTextLoop(overlayID);
						}
					}, false, -1, null, 0.0f, false, false, false, 20.0f, 1.0f, true,
					1);
		}
	}

	CSEAnimation torchOverlay;

	void AddTorchOverlays() {
		TRect torchCenter = new TRect(5, 16, 89, 91);
		
		for (int i = 0; i < reelSet.GetReelCount(); i++) {
			for (int j = 0; j < reelSet.GetReelHeight(); j++) {
				if (reelSet.GetSymbolID(i, j) == 13) {
					reelSet.AddOverlay(i, j, torchOverlay, torchCenter, 0.0f, true,
										null, false, -1, null, 0.0f, true, true);
				}
			}
		}
	}

	/**
	 * Gates the scatter respin in OnReelLand.
	 */
	boolean canRespin;
	void InitializeReelSet() {
		// The previous reel window is destroyed first, so repeated initialisation leaves only one
		// reelSet.
		SECore.DestroyGameWindow(reelSet);
		reelSet = null;

		reelSet = SECore.CREATE_GAME_WINDOW("reelSet", new CSEReelSet(), true);

		 /* Load The Symbol Images. */
		CSETexture reelItems = CSETexture.Get("graphics/reelitems.png");

		 /* Add The Symbols */
		reelSet.AddSymbol(reelItems, 0, 0, 10, new SECore.CSESymbolEvent() {
				public boolean Process(int apparitions, SECore.FloatPtr winnings) {
					return Symbol1Callback(apparitions, winnings);
				}
			});

		reelSet.AddSymbol(reelItems, 0, 0, 10, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return Symbol2Callback(apparitions, winnings);
			}
		});
		
		reelSet.AddSymbol(reelItems, 0, 0, 8, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return Symbol3Callback(apparitions, winnings);
			}
		});
		
		reelSet.AddSymbol(reelItems, 0, 0, 8, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return Symbol4Callback(apparitions, winnings);
			}
		});
		
		reelSet.AddSymbol(reelItems, 0, 0, 7, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return Symbol5Callback(apparitions, winnings);
			}
		});
		
		// Scatter has no sheet texture and gets a second callback for feature evaluation. Its
		// maximum count comes from ItemSize indexed by PayLevel.
		reelSet.AddSymbol(null, 0, 0, ItemSize.MaxScatters[ItemSize.PayLevel], new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return Symbol6Callback(apparitions, winnings);
			}
		}, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return Symbol6FeatureCallback(apparitions, winnings);
			}
		}, true);
		
		reelSet.AddSymbol(reelItems, 0, 0, 7, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return Symbol7Callback(apparitions, winnings);
			}
		});
		
		reelSet.AddSymbol(reelItems, 0, 0, 7, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return Symbol8Callback(apparitions, winnings);
			}
		});
		
		// Wildcard uses its own texture and calls AddWildcardText as its animation event.
		reelSet.AddSymbol(CSETexture.Get("graphics/wildcard.png"), 80, 212, ItemSize.MaxWildcards[ItemSize.PayLevel], new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return Symbol9Callback(apparitions, winnings);
			}
		}, null, false, true, 3, new SECore.CSEAnimationEvent() {
			public void Process(int reelID, int symbolID) {
				AddWildcardText(reelID, symbolID);
			} }, 0.125f, true);

		reelSet.AddSymbol(reelItems, 0, 0, 6, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return Symbol10Callback(apparitions, winnings);
			}
		});
		
		reelSet.AddSymbol(reelItems, 0, 0, 6, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return Symbol11Callback(apparitions, winnings);
			}
		});
		
		reelSet.AddSymbol(reelItems, 0, 0, 4, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return Symbol12Callback(apparitions, winnings);
			}
		});
		
		reelSet.AddSymbol(reelItems, 0, 0, 4, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return Symbol13Callback(apparitions, winnings);
			}
		});

		/* Set The Bounds */
		reelSet.SetSymbolBounds(0, 000.0f, 00.0f, 168.0f, 150.0f);
		// Cells are 168x150 on a three-column grid. IDs 5 and 8 have no cell because they do not
		// draw from reelitems.png. IDs 10 and 9 sit in the sheet in that order.
		reelSet.SetSymbolBounds(1, 168.0f, 00.0f, 168.0f, 150.0f);
		reelSet.SetSymbolBounds(2, 336.0f, 00.0f, 168.0f, 150.0f);

		reelSet.SetSymbolBounds(3, 000.0f, 150.0f, 168.0f, 150.0f);
		reelSet.SetSymbolBounds(4, 168.0f, 150.0f, 168.0f, 150.0f);
		reelSet.SetSymbolBounds(6, 336.0f, 150.0f, 168.0f, 150.0f);

		reelSet.SetSymbolBounds(7, 000.0f, 300.0f, 168.0f, 150.0f);
		reelSet.SetSymbolBounds(10, 168.0f, 300.0f, 168.0f, 150.0f);
		reelSet.SetSymbolBounds(9, 336.0f, 300.0f, 168.0f, 150.0f);
		
		reelSet.SetSymbolBounds(11, 000.0f, 450.0f, 168.0f, 150.0f);
		reelSet.SetSymbolBounds(12, 168.0f, 450.0f, 168.0f, 150.0f);

		reelSet.SetReelMask(null);
		
		/* Set the reel separator image */
		reelSet.SetReelSeparator(CSETexture.Get("graphics/reelseparator.png"));
		reelSet.SetReelSeparatorSize(4.5f);
		
		reelSet.SetReelEdge(CSETexture.Get("graphics/reeledge.png"));

		/* Set symbol background texture */
		reelSet.SetSymbolBackground(CSETexture.Get("graphics/symbolback.png"));

		/* Set the bounce back speed, spin speed and payline updater. */
		reelSet.SetBouncebackSpeed(4.0f);
		reelSet.SetSpinSpeed(58.0f);

		// Exactly 25 paylines uses PaylineUpdater; any other count uses PaylineUpdater50.
		if (ActivePaylines[CurrentPlayerID] == 25)
			reelSet.SetPaylineUpdater(new SECore.CSEEvent() {
				public void Process() {
					PaylineUpdater();
				}
			});
		else
			reelSet.SetPaylineUpdater(new SECore.CSEEvent() {
				public void Process() {
					PaylineUpdater50();
				}
			});

		// Seven or more reels is clamped to a 6-reel, 4-row layout. Fewer keeps the configured
		// count with 3 rows. OnReelLand needs 3 scatters on 5 reels and 4 otherwise.
		if (reelCount[CurrentPlayerID] < 7) {
			reelSet.SetReelCount(reelCount[CurrentPlayerID]);
			reelSet.SetVisibleSymbols(3);
		} else {
			reelSet.SetReelCount(6);
			reelSet.SetVisibleSymbols(4);
		}
		
		// Safety limit for 3 rows is 3*2-2 = 4; for 4 rows it is 6.
		reelSet.SetSafetyLimit(reelSet.GetVisibleSymbols() * 2 - 2);
		// Strip length 49. Loops bounded by GetReelHeight walk the whole strip, not just the
		// visible rows.
		reelSet.SetReelHeight(49);
		
		reelSet.SetMaxBend(0.0f);
		reelSet.SetSymbolDetail(1);
		reelSet.SetOnSpinEnd(new SECore.CSEEvent() {
			public void Process() {
				PaylineCheck();
			} });

		reelSet.SetOnReelLand(new SECore.CSEReelEvent() {
			public void Process(int reelID) {
				OnReelLand(reelID);
			}
		});

		reelSet.SetMinSize(1.0f);
		reelSet.SetFallSpeed(12.5f);
		reelSet.BringToFront();
		// Reels are randomized before underlays, because overlays are placed wherever IDs 5 and 8
		// currently sit.
		reelSet.RandomizeReels();
		AddScatterUnderlays();
		AddWildcardOverlays(false);

		CSEAchievements.SetReelset(reelSet);
		CSEAchievements.SetBigCupArea(new TRect(477, 356, 71, 58), new TRect(92, 41, 842, 688), new TRect(162, 98, 701, 573));
		CSEAchievements.SetAchImgArea(new TRect(503, 371, 19, 20), new TRect(403, 225, 220, 237), new TRect(421, 252, 183, 197));
		CSEAchievements.SetInfoTextArea(new TRect(226, 170, 577, 55), new TRect(226, 180, 577, 45));
		
		Set2DMode();
	}
}
