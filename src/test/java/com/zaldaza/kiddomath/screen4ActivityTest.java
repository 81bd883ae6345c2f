/*
 * Exercises the counting game that button2 opens: red and green apples stand for two addends, and
 * one of four ascending choices holds their sum. checkQuestion reads everything from the pictures
 * and returns the visible apples with the red ones first. The first test taps them in that order
 * to hear them counted. The tests also follow scr4SuccCounter, scr4PrizeCounter and scr4SkillLevel
 * in SharedPreferences across answers and new activities.
 */
package com.zaldaza.kiddomath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class screen4ActivityTest {

	private static final int[] COUNT = {R.raw.one, R.raw.two, R.raw.three, R.raw.four, R.raw.five,
			R.raw.six, R.raw.seven, R.raw.eight, R.raw.nine, R.raw.ten};
	private static final int[] APPLE_VIEWS = {R.id.imageView1, R.id.imageView2, R.id.ImageView3, R.id.ImageView4,
			R.id.ImageView5, R.id.ImageView6, R.id.ImageView7, R.id.ImageView8, R.id.ImageView9, R.id.ImageView10};
	private static final int[] CHOICE_VIEWS = {R.id.imageView11, R.id.imageView12, R.id.imageView13, R.id.imageView14};

	/** Checks that apples, operands and choices agree; returns the visible apples, red first. */
	private static List<ImageView> checkQuestion(screen4Activity round) {
		List<ImageView> red = new ArrayList<>(), green = new ArrayList<>();
		for (int id : APPLE_VIEWS) {
			ImageView apple = round.findViewById(id);
			if (apple.getVisibility() == View.VISIBLE) {
				(TestApp.shown(apple) == R.drawable.apple ? red : green).add(apple);
			}
		}
		// The first operand picture must match the red apple count and the second the green count.
		assertEquals(red.size(), TestApp.number(round.findViewById(R.id.imageView15)));
		assertEquals(green.size(), TestApp.number(round.findViewById(R.id.imageView17)));
		int sum = red.size() + green.size();
		int previous = 0, right = 0;
		for (int id : CHOICE_VIEWS) {
			ImageView choice = round.findViewById(id);
			assertTrue("ascending", TestApp.number(choice) > previous);
			previous = TestApp.number(choice);
			if (previous == sum) {
				right++;
				assertEquals(round.finalID, id);
			}
		}
		// Exactly one choice may equal the sum, and it must be finalID.
		assertEquals(1, right);
		red.addAll(green);
		return red;
	}

	@Test
	public void countTheApplesThenAWrongAndARightAnswer() {
		// With the prize counter at 4, the next right answer brings a prize.
		TestApp.prefs().edit().putInt("scr4SuccCounter", 3).putInt("scr4PrizeCounter", 4).commit();
		screen4Activity round = TestApp.open(R.id.button2, screen4Activity.class);
		List<ImageView> apples = checkQuestion(round);

		// the choices glow in turn
		ImageView first = round.findViewById(R.id.imageView11), second = round.findViewById(R.id.imageView12);
		// The choices glow one after another: the first is running at once and the second 300 ms
		// later.
		assertTrue(((AnimationDrawable) first.getDrawable()).isRunning());
		assertFalse(((AnimationDrawable) second.getDrawable()).isRunning());
		TestApp.idle(300);
		assertTrue(((AnimationDrawable) second.getDrawable()).isRunning());

		// Each tap hides an apple and speaks the next count, so tap i plays COUNT[i]. The extra
		// tap on an apple that is already hidden adds no count.
		for (int i = 0; i < apples.size(); i++) {
			apples.get(i).performClick();
			assertEquals(View.INVISIBLE, apples.get(i).getVisibility());
			assertEquals(1, TestApp.plays(COUNT[i]));
		}
		apples.get(0).performClick();
		assertEquals(apples.size(), TestApp.plays(COUNT));

		// Taps only the first wrong choice.
		for (int id : CHOICE_VIEWS) {
			if (id != round.finalID) {
				round.findViewById(id).performClick();
				break;
			}
		}
		// A wrong answer plays a scolding clip and lowers scr4SuccCounter from 3 to 2, but the
		// round goes on.
		assertEquals(1, TestApp.plays(R.raw.no4, R.raw.no5, R.raw.no6));
		assertEquals(2, TestApp.prefs().getInt("scr4SuccCounter", -1));
		assertFalse(round.isFinishing());

		round.findViewById(round.finalID).performClick();
		assertEquals(1, TestApp.plays(R.raw.yes1, R.raw.yeaahh, R.raw.yes3));
		// The right answer raises the counter back to 3 and wraps the prize counter from 4 to 0. A
		// prize picture appears in imageView1 and the magic sound plays.
		assertEquals(3, TestApp.prefs().getInt("scr4SuccCounter", -1));
		assertEquals(0, TestApp.prefs().getInt("scr4PrizeCounter", -1));
		ImageView prize = round.findViewById(R.id.imageView1);
		assertTrue(round.getResources().getResourceEntryName(TestApp.shown(prize)).startsWith("prize"));
		assertEquals(1, TestApp.plays(R.raw.magic));
		// After a prize the next question starts between 2.9 s and 3.1 s.
		TestApp.idle(2900);
		assertFalse(round.isFinishing());
		TestApp.idle(200);
		checkQuestion(TestApp.next(round, screen4Activity.class));
	}

	@Test
	public void backDuringThePrizeStartsNoNewRound() {
		TestApp.prefs().edit().putInt("scr4PrizeCounter", 4).commit();
		screen4Activity round = TestApp.open(R.id.button2, screen4Activity.class);
		round.findViewById(round.finalID).performClick();
		assertEquals(1, TestApp.plays(R.raw.magic));
		TestApp.back(round);
		// Waits past 3.1 s. Back must have cancelled the next round.
		TestApp.idle(3100);
		assertNull(shadowOf(round).getNextStartedActivity());
	}

	@Test
	public void skillLevelAdvancesAtSixAndRegressesAtOne() {
		// A success counter of 6 raises level 1 to 2, a counter of 1 lowers level 2 to 1, and 5
		// keeps either level. Sums run from 2 to 6 at level 1 and from 5 to 10 at level 2.
		int[][] cases = { // success counter, stored level, level played, lowest sum, highest sum
				{6, 1, 2, 5, 10}, {1, 2, 1, 2, 6}, {5, 2, 2, 5, 10}, {5, 1, 1, 2, 6}};
		for (int[] c : cases) {
			// Sums are random, so each case is launched ten times. The preferences are seeded
			// again before every launch because opening the game changes them.
			for (int round = 0; round < 10; round++) {
				TestApp.prefs().edit().putInt("scr4SuccCounter", c[0]).putInt("scr4SkillLevel", c[1]).commit();
				int sum = checkQuestion(TestApp.open(R.id.button2, screen4Activity.class)).size();
				assertEquals(c[2], TestApp.prefs().getInt("scr4SkillLevel", -1));
				assertTrue(sum + " in level " + c[2], sum >= c[3] && sum <= c[4]);
			}
		}
	}
}
