/*
 * Exercises the balloon game that button1 opens: four balloons show ascending numbers, and the
 * child taps the one whose number is spoken. target reads the numbers off the balloon pictures and
 * checks that the balloon equal to RndNumber is finalID. The tests time the spoken prompt and its
 * repeat, check wrong and right taps and the prize on the first and every fifth right answer, and
 * check that Back cancels the new round the game would start.
 */
package com.zaldaza.kiddomath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class screen2ActivityTest {

	/**
	 * NUMBERS[k - 1] is the raw sound spoken for the target k.
	 */
	private static final int[] NUMBERS = {R.raw.one, R.raw.two, R.raw.three, R.raw.four, R.raw.five,
			R.raw.six, R.raw.seven, R.raw.eight, R.raw.nine};
	private static final int[] BALLOON_VIEWS = {R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4};

	/** Checks the four balloons and returns the view that holds the target. */
	private static ImageView target(screen2Activity round) {
		ImageView target = null;
		int previous = 0;
		for (int id : BALLOON_VIEWS) {
			ImageView balloon = round.findViewById(id);
			// A balloon of zero size could not be tapped, so the layout is checked as well.
			assertTrue("room to tap", balloon.getWidth() > 0 && balloon.getHeight() > 0);
			int number = TestApp.number(balloon);
			assertTrue("ascending and distinct", number > previous);
			previous = number;
			if (number == round.RndNumber) {
				assertEquals(round.finalID, balloon.getId());
				target = balloon;
			}
		}
		assertNotNull(target);
		return target;
	}

	@Test
	public void wrongTapRepeatsTheNumberOnceAndRightTapStartsANewRound() {
		TestApp.prefs().edit().putInt("scr2PrizeCounter", 0).commit();
		screen2Activity round = TestApp.open(R.id.button1, screen2Activity.class);
		ImageView target = target(round);
		int number = NUMBERS[round.RndNumber - 1];
		// The number is spoken first between 1.4 s and 1.6 s from here.
		TestApp.idle(1400);
		assertEquals(0, TestApp.plays(number));
		TestApp.idle(200);
		assertEquals(1, TestApp.plays(number));

		int wrong = 0;
		for (int id : BALLOON_VIEWS) {
			ImageView balloon = round.findViewById(id);
			// Taps two wrong balloons. Each tap plays one scolding clip and hides that balloon.
			if (balloon != target && wrong < 2) {
				balloon.performClick();
				wrong++;
				assertEquals(wrong, TestApp.plays(R.raw.no4, R.raw.no5, R.raw.no6));
				assertEquals(View.INVISIBLE, balloon.getVisibility());
			}
		}
		// Within the next 3 s the number is repeated once, which brings its count to two.
		TestApp.idle(3000);
		assertEquals(2, TestApp.plays(number));

		// A double tap on the right balloon counts once: only one praise clip plays.
		target.performClick();
		target.performClick();
		assertEquals(1, TestApp.plays(R.raw.yes1, R.raw.yeaahh, R.raw.yes3));
		assertEquals(View.VISIBLE, target.getVisibility());
		// After about a second the right balloon hides, scr2PrizeCounter rises to 1 and the
		// activity starts its successor exactly once.
		TestApp.idle(1100);
		assertEquals(View.INVISIBLE, target.getVisibility());
		assertEquals(1, TestApp.prefs().getInt("scr2PrizeCounter", -1));
		screen2Activity nextRound = TestApp.next(round, screen2Activity.class);
		assertNull(shadowOf(round).getNextStartedActivity());
		assertNotEquals(round.RndNumber, nextRound.RndNumber);
		target(nextRound);
	}

	@Test
	public void backAfterTheRightTapStartsNoNewRound() {
		screen2Activity round = TestApp.open(R.id.button1, screen2Activity.class);
		target(round).performClick();
		TestApp.back(round);
		// Waits well past the 1.1 s after which a right tap otherwise starts the next round. Back
		// must have cancelled that start.
		TestApp.idle(4500);
		assertNull(shadowOf(round).getNextStartedActivity());
	}

	@Test
	public void newTargetIsNeverOneOfTheLastTwo() {
		int last = -1, beforeLast = -1;
		// Each launch is a new activity, so the last two targets must be carried over between
		// instances.
		for (int i = 0; i < 30; i++) {
			screen2Activity round = TestApp.open(R.id.button1, screen2Activity.class);
			int shown = round.RndNumber - 1;
			assertNotEquals(last, shown);
			assertNotEquals(beforeLast, shown);
			beforeLast = last;
			last = shown;
		}
	}

	@Test
	public void firstRightAnswerAndEveryFifthShowAPrize() {
		screen2Activity round = TestApp.open(R.id.button1, screen2Activity.class);
		for (int right = 1; right <= 6; right++) {
			// The counter starts empty, so right answers 1 and 6 earn a prize. After each answer
			// scr2PrizeCounter is (right − 1) mod 5, for example 1 → 0, 5 → 4, 6 → 0.
			boolean prize = right == 1 || right == 6;
			int magic = TestApp.plays(R.raw.magic);
			target(round).performClick();
			TestApp.idle(1100);
			ImageView picture = round.findViewById(R.id.imageView1);
			String shown = round.getResources().getResourceEntryName(TestApp.shown(picture));
			assertEquals(prize, shown.startsWith("prize"));
			assertEquals(prize ? magic + 1 : magic, TestApp.plays(R.raw.magic));
			assertEquals((right - 1) % 5, TestApp.prefs().getInt("scr2PrizeCounter", -1));
			// A prize holds the activity for about 3.1 s before the next round, instead of 1.1 s.
			if (prize) {
				TestApp.idle(2800);
				assertFalse(round.isFinishing());
				TestApp.idle(300);
			}
			round = TestApp.next(round, screen2Activity.class);
		}
	}
}
