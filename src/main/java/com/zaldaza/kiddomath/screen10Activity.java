/*
 * Shows one question of a twelve-question apple quiz mixing addition and subtraction, then
 * restarts itself with its own intent for the next question. Everything that must outlive a single
 * question (progress, wrong-answer count, start time, the last two random sums and the counter for
 * the fixed double question) is kept in the "PrefsFile" preferences. onCreate advances the stored
 * progress, picks the numbers and draws the apples, the equation and ten answer choices; the
 * shared click listener scores one tap, and after the twelfth answer it works out the time, pushes
 * the result and date into ten stored slots, resets the game keys and shows a score dialog. The
 * back key clears progress and points.
 */
package com.zaldaza.kiddomath;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;
import java.util.Random;

public class screen10Activity extends Activity {
	/**
	 * Wrong-answer count for the running game, read from preferences on each tap and saved back
	 * after it.
	 */
	int scr10points;
	public static final String PREFS_NAME = "PrefsFile";
	/**
	 * View ID of the answer choice that counts as correct, set in onCreate and compared in the
	 * listener.
	 */
	int finalID;
	int scr10resultNo1, scr10resultNo2, scr10resultNo3, scr10resultNo4,scr10resultNo5,scr10resultNo6,scr10resultNo7,scr10resultNo8,scr10resultNo9,scr10resultNo10;
	
	/**
	 * Counter and last value for the fixed question asked on every fifth load; both persist across
	 * games.
	 */
	int scr10DoubleNumberCnt,scr10DoubleNumberLastNo;
	
	String scr10resultDate1, scr10resultDate2, scr10resultDate3, scr10resultDate4,scr10resultDate5,scr10resultDate6,scr10resultDate7,scr10resultDate8,scr10resultDate9,scr10resultDate10;
	// progress bar
	int scr10progBar;
	ProgressBar progressBar;
	private int SumNumber,Op1Number,Op2Number;
	int addSubsOpp; // 0 = ADD 1 = Subs
	int scr10PrevNumber1, scr10PrevNumber2;
	/**
	 * Slots 0-9 are the picture, 10-14 the equation row, 15 the result mark and 20-29 the ten
	 * answer choices; slots 16 to 19 are never assigned.
	 */
	final ImageView img[]= new ImageView[30];
	Integer redApple = R.drawable.apple;
	Integer greenApple = R.drawable.applegreen;
	Integer glowBalloon = R.drawable.ballredglow_short;
	Integer minusImg = R.drawable.minus;
	final Handler handler = new Handler();
		
	/**
	 * Index k goes with k+1 apples: addition shows Op1Number+1 red apples with
	 * imgRedIDs[Op1Number], and choice img[20+k] shows imgRedIDs[k] when wrong.
	 */
	Integer[] imgRedIDs = {
        R.drawable.scr41red,
        R.drawable.scr42red,
        R.drawable.scr43red,
        R.drawable.scr44red,
        R.drawable.scr45red,
        R.drawable.scr46red,
        R.drawable.scr47red,
        R.drawable.scr48red,
        R.drawable.scr49red,
        R.drawable.scr410red,
    };
	Integer[] imgGreenIDs = {
            R.drawable.scr41green,
            R.drawable.scr42green,
            R.drawable.scr43green,
            R.drawable.scr44green,
            R.drawable.scr45green,
            R.drawable.scr46green,
            R.drawable.scr47green,
            R.drawable.scr48green,
            R.drawable.scr49green,
            R.drawable.scr410green,
        };
    Integer[] imageIDs = {
            R.drawable.n1s,
            R.drawable.n2s,
            R.drawable.n3s,
            R.drawable.n4s,
            R.drawable.n5s,
            R.drawable.n6s,
            R.drawable.n7s,
            R.drawable.n8s,
            R.drawable.n9s,
            R.drawable.n10s,
        };
    
