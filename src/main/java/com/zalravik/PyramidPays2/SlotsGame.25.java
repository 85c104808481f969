package com.zalravik.PyramidPays2;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECheckBox;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEEmitter;
import com.zalravik.SpinEngine.CSEFireworks;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSESlicedDialog;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TRenderer;
import com.zalravik.iEngine.TVec2;
import com.zalravik.iEngine.TWindow;
import com.zalravik.iEngine.TXmlNode;
import java.util.Vector;

public class SlotsGame {
	static SlotsGame m = null;	///< The singleton support variable.

	public enum TGameType {
		kRegularGames,	///< 0 - Regular play.
		kNeffySpins,	///< 1 - The Neffy spins feature is active.
		kCascadeSpins,	///< 2 - The Cascade spins feature is active.
		kScorpionSpins	///< 3 - The Scorpion spins feature is active.
	}

	//--------------------------
	// Resource Definitions
	//--------------------------

	CSETexture particleGraphic;		///< The texture used by the particle system.

	CSEFont VerdanaMed;					///< The medium Verdana font.

	//---------------------------------
	// Screens, Dialogs and Buttons
	//---------------------------------

	CSEReelSet reelSet = null;						///< The reel set window.
	CSEButton spinButton = null;				///< The main spin button.
	CSEButton betUpButton = null;				///< The bet up button.
	CSEButton betDownButton = null;				///< The bet down button.
	CSEButton paysButton = null;				///< The pays table/help button.
	CSEButton helpCornerButton = null;		///< The help corner button.
	CSESlicedDialog SlicedDialog = null;			///< The sliced dialog.
	CSEDialog OptionsScreen = null;					///< The options screen.
	CSECounter WinningsCounter = null;			///< The winnings counter.
	CSETimer GameTimer = null;					///< The main game timer.
	CSECheckBox Play5Reel = null;					///< Checkbox in the options screen for playing a 5x3 reel set.
	CSECheckBox Play6Reel = null;					///< Checkbox in the options screen for playing a 6x3 reel set.
	CSECheckBox Play6x4 = null;					///< Checkbox in the options screen for playing a 6x4 reel set.

	CSEDialog JackpotDialog;					///< The dialog used in displaying the jackpot feature screen.
	CSEDialog SandstormHolder;
	CSEImage glowLayer;

	//-------------------------
	// Game State Information
	//-------------------------

	int CurrentPlayerID = 0;		///< The current active player.
	boolean[] ultraFastMode = FULL_FALSE();		///< Do we want to use the ultra fast speed mode?
	/**
	 * Per-player arrays have 10 slots, so CurrentPlayerID must stay within 0 to 9.
	 */
	int[] reelCount = {5,5,5,5,5,5,5,5,5,5};		///< The current state of the reels set used by the player.
	int[] ActivePaylines = {25,25,25,25,25,25,25,25,25,25};	///< The amount of active paylines for the player.

	boolean FeatureActive = false;		///< Is a feature active right now?
	TGameType GameType = TGameType.kRegularGames;	///< The ID for the type of games the user is playing right now.

	Vector<Integer> validPaylines;
	String[][] CreditsNames;
	int[] NamesCount;
	int[] NamesCapacity;
	int CategoryCount;
	int CategoryCapacity;

	int fallingVaseID;
	float JungleJackpot;

	CSEImage[] PaylineButtons;
	CSEImage[] PaylineButtons50;
	CSEImage[][] urns;
	CSEImage[][] urnRays;
	CSEImage[][] letterImg;
	String[] letters;

	void PlaceLetters(int collID)
	{
		Vector<Integer> candidates = new Vector<Integer>();

		for (int i=0;i<4;++i)
		{
			// Rows that get no letter stay null.
			letterImg[collID][i] = null;
			candidates.add(i);
		}

		// JackpotOdds[collID] must not exceed 4. Each pick removes its row from the candidates, so
		// no row gets two letters, and a fifth pick would find the list empty.
		for (int i=0;i<ItemSize.JackpotOdds[collID];++i)
		{
			int id = (int)SECore.RANDOM(candidates.size());
			int j = candidates.get(id);
			candidates.remove(id);

			letterImg[collID][j] = new CSEImage(CSETexture.Get(letters[collID]));
			letterImg[collID][j].SetBounds(collID * 118 + 108, j * 153 + 99, 106, 130);
			JackpotDialog.AdoptChild(letterImg[collID][j]);
			letterImg[collID][j].Disable();
		}
	}

