package com.zalravik.PyramidPays2;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEEmitter;
import com.zalravik.SpinEngine.CSEFireworks;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETileDialog;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TRenderer;
import com.zalravik.iEngine.TSound;
import com.zalravik.iEngine.TVec2;

import java.io.DataInputStream;
import java.util.Vector;

public class SlotsGame {

	boolean CodeIsProtected()
	{
		return true;
	}

	static SlotsGame m = null;

	CSEFont VerdanaBig;
	TSound auraLoop;
	CSEDialog bonusDialog;
	CSEImage bonusText;
	CSEDialog featureWinsDialog;
	int pyramidBonusID;
	int roundFeatureID;

	CSEReelSet reelSet = null;
	CSEImage background = null;
	CSEButton spinButton = null;
	CSEButton gambleButton = null;
	CSEButton rouletteButton = null;
	CSEButton blackjackButton = null;
	CSETimer GameTimer = null;

	int CurrentPlayerID = 0;

	boolean[] playGeneralSounds = FULL_TRUE();

	SECore.FloatPtr Winnings = new SECore.FloatPtr(0.0f);

	float[][] PlayerHighScores = new float[3][20];
	float[] CurrentHighScore = {0.0f, 0.0f, 0.0f};
	float[] PlayerHighScoreBet = {0.0f, 0.0f, 0.0f};
	int ValidScores = 0;
	boolean newHighScore = true;

	CSETimer CreditsTimer = null;

	Vector<Integer> validPaylines = new Vector<Integer>();
	int currentPayline = 0;
	long paylineFlashTime = 0;

	float loadingStep = 0;

	String[][] CreditsNames = null;
	int[] NamesCount = null;
	int[] NamesCapacity = null;
	int CategoryCount = 0;
	int CategoryCapacity = 0;
	int CurrentCategory = 0;
	int CurrentName = 0;

	String[] WinMusic = new String[8];
	float JungleJackpot = 2000.0f;

    /**
     * The last instance built becomes the shared one, both here and in JackpotWeb.
     */
    public SlotsGame()
    {
	    /* Register this instance as the shared game */
	    m = this;
	    JackpotWeb.m = this;
    }

    public String GAME_FILE(String x)
    {
	    // For example, GAME_FILE("a.png") gives "local:/a.png".
	    return "local:/" + x;
    }

    public void INIT_OPTIONS_BUTTON(CSEButton x, int patternHeight)
    {
	    // Frame 0 serves the normal, disabled and hover states, and only the pressed state uses
	    // frame 1.
	    x.GetImageSet().SetPatternHeight(patternHeight);
	    x.SetNormalID(0);
	    x.SetDisabledID(0);
	    x.SetMouseoverID(0);
	    x.SetMousedownID(1);
    }

    /**
     * The per-player arrays hold 10 slots, so any CurrentPlayerID used to index them must be 0 to
     * 9.
     */
    public boolean[] FULL_TRUE()
    {
	    return new boolean[]{true, true, true, true, true, true, true, true, true, true};
    }

    public boolean[] FULL_FALSE()
    {
	    return new boolean[10];
    }

    public float[] FULL_ZERO()
    {
	    return new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
    }

    public long[] FULL_ZERO_LONG()
    {
	    return new long[10];
    }

    public SECore.LongPtr[] FULL_ZERO_LONGPTR()
    {
	    // Each slot gets its own LongPtr, so a change through one slot never shows in another.
	    return new SECore.LongPtr[]{new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr(),
			    new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr(),
			    new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr()};
    }

    void RemoveFeatureWinsDialog()
    {
	    /* Destroy the dialog window */
	    SECore.DestroyGameWindow(featureWinsDialog);
	    featureWinsDialog = null;

	    // This restores what AddFeatureWinsDialog dimmed: full brightness, full highlight and
	    // every overlay bright again.
	    reelSet.SetLoBrightValue(1.0f);
	    reelSet.FullHighlight();

	    for(int i = 0; i < reelSet.GetOverlayCount(); i++)
	    {
		    reelSet.SetOverlayBrightness(i, true);
	    }

	    /* Clear from the cache */
	    CSETexture.ClearCache();
    }

