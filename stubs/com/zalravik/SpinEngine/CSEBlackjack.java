// Stand-in for the missing engine: blackjack against a dealer who draws to 17, on a plain table of its own; each hand bets the stake the gamble opened with.
package com.zalravik.SpinEngine;

import android.graphics.Canvas;
import com.zalravik.iEngine.TRect;
import java.util.ArrayList;

public class CSEBlackjack extends CSEWindow
{
	// the controls, corners: deal, hit, stand, exit
	private static final TRect[] CONTROLS = { new TRect(112, 660, 292, 732), new TRect(312, 660, 492, 732), new TRect(512, 660, 692, 732), new TRect(804, 660, 984, 732) };
	private static final String[] WORDS = { "DEAL", "HIT", "STAND", "EXIT" };

	private SECore.FloatPtr stake, balance;
	private CSELabel balanceLabel;
	private SECore.LongPtr won, lost;
	private SECore.CSEEvent onWin, onDisable;
	private final ArrayList<Integer> player = new ArrayList<Integer>(), dealer = new ArrayList<Integer>();   // cards 0..51
	private boolean playing, inHand;
	private float bet, fontSize = 32;
	private String message = "";

	/** The two options (true, 0.5) are not used by the stand-in. */
	public CSEBlackjack(boolean option, float value) {}

	/**
	 * Starts play: each hand bets what stake holds now, at the start. A win adds the bet to the stake; a loss takes it from the
	 * stake, and what the stake lacks from the total balance. Hands can be dealt while either holds money.
	 */
	public void Gamble(SECore.FloatPtr stake)
	{
		this.stake = stake;
		bet = stake.value;
		playing = true;
		inHand = false;
		player.clear();
		dealer.clear();
		message = "";
		Enable();
	}

	/** Stops play without an event (the game calls it once the player has left, and at start). */
	@Override
	public void Disable()
	{
		playing = false;
		inHand = false;
		super.Disable();
	}

	public void SetTotalBalance(SECore.FloatPtr balance, CSELabel label)
	{
		this.balance = balance;
		balanceLabel = label;
	}

	public void SetWinTrackingVariables(SECore.LongPtr won, SECore.LongPtr lost)
	{
		this.won = won;
		this.lost = lost;
	}

	public int GetPlayerCards() { return player.size(); }

	public int GetPlayerTotal() { return Total(player); }

	/** Aces count 11 while that does not bust the hand. */
	private static int Total(ArrayList<Integer> cards)
	{
		int total = 0;
		boolean ace = false;
		for (int card : cards)
		{
			int rank = card % 13;
			total += Math.min(rank + 1, 10);
			ace |= rank == 0;
		}
		return ace && total + 10 <= 21 ? total + 10 : total;
	}

	@Override
	public boolean OnTouch(float px, float py, boolean down)
	{
		if (!playing) return false;
		for (int i = 0; i < CONTROLS.length; i++)
		{
			if (!In(CONTROLS[i], px, py)) continue;
			if (!down) Press(i);
			return true;
		}
		return false;
	}

	private void Press(int control)
	{
		if (control == 0 && !inHand && bet > 0 && stake.value + balance.value > 0)
		{
			player.clear();
			dealer.clear();
			message = "";
			inHand = true;
			for (int i = 0; i < 2; i++)
			{
				player.add(SECore.RANDOM(52));
				dealer.add(SECore.RANDOM(52));
			}
			if (Total(player) == 21) Settle();
		}
		else if (control == 1 && inHand)
		{
			player.add(SECore.RANDOM(52));
			if (Total(player) > 21) Settle();
		}
		else if (control == 2 && inHand)
		{
			while (Total(dealer) < 17) dealer.add(SECore.RANDOM(52));
			Settle();
		}
		else if (control == 3 && !inHand)
		{
			playing = false;
			Fire(onDisable);
		}
	}

	private void Settle()
	{
		inHand = false;
		int mine = Total(player), theirs = Total(dealer);
		boolean natural = mine == 21 && player.size() == 2, dealerNatural = theirs == 21 && dealer.size() == 2;
		if (mine <= 21 && (theirs > 21 || mine > theirs || (natural && !dealerNatural)))
		{
			message = "YOU WIN";
			stake.value += bet;
			won.value++;
			Fire(onWin);
		}
		else if (mine <= 21 && mine == theirs && natural == dealerNatural) message = "PUSH";
		else
		{
			message = mine > 21 ? "BUST" : "DEALER WINS";
			float fromStake = Math.min(bet, Math.max(stake.value, 0));
			stake.value -= fromStake;
			balance.value -= bet - fromStake;
			balanceLabel.SetCaption(balance.value);
			lost.value++;
		}
	}

	@Override
	public void OnDraw(Canvas c)
	{
		Box(c, new TRect(0, 0, w, h), 0xff0a5020, null, 0, 0);
		Box(c, new TRect(112, 60, 412, 100), 0, "DEALER " + (inHand ? "" : Total(dealer)), fontSize, 0xffffffff);
		DrawHand(c, dealer, 110, inHand);
		Box(c, new TRect(112, 350, 412, 390), 0, "PLAYER " + Total(player), fontSize, 0xffffffff);
		DrawHand(c, player, 400, false);
		Box(c, new TRect(512, 280, 984, 340), 0, message, fontSize * 1.5f, 0xffffe040);
		if (stake != null) Box(c, new TRect(512, 40, 984, 100), 0, "STAKE " + SECore.FormatString(stake.value, 2) + "  BET " + SECore.FormatString(bet, 2), fontSize * 0.75f, 0xffffffff);
		for (int i = 0; i < CONTROLS.length; i++)
		{
			boolean active = i == 0 || i == 3 ? !inHand : inHand;
			Box(c, CONTROLS[i], active ? (i == 3 ? 0xff803010 : 0xff2050c0) : 0xff505050, WORDS[i], fontSize, 0xffffffff);
		}
	}

	/** Cards left to right from x 112; the dealer's second card stays face down during the hand. */
	private void DrawHand(Canvas c, ArrayList<Integer> cards, float y, boolean hideSecond)
	{
		for (int i = 0; i < cards.size(); i++)
		{
			TRect r = new TRect(112 + i * 116, y, 212 + i * 116, y + 140);
			int card = cards.get(i);
			if (hideSecond && i == 1) Box(c, r, 0xff2040a0, null, 0, 0);
			else Box(c, r, 0xfff0f0f0, CSEDouble.RANKS[card % 13] + "\n" + CSEDouble.SUITS[card / 13], fontSize * 0.6f, card / 13 < 2 ? 0xffc00000 : 0xff000000);
		}
	}

	public void SetFont(CSEFont font, CSEFont big, float size) { fontSize = size; }

	public void SetOnWinEvent(SECore.CSEEvent ev) { onWin = ev; }

	public void SetOnDisableEvent(SECore.CSEEvent ev) { onDisable = ev; }

	/** The stand-in plays no blackjack sounds or voices of its own. */
	public void SetPlaySounds(boolean play) {}

	public void SetPlayVoiceovers(boolean play) {}
}
