package com.zaldaza.kiddomath;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSoundPool;

/** Starts the app from its launcher and reads what it shows and plays. */
final class TestApp {

	private static ActivityController<? extends Activity> shown;

	static main start() {
		// Frames run only as the clock moves, so the balloons' endless wobble can't hold up a test.
		ShadowChoreographer.setPaused(true);
		return Robolectric.buildActivity(main.class).setup().get();
	}

	/** Opens a game the way a child does: the launcher's button starts it. */
	static <T extends Activity> T open(int buttonId, Class<T> screen) {
		main launcher = start();
		launcher.findViewById(buttonId).performClick();
		return show(screen, shadowOf(launcher).getNextStartedActivity());
	}

	/** A finished round starts its own activity again: this builds the new instance. */
	static <T extends Activity> T next(Activity finished, Class<T> screen) {
		assertTrue(finished.isFinishing());
		return show(screen, shadowOf(finished).getNextStartedActivity());
	}

	/** Builds the started activity, draws its first frame and gives it the focus, as the device does. */
	private static <T extends Activity> T show(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		shown = controller;
		idle(20);
		controller.windowFocusChanged(true);
		idle(20);
		return controller.get();
	}

	/** The child presses Back on the screen shown last: it finishes and is paused, stopped and destroyed. */
	static void back(Activity screen) {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(screen.isFinishing() && shown.get() == screen);
		shown.pause().stop().destroy();
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("PrefsFile", 0);
	}

	/** How often the launcher's SoundManager played these raw sounds from its pool. */
	static int plays(int... rawIds) {
		try {
			Field pool = SoundManager.class.getDeclaredField("mSoundPool");
			pool.setAccessible(true);
			ShadowSoundPool shadow = shadowOf((SoundPool) pool.get(main.mSoundManager));
			int count = 0;
			for (int id : rawIds) count += shadow.getResourcePlaybacks(id).size();
			return count;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The drawable resource an ImageView shows. */
	static int shown(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/** The number a picture shows: balloon7, n7s, glow7, scr47red and scr47green all show 7. */
	static int number(View view) {
		String name = view.getResources().getResourceEntryName(shown((ImageView) view));
		return Integer.parseInt(name.substring(name.startsWith("scr4") ? 4 : 0).replaceAll("\\D", ""));
	}
}
