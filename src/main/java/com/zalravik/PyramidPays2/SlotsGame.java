package com.zalravik.PyramidPays2;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEAnimation;
import com.zalravik.SpinEngine.CSEBlackjack;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECheckBox;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEDouble;
import com.zalravik.SpinEngine.CSEEmitter;
import com.zalravik.SpinEngine.CSEFireworks;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEMoney;
import com.zalravik.SpinEngine.CSEPaytable;
import com.zalravik.SpinEngine.CSERealRoulette;
import com.zalravik.SpinEngine.CSEReelSet.PaylineOrder;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSEScreenFade;
import com.zalravik.SpinEngine.CSEShape;
import com.zalravik.SpinEngine.CSESlicedDialog;
import com.zalravik.SpinEngine.CSESlider;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETileDialog;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.CSEWindow;
import com.zalravik.SpinEngine.CSEWindowSpider;
import com.zalravik.SpinEngine.SECore.CSEEvent;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SECoreRendering;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.AppDelegate;
import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TColor32;
import com.zalravik.iEngine.TColor;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TRenderer;
import com.zalravik.iEngine.TSound;
import com.zalravik.iEngine.TTexture;
import com.zalravik.iEngine.TVec2;
import com.zalravik.iEngine.TWindow;
import com.zalravik.iEngine.TXmlNode;
import android.content.Context;
import android.util.Log;
import static com.zalravik.SpinEngine.CSEReelSet.PaylineOrder.Payline_LeftToRight;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * Holds the game's shared state as package-private fields. The static instance reference starts as
 * null, and the per-player arrays hold one entry for each of the MAX_PLAYERS slots.
 */
public class SlotsGame {


    /**
     * The spin modes a game can be in. GameType uses one of these values.
     */
    public enum TGameType { kRegularGames, kNeffySpins, kCascadeSpins, kScorpionSpins };

	/**
	 * A static final boolean is a compile-time constant, so any code guarded by it is fixed when
	 * compiled rather than chosen at run time.
	 */
	public static final boolean LITE_VERSION = false;
	/**
	 * Number of player slots. PlayerName is sized from this value, but the literal per-player
	 * arrays below are written out with ten entries each, so changing this also means rewriting
	 * those lists.
	 */
	public static final int MAX_PLAYERS = 10;

	// Pointer to the singleton
	static SlotsGame instance = null;

	// Graphics and Images
	CSETexture starGraphic;
	CSETexture particleGraphic = null;
	CSETexture sparksGraphic = null;
	CSETexture brightStar;

	// Font used throughout
	CSEFont ArialBig;
	// fonts
	CSEFont ArialMed = null;
	CSEFont ArialSmall;
	CSEFont VerdanaBig;
	CSEFont VerdanaMed = null;
	CSEFont VerdanaSmall;
	CSEFont OptionsFont;

	// ---------------------------------------------------------
	// Online version label
	// --------------------------------------------------------
	CSELabel versionLabel = null;



	// ---------------------------------------------------------
	// Reel Set
	// ---------------------------------------------------------
	CSEReelSet reelSet = null;

	// ---------------------------------------------------------
	// Main background behind reels
	// ---------------------------------------------------------
	CSEImage background = null;

	// ---------------------------------------------------------
	// Main background fading to new background on picture
	// changes
	// ---------------------------------------------------------
	CSEDialog BackgroundFadeDialog = null;
	CSEImage  BackgroundFadeImage  = null;

	// ---------------------------------------------------------
	// HighScores Back for in-game and menu high scores
	// ---------------------------------------------------------
	CSEImage HighScoresBack = null;

	// ---------------------------------------------------------
	// Main background behind menus
	// ---------------------------------------------------------
	CSEImage SlicedDialogBack = null;

	// ---------------------------------------------------------
	// Text and Buttons in main menu
	// ---------------------------------------------------------
	CSEImage MenuLogo = null;
	CSEImage MenuSphinx = null;
	String MenuClickSound;

	// ---------------------------------------------------------
	// Main Menu Buttons
	// ---------------------------------------------------------
	CSEImage 	ButtonsImage = null;
	CSEButton playButton = null;
	CSEButton optionsButton = null;
	CSEButton highScoresButton = null;
	CSEButton helpButton = null;

	// ---------------------------------------------------------
	// In-Game Buttons
	// ---------------------------------------------------------
	CSEButton spinButton = null;
	CSEButton betUpButton = null;
	CSEButton betDownButton = null;
	CSEButton achievementsButton = null;
	CSEButton gambleButton = null;
	CSEButton rouletteButton = null;
	CSEButton autoplayButton = null;
	CSEButton menuButton = null;
	CSEButton paysButton = null;
	CSEButton blackjackButton = null;

	CSEButton optsButton = null;
	CSEButton helpCornerButton = null;

	// ---------------------------------------------------------
	// Screen fader
	// ---------------------------------------------------------
	CSEScreenFade fadeEffect = null;

	// ---------------------------------------------------------
	// Fireworks
	// ---------------------------------------------------------
	CSEFireworks gambleFireworks = null;
	CSEFireworks rouletteFireworks = null;
	CSEFireworks blackjackFireworks = null;
	CSEFireworks fire = null;
	CSEFireworks sandstorm = null;
	CSEFireworks scoreRevealer = null;
	CSEEmitter revealerEmitter = null;
	CSEFireworks CreditsFireworks;
	CSEEmitter CreditsEmitter;
	float maxExplosionLifetime;

	// ---------------------------------------------------------
	// All low, mid, high and bonus scores and score names
	// ---------------------------------------------------------
	CSELabel[] ScoreLabels = new CSELabel[20];

	// ---------------------------------------------------------
	// Generally useful dialogs and windows
	// ---------------------------------------------------------
	CSESlicedDialog SlicedDialog = null;
	CSETileDialog TileDialog = null;
	CSEDialog HighScores = null;
	CSESlicedDialog RulesDialog = null;
	CSEDialog RouletteDialog = null;
	CSEDialog DoubleUpDialog = null;
	CSEDialog BlackjackDialog = null;
	CSEDialog ExitGameDialog = null;
	CSEDialog NewHighScoreDialog = null;
	CSEDialog OptionsScreen = null;
	CSEImage OptionsBackground = null;
	CSESlicedDialog CreditsScreen = null;
	CSEImage CreditsBackground = null;
	/**
	 * Sixteen fixed label slots, each null until filled.
	 */
	CSELabel[] CreditsNamesLabels = new CSELabel[16];
	CSEDialog StatsScreen = null;
	CSEDialog ShortcutsScreen = null; // New shortcuts/hot keys screen
	int currentOptionsSlice;
	int currentCreditsSlice;

	// ---------------------------------------------------------
	// In-Game Labels
	// ---------------------------------------------------------
	CSELabel BetLabel = null;
	CSELabel ScoreLabel = null;
	CSECounter WinningsCounter = null;
	CSELabel AchievementsLabel = null;

	// ---------------------------------------------------------
	// Pause Dialog
	// ---------------------------------------------------------
	CSEDialog PauseDialog = null;
	CSELabel PauseLabel = null;
	CSELabel PauseText = null;
	CSEImage PauseBack = null;

	// ---------------------------------------------------------
	// Paytable and paytable status dialogs
	// ---------------------------------------------------------
	CSEPaytable Paytable = null;
	CSEDialog PaytableDialog = null;
	CSEDialog featureAwardedDialog = null;
	CSEDialog featureAwardedTop = null;
	CSEDialog featureWinsDialog;

	// ---------------------------------------------------------
	// Game Logo
	// ---------------------------------------------------------
	CSEImage GameLogo = null;

	// ---------------------------------------------------------
	// Loading Bar
	// ---------------------------------------------------------
	CSEImage LoadingBar = null;
	CSEFireworks LoadingFireworks = null;
	CSEEmitter LoadingEmitter = null;

	// ---------------------------------------------------------
	// Bonus Rounds
	// ---------------------------------------------------------
	CSEDouble DoubleUp = null;
	CSERealRoulette Roulette = null;
	CSEBlackjack Blackjack = null;

	// ---------------------------------------------------------
	// In-game counters
	// ---------------------------------------------------------
	CSELabel FreeGamesLabel = null;
	CSELabel MultiplierLabel = null;

	// ---------------------------------------------------------
	// Jackpots panel
	// ---------------------------------------------------------
	CSECounter JackpotLabel = null;
	CSEImage logoImg = null;
	CSEImage jackpotCounterBack = null;
	CSECounter j1Counter = null;
	CSECounter j2Counter = null;
	CSECounter j3Counter = null;
	CSECounter j4Counter = null;
	CSEImage pyramidImg = null;

	CSEImage achBack = null;
	CSEImage betBack = null;
	CSEImage winBack = null;
	CSEImage creditsBack = null;

	// ---------------------------------------------------------
	// Different game timers
	// ---------------------------------------------------------
	CSETimer GameTimer = null;
	CSETimer MainMenuTimer = null;

	// ---------------------------------------------------------
	// Confirmation fireworks for quit and continue
	// ---------------------------------------------------------
	CSEFireworks terminateGameFireworks = null;
	CSEFireworks quitToMenuFireworks = null;
	CSEFireworks continueGameFireworks = null;

	// ---------------------------------------------------------
	// Buttons, dropdown boxes and checkboxes
	// ---------------------------------------------------------
	CSEButton CountWins = null;
	CSESlider MusicVolume = null;
	CSESlider SoundVolume = null;
	CSECheckBox LowPayout = null;
	CSECheckBox MediumPayout = null;
	CSECheckBox DreamPayout = null;
	CSECheckBox Play25Paylines = null;
	CSECheckBox Play50Paylines = null;
	CSECheckBox PlayMaxicash = null;

	CSEButton ViewStats = null;
	CSEButton ResetStats = null;

	CSEButton ResetBank = null;
	CSEButton SendScore = null;
	CSECheckBox WinCounterOn = null;
	CSECheckBox Play5Reel = null;
	CSECheckBox Play6Reel = null;
	CSECheckBox Play6x4 = null;

	CSEImage Play6x4Locked = null;
	CSEImage DreamPayoutLocked = null;
	CSEImage Play50PaylinesLocked = null;

	CSEButton CloseOptions = null;

	// ---------------------------------------------------------
	// Different session statistics
	// ---------------------------------------------------------
	int CurrentPlayerID = 0;


    /**
     * One entry per player slot, each starting at 1000.0. Each slot is a separate FloatPtr object,
     * so the ten scores do not share one value.
     */
    SECore.FloatPtr[] Score ={new SECore.FloatPtr(1000.0f), new SECore.FloatPtr(1000.0f), new SECore.FloatPtr(1000.0f), new SECore.FloatPtr(1000.0f), new SECore.FloatPtr(1000.0f), new SECore.FloatPtr(1000.0f), new SECore.FloatPtr(1000.0f), new SECore.FloatPtr(1000.0f), new SECore.FloatPtr(1000.0f), new SECore.FloatPtr(1000.0f)};
	/**
	 * Ten slots, each starting at -1000.0, the negative of the starting score.
	 */
	float[] BankBalance = {-1000.0f,-1000.0f,-1000.0f,-1000.0f,-1000.0f,-1000.0f,-1000.0f,-1000.0f,-1000.0f,-1000.0f};
	boolean firstRun = false;

	// Reeloptions
	boolean[] fullScreen = FULL_TRUE();
	boolean[] ultraFastMode = FULL_FALSE();

	// Sound options
	boolean[] playGeneralSounds = FULL_TRUE();
	boolean[] playWinMusic = FULL_TRUE();
	boolean[] playFeatureMusic = FULL_TRUE();
	boolean[] playVoiceovers = FULL_TRUE();
	boolean[] playScatterLand = FULL_TRUE();
	boolean[] winCounterOn = FULL_TRUE();
	boolean[] autoplayOffAfterFeature = FULL_TRUE();
	/**
	 * Per-player defaults, ten entries each: 5 reels, sound volume 75, music volume 55 and feature
	 * timer interval 60.
	 */
	int[] reelCount = { 5,5,5,5,5,5,5,5,5,5 };
	int[] soundVolume = { 75,75,75,75,75,75,75,75,75,75 };
	int[] musicVolume = { 55,55,55,55,55,55,55,55,55,55 };
	int[] FeatureTimerInterval = { 60,60,60,60,60,60,60,60,60,60 };

	/**
	 * Java fills a new String array with null, so every name is null until one is assigned.
	 */
	String[] PlayerName = new String[MAX_PLAYERS];
	/**
	 * Every player slot starts with 25 active paylines.
	 */
	int[] ActivePaylines = {25,25,25,25,25,25,25,25,25,25};
	boolean[] playMaxiCash = FULL_TRUE();
	boolean[] playMaxiCashOnline = FULL_FALSE();

	// Achievements
    long[] achievedState = FULL_ZERO_LONG();

	// Statistics for active sessions
	float[] SessionSpendings = FULL_ZERO();
	float[] SessionWins = FULL_ZERO();
	long[] SessionStartTime = FULL_ZERO_LONG();
	long[] SessionRunningTime = FULL_ZERO_LONG();

	// Different statistics
	long[] GamesPlayed = FULL_ZERO_LONG();

	long[] FeaturesPlayed = FULL_ZERO_LONG();
	long[] AverageFeatureSpins = FULL_ZERO_LONG();
	long[] LastFeatureSpins = FULL_ZERO_LONG();

	float[] HistoricalWin = FULL_ZERO();
	SECore.LongPtr[] DoubleupsWon = FULL_ZERO_LONGPTR();
	SECore.LongPtr[] DoubleupsLost = FULL_ZERO_LONGPTR();
	float[] LargestWin = FULL_ZERO();
	float[] LargestFeatureWin = FULL_ZERO();

	// Current game session statistics
	float[] BetAmount = FULL_ZERO();
	/**
	 * AutoplayFeature starts true while AutoPlay itself starts false.
	 */
	boolean AutoplayFeature = true;
	boolean AutoPlay = false;
	boolean AutoplayWasDown;
    boolean AutoClick = false;
    long AutoClickStart = 0;
    boolean FeatureActive = false;
    boolean NewScore = false;
    boolean CanEnable = false;
    boolean ActivateNeffySpins = false;
	boolean ActivateCascadeSpins = false;
	boolean ActivateScorpionSpins = false;
	boolean ActivatePyramidFeature = false;
    boolean manualHighScores = false;
	boolean canShowHighscores = true;
    float CreditsSpent = 0;
    CSECounter WonAmount = null;

	/**
	 * Starts in regular games.
	 */
	TGameType GameType = TGameType.kRegularGames;
	int FeatureStopped = 0;
	float RemainingSpins = 0;
	/**
	 * Starts at -1, unlike the neighbouring spin counters, which start at zero.
	 */
	int TargetSpins = -1;
	int ExtraSpins = 0;
	boolean PlayBell = true;
	int pyramidsFound = 0;

    SECore.FloatPtr Winnings = new SECore.FloatPtr(0.0f);
	float PrevWinnings = 0.0f;
	float WinMultiplier = 1.0f;
    int Rank = 20;
	boolean pyramidBonus = false;

	// Data changed by High Scores Popup
	float[][] PlayerHighScores = new float[3][20];
	float[] CurrentHighScore = {0.0f, 0.0f, 0.0f};
	float[] PlayerHighScoreBet = {0.0f, 0.0f, 0.0f};
	int ValidScores = 0;
	float 	oldWins;
	boolean newHighScore = true;

	CSETimer CreditsTimer = null;

	// Earnings Calculation vars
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
	/**
	 * java.util.Vector holds boxed Integer values, so remove(int) removes by index while
	 * remove(Integer) removes by value. Every Vector call is also synchronized.
	 */
	Vector<Integer> validPaylines = new Vector<Integer>();
	int currentPayline = 0;
	long paylineFlashTime = 0;

	// Progress bar size
	float loadingBarWidth = 0;

	// Credits information
	String[][] CreditsNames = null;
	int[] NamesCount = null;
	int[] NamesCapacity = null;
	int CategoryCount = 0;
	int CategoryCapacity = 0;
	int CurrentCategory = 0;
	int CurrentName = 0;

	// Bonus game information
	int doubleUpWon;

	// Achievement System Info
	int oldUnlocked;

    String[] WinMusic = new String[ItemSize.WIN_MUSIC_COUNT];
	long CurrentFeatureSpins;
	float JungleJackpot = 2000.0f;
	int winJackpot;

	// Internet Pin
	int GAME_PIN = 0;

	// Reel grid mode
	int CurrentReelMode = 0;

	boolean StartupSlices = true;

	// Is a neffy respin happening?
	boolean NeffyRespin = false;
	int oldNeffyCount = 0;
	/* Cascade Bonus */
	int cascadeLevel = 0;
	int winingSpins = 0;

	// Rules last step counter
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

	// Boolean that specifies if the game has just been loaded
	boolean InitialLoad = true;

	/* Scores */
	DataInputStream gameDataFile = null;

	// Button for closing gamble dialog
	/* Gamble */
	CSEButton closeGamble = null;

	// Achievements stuff
	/* Achievements */
	CSETileDialog achievementsDialog = null;
	CSEDialog achievedContainer = null;
	int offset = 0;
	CSEButton prevPage, nextPage;				// Stores the icon and logics for the next and prev page
	CSEButton resetAch = null;
	CSELabel achWonLabel = null;

	// MaxiCash stuff
	/******************************** MaxiCash *********************************/
	CSETileDialog maxiCashDialog = null;
	CSECounter jackpot1, jackpot2, jackpot3, jackpot4;
	CSEImage maxiCashLights = null;
	CSEButton[] maxiCashButtons = new CSEButton[ItemSize.MAXICASH_REELS];
	boolean[] reelStopped = new boolean[ItemSize.MAXICASH_REELS];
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

	// Items awarded
	int	itemsAwarded;

	int pyramidBonusID;
	int helpPageID;
	int collumnID;
	int roundFeatureID;
	int urnID;
	int fallingVaseID;

	/* MaxiRays Effect */
	float raystop = -75.0f;

	// Is the user allowed to respin
	boolean canRespin;

	// Pyramid bonus images
	/**
	 * The first dimension of 7 matches the seven entries in letters, one image row per letter
	 * file.
	 */
	CSEImage[][] urns = new CSEImage[7][4];
	CSEImage[][] urnRays = new CSEImage[7][4];
	CSEImage[][] letterImg = new CSEImage[7][4];

	// Fanfire Animations
	CSEEmitter ray1, ray2;

    String[] letters = new String[]{"graphics/j.png", "graphics/a.png", "graphics/c.png", "graphics/k.png", "graphics/p.png", "graphics/o.png", "graphics/t.png"};

	// Neffy Spins stuff
	CSEAnimation neffyOverlay;
	CSEImage bonusBack;
	CSEImage bonusText;
	CSEDialog bonusDialog;
	CSEFireworks neffyStars;
	CSEImage glowLayer;
	TSound neffyScrollSound;

	// Multiplier overlays
	CSEAnimation multiplierOverlayX2;
	CSEAnimation multiplierOverlayX4;

	CSEAnimation scatterOverlay;

	// Scorpion Bonus stuff
	CSEImage scorpionBigCoin = null;
	CSEImage scorpionBonus = null;
	CSEImage scorpionHint;
	CSEImage scorpionNoCritter = null;
	CSEImage scorpionWithCritter = null;

	CSEDialog JackpotDialog;

	// Cascading Scatters stuff
	CSEDialog clearDialog;
	CSEImage clearBack;

	// Wildcards stuff
	CSEAnimation wildcardOverlay;
	CSEAnimation wildcardText;
	CSEAnimation wildcardTextLoop;
	CSEDialog unlockedDialog;

	CSEImage stormBackBuffer;
	CSEDialog SandstormHolder;

	// Neffy spins related images
	CSEImage nefReelsLeft;
	CSEImage nefReelsRight;
	CSEImage hsrays;

	CSEImage bigAnubis;

	// Torch's Fire animation
	CSEAnimation torchOverlay;

	// Anubis challenge stuff
	CSEFireworks anubisEyes = null;
	CSEImage anubisMultiplier = null;
	CSEImage anubisGlow = null;

	CSEButton leftButtons;
	CSEButton rightButtons;
	CSEButton leftButtons50;
	CSEButton rightButtons50;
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

	TSound auraLoop;

    /**
     * Paired by index with confettiPatternsY. Both hold nine values and must stay the same length,
     * so an index valid in one is valid in the other.
     */
    private static int confettiPatternsX[] = {35, 19, 28, 24, 24, 14, 19, 27, 28};
	private static int confettiPatternsY[] = {50, 25, 19, 16, 21, 13, 17, 38, 16};

	boolean CodeIsProtected()
	{
		return true;
	}

    /**
     * The last instance built becomes the shared one, both here and in JackpotWeb.
     */
    public SlotsGame()
    {
	    /* Register this instance as the shared game */
	    instance = this;
	    JackpotWeb.game = this;
    }

    public String GAME_FILE(String fileName)
    {
	    // For example, GAME_FILE("a.png") gives "local:/a.png".
	    return "local:/" + fileName;
    }

    public void INIT_OPTIONS_BUTTON(CSEButton button, int patternHeight)
    {
	    // Frame 0 serves the normal, disabled and hover states, and only the pressed state uses
	    // frame 1.
	    button.GetImageSet().SetPatternHeight(patternHeight);
	    button.SetNormalID(0);
	    button.SetDisabledID(0);
	    button.SetMouseoverID(0);
	    button.SetMousedownID(1);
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
	    return new boolean[MAX_PLAYERS];
    }

    public float[] FULL_ZERO()
    {
	    return new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
    }

    public long[] FULL_ZERO_LONG()
    {
	    return new long[MAX_PLAYERS];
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

	/**
	 * These events reach the game through the singleton, so instance must be assigned before any of them
	 * is processed.
	 */
	public static class StopNeffyRespin extends SECore.CSEEvent
	{
		@Override
		public void Process()
		{
			SlotsGame.instance.mStopNeffyRespin();
		}
	}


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
		int scattersToTrigger = (reelSet.GetReelCount() == 5 ? 3 : 4);
		int reelsSpinning = 0;

		for (int i = 0; i < reelSet.GetReelCount(); i++) {
			if (reelSet.GetRemainingSpin(i) > 0.0f)
				reelsSpinning++;
		}

		if (scatterOnReel && scattersToTrigger - pyramidsFound <= reelsSpinning)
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
			reelSet.SetSpinSpeed(ItemSize.NEFFY_RESPIN_SPEED);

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
								reelSet.AddOverlay(reelID, i, wildcardOverlay, nefertitiCenter, ItemSize.NEFERTITI_WILD_SPEED, false,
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
		reelSet.SetSymbolBounds(0, 000.0f, 00.0f, ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT);
		// Cells are 168x150 on a three-column grid. IDs 5 and 8 have no cell because they do not
		// draw from reelitems.png. IDs 10 and 9 sit in the sheet in that order.
		reelSet.SetSymbolBounds(1, 168.0f, 00.0f, ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT);
		reelSet.SetSymbolBounds(2, 336.0f, 00.0f, ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT);

		reelSet.SetSymbolBounds(3, 000.0f, 150.0f, ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT);
		reelSet.SetSymbolBounds(4, 168.0f, 150.0f, ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT);
		reelSet.SetSymbolBounds(6, 336.0f, 150.0f, ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT);

		reelSet.SetSymbolBounds(7, 000.0f, 300.0f, ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT);
		reelSet.SetSymbolBounds(10, 168.0f, 300.0f, ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT);
		reelSet.SetSymbolBounds(9, 336.0f, 300.0f, ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT);
		
		reelSet.SetSymbolBounds(11, 000.0f, 450.0f, ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT);
		reelSet.SetSymbolBounds(12, 168.0f, 450.0f, ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT);

		reelSet.SetReelMask(null);
		
		/* Set the reel separator image */
		reelSet.SetReelSeparator(CSETexture.Get("graphics/reelseparator.png"));
		reelSet.SetReelSeparatorSize(ItemSize.REEL_GAP);
		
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
		reelSet.SetFallSpeed(ItemSize.SYMBOL_FALL_SPEED);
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

		LoadOptionsData();
    	InitializeGraphics();

		//create achievements
		CSEAchievements.LoadAchievementsFromFile("achievements.xml");
		CSEAchievements.SetOnScreenTime(ItemSize.ACHIEVEMENTS_DELAY);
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
		try(FileOutputStream stream = AppView.GetInstance().getContext().openFileOutput(ItemSize.DATA_FILE, Context.MODE_PRIVATE)) {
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
    	loadingBarWidth += 36.4f;
    	loadingBarWidth = Math.min(728, loadingBarWidth);
    	// The cast applies to loadingBarWidth only, so the pattern width is the truncated width times
    	// 0.46875. At full width that is 728 * 0.46875 = 341.25.
    	LoadingBar.GetAnimation().SetPatternWidth((int)loadingBarWidth * 0.46875f);
    	LoadingBar.SetWindowSize((int)loadingBarWidth, 61);
    	SECore.ForceDraw();
    }

    void HideTheStartSlices() { InitializeMainMenu(); SlicedDialog.PopOut(); StartupSlices = true; }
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
    	SplashSlices.SetAutoExpireInterval(ItemSize.SLICES_DELAY);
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
	    loadingBarWidth = 1;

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

	void InitializeGameLabels()
	{
		BetLabel = SECore.CREATE_ORPHAN_GAME_WINDOW("BetLabel", new CSELabel());
		ScoreLabel = SECore.CREATE_ORPHAN_GAME_WINDOW("ScoreLabel", new CSELabel());
		WinningsCounter = SECore.CREATE_ORPHAN_GAME_WINDOW("WinningsCounter", new CSECounter(true));
		AchievementsLabel = new CSELabel();

		BetLabel.SetFont(ArialMed, 30);
		ScoreLabel.SetFont(ArialMed, 30);
		AchievementsLabel.SetFont(ArialMed, 30);
		WinningsCounter.SetFont(ArialMed); WinningsCounter.SetFontSize(30);

		BetLabel.SetColor(1, 0.3725f, 0.1607f, 0.0117f);
		ScoreLabel.SetColor(1, 0.3725f, 0.1607f, 0.0117f);
		WinningsCounter.SetColor(1, 0.3725f, 0.1607f, 0.0117f);
		AchievementsLabel.SetColor(1, 0.3725f, 0.1607f, 0.0117f);

		BetLabel.SetShadow(true, 1, 0.5f);
		ScoreLabel.SetShadow(true, 1, 0.5f);
		WinningsCounter.SetShadow(true, 1, 0.5f);
		AchievementsLabel.SetShadow(true, 1, 0.5f);

		BetLabel.SetBoundsRect(ItemSize.BetRect.x1, ItemSize.BetRect.y1, ItemSize.BetRect.x2, ItemSize.BetRect.y2);
		WinningsCounter.SetBoundsRect(ItemSize.WinRect.x1, ItemSize.WinRect.y1, ItemSize.WinRect.x2, ItemSize.WinRect.y2);
		ScoreLabel.SetBoundsRect(ItemSize.BalanceRect.x1, ItemSize.BalanceRect.y1, ItemSize.BalanceRect.x2, ItemSize.BalanceRect.y2);
		AchievementsLabel.SetBoundsRect(ItemSize.AchievementsRect.x1, ItemSize.AchievementsRect.y1, ItemSize.AchievementsRect.x2, ItemSize.AchievementsRect.y2);

		BetLabel.SetCaptionAutoFormat();
		ScoreLabel.SetCaptionAutoFormat();


		BetLabel.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
		ScoreLabel.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
		WinningsCounter.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
		AchievementsLabel.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());

		BetLabel.SetCaption(BetAmount[CurrentPlayerID]);
		ScoreLabel.SetCaption(Score[CurrentPlayerID].value);
		// Shows won over total, for example 12/40. It is set only here.
		AchievementsLabel.SetCaption(CSEAchievements.GetAchievementsWon() + "/" + CSEAchievements.GetAchievementCount());
		WinningsCounter.SetCurrentValue(0);
		WinningsCounter.SetTargetValue(0);
		// Each time the winnings target changes, the high score check runs again.
		WinningsCounter.SetOnTargetChanged(new SECore.CSEEvent() {
			@Override
			public void Process() {
				UpdateNewHighscore();
			}
		});

		FreeGamesLabel = new CSELabel();
		FreeGamesLabel.SetFont(VerdanaMed, 32);
		FreeGamesLabel.SetColor(1, 1, 1, 1);
		FreeGamesLabel.SetBoundsRect(0, ItemSize.ReelsetRect.y1 - 34, 1024, 50);
		FreeGamesLabel.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());

		// Starts empty so nothing shows until a free-games caption is set.
		FreeGamesLabel.SetCaption("");
		SECore.AdoptChild(FreeGamesLabel);
	}

	/**
	 * Rows of the button image are height pixels tall. Row 0 is normal and mouseover, row 1 is
	 * pressed, row 2 is disabled.
	 */
	void InitializeGameButton(CSEButton button, String image, int height)
	{
		button.SetGraphic(CSETexture.Get(image));
		button.GetImageSet().SetPatternHeight(height);
		button.SetNormalID(0);
		button.SetMouseoverID(0);
		button.SetMousedownID(1);
		button.SetDisabledID(2);
	}

	void LoadGameScreen()
	{
		helpCornerButton = new CSEButton();
		InitializeGameButton(helpCornerButton, "graphics/button-help.png", 24);
		helpCornerButton.SetBounds(-6, 616, 54, 58);
		helpCornerButton.SetonClick(new SECore.CSEEvent() {
			@Override
			public void Process() {
				HelpClick();
			}
		});

		ButtonsImage = new CSEImage(CSETexture.Get("graphics/buttons-back.png"), 0, 0);
		// The button bar runs from y = 694 to 768 (694 + 74), the bottom of the 1024 by 768
		// screen.
		ButtonsImage.SetBounds(0, 694, 1024, 74);

		betUpButton = SECore.CREATE_ORPHAN_GAME_WINDOW("betUpButton", new CSEButton());
		betUpButton.SetonClick(new SECore.CSEEvent() {
			@Override
			public void Process() {
				BetUpClick();
			}
		});
		InitializeGameButton(betUpButton, "graphics/buttons-betup.png", 30);

		betDownButton = SECore.CREATE_ORPHAN_GAME_WINDOW("betDownButton", new CSEButton());
		betDownButton.SetonClick(new SECore.CSEEvent() {
			@Override
			public void Process() {
				BetDownClick();
			}
		});
		InitializeGameButton(betDownButton, "graphics/buttons-betdown.png", 30);

		// Runs once both bet buttons exist.
		BetChangeCheck();

		CountWins = SECore.CREATE_ORPHAN_GAME_WINDOW("CountWins", new CSEButton());
		CountWins.SetonClick(new SECore.CSEEvent() {
			@Override
			public void Process() {
				InstaCountWins();
			}
		});

		gambleButton = SECore.CREATE_ORPHAN_GAME_WINDOW("gambleButton", new CSEButton());
		gambleButton.SetonClick(new SECore.CSEEvent() {

			@Override
			public void Process() {
				GambleClick();
			}
		});

		InitializeGameButton(gambleButton, "graphics/buttons-gamble.png", 30);
		gambleButton.SetActive(false);

		blackjackButton = new CSEButton();
		blackjackButton.SetonClick(new SECore.CSEEvent() {
			@Override
			public void Process() {
				BlackJackClick();
			}
		});
		InitializeGameButton(blackjackButton, "graphics/buttons-blackjack.png", 30);
		blackjackButton.SetActive(false);

		rouletteButton = SECore.CREATE_ORPHAN_GAME_WINDOW("rouletteButton", new CSEButton());
		rouletteButton.SetonClick(new SECore.CSEEvent() {
			@Override
			public void Process() {
				RouletteClick();
			}
		});
		InitializeGameButton(rouletteButton, "graphics/buttons-roulette.png", 30);
		rouletteButton.SetActive(false);

		autoplayButton = SECore.CREATE_ORPHAN_GAME_WINDOW("autoplayButton", new CSEButton());
		autoplayButton.SetonClick(new SECore.CSEEvent() {
			@Override
			public void Process() {
				AutoplayClick();
			}
		});
		InitializeGameButton(autoplayButton, "graphics/buttons-autoplay.png", 30);

		spinButton = SECore.CREATE_ORPHAN_GAME_WINDOW("spinButton", new CSEButton());
		spinButton.SetonClick(new SECore.CSEEvent() {
			@Override
			public void Process() {
				SpinClick();
			}
		});
		InitializeGameButton(spinButton, "graphics/buttons-spin.png", 34);

		menuButton = SECore.CREATE_ORPHAN_GAME_WINDOW("quitButton", new CSEButton());
		menuButton.SetonClick(new SECore.CSEEvent() {
			@Override
			public void Process() {
				ExitClick();
			}
		});
		InitializeGameButton(menuButton, "graphics/buttons-menu.png", 44);

		paysButton = new CSEButton();
		paysButton.SetonClick(new SECore.CSEEvent() {
			@Override
			public void Process() {
				PaysClick();
			}
		});
		InitializeGameButton(paysButton, "graphics/buttons-pays.png", 44);

		optsButton = new CSEButton();
		optsButton.SetonClick(new SECore.CSEEvent() {
			@Override
			public void Process() {
				OptionsClick();
			}
		});
		InitializeGameButton(optsButton, "graphics/buttons-opts.png", 44);

		// The feature buttons are 147 wide and placed end to end: 131, 278, 425. Bet down covers
		// 718 to 799, bet up 800 to 881, and spin starts at 880.
		gambleButton.SetBounds(131, 696, 147, 72);
		blackjackButton.SetBounds(278, 696, 147, 72);
		rouletteButton.SetBounds(425, 696, 147, 72);
		autoplayButton.SetBounds(571, 696, 147, 72);
		betUpButton.SetBounds(800, 696, 81, 72);
		betDownButton.SetBounds(718, 696, 81, 72);
		spinButton.SetBounds(880, 690, 145, 82);
		menuButton.SetBounds(-8, 689, 59, 82);
		paysButton.SetBounds(38, 689, 59, 82);
		optsButton.SetBounds(83, 689, 59, 82);
		// CountWins covers the same rect as WinningsCounter, so tapping the win display calls
		// InstaCountWins.
		CountWins.SetBoundsRect(ItemSize.WinRect.x1, ItemSize.WinRect.y1, ItemSize.WinRect.x2, ItemSize.WinRect.y2);
	}

	void HideGameRules()
	{
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		RulesDialog.SetAutoDelete();
		RulesDialog.PopOut();
	}

	void UpdateHelpPage()
	{
		RulesDialog.SetOpaque(true);

		// Undoes the Disable calls made in HelpClick. Until the first slide ends, the close and
		// page buttons cannot be used.
		prevHelpPage.Enable();
		nextHelpPage.Enable();
		closeHelp.Enable();
		// The background switches to the incoming page before the sliding overlay is destroyed, so
		// the same image stays on screen when the overlay goes. Page 3, for example, loads
		// graphics/howtoplay-page3.jpg.
		rulesBackground.SetGraphic(CSETexture.Get("graphics/howtoplay-page" + helpPageID + ".jpg"));
		// Pages run from 1 to 5. Page 1 has no previous button and page 5 has no next button.
		prevHelpPage.SetActive(helpPageID > 1);
		nextHelpPage.SetActive(helpPageID < 5);
		SECore.DestroyGameWindow(rulesTransition);
		rulesTransition = null;
	}

