/*
 * Shows the stored high-score list as a table. onCreate reads the serialized list from shared
 * preferences under key score, and showResultsList builds one row per record with rank and name,
 * date, steps and time. Text size and column widths come from the screen width and density that
 * getScreenSize reports. onClose returns RESULT_OK and closes.
 */
package ru.dalnoto.fifteen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class hiscore extends Activity {
    public SharedPreferences settings;
    public ArrayList<hs_record> score = new ArrayList<hs_record>();
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hiscore);
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        // With no stored key or a read failure the list stays empty and the table gets no rows.
        try {if (settings.getString( "score", null ) != null) { score = (ArrayList<hs_record>) ObjectSerializer.deserialize(settings.getString( "score", null )); }} catch (Exception e) {e.printStackTrace();}
        showResultsList();
    }

    @SuppressLint("NewApi")
    public Point getScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point p = new Point();
        // From API 13 getSize is used, falling back to getWidth and getHeight if it throws; older
        // versions call those directly.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
            Point size = new Point();
            try {
                display.getSize(size);
                p.x = size.x;
                p.y = size.y;
            } catch (Exception e) {
                p.x = display.getWidth();
                p.y = display.getHeight();
            }
        } else {
            p.x = display.getWidth();
            p.y = display.getHeight();
        }
        Log.d("SCREEN_SIZE", p.x+"x"+p.y);
        return p;
    }

   public void showResultsList() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
        Point s = getScreenSize();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Holds the text size, then the widths of the name, date and steps columns; the time
        // column gets no width and takes the rest.
        int[] x = {13, 105, 75, 40};
        // Checks run from narrow to wide and each match overwrites all four values, so the last
        // match wins: 800 px wide gives 14,190,170,100. At 480 to 599 px with density exactly 200
        // neither density branch matches and the defaults stay.
        if (s.x >= 480 && dm.densityDpi < 200) {x[0]=20; x[1]=135; x[2]=110; x[3]=80;}
        if (s.x >= 480 && dm.densityDpi > 200) {x[0]=13; x[1]=130; x[2]=110; x[3]=80;}
        if (s.x >= 600) {x[0]=20; x[1]=180; x[2]=130; x[3]=100;}
        if (s.x >= 720) {x[0]=14; x[1]=190; x[2]=170; x[3]=100;}
        if (s.x >= 1200) {x[0]=20; x[1]=340; x[2]=240; x[3]=210;}
        if (s.x >= 1600) {x[0]=20; x[1]=405; x[2]=300; x[3]=255;}
        TableLayout tl = (TableLayout) findViewById(R.id.tblResults);
        // Cleared first so a second call does not duplicate rows.
        tl.removeAllViews();
        // Rows follow the stored order, which board.addNewScore keeps sorted best first; the rank
        // shown is the 1-based list position.
        for (int i=0; i<score.size(); i++) {
            TableRow tableRow = new TableRow(getApplicationContext());
            TextView nameView = new TextView(getApplicationContext());
            // %7s right-aligns in at least seven characters; longer names are not cut.
            nameView.setText(String.format("%d. %7s", i+1, score.get(i).name));
            nameView.setTextColor(Color.BLACK);
            nameView.setTextSize(x[0]);
            nameView.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
            nameView.setWidth(x[1]);
            tableRow.addView(nameView);
            TextView dateView = new TextView(getApplicationContext());
            dateView.setText(String.format("%7s", sdf.format(score.get(i).date)));
            dateView.setTextColor(Color.BLACK);
            dateView.setTextSize(x[0]);
            dateView.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
            dateView.setWidth(x[2]);
            tableRow.addView(dateView);
            TextView stepsView = new TextView(getApplicationContext());
            stepsView.setText(String.format("%7s", score.get(i).steps));
            stepsView.setTextColor(Color.BLACK);
            stepsView.setTextSize(x[0]);
            stepsView.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
            stepsView.setWidth(x[3]);
            tableRow.addView(stepsView);
            TextView timeView = new TextView(getApplicationContext());
            timeView.setText(String.format("%7s", score.get(i).time));
            timeView.setTextColor(Color.BLACK);
            timeView.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
            timeView.setTextSize(x[0]);
            tableRow.addView(timeView);
            tl.addView(tableRow);
        }
    }
    
    public void onClose (View v) {
        Intent answerIntent = new Intent();
        setResult(Activity.RESULT_OK, answerIntent);
        finish();        
    }

}
