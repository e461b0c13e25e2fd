/*
 * Covers the main menu with Robolectric: its start together with the splash, the rules screen, the
 * apps page shown on exit, and the two-step Back. Robolectric only records started activities, so
 * each test takes the queued intent from the shadow and builds that activity itself.
 */
package ru.dalnoto.fifteen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The menu: start, rules, exit. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void startShowsMenuAndSplashClosesItselfAfterTwoSeconds() throws Exception {
        mainmenu menu = Robolectric.buildActivity(mainmenu.class).setup().get();
        assertNotNull(menu.findViewById(R.id.btnStart));
        // The splash is built from the intent the menu queued, so it receives whatever that intent
        // carries.
        splash s = Robolectric.buildActivity(splash.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        assertFalse(s.isFinishing());
        // Waits in real time while idling the main looper, so the splash's delayed finish gets a
        // chance to run.
        Play.waitFor(s::isFinishing);
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
    }

    @Test
    public void rulesShowTheirTextAndCloseWithOk() {
        rules r = Play.open(Play.menu(), R.id.btnRules, rules.class);
        assertEquals(r.getString(R.string.rules), Play.text(r, R.id.txtRules));
        r.findViewById(R.id.btnClose).performClick();
        assertTrue(r.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
    }

    @Test
    public void exitShowsTheAppsPageFromItsAssets() throws Exception {
        mainmenu menu = Play.menu();
        menu.findViewById(R.id.btnExit).performClick();
        WebView page = menu.findViewById(R.id.webView1);
        String file = menu.getString(R.string.apps_file);
        // The page comes from the app's assets, and opening the same asset throws IOException if
        // the file is not there.
        assertEquals("file:///android_asset/html/" + file, shadowOf(page).getLastLoadedUrl());
        menu.getAssets().open("html/" + file).close();
    }

    /** Follows the second Back to finishApp without letting System.exit end the test run. */
    public static class ExitFollowed extends mainmenu {
        /**
         * Set in place of exiting, and read after each Back.
         */
        boolean exited;

        @Override
        public void finishApp() {
            exited = true;
        }
    }

    @Test
    public void firstBackShowsTheAppsPageAndSecondEndsTheApp() {
        ExitFollowed menu = Robolectric.buildActivity(ExitFollowed.class).setup().get();
        // The first Back is consumed, so onKeyDown returns true, and it shows the web view without
        // exiting.
        assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertNotNull(menu.findViewById(R.id.webView1));
        assertFalse(menu.exited);
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(menu.exited);
    }
}
