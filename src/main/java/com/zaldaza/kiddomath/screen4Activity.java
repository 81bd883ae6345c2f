/*
 * Runs one addition round per launch. onCreate reads the stored skill level and counters from
 * shared preferences, picks a sum that differs from the previous two, and splits it into a red and
 * a green operand. It then lays out the matching apples and four sorted answer choices, and
 * records in finalID which choice view holds the right sum. Tapping apples counts them aloud.
 * Tapping a choice updates the counters, saves them and restarts the activity with its own intent,
 * so each round is a fresh instance that rereads preferences. onWindowFocusChanged relies on
 * rndArray, which onCreate fills, to start the staggered glow animations.
 */
package com.zaldaza.kiddomath;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.Random;

public class screen4Activity extends Activity {
	public static final String PREFS_NAME = "PrefsFile";
	
	//screen parameters
	final ImageView[] img = new ImageView[19];
	/**
	 * Order in which apple slots img[0..9] are filled. Red apples take entries from the front and
	 * green ones from the back; red plus green equals the displayed sum of at most 10, so the two
	 * colours never share a slot.
	 */
	int[] mapNo={0,2,5,8,6,9,1,4,7,3};	
	Integer redApple = R.drawable.apple;
	Integer greenApple = R.drawable.applegreen;
	/**
	 * Counts apples tapped this round and picks the sound for each tap; it starts at 0 in every
	 * new instance.
	 */
	int appleCounter =0;
	/**
	 * Zero-based until onCreate increments SumNumber and Op1Number just before display; Op2Number
	 * is shown as drawn, since zero-based Op1 plus Op2 equals zero-based Sum.
	 */
	int SumNumber,Op1Number,Op2Number;
	/**
	 * Distractor answers, drawn from 0..8 and then shifted to 1..9.
	 */
	int rnd2,rnd3,rnd4;
	final Handler handler = new Handler();
	AnimationDrawable glowAnimation1,glowAnimation2,glowAnimation3,glowAnimation4;
	
	// answer number images
	 Integer[] imageIDs = {
			    R.drawable.n1s,R.drawable.n2s,R.drawable.n3s,R.drawable.n4s,
			    R.drawable.n5s,R.drawable.n6s,R.drawable.n7s,R.drawable.n8s,
			    R.drawable.n9s,R.drawable.n10s
			    };
	 // operand images
	 Integer[] imgRedIDs = {
			 R.drawable.scr41red,R.drawable.scr42red,R.drawable.scr43red,R.drawable.scr44red,
			 R.drawable.scr45red,R.drawable.scr46red,R.drawable.scr47red,R.drawable.scr48red,
			 R.drawable.scr49red
	 };
	 /**
	  * Indexed by displayed operand value minus one, like imgRedIDs above, so operands must stay
	  * within 1..9.
	  */
	 Integer[] imgGreenIDs = {
			 R.drawable.scr41green,R.drawable.scr42green,R.drawable.scr43green,R.drawable.scr44green,
			 R.drawable.scr45green,R.drawable.scr46green,R.drawable.scr47green,R.drawable.scr48green,
			 R.drawable.scr49green
			 };
	 /**
	  * Holds the correct sum and three distractors, sorted ascending. onCreate maps them onto
	  * img[11..14] left to right, and onWindowFocusChanged reuses them to pick glow drawables.
	  */
	 int[] rndArray = new int[4];
	 /**
	  * View id of whichever choice shows the correct sum; the answer listener compares each tapped
	  * view with it.
	  */
	 int finalID;
	 
	 //counters
	 int scr4SuccCounter,scr4PrizeCounter,scr4SkillLevel,maxSumNumber = 0, minSumNumber = 0;
	 /**
	  * Zero-based sums of the previous two rounds, persisted so the next round avoids repeating
	  * them.
	  */
	 int scr4PrevNumber1,scr4PrevNumber2;
	