	void ShowJackpotFeature()
	{
		JackpotDialog = SECore.CREATE_GAME_WINDOW("JackpotDialog",new CSEDialog(), true);
		JackpotDialog.SetBounds(0,0,1024,768);

		CSEImage back = new CSEImage(CSETexture.Get("graphics/jackpotbg.jpg"));
		back.SetBounds(0,0,1024,768);
		JackpotDialog.AdoptChild(back);

		CSELabel jackpot = new CSELabel();
		jackpot.SetBoundsRect(140,14,313,55);
		jackpot.SetAlignment(CSEFont.TextAlignment.kVAlignCenter.getValue()|CSEFont.TextAlignment.kHAlignCenter.getValue());
		jackpot.SetFont(VerdanaMed,28);
		jackpot.SetCaptionAutoFormat(true);
		jackpot.SetCaption(JungleJackpot);
		back.AdoptChild(jackpot);

		CSEFireworks flames = new CSEFireworks();
		flames.GenerateFire(new TVec2(99,94),new TVec2(),new TVec2(),50,particleGraphic);
		flames.GenerateFire(new TVec2(925,94),new TVec2(),new TVec2(),50,particleGraphic);
		JackpotDialog.AdoptChild(flames);

		CSETexture vase = CSETexture.Get("graphics/vase-normal.png");
		CSETexture rays = CSETexture.Get("graphics/vase-rays.png");

		glowLayer = new CSEImage(CSETexture.Get("graphics/empty.png"));
		glowLayer.SetBounds(0,0,1024,768);
		glowLayer.SetFlashing(true,0.01f);
		glowLayer.SetAlpha(0.01f);
		back.AdoptChild(glowLayer);
		glowLayer.Disable();

		// This builds the 7 x 4 grid of letters, urns and rays. AddFallingVases relies on it, so
		// this must run before that handler.
		for (int i=0;i<7;++i)
		{
			PlaceLetters(i);

			for (int j=0;j<4;++j)
			{
				urns[i][j] = new CSEImage(vase);
				// Urns are placed 612 pixels above their row (4 * 153) until the fall animation
				// moves them.
				urns[i][j].SetBounds(i*118+117,j*153-612,91,137);
				JackpotDialog.AdoptChild(urns[i][j]);

				urnRays[i][j] = new CSEImage(rays,0,0,false);
				urnRays[i][j].SetBounds(i*118+77,j*153+81,168,166);
				JackpotDialog.AdoptChild(urnRays[i][j]);
				urnRays[i][j].Disable();
			}
		}

	}

	void ActivateJackpotUrns()
	{
		ActivateCollumn(0);
		// Cleared so that the activation runs only once.
		urns[6][3].SetOnTransformationEnd(null);
	}

	void AddVaseDust()
	{
		// The position comes from how many landings have happened so far, not from which urn
		// fired. For example, a count of 9 gives column 2, row 1.
		int j = fallingVaseID%4;
		int i = fallingVaseID/4;

		// The land sound plays only on landings 0, 10 and 20.
		if ((fallingVaseID % 10) == 0)
			SESound.PlaySoundFX("sounds/jackpotvase-land.ogg");

		CSEFireworks dust = new CSEFireworks();
		JackpotDialog.AdoptChild(dust);
		dust.SendToBack();
		dust.SetWindowDepth(TWindow.EDepth.kOneHigher);
		// This is the urn's x plus 43 and its landing y plus 122, which puts the dust near the
		// base of the 91 x 137 vase.
		CSEEmitter emitter = dust.GenerateExplosion(new TVec2(i * 118 + 117 + 43, j * 153 + 95 + 122), 50, CSETexture.Get("graphics/storm1.png"));
		emitter.SetParticleSpin(0.5f);
		emitter.SetParticleColor(1.0f, 0.35f, 0.21f, 0.18f);
		emitter.SetParticleColorVariation(0.0f, 0.0f, 0.0f, 0.0f);
		emitter.SetPower(.75f);
		emitter.SetParticleLifetime(1000);
		emitter.SetParticleSizeIncrease(2.5f);
		emitter.SetMaxParticles(5);
		emitter.SetBurstCount(5);
		emitter.SetSingleShot(true);
		emitter.SetLifetime(50000.0f);

		fallingVaseID++;
	}

