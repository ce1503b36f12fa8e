/*
 * Drives the N-back test screen in Robolectric by moving the main looper's clock forward. Each
 * test starts the screen from the intent the home screen's test button builds. Helpers idle in 100
 * ms steps until currentIteration reaches a digit. They then overwrite numberList and the number
 * text, so the coincidence button judges a known sequence, and read the result image's resource
 * id. The tests cover start and stop, scoring, the results dialog at the end of the countdown,
 * leaving while running, and the menu button.
 */
package com.caltarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

	/** Opens the test as the home screen's test button does: 60 s, trial 2 s, N 2. */
	private static ActivityController<TestActivity> launch() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.testButton).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(TestActivity.class, intent).setup();
	}

	private static TestActivity open() {
		return launch().get();
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the test until its given digit has come, a hundred seconds at most. */
	private static void untilDigit(TestActivity test, int iteration) {
		// The loop stops as soon as the digit arrives, so the clock lands no more than 100 ms
		// after it.
		for (int i = 0; i < 1000 && test.currentIteration < iteration; i++) idle(100);
	}

	private static int image(TestActivity test) {
		return shadowOf(test.result.getDrawable()).getCreatedFromResId();
	}

	/** Sets these digits as the ones shown so far, the last on screen. */
	private static void show(TestActivity test, Integer... digits) {
		test.numberList.clear();
		test.numberList.addAll(Arrays.asList(digits));
		// Only the last digit goes on screen, matching the tail of numberList.
		test.number.setText(String.valueOf(digits[digits.length - 1]));
	}

	/** Shows these digits and presses the coincidence button. */
	private static void answer(TestActivity test, Integer... digits) {
		show(test, digits);
		test.coincidence.performClick();
	}

	@Test
	public void startShowsADigitEachTrialAndTheCountdownUntilStopped() {
		TestActivity test = open();
		Button start = (Button) test.findViewById(R.id.startButton);
		assertEquals("2-Back Test", test.informationText.getText().toString());
		start.performClick();
		assertEquals(test.getString(R.string.stop_test), start.getText().toString());
		untilDigit(test, 1);
		assertTrue(test.number.getText().toString().matches("[0-9]"));
		// 350 ms after the first digit, the result image shows the question mark.
		idle(350);
		assertEquals(R.drawable.interrogation, image(test));
		idle(700);
		// By now over a second of the 60 s countdown has passed.
		assertEquals("Time: 59", test.time.getText().toString());
		untilDigit(test, 2);
		assertEquals(2, test.numberList.size());
		// The digit two back is 3, not 4, so this press counts as a failed answer.
		answer(test, 3, 5, 4);

		start.performClick();
		assertEquals(test.getString(R.string.restart_test), start.getText().toString());
		CharSequence time = test.time.getText();
		// 4000 ms covers two 2 s trials. After a stop, no digit is added and the clock stays
		// frozen.
		idle(4000);
		assertEquals(0, test.numberList.size());
		assertEquals(time, test.time.getText());

		// A restart scores from zero.
		start.performClick();
		// Without this reset the failed press above would still count.
		assertEquals(0, test.stats.getFailedAnswers());
	}

	@Test
	public void coincidenceButtonScoresTheAnswerAndAMissedMatchFails() {
		TestActivity test = open();
		test.findViewById(R.id.startButton).performClick();
		untilDigit(test, 1);
		// The digit two back is 3, matching the last 3, so the press is right and shows the tick.
		answer(test, 3, 5, 3);
		assertEquals(R.drawable.tick, image(test));
		// A second press on the same digit scores nothing more.
		test.coincidence.performClick();
		untilDigit(test, 2);
		answer(test, 3, 5, 4);
		assertEquals(R.drawable.cross, image(test));
		assertEquals(1, test.stats.getRightAnswers());
		assertEquals(1, test.stats.getCoincidences());
		assertEquals(1, test.stats.getFailedAnswers());

		// From the fourth digit on, each new digit first scores the one before it.
		untilDigit(test, 3);
		test.stats.resetStats();
		// This sets a match, 7 two back from 7, that is left unanswered.
		show(test, 7, 1, 7);
		untilDigit(test, 4);
		// When the fourth digit arrives, the missed match counts as one coincidence and one
		// failure.
		assertEquals(1, test.stats.getFailedAnswers());
		assertEquals(1, test.stats.getCoincidences());
		assertEquals(R.drawable.cross, image(test));
	}

	@Test
	public void countdownEndShowsTheResultsAndResetsTheCounters() {
		TestActivity test = open();
		test.findViewById(R.id.startButton).performClick();
		// Nothing scores after the last of the 30 digits.
		untilDigit(test, 30);
		test.stats.resetStats();
		for (int i = 0; i < 4; i++) test.stats.increaseCoincidences();
		for (int i = 0; i < 3; i++) test.stats.increaseRightAnswers();
		// The last 2 s end the countdown. Four coincidences with three right give 3/4, shown below
		// as 75.0 and Passed.
		idle(2000);
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(test.getString(R.string.test_results), dialog.getTitle().toString());
		assertEquals("Coincidences: 4\nRight answers: 3\nFailed answers: 0\nScore: 75.0/100\n\nPassed",
				dialog.getMessage().toString());
		// Showing the results clears the counters.
		assertEquals(0, test.stats.getCoincidences() + test.stats.getRightAnswers());
		assertEquals("Time: 0", test.time.getText().toString());
	}

	@Test
	public void leavingARunningTestStopsItsCountdown() {
		ActivityController<TestActivity> controller = launch();
		controller.get().findViewById(R.id.startButton).performClick();
		controller.get().onBackPressed();
		controller.pause().stop().destroy();
		// 61 s is past the whole 60 s countdown. No results dialog means destroying the screen
		// stopped it.
		idle(61000);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void menuButtonOpensTheHomeScreen() {
		TestActivity test = open();
		test.findViewById(R.id.menuButton).performClick();
		Intent started = shadowOf(test).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
	}
}
