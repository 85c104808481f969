package com.zalravik.PyramidPays2;
import com.zalravik.SpinEngine.CSEReelSet;
import static com.zalravik.SpinEngine.CSEReelSet.PaylineOrder.Payline_LeftToRight;
import java.util.Vector;

/**
 * Holds one reel set and rebuilds its paylines from the reel count stored for the current player.
 */
public class SlotsGame 
{
	

		CSEReelSet reelSet = null;
		int CurrentPlayerID = 0;
		/**
		 * One reel count per player slot, so CurrentPlayerID must stay within 0..9 or indexing
		 * here throws.
		 */
		int[] reelCount = { 5, 5, 5, 5, 5, 5, 5, 5, 5, 5 };	
		boolean FeatureActive = false;
		Vector<Integer> validPaylines;
		int currentPayline;
		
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

}
