/*
 * Edits two values kept in the default SharedPreferences: a skin number and a user name. onCreate
 * must open the preferences before getSettings reads them and highlights the saved skin's view.
 * changeSkin moves that highlight between views whose tags hold skin numbers as strings. Values
 * are written only by setSettings, which runs from onClose, so changes are stored only when the
 * close handler is used.
 */
package ru.dalnoto.fifteen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

public class settings extends Activity {
	/**
	 * Selected skin number, whose string form is the tag of its view inside rlSettings.
	 */
	public int active_skin = 1;
	public SharedPreferences settings = null;
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);	
	}	     
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);	    		
        settings = PreferenceManager.getDefaultSharedPreferences(this);    			        
    	getSettings();
    }	 
    public void changeSkin(View v){   	       	  	       
    	// Finds the old selection by tag, so skin 2 is the view tagged "2". The back1 drawable
    	// marks it as unselected and back marks the new one.
    	View oldView = findViewById(R.id.rlSettings).findViewWithTag(Integer.toString(active_skin));
        oldView.setBackgroundResource(R.drawable.back1);
        v.setBackgroundResource(R.drawable.back);    	    	           
        active_skin=Integer.parseInt(v.getTag().toString());
    }
    void getSettings()
	{
        // When nothing is stored yet, the defaults are skin 1 and the name "noname".
        active_skin = settings.getInt("skin", 1);        
        EditText et = (EditText)findViewById(R.id.editUsername);
        et.setText(settings.getString("user", "noname"));        
    	View oldView = findViewById(R.id.rlSettings).findViewWithTag(Integer.toString(active_skin));
        oldView.setBackgroundResource(R.drawable.back);  	
	} 
	void setSettings()
	{
        EditText et = (EditText)findViewById(R.id.editUsername);
        settings.edit().putInt("skin", active_skin).commit();
        String username = et.getText().toString();
        username=username.trim();
        // Names are trimmed and then cut to 8 characters, so " abcdefghij " becomes "abcdefgh".
        if(username.length() > 8) { username = username.substring(0, 8); } 
        settings.edit().putString("user", username).commit();
	}	            	 
    public void onClose(View v) 
    {    		   
    	setSettings();    	
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();	    		   
    } 
}
