/*
 * Runs the mega pyramid bonus screen as a chain of timed and callback-driven steps. An intro
 * dialog grows to full screen, textures are cached, and a sandstorm covers the switch to the
 * pyramid screen, where nine glass pyramids circle an ellipse until the player clicks five. All
 * state is static and shared, with pyramidID as the phase counter: 0 to 4 while picking, then 5 to
 * 10 while the picked pyramids are opened one by one. After the fifth opening, the bonus counts
 * decide which of three features, or the jackpot feature, is triggered on game, and the screen is
 * torn down.
 */
package com.zalravik.PyramidPays2;

import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SECore.CSEEvent;
import com.zalravik.SpinEngine.SECore.CSEMouseEvent;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TRenderer;
import com.zalravik.iEngine.TVec2;
import com.zalravik.iEngine.TVec3;

public class PyramidFeature {

   /**
    * Receives the outcome; it must be set before InitializePyramidFeature, since the sandstorm and
    * outcome steps call into it.
    */
   public static SlotsGame game;

	
	static CSEImage pyramidWon;
	static CSEDialog pyramidFeature;
	static CSEImage backRaysImg;
	static CSEImage frontRaysImg;
	


	static CSETexture pyramidSides; //background thingy
	static CSETexture pyramidSidesRays;
	static CSETexture pyramidCenter; //center pyramid thingy
	static CSETexture pyramidCenterRays;
	
	static CSETexture glassShatterTex;	
	static CSEImage pyramidWonRays;

	/**
	 * Counts picks from 0 to 5, then keeps rising during opening, so pyramidID -
	 * MAX_SELECTED_PYRAMIDS is the pyramid being opened; it ends at 10.
	 */
	static int pyramidID;
	static CSEButton hotspot;

	
	/**
	 * Number of pyramids the player picks; the arrays below are sized from it when the class
	 * loads.
	 */
	static int MAX_SELECTED_PYRAMIDS = 5;
	static final int max_pyramids = 9;
	/**
	 * Index of the next glass shatter to fade out; RemoveShatter advances it in creation order.
	 */
	static int lastShatterID;
	
	
	static CSEImage[] selectedPyramids = new CSEImage[MAX_SELECTED_PYRAMIDS];
	static CSEImage[] glassShatter = new CSEImage[MAX_SELECTED_PYRAMIDS];
	/**
	 * Landing rectangle for each pick, in pick order: three on the lower row, two on the row
	 * above.
	 */
	static TRect[] landArea = {new TRect(221, 520, 200, 200), new TRect(416, 520, 200, 200), new TRect(611, 520, 200, 200), new TRect(320, 362, 200, 200), new TRect(514, 362, 200, 200)};

	static float[] hoverAngle = new float[MAX_SELECTED_PYRAMIDS];
	static float[] hoverTop = new float[MAX_SELECTED_PYRAMIDS];
	/**
	 * Bonus type per landed pyramid: 0 cascade, 1 royal, 2 scorpion, matching the graphics chosen
	 * in AwardPyramid.
	 */
	static int[] pyramidBonuses = new int[MAX_SELECTED_PYRAMIDS];
	/**
	 * Set on each pick so the frame update plays the landing sound once.
	 */
	static boolean[] playLandSound = new boolean[MAX_SELECTED_PYRAMIDS];
	
	
	

	
	static CSEImage[] flyingPyramid = new CSEImage[max_pyramids];
	/**
	 * Angle on the ellipse in radians; it stays negative while the pyramid waits to launch.
	 */
	static float[] pyramid_angle = new float[max_pyramids];
	/**
	 * Extra angle still owed, fed in a little per frame to spread the ring after a pick.
	 */
	static float[] pyramid_extra_offset = new float[max_pyramids];
	
	static float minX = 0.0f, maxX = 824.0f;
	static float minZ = -30.0f, maxZ = 30.0f;
	/**
	 * Frames per lap at normal speed, so each frame adds 2π/300, about 0.021 radians.
	 */
	static float fly_steps = 300;
	static float pyramid_angle_step = (float)(2.0f * Math.PI) / fly_steps;
	static float yPos = 120.0f;
	
	/**
	 * Rolled once per run in StartFlyingPyramids; when false, the bonuses are fixed so that no
	 * type gets a majority.
	 */
	static boolean awardFeature;
	
