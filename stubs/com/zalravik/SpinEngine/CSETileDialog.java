// Stand-in for the missing engine: a dialog that appears and leaves in place, tile by tile (columns + rows frames), then OnTransitionEnd.
package com.zalravik.SpinEngine;

public class CSETileDialog extends CSEDialog
{
	public enum TileDirection
	{
		Tile_TopToBottom, Tile_BottomToTop, Tile_LeftToRight, Tile_RightToLeft,
		Tile_TopLeftToBottomRight, Tile_BottomRightToTopLeft, Tile_TopRightToBottomLeft, Tile_BottomLeftToTopRight;

		public static TileDirection forValue(int value) { return values()[value]; }
	}

	public CSETileDialog() { SetNumberOfTiles(10, 10); }

	public void SetNumberOfTiles(int columns, int rows) { transitionFrames = columns + rows; }

	public void SetTileDirection(TileDirection direction) {}
}
