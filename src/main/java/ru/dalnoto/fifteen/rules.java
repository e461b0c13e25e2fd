/*
 * Shows the rules layout. When the close handler runs, it returns RESULT_OK with an empty intent
 * to the screen that started it, and it requests portrait again on each configuration change.
 */
package ru.dalnoto.fifteen;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

public class rules extends Activity
   {
       @Override
       public void onCreate(Bundle savedInstanceState) 
       { 	    	
           super.onCreate(savedInstanceState);
           setContentView(R.layout.rules); 		   
       }	        
       public void onClose(View v) 
       { 
           Intent intent = new Intent();
           setResult(RESULT_OK, intent);
           finish();	    		   
       }
       @Override
       public void onConfigurationChanged(Configuration newConfig) {
           super.onConfigurationChanged(newConfig);
           this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);	
       }	     
   }
