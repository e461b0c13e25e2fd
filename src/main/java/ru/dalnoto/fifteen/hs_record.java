/*
 * One serializable high-score entry: player name, move count, seconds taken and finish date, kept
 * in a list under the preference key score.
 */
package ru.dalnoto.fifteen;

import java.io.Serializable;
import java.util.Date;

public class hs_record implements Serializable {
	public String name = "noname";
	public int steps = 0;
	public int time = 0;
	public Date date;
	
	public hs_record (String name, int steps, int time, Date dt) {
		this.name = name;
		this.steps = steps;
		this.time = time;
		this.date = dt;
	}

}
