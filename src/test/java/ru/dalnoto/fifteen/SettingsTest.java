/*
 * Checks the settings screen. The skin views, found by their tags, show the back drawable for the
 * chosen skin and back1 for the others. Closing the screen writes the skin and the name to the
 * default SharedPreferences, and a newly dealt board then uses that skin for its tile drawables.
 */
package ru.dalnoto.fifteen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings: the stored skin is highlighted, a pick moves it, closing stores skin and name. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    static int background(settings s, int skin) {
        // Skin views are found by their numeric tag inside rlSettings.
        View v = s.findViewById(R.id.rlSettings).findViewWithTag(Integer.toString(skin));
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void pickedSkinAndTrimmedNameAreStoredAndUsedByTheBoard() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putInt("skin", 6).commit();
        settings s = Play.open(Play.menu(), R.id.btnSettings, settings.class);
        for (int skin : new int[] {1, 2, 4, 6, 8, 9}) {
            // Skin 6 was stored before the screen opened, so only skin 6 is highlighted.
            assertEquals(skin == 6 ? R.drawable.back : R.drawable.back1, background(s, skin));
        }
        // No "user" is stored, so the field shows the default name.
        assertEquals("noname", ((EditText) s.findViewById(R.id.editUsername)).getText().toString());

        s.findViewById(R.id.rlSettings).findViewWithTag("8").performClick();
        assertEquals(R.drawable.back, background(s, 8));
        assertEquals(R.drawable.back1, background(s, 6));

        ((EditText) s.findViewById(R.id.editUsername)).setText("  abcdefghij ");
        s.findViewById(R.id.btnClose).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertEquals(8, prefs.getInt("skin", 0));
        assertEquals("abcdefgh", prefs.getString("user", null));
        // The board dealt afterwards draws its tiles from the btn8_ drawables.
        BoardTest.assertFreshBoard(BoardTest.newGame(), 8);
    }
}
