/*
 * Checks the home screen in Robolectric: the settings dialog's spinners, what its save button
 * stores through SharedPreferencesUtil, the information dialog, and the intent the test button
 * starts. The helpers press buttons by id, then read back the latest dialog or the next started
 * intent, so each test drives the activity as a user would. The first test also opens a second
 * MainActivity to show that saved choices outlive the one that saved them.
 */
package com.caltarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static MainActivity open() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static Dialog openSettings(MainActivity main) {
		main.findViewById(R.id.settingsButton).performClick();
		// Works only because the click shows the dialog at once, so it is the latest one when this
		// line runs.
		return ShadowDialog.getLatestDialog();
	}

	private static Spinner spinner(Dialog dialog, int id) {
		return (Spinner) dialog.findViewById(id);
	}

	private static Intent startTest(MainActivity main) {
		main.findViewById(R.id.testButton).performClick();
		// Takes the intent that the click queued, so a second call in the same test sees only a
		// later start.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void settingsPreselectTheValuesAndSaveStoresThem() {
		MainActivity main = open();
		Dialog dialog = openSettings(main);
		// Defaults: N 2, 60 s and trial 2.
		assertEquals(1, spinner(dialog, R.id.nValueSpinner).getSelectedItemPosition());
		assertEquals(0, spinner(dialog, R.id.timeSpinner).getSelectedItemPosition());
		assertEquals(1, spinner(dialog, R.id.trialSpinner).getSelectedItemPosition());

		// Positions map to values as the asserts below show: N position 3 gives 4, time position 2
		// gives 120 s, and trial position 0 gives 1.
		spinner(dialog, R.id.nValueSpinner).setSelection(3);
		spinner(dialog, R.id.timeSpinner).setSelection(2);
		spinner(dialog, R.id.trialSpinner).setSelection(0);
		dialog.findViewById(R.id.saveButton).performClick();
		// Saving must also dismiss the dialog.
		assertFalse(dialog.isShowing());
		assertEquals(4, SharedPreferencesUtil.getSavedNvalue(main));
		assertEquals(120, SharedPreferencesUtil.getSavedTimeGame(main));
		assertEquals(1, SharedPreferencesUtil.getSavedTrialDuration(main));
		// The started test reads the saved values, not the defaults.
		Intent test = startTest(main);
		assertEquals(120, test.getIntExtra("Time", 0));
		assertEquals(1, test.getIntExtra("Trial", 0));
		assertEquals(4, test.getIntExtra("N", 0));

		// A new activity has to read the preferences back, so the spinners reopen at the saved
		// positions.
		dialog = openSettings(open());
		assertEquals(3, spinner(dialog, R.id.nValueSpinner).getSelectedItemPosition());
		assertEquals(2, spinner(dialog, R.id.timeSpinner).getSelectedItemPosition());
		assertEquals(0, spinner(dialog, R.id.trialSpinner).getSelectedItemPosition());
	}

	@Test
	public void informationDialogExplainsTheTest() {
		MainActivity main = open();
		main.findViewById(R.id.informationButton).performClick();
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(main.getString(R.string.what_is_back_test), dialog.getTitle().toString());
		assertEquals(main.getString(R.string.information), dialog.getMessage().toString());
	}

	@Test
	public void testButtonOpensTestActivityWithTheSettings() {
		// With nothing saved, the extras carry the defaults.
		Intent test = startTest(open());
		assertEquals(TestActivity.class.getName(), test.getComponent().getClassName());
		assertEquals(60, test.getIntExtra("Time", 0));
		assertEquals(2, test.getIntExtra("Trial", 0));
		assertEquals(2, test.getIntExtra("N", 0));
	}
}