	void ShowNextHelpPage()
	{
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		helpPageID++;
		// Both page buttons stay inactive while the slide runs, so only one transition and one
		// rulesTransition exist at a time. UpdateHelpPage reactivates them when the slide ends.
		prevHelpPage.SetActive(false);
		nextHelpPage.SetActive(false);
		rulesTransition = new CSEDialog();
		rulesTransition.SetMovingDirection(CSEDialog.DialogDirection.Dialog_RightToLeft);
		// Starts one screen width off to the right and slides to x = 0, covering the current page
		// from right to left.
		rulesTransition.SetBounds(1024, 0, 1024, 768);
		rulesTransition.SetTargetCoordinate(0);
		rulesTransition.SetPopupSpeed(38);
		RulesDialog.AdoptChild(rulesTransition);
		CSEImage back = new CSEImage(CSETexture.Get("graphics/howtoplay-page" + helpPageID + ".jpg"), 0, 0, false);
		back.SetBounds(0, 0, 1024, 768);
		rulesTransition.AdoptChild(back);

		rulesTransition.SetOnTransitionEnd(new SECore.CSEEvent() {

			@Override
			public void Process() {
				UpdateHelpPage();
			}

		});
		rulesTransition.PopIn();
	}

	void ShowPrevHelpPage()
	{
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		helpPageID--;
		prevHelpPage.SetActive(false);
		nextHelpPage.SetActive(false);
		rulesTransition = new CSEDialog();
		rulesTransition.SetMovingDirection(CSEDialog.DialogDirection.Dialog_LeftToRight);
		// Starts one screen width off to the left (x = -1024) and slides right to x = 0.
		rulesTransition.SetBounds(-1024, 0, 1024, 768);
		rulesTransition.SetTargetCoordinate(0);
		rulesTransition.SetPopupSpeed(38);
		RulesDialog.AdoptChild(rulesTransition);
		CSEImage back = new CSEImage(CSETexture.Get("graphics/howtoplay-page" + helpPageID + ".jpg"), 0, 0, false);
		back.SetBounds(0, 0, 1024, 768);
		rulesTransition.AdoptChild(back);


		rulesTransition.SetOnTransitionEnd(new SECore.CSEEvent() {

			@Override
			public void Process() {
				UpdateHelpPage();
			}

		});
		rulesTransition.PopIn();
	}

	void HelpClick()
	{
		// The dialog is built only when it is not already a child of the core. A second help click
		// while it is open does nothing.
		if(!SECore.IsChild(RulesDialog)) {
			// Starts at 0 because the ShowNextHelpPage call at the end of this block increments it
			// before loading. The first page shown is therefore page 1.
			helpPageID = 0;
			RulesDialog = SECore.CREATE_GAME_WINDOW("RulesDialog", new CSESlicedDialog(), true);
			RulesDialog.SetBecomeOpaque(true);

			rulesBackground = new CSEImage();
			rulesBackground.SetBounds(0, 0, 1024, 768);

			RulesDialog.SetSliceDirection(CSESlicedDialog.SliceDirection.Slice_TopToBottomFromLeft);
			RulesDialog.SetBounds(0, 0, 1024, 768);
			RulesDialog.AdoptChild(rulesBackground);

			closeHelp = new CSEButton(CSETexture.Get("graphics/button-close-wide.png"));
			INIT_OPTIONS_BUTTON(closeHelp, 24);
			closeHelp.SetBounds(410, 699, 156, 56);
			closeHelp.SetonClick(new SECore.CSEEvent() {
				@Override
				public void Process() {
					HideGameRules();
				}
			});
			RulesDialog.AdoptChild(closeHelp);

			prevHelpPage = new CSEButton(CSETexture.Get("graphics/button-previouspage.png"));
			prevHelpPage.GetImageSet().SetPatternHeight(24);
			prevHelpPage.SetDisabledID(2);
			prevHelpPage.SetNormalID(0);
			prevHelpPage.SetMouseoverID(0);
			prevHelpPage.SetMousedownID(1);
			prevHelpPage.SetBounds(16, 699, 156, 56);
			prevHelpPage.SetonClick(new SECore.CSEEvent() {
				@Override
				public void Process() {
					ShowPrevHelpPage();
				}
			});
			RulesDialog.AdoptChild(prevHelpPage);

			nextHelpPage = new CSEButton(CSETexture.Get("graphics/button-nextpage.png"));
			nextHelpPage.GetImageSet().SetPatternHeight(24);
			nextHelpPage.SetDisabledID(2);
			nextHelpPage.SetNormalID(0);
			nextHelpPage.SetMouseoverID(0);
			nextHelpPage.SetMousedownID(1);
			nextHelpPage.SetBounds(168, 699, 156, 56);
			nextHelpPage.SetonClick(new SECore.CSEEvent() {
				@Override
				public void Process() {
					ShowNextHelpPage();
				}
			});
			RulesDialog.AdoptChild(nextHelpPage);

			prevHelpPage.SetActive(false);
			prevHelpPage.Disable();
			nextHelpPage.Disable();
			closeHelp.Disable();
			ShowNextHelpPage();
		}
	}

	void InitializeGameMenu()
	{
		SECore.AdoptChild(ButtonsImage);
		SECore.AdoptChild(betUpButton);
		SECore.AdoptChild(betDownButton);
		SECore.AdoptChild(CountWins);
		SECore.AdoptChild(gambleButton);
		SECore.AdoptChild(blackjackButton);
		SECore.AdoptChild(rouletteButton);
		SECore.AdoptChild(autoplayButton);
		SECore.AdoptChild(spinButton);
		SECore.AdoptChild(menuButton);
		SECore.AdoptChild(paysButton);
		SECore.AdoptChild(optsButton);
		background.AdoptChild(AchievementsLabel);
		background.AdoptChild(BetLabel);
		background.AdoptChild(WinningsCounter);
		background.AdoptChild(ScoreLabel);
		background.AdoptChild(helpCornerButton);
		GameTimer = new CSETimer();
		GameTimer.SetOnTickEvent(new SECore.CSEEvent() {
			@Override
			public void Process() {
				GameTimerTick();
			}
		});
		SECore.AdoptChild(GameTimer);
		SECore.AdoptChild(FreeGamesLabel);
	}

	void HideOptionsScreen()
	{
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		// Settings are saved before the screen closes. The field is cleared after the close
		// starts, so later code cannot reach the closing dialog through it.
		SaveGameData(false, true);
		OptionsScreen.PopOut();
		OptionsScreen.FadeBackground(0.85f, 1);
		OptionsScreen.SetAutoDelete(true);
		OptionsScreen.SetModal(true);
		OptionsScreen = null;

	}

	void WinCounterOnClick()
	{
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		winCounterOn[CurrentPlayerID] = WinCounterOn.GetChecked();
	}

	void Play5ReelClick()
	{
		// Layout changes are ignored while an enabled reel set is still spinning.
		if(reelSet.IsEnabled()) {
			if(reelSet.Running()) {return;}
		}
		SESound.PlaySoundFX("sounds/buttonpress.ogg");

		if(Play5Reel.GetChecked()) {
			Set5Reels();
			Play6Reel.SetChecked(false);
			Play6x4.SetChecked(false);
		} else {
			Play6Reel.SetChecked(true);
			Play6x4.SetChecked(false);
			// The 5-reel and 6-reel handlers call each other, but each only recurses from its
			// unchecked branch. The callee sees its box checked, so this stops after one call. One
			// of the three layouts stays checked.
			Play6ReelClick();
		}
	}

	void Play6ReelClick()
	{
		if(reelSet.IsEnabled()) {
			if(reelSet.Running()) {return;}
		}
		SESound.PlaySoundFX("sounds/buttonpress.ogg");

		if(Play6Reel.GetChecked()) {
			Set6Reels();
			Play5Reel.SetChecked(false);
			Play6x4.SetChecked(false);

		} else {
			Play5Reel.SetChecked(true);
			Play6x4.SetChecked(false);
			Play5ReelClick();
		}
	}

	void Play6x4Click()
	{
		// The 6x4 layout is locked until 20 achievements are won. The check comes first, so a
		// locked click makes no sound.
		if(CSEAchievements.GetAchievementsWon() < 20) {return;}
		if(reelSet.IsEnabled()) {
			if(reelSet.Running()) {return;}
		}
		SESound.PlaySoundFX("sounds/buttonpress.ogg");

		if(Play6x4.GetChecked()) {
			Set6x4();
			Play5Reel.SetChecked(false);
			Play6Reel.SetChecked(false);

		} else {
			Play5Reel.SetChecked(true);
			Play6Reel.SetChecked(false);
			Play5ReelClick();
		}
	}

	void UpdateActivePaylines()
	{
		if(Play25Paylines.GetChecked()) {
			ActivePaylines[CurrentPlayerID] = 25;
			Enable25Paylines();
		} else {
			ActivePaylines[CurrentPlayerID] = 50;
			Enable50Paylines();
		}
	}

	void Play25PaylinesClick()
	{
		// The payline choice is locked until 30 achievements are won.
		if(CSEAchievements.GetAchievementsWon() < 30) {return;}
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		// Keeps the two payline boxes opposite each other. UpdateActivePaylines reads only the 25
		// box, so an unchecked 25 box means 50 lines.
		Play50Paylines.SetChecked(!Play25Paylines.GetChecked());
		UpdateActivePaylines();
	}

	void Play50PaylinesClick()
	{
		if(CSEAchievements.GetAchievementsWon() < 30) {return;}
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		Play25Paylines.SetChecked(!Play50Paylines.GetChecked());
		UpdateActivePaylines();
	}
	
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
		
		SessionSpendings[CurrentPlayerID] = 0;
		SessionWins[CurrentPlayerID] = 0;				
		FeaturesPlayed[CurrentPlayerID]	= 0;			
		LastFeatureSpins[CurrentPlayerID] = 0;			
		
        for(int i = 0; i < 20; i++) 
        { 
            // This clears all three rows of 20 entries for every player, not just the current one,
            // so PlayerHighScores must be at least 3 by 20.
            PlayerHighScores[2][i] = PlayerHighScores[1][i] = PlayerHighScores[0][i] = 0; 
        } 
        DoubleupsWon[CurrentPlayerID].value = 0;		
		DoubleupsLost[CurrentPlayerID].value = 0;		
		LargestWin[CurrentPlayerID] = 0;
        LargestFeatureWin[CurrentPlayerID] = 0;		
		AverageFeatureSpins[CurrentPlayerID] = 0;
        PlayerHighScoreBet[0] = PlayerHighScoreBet[1] = PlayerHighScoreBet[2] = 0;
		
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
	
	void ActivateGambleButtons()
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
	
	/** The whole number in a node's attribute, or value when the attribute is missing or not a number. */
	static long NumberAttribute(TXmlNode node, String name, long value)
	{
		try { return Long.parseLong(node.GetAttribute(name)); }
		catch (NumberFormatException e) { return value; }
	}

