/*
 * Checks the score list that a solve writes to the default SharedPreferences under "score",
 * serialized with ObjectSerializer, and the high-score screen that reads it back. Tests either
 * play solves through Play.solve or store a prepared list directly, then decode the list and
 * compare records as name/steps/time strings.
 */
package ru.dalnoto.fifteen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Scores: a solve stores its score; the high-score screen lists them. */
@RunWith(RobolectricTestRunner.class)
public class ScoresTest {

    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @SuppressWarnings("unchecked")
    ArrayList<hs_record> stored() throws Exception {
        // Reads the list back in the same form the app stores it.
        return (ArrayList<hs_record>) ObjectSerializer.deserialize(prefs.getString("score", null));
    }

    static String row(hs_record r) {
        return r.name + "/" + r.steps + "/" + r.time;
    }

    @Test
    public void solvesAreStoredWithNameAndDateBestFirst() throws Exception {
        // The first solve runs with no "user" stored, so it is saved as noname, and its 10 steps
        // become 11 with the winning move.
        Play.solve(BoardTest.newGame(), 10, 30);
        prefs.edit().putString("user", "ann").commit();
        Play.solve(BoardTest.newGame(), 4, 50);
        ArrayList<hs_record> score = stored();
        assertEquals(2, score.size());
        // ann's 5 steps rank above noname's 11 even though her time of 50 is longer, so fewer
        // steps sort first.
        assertEquals("ann/5/50", row(score.get(0)));
        assertEquals("noname/11/30", row(score.get(1)));
        SimpleDateFormat day = new SimpleDateFormat("dd.MM.yyyy");
        // Only the day is compared, so the time that passes between the solve and this check does
        // not matter.
        assertEquals(day.format(new Date()), day.format(score.get(1).date));
    }

    @Test
    public void aBetterSixteenthPushesOutTheWorstAndTiesGoByTime() throws Exception {
        ArrayList<hs_record> score = new ArrayList<hs_record>();
        // Fifteen records p0 to p14 with steps from 30 down to 16, all with time 60 except p14
        // with 1. The solve then adds 16 steps in 70 seconds.
        for (int i = 0; i < 15; i++) {
            score.add(new hs_record("p" + i, 30 - i, i == 14 ? 1 : 60, new Date()));
        }
        prefs.edit().putString("score", ObjectSerializer.serialize(score)).commit();
        Play.solve(BoardTest.newGame(), 15, 70);
        score = stored();
        // The list stays at 15 records. The new one ties p14 on 16 steps and goes after it on its
        // slower time, and p0, with 30 steps, drops out.
        assertEquals(15, score.size());
        assertEquals("p14/16/1", row(score.get(0)));
        assertEquals("noname/16/70", row(score.get(1)));
        // The last record is p1 with 29 steps, which shows that p0 was the one removed.
        assertEquals("p1/29/60", row(score.get(14)));
    }

    static String cell(TableLayout table, int row, int column) {
        // The text is trimmed because the cells carry padding spaces.
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString().trim();
    }

    @Test
    public void highScoresShowAStoredRecordPerRowAndCloseWithOk() throws Exception {
        ArrayList<hs_record> score = new ArrayList<hs_record>();
        score.add(new hs_record("ann", 5, 50, new SimpleDateFormat("dd.MM.yyyy").parse("03.02.2026")));
        score.add(new hs_record("bob", 11, 30, new Date()));
        prefs.edit().putString("score", ObjectSerializer.serialize(score)).commit();
        hiscore h = Play.open(Play.menu(), R.id.btnHiscore, hiscore.class);
        TableLayout table = h.findViewById(R.id.tblResults);
        assertEquals(2, table.getChildCount());
        // The name cell starts with the 1-based rank.
        assertEquals("1.     ann", cell(table, 0, 0));
        assertEquals("03.02.2026", cell(table, 0, 1));
        assertEquals("5", cell(table, 0, 2));
        assertEquals("50", cell(table, 0, 3));
        assertEquals("2.     bob", cell(table, 1, 0));

        h.findViewById(R.id.btnClose).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(h).getResultCode());
    }

    @Test
    public void highScoresWithNothingStoredShowAnEmptyTable() {
        hiscore h = Play.open(Play.menu(), R.id.btnHiscore, hiscore.class);
        // With no "score" stored, the screen opens and shows a table with no rows.
        assertEquals(0, ((TableLayout) h.findViewById(R.id.tblResults)).getChildCount());
    }
}
