/*
 * Shows the splash layout and closes itself after a delay, returning RESULT_OK to its caller. The
 * Timer runs its task on a background thread, so the task posts the closing work through a Handler
 * created with the activity, and finish then runs on the UI thread.
 */
package ru.dalnoto.fifteen;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class splash extends Activity 
{
	public Timer timer = new Timer();  
	final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.splash);
        
            TimerTask t = new TimerTask() {
              @Override
              public void run() {
              // close the splash screen on the UI thread
              handler.post(new Runnable(){
                    public void run(){   
                    	Log.d ("TIMER", "Timer set off");
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
            	        timer.cancel();
                    }
                   });
              }
            };
            // The first run comes after 2000 ms. The posted runnable cancels the timer, so the
            // 5000 ms repeat is not expected to fire again.
            timer.schedule(t, 2000, 5000);           
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
            // keep portrait orientation without restarting the activity
            super.onConfigurationChanged(newConfig);
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);	
    }   	         
}