    int maxSumNumber =10;
    int minSumNumber =3;
    
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.screen10);
	  
	  SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = settings.edit();

	  // The answer choices must be found here too, because the listener is attached to slots 20-29
	  // at the end of onCreate.
	  img[0]=(ImageView) findViewById(R.id.imageView1);    	
	  img[1]=(ImageView) findViewById(R.id.imageView2);
	  img[2]=(ImageView) findViewById(R.id.imageView3);
	  img[3]=(ImageView) findViewById(R.id.imageView4);
	  img[4]=(ImageView) findViewById(R.id.imageView5);
	  img[5]=(ImageView) findViewById(R.id.imageView6);
	  img[6]=(ImageView) findViewById(R.id.imageView7);
	  img[7]=(ImageView) findViewById(R.id.imageView8);
	  img[8]=(ImageView) findViewById(R.id.imageView9);
	  img[9]=(ImageView) findViewById(R.id.imageView10);
	  img[10]=(ImageView) findViewById(R.id.imageView15);
	  img[11]=(ImageView) findViewById(R.id.imageView16);
	  img[12]=(ImageView) findViewById(R.id.imageView17);
	  img[13]=(ImageView) findViewById(R.id.imageView18);
	  img[14]=(ImageView) findViewById(R.id.imageView19);
	  img[15]=(ImageView) findViewById(R.id.imageView20);
	  img[20]=(ImageView) findViewById(R.id.imgView1);
	  img[21]=(ImageView) findViewById(R.id.imgView2);
	  img[22]=(ImageView) findViewById(R.id.imgView3);
	  img[23]=(ImageView) findViewById(R.id.imgView4);
	  img[24]=(ImageView) findViewById(R.id.imgView5);
	  img[25]=(ImageView) findViewById(R.id.imgView6);
	  img[26]=(ImageView) findViewById(R.id.imgView7);
	  img[27]=(ImageView) findViewById(R.id.imgView8);
	  img[28]=(ImageView) findViewById(R.id.imgView9);
	  img[29]=(ImageView) findViewById(R.id.imgView10);
	  
	  	// Hides the picture, equation and result mark so each question shows only what the chosen
	  	// operation turns on below.
	  	for (int i=0; i<=15;i++)
	  		img[i].setVisibility(View.INVISIBLE);
	  	 
		// get progress bar number & visibility
	  	scr10progBar = settings.getInt("scr10progBar", 0);
	    progressBar = (ProgressBar)findViewById(R.id.progressBar1);
	  	progressBar.setVisibility(View.VISIBLE);
	  	progressBar.setMax(12);
	  	progressBar.setProgress(scr10progBar);
	  	long startTime;
	  //	progress bar Time
	  	if (scr10progBar == 0) {
	  		 startTime = System.currentTimeMillis();
	     
			 editor.putLong("scr10startTime", startTime);
	  
	  	}  // end progress bar time
	  	// The stored value is already advanced for the next load, while the field keeps this
	  	// question's count for the listener to increment.
	  	editor.putInt("scr10progBar", scr10progBar + 1);
		editor.commit();	
		 // generate numbers
		
		 Random rnd = new Random(); 
		 scr10PrevNumber1 = settings.getInt("scr10PrevNumber1", 0);
		 scr10PrevNumber2 = settings.getInt("scr10PrevNumber2", 0);
		// make sure not to repeat the same number
		
		 scr10DoubleNumberCnt = settings.getInt("scr10DoubleNumberCnt", 0);
		 // Default 4 makes the first fixed question use 6, since the value is raised by 2 before
		 // use.
		 scr10DoubleNumberLastNo = settings.getInt("scr10DoubleNumberLastNo", 4);
		
		 scr10DoubleNumberCnt++;
		if (scr10DoubleNumberCnt ==5) {  // select a number ever 5 times
			scr10DoubleNumberCnt =0;
			// Doubles: Op1Number+1 and Op2Number both equal half of the last value, e.g. 6 gives
			// SumNumber 5, Op1Number 2, Op2Number 3, drawn as 3 red plus 3 green apples.
			if (scr10DoubleNumberLastNo==10)
				scr10DoubleNumberLastNo=4;
			else
				scr10DoubleNumberLastNo=scr10DoubleNumberLastNo+2;   // 4,6,8,10 
			SumNumber=(scr10DoubleNumberLastNo-1);  // 3,5,7,9
			Op1Number=(scr10DoubleNumberLastNo/2)-1;  // 1,2,3,4
			Op2Number=(scr10DoubleNumberLastNo/2);
		}else
		{
			 // Draws from 0 to 9 and rejects values below 3 or equal to either of the last two
			 // sums; at least five values remain, so the loop ends.
			 while(    ((SumNumber = rnd.nextInt(maxSumNumber)) == scr10PrevNumber1) ||
					   (SumNumber == scr10PrevNumber2) || 
					   (SumNumber < minSumNumber)) ;
					// Only random sums enter this history; the fixed question leaves it unchanged.
					scr10PrevNumber2 = scr10PrevNumber1;
					scr10PrevNumber1 = SumNumber; 		
					editor.putInt("scr10PrevNumber1", scr10PrevNumber1);
					editor.putInt("scr10PrevNumber2", scr10PrevNumber2);
					editor.commit(); 
					if (SumNumber ==1)   // Special Case
					{
						Op1Number=0;
						Op2Number=1;
					}
					else
					{   while ((Op1Number = rnd.nextInt(SumNumber))<1);  // make Op1Number bigger then 0	 
						Op2Number= (SumNumber-Op1Number);	
					}
		}
		
		editor.putInt("scr10DoubleNumberCnt", scr10DoubleNumberCnt);
		editor.putInt("scr10DoubleNumberLastNo", scr10DoubleNumberLastNo);
		editor.commit();
		
		// Add or Subst generating
		addSubsOpp = rnd.nextInt(2); // 0 = ADD 1 = Subs
		switch (addSubsOpp)
		{
		case 0:
		{   // display image Such as apple + apple
			// Addition: SumNumber+1 apples in all, Op1Number+1 red then Op2Number green; e.g.
			// SumNumber 7, Op1Number 3 shows 4 red and 4 green, and choice slot 27 is correct.
			for (int m =0; m<Op1Number+1;m++){
				img[m].setImageResource(redApple);
				img[m].setVisibility(View.VISIBLE);
			}
			for (int m =Op1Number+1; m<SumNumber+1;m++){
				img[m].setImageResource(greenApple);
				img[m].setVisibility(View.VISIBLE);
			}
		
			img[10].setImageResource(imgRedIDs[Op1Number]);
			img[10].setVisibility(View.VISIBLE);
			img[11].setVisibility(View.VISIBLE);
			img[12].setImageResource(imgGreenIDs[Op2Number-1]);
			img[12].setVisibility(View.VISIBLE);
			img[13].setVisibility(View.VISIBLE);
			img[14].setVisibility(View.VISIBLE);
			finalID=  img[SumNumber+20].getId();
		}
		break;
		case 1:
		{   // Minus - Display red apple - Glowing red balloons 
			// in display
			
			for (int m =0; m<SumNumber+1;m++){
				img[m].setVisibility(View.VISIBLE);
				}
		
			for (int m =Op1Number+1; m<SumNumber+1;m++){
				img[m].setImageResource(glowBalloon);
			}
			// in Question
			
			img[10].setImageResource(imgRedIDs[SumNumber]);
			img[10].setVisibility(View.VISIBLE);
			img[11].setImageResource(minusImg);
			img[11].setVisibility(View.VISIBLE);
			img[12].setImageResource(imgGreenIDs[Op2Number-1]);
			img[12].setVisibility(View.VISIBLE);
			img[13].setVisibility(View.VISIBLE);
			img[14].setVisibility(View.VISIBLE);
			finalID = img[Op1Number+20].getId();  // Op1 + 20 is because apples numbering started from 20
			
		}  // case1
		break;
			
		}  // switch
		
		// One listener serves all ten choices; it tells them apart by view ID.
		for (int i=20; i<30; i++)
		{
			img[i].setOnClickListener(screen10Listener); // set answers.
			}  // end for that set answers.
	}  //   end  on create
	//////////// end on create//////////////////////////////////
	
	private View.OnClickListener screen10Listener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) {
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			
			// Detaching every choice first makes only the first tap count while the next step is
			// pending.
			for(int i=20; i<30; i++)
			{
				img[i].setOnClickListener(null);
			
			}
			ImageView iv = (ImageView) v;	
			// Reading the count from preferences keeps it across the self-restarts between
			// questions.
			scr10points = settings.getInt("scr10points", 0);
			// if user click is wrong
			if (iv.getId() != finalID) {
				main.mSoundManager.playSound(25);	
				for (int i =20; i<30;i++)
				{
					if (iv.getId() == img[i].getId()){
						// Marks the tapped choice in red, looked up by comparing view IDs over
						// slots 20-29.
						img[15].setImageResource(imgRedIDs[i-20]);
					}	
				}  // end for
				img[15].setVisibility(View.VISIBLE);
			scr10points++;  // wrong points
			
			}   //  end of - if user click is wrong
			// user click is the correct.
			else
			{  		
				main.mSoundManager.playSound(24);
				if (addSubsOpp ==0)
					img[15].setImageResource(imgGreenIDs[SumNumber]);
				else
					{
				    		img[15].setImageResource(imgGreenIDs[Op1Number]);
					
						}
				img[15].setVisibility(View.VISIBLE);
			}
			
			// After the twelfth tap the field reaches 12, which ends the game below.
			scr10progBar++;  // move progress bar along
			
			progressBar.setProgress(scr10progBar);
			editor.putInt("scr10points", scr10points);
			editor.commit();
			
			// if game finished
			if (scr10progBar >=12)
			{			
				// progress bar Time
				long res=0;
				
				Integer minutes = 0;
				Integer seconds = 0;
				Integer millies = 0;
				long startTime;
				startTime = settings.getLong("scr10startTime", 0);
				long endTime = System.currentTimeMillis();
				
				// store times and trace
			    minutes = (int) (endTime - startTime) / (1000 * 60);
                seconds = (int) (endTime - startTime) / 1000 % 60;
                millies = (int) ((endTime - startTime)) %1000;
                // update top ten scores
                scr10resultNo1 = settings.getInt("scr10resultNo1", 0);
      			scr10resultNo2 = settings.getInt("scr10resultNo2", 0);
      			scr10resultNo3 = settings.getInt("scr10resultNo3", 0);
      			scr10resultNo4 = settings.getInt("scr10resultNo4", 0);
      			scr10resultNo5 = settings.getInt("scr10resultNo5", 0);
      			scr10resultNo6 = settings.getInt("scr10resultNo6", 0);
      			scr10resultNo7 = settings.getInt("scr10resultNo7", 0);
      			scr10resultNo8 = settings.getInt("scr10resultNo8", 0);
      			scr10resultNo9 = settings.getInt("scr10resultNo9", 0);
      			scr10resultNo10 = settings.getInt("scr10resultNo10", 0);
                // number = wrong penalty + time 
      			res= (scr10points*1000000)+ (minutes*100000) + (seconds*1000) + millies;
      		
  							// The newest result always goes to slot 1 and the rest shift down one,
  							// so slot 10's old value is dropped; the value is not compared with
  							// the stored ones.
  							scr10resultNo10 = scr10resultNo9;
  							scr10resultNo9 = scr10resultNo8;
  							scr10resultNo8 = scr10resultNo7;
  							scr10resultNo7 = scr10resultNo6;
  							scr10resultNo6 = scr10resultNo5;
  							scr10resultNo5 = scr10resultNo4;
  							scr10resultNo4 = scr10resultNo3;
  							scr10resultNo3 = scr10resultNo2;  
  							scr10resultNo2 = scr10resultNo1;
      						scr10resultNo1 =  (int) res;
  					editor.putInt("scr10resultNo10", scr10resultNo10);
  					editor.putInt("scr10resultNo9", scr10resultNo9);
  					editor.putInt("scr10resultNo8", scr10resultNo8);
  					editor.putInt("scr10resultNo7", scr10resultNo7);
  					editor.putInt("scr10resultNo6", scr10resultNo6);
  					editor.putInt("scr10resultNo5", scr10resultNo5);
  					editor.putInt("scr10resultNo4", scr10resultNo4);
  					editor.putInt("scr10resultNo3", scr10resultNo3);
  					editor.putInt("scr10resultNo2", scr10resultNo2);
  					editor.putInt("scr10resultNo1", scr10resultNo1);
  		
  					
  					// update top ten dates
  					scr10resultDate1 = settings.getString("scr10resultDate1", null);
  					scr10resultDate2 = settings.getString("scr10resultDate2", null);
  					scr10resultDate3 = settings.getString("scr10resultDate3", null);
  					scr10resultDate4 = settings.getString("scr10resultDate4", null);
  					scr10resultDate5 = settings.getString("scr10resultDate5", null);
  					scr10resultDate6 = settings.getString("scr10resultDate6", null);
  					scr10resultDate7 = settings.getString("scr10resultDate7", null);
  					scr10resultDate8 = settings.getString("scr10resultDate8", null);
  					scr10resultDate9 = settings.getString("scr10resultDate9", null);
  					scr10resultDate10 = settings.getString("scr10resultDate10", null);
  			
  								// Dates shift the same way as results, so each date stays paired
  								// with its result slot.
  								scr10resultDate10 = scr10resultDate9;
  								scr10resultDate9 = scr10resultDate8;
  								scr10resultDate8 = scr10resultDate7;
  								scr10resultDate7 = scr10resultDate6;
  								scr10resultDate6 = scr10resultDate5;
  								scr10resultDate5 = scr10resultDate4;
  								scr10resultDate4 = scr10resultDate3;
  								scr10resultDate3 = scr10resultDate2;
      							scr10resultDate2 = scr10resultDate1;
      							scr10resultDate1 = DateFormat.getDateTimeInstance().format(new Date());
  					editor.putString("scr10resultDate1", scr10resultDate1);
  					editor.putString("scr10resultDate2", scr10resultDate2);
  					editor.putString("scr10resultDate3", scr10resultDate3);
  					editor.putString("scr10resultDate4", scr10resultDate4);
  					editor.putString("scr10resultDate5", scr10resultDate5);
  					editor.putString("scr10resultDate6", scr10resultDate6);
  					editor.putString("scr10resultDate7", scr10resultDate7);
  					editor.putString("scr10resultDate8", scr10resultDate8);
  					editor.putString("scr10resultDate9", scr10resultDate9);
  					editor.putString("scr10resultDate10", scr10resultDate10);
  					
  					//Reset progress bar, points and startTime
  					editor.putInt("scr10progBar", 0);
  					editor.putInt("scr10points", 0);
  					editor.putLong("scr10startTime", 0);
  					editor.commit();	
                final Dialog dialog = new Dialog(screen10Activity.this,android.R.style.Theme_Translucent_NoTitleBar);
            	dialog.setContentView(R.layout.score);
            	
            	TextView textViewToChange = (TextView) dialog.findViewById(R.id.textScore2);
                textViewToChange.setText(minutes.toString()+" min, "+seconds.toString()+" sec, "+millies.toString()+" msec");
                
                textViewToChange = (TextView) dialog.findViewById(R.id.textScore3);
                // Each wrong answer adds 5 seconds: 1:35 with 2 wrong shows a 10 sec penalty and a
                // total of 1 min, 45 sec; milliseconds are shown unchanged.
                Integer sec = minutes*60+seconds;
                Integer scr10pointsSec = scr10points*5; 
                textViewToChange.setText("Penalty "+scr10pointsSec.toString()+" sec");
                sec += scr10pointsSec;  // 5 sec penalty for wrong answer
                minutes=sec/60;
                seconds=sec%60;
                textViewToChange = (TextView) dialog.findViewById(R.id.textScore5);
                textViewToChange.setText(minutes.toString()+" min, "+seconds.toString()+" sec, "+millies.toString()+" msec");
                Button button1 = (Button) dialog.findViewById(R.id.button1);
                button1.setOnClickListener(new View.OnClickListener() {                
                	@Override                
                	public void onClick(View v) { 
              		
                		// Closes the screen 1 second after the dialog's button is pressed.
                		handler.postDelayed (   new Runnable() {
                			public void run() {
                				finish();
                               }
                	}, 1000); 
                  
                  }    
                }   );
                
				dialog.show();
			}
			else
			{			
				// if game not finished.
	            handler.postDelayed (new Runnable() {
	            	public void run() {
	            		
	            		// Restarts with the same intent for the next question; finish before
	            		// startActivity together with overridePendingTransition(0, 0) skips the
	            		// transition animations.
	            		Intent i = getIntent();
	        		    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	        		    finish();
	        		    overridePendingTransition(0, 0);                		 
	            		startActivity(i);
	            		}

	            	}, 100);		
			}		
		}  // end of onClick to find which image was clicked.	 		
	};
	
	@Override
	protected void onPause() {
		super.onPause();
		// A screen that is closing drops its pending steps, so no question starts after it.
		if (isFinishing()) handler.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Clears progress and points so the next visit starts a new game; the start time is
        // rewritten then because progress is 0.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
 
        	SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();

			editor.putInt("scr10progBar", 0);
            editor.putInt("scr10points",0);
        	editor.commit(); 
 
        }
        return super.onKeyDown(keyCode, event);
    }
}
