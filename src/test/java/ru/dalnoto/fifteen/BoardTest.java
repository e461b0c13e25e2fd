/*
 * Drives the board screen through Robolectric as a player would. newGame reaches the board from
 * the menu, tiles reads each cell's number back from its button hint, and assertFreshBoard checks
 * a dealt board in full. Tests click buttons, and they also set the board's fields empty, counter
 * and game_time directly to reach states such as a nearly finished game. The clock test waits for
 * the board's Timer to post updates, which Play.waitFor runs on the main looper.
 */
package ru.dalnoto.fifteen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The board: new game, move, new shuffle, solve, play again, leave. */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {

    static board newGame() {
        return Play.open(Play.menu(), R.id.btnStart, board.class);
    }

    static int[] tiles(board b) {
        int[] tiles = new int[16];
        for (int i = 0; i < 16; i++) {
            tiles[i] = Integer.parseInt(b.getButtonByNum(i).getHint().toString());
        }
        return tiles;
    }

    /** A cell in the blank's row, next to it. */
    static int beside(board b) {
        // Example: a blank at 4, in the left column, gives 5, and a blank at 7 gives 6, so the
        // cell never crosses into another row.
        return b.empty % 4 == 0 ? b.empty + 1 : b.empty - 1;
    }

    /** Each of 1..16 once, the blank (16) hidden at empty, tiles drawn in the skin, and solvable. */
    static void assertFreshBoard(board b, int skin) {
        int[] tiles = tiles(b);
        int[] sorted = tiles.clone();
        Arrays.sort(sorted);
        for (int i = 0; i < 16; i++) {
            assertEquals(i + 1, sorted[i]);
            Button button = b.getButtonByNum(i);
            assertEquals(tiles[i] == 16 ? View.INVISIBLE : View.VISIBLE, button.getVisibility());
            int drawable = b.getResources().getIdentifier("btn" + skin + "_" + tiles[i], "drawable", b.getPackageName());
            assertEquals(drawable, shadowOf(button.getBackground()).getCreatedFromResId());
        }
        assertEquals(16, tiles[b.empty]);
        // Solvability test for a 4x4 board: the blank's 1-based row plus the number of inverted
        // pairs among the numbered tiles must be even. Example: in the solved layout the blank is
        // at cell 15, which is row 4, and there are 0 inversions, so the sum 4 passes.
        int parity = b.empty / 4 + 1;
        for (int i = 0; i < 16; i++) {
            for (int j = 0; j < i; j++) {
                if (tiles[i] != 16 && tiles[j] != 16 && tiles[j] > tiles[i]) parity++;
            }
        }
        assertEquals(0, parity % 2);
        // textView2 shows the step count, which starts at 0 on a fresh deal.
        assertEquals("0", Play.text(b, R.id.textView2));
    }

    @Test
    public void newGameDealsASolvableBoardAndStartsTheClock() throws Exception {
        board b = newGame();
        assertFreshBoard(b, 1);
        // textView4 shows the elapsed time, and waiting until it leaves 0 shows that the Timer
        // really ticks.
        Play.waitFor(() -> !Play.text(b, R.id.textView4).equals("0"));
        assertTrue(Integer.parseInt(Play.text(b, R.id.textView4)) > 0);
    }

    @Test
    public void onlyATileBesideTheBlankMoves() {
        board b = newGame();
        int empty = b.empty;
        int beside = beside(b);
        // Adding 8 moves two rows up or down in the same column, so this cell is never beside the
        // blank. Example: a blank at 5 gives 13.
        int far = (empty + 8) % 16;
        int[] before = tiles(b);
        // Clicking a tile that is not beside the blank must leave every cell and the step count
        // unchanged.
        b.getButtonByNum(far).performClick();
        assertEquals(Arrays.toString(before), Arrays.toString(tiles(b)));
        assertEquals("0", Play.text(b, R.id.textView2));

        b.getButtonByNum(beside).performClick();
        int[] after = tiles(b);
        // The clicked tile's number lands in the old blank cell and the blank takes its place, and
        // the visibility of the two buttons swaps to match.
        assertEquals(before[beside], after[empty]);
        assertEquals(16, after[beside]);
        assertEquals(beside, b.empty);
        assertEquals(View.VISIBLE, b.getButtonByNum(empty).getVisibility());
        assertEquals(View.INVISIBLE, b.getButtonByNum(beside).getVisibility());
        assertEquals("1", Play.text(b, R.id.textView2));
    }

    @Test
    public void newShuffleResetsTheCounters() {
        board b = newGame();
        int[] before = tiles(b);
        b.getButtonByNum(beside(b)).performClick();
        // game_time is set by hand so the reset can be seen to clear it without waiting for the
        // clock.
        b.game_time = 7;
        b.findViewById(R.id.btnReset).performClick();
        assertEquals(0, b.counter);
        assertEquals(0, b.game_time);
        assertFreshBoard(b, 1);
        assertNotEquals(Arrays.toString(before), Arrays.toString(tiles(b)));
    }

    @Test
    public void solvingShowsTheFinishScreenAndPlayAgainDealsANewBoard() {
        board b = newGame();
        // Play.solve leaves one move to go at 41 steps and 95 seconds. The winning click brings
        // the steps to 42, while the time stays at 95.
        Play.solve(b, 41, 95);
        // button1 is gone because the finish screen has replaced the board layout, and Close
        // brings the board back.
        assertNull(b.findViewById(R.id.button1));
        assertEquals("42", Play.text(b, R.id.txtStepsCount));
        assertEquals("95", Play.text(b, R.id.txtTimeCount));

        b.findViewById(R.id.btnClose).performClick();
        assertNotNull(b.findViewById(R.id.button1));
        assertEquals(0, b.game_time);
        assertFreshBoard(b, 1);
    }

    @Test
    public void leavingByFinishOrBackStopsTheClock() {
        board b = newGame();
        // btFinish ends the activity with RESULT_OK, and the board's timer must be cancelled as
        // well.
        b.findViewById(R.id.btFinish).performClick();
        assertTrue(b.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
        assertCancelled(b.timer);

        // A second board is built directly and then left by Back and the rest of its lifecycle, to
        // check that this path also cancels the timer.
        ActivityController<board> back = Robolectric.buildActivity(board.class).setup();
        back.get().onBackPressed();
        back.pause().stop().destroy();
        assertCancelled(back.get().timer);
    }

    /** A cancelled Timer refuses new tasks. */
    static void assertCancelled(Timer timer) {
        // Timer.schedule throws IllegalStateException on a cancelled timer, which is how the test
        // can see the cancellation from outside.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }
}