    /**
     * The paths cached here must match those that AddFeatureWinsDialog loads for the same
     * featureID. An unknown ID caches only the dialog background.
     */
    void PreloadFeatureWinsDialog(int featureID)
    {
	    /* Add the images to the cache */
	    CSETexture.Cache("graphics/dialog-featureamountwon.png");

	    switch(featureID)
	    {
	    case 0: /* cascade */
		{
			CSETexture.Cache("graphics/v1_cascade.png");
			CSETexture.Cache("graphics/v1_cascade.png");
			CSETexture.Cache("graphics/cascade_rays.png");
			CSETexture.Cache("graphics/cascade_rays.png");
			break;
		}
	    case 1: /* royal */
		{
			CSETexture.Cache("graphics/v1_royalreels.png");
			CSETexture.Cache("graphics/v1_royalreels.png");
			CSETexture.Cache("graphics/royal_rays.png");
			CSETexture.Cache("graphics/royal_rays.png");
			break;
		}
	    case 2: /* scorpion */
		{
			CSETexture.Cache("graphics/v1_scorpion.png");
			CSETexture.Cache("graphics/v1_scorpion.png");
			CSETexture.Cache("graphics/scorpion_rays.png");
			CSETexture.Cache("graphics/scorpion_rays.png");
			break;
		}
	    default: break;
	    }
    }

