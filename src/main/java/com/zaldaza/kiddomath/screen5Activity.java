/*
 * Lets a child trace the digit shown in image[0] on a gesture overlay and rewards accurate
 * tracing. The next and previous arrows cycle number through 1..9 and hide any rewards.
 * onGesturePerformed matches the stroke against the gesture library loaded in onCreate and looks
 * for predictions named after the current digit's word. Depending on the score, it slides in one,
 * two or three reward images with sounds, and the handler staggers these steps 600 ms apart, the
 * length of one slide.
 */
package com.zaldaza.kiddomath;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import java.util.ArrayList;

public class screen5Activity extends Activity implements GestureOverlayView.OnGesturePerformedListener {
    Animation mAnimation1,mAnimation2,mAnimation3;
	//  animations
		 AnimationSet as1=new AnimationSet(true);
		 AnimationSet as2=new AnimationSet(true);
		 AnimationSet as3=new AnimationSet(true);
		 
	public static final String PREFS_NAME = "PrefsFile";
    /**
     * Loaded from the raw gestures resource in onCreate; onGesturePerformed reads it on every
     * stroke.
     */
    private GestureLibrary mLibrary;
    /**
     * Digit currently on screen, kept in 1..9 by the arrow listeners; it also selects the gesture
     * name a stroke must match.
     */
    private int number;
    /**
     * image[0] shows the digit, image[1..3] stay visible, and image[4..6] are the reward pictures
     * that accurate tracing reveals.
     */
    private ImageView[] image = new ImageView[7];
    private ImageView prev,next;
   //  number image ids
    Integer[] imageIDs = {
      R.drawable.scr5no1,R.drawable.scr5no2,R.drawable.scr5no3,R.drawable.scr5no4,
      R.drawable.scr5no5,R.drawable.scr5no6,R.drawable.scr5no7,R.drawable.scr5no8, 
      R.drawable.scr5no9,R.drawable.scr5no0};   
    //  handler
    final Handler handler = new Handler();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.screen5);	
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = settings.edit();
		// Sets this screen's flag to true each time it opens.
		editor.putBoolean("scr6LadyBug",true);//--->ladybug on
		editor.commit();
		
        mLibrary = GestureLibraries.fromRawResource(this, R.raw.gestures);
        // If loading fails, finish() ends the activity.
        if (!mLibrary.load()) {
            finish();
        }

        image[0]  = (ImageView) findViewById(R.id.imageView1);
        
        image[1]  = (ImageView) findViewById(R.id.imgView01);
        image[2]  = (ImageView) findViewById(R.id.imgView02);
        image[3]  = (ImageView) findViewById(R.id.imgView03);
        image[4]  = (ImageView) findViewById(R.id.imgView04);
        image[5]  = (ImageView) findViewById(R.id.imgView05);
        image[6]  = (ImageView) findViewById(R.id.imgView06);
        // Rewards start hidden.
        for (int i=1;i<4;i++) image[i].setVisibility(ImageView.VISIBLE);
        for (int i=4;i<7;i++) image[i].setVisibility(ImageView.INVISIBLE);
        // Starting at 1 shows imageIDs[0].
        number = 1;
        image[0].setImageResource(imageIDs[number-1]);
        prev = (ImageView) findViewById(R.id.imageView02);
        next = (ImageView) findViewById(R.id.imageView01);
        next.setVisibility(ImageView.VISIBLE);
        next.setOnClickListener(nextListener);
        prev.setOnClickListener(prevListener);
        GestureOverlayView gestures = (GestureOverlayView) findViewById(R.id.gestureOverlayView1);
        gestures.addOnGesturePerformedListener(this);     
   } 
    //  next
    private View.OnClickListener nextListener = new View.OnClickListener() {
    public void onClick(View v) {
    	      
                // Wraps 9 back to 1, so the image index stays within 0..8.
                number +=1;  
                if (number == 10) number = 1;
                image[0].setImageResource(imageIDs[number-1]);
                // Clearing the rewards ties them to the digit now on screen.
                image[4].setVisibility(ImageView.INVISIBLE);
                image[5].setVisibility(ImageView.INVISIBLE);
                image[6].setVisibility(ImageView.INVISIBLE);
            }
    };
    //  previouse
    private View.OnClickListener prevListener = new View.OnClickListener() {
    public void onClick(View v) {
        		number -=1;
        		// Wraps 1 down to 9.
        		if (number == 0) number = 9;
                image[0].setImageResource(imageIDs[number-1]); 
                image[4].setVisibility(ImageView.INVISIBLE);
                image[5].setVisibility(ImageView.INVISIBLE);
                image[6].setVisibility(ImageView.INVISIBLE);
            }
    };
     
	     
    @Override
    public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {

        // Each candidate match carries a name and a score.
        ArrayList<Prediction> predictions = mLibrary.recognize(gesture);
        String strNumber = "zero";
        // The chosen word must equal a gesture name in the library for any reward to appear.
        switch (number) {
        case 0 :
        	strNumber = "zero"; 
        break;
        case 1 :
        	strNumber = "one"; 
        break;
        case 2 :
        	strNumber = "two"; 
        break;
        case 3 :
        	strNumber = "three";
        break;
        case 4 :
        	strNumber = "four";    
        break;
        case 5 :
        	strNumber = "five";       
        break;
        case 6 :
        	strNumber = "six"; 
        break;
        case 7 :
        	strNumber = "seven"; 
        break;
        case 8 :
        	strNumber = "eight"; 
        break;
        case 9 :
        	strNumber = "nine";    
        break;  	
        }
        // Rewards from an earlier gesture are hidden before the new stroke is judged.
        image[4].setVisibility(ImageView.INVISIBLE);
        image[5].setVisibility(ImageView.INVISIBLE);
        image[6].setVisibility(ImageView.INVISIBLE);
        // create and start animation
        // Fresh sets, so no earlier gesture's slide adds to this one.
		 as1 = new AnimationSet(true);
		 as2 = new AnimationSet(true);
		 as3 = new AnimationSet(true);
		 // Relative to the parent, each slide starts one full width right and one full height down
		 // from the view's place and accelerates into it over 600 ms.
		 mAnimation1 = new TranslateAnimation(
				    Animation.RELATIVE_TO_PARENT, 1.0f,Animation.RELATIVE_TO_PARENT, 
				    0.0f, Animation.RELATIVE_TO_PARENT,1.0f, Animation.RELATIVE_TO_PARENT,0.0f);
		 mAnimation1.setDuration(600);
		 mAnimation1.setInterpolator(new AccelerateInterpolator());
		 mAnimation2 = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, 1.0f,Animation.RELATIVE_TO_PARENT, 
					0.0f, Animation.RELATIVE_TO_PARENT,1.0f, Animation.RELATIVE_TO_PARENT,0.0f);
		 mAnimation2.setDuration(600);
		 mAnimation2.setInterpolator(new AccelerateInterpolator());
		 mAnimation3 = new TranslateAnimation(
								Animation.RELATIVE_TO_PARENT, 1.0f,Animation.RELATIVE_TO_PARENT, 
								0.0f, Animation.RELATIVE_TO_PARENT,1.0f, Animation.RELATIVE_TO_PARENT,0.0f);
		 mAnimation3.setDuration(600);
		 mAnimation3.setInterpolator(new AccelerateInterpolator());
		 //	 add
		 as1.addAnimation(mAnimation1);
		 as2.addAnimation(mAnimation2);
		 as3.addAnimation(mAnimation3);
        
		// check predictions matching the current number
        for (int i = 0; i < predictions.size(); i++) {
            Prediction prediction = predictions.get(i);
            if (prediction.name.equals(strNumber)) {
            	// The first reward slides in now, and its sound plays at 600 ms, when the slide
            	// ends.
            	if (prediction.score > 2.0) {
            		// 1st
            		image[4].setVisibility(ImageView.VISIBLE);
            		image[4].startAnimation(as1); 
            	 	handler.postDelayed(new Runnable() { 
            	        public void run() { 
            	        	main.mSoundManager.playSound(21); 
            	        } 
            	    }, 600); 
            	}
            	 // The second reward starts at 600 ms, as the first slide ends, and sounds at 1200
            	 // ms.
            	 if (prediction.score > 3.5) {
            		// 2nd
            		 handler.postDelayed(new Runnable() { 
     		    		        public void run() { 
     		    		        	image[5].setVisibility(ImageView.VISIBLE);
     				        		image[5].startAnimation(as2);  
     		    		        } 
     		    		}, 600); 
            		 handler.postDelayed(new Runnable() { 
     		    		        public void run() { 
     		    		        	main.mSoundManager.playSound(21); 
     		    		        } 
     		    		}, 1200);            			
            	}
            	// The third reward starts at 1200 ms and sounds at 1800 ms, keeping the same 600
            	// ms rhythm.
            	if (prediction.score > 5.0) {
            		// 3rd
            		 handler.postDelayed(new Runnable() { 
      		    		        public void run() { 
      		    		        	image[6].setVisibility(ImageView.VISIBLE);
      				        		image[6].startAnimation(as3);   
      		    		        } 
      		    		}, 1200); 
      		    		         		 
	             		 handler.postDelayed(new Runnable() { 
	      		    		        public void run() { 
	      		    		        	main.mSoundManager.playSound(21); 
	      		    		        } 
	      		    		},1800 ); 
            	}
            }
        }
    }
}