	 /**
	  * Replaces each choice image with the glow drawable named after its sorted value and starts
	  * the animations 0, 300, 600 and 900 ms apart, so they ripple left to right. Because hasFocus
	  * is not checked, this runs on every focus change, whether gained or lost. Each glow resource
	  * must be an animation list, or the cast fails.
	  */
	 @Override
	    public void onWindowFocusChanged(boolean hasFocus) {
		 	int glowID = getResources().getIdentifier("drawable/glow"+Integer.toString(rndArray[0]), "drawable", getApplicationContext().getPackageName());
		    img[11].setImageResource(glowID);
		 	glowAnimation1 = (AnimationDrawable)img[11].getDrawable();
		 	glowAnimation1.start();
		 glowID = getResources().getIdentifier("drawable/glow"+Integer.toString(rndArray[1]),"drawable", getApplicationContext().getPackageName());
		    img[12].setImageResource(glowID);
		 	glowAnimation2 = (AnimationDrawable)img[12].getDrawable();
		 	handler.postDelayed(new Runnable() { 
		 		   public void run() { 
		 		      glowAnimation2.start(); 
		 		   } 
		 		}, 300); 
		 glowID = getResources().getIdentifier("drawable/glow"+Integer.toString(rndArray[2]),"drawable", getApplicationContext().getPackageName());
		    img[13].setImageResource(glowID);
		 	glowAnimation3 = (AnimationDrawable)img[13].getDrawable();
		 	handler.postDelayed(new Runnable() { 
		 		   public void run() { 
		 		      glowAnimation3.start(); 
		 		   } 
		 		}, 600); 
		 glowID = getResources().getIdentifier("drawable/glow"+Integer.toString(rndArray[3]),"drawable", getApplicationContext().getPackageName());
		    img[14].setImageResource(glowID);
		 	glowAnimation4 = (AnimationDrawable)img[14].getDrawable();
		 	handler.postDelayed(new Runnable() { 
		 		   public void run() { 
		 		      glowAnimation4.start(); 
		 		   } 
		 		}, 900); 
	 }
	 /**
	  * Returns the 1-based position of imgNo's id within imageIDs, for example 3 when it equals
	  * the third entry, or -1 when no entry matches.
	  */
	 public int getNumberFromImgID(ImageView imgNo) {
		 for (int index = 0; index < 10; index++){
			if (imgNo.getId()==imageIDs[index]){
				return index + 1;
			}	
		 }
		return -1;
	}
	//*************************************************************************
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// On first run the counters default to 0 and the skill level to 1.
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		scr4SuccCounter = settings.getInt("scr4SuccCounter",0);
		scr4PrizeCounter = settings.getInt("scr4PrizeCounter",0);
		scr4SkillLevel = settings.getInt("scr4SkillLevel",1);
		// Advance Level
		if ((scr4SuccCounter == 6) && (scr4SkillLevel == 1)) {
			// Six is the cap the answer listener puts on successes, so reaching it at level 1
			// promotes this round.
			scr4SkillLevel = 2;
		}
		// Regress Level
		if ((scr4SuccCounter == 1) && (scr4SkillLevel == 2)) {
			// Falling back to a single success at level 2 demotes to level 1.
			scr4SkillLevel = 1;
		}
		// Level 1 yields zero-based sums 1..5 (shown as 2..6); level 2 yields 4..9 (shown as
		// 5..10).
		switch (scr4SkillLevel) 
		{
			case 1:  maxSumNumber = 6; 
			minSumNumber = 1;
			break;
			case 2: maxSumNumber = 10;
					minSumNumber = 4;
			break;
		}
		
		// The possibly adjusted level is written back at once, together with this screen's flag,
		// before any answer is given.
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("scr4LadyBug",true);//--->ladybug on
		editor.putInt("scr4SuccCounter", scr4SuccCounter);
		editor.putInt("scr4PrizeCounter", scr4PrizeCounter);
		editor.putInt("scr4SkillLevel", scr4SkillLevel);
		editor.commit();
		setContentView(R.layout.screen4);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		img[0]  = (ImageView) findViewById(R.id.imageView1);
		img[1]  = (ImageView) findViewById(R.id.imageView2);
		img[2]  = (ImageView) findViewById(R.id.ImageView3);
		img[3]  = (ImageView) findViewById(R.id.ImageView4);
		img[4]  = (ImageView) findViewById(R.id.ImageView5);
		img[5]  = (ImageView) findViewById(R.id.ImageView6);
		img[6]  = (ImageView) findViewById(R.id.ImageView7);
		img[7]  = (ImageView) findViewById(R.id.ImageView8);
		img[8]  = (ImageView) findViewById(R.id.ImageView9);
		img[9]  = (ImageView) findViewById(R.id.ImageView10);
		img[10]  = (ImageView) findViewById(R.id.imageView01);
		img[11]  = (ImageView) findViewById(R.id.imageView11);
		img[12]  = (ImageView) findViewById(R.id.imageView12);
		img[13]  = (ImageView) findViewById(R.id.imageView13);
		img[14]  = (ImageView) findViewById(R.id.imageView14);
		img[15]  = (ImageView) findViewById(R.id.imageView15);
		img[16]  = (ImageView) findViewById(R.id.imageView16);
		img[17]  = (ImageView) findViewById(R.id.imageView17);
		img[18]  = (ImageView) findViewById(R.id.imageView18);
		// All nineteen views start hidden; only those this round needs are made visible below.
		for (int i=0;i<19;i++) img[i].setVisibility(ImageView.INVISIBLE);
		Random rnd = new Random();
		