	void AddFallingVases()
	{
		SESound.PlaySoundFX("sounds/jackpotvase-fall.ogg");
		DestroySandstormHolder();
		// The landing count must be reset before the first urn lands, or dust is placed from a
		// stale count.
		fallingVaseID = 0;
		for (int i=0;i<7;++i)
			for (int j=0;j<4;++j)
			{
				// Each vase gets its own start height and duration, so they land one after another.
				int id = i*4 + 120 + 3 - j;
				// Worked numbers: urn [0][3] has id 120, starts at y -141 and takes 80; urn [6][0]
				// has id 147, starts at y -1140 and takes 98. Every urn lands at row y j*153+95.
				urns[i][j].SetScaling(new TRect(i*118+117,j*153+1800-id*20,91,137),new TRect(i*118+117,j*153+95,91,137),id/1.5f);
				urns[i][j].SetOnTransformationEnd(new SECore.CSEEvent()
				{
					@Override
					public void Process()
					{
						AddVaseDust();
					}
				});
			}
		// This replaces the dust handler that the loop gave this urn, so its landing starts the
		// urn activation instead of adding dust.
		urns[6][3].SetOnTransformationEnd(new SECore.CSEEvent()
		{
			@Override
			public void Process()
			{
				ActivateJackpotUrns();
			}
		});
	}

	void TriggerJackpotFeature()
	{
		// Only the first reel and the last reel are scanned. Symbol 15 on any other reel is left
		// unchanged.
		for (int j=0;j<reelSet.GetVisibleSymbols(0);++j)
		{
			int i = 0;
			if (reelSet.GetSymbolID(i, j) == 15)
			{
				reelSet.SetReelItem(i, j, 16);
				reelSet.SetReelItemAnimationFrame(i, j, 14.0f);
			}

			i = reelSet.GetReelCount() - 1;

			if (reelSet.GetSymbolID(i, j) == 15)
			{
				reelSet.SetReelItem(i, j, 16);
				reelSet.SetReelItemAnimationFrame(i, j, 14.0f);
			}
		}

		GameTimer.Disable();
		SandstormHolder = SECore.CREATE_ORPHAN_GAME_WINDOW("SandstormHolder",new CSEDialog());
		SESound.PlaySoundFX("sounds/sandstorm.ogg");
		// The first event creates the urns that the second event animates.
		GenerateSandstorm("graphics/storm1.png", TRenderer.EBlendMode.kBlendNormal, SandstormHolder, new SECore.CSEEvent()
		{
			@Override
			public void Process()
			{
				ShowJackpotFeature();
			}
		}, new SECore.CSEEvent()
		{
			@Override
			public void Process()
			{
				AddFallingVases();
			}
		}, true);
		GenerateSandstorm("graphics/storm4.png", TRenderer.EBlendMode.kBlendAdditiveAlpha, SandstormHolder);
		SECore.AdoptChild(SandstormHolder);
		SandstormHolder.SetBounds(0,0,1024,768);
		// Modal and opaque, so while the sandstorm plays it takes all input and covers the game.
		SandstormHolder.SetModal(true);
		SandstormHolder.BringToFront();
		SandstormHolder.SetOpaque(true);
	}

	void DisableButtons()
	{
		// In ultra fast mode the spin button is deactivated, except during cascade spins. In every
		// other case it stays active and shows the stop graphic.
		if (ultraFastMode[CurrentPlayerID] && GameType != TGameType.kCascadeSpins)
			spinButton.SetActive(false);

		betUpButton.SetActive(false);
		betDownButton.SetActive(false);
		paysButton.SetActive(false);
		helpCornerButton.SetActive(false);
		spinButton.SetGraphic(CSETexture.Get("graphics/buttons-stop.png"));
		spinButton.GetImageSet().SetPatternHeight(34);
		spinButton.GetImageSet().SetPatternWidth(0);
	}

	void EnableButtons()
	{
		// An inactive pays button marks the buttons as disabled. Repeated calls therefore run
		// BetChangeCheck only once.
		if (!paysButton.IsActive())
		{
			BetChangeCheck();
			paysButton.SetActive();
		}
	}

