/*
 * Holds the game's settings: reel and symbol sizes, animation speeds and delays, double-up and
 * options screen sizes, save file names, screen rectangles for the bet, win, balance and jackpot
 * panels, and the bet, odds and payout tables. The public final fields are compile-time constants.
 * The package-private static fields, arrays included, are not final, so code in this package can
 * reassign them or change array contents. Many tables hold three entries or rows, as SymbolPayouts
 * holds three blocks of thirteen rows with six entries each.
 */
package com.zalravik.PyramidPays2;

import com.zalravik.iEngine.TRect;

public class ItemSize {
    public static final String GAME_VERSION = "10.76";
    public final static int SCREEN_WIDTH=0;
    public final static int SCREEN_HEIGHT=0;

    public final static float REEL_GAP=4.5f;
    public final static int   REEL_ITEM_WIDTH=168;
    public final static int   REEL_ITEM_HEIGHT=150;
    public final static int   WILD_ITEM_WIDTH=135;
    public final static int   WILD_ITEM_HEIGHT=128;
    public final static int   REEL1MOVE=18;
    public final static float SYMBOL_FALL_SPEED=12.5f;

    public final static int   BUTTONS_HEIGHT=70;

    /**
     * Matches the length of betValues, which holds 16 entries; keep the two in step.
     */
    public final static int maxBetValues=16;
    public final static float freegameslabelFontsize=30f;

    public final static float VASE_FALL_SPEED=1.5f;
    public final static float NEFERTITI_WILD_SPEED=0.1925f;
    public final static float NEFFY_RESPIN_SPEED=35f;

    public final static float FOUNTAIN_TRIGGER=15f;
    public final static int   PAYLINE_FLASH_TIME=3800;
    public final static int   SLICES_DELAY=1100;
    public final static boolean GAME_PACK=false;
    public final static int   WIN_MUSIC_COUNT=8;

//DoubleUp card and history table sizes
    public final static int   DOUBLEUP_CARD_WIDTH=241;
    public final static int   DOUBLEUP_CARD_HEIGHT=322;
    public final static int   DOUBLEUP_HISTORY_WIDTH=24;
    public final static int   DOUBLEUP_HISTORY_HEIGHT=28;

    public final static int   DOUBLEUP_RED =170;
    public final static int   DOUBLEUP_BLACK =201;
    public final static int   DOUBLEUP_SUIT =149;

//Options screen dimensions
    public final static int   OPTIONS_BUTTON_HEIGHT=25;
    public final static int   OPTIONS_CHECKBOX_WIDTH=14;
    public final static int   OPTIONS_CHECKBOX_HEIGHT=14;
    public final static int   OPTIONS_ARROW_HEIGHT=19;
    public final static int   EXIT_MENU_BUTTON_HEIGHT=51;

    public final static int DOUBLEUP_EXIT_WIDTH=160;
    /**
     * These are compile-time constants, so Java inlines them into the code that reads them, and
     * changing one means recompiling that code as well as this class.
     */
    public final static boolean NO_QUIT = true;
    public final static boolean ALLOW_ONLINE = false;
    public final static boolean SPLASH_1 = false;
    public final static boolean SPLASH_2 = false;

    /**
     * Six, the reel count of the MaxiCash reel set.
     */
    public final static int   MAXICASH_REELS=6;
    /**
     * All four save files share the same prefix; the options and scores files are XML and the
     * other two are binary data.
     */
    public final static String OPTIONS_FILE="pp2-options.xml";
    public final static String SCORES_FILE="pp2-scores.xml";
    public final static String FLAG_FILE="pp2-flagdata.dat";
    public final static String DATA_FILE="pp2-gamedata.dat";






    /*------------------------------------------------------
    CUSTOM RECTANGLE CONTROL/CONFIG
    -------------------------------------------------------*/
    static TRect splash1Rect=new TRect(-1,-1,-1,-1);
    static TRect splash2Rect=new TRect(-1,-1,-1,-1);
    static TRect gamewarningscreenTrigger=new TRect(-1,-1,-1,-1);

//Dialog animation values
    static int Dialog_PopupSpeed=20;
    static int Dialog_HighlightDelay=750;
    static int Dialog_DarkenDelay=950;
    static float Dialog_FadeSpeed=0.025f;
    /**
     * At a step of 0.025, covering the 0.25 final value from zero takes 10 steps.
     */
    static float Dialog_FadeFinal=0.25f;

    /**
     * The bet, win, balance and achievements rectangles share 604 and 643 as second and fourth
     * values, and each third value is 143 above the first, for example 359 - 216 = 143.
     */
    static TRect BetRect=new TRect(216,604,359,643);
    static TRect WinRect=new TRect(666,604,809,643);
    static TRect BalanceRect=new TRect(833,604,976,643);
    /**
     * JackpotRect and JackpotRect6 differ only in their first value, 617 versus 663; BalanceRectRR
     * holds the same four values as JackpotRect.
     */
    static TRect JackpotRect = new TRect(617,562,164,54);
    static TRect JackpotRect6 = new TRect(663,562,164,54);
    static TRect AchievementsRect=new TRect(49,604,192,643);

    static TRect BalanceRectRR=new TRect(617,562,164,54);
    /**
     * WinRectRR and WinRectRR6 differ only in their first value, 235 versus 196.
     */
    static TRect WinRectRR=new TRect(235,562,164,54);
    static TRect WinRectRR6=new TRect(196,562,164,54);
    static TRect ReelsetRectFeature=new TRect(44,5,979,646);
    static TRect ReelsetRectScorpion=new TRect(39,4,834,544);
    static TRect ReelsetRect=new TRect(40,4,985,544);

