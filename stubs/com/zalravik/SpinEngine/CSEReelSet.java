// Stand-in for the missing engine: the reels (strips filled at random within each symbol's limits, spins over frames, paylines and scatters paid through the symbols' callbacks, overlays, cascades), drawn plainly.
package com.zalravik.SpinEngine;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TVec2;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class CSEReelSet extends CSEWindow
{
	public enum PaylineOrder { Payline_LeftToRight }

	/** One payline (or, with no paylines set, one way) at the last evaluation: Active when it pays. */
	public static class PaylineInfo
	{
		public boolean Active;
		public float PayAmount;
		private int symbol = -1;
		private int[] cells = new int[0];   // the paying run, each reel << 8 | row
	}

	private static class Symbol
	{
		CSETexture texture;
		int frameWidth, frameHeight;
		int[] maxShows;                     // per reel: how many times it may stand on the strip
		SECore.CSESymbolEvent pay, feature;
		boolean scatter, wild, loop;
		SECore.CSEAnimationEvent onAnimationEnd;
		float speed;
		TRect bounds;                       // x, y, w, h within the texture
	}

	private static class Overlay
	{
		int reel, cell, pinnedRow = -1;     // the strip cell it travels with, or a view row while it stands on a permanent symbol
		CSEAnimation animation;
		float frame, speed;
		boolean loop, dead, fired;
		SECore.CSEOverlayEvent onEnd;
	}

	/** Frames a payline animation runs before PaylineAnimationCompleted says so. */
	private static final int PAYLINE_FRAMES = 60;

	private final ArrayList<Symbol> symbols = new ArrayList<Symbol>();
	private final ArrayList<int[]> paylines = new ArrayList<int[]>();
	private final ArrayList<PaylineInfo> results = new ArrayList<PaylineInfo>();
	private final ArrayList<Overlay> overlays = new ArrayList<Overlay>();
	private final HashMap<Integer, Integer> permanent = new HashMap<Integer, Integer>();   // reel << 8 | row -> symbol
	private float[] scatterPay = new float[0];
	private int reelCount = 5, reelHeight = 32, visible = 3, safetyLimit, explodeFrames = -1, shownLine = -1, lineFrames;
	private int[] visibleRows;
	private int[][] strip;
	private float[] position, remaining;
	private boolean[] moving;
	private boolean[][] highlighted, winning, animated, looping, fired;
	private float[][] frame, fall;
	private boolean spinning, terminate, dropping;
	private float spinSpeed = 58f, fallSpeed = 12.5f, loBright = 0.5f;
	private SECore.CSEEvent onSpinEnd, onSymbolLand, updater;
	private SECore.CSEReelEvent onReelLand, onReelSpinEnd;
	private SECore.CSEMouseEvent onClick;

	public CSEReelSet() { Resize(); }

	// ---- symbols ----

	public void AddSymbol(CSETexture t, int frameWidth, int frameHeight, int count) { AddSymbol(t, frameWidth, frameHeight, count, null); }

	public void AddSymbol(CSETexture t, int frameWidth, int frameHeight, int count, SECore.CSESymbolEvent pay) { AddSymbol(t, frameWidth, frameHeight, count, pay, null, false); }

	public void AddSymbol(CSETexture t, int frameWidth, int frameHeight, int count, SECore.CSESymbolEvent pay, SECore.CSESymbolEvent feature, boolean scatter) { AddSymbol(t, frameWidth, frameHeight, count, pay, feature, scatter, false); }

	public void AddSymbol(CSETexture t, int frameWidth, int frameHeight, int count, SECore.CSESymbolEvent pay, SECore.CSESymbolEvent feature, boolean scatter, boolean wild) { AddSymbol(t, frameWidth, frameHeight, count, pay, feature, scatter, wild, 1, null, 0.125f); }

	public void AddSymbol(CSETexture t, int frameWidth, int frameHeight, int count, SECore.CSESymbolEvent pay, SECore.CSESymbolEvent feature, boolean scatter, boolean wild, int rows, SECore.CSEAnimationEvent ev, float speed) { AddSymbol(t, frameWidth, frameHeight, count, pay, feature, scatter, wild, rows, ev, speed, true); }

	/** Appends the next symbol id; rows (of the sheet) is taken from the texture itself. */
	public void AddSymbol(CSETexture t, int frameWidth, int frameHeight, int count, SECore.CSESymbolEvent pay, SECore.CSESymbolEvent feature, boolean scatter, boolean wild, int rows, SECore.CSEAnimationEvent ev, float speed, boolean loop)
	{
		SetSymbol(symbols.size(), t, frameWidth, frameHeight, count, pay, feature, scatter, wild, rows, ev, speed, loop, false);
	}

	public void SetSymbol(int id, CSETexture t, int frameWidth, int frameHeight, int count, SECore.CSESymbolEvent pay, SECore.CSESymbolEvent feature, boolean scatter, boolean wild, int rows, SECore.CSEAnimationEvent ev, float speed)
	{
		SetSymbol(id, t, frameWidth, frameHeight, count, pay, feature, scatter, wild, rows, ev, speed, true, false);
	}

	/** Replaces symbol id (bounds and per-reel limits included) with a new definition; the last flag is not used here. */
	public void SetSymbol(int id, CSETexture t, int frameWidth, int frameHeight, int count, SECore.CSESymbolEvent pay, SECore.CSESymbolEvent feature, boolean scatter, boolean wild, int rows, SECore.CSEAnimationEvent ev, float speed, boolean loop, boolean flag)
	{
		if (id < 0 || id > symbols.size()) return;
		Symbol s = new Symbol();
		s.texture = t;
		s.frameWidth = frameWidth;
		s.frameHeight = frameHeight;
		s.maxShows = new int[reelCount];
		Arrays.fill(s.maxShows, count);
		s.pay = pay;
		s.feature = feature;
		s.scatter = scatter;
		s.wild = wild;
		s.onAnimationEnd = ev;
		s.speed = speed;
		s.loop = loop;
		if (id == symbols.size()) symbols.add(s);
		else symbols.set(id, s);
	}

	/** Drops symbol id; strip cells that held it are drawn again. */
	public void RemoveSymbol(int id)
	{
		if (id < 0 || id >= symbols.size()) return;
		symbols.remove(id);
		for (int r = 0; r < reelCount; r++)
		{
			boolean[] redo = new boolean[reelHeight];
			for (int c = 0; c < reelHeight; c++)
				if (strip[r][c] == id) redo[c] = true;
				else if (strip[r][c] > id) strip[r][c]--;
			Fill(r, redo);
		}
	}

	public int GetSymbolCount() { return symbols.size(); }

	public void SetSymbolBounds(int id, float x, float y, float w, float h) { if (Sym(id) != null) Sym(id).bounds = new TRect(x, y, w, h); }

	public void SetSymbolMaxShows(int id, int count) { SetSymbolMaxShowsOnReels(id, count); }

	public void SetSymbolMaxShowsOnReels(int id, int count) { if (Sym(id) != null) Arrays.fill(Sym(id).maxShows, count); }

	public void SetSymbolMaxShows(int id, int reel, int count) { if (Sym(id) != null && reel >= 0 && reel < reelCount) Sym(id).maxShows[reel] = count; }

	/** Two copies of a symbol stand at least this many cells apart on a strip (when the limits allow). */
	public void SetSafetyLimit(int cells) { safetyLimit = cells; }

	private Symbol Sym(int id) { return id >= 0 && id < symbols.size() ? symbols.get(id) : null; }

	private boolean IsWild(int id) { return Sym(id) != null && Sym(id).wild; }

	// ---- layout and strips ----

	public void SetReelCount(int count)
	{
		reelCount = Math.max(1, count);
		Resize();
		Rebuild();
	}

	public int GetReelCount() { return reelCount; }

	public void SetReelHeight(int cells)
	{
		reelHeight = Math.max(1, cells);
		Resize();
	}

	public int GetReelHeight() { return reelHeight; }

	public void SetVisibleSymbols(int rows)
	{
		visible = rows;
		Arrays.fill(visibleRows, rows);
		Rebuild();
	}

	public void SetVisibleSymbols(int reel, int rows)
	{
		if (reel >= 0 && reel < reelCount) visibleRows[reel] = rows;
		Rebuild();
	}

	public int GetVisibleSymbols() { return visible; }

	public int GetVisibleSymbols(int reel) { return reel >= 0 && reel < reelCount ? visibleRows[reel] : visible; }

	/** Height of a cell, in design units. */
	public int GetSymbolHeight() { return Math.max(1, (int)CellHeight()); }

	/** Every cell's height: the reel set's height over the most rows any reel shows. */
	private float CellHeight()
	{
		int most = 1;
		for (int v : visibleRows) most = Math.max(most, v);
		return h / most;
	}

	/** Top of the reel's cells: a reel showing fewer rows than the most stands centred. */
	private float ReelTop(int reel) { return (h - GetVisibleSymbols(reel) * CellHeight()) / 2; }

	private void Resize()
	{
		strip = new int[reelCount][reelHeight];
		position = new float[reelCount];
		remaining = new float[reelCount];
		moving = new boolean[reelCount];
		visibleRows = new int[reelCount];
		Arrays.fill(visibleRows, visible);
		highlighted = new boolean[reelCount][reelHeight];
		FullHighlight();
		winning = new boolean[reelCount][reelHeight];
		animated = new boolean[reelCount][reelHeight];
		looping = new boolean[reelCount][reelHeight];
		fired = new boolean[reelCount][reelHeight];
		frame = new float[reelCount][reelHeight];
		fall = new float[reelCount][reelHeight];
		for (Symbol s : symbols)
		{
			int old = s.maxShows.length;
			s.maxShows = Arrays.copyOf(s.maxShows, reelCount);
			for (int r = old; r < reelCount; r++) s.maxShows[r] = old > 0 ? s.maxShows[0] : 0;
		}
		spinning = dropping = terminate = false;
		overlays.clear();
		permanent.clear();
		RandomizeReels();
	}

	private int Top(int reel) { return Math.floorMod((int)Math.floor(position[reel]), reelHeight); }

	/** The strip cell at row (counted from the top visible row, on round the strip). */
	private int Cell(int reel, int row) { return Math.floorMod(Top(reel) + row, reelHeight); }

	/** Draws the cells marked in redo at random, each symbol at most its limit on this reel and spaced by the safety limit. */
	private void Fill(int r, boolean[] redo)
	{
		int n = symbols.size();
		int[] left = new int[n];
		for (int s = 0; s < n; s++) left[s] = symbols.get(s).maxShows[r];
		for (int c = 0; c < reelHeight; c++)
			if (redo[c]) strip[r][c] = -1;
			else if (Sym(strip[r][c]) != null) left[strip[r][c]]--;
		for (int c = 0; c < reelHeight; c++)
		{
			if (!redo[c]) continue;
			int[] weight = new int[n];
			int total = 0;
			for (int s = 0; s < n; s++) total += weight[s] = Spaced(r, c, s) ? Math.max(0, left[s]) : 0;
			// the limits are used up: any symbol the reel allows at all
			if (total == 0) for (int s = 0; s < n; s++) total += weight[s] = symbols.get(s).maxShows[r] > 0 ? 1 : 0;
			int s = 0;
			if (total > 0) for (int pick = SECore.RANDOM(total); pick >= weight[s]; s++) pick -= weight[s];
			strip[r][c] = s;
			if (n > 0) left[s]--;
		}
	}

	private boolean Spaced(int r, int c, int s)
	{
		for (int d = 1; d < safetyLimit; d++)
			if (strip[r][(c + d) % reelHeight] == s || strip[r][Math.floorMod(c - d, reelHeight)] == s) return false;
		return true;
	}

	public void RandomizeReels()
	{
		boolean[] all = new boolean[reelHeight];
		Arrays.fill(all, true);
		for (int r = 0; r < reelCount; r++) Fill(r, all);
		ClearResults();
		ResetCells();
	}

	/** Draws again every strip cell out of view. */
	public void RandomizeReelsBack() { RandomizeReelsBack(reelHeight); }

	/** Draws again the cells just above the view, where a spin or a cascade takes new symbols from. */
	public void RandomizeReelsBack(int cells)
	{
		for (int r = 0; r < reelCount; r++)
		{
			boolean[] redo = new boolean[reelHeight];
			for (int i = 1; i <= Math.min(cells, reelHeight - GetVisibleSymbols(r)); i++) redo[Cell(r, -i)] = true;
			Fill(r, redo);
		}
	}

	public int GetSymbolID(int reel, int row)
	{
		if (reel < 0 || reel >= reelCount || row < 0) return -1;
		Integer held = moving[reel] ? permanent.get(reel << 8 | row) : null;
		return held != null ? held : strip[reel][Cell(reel, row)];
	}

	public void SetReelItem(int reel, int row, int id) { if (reel >= 0 && reel < reelCount) strip[reel][Cell(reel, row)] = id; }

	/** The symbol at a view cell stays there through the spins until the reels stop. */
	public void StorePermanentSymbol(int reel, int row) { if (reel >= 0 && reel < reelCount && row >= 0) permanent.put(reel << 8 | row, GetSymbolID(reel, row)); }

	public void DeleteAllPermanentSymbols()
	{
		Unpin();
		permanent.clear();
	}

	// ---- spinning ----

	public void SetSpinSpeed(float speed) { spinSpeed = speed; }

	public int GetSpinSpeed() { return (int)spinSpeed; }

	public void SetFallSpeed(float speed) { fallSpeed = speed; }

	/** Moves reel n more cells (less when negative) over the coming frames. */
	public void Spin(int reel, int cells)
	{
		if (reel < 0 || reel >= reelCount) return;
		if (!spinning)
		{
			spinning = true;
			terminate = false;
			ClearResults();
			ResetCells();
		}
		// told back (a stop), a moving reel still finishes the cell it is passing
		if (cells < 0 && moving[reel]) remaining[reel] = Math.max(remaining[reel] + cells, (float)Math.floor(position[reel]) + 1 - position[reel]);
		else remaining[reel] = Math.max(0, remaining[reel] + cells);
		moving[reel] = true;
	}

	public float GetRemainingSpin(int reel) { return reel >= 0 && reel < reelCount && moving[reel] ? remaining[reel] * GetSymbolHeight() : 0; }

	public boolean Spinning() { return spinning; }

	/** Spinning, or winning cells exploding and falling. */
	public boolean Running() { return spinning || dropping; }

	/** Every reel lands on the next frame. */
	public void Terminate() { if (spinning) terminate = true; }

	public void Terminate(boolean now) { Terminate(); }

	/** Everything lands at once, now (OnReelLand, OnSpinEnd and the rest included). */
	public void Stop()
	{
		if (spinning)
		{
			terminate = true;
			StepReels();
		}
		if (dropping)
		{
			if (explodeFrames >= 0) Drop();
			explodeFrames = -1;
			for (float[] reel : fall) Arrays.fill(reel, 0);
			StepDrop();
		}
	}

	public void SetOnSpinEnd(SECore.CSEEvent ev) { onSpinEnd = ev; }

	public void SetOnReelLand(SECore.CSEReelEvent ev) { onReelLand = ev; }

	public void SetOnReelSpinEnd(SECore.CSEReelEvent ev) { onReelSpinEnd = ev; }

	public void SetOnSymbolLand(SECore.CSEEvent ev) { onSymbolLand = ev; }

	private void StepReels()
	{
		if (!spinning) return;
		float step = spinSpeed / GetSymbolHeight();
		for (int r = 0; r < reelCount; r++)
		{
			if (!moving[r]) continue;
			if (terminate || remaining[r] <= step) Land(r);
			else
			{
				position[r] += step;
				remaining[r] -= step;
			}
		}
		terminate = false;
		for (boolean m : moving) if (m) return;
		spinning = false;
		Unpin();
		permanent.clear();
		Evaluate();
		Fire(onSpinEnd);
	}

	private void Land(int r)
	{
		position[r] = Math.floorMod(Math.round(position[r] + remaining[r]), reelHeight);
		remaining[r] = 0;
		moving[r] = false;
		for (Map.Entry<Integer, Integer> e : permanent.entrySet())
			if (e.getKey() >> 8 == r) strip[r][Cell(r, e.getKey() & 255)] = e.getValue();
		if (onReelLand != null) onReelLand.Process(r);
		if (onReelSpinEnd != null) onReelSpinEnd.Process(r);
	}

	// ---- cascades ----

	public int ForEachWinningItem(SECore.CSEReelItemEvent ev)
	{
		int count = 0;
		for (int r = 0; r < reelCount; r++)
			for (int row = 0; row < GetVisibleSymbols(r); row++)
				if (winning[r][row])
				{
					count++;
					if (ev != null) ev.Process(r, row);
				}
		return count;
	}

	/** The winning cells vanish; after ms the symbols above fall into their place, then the view is paid again and OnSpinEnd fires. */
	public void ExplodeWinningItems(int ms)
	{
		dropping = true;
		explodeFrames = Math.max(0, ms / SECore.FRAME_DELAY);
	}

	private void Drop()
	{
		float cellH = CellHeight();
		for (int r = 0; r < reelCount; r++)
		{
			int v = GetVisibleSymbols(r), top = Top(r), k = 0;
			int[] newRow = new int[v];
			for (int row = 0; row < v; row++) newRow[row] = winning[r][row] ? -1 : k++;
			int kept = k, gone = v - kept;
			if (gone == 0) continue;
			int[] ids = new int[kept];
			for (int row = 0; row < v; row++)
				if (newRow[row] >= 0)
				{
					ids[newRow[row]] = strip[r][Cell(r, row)];
					fall[r][gone + newRow[row]] = (gone + newRow[row] - row) * cellH;
				}
			for (Overlay o : overlays)
			{
				int row = Math.floorMod(o.cell - top, reelHeight);
				if (o.reel != r || o.pinnedRow >= 0 || row >= v) continue;
				if (newRow[row] < 0) o.dead = true;
				else o.cell = Math.floorMod(top + newRow[row], reelHeight);
			}
			for (int j = 0; j < kept; j++) strip[r][Math.floorMod(top + j, reelHeight)] = ids[j];
			for (int row = 0; row < gone; row++) fall[r][row] = gone * cellH;
			position[r] = Math.floorMod(top - gone, reelHeight);
		}
		ClearResults();
		ResetCells();
	}

	private void StepDrop()
	{
		if (!dropping) return;
		if (explodeFrames > 0)
		{
			explodeFrames--;
			return;
		}
		if (explodeFrames == 0) Drop();
		explodeFrames = -1;
		boolean falling = false;
		for (float[] reel : fall)
			for (int row = 0; row < reel.length; row++)
			{
				if (reel[row] <= 0) continue;
				reel[row] = Math.max(0, reel[row] - fallSpeed);
				if (reel[row] > 0) falling = true;
				else Fire(onSymbolLand);
			}
		if (falling) return;
		dropping = false;
		Evaluate();
		Fire(onSpinEnd);
	}

	// ---- paylines and pays ----

	/** Runs the updater whenever the layout changes, so that it sets the paylines again. */
	public void SetPaylineUpdater(SECore.CSEEvent ev)
	{
		updater = ev;
		Rebuild();
	}

	public void ClearPaylines() { Rebuild(); }

	private void Rebuild()
	{
		paylines.clear();
		results.clear();
		if (updater != null) updater.Process();
	}

	/** cells: one a reel, counted row by row over the reels from 1 (row * reels + reel + 1). */
	public void AddPayline(PaylineOrder order, int count, int... cells) { paylines.add(Arrays.copyOf(cells, count)); }

	/** The paylines set, or with none every way through the visible rows. */
	public int GetPaylineCount()
	{
		if (!paylines.isEmpty()) return paylines.size();
		int ways = 1;
		for (int r = 0; r < reelCount; r++) ways *= GetVisibleSymbols(r);
		return ways;
	}

	public PaylineInfo GetPaylineInfo(int i) { return i >= 0 && i < results.size() ? results.get(i) : null; }

	/** Pay of the scatter symbol at the last evaluation. */
	public float GetSymbolPayInfo(int id) { return id >= 0 && id < scatterPay.length ? scatterPay[id] : 0; }

	/** Pays the view as it stands now (after symbols were changed by hand). */
	public void CheckValidPaylines() { Evaluate(); }

	public void ClearSymbolPayouts() { ClearResults(); }

	private void ClearResults()
	{
		results.clear();
		scatterPay = new float[symbols.size()];
		for (boolean[] reel : winning) Arrays.fill(reel, false);
		shownLine = -1;
	}

	private void Evaluate()
	{
		ClearResults();
		if (!paylines.isEmpty()) for (int[] line : paylines) results.add(Read(LineCells(line)));
		else EvaluateWays();
		for (PaylineInfo info : results) for (int c : info.cells) winning[c >> 8][c & 255] = true;
		for (int s = 0; s < symbols.size(); s++)
		{
			Symbol sym = symbols.get(s);
			if (!sym.scatter) continue;
			ArrayList<Integer> cells = new ArrayList<Integer>();
			for (int r = 0; r < reelCount; r++)
				for (int row = 0; row < GetVisibleSymbols(r); row++)
					if (GetSymbolID(r, row) == s) cells.add(r << 8 | row);
			if (cells.isEmpty()) continue;
			SECore.FloatPtr pay = new SECore.FloatPtr(0);
			boolean pays = sym.pay != null && sym.pay.Process(cells.size(), pay);
			boolean feature = sym.feature != null && sym.feature.Process(cells.size(), new SECore.FloatPtr(0));
			scatterPay[s] = pays ? pay.value : 0;
			if (pays || feature) for (int c : cells) winning[c >> 8][c & 255] = true;
		}
		for (int r = 0; r < reelCount; r++)
			for (int row = 0; row < GetVisibleSymbols(r); row++)
				if (winning[r][row]) Animate(r, row);
	}

	/** The line's cells as reel << 8 | row, or null when one lies outside the view. */
	private int[] LineCells(int[] line)
	{
		int[] cells = new int[line.length];
		for (int i = 0; i < line.length; i++)
		{
			int reel = (line[i] - 1) % reelCount, row = (line[i] - 1) / reelCount;
			if (line[i] < 1 || row >= GetVisibleSymbols(reel)) return null;
			cells[i] = reel << 8 | row;
		}
		return cells;
	}

	/** Reads cells left to right: the run of one symbol from the first reel, wilds joining it (leading wilds take the first other symbol),
	 *  paid by that symbol's callback; leading wilds alone pay as the first of them that has a callback, when that pays more. */
	private PaylineInfo Read(int[] cells)
	{
		PaylineInfo best = new PaylineInfo();
		if (cells == null) return best;
		int n = cells.length, k = 0;
		int[] ids = new int[n];
		for (int i = 0; i < n; i++) ids[i] = GetSymbolID(cells[i] >> 8, cells[i] & 255);
		while (k < n && IsWild(ids[k])) k++;
		for (int i = 0; i < k; i++)
			if (Sym(ids[i]).pay != null)
			{
				best = Pay(ids[i], cells, k);
				break;
			}
		if (k < n && Sym(ids[k]) != null && !Sym(ids[k]).scatter)
		{
			int run = k;
			while (run < n && (ids[run] == ids[k] || IsWild(ids[run]))) run++;
			PaylineInfo line = Pay(ids[k], cells, run);
			if (!best.Active || line.Active && line.PayAmount >= best.PayAmount) best = line;
		}
		return best;
	}

	private PaylineInfo Pay(int id, int[] cells, int run)
	{
		PaylineInfo info = new PaylineInfo();
		SECore.FloatPtr pay = new SECore.FloatPtr(0);
		if (Sym(id).pay != null && Sym(id).pay.Process(run, pay))
		{
			info.Active = true;
			info.PayAmount = pay.value;
			info.symbol = id;
			info.cells = Arrays.copyOf(cells, run);
		}
		return info;
	}

	/** With no paylines: every way through the visible rows is read as a line; each paying run counts once, unless a longer run of the
	 *  same symbol extends it. The results hold the paying ways only. */
	private void EvaluateWays()
	{
		ArrayList<PaylineInfo> found = new ArrayList<PaylineInfo>();
		HashSet<String> seen = new HashSet<String>();
		int[] rows = new int[reelCount], cells = new int[reelCount];
		while (true)
		{
			for (int r = 0; r < reelCount; r++) cells[r] = r << 8 | rows[r];
			PaylineInfo info = Read(cells);
			if (info.Active && seen.add(info.symbol + Arrays.toString(info.cells))) found.add(info);
			int r = reelCount - 1;
			while (r >= 0 && ++rows[r] >= GetVisibleSymbols(r)) rows[r--] = 0;
			if (r < 0) break;
		}
		for (PaylineInfo a : found)
		{
			boolean extended = false;
			for (PaylineInfo b : found)
				extended |= b.symbol == a.symbol && b.cells.length > a.cells.length && Arrays.equals(a.cells, Arrays.copyOf(b.cells, a.cells.length));
			if (!extended) results.add(a);
		}
	}

	// ---- highlights and animations ----

	public void FullHighlight() { Highlight(true); }

	public void NoHighlights() { Highlight(false); }

	private void Highlight(boolean on)
	{
		for (boolean[] reel : highlighted) Arrays.fill(reel, on);
		shownLine = -1;
	}

	public void HighlightSymbol(int reel, int row) { if (Valid(reel, row)) highlighted[reel][row] = true; }

	/** Lights the cells of payline i and shows the line. */
	public void HighlightPayline(int i)
	{
		int[] cells = LineOf(i);
		if (cells == null) return;
		for (int c : cells) highlighted[c >> 8][c & 255] = true;
		shownLine = i;
	}

	/** Shows payline i and plays its paying cells from the start. */
	public void AnimatePayline(int i)
	{
		PaylineInfo info = GetPaylineInfo(i);
		if (info != null) for (int c : info.cells) Animate(c >> 8, c & 255);
		shownLine = i;
		lineFrames = 0;
	}

	public boolean PaylineAnimationCompleted(int i) { return i != shownLine || lineFrames >= PAYLINE_FRAMES; }

	public void StopPaylineAnimation(int i)
	{
		PaylineInfo info = GetPaylineInfo(i);
		if (info != null) for (int c : info.cells) animated[c >> 8][c & 255] = false;
		if (i == shownLine) shownLine = -1;
	}

	private int[] LineOf(int i)
	{
		if (i >= 0 && i < paylines.size()) return LineCells(paylines.get(i));
		PaylineInfo info = GetPaylineInfo(i);
		return info == null ? null : info.cells;
	}

	public boolean IsReelItemAnimated(int reel, int row) { return Valid(reel, row) && animated[reel][row]; }

	public void SetReelItemAnimation(int reel, int row, boolean animate)
	{
		if (!Valid(reel, row)) return;
		animated[reel][row] = animate;
		fired[reel][row] = false;
	}

	public void SetReelItemAnimation(int reel, int row, boolean animate, boolean loop)
	{
		SetReelItemAnimation(reel, row, animate);
		SetAnimationLoop(reel, row, loop);
	}

	public void SetReelItemAnimationFrame(int reel, int row, float f) { if (Valid(reel, row)) frame[reel][row] = f; }

	public void SetAnimationLoop(int reel, int row, boolean loop) { if (Valid(reel, row)) looping[reel][row] = loop; }

	public void TerminateAnimations()
	{
		ResetCells();
		shownLine = -1;
	}

	private boolean Valid(int reel, int row) { return reel >= 0 && reel < reelCount && row >= 0 && row < reelHeight; }

	private void Animate(int r, int row)
	{
		Symbol s = Sym(GetSymbolID(r, row));
		animated[r][row] = true;
		looping[r][row] = s == null || s.loop;
		frame[r][row] = 0;
		fired[r][row] = false;
	}

	private void ResetCells()
	{
		for (int r = 0; r < reelCount; r++)
		{
			Arrays.fill(animated[r], false);
			Arrays.fill(looping[r], false);
			Arrays.fill(fired[r], false);
			Arrays.fill(frame[r], 0);
		}
	}

	private static int Frames(Symbol s)
	{
		if (s == null || s.texture == null || s.texture.GetBitmap() == null || s.bounds != null) return 1;
		int tw = s.texture.GetWidth(), th = s.texture.GetHeight();
		return Math.max(1, tw / (s.frameWidth > 0 ? s.frameWidth : tw)) * Math.max(1, th / (s.frameHeight > 0 ? s.frameHeight : th));
	}

	/** Animated cells play their symbol's frames; the first pass through ends in the symbol's event, a cell that does not loop stops on its last frame. */
	private void StepAnimations()
	{
		for (int r = 0; r < reelCount; r++)
			for (int row = 0; row < GetVisibleSymbols(r); row++)
			{
				Symbol s = Sym(GetSymbolID(r, row));
				if (!animated[r][row] || s == null) continue;
				int count = Frames(s);
				frame[r][row] += s.speed;
				if (frame[r][row] < count) continue;
				if (looping[r][row]) frame[r][row] -= count;
				else
				{
					frame[r][row] = count - 1;
					animated[r][row] = false;
				}
				if (!fired[r][row] && s.onAnimationEnd != null)
				{
					fired[r][row] = true;
					s.onAnimationEnd.Process(r, row);
				}
			}
	}

	public void SetLoBrightValue(float brightness) { loBright = brightness; }

	// ---- overlays ----

	public void AddOverlay(int reel, int row, CSEAnimation animation, TRect center, float speed, boolean under, SECore.CSEOverlayEvent onEnd, boolean loop)
	{
		if (reel < 0 || reel >= reelCount || row < 0) return;
		Overlay o = new Overlay();
		o.reel = reel;
		if (moving[reel] && permanent.containsKey(reel << 8 | row)) o.pinnedRow = row;
		else o.cell = Cell(reel, row);
		o.animation = animation;
		o.speed = speed;
		o.loop = loop;
		o.onEnd = onEnd;
		overlays.add(o);
	}

	public void AddOverlay(int reel, int row, CSEAnimation animation, TRect center, float speed, boolean under, SECore.CSEOverlayEvent onEnd, boolean loop,
			int startFrame, Object data, float delay, boolean a, boolean b)
	{
		AddOverlay(reel, row, animation, center, speed, under, onEnd, loop);
	}

	public void AddOverlay(int reel, int row, CSEAnimation animation, TRect center, float speed, boolean under, SECore.CSEOverlayEvent onEnd, boolean loop,
			int startFrame, Object data, float delay, boolean a, boolean b, boolean c)
	{
		AddOverlay(reel, row, animation, center, speed, under, onEnd, loop);
	}

	public void AddOverlay(int reel, int row, CSEAnimation animation, TRect center, float speed, boolean under, SECore.CSEOverlayEvent onEnd, boolean loop,
			int startFrame, Object data, float delay, boolean a, boolean b, boolean c, float f1, float f2, boolean d, int i)
	{
		AddOverlay(reel, row, animation, center, speed, under, onEnd, loop);
	}

	public int GetOverlayCount() { return overlays.size(); }

	/** Reel and row (counted from the top visible row) of overlay i. */
	public void GetOverlayLocation(int i, TPoint pos)
	{
		if (i < 0 || i >= overlays.size()) return;
		Overlay o = overlays.get(i);
		pos.x = o.reel;
		pos.y = o.pinnedRow >= 0 ? o.pinnedRow : Math.floorMod(o.cell - Top(o.reel), reelHeight);
	}

	/** Overlay i goes on the next frame; until then the numbering of the others stays. */
	public void DeleteOverlay(int i) { if (i >= 0 && i < overlays.size()) overlays.get(i).dead = true; }

	public void DeleteOverlay(int i, boolean fade) { DeleteOverlay(i); }

	public void DeleteAllOverlays() { overlays.clear(); }

	public void SetOverlayAnimationFrame(int i, float f) { if (i >= 0 && i < overlays.size()) overlays.get(i).frame = f; }

	public void SetOverlayAnimationSpeed(int i, float speed) { if (i >= 0 && i < overlays.size()) overlays.get(i).speed = speed; }

	public void SetOverlayBrightness(int i, boolean bright) {}

	private void Unpin()
	{
		for (Overlay o : overlays)
			if (o.pinnedRow >= 0)
			{
				o.cell = Cell(o.reel, o.pinnedRow);
				o.pinnedRow = -1;
			}
	}

	/** Overlays play their frames; one that does not loop stops on its last frame and fires its event with its number. */
	private void StepOverlays()
	{
		for (int i = 0, n = overlays.size(); i < n; i++)
		{
			Overlay o = overlays.get(i);
			if (o.dead || o.speed == 0) continue;
			int count = o.animation == null ? 1 : Math.max(1, (int)o.animation.GetPatternCount());
			o.frame += o.speed;
			if (o.frame < count) continue;
			if (o.loop)
			{
				o.frame %= count;
				continue;
			}
			o.frame = count - 1;
			o.speed = 0;
			if (!o.fired && o.onEnd != null)
			{
				o.fired = true;
				o.onEnd.Process(i);
			}
		}
	}

	// ---- taps and places ----

	public void SetOnClickEvent(SECore.CSEMouseEvent ev) { onClick = ev; }

	@Override
	public boolean OnTouch(float px, float py, boolean down)
	{
		if (onClick == null) return false;
		if (down) onClick.Process(new TPoint((int)px, (int)py), true);
		return true;
	}

	public void ClientToScreen(TPoint p)
	{
		p.x += (int)GetAbsoluteX();
		p.y += (int)GetAbsoluteY();
	}

	/** The cell (reel, row) under the screen point x, y; -1, -1 outside the reels. */
	public void GetSymbolAtXY(int x, int y, TPoint cell)
	{
		float lx = x - GetAbsoluteX(), ly = y - GetAbsoluteY();
		cell.x = cell.y = -1;
		if (lx < 0 || ly < 0 || lx >= w || ly >= h) return;
		int reel = (int)(lx * reelCount / w), row = (int)Math.floor((ly - ReelTop(reel)) / CellHeight());
		if (row < 0 || row >= GetVisibleSymbols(reel)) return;
		cell.x = reel;
		cell.y = row;
	}

	/** Screen position of the centre of a view cell. */
	public void GetSymbolCenter(int reel, int row, TVec2 center)
	{
		center.x = GetAbsoluteX() + (reel + 0.5f) * w / reelCount;
		center.y = GetAbsoluteY() + ReelTop(reel) + (row + 0.5f) * CellHeight();
	}

	// ---- looks: kept by the engine's renderer only ----

	public void SetBorderSize() {}

	public void SetBorderSize(float size) {}

	public void SetBouncebackSpeed(float speed) {}

	public void SetMaxBend(float bend) {}

	public void SetMinSize(float size) {}

	public void SetReelEdge(CSETexture t) {}

	public void SetReelMask(Object mask) {}

	public void SetReelSeparator(CSETexture t) {}

	public void SetReelSeparatorSize(float size) {}

	public void SetSymbolBackground(CSETexture t) {}

	public void SetSymbolDetail(int detail) {}

	// ---- frame and drawing ----

	@Override
	public void OnFrame()
	{
		super.OnFrame();
		overlays.removeIf(o -> o.dead);
		StepReels();
		StepDrop();
		StepAnimations();
		StepOverlays();
		lineFrames++;
	}

	/** Each reel's visible cells (with the spin's offset and the cascade's fall), overlays, dimmed cells, a frame round the animated
	 *  ones and the payline shown. */
	@Override
	public void OnDraw(Canvas c)
	{
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG), veil = new Paint(), mark = new Paint(Paint.ANTI_ALIAS_FLAG);
		veil.setARGB((int)(255 * Math.max(0, 1 - loBright)), 0, 0, 0);
		mark.setStyle(Paint.Style.STROKE);
		mark.setStrokeWidth(4);
		mark.setColor(0xffffd700);
		float reelW = w / reelCount, cellH = CellHeight();
		for (int r = 0; r < reelCount; r++)
		{
			int v = GetVisibleSymbols(r);
			float x0 = r * reelW, top = ReelTop(r), offset = position[r] - (float)Math.floor(position[r]);
			c.save();
			c.clipRect(x0, top, x0 + reelW, top + v * cellH);
			c.translate(0, top);
			for (int row = 0; row <= v; row++)
			{
				if (row < v && dropping && explodeFrames >= 0 && winning[r][row]) continue;
				float y = (row - offset) * cellH - (row < v ? fall[r][row] : 0);
				DrawSymbol(c, strip[r][Cell(r, row)], row < v ? frame[r][row] : 0, new RectF(x0, y, x0 + reelW, y + cellH), paint);
			}
			for (Map.Entry<Integer, Integer> e : permanent.entrySet())
				if (moving[r] && e.getKey() >> 8 == r)
				{
					float y = (e.getKey() & 255) * cellH;
					DrawSymbol(c, e.getValue(), 0, new RectF(x0, y, x0 + reelW, y + cellH), paint);
				}
			for (Overlay o : overlays)
			{
				int row = o.pinnedRow >= 0 ? o.pinnedRow : Math.floorMod(o.cell - Top(r), reelHeight);
				if (o.reel != r || o.dead || o.animation == null || row >= v) continue;
				o.animation.Draw(c, (int)o.frame, x0, o.pinnedRow >= 0 ? row * cellH : (row - offset) * cellH - fall[r][row], reelW, cellH, paint);
			}
			for (int row = 0; row < v && !moving[r]; row++)
			{
				if (!highlighted[r][row]) c.drawRect(x0, row * cellH, x0 + reelW, (row + 1) * cellH, veil);
				if (animated[r][row]) c.drawRect(x0 + 2, row * cellH + 2, x0 + reelW - 2, (row + 1) * cellH - 2, mark);
			}
			c.restore();
		}
		int[] line = LineOf(shownLine);
		if (line == null) return;
		mark.setStrokeWidth(6);
		for (int i = 1; i < line.length; i++)
		{
			int a = line[i - 1], b = line[i];
			c.drawLine(((a >> 8) + 0.5f) * reelW, ReelTop(a >> 8) + ((a & 255) + 0.5f) * cellH,
					((b >> 8) + 0.5f) * reelW, ReelTop(b >> 8) + ((b & 255) + 0.5f) * cellH, mark);
		}
	}

	/** The symbol's texture in dst: its bounds within the sheet when set, else frame f of the frame size given (the whole texture by default). */
	private void DrawSymbol(Canvas c, int id, float f, RectF dst, Paint paint)
	{
		Symbol s = Sym(id);
		if (s == null || s.texture == null || s.texture.GetBitmap() == null) return;
		Rect src;
		if (s.bounds != null) src = new Rect((int)s.bounds.x1, (int)s.bounds.y1, (int)(s.bounds.x1 + s.bounds.x2), (int)(s.bounds.y1 + s.bounds.y2));
		else
		{
			int tw = s.texture.GetWidth(), th = s.texture.GetHeight(), fw = s.frameWidth > 0 ? s.frameWidth : tw, fh = s.frameHeight > 0 ? s.frameHeight : th;
			int cols = Math.max(1, tw / fw), n = (int)f % Frames(s), left = n % cols * fw, top = n / cols * fh;
			src = new Rect(left, top, left + fw, top + fh);
		}
		c.drawBitmap(s.texture.GetBitmap(), src, dst, paint);
	}

	/** For the paytable: the pays of symbol id per count, most first, through its callbacks ("5 - 12.00" a line). */
	String PayText(int id)
	{
		Symbol s = Sym(id);
		StringBuilder text = new StringBuilder();
		for (int n = reelCount; s != null && n >= 1; n--)
		{
			SECore.FloatPtr pay = new SECore.FloatPtr(0);
			boolean pays = s.pay != null && s.pay.Process(n, pay);
			if (pays || s.feature != null && s.feature.Process(n, new SECore.FloatPtr(0)))
				text.append(text.length() > 0 ? "\n" : "").append(n).append(" - ").append(SECore.FormatString(pay.value, 2));
		}
		return text.toString();
	}
}