	void Set5Reels()
	{
		// A layout change is allowed only when the reels are disabled, or are stopped with spin
		// available. It is never allowed during a feature. Choosing the current layout does
		// nothing.
		if ((!reelSet.IsEnabled() || (!reelSet.Running() && spinButton.IsActive())) && !FeatureActive && reelCount[CurrentPlayerID] != 5)
		{
			SESound.StopAllMusic();
			if (reelSet.IsEnabled())
			{
				// Only the payline set in use is flashing: 26 buttons when there are 25 lines, 50
				// otherwise.
				if (ActivePaylines[CurrentPlayerID] == 25)
				{
					for (int i=0;i<26;++i)
						PaylineButtons[i].SetFlashing(false);
				}
				else
				{
					for (int i=0;i<50;++i)
						PaylineButtons50[i].SetFlashing(false);
				}
			}
			validPaylines.clear();

			// This jumps the counter to its target so that no count-up carries over into the new
			// layout.
			if (reelSet.IsEnabled())
				WinningsCounter.SetCurrentValue(WinningsCounter.GetTargetValue());

			reelCount[CurrentPlayerID] = 5;
			reelSet.SetReelCount(5);
			reelSet.SetVisibleSymbols(3);
			reelSet.RandomizeReels();
			reelSet.DeleteAllOverlays();
			reelSet.DeleteAllPermanentSymbols();
			AddScatterUnderlays();
			AddWildcardOverlays(false);

			// The checkboxes exist only once the options screen has been built.
			if (OptionsScreen != null)
			{
				Play5Reel.SetChecked(true);
				Play6Reel.SetChecked(false);
				Play6x4.SetChecked(false);
			}
		}
	}

	void Set6Reels()
	{
		if ((!reelSet.IsEnabled() || (!reelSet.Running() && spinButton.IsActive())) && !FeatureActive && reelCount[CurrentPlayerID] != 6)
		{
			SESound.StopAllMusic();
			if (reelSet.IsEnabled())
			{
				if (ActivePaylines[CurrentPlayerID] == 25)
				{
					for (int i=0;i<26;++i)
						PaylineButtons[i].SetFlashing(false);
				}
				else
				{
					for (int i=0;i<50;++i)
						PaylineButtons50[i].SetFlashing(false);
				}
			}
			validPaylines.clear();

			if (reelSet.IsEnabled())
				WinningsCounter.SetCurrentValue(WinningsCounter.GetTargetValue());

			reelCount[CurrentPlayerID] = 6;
			reelSet.SetReelCount(6);
			reelSet.SetVisibleSymbols(3);
			reelSet.RandomizeReels();
			reelSet.DeleteAllOverlays();
			reelSet.DeleteAllPermanentSymbols();
			AddScatterUnderlays();
			AddWildcardOverlays(false);

			if (OptionsScreen != null)
			{
				Play5Reel.SetChecked(false);
				Play6Reel.SetChecked(true);
				Play6x4.SetChecked(false);
			}
		}
	}

	void Set6x4()
	{
		// Unlike the other layouts, this needs at least 10 achievements won and does not check the
		// spin button.
		if ((!reelSet.IsEnabled() || !reelSet.Running()) && CSEAchievements.GetAchievementsWon() >= 10 && !FeatureActive && reelCount[CurrentPlayerID] != 7)
		{
			SESound.StopAllMusic();
			if (reelSet.IsEnabled())
			{
				if (ActivePaylines[CurrentPlayerID] == 25)
				{
					for (int i=0;i<26;++i)
						PaylineButtons[i].SetFlashing(false);
				}
				else
				{
					for (int i=0;i<50;++i)
						PaylineButtons50[i].SetFlashing(false);
				}
			}
			validPaylines.clear();

			if (reelSet.IsEnabled())
				WinningsCounter.SetCurrentValue(WinningsCounter.GetTargetValue());

			// 7 marks the 6x4 layout.
			reelCount[CurrentPlayerID] = 7;
			reelSet.SetReelCount(6);
			reelSet.SetVisibleSymbols(4);
			reelSet.RandomizeReels();
			reelSet.DeleteAllOverlays();
			reelSet.DeleteAllPermanentSymbols();
			AddScatterUnderlays();
			AddWildcardOverlays(false);

			if (OptionsScreen != null)
			{
				Play5Reel.SetChecked(false);
				Play6Reel.SetChecked(false);
				Play6x4.SetChecked(true);
			}
		}
	}

	void HideTheSlicedDialog()
	{
		SlicedDialog.PopOut();
	}

	//-----------------------------------
    // Load the credits data file
	//-----------------------------------

	void SortCreditsNames()
	{

	}

