/*
 * Runs the main menu. On creation it starts the splash screen over itself, and each button handler
 * starts another screen (board, rules, settings, hiscore) with request code 0. The Back key works
 * in two stages: the first press swaps the menu for an HTML page loaded from assets and sets
 * is_finis, and the next press ends the whole process. Portrait orientation is requested again on
 * every configuration change.
 */
package ru.dalnoto.fifteen;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

public class mainmenu extends Activity
{
	/**
	 * Once this is true, Back exits the process instead of showing the asset page again.
	 */
	boolean is_finis = false;
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);	
	}	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainmenu);
        // The splash activity covers the menu until it finishes itself.
        showSplash();
    }
    public void showSplash() 
    {
        Intent myIntent = new Intent(this, splash.class);
        startActivityForResult(myIntent, 0);
    }     	         
    public void onStartClick(View v) 
    {	    		      	    	    
        Intent myIntent = new Intent(v.getContext() , board.class);
        // Every screen started from this menu uses the same request code, 0.
        startActivityForResult(myIntent, 0);
    }
    public void onRulesClick(View v) 
    {         
        Intent myIntent = new Intent(v.getContext(), rules.class);      
        startActivityForResult(myIntent, 0);
    }
    public void onRulesClose(View v) 
    { 
        // Puts the menu layout back in place without finishing any activity.
        setContentView(R.layout.mainmenu);
    }
    public void onSettingsClick(View v) 
    { 	    	
        Intent myIntent = new Intent(v.getContext(), settings.class);      
        startActivityForResult(myIntent, 0);
    }    
    public void onHiscoreClick(View v) 
    { 	    	
        Intent myIntent = new Intent(v.getContext(), hiscore.class);      
        startActivityForResult(myIntent, 0);
    }
    public void onExit(View v)
    {
    	showMoreApps();
    }
    public void finishApp()
    {
    	// Ends the process at once, without the normal activity finish.
    	System.exit(0);
      	
    }    
	public void showMoreApps()
	{
        setContentView(R.layout.apps);
        WebView mWebView = (WebView) findViewById(R.id.webView1);        
		// The file name under the assets html folder comes from a string resource.
		mWebView.loadUrl("file:///android_asset/html/"+getString(R.string.apps_file));
		is_finis = true;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!is_finis) showMoreApps();
		else finishApp();	     
	        // Back is consumed in both branches, so the default finish of this activity never
	        // runs.
	        return true;
	    }
		return super.onKeyDown(keyCode, event);		 	        
	}    
    
}