		scr4PrevNumber1 = settings.getInt("scr4PrevNumber1", 0);
		scr4PrevNumber2 = settings.getInt("scr4PrevNumber2", 0);
		// select Number, avoiding the last two ones
		do {
			// Redraws until the value is at least minSumNumber and differs from both earlier sums.
			// Each level leaves at least three candidates after excluding two, so the loop ends.
			SumNumber = rnd.nextInt(maxSumNumber);
		} while ((SumNumber == scr4PrevNumber1) || (SumNumber == scr4PrevNumber2) || (SumNumber < minSumNumber));
		// Shifts the history so the sum from two rounds back is dropped.
		scr4PrevNumber2 = scr4PrevNumber1;
		scr4PrevNumber1 = SumNumber;
		editor.putInt("scr4PrevNumber1", scr4PrevNumber1);
		editor.putInt("scr4PrevNumber2", scr4PrevNumber2);
		editor.commit();
		// Select operands
		if (SumNumber == 1) { 
			// With a sum of 1, the only split with a nonzero green part is 0 + 1, which is shown
			// as 1 + 1 = 2.
			Op1Number = 0;
			Op2Number = 1;
		} else {
			do { 
				// Op1Number lands in 1..SumNumber-1, so Op2Number is at least 1; for example,
				// SumNumber 4 and Op1Number 3 give Op2Number 1.
				Op1Number = rnd.nextInt(SumNumber); 
			} while (Op1Number < 1);
			Op2Number = SumNumber- Op1Number;
		}
			
