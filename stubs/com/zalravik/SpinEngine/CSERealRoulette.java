// Stand-in for the missing engine: a European roulette (0-36) on a plain table of its own; the whole stake rides on one bet a spin.
package com.zalravik.SpinEngine;

import android.graphics.Canvas;
import com.zalravik.iEngine.TRect;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class CSERealRoulette extends CSEWindow
{
	private static final int COLOR_RED = 0, COLOR_BLACK = 1, COLOR_GREEN = 2;
	private static final int BET_RED = 37, BET_BLACK = 38, BET_ODD = 39;
	private static final int SPIN_FRAMES = 120, LEAVE_FRAMES = 90, MAX_HISTORY = 12;
	private static final String[] OUTSIDE = { "RED", "BLACK", "ODD", "EVEN" };
	// the table, corners: bets 0..40 (numbers, then red, black, odd, even), the spin and exit controls
	private static final TRect[] BETS = new TRect[41];
	private static final TRect SPIN = new TRect(352, 520, 672, 600), EXIT = new TRect(784, 660, 984, 732);
	static
	{
		BETS[0] = new TRect(96, 200, 160, 392);
		for (int n = 1; n <= 36; n++)
		{
			float x = 160 + ((n - 1) / 3) * 64, y = 200 + (2 - (n - 1) % 3) * 64;
			BETS[n] = new TRect(x, y, x + 64, y + 64);
		}
		for (int i = 0; i < 4; i++) BETS[BET_RED + i] = new TRect(160 + i * 192, 408, 352 + i * 192, 464);
	}

	private SECore.FloatPtr stake;
	private SECore.LongPtr won, lost;
	private SECore.CSEEvent onSpinEnd, onWin, onDisable;
	private final ArrayList<Integer> results = new ArrayList<Integer>();   // numbers landed, newest first
	private boolean playing;
	private int bet = -1, result, spinFrames, leaveIn;

	/** The two options (true, 0.5) are not used by the stand-in. */
	public CSERealRoulette(boolean option, float value) {}

	private static int ColorOf(int n)
	{
		if (n == 0) return COLOR_GREEN;
		int[] reds = { 1, 3, 5, 7, 9, 12, 14, 16, 18, 19, 21, 23, 25, 27, 30, 32, 34, 36 };
		for (int red : reds) if (red == n) return COLOR_RED;
		return COLOR_BLACK;
	}

	/** Starts play on stake: pick a bet, then SPIN; a number pays 36 times, red, black, odd and even twice; EXIT leaves. */
	public void Gamble(SECore.FloatPtr stake)
	{
		this.stake = stake;
		playing = true;
		bet = -1;
		spinFrames = 0;
		leaveIn = 0;
		Enable();
	}

	/** Stops play without an event (the game calls it once the player has left). */
	@Override
	public void Disable()
	{
		playing = false;
		spinFrames = 0;
		leaveIn = 0;
		super.Disable();
	}

	public int GetLastNumber() { return results.isEmpty() ? -1 : results.get(0); }

	/** 0 red, 1 black, 2 green (zero). */
	public int GetLastColor() { return ColorOf(GetLastNumber()); }

	/** The results block: how many numbers, then the numbers, newest first. */
	public void SaveResultsToFile(DataOutputStream out) throws IOException
	{
		out.writeInt(results.size());
		for (int n : results) out.writeInt(n);
	}

	/** Reads what SaveResultsToFile wrote; false when the stream ends or fails first. */
	public boolean LoadResultsFromFile(DataInputStream in)
	{
		try
		{
			ArrayList<Integer> read = new ArrayList<Integer>();
			for (int count = in.readInt(); read.size() < count; ) read.add(in.readInt());
			results.clear();
			results.addAll(read);
			return true;
		}
		catch (IOException e) { return false; }
	}

	public void SetWinTrackingVariables(SECore.LongPtr won, SECore.LongPtr lost)
	{
		this.won = won;
		this.lost = lost;
	}

	@Override
	public boolean OnTouch(float px, float py, boolean down)
	{
		if (!playing || spinFrames > 0 || leaveIn > 0) return false;
		if (In(EXIT, px, py))
		{
			if (!down) Leave();
			return true;
		}
		if (In(SPIN, px, py))
		{
			if (!down && bet >= 0 && stake.value > 0)
			{
				result = SECore.RANDOM(37);
				spinFrames = SPIN_FRAMES;
			}
			return true;
		}
		for (int i = 0; i < BETS.length; i++)
		{
			if (!In(BETS[i], px, py)) continue;
			if (!down) bet = i;
			return true;
		}
		return false;
	}

	@Override
	public void OnFrame()
	{
		super.OnFrame();
		if (spinFrames > 0 && --spinFrames == 0) Land();
		if (leaveIn > 0 && --leaveIn == 0) Leave();
	}

	private void Land()
	{
		results.add(0, result);
		while (results.size() > MAX_HISTORY) results.remove(MAX_HISTORY);
		boolean win;
		if (bet <= 36) win = bet == result;
		else if (result == 0) win = false;
		else if (bet <= BET_BLACK) win = ColorOf(result) == (bet == BET_RED ? COLOR_RED : COLOR_BLACK);
		else win = (result % 2 == 1) == (bet == BET_ODD);
		stake.value = win ? stake.value * (bet <= 36 ? 36 : 2) : 0;
		if (win) won.value++;
		else lost.value++;
		Fire(onSpinEnd);
		if (win) Fire(onWin);
		if (stake.value <= 0) leaveIn = LEAVE_FRAMES;
	}

	private void Leave()
	{
		playing = false;
		Fire(onDisable);
	}

	private static int Fill(int n)
	{
		if (n == 0) return 0xff108030;
		return n == BET_RED || (n <= 36 && ColorOf(n) == COLOR_RED) ? 0xffb01010 : 0xff202020;
	}

	@Override
	public void OnDraw(Canvas c)
	{
		Box(c, new TRect(0, 0, w, h), 0xff0a5020, null, 0, 0);
		for (int i = 0; i < BETS.length; i++)
		{
			String word = i <= 36 ? String.valueOf(i) : OUTSIDE[i - BET_RED];
			Box(c, BETS[i], i == bet ? 0xffe0b000 : Fill(i), word, 24, 0xffffffff);
		}
		Box(c, SPIN, spinFrames > 0 ? 0xff606060 : 0xff2050c0, "SPIN", 36, 0xffffffff);
		Box(c, EXIT, 0xff803010, "EXIT", 30, 0xffffffff);
		int shown = spinFrames > 0 ? (result + spinFrames) % 37 : GetLastNumber();
		Box(c, new TRect(96, 40, 296, 160), shown < 0 ? 0xff404040 : Fill(shown), shown < 0 ? "-" : String.valueOf(shown), 64, 0xffffffff);
		String stakeText = stake == null ? "" : "STAKE " + SECore.FormatString(stake.value, 2);
		Box(c, new TRect(320, 40, 928, 96), 0, stakeText, 32, 0xffffffff);
		StringBuilder last = new StringBuilder("LAST:");
		for (int n : results) last.append(' ').append(n);
		Box(c, new TRect(320, 104, 928, 160), 0, last.toString(), 24, 0xffffffff);
	}

	public void SetOnSpinEnd(SECore.CSEEvent ev) { onSpinEnd = ev; }

	public void SetOnWinEvent(SECore.CSEEvent ev) { onWin = ev; }

	public void SetOnDisableEvent(SECore.CSEEvent ev) { onDisable = ev; }

	public void SetFont(CSEFont font) {}

	public void SetBigFont(CSEFont font) {}
}