	/**
	 * This sorts in place, and both bounds are inclusive. The compared pair closes in from both
	 * ends, and every swap changes which end moves. When b meets e, that slot is final and is left
	 * out of both recursive calls. For example, c,a,b becomes b,a,c and then a,b,c, with b = 1.
	 */
	void QuickSort(int categoryID, int start, int end)
	{
		if (start < end)
		{
			int b = start;
			int e = end;

			int direction = 1;

			while (b < e)
			{
				if (CreditsNames[categoryID][b].compareTo(CreditsNames[categoryID][e]) > 0)
				{
					String temp = CreditsNames[categoryID][b];
					CreditsNames[categoryID][b] = CreditsNames[categoryID][e];
					CreditsNames[categoryID][e] = temp;

					if (direction == 1)
						direction = 0;
					else
						direction = 1;
				}

				if (direction == 1)
					b++;
				else
					e--;
			}

			QuickSort(categoryID, start, b - 1);
			QuickSort(categoryID, b + 1, end);
		}
	}

	void LoadCreditsNames(String fileName)
	{
		CategoryCount = 0;
		NamesCount = null;

		TXmlNode root = new TXmlNode();

		root.ParseFile("credits.xml");
		if (root.HasChildren())
		{
			TXmlNode categories = root.GetChild("Categories");

			if (categories != null)
			{
				categories.ResetChildren();

				while (true)
				{
					TXmlNode category = categories.GetNextChild();

					if (category == null)
						break;

					if ("Category".equals(category.GetName()))
					{
						// Categories grow 4 at a time. Only the first CategoryCount entries are
						// copied into the larger arrays.
						if (CategoryCount == CategoryCapacity)
						{
							if (CategoryCapacity == 0)
							{
								CategoryCapacity = 4;
								NamesCapacity = new int[4];
								NamesCount = new int[4];
								CreditsNames = new String[4][];
							}
							else
							{
								int[] tempCount = NamesCount;
								int[] tempCapacity = NamesCapacity;
								String[][] tempNames = CreditsNames;

								CategoryCapacity += 4;
								NamesCapacity = new int[CategoryCapacity];
								NamesCount = new int[CategoryCapacity];
								CreditsNames = new String[CategoryCapacity][];

								System.arraycopy(tempCapacity, 0, NamesCapacity, 0, CategoryCount);
								System.arraycopy(tempCount, 0, NamesCount, 0, CategoryCount);
								System.arraycopy(tempNames, 0, CreditsNames, 0, CategoryCount);

								tempCount = null;
								tempCapacity = null;
							}
						}

						// Index 0 holds the category name, the names follow it.
						NamesCount[CategoryCount] = 1;
						NamesCapacity[CategoryCount] = 8;
						CreditsNames[CategoryCount] = new String[8];
						CreditsNames[CategoryCount][0] = category.GetAttribute("name");

						category.ResetChildren();

						while (true)
						{
							TXmlNode item = category.GetNextChild();

							if (item == null)
								break;

							if ("item".equals(item.GetName()))
							{
								String Name = item.GetAttribute("name");

								// A category's name array grows 8 slots at a time when full.
								if (NamesCount[CategoryCount] == NamesCapacity[CategoryCount])
								{
									String[] tempNames = CreditsNames[CategoryCount];

									NamesCapacity[CategoryCount] += 8;
									CreditsNames[CategoryCount] = new String[NamesCapacity[CategoryCount]];

									System.arraycopy(tempNames, 0, CreditsNames[CategoryCount], 0, NamesCount[CategoryCount]);
								}

								CreditsNames[CategoryCount][NamesCount[CategoryCount]] = Name;
								NamesCount[CategoryCount]++;
							}
						}

						CategoryCount++;
					}
				}

				// Sort only the names, leaving the category name at index 0.
				for (int i = 0; i < CategoryCount; i++)
					QuickSort(i, 1, NamesCount[i] - 1);
			}
		}
	}

	/**
	 * These events reach the game through the singleton, so m must be assigned before any of them
	 * is processed.
	 */
	public static class StopNeffyRespin extends SECore.CSEEvent
	{
		@Override
		public void Process()
		{
			SlotsGame.m.mStopNeffyRespin();
		}
	}

	public static class AddTextSparkle extends SECore.CSEEvent
	{
		@Override
		public void Process()
		{
			SlotsGame.m.mAddTextSparkle();
		}
	}

	public static class ActivateTheGameTimer extends SECore.CSEEvent
	{
		@Override
		public void Process()
		{
			SlotsGame.m.mActivateTheGameTimer();
		}
	}

	public static class UpdateRays extends SECore.CSEEvent
	{
		@Override
		public void Process()
		{
			SlotsGame.m.mUpdateRays();
		}
	}

}