	static CSEDialog sandstormHolder;
	static void ReleaseSandstorm()
	{
		SECore.DestroyGameWindow(sandstormHolder);
		sandstormHolder = null;
	}
	
	
	/**
	 * Makes the storm non-opaque at once, but destroys its window only one frame later from a
	 * one-shot event.
	 */
	static void DestroySandstorm()
	{
		sandstormHolder.SetOpaque(false);
		SECore.RegisterGlobalEvent(new CSEEvent() {
			public void Process() {
				ReleaseSandstorm();
			}}, SECore.FRAME_DELAY, false);
	}
	
	/**
	 * Maps an angle onto the ellipse: 0 gives x 824, π/2 gives x 412 at depth 30 (nearest), π
	 * gives x 0, and 3π/2 gives x 412 at depth -30 (farthest).
	 */
	static void CalculatePyramidPosition(float angle, TVec2 out)
	{
		float x = (float)Math.cos(angle);
		float z = (float)Math.sin(angle);
		out.x =  (maxX + minX) * 0.5f + (maxX - minX) *  x *  0.5f; 
		out.y =  (maxZ + minZ) * 0.5f + (maxZ - minZ) *  z *  0.5f;
	}
	
	static void CalculatePyramidBounds(float x, float z, TVec3 out)
	{
		out.x = x;
		out.y = z;
		// Scale runs from 0.5 at the far edge to 1.25 at the near edge, so a pyramid is drawn 100
		// to 250 pixels square.
		out.z = 0.5f + 0.75f * (z - minZ) /  (maxZ - minZ);
	}
	/**
	 * Frame step for the flying ring and the landed pyramids; it runs while StartFlyingPyramids
	 * keeps it registered.
	 */
	static void mUpdateFlyingPyramids()
	{
		for (int i = 0; i < max_pyramids; i++)
		{
			float old_angle = pyramid_angle[i];
			// Once all five are picked, the ring moves 2.5 times faster.
			pyramid_angle[i] += (pyramidID < MAX_SELECTED_PYRAMIDS? pyramid_angle_step : 2.5f * pyramid_angle_step);
						
			// A still-negative angle means the pyramid has not launched yet; start angles are
			// spaced a ninth of a lap apart, so launches come about 33 frames apart.
			if (pyramid_angle[i] < 0)
				continue;

			// On its launch frame, a pyramid jumps to 3π/2, the far centre where
			// ShowMegaPyramidsDialog first placed it.
			if (old_angle < 0)
				pyramid_angle[i] = (float)(1.5f * Math.PI);
			

			if (pyramid_extra_offset[i] != 0)
			{
				// Adds at most a third of a normal step per frame, so a 0.698 radian offset takes
				// about 100 frames to use up.
				float offset = Math.min(pyramid_angle_step * 0.33f, pyramid_extra_offset[i]);
				pyramid_angle[i] += offset;
				pyramid_extra_offset[i] -= offset;
			}
			// Keeps the angle within one lap so the front and back tests below hold.
			pyramid_angle[i] =  SECore.FMOD(pyramid_angle[i], (float)(2.0f * Math.PI));
			
			// After the picks, a pyramid reaching the far centre is held just short of 3π/2; the
			// next frame crosses again and is held again, so the ring gathers there and stops.
			if (pyramidID >= MAX_SELECTED_PYRAMIDS && old_angle < 3 * Math.PI / 2 && pyramid_angle[i] > 3 * Math.PI / 2)
			{
				pyramid_angle[i] =  (float) (3 * Math.PI / 2 - 0.01f); //avoid border case
			}
				
			TVec2 pos = new TVec2();
			TVec3 bounds = new TVec3();
			CalculatePyramidPosition(pyramid_angle[i], pos);
			CalculatePyramidBounds(pos.x, pos.y, bounds);

			// Adding depth to yPos puts near pyramids lower on the screen.
			flyingPyramid[i].SetBounds(bounds.x, yPos + bounds.y, bounds.z * 200, bounds.z * 200);
			
			// Angles above π are the back half; the depth is changed only on the frame a pyramid
			// crosses between halves.
			if (pyramid_angle[i] > Math.PI)
			{
				if (old_angle <= Math.PI)
					flyingPyramid[i].SetWindowDepth(backRaysImg);
			}
			else
			{
				if (old_angle > Math.PI)
					flyingPyramid[i].SetWindowDepth(frontRaysImg);
			}		
		}
		
		// During picking, landed pyramids that have finished scaling bob up and down; index 4
		// never does, because this branch stops once it is picked.
		if (pyramidID < MAX_SELECTED_PYRAMIDS)
		{
			for (int i = 0; i < MAX_SELECTED_PYRAMIDS; i++)
			{
				if (selectedPyramids[i] == null || selectedPyramids[i].IsMorphing())
					continue;
				
				if (playLandSound[i])
				{
					SESound.PlaySoundFX("sounds/glass-fly.ogg");
					playLandSound[i] = false;
				}
				
				hoverAngle[i] += 2.0f; 
				hoverAngle[i] = SECore.FMOD(hoverAngle[i], 360.0f);

				
				TPoint pos = selectedPyramids[i].GetWindowPos();
				
				
				// A sine of the phase is summed each frame; starting at 180 degrees, the pyramid
				// first rises about 29 pixels and then returns, one cycle every 180 frames.
				hoverTop[i] +=  0.5f * Math.sin(SECore.DegreesToRadians(hoverAngle[i]));
						
				// Only y is driven; hoverTop keeps the fraction that the int window position
				// drops.
				pos.y = (int)hoverTop[i];
				selectedPyramids[i].SetWindowPos(pos.x,  pos.y);
			}
		}
		else
		{
			// After the picks, only the fifth pyramid's landing sound is left, because the hover
			// loop no longer runs.
			if (playLandSound[MAX_SELECTED_PYRAMIDS - 1])
			{
				SESound.PlaySoundFX("sounds/glass-fly.ogg");
				playLandSound[MAX_SELECTED_PYRAMIDS - 1] = false;
			}
		}
	}
	
