/*
 * Orders high-score records by fewer steps first, then by shorter time; equal steps and time
 * compare as 0, so the stable Collections.sort keeps their insertion order.
 */
package ru.dalnoto.fifteen;

import java.util.Comparator;

public class hs_record_comparator implements Comparator<hs_record> {

	@Override
	public int compare(hs_record one, hs_record two) {
		int res=-1;
		if (one.steps<two.steps) { res = -1; }
		  else { if (one.steps==two.steps) {
		    if (one.time<two.time) { res = -1; }
		      else { if (one.time==two.time) {
			        res = 0;
			      } else { if (one.time>two.time) {
			        res = 1;
			      } }
			    }
		  } else { if (one.steps>two.steps) {
		    	res = 1;
		    }
		   }
		  }
		
		return res;
	}		
	
	
}