    void AddFeatureWinsDialog(int featureID)
    {
	    /* Check if the dialog window already exists */
	    if(featureWinsDialog == null)
	    {
		    /* Create the dialog window */
		    featureWinsDialog = SECore.CREATE_GAME_WINDOW("featureWinsDialog", new CSEDialog(), true);
		    // The dialog starts one full screen height above view and flies down to y = 0.
		    featureWinsDialog.SetBounds(0, -768, 1024, 768);

		    /* Set flying properties */
		    featureWinsDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
		    featureWinsDialog.SetTargetCoordinate(0.0f);

		    /* Move dialog graphics into place */
		    CSEImage background = new CSEImage(CSETexture.Get("graphics/dialog-featureamountwon.png"));
		    background.SetBounds(60, 212, 891, 244);
		    featureWinsDialog.AdoptChild(background);

			/* Add the appropriate feature images */
			CSEImage img1 = new CSEImage();
			CSEImage img2 = new CSEImage();
			CSEImage rays1 = new CSEImage();
			CSEImage rays2 = new CSEImage();

		    img1.SetBounds(43, 270, 200, 200);
		    img2.SetBounds(763, 269, 200, 200);

		    switch(featureID)
		    {
		    case 0: /* cascade */
			{
				img1.SetGraphic(CSETexture.Get("graphics/v1_cascade.png"), 94,84);
				img2.SetGraphic(CSETexture.Get("graphics/v1_cascade.png"), 94,84);


				rays1.SetGraphic(CSETexture.Get("graphics/cascade_rays.png"));
				rays2.SetGraphic(CSETexture.Get("graphics/cascade_rays.png"));


				rays1.SetBounds(-35, 194, 350, 350);
				rays2.SetBounds(685, 193, 350, 350);

				break;
			}
		    case 1: /* royal */
			{
				img1.SetGraphic(CSETexture.Get("graphics/v1_royalreels.png"), 94,84);
				img2.SetGraphic(CSETexture.Get("graphics/v1_royalreels.png"), 94,84);


				rays1.SetGraphic(CSETexture.Get("graphics/royal_rays.png"));
				rays2.SetGraphic(CSETexture.Get("graphics/royal_rays.png"));


				rays1.SetBounds(-31, 190, 350, 350);
				rays2.SetBounds(689, 189, 350, 350);

				break;
			}
		    case 2: /* scorpion */
			{
				img1.SetGraphic(CSETexture.Get("graphics/v1_scorpion.png"), 94,84);
				img2.SetGraphic(CSETexture.Get("graphics/v1_scorpion.png"), 94,84);


				rays1.SetGraphic(CSETexture.Get("graphics/scorpion_rays.png"));
				rays2.SetGraphic(CSETexture.Get("graphics/scorpion_rays.png"));


				rays1.SetBounds(-31, 190, 350, 350);
				rays2.SetBounds(689, 189, 350, 350);

				break;
			}
		    default: break;
		    }

		    // Each feature image is shown on its last animation frame rather than animating from
		    // the start.
		    img1.SetCurrentFrame(img1.GetAnimation().GetPatternCount() - 1);
		    img2.SetCurrentFrame(img2.GetAnimation().GetPatternCount() - 1);
		    rays1.SetFlashing(true, 0.01f);
		    rays2.SetFlashing(true, 0.01f);
			// The rays start almost invisible and rely on the flashing to show them.
			rays1.SetAlpha(0.01f);
			rays2.SetAlpha(0.01f);

		    featureWinsDialog.AdoptChild(img1);
		    featureWinsDialog.AdoptChild(img2);
		    featureWinsDialog.AdoptChild(rays1);
		    featureWinsDialog.AdoptChild(rays2);

		    /* Initialize the label to show the amount won */
		    CSELabel win = new CSELabel();

		    win.SetBounds(80, 301, 845, 125);
		    win.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
		    win.SetFont(VerdanaBig, 64);
		    win.SetCaptionAutoFormat(true);
		    win.SetCaption(Winnings.value);

		    /* Add the label to the dialog */
		    featureWinsDialog.AdoptChild(win);

			/* Set for no highlights */
			reelSet.NoHighlights();
			// This dimming and the overlays switched off are undone in RemoveFeatureWinsDialog.
			// Both places must change together.
			reelSet.SetLoBrightValue(0.5f);

			for(int i = 0; i < reelSet.GetOverlayCount(); i++)
			{
				reelSet.SetOverlayBrightness(i, false);
			}

		    /* Pop the transition in */
		    featureWinsDialog.PopIn();

			/* Re-enable the spin button */
			spinButton.SetActive(true);
	    }
	    else
	    {
			/* Re-enable the spin button */
			spinButton.SetActive(true);
	    }
    }

    /* Destroys the bonus dialog */
    void RemoveBonusDialog()
    {
	    /* Destroy the dialog window */
	    SECore.DestroyGameWindow(bonusDialog);
	    // The field is cleared after destroying the window so a later add or remove does not reuse
	    // the destroyed window.
	    bonusDialog = null;
    }

    /* Destroys the bonus text window */
    void ReleaseBonusText()
    {
	    /* Destroy the dialog window */
	    SECore.DestroyGameWindow(bonusText);
	    bonusText = null;
    }

    /* Fades out the bonus text and shows the feature wins dialog */
    void RemoveBonusText()
    {
	    /* Allow the background to continue */
	    GameTimer.Enable();
	    // The text window is destroyed only later, after FRAME_DELAY * 40, so this fade can run on
	    // a live window.
	    bonusText.FadeOut(0.025f);

	    /* Show the feature wins dialog box */
	    // Show the amount won while in a feature
	    AddFeatureWinsDialog(roundFeatureID);

	    //delay for releasing bonustext
	    SECore.RegisterGlobalEvent(new SECore.CSEEvent()
	    {
		    public void Process()
		    {
			    ReleaseBonusText();
		    }
	    }, SECore.FRAME_DELAY * 40, false);

	    /* Check what type of bonus was just released */
	    switch(pyramidBonusID)
	    {
	    // An x0 result has zeroed the winnings, so the gamble, roulette and blackjack buttons are
	    // switched off.
	    case 0: /* x0 */
		{
			/* Disable the feature buttons */
			rouletteButton.SetActive(false);
			gambleButton.SetActive(false);
			blackjackButton.SetActive(false);
			break;
		}
	    case 2: /* x2 */
		{
			/* Queue the achievement */
			CSEAchievements.QueueAchievement(46);
			break;
		}
	    case 5: /* x5 */
		{
			/* Queue the achievement */
			CSEAchievements.QueueAchievement(47);
			break;
		}
	    case 6: /* x10 */
		{
			/* Queue the achievement */
			CSEAchievements.QueueAchievement(48);
			break;
		}
	    default: break;
	    }
    }