	/**
	 * Wraps the frame update so it can be registered and unregistered through FncPointer.
	 */
	public static class UpdateFlyingPyramids extends CSEEvent
	{
		public void Process() {
			mUpdateFlyingPyramids();
		}
	}
	
	
	/**
	 * Drops the texture references and destroys the pyramid screen; pyramidFeature is null
	 * afterwards.
	 */
	static void RemovePyramidFeature()
	{
		pyramidSides = null;
		pyramidSidesRays = null;
		pyramidCenter = null; 
		pyramidCenterRays = null;
		
		glassShatterTex = null;		
		
		pyramidFeature.SetOpaque(false);
		SECore.DestroyGameWindow(pyramidFeature);
		
		pyramidFeature = null;
		
	}

	/**
	 * Stops the ring update and hides the teardown behind a sandstorm built like ShowSandstorm's;
	 * here one callback removes the pyramid screen and the other clears the storm.
	 */
	static void HidePyramidFeature(){

		SECore.UnregisterGlobalEvent(new SECore.FncPointer<UpdateFlyingPyramids>() {}.GetInstance());
		sandstormHolder = new CSEDialog();	
		game.GenerateSandstorm( "graphics/storm1.png", TRenderer.EBlendMode.kBlendNormal, sandstormHolder, new CSEEvent() {
			public void Process() {
				RemovePyramidFeature();
			}}, new CSEEvent() {
				public void Process() {
					DestroySandstorm();
				}}, true);
		
		
			game.GenerateSandstorm( "graphics/storm4.png", TRenderer.EBlendMode.kBlendAdditiveAlpha, sandstormHolder);
			SECore.AdoptChild(sandstormHolder);
			sandstormHolder.SetBounds(0, 0, 1024, 768);
			sandstormHolder.SetModal(true);
			sandstormHolder.BringToFront();
			sandstormHolder.SetOpaque(true);
			SESound.PlaySoundFX("sounds/sandstorm.ogg");
	}

	
	
	/**
	 * Teardown without a storm, used when no bonus wins: the texture cache is cleared at once and
	 * the screen is removed after a 2000 delay.
	 */
	static void HidePyramidFeatureNoStorm(){

		CSETexture.ClearCache();
		SECore.UnregisterGlobalEvent(new SECore.FncPointer<UpdateFlyingPyramids>() {}.GetInstance());
		SECore.RegisterGlobalEvent(new CSEEvent() {
			public void Process() {
				RemovePyramidFeature();
			}}, 2000, false);
	}
	

	
	/**
	 * Resets the pick counter and slots, rolls awardFeature, and starts the repeating frame
	 * update.
	 */
	static void StartFlyingPyramids()
	{
		pyramidID = 0;
		awardFeature = SECore.RANDOM(100) < ItemSize.pyramidAwardFeatureOdds;
		for (int i = 0; i < MAX_SELECTED_PYRAMIDS; i++)
			selectedPyramids[i] = null;
		
		
		SECore.RegisterGlobalEvent(new SECore.FncPointer<UpdateFlyingPyramids>() {}.GetInstance(), SECore.FRAME_DELAY, true);
			
	}
	
	
	static int shatterID;
	
