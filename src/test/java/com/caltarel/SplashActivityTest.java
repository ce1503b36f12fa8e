/*
 * Checks that the manifest's launcher is the splash, that its layout background shows three images
 * in turn, and that it then starts MainActivity and finishes.
 */
package com.caltarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void splashSwapsItsImagesThenOpensMainActivity() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
		View layout = splash.findViewById(R.id.splashLinearLayout);

		int[] images = {R.drawable.brain_splash1, R.drawable.brain_splash2, R.drawable.brain_splash3};
		for (int image : images) {
			// The image is checked before each idle, so this reads the one currently shown.
			assertEquals(image, shadowOf(layout.getBackground()).getCreatedFromResId());
			// Each step of 1100 ms passes one swap. After three steps, 3300 ms in all, the splash
			// has moved past its last image.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		}
		Intent started = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