    void AddConfettiEffect()
    {
    	TriggerConfettiEffect();
    }

    /* Stops the background loop from the bonus moment */
    void StopAuraLoop()
    {
	    // The aura may never have started, so a null loop is skipped.
	    if(auraLoop != null)
		    auraLoop.Kill();
    }

    /* Called to add the appropriate bonus multiplier to the winning total */
    void AddBonusMultiplier()
    {
		/* Loop through and determine what pyramid bonus value this is */
		pyramidBonusID = (int)SECore.RANDOM(100.0f);

		// The roll is 0 up to 100 and the first entry of pyramidBonusOdds that is above it picks
		// the index, so that table is read as rising cumulative bounds. If no entry is above the
		// roll, pyramidBonusID keeps the raw roll, the switch below hits default, and the winnings
		// stay as they were.
		for(int i = 0; i < 7; i++)
		{
			if(pyramidBonusID < ItemSize.pyramidBonusOdds[i])
			{
				pyramidBonusID = i;
				break;
			}
		}

		/* Choose the appropriate multiplier to add to the winnings */
		CSEImage img = new CSEImage();

		// The cases are bonus indexes, not multipliers: index 6 pays x10. RemoveBonusText and the
		// confetti check below use the same indexes.
		switch(pyramidBonusID)
		{
		case 0: /* 0 */
		    Winnings.value *= 0.0f;
		    img.SetGraphic(CSETexture.Get("graphics/megapyramidbonus-winx0.png"));
		    break;
			case 1: /* 1 */ Winnings.value *= 1.0f; img.SetGraphic(CSETexture.Get("graphics/megapyramidbonus-winx1.png")); break;
			case 2: /* 2x */ Winnings.value *= 2.0f; img.SetGraphic(CSETexture.Get("graphics/megapyramidbonus-winx2.png")); break;
			case 3: /* 3x */ Winnings.value *= 3.0f; img.SetGraphic(CSETexture.Get("graphics/megapyramidbonus-winx3.png")); break;
			case 4: /* 4x */ Winnings.value *= 4.0f; img.SetGraphic(CSETexture.Get("graphics/megapyramidbonus-winx4.png")); break;
			case 5: /* 5x */ Winnings.value *= 5.0f; img.SetGraphic(CSETexture.Get("graphics/megapyramidbonus-winx5.png")); break;
			case 6: /* 10x */ Winnings.value *= 10.0f; img.SetGraphic(CSETexture.Get("graphics/megapyramidbonus-winx10.png")); break;
			default: break;
		}

		/* Make it appear in the center of the image */
		img.SetBounds(394, 249, 22, 24);
		// Both rectangles share a centre near (405, 261): 394 + 22/2 = 405 and 297 + 216/2 = 405,
		// and 249 + 24/2 = 261 and 143 + 235/2 is about 260. The badge therefore grows in place
		// rather than drifting.
		img.SetScaling(new TRect(394, 249, 22, 24), new TRect(297, 143, 216, 235), 50.0f);
		img.FadeIn(0.05f);
		bonusText.AdoptChild(img);

		/* Play some fireworks */
		final CSEFireworks explosion = new CSEFireworks();
		CSEEmitter e = explosion.GenerateExplosion(new TVec2(406.0f, 245.0f), 400.0f, CSETexture.Get("graphics/explosion.png"));
		e.SetBlendMode(TRenderer.EBlendMode.kBlendNormal);
		e.SetRandomAngle(true);
		e.SetParticleFadeIn(200.0f);
		e.SetPower(3.0f);
		e.SetMaxParticles(20);

	    if(playGeneralSounds[CurrentPlayerID] == true)
	    {
		    /* Attach a special sound the emitter */
		    if(pyramidBonusID == 0)
		    {
			    e.SetDeathSoundEffect("sounds/megapyramidbonus-lost.ogg");
		    }
		    else
		    {
			    e.SetDeathSoundEffect("sounds/megapyramidbonus-win.ogg");
		    }
	    }

		bonusText.AdoptChild(explosion);

	    // Only indexes 5 and 6 (x5 and x10) get confetti.
	    if(pyramidBonusID >= 5)
	    {
		    /* Schedule a delayed event for the confetti effect */
		    SECore.RegisterGlobalEvent(new SECore.CSEEvent()
		    {
			    public void Process()
			    {
			    	AddConfettiEffect();
			    }
		    }, 1500, false);
	    }

	    /* Schedule a delayed event for stopping the aura loop */
	    SECore.RegisterGlobalEvent(new SECore.CSEEvent()
	    {
		    public void Process()
		    {
			    StopAuraLoop();
		    }
	    }, 2000, false);

	    /* Schedule a delayed event for removing the bonus text */
	    SECore.RegisterGlobalEvent(new SECore.CSEEvent()
	    {
		    public void Process()
		    {
			    RemoveBonusText();
		    }
	    }, 4000, false);
    }

