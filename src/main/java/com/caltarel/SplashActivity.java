/*
 * Shows a splash screen that switches its background through two drawables one second apart and
 * then opens MainActivity. A single Runnable reposts itself on the Handler and uses frame to pick
 * the next step, so the sequence takes about three seconds. onDestroy clears the queue so no step
 * runs after the activity is gone.
 */
package com.caltarel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.LinearLayout;

public class SplashActivity extends Activity {
	
	Handler handler; // To delay the splash application
	final static int SPLASH_DISPLAY_LENGHT = 1000;
	LinearLayout splash;
	int frame = 0; // To count the animation frame
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		handler = new Handler();
		// The runnable first runs after onCreate returns, so splash is already assigned when it is
		// touched.
		handler.postDelayed(getRunnableStartApp(), SPLASH_DISPLAY_LENGHT);
		
		setContentView(R.layout.splash);
		
		splash = (LinearLayout)findViewById(R.id.splashLinearLayout);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * Create the runnable to simulate a splash animation and 
	 * @return the runnable
	 */
	private Runnable getRunnableStartApp()
	{
		Runnable runnable = new Runnable() {
	        @Override 
	        public void run()
	        {
	            //frame-> 0 normal, 1 point1, 2 point2
	        	if(frame == 0)
	        	{
	        		splash.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.brain_splash2));
					frame++;
					handler.postDelayed(this, SPLASH_DISPLAY_LENGHT);
	        	}
	        	else if(frame == 1)
	        	{
	        		splash.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.brain_splash3));
					frame++;
					handler.postDelayed(this, SPLASH_DISPLAY_LENGHT);
	        	}
	        	else
	        	{
	        		// Start the app
					Intent mainIntent = new Intent(SplashActivity.this,MainActivity.class);
					SplashActivity.this.startActivity(mainIntent);
					// Finishing removes the splash from the back stack, so Back from MainActivity
					// does not return to it.
					SplashActivity.this.finish();
	        	}
	        }
	    };
	    
	    return runnable;
	}
}