	//Options loading and saving
	void LoadOptionsData()
	{
		//Set player names to defaults first
		for(int i = 0; i < MAX_PLAYERS; i++)
			PlayerName[i] = "Player";
		
		TXmlNode root = new TXmlNode();
		
		if( root.ParseGameFile(ItemSize.OPTIONS_FILE) )
		{	
			TXmlNode options = root.GetChild("xml");
			
			if( options != null )
			{
				options.ResetChildren();
				
				int i = 0;
				// i advances only on "player" nodes, so other node types are skipped. At most ten
				// players are read, and slots beyond the file's count keep the "Player" name and
				// field defaults.
				while(i < MAX_PLAYERS)
				{
					TXmlNode child = options.GetNextChild();
					if(child == null)
						break;
						
					if( "player".equals(child.GetName()) )
					{
						PlayerName[i] = child.GetAttribute("name");
						// A missing or non-numeric attribute keeps that field's default, and the
						// rest of the node and the later nodes are still read.
						reelCount[i] = (int)NumberAttribute(child, "reels", reelCount[i]);
						
						soundVolume[i] = (int)NumberAttribute(child, "sound", soundVolume[i]);
						musicVolume[i] = (int)NumberAttribute(child, "music", musicVolume[i]);
						FeatureTimerInterval[i] = (int)NumberAttribute(child, "autoplayTimer", FeatureTimerInterval[i]);
						
						fullScreen[i] = NumberAttribute(child, "fullScreen", fullScreen[i] ? 1 : 0) == 1;
                        ultraFastMode[i] = NumberAttribute(child, "ultraFast", ultraFastMode[i] ? 1 : 0) == 1;
						playGeneralSounds[i] = NumberAttribute(child, "generalSounds", playGeneralSounds[i] ? 1 : 0) == 1;
						playWinMusic[i] = NumberAttribute(child, "winMusic", playWinMusic[i] ? 1 : 0) == 1;
						playFeatureMusic[i] = NumberAttribute(child, "featureMusic", playFeatureMusic[i] ? 1 : 0) == 1;
						playVoiceovers[i] = NumberAttribute(child, "voiceovers", playVoiceovers[i] ? 1 : 0) == 1;
						playScatterLand[i] = NumberAttribute(child, "scatterLand", playScatterLand[i] ? 1 : 0) == 1;
						winCounterOn[i] = NumberAttribute(child, "winCounter", winCounterOn[i] ? 1 : 0) == 1;
						autoplayOffAfterFeature[i] = NumberAttribute(child, "autoplayAfterFeature", autoplayOffAfterFeature[i] ? 1 : 0) == 1;
						// PayLevel is one shared value, not per player, so the last player node
						// read decides it.
						ItemSize.PayLevel = (int)NumberAttribute(child, "payLevel", ItemSize.PayLevel);
						
						ActivePaylines[i] = (int)NumberAttribute(child, "activePaylines", ActivePaylines[i]);
                        playMaxiCash[i] = NumberAttribute(child, "maxiCash", playMaxiCash[i] ? 1 : 0) == 1;
                        playMaxiCashOnline[i] = NumberAttribute(child, "maxiCashOnline", playMaxiCashOnline[i] ? 1 : 0) == 1;
                        
                        achievedState[i] = NumberAttribute(child, "achieved", achievedState[i]);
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
		for(int i = 0; i < MAX_PLAYERS; i++)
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
			FileOutputStream fos = AppView.GetInstance().getContext().openFileOutput(ItemSize.OPTIONS_FILE, Context.MODE_PRIVATE);
			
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
		this.RemainingSpins = 15;
		
		this.TargetSpins = -1; //Reset the target spin count
	}
	
	void TriggerCascadeSpins()
	{
		this.GameTimer.Enable();
		
		this.ActivateCascadeSpins = true;
		this.RemainingSpins = 12;
		
		this.TargetSpins = -1; //Reset the target spin count
	}
	
	void TriggerScorpionSpins()
	{		
		this.GameTimer.Enable();
		
		this.ActivateScorpionSpins = true;
		this.RemainingSpins = 16;
		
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
		
		this.achievementsButton = new CSEButton();
		this.achievementsButton.SetBoundsRect(719, 528, 969, 630);
		this.achievementsButton.SetonClick(new SECore.CSEEvent(){ public void Process(){ TriggerAchievements(); } });
        
		try
		{
			//Create game version indicator
			this.versionLabel = new CSELabel("");
			this.versionLabel.SetFont(this.VerdanaMed, 26);
			this.versionLabel.SetBounds(25, SECoreRendering.GetScreenHeight()-38, 128, 37);
			this.versionLabel.SetAlignment(CSEFont.Text_AlignLeft);
			this.versionLabel.SetCaption(ItemSize.GAME_VERSION);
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
        SECore.AdoptChild(this.achievementsButton, true);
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
		float x = FeatureActive && GameType == TGameType.kNeffySpins ? (ItemSize.WinRectRR.x1 + ItemSize.WinRectRR.x2) / 2 : (ItemSize.WinRect.x2+ItemSize.WinRect.x1)/2;
		// Outside Neffy spins the fountain sits at the middle of WinRect: with x1 = 100 and x2 =
		// 300, x is 200.
		float y = FeatureActive && GameType == TGameType.kNeffySpins ? (ItemSize.WinRectRR.y1 + ItemSize.WinRectRR.y2) / 2 : (ItemSize.WinRect.y2+ItemSize.WinRect.y1)/2;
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
	void mAnimateMenuSphinx()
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
		    // This replaces the StopSphinx handler set in AddMenuLogo, so after each animation the
		    // sphinx goes back to frame 0, ready for the next one.
		    MenuSphinx.SetOnAnimationEnd( new SECore.CSEEvent() { public void Process() { ResetMenuSphinx(); } });
		}
	}

	/**
	 * Static, so it can be created without an enclosing SlotsGame instance.
	 */
	public static class AnimateMenuSphinx extends SECore.CSEEvent
	{
		public AnimateMenuSphinx()
		{
		}
		
		public void Process()
		{
			SlotsGame.instance.mAnimateMenuSphinx();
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
		// Checked on every frame; mAnimateMenuSphinx decides by chance whether anything happens.
		SECore.RegisterGlobalEvent(new SECore.FncPointer<AnimateMenuSphinx>() {}.GetInstance(), SECore.FRAME_DELAY, true);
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
		PauseLabel.SetFont(VerdanaMed, 64);
		PauseLabel.SetBounds(0, 0, 512, 77);
		PauseLabel.SetAlignment(CSEFont.TextAlignment.kVAlignCenter.getValue() | CSEFont.TextAlignment.kHAlignCenter.getValue());
		PauseLabel.SetCaption(SECore.GET_STRING("pauseTitle"));
		PauseLabel.SetColor(1, 1, 1, 1);
		PauseLabel.SetCaptionAutoFormat(false);
		
		PauseText = SECore.CREATE_GAME_WINDOW("PauseText", new CSELabel(), true);
		PauseText.SetFont(VerdanaMed, 24);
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
		// Global events are emptied before InitializeMainMenu registers the sphinx check again.
		// Without this, each return to the menu would add one more per-frame sphinx handler.
		SECore.EmptyGlobalEvents();
		SESound.StopAllMusic();
		SESound.StopAllSounds();
		RouletteDialog.Disable();
		DoubleUpDialog.Disable();
		BlackjackDialog.Disable();
		JackpotWeb.ClearUpdateEvents();
		CSEWindowSpider Spider = new CSEWindowSpider();
		Spider.Caller = TPlatform.GetInstance().GetWindowManager().GetScreen();
		Spider.OnProcess = new SECore.CSEWindowEvent() { public void Process(TWindow win, Object caller) { RemoveWindow(win, caller); } };
		// Every child window of the screen is passed to RemoveWindow. The fields below are nulled
		// because those windows are gone, and ShowMainMenu builds the overlays again.
		TPlatform.GetInstance().GetWindowManager().GetScreen().ForEachChild(Spider, false);
		scatterOverlay = wildcardOverlay = null;
		neffyOverlay = null;
		wildcardText = wildcardTextLoop = null;
		multiplierOverlayX2 = multiplierOverlayX4 = null;
		torchOverlay = null;
		maxiCashDialog = null;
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
		SESound.StopAllSounds();
		SESound.PlayMusic("music/menumusic.ogg", false);
		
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
	DoubleUp.SetHistoryImage(CSETexture.Get("graphics/drb.png"), ItemSize.DOUBLEUP_HISTORY_WIDTH, ItemSize.DOUBLEUP_HISTORY_HEIGHT);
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
		// If the data file is missing or unreadable, gameDataFile becomes null and DoubleUp keeps its
		// built-in results.
		gameDataFile = new DataInputStream(AppView.GetInstance().getContext().openFileInput(ItemSize.DATA_FILE));
        DoubleUp.LoadResultsFromFile(gameDataFile);
        gameDataFile.close();
	} catch(Exception e) {
		gameDataFile = null;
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
		 	gameDataFile = new DataInputStream(AppView.GetInstance().getContext().openFileInput(ItemSize.DATA_FILE));
	    }
	    catch( Exception e ) {
	    	gameDataFile = null;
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
		if( gameDataFile != null ) {
			try (DataInputStream file = gameDataFile) {
				// The statistics are read only when the roulette results loaded. If a read fails
				// partway, entries already read keep their loaded values and the rest keep their
				// defaults, and the stream is closed all the same.
				if(Roulette.LoadResultsFromFile(gameDataFile)) {
					for(int i = 0; i < GamesPlayed.length; i++) {
						GamesPlayed[i] = gameDataFile.readLong();
					}
					for(int i = 0; i < FeaturesPlayed.length; i++) {
						FeaturesPlayed[i] = gameDataFile.readLong();
					}
					for(int i = 0; i < AverageFeatureSpins.length; i++) {
						AverageFeatureSpins[i] = gameDataFile.readLong();
					}
					for(int i = 0; i < LastFeatureSpins.length; i++) {
						LastFeatureSpins[i] = gameDataFile.readLong();
					}					
					for(int i = 0; i < HistoricalWin.length; i++) {
						HistoricalWin[i] = gameDataFile.readFloat();
					}
					for(int i = 0; i < DoubleupsWon.length; i++) {
						// These are the same LongPtr objects already handed to the gambles, so
						// loaded counts reach DoubleUp, Roulette and Blackjack without being set
						// again.
						DoubleupsWon[i].value = gameDataFile.readLong();
					}
					for(int i = 0; i < DoubleupsLost.length; i++) {
						DoubleupsLost[i].value = gameDataFile.readLong();
					}
					for(int i = 0; i < LargestWin.length; i++) {
						LargestWin[i] = gameDataFile.readFloat();
					}
					for(int i = 0; i < LargestFeatureWin.length; i++) {
						LargestFeatureWin[i] = gameDataFile.readFloat();
					}
					for(int i = 0; i < BetAmount.length; i++) {
						BetAmount[i] = gameDataFile.readFloat();
					}											
					JungleJackpot = gameDataFile.readFloat();
					GAME_PIN = gameDataFile.readInt();
				}			
				gameDataFile.close();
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
					jCounter.SetCurrentValue(Math.max(0, JackpotAmount - 60f * jspeed * JackpotWeb.PollTime()/1000f));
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
					jCounter.SetTargetValue(JackpotAmount, (JackpotAmount - jCounter.GetCurrentValue())/(60f * JackpotWeb.PollTime()/1000f));
				} else {
					jCounter.SetAdaptive(true);
				}
			}
		}
	}

    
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

        // Only the graphic is swapped. background must already exist from the menu screen.
        background.SetGraphic(CSETexture.Get("graphics/gamebg.png"));
        
        background.SetBounds(0, 0, 1024, 768);

        // This is a full-screen container with no graphic. The jackpot strip and all four counters
        // hang off it, so disabling it below hides them together.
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
        // created. Moving it above their creation would let an update reach null or stale counters.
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
	
	/**
	 * Switches from regular play to the Neffy free-spin feature. It changes sound, layout,
	 * symbols, reel shape and autoplay, then pops up the feature dialog.
	 */
	void InitializeNeffyFeature()
	{
		AddNeffyStars();
		
		SESound.StopAllMusic();
		NeffyRespin = false;
		
		GameTimer.Disable();
		jackpotCounterBack.Disable();
		
		FreeGamesLabel.Enable();
		FreeGamesLabel.SetFont(VerdanaMed, 30);
		FreeGamesLabel.SetBounds(0, ItemSize.ReelsetRectFeature.y2 + 10, 1024, 32);
		FreeGamesLabel.BringToFront();
		
		LastFeatureSpins[CurrentPlayerID] = 0;
		CurrentFeatureSpins = 0;
		// This must run before AutoplayClick below, so the player's own autoplay state is the one
		// recorded.
		AutoplayWasDown = AutoPlay;
		
		// The jackpot grows by a pay-level factor of the current winnings, then is capped. For
		// example, factor 0.05 and winnings 200 add 10.
		JungleJackpot += ItemSize.JackpotFactor[ItemSize.PayLevel] * Winnings.value;
		JungleJackpot = Math.min(ItemSize.MaxJackpot, JungleJackpot);
		
		// WinMusic must hold at least 8 entries.
		for (int i = 0; i < ItemSize.WIN_MUSIC_COUNT; ++i)
			SESound.StopMusic(WinMusic[i]);
		
		if (playGeneralSounds[CurrentPlayerID])
			SESound.PlaySoundFX("sounds/bell.ogg");
		
		if (playFeatureMusic[CurrentPlayerID])
			SESound.PlayMusic("music/featuremusic.ogg");
		
		FeaturesPlayed[CurrentPlayerID]++;
		
		MultiplierLabel = new CSELabel();
		// The cast truncates, so a multiplier of 2.5 is shown as 2.
		MultiplierLabel.SetCaption(SECore.GET_STRING("wins") + " " + (int)WinMultiplier);
		MultiplierLabel.SetFont(VerdanaMed, 30);
		MultiplierLabel.SetBounds(ItemSize.ReelsetRect.x2 - 190, ItemSize.ReelsetRectFeature.y2 + 10, 200, 32);
		MultiplierLabel.SetAlignment(CSEFont.Text_AlignRight);
		SECore.AdoptChild(MultiplierLabel, false);
		
		ScoreLabel.Disable();
		
		JackpotLabel = new CSECounter();
		JackpotLabel.SetFont(ArialMed);
		JackpotLabel.SetFontSize(28);
		JackpotLabel.SetShadow(true, 1.0f, 0.5f);
		JackpotLabel.SetColor(1.0f, 0.3725f, 0.1607f, 0.0117f);
		
		// Any reel count other than 5 uses the six-reel layout.
		if (reelSet.GetReelCount() == 5)
			JackpotLabel.SetBounds(ItemSize.JackpotRect.x1, ItemSize.JackpotRect.y1, ItemSize.JackpotRect.x2, ItemSize.JackpotRect.y2);
		else
			JackpotLabel.SetBounds(ItemSize.JackpotRect6.x1, ItemSize.JackpotRect6.y1, ItemSize.JackpotRect6.x2, ItemSize.JackpotRect6.y2);
		
		JackpotLabel.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
		background.AdoptChild(JackpotLabel, true);
		
		// The counter starts 100 below the jackpot, floored at 0, and counts up. A jackpot of 350
		// starts at 250; a jackpot of 60 starts at 0.
		JackpotLabel.SetCurrentValue(Math.max(0.0f, JungleJackpot - 100.0f));
		JackpotLabel.SetTargetValue(JungleJackpot, 0.2f);
		
		rouletteButton.SetActive(false);
		gambleButton.SetActive(false);
		blackjackButton.SetActive(false);
		
		FreeGamesLabel.SetCaption((int)RemainingSpins + " " + SECore.GET_STRING("freeGames"));
		
		// This keeps the current target and only changes the counting speed.
		WinningsCounter.SetTargetValue(WinningsCounter.GetTargetValue(), 25.0f);
		
		background.SetGraphic(CSETexture.Get("graphics/royalreels-bg.jpg"));
		
		nefReelsLeft = SECore.CREATE_GAME_WINDOW("nefReelsLeft", new CSEImage(CSETexture.Get("graphics/royalreels-sides.png"), 23, 0, false), true);
		nefReelsRight = SECore.CREATE_GAME_WINDOW("nefReelsRight", new CSEImage(CSETexture.Get("graphics/royalreels-sides.png"), 23, 0, false), true);
		
		// The side pieces share one texture. The left uses frame 0 and the right frame 1, and 974
		// + 50 puts the right edge at 1024.
		nefReelsLeft.SetBounds(-1, 61, 50, 513);
		nefReelsRight.SetBounds(974, 61, 50, 513);
		
		nefReelsLeft.SetCurrentFrame(0.0f);
		nefReelsRight.SetCurrentFrame(1.0f);
		
		BackgroundFadeImage.SetGraphic(CSETexture.Get("graphics/gamebg.png"));
		BackgroundFadeDialog.Enable();
		BackgroundFadeDialog.SetAlpha(1.0f);
		BackgroundFadeDialog.FadeOut();
		
		// The feature always runs under autoplay. The button graphics are pinned to frame 0 only
		// when this code turned autoplay on.
		if (!AutoPlay)
		{
			AutoplayClick();
			
			autoplayButton.SetNormalID(0);
			autoplayButton.SetMouseoverID(0);
		}
		
		FeatureActive = true;
		GameType = TGameType.kNeffySpins;
		
		reelSet.DeleteAllOverlays();
		
		CSETexture reelItems = CSETexture.Get("graphics/reelitems.png");
		
		// Each AddSymbol appends the next index, so these five calls create symbols 13 to 17 in
		// order. SetSymbolMaxShows(13/14/12) and SetSymbolBounds(17) rely on that, so keep the
		// calls in this order.
		reelSet.AddSymbol(null, 0, 0, 0, null, null, false, true);
		reelSet.SetSymbolMaxShows(13, 1, ItemSize.MaxMultipliersX2[ItemSize.PayLevel]);
		
		reelSet.AddSymbol(null, 0, 0, 0, null, null, false, true);
		reelSet.SetSymbolMaxShows(14, (reelSet.GetReelCount() == 5) ? 3 : 4, ItemSize.MaxMultipliersX4[ItemSize.PayLevel]);
		
		
		// The two-argument call for symbol 5 runs before the per-reel limits. With 5 reels the
		// per-reel limits land on reels 0 and 4, with 6 reels on 0 and 5.
		reelSet.SetSymbolMaxShows(5, 0);
		reelSet.SetSymbolMaxShows(5, 0, ItemSize.MaxScatters[ItemSize.PayLevel]);
		reelSet.SetSymbolMaxShows(5, reelSet.GetReelCount() - 1, ItemSize.MaxScatters[ItemSize.PayLevel]);
		
		reelSet.AddSymbol(CSETexture.Get("graphics/jackpot_symbol.png"), 84, 75, 0, null, null, true, false, 1, null, 0.125f);
		reelSet.AddSymbol(CSETexture.Get("graphics/jackpot_symbol.png"), 84, 75, 0);
		reelSet.SetSymbolMaxShows(12, 0);
		
		reelSet.AddSymbol(reelItems, 0, 0, 4, new SECore.CSESymbolEvent()
		{
			@Override
			public boolean Process(int apparitions, SECore.FloatPtr winnings)
			{
				return Symbol13Callback(apparitions, winnings);
			}
		});
		reelSet.SetSymbolBounds(17, 336.0f, 450.0f, ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT);
		
		reelSet.SetSymbol(8, null, 0, 0, ItemSize.MaxWildcards[ItemSize.PayLevel], new SECore.CSESymbolEvent()
		{
			@Override
			public boolean Process(int apparitions, SECore.FloatPtr winnings)
			{
				return Symbol9Callback(apparitions, winnings);
			}
		}, null, false, true, 1, null, 0.125f);
		reelSet.SetSymbolBounds(8, 336.0f, 450.0f, ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT);
		reelSet.SetSymbolMaxShows(8, 0);
		reelSet.SetSymbolMaxShows(8, 2, ItemSize.MaxWildcards[ItemSize.PayLevel]);
		if (reelSet.GetReelCount() == 6)
			reelSet.SetSymbolMaxShows(8, 3, ItemSize.MaxWildcards[ItemSize.PayLevel]);
		
		// Reels default to 3 rows. The 4-row reels are the same ones that allow scatters (first
		// and last) and wildcards (2, plus 3 on six reels).
		reelSet.SetVisibleSymbols(3);
		reelSet.SetVisibleSymbols(0, 4);
		reelSet.SetVisibleSymbols(reelSet.GetReelCount() - 1, 4);
		reelSet.SetVisibleSymbols(2, 4);
		if (reelSet.GetReelCount() == 6)
			reelSet.SetVisibleSymbols(3, 4);
		
		// Randomize only after the symbol set, limits and row counts are final, and before the
		// underlays and overlays are added.
		reelSet.RandomizeReels();
		
		AddScatterUnderlays();
		AddMultiplierUnderlays();
		AddWildcardOverlays(false);
		
		reelSet.SetBoundsRect(ItemSize.ReelsetRectFeature.x1, ItemSize.ReelsetRectFeature.y1, ItemSize.ReelsetRectFeature.x2, ItemSize.ReelsetRectFeature.y2);
		reelSet.ClearPaylines();
		
		if (reelSet.GetReelCount() == 5)
			WinningsCounter.SetBounds(ItemSize.WinRectRR.x1, ItemSize.WinRectRR.y1, ItemSize.WinRectRR.x2, ItemSize.WinRectRR.y2);
		else
			WinningsCounter.SetBounds(ItemSize.WinRectRR6.x1, ItemSize.WinRectRR6.y1, ItemSize.WinRectRR6.x2, ItemSize.WinRectRR6.y2);
		
		ScoreLabel.SetBounds(ItemSize.BalanceRectRR.x1, ItemSize.BalanceRectRR.y1, ItemSize.BalanceRectRR.x2, ItemSize.BalanceRectRR.y2);
		
		BetLabel.Disable();
		AchievementsLabel.Disable();
		
		if (reelSet.GetReelCount() == 5)
		{
			winBack.SetBounds(235, 562, 166, 103);
			creditsBack.SetBounds(617, 562, 166, 103);
		}
		else
		{
			winBack.SetBounds(196, 562, 166, 103);
			creditsBack.SetBounds(663, 562, 166, 103);
		}
		
		creditsBack.SetGraphic(CSETexture.Get("graphics/jackpot-meter.png"));
		
		achBack.Disable();
		betBack.Disable();
		logoImg.Disable();
		jackpotCounterBack.Disable();
		
		if (pyramidBonus)
		{
			pyramidImg = SECore.CREATE_GAME_WINDOW("pyramidImg", new CSEImage(CSETexture.Get("graphics/pyramid-small-rotating.png"), 42, 27, false), true);
			pyramidImg.SetBounds(96, 631, 90, 64);
			
			pyramidImg.SetAnimation(true, true);
			pyramidImg.SetAnimationSpeed(0.1f);
			pyramidImg.GetAnimation().SetFrameBlending();
		}
		
		// These loops assume at least 26 and 50 entries.
		for (int i = 0; i < 26; ++i)
			PaylineButtons[i].Disable();
		for (int i = 0; i < 50; ++i)
			PaylineButtons50[i].Disable();
		
		featureAwardedDialog = SECore.CREATE_GAME_WINDOW("featureAwardedDialog", new CSEDialog(true), true);
		// The dialog starts one full screen height above view and slides down.
		featureAwardedDialog.SetBounds(0, -768, 1024, 768);
		featureAwardedDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
		
		CSEImage back = new CSEImage(CSETexture.Get("graphics/royalreels-dialog.png"), 0, 0, false);
		back.SetBounds(53, 117, 871, 479);
		
		featureAwardedDialog.AdoptChild(back);
		
		featureAwardedTop = new CSEDialog(false);
		featureAwardedTop.SetBounds(0, 0, 1024, 768);
		
		featureAwardedDialog.AdoptChild(featureAwardedTop);
		
		CSEImage backFinal = new CSEImage(CSETexture.Get("graphics/royalreels-dialoggold.png"), 0, 0, false);
		backFinal.SetBounds(53, 57, 971, 539);
		
		featureAwardedTop.AdoptChild(backFinal);
		// The gold layer starts almost transparent. HighlightFeatureText runs after
		// Dialog_HighlightDelay.
		featureAwardedTop.SetAlpha(0.01f);
		
		featureAwardedDialog.SetPopupSpeed(ItemSize.Dialog_PopupSpeed);
		featureAwardedDialog.FadeBackground();
		featureAwardedDialog.PopIn();
		
		SECore.RegisterGlobalEvent(new SECore.CSEEvent()
		{
			@Override
			public void Process()
			{
				HighlightFeatureText();
			}
		}, ItemSize.Dialog_HighlightDelay, false);
	}
	
	void PlayLandSound()
	{
		if (playGeneralSounds[CurrentPlayerID])
			SESound.PlaySoundFX("sounds/mania-drop.ogg");
	}
	
	void PreloadCascadeSpins()
	{
		// The cache is cleared first, so only these cascade textures stay cached.
		CSETexture.ClearCache();
		CSETexture.Cache("graphics/jackpot-meter.png");
		CSETexture.Cache("graphics/wildcard_small.png");
		CSETexture.Cache("graphics/logo-scorpion-cascade.png");
		CSETexture.Cache("graphics/pyramid-small-rotating.png");
		CSETexture.Cache("graphics/dialog-reelcascade.png");
		CSETexture.Cache("graphics/dialog-reelcascade-gold.png");
	}


    /**
     * Switches the game into cascade spins. It stops music, grows the jackpot, swaps the labels
     * and background, forces autoplay, rebuilds the feature symbols and pops in the award dialog.
     * FeaturesPlayed rises by one on every call.
     */
    void InitializeCascadeFeature()
    {
        SESound.StopAllMusic();


        NeffyRespin = false;
        cascadeLevel = 0;


        // hide the timer and the jackpot meter
        GameTimer.Disable();
        jackpotCounterBack.Disable();

        logoImg.SetGraphic(CSETexture.Get("graphics/logo-scorpion-cascade.png"));
        logoImg.SetBounds(411, 564, 186, 123);
        FreeGamesLabel.Enable();
        FreeGamesLabel.SetFont(VerdanaMed, 30);
        FreeGamesLabel.SetBounds(0, ItemSize.ReelsetRect.y2 + 7, 1024, 32);
        FreeGamesLabel.BringToFront();
        LastFeatureSpins[CurrentPlayerID] = 0;
        CurrentFeatureSpins = 0;
        // Captured before the forced autoplay below changes AutoPlay.
        AutoplayWasDown = AutoPlay;

        // The jackpot grows by a share of the winnings held when the feature starts and is capped
        // at MaxJackpot. With a factor of 0.1 and 50 won, it rises by 5.
        JungleJackpot += ItemSize.JackpotFactor[ItemSize.PayLevel] * Winnings.value;
        JungleJackpot = Math.min(ItemSize.MaxJackpot, JungleJackpot);

        // Requires WinMusic to hold at least 8 tracks.
        for (int x = 0; x < ItemSize.WIN_MUSIC_COUNT; x++) {
            SESound.StopMusic(WinMusic[x]);
        }

        if (playGeneralSounds[CurrentPlayerID]) {
            SESound.PlaySoundFX("sounds/bell.ogg");
        }
        if (playFeatureMusic[CurrentPlayerID]) {
            SESound.PlayMusic("music/featuremusic.ogg");
        }

        FeaturesPlayed[CurrentPlayerID]++;

        // replace the main score label with the multiplier label
        MultiplierLabel = new CSELabel();
        // The multiplier is shown truncated to a whole number.
        MultiplierLabel.SetCaption(SECore.GET_STRING("wins") + " " + (int)WinMultiplier);
        MultiplierLabel.SetFont(VerdanaMed, 30);
        MultiplierLabel.SetBounds(ItemSize.ReelsetRect.x2-200, ItemSize.ReelsetRect.y2 + 7, 200, 32);
        MultiplierLabel.SetAlignment(CSEFont.Text_AlignRight);
        SECore.AdoptChild(MultiplierLabel, false);
        ScoreLabel.Disable();

        // replace the main balance label with the jackpot label
        JackpotLabel = new CSECounter();
        JackpotLabel.SetFont(ArialMed);
        JackpotLabel.SetFontSize(28);
        JackpotLabel.SetShadow(true, 1f, 0.5f);
        JackpotLabel.SetColor(1f, 0.3725f, 0.1607f, 0.0117f);
        JackpotLabel.SetBoundsRect(ItemSize.BalanceRect.x1, ItemSize.BalanceRect.y1, ItemSize.BalanceRect.x2, ItemSize.BalanceRect.y2);
        JackpotLabel.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
        background.AdoptChild(JackpotLabel, true);
        // The counter starts 100 below the jackpot, never under 0, and counts up to it: 350 starts
        // at 250, and 60 starts at 0.
        JackpotLabel.SetCurrentValue(Math.max(0.0f, JungleJackpot - 100));
        JackpotLabel.SetTargetValue(JungleJackpot, 0.2f);


        // deactivate the gamble/roulette/blackjack buttons
        rouletteButton.SetActive(false);
        gambleButton.SetActive(false);
        blackjackButton.SetActive(false);

        // repurpose the FreeGames label to show the remaining cascade games
        FreeGamesLabel.SetCaption(((int)RemainingSpins) + " " + SECore.GET_STRING("cascadeGames"));

        WinningsCounter.SetTargetValue(WinningsCounter.GetTargetValue(), 25.0f);

        background.SetGraphic(CSETexture.Get("graphics/gamebg.png"));
        creditsBack.SetGraphic(CSETexture.Get("graphics/jackpot-meter.png"));

        BackgroundFadeImage.SetGraphic(CSETexture.Get("graphics/gamebg.png"));
        BackgroundFadeDialog.Enable();
        BackgroundFadeDialog.SetAlpha(1.0f);
        BackgroundFadeDialog.FadeOut();


        // Autoplay is switched on for the feature when the player had it off.
        if (!AutoPlay)
        {
            AutoplayClick();
            autoplayButton.SetNormalID(0);
            autoplayButton.SetMouseoverID(0);
        }

        FeatureActive = true;
        GameType = TGameType.kCascadeSpins;

        // remove all overlays and set up the feature symbols
        reelSet.DeleteAllOverlays();

        // replace symbol 8 with a wildcard
        reelSet.SetSymbol(8, CSETexture.Get("graphics/wildcard_small.png"), 84, 75, ItemSize.MaxWildcards[ItemSize.PayLevel], new SECore.CSESymbolEvent() {@Override public boolean Process(int apparitions, SECore.FloatPtr winnings) { return Symbol9Callback(apparitions, winnings);}}, null, false, true, 1, new SECore.CSEAnimationEvent() {@Override public void Process(int reelID, int symbolID) { AddWildcardText(reelID, symbolID);}}, 0.125f, false, true);
        // add scatters
        reelSet.AddSymbol(null, 0, 0, 0);
        reelSet.AddSymbol(null, 0, 0, 0);
        reelSet.AddSymbol(CSETexture.Get("graphics/jackpot_symbol.png"), 84, 75, 0, null, null, true, false, 1, null, 0.125f);
        reelSet.AddSymbol(CSETexture.Get("graphics/jackpot_symbol.png"), 84, 75, 0);
        reelSet.SetOnSymbolLand(new SECore.CSEEvent() { @Override public void Process() { PlayLandSound();} });
        reelSet.SetSymbolMaxShows(12, 0);

        reelSet.AddSymbol(CSETexture.Get("graphics/reelitems.png"), 0, 0, 4, new SECore.CSESymbolEvent () { @Override public boolean Process(int apparitions, SECore.FloatPtr winnings) {return Symbol13Callback(apparitions, winnings);} });
        reelSet.SetSymbolBounds(17,  336, 450, ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT);
        reelSet.RandomizeReels();
        reelSet.ClearSymbolPayouts();


        // add scatter combinations
        AddScatterUnderlays();
        AddWildcardOverlays(false);

        reelSet.AddSymbol(null, 0, 0, 0);
        // Reel counts other than 5, 6 and 7 set no per-reel torch limit.
        switch (reelCount[CurrentPlayerID]) {
            case 5: {
                // set max torches on each reel
                for(int i = 0; i < 5; i++)
                    reelSet.SetSymbolMaxShows(13, i, ItemSize.Torches5x3[ItemSize.PayLevel][i]);
            } break;
            case 6: {
                // set max torches on each reel
                for(int i = 0; i < 6; i++)
                    reelSet.SetSymbolMaxShows(13, i, ItemSize.Torches6x3[ItemSize.PayLevel][i]);
            } break;
            case 7: {
                // set max torches on each reel
                for(int i = 0; i < 6; i++)
                    reelSet.SetSymbolMaxShows(13, i, ItemSize.Torches6x4[ItemSize.PayLevel][i]);
            } break;
        }


        if (pyramidBonus)
        {
            // show the rotating pyramid
            pyramidImg = SECore.CREATE_GAME_WINDOW("pyramidImg", new CSEImage(CSETexture.Get("graphics/pyramid-small-rotating.png"), 42, 27, false), true);
            pyramidImg.SetBounds(75, 542, 90, 64);
            pyramidImg.SetAnimation(true, true);
            pyramidImg.SetAnimationSpeed(1.0f/10);
            pyramidImg.GetAnimation().SetFrameBlending();
        }

        // pop in the cascade feature dialog
        featureAwardedDialog = SECore.CREATE_GAME_WINDOW("featureAwardedDialog", new CSEDialog(true), true);
        // Starts one full screen above the view and drops in from top to bottom on PopIn.
        featureAwardedDialog.SetBounds(0, -768, 1024, 768);
        featureAwardedDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
        CSEImage back = new CSEImage(CSETexture.Get("graphics/dialog-reelcascade.png"), 0, 0, false);
        back.SetBounds(0, 0, 1024, 768);
        featureAwardedDialog.AdoptChild(back);
        featureAwardedTop = new CSEDialog(false);
        featureAwardedTop.SetBounds(0, 0, 1024, 768);
        featureAwardedDialog.AdoptChild(featureAwardedTop);
        CSEImage backFinal = new CSEImage(CSETexture.Get("graphics/dialog-reelcascade-gold.png"), 0, 0, false);
        backFinal.SetBounds(0, 0, 1024, 768);
        featureAwardedTop.AdoptChild(backFinal);
        // The gold layer starts almost transparent; the highlight event registered below fires
        // after Dialog_HighlightDelay.
        featureAwardedTop.SetAlpha(0.01f);

        featureAwardedDialog.SetPopupSpeed(ItemSize.Dialog_PopupSpeed);
        featureAwardedDialog.FadeBackground();
        featureAwardedDialog.PopIn();

        SECore.RegisterGlobalEvent(new SECore.CSEEvent() { @Override public void Process() { HighlightFeatureText(); } }, ItemSize.Dialog_HighlightDelay, false);
    }


    /**
     * Second half of the scorpion teardown, run after the fade-out started in FireballCompleted.
     */
    void FreeScorpionBonus()
    {
        GameTimer.Enable();
        SECore.DestroyGameWindow(scorpionNoCritter);
        scorpionNoCritter = null;
        SECore.DestroyGameWindow(scorpionBonus);
        scorpionBonus = null;
    }


    /**
     * Ends the scorpion bonus. It is called with null from the credits path and when the
     * multiplier has no slot; only a real emitter plays the good sound and re-shows the anubis
     * images. Requires scorpionNoCritter and scorpionBonus to exist, as AddCoinBonus creates them.
     */
    void FireballCompleted(CSEEmitter e)
    {
        SECore.DestroyGameWindow(scorpionBigCoin);
        scorpionBigCoin = null;
        SECore.DestroyGameWindow(scorpionWithCritter);
        scorpionWithCritter = null;

        // fade out the scorpion bonus and free it afterwards
        scorpionNoCritter.FadeOut();
        scorpionBonus.FadeOut();
        // Freed 750 ms later so the fades can run first.
        SECore.RegisterGlobalEvent(new SECore.CSEEvent () { @Override public void Process() {FreeScorpionBonus();}}, 750, false);

        if (e != null)
        {
            if (playGeneralSounds[CurrentPlayerID])
            {
                SESound.PlaySoundFX("sounds/scorpion-good.ogg");
            }

            anubisMultiplier.Enable();
            anubisGlow.Enable();
        }
    }


    /**
     * Moves the anubis indicator to the slot for the current multiplier, optionally sending a
     * fireball to that slot first.
     */
    void PlaceAnubisMultiplier(boolean withFireball)
    {
        int multiplier = (int) WinMultiplier;

        // Hidden first so the indicator reappears only when the fireball lands, through
        // FireballCompleted with a non-null emitter.
        if (withFireball)
        {
            anubisMultiplier.Disable();
            anubisGlow.Disable();
        }

        // flash the anubis glow
        anubisGlow.SetFlashing(true, 0.01f);
        anubisGlow.SetAlpha(0.01f);

        boolean addFireball = withFireball;
        TVec2 target = new TVec2();

        switch (multiplier)
        {
            // Each slot sits about 89 pixels above the previous one. The target is the centre of
            // the multiplier image, e.g. 48 + 85/2 ≈ 88 and 454 + 83/2 ≈ 496.
            case 2:
                anubisMultiplier.SetCurrentFrame(0);
                anubisMultiplier.SetBounds(48, 454, 85, 83);
                anubisGlow.SetBounds(-29, 367, 256, 256);
                target.x = 88;
                target.y = 496;
                break;
            case 3:
                CSEAchievements.QueueAchievement(57);
                anubisMultiplier.SetCurrentFrame(1);
                anubisMultiplier.SetBounds(48, 365, 85, 83);
                anubisGlow.SetBounds(-29, 278, 256, 256);
                target.x = 88;
                target.y = 407;
                break;
            case 4:
                anubisMultiplier.SetCurrentFrame(2);
                anubisMultiplier.SetBounds(48, 276, 85, 83);
                anubisGlow.SetBounds(-29, 189, 256, 256);
                target.x = 88;
                target.y = 318;
                break;
            case 5:
                CSEAchievements.QueueAchievement(58);
                anubisMultiplier.SetCurrentFrame(3);
                anubisMultiplier.SetBounds(48, 188, 85, 83);
                anubisGlow.SetBounds(-29, 101, 256, 256);
                target.x = 88;
                target.y = 230;
                break;
            case 6:
                anubisMultiplier.SetCurrentFrame(4);
                anubisMultiplier.SetBounds(48, 99, 85, 83);
                anubisGlow.SetBounds(-29, 12, 256, 256);
                target.x = 88;
                target.y = 141;
                break;
            case 10:
                CSEAchievements.QueueAchievement(59);
                anubisMultiplier.SetCurrentFrame(5);
                anubisMultiplier.SetBounds(48, 10, 85, 83);
                anubisGlow.SetBounds(-29, -77, 256, 256);
                target.x = 88;
                target.y = 52;
                break;

            // Only 2, 3, 4, 5, 6 and 10 have a slot; any other value, including 1 after a reset,
            // hides the indicator. When a fireball was requested, the bonus is closed here
            // directly, because no trajectory will finish to close it.
            default:
                addFireball = false;
                anubisMultiplier.Disable();
                anubisGlow.Disable();
                if (withFireball)
                {
                    FireballCompleted(null);
                }
        }

        if (addFireball)
        {
            anubisEyes = SECore.CREATE_GAME_WINDOW("anubisEyes", new CSEFireworks(), true);
            anubisEyes.SetWindowPos(834, 0);

            CSEEmitter flame = anubisEyes.GenerateFire(new TVec2(152, 67), new TVec2(), new TVec2(), 16, particleGraphic);
            flame.SetMaxParticles(50);
            flame.SetSingleShot(true);

            flame = anubisEyes.GenerateFire(new TVec2(176, 67), new TVec2(), new TVec2(), 16, particleGraphic);
            flame.SetMaxParticles(50);
            flame.SetSingleShot(true);

            // The trajectory step count is the truncated roll plus 3.
            int maxSteps = (int)SECore.RANDOM(4.f) + 3;
            TVec2 offset = new TVec2();
            TVec2 start = new TVec2(163, 65);

            CSEEmitter fireball = anubisEyes.GenerateFireball(offset, start, target, 32, sparksGraphic, maxSteps);
            fireball.SetOnTrajectoryCompletion(new SECore.CSEEmitterEvent() { public void Process(CSEEmitter e) { FireballCompleted(e);} });
        }
    }

    void ShowMultiplierFireball()
    {
        PlaceAnubisMultiplier(true);
    }

    void RemoveCreditsBonus()
    {
        FireballCompleted(null);
    }


    /**
     * Pays a random multiple of the bet into Winnings and shows the amount on the coin.
     */
    void AddCreditsBonus()
    {
        int maxOdds = 0;
        int creditsID;
        float amount = 0;

        for(int i = 0; i < 5; i++)
        {
            maxOdds += ItemSize.ScorpionCreditsOdds[i];
        }
        // Same weighted pick as in AddCoinBonus, over the five ScorpionCreditsOdds.
        creditsID = (int)SECore.RANDOM(maxOdds);
        for(int i = 0; i < 5; i++)
        {
            if (creditsID < ItemSize.ScorpionCreditsOdds[i])
            {
                creditsID = i;
                break;
            }
            else
            {
                creditsID -= ItemSize.ScorpionCreditsOdds[i];
            }
        }

        // Tier i pays (i + 1) × 0.5 × bet; with a bet of 2, tier 3 pays 4.0.
        switch(creditsID)
        {
            case 0:
                amount = 0.5f * BetAmount[CurrentPlayerID];
                break;
            case 1:
                amount = 1.0f * BetAmount[CurrentPlayerID];
                break;
            case 2:
                amount = 1.5f * BetAmount[CurrentPlayerID];
                break;
            case 3:
                amount = 2.0f * BetAmount[CurrentPlayerID];
                break;
            case 4:
                amount = 2.5f * BetAmount[CurrentPlayerID];
                break;
        }

        // Added straight to Winnings, with no multiplier applied.
        Winnings.value += amount;

        // show the winning amount
        CSELabel amountLabel = new CSELabel();
        amountLabel.SetBounds(0, 0, 348, 238);
        amountLabel.SetAlignment(CSEFont.TextAlignment.kVAlignCenter.getValue()| CSEFont.TextAlignment.kHAlignCenter.getValue());
        amountLabel.SetFont(VerdanaMed, 40);
        amountLabel.SetCaptionAutoFormat(true);

        amountLabel.SetCaption(amount);

        // Child of scorpionBonus, so it goes away when that image is faded and destroyed.
        scorpionBonus.AdoptChild(amountLabel);

        // Closes the bonus after 2000 ms; no fireball runs on this path.
        SECore.RegisterGlobalEvent(new SECore.CSEEvent () { public void Process() { RemoveCreditsBonus();}  }, 2000, false);
    }

    /**
     * Replaces the scorpion with a coin and applies one of four weighted outcomes: multiplier up,
     * multiplier down, multiplier reset or credits.
     */
    void AddCoinBonus()
    {
        int maxOdds = 0;
        int bonusID = 0;

        // place the coin images at the scorpion's position
        TPoint pos = scorpionWithCritter.GetWindowPos();
        scorpionNoCritter = SECore.CREATE_GAME_WINDOW("scorpionNoCritter", new CSEImage(CSETexture.Get("graphics/scorpion-coin-withcritter.png"), 0, 0, false), true);
        scorpionNoCritter.SetBounds(pos.x, pos.y, 612, 612);
        // The coin fades in at twice the rate the scorpion image fades out.
        scorpionNoCritter.FadeIn(0.0125f);

        scorpionWithCritter.FadeOut(0.00625f);

        // bonus image shown on the coin
        scorpionBonus = SECore.CREATE_GAME_WINDOW("scorpionBonus", new CSEImage(), true);
        scorpionBonus.SetBounds(pos.x + 124, pos.y + 199, 348, 238);
        scorpionBonus.FadeIn(0.0125f);

        for(int i = 0; i < 4; i++)
        {
            maxOdds += ItemSize.ScorpionOdds[i];
        }
        // Weighted pick: a roll below the sum of the four ScorpionOdds lands in the first entry
        // whose weight exceeds what is left after subtracting the earlier weights. With weights
        // 10, 5, 3, 2 (sum 20), a roll of 17 leaves 7, then 2, and picks entry 2.
        bonusID = (int)SECore.RANDOM(maxOdds);
        for(int i = 0; i < 4; i++)
        {
            if (bonusID < ItemSize.ScorpionOdds[i])
            {
                bonusID = i;
                break;
            }
            else
            {
                bonusID -= ItemSize.ScorpionOdds[i];
            }
        }

        // swap multiplier up if we're at max
        if ((WinMultiplier == 10.0f) && (bonusID == 0))
        {
            bonusID = 3;
        }
        // swap multiplier down if we're at the lowest
        if ((WinMultiplier <= 2.0f) && (bonusID == 1))
        {
            bonusID = 3;
        }
        // swap multiplier reset if we're at the lowest
        if ((WinMultiplier == 1.0f) && (bonusID == 2))
        {
            bonusID = 3;
        }

        switch(bonusID)
        {
            case 0:
                if (playGeneralSounds[CurrentPlayerID])
                {
                    SESound.PlaySoundFX("sounds/scorpion-good.ogg");
                }
                scorpionBonus.SetGraphic(CSETexture.Get("graphics/scorpionbonus-multiplierup.png"));
                // The multiplier ladder is 1 to 6, then 10. Stepping up from 6 jumps straight to
                // 10, which is the highest value PlaceAnubisMultiplier has a slot for.
                WinMultiplier += 1;
                if (WinMultiplier > 6)
                {
                    WinMultiplier = 10;
                }

                // The fireball follows 500 ms after an up or down step, but 1500 ms after a reset.
                SECore.RegisterGlobalEvent(new SECore.CSEEvent () { public void Process() { ShowMultiplierFireball();}  }, 500, false);

                break;
            case 1:
                if (playGeneralSounds[CurrentPlayerID])
                {
                    SESound.PlaySoundFX("sounds/scorpion-bad.ogg");
                }

                scorpionBonus.SetGraphic(CSETexture.Get("graphics/scorpionbonus-multiplierdown.png"));
                WinMultiplier -= 1;
                // Stepping down from 10 gives 9, which has no slot, so it is pulled back to 6.
                if (WinMultiplier > 6)
                {
                    WinMultiplier = 6;
                }
                if (WinMultiplier < 1)
                {
                    WinMultiplier = 1;
                }

                SECore.RegisterGlobalEvent(new SECore.CSEEvent () { public void Process() { ShowMultiplierFireball();}  }, 500, false);
                break;
            case 2:
                if (playGeneralSounds[CurrentPlayerID])
                    SESound.PlaySoundFX("sounds/scorpion-bad.ogg");
                scorpionBonus.SetGraphic(CSETexture.Get("graphics/scorpionbonus-reset.png"));
                WinMultiplier = 1;

                SECore.RegisterGlobalEvent(new SECore.CSEEvent () { public void Process() { ShowMultiplierFireball();}  }, 1500, false);
                break;
            case 3:
                if (playGeneralSounds[CurrentPlayerID])
                    SESound.PlaySoundFX("sounds/scorpion-good.ogg");
                scorpionBonus.SetGraphic(CSETexture.Get("graphics/scorpionbonus-credits.png"));
                AddCreditsBonus();
                break;
        }
    }
		
	void ShowCoinBonus(){
		// Top-left of a 512x512 box centred on the scorpion reel area, which matches where
		// ShowScorpionCoin's scaling ends.
		TVec2 pos = new TVec2(((ItemSize.ReelsetRectScorpion.x1 + ItemSize.ReelsetRectScorpion.x2)/2)-256,
				((ItemSize.ReelsetRectScorpion.y1 + ItemSize.ReelsetRectScorpion.y2)/2)-256);
		
		scorpionWithCritter = SECore.CREATE_GAME_WINDOW("scorpionWithCritter", new CSEImage(CSETexture.Get("graphics/scorpion-coin-withcritter.png"), 0, 0, false), true);
		scorpionWithCritter.SetBounds(pos.x-38, pos.y-55, 612, 612);
		
		scorpionWithCritter.FadeIn(0.025f);
		scorpionBigCoin.FadeOut(0.0125f);
			
		CSEFireworks explosion = new CSEFireworks();
		// Centre of the 612x612 critter window, in that window's own coordinates.
		CSEEmitter e = explosion.GenerateExplosion(new TVec2(612/2, 612/2), 400, 
				CSETexture.Get("graphics/explosion.png"));
		e.SetRandomAngle(true);
		e.SetParticleFadeIn(200);
		e.SetPower(3);
		e.SetMaxParticles(20);
		scorpionWithCritter.AdoptChild(explosion);
			
		class ShowBonusCoins extends SECore.CSEEvent{
			@Override
			public void Process(){
				AddCoinBonus();
			}
		}
		
		// AddCoinBonus runs 200 after the critter starts fading in, not straight away.
		SECore.RegisterGlobalEvent(new ShowBonusCoins(), 200, false);
	}
	
	void ShowScorpionCoin(int reelID, int symbolID){
		// Captured because "this" inside the local event classes is the event object, not the
		// game.
		SlotsGame self = this;		
		
		if (playGeneralSounds[CurrentPlayerID])
			SESound.PlaySoundFX("sounds/scorpion-reveal.ogg");
		
		GameTimer.Disable();
		
		TVec2 center = new TVec2();
		TVec2 centerbig = new TVec2(((ItemSize.ReelsetRectScorpion.x1 + ItemSize.ReelsetRectScorpion.x2)/2), 
				((ItemSize.ReelsetRectScorpion.y1 + ItemSize.ReelsetRectScorpion.y2)/2));
		
		reelSet.GetSymbolCenter(reelID, symbolID, center);
		
		
		scorpionBigCoin = SECore.CREATE_GAME_WINDOW("scorpionBigCoin", 
				new CSEImage(CSETexture.Get("graphics/scorpioncoin.png"), 120, 107, false), true);
		// The coin starts at 256x256, centred on the clicked symbol, and grows to 512x512, centred
		// on the scorpion reel area, over 60.
		scorpionBigCoin.SetBounds(center.x-128, center.y-128, 256, 256);
		scorpionBigCoin.SetScaling(new TRect(center.x-128, center.y-128, 256, 256), 
				new TRect(centerbig.x-256, centerbig.y-256, 512, 512), 60);
		
		scorpionBigCoin.SetAnimationSpeed(0.2f);
		scorpionBigCoin.SetAnimation(true, false);
		scorpionBigCoin.GetAnimation().SetFrameBlending(true, false);
		class ShowCoinBonus extends SECore.CSEEvent{
			@Override
			public void Process(){
				self.ShowCoinBonus();
			}
		}
		// The bonus reveal waits until the coin's grow animation has finished.
		scorpionBigCoin.SetOnAnimationEnd(new ShowCoinBonus());
	}
	
	void ReleaseScorpionHint(){
		SECore.DestroyGameWindow(scorpionHint);
		scorpionHint = null;
	}
	
	void SelectScorpionCoin(TPoint mousePos, boolean handled){
		SlotsGame self = this;

		if (playGeneralSounds[CurrentPlayerID])
			SESound.PlaySoundFX("sounds/scorpion-choose.ogg");
		
		reelSet.ClientToScreen(mousePos);
		TPoint sPos = new TPoint();
		reelSet.GetSymbolAtXY(mousePos.x, mousePos.y, sPos);
		
		// Only a click on symbol ID 13 is accepted; a click anywhere else returns before any
		// sound-free state changes, so the player can try again.
		if (reelSet.GetSymbolID(sPos.x, sPos.y) != 13)
			return;
		
		// Once a coin is chosen, every other symbol 13 in the visible rows of reels 1 and 3
		// becomes symbol 14. No other reel is checked.
		for(int i=0;i<reelSet.GetVisibleSymbols();i++){
			if (reelSet.GetSymbolID(1, i) == 13)
				reelSet.SetReelItem(1, i, 14);
			if (reelSet.GetSymbolID(3, i) == 13)
				reelSet.SetReelItem(3, i, 14);
		}
		
		scorpionHint.SetScaling(new TRect(112, 350, 650, 488), new TRect(112, 768, 650, 488), 40);
		scorpionHint.FadeOut(0.025f);		
		class ReleaseHintEvent extends SECore.CSEEvent{
			@Override
			public void Process(){
				self.ReleaseScorpionHint();
			}
		}
		scorpionHint.SetOnTransformationEnd(new ReleaseHintEvent());
		
		// The click handler is removed so that only one coin can be picked per feature.
		reelSet.SetOnClickEvent(null);
		
		FreeGamesLabel.Enable();
		
		if (pyramidBonus)
			pyramidImg.Enable();
		
		ShowScorpionCoin(sPos.x, sPos.y);
	}
	
	void PreloadScorpionSpins()
	{
		// Earlier textures are dropped from the cache before the scorpion feature's textures are
		// loaded.
		CSETexture.ClearCache();
		CSETexture.Cache("graphics/logo-scorpion-cascade.png");
		CSETexture.Cache("graphics/jackpot-meter.png");
		CSETexture.Cache("graphics/scorpionspins-anubis-right.png");
		CSETexture.Cache("graphics/explosion.png");
		CSETexture.Cache("graphics/anubis_multiplier.png");
		CSETexture.Cache("graphics/logo-scorpion-cascade.png");
		CSETexture.Cache("graphics/pyramid-small-rotating.png");
		CSETexture.Cache("graphics/dialog-scorpionspins.png");
		CSETexture.Cache("graphics/dialog-scorpionspins-gold.png");
		CSETexture.Cache("graphics/wildcard.png");
		CSETexture.Cache("graphics/scorpionbonus-credits.png");
		CSETexture.Cache("graphics/scorpionbonus-multiplierdown.png");
		CSETexture.Cache("graphics/scorpionbonus-multiplierup.png");
		CSETexture.Cache("graphics/scorpionbonus-reset.png");
		CSETexture.Cache("graphics/scorpion-coin-withcritter.png");
	}

	void InitializeScorpionFeature()
	{
		SlotsGame self = this;

		SESound.StopAllMusic();
		NeffyRespin = false;
		GameTimer.Disable();
		jackpotCounterBack.Disable();
		
		logoImg.SetGraphic(CSETexture.Get("graphics/logo-scorpion-cascade.png"));
		logoImg.SetBounds(411, 564, 186, 123);
		
		
		FreeGamesLabel.Enable();
		FreeGamesLabel.SetFont(VerdanaMed, 30);
		FreeGamesLabel.SetBounds(0, ItemSize.ReelsetRectScorpion.y2 + 7, 950, 32);
		FreeGamesLabel.BringToFront();
		
		LastFeatureSpins[CurrentPlayerID] = 0;
		CurrentFeatureSpins = 0;		
		AutoplayWasDown = AutoPlay;
		
		// The jackpot grows by the pay level's factor times the current winnings and is then
		// capped at MaxJackpot.
		JungleJackpot += ItemSize.JackpotFactor[ItemSize.PayLevel] * Winnings.value;
		JungleJackpot = Math.min(ItemSize.MaxJackpot,JungleJackpot);

		// This assumes WinMusic holds at least 8 entries.
		for(int i=0;i<ItemSize.WIN_MUSIC_COUNT;i++)
			SESound.StopMusic(WinMusic[i]);
		
		if (playGeneralSounds[CurrentPlayerID])
			SESound.PlaySoundFX("sounds/bell.ogg");
		if (playFeatureMusic[CurrentPlayerID])
			SESound.PlayMusic("music/featuremusic.ogg");
		FeaturesPlayed[CurrentPlayerID]++;

		MultiplierLabel = new CSELabel();
		MultiplierLabel.SetCaption(SECore.GET_STRING("wins") + " " + (int)WinMultiplier);
		MultiplierLabel.SetFont(VerdanaMed, 30);
		MultiplierLabel.SetBounds(ItemSize.ReelsetRectScorpion.x2-200, ItemSize.ReelsetRectScorpion.y2 + 7, 200, 32);
		MultiplierLabel.SetAlignment(CSEFont.Text_AlignRight);  			
		SECore.AdoptChild(MultiplierLabel, false);

		ScoreLabel.Disable();
		JackpotLabel = new CSECounter();
		JackpotLabel.SetFont(ArialMed);
		JackpotLabel.SetFontSize(28);
		JackpotLabel.SetShadow(true, 1.0f, 0.5f);
		JackpotLabel.SetColor(1.0f, 0.3725f, 0.1607f, 0.0117f);
		JackpotLabel.SetBoundsRect(ItemSize.BalanceRect.x1, ItemSize.BalanceRect.y1, 
				ItemSize.BalanceRect.x2,
				ItemSize.BalanceRect.y2);			
		JackpotLabel.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
		background.AdoptChild(JackpotLabel, true);

		// The counter rolls up over the last 100 at most, and never starts below 0.
		JackpotLabel.SetCurrentValue(Math.max(0.0f, JungleJackpot-100));
		JackpotLabel.SetTargetValue(JungleJackpot, 0.2f);

		rouletteButton.SetActive(false);
		gambleButton.SetActive(false);
		blackjackButton.SetActive(false);
		
		FreeGamesLabel.SetCaption(Integer.toString((int)RemainingSpins) + " " + SECore.GET_STRING("scorpionGames"));
		
		WinningsCounter.SetTargetValue(WinningsCounter.GetTargetValue(), 25);
		
		background.SetGraphic(CSETexture.Get("graphics/gamebg.png"));
		creditsBack.SetGraphic(CSETexture.Get("graphics/jackpot-meter.png"));
		BackgroundFadeImage.SetGraphic(CSETexture.Get("graphics/gamebg.png"));
		BackgroundFadeDialog.Enable();
		// The fade layer is shown fully opaque and then faded out, which hides the background swap
		// underneath it.
		BackgroundFadeDialog.SetAlpha(1);
		BackgroundFadeDialog.FadeOut();

		// Scorpion spins always run on autoplay. AutoplayWasDown, set above, keeps the player's
		// own setting.
		if (!AutoPlay)
		{
			AutoplayClick();
			autoplayButton.SetNormalID(0);
			autoplayButton.SetMouseoverID(0);
		}
			
		FeatureActive = true;
		GameType = TGameType.kScorpionSpins;
		
		
		int i;
		
		reelSet.SetBoundsRect(ItemSize.ReelsetRectScorpion.x1, ItemSize.ReelsetRectScorpion.y1,
				ItemSize.ReelsetRectScorpion.x2, ItemSize.ReelsetRectScorpion.y2);
		
		// The right-hand payline buttons follow the narrower reel area. For example, if
		// ReelsetRect.x2 is 900 and ReelsetRectScorpion.x2 is 800, each one moves 100 to the left.
		if (ActivePaylines[CurrentPlayerID] == 25)
		{
			for(i=13;i<26;i++)
			{
				TPoint pos = PaylineButtons[i].GetWindowPos();
				pos.x -= ItemSize.ReelsetRect.x2 - ItemSize.ReelsetRectScorpion.x2;
				PaylineButtons[i].SetBounds(pos.x, pos.y, 47, 42);
			}
			TPoint pos = rightButtons.GetWindowPos();
			pos.x -= ItemSize.ReelsetRect.x2 - ItemSize.ReelsetRectScorpion.x2;
			rightButtons.SetBounds(pos.x, pos.y, 47, 550);
		}
		else
		{
			for(i=25;i<50;i++)
			{
				TPoint pos = PaylineButtons50[i].GetWindowPos();
				pos.x -= ItemSize.ReelsetRect.x2 - ItemSize.ReelsetRectScorpion.x2;
				PaylineButtons50[i].SetBounds(pos.x, pos.y, 49, 23);
			}
			TPoint pos = rightButtons50.GetWindowPos();
			pos.x -= ItemSize.ReelsetRect.x2 - ItemSize.ReelsetRectScorpion.x2;
			rightButtons50.SetBounds(pos.x, pos.y, 44, 556);				
		}
		reelSet.DeleteAllOverlays();
		reelSet.AddSymbol(CSETexture.Get("graphics/smallercoin.png"), 0, 0, 0);
		reelSet.AddSymbol(CSETexture.Get("graphics/smallercoin_background.png"), 0, 0, 0);
		reelSet.AddSymbol(CSETexture.Get("graphics/jackpot_symbol.png"), 84, 75, 0, null, null, true, false, 1, null, 0.125f);
		reelSet.AddSymbol(CSETexture.Get("graphics/jackpot_symbol.png"), 84, 75, 0);
		reelSet.SetSymbolMaxShows(12, 0);
		
		class Symbol13Callback implements SECore.CSESymbolEvent{
			@Override
			public boolean Process(int apparitions, SECore.FloatPtr winnings){
				return self.Symbol13Callback(apparitions, winnings);
			}			
		}
		
		reelSet.AddSymbol(CSETexture.Get("graphics/reelitems.png"), 0, 0, 4, new Symbol13Callback());
		reelSet.SetSymbolBounds(17, 336, 450, ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT);
		
		if (pyramidBonus)
		{
			pyramidImg = SECore.CREATE_GAME_WINDOW("pyramidImg", new CSEImage(CSETexture.Get("graphics/pyramid-small-rotating.png"), 42, 27, false), true);
			pyramidImg.SetBounds(75, 542, 90, 64);
			pyramidImg.SetAnimation(true, true);			
			pyramidImg.SetAnimationSpeed(0.1f);
			pyramidImg.GetAnimation().SetFrameBlending();
		}
		
		bigAnubis = SECore.CREATE_ORPHAN_GAME_WINDOW("bigAnubis", new CSEImage(CSETexture.Get("graphics/scorpionspins-anubis-right.png"), 0, 0, false));
		bigAnubis.SetBounds(834, 0, 190, 621);
		background.AdoptChild(bigAnubis);
		
		anubisGlow = SECore.CREATE_ORPHAN_GAME_WINDOW("anubisGlow", new CSEImage(CSETexture.Get("graphics/explosion.png")));
		bigAnubis.AdoptChild(anubisGlow);
		
		anubisMultiplier = SECore.CREATE_ORPHAN_GAME_WINDOW("anubisMultiplier", 
				new CSEImage(CSETexture.Get("graphics/anubis_multiplier.png"), 40, 35, false));
		bigAnubis.AdoptChild(anubisMultiplier);
				
		PlaceAnubisMultiplier(false);		
		
		reelSet.RandomizeReels();
		
		AddScatterUnderlays();
		AddWildcardOverlays(false);
		
		featureAwardedDialog = SECore.CREATE_GAME_WINDOW("featureAwardedDialog", new CSEDialog(true), true);
		// The dialog starts one screen height above the view and slides down into place.
		featureAwardedDialog.SetBounds(0, -768, 1024, 768);
		featureAwardedDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
		
		CSEImage back = new CSEImage(CSETexture.Get("graphics/dialog-scorpionspins.png"), 0, 0, false);
		back.SetBounds(0, 0, 1024, 768);
		featureAwardedDialog.AdoptChild(back);
		
		featureAwardedTop = new CSEDialog(false);
		featureAwardedTop.SetBounds(0, 0, 1024, 768);
		featureAwardedDialog.AdoptChild(featureAwardedTop);
		
		CSEImage backFinal = new CSEImage(CSETexture.Get("graphics/dialog-scorpionspins-gold.png"), 0, 0, false);
		backFinal.SetBounds(0, 0, 1024, 768);
		featureAwardedTop.AdoptChild(backFinal);
		// The gold layer starts almost transparent, underneath nothing but above the plain dialog
		// image.
		featureAwardedTop.SetAlpha(0.01f);
		
		featureAwardedDialog.SetPopupSpeed(ItemSize.Dialog_PopupSpeed);
		featureAwardedDialog.FadeBackground();
		featureAwardedDialog.PopIn();
		
		class HighlightScorpion extends SECore.CSEEvent{
			public void Process(){
				self.HighlightFeatureText();
			}
		}
		
		SECore.RegisterGlobalEvent(new HighlightScorpion(), ItemSize.Dialog_HighlightDelay, false);		
	}
	
	void ActivateTimer()
	{
		GameTimer.Enable();
	}
	
	void mActivateTheGameTimer()
	{
		ActivateTimer();
	}
	
	void ReelsetFullBright()
	{
		reelSet.FullHighlight();
	}
	
	void UpdateStats()
	{
		SessionRunningTime[CurrentPlayerID] =
				TPlatform.GetInstance().Timer() - SessionStartTime[CurrentPlayerID];
		// The loan is only given when the score is exactly 0. It is 10 times the bet and is taken
		// from the bank balance. For example, a bet of 2.5 gives a score of 25 and takes a bank
		// balance of -1000 down to -1025.
		if (Score[CurrentPlayerID].value == 0)
		{
			SESound.PlaySoundFX("sounds/borrowcash.ogg");
			Score[CurrentPlayerID].value = 10.0f*BetAmount[CurrentPlayerID];
			BankBalance[CurrentPlayerID] -= Score[CurrentPlayerID].value;
		}
	}
	void FreeAchievements(){
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		
		achievementsDialog.PopOut();
	}
	void PopulateAchievements(){
		SECore.DestroyGameWindow(achievedContainer);
		
		this.achievedContainer = new CSEDialog();
		achievedContainer.SetBounds(0, 0, 1024, 768);
		achievementsDialog.AdoptChild(achievedContainer);
		
		// A page shows up to 15 achievements, starting at offset. The last page may be shorter.
		int maxItems = Math.min(CSEAchievements.GetAchievementCount(), offset + 15);
		for(int i=offset;i<maxItems;i++){
			
			int startX = 55;
			int startY = 75;
			int width = 183;
			int height = 217;
			
			int pageSlot = i - offset;
			// The grid has 5 columns of 183x217 cells. For example, with offset 15, i=22 gives
			// pageSlot 7, which is placed at x 421, y 292.
			int xpos = startX + ((pageSlot % 5) * width);
			int ypos = startY + ((pageSlot / 5) * height); 
			
			if (CSEAchievements.GetAchievementState(i))
			{
				CSEImage img = new CSEImage(CSETexture.Get(CSEAchievements.GetAchievementImage(i)), 86, 83, false);
				img.SetCurrentFrame(CSEAchievements.GetAchievementFrame(i));
				img.SetBounds(xpos, ypos, width, height-20);
				achievedContainer.AdoptChild(img);
			}
			else
			{
				CSEImage img = new CSEImage(CSETexture.Get(CSEAchievements.GetAchievementImage(i)), 0, 0, false);
				
				int frame = CSEAchievements.GetAchievementFrame(i);
				// Locked achievements show only a strip 86 wide and 13 high from their sheet cell,
				// 69 down from the cell's top. The sheet has 5 cells of 86x83 per row. For
				// example, frame 7 gives left 172 and top 152.
				int left = (frame % 5) * 86;
				int top = 69 + ((frame / 5) * 83);
				img.SetSubRect(true, left, top, left + 86, top + 13);
				
				img.SetBounds(xpos, ypos + (height-50), width, 30);
				achievedContainer.AdoptChild(img);
			}
		}
		
		// The container starts almost transparent so that FadeIn fades up from nothing.
		achievedContainer.SetAlpha(0.01f);
		achievedContainer.FadeIn();
		
		// These flags are what keep offset between 0 and the last page, because the page handlers
		// below do not check bounds themselves.
		nextPage.SetActive(offset + 15 < CSEAchievements.GetAchievementCount());
		prevPage.SetActive(offset > 0);
	}
	
	void ShowPreviousAchievements(){
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		
		offset -= 15;
		PopulateAchievements();
	}
	
	void ShowNextAchievements(){
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		
		offset += 15;
		PopulateAchievements();
	}


	void ReleaseClearDialog(){
		// This destroys the window that contains clearDialog, not clearDialog itself.
		SECore.DestroyGameWindow(clearDialog.GetParent());
	}

	void TriggerAchievements() {
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		achievementsDialog = SECore.CREATE_GAME_WINDOW("achievementsDialog", new CSETileDialog(), true);
		achievementsDialog.SetBecomeOpaque(true);
		achievementsDialog.SetOpaque(true);
		CSEImage back = new CSEImage(CSETexture.Get("graphics/achievementsbg.jpg"));
		back.SetBounds(0, 0, 1024, 768);
		achievementsDialog.AdoptChild(back);

		CSEFireworks flames = new CSEFireworks();
		flames.GenerateFire(new TVec2(34,52), new TVec2(), new TVec2(), 70, particleGraphic);
		flames.GenerateFire(new TVec2(987,52), new TVec2(), new TVec2(), 70, particleGraphic);
		achievementsDialog.AdoptChild(flames);

		CSEButton close = new CSEButton(CSETexture.Get("graphics/button-close-wide.png"));
		INIT_OPTIONS_BUTTON(close,24);
		achievementsDialog.AdoptChild(close);
		close.SetBounds(434, 707, 156, 56);
		close.SetonClick(new SECore.CSEEvent(){ public void Process(){ FreeAchievements(); }});

		prevPage = new CSEButton(CSETexture.Get("graphics/button-previouspage.png"));
		prevPage.GetImageSet().SetPatternHeight(24);
		prevPage.SetDisabledID(2);
		prevPage.SetNormalID(0);
		prevPage.SetMouseoverID(0);
		prevPage.SetMousedownID(1);
		prevPage.SetBounds(85, 707, 156, 56);
		prevPage.SetonClick(new SECore.CSEEvent(){ public void Process(){ ShowPreviousAchievements(); }});
		achievementsDialog.AdoptChild(prevPage);

		nextPage = new CSEButton(CSETexture.Get("graphics/button-nextpage.png"));
		nextPage.GetImageSet().SetPatternHeight(24);
		nextPage.SetDisabledID(2);
		nextPage.SetNormalID(0);
		nextPage.SetMouseoverID(0);
		nextPage.SetMousedownID(1);
		nextPage.SetBounds(237, 707, 156, 56);
		nextPage.SetonClick(new SECore.CSEEvent(){ public void Process(){ ShowNextAchievements(); }});
		achievementsDialog.AdoptChild(nextPage);

		resetAch = new CSEButton(CSETexture.Get("graphics/button-clearachievements.png"));
		resetAch.GetImageSet().SetPatternHeight(24);
		resetAch.SetDisabledID(2);
		resetAch.SetNormalID(0);
		resetAch.SetMouseoverID(0);
		resetAch.SetMousedownID(1);
		resetAch.SetBounds(795, 6, 156, 56);
		resetAch.SetonClick(new SECore.CSEEvent(){ public void Process(){ ShowResetAchievements(); }});
		achievementsDialog.AdoptChild(resetAch);

		achWonLabel = new CSELabel(CSEAchievements.GetAchievementsWon()+"/"+CSEAchievements.GetAchievementCount()+" achievements won");
		achWonLabel.SetFont(VerdanaMed, 28);
		achWonLabel.SetBounds(627, 707, 684, 56);
		achWonLabel.SetAlignment(CSEFont.TextAlignment.kVAlignCenter.getValue() | CSEFont.TextAlignment.kHAlignLeft.getValue());
		achWonLabel.SetShadow(true, 6.0f, 0.5f);
		achievementsDialog.AdoptChild(achWonLabel);

		// Resetting the page and container makes PopulateAchievements rebuild from the first page.
		offset = 0;
		achievedContainer = null;
		PopulateAchievements();
		achievementsDialog.PopIn();
	}
	
	void ClearAchievements() {
		// Clears every achievement bit for the current player before pushing the state.
		achievedState[CurrentPlayerID] = 0;
		CSEAchievements.SetAchievementsState(achievedState[CurrentPlayerID], true);
		offset = 0;
		PopulateAchievements();
		achWonLabel.SetCaption(CSEAchievements.GetAchievementsWon()+"/"+CSEAchievements.GetAchievementCount()+" achievements won");
			// Settings at their upper level are stepped back: 7 reels to 6, pay level 2 to 1, 50
			// paylines to 25.
			if (reelCount[CurrentPlayerID] == 7) Set6Reels();
			if (ItemSize.PayLevel == 2) {
				ItemSize.PayLevel = 1;
		UpdatePayoutSettings();
			}
			if (ActivePaylines[CurrentPlayerID] == 50) {
				ActivePaylines[CurrentPlayerID] = 25;
		Enable25Paylines();
			}
		HideClearDialog();
	}
	
	void HideClearDialog() {
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		((CSEDialog) clearDialog.GetParent()).FadeBackground(0.5f, 1.0f);
		clearDialog.SetFadeSpeed(0.2f);
		clearDialog.FadeOut();
		// Runs the opening scale in reverse and releases the dialog when it ends.
		clearBack.SetScaling(new TRect(264,213,497,345), new TRect(488,368,50,35), 15);
		clearBack.SetOnTransformationEnd(new SECore.CSEEvent() { public void Process() { ReleaseClearDialog(); }});
	}
	
	void ShowClearText() {
		// Text and buttons are raised above the background only after it has finished growing.
		clearBack.BringToFront();
		clearDialog.BringToFront();
		clearDialog.FadeIn();
	}
	
	void ShowResetAchievements() {
		CSEDialog dialog = new CSEDialog(false);
		SECore.AdoptChild(dialog);
		dialog.SetBounds(0, 0, 1024, 768);
		dialog.SetModal(true);
		dialog.FadeBackground();

		clearBack = new CSEImage(CSETexture.Get("graphics/dialog-resetachievements.png"));
		clearBack.SetBounds(488,368,50,35);
		clearBack.SetScaling(new TRect(488,368,50,35), new TRect(264,213,497,345), 15);
		clearBack.SetOnTransformationEnd(new SECore.CSEEvent() { public void Process() { ShowClearText(); }});
		dialog.AdoptChild(clearBack);

		clearDialog = new CSEDialog();
		clearDialog.SetBounds(264,213,497,345);
		dialog.AdoptChild(clearDialog);

		CSEButton closeButton = new CSEButton(CSETexture.Get("graphics/button-close-wide.png"));
		closeButton.SetBounds(42,250,156,56);
		closeButton.GetImageSet().SetPatternHeight(24);
	    closeButton.SetNormalID(0); closeButton.SetMouseoverID(0); closeButton.SetMousedownID(1); closeButton.SetDisabledID(2);
		closeButton.SetonClick(new SECore.CSEEvent() { public void Process() { HideClearDialog(); }});
		clearDialog.AdoptChild(closeButton);

		CSEButton clearButton = new CSEButton(CSETexture.Get("graphics/button-clearachievements.png"));
		clearButton.SetBounds(207,250,156,56);
		clearButton.GetImageSet().SetPatternHeight(24);
	    clearButton.SetNormalID(0); clearButton.SetMouseoverID(0); clearButton.SetMousedownID(1); clearButton.SetDisabledID(2);
		clearButton.SetonClick(new SECore.CSEEvent() { public void Process() { ClearAchievements(); }});
		clearDialog.AdoptChild(clearButton);

		CSELabel info = new CSELabel();
		info.SetFont(VerdanaMed, 24);
		info.SetBounds(15, 16, 395, 242);
		info.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue()|CSEFont.TextAlignment.kVAlignCenter.getValue());
		info.SetCaption(SECore.GET_STRING("clear_achievements"));
		clearDialog.AdoptChild(info);
		// Kept nearly transparent until ShowClearText fades it in.
		clearDialog.SetAlpha(0.001f);
	}

	void HideNewHighscore(){ NewHighScoreDialog.FadeBackground(0.5f, 1.0f); NewHighScoreDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom); NewHighScoreDialog.SetOnTransitionEnd(new SECore.CSEEvent() { public void Process() { ActivateTimer(); }}); NewHighScoreDialog.PopOut(); }

	void AddCoins()
	{
		CSEFireworks fountain = new CSEFireworks();
		NewHighScoreDialog.AdoptChild(fountain);
		CSEEmitter emitter = fountain.GenerateFountain(new TVec2(215, 635), 8, 0.1f, SECore.DegreesToRadians(75), SECore.DegreesToRadians(105), 96, CSETexture.Get("graphics/coin.png"));
		emitter.SetParticleImage(CSETexture.Get("graphics/coin.png"), 66, 59, 0.285f);
		emitter.SetMaxParticles(50);
		emitter = fountain.GenerateFountain(new TVec2(810, 635), 8, 0.1f, SECore.DegreesToRadians(75), SECore.DegreesToRadians(105), 96, CSETexture.Get("graphics/coin.png"));
		emitter.SetParticleImage(CSETexture.Get("graphics/coin.png"), 66, 59, 0.285f);
		emitter.SetMaxParticles(50);

		// The dialog closes itself after 8000 ms; closing re-enables the timer disabled when it
		// opened.
		SECore.RegisterGlobalEvent(new SECore.CSEEvent() { public void Process() { HideNewHighscore(); }}, 8000, false);
	}
	void AddScoreAmmount()
	{
		CSELabel label = new CSELabel();
		label.SetFont(VerdanaBig, 48);
		label.SetCaptionAutoFormat(true);
		label.SetAlignment(CSEFont.TextAlignment.kVAlignCenter.getValue() | CSEFont.TextAlignment.kHAlignCenter.getValue());
		label.SetBounds(0, 0, 1024, 97);
		CSEDialog parent = new CSEDialog();
		parent.SetBounds(0, 503, 1024, 97);
		label.SetCaption(Winnings.value);
		NewHighScoreDialog.AdoptChild(parent);
		parent.AdoptChild(label);
		// Starts almost transparent so FadeIn has something to fade from.
		parent.SetAlpha(0.01f);
		parent.FadeIn();
		parent.SetWindowDepth(hsrays);
	}

	void HideHSRays(){ hsrays.FadeOut(0.005f); }
	/**
	 * Rays fade out again after 200 frame delays.
	 */
	void ShowHSRays(){ hsrays.FadeIn(0.005f); SECore.RegisterGlobalEvent(new SECore.CSEEvent() { public void Process() { HideHSRays(); }}, SECore.FRAME_DELAY * 200, false); }
	void AddHSRays(){ AddScoreAmmount(); ShowHSRays(); }

	void TriggerNewHighscoreDialog()
	{
		GameTimer.Disable();
		// Slot 0 holds the 5-reel score, so reelCount must be 5 or more.
		PlayerHighScoreBet[reelCount[CurrentPlayerID] - 5] = BetAmount[CurrentPlayerID];
		newHighScore = true;
		// The previous dialog is destroyed before a new one replaces it.
		SECore.DestroyGameWindow(NewHighScoreDialog);
		NewHighScoreDialog = new CSEDialog(false);
		NewHighScoreDialog.SetBounds(0, 0, 1024, 768);
		NewHighScoreDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
		NewHighScoreDialog.SetTargetCoordinate(0.0f);
		NewHighScoreDialog.FadeBackground();
		NewHighScoreDialog.SetModal(true);
		SECore.AdoptChild(NewHighScoreDialog);

		CSEImage background = new CSEImage(CSETexture.Get("graphics/new-highscore.png"));
		background.SetBounds(461, 346, 102, 76);
		// Grows from a small centred rect to the full 1024x768 screen; score and rays are added
		// only once the growth ends.
		background.SetScaling(new TRect(461, 346, 102, 76), new TRect(0, 0, 1024, 768), 50);
 		background.FadeIn(0.10f);
		NewHighScoreDialog.AdoptChild(background);

		background.SetOnTransformationEnd(new SECore.CSEEvent() { public void Process() { AddHSRays(); }});

		hsrays = new CSEImage(CSETexture.Get("graphics/new-highscore-gold.png"));
		hsrays.SetBounds(0, 0, 1024, 768);
		NewHighScoreDialog.AdoptChild(hsrays);
		// Rays stay invisible until ShowHSRays fades them in.
		hsrays.SetAlpha(0.0f);

		AddCoins();
	}

	/**
	 * When every achievement is won, the last one is cleared so one can still be queued; the
	 * queued index is the won count.
	 */
	void TriggerAchievementDialog() { if (CSEAchievements.GetAchievementsWon() == CSEAchievements.GetAchievementCount()){ oldUnlocked = 59; CSEAchievements.SetAchievementState(CSEAchievements.GetAchievementCount() - 1, false); } CSEAchievements.QueueAchievement(CSEAchievements.GetAchievementsWon()); }
	public static void TriggerConfettiEffect()
	{
		TriggerConfettiEffect(null);
	}
	public static void TriggerConfettiEffect(TWindow owner)
	{
		// Files are numbered 1 to 9 while the pattern arrays are indexed 0 to 8, hence i - 1.
		for (int i = 1; i < 10; i++) {
			CSEMoney confetti = new CSEMoney();
			confetti.SetImage(CSETexture.Get("graphics/confetti_" + i + ".png"), confettiPatternsX[i - 1], confettiPatternsY[i - 1]);
			// Pattern size scaled by 800/1024 in integer maths: 35 gives 27.
			confetti.SetItemSize(confettiPatternsX[i - 1] * 800 / 1024, confettiPatternsY[i - 1] * 800 / 1024);
			confetti.SetItemsCount(35);
			confetti.SetItemAcceleration(2.0f);
			// Taller patterns get a smaller value: 600/50 = 12, 600/13 = 46.
			confetti.Reset(600 / confettiPatternsY[i - 1]);
			confetti.SetSingleShot(true);
			confetti.SetFlutter(true, 50.0f);
			// Allows 50 px beyond each side of the 1024 px screen.
			confetti.SetBoundary(-50.0f, 1074.0f);
			// With no owner the confetti attaches to the top level.
			if (owner != null) owner.AdoptChild(confetti);
			else SECore.AdoptChild(confetti);
		}
	}
	/**
	 * Reels left unstopped are counted before this reel is marked stopped, so the first press sees
	 * stopped 0 and the sixth sees 5; reelStopped needs at least 6 entries.
	 */
	void StopMaxicashReel(int id) {
		SESound.PlaySoundFX("sounds/maxicash-stopbutton.ogg");
	      int stopped = 0;
	      for (int i=0;i<ItemSize.MAXICASH_REELS;i++) if (reelStopped[i]) stopped++;
	      reelStopped[id] = true;
	      maxiCashButtons[id].SetActive(false);
	      // Converts the spin distance still owed into whole symbols; that count is cancelled
	      // next, then exactly 6 more symbols are spun so rows 8 and 9 land in view.
	      int remaining = (int)(maxiCashReelset.GetRemainingSpin(id)/maxiCashReelset.GetSymbolHeight());
	      maxiCashReelset.Spin(id, -remaining);
	      maxiCashReelset.Spin(id, 6);
	      // A negative winJackpot means no jackpot is due, and each reel just shows id % 4.
	      if (winJackpot>=0) {
	         // Here remaining is reused as the number of reels still to stop, counting this one.
	         if (stopped == 5)
	        	 	remaining = ItemSize.MAXICASH_REELS - stopped;
	         else
	        	 	remaining = ItemSize.MAXICASH_REELS - stopped - 1;
			int required;
	         if (stopped == 5)
	        	 	required = 3;
			   else
	        	 	required = 2;
			// Chance that this reel shows the winning symbol. First stop: 100*(2-0)/5 = 40%. With
			// stopped 4 and one awarded it is 100*(2-1)/1 = 100%. Once awarded reaches required
			// the odds are 0 or below, so no further match is given.
			float odds = 100.0f * (required - itemsAwarded) / remaining;
	         if (SECore.RANDOM(100.0f) < odds) {
				itemsAwarded++;
	            maxiCashReelset.SetReelItem(id, 8, winJackpot);
	            maxiCashReelset.SetReelItem(id, 9, winJackpot);
			    } else {
					// Picks a symbol other than winJackpot. For winJackpot 2 and id 3 the sum is 6
					// % 4 = 2, which is then bumped to 3.
					int itemid = ((winJackpot + id + 1 + id / 4) % 4);
	            if (itemid == winJackpot) itemid = (itemid + 1) % 4;
	            maxiCashReelset.SetReelItem(id, 8, itemid);
	            maxiCashReelset.SetReelItem(id, 9, itemid);
			    }
		   } else {
		      maxiCashReelset.SetReelItem(id, 8, id % 4);
		      maxiCashReelset.SetReelItem(id, 9, id % 4);
		   }
	}
	void UpdateJackpot(float amount, CSECounter jackpot, float speed) {
		// An amount of 0 is ignored and leaves the counter untouched.
		if (amount == 0) return;
	    // A counter at 0 has never been set. A current value above the new amount means the
	    // jackpot dropped, so it snaps down instead of counting backwards.
	    if (jackpot.GetCurrentValue() == 0 || jackpot.GetCurrentValue() > amount) { // first ever setup
	        if (jackpot.GetCurrentValue() == 0) {
		         jackpot.SetAdaptive(false);
				 // Starts one poll interval's worth of climb below the target, never below 0.
				 // Speed 0.5 and a 10000 ms poll start 300 below.
				 jackpot.SetCurrentValue(Math.max(0, amount-60.0f*speed*JackpotWeb.PollTime()/1000.0f));
		         jackpot.SetTargetValue(amount, speed);
			 } else {
		         jackpot.SetAdaptive(true);
		         jackpot.SetCurrentValue(amount);
			 }
	    } else if (amount != jackpot.GetCurrentValue()) { // not equal to and is larger
		     jackpot.SetAdaptive(false);
		     // Step chosen so the gap closes in PollTime*60/1000 ticks: a gap of 30 with a 5000 ms
		     // poll gives 30/300 = 0.1 per tick.
		     jackpot.SetTargetValue(amount, (amount-jackpot.GetCurrentValue())/(JackpotWeb.PollTime()*60.0f/1000.0f));
	    } else {
		     jackpot.SetAdaptive(true);
		 }
	}
	void UpdateOutput()
	{
	    UpdateJackpot(JackpotWeb.Jackpot1Amount(), jackpot1, ItemSize.j1speed);
	    UpdateJackpot(JackpotWeb.Jackpot2Amount(), jackpot2, ItemSize.j2speed);
	    UpdateJackpot(JackpotWeb.Jackpot3Amount(), jackpot3, ItemSize.j3speed);
	    UpdateJackpot(JackpotWeb.Jackpot4Amount(), jackpot4, ItemSize.j4speed);
	}

	void ShowMaxicashWon()
	{
	SESound.PlaySoundFX("sounds/maxicash-jackpotwon.ogg");
	CSEDialog windialog = new CSEDialog();
	windialog.SetBounds(0, 0, 1024, 768);
	CSEImage winBack = new CSEImage(CSETexture.Get("graphics/maxicash-won-" + winJackpot + ".png"));
	winBack.SetBounds(202, 182, 620, 357);
	maxiCashDialog.AdoptChild(windialog);
	windialog.AdoptChild(winBack);
	CSELabel wonamount = new CSELabel();
	wonamount.SetFont(VerdanaMed, 32);
	wonamount.SetAlignment(CSEFont.TextAlignment.kHAlignLeft.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
	wonamount.SetCaptionAutoFormat();
	wonamount.SetBounds(495, 394, 283, 52);
	float amountWon = 0.0f;
	// winJackpot 0 to 3 selects jackpot1 to jackpot4; any other value shows 0 and credits nothing.
	switch (winJackpot)
	{
	case 0:
	    wonamount.SetColor(1.0f, 0.0f, 1.0f, 0.3f);
	    amountWon = jackpot1.GetTargetValue();
	    // The amount is shown in every case but added to winnings only when the player is playing
	    // MaxiCash.
	    if (playMaxiCash[CurrentPlayerID]) { Winnings.value += jackpot1.GetTargetValue(); WinningsCounter.SetCurrentValue(Winnings.value); }
	    break;
	case 1:
		wonamount.SetColor(1.0f, 1.0f, 1.0f, 1.0f);
	    amountWon = jackpot2.GetTargetValue();
	    if (playMaxiCash[CurrentPlayerID]) { Winnings.value += jackpot2.GetTargetValue(); WinningsCounter.SetCurrentValue(Winnings.value); }
	    break;
	case 2:
		wonamount.SetColor(1.0f, 0.0f, 1.0f, 1.0f);
		amountWon = jackpot3.GetTargetValue();
	    if (playMaxiCash[CurrentPlayerID]) { Winnings.value += jackpot3.GetTargetValue(); WinningsCounter.SetCurrentValue(Winnings.value); }
	    break;
	case 3:
		wonamount.SetColor(1.0f, 1.0f, 0.0f, 0.0f);
		amountWon = jackpot4.GetTargetValue();
	    if (playMaxiCash[CurrentPlayerID]) { Winnings.value += jackpot4.GetTargetValue(); WinningsCounter.SetCurrentValue(Winnings.value); }
	    break;
	}
	wonamount.SetCaption(amountWon);
	windialog.AdoptChild(wonamount);
	windialog.FadeBackground();
	// The field is cleared while the win display stays attached to the dialog.
	maxiCashDialog = null;
	}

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
								for (int i = 0; i < ItemSize.MAXICASH_REELS; i++) {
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
									SECore.RegisterGlobalEvent(new SECore.CSEEvent() { public void Process() { RespinMaxicash(); } } , (int)((SECore.FRAME_DELAY * 20 * maxiCashReelset.GetSymbolHeight()) / maxiCashReelset.GetSpinSpeed()), false);
									for (int i = 0; i < ItemSize.MAXICASH_REELS; i++) {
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
								SESound.PlaySoundFX("sounds/maxicash-singlereelstop.ogg");
								// Row 1 is the centre of the three visible symbols; IDs 0 to 3
								// follow the AddSymbol order in TriggerMaxiCash.
								switch (maxiCashReelset.GetSymbolID(reelID, 1)) {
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
								for (int i = 0; i < ItemSize.MAXICASH_REELS; i++) {
									// A reel counts as stopped only when its remaining spin is
									// exactly zero.
									if (maxiCashReelset.GetRemainingSpin(i) == 0.0f)
										stopped++;
								}
								
								SESound.StopAllMusic();
								// The loop file index is the stopped count plus one, 1 to 6, as loop1
								// plays while none has stopped; once all 6 reels stop no loop is
								// restarted, leaving music silent.
								if (stopped < ItemSize.MAXICASH_REELS)
									SESound.PlayMusic("sounds/maxicash-loop" + (stopped + 1) + ".ogg");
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
								for (int i = 0; i < ItemSize.MAXICASH_REELS; i++) {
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
										maxiCashReelset.SetReelCount(ItemSize.MAXICASH_REELS);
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
									for (int buttonIndex = 0; buttonIndex < ItemSize.MAXICASH_REELS; buttonIndex++) {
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
										maxiCashButtons[buttonIndex].SetBounds(96 + buttonIndex * buttonOffset, 607, 120, 114);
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
								if (validPaylines.size() == 0 || TPlatform.GetInstance().Timer() - paylineFlashTime <= ItemSize.PAYLINE_FLASH_TIME)		//Note that current payline is NOT supposed to be stopped in the event that there is only one winning payline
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
          PyramidFeature.game=this;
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
    SECore.DestroyGameWindow(CreditsFireworks);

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
    
    SECore.DestroyGameWindow(achievementsButton);
    achievementsButton=null;
    
    // With MainMenuTimer gone, ExitClick treats the game as running and offers "quit to menu".
    SECore.DestroyGameWindow(MainMenuTimer);
    MainMenuTimer=null;
    
    // Stops the menu sphinx event so it no longer fires during play.
    SECore.UnregisterGlobalEvent(new SECore.FncPointer<AnimateMenuSphinx>() {}.GetInstance());



    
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
      quitToMenu.GetImageSet().SetPatternHeight(ItemSize.EXIT_MENU_BUTTON_HEIGHT);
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
    continueGame.GetImageSet().SetPatternHeight(ItemSize.EXIT_MENU_BUTTON_HEIGHT);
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
    terminateGame.GetImageSet().SetPatternHeight(ItemSize.EXIT_MENU_BUTTON_HEIGHT);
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

	/**
	 * Called on each trajectory step of the credits emitter and fills one of the 15 labels per
	 * step. Slot 0 of every page shows entry 0 of the category again, so each page after the first
	 * skips one entry index.
	 */
	void ShowCreditsName(CSEEmitter emitter) {
		int id = CurrentName % 15;
		// The limit adds one repeated heading per page after the first, 14 entries a page. With
		// NamesCount 30 it is 32, and CurrentName 31 maps to entry 31 - 31/15 = 29.
		if (CurrentName < NamesCount[CurrentCategory] + (NamesCount[CurrentCategory] - 2) / 14) {
			CreditsNamesLabels[id].Enable();
			if (id == 0) {
				CreditsNamesLabels[id].SetColor(1.f, 1.f, 0.f, 0.f);
				CreditsNamesLabels[id].SetCaption(CreditsNames[CurrentCategory][0]);
			} else {
				// This removes the heading slots already used. CurrentName 16 (page 1, slot 1)
				// gives 16 - 1 = entry 15.
				int newid = CurrentName - CurrentName / 15;
				CreditsNamesLabels[id].SetCaption(CreditsNames[CurrentCategory][newid]);
			}
		}
		CurrentName++;
		// The last slot of a page ends the burst. Later ticks wait 3000 ms, and the emitter winds
		// down, so its fireworks leave CreditsScreen and the next tick can start a new page.
		if (id == 14) {
			SECore.ResetActivityTimer();
			CreditsTimer.SetInterval(3000);
			CreditsEmitter.KillSlowly();
		}
	}

	/**
	 * Starts one page of credits. It does nothing while the previous fireworks are still a child
	 * of the screen, so timer ticks never overlap a page in progress.
	 */
	void OnCreditsTimerTick() {
		if (SECore.IsChild(CreditsFireworks))
			return;
		// Once CurrentName reaches the limit of ShowCreditsName (the entry count plus the repeated
		// headings), the counter restarts and the next category follows, wrapping to 0.
		// CategoryCount must be non-zero here, and CreditsClick makes sure of that.
		if (CurrentName >= NamesCount[CurrentCategory] + (NamesCount[CurrentCategory] - 2) / 14) {
			CurrentName = 0;
			CurrentCategory = (CurrentCategory + 1) % CategoryCount;
		}
		// Clears the previous page before the new emitter fills the labels again one by one.
		for (int i = 0; i < 15; i++)
			CreditsNamesLabels[i].Disable();
		CreditsFireworks = new CSEFireworks();
		CreditsScreen.AdoptChild(CreditsFireworks);
		TVec2 ShootStartCoordinates = new TVec2(264.f, 70.f);
		TVec2 lowerBoundShootDirection = new TVec2(-264.f, 0.f);
		TVec2 upperBoundShootDirection = new TVec2(384.f, 0.f);
		float angleRangeFactor = 50.f;
		// There are 15 frames, one per label slot.
		int frameCount = 15;
		TVec2 ScatteringMinVector = new TVec2(0.f, 0.f);
		TVec2 ScatteringMaxVector = new TVec2(0.f, 407.f);
		CreditsEmitter = CreditsFireworks.GenerateFire(ShootStartCoordinates, lowerBoundShootDirection,
				upperBoundShootDirection, angleRangeFactor, sparksGraphic, ScatteringMinVector, ScatteringMaxVector,
				frameCount);

		// The lifetime is large so the emitter outlives a page. ShowCreditsName ends it with
		// KillSlowly after slot 14.
		CreditsEmitter.SetLifetime(1000000.f);
		CreditsEmitter.SetParticleLifetime(250.f);
		CreditsEmitter.SetMaxParticles(400);
		CreditsEmitter.SetBurstCount(20);
		CreditsEmitter.SetPathSpeed(0.2f);
		CreditsEmitter.SetOnTrajectoryStep(new SECore.CSEEmitterEvent() {
			@Override
			public void Process(CSEEmitter emitter) {
				ShowCreditsName(emitter);
			}
		});
	}

	/**
	 * Only slice 4 landing starts the credits sequence. Other slice IDs are ignored.
	 */
	void OnCreditsSliceLand(int sliceID) {
		if (sliceID == 4) {
			CreditsScreen.FadeBackground();
			CreditsTimer = new CSETimer();
			CreditsScreen.AdoptChild(CreditsTimer);
			// The first page waits 2000 ms. ShowCreditsName raises this to 3000 ms after every
			// finished page.
			CreditsTimer.SetInterval(2000);
			CreditsTimer.SetOnTickEvent(new SECore.CSEEvent() {

				@Override
				public void Process() {
					OnCreditsTimerTick();
				}
			});
			for (int i = 0; i < 15; i++)
				CreditsScreen.AdoptChild(CreditsNamesLabels[i]);
			// The page is started at once instead of waiting a full interval, so counters must be
			// reset before this call.
			CurrentCategory = 0;
			CurrentName = 0;
			OnCreditsTimerTick();
		}
	}

	void CreditsClick() {
		// With no categories the modulo in OnCreditsTimerTick would divide by zero. A second click
		// while the screen is open is also ignored.
		if ((CategoryCount == 0) || (SECore.IsChild(CreditsScreen)))
			return;

		CurrentCategory = 0;
		CurrentName = 0;

		CreditsScreen = new CSESlicedDialog();
		CreditsScreen.SetBounds(128, 99, 768, 584);
		CreditsScreen.SetOnSliceBouncedBack(new SECore.CSEReelEvent() {

			@Override
			public void Process(int sliceID) {
				OnCreditsSliceLand(sliceID);
			}
		});
		// Both borders come to 13.
		CreditsScreen.SetBorder(40 - 27, 27 - 14);

		SECore.AdoptChild(CreditsScreen);

		CreditsBackground = SECore.CREATE_ORPHAN_GAME_WINDOW("CreditsBackground", new CSEImage(
				CSETexture.Get("graphics/dialog.png")));
		CreditsBackground.SetBounds(0, 10, 768, 549);
		CreditsBackground.SetShadow(true, 0.75f, 0, 35);
		CSELabel title = new CSELabel();
		title.SetCaptionAutoFormat(false);
		title.SetCaption(SECore.GET_STRING("credits_title"));
		title.SetFont(VerdanaMed, 32);
		title.SetBounds(51, 0, 307, 36);
		for (int i = 0; i < 15; i++) {
			CreditsNamesLabels[i] = new CSELabel("");
			CreditsNamesLabels[i].SetFont(VerdanaMed, 28);
			// The rows are 26 px apart, from y 64 to y 428 for slot 14, and every label is 384 px
			// wide.
			CreditsNamesLabels[i].SetBounds(64, i * 26 + 64, 48 + 259 + 77, 38);
		}
		CreditsScreen.AdoptChild(CreditsBackground);
		CreditsScreen.AdoptChild(title);
		CSEButton close = new CSEButton(CSETexture.Get("graphics/button-closeoptions.png"));
		INIT_OPTIONS_BUTTON(close, 25);
		close.SetonClick(new SECore.CSEEvent() {

			@Override
			public void Process() {
				CloseCreditsClick();
			}
		});
		close.SetBounds(276, 467, 94, 61);
		CreditsScreen.AdoptChild(close);
		// The cast truncates the random float to an integer direction index.
		CreditsScreen.SetSliceDirection(CSESlicedDialog.SliceDirection.forValue((int) SECore.RANDOM(8.f)));
		CreditsScreen.PopIn();
		currentCreditsSlice = 0;
	}

	/**
	 * The screen is refused while it is already open, while enabled reels are spinning, during a
	 * feature, or when canShowHighscores is false.
	 */
	void HighScoresClick() {
		if (SECore.IsChild(HighScores))
			return;
		if (reelSet.IsEnabled() && reelSet.Running())
			return;
		if (FeatureActive)
			return;
		if (!canShowHighscores)
			return;
		SESound.PlaySoundFX(MenuClickSound);
		ShowHighScores();
	}

	void HideStatsScreen() {
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		StatsScreen.PopOut();
		StatsScreen.FadeBackground(1.f, 1.f);
		// Clearing the field lets ShowStatsScreen open the screen again. The dialog itself is set
		// to auto-delete.
		StatsScreen = null;
	}

	void ShowStatsScreen() {
		// Only one stats screen can exist at a time.
		if (StatsScreen != null)
			return;
		float captionToY = 23;
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		StatsScreen = new CSEDialog(true);
		// The dialog starts fully above the view at y -584 and slides down to y 99.
		StatsScreen.SetBounds(128, -584, 768, 584);
		StatsScreen.SetTargetCoordinate(99.f);
		StatsScreen.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
		StatsScreen.SetPopupSpeed(20);
		SECore.AdoptChild(StatsScreen);
		StatsScreen.SetModal(true);
		StatsScreen.SetAutoDelete();
		CSEImage statsBack = new CSEImage(CSETexture.Get("graphics/dialog.png"));
		CSELabel title = new CSELabel();
		title.SetCaptionAutoFormat(false);
		title.SetCaption(SECore.GET_STRING("stats_title"));
		title.SetFont(VerdanaMed, 24);
		title.SetBounds(51, 0, 307, 36);
		StatsScreen.AdoptChild(statsBack);
		StatsScreen.AdoptChild(title);
		statsBack.SetBounds(0, 10, 768, 549);
		CSEButton close = new CSEButton(CSETexture.Get("graphics/button-closeoptions.png"));
		INIT_OPTIONS_BUTTON(close, 25);
		close.SetonClick(new SECore.CSEEvent() {

			@Override
			public void Process() {
				HideStatsScreen();
			}
		});
		close.SetBounds(276, 467, 94, 61);
		StatsScreen.AdoptChild(close);
		// Each row puts a caption at left_x and a value at right_x. y grows by 23 per row, plus 20
		// between groups.
		float left_x = 45, right_x = 320, y = 90;

		CSELabel label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetCaption(SECore.GET_STRING("stats_balance") + " :");
		label.SetBounds((int) left_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetBounds((int) right_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		label.SetCaptionAutoFormat();
		label.SetCaption(BankBalance[CurrentPlayerID]);
		y += captionToY;

		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetCaption(SECore.GET_STRING("stats_credits") + " :");
		label.SetBounds((int) left_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetBounds((int) right_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		label.SetCaptionAutoFormat();
		label.SetCaption(Score[CurrentPlayerID].value);
		y += captionToY;

		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetCaption(SECore.GET_STRING("stats_spendings") + " :");
		label.SetBounds((int) left_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetBounds((int) right_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		label.SetCaptionAutoFormat();
		label.SetCaption(SessionSpendings[CurrentPlayerID]);
		y += captionToY;

		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetCaption(SECore.GET_STRING("stats_win") + " :");
		label.SetBounds((int) left_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetCaptionAutoFormat();
		label.SetCaption(SessionWins[CurrentPlayerID]);
		label.SetBounds((int) right_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		y += captionToY;

		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetCaption(SECore.GET_STRING("stats_runtime") + " :");
		label.SetBounds((int) left_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		// Milliseconds are shown as hh:mm:ss, so 3,723,000 ms gives 01:02:03. Hours are not
		// wrapped and can run past two digits.
		String str_h = String.valueOf((int) (SessionRunningTime[CurrentPlayerID] / 3600000)), str_m = String
				.valueOf((int) ((SessionRunningTime[CurrentPlayerID] / 60000) % 60)),
				str_s = String.valueOf((int) ((SessionRunningTime[CurrentPlayerID] / 1000) % 60));
		if (str_h.length() < 2)
			str_h = "0" + str_h;
		if (str_m.length() < 2)
			str_m = "0" + str_m;
		if (str_s.length() < 2)
			str_s = "0" + str_s;
		label.SetCaption(str_h + ":" + str_m + ":" + str_s);
		label.SetBounds((int) right_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		y += captionToY;
		y += 20;

		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetCaption(SECore.GET_STRING("stats_played") + " :");
		label.SetBounds((int) left_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetCaption(GamesPlayed[CurrentPlayerID]);
		label.SetBounds((int) right_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		y += captionToY;

		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetCaption(SECore.GET_STRING("stats_features") + " :");
		label.SetBounds((int) left_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetCaption(FeaturesPlayed[CurrentPlayerID] + " (Av. " + AverageFeatureSpins[CurrentPlayerID] + " spins)");
		label.SetBounds((int) right_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		y += captionToY;

		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetCaption(SECore.GET_STRING("stats_last") + " :");
		label.SetBounds((int) left_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetCaption(LastFeatureSpins[CurrentPlayerID]);
		label.SetBounds((int) right_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		y += captionToY;

		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetCaption(SECore.GET_STRING("stats_historical") + " :");
		label.SetBounds((int) left_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetCaptionAutoFormat();
		// The high score table row is reelCount - 5, so 5 reels read row 0. A reel count below 5
		// gives a negative index.
		label.SetCaption(PlayerHighScores[reelCount[CurrentPlayerID] - 5][0]);
		label.SetBounds((int) right_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		y += captionToY;

		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetCaption(SECore.GET_STRING("stats_dblwon") + " :");
		label.SetBounds((int) left_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetCaption(DoubleupsWon[CurrentPlayerID].value);
		label.SetBounds((int) right_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		y += captionToY;

		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetCaption(SECore.GET_STRING("stats_dbllost") + " :");
		label.SetBounds((int) left_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetCaption(DoubleupsLost[CurrentPlayerID].value);
		label.SetBounds((int) right_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		y += captionToY;
		y += 20;

		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetCaption(SECore.GET_STRING("stats_largest") + " :");
		label.SetBounds((int) left_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetCaptionAutoFormat();
		label.SetCaption(LargestWin[CurrentPlayerID]);
		label.SetBounds((int) right_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		y += captionToY;

		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetCaption(SECore.GET_STRING("stats_maxfeature") + " :");
		label.SetBounds((int) left_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		label = new CSELabel();
		label.SetFont(VerdanaMed, 28);
		label.SetCaptionAutoFormat();
		label.SetCaption(LargestFeatureWin[CurrentPlayerID]);
		label.SetBounds((int) right_x, (int) y, 256, 41);
		StatsScreen.AdoptChild(label);
		y += captionToY;

		StatsScreen.PopIn();
		StatsScreen.FadeBackground(1.f, 0.5f, 0.025f);
	}

	/**
	 * Drops references to shared assets. Setting CategoryCount to 0 makes later CreditsClick calls
	 * return at once.
	 */
	void FreeResources() {
		scatterOverlay = null;
		wildcardOverlay = null;
		neffyOverlay = null;
		wildcardText = null;
		wildcardTextLoop = null;
		multiplierOverlayX2 = null;
		multiplierOverlayX4 = null;
		torchOverlay = null;
		CreditsNames = null;
		NamesCount = null;
		NamesCapacity = null;
		CategoryCount = CategoryCapacity = 0;
		ArialBig = ArialMed = ArialSmall = VerdanaBig = VerdanaMed = VerdanaSmall = OptionsFont = null;
		particleGraphic = starGraphic = sparksGraphic = brightStar = null;
	}


    void UpdateBetChangedText(int oldamount)
    {
        // oldamount is the bet truncated to int, so a fractional bet always differs from it.
        if (BetAmount[CurrentPlayerID] != oldamount)
        {
            String caption = (BetAmount[CurrentPlayerID] > oldamount) ? "BET INCREASED" : "BET DECREASED";
            caption += " TO $";
            // The per-line amount divides the total bet by the payline count, except in a Neffy
            // Spins feature, where it divides by 25. A bet of 50 on 25 lines reads "TO $2.0 PER
            // LINE", since the quotient is a float.
            caption += ((BetAmount[CurrentPlayerID] / (!FeatureActive || GameType != TGameType.kNeffySpins
                    ? reelSet.GetPaylineCount() : 25)));
            caption += " PER LINE, PLAYING ";
            caption += reelSet.GetPaylineCount();
            caption += " LINES";
            FreeGamesLabel.SetCaption(caption);
            BetChangeCheck();
        }
    }

    void BetChangeCheck()
    {
        betUpButton.SetActive(false);
        // Bet up is offered only below the pay level's maximum, and also only below betValues[12]
        // unless 40 or more achievements are won.
        if (BetAmount[CurrentPlayerID] < ItemSize.betValues[12] || CSEAchievements.GetAchievementsWon() >= ItemSize.ACHIEVEMENTS_QTY_BIGBET)
        {
            if (BetAmount[CurrentPlayerID] < ItemSize.MaxBet[ItemSize.PayLevel])
            {
                if (BetAmount[CurrentPlayerID] < ItemSize.MaxBet[ItemSize.PayLevel])
                {
                    betUpButton.SetActive();
                }
            }
        }
        // Bet down is offered only while the bet is above 1.
        if (BetAmount[CurrentPlayerID] > 1.0f) {
            betDownButton.SetActive();
        }else
            betDownButton.SetActive(false);
    }

    void BetUpClick()
    {
        if (!FeatureActive) {
            // The step needs an exact match of the truncated bet in the first 16 betValues. With
            // no match, the bet stays as it is.
            int oldAmount = (int) BetAmount[CurrentPlayerID];

            for (int i = 0; i < ItemSize.maxBetValues; i++) {
                if (oldAmount == ItemSize.betValues[i]) {
                    BetAmount[CurrentPlayerID] = ItemSize.betValues[i + 1];
                    break;
                }
            }

            // A step past the pay level's maximum is clamped, and the method returns without
            // refreshing the label, sound or message.
            if (BetAmount[CurrentPlayerID] > ItemSize.MaxBet[ItemSize.PayLevel]) {
                BetAmount[CurrentPlayerID] = ItemSize.MaxBet[ItemSize.PayLevel];
                return;
            }

            BetLabel.SetCaption(BetAmount[CurrentPlayerID]);
            SESound.PlaySoundFX("sounds/buttonpress.ogg");
            UpdateBetChangedText(oldAmount);
        }
    }

    void BetDownClick()
    {
        if (!FeatureActive) {
            int oldAmount = (int) BetAmount[CurrentPlayerID];

            for (int i = 0; i < ItemSize.maxBetValues; i++) {
                if (oldAmount == ItemSize.betValues[i]) {
                    BetAmount[CurrentPlayerID] = ItemSize.betValues[i - 1];
                    break;
                }
            }

            if (BetAmount[CurrentPlayerID] > ItemSize.MaxBet[ItemSize.PayLevel]) {
                BetAmount[CurrentPlayerID] = ItemSize.MaxBet[ItemSize.PayLevel];
                return;
            }
            BetLabel.SetCaption(BetAmount[CurrentPlayerID]);
            SESound.PlaySoundFX("sounds/buttonpress.ogg");
            UpdateBetChangedText(oldAmount);
        }

    }

    void PaytableClick()
    {
        // Starts one screen height below the 1024x768 view, so the dialog pops in from there.
        PaytableDialog.SetBounds(0, 768, 1024, 768);
        PaytableDialog.BringToFront();
        PaytableDialog.PopIn();
        PaytableDialog.FadeIn();
        SESound.PlaySoundFX("sounds/buttonpress.ogg");
    }

    void RemovePaytable()
    {
        SESound.PlaySoundFX("sounds/buttonpress.ogg");
        PaytableDialog.PopOut();
        PaytableDialog.FadeOut();
    }

    void DoubleupShows() {
        DoubleUpDialog.SetOnTransitionEnd(null);
        SESound.PlaySoundFX("sounds/card_shuffle01.ogg");
    }

    void GambleClick()
    {
        // No gamble while autoplay runs.
        if (AutoPlay)
            return;

        if(featureWinsDialog!=null)
            RemoveFeatureWinsDialog();

        SESound.StopAllMusic();
        SESound.PlaySoundFX("sounds/buttonpress.ogg");
        // Starts one screen height above the view, the opposite side from the paytable.
        DoubleUpDialog.SetBounds(0, -768, 1024, 768);
        doubleUpWon = 0;
        DoubleUpDialog.BringToFront();
        DoubleUpDialog.PopIn();
        DoubleUpDialog.FadeIn();
        DoubleUpDialog.Enable();
        // The handler plays the shuffle sound and then clears itself, so it sounds once per
        // opening.
        DoubleUpDialog.SetOnTransitionEnd(new SECore.CSEEvent() { public void Process() { DoubleupShows(); }});
        DoubleUpDialog.SetModal(true);
        TTexture.Flush(0);
        // Snaps the counter to its target, so the gamble starts from the full winnings rather than
        // a value still counting up.
        WinningsCounter.SetCurrentValue(WinningsCounter.GetTargetValue());
        DoubleUp.BringToFront();
        DoubleUp.Gamble(Winnings);
        gambleButton.SetActive(false);
        rouletteButton.SetActive(false);
        blackjackButton.SetActive(false);
        closeGamble.SetActive(true);
    }

    void RouletteClick()
    {
        if (AutoPlay) return;

        if(featureWinsDialog!=null)
            RemoveFeatureWinsDialog();

        SESound.StopAllMusic();
        SESound.PlaySoundFX("sounds/buttonpress.ogg");
        RouletteDialog.SetBounds(0, -768, 1024, 768);
        RouletteDialog.SetTargetCoordinate(0);
        RouletteDialog.Enable();
        RouletteDialog.BringToFront();
        RouletteDialog.PopIn();
        RouletteDialog.FadeIn();
        RouletteDialog.SetModal(true);
        TTexture.Flush(0);
        // Keeps the winnings from before the roulette round changes Winnings.
        oldWins = Winnings.value;
        WinningsCounter.SetCurrentValue(WinningsCounter.GetTargetValue());
        Roulette.Gamble(Winnings);
        gambleButton.SetActive(false);
        rouletteButton.SetActive(false);
        blackjackButton.SetActive(false);
        // The game timer stays off while the gamble dialog is up.
        GameTimer.Disable();
    }

    void BlackJackClick()
    {
        if (AutoPlay) return;
        if(featureWinsDialog!=null)
            RemoveFeatureWinsDialog();

        SESound.StopAllMusic();
        SESound.PlaySoundFX("sounds/buttonpress.ogg");
        BlackjackDialog.SetBounds(0, -768, 1024, 768);
        BlackjackDialog.SetTargetCoordinate(0);
        BlackjackDialog.Enable();
        BlackjackDialog.BringToFront();
        BlackjackDialog.PopIn();
        BlackjackDialog.FadeIn();
        BlackjackDialog.SetModal(true);
        TTexture.Flush(0);
        oldWins = Winnings.value;
        WinningsCounter.SetCurrentValue(WinningsCounter.GetTargetValue());
        // Blackjack is given the current player's score and its label.
        Blackjack.SetTotalBalance(Score[CurrentPlayerID], ScoreLabel);
        Blackjack.Gamble(Winnings);
        gambleButton.SetActive(false);
        rouletteButton.SetActive(false);
        blackjackButton.SetActive(false);
        GameTimer.Disable();
    }

    void AutoplayClick()
    {
        // During a feature only the remembered button state and its image toggle, and AutoPlay is
        // left unchanged.
        if (FeatureActive) {
            AutoplayWasDown = !AutoplayWasDown;
            if (AutoplayWasDown) {
                autoplayButton.SetNormalID(1);
                autoplayButton.SetMouseoverID(1);
            } else {
                autoplayButton.SetNormalID(0);
                autoplayButton.SetMouseoverID(0);
            }
        } else {
            AutoPlay = !AutoPlay;
            if (AutoPlay) {
                // Turning autoplay on spins at once, but only if a spin is allowed now.
                if(spinButton.IsActive())
                    SpinClick();
            }
            if (AutoPlay) {
                autoplayButton.SetNormalID(1);
                autoplayButton.SetMouseoverID(1);
            } else {
                autoplayButton.SetNormalID(0);
                autoplayButton.SetMouseoverID(0);
            }
        }

    }

    void PaysClick()
    {
        PaytableClick();
    }


    void AddSymbolExplosion(int reelID, int symbolID)
    {
        TVec2 center = new TVec2();
        reelSet.GetSymbolCenter(reelID, symbolID, center);
        CSEFireworks explosion = new CSEFireworks();
        SECore.AdoptChild(explosion);
        float angle = 0;
        for (int i = 0; i < 3; i++) {
            CSEEmitter emitter = new CSEEmitter();
            emitter.SetEmitterType(CSEEmitter.EmitterType.EmitterType_Random);
            emitter.SetPower(0.25f);
            // Each puff turns a further 1.5 radians plus a random amount, so the three spread
            // around the symbol.
            angle += 1.5f + SECore.RANDOM(1.5f);
            float SPEED = 2.5f;
            emitter.SetDirection(new TVec2((float) Math.sin(angle) * SPEED, (float) Math.cos(angle) * SPEED));
            emitter.SetMaxParticles(3);
            emitter.SetSingleShot();
            emitter.SetSpeed(20);
            emitter.SetParticleColor(0.75f, 0.75f, 0.75f, 0.35f );
            emitter.SetParticleColorVariation(50, 50, 50, 0);
            emitter.SetParticleImage(CSETexture.Get("graphics/particle.png"));
            emitter.SetParticleSize(164.0f);
            // Growth is scaled inversely to the lifetime, so longer explosions grow more slowly.
            // With a lifetime of 1000 the increase is 5.
            emitter.SetParticleSizeIncrease(5000.0f/ItemSize.explosionspeed_cascade);
            emitter.SetParticleLifetime(ItemSize.explosionspeed_cascade);

            emitter.SetPosition(new TVec2( center.x,  center.y));
            explosion.AddEmitter(emitter);

        }
        // The symbol's own animation stops once the puff replaces it.
        reelSet.SetReelItemAnimation(reelID, symbolID, false);
    }

    void RemoveWinningItems()
    {
        reelSet.ExplodeWinningItems(250);
    }

    void AddTorchExplosion(int reelID, int symbolID)
    {
        TVec2 center = new TVec2();
        reelSet.GetSymbolCenter(reelID, symbolID, center);

        CSEEmitter e = new CSEEmitter();
        e.SetEmitterType(CSEEmitter.EmitterType.EmitterType_Random);
        e.SetParticleImage(CSETexture.Get("graphics/explosion.png"));
        e.SetMaxParticles(15);
        e.SetBurstCount(1);
        e.SetParticleColor(1.0f, 1.0f, 0.5f, 0.0f);
        e.SetParticleColorVariation(50, 50, 50);
        e.SetParticleSize(512);
        e.SetParticleSizeIncrease(5.75f);
        e.SetParticleSizeVariation(10);
        e.SetPosition(new TVec2(0.0f, 0.0f));
        e.SetTrajectoryType(CSEEmitter.TrajectoryType.Trajectory_Straight);
        e.SetDirection(new TVec2(0.0f, 0.0f));
        e.SetSingleShot();
        e.SetParticleColor(1.0f, 1.0f, 1.0f,1.0f);
        e.SetParticleColorVariation(0.0f, 0.0f, 0.0f, 0.0f);
        e.SetParticleLifetime(ItemSize.explosionspeed);
        e.SetLifetime(10 * 1000);
        // Power falls as the particle lifetime grows, in step with the size increase in the
        // cascade explosion.
        e.SetPower(6000.0f / ItemSize.explosionspeed);
        e.SetRandomAngle(true);
        e.SetParticleFadeIn(500);
        CSEFireworks flame = new CSEFireworks();
        SECore.AdoptChild(flame);
        CSEEmitter f;
        // The fire sits 20 above the symbol centre.
        center.y -= 20;
        f = flame.GenerateFire(center, new TVec2(), new TVec2(), 164, particleGraphic);

        f.SetMaxParticles(50);
        f.SetSingleShot(true);
        f.SetPower(4);

        // A single particle of size 1 with no power acts as a 1000 timer. When it dies it fires
        // the explosion e and the vaporise sound.
        f = flame.GenerateFire(center, new TVec2(), new TVec2(), 1, particleGraphic);
        f.SetMaxParticles(1);
        f.SetSingleShot(true);
        f.SetParticleSizeIncrease(0.0f);
        f.SetPower(0.0f);
        f.SetParticleLifetime(1000);
        f.AddDeathEmitter(e);
        if (playGeneralSounds[CurrentPlayerID])
            f.SetDeathSoundEffect("sounds/torch-vaporise.ogg");

    }

    void CheckTorchPays()
    {
        // Paylines are recomputed because the torch conversion changed the reel symbols.
        reelSet.CheckValidPaylines();
        PaylineCheck();
        // This turns the game timer back on.
        GameTimer.Enable();
    }

    void ConvertTorchNeighbours()
    {
        // Each symbol 13 becomes symbol 8, and its neighbours may become symbol 8 too
        for (int i = 0; i < reelSet.GetReelCount(); i++)
        {
            for (int j = 0; j < reelSet.GetVisibleSymbols(i); j++)
            {
                if (reelSet.GetSymbolID(i, j) == 13)
                {
                    reelSet.SetReelItem(i, j, 8);

                    // Covers the 3x3 block around the torch, clipped to the reel edges and to each
                    // reel's visible height.
                    for (int k = Math.max(0, i - 1); k < Math.min(reelSet.GetReelCount(), i + 2); k++)
                    {
                        for (int l = Math.max(0, j - 1); l < Math.min(reelSet.GetVisibleSymbols(k), j + 2); l++)
                        {
                            // Each neighbour, the torch itself included, converts with a
                            // TorchConvert[PayLevel] percent chance. A torch converted this way
                            // before its own turn no longer reads as 13, so it spreads nothing.
                            if (SECore.RANDOM(100) < ItemSize.TorchConvert[ItemSize.PayLevel])
                                reelSet.SetReelItem(k, l, 8);
                        }
                    }
                }
            }
        }

        for (int i = 0; i < reelSet.GetOverlayCount(); i++)
        {
            TPoint pos = new TPoint();
            reelSet.GetOverlayLocation(i, pos);
            // Overlays are removed from cells that now hold symbol 8.
            if (reelSet.GetSymbolID(pos.x, pos.y) == 8) reelSet.DeleteOverlay(i);
        }

        // Pays are checked 500 later, after the conversion.
        SECore.RegisterGlobalEvent(new SECore.CSEEvent() { public void Process() { CheckTorchPays(); } }, 500, false);


    }

    /***************************************************************************/
    void SpinClick()
    {
    	if (featureWinsDialog != null)
    		RemoveFeatureWinsDialog();

        // While a double-up, roulette or blackjack dialog is open, no spin starts: the auto-click
        // is pushed back by 1000 ms and the spin button is deactivated.
        if (DoubleUpDialog.IsEnabled() || RouletteDialog.IsEnabled() || BlackjackDialog.IsEnabled()) {
            AutoClickStart = TPlatform.GetInstance().Timer() + 1000;
            spinButton.SetActive(false);
        } else if (!ActivatePyramidFeature &&
                GameTimer.IsEnabled() &&
                !PaytableDialog.IsEnabled() &&
                spinButton.IsActive() &&
                (!FeatureActive || TargetSpins <= 0 || TargetSpins == RemainingSpins)) {
          // A click while the reels are still spinning is a slam stop. It ends the current spin
          // and does not start a new one.
          if (reelSet.Spinning()) {
            if (FeatureActive && NeffyRespin) //neffy spins get terminated
            {
                if (neffyScrollSound != null)
                    neffyScrollSound.Kill();

                // A queued StopNeffyRespin event is unregistered here so it is not processed after
                // the reels have been forced to a stop.
                SECore.UnregisterGlobalEvent(new SECore.FncPointer<StopNeffyRespin>() {
                }.GetInstance());
            }

            canRespin = false;
            reelSet.Terminate(true);
            // In autoplay with ultra-fast mode the spin button stays active, so the next automatic
            // click is not blocked.
            if (!AutoPlay || !ultraFastMode[CurrentPlayerID])
                spinButton.SetActive(false);
          } else {
            // The win count-up jumps straight to its target so the player sees the full amount
            // before any feature check below returns early.
            WinningsCounter.SetCurrentValue(WinningsCounter.GetTargetValue()); //instant part #1

            //check for torch overlays if we're in cascade spins
            if (FeatureActive && GameType == TGameType.kCascadeSpins) {
                boolean found = false;
                for (int i = 0; i < reelSet.GetReelCount(); i++)
                    for (int j = 0; j < reelSet.GetVisibleSymbols(i); j++)
                        if (reelSet.GetSymbolID(i, j) == 13) {
                            AddTorchExplosion(i, j);
                            found = true;
                        }

                // If a torch is found, no new spin starts. The timer and button stay disabled
                // until ConvertTorchNeighbours runs 2000 ms later.
                if (found) //torches immolate everything in its way!!!
                {
                    if (playGeneralSounds[CurrentPlayerID])
                        SESound.PlaySoundFX("sounds/torch-lighting.ogg");

                    reelSet.TerminateAnimations();
                    reelSet.NoHighlights();
                    GameTimer.Disable();
                    spinButton.SetActive(false);

                    SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
                        @Override
                        public void Process() {
                            ConvertTorchNeighbours();
                        }
                    }, 2000, false);
                    return;
                }
            }

            //check for scorpions if we're in the scorpion minigame
            if (FeatureActive && GameType == TGameType.kScorpionSpins) {
                // Symbol 13 is only counted on reels 1 and 3. Exactly one swaps it for symbol 14,
                // and exactly two start coin selection. Zero or three or more fall through to a
                // normal spin.
                int found = 0;
                int i;
                for (i = 0; i < reelSet.GetVisibleSymbols(); i++) {
                    if (reelSet.GetSymbolID(1, i) == 13) found++;
                    if (reelSet.GetSymbolID(3, i) == 13) found++;
                }
                if (found == 1) {
                    for (i = 0; i < reelSet.GetVisibleSymbols(); i++) {
                        if (reelSet.GetSymbolID(1, i) == 13) {
                            reelSet.SetReelItem(1, i, 14);
                            ShowScorpionCoin(1, i);
                            return;
                        } else if (reelSet.GetSymbolID(3, i) == 13) {
                            reelSet.SetReelItem(3, i, 14);
                            ShowScorpionCoin(3, i);
                            return;
                        }
                    }
                    return;
                } else if (found == 2) {
                    reelSet.NoHighlights();
                    for (i = 0; i < reelSet.GetOverlayCount(); i++)
                        reelSet.SetOverlayBrightness(i, false);
                    for (i = 0; i < reelSet.GetVisibleSymbols(); i++) {
                        if (reelSet.GetSymbolID(1, i) == 13)
                            reelSet.HighlightSymbol(1, i);
                        if (reelSet.GetSymbolID(3, i) == 13)
                            reelSet.HighlightSymbol(3, i);
                    }

                    // The hint scales from the rect at y=768 to the rect at y=350, with 40 passed
                    // as the scaling step.
                    scorpionHint = SECore.CREATE_GAME_WINDOW("scorpionHint", new CSEImage(CSETexture.Get("graphics/scorpion-text.png"), 0, 0, false), true);
                    scorpionHint.SetBounds(112, 768, 650, 488);
                    scorpionHint.SetScaling(new TRect(112, 768, 650, 488), new TRect(112, 350, 650, 488), 40);
                    scorpionHint.FadeIn();

                    // From here, reel clicks go to SelectScorpionCoin. The label, pyramid image
                    // and timer are disabled until that choice is made.
                    reelSet.SetOnClickEvent(new SECore.CSEMouseEvent() {
                        @Override
                        public void Process(TPoint p, boolean handled) {
                            SelectScorpionCoin(p, handled);
                        }
                    });
                    FreeGamesLabel.Disable();
                    if (pyramidBonus)
                        pyramidImg.Disable();
                    GameTimer.Disable();
                    return;
                }
            }

            //check for jackpot vases if a feature is active
            if (FeatureActive && (GameType != TGameType.kCascadeSpins || reelSet.ForEachWinningItem(null) == 0))
            {
                int found = 0, i;

                // Symbol 15 is counted on the first and last reel. The row limit of reel 0 is used
                // for both reels.
                for (i = 0; i < reelSet.GetVisibleSymbols(0); i++) {
                    if (reelSet.GetSymbolID(0, i) == 15) found++;
                    if (reelSet.GetSymbolID(reelSet.GetReelCount() - 1, i) == 15) found++;
                }

                // With two or more, every matching vase plays its animation once.
                // TriggerJackpotFeature runs 2200 ms later instead of a new spin.
                if (found >= 2) {
                    if (playGeneralSounds[CurrentPlayerID])
                        SESound.PlaySoundFX("sounds/jackpotvase-break.ogg");

                    reelSet.TerminateAnimations();
                    reelSet.NoHighlights();
                    GameTimer.Disable();
                    spinButton.SetActive(false);

                    //trigger both vases!
                    for (i = 0; i < reelSet.GetVisibleSymbols(0); i++) {
                        int rID = 0;
                        if (reelSet.GetSymbolID(rID, i) == 15) {
                            reelSet.HighlightSymbol(rID, i);
                            reelSet.SetReelItemAnimationFrame(rID, i, 0);
                            reelSet.SetReelItemAnimation(rID, i, true, false);
                            reelSet.SetAnimationLoop(rID, i, false);
                        }

                        rID = reelSet.GetReelCount() - 1;
                        if (reelSet.GetSymbolID(rID, i) == 15) {
                            reelSet.HighlightSymbol(rID, i);
                            reelSet.SetReelItemAnimationFrame(rID, i, 0);
                            reelSet.SetReelItemAnimation(rID, i, true, false);
                            reelSet.SetAnimationLoop(rID, i, false);
                        }
                    }

                    SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
                        @Override
                        public void Process() {
                            TriggerJackpotFeature();
                        }
                    }, 2200, false);
                    return;
                }
            }

            // RemainingSpins is a float truncated to int, so a value of 0.5 already counts as the
            // last spin.
            if (FeatureActive && (int) (RemainingSpins) <= 0) // if last spin: neffySpins trigger re-spins
            {
                if (GameType == TGameType.kNeffySpins && !NeffyRespin) //no more re-spins!
                {
                    spinButton.SetActive(false);
                    DeactivateNeffyFeature();
                    return;
                } else if (GameType == TGameType.kCascadeSpins && reelSet.ForEachWinningItem(null) == 0) //no more evaporation, buddy!
                {
                    spinButton.SetActive(false);
                    DeactivateCascadeFeature();
                    return;
                } else if (GameType == TGameType.kScorpionSpins) {
                    spinButton.SetActive(false);
                    DeactivateScorpionFeature();
                    return;
                }
            }

            // NewHighScoreDialog is cleared in both branches; only a dialog still on screen gets
            // the slide-out animation.
            if (SECore.IsChild(NewHighScoreDialog)) {
                NewHighScoreDialog.PopOut();
                NewHighScoreDialog.FadeBackground(0.5f, 1);
                NewHighScoreDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_BottomToTop);
                NewHighScoreDialog.SetOnTransitionEnd(null);
                NewHighScoreDialog = null;
            } else
                NewHighScoreDialog = null;

            if (playGeneralSounds[CurrentPlayerID] && !FeatureActive)
                SESound.PlaySoundFX("sounds/buttonpress.ogg");

            //stop last win music
            for (int i = 0; i < ItemSize.WIN_MUSIC_COUNT; i++)
                SESound.StopMusic(WinMusic[i]);

            SECore.DestroyGameWindow(gambleFireworks);
            gambleFireworks = null;

            SECore.DestroyGameWindow(rouletteFireworks);
            rouletteFireworks = null;

            SECore.DestroyGameWindow(blackjackFireworks);
            blackjackFireworks = null;

            // exploded can only become non-zero in cascade spins.
            int exploded = 0;

            if (GameType == TGameType.kCascadeSpins) {
                exploded = reelSet.ForEachWinningItem(new SECore.CSEReelItemEvent() {
                    @Override
                    public void Process(int reelID, int symbolID) {
                        AddSymbolExplosion(reelID, symbolID);
                    }
                });
                if (exploded != 0)
                    SESound.PlaySoundFX("sounds/vaporise.ogg");
            }

            if (!FeatureActive) {
                FreeGamesLabel.SetCaption("");

                // After a cascade explosion the winnings are not yet added to the score. They
                // carry over until a step with no explosion.
                if (exploded == 0) {
                    WinningsCounter.SetCurrentValue(0.0);
                    WinningsCounter.SetTargetValue(0.0);

                    Score[CurrentPlayerID].value += Winnings.value;
                    SessionWins[CurrentPlayerID] += Winnings.value;
                    Winnings.value = 0;
                    Rank = 20;
                }

                SaveGameData(true, false);
            } else {
                WinningsCounter.SetCurrentValue(WinningsCounter.GetTargetValue()); //instant part #2

                // A Neffy re-spin does not use up a remaining spin or a target spin.
                if (!NeffyRespin) {
                    RemainingSpins -= 1;
                    if (TargetSpins > 0)
                        TargetSpins--;
                }

                String caption = "";

                switch (GameType) {
                    case kNeffySpins:
                        caption = (int) (RemainingSpins) + " " + SECore.GET_STRING("freeGames");
                        break;

                    case kCascadeSpins:
                        caption = (int) (RemainingSpins) + " " + SECore.GET_STRING("cascadeGames");
                        break;

                    case kScorpionSpins:
                        caption = (int) (RemainingSpins) + " " + SECore.GET_STRING("scorpionGames");
                        break;

                    default:
                        break;
                }

                FreeGamesLabel.SetCaption(caption);
            }

            //ensure the reels are stopped
            for (int i = 0; i < 10; i++) {
                if (reelSet.Running()) {
                    reelSet.Stop();
                    reelSet.TerminateAnimations();
                } else
                    break;
            }
            //some actions need to trigger after the reels have stopped:
            if (!FeatureActive) {
                // The bet is only charged outside features, and only after the reels are stopped.
                Score[CurrentPlayerID].value -= BetAmount[CurrentPlayerID]; //deactivate in feature

                if (Score[CurrentPlayerID].value < 0) {
                    if (playGeneralSounds[CurrentPlayerID])
                        SESound.PlaySoundFX("sounds/borrowcash.ogg");

                    // Borrowing moves ten bets from the bank to the score. Example: bet 2 and
                    // score 1 gives -1, then +20 makes it 19, and the bank drops by 20.
                    Score[CurrentPlayerID].value += BetAmount[CurrentPlayerID] * 10;
                    BankBalance[CurrentPlayerID] -= BetAmount[CurrentPlayerID] * 10;
                }

                SessionSpendings[CurrentPlayerID] += BetAmount[CurrentPlayerID];

                if (playMaxiCash[CurrentPlayerID] || playMaxiCashOnline[CurrentPlayerID])
                    CreditsSpent += BetAmount[CurrentPlayerID];

                ScoreLabel.SetCaption(Score[CurrentPlayerID].value);
            }

            //fill in jackpot vases
            if (FeatureActive) {
                // Each outer reel independently gets a 75% chance to allow jackpot vases on this
                // spin.
                if (SECore.RANDOM(100.0f) < 75.0f) //75% chance to get a vase
                    reelSet.SetSymbolMaxShows(15, 0,
                            ItemSize.MaxJackpotSymbols[ItemSize.PayLevel]);
                else
                    reelSet.SetSymbolMaxShows(15, 0, 0);

                if (SECore.RANDOM(100.0f) < 75.0f) //75% chance to get a vase
                    reelSet.SetSymbolMaxShows(15, reelSet.GetReelCount() - 1,
                            ItemSize.MaxJackpotSymbols[ItemSize.PayLevel]);
                else
                    reelSet.SetSymbolMaxShows(15, reelSet.GetReelCount() - 1, 0);

                if (GameType == TGameType.kScorpionSpins) {
                    reelSet.SetSymbolMaxShows(13, 1, ItemSize.MaxScorpionCoins[ItemSize.PayLevel]);
                    reelSet.SetSymbolMaxShows(13, 3, ItemSize.MaxScorpionCoins[ItemSize.PayLevel]);
                }
            }

            //refill the reels for the new spin
            if (GameType == TGameType.kCascadeSpins && exploded != 0) {
                spinButton.SetActive(false);
                // A cascade refill only draws back twice the visible symbol count. Its overlays
                // are rebuilt here, which is why the overlay block below skips them.
                reelSet.RandomizeReelsBack(reelSet.GetVisibleSymbols() * 2);
                reelSet.DeleteAllOverlays();
                AddScatterUnderlays();
                AddWildcardOverlays(false);
                AddTorchOverlays();
            }
            else
                reelSet.RandomizeReelsBack();

            if (!FeatureActive || (FeatureActive && GameType == TGameType.kScorpionSpins)) {
                //Place random wildcards on the middle reels
                for (int i = 1; i < (reelSet.GetReelCount() - 1); i++)
                    //Choose randomly a number between 0 and 19
                    if (((int) SECore.mRANDOM() % 20) < ItemSize.MaxWildcards[ItemSize.PayLevel]) {
                        reelSet.SetReelItem(i, 9 * i + 18, 8);
                    }
            }

            reelSet.SetSpinSpeed(58); //now go for a fast 'un

            if (GameType != TGameType.kCascadeSpins) {
                //cascade spins get an animation out of gravity, others not
                for (int i = 0; i < reelSet.GetReelCount(); i++)
                    reelSet.Spin(i, 9 * i + 18);

                // On a Neffy re-spin reel 2 (and reel 3 on a six-reel set) spins further, by 5 per
                // oldNeffyCount. With oldNeffyCount 2 that is 37 in ultra-fast mode and 2010
                // otherwise.
                if (NeffyRespin) {
                    neffyScrollSound = null;
                    if (ultraFastMode[CurrentPlayerID])
                        reelSet.Spin(2, oldNeffyCount * 5 + 27);
                    else
                        reelSet.Spin(2, oldNeffyCount * 5 + 2000);

                    if (reelSet.GetReelCount() == 5) {
                        reelSet.Spin(3, -9);
                        reelSet.Spin(4, -9);
                    } else {
                        if (ultraFastMode[CurrentPlayerID])
                            reelSet.Spin(3, oldNeffyCount * 5 + 27);
                        else
                            reelSet.Spin(3, oldNeffyCount * 5 + 2000);
                        reelSet.Spin(4, -9);
                        reelSet.Spin(5, -9);
                    }
                }
            } else if (exploded != 0) {
                // Each cascade explosion adds 1 to the multiplier and gives one extra spin. The
                // removal delay is 1500 * explosionspeed / 2000, so an explosionspeed of 1000
                // gives 750 ms.
                WinMultiplier += 1.0f;
                cascadeLevel++; //increase multiplier / counter
                RemainingSpins += 1.0f; //give an extra spin

                SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
                    @Override
                    public void Process() {
                        RemoveWinningItems();
                    }
                }, (int) (1500.0f * ItemSize.explosionspeed / 2000.0f), false);
            } else {
                // A cascade step with no explosion resets the multiplier to 2, not 1, and spins
                // all reels normally.
                WinMultiplier = 2.0f;
                cascadeLevel = 0;

                for (int i = 0; i < reelSet.GetReelCount(); i++)
                    reelSet.Spin(i, 9 * i + 18);
            }

            if (GameType != TGameType.kNeffySpins) {
                //clear last flashing
                if (ActivePaylines[CurrentPlayerID] == 25) {
                    for (int i = 0; i < reelSet.GetPaylineCount(); i++)
                        PaylineButtons[i].SetFlashing(false);
                } else //50 paylines
                {
                    for (int i = 0; i < reelSet.GetPaylineCount(); i++)
                        PaylineButtons50[i].SetFlashing(false);
                }
            }

            reelSet.FullHighlight();

            reelSet.TerminateAnimations();
            // Mid-cascade the overlays were already rebuilt during the refill above, so they are
            // only rebuilt here in the other cases.
            if (GameType != TGameType.kCascadeSpins || exploded == 0) {
                reelSet.DeleteAllOverlays();

                AddScatterUnderlays();

                if (GameType == TGameType.kNeffySpins)
                    AddMultiplierUnderlays();

                AddWildcardOverlays(false); // wildcards
                if (NeffyRespin) {
                    TRect nefertitiCenter = new TRect(18, 16, 101, 90);
                    TRect neffyCenter = new TRect(169, 25, 253, 100);

                    // During a Neffy re-spin, each symbol 8 on reels 2 and 3 is stored as
                    // permanent and gets both overlays.
                    for (int i = 0; i < reelSet.GetVisibleSymbols(); i++) {
                        if (reelSet.GetSymbolID(2, i) == 8) {
                            reelSet.StorePermanentSymbol(2, i);
                            reelSet.AddOverlay(2, i, wildcardOverlay, nefertitiCenter, 0.0f, false, null, false);
                            reelSet.AddOverlay(2, i, neffyOverlay, neffyCenter, 0.025f, false, null, true);
                        }
                        if (reelSet.GetSymbolID(3, i) == 8) {
                            reelSet.StorePermanentSymbol(3, i);
                            reelSet.AddOverlay(3, i, wildcardOverlay, nefertitiCenter, 0.0f, false, null, false);
                            reelSet.AddOverlay(3, i, neffyOverlay, neffyCenter, 0.025f, false, null, true);
                        }
                    }
                }
                if (FeatureActive && GameType == TGameType.kCascadeSpins)
                    AddTorchOverlays();
            }

            pyramidsFound = 0;
            AutoClick = false;

            validPaylines.clear();
            //we have a spin going!
            GamesPlayed[CurrentPlayerID]++;
            CanEnable = false;
            if (!FeatureActive) {
                LastFeatureSpins[CurrentPlayerID]++;
            } else {
                CurrentFeatureSpins++;
            }
            // canRespin is set true only once a spin has started. A slam stop sets it back to
            // false.
            canRespin = true;

            DisableButtons();

            gambleButton.SetActive(false);
            rouletteButton.SetActive(false);
            blackjackButton.SetActive(false);

            //in ultra fast mode, terminate the current spin immediately
            if (ultraFastMode[CurrentPlayerID] && GameType != TGameType.kCascadeSpins)
                reelSet.Terminate();
          }
        }
    }

    /**
     * This overload always passes true as the fourth argument.
     */
    boolean GetSymbolPayout(int symbolID, int apparitions, SECore.FloatPtr winnings) {
        return GetSymbolPayout(symbolID, apparitions, winnings, true);
    }

    boolean GetSymbolPayout( int symbolID, int apparitions, SECore.FloatPtr winnings, boolean divide )
    {
        // Symbol IDs above 12 share the payout row of symbol 12.
        symbolID = Math.min( 12, symbolID );

        float betAmount = BetAmount[ CurrentPlayerID ];

        // When divide is set, the payout is based on the bet per payline
        if ( divide )
            betAmount /= FeatureActive && GameType == TGameType.kNeffySpins ? 25 : reelSet.GetPaylineCount();

        // The apparitions value must be at least 1 because the table is indexed by apparitions -
        // 1. For example, a bet of 25 divided across 25 paylines with a table value of 40 pays 40
        // when the multiplier is 1.
        winnings.value = WinMultiplier * betAmount * ItemSize.SymbolPayouts[ ItemSize.PayLevel ][ symbolID ][ apparitions - 1 ];

        return winnings.value > 0;
    }
    
    boolean Symbol1Callback( int apparitions, SECore.FloatPtr winnings )
    {
        return GetSymbolPayout( 0, apparitions, winnings );
    }
    
    boolean Symbol2Callback( int apparitions, SECore.FloatPtr winnings )
    {
        return GetSymbolPayout( 1, apparitions, winnings );
    }
    
    boolean Symbol3Callback( int apparitions, SECore.FloatPtr winnings )
    {
        return GetSymbolPayout( 2, apparitions, winnings );
    }
    
    boolean Symbol4Callback( int apparitions, SECore.FloatPtr winnings )
    {
        return GetSymbolPayout( 3, apparitions, winnings );
    }
    
    boolean Symbol5Callback( int apparitions, SECore.FloatPtr winnings )
    {
        return GetSymbolPayout( 4, apparitions, winnings );
    }

    boolean Symbol6Callback( int apparitions, SECore.FloatPtr winnings )
    {
        // With the paytable open, this symbol's payout is shown per payline instead of on the
        // whole bet.
        return GetSymbolPayout( 5, apparitions, winnings, PaytableDialog.IsEnabled() );
    }
    
    boolean Symbol6FeatureCallback( int apparitions, SECore.FloatPtr winnings )
    {
        if ( PaytableDialog.IsEnabled() )
        {
            // While the paytable is shown, this only reports whether the count pays, with no
            // feature side effects.
            return apparitions >=3;
        }
        else
        {
            // The trigger count is 2 in the Neffy feature, 4 on 7 reels, and 3 otherwise.
            int requiredApparitions = GameType == TGameType.kNeffySpins && FeatureActive ? 2 : ( reelCount[ CurrentPlayerID ] == 7 ? 4 : 3 );
            
            if ( apparitions >= requiredApparitions )
            {
                // Reaching the trigger count during a feature returns false before TargetSpins is
                // reset.
                if ( !FeatureActive )
                    ActivatePyramidFeature = true;
                else
                    return false;
            }
            
            // A value of -1 marks no pending spin target.
            TargetSpins = -1;
            
            return apparitions >= 3;
        }
    }
    
    boolean Symbol7Callback( int apparitions, SECore.FloatPtr winnings )
    {
        return GetSymbolPayout( 6, apparitions, winnings );
    }
    
    boolean Symbol8Callback( int apparitions, SECore.FloatPtr winnings )
    {
        return GetSymbolPayout( 7, apparitions, winnings );
    }
    
    boolean Symbol9Callback( int apparitions, SECore.FloatPtr winnings )
    {
        return GetSymbolPayout( 8, apparitions, winnings );
    }
    
    boolean Symbol10Callback( int apparitions, SECore.FloatPtr winnings )
    {
        return GetSymbolPayout( 9, apparitions, winnings );
    }
    
    boolean Symbol11Callback( int apparitions, SECore.FloatPtr winnings )
    {
        return GetSymbolPayout( 10, apparitions, winnings );
    }
    
    boolean Symbol12Callback( int apparitions, SECore.FloatPtr winnings )
    {
        return GetSymbolPayout( 11, apparitions, winnings );
    }
    
    boolean Symbol13Callback( int apparitions, SECore.FloatPtr winnings )
    {
        return GetSymbolPayout( 12, apparitions, winnings );
    }

    // This function does all the processing that should take place after each spin.
    void PaylineCheck()
    {
        // Make the spin button reflect the current status
        helpCornerButton.SetActive( true );
        spinButton.SetGraphic( CSETexture.Get( "graphics/buttons-spin.png" ) );
        spinButton.GetImageSet().SetPatternHeight( 34 );
        spinButton.GetImageSet().SetPatternWidth( 0 );

        // If we're not in ultra fast mode or there will be a wait before the next spin,
        // reactivate the spin button
        if ( !ultraFastMode[ CurrentPlayerID ] || !AutoPlay || GameType == TGameType.kCascadeSpins )
            spinButton.SetActive( true );

        if ( FeatureActive && GameType == TGameType.kNeffySpins )
        {
            int neffys = 0;

            for ( int i = 0; i < reelSet.GetVisibleSymbols(); i++ )
            {
                // Neffys (symbol 8) are counted on the third reel only.
                if ( reelSet.GetSymbolID( 2, i ) == 8 )
                    neffys++;
            }

            if ( neffys == 4 )
                CSEAchievements.QueueAchievement( 50 );

            if ( reelSet.GetReelCount() == 6 )
            {
                int old = neffys;

                for ( int i = 0; i < reelSet.GetVisibleSymbols(); i++ )
                {
                    if ( reelSet.GetSymbolID( 3, i ) == 8 )
                        neffys++;
                }

                // Only the fourth reel's count is compared here, so each reel earns the
                // achievement on its own.
                if ( neffys - old == 4 )
                    CSEAchievements.QueueAchievement( 50 );
            }

            // Each new Neffy grants another respin, and the count only ratchets upward. A spin
            // with no new Neffy resets the count and ends the respins.
            if ( neffys > oldNeffyCount )
            {
                if ( playGeneralSounds[ CurrentPlayerID ] )
                    SESound.PlaySoundFX( "sounds/ball-break.ogg" );

                oldNeffyCount = neffys;
                NeffyRespin = true;
            }
            else
            {
                oldNeffyCount = 0;
                NeffyRespin = false;
            }
        }

        if ( FeatureActive && GameType == TGameType.kCascadeSpins )
        {
            // The thresholds are cumulative, so a cascade of 10 queues all three achievements.
            if ( cascadeLevel >= 3 )
                CSEAchievements.QueueAchievement( 54 );
            if ( cascadeLevel >= 5 )
                CSEAchievements.QueueAchievement( 55 );
            if ( cascadeLevel >= 10 )
                CSEAchievements.QueueAchievement( 56 );
        }

        float CurrentWinnings = 0;
        int i,j,k;

        // Add up the normal paylines and remember which of them pay
        // Be sure to also include any scatter winnings
        CanEnable = true;
        validPaylines.clear();

        for ( i = 0; i < reelSet.GetPaylineCount(); i++ )
        {
            CSEReelSet.PaylineInfo info = reelSet.GetPaylineInfo( i );

            // The sum stops at the first missing payline, and in the Neffy feature at the first
            // inactive one. Lines after that point are neither paid nor flashed.
            if ( info == null || ( !info.Active && GameType == TGameType.kNeffySpins ) )
                break;

            CurrentWinnings += info.PayAmount;

            if ( info.PayAmount > 0 )
                validPaylines.add( i );
        }

        CurrentWinnings += reelSet.GetSymbolPayInfo( 5 );

        if ( FeatureActive && GameType == TGameType.kNeffySpins )
        {
            // Check for the Wild and Super Wild to Multiply!
            int multiply = 0;

            for ( i = 0; i < reelSet.GetReelCount(); i++ )
            {
                for ( j = 0; j < reelSet.GetVisibleSymbols( i ); j++ )
                {
                    // Multipliers add rather than compound. One Wild and one Super Wild give x6,
                    // not x8.
                    if ( reelSet.GetSymbolID( i, j ) == 13 && reelSet.IsReelItemAnimated( i, j ) )
                        multiply += 2;

                    if ( reelSet.GetSymbolID( i, j ) == 14 && reelSet.IsReelItemAnimated( i, j ) )
                        multiply += 4;
                }
            }

            // A total of zero means no wild was animated, so winnings stay unmultiplied instead of
            // becoming zero.
            if ( multiply != 0 )
            {
                CurrentWinnings *= multiply;
            }
        }

        int coinCount = 0;

        for ( i = 0; i < reelSet.GetReelCount(); i++ )
        {
            for ( j = 0; j < reelSet.GetVisibleSymbols( i ); j++ )
            {
                if ( reelSet.GetSymbolID( i, j ) == 5 && reelSet.IsReelItemAnimated( i, j ) )
                    coinCount++;
            }
        }

        // The trigger needs 2 or more coins in the Neffy feature, 4 or more on 7 reels, and 3 or
        // more otherwise. It only applies while a feature is running.
        if ( coinCount > ( GameType == TGameType.kNeffySpins ? 1 : ( reelCount[ CurrentPlayerID ] == 7 ? 3 : 2 ) ) && FeatureActive )
        {
            // Neffy always awards a fixed 3 spins, which also keeps the index off scatterBonus[ -1
            // ] when only 2 coins trigger it. Otherwise 3 coins read index 0, so the table needs
            // an entry for every coin count above 3 that the reels can show.
            ExtraSpins = GameType == TGameType.kNeffySpins ? 3 : ItemSize.scatterBonus[ ItemSize.PayLevel ][ coinCount - 3 ];
            // Extra spins extend an existing target, or else start from the spins left. For
            // example, with 4 remaining and 5 extra the target becomes 9. A fractional
            // RemainingSpins is truncated.
            TargetSpins = ( int ) ( ( TargetSpins > 0 ? TargetSpins : RemainingSpins ) + ExtraSpins );
            PlayBell = true;
            CSEAchievements.QueueAchievement( 41 );
            FreeGamesLabel.SetCaption( ExtraSpins + " extra spins awarded" );
        }

        // The winning streak is counted only outside features, and any losing spin resets it.
        if ( !FeatureActive )
        {
            if ( CurrentWinnings > 0 )
                winingSpins++;
            else
                winingSpins = 0;

            if ( winingSpins >= 3 )
                CSEAchievements.QueueAchievement( 51 );
            if ( winingSpins >= 5 )
                CSEAchievements.QueueAchievement( 52 );
            if ( winingSpins >= 10 )
                CSEAchievements.QueueAchievement( 53 );

            Winnings.value += CurrentWinnings;
            // LargestWin tracks the accumulated Winnings total, not just this spin's amount.
            LargestWin[ CurrentPlayerID ] = Math.max( LargestWin[ CurrentPlayerID ], Winnings.value );
        }
        else
        {
            // The jackpot grows only during features and never passes MaxJackpot.
            JungleJackpot += ItemSize.JackpotFactor[ ItemSize.PayLevel ] * CurrentWinnings;
            JungleJackpot = Math.min( ItemSize.MaxJackpot, JungleJackpot );
            Winnings.value += CurrentWinnings;
            LargestFeatureWin[ CurrentPlayerID ] = Math.max( LargestFeatureWin[ CurrentPlayerID ], Winnings.value );
        }

        CSEAchievements.CheckAchievements();

        if ( Winnings.value >= 10000 )
            CSEAchievements.QueueAchievement( 28 );
        if ( Winnings.value >= 50000 )
            CSEAchievements.QueueAchievement( 29 );
        if ( Winnings.value >= 75000 )
            CSEAchievements.QueueAchievement( 30 );
        if ( Winnings.value >= 100000 )
            CSEAchievements.QueueAchievement( 31 );
        if ( Winnings.value >= 250000 )
            CSEAchievements.QueueAchievement( 32 );
        if ( Winnings.value >= 1000000 )
            CSEAchievements.QueueAchievement( 33 );

        if ( GamesPlayed[ CurrentPlayerID ] >= 1000 )
            CSEAchievements.QueueAchievement( 35 );
        if ( GamesPlayed[ CurrentPlayerID ] >= 2500 )
            CSEAchievements.QueueAchievement( 36 );
        if ( GamesPlayed[ CurrentPlayerID ] >= 5000 )
            CSEAchievements.QueueAchievement( 37 );
        if ( GamesPlayed[ CurrentPlayerID ] >= 10000 )
            CSEAchievements.QueueAchievement( 38 );
        if ( GamesPlayed[ CurrentPlayerID ] >= 20000 )
            CSEAchievements.QueueAchievement( 39 );
        if ( GamesPlayed[ CurrentPlayerID ] >= 50000 )
            CSEAchievements.QueueAchievement( 40 );

        // With the counter animation off, the value jumps straight to the new total.
        if ( winCounterOn[ CurrentPlayerID ] )
            WinningsCounter.SetTargetValue( Winnings.value );
        else
            WinningsCounter.SetCurrentValue( Winnings.value );

        // The gamble games are offered only after a paid base game, never during a feature.
        if ( Winnings.value > 0 && !FeatureActive )
        {
            gambleButton.SetActive();
            rouletteButton.SetActive();
            blackjackButton.SetActive();
            HighlightGamble();
            HighlightRoulette();
            HighlightBlackjack();
        }

        if ( validPaylines.size() != 0 )
        {
            paylineFlashTime = TPlatform.GetInstance().Timer();
            currentPayline = 0;
            reelSet.AnimatePayline( validPaylines.get( 0 ) );

            // The else pairs with the inner if, so the 25-line button set is used only when 25
            // paylines are active. The Neffy feature flashes no button.
            if ( GameType != TGameType.kNeffySpins )
                if ( ActivePaylines[ CurrentPlayerID ] == 25 )
                    PaylineButtons[ validPaylines.get( 0 ) ].SetFlashing( true );
                else
                    PaylineButtons50[ validPaylines.get( 0 ) ].SetFlashing( true );

            DeleteWildcardOverlays();
            AddWildcardOverlays( true );

            // Outside the Neffy feature, symbol 8 stops looping so its animation ends after one
            // pass.
            if ( !FeatureActive || GameType == TGameType.kCascadeSpins || GameType == TGameType.kScorpionSpins )
            {
                for ( i = 0; i < reelSet.GetReelCount(); i++ )
                {
                    for ( j = 0; j < reelSet.GetVisibleSymbols(); j++ )
                    {
                        if ( reelSet.GetSymbolID( i, j ) == 8 )
                            reelSet.SetAnimationLoop( i, j, false );
                    }
                }
            }
        }

        boolean somethingChanged = false;

        // Highlight the winning scatters and multipliers and set their overlay animation speed
        for ( i = 0; i < reelSet.GetReelCount(); i++ )
        {
            for ( j = 0; j < reelSet.GetVisibleSymbols( i ); j++ )
            {
                switch ( reelSet.GetSymbolID( i, j ) )
                {
                    // Matching is done by overlay grid position. Animated coins get a running
                    // overlay, and other coins have theirs stopped.
                    case 5:
                        for ( k = 0; k < reelSet.GetOverlayCount(); k++ )
                        {
                            TPoint pos = new TPoint();
                            reelSet.GetOverlayLocation( k, pos );

                            if ( pos.x == i && pos.y == j )
                                reelSet.SetOverlayAnimationSpeed( k,  reelSet.IsReelItemAnimated( i, j ) ? .145f : 0 );
                        }

                        if ( reelSet.IsReelItemAnimated( i, j ) )
                        {
                            reelSet.HighlightSymbol( i, j );
                            somethingChanged = true;
                        }

                        // During non-ultra-fast autoplay, looping is turned off so the animation
                        // finishes before the next spin.
                        if ( !ultraFastMode[ CurrentPlayerID ] && AutoPlay )
                            reelSet.SetAnimationLoop( i, j, false );

                        break;
                    case 13:
                    case 14:
                        // For the Wild and Super Wild in the Neffy feature, animate the overlay
                        // and highlight the symbol
                        if ( GameType == TGameType.kNeffySpins && reelSet.IsReelItemAnimated( i, j ) )
                        {
                            for ( k = 0; k < reelSet.GetOverlayCount(); k++ )
                            {
                                TPoint pos = new TPoint();
                                reelSet.GetOverlayLocation( k, pos );

                                if ( pos.x == i && pos.y == j )
                                    reelSet.SetOverlayAnimationSpeed( k, .208f );
                            }

                            reelSet.HighlightSymbol( i, j );
                            somethingChanged = true;

                            if ( !ultraFastMode[ CurrentPlayerID ] && AutoPlay )
                                reelSet.SetAnimationLoop( i, j, false );
                        }

                        break;
                }
            }
        }

        // When nothing won, every symbol is highlighted instead.
        if ( !somethingChanged && validPaylines.size() == 0 )
            reelSet.FullHighlight();

        if ( !FeatureActive && playWinMusic[ CurrentPlayerID ] && Winnings.value > 0 )
        {
            // WinMusic must hold an entry for every index that SECore.RANDOM( ItemSize.WIN_MUSIC_COUNT ) can return.
            SESound.PlayMusic( WinMusic[ ( int ) SECore.RANDOM( ItemSize.WIN_MUSIC_COUNT ) ] );
        }

        // The fountain shows for a single spin paying at least 15 times the bet, for example 30 on
        // a bet of 2. It is skipped when the counter does not animate.
        if ( CurrentWinnings >= ItemSize.FOUNTAIN_TRIGGER * BetAmount[ CurrentPlayerID ] && winCounterOn[ CurrentPlayerID ] )
        {
            AddMiniFountain();

            // The fountain stops when the counter reaches its target or when a later win moves
            // that target. Each big win replaces both handlers.
            WinningsCounter.SetOnTargetReached( new SECore.CSEEvent()
            {
                @Override
                public void Process()
                {
                    StopMiniFountain();
                }
            } );
            WinningsCounter.SetOnTargetChanged( new SECore.CSEEvent()
            {
                @Override
                public void Process()
                {
                    StopMiniFountain();
                }
            } );
        }
    }
		
	// Outside a feature, registers the paylines for the current player's reel count;
	// always clears the stored paylines and resets the payline index.
	void PaylineUpdater(){
		// reelSet and validPaylines must already be assigned before this runs; during a feature
		// only the reset at the end happens.
		if( !FeatureActive ){
			// Only counts 5, 6 and 7 have cases; any other count adds no paylines but still clears
			// the stored ones.
			switch(reelCount[CurrentPlayerID])
			{
			// Cells are numbered row by row across five columns, so column c is cell c, c+5 or
			// c+10; for example 1,2,8,4,5 drops to the middle row on the third column.
			case 5:
				reelSet.AddPayline(Payline_LeftToRight, 5, 1,2,3,4,5);
				reelSet.AddPayline(Payline_LeftToRight, 5, 1,2,8,4,5);
				reelSet.AddPayline(Payline_LeftToRight, 5, 11,12,13,14,15);
				reelSet.AddPayline(Payline_LeftToRight, 5, 11,12,8,14,15);
				reelSet.AddPayline(Payline_LeftToRight, 5, 6,7,8,9,10);
				reelSet.AddPayline(Payline_LeftToRight, 5, 6,12,13,14,10);
				reelSet.AddPayline(Payline_LeftToRight, 5, 6,2,3,4,10);
				reelSet.AddPayline(Payline_LeftToRight, 5, 1,7,13,9,5);
				reelSet.AddPayline(Payline_LeftToRight, 5, 6,7,13,9,10);
				reelSet.AddPayline(Payline_LeftToRight, 5, 6,7,3,9,10);
				reelSet.AddPayline(Payline_LeftToRight, 5, 11,7,8,9,15);
				reelSet.AddPayline(Payline_LeftToRight, 5, 1,7,3,9,5);
				reelSet.AddPayline(Payline_LeftToRight, 5, 1,7,8,9,5);
				reelSet.AddPayline(Payline_LeftToRight, 5, 11,7,13,9,15);
				reelSet.AddPayline(Payline_LeftToRight, 5, 1,12,3,14,5);
				reelSet.AddPayline(Payline_LeftToRight, 5, 11,2,13,4,15);
				reelSet.AddPayline(Payline_LeftToRight, 5, 6,2,8,4,10);
				reelSet.AddPayline(Payline_LeftToRight, 5, 11,7,3,9,15);
				reelSet.AddPayline(Payline_LeftToRight, 5, 6,2,13,4,10);
				reelSet.AddPayline(Payline_LeftToRight, 5, 6,12,8,14,10);
				reelSet.AddPayline(Payline_LeftToRight, 5, 1,12,13,14,15);
				reelSet.AddPayline(Payline_LeftToRight, 5, 11,2,3,4,15);
				reelSet.AddPayline(Payline_LeftToRight, 5, 11,7,3,4,5);
				reelSet.AddPayline(Payline_LeftToRight, 5, 1,7,13,14,15);
				reelSet.AddPayline(Payline_LeftToRight, 5, 6,2,13,14,15);
				break;
			// Six columns over three rows (cells 1..18), so column c is cell c, c+6 or c+12.
			case 6:
				reelSet.AddPayline(Payline_LeftToRight,6,1 ,2 ,3 ,4 ,5 ,6  ); 
				reelSet.AddPayline(Payline_LeftToRight,6,7 ,8 ,9 ,10,11,12 ); 
				reelSet.AddPayline(Payline_LeftToRight,6,13,14,15,16,17,18 ); 
				reelSet.AddPayline(Payline_LeftToRight,6,7 ,2 ,3 ,4 ,5 ,12 ); 
				reelSet.AddPayline(Payline_LeftToRight,6,7 ,14,15,16,17,12 ); 
				reelSet.AddPayline(Payline_LeftToRight,6,7 ,2 ,15,4 ,17,12 ); 
				reelSet.AddPayline(Payline_LeftToRight,6,7 ,14,3 ,16,5 ,12 ); 
				reelSet.AddPayline(Payline_LeftToRight,6,13,2 ,15,4 ,17,6  ); 
				reelSet.AddPayline(Payline_LeftToRight,6,1 ,14,3 ,16,5 ,18 ); 
				reelSet.AddPayline(Payline_LeftToRight,6,13,8 ,9 ,10,11,18 ); 
				reelSet.AddPayline(Payline_LeftToRight,6,1 ,8 ,9 ,10,11,6  ); 
				reelSet.AddPayline(Payline_LeftToRight,6,1 ,8 ,3 ,10,5 ,12 ); 
				reelSet.AddPayline(Payline_LeftToRight,6,13,8 ,15,10,17,12 ); 
				reelSet.AddPayline(Payline_LeftToRight,6,7 ,2 ,9 ,4 ,11,6  ); 
				reelSet.AddPayline(Payline_LeftToRight,6,7 ,14,9 ,16,11,18 ); 
				reelSet.AddPayline(Payline_LeftToRight,6,1 ,2 ,9 ,4 ,5 ,12 ); 
				reelSet.AddPayline(Payline_LeftToRight,6,13,14,9 ,16,17,12 ); 
				reelSet.AddPayline(Payline_LeftToRight,6,13,8 ,3 ,10,17,18 ); 
				reelSet.AddPayline(Payline_LeftToRight,6,7 ,2 ,9 ,16,11,6  ); 
				reelSet.AddPayline(Payline_LeftToRight,6,1 ,8 ,15,10,5 ,12 ); 
				reelSet.AddPayline(Payline_LeftToRight,6,1 ,2 ,3 ,4 ,5 ,12 ); 
				reelSet.AddPayline(Payline_LeftToRight,6,13,14,15,16,17,12 ); 
				reelSet.AddPayline(Payline_LeftToRight,6,7 ,2 ,3 ,4 ,5 ,6  ); 
				reelSet.AddPayline(Payline_LeftToRight,6,7 ,14,15,16,17,18 ); 
				reelSet.AddPayline(Payline_LeftToRight,6,7 ,8 ,3 ,4 ,11,12 ); 
				break;
			// Still six columns per payline, but over four rows (cells 1..24): column c is cell c,
			// c+6, c+12 or c+18.
			case 7:
				reelSet.AddPayline(Payline_LeftToRight,6,1 ,2 ,3 ,4 ,5 ,6  );
				reelSet.AddPayline(Payline_LeftToRight,6,7 ,8 ,9 ,10,11,12 );
				reelSet.AddPayline(Payline_LeftToRight,6,13,14,15,16,17,18 );
				reelSet.AddPayline(Payline_LeftToRight,6,19,20,21,22,23,24 );
				
				reelSet.AddPayline(Payline_LeftToRight,6,1 ,8 ,9 ,10,11,6  );
				reelSet.AddPayline(Payline_LeftToRight,6,19,14,15,16,17,24 );
				
				reelSet.AddPayline(Payline_LeftToRight,6,1 ,8 ,3 ,10,5 ,12 );
				reelSet.AddPayline(Payline_LeftToRight,6,19,14,21,16,23,18 );
				reelSet.AddPayline(Payline_LeftToRight,6,13,20,15,22,17,24 );
							
				reelSet.AddPayline(Payline_LeftToRight,6,7 ,2 ,9 ,4 ,11,6  );
				reelSet.AddPayline(Payline_LeftToRight,6,13,8 ,15,10,17,12 );
				reelSet.AddPayline(Payline_LeftToRight,6,7 ,14,9 ,16,11,18 );
				reelSet.AddPayline(Payline_LeftToRight,6,19,2 ,21,4 ,23,6  );
				reelSet.AddPayline(Payline_LeftToRight,6,1 ,20,3 ,22,5 ,24 );
				reelSet.AddPayline(Payline_LeftToRight,6,7 ,2 ,3 ,4 ,5 ,12 );
				reelSet.AddPayline(Payline_LeftToRight,6,13,20,21,22,23,18 );
				reelSet.AddPayline(Payline_LeftToRight,6,1 ,14,3 ,16,5 ,18 );
				reelSet.AddPayline(Payline_LeftToRight,6,19,8 ,21,10,23,12 );
				
				reelSet.AddPayline(Payline_LeftToRight,6,19,14,9 ,10,17,24 );   
				reelSet.AddPayline(Payline_LeftToRight,6,1 ,8 ,15,16,11,6  );  
				reelSet.AddPayline(Payline_LeftToRight,6,13,2 ,15,4 ,17,6  ); 
				reelSet.AddPayline(Payline_LeftToRight,6,7 ,20,9 ,22,11,24 ); 
				reelSet.AddPayline(Payline_LeftToRight,6,1 ,2 ,9 ,10,5 ,6  ); 
				reelSet.AddPayline(Payline_LeftToRight,6,19,20,15,16,23,24 ); 
				reelSet.AddPayline(Payline_LeftToRight,6,7 ,8 ,3 ,4 ,11,12 ); 
				break;
			}	
		}
		validPaylines.clear();
		currentPayline = 0;
	}

	// Outside the feature, registers the paylines for the current player's reel count;
	// always resets the payline state afterwards.
	void PaylineUpdater50() {
		// The reel count is read only when the feature is off. Switching FeatureActive alone never
		// registers lines.
		if (!FeatureActive)
		{
			// Each case registers exactly 50 lines, the same count for 5, 6 and 7 reels. Adding or
			// removing a call changes that total for that count only.
			switch (reelCount[CurrentPlayerID])
			{
				// Every entry passes 5 and then five numbers between 1 and 15. The k-th number is
				// always k, k+5 or k+10. For example, 1, 2, 8, 4, 5 takes 8 = 3+5 in third place.
				// New entries should keep that pattern.
				case 5:
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 1, 2, 3, 4, 5);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 1, 2, 8, 4, 5);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 11, 12, 13, 14, 15);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 11, 12, 8, 14, 15);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 6, 7, 8, 9, 10);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 6, 12, 13, 14, 10);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 6, 2, 3, 4, 10);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 1, 7, 13, 9, 5);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 6, 7, 13, 9, 10);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 6, 7, 3, 9, 10);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 11, 7, 8, 9, 15);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 1, 7, 3, 9, 5);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 1, 7, 8, 9, 5);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 11, 7, 13, 9, 15);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 1, 12, 3, 14, 5);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 11, 2, 13, 4, 15);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 6, 2, 8, 4, 10);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 11, 7, 3, 9, 15);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 6, 2, 13, 4, 10);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 6, 12, 8, 14, 10);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 1, 12, 13, 14, 15);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 11, 2, 3, 4, 15);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 11, 7, 3, 4, 5);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 1, 7, 13, 14, 15);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 6, 2, 13, 14, 15);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 1, 2, 3, 4, 10);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 11, 12, 3, 4, 5);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 1, 2, 3, 4, 15);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 1, 2, 13, 9, 10);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 11, 12, 13, 14, 10);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 11, 12, 13, 14, 5);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 6, 7, 8, 4, 5);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 6, 7, 8, 14, 15);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 1, 2, 3, 14, 15);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 11, 12, 13, 4, 5);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 1, 7, 13, 4, 5);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 11, 7, 3, 14, 15);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 6, 7, 3, 4, 5);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 6, 7, 13, 14, 15);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 1, 7, 8, 14, 15);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 1, 2, 8, 14, 15);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 11, 12, 8, 4, 5);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 11, 7, 8, 4, 5);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 6, 2, 3, 9, 10);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 6, 12, 13, 9, 10);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 6, 2, 8, 4, 5);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 6, 12, 8, 14, 15);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 6, 2, 3, 4, 15);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 6, 12, 13, 14, 5);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 6, 12, 3, 9, 10);
					break;
				// Every entry passes 6 and then six numbers between 1 and 18. The k-th number is
				// always k, k+6 or k+12. For example, 7, 2, 3, 4, 5, 12 has 7 = 1+6 first and 12 =
				// 6+6 last.
				case 6:
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 1, 2, 3, 4, 5, 6);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7, 8, 9, 10, 11, 12);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 13, 14, 15, 16, 17, 18);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7, 2, 3, 4, 5, 12);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7, 14, 15, 16, 17, 12);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7, 2, 15, 4, 17, 12);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7, 14, 3, 16, 5, 12);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 13, 2, 15, 4, 17, 6);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 1, 14, 3, 16, 5, 18);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 13, 8, 9, 10, 11, 18);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 1, 8, 9, 10, 11, 6);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 1, 8, 3, 10, 5, 12);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 13, 8, 15, 10, 17, 12);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7, 2, 9, 4, 11, 6);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7, 14, 9, 16, 11, 18);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 1, 2, 9, 4, 5, 12);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 13, 14, 9, 16, 17, 12);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 13, 8, 3, 16, 5, 18);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7, 2, 9, 16, 11, 6);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 1, 8, 15, 10, 5, 12);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 1, 2, 3, 4, 5, 12);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 13, 14, 15, 16, 17, 12);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7, 2, 3, 4, 5, 6);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7, 14, 15, 16, 17, 18);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7, 8, 3, 4, 5, 6);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 1, 2, 3, 4, 5, 18);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 1, 8, 9, 10, 11, 18);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 1, 8, 9, 10, 17, 18);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 1, 2, 3, 10, 11, 12);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 1, 2, 3, 16, 17, 18);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 1, 14, 15, 16, 17, 6);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 1, 8, 3, 16, 5, 12);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 1, 2, 3, 4, 11, 12);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 1, 8, 15, 16, 11, 6);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7, 2, 3, 4, 11, 12);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7, 8, 9, 16, 17, 18);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7, 8, 9, 4, 5, 6);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7, 8, 15, 16, 11, 12);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7, 8, 3, 4, 11, 12);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7, 2, 9, 4, 11, 12);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7, 14, 9, 16, 11, 12);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 13, 8, 3, 4, 5, 6);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 13, 8, 9, 4, 5, 6);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 13, 8, 15, 16, 17, 18);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 13, 8, 3, 10, 17, 18);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 13, 14, 15, 10, 11, 12);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 13, 2, 15, 16, 17, 18);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 13, 8, 9, 10, 5, 6);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 13, 14, 9, 10, 17, 18);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 13, 14, 9, 10, 5, 6);
					break;
				// These entries still pass 6 with six numbers, but the numbers run from 1 to 24.
				// The k-th number is always k, k+6, k+12 or k+18. For example, 1, 2, 21, 22, 5, 6
				// has 21 = 3+18 and 22 = 4+18.
				case 7:
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 1, 2, 3, 4, 5, 6);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7, 8, 9, 10, 11, 12);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 13, 14, 15, 16, 17, 18);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 19, 20, 21, 22, 23, 24);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 1, 8, 9, 10, 11, 6);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 19, 14, 15, 16, 17, 24);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 1, 8, 3, 10, 5, 12);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 19, 14, 21, 16, 23, 18);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 13, 20, 15, 22, 17, 24);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7, 2, 9, 4, 11, 6);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 13, 8, 15, 10, 17, 12);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7, 14, 9, 16, 11, 18);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 19, 2, 21, 4, 23, 6);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 1, 20, 3, 22, 5, 24);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7, 2, 3, 4, 5, 12);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 13, 20, 21, 22, 23, 18);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 1, 14, 3, 16, 5, 18);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 19, 8, 21, 10, 23, 12);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 19, 14, 9, 10, 17, 24);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 1, 8, 15, 16, 11, 6);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 13, 2, 15, 4, 17, 6);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7, 20, 9, 22, 11, 24);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 1, 2, 9, 10, 5, 6);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 19, 20, 15, 16, 23, 24);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7, 8, 3, 4, 11, 12);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 1, 2, 3, 10, 11, 12);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 1, 2, 15, 16, 5, 6);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 1, 2, 3, 4, 5, 12);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 1, 2, 21, 22, 5, 6);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 1, 20, 21, 22, 23, 6);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7, 20, 21, 22, 23, 12);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7, 8, 9, 10, 11, 6);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7, 8, 9, 10, 11, 18);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7, 8, 9, 22, 23, 24);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7, 2, 21, 4, 23, 12);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7, 20, 21, 22, 23, 24);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 13, 2, 3, 4, 5, 18);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 13, 14, 15, 16, 17, 24);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 13, 14, 15, 16, 17, 12);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 13, 14, 15, 16, 17, 6);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 13, 14, 15, 4, 5, 6);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 13, 2, 21, 4, 23, 18);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 13, 2, 3, 4, 5, 6);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 13, 8, 9, 10, 11, 18);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 13, 20, 21, 22, 23, 6);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 19, 20, 21, 16, 17, 18);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 19, 20, 9, 10, 23, 24);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 19, 20, 21, 22, 23, 18);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 19, 20, 3, 4, 23, 24);
					reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 19, 2, 3, 4, 5, 24);
					break;
				// Any other reel count registers no lines, yet the reset below still runs.
				default:
					break;
			}
		}
		// This step sits outside the FeatureActive check, so it runs on every call, whichever
		// branch was taken. validPaylines must be non-null here.
		validPaylines.clear();
		// This resets to the first entry on every call, in step with the cleared validPaylines.
		currentPayline = 0;
	}
	void Explode(int count, CSEWindow to)
	{
		// Returning here keeps the previous maxExplosionLifetime instead of resetting it to zero.
		if (count == 0) return;
		maxExplosionLifetime = 0;
		
		CSEFireworks fireworks = new CSEFireworks();
		if (to != null) to.AdoptChild(fireworks);								
					else SECore.AdoptChild(fireworks);		
		for (int i=0; i<count; i++)
		{
			TVec2 position = new TVec2();			
			// Each launch starts at a random x along the bottom edge of the 1024x768 screen.
			position.x = SECore.RANDOM(1024.0f);
			position.y = 768.0f;
			SESound.PlaySoundFX("sounds/fireworks_start.ogg");
			CSEEmitter source = fireworks.GenerateFireworks(position, starGraphic, particleGraphic, starGraphic, sparksGraphic, "sounds/fireworks_end.ogg");
			// This keeps the longest emitter lifetime so callers know when the last burst ends.
			maxExplosionLifetime = Math.max(maxExplosionLifetime, source.GetLifetime());
		}
	}
	
	void Explode(int count)
	{
		Explode(count, null);
	}
	
		
	void ExplodeInBack(int count)
	{		
		for (int i=0; i<count; i++)
		{
			CSEFireworks fireworks = new CSEFireworks();
			SECore.AdoptChild(fireworks);
			// Each firework sits at the background's depth, behind the game windows.
			fireworks.SetWindowDepth(background);
			TVec2 position = new TVec2();			
			position.x = SECore.RANDOM(1024.0f);
			position.y = 768.0f;
			fireworks.GenerateFireworks(position, starGraphic, particleGraphic, starGraphic, sparksGraphic);
		}
	}
	
	void TerminateSpin()
	{
		reelSet.Terminate();
	}
	
	void TerminateFreeSpins()
	{
		RemainingSpins = 0;
		// -1 matches the initial value, meaning no target is set.
		TargetSpins    = -1;
	}
	
	void Set2DMode()
	{
		CurrentReelMode = 1;
		reelSet.SetMaxBend(0);
		reelSet.SetMinSize(1.0f);
		reelSet.SetBorderSize();
		// Only Neffy spins during an active feature use the feature reel rectangle.
		if ((FeatureActive) && (GameType == TGameType.kNeffySpins))
			reelSet.SetBoundsRect(ItemSize.ReelsetRectFeature.x1,ItemSize.ReelsetRectFeature.y1,ItemSize.ReelsetRectFeature.x2,ItemSize.ReelsetRectFeature.y2);
		else
		    reelSet.SetBoundsRect(ItemSize.ReelsetRect.x1,ItemSize.ReelsetRect.y1,ItemSize.ReelsetRect.x2,ItemSize.ReelsetRect.y2); 
		reelSet.SetReelMask(null);
		reelSet.SetSymbolDetail(1);
	}
	
	void UnloadGambles()
	{
		//always add back the window, even if not enabled at the moment.
		SECore.AdoptChild(RouletteDialog);
		SECore.AdoptChild(DoubleUpDialog);
		SECore.AdoptChild(BlackjackDialog);
    	// Transition handlers are cleared so an old callback cannot run on a later transition.
    	DoubleUpDialog.SetOnTransitionEnd(null);
    	RouletteDialog.SetOnTransitionEnd(null);
    	BlackjackDialog.SetOnTransitionEnd(null);
    	DoubleUpDialog.Disable();
    	RouletteDialog.Disable();
    	BlackjackDialog.Disable();
    	Roulette.Disable();
    	DoubleUp.Disable();
    	Blackjack.Disable();
    	// The game timer resumes once no gamble is showing.
    	GameTimer.Enable();
	}
	
	void DisableRoulette()
	{
		RouletteDialog.SetModal(false);
		RouletteDialog.SetOpaque(false);
		
		CSETileDialog tileDialog = new CSETileDialog();
		SECore.AdoptChild(tileDialog);
		tileDialog.SetBounds(0, 0, 1024, 768);
		// 20 by 15 tiles over 1024x768 gives 51.2 by 51.2 tiles.
		tileDialog.SetNumberOfTiles(20, 15);
		tileDialog.SetTileDirection(CSETileDialog.TileDirection.forValue((int) SECore.RANDOM(8)));
		tileDialog.AdoptChild(RouletteDialog);
    	tileDialog.SetOnTransitionEnd(new SECore.CSEEvent() {
			@Override
			public void Process() {
				// UnloadGambles runs only after the tile transition finishes.
				UnloadGambles();
			}
		});
		tileDialog.PopOut();		
    	
    	// The counter is synced to the total kept after the gamble.
    	WinningsCounter.SetCurrentValue(Winnings.value);
	}

	void ShowHighscoreLabels()
	{
		for (int i=0; i<20; i++)
		{
			ScoreLabels[i] = new CSELabel("");
			// The labels form two columns of ten. Example: i=13 gives x = 190+382*1 = 572 and y =
			// 130+47.3*3 = 271.9.
			ScoreLabels[i].SetBounds(190+382*(i/10),130+47.3f*(i%10), 1024, 64);
			ScoreLabels[i].SetAlignment(CSEFont.Text_AlignLeft);
			
			ScoreLabels[i].SetFont(ArialMed, 32);
			// Slots past ValidScores are zeroed in the score table itself, not only on screen.
			if (i >= ValidScores) PlayerHighScores[reelCount[CurrentPlayerID]-5][i] = 0.0f;
	        ScoreLabels[i].SetCaption(SECore.FormatString(PlayerHighScores[reelCount[CurrentPlayerID]-5][i], 2));
		    // The row this session reached is drawn in green.
		    if (i == Rank)
		        ScoreLabels[i].SetColor(0,1,0,0);
		    else
		        ScoreLabels[i].SetColor(0, 0.3725f,0.1607f,0.0117f);
			HighScores.AdoptChild(ScoreLabels[i]);
		}
	}
	
	void ReleaseHighScores()
	{
		HighScores = null;
		SECore.ResetActivityTimer();
		manualHighScores = false;
	}
	
	void HideHighScores()
	{
		// This acts only while the dialog is attached, so repeated presses after the pop-out do
		// nothing.
		if (SECore.IsChild(HighScores))
		{
			SESound.PlaySoundFX("sounds/buttonpress.ogg");
			HighScores.PopOut();
			
			HighScores = null;
			SECore.ResetActivityTimer();
			manualHighScores = false;
		}
	}
	
	public static class UpdateRays extends SECore.CSEEvent
	{
		@Override
		public void Process()
		{
			instance.mUpdateRays();
		}
	}

	void mUpdateRays()
	{
		// The rays end 75 units above the moving revealer, so they follow it down the list.
		raystop = revealerEmitter.GetPosition().y - 75;
		ray1.GetEmitterSurface().SetSegmentEnd  (0,new TVec2( 80,raystop));
		ray1.GetEmitterSurface().SetSegmentStart(1,new TVec2( 80,raystop));
		ray2.GetEmitterSurface().SetSegmentEnd  (0,new TVec2(-80,raystop));
		ray2.GetEmitterSurface().SetSegmentStart(1,new TVec2(-80,raystop));	
	}
	
	void ShowHighScoreElement(CSEEmitter sender)
	{
		// Trajectory step n, from 0 to 9, reveals label n in the left column and label n+10 in the
		// right.
		ScoreLabels[revealerEmitter.GetCurrentTrajectoryStep()].SetAlpha(1);
		ScoreLabels[revealerEmitter.GetCurrentTrajectoryStep()].SetShadow(true,1,0.5f);
		ScoreLabels[revealerEmitter.GetCurrentTrajectoryStep()+10].SetAlpha(1);
	    ScoreLabels[revealerEmitter.GetCurrentTrajectoryStep()+10].SetShadow(true,1,0.5f);
	    // The last step ends the reveal. The emitters fade out, the per-frame ray update stops,
	    // and the close hotspot is added only now.
	    if (revealerEmitter.GetCurrentTrajectoryStep() == 9)
	    {
	    	revealerEmitter.SetSingleShot();
	    	revealerEmitter.SetTrajectoryType(CSEEmitter.TrajectoryType.Trajectory_Straight);
	    	TVec2 noDirection = new TVec2(0, 0);
	    	revealerEmitter.SetDirection(noDirection);
	    	
	    	ray1.SetSingleShot();
	    	ray2.SetSingleShot();
	    	ray1.SetMaxParticles(25);
	    	ray2.SetMaxParticles(25);
	    	
	    	// This must remove the per-frame UpdateRays event registered in StartScoresReveal.
	    	SECore.UnregisterGlobalEvent(new SECore.FncPointer<UpdateRays>(){}.GetInstance());
	    	
	        TRect hotspot = new TRect(466,688,590,742);
	        HighScoresBack.AddHotspot(hotspot, new SECore.CSEEvent()
	        {
	        @Override
	        public void Process()
			    {
	        	HideHighScores();
			    }
			    });
	    }
	}
	
	void StartScoresReveal()
	{
		ShowHighscoreLabels();

		//fire!
		scoreRevealer = new CSEFireworks();
		HighScores.AdoptChild(scoreRevealer);
		
		TVec2 fireOrigin = new TVec2(515,125);
		TVec2 fireLeft  = new TVec2(-380,0);
		TVec2 fireRight = new TVec2(380,0);
		TVec2 fireTop   = new TVec2(0,0);
		TVec2 fireBottom = new TVec2(0,470);
		
		revealerEmitter = scoreRevealer.GenerateFire(fireOrigin,fireLeft,fireRight, 50,sparksGraphic,fireTop, fireBottom,10);
		// The very long lifetime keeps the revealer alive until step 9 turns it single-shot.
		revealerEmitter.SetLifetime(1000000);
		revealerEmitter.SetParticleLifetime(250);
		revealerEmitter.SetMaxParticles(1000);
		revealerEmitter.SetBurstCount(50);
		revealerEmitter.SetPathSpeed(0.1f);
		revealerEmitter.SetOnTrajectoryStep( new SECore.CSEEmitterEvent()
		{
			@Override
			public void Process(CSEEmitter e) {
				ShowHighScoreElement(e);
			}
		});
		

		CSEFireworks flames = new CSEFireworks();
		HighScores.AdoptChild(flames);
		raystop = -75;
		ray1 = flames.GenerateFire(new TVec2(75,195),new TVec2(),new TVec2(80,raystop),64,particleGraphic);
		ray1.SetPower(0.1f);
		ray1.SetParticleLifetime(1000);
		ray1.SetMaxParticles(500);
		ray1.SetBurstCount(4);
	    ray1.SetParticleColorVariation(0.75f,0.75f,0.75f);
	
		ray2 = flames.GenerateFire(new TVec2(950,195),new TVec2(),new TVec2(-80,raystop),64,particleGraphic);
		ray2.SetPower(0.1f);
		ray2.SetParticleLifetime(1000);
		ray2.SetMaxParticles(500);
		ray2.SetBurstCount(4);
	    ray2.SetParticleColorVariation(0.75f,0.75f,0.75f);
		// This repeats every frame until ShowHighScoreElement unregisters it.
		SECore.RegisterGlobalEvent(new SECore.FncPointer<UpdateRays>(){}.GetInstance(),SECore.FRAME_DELAY,true);
		
	}
	
	void HighScoreSliceLand()
	{
		SESound.PlaySoundFX("sounds/highscores-fire-full.ogg");
		CSEFireworks flames = new CSEFireworks();
		HighScores.AdoptChild(flames);
		flames.GenerateFire(new TVec2(57,106),new TVec2(),new TVec2(),70,particleGraphic);
		flames.GenerateFire(new TVec2(967,106),new TVec2(),new TVec2(),70,particleGraphic);
		
		CSEFireworks trigger = new CSEFireworks();
		HighScores.AdoptChild(trigger);
		
		CSEShape path1 = new CSEShape();
		path1.AddSegment(new SECore.fSegment(new TVec2( 75,195),new TVec2(155,120)));
		path1.AddSegment(new SECore.fSegment(new TVec2(155,120),new TVec2(515,120)));
		
		CSEEmitter t1  = trigger.GeneratePathFollower(new TVec2(),64,particleGraphic,path1,new TColor(1,0.5f,0.25f,1));
		t1.SetMaxParticles(300);
		t1.SetParticleLifetime(2000);
		t1.SetPathSpeed(0.02f);
		
		CSEShape path2 = new CSEShape();
		path2.AddSegment(new SECore.fSegment(new TVec2(950,195),new TVec2(870,120)));
		path2.AddSegment(new SECore.fSegment(new TVec2(870,120),new TVec2(515,120)));
		
		CSEEmitter t2  = trigger.GeneratePathFollower(new TVec2(),64,particleGraphic,path2,new TColor(1,0.5f,0.25f,1));
		t2.SetMaxParticles(300);
		t2.SetParticleLifetime(2000);
		t2.SetPathSpeed(0.02f);

		trigger.SetSingleShot(true);
		// This fires once, unlike the ray update, and starts the reveal after the trails have run.
		SECore.RegisterGlobalEvent(new SECore.CSEEvent(){
			@Override
			public void Process() {
				StartScoresReveal();
			}
		}, 1000, false);
		
		//stop this from running again on the next transition
		HighScores.SetOnTransitionEnd(null);
	}
	
	
	void ShowHighScores()
	{
		// This guard blocks a second copy and any display while reels spin or a feature is
		// running.
		if (   (!SECore.IsChild(HighScores))      //not present somewhere
				&& (!(reelSet.IsEnabled() && reelSet.Running()))   //reels not running
				&& (!FeatureActive)                      //no feature active
				&& (canShowHighscores))
		{
		HighScores = new CSEDialog();
		// Starting at y=768 puts the dialog just below the screen, so it slides in bottom to top.
		HighScores.SetBounds(0,768,1024,768);
		HighScores.SetMovingDirection(CSEDialog.DialogDirection.Dialog_BottomToTop);
		HighScores.SetPopupSpeed(38);
		HighScores.SetModal(true);
	
		HighScoresBack = new CSEImage(CSETexture.Get("graphics/hsback.jpg"));
		HighScoresBack.SetBounds(0,0,1024,768);
		SECore.AdoptChild(HighScores);
		HighScores.AdoptChild(HighScoresBack);
		HighScores.PopIn();
		
		//fire!
		HighScores.SetOnTransitionEnd(new SECore.CSEEvent(){
			@Override
			public void Process() {
				HighScoreSliceLand();
				}
			});
		}
	}
	 
	void TogglePause()
	{
		SECore.Pause();
		if (PauseDialog.IsEnabled())
		{
			PauseDialog.SetModal(false);
			PauseDialog.Disable();
		}
		else
		{
			PauseDialog.SetModal(true);
			PauseDialog.Enable();
			PauseDialog.BringToFront();
			SECore.ForceDraw();
		}
	}
	
	void LoadHighScore()
	{
		int    playersRead  = 0;

		
		// Defaults are set before parsing, so a missing or unreadable file leaves scores at 2000
		// and banks at -5000.
		ValidScores = 0;
		for (int i=0; i<MAX_PLAYERS; i++)
		{
			Score[i].value = 2000;
			BankBalance[i] = -5000;
		}
		TXmlNode doc = new TXmlNode();
		if (doc.ParseGameFile(ItemSize.SCORES_FILE) == false) return;

		TXmlNode xml=doc.GetChild("xml");
		if (xml==null)  {return;}
		xml.ResetChildren();

		for (;;)
		{
			// Reading stops once 10 player slots and 20 high-score rows are filled, or when
			// children run out. Extra entries are ignored.
			if ((playersRead>=MAX_PLAYERS)&&(ValidScores>=20))  {break;}

			TXmlNode cur=xml.GetNextChild();
			if (cur==null) { break;}

			String tp = cur.GetName();
			if (("playerScore".equals(tp)) || ("highScore".equals(tp)) || ("highScoreBet".equals(tp)))
			{
				cur.SetAttribute("checksum", "");
				if ("highScoreBet".equals(tp))
				{
				 // A missing or non-numeric attribute makes parseFloat throw, and nothing here
				 // catches it.
				 PlayerHighScoreBet[0] = Float.parseFloat(cur.GetAttribute("value0"));
				 PlayerHighScoreBet[1] = Float.parseFloat(cur.GetAttribute("value1"));
                 PlayerHighScoreBet[2] = Float.parseFloat(cur.GetAttribute("value2"));
				}
				if ("playerScore".equals(tp))
				{
					if (playersRead<MAX_PLAYERS)
					{
						Score[playersRead].value     = Float.valueOf(cur.GetAttribute("score"));
						BankBalance[playersRead] = Float.valueOf(cur.GetAttribute("bank"));
						// Negative stored scores are clamped to zero.
						if (Score[playersRead].value < 0.0f) Score[playersRead].value = 0;
						playersRead++;
						continue;
					}
				}
				if ("highScore".equals(tp))
				{
					if (ValidScores<20)
					{
						PlayerHighScores[0][ValidScores] = Float.parseFloat(cur.GetAttribute("value0"));
					    PlayerHighScores[1][ValidScores] = Float.parseFloat(cur.GetAttribute("value1"));
					    PlayerHighScores[2][ValidScores] = Float.parseFloat(cur.GetAttribute("value2"));
					    ValidScores++;
						continue;
					}
				}
			}
		}
	}
	
	public void ClearHighscores()
	{
		PlayerHighScoreBet[0] = 0.0f;
		PlayerHighScoreBet[1] = 0.0f;
		PlayerHighScoreBet[2] = 0.0f;

	    for (int i=0; i<20; i++)
	    {
	    	PlayerHighScores[0][i] = 0.f;
	        PlayerHighScores[1][i] = 0.f;
	        PlayerHighScores[2][i] = 0.f;
	    }

	}
	
	void SaveHighScores()
	{
		TXmlNode doc = new TXmlNode();

		TXmlNode cur = doc.CreateChild("highScoreBet");
		cur.SetAttribute("value0", PlayerHighScoreBet[0]+"");
		cur.SetAttribute("value1", PlayerHighScoreBet[1]+"");
		cur.SetAttribute("value2", PlayerHighScoreBet[2]+"");

		
		for (int i=0; i<MAX_PLAYERS; i++)
		{
			cur = doc.CreateChild("playerScore");
			cur.SetAttribute("score" , Score[i].value+"");
            cur.SetAttribute("bank"  , BankBalance[i]+"");
		}
		

		// Only the ValidScores filled rows are written, so the reload count matches.
		for (int i=0; i<ValidScores; i++)
		{
			 cur = doc.CreateChild("highScore");
			 cur.SetAttribute("value0", PlayerHighScores[0][i]+"");
			 cur.SetAttribute("value1", PlayerHighScores[1][i]+"");
	     	 cur.SetAttribute("value2", PlayerHighScores[2][i]+"");			 
		}

		try {
			// Mode 0 is private mode, which replaces any previous file. Write failures are only
			// logged, and the in-memory scores stay as they are.
			FileOutputStream fos = AppView.GetInstance().getContext().openFileOutput(ItemSize.SCORES_FILE, Context.MODE_PRIVATE);
			PrintWriter pw = new PrintWriter(fos);
			pw.write(doc.AsString());
			pw.close();
			fos.close();

			
		} catch (Exception e) {
			AppDelegate.LogMessage("Couldn't save scores data");
			AppDelegate.LogError(e.getMessage());
		}
	}
	
	/**
	 * Only a positive win can enter the table, so a zero or losing session never adds a row. The
	 * row is picked by reelCount[CurrentPlayerID]-5, so a 5-reel player uses row 0; load and save
	 * handle only rows 0 to 2.
	 */
	void UpdateHighScores()
	{
		if (Winnings.value <= 0) {return;}
	
	// Finds the winnings rank
		int i=0;
		for (; i<20; i++)
		{
			if (Winnings.value > PlayerHighScores[reelCount[CurrentPlayerID]-5][i])
			{
				// A win equal to the entry just above it is not inserted, so ties do not produce
				// duplicate rows.
				if ((i<=0) || !(Winnings.value == PlayerHighScores[reelCount[CurrentPlayerID]-5][i-1]))
				{
					// Rank starts at 20, meaning no row yet. When the win lands on the row it
					// already owns (it grew since), that row is overwritten in place instead of
					// inserting a second one.
					if (i != Rank)
					{
						// This shifts lower entries down one place, and the bottom one drops off
						// once 20 are held. Example: [500,300,100] with 3 valid scores and a win
						// of 350 gives i=1 and the table [500,350,300,100]. ValidScores becomes 4
						// and Rank becomes 1. A win that already owns row Rank (it grew past the
						// rows above) moves only rows i to Rank-1 down and keeps the count.
						for (int j=Math.min(Math.min(19,Rank),ValidScores); j>i; --j)
							PlayerHighScores[reelCount[CurrentPlayerID]-5][j] = PlayerHighScores[reelCount[CurrentPlayerID]-5][j-1];
						PlayerHighScores[reelCount[CurrentPlayerID]-5][i] = Winnings.value;
						
						if (Rank == 20) { ValidScores = Math.min(20, ValidScores+1); }
						
						if (i<Rank) { Rank = i; }  
					}
					else
						PlayerHighScores[reelCount[CurrentPlayerID]-5][Rank] = Winnings.value;
				}
				break;
			}
		}
	     
	    SaveGameData(true,false);
	}

    void DisableDoubleUp() {
        DoubleUpDialog.SetModal(false);
        DoubleUpDialog.SetOpaque(false);
        CSETileDialog tileDialog = new CSETileDialog();
        SECore.AdoptChild(tileDialog);
        tileDialog.SetBounds(0, 0, 1024, 768);
        tileDialog.SetNumberOfTiles(20, 15);
        // The tile dialog takes over the double-up dialog and tiles it away, and UnloadGambles
        // runs only after that transition ends, so the gamble screen stays alive while it
        // animates.
        tileDialog.SetTileDirection(CSETileDialog.TileDirection.forValue((int)SECore.RANDOM(8)));
        tileDialog.AdoptChild(DoubleUpDialog);
        tileDialog.SetOnTransitionEnd(new SECore.CSEEvent() {
            public void Process() {
                UnloadGambles();
            }
        });
        tileDialog.PopOut();
        WinningsCounter.SetCurrentValue(Winnings.value);
    }

    void DisableBlackjack() {
        BlackjackDialog.SetModal(false);
        BlackjackDialog.SetOpaque(false);
        CSETileDialog tileDialog = new CSETileDialog();
        SECore.AdoptChild(tileDialog);
        tileDialog.SetBounds(0, 0, 1024, 768);
        tileDialog.SetNumberOfTiles(20, 15);
        tileDialog.SetTileDirection(CSETileDialog.TileDirection.forValue((int)SECore.RANDOM(8)));
        tileDialog.AdoptChild(BlackjackDialog);
        tileDialog.SetOnTransitionEnd(new SECore.CSEEvent() {
            public void Process() {
                UnloadGambles();
            }
        });
        tileDialog.PopOut();
        WinningsCounter.SetCurrentValue(Winnings.value);

        // A negative balance is topped up to ten times the bet, and the amount is charged to the
        // bank. Example: bet 2 and score -5 give an amount of 25, the score becomes 20 and the
        // bank balance drops by 25.
        if (Score[CurrentPlayerID].value < 0) {
            SESound.PlaySoundFX("sounds/borrowcash.ogg");
            float amount = BetAmount[CurrentPlayerID] * 10 - Score[CurrentPlayerID].value;
            Score[CurrentPlayerID].value += amount;
            BankBalance[CurrentPlayerID] -= amount;
            ScoreLabel.SetCaption(Score[CurrentPlayerID].value);
        }
    }

    void HighlightGamble() {
        gambleFireworks = new CSEFireworks();
        SECore.AdoptChild(gambleFireworks);
        CSEShape playShape = new CSEShape();
        playShape.LoadFromFile("resources/gamble.path");
        gambleFireworks.GeneratePathFollower(new TVec2(0, 640), 15.0f, CSETexture.Get("graphics/star3.png"), playShape).SetMaxParticles(50);
    }

    void HighlightRoulette() {
        rouletteFireworks = new CSEFireworks();
        SECore.AdoptChild(rouletteFireworks);
        CSEShape playShape = new CSEShape();
        playShape.LoadFromFile("resources/roulette.path");
        rouletteFireworks.GeneratePathFollower(new TVec2(0, 640), 15.0f, CSETexture.Get("graphics/star3.png"), playShape).SetMaxParticles(50);
    }

    void HighlightBlackjack() {
        blackjackFireworks = new CSEFireworks();
        SECore.AdoptChild(blackjackFireworks);
        CSEShape playShape = new CSEShape();
        playShape.LoadFromFile("resources/blackjack.path");
        blackjackFireworks.GeneratePathFollower(new TVec2(0, 640), 15.0f, CSETexture.Get("graphics/star3.png"), playShape).SetMaxParticles(50);
    }

    // hide the captured screen copy once the storm covers it
    void HideStormBuffer() {
        stormBackBuffer.Disable();
        stormBackBuffer.GetParent().SetOpaque(false);
    }

    void GenerateSandstorm(String img, TRenderer.EBlendMode blend, CSEWindow owner) {
        GenerateSandstorm(img, blend, owner, null, null, false);
    }

    void GenerateSandstorm(String img, TRenderer.EBlendMode blend, CSEWindow owner, SECore.CSEEvent OnFullCoverage, SECore.CSEEvent OnRelease) {
        GenerateSandstorm(img, blend, owner, OnFullCoverage, OnRelease, false);
    }

    void GenerateSandstorm(String img, TRenderer.EBlendMode blend, CSEWindow owner, SECore.CSEEvent OnFullCoverage, SECore.CSEEvent OnRelease, boolean now) {
        // Every storm timing scales inversely with sandspeed. Example: sandspeed 7 gives a scale
        // of 1.0 and a 4500 ms coverage delay, while sandspeed 14 gives 0.5 and 2250 ms.
        float sandScale = 7.0f / ItemSize.sandspeed;
        // The screen is captured only when a coverage callback is given, so the old frame stays
        // visible while the scene behind it is rebuilt.
        if (OnFullCoverage != null) {
            stormBackBuffer = new CSEImage(CSETexture.CreateBuffer());
            stormBackBuffer.CaptureScreen();

            if (owner != null)
                owner.AdoptChild(stormBackBuffer);
            else
                SECore.AdoptChild(stormBackBuffer);

            stormBackBuffer.SetBounds(0, 0, 1024, 768);
            // The captured frame is hidden after the same delay as OnFullCoverage, so it
            // disappears exactly when the storm hides the switch.
            SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
                public void Process() {
                    HideStormBuffer();
                }
            }, (int)(4500 * sandScale), false);
            // With now set, the coverage callback runs at once and a redraw is forced instead of
            // waiting for the storm.
            if (now) {
                OnFullCoverage.Process();
                SECore.ForceDraw();
            }
            else
                SECore.RegisterGlobalEvent(OnFullCoverage, (int)(4500 * sandScale), false);
        }

        CSEFireworks sandstormEffect = new CSEFireworks();
        if (owner != null)
            owner.AdoptChild(sandstormEffect);
        else
            SECore.AdoptChild(sandstormEffect);

        // The origin is 512 px right of the 1024-wide screen at mid-height. The emitter segment
        // below runs from y+384 to y-384 around it, so the storm covers the full height from 0 to
        // 768.
        TVec2 stormOrigin = new TVec2(1536, 384);
        CSEEmitter sandstormEmitter = sandstormEffect.GenerateSandStorm(stormOrigin, CSETexture.Get(img));
        sandstormEmitter.SetSingleShot(true);
        // The additive-alpha layer is a sparse, slower overlay with 5 particles in single bursts
        // at 600 px/s. The normal layer uses 10 particles in bursts of 3 at about 900 px/s.
        if (blend == TRenderer.EBlendMode.kBlendAdditiveAlpha) {
            sandstormEmitter.SetMaxParticles(5);
            sandstormEmitter.SetBurstCount(1);
            sandstormEmitter.SetSpeed(600 * sandScale);
        }
        else {
            sandstormEmitter.SetMaxParticles(10);
            sandstormEmitter.SetBurstCount(3);
            sandstormEmitter.SetSpeed(900.5f * sandScale);
        }
        // Particles live 1000*sandScale ms longer than the 4500*sandScale coverage delay, so the
        // screen stays covered while the coverage callback swaps content.
        sandstormEmitter.SetParticleLifetime(5500 * sandScale);
        sandstormEmitter.GetEmitterSurface().SetSegmentStart(0, new TVec2(0, 384));
        sandstormEmitter.GetEmitterSurface().SetSegmentEnd(0, new TVec2(0, -384));
        sandstormEmitter.SetFadeParticles(false);
        sandstormEmitter.SetBlendMode(blend);
        // The particle size matches the 1024 px screen width, so each particle can hide the whole
        // width.
        sandstormEmitter.SetParticleSize(1024);
        sandstormEmitter.SetParticleSizeVariation(20);
        sandstormEmitter.SetParticleSizeIncrease(0);
        sandstormEmitter.SetPower(ItemSize.sandspeed);
        sandstormEmitter.SetRandomAngle(true);
        sandstormEmitter.SetParticleLifetimeVariation(0);

        if (blend == TRenderer.EBlendMode.kBlendAdditiveAlpha) {
            sandstormEmitter.SetParticleColor(1, 0.25f, 0.25f, 0.25f);
            sandstormEmitter.SetParticleSpin(-0.5f);
        }
        else {
            sandstormEmitter.SetParticleColor(1, 1, 1, 1);
            sandstormEmitter.SetParticleSpin(-0.25f);
        }

        if (OnRelease != null)
            sandstormEffect.SetOnRelease(OnRelease);
    }

    void GenerateSnow() {
        CSEFireworks snow = new CSEFireworks();
        SECore.AdoptChild(snow);
        TVec2 snowOrigin = new TVec2(400, 0);
        TVec2 snowLeft = new TVec2(-400, 0);
        TVec2 snowRight = new TVec2(400, 0);
        snow.GenerateSnow(snowOrigin, snowLeft, snowRight, (float)15.0, particleGraphic).SetLifetime(10000);
    }

    void GenerateFireworks() {
        Explode(15);
    }

    void GenerateFireworksInTheBack() {
        ExplodeInBack(20);
    }

    // reset highlighted paylines, restart the game timer and spin
    void FeatureScreenClick() {
        reelSet.FullHighlight();
        validPaylines.clear();
        SECore.AdoptChild(GameTimer);
        GameTimer.Enable();
        SpinClick();
    }

    void ReleaseSandstormHolder() {
        SECore.DestroyGameWindow(SandstormHolder);
        SandstormHolder = null;
    }

    /**
     * OnRelease comes from an effect that the holder owns, so the holder is destroyed one frame
     * delay later rather than from inside that callback.
     */
    void DestroySandstormHolder() {
        SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
            public void Process() {
                ReleaseSandstormHolder();
            }
        }, SECore.FRAME_DELAY, false);
    }

    void RemoveNeffyFeature() {
        // hide reels
        SECore.DestroyGameWindow(nefReelsLeft);
        nefReelsLeft = null;
        SECore.DestroyGameWindow(nefReelsRight);
        nefReelsRight = null;

        // revert background back to a still and set fade out transition
        background.SetGraphic(CSETexture.Get("graphics/gamebg.png"));
        background.SetGraphic(CSETexture.Get("graphics/gamebg.png"));
        // The fade dialog is reset to full alpha before fading, so the switch to the still
        // background is revealed gradually.
        BackgroundFadeDialog.Enable();
        BackgroundFadeDialog.SetAlpha(1.f);
        BackgroundFadeDialog.FadeOut();

        // readjust item positions
        FreeGamesLabel.SetBounds(0, ItemSize.ReelsetRect.y1, 1024, 32);

        int i;

        for (i = 0; i < reelSet.GetOverlayCount(); ++i)
            reelSet.DeleteOverlay(i, true);

        // Symbols beyond index 12 are trimmed so only the first 13 remain. Index 12 is the last
        // kept symbol and is capped to 4 shows below.
        while (reelSet.GetSymbolCount() > 13)
            reelSet.RemoveSymbol(reelSet.GetSymbolCount() - 1);

        // Seven-reel layouts show 4 rows, and all others show 3.
        reelSet.SetVisibleSymbols(reelCount[CurrentPlayerID] == 7 ? 4 : 3);

        reelSet.SetSymbol(8, CSETexture.Get("graphics/wildcard.png"), 80, 212, 0, new SECore.CSESymbolEvent() {
            @Override
            public boolean Process(int i, SECore.FloatPtr v) {
                return Symbol9Callback(i, v);
            }
        }, null, false, true, 3, new SECore.CSEAnimationEvent() {

            @Override
            public void Process(int reel, int row) {
                AddWildcardText(reel, row);
            }
        }, 0.125f, true ,true);

        reelSet.SetSymbolMaxShows(5, ItemSize.MaxScatters[ItemSize.PayLevel]);
        reelSet.SetSymbolMaxShows(12, 4);
        Set2DMode();
        reelSet.RandomizeReels();
        AddScatterUnderlays();

        reelSet.ClearPaylines();
        // A 25-line game uses 26 payline buttons (indices 0..25). Any other count uses the 50-line
        // updater and 50 buttons.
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

        reelSet.SetBoundsRect(ItemSize.ReelsetRect.x1, ItemSize.ReelsetRect.y1, ItemSize.ReelsetRect.x2, ItemSize.ReelsetRect.y2);
        WinningsCounter.SetBoundsRect(ItemSize.WinRect.x1, ItemSize.WinRect.y1, ItemSize.WinRect.x2, ItemSize.WinRect.y2);
        ScoreLabel.SetBoundsRect(ItemSize.BalanceRect.x1, ItemSize.BalanceRect.y1, ItemSize.BalanceRect.x2, ItemSize.BalanceRect.y2);

        // show game UI
        ScoreLabel.Enable();
        BetLabel.Enable();
        AchievementsLabel.Enable();
        winBack.SetBounds(655, 594, 166, 103);
        creditsBack.SetBounds(822, 594, 166, 103);
        creditsBack.SetGraphic(CSETexture.Get("graphics/credits.png"));
        achBack.Enable();
        betBack.Enable();
        logoImg.Enable();
        jackpotCounterBack.Enable();
        if (ActivePaylines[CurrentPlayerID] == 25) {
            for (i = 0; i < 26; ++i)
                PaylineButtons[i].Enable();
        }
        else
            for (i = 0; i < 50; ++i)
                PaylineButtons50[i].Enable();
        // Both fields are nulled after destruction so they never refer to a destroyed window.
        SECore.DestroyGameWindow(JackpotLabel);
        JackpotLabel = null;

        SECore.DestroyGameWindow(MultiplierLabel);
        MultiplierLabel = null;

        // post process feature specific members
        AverageFeatureSpins[CurrentPlayerID] = (AverageFeatureSpins[CurrentPlayerID] * (FeaturesPlayed[CurrentPlayerID] - 1) + CurrentFeatureSpins) / FeaturesPlayed[CurrentPlayerID];
        WinMultiplier = 1.f;

        // currentPayline indexes validPaylines, so the flashing button is stopped only when the
        // list is non-empty.
        if (validPaylines.size() != 0) {
            if (ActivePaylines[CurrentPlayerID] == 25)
                PaylineButtons[validPaylines.get(currentPayline)].SetFlashing(false);
            else
                PaylineButtons50[validPaylines.get(currentPayline)].SetFlashing(false);
            validPaylines.clear();
            reelSet.FullHighlight();
        }

        FreeGamesLabel.SetCaption(SECore.GET_STRING("freeGamesComplete"));
        FreeGamesLabel.SendToBack();

        // Autoplay is either forced off or restored to its state before the feature, and the
        // button images follow the result.
        if (autoplayOffAfterFeature[CurrentPlayerID]) {
            AutoPlay = false;
            autoplayButton.SetNormalID(0);
            autoplayButton.SetMouseoverID(0);
        }
        else {
            AutoPlay = AutoplayWasDown;
            if (AutoPlay) {
                autoplayButton.SetNormalID(1);
                autoplayButton.SetMouseoverID(1);
            }
            else {
                autoplayButton.SetNormalID(0);
                autoplayButton.SetMouseoverID(0);
            }
        }
        // Gamble, roulette and blackjack are offered and highlighted only when the feature
        // actually won something.
        if (Winnings.value > 0) {
            gambleButton.SetActive();
            rouletteButton.SetActive();
            blackjackButton.SetActive();
            HighlightGamble();
            HighlightRoulette();
            HighlightBlackjack();
        }

        // This re-enables the timer that DeactivateNeffyFeature disabled.
        GameTimer.Enable();

        // The pyramid bonus round replaces the feature-wins dialog and does not follow it.
        if (pyramidBonus) {
            SECore.DestroyGameWindow(pyramidImg);
            pyramidImg = null;
            ShowPyramidBonusRound(1);
        }
        else
            AddFeatureWinsDialog(1);
    }

    /**
     * This ends the feature behind a sandstorm. RemoveNeffyFeature runs once the first storm
     * covers the screen, and the holder window is released when that storm's effect is released.
     */
    void DeactivateNeffyFeature() {
        SECore.DestroyGameWindow(neffyStars);
        neffyStars = null;

        StopMiniFountain();
        // The timer stays off until RemoveNeffyFeature re-enables it, so no spin starts during the
        // transition.
        GameTimer.Disable();
        FeatureActive = false;
        GameType = TGameType.kRegularGames;
        NeffyRespin = false;

        SESound.PlaySoundFX("music/feature-end.ogg");
        SESound.StopAllMusic();

        // The holder is created unparented so both storms can be built inside it before it is
        // added to the scene.
        SandstormHolder = SECore.CREATE_ORPHAN_GAME_WINDOW("SandstormHolder", new CSEDialog());
        SESound.PlaySoundFX("sounds/sandstorm.ogg");
        GenerateSandstorm("graphics/storm1.png", TRenderer.EBlendMode.kBlendNormal, SandstormHolder,
                          new SECore.CSEEvent() {
                              public void Process() {
                                  RemoveNeffyFeature();
                              }
                          },
                          new SECore.CSEEvent() {
                              public void Process() {
                                  DestroySandstormHolder();
                              }
                          });
        // This second additive layer has no callbacks, and all timing hangs on the first storm.
        GenerateSandstorm("graphics/storm4.png", TRenderer.EBlendMode.kBlendAdditiveAlpha, SandstormHolder);

        // The holder is made modal, opaque and frontmost so it blocks input and sits over the game
        // for the whole transition.
        SECore.AdoptChild(SandstormHolder);
        SandstormHolder.SetBounds(0, 0, 1024, 768);
        SandstormHolder.SetModal(true);
        SandstormHolder.BringToFront();
        SandstormHolder.SetOpaque(true);
        CSETexture.ClearCache();

        // The feature-wins dialog is prepared now so it is ready when RemoveNeffyFeature calls
        // AddFeatureWinsDialog.
        PreloadFeatureWinsDialog(1);
    }
    
    void RemoveCascadeFeature() {
        background.SetGraphic(CSETexture.Get("graphics/gamebg.png"));
        BackgroundFadeImage.SetGraphic(CSETexture.Get("graphics/gamebg.png"));
        BackgroundFadeDialog.Enable();
        BackgroundFadeDialog.SetAlpha(1.0f);
        BackgroundFadeDialog.FadeOut();

        FreeGamesLabel.SetBounds(0, ItemSize.ReelsetRect.y1, 1024, 32);

        for (int i = 0; i < reelSet.GetOverlayCount(); i++)
            reelSet.DeleteOverlay(i, true);
        // Trims extra symbols from the end until 13 remain (indices 0 to 12).
        // SetSymbolMaxShows(12, 4) below addresses the last of those.
        while (reelSet.GetSymbolCount() > 13)
            reelSet.RemoveSymbol(reelSet.GetSymbolCount() - 1);
        // Index 8 is the ninth symbol, which is why its win callback is Symbol9Callback.
        reelSet.SetSymbol(8, CSETexture.Get("graphics/wildcard.png"), 80, 212, 0,
                new SECore.CSESymbolEvent() {
                    @Override
                    public boolean Process(int apparitions, SECore.FloatPtr winnings) {
                        return Symbol9Callback(apparitions, winnings);
                    }
                }, null, false, true, 3,
                new SECore.CSEAnimationEvent() {
                    @Override
                    public void Process(int reelID, int symbolID) {
                        AddWildcardText(reelID, symbolID);
                    }
                }, (1.0f/8.0f), true, true);
        reelSet.SetSymbolMaxShows(12, 4);
    
        Set2DMode();
        reelSet.RandomizeReels();
        AddScatterUnderlays();

        SECore.DestroyGameWindow(JackpotLabel);
        JackpotLabel = null;
        SECore.DestroyGameWindow(MultiplierLabel);
        MultiplierLabel = null;
    
        // Running mean of spins per feature: new = (old * (n - 1) + spins) / n, where n is
        // FeaturesPlayed for this player and must already count the feature that just ended. n of
        // zero makes this long division throw ArithmeticException. The division truncates, e.g.
        // old 10, n 3, spins 14 gives 34 / 3 = 11.
        AverageFeatureSpins[CurrentPlayerID] = (AverageFeatureSpins[CurrentPlayerID] * (FeaturesPlayed[CurrentPlayerID] - 1) + CurrentFeatureSpins) / FeaturesPlayed[CurrentPlayerID];
        WinMultiplier = 1.0f;

        if (validPaylines.size() != 0) {
            validPaylines.clear();
            // In 25-line mode PaylineButtons holds 26 entries (0 to 25). Otherwise
            // PaylineButtons50 holds 50 entries. Both loops rely on those sizes.
            if (ActivePaylines[CurrentPlayerID] == 25) {
                for (int i = 0; i < 26; i++)
                    PaylineButtons[i].SetFlashing(false);
            } else {
                for (int i = 0; i < 50; i++)
                    PaylineButtons50[i].SetFlashing(false);
            }
            reelSet.FullHighlight();
        }

        ScoreLabel.Enable();

        logoImg.SetGraphic(CSETexture.Get("graphics/logo.png"));
        logoImg.SetBounds(393, 527, 241, 160);
        jackpotCounterBack.Enable();
        creditsBack.SetGraphic(CSETexture.Get("graphics/credits.png"));

        FreeGamesLabel.SetCaption(SECore.GET_STRING("cascadeGamesComplete"));
        FreeGamesLabel.SendToBack();

        // Autoplay resumes after the feature only if this player allows it and autoplay was on
        // before. The button frame IDs (0 off, 1 on) always follow the resulting AutoPlay value.
        if (autoplayOffAfterFeature[CurrentPlayerID]) {
            AutoPlay = false;
            autoplayButton.SetNormalID(0);
            autoplayButton.SetMouseoverID(0);
        } else {
            AutoPlay = AutoplayWasDown;
            if (AutoPlay) {
                autoplayButton.SetNormalID(1);
                autoplayButton.SetMouseoverID(1);
            } else {
                autoplayButton.SetNormalID(0);
                autoplayButton.SetMouseoverID(0);
            }
        }

        // The gamble, roulette and blackjack options are offered only when the feature left a
        // positive win.
        if (Winnings.value > 0) {
            gambleButton.SetActive();
            rouletteButton.SetActive();
            blackjackButton.SetActive();
            HighlightGamble();
            HighlightRoulette();
            HighlightBlackjack();
        }
        GameTimer.Enable();

        // The feature index passed here must match the one given to PreloadFeatureWinsDialog: 0
        // for cascade, 2 for scorpion.
        if (pyramidBonus) {
            SECore.DestroyGameWindow(pyramidImg);
            pyramidImg = null;
            ShowPyramidBonusRound(0);
        } else {
            AddFeatureWinsDialog(0);
        }
    }
    
    /**
     * Ends the cascade feature in two steps. This method resets game state and starts the
     * sandstorm. The first event handed to GenerateSandstorm restores the regular layout, and the
     * second destroys the holder.
     */
    void DeactivateCascadeFeature() {
        StopMiniFountain();
        GameTimer.Disable();
        FeatureActive = false;
        GameType = TGameType.kRegularGames;
        NeffyRespin = false;

        SESound.PlaySoundFX("music/feature-end.ogg");
        SESound.StopAllMusic();

        SandstormHolder = SECore.CREATE_ORPHAN_GAME_WINDOW("SandstormHolder", new CSEDialog());
        SESound.PlaySoundFX("sounds/sandstorm.ogg");
        GenerateSandstorm("graphics/storm1.png", TRenderer.EBlendMode.kBlendNormal, SandstormHolder,
                new SECore.CSEEvent() {
                    @Override
                    public void Process() {
                        RemoveCascadeFeature();
                    }
                },
                new SECore.CSEEvent() {
                    @Override
                    public void Process() {
                        DestroySandstormHolder();
                    }
                }
        );
        GenerateSandstorm("graphics/storm4.png", TRenderer.EBlendMode.kBlendAdditiveAlpha, SandstormHolder);
        SECore.AdoptChild(SandstormHolder);
        SandstormHolder.SetBounds(0, 0, 1024, 768);
        // The holder is modal and opaque at full screen size, which blocks input to the game while
        // the feature is swapped out.
        SandstormHolder.SetModal(true);
        SandstormHolder.BringToFront();
        SandstormHolder.SetOpaque(true);
        
        // Clearing must come before the preload. Reversing the two lines would drop the preloaded
        // textures from the cache.
        CSETexture.ClearCache();
        
        PreloadFeatureWinsDialog(0);
    }

    void RemoveScorpionFeature() {
        SECore.DestroyGameWindow(bigAnubis);
        bigAnubis = null;

        background.SetGraphic(CSETexture.Get("graphics/gamebg.png"));
        BackgroundFadeImage.SetGraphic(CSETexture.Get("graphics/gamebg.png"));
        BackgroundFadeDialog.Enable();
        BackgroundFadeDialog.SetAlpha(1.0f);
        BackgroundFadeDialog.FadeOut();

        FreeGamesLabel.SetBounds(0, ItemSize.ReelsetRect.y1, 1024, 32);

        for (int i = 0; i < reelSet.GetOverlayCount(); i++)
            reelSet.DeleteOverlay(i, true);
        while (reelSet.GetSymbolCount() > 13)
            reelSet.RemoveSymbol(reelSet.GetSymbolCount() - 1);
        reelSet.SetSymbolMaxShows(12, 4);

        Set2DMode();
        reelSet.RandomizeReels();
        AddScatterUnderlays();
        reelSet.SetBoundsRect(ItemSize.ReelsetRect.x1, ItemSize.ReelsetRect.y1, ItemSize.ReelsetRect.x2, ItemSize.ReelsetRect.y2);
        // Shifts the right-hand payline buttons by the gap between the regular and scorpion reel
        // right edges. In 25-line mode those buttons are indices 13 to 25, in 50-line mode 25 to
        // 49. Each call adds the offset again, so this must run exactly once per scorpion feature.
        if (ActivePaylines[CurrentPlayerID] == 25) {
            for (int i = 13; i < 26; i++) {
                TPoint pos = PaylineButtons[i].GetWindowPos();
                pos.x += ItemSize.ReelsetRect.x2 - ItemSize.ReelsetRectScorpion.x2;
                PaylineButtons[i].SetBounds(pos.x, pos.y, 47, 42);
            }
            TPoint pos = rightButtons.GetWindowPos();
            pos.x += ItemSize.ReelsetRect.x2 - ItemSize.ReelsetRectScorpion.x2;
            rightButtons.SetBounds(pos.x, pos.y, 47, 550);
        } else {
            for (int i = 25; i < 50; i++) {
                TPoint pos = PaylineButtons50[i].GetWindowPos();
                pos.x += ItemSize.ReelsetRect.x2 - ItemSize.ReelsetRectScorpion.x2;
                PaylineButtons50[i].SetBounds(pos.x, pos.y, 49, 23);
            }
            TPoint pos = rightButtons50.GetWindowPos();
            pos.x += ItemSize.ReelsetRect.x2 - ItemSize.ReelsetRectScorpion.x2;
            rightButtons50.SetBounds(pos.x, pos.y, 44, 556);        	
        }

        SECore.DestroyGameWindow(JackpotLabel);
        JackpotLabel = null;
        SECore.DestroyGameWindow(MultiplierLabel);
        MultiplierLabel = null;

        // Same running mean as the cascade path. FeaturesPlayed must already include this feature
        // and be at least 1, or the long division throws.
        AverageFeatureSpins[CurrentPlayerID] = (AverageFeatureSpins[CurrentPlayerID] * (FeaturesPlayed[CurrentPlayerID] - 1) + CurrentFeatureSpins) / FeaturesPlayed[CurrentPlayerID];
        WinMultiplier = 1.0f;

        if (validPaylines.size() != 0) {
            validPaylines.clear();
            if (ActivePaylines[CurrentPlayerID] == 25) {
                for (int i = 0; i < 26; i++)
                    PaylineButtons[i].SetFlashing(false);
            } else {
                for (int i = 0; i < 50; i++)
                    PaylineButtons50[i].SetFlashing(false);
            }
            reelSet.FullHighlight();
        }

        ScoreLabel.Enable();

        logoImg.SetGraphic(CSETexture.Get("graphics/logo.png"));
        logoImg.SetBounds(393, 527, 241, 160);
        jackpotCounterBack.Enable();
        creditsBack.SetGraphic(CSETexture.Get("graphics/credits.png"));

        FreeGamesLabel.SetCaption(SECore.GET_STRING("scorpionGamesComplete"));
        FreeGamesLabel.SendToBack();

        if (autoplayOffAfterFeature[CurrentPlayerID]) {
            AutoPlay = false;
            autoplayButton.SetNormalID(0);
            autoplayButton.SetMouseoverID(0);
        } else {
            AutoPlay = AutoplayWasDown;
            if (AutoPlay) {
                autoplayButton.SetNormalID(1);
                autoplayButton.SetMouseoverID(1);
            } else {
                autoplayButton.SetNormalID(0);
                autoplayButton.SetMouseoverID(0);
            }
        }

        if (Winnings.value > 0) {
            gambleButton.SetActive();
            rouletteButton.SetActive();
            blackjackButton.SetActive();
            HighlightGamble();
            HighlightRoulette();
            HighlightBlackjack();
        }

        GameTimer.Enable();

        if (pyramidBonus) {
            SECore.DestroyGameWindow(pyramidImg);
            pyramidImg = null;
            // Index 2 matches PreloadFeatureWinsDialog(2) in DeactivateScorpionFeature.
            ShowPyramidBonusRound(2);
        } else {
            AddFeatureWinsDialog(2);
        }
    }

    void DeactivateScorpionFeature() {
        StopMiniFountain();
        GameTimer.Disable();
        FeatureActive = false;
        GameType = TGameType.kRegularGames;
        NeffyRespin = false;

        SESound.PlaySoundFX("music/feature-end.ogg");
        SESound.StopAllMusic();

        SandstormHolder = new CSEDialog();
        SESound.PlaySoundFX("sounds/sandstorm.ogg");
        GenerateSandstorm("graphics/storm1.png", TRenderer.EBlendMode.kBlendNormal, SandstormHolder,
                new SECore.CSEEvent() {
                    @Override
                    public void Process() {
                        RemoveScorpionFeature();
                    }
                },
                new SECore.CSEEvent() {
                    @Override
                    public void Process() {
                        DestroySandstormHolder();
                    }
                }
        );
        GenerateSandstorm("graphics/storm4.png", TRenderer.EBlendMode.kBlendAdditiveAlpha, SandstormHolder);
        SECore.AdoptChild(SandstormHolder);
        SandstormHolder.SetBounds(0, 0, 1024, 768);
        SandstormHolder.SetModal(true);
        SandstormHolder.BringToFront();
        SandstormHolder.SetOpaque(true);

        CSETexture.ClearCache();

        PreloadFeatureWinsDialog(2);
    } 

    /**
     * Re-enables spinning and the game timer, then destroys the sandstorm holder left by
     * RemoveJackpotFeature.
     */
    void ReturnFromJackpot() {
        spinButton.SetActive();
        GameTimer.Enable();
        SECore.DestroyGameWindow(SandstormHolder);
        SandstormHolder = null;
    }

    /**
     * Runs ReturnFromJackpot one SECore.FRAME_DELAY later rather than directly from the sandstorm
     * event that calls this.
     */
    void RegisterReturnFromJackpot() {
        SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
            @Override
            public void Process() {
                ReturnFromJackpot();
            }
        }, SECore.FRAME_DELAY, false);
    }

    void ReleaseJackpotFeature() {
        SECore.DestroyGameWindow(JackpotDialog);
        JackpotDialog = null;
    }

    void RemoveJackpotFeature() {
        SandstormHolder = SECore.CREATE_ORPHAN_GAME_WINDOW("SandstormHolder", new CSEDialog());
        SESound.PlaySoundFX("sounds/sandstorm.ogg");
        GenerateSandstorm("graphics/storm1.png", TRenderer.EBlendMode.kBlendNormal, SandstormHolder,
                new SECore.CSEEvent() {
                    @Override
                    public void Process() {
                        ReleaseJackpotFeature();
                    }
                },
                new SECore.CSEEvent() {
                    @Override
                    public void Process() {
                        RegisterReturnFromJackpot();
                    }
                }, true
        );
        GenerateSandstorm("graphics/storm4.png", TRenderer.EBlendMode.kBlendAdditiveAlpha, SandstormHolder);
        SECore.AdoptChild(SandstormHolder);
        SandstormHolder.SetBounds(0, 0, 1024, 768);
        SandstormHolder.SetModal(true);
        SandstormHolder.BringToFront();
        SandstormHolder.SetOpaque(true);
    }

    /**
     * The first jackpot queues achievement 44. Once 44 is recorded, later jackpots queue 45.
     */
    void RegisterRemoveJackpot() {
        if (CSEAchievements.GetAchievementState(44))
            CSEAchievements.QueueAchievement(45);
        else
            CSEAchievements.QueueAchievement(44);
        SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
            @Override
            public void Process() {
                RemoveJackpotFeature();
            }
        }, 2000, false);
    }

    /**
     * Slides the win panel in from above the screen: it starts at y -257, which is its own height,
     * and moves down to 255.
     */
    void ShowJackpotWon() {
        SESound.PlaySoundFX("sounds/jackpot-won.ogg");

        CSEDialog dialog = new CSEDialog(true);
        dialog.SetBounds(0, -257, 1024, 257);
        dialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
        dialog.SetTargetCoordinate(255.0f);

        JackpotDialog.AdoptChild(dialog);

        CSEImage back = new CSEImage(CSETexture.Get("graphics/dialog-jackpotwon.png"));
        back.SetBounds(68, 0, 888, 257);
        dialog.AdoptChild(back);

        CSELabel win = new CSELabel();
        win.SetBoundsRect(176, 115, 721, 224);
        win.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
        win.SetFont(VerdanaBig, 64);
        win.SetCaptionAutoFormat(true);
        win.SetCaption(JungleJackpot);
        back.AdoptChild(win);

        dialog.FadeBackground();
        dialog.PopIn();
        dialog.SetOnTransitionEnd(new SECore.CSEEvent() {
            @Override
            public void Process() {
                RegisterRemoveJackpot();
            }
        });

        // The jackpot is added to the winnings before the pot is reset to 2000. Swapping these two
        // lines would pay out 2000 instead of the amount shown in the label.
        Winnings.value += JungleJackpot;
        // Pot value the next jackpot starts from.
        JungleJackpot = 2000f;

        WinningsCounter.SetCurrentValue(Winnings.value);
    }

    void MoveToNextCollumn() {
        glowLayer.Enable();

        CSEImage glow = new CSEImage(CSETexture.Get("graphics/explosion.png"));
        // The urn grid has a 118 pixel column pitch and a 153 pixel row pitch. For column 2, urn 1
        // the glow lands at (213, 125).
        glow.SetBounds(collumnID * 118 - 23, urnID * 153 - 28, 384, 384);

        glowLayer.AdoptChild(glow);

        CSEImage letter = new CSEImage(CSETexture.Get(letters[collumnID]));
        JackpotDialog.AdoptChild(letter);

        // Collected letters sit in a row 25 pixels apart: column 0 at x 717, column 6 at x 867.
        letter.SetBounds(collumnID * 25 + 717, 18, 28, 36);

        letter.FadeIn();

        // Columns run 0 to 6, matching the seven columns in RevealAllLetters. Finding a letter in
        // column 6 wins the jackpot. The letters array therefore needs at least seven entries.
        if (collumnID < 6)
            ActivateCollumn(collumnID + 1);
        else
            ShowJackpotWon();
    }

    void StartFlyingLetter() {
        SESound.PlaySoundFX("sounds/jackpot-foundletter.ogg");
        MoveToNextCollumn();
    }

    /**
     * Reached when the picked urn held no letter. Only urns still on frame 0, meaning not yet
     * broken, explode. Hidden letters are shown, and the feature then ends with no jackpot.
     */
    void RevealAllLetters() {
        SESound.PlaySoundFX("sounds/jackpotvase-break.ogg");

        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 4; j++) {
                if (urns[i][j].GetCurrentFrame() == 0) {
                    urns[i][j].SetGraphic(CSETexture.Get("graphics/vase-explode.png"), 107, 79);
                    urns[i][j].SetBounds(i * 118 + 47, j * 153 + 81, 229, 190);
                    urns[i][j].SetAnimation(true, false);
                    urns[i][j].GetAnimation().SetFrameBlending(true, false);
                    urns[i][j].SetAnimationSpeed((1.0f / 10.0f));
                    // Letters that are already enabled were revealed by earlier picks, so they are
                    // not faded in a second time.
                    if (letterImg[i][j] != null && !letterImg[i][j].IsEnabled()) {
                        letterImg[i][j].Enable();
                        letterImg[i][j].FadeIn();
                    }
                }
            }
        }
        
        SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
            @Override
            public void Process() {
                RemoveJackpotFeature();
            }
        }, 2500, false);
   }

    /**
     * id is 0 to 3, the urn row within the current column. Hotspots are cleared on all four urns
     * so only one pick counts per column.
     */
    void SelectUrn(int id) {
        SESound.PlaySoundFX("sounds/jackpotvase-break.ogg");
        
        urnID = id;
        for (int i = 0; i < 4; i++) {
            urnRays[collumnID][i].SetFlashing(false);
            urnRays[collumnID][i].FadeOut();
            urns[collumnID][i].ClearHotspots();
        }
        
        urns[collumnID][id].SetGraphic(CSETexture.Get("graphics/vase-explode.png"), 107, 79);
        urns[collumnID][id].SetBounds(collumnID * 118 + 47, id * 153 + 81, 229, 190);
        urns[collumnID][id].SetAnimation(true, false);
        urns[collumnID][id].GetAnimation().SetFrameBlending(true, false);
        urns[collumnID][id].SetAnimationSpeed((1.0f / 10.0f));

        // An urn with a letter continues to the next column once its break animation ends. An
        // empty urn ends the round through RevealAllLetters.
        if (letterImg[collumnID][id] != null) {
            letterImg[collumnID][id].Enable();
            letterImg[collumnID][id].FadeIn();

            urns[collumnID][id].SetOnAnimationEnd(new SECore.CSEEvent() {
                @Override
                public void Process() {
                    StartFlyingLetter();
                }
            });
        } else  {
            urns[collumnID][id].SetOnAnimationEnd(new SECore.CSEEvent() {
                @Override
                public void Process() {
                    RevealAllLetters();
                }
            });
        }
    }
    
    /**
     * id is 0 to 6. The rays start nearly transparent at alpha 0.01 and flash.
     */
    void ActivateCollumn(int id) {
        collumnID = id;
        
        for (int i = 0; i < 4; i++) {
            urnRays[id][i].Enable();
            urnRays[id][i].SetFlashing(true, 0.01f);
            urnRays[id][i].SetAlpha(0.01f);
        }
        
        // Hotspot rectangles are relative to each urn image and cover 91 by 137 pixels.
        urns[id][0].AddHotspot(new TRect(0 ,0, 91, 137), new SECore.CSEEvent() {
            @Override
            public void Process() {
                SelectUrn(0);
            }
        });
        urns[id][1].AddHotspot(new TRect(0 ,0, 91, 137), new SECore.CSEEvent() {
            @Override
            public void Process() {
                SelectUrn(1);
            }
        });
        urns[id][2].AddHotspot(new TRect(0 ,0, 91, 137), new SECore.CSEEvent() {
            @Override
            public void Process() {
                SelectUrn(2);
            }
        });
        urns[id][3].AddHotspot(new TRect(0 ,0, 91, 137), new SECore.CSEEvent() {
            @Override
            public void Process() {
                SelectUrn(3);
            }
        });
    }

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
				// Each vase gets its own start height and duration, so they land one after another,
				// row 0 to 3 in each column, in the order AddVaseDust counts them.
				int id = i*4 + 120 + j;
				// Worked numbers: urn [0][0] has id 120, starts at y -600 and takes 80; urn [6][3]
				// has id 147, starts at y -681 and takes 98. Every urn lands at row y j*153+95.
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
		CategoryCount = CategoryCapacity = 0;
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

	public static class ActivateTheGameTimer extends SECore.CSEEvent
	{
		@Override
		public void Process()
		{
			SlotsGame.instance.mActivateTheGameTimer();
		}
	}


}
