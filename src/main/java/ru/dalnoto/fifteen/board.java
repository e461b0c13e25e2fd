/*
 * Runs one game of the 15-puzzle. onCreate deals a random solvable layout into sixteen buttons and
 * starts a once-a-second clock. Each tap goes through onButtonClick to moveItem, which slides a
 * tile into the blank cell and counts the move. Each button's hint holds the tile number in its
 * cell (16 marks the blank), isFinish reads the board back from those hints, and the field empty
 * tracks the blank. A solved board is added to the stored high scores and shown on the finish
 * layout until closeFinishView deals again.
 */
package ru.dalnoto.fifteen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class board extends Activity {
    /**
     * Row-major cell index 0..15 of the blank; generate and moveItem keep it equal to the cell
     * whose hint is 16.
     */
    public int empty=15;
    public int game_time=0;
    public int counter;
    /**
     * A cancelled java.util.Timer cannot schedule again, so once finishGame or onDestroy cancels
     * it the clock stays stopped for this activity.
     */
    public Timer timer = new Timer();
    public int active_skin = 1;
    public SharedPreferences settings;
    public ArrayList<hs_record> score = new ArrayList<hs_record>();

    /**
     * Created with the activity on the main thread, so runnables posted from the timer thread run
     * where views may be touched.
     */
    final Handler handler = new Handler();
    
    /**
     * Whenever a configuration change reaches this activity, it asks again for portrait
     * orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
    }    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.board);
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        // Picks the drawable family used by getDrawableImageId; 1 when no skin has been saved.
        active_skin = settings.getInt("skin", 1);
        generate();
        setTimer();
    }

    @Override
    public void onDestroy() {
        // Back leaves without finishGame(), so the clock is stopped here as well.
        timer.cancel();
        super.onDestroy();
    }

    public void onButtonClick(View v) {
        // Button tags run 1..16, so subtracting one gives the cell index used by cell_coords and
        // getButtonByNum.
        int tile = Integer.parseInt(v.getTag().toString())-1;
        moveItem(tile);
    }    
    
    public void closeFinishView (View v) {
        // The finish layout replaced the board views, so the board layout must be set again before
        // resetGame looks them up.
        setContentView(R.layout.board);
        resetGame(v);
    }    
    
    /**
     * Only the counters are zeroed; the running timer keeps ticking and continues the clock from
     * 0.
     */
    public void resetGame (View v) {
        counter=0;
        game_time=0;
        TextView info = (TextView) findViewById(R.id.textView2);
        info.setText(Integer.toString(counter));
        generate();
    }    
    
    public void finishGame (View v) {
        timer.cancel(); 
        Intent answerIntent = new Intent();
        setResult(Activity.RESULT_OK, answerIntent);
        finish();
    }    
    
    public void onMyButtonClick(View v) {
        Log.i("FIFTEEN", v.getTag().toString());
        AlertDialog ad = new AlertDialog.Builder(this).create();  
        ad.setTitle("Alert 1");  
        ad.setMessage("This is an alert: " + v.getTag().toString());  
        ad.setButton("OK", new DialogInterface.OnClickListener() {  
            public void onClick(DialogInterface dialog, int which) {  
          
            }  
        });  
        ad.show();      
    }
    
    
  
    
	/**
	 * Linear search over the first 16 entries, so the array must hold at least 16 elements.
	 */
	boolean alreadyExists(int[] int_array, int number)
	{
	     boolean result=false;
	     int int_arr_leng = 16;
	     for(int i=0; i<int_arr_leng;i++){
	           if (int_array[i]==number){
	              result=true;
	              break;
	        } 
	    }
	     return result;  
	}	
 

private void TimerMethod()
{

  // Runs on the UI thread via the handler; advances the game clock by one second.

    try {
        TextView info = (TextView) findViewById(R.id.textView4);
        info.setText(Integer.toString(++game_time));
    } catch (Exception e) {
        e.printStackTrace();
    }

}
    
   /**
    * Maps a cell index i to {row, column}, that is {i/4, i%4}; cell 6 is {1,2}.
    */
   public int [] [] cell_coords = { {0,0}, {0,1},{0,2},{0,3},
                        {1,0}, {1,1},{1,2},{1,3},
                        {2,0}, {2,1},{2,2},{2,3},
                        {3,0}, {3,1},{3,2},{3,3}, }; 	
	
   void generate() {
	  int [] tiles = new int[16];
	  do {
		  for (int x=0; x<16; x++){
	    		tiles[x]=0;
		  }	  

		  // заполняем рандомно
		  for (int x=0; x<16; x++){
			  // Unfilled slots still hold 0, so 0 is always rejected and each of 1..16 is placed
			  // exactly once, with 16 as the blank.
			  int random = 0;
			  do {
				  random= (int)Math.round(Math.random()*16);
			  } while (alreadyExists(tiles, random));
			  tiles[x]=random;
		  }
		  
		  // Подсчет количества инверсий
	        int count=0;
	        // Поиск пустой кости и подсчёт rows
	        for (int i = 0; i<16; i++) {
	        	// Adds the blank's 1-based row to the count and sets it to 0 so the inversion
	        	// count below skips it.
	        	if (tiles[i]==16) {
	        		count+=i/4+1;
	        		tiles[i]=0;
	        		empty=i;
	        	}
	        }
	        //Считаем количество инверсий, чтобы проверить, является ли конфигурация решаемой
	        for (int i = 0; i<16; i++) {
	    		if (tiles[i]!=0) {
                for (int j = 0; j < i; j++) {
                    if (tiles[j] > tiles[i]) {
                        count++;
                    }
                }
	    	  	}	
	        }  
	        tiles[empty]=16;
		  
		  // The solved layout (blank in row 4, no inversions) gives 4, which is even; a horizontal
		  // move changes neither term, a vertical one changes the row by one and the inversions by
		  // an odd number, so only even totals can be solved and odd ones are redealt.
		  if ((count&1) == 0) {break;}
		  
	  } while (true);
	
	  for (int i=0; i<16; i++) {	
		  getButtonByNum(i).setHint("0");  
	  }
	  
	  
	  // Tile 16 gets drawable btn<skin>_16 and is hidden.
	  for (int i=0; i<16; i++) {
		  Button btn = getButtonByNum(i);
		  btn.setHint(Integer.toString(tiles[i]));
		  btn.setBackgroundResource(getDrawableImageId(tiles[i]-1));
          btn.setVisibility(tiles[i]==16 ? View.INVISIBLE : View.VISIBLE);
	  }	  
   }	 
   
   
   public void showAlert(String title, String text){
   	  AlertDialog ad = new AlertDialog.Builder(this).create();  
       ad.setTitle(title);  
       ad.setMessage(text);  
       ad.setButton("OK", new DialogInterface.OnClickListener() {  
           public void onClick(DialogInterface dialog, int which) {  
         
           }  
       });  
       ad.show();		
   }
   
   public Button getButtonByNum(int num) {
	   	// Cell 0..15 maps to view id button1..button16, resolved by name at run time.
	   	int resId = getResources().getIdentifier("button" + Integer.toString(num+1), "id", "ru.dalnoto.fifteen");
	    Button btn = (Button) findViewById(resId);
	    return btn;
   }	
   
   public int getDrawableImageId(int num){
      // Tile index num gives drawable btn<skin>_<num+1>; skin 1 and num 4 give btn1_5.
      return getResources().getIdentifier("btn" + Integer.toString(active_skin)+"_"+Integer.toString(num+1), "drawable", "ru.dalnoto.fifteen");   
   }
   
   /**
    * The hints are a permutation of 1..16, so fifteen consecutive differences of exactly 1 occur
    * only for 1,2,...,16 in cell order.
    */
   boolean isFinish() {
	   boolean status=true;
	   for (int i=0; i<15; i++) {
		   Button b1 = getButtonByNum(i+1);
		   Button b2 = getButtonByNum(i);
		   if (Integer.parseInt(b1.getHint().toString())-Integer.parseInt(b2.getHint().toString())!=1) {
               status = false;
               break;
		   }	   
	   }
	   
	   return status;
   }
   
   public void moveItem (int tile) {
	   int px_x=cell_coords[empty][1];
	    int px_y=cell_coords[empty][0];

	    int ty_x=cell_coords[tile][1];
	    int ty_y=cell_coords[tile][0];

	    // Only an orthogonal neighbour of the blank moves: with the blank at cell 15 (row 3, col
	    // 3), cell 11 (row 2, col 3) moves, while cell 10 differs in both row and column and is
	    // ignored.
	    if ((Math.abs(px_x-ty_x)==0 && Math.abs(px_y-ty_y)== 1) || 
	        (Math.abs(px_x-ty_x)==1 && Math.abs(px_y-ty_y)== 0)) {
	   		   
           Button e = getButtonByNum(empty);
           String t = e.getHint().toString();
           Button c = getButtonByNum(tile);
           e.setHint(c.getHint());
           c.setHint(t);
           // The blank cell's button takes the moved tile's image and is shown, while the tapped
           // button is hidden as the new blank.
           e.setBackgroundResource(getDrawableImageId(Integer.parseInt(e.getHint().toString()) - 1));
           empty=tile;
          
           e.setVisibility(View.VISIBLE);
           c.setVisibility(View.INVISIBLE);

	       counter++;
	       TextView info = (TextView) findViewById(R.id.textView2);
	       info.setText(Integer.toString(counter));
	    }
	    
	    // Checked after every tap, including ignored ones.
	    if (isFinish()) {
	        addNewScore();
	        setContentView(R.layout.finish);
            ((TextView) findViewById(R.id.txtStepsCount)).setText(Integer.toString(counter));
            ((TextView) findViewById(R.id.txtTimeCount)).setText(Integer.toString(game_time));	        
	    }   
   }
   
   public void addNewScore(){
       // Stored records are reloaded first so this result joins earlier sessions' scores; on a
       // read failure the list in memory is used.
       try { if (settings.getString( "score", null ) != null) { score = (ArrayList<hs_record>) ObjectSerializer.deserialize(settings.getString( "score", null )); } } catch (Exception e) {e.printStackTrace();}
       hs_record hsr = new hs_record(settings.getString("user", "noname"), counter, game_time, new Date());
       score.add(hsr);
       hs_record_comparator hsc= new hs_record_comparator();
       Collections.sort(score, hsc);
       // сохранение только первых 15  
       if (score.size()>15) {score.remove(score.size()-1);}
       String str_score="";
       try {
           str_score=ObjectSerializer.serialize(score);
       } catch (Exception e) {
           e.printStackTrace();
       }
       // Written back as one serialized string under key score, which hiscore reads.
       settings.edit().putString( "score", str_score ).commit();   	   
   }
   
   
public void setTimer(){
    TimerTask myTimertask = new TimerTask() {
      @Override
      public void run() {
         // use a handler to update the game clock on the UI thread
         handler.post(new Runnable() {
           public void run() {
               Log.d("TIMER", "Timer set off");

             TimerMethod();
           }
         });
      }
    };

    //schedule the timer, run every second
    timer.schedule(myTimertask, 0, 1000);
}   
   
}
