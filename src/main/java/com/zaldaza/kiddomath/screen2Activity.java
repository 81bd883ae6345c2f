/*
 * Runs one round of a number-picking game: it draws a target number from 1 to 9 that differs from
 * the last two rounds' targets, shows it among three other distinct numbers as four balloon cards
 * in ascending order, and plays the target's sound 1.5 seconds later. The previous targets and a
 * prize counter persist in the "PrefsFile" preferences, so each new instance continues from the
 * last one. onCreate stores the winning card's view id in finalID, and the click listener compares
 * each tap against it. A correct tap hides all cards, may show a prize picture, and then restarts
 * this same activity from its own intent to begin the next round.
 */
package com.zaldaza.kiddomath;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Arrays;
import java.util.Random;

public class screen2Activity extends Activity {
	
	private AdView adView;
	private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	
	public static final String PREFS_NAME = "PrefsFile";
	/**
	 * The last two targets as 0-based indexes. They are read from and written back to preferences
	 * so that the next instance avoids repeating them.
	 */
	int scr2PrevNumber1,scr2PrevNumber2;
	/**
	 * Counts correct answers since the last prize. The default of 5 means the first win ever shows
	 * a prize at once, because 5 + 1 = 6 reaches the threshold.
	 */
	int scr2PrizeCounter;
	/**
	 * A card showing number n uses imageIDs[n-1].
	 */
	Integer[] imageIDs = {
		R.drawable.balloon1, R.drawable.balloon2, R.drawable.balloon3,
		R.drawable.balloon4, R.drawable.balloon5, R.drawable.balloon6,
		R.drawable.balloon7, R.drawable.balloon8, R.drawable.balloon9
	};
	/**
	 * Filled in onCreate and read by the click listener.
	 */
	final ImageView img[] = new ImageView[4];
	final Handler handler = new Handler();
	int streamID;
	int rnd2,rnd3,rnd4;
	int RndNumber;
	Random rnd = new Random();
	boolean sayNumber2ndTime=true;
	Animation  mAnimation,mAnimation1;
	ImageView nextImage;
	/**
	 * The view id of the card that holds the target.
	 */
	int finalID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen2);
		
		adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AD_UNIT_ID);
        LinearLayout layout = (LinearLayout) findViewById(R.id.LinearLayout12);
        layout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder()
        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
        .addTestDevice("YOUR_TEST_DEVICE_ID")
        .tagForChildDirectedTreatment(true)
        .build();
        adView.loadAd(adRequest);
		
		// Makes the volume keys adjust the music stream that the game sounds play on.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// init scr2PrevNumber1 and scr2PrevNumber2 read values from preference
		SharedPreferences settings = getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
		scr2PrevNumber1 = settings.getInt("scr2PrevNumber1", 0);
		scr2PrevNumber2 = settings.getInt("scr2PrevNumber2", 0);
		scr2PrizeCounter = settings.getInt("scr2PrizeCounter", 5);
        
        // pick a number different from the last two shown
        do{
        	RndNumber = rnd.nextInt(9);
        }while (RndNumber == scr2PrevNumber1 || RndNumber==scr2PrevNumber2);
        // The new target becomes the most recent, and the old most recent becomes the
        // second-to-last.
        scr2PrevNumber2 = scr2PrevNumber1;
        scr2PrevNumber1 = RndNumber;
        
        // update preference
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("scr2LadyBug", true);
        editor.putInt("scr2PrevNumber1", scr2PrevNumber1);
        editor.putInt("scr2PrevNumber2", scr2PrevNumber2);
        editor.commit();
        
        // The distractors come from 0..7. Each must differ from the target and from each other, so
        // the four values are distinct.
        do{
        	rnd2 = rnd.nextInt(8);
        }while (rnd2 == RndNumber);
        
        do{
        	rnd3 = rnd.nextInt(8);
        }while (rnd3 == RndNumber || rnd3 == rnd2);
        
        do{
        	rnd4 = rnd.nextInt(8);
        }while (rnd4 == RndNumber || rnd4==rnd2 || rnd4==rnd3);
        
        // Shifts the values to 1-based, so each one equals the number shown. A target index of 4
        // becomes 5.
        RndNumber = RndNumber+1;
        rnd2 = rnd2+1;
        rnd3=rnd3+1;
        rnd4=rnd4+1;
        
        int [] rndArray = {RndNumber,rnd2,rnd3,rnd4};
        // Sorting puts the cards in ascending order. Because all values are distinct, exactly one
        // card matches RndNumber. For example, {5,2,8,1} sorts to {1,2,5,8}, so the target 5 lands
        // on img[2] and finalID becomes the id of imageView3.
        Arrays.sort(rndArray);
        
        img[0]=((ImageView) findViewById(R.id.imageView1));
		img[0].setImageResource(imageIDs[rndArray[0]-1]);
		if (rndArray[0]==RndNumber){
			finalID = img[0].getId();
		}
		
		img[1]=((ImageView) findViewById(R.id.imageView2));
		img[1].setImageResource(imageIDs[rndArray[1]-1]);
		if (rndArray[1]==RndNumber){
			finalID = img[1].getId();
		}
		
		img[2]=((ImageView) findViewById(R.id.imageView3));
		img[2].setImageResource(imageIDs[rndArray[2]-1]);
		if (rndArray[2]==RndNumber){
			finalID = img[2].getId();
		}

		img[3]=((ImageView) findViewById(R.id.imageView4));
		img[3].setImageResource(imageIDs[rndArray[3]-1]);
		if (rndArray[3]==RndNumber){
			finalID = img[3].getId();
		}
        
		img[0].setOnClickListener(screen2Listener);
		img[1].setOnClickListener(screen2Listener);
		img[2].setOnClickListener(screen2Listener);
		img[3].setOnClickListener(screen2Listener);
		
		// One set is shared by all four cards. Each card flies in from the lower right over 1
		// second, then after a 1-second offset wobbles by 0.5% of the parent without end.
		AnimationSet as = new AnimationSet(true);
		mAnimation = new TranslateAnimation(
			TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
			TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
			TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
			TranslateAnimation.RELATIVE_TO_PARENT, 0.0f						
		);
		mAnimation.setDuration(1000);  // animation duration
		mAnimation.setInterpolator(new DecelerateInterpolator());
		as.addAnimation(mAnimation);
		mAnimation1 = new TranslateAnimation(
			TranslateAnimation.RELATIVE_TO_PARENT, -0.005f,
			TranslateAnimation.RELATIVE_TO_PARENT, 0.005f,
			TranslateAnimation.RELATIVE_TO_PARENT, -0.005f,
			TranslateAnimation.RELATIVE_TO_PARENT, 0.005f						
		);
		mAnimation1.setDuration(1000);  // animation duration
		mAnimation1.setRepeatCount(Animation.INFINITE);  // animation repeat count
		mAnimation1.setRepeatMode(Animation.REVERSE);   // repeat animation (left to right, right to left )
		mAnimation1.setInterpolator(new AccelerateInterpolator());
		mAnimation1.setStartOffset(1000);
		as.addAnimation(mAnimation1);
		
		img[0].startAnimation(as);
		img[1].startAnimation(as);
		img[2].startAnimation(as);
		img[3].startAnimation(as);
		
		// The 1.5-second delay lets the fly-in finish first. The runnable reads RndNumber when it
		// runs, by which point the value is 1-based.
		handler.postDelayed(new Runnable() {
			public void run() {
				streamID = main.mSoundManager.playSound(RndNumber);
			}
		}, 1500);
	}
	
    private View.OnClickListener screen2Listener = new View.OnClickListener() {
    	public void onClick(View v) {
    		Random rnd = new Random();
    		// Picks one of three sounds, 30 to 32, for a correct tap.
    		int localRnd = rnd.nextInt(3);
    		ImageView iv = (ImageView) v;
			for(int cnt=0;cnt<4;cnt++){
				if(iv==img[cnt]){
					System.out.format("Click on card %d%n",cnt);
				}
			}
			// Used only for a wrong tap: the card flies up and left by one parent width and height
			// over 1.2 seconds.
			final AnimationSet as = new AnimationSet(true);
			mAnimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
					TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,
					TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
					TranslateAnimation.RELATIVE_TO_PARENT, -1.0f						
				);
			mAnimation.setDuration(1200);  // animation duration
			mAnimation.setInterpolator(new AccelerateInterpolator());
			as.addAnimation(mAnimation);
			if (iv.getId()==finalID){
				// The round is won: the cards take no more taps, so it ends only once.
				for(int cnt=0;cnt<4;cnt++) img[cnt].setOnClickListener(null);
				streamID = main.mSoundManager.playSound(localRnd+30);
				// All four cards fly out together using mAnimation alone.
				img[0].startAnimation(mAnimation);
				img[1].startAnimation(mAnimation);
				img[2].startAnimation(mAnimation);
				img[3].startAnimation(mAnimation);
				// Hides the cards after 1 second so they do not reappear where they were once the
				// animation ends.
				handler.postDelayed(new Runnable() {
					public void run() {
						img[0].setVisibility(View.INVISIBLE);
						img[1].setVisibility(View.INVISIBLE);
						img[2].setVisibility(View.INVISIBLE);
						img[3].setVisibility(View.INVISIBLE);
					}
				}, 1000);
				// This runnable is also due after 1 second but is posted later, so it runs after
				// the cards are hidden.
				handler.postDelayed(new Runnable() {
					public void run() {
						Random rnd1 = new Random();
						scr2PrizeCounter++;
						// every 5th correct answer shows a random prize picture
						if (scr2PrizeCounter>=5){
							ImageView[] imgPrize = new ImageView[1];
							setContentView(R.layout.screen11prize);
							scr2PrizeCounter=0;
							int RndNumber = rnd1.nextInt(15);
							imgPrize[0] = (ImageView) findViewById(R.id.imageView1);
							// Looks up a drawable from prize1 to prize15 by name.
							int imgNoID = getResources().getIdentifier("drawable/prize"+Integer.toString(RndNumber+1) , "drawable", getApplicationContext().getPackageName());
						    imgPrize[0].setImageResource(imgNoID);
							streamID = main.mSoundManager.playSound(45);
							// The prize picture stays for 3 seconds before the round restarts.
							handler.postDelayed(new Runnable() {
								public void run() {
									Intent intent = getIntent();
									overridePendingTransition(0, 0);
									intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
									finish();
									overridePendingTransition(0, 0);
									startActivity(intent);
								}
							}, 3000);
						}else{
							// reload the same scr2 activity again with all variable reset...
							Intent intent = getIntent();
							// Finishing and then starting the same intent gives a new instance
							// with every field reset. The zero transitions and the NO_ANIMATION
							// flag keep the swap from being seen.
							overridePendingTransition(0, 0);
							intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							finish();
							overridePendingTransition(0, 0);
							startActivity(intent);
						}
						// Saved in both branches. In the prize branch the value written is 0.
						SharedPreferences settings1 = getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
				        SharedPreferences.Editor editor = settings1.edit();
				        editor.putInt("scr2PrizeCounter", scr2PrizeCounter);
				        editor.commit();
					}
				}, 1000);
			}else{
				// wrong answer: play a miss sound and fly the balloon away
				localRnd = rnd.nextInt(3);
				// Plays one of sounds 34 to 36, chosen at random.
				streamID = main.mSoundManager.playSound(localRnd+34);
				iv.startAnimation(as);
                // The card is made invisible while its fly-away animation starts, and it takes no
                // further part in the round.
                iv.setVisibility(View.INVISIBLE);
				// The target sound is repeated once per round, and only after the first miss.
				if (sayNumber2ndTime){
					handler.postDelayed(new Runnable() {
						public void run() {
							streamID = main.mSoundManager.playSound(RndNumber);
						}
					}, 1500);
					sayNumber2ndTime=false;
				}
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// A screen that is closing drops its pending steps, so no round starts after it.
		if (isFinishing()) handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onDestroy() {
		// Releases the banner before the activity is torn down.
		adView.destroy();
		super.onDestroy();
	}

	@Override
	  protected void onStop() {
	    super.onStop();
	    // Stops only the most recent stream this screen started, whichever sound that was.
	    main.mSoundManager.stopSound(streamID);
	  }

}
