/*
 * Main menu for a timed test: it loads saved settings for time, trial duration and N, lets the
 * user change them in a dialog, and starts TestActivity with the current values as the "Time",
 * "Trial" and "N" extras. The three fields hold the shared state. loadSettings fills them, the
 * dialog's save button overwrites and persists them through SharedPreferencesUtil, and the start
 * button reads them at click time.
 */
package com.caltarel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Spinner;

public class MainActivity extends Activity {

	/**
	 * Trial codes held in trialDuration and sent to TestActivity; setSpinnerValues maps codes 1, 2
	 * and 3 to trial spinner positions 0, 1 and 2.
	 */
	final static int TRIAL_SHORT = 1;
	final static int TRIAL_MEDIUM = 2;
	final static int TRIAL_LONG = 3;
	
	/**
	 * Time values held in timeGame; setSpinnerValues maps 60, 90 and 120 to time spinner positions
	 * 0, 1 and 2.
	 */
	final static int TIME_MEDIUM = 60;
	final static int TIME_LONG = 90;
	final static int TIME_EXTRA = 120;
	
	Button settingsButton, testButton, showTestInformationButton;
	int timeGame, trialDuration;
	int nValue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.main_activity);
	
		// Runs before the listeners exist, so the fields already hold saved or default values
		// before any click.
		loadSettings();
		
		testButton = (Button) findViewById(R.id.testButton);
		settingsButton = (Button) findViewById(R.id.settingsButton);
		showTestInformationButton = (Button) findViewById(R.id.informationButton);	
		
		settingsButton.setOnClickListener(new OnClickListener() {
			  public void onClick(View v) {
				  showSettingsDialog();
			 }
		});
		
		showTestInformationButton.setOnClickListener(new OnClickListener() {
			  public void onClick(View v) {
				  showTestInformationDialog();
			 }
		});
		
		testButton.setOnClickListener(new OnClickListener() {
			  public void onClick(View v) {
				// The fields are read when the button is clicked, so values saved in the settings
				// dialog reach the next test without reloading.
				Intent startGame = new Intent(getApplicationContext(), TestActivity.class);
				startGame.putExtra("Time", timeGame);
				startGame.putExtra("Trial", trialDuration);
				startGame.putExtra("N", nValue);
				startActivity(startGame);
			 }
		});
	}
	
	private void loadSettings()
	{
		int time, trial, nValuePref;
		time = SharedPreferencesUtil.getSavedTimeGame(getApplicationContext());
		trial = SharedPreferencesUtil.getSavedTrialDuration(getApplicationContext());
		nValuePref = SharedPreferencesUtil.getSavedNvalue(getApplicationContext());
		// A stored -1 is treated as no saved value. For example, an unset time becomes 60, an
		// unset trial becomes TRIAL_MEDIUM (2) and an unset N becomes 2.
		timeGame = (time == -1)? TIME_MEDIUM:time;
		trialDuration = (trial == -1)? TRIAL_MEDIUM:trial;
		nValue = (nValuePref == -1)? 2:nValuePref;
	}
	
	private void showSettingsDialog()
	{
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.settings_activity);
        dialog.setTitle(R.string.settings);
        final Spinner nSpinner = (Spinner) dialog.findViewById(R.id.nValueSpinner);
		final Spinner timeSpinner = (Spinner) dialog.findViewById(R.id.timeSpinner);
		final Spinner trialSpinner = (Spinner) dialog.findViewById(R.id.trialSpinner);
        
        // Preselects the spinner entries from the current fields so the dialog opens showing the
        // active settings.
        setSpinnerValues(nSpinner, timeSpinner, trialSpinner);
		
		Button saveButton = (Button) dialog.findViewById(R.id.saveButton);
		
        dialog.show();
		saveButton.setOnClickListener(new OnClickListener() {
			  public void onClick(View v) {
				  // Each selected item's text must parse as an integer, or parseInt throws. Each
				  // field is set first and then persisted, so memory and storage hold the same
				  // value.
				  nValue = Integer.parseInt(nSpinner.getSelectedItem().toString());
				  SharedPreferencesUtil.setSavedNvalue(getApplicationContext(), nValue);
				  timeGame = Integer.parseInt(timeSpinner.getSelectedItem().toString()); 
				  SharedPreferencesUtil.setSavedGameTime(getApplicationContext(), timeGame); 
				  trialDuration = Integer.parseInt(trialSpinner.getSelectedItem().toString());
				  SharedPreferencesUtil.setSavedTrialDuration(getApplicationContext(), trialDuration);
				  dialog.dismiss();
			 }
		});
	}
	
	private void showTestInformationDialog()
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.what_is_back_test);
		dialog.setMessage(R.string.information);
		dialog.show();
	}
	
	private void setSpinnerValues(Spinner nSpinner, Spinner timeSpinner, Spinner trialSpinner)
	{
		// N values 1 to 5 select position N-1, and 6 also selects position 4. Any other value
		// falls back to position 0.
		switch(nValue)
		{
			case 1: nSpinner.setSelection(0); break; 
			case 2: nSpinner.setSelection(1); break; 
			case 3: nSpinner.setSelection(2); break; 
			case 4: nSpinner.setSelection(3); break; 
			case 5: nSpinner.setSelection(4); break; 
			case 6: nSpinner.setSelection(4); break;
			default: nSpinner.setSelection(0); break;
		}
		
		switch(timeGame)
		{
			// A time or trial value outside the known constants selects position 0.
			case TIME_MEDIUM: timeSpinner.setSelection(0); break; 
			case TIME_LONG: timeSpinner.setSelection(1); break; 
			case TIME_EXTRA: timeSpinner.setSelection(2); break; 
			default: timeSpinner.setSelection(0); break;
		}
		
		switch(trialDuration)
		{
			case TRIAL_SHORT: trialSpinner.setSelection(0); break; 
			case TRIAL_MEDIUM: trialSpinner.setSelection(1); break; 
			case TRIAL_LONG: trialSpinner.setSelection(2); break;
			default: trialSpinner.setSelection(0); break;
		}
	}
}