	/**
	 * Fades the shatter at lastShatterID, so shatters fade in creation order whichever animation
	 * ended.
	 */
	static void RemoveShatter()
	{
		glassShatter[lastShatterID].SetOnAnimationEnd(null);
		glassShatter[lastShatterID].FadeOut();
		lastShatterID++;

	}

	static void AddGlassShatter()
	{
		// AddGlassShatter runs only after AwardPyramid has already advanced pyramidID, so one more
		// is subtracted; after opening index 0, pyramidID is 6 and shatterID is 0.
		shatterID = pyramidID - MAX_SELECTED_PYRAMIDS - 1;
		
		// Checked on every paint; once the opening animation passes frame 4, the paint hook is
		// cleared so the shatter is made only once.
		if (selectedPyramids[shatterID].GetCurrentFrame() > 4)
		{
			SESound.PlaySoundFX("sounds/ball-break.ogg");
						
			selectedPyramids[shatterID].SetOnPaint(null);				
			
			glassShatter[shatterID] = new CSEImage(glassShatterTex, 190, 169);				
			pyramidFeature.AdoptChild(glassShatter[shatterID]);
			glassShatter[shatterID].SetWindowDepth(frontRaysImg);
			// The 406 by 403 shatter sits 117 pixels left and 33 pixels up from the landing
			// rectangle's corner.
			glassShatter[shatterID].SetBounds(landArea[shatterID].x1 - 117, landArea[shatterID].y1 - 33, 406, 403);
			glassShatter[shatterID].SetAnimation(true, false);
			glassShatter[shatterID].SetOnAnimationEnd(new CSEEvent() {
				public void Process() {
					RemoveShatter();
				}});
			glassShatter[shatterID].GetAnimation().SetFrameBlending(true, false);
			glassShatter[shatterID].SetAnimationSpeed(0.18f);
			
		}
	}



	/**
	 * Shows rays over each pyramid of the winning type and schedules that type's feature: preload
	 * at 1900, screen teardown at 2000, trigger at 4500.
	 */
	static void AddRays(int bonus)
	{
		CSETexture rays = null;
		
		switch (bonus) 
		{
			case 0: 
				rays = CSETexture.Get("graphics/cascade_rays.png");
				 
				SECore.RegisterGlobalEvent(new CSEEvent(){
					public void Process(){
						game.TriggerCascadeSpins();	
					}
				}, 4500, false);
				
				SECore.RegisterGlobalEvent(new CSEEvent(){
					public void Process(){
						game.PreloadCascadeSpins();	
					}
				}, 1900, false);

				
			break;

			case 1: 
				rays = CSETexture.Get("graphics/royal_rays.png");
			
				SECore.RegisterGlobalEvent(new CSEEvent(){
					public void Process(){
						game.TriggerNefertitiFeature();	
					}
				}, 4500, false);
				
				SECore.RegisterGlobalEvent(new CSEEvent(){
					public void Process(){
						game.PreloadNefertitiFeature();	
					}
				}, 1900, false);
				
			break;

			case 2: 
				rays = CSETexture.Get("graphics/scorpion_rays.png");
			
				SECore.RegisterGlobalEvent(new CSEEvent(){
					public void Process(){
						game.TriggerScorpionSpins();	
					}
				}, 4500, false);
				
				SECore.RegisterGlobalEvent(new CSEEvent(){
					public void Process(){
						game.PreloadScorpionSpins();	
					}
				}, 1900, false);
				
				
			break;

		}
		

		CSEImage ray;
		for (int i = 0; i < MAX_SELECTED_PYRAMIDS; i++) {
			if (pyramidBonuses[i] == bonus)
			{
				ray = new CSEImage(rays);

				pyramidFeature.AdoptChild(ray);
				
				// Cascade rays use a slightly different offset from the other two types.
				if (bonus == 0)
					ray.SetBounds(landArea[i].x1 - 78, landArea[i].y1 - 75, 350, 350);
				else
					ray.SetBounds(landArea[i].x1 - 74, landArea[i].y1 - 79, 350, 350);
				
				
				ray.SetFlashing(true, 0.01f);
				ray.SetAlpha(0.01f);
			}
		}

		SECore.RegisterGlobalEvent(new CSEEvent() {
			public void Process() {
				HidePyramidFeature();
			}
		}, 2000, false);

	}

