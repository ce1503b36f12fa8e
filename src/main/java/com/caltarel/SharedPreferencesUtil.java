/*
 * Stores and reads the three integer settings in the app's default SharedPreferences under fixed
 * keys. Each call fetches the preferences afresh from the given context, and the getters return -1
 * when a key has never been written, which callers treat as a request for the default.
 */
package com.caltarel;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferencesUtil {
	 
	private static String N_VALUE = "n_value";
	private static String GAME_TIME = "game_time";
	private static String TRIAL_DURATION = "trial_duration";

	public static int getSavedNvalue(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getInt(N_VALUE, -1);
	}
	
	public static void setSavedNvalue(Context context, int value) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		// apply() updates the in-memory preferences at once and writes to disk in the background,
		// so a read right after the call already sees the new value.
		prefs.edit().putInt(N_VALUE, value).apply();
	}
	
	public static int getSavedTimeGame(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getInt(GAME_TIME, -1);
	}
	
	public static void setSavedGameTime(Context context, int gameTime) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		prefs.edit().putInt(GAME_TIME, gameTime).apply();
	}
	
	public static int getSavedTrialDuration(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getInt(TRIAL_DURATION, -1);
	}
	
	public static void setSavedTrialDuration(Context context, int trialDuration) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		prefs.edit().putInt(TRIAL_DURATION, trialDuration).apply();
	}
 
}
