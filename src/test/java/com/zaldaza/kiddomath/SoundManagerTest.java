/*
 * Checks which source the shared SoundManager plays an index from. By default each index plays its
 * sound from the pool. With the enableCustSound preference set, a number index plays a recording
 * from external storage through a MediaPlayer, and an effect index such as 24 still uses the pool.
 * Each test writes its preferences before TestApp.start, so the launcher builds the manager after
 * they are set. A create listener keeps the shadow of the last MediaPlayer made.
 */
package com.zaldaza.kiddomath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.media.MediaPlayer;
import android.os.Environment;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {

	private final String recordingThree =
			Environment.getExternalStorageDirectory().getAbsolutePath() + "/kiddomath/audiorecordthree.3gp";
	/**
	 * A one-slot array lets the lambda store the shadow. It stays null when no MediaPlayer is
	 * created, and the first test checks for exactly that.
	 */
	private final ShadowMediaPlayer[] created = new ShadowMediaPlayer[1];

	@Before
	public void watchMediaPlayers() {
		ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> created[0] = shadow);
	}

	private void customSoundOn() {
		TestApp.prefs().edit().putBoolean("enableCustSound", true).commit();
	}

	@Test
	public void loadedIndexPlaysFromThePool() {
		TestApp.start();
		main.mSoundManager.playSound(3);
		main.mSoundManager.playSound(45);
		assertEquals(1, TestApp.plays(R.raw.three));
		assertEquals(1, TestApp.plays(R.raw.magic));
		assertNull(created[0]);
	}

	@Test
	public void customSoundPlaysTheRecordingForNumbersAndThePoolAbove17() {
		customSoundOn();
		// Registers media info for the recording, 500 ms long, so the shadow player can prepare
		// and start it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recordingThree), new MediaInfo(500, 0));
		TestApp.start();
		main.mSoundManager.playSound(3);
		assertEquals(DataSource.toDataSource(recordingThree), created[0].getDataSource());
		assertEquals(State.STARTED, created[0].getState());
		assertEquals(0, TestApp.plays(R.raw.three));

		main.mSoundManager.playSound(24);
		assertEquals(1, TestApp.plays(R.raw.correct_sound));
	}

	@Test
	public void missingRecordingPlaysNothingAndDoesNotStop() {
		customSoundOn();
		// setDataSource for this path now throws IOException. playSound must then return 0 and
		// leave the player IDLE, never started.
		ShadowMediaPlayer.addException(DataSource.toDataSource(recordingThree), new IOException("no file"));
		TestApp.start();
		assertEquals(0, main.mSoundManager.playSound(3));
		assertEquals(State.IDLE, created[0].getState());
	}
}