    public final static int ACHIEVEMENTS_DELAY=4000;
    public final static int ACHIEVEMENTS_QTY_MONKENO=6;
    public final static int ACHIEVEMENTS_QTY_BIGBET=40;


    //-----------------------FOR PYRAMID PAYS 2 ADDITIONS------------------/
    static float RaysFadeIn=0.01f;
    static float RaysFadeOut=0.01f;

    /**
     * Each limit is also an entry of betValues: 50, 500 and 1000 sit at indexes 8, 14 and 15.
     */
    static float[] MaxBet=new float[]{50f,500f,1000f};
    /**
     * Sixteen values in strictly ascending order, from 1 up to 1000.
     */
    static float[] betValues=new float[]{1f, 2f, 5f, 10f, 15f, 20f, 25f,30f,50f,75f,100f,200f,300f,400f,500f,1000f};

    /**
     * Three rows of four consecutive values, each row starting one higher than the row before,
     * from 2..5 up to 4..7.
     */
    static int[][] scatterBonus=new int[][] {new int[] {2,3,4,5}, new int[] {3,4,5,6}, new int[] {4,5,6,7}};

    static int PayLevel=1;
    /**
     * MaxScorpionCoins through MaxJackpotSymbols each hold three entries, and in each array no
     * entry is smaller than the one before it.
     */
    static int[] MaxScorpionCoins=new int[]{1,1,2};
    static int[] MaxScatters=new int[]{1,2,3};
    static int[] MaxWildcards=new int[]{1,2,3};
    static int[] MaxScattersFree=new int[]{1,1,2};
    static int[] MaxMultipliersX2=new int[]{1,2,2};
    static int[] MaxMultipliersX4=new int[]{1,2,2};
    static int[] MaxJackpotSymbols=new int[]{1,1,1};

    /**
     * The four weights total 120, so they are not shares of 100.
     */
    static int[] ScorpionOdds=new int[]{40,30,10,40};
    static int[] ScorpionCreditsOdds=new int[]{50,40,30,20,10};
    /**
     * Seven entries, each either 2 or 3.
     */
    static int[] JackpotOdds=new int[]{3,2,3,2,3,3,2};

    /**
     * Three rows of five columns; only columns 2 and 4 are nonzero, and the last row holds 2 in
     * column 4 where the others hold 1.
     */
    static int[][] Torches5x3=new int[][]{
            new int[]{0,0,1,0,1},
            new int[]{0,0,1,0,1},
            new int[]{0,0,1,0,2}
    };
    /**
     * Same pattern as Torches5x3 with an extra zero column; Torches6x4 below holds identical
     * values.
     */
    static int[][] Torches6x3=new int[][]{
            new int[]{0,0,1,0,1,0},
            new int[]{0,0,1,0,1,0},
            new int[]{0,0,1,0,2,0}
    };
    static int[][] Torches6x4=new int[][]{
            new int[]{0,0,1,0,1,0},
            new int[]{0,0,1,0,1,0},
            new int[]{0,0,1,0,2,0}
    };

    /**
     * Three rising values, one per row of the torch tables' row count.
     */
    static int[] TorchConvert=new int[]{12,25,40};
    static float[] JackpotFactor=new float[]{0.01f, 0.01f, 0.02f};
    static float MaxJackpot=500000f;

    /**
     * The four speeds step down by 1.1 each, so j1speed is four times j4speed.
     */
    static float j1speed=4.4f;
    static float j2speed=3.3f;
    static float j3speed=2.2f;
    static float j4speed=1.1f;

    static float sandspeed = 15;
    static float explosionspeed = 800;
    /**
     * The cascade value is 300 below explosionspeed.
     */
    static float explosionspeed_cascade = 500;

/**
 * Percent odds for the bonus round
 */
    static float [] pyramidBonusOdds = new float []{10f, 0f, 65f, 91f, 96f, 99f, 100f};



/**
 * Percentage chance used by the PyramidAwards bonus
 */
    static float pyramidAwardFeatureOdds=85f;

//Payouts per pay level, symbol and match count
    static float [][][] SymbolPayouts = new float [][][] {
            {
                    {0,0,1,2,3,5},
                    {0,0,1,2,3,5},
                    {0,0,1,2,3,5},
                    {0,0,2,4,5,8},
                    {0,0,2,4,5,8},
                    {0,1,2,3,4,5},
                    {0,0,2,4,5,8},
                    {0,0,4,6,9,12},
                    {0,0,7,10,15,20},
                    {0,0,4,6,9,12},
                    {0,0,5,7,10,13},
                    {0,0,5,7,10,13},
                    {0,0,6,9,12,16},
            },
            {
                    {0,0,3,5,7,10},
                    {0,0,3,5,7,10},
                    {0,0,3,5,7,10},
                    {0,0,5,8,12,15},
                    {0,0,5,8,12,15},
                    {0,2,3,4,5,50},
                    {0,0,5,8,12,15},
                    {0,0,7,10,14,20},
                    {0,0,15,20,25,40},
                    {0,0,7,10,14,20},
                    {0,0,8,12,16,22},
                    {0,0,8,12,16,22},
                    {0,0,10,14,20,25},
            },
            {
                    {0,0,6,9,12,15},
                    {0,0,6,9,12,15},
                    {0,0,6,9,12,15},
                    {0,0,9,12,15,20},
                    {0,0,9,12,15,20},
                    {0,2,4,6,10,100},
                    {0,0,9,12,15,20},
                    {0,0,12,15,22,28},
                    {0,0,20,30,40,50},
                    {0,0,12,15,22,28},
                    {0,0,15,18,25,30},
                    {0,0,15,18,25,30},
                    {0,0,18,25,30,40}
            }
    };
}
