/*
 * Sets up the shared sound table before any game runs and then starts the chosen game. onCreate
 * creates a fresh SoundManager, initialises it with the application context and registers raw
 * sounds under small integer indices. Number sounds use indices 1 to 10, and effects, praise,
 * scolding and the prize use indices from 21 up. One listener serves all four buttons and picks
 * the activity to start by the clicked view's id.
 */
package com.zaldaza.kiddomath;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The launcher. It fills the SoundManager that every screen plays through and opens the four
 * games.
 */
public class main extends Activity {

	/**
	 * Static so the games can reach it as main.mSoundManager. Each run of onCreate replaces it
	 * with a new manager, and the sounds are registered again.
	 */
	public static SoundManager mSoundManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Indices 1 to 10 hold the spoken number of the same value, so the sound for n is played
		// with playSound(n).
		mSoundManager = new SoundManager();
		mSoundManager.initSounds(getApplicationContext());
		// numbers
		mSoundManager.addSound(1, R.raw.one);
		mSoundManager.addSound(2, R.raw.two);
		mSoundManager.addSound(3, R.raw.three);
		mSoundManager.addSound(4, R.raw.four);
		mSoundManager.addSound(5, R.raw.five);
		mSoundManager.addSound(6, R.raw.six);
		mSoundManager.addSound(7, R.raw.seven);
		mSoundManager.addSound(8, R.raw.eight);
		mSoundManager.addSound(9, R.raw.nine);
		mSoundManager.addSound(10, R.raw.ten);
		// effects
		mSoundManager.addSound(21, R.raw.pop);
		mSoundManager.addSound(24, R.raw.correct_sound);
		mSoundManager.addSound(25, R.raw.incorrect_sound);
		// right answer
		mSoundManager.addSound(30, R.raw.yes1);
		mSoundManager.addSound(31, R.raw.yeaahh);
		mSoundManager.addSound(32, R.raw.yes3);
		// wrong answer
		mSoundManager.addSound(34, R.raw.no4);
		mSoundManager.addSound(35, R.raw.no5);
		mSoundManager.addSound(36, R.raw.no6);
		// prize
		mSoundManager.addSound(45, R.raw.magic);

		// mainListener is a field initialiser, so it has already run in the constructor and is not
		// null here.
		findViewById(R.id.button1).setOnClickListener(mainListener);
		findViewById(R.id.button2).setOnClickListener(mainListener);
		findViewById(R.id.Button3).setOnClickListener(mainListener);
		findViewById(R.id.Button4).setOnClickListener(mainListener);
	}

	// each button opens its game
	private View.OnClickListener mainListener = new View.OnClickListener() {
		public void onClick(View v) {
			Class<?> screen;
			switch (v.getId()) {
			case R.id.button1:
				screen = screen2Activity.class;
				break;
			case R.id.button2:
				screen = screen4Activity.class;
				break;
			case R.id.Button3:
				screen = screen5Activity.class;
				break;
			// Only the four launcher buttons carry this listener, so the default case is reached
			// only by Button4.
			default:
				screen = screen10Activity.class;
				break;
			}
			// The launcher is not finished, so it stays under the game in the back stack.
			startActivity(new Intent(main.this, screen));
		}
	};
}