	static void ShowOutcomeRays()
	{
		SESound.PlaySoundFX("sounds/ball-aura.ogg");
	
	int b_app[] = new int[3];
	// Majority threshold: 5/2 + 1 = 3 of five.
	int limit = MAX_SELECTED_PYRAMIDS / 2 + 1;
	
	for(int i = 0; i < MAX_SELECTED_PYRAMIDS; i++)
			b_app[pyramidBonuses[i]]++;	

	// Cleared first so it stays false when no type wins.
	game.SetPyramidBonus(false);
		
	boolean found = false;
	
	for (int i = 0; i < 3; i++) {
			if (b_app[i] >= limit) 
			{
				found = true;
				
				AddRays(i);
				
				// Five of a kind gives multiplier 3, while three or four give 2; four or more (0.8
				// × 5 = 4) also set the pyramid bonus.
				game.SetWinMultiplier(b_app[i] == MAX_SELECTED_PYRAMIDS ? 3 : 2);
				game.SetPyramidBonus(b_app[i] >= 0.8 * MAX_SELECTED_PYRAMIDS);
				break;
			}	
	}	
		
	
	// With no majority, the jackpot feature starts after 500 and the screen is removed without a
	// storm.
	if (!found)
	{
		SESound.StopAllMusic();
				
		SECore.RegisterGlobalEvent(new CSEEvent() {
			public void Process() {
				game.TriggerJackpotFeature();	
			}}, 500, false);
		
		
		HidePyramidFeatureNoStorm();
	}
	
	}

	static void AwardPyramid()
	{
		// Random by default; replaced below when the feature was not rolled, or on the last pick.
		int bonus = (int)SECore.RANDOM(3);
		
		if (!awardFeature)
		{
			// Without the award, the bonuses come out 0,1,2,0,1, so no type reaches three and
			// ShowOutcomeRays falls through to the jackpot.
			bonus = (pyramidID - MAX_SELECTED_PYRAMIDS) % 3;
		}	
		else
		{		
			// With the award, the fifth bonus copies the first type seen at least twice among the
			// first four; four items over three types always have one, so that type reaches three.
			if (pyramidID - MAX_SELECTED_PYRAMIDS == MAX_SELECTED_PYRAMIDS - 1)
		{
			int app[] = new int[3];
			
			for(int i = 0; i < MAX_SELECTED_PYRAMIDS - 1; i++)
				app[pyramidBonuses[i]]++;	
			
			int limit = MAX_SELECTED_PYRAMIDS / 2;
		
			for (int i = 0; i < 3; i++)
				if (app[i] >= limit)
				{
					bonus = i;
					break;
				}
		}
		}
		
		pyramidBonuses[pyramidID - MAX_SELECTED_PYRAMIDS] = bonus;
		
		switch (bonus) {
		case 0: selectedPyramids[pyramidID - MAX_SELECTED_PYRAMIDS].SetGraphic(CSETexture.Get("graphics/v1_cascade.png"), 94, 84); break;
		case 1: selectedPyramids[pyramidID - MAX_SELECTED_PYRAMIDS].SetGraphic(CSETexture.Get("graphics/v1_royalreels.png"), 94, 84);; break;
		case 2: selectedPyramids[pyramidID - MAX_SELECTED_PYRAMIDS].SetGraphic(CSETexture.Get("graphics/v1_scorpion.png"), 94, 84); break;
		}
		
		SESound.PlaySoundFX("sounds/pyramid-break.ogg");
		selectedPyramids[pyramidID - MAX_SELECTED_PYRAMIDS].SetAnimation(true, false);
		// Each paint checks whether it is time for the shatter.
		selectedPyramids[pyramidID - MAX_SELECTED_PYRAMIDS].SetOnPaint(new CSEEvent() {				
			public void Process() {
				AddGlassShatter();	
			}});

		
		// The first four openings chain to the next through AwardPyramidBonuses; the fifth
		// (pyramidID 9) ends in ShowOutcomeRays.
		if (pyramidID < MAX_SELECTED_PYRAMIDS * 2 - 1)
		{	
			selectedPyramids[pyramidID - MAX_SELECTED_PYRAMIDS].SetOnAnimationEnd(new CSEEvent(){
			public void Process() {
				AwardPyramidBonuses();	
			}});
		}
		else
		{	
			selectedPyramids[pyramidID - MAX_SELECTED_PYRAMIDS].SetOnAnimationEnd(new CSEEvent(){
			
			public void Process() {
				ShowOutcomeRays();
			}});
		}
				
		// Advanced before any callback runs, so AwardPyramidBonuses and AddGlassShatter see the
		// new value.
		pyramidID++;
	}
		
