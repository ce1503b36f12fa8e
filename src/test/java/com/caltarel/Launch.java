package com.caltarel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start in its host, Robolectric; not a test, as surefire's default includes leave it
 * out. It launches the activity that the manifest names as the launcher, lets the splash run,
 * opens the activity that the splash started, as Android would, and prints it with the words on
 * its buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity splash = open(launcher);
		// The splash takes a little over three seconds, as each swap of its image lays it out anew.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Activity shown = open(shadowOf(splash).getNextStartedActivity());
		System.out.println("On screen: " + shown.getClass().getSimpleName());
		printButtons(shown.getWindow().getDecorView());
	}

	private static Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	private static void printButtons(View view) {
		if (view instanceof Button) {
			System.out.println("Button: " + ((Button) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printButtons(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
