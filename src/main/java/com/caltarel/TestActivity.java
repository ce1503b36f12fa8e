/*
 * Runs a timed n-back memory test: the start button begins a CountDownTimer for the whole test and
 * a Handler loop that shows a random digit every trial interval and appends it to numberList. The
 * coincidence button, and the loop itself when a trial passes without a press, call
 * checkCoincidence, which compares the latest digit with the one n places earlier and updates
 * Stats and the result icon. The playing and checkCoincidence flags are shared by the click
 * handlers, the loop and the timer, and decide whether a press or a miss is scored. When the timer
 * finishes, showDialog reports the score and resets the statistics.
 */
package com.caltarel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TestActivity extends Activity {
	
	
	/**
	 * checkCoincidence is true from when a digit is shown until it is answered or scored as
	 * missed, so each digit is judged at most once.
	 */
	boolean playing, checkCoincidence;
	int n, currentIteration, totalChanges;
	long testTime, trialTime;
	Button start, menu;
	ImageButton coincidence;
	TextView number,time, informationText;
	ImageView result;
	Handler gameHandler;
	CountDownTimer chrono;
	List <Integer> numberList;
	Stats stats;


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.test_activity);
		
		//LETS THE SCREEN TO BE ALWAYS ON DURING THE TEST
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		final Intent myIntent = getIntent();
		
			// FINDS TEXT VIEW AND BUTTONS BY ID
		
			start = (Button) findViewById(R.id.startButton);
			menu = (Button) findViewById(R.id.menuButton);
			coincidence = (ImageButton) findViewById(R.id.coincidenceImageButton);
			informationText = (TextView) findViewById(R.id.informationTextView);
			number = (TextView) findViewById(R.id.numberText);
			number.setText("0");
			result = (ImageView) findViewById(R.id.resultImageView);
			numberList = new ArrayList<Integer>();
			stats = new Stats();
			time = (TextView) findViewById(R.id.timeTextView);
		
			// OTHER VARIABLES SET
			
			playing = false;
			// Extras arrive in seconds and are stored in milliseconds.
			testTime = ((myIntent.getIntExtra("Time", MainActivity.TIME_MEDIUM)) * 1000); 
			n = (myIntent.getIntExtra("N", 2));
			trialTime = ((myIntent.getIntExtra("Trial", MainActivity.TRIAL_MEDIUM)) * 1000);

			
			// Number of digits shown in one run, e.g. a 60 s test with 2 s trials gives 60000 /
			// 2000 = 30.
			totalChanges = (int) (testTime/trialTime);
			currentIteration = 0;
			checkCoincidence = false;

			
			informationText.setText(String.valueOf(n) + "-Back Test");

			menu.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					
						Intent intent = new Intent(TestActivity.this,
								MainActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
				
				}
			});

			// Toggles the run: when running it stops the timer and removes pending trials so no
			// further digit appears; otherwise it resets counters and stats, starts the timer and
			// posts the loop on a fresh Handler.
			start.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					if (playing) {
						start.setText(R.string.restart_test);
						playing = false;
						numberList.clear();
						chrono.cancel();
						gameHandler.removeCallbacksAndMessages(null);
						
						} else {
							
							start.setText(R.string.stop_test);
							playing = true;		
							chrono.start();
							numberList.clear();
							currentIteration = 0;
							checkCoincidence = false;
							stats.resetStats();
							gameHandler = new Handler();
						Runnable runnableGame = new Runnable() {

							public void run() {
				
								// The miss check runs before the new digit is shown, so it still
								// sees the previous digit on screen and at the end of numberList;
								// with n = 2 it first applies at iteration 4, comparing the third
								// digit with the first.
								currentIteration++;
								
								//IF NO ANSWER WAS GIVEN FOR THE PREVIOUS NUMBER, IT CHECKS IT AS UNANSWERED
								if(currentIteration > n + 1 && checkCoincidence)
								checkCoincidence(false);
								
								// NOW ONLY CHECK COINCIDENCES FOR ONE ITERATION
								checkCoincidence = true;
								
								// GENERATES NUMBER TO SHOW
								int num = new Random().nextInt(9);
								// Digits range from 0 to 8; the text set here is what
								// checkCoincidence parses back.
								number.setText(String.valueOf(num));
								// ADDS ANIMATION
								Animation anim = new AlphaAnimation(0.0f, 1.0f);
								// Fade-in lasting 50 ms after a 20 ms delay; with a repeat count
								// of 0 the reverse mode never plays.
								anim.setDuration(50);
								anim.setStartOffset(20);
								anim.setRepeatMode(Animation.REVERSE);
								anim.setRepeatCount(0);
								number.startAnimation(anim);
								// ADDS NUMBER TO THE LIST
								numberList.add(num);

								// Rescheduling stops after totalChanges digits or once playing is
								// cleared by the stop button or the timer.
								if (currentIteration < totalChanges && playing == true) {
									gameHandler.postDelayed(this, trialTime);
								} 

								
								// DELAYS INTERROGATION TO START
								Handler handlerInterrogation = new Handler();
								Runnable runnableInterrogation = new Runnable() {

									public void run() {
										
										result.setImageResource(R.drawable.interrogation);

									}

								};
								// 300 ms after each digit the result icon goes back to the
								// question mark, replacing a tick or cross shown earlier.
								handlerInterrogation.postDelayed(runnableInterrogation, 300);
								

							}
						};

						// The first digit is shown at once; later ones follow every trialTime
						// milliseconds.
						gameHandler.post(runnableGame);

					}

				}
			});

			coincidence = (ImageButton) findViewById(R.id.coincidenceImageButton);
			coincidence.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					// A press counts only during a run and while the current digit is still
					// unjudged.
					if (playing && checkCoincidence) {
						checkCoincidence(true);
					}

				}
			});
			
			
			// CHRONOMETER TO CHECK TIME
			chrono = new CountDownTimer(testTime, 1000) {

				// Runs when the test time runs out; clearing playing stops the loop from
				// rescheduling.
				public void onFinish() {
					start.setText(R.string.start_test);
					playing = false;
					numberList.clear();
					time.setText("Time: 0");
					showDialog();
				}

				// Shows whole seconds left, rounded down.
				public void onTick(long millisUntilFinished) {
					time.setText(getResources().getString(R.string.time) + millisUntilFinished / 1000);
				}

			};

		
	

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks and keeps onFinish from opening a dialog after the
		// activity is destroyed.
		chrono.cancel();
	}
	
	/**
	 * Judges the latest digit against the one n positions back: a press scores a right answer and
	 * a coincidence on a match, or a failed answer otherwise, and clears the flag; without a
	 * press, a missed match scores a failed answer plus a coincidence, and no match just shows the
	 * question mark.
	 */
	public void checkCoincidence(boolean buttonPressed){
		if(!numberList.isEmpty()){
			
			int listSize = numberList.size();
			int currentNumber = Integer.parseInt((String)number.getText());
			// IT CHECKS THAT THE LIST IS AT LEAST LARGE ENOUGH TO CONTAIN AN ANSWER	
			if(listSize-1-n>=0){
				int comparisionNumber = numberList.get(listSize-1-n);
				if (buttonPressed){
					
					checkCoincidence = false;
					if(currentNumber == comparisionNumber){

						stats.increaseRightAnswers();
						stats.increaseCoincidences();
						result.setImageResource(R.drawable.tick);
						
					}else{
						stats.increaseFailedAnswers();
						result.setImageResource(R.drawable.cross);
						
					}

				}else if(!buttonPressed && currentNumber == comparisionNumber){
					
					if(currentNumber == comparisionNumber){
						
						stats.increaseFailedAnswers();
						stats.increaseCoincidences();
						result.setImageResource(R.drawable.cross);

					}

					
				}else{
					result.setImageResource(R.drawable.interrogation);					
				}
				
			}

		}
	}

	public void showDialog(){
		
		// CALCULATES SCORE
		
		stats.calculateScore();
		
        AlertDialog.Builder builder = new AlertDialog.Builder(TestActivity.this);
		String title = getResources().getString(R.string.test_results);
        CharSequence message = getResources().getString(R.string.coincidences) + stats.getCoincidences()
		+ "\n" + getResources().getString(R.string.right_answers) +stats.getRightAnswers()
		+ "\n"+ getResources().getString(R.string.failed_answers) + stats.failedAnswers + "\nScore: " + stats.getScore() + "/100";
        // Verdicts: 100 is perfect, 75 up to below 100 passed, 25 up to below 75 failed, 0 up to
        // below 25 terrible; a negative score adds no verdict.
        if(stats.getScore()==100){
        	message = message + "\n\n" + getResources().getString(R.string.perfect);	
        }else if(stats.getScore()>=75){
        	message = message + "\n\n" + getResources().getString(R.string.passed);
        }else if( stats.getScore()>=25){
        	message = message + "\n\n" + getResources().getString(R.string.failed);
        }else if(stats.getScore()>=0){
        	message = message + "\n\n" + getResources().getString(R.string.terrible);
        }
        
        // Reset only after the message text already holds the values, so the next run starts from
        // zero.
        stats.resetStats();
        
        builder.setTitle(title);
        builder.setMessage(message);
        
    	builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int id) {
    			dialog.dismiss();
    		}
    	});
    	
    	builder.show();
    }

	
}
