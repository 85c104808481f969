// Stand-in for the missing engine: the achievements list (assets XML), their won state as a bitmask, and a queue that shows each new one on screen.
package com.zalravik.SpinEngine;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.Xml;
import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TRect;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import org.xmlpull.v1.XmlPullParser;

public class CSEAchievements
{
	private static final class Achievement { String name, text, image; int frame; }

	private static final String[] EXCITEMENT_WORDS = { "Wow!", "Great!", "Awesome!", "Amazing!", "Fantastic!" };

	private static final ArrayList<Achievement> achievements = new ArrayList<Achievement>();
	private static long state;
	private static final ArrayDeque<Integer> queue = new ArrayDeque<Integer>();
	private static Panel showing;
	private static int onScreenTime = 4000;
	private static SECore.CSEEvent onAchievementWon, onQueueProcessed;
	private static CSETimer gameTimer;
	private static boolean timerHeld;
	private static CSEReelSet reelSet;
	// x, y, w, h: the panel, the achievement's image and its name (the last areas the game gives)
	private static TRect panelArea = new TRect(162, 98, 701, 573), imageArea = new TRect(421, 252, 183, 197), nameArea = new TRect(226, 180, 577, 45);

	/** Reads every <achievement name text image frame/> of the asset, in order: the first is id 0. */
	public static void LoadAchievementsFromFile(String asset)
	{
		// a new start: nothing won, counted, queued or showing yet
		achievements.clear();
		Arrays.fill(totals, 0);
		state = 0;
		queue.clear();
		showing = null;
		gameTimer = null;
		timerHeld = false;
		try (InputStream in = AppView.GetInstance().getContext().getAssets().open(asset))
		{
			XmlPullParser p = Xml.newPullParser();
			p.setInput(in, null);
			for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next())
			{
				if (ev != XmlPullParser.START_TAG || !p.getName().equals("achievement")) continue;
				Achievement a = new Achievement();
				a.name = p.getAttributeValue(null, "name");
				a.text = p.getAttributeValue(null, "text");
				a.image = p.getAttributeValue(null, "image");
				a.frame = Integer.parseInt(p.getAttributeValue(null, "frame"));
				achievements.add(a);
			}
		}
		catch (Exception e) { throw new IllegalStateException("cannot read " + asset, e); }
	}

	public static int GetAchievementCount() { return achievements.size(); }

	public static String GetAchievementImage(int i) { return achievements.get(i).image; }

	public static int GetAchievementFrame(int i) { return achievements.get(i).frame; }

	public static boolean GetAchievementState(int i) { return (state & (1L << i)) != 0; }

	public static void SetAchievementState(int i, boolean won) { state = won ? state | (1L << i) : state & ~(1L << i); }

	/** Bit i set: achievement i is won. */
	public static long GetAchievementsState() { return state; }

	/** The flag changes nothing here: the state is taken as given either way. */
	public static void SetAchievementsState(long state, boolean flag) { CSEAchievements.state = state; }

	public static int GetAchievementsWon()
	{
		int count = GetAchievementCount();
		return Long.bitCount(count >= 64 ? state : state & ((1L << count) - 1));
	}

	public static String GetExcitementWord() { return EXCITEMENT_WORDS[SECore.RANDOM(EXCITEMENT_WORDS.length)]; }

	/** Marks i won, fires OnAchievementWon and shows it in turn; one already won is ignored. */
	public static void QueueAchievement(int i)
	{
		if (i < 0 || i >= GetAchievementCount() || GetAchievementState(i)) return;
		SetAchievementState(i, true);
		queue.add(i);
		if (onAchievementWon != null) onAchievementWon.Process();
		// a panel taken out of the screen (quit to menu) no longer holds the queue
		if (showing == null || !SECore.IsChild(showing)) ShowNext();
	}

	/**
	 * The engine's own achievements 0-26, one per rung, in this order. Totals of this session (kept from the start, in memory
	 * only): 1, 10, 50, 100, 250 and 500 spins; 1, 5, 25, 50 and 100 winning spins; 10, 50 and 150 paying lines; 10, 100,
	 * 1000 and 10000 credits won (lines and scatters); 2, 10, 25 and 50 paying scatters in view. Feats of one spin: 4 paying
	 * lines; a pay of 50; 4 paying scatters in view; one symbol standing on 5 and on 6 reels. 27 comes once 25 others are won.
	 */
	private static final float[][] RUNGS = { { 1, 10, 50, 100, 250, 500 }, { 1, 5, 25, 50, 100 }, { 10, 50, 150 }, { 10, 100, 1000, 10000 }, { 2, 10, 25, 50 }, { 4 }, { 50 }, { 4 }, { 5, 6 } };

	/** Spins, winning spins, paying lines, credits won and paying scatters of this session. */
	private static final float[] totals = new float[5];

	/** Reads the reel set's view after a spin's pay, adds it to the session's totals and queues the rungs reached. */
	public static void CheckAchievements()
	{
		if (reelSet != null)
		{
			int lines = 0, scatters = 0, most = 0;
			float pay = 0;
			for (int i = 0; i < reelSet.GetPaylineCount(); i++)
			{
				CSEReelSet.PaylineInfo info = reelSet.GetPaylineInfo(i);
				if (info == null || info.PayAmount <= 0) continue;
				lines++;
				pay += info.PayAmount;
			}
			int[] reels = new int[reelSet.GetSymbolCount()];
			for (int s = 0; s < reels.length; s++) pay += reelSet.GetSymbolPayInfo(s);
			for (int r = 0; r < reelSet.GetReelCount(); r++)
			{
				boolean[] seen = new boolean[reels.length];
				for (int row = 0; row < reelSet.GetVisibleSymbols(r); row++)
				{
					int id = reelSet.GetSymbolID(r, row);
					if (id < 0 || id >= reels.length) continue;
					if (reelSet.GetSymbolPayInfo(id) > 0) scatters++;
					if (!seen[id]) most = Math.max(most, ++reels[id]);
					seen[id] = true;
				}
			}
			totals[0]++;
			totals[1] += pay > 0 ? 1 : 0;
			totals[2] += lines;
			totals[3] += pay;
			totals[4] += scatters;
			float[] values = { totals[0], totals[1], totals[2], totals[3], totals[4], lines, pay, scatters, most };
			int id = 0;
			for (int m = 0; m < RUNGS.length; m++)
				for (float rung : RUNGS[m])
				{
					if (values[m] >= rung) QueueAchievement(id);
					id++;
				}
		}
		if (GetAchievementsWon() - (GetAchievementState(27) ? 1 : 0) >= 25) QueueAchievement(27);
	}

	private static void ShowNext()
	{
		Integer next = queue.poll();
		if (next == null)
		{
			showing = null;
			if (timerHeld) gameTimer.Enable();
			timerHeld = false;
			if (onQueueProcessed != null) onQueueProcessed.Process();
			return;
		}
		// the game timer waits while achievements show
		if (!timerHeld && gameTimer != null && gameTimer.IsEnabled())
		{
			gameTimer.Disable();
			timerHeld = true;
		}
		showing = new Panel(achievements.get(next));
		SECore.AdoptChild(showing);
	}

	/** A plain panel with the achievement's image frame, name and text, shown for the on-screen time. */
	private static final class Panel extends CSEWindow
	{
		private final Achievement achievement;
		private final long shownAt = SystemClock.uptimeMillis();

		Panel(Achievement achievement)
		{
			this.achievement = achievement;
			SetBounds(panelArea.x1, panelArea.y1, panelArea.x2, panelArea.y2);
			CSEImage image = new CSEImage(CSETexture.Get(achievement.image), 86, 83, false);
			image.SetCurrentFrame(achievement.frame);
			image.SetBounds(imageArea.x1 - panelArea.x1, imageArea.y1 - panelArea.y1, imageArea.x2, imageArea.y2);
			AdoptChild(image);
		}

		@Override
		public void OnFrame()
		{
			super.OnFrame();
			if (SystemClock.uptimeMillis() - shownAt < onScreenTime) return;
			Release();
			ShowNext();
		}

		@Override
		public void OnDraw(Canvas c)
		{
			Box(c, new TRect(0, 0, w, h), 0xd0302010, null, 0, 0);
			CSEFont.DrawText(c, achievement.name, nameArea.x1 - panelArea.x1, nameArea.y1 - panelArea.y1, nameArea.x2, nameArea.y2, 36, CSEFont.Text_AlignCenter, 0xffffd040);
			CSEFont.DrawText(c, achievement.text, 0, imageArea.y1 + imageArea.y2 - panelArea.y1 + 10, w, 40, 24, CSEFont.Text_AlignCenter, 0xffffffff);
		}
	}

	/** Milliseconds each achievement stays on screen. */
	public static void SetOnScreenTime(int ms) { onScreenTime = ms; }

	public static void SetOnAchievementWon(SECore.CSEEvent ev) { onAchievementWon = ev; }

	public static void SetOnQueueProcessed(SECore.CSEEvent ev) { onQueueProcessed = ev; }

	/** The timer is held (disabled) while achievements show, and enabled again when the queue is done. */
	public static void SetGameTimer(CSETimer timer) { gameTimer = timer; }

	public static void SetReelset(CSEReelSet reels) { reelSet = reels; }

	/** x, y, w, h areas (start, full, inner); the inner one places the panel. */
	public static void SetBigCupArea(TRect from, TRect full, TRect inner) { panelArea = inner; }

	/** x, y, w, h areas (start, full, inner); the inner one places the image. */
	public static void SetAchImgArea(TRect from, TRect full, TRect inner) { imageArea = inner; }

	/** x, y, w, h areas; the second one places the name. */
	public static void SetInfoTextArea(TRect from, TRect to) { nameArea = to; }

	public static void SetFont(CSEFont title, CSEFont text) {}
}