	/**
	 * Plays the pre-opening animation of the pyramid at pyramidID - MAX_SELECTED_PYRAMIDS, then
	 * AwardPyramid opens it; the first call has pyramidID 5, which is index 0.
	 */
	static void AwardPyramidBonuses()
	{
		selectedPyramids[pyramidID - MAX_SELECTED_PYRAMIDS].GetAnimation().SetFrameBlending(true, false);
		selectedPyramids[pyramidID - MAX_SELECTED_PYRAMIDS].SetAnimation(true, false);
		selectedPyramids[pyramidID - MAX_SELECTED_PYRAMIDS].SetAnimationSpeed(0.17f);
		selectedPyramids[pyramidID - MAX_SELECTED_PYRAMIDS].SetOnAnimationEnd(new CSEEvent() {
			public void Process() {					
				AwardPyramid();
			}
		});
	}
	
	static void SelectFlyingPyramid(TPoint mousePos, boolean handled)
	{
		// Only pyramids on the front half (angle from 0 to below π) can be picked; one not yet
		// launched (a negative angle) is parked at the back. The first hit wins and the loop breaks.
		for (int i = max_pyramids - 1; i >= 0; i--)
		{
			if (!flyingPyramid[i].IsEnabled())
				continue;
			
			TPoint pos = flyingPyramid[i].GetWindowPos();
			int w = flyingPyramid[i].GetWindowWidth();
			int h = flyingPyramid[i].GetWindowHeight();
			
			if (mousePos.x >= pos.x && mousePos.x <= pos.x + w && 
				mousePos.y >= pos.y && mousePos.y <= pos.y + h && pyramid_angle[i] >= 0 && pyramid_angle[i] < Math.PI)				
				{
					// Counted before disabling, so the count includes the picked pyramid.
					int enabledCount = 0;
					for (int j = 0; j < max_pyramids; j++)
						if (flyingPyramid[j].IsEnabled())
							enabledCount++;
					
						
					//disable it
					flyingPyramid[i].Disable();
		
					// The remaining pyramids, in index order after the picked one, get shrinking
					// pushes forward; with 9 enabled, the first gets 2π/9 ≈ 0.698, each next one
					// 0.087 less, down to 0.087 for the eighth.
					if (enabledCount > 2)
					{
						float angle =  (float)(2.0f * Math.PI) / enabledCount;
						float current_angle = angle;
						angle /= (enabledCount - 1);
						
						for (int j = 1; j < max_pyramids; j++)
						{
							int id = (i + j) % max_pyramids;
							
							if (flyingPyramid[id].IsEnabled())
							{
								pyramid_extra_offset[id] += current_angle;
								current_angle -= angle;
							}
							 
						}			
					}

					//movement
					selectedPyramids[pyramidID] = new CSEImage(CSETexture.Get("graphics/v1.png"), 94, 0);
					pyramidFeature.AdoptChild(selectedPyramids[pyramidID]);
					selectedPyramids[pyramidID].SetBounds(pos.x, pos.y , w, h);
					// The landed copy starts at the flying pyramid's rectangle and scales into its
					// landing rectangle over 40.
					selectedPyramids[pyramidID].SetScaling(new TRect(pos.x, pos.y , w, h), landArea[pyramidID], 40);
					
					playLandSound[pyramidID] = true;
					
					// The fifth pick gets no hover state, because hovering stops once all five are
					// picked.
					if (pyramidID < MAX_SELECTED_PYRAMIDS - 1)
					{
						hoverTop[pyramidID] = landArea[pyramidID].y1;
						hoverAngle[pyramidID] = 180;
					}
					
					pyramidID++;
					
					// pyramidID has already been advanced here, so the pick sounds run from glass1
					// to glass5.
					SESound.PlaySoundFX("sounds/glass" + pyramidID + ".ogg");
					SESound.PlaySoundFX("sounds/glass-fly.ogg");
					
				// After the fifth pick, the click target is removed and the first four are scaled
				// from their hovered spots back to their landing rectangles.
				if (pyramidID >= MAX_SELECTED_PYRAMIDS)
				{
					SESound.PlaySoundFX("sounds/glass-depart.ogg");
					
					hotspot.SetonMouseDown(null);
					hotspot.SetModal(false);
					SECore.DestroyGameWindow(hotspot);
					hotspot = null;
					
					for (int j = 0; j < MAX_SELECTED_PYRAMIDS - 1; j++)
						selectedPyramids[j].SetScaling(new TRect(selectedPyramids[j].GetWindowPos().x, selectedPyramids[j].GetWindowPos().y, selectedPyramids[j].GetWindowWidth(), selectedPyramids[j].GetWindowHeight()), landArea[j], 40);
	
					lastShatterID = 0;
					// Opening starts when the fifth pyramid finishes landing.
					selectedPyramids[MAX_SELECTED_PYRAMIDS - 1].SetOnTransformationEnd(new CSEEvent() {
						public void Process() {					
							AwardPyramidBonuses();
						}
					});
				}
				break;
			}
		}
	}
	
