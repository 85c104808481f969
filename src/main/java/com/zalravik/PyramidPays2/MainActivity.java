package com.zalravik.PyramidPays2;

import android.os.Bundle;

import com.zalravik.iEngine.AppDelegate;

/**
 * The launcher: the engine's Activity, which starts the game once its view is up and unloads it
 * when the activity goes for good.
 */
public class MainActivity extends AppDelegate {

	SlotsGame game;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		game = new SlotsGame();
		game.LoadingProc();
	}

	@Override
	protected void onDestroy() {
		game.UnloadingProc();
		super.onDestroy();
	}
}
