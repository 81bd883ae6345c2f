/*
 * Exercises the digit-tracing game that Button3 opens, where a stroke drawn on a gesture overlay
 * should earn stars. trace replays a stroke from the app's gesture file as touch events, then
 * waits until the listener that open adds has counted a performed gesture. The tests count the
 * three reward stars and their pop sounds, and check that the next and previous arrows wrap the
 * digit and clear the stars. performed is shared by open's listener and trace, so trace resets it
 * before every stroke.
 */
package com.zaldaza.kiddomath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class screen5ActivityTest {

	private static final int[] DIGITS = {R.drawable.scr5no1, R.drawable.scr5no2, R.drawable.scr5no3,
			R.drawable.scr5no4, R.drawable.scr5no5, R.drawable.scr5no6, R.drawable.scr5no7,
			R.drawable.scr5no8, R.drawable.scr5no9};
	/**
	 * The three star views, counted by their visibility.
	 */
	private static final int[] REWARDS = {R.id.imgView04, R.id.imgView05, R.id.imgView06};

	private int performed;

	/** Opens the game and counts the gestures its overlay hands on. */
	private screen5Activity open() {
		screen5Activity screen = TestApp.open(R.id.Button3, screen5Activity.class);
		GestureOverlayView overlay = screen.findViewById(R.id.gestureOverlayView1);
		overlay.addOnGesturePerformedListener((view, gesture) -> performed++);
		return screen;
	}

	/** Traces the library's stroke for a digit on the overlay, four times as large and a little shaky. */
	private void trace(screen5Activity screen, String digit) {
		// Loads R.raw.gestures and uses the first stroke stored under the digit's name.
		GestureLibrary library = GestureLibraries.fromRawResource(screen, R.raw.gestures);
		assertTrue(library.load());
		float[] points = library.getGestures(digit).get(0).getStrokes().get(0).points;
		View overlay = screen.findViewById(R.id.gestureOverlayView1);
		long start = SystemClock.uptimeMillis();
		performed = 0;
		// points holds x, y pairs. The first pair becomes the down event, the last pair the up
		// event and the rest moves, 20 ms apart.
		for (int i = 0; i < points.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == points.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Each x is scaled by 4 and shifted alternately by +1 and −1 pixel.
			float shake = i % 4 == 0 ? 1 : -1;
			overlay.dispatchTouchEvent(MotionEvent.obtain(start, start + 10 * i, action,
					4 * points[i] + shake, 4 * points[i + 1], 0));
		}
		// Polls for up to 2 s in 10 ms steps, because the overlay hands the gesture on only later.
		for (int waited = 0; performed == 0 && waited < 2000; waited += 10) TestApp.idle(10);
		assertEquals(1, performed);
	}

	private static int shownRewards(screen5Activity screen) {
		int shown = 0;
		for (int id : REWARDS) if (screen.findViewById(id).getVisibility() == View.VISIBLE) shown++;
		return shown;
	}

	/** Where a reward's slide starts, in widths of its parent: one, bottom right of its place. */
	private static float slideStart(View reward) {
		// Initialises the slide for a 10 × 10 view in a 100 × 100 parent and reads its x
		// translation at time 0. A result of 1 means the slide starts one parent width to the
		// right.
		Animation slide = reward.getAnimation();
		slide.initialize(10, 10, 100, 100);
		slide.setStartTime(0);
		Transformation start = new Transformation();
		slide.getTransformation(0, start);
		float[] values = new float[9];
		start.getMatrix().getValues(values);
		return values[Matrix.MTRANS_X] / 100;
	}

	@Test
	public void tracingTheDigitEarnsThreeStarsInTurn() {
		screen5Activity screen = open();
		trace(screen, "one");
		// a star at 0, 600 and 1200 ms, each with a pop 600 ms later
		for (int star = 1; star <= 3; star++) {
			assertEquals(star, shownRewards(screen));
			// At each check the pops lag one behind the stars shown.
			assertEquals(star - 1, TestApp.plays(R.raw.pop));
			TestApp.idle(star == 1 ? 650 : 600);
		}
		assertEquals(3, TestApp.plays(R.raw.pop));
	}

	@Test
	public void strokeOfAnotherDigitEarnsNothing() {
		screen5Activity screen = open();
		// The screen starts on digit 1, so tracing seven earns no star and no pop even after 2 s.
		trace(screen, "seven");
		TestApp.idle(2000);
		assertEquals(0, shownRewards(screen));
		assertEquals(0, TestApp.plays(R.raw.pop));
	}

	@Test
	public void nextAndPreviousWrapAndClearTheStars() {
		screen5Activity screen = open();
		trace(screen, "one");
		TestApp.idle(1300);
		assertEquals(3, shownRewards(screen));
		ImageView digit = screen.findViewById(R.id.imageView1);
		// Nine taps on next step through 2 to 9 and wrap back to 1: DIGITS[(n − 1) % 9] is no2 for
		// n = 2 and no1 for n = 10. Every step hides the stars.
		for (int n = 2; n <= 10; n++) {
			screen.findViewById(R.id.imageView01).performClick();
			assertEquals(DIGITS[(n - 1) % 9], TestApp.shown(digit));
			assertEquals(0, shownRewards(screen));
		}
		// Back on digit 1, the same stroke earns a star again, and its slide starts one parent
		// width across.
		trace(screen, "one");
		assertEquals(1, slideStart(screen.findViewById(R.id.imgView04)), 0.001);
		// Previous from digit 1 wraps to 9 and clears the stars.
		screen.findViewById(R.id.imageView02).performClick();
		assertEquals(DIGITS[8], TestApp.shown(digit));
		assertEquals(0, shownRewards(screen));
	}
}
