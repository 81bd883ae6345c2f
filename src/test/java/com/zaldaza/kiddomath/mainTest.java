/*
 * Clicks each launcher button in turn and compares the class name of the started activity with the
 * game expected at the same position. getNextStartedActivity takes each intent off the queue, so
 * each pass sees only its own click.
 */
package com.zaldaza.kiddomath;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class mainTest {

	@Test
	public void eachButtonOpensItsGame() {
		main launcher = TestApp.start();
		int[] buttons = {R.id.button1, R.id.button2, R.id.Button3, R.id.Button4};
		Class<?>[] games = {screen2Activity.class, screen4Activity.class, screen5Activity.class, screen10Activity.class};
		for (int i = 0; i < 4; i++) {
			Button button = launcher.findViewById(buttons[i]);
			System.out.println("main shows button: " + button.getText());
			button.performClick();
			assertEquals(games[i].getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