	int GAME_PIN = 0;
    int CurrentReelMode = 0;

	boolean StartupSlices = true;

    boolean NeffyRespin = false;
    int oldNeffyCount = 0;

	/* Cascade Bonus */
	int cascadeLevel = 0;
	int winingSpins = 0;

	int lastStep = 0;

	CSEImage splash1 = null;
	CSEImage rulesBackground = null;
	CSEDialog rulesTransition = null;

	CSEButton closeHelp = null;
	CSEButton prevHelpPage = null;
	CSEButton nextHelpPage = null;

	boolean enableButtons = true;

	CSEImage splash2 = null;
	CSEButton splashBtn = null;
	CSEFireworks minifountain = null;

	boolean InitialLoad = true;

    /* Scores */
	DataInputStream scoreFile = null;

    /* Gamble */
   	CSEButton closeGamble = null;

    /* Payline Buttons */
	TPoint[] PaylineButtonsArea = {
			new TPoint(-3, 252),
            new TPoint(-3, 0),
            new TPoint(-3, 504),
            new TPoint(-3, 170),
            new TPoint(-3, 338),
            new TPoint(-3, 43),
            new TPoint(-3, 86),
            new TPoint(-3, 462),
            new TPoint(-3, 379),
            new TPoint(-3, 420),
            new TPoint(-3, 128),
            new TPoint(-3, 295),
            new TPoint(-3, 210),
            new TPoint(980, 128),
            new TPoint(980, 462),
            new TPoint(980, 43),
            new TPoint(980, 86),
            new TPoint(980, 420),
            new TPoint(980, 295),
            new TPoint(980, 0),
            new TPoint(980, 210),
            new TPoint(980, 338),
            new TPoint(980, 170),
            new TPoint(980, 379),
            new TPoint(980, 504),
            new TPoint(980, 252)};

    /**
     * The 26 entries line up one to one with PaylineButtonsArea and PaylineButtons. The last entry
     * wraps back to line 0.
     */
    int[] Paylines = {
            0,
            1,
            2,
            3,
            4,
            5,
            6,
            7,
            8,
            9,
            10,
            11,
            12,
            13,
            14,
            15,
            16,
            17,
            18,
            19,
            20,
            21,
            22,
            23,
            24,
            0};
    
    CSEImage[] PaylineButtons = new CSEImage[26];

