// Stand-in for the missing engine: the card gamble (red/black doubles, the suit quadruples), played with taps in the game's rects.
package com.zalravik.SpinEngine;

import android.graphics.Canvas;
import android.graphics.Paint;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;
import java.io.DataInputStream;
import java.util.ArrayList;

public class CSEDouble extends CSEWindow
{
	static final String[] RANKS = { "A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K" };
	static final String[] SUITS = { "HEARTS", "DIAMONDS", "CLUBS", "SPADES" };   // the first two are red
	private static final int RED = 4, BLACK = 5, LEAVE_FRAMES = 60;

	private final CSEAnimation background = new CSEAnimation(), display = new CSEAnimation(), history = new CSEAnimation(), noHistory = new CSEAnimation();
	private final CSEAnimation[] turn = { new CSEAnimation(), new CSEAnimation(), new CSEAnimation(), new CSEAnimation() };
	// corners, in this window: the suits in SUITS order, then red and black
	private final TRect[] choices = new TRect[6];
	private TRect displayRect, turnRect, exitRect, historyRect;
	private TPoint colorWinPosition = new TPoint(), suitWinPosition = new TPoint();
	private final ArrayList<Integer> drawn = new ArrayList<Integer>();   // cards 0..51 (suit * 13 + rank), newest first
	private int maxHistory = 10;
	private float historyFade, fontSize = 24;
	private SECore.FloatPtr stake;
	private SECore.LongPtr won, lost;
	private SECore.CSEEvent onDisable, onGambleWon;
	private String winSound, lossSound, clickSound;
	private boolean playing;
	private int card = -1, leaveIn;

	/** The game places the rects on the 1024x768 screen, so the gamble covers it. */
	public CSEDouble() { SetBounds(0, 0, 1024, 768); }

	/** Starts a round on stake: each right guess multiplies it, a wrong one loses it and the player leaves. */
	public void Gamble(SECore.FloatPtr stake)
	{
		this.stake = stake;
		playing = true;
		card = -1;
		leaveIn = 0;
		Enable();
	}

	/** Stops play without an event (the game calls it once the player has left). */
	@Override
	public void Disable()
	{
		playing = false;
		leaveIn = 0;
		super.Disable();
	}

	/** Counts won and lost guesses. */
	public void SetWinTrackingVariables(SECore.LongPtr won, SECore.LongPtr lost)
	{
		this.won = won;
		this.lost = lost;
	}

	/** pp2-gamedata.dat holds no double-up block (SaveGameData writes only the roulette's results and the statistics), so nothing of the double's is read. */
	public void LoadResultsFromFile(DataInputStream in) {}

	@Override
	public boolean OnTouch(float px, float py, boolean down)
	{
		if (!playing || leaveIn > 0) return false;
		if (In(exitRect, px, py))
		{
			if (!down) Leave();
			return true;
		}
		for (int pick = 0; pick < choices.length; pick++)
		{
			if (!In(choices[pick], px, py)) continue;
			if (!down && stake.value > 0) Guess(pick);
			return true;
		}
		return false;
	}

	private void Guess(int pick)
	{
		SESound.PlaySoundFX(clickSound);
		card = SECore.RANDOM(52);
		drawn.add(0, card);
		while (drawn.size() > maxHistory) drawn.remove(drawn.size() - 1);
		int suit = card / 13;
		if (pick < RED ? suit == pick : (suit < 2) == (pick == RED))
		{
			stake.value *= pick < RED ? 4 : 2;
			won.value++;
			SESound.PlaySoundFX(winSound);
			Fire(onGambleWon);
		}
		else
		{
			stake.value = 0;
			lost.value++;
			SESound.PlaySoundFX(lossSound);
			leaveIn = LEAVE_FRAMES;
		}
	}

	private void Leave()
	{
		playing = false;
		Fire(onDisable);
	}

	@Override
	public void OnFrame()
	{
		super.OnFrame();
		if (leaveIn > 0 && --leaveIn == 0) Leave();
	}