		// Draws Op1Number+1 red apples because the red operand is shown one higher. With Op1Number
		// 3 and Op2Number 1, four red apples and one green appear, matching the displayed 4 + 1 =
		// 5.
		for (int cnt=0;cnt<Op1Number+1;cnt++) {
			img[mapNo[cnt]].setImageResource(redApple);
			img[mapNo[cnt]].setVisibility(ImageView.VISIBLE);
			img[mapNo[cnt]].setOnClickListener(screen4Listener);
		}
		for (int cnt=0;cnt<Op2Number;cnt++) {
			img[mapNo[9-cnt]].setImageResource(greenApple);
			img[mapNo[9-cnt]].setVisibility(ImageView.VISIBLE);
			img[mapNo[9-cnt]].setOnClickListener(screen4Listener);
		}
		// Draws three distinct distractors from 0..8 that differ from the zero-based sum. After
		// the shift below they cover 1..9 and the answer covers 1..10.
		do {rnd2 = rnd.nextInt(9);} while (rnd2==SumNumber);
		do {rnd3 = rnd.nextInt(9);} while ((rnd3==SumNumber)||(rnd3==rnd2));
		do {rnd4 = rnd.nextInt(9);}
		while ((rnd4==SumNumber)||(rnd4==rnd2)||(rnd4==rnd3));
		// Shifts to displayed values; from here SumNumber is the answer the child must pick.
		SumNumber ++;
		Op1Number++;
		rnd2++;
		rnd3++;
		rnd4++;	
		// Display op1 , op2 and candidates
		img[15].setImageResource(imgRedIDs[Op1Number - 1]);
		img[15].setVisibility(ImageView.VISIBLE);
		img[16].setVisibility(ImageView.VISIBLE);
		img[17].setImageResource(imgGreenIDs[Op2Number - 1]);
		img[17].setVisibility(ImageView.VISIBLE);
		img[18].setVisibility(ImageView.VISIBLE);
		rndArray[0] = SumNumber;
		rndArray[1] = rnd2;
		rndArray[2] = rnd3;
		rndArray[3] = rnd4;
		// Sorting orders the choices ascending. Since all four values are distinct, exactly one of
		// the checks below sets finalID.
		Arrays.sort(rndArray);    
		img[11].setImageResource(imageIDs[rndArray[0]-1]);
		img[11].setVisibility(ImageView.VISIBLE);
		if (rndArray[0]==SumNumber) finalID = img[11].getId(); 
		img[12].setImageResource(imageIDs[rndArray[1]-1]);
		img[12].setVisibility(ImageView.VISIBLE);
		if (rndArray[1]==SumNumber) finalID = img[12].getId(); 
		img[13].setImageResource(imageIDs[rndArray[2]-1]);
		img[13].setVisibility(ImageView.VISIBLE);
		if (rndArray[2]==SumNumber) finalID = img[13].getId();
		img[14].setImageResource(imageIDs[rndArray[3]-1]);
		img[14].setVisibility(ImageView.VISIBLE);
		if (rndArray[3]==SumNumber) finalID = img[14].getId(); 		
		// Only the four choice views get the answer listener; apples keep the counting listener
		// set above.
		img[11].setOnClickListener(screen4AnswerListener);
		img[12].setOnClickListener(screen4AnswerListener);
		img[13].setOnClickListener(screen4AnswerListener);
		img[14].setOnClickListener(screen4AnswerListener);	
		
    }
	 // animate apples counter
	   private View.OnClickListener screen4Listener = new View.OnClickListener() {
	        // Each visible apple counts once: the tap raises appleCounter, plays the sound with
	        // that number and hides the apple.
	        public void onClick(View v) {
	            ImageView iv = (ImageView) v;
	            if (iv.getVisibility()!= ImageView.INVISIBLE)
	            {
	            	appleCounter++;
	            	main.mSoundManager.playSound(appleCounter);	            	
	            	iv.setVisibility(ImageView.INVISIBLE);
	            }
	        }
	   };
	   private View.OnClickListener screen4AnswerListener = new View.OnClickListener() {
	        public void onClick(View v) {
	        	// Picks one of three sounds: 30..32 for a right answer, or 34..36 for a wrong one
	        	// after a fresh draw.
	        	Random rnd = new Random();
	        	int localRnd = rnd.nextInt(3);            
	            ImageView iv = (ImageView) v;
	            if (iv.getId()==finalID)
	            {
	            	main.mSoundManager.playSound(30+localRnd); 
	            	// Successes cap at 6, the value onCreate tests for promotion.
	            	if (scr4SuccCounter < 6) scr4SuccCounter++;
	            	scr4PrizeCounter++;       
	             	
	             	
	             	// Every fifth correct answer shows a random picture from prize1..prize15 for 3
	             	// seconds and resets the prize count before the round restarts.
	             	if(scr4PrizeCounter >=5){
	             		setContentView(R.layout.screen11prize);
	             		scr4PrizeCounter = 0;
		             	int imgNoID;
		             	int RndNumber = rnd.nextInt(15);            	 
		             	final ImageView[]  imgPrize = new ImageView[1];
		             	imgPrize[0] = (ImageView) findViewById(R.id.imageView1);
		             	imgNoID = getResources().getIdentifier("drawable/prize"+Integer.toString(RndNumber+1), "drawable", getApplicationContext().getPackageName());
		             	imgPrize[0].setImageResource(imgNoID);
		             	main.mSoundManager.playSound(45);
		             	handler.postDelayed(new Runnable() { 
			    		        public void run() { 
			    		        	 // Same restart as the path without a prize, delayed so the
			    		        	 // picture stays on screen; onPause drops it if the screen is
			    		        	 // closing first.
			    		        	 Intent intent = getIntent();
			    				        overridePendingTransition(0, 0);
			    				        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			    				        finish();
			    				        overridePendingTransition(0, 0);
			    				        startActivity(intent);
			    		        } 
			    		}, 3000); 
	             	}
	             	else {		
	            	 // Restarting with this activity's own intent and no transition animation
	            	 // gives a new round whose onCreate rereads the saved counters.
	            	 Intent intent = getIntent();
	            	 overridePendingTransition(0, 0);
	            	 intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			        finish();
			        overridePendingTransition(0, 0);
			        startActivity(intent);
	             	}
	            }  
	            else 
	            {
		        	localRnd = rnd.nextInt(3);
	            	main.mSoundManager.playSound(34 + localRnd);  
	            	
	            	// A wrong tap costs one success, never going below 0, and leaves the round
	            	// open for another try.
	            	if(scr4SuccCounter > 0) scr4SuccCounter--; 
	            }
	            // Save data
	            SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	            // Counters are saved on every answer tap, right or wrong, before this click
	            // handler returns.
	            SharedPreferences.Editor editor = settings.edit();
	            editor.putInt("scr4SuccCounter", scr4SuccCounter);
	            editor.putInt("scr4PrizeCounter",scr4PrizeCounter);
	            editor.putInt("scr4SkillLevel",scr4SkillLevel);
	            editor.commit();
	        }
	   };	   
	@Override
	protected void onPause() {
		super.onPause();
		// A screen that is closing drops its pending steps, so no round starts after it.
		if (isFinishing()) handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onStop() 
	{
		super.onStop();
	}
}
