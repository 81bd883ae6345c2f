/*
 * Plays the arithmetic game that Button4 opens, once through a full round of twelve questions and
 * once as a round abandoned with Back. checkQuestion reads each question from its pictures, works
 * out the answer and checks it against the items shown and the choice in finalID. The round test
 * answers right or wrong, builds the activity the game starts for each next question, and finally
 * checks the stored result, its encoding and the score dialog. Progress, points and the start time
 * are kept in SharedPreferences, which outlive each activity instance.
 */
package com.zaldaza.kiddomath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class screen10ActivityTest {

	private static final int[] ITEMS = {R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4,
			R.id.imageView5, R.id.imageView6, R.id.imageView7, R.id.imageView8, R.id.imageView9, R.id.imageView10};
	/**
	 * CHOICES[k - 1] shows the number k, and the wrong picks rely on this when they name the red
	 * picture they expect.
	 */
	private static final int[] CHOICES = {R.id.imgView1, R.id.imgView2, R.id.imgView3, R.id.imgView4,
			R.id.imgView5, R.id.imgView6, R.id.imgView7, R.id.imgView8, R.id.imgView9, R.id.imgView10};

	/** Checks the question's pictures against each other and returns its answer. */
	private static int checkQuestion(screen10Activity question, int n) {
		int first = TestApp.number(question.findViewById(R.id.imageView15));
		int second = TestApp.number(question.findViewById(R.id.imageView17));
		boolean add = TestApp.shown((ImageView) question.findViewById(R.id.imageView16)) == R.drawable.plus;
		int apples = 0, balloons = 0;
		for (int id : ITEMS) {
			ImageView item = question.findViewById(id);
			if (item.getVisibility() == View.VISIBLE) {
				if (TestApp.shown(item) == R.drawable.ballredglow_short) balloons++;
				else apples++;
			}
		}
		// In an addition every item is an apple and the total is first + second. In a subtraction
		// first items show and second of them are balloons, so 7 − 3 shows four apples and three
		// balloons.
		int total = add ? first + second : first;
		assertEquals(total, apples + balloons);
		assertEquals(add ? 0 : second, balloons);
		// Questions 5 and 10 must total 6 and 8 with second equal to half the total, for example 6
		// − 3 or 3 + 3.
		if (n == 5 || n == 10) {
			assertEquals(n == 5 ? 6 : 8, total);
			assertEquals(total, 2 * second);
		}
		int answer = add ? first + second : first - second;
		assertEquals(answer, TestApp.number(question.findViewById(question.finalID)));
		// The result picture stays hidden until a choice is tapped.
		assertEquals(View.INVISIBLE, question.findViewById(R.id.imageView20).getVisibility());
		return answer;
	}

	/**
	 * Packs a time in the stored score's format. For 2 penalties and 75 250 ms: 2 × 1 000 000 + 1
	 * × 100 000 + 15 × 1000 + 250 = 2 115 250.
	 */
	private static long encode(int penalties, long elapsed) {
		return penalties * 1000000L + elapsed / 60000 * 100000 + elapsed / 1000 % 60 * 1000 + elapsed % 1000;
	}

	@Test
	public void roundOfTwelveEndsInTheScoreDialogAndTheStoredResult() {
		// Seeds an older result so the test can check that storing the new one moves it down to
		// slot 2.
		TestApp.prefs().edit().putInt("scr10resultNo1", 777).putString("scr10resultDate1", "before").commit();
		screen10Activity question = TestApp.open(R.id.Button4, screen10Activity.class);
		SharedPreferences prefs = TestApp.prefs();
		// before and after bracket the last right tap, because the stored time must lie between
		// encode(2, before) and encode(2, after).
		long start = prefs.getLong("scr10startTime", 0), before = 0, after = 0;
		for (int n = 1; n <= 12; n++) {
			assertEquals(n - 1, ((ProgressBar) question.findViewById(R.id.progressBar1)).getProgress());
			int answer = checkQuestion(question, n);
			TestApp.idle(1000);
			ImageView result = question.findViewById(R.id.imageView20);
			// Questions 3 and 7 each get one wrong tap: 1, or 2 when the answer is 1, so the pick
			// never matches. That gives two penalties and two incorrect sounds, and the ten right
			// answers give ten correct sounds.
			if (n == 3 || n == 7) {
				int picked = answer == 1 ? 2 : 1;
				question.findViewById(CHOICES[picked - 1]).performClick();
				assertEquals(n == 3 ? 1 : 2, TestApp.plays(R.raw.incorrect_sound));
				assertEquals("scr4" + picked + "red", question.getResources().getResourceEntryName(TestApp.shown(result)));
			} else {
				before = System.currentTimeMillis() - start;
				question.findViewById(question.finalID).performClick();
				after = System.currentTimeMillis() - start;
				assertEquals("scr4" + answer + "green", question.getResources().getResourceEntryName(TestApp.shown(result)));
			}
			assertEquals(View.VISIBLE, result.getVisibility());
			assertEquals(n, ((ProgressBar) question.findViewById(R.id.progressBar1)).getProgress());
			// Each answered question finishes its activity and starts a new one, which the test
			// builds after 100 ms. After the twelfth question the test checks the stored result
			// instead.
			if (n < 12) {
				TestApp.idle(100);
				question = TestApp.next(question, screen10Activity.class);
			}
		}
		assertEquals(10, TestApp.plays(R.raw.correct_sound));

		// The app times the round by the wall clock: penalties x 1000000 + minutes x 100000 + seconds x 1000 + ms.
		int result = prefs.getInt("scr10resultNo1", 0);
		assertTrue(result >= encode(2, before) && result <= encode(2, after));
		// Splits the stored number back into minutes, seconds and milliseconds for comparison with
		// the dialog texts.
		int minutes = result % 1000000 / 100000, seconds = result % 100000 / 1000, millis = result % 1000;
		assertEquals(777, prefs.getInt("scr10resultNo2", 0));
		assertNotEquals("before", prefs.getString("scr10resultDate1", "before"));
		assertEquals("before", prefs.getString("scr10resultDate2", null));
		assertEquals(0, prefs.getInt("scr10progBar", -1));
		assertEquals(0, prefs.getInt("scr10points", -1));
		assertEquals(0, prefs.getLong("scr10startTime", -1));

		Dialog score = ShadowDialog.getLatestDialog();
		assertTrue(score.isShowing());
		assertEquals(minutes + " min, " + seconds + " sec, " + millis + " msec",
				((TextView) score.findViewById(R.id.textScore2)).getText().toString());
		assertEquals("Penalty 10 sec", ((TextView) score.findViewById(R.id.textScore3)).getText().toString());
		// The total adds 10 seconds and carries into minutes: 0 min 55 sec becomes 65 seconds,
		// shown as 1 min 5 sec.
		int withPenalty = minutes * 60 + seconds + 10;
		assertEquals(withPenalty / 60 + " min, " + withPenalty % 60 + " sec, " + millis + " msec",
				((TextView) score.findViewById(R.id.textScore5)).getText().toString());
		score.findViewById(R.id.button1).performClick();
		// The dialog's button finishes the game only after 900 to 1100 ms.
		TestApp.idle(900);
		assertFalse(question.isFinishing());
		TestApp.idle(200);
		assertTrue(question.isFinishing());
	}

	@Test
	public void backAbandonsTheRound() {
		screen10Activity question = TestApp.open(R.id.Button4, screen10Activity.class);
		int answer = checkQuestion(question, 1);
		// Answers question one wrong on purpose: choice 2 when the answer is 1, choice 1
		// otherwise.
		question.findViewById(CHOICES[answer == 1 ? 1 : 0]).performClick();
		TestApp.idle(200);
		question = TestApp.next(question, screen10Activity.class);
		// After one wrong answer scr10points reads 1 and scr10progBar reads 2. The Back press
		// below must reset both to 0.
		assertEquals(1, TestApp.prefs().getInt("scr10points", -1));
		assertEquals(2, TestApp.prefs().getInt("scr10progBar", -1));

		// Back within the 100 ms after an answer: no next question opens.
		question.findViewById(question.finalID).performClick();
		// Back comes before the 100 ms delay ends, so no next question may start, and the stored
		// points and progress are cleared.
		TestApp.back(question);
		assertEquals(0, TestApp.prefs().getInt("scr10points", -1));
		assertEquals(0, TestApp.prefs().getInt("scr10progBar", -1));
		TestApp.idle(200);
		assertNull(shadowOf(question).getNextStartedActivity());
	}
}