	@Override
	public void OnDraw(Canvas c)
	{
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		background.Draw(c, 0, 0, 0, w, h, paint);
		String[] words = { SUITS[0], SUITS[1], SUITS[2], SUITS[3], "RED", "BLACK" };
		for (int i = 0; i < choices.length; i++)
			if (choices[i] != null) Box(c, choices[i], i < 2 || i == RED ? 0xa0c01010 : 0xa0101010, words[i], fontSize * 0.75f, 0xffffffff);
		TRect cardRect = card < 0 ? displayRect : turnRect;
		if (cardRect != null)
		{
			Draw(c, card < 0 ? display : turn[card / 13], cardRect, 0, paint);
			// the rank in the card's top quarter; the suit is the turn image's
			if (card >= 0) Box(c, new TRect(cardRect.x1, cardRect.y1, cardRect.x2, cardRect.y1 + (cardRect.y2 - cardRect.y1) / 4), 0, RANKS[card % 13], fontSize * 1.5f, card / 13 < 2 ? 0xffc00000 : 0xff000000);
		}
		if (stake != null)
		{
			CSEFont.DrawText(c, "x2: " + SECore.FormatString(stake.value * 2, 2), colorWinPosition.x, colorWinPosition.y, 0, 0, fontSize, CSEFont.TextAlignment.kHAlignLeft.getValue(), 0xffffffff);
			CSEFont.DrawText(c, "x4: " + SECore.FormatString(stake.value * 4, 2), suitWinPosition.x, suitWinPosition.y, 0, 0, fontSize, CSEFont.Text_AlignRight & ~CSEFont.TextAlignment.kVAlignCenter.getValue(), 0xffffffff);
		}
		if (historyRect == null) return;
		float slot = historyRect.x2 - historyRect.x1 + 4;
		for (int i = 0; i < maxHistory; i++)
		{
			TRect r = new TRect(historyRect.x1 + i * slot, historyRect.y1, historyRect.x2 + i * slot, historyRect.y2);
			paint.setAlpha(Math.max(0, (int)(255 * (1 - i * historyFade))));
			if (i < drawn.size()) Draw(c, history, r, drawn.get(i) / 13, paint);
			else Draw(c, noHistory, r, 0, paint);
		}
	}

	private static void Draw(Canvas c, CSEAnimation image, TRect r, int frame, Paint paint) { image.Draw(c, frame, r.x1, r.y1, r.x2 - r.x1, r.y2 - r.y1, paint); }

	public void SetBackgroundImage(CSETexture texture, int frameWidth, int frameHeight) { background.SetImage(texture, frameWidth, frameHeight); }

	public void SetDisplayImage(CSETexture texture, int frameWidth, int frameHeight) { display.SetImage(texture, frameWidth, frameHeight); }

	public void SetTurnHeartsImage(CSETexture texture, int frameWidth, int frameHeight) { turn[0].SetImage(texture, frameWidth, frameHeight); }

	public void SetTurnDiamondsImage(CSETexture texture, int frameWidth, int frameHeight) { turn[1].SetImage(texture, frameWidth, frameHeight); }

	public void SetTurnClubsImage(CSETexture texture, int frameWidth, int frameHeight) { turn[2].SetImage(texture, frameWidth, frameHeight); }

	public void SetTurnSpadesImage(CSETexture texture, int frameWidth, int frameHeight) { turn[3].SetImage(texture, frameWidth, frameHeight); }

	/** A sheet whose frames stand for the suits, in SUITS order. */
	public void SetHistoryImage(CSETexture texture, int frameWidth, int frameHeight) { history.SetImage(texture, frameWidth, frameHeight); }

	public void SetNoHistoryImage(CSETexture texture) { noHistory.SetImage(texture); }

	public void SetDisplayRect(TRect r) { displayRect = r; }

	public void SetTurnRect(TRect r) { turnRect = r; }

	public void SetHeartsRect(TRect r) { choices[0] = r; }

	public void SetDiamondsRect(TRect r) { choices[1] = r; }

	public void SetClubsRect(TRect r) { choices[2] = r; }

	public void SetSpadesRect(TRect r) { choices[3] = r; }

	public void SetRedRect(TRect r) { choices[RED] = r; }

	public void SetBlackRect(TRect r) { choices[BLACK] = r; }

	public void SetExitRect(TRect r) { exitRect = r; }

	/** The first slot of the history; the others follow to its right. */
	public void SetHistoryRect(TRect r) { historyRect = r; }

	public void SetMaxHistory(int count) { maxHistory = count; }

	/** Alpha lost by each older history slot. */
	public void SetHistoryFade(float fade) { historyFade = fade; }

	public void SetColorWinPosition(TPoint p) { colorWinPosition = p; }

	public void SetSuitWinPosition(TPoint p) { suitWinPosition = p; }

	public void SetFont(CSEFont font, float size) { fontSize = size; }

	public void SetSounds(String win, String loss, String click, String chip)
	{
		winSound = win;
		lossSound = loss;
		clickSound = click;
	}

	public void SetOnDisableEvent(SECore.CSEEvent ev) { onDisable = ev; }

	public void SetOnGambleWon(SECore.CSEEvent ev) { onGambleWon = ev; }
}
