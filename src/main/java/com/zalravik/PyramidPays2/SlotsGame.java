package com.zalravik.PyramidPays2;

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
import com.zalravik.SpinEngine.CSEPaytable;
import com.zalravik.SpinEngine.CSERealRoulette;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSEScreenFade;
import com.zalravik.SpinEngine.CSESlicedDialog;
import com.zalravik.SpinEngine.CSESlider;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETileDialog;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TSound;

import java.io.DataInputStream;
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
	static SlotsGame m = null;

	// Graphics and Images
	CSETexture starGraphic;
	CSETexture particleGraphic;
	CSETexture sparksGraphic;
	CSETexture brightStar;

	// Font used throughout
	CSEFont ArialBig;
	CSEFont ArialMed;
	CSEFont ArialSmall;
	CSEFont VerdanaBig;
	CSEFont VerdanaMed;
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
	CSEButton paytableButton = null;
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
	float[][] PlayerHighScores;
	float[] CurrentHighScore;
	float[] PlayerHighScoreBet;
	int ValidScores;
	float 	oldWins;
	boolean newHighScore;

	CSETimer CreditsTimer;

	// Earnings Calculation vars
	int[] Paylines;
	/**
	 * java.util.Vector holds boxed Integer values, so remove(int) removes by index while
	 * remove(Integer) removes by value. Every Vector call is also synchronized.
	 */
	Vector<Integer> validPaylines;
	int currentPayline;
	long paylineFlashTime;

	// Progress bar size
	float loadingStep;

	// Credits information
	String[][] CreditsNames;
	int[] NamesCount;
	int[] NamesCapacity;
	int CategoryCount;
	int CategoryCapacity;
	int CurrentCategory;
	int CurrentName;

	// Bonus game information
	int doubleUpWon;

	// Achievement System Info
	int oldUnlocked;

    String[] WinMusic;
	long CurrentFeatureSpins;
	float JungleJackpot;
	int winJackpot;

	// Internet Pin
	int GAME_PIN;

	// Reel grid mode
	int CurrentReelMode;

	boolean StartupSlices;

	// Is a neffy respin happening?
	boolean NeffyRespin;
	int oldNeffyCount;
	int cascadeLevel;
	int winingSpins;

	// Rules last step counter
	int lastStep;

	CSEImage splash1;
	CSEImage rulesBackground;
	CSEDialog rulesTransition;
	CSEButton closeHelp;
	CSEButton prevHelpPage;
	CSEButton nextHelpPage;
	boolean enableButtons;
	CSEImage splash2;
	CSEButton splashBtn;
	CSEFireworks minifountain;

	// Boolean that specifies if the game has just been loaded
	boolean InitialLoad;

	DataInputStream scoreFile;

	// Button for closing gamble dialog
	CSEButton closeGamble;

	// Achievements stuff
	CSETileDialog achievementsDialog;
	CSEDialog achievedContainer;
	int offset;
	CSEButton prevPage, nextPage;				// Stores the icon and logics for the next and prev page
	CSEButton resetAch;
	CSELabel achWonLabel;

	// MaxiCash stuff
	CSETileDialog maxiCashDialog;
	CSECounter jackpot1, jackpot2, jackpot3, jackpot4;
	CSEImage maxiCashLights;
	CSEButton[] maxiCashButtons;
	boolean[] reelStopped;
	CSEReelSet maxiCashReelset;
	int maxiCashReelID;
	SECore.CSEEvent[] STOP_MAXICASH;

	CSEImage menuBackBuffer;
	CSEImage menuFrontBuffer;

	// Items awarded
	int	itemsAwarded;

	int pyramidBonusID;
	int helpPageID;
	int collumnID;
	int roundFeatureID;
	int urnID;
	int fallingVaseID;

	float raystop;

	// Is the user allowed to respin
	boolean canRespin;

	// Pyramid bonus images
	CSEImage[][] urns;
	CSEImage[][] urnRays;
	CSEImage[][] letterImg;

	// Fanfire Animations
	CSEEmitter ray1, ray2;

    String[] letters;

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
	CSEImage scorpionBigCoin;
	CSEImage scorpionBonus;
	CSEImage scorpionHint;
	CSEImage scorpionNoCritter;
	CSEImage scorpionWithCritter;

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
	CSEFireworks anubisEyes;
	CSEImage anubisMultiplier;
	CSEImage anubisGlow;

	CSEButton leftButtons;
	CSEButton rightButtons;
	CSEButton leftButtons50;
	CSEButton rightButtons50;
	TPoint[] PaylineButtonsArea;
	CSEImage[] PaylineButtons;
	TPoint[] PaylineButtonsArea50;
	CSEImage[] PaylineButtons50;

	TSound auraLoop;

    /**
     * Paired by index with confettiPatternsY. Both hold nine values and must stay the same length,
     * so an index valid in one is valid in the other.
     */
    private static int confettiPatternsX[] = {35, 19, 28, 24, 24, 14, 19, 27, 28};
	private static int confettiPatternsY[] = {50, 25, 19, 16, 21, 13, 17, 38, 16};

}