	/**
	 * There are 25 positions on the left edge (x = 0) and 25 on the right (x = 975), one for each
	 * entry of PaylineButtons50.
	 */
	TPoint[] PaylineButtonsArea50 = {
			new TPoint(0, 2), new TPoint(0, 24),
			new TPoint(0, 46), new TPoint(0, 68), new TPoint(0, 90), new TPoint(0, 112),
			new TPoint(0, 134), new TPoint(0, 156), new TPoint(0, 178), new TPoint(0, 200),
			new TPoint(0, 221), new TPoint(0, 243), new TPoint(0, 265), new TPoint(0, 288),
			new TPoint(0, 309), new TPoint(0, 331), new TPoint(0, 353), new TPoint(0, 375),
			new TPoint(0, 397), new TPoint(0, 419), new TPoint(0, 440), new TPoint(0, 462),
			new TPoint(0, 484), new TPoint(0, 506), new TPoint(0, 528), new TPoint(975, 2),
			new TPoint(975, 24), new TPoint(975, 46), new TPoint(975, 68), new TPoint(975, 90),
			new TPoint(975, 112), new TPoint(975, 134), new TPoint(975, 156), new TPoint(975, 178),
			new TPoint(975, 200), new TPoint(975, 221), new TPoint(975, 243), new TPoint(975, 265),
			new TPoint(975, 288), new TPoint(975, 309), new TPoint(975, 331), new TPoint(975, 353),
			new TPoint(975, 375), new TPoint(975, 397), new TPoint(975, 419), new TPoint(975, 440),
			new TPoint(975, 462), new TPoint(975, 484), new TPoint(975, 506), new TPoint(975, 528)};
    
    CSEImage[] PaylineButtons50 = new CSEImage[50];

	/* Achievements */
	CSETileDialog achievementsDialog = null;
	CSEDialog achievedContainer = null;

	int offset = 0;
	CSEButton prevPage = null;
	CSEButton nextPage = null;
	CSEButton resetAch = null;
	CSELabel achWonLabel = null;

    /******************************** MaxiCash *********************************/

    CSETileDialog maxiCashDialog = null;

    CSECounter jackpot1 = null;
    CSECounter jackpot2 = null;
    CSECounter jackpot3 = null;
    CSECounter jackpot4 = null;

    CSEImage maxiCashLights = null;

    CSEButton[] maxiCashButtons = new CSEButton[6];
    boolean[] reelStopped = new boolean[6];

    CSEReelSet maxiCashReelset = null;
    int maxiCashReelID = 0;

    /**************************** Reel Stop Events ****************************/

    SECore.CSEEvent[] STOP_MAXICASH = new SECore.CSEEvent[]{
	    new SECore.CSEEvent(){public void Process(){StopMaxicashReel(0);}},
		    new SECore.CSEEvent(){public void Process(){StopMaxicashReel(1);}},
		    new SECore.CSEEvent(){public void Process(){StopMaxicashReel(2);}},
		    new SECore.CSEEvent(){public void Process(){StopMaxicashReel(3);}},
		    new SECore.CSEEvent(){public void Process(){StopMaxicashReel(4);}},
		    new SECore.CSEEvent(){public void Process(){StopMaxicashReel(5);}}};

    CSEImage menuBackBuffer = null;
    CSEImage menuFrontBuffer = null;

    /* MaxiRays Effect */
	float raystop = -75.0f;
	/**
	 * The first dimension of 7 matches the seven entries in letters, one image row per letter
	 * file.
	 */
	CSEImage[][] urns = new CSEImage[7][4];
	CSEImage[][] urnRays = new CSEImage[7][4];
	CSEImage[][] letterImg = new CSEImage[7][4];
	String[] letters = new String[]{"graphics/j.png", "graphics/a.png", "graphics/c.png", "graphics/k.png", "graphics/p.png", "graphics/o.png", "graphics/t.png"};
}