	/**
	 * Replaces the intro windows with the pyramid screen: a back layer with its rays, then a
	 * centre layer with its rays, with both rays images starting near invisible, and the flying
	 * pyramids layered at backRaysImg's depth.
	 */
	static void ShowMegaPyramidsDialog()
	{
		SECore.DestroyGameWindow(pyramidWon);
		pyramidWon = null;
	
		SECore.DestroyGameWindow(pyramidWonRays);
		pyramidWonRays = null;

		
		pyramidFeature = SECore.CREATE_GAME_WINDOW("pyramidFeature", new CSEDialog(), true);
		pyramidFeature.SetBounds(0, 0, 1024, 768);
				
		CSEImage back = new CSEImage(pyramidSides);
		pyramidFeature.AdoptChild(back);
		back.SetBounds(0, 0, 1024, 768);
		backRaysImg = new CSEImage(pyramidSidesRays);
		pyramidFeature.AdoptChild(backRaysImg);
		backRaysImg.SetBounds(0, 0, 1024, 768);
		
		CSEImage front = new CSEImage(pyramidCenter);
		pyramidFeature.AdoptChild(front);
		front.SetBounds(0, 0, 1024, 768);
		frontRaysImg = new CSEImage(pyramidCenterRays);
		pyramidFeature.AdoptChild(frontRaysImg);
		frontRaysImg.SetBounds(0, 0, 1024, 768);
		
		backRaysImg.SetAlpha(0.01f);
		frontRaysImg.SetAlpha(0.01f);
		
		CSEImage chooseText = new CSEImage(CSETexture.Get("graphics/megapyramid-choosetext.png"));
		chooseText.SetBounds(42, 717, 959 , 51);
		pyramidFeature.AdoptChild(chooseText);
		
		CSEImage chooseTextRays = new CSEImage(CSETexture.Get("graphics/megapyramid-choosetext-gold.png"));
		chooseTextRays.SetBounds(3, 562, 1024 , 206);
		pyramidFeature.AdoptChild(chooseTextRays);
		chooseTextRays.SetAlpha(0.01f);
		chooseTextRays.SetFlashing(true, 0.01f);
		
		for(int i =0; i < max_pyramids; i++)
		{
			// Start angles are a ninth of a lap apart and all negative, so pyramids launch in
			// index order; the extra -step makes pyramid 0 reach zero on the first frame.
			pyramid_angle[i] = - i * 2 * (float)Math.PI / max_pyramids - pyramid_angle_step;
			pyramid_extra_offset[i] = 0;
			
			flyingPyramid[i] = new CSEImage(CSETexture.Get("graphics/v1.png"), 94, 0, false);
			pyramidFeature.AdoptChild(flyingPyramid[i]);
			
			TVec2 pos = new TVec2();
			TVec3 bounds = new TVec3();
			
			// All start at 3π/2, the far centre, where they are smallest at 100 pixels.
			CalculatePyramidPosition((float)(3 * Math.PI / 2), pos);
			CalculatePyramidBounds(pos.x, pos.y, bounds);
			
			flyingPyramid[i].SetBounds(bounds.x, yPos + bounds.y, bounds.z * 200.0f, bounds.z * 200.0f);
			flyingPyramid[i].SetWindowDepth(backRaysImg);
		}
		
		SESound.PlayMusic("music/megapyramidloop.ogg");
		
	}
	
	/**
	 * Second storm callback: clears the storm, makes the screen opaque, starts the ring, and adds
	 * a modal hotspot that sends clicks to SelectFlyingPyramid.
	 */
	static void ActivatePyramid()
	{
		DestroySandstorm();
		pyramidFeature.SetOpaque(true);
		StartFlyingPyramids();
		
		hotspot = SECore.CREATE_GAME_WINDOW("hotspot", new CSEButton(), true);
		
		hotspot.SetonMouseDown(new CSEMouseEvent() {
			public void Process(TPoint mousePos, boolean handled) {
				SelectFlyingPyramid(mousePos, handled);
			}
		});
		
		hotspot.SetModal(true);
		backRaysImg.SetFlashing(true, 0.01f);
		frontRaysImg.SetFlashing(true, 0.01f);
		
		backRaysImg.SetAlpha(0.01f);
		frontRaysImg.SetAlpha(0.01f);
	}
	
