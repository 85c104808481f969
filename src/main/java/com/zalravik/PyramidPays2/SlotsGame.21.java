package com.zalravik.PyramidPays2;

import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSEReelSet.PaylineOrder;
import java.util.Vector;

public class SlotsGame
{
	/**
	 * Starts null; PaylineUpdater50 dereferences it whenever the feature is off and the reel count
	 * is 5, 6 or 7, so it must be assigned before then.
	 */
	CSEReelSet reelSet = null;
	/**
	 * Used as an index into reelCount, so it must stay within 0 to 9 or the lookup throws
	 * ArrayIndexOutOfBoundsException.
	 */
	int CurrentPlayerID = 0;
	/**
	 * There is one reel count per player slot, across ten slots that all start at 5. Only the
	 * values 5, 6 and 7 select a payline table.
	 */
	int reelCount[] = {5,5,5,5,5,5,5,5,5,5};
	/**
	 * While this is true, PaylineUpdater50 registers no lines but still clears validPaylines and
	 * resets currentPayline.
	 */
	boolean FeatureActive = false;
	/**
	 * This field has no initializer, so it must be assigned before PaylineUpdater50 runs. That
	 * method clears it on every call.
	 */
	Vector<Integer> validPaylines;
	int currentPayline;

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
}
