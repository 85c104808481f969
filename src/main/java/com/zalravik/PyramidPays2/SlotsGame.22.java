package com.zalravik.PyramidPays2;
import com.zalravik.SpinEngine.CSEBlackjack;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEDouble;
import com.zalravik.SpinEngine.CSEEmitter;
import com.zalravik.SpinEngine.CSEFireworks;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSERealRoulette;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSEShape;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETileDialog;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.CSEWindow;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.AppDelegate;
import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TColor;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TVec2;
import com.zalravik.iEngine.TXmlNode;
import java.io.FileOutputStream;
import java.io.PrintWriter;

public class SlotsGame 
{
	float maxExplosionLifetime;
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

	static public enum TGameType
	{
	    kRegularGames,
	    kNeffySpins,
	    kCascadeSpins,
	    kScorpionSpins
	}
	
	
	int      CurrentReelMode;
	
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
	
	CSEReelSet reelSet = null;
	CSEImage   background      = null;
	CSEImage   HighScoresBack  = null;
	
	
	CSETexture starGraphic;
	CSETexture particleGraphic;
	CSETexture sparksGraphic;
	
	CSETimer    GameTimer        = null;
	
	int CurrentPlayerID = 0; //current player
		
	//HighScore Dialog
	CSEFireworks scoreRevealer = null;
	CSEEmitter   revealerEmitter = null;
	CSELabel[]   ScoreLabels = new CSELabel[20];
	
	CSERealRoulette  Roulette      = null;
	CSEDouble        DoubleUp      = null;
	CSEBlackjack     Blackjack     = null;
	CSECounter	     WinningsCounter = null;
	
	CSEDialog   HighScores   = null;
	CSEFont     ArialMed;

	CSEDialog	RouletteDialog		= null;
	CSEDialog	DoubleUpDialog		= null;
	CSEDialog	BlackjackDialog		= null;
	
	float[]     BankBalance = {-1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f};
	int[]       reelCount = {5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
	
	boolean     FeatureActive = false;
	boolean		manualHighScores = false;
	boolean		canShowHighscores = true;

	CSEDialog   PauseDialog   = null;

	TGameType	GameType = TGameType.kRegularGames;			 //The type of game - neffy spins / cascades etc
	float		RemainingSpins = 0; 	 //How many spins are left?
	int			TargetSpins = -1;	 	 //How many free spins do we get?
	SECore.FloatPtr	Winnings = new SECore.FloatPtr(0.0f);		   	//Keeps track of how much we have won at any point in time, and allows updating of the counter with a flexible value

	int Rank = 20;
	int ValidScores;

	float[][] PlayerHighScores; 
	float[] PlayerHighScoreBet; 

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
			m.mUpdateRays();
		}
	}

	CSEEmitter ray1;
	CSEEmitter ray2;
	
	float raystop;

	void mUpdateRays()
	{
		TVec2 top  = revealerEmitter.GetPosition();
		// The rays end 75 units above the moving revealer, so they follow it down the list.
		raystop = top.y - 75;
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
		int    max  = 0;

		
		// Defaults are set before parsing, so a missing or unreadable file leaves scores at 2000
		// and banks at -5000.
		ValidScores = 0;
		for (int i=0; i<10; i++)
		{
			Score[i].value = 2000;
			BankBalance[i] = -5000;
		}
		TXmlNode doc = new TXmlNode();
		if (doc.ParseGameFile("pp2-scores.xml") == false) return;

		TXmlNode xml=doc.GetChild("xml");
		if (xml==null)  {return;}
		xml.ResetChildren();

		for (;;)
		{
			// Reading stops once 10 player slots and 20 high-score rows are filled, or when
			// children run out. Extra entries are ignored.
			if ((max>=10)&&(ValidScores>=20))  {break;}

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
					if (max<10)
					{
						Score[max].value     = Float.valueOf(cur.GetAttribute("score"));
						BankBalance[max] = Float.valueOf(cur.GetAttribute("bank"));
						// Negative stored scores are clamped to zero.
						if (Score[max].value < 0.0f) Score[max].value = 0;
						max++;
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

		
		for (int i=0; i<10; i++)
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
			FileOutputStream fos = AppView.GetInstance().getContext().openFileOutput("pp2-scores.xml", 0);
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
					// Rank starts at 20, meaning no row yet. When the win lands on the row this
					// session already owns, that row is overwritten in place instead of inserting
					// a second one.
					if (i != Rank)
					{
						// This shifts lower entries down one place, and the bottom one drops off
						// once 20 are held. Example: [500,300,100] with 3 valid scores and a win
						// of 350 gives i=1 and the table [500,350,300,100]. ValidScores becomes 4
						// and Rank becomes 1.
						for (int j=Math.min(19,ValidScores); j>i; --j)
							PlayerHighScores[reelCount[CurrentPlayerID]-5][j] = PlayerHighScores[reelCount[CurrentPlayerID]-5][j-1];
						PlayerHighScores[reelCount[CurrentPlayerID]-5][i] = Winnings.value;
						
						if (i<Rank) { Rank = i; }  
						
						ValidScores = Math.max(i+1, ValidScores);
					}
					else
						PlayerHighScores[reelCount[CurrentPlayerID]-5][Rank] = Winnings.value;
				}
				break;
			}
		}
	     
	    SaveGameData(true,false);
	}
}