	/**
	 * Builds a modal full-screen storm from two layers; the first callback builds the pyramid
	 * screen and the second activates it.
	 */
	static void ShowSandstorm()
	{
		sandstormHolder = new CSEDialog();
	
		game.GenerateSandstorm( "graphics/storm1.png", TRenderer.EBlendMode.kBlendNormal, sandstormHolder, new CSEEvent() {
			public void Process() {
				ShowMegaPyramidsDialog();
			}
		}, new CSEEvent() {
			public void Process() {
				ActivatePyramid();
			}
		}, true);
		
		
		game.GenerateSandstorm( "graphics/storm4.png", TRenderer.EBlendMode.kBlendAdditiveAlpha, sandstormHolder);
		SECore.AdoptChild(sandstormHolder);
		sandstormHolder.SetBounds(0, 0, 1024, 768);
		sandstormHolder.SetModal(true);
		sandstormHolder.BringToFront();
		sandstormHolder.SetOpaque(true);
		
		SESound.PlaySoundFX("sounds/sandstorm.ogg");
		
		
	}
	/**
	 * Caches the screen's textures and keeps references to them, then shows the storm after 100
	 * frame delays.
	 */
	static void PreloadPyramidsDialog()
	{
		CSETexture.Cache("graphics/megapyramidbg-sides.jpg");
		CSETexture.Cache("graphics/megapyramidbg-sides-rays.jpg");
		CSETexture.Cache("graphics/megapyramid-centrepyramid.png");
		CSETexture.Cache("graphics/megapyramid-centrepyramid-rays.png");
		CSETexture.Cache("graphics/glass_shatter.png");
		pyramidSides = CSETexture.Get("graphics/megapyramidbg-sides.jpg");
		pyramidSidesRays = CSETexture.Get("graphics/megapyramidbg-sides-rays.jpg");
		pyramidCenter = CSETexture.Get("graphics/megapyramid-centrepyramid.png");
		pyramidCenterRays = CSETexture.Get("graphics/megapyramid-centrepyramid-rays.png");
		glassShatterTex = CSETexture.Get("graphics/glass_shatter.png");
		
		SECore.RegisterGlobalEvent(new CSEEvent() {
			public void Process() {
				ShowSandstorm();
			}
		}, SECore.FRAME_DELAY * 100, false);
	
	}
	
	/**
	 * Runs once the intro has grown; the hook is cleared so it fires only once, then gold rays
	 * fade in and preloading follows a frame later.
	 */
	static void AddPyramidWonRays()
	{
		pyramidWon.SetOnTransformationEnd(null);

		pyramidWonRays = SECore.CREATE_GAME_WINDOW("pyramidWonRays", new CSEImage(CSETexture.Get("graphics/dialog-mega-pyramid-gold.png")), true);
		pyramidWonRays.SetBounds(0, 0, 1024, 768);
		
		pyramidWonRays.SetAlpha(0.01f);
	
		pyramidWonRays.FadeIn(0.013f);
		
		SECore.RegisterGlobalEvent(new CSEEvent() {
			public void Process() {
				PreloadPyramidsDialog();
			}
		}, SECore.FRAME_DELAY, false);		
	}
	
	
	/**
	 * Grows the intro dialog from a 103 by 77 box in the middle of the screen to the full 1024 by
	 * 768 over 22.
	 */
	static void ShowMegaPyramidsWon()
	{
	    pyramidWon = SECore.CREATE_GAME_WINDOW("pyramidWon", new CSEImage(CSETexture.Get("graphics/dialog-mega-pyramid.png")), true);
	    
	    
	    pyramidWon.SetBackgroundColor(0.75f);
	    pyramidWon.FadeIn(0.05f);
	    pyramidWon.SetBounds(461, 346, 103 , 77);
	    pyramidWon.SetScaling(new TRect(461, 346, 103 , 77), new TRect(0, 0, 1024, 768), 22);
	    
	    pyramidWon.SetOnTransformationEnd(new CSEEvent() {
	    	public void Process() {					
	    		AddPyramidWonRays();
	    	}
	    });
	}
	
	
	/**
	 * Entry point: stops the music, plays the intro sound, and starts the chain.
	 */
	public static void InitializePyramidFeature() {
		SESound.StopAllMusic();
		SESound.PlaySoundFX("music/feature-intro.ogg");
		ShowMegaPyramidsWon();
	}

}
