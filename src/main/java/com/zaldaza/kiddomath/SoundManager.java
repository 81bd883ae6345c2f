/*
 * Plays short sounds by index, from a SoundPool filled from app resources or, when the
 * custom-sound flag is on and the index is below 18, from a recorded .3gp file on external storage
 * through a new MediaPlayer. initSounds must run first because it creates the pool, the index map
 * and the AudioManager and loads the flag; addSound then fills the map that the play methods read.
 */
package com.zaldaza.kiddomath;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Environment;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

public class SoundManager
{

	private SoundPool mSoundPool;
	private HashMap mSoundPoolMap;
	private AudioManager  mAudioManager;
	private Context mContext;
	/**
	 * Rebuilt on each custom playback: reset to the storage root, then the recording path is
	 * appended.
	 */
	private static String mFileName = null;
	/**
	 * Static, so all instances share it; initSounds overwrites it with the stored preference,
	 * false when the key is absent.
	 */
	static boolean customSound=false;
	
	public static void setCSoundVar(boolean boolVar)
	{
		customSound= boolVar;
	}
	
	public void initSounds(Context theContext) 
	{	 
		 mContext = theContext;
		 // The pool plays at most one stream at a time, on the music stream.
		 mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		 mSoundPoolMap = new HashMap();		 
		 mAudioManager =(AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		 String PREFS_NAME = "PrefsFile";
			// Get Custom Sound Setting
		 SharedPreferences settings = theContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		 customSound =settings.getBoolean("enableCustSound", false);
	}
	    
	public void addSound(int Index,int SoundID)
	{
		// load returns the pool's sample ID, kept under the caller's index; adding the same index
		// again keeps only the latest sample.
		mSoundPoolMap.put(Index, mSoundPool.load(mContext, SoundID, 1));
	}
	    
	/**
	 * Returns the pool's stream ID, or 0 when a recording was played or the pool could not start
	 * the sound.
	 */
	public int playSound(int index)
	{
		float streamVolume=0;
		int SoundID = 0;
		// Indexes 18 and above always use the pool, so only 1 to 17 can be replaced by recordings.
		if (customSound==false || index>=18) {
	    
		    streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);	    
			// Float division gives a level from 0 to 1, e.g. volume 6 of a maximum 15 plays at
			// 0.4.
			streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// An index never passed to addSound yields null here, and unboxing it throws
			// NullPointerException.
			SoundID = mSoundPool.play((Integer) mSoundPoolMap.get(index), streamVolume, streamVolume, 1, 0, 1f);
			
			// On a 0 result the thread pauses 10 ms and the method still returns 0.
			if(SoundID == 0)
			{
				try {
				Thread.sleep(10);
			        } 
			        catch(InterruptedException ie) {
			 
			        }
			}
		}
		else
		{	mFileName = Environment.getExternalStorageDirectory().getAbsolutePath();	
			String FileName=null;
			// Indexes 1 to 10 pick a number word, 11 to 13 share "good" and 14 to 17 share "bad".
			switch (index)
            {
                case 1:
                	FileName="one";
                    break;
                case 2:
                	FileName="two";
                    break;
                case 3:
                	FileName="three";
                	break;
                case 4:
                	FileName="four";
                    break;
                case 5:
                	FileName="five";
                    break;
                case 6:
                	FileName="six";
                    break;
                case 7:
                	FileName="seven";
                    break;
                case 8:
                	FileName="eight";
                    break;
                case 9:
                	FileName="nine";
                    break;
                case 10:
                	FileName="ten";
                    break;
                case 11: 
                	FileName="good";
                    break;                    
                case 12: 
                	FileName="good";
                    break;                    
                case 13: 
                	FileName="good";
                	break;                   
                case 14:
                	FileName="bad";
                    break;                    
                case 15:
                	FileName="bad";
                    break;                    
                case 16:
                	FileName="bad";
                    break;                    
                case 17: 
                	FileName="bad";
                    break;                    
                default:                	
                    break;
            }	
			// For index 3 this gives <storage root>/kiddomath/audiorecordthree.3gp.
			mFileName += "/kiddomath/"+"audiorecord" + FileName + ".3gp";
			MediaPlayer mPlayer = new MediaPlayer();
			
			try {
		        mPlayer.setDataSource(mFileName);
		        mPlayer.prepare();
		        mPlayer.start();
		    } catch (IOException e) {
		        Log.e("AudioRecord", "prepare() failed");
		    }		
		}
		return SoundID;
	}
	    
	public void playLoopedSound(int index)
	{
		float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	    	    
	    // Loop count -1 repeats the sample until its stream is stopped.
	    mSoundPool.play((Integer) mSoundPoolMap.get(index), streamVolume, streamVolume, 1, -1, 1f);
	}
	
	public void stopSound(int streamID)
	{
		if(streamID != 0)
			mSoundPool.stop(streamID);
	}

}
