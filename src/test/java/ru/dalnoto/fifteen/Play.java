/*
 * Helpers the tests share to move through screens as a user does. menu builds the launcher screen,
 * open clicks a view and builds the activity its intent names, waitFor lets posts from timer
 * threads run, text reads a label, and solve sets a board one move short of solved. Each step
 * takes the next recorded intent and builds the activity by hand.
 */
package ru.dalnoto.fifteen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Test helper: plays the app as a user does, from the launcher on. */
final class Play {

    /** The menu as Android starts it; the splash it starts over itself is taken off the queue. */
    static mainmenu menu() {
        mainmenu menu = Robolectric.buildActivity(mainmenu.class).setup().get();
        // Taking the splash intent off the queue here means the next getNextStartedActivity call,
        // in open, returns the intent from the click.
        assertEquals(splash.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        return menu;
    }

    /** Clicks a view of the activity and starts the screen that the click asked for. */
    static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
        from.findViewById(viewId).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The intent is passed on so the new screen sees what the click sent.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Waits up to 5 s for the Timer thread's posts, running them on the main looper. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 50 rounds of 100 ms make the 5 s limit, and the loop stops early once done returns true.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Lays out the solved board with tiles 15 and the blank swapped, sets the counters, and clicks
     * button16: the last move, taking the steps one up.
     */
    static void solve(board b, int stepsBefore, int seconds) {
        for (int i = 0; i < 16; i++) {
            // Cells 0 to 13 get 1 to 14, cell 14 gets the blank (16), and cell 15 gets tile 15.
            b.getButtonByNum(i).setHint(Integer.toString(i == 14 ? 16 : i == 15 ? 15 : i + 1));
        }
        // empty is pointed at cell 14, where the blank was set, so that button16 beside it counts
        // as a move.
        b.empty = 14;
        b.counter = stepsBefore;
        b.game_time = seconds;
        // button16 is cell 15. Moving its tile 15 into the blank completes the solved order.
        b.findViewById(R.id.button16).performClick();
    }
}
