/*
 * Tests the main screen behind the PIN. Setup stores three apps as an earlier scan would, saves a
 * PIN, launches FirstActivity and enters that PIN so the app list shows. The tests check ordering
 * and search filtering through ListAppFragmentTest.rows, toggle locks by tapping rows with the
 * lock sound on, and follow the option buttons to the screens they open.
 */
package com.obtenor.washington.apps.passwordlock;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.appthruster.utils.DataBase;
import com.appthruster.utils.DataBaseNew;
import com.appthruster.utils.Utils;
import com.newdata.FragmentLoaderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    FirstActivity activity;
    RecyclerView list;

    /** Apps scanned on an earlier run; the PIN is given at launch. */
    @Before
    public void unlockMainScreen() {
        DataBaseNew db = new DataBaseNew(RuntimeEnvironment.getApplication()).open();
        // Settings gets "1" as its second argument and is the row listed first, as the locked app.
        db.inserAppList("com.android.settings", "1", "Settings", "1");
        db.inserAppList("com.example.mail", "0", "Mail", "1");
        // The name is stored with ^ where the list shows an apostrophe.
        db.inserAppList("com.example.notes", "0", "Bob^s Notes", "1");
        db.close();
        Utils.saveToUserDefaults(RuntimeEnvironment.getApplication(), "pin", "1234");
        activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_pin)).setText("1234");
        // OK with the matching PIN passes the PIN form; idling the main looper lets the list be
        // laid out before it is looked up.
        activity.findViewById(R.id.btn_ok).performClick();
        shadowOf(activity.getMainLooper()).idle();
        list = (RecyclerView) activity.findViewById(R.id.allapp_recyclerview);
    }

    @Test
    public void listsLockedFirstAndSearchFilters() {
        // Unlike the first-run list there are no header texts: locked Settings first, then the
        // others in name order.
        assertEquals(Arrays.asList("|Settings", "|Bob's Notes", "|Mail"), ListAppFragmentTest.rows(list));
        ((EditText) activity.findViewById(R.id.search_editext)).setText("MA");
        // Idling lets the adapter apply the filter; "MA" matches Mail despite the different case,
        // so matching ignores case.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(Arrays.asList("|Mail"), ListAppFragmentTest.rows(list));
        // The option row is hidden while a search is active.
        assertEquals(View.GONE, activity.findViewById(R.id.top_option_layout).getVisibility());
        ((EditText) activity.findViewById(R.id.search_editext)).setText("");
        shadowOf(activity.getMainLooper()).idle();
        // Clearing the query brings back all three rows.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void tapFlipsLockWithSound() {
        // With sound on, a tap plays lock_sound.
        Utils.saveToUserDefaults1(activity, "param_valid_sound", 1);
        // ShadowMediaPlayer needs media info for each data source it plays, or preparing fails;
        // this one lasts 100 ms with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + activity.getPackageName() + "/" + R.raw.lock_sound),
                new ShadowMediaPlayer.MediaInfo(100, 0));
        // Position 2 is Mail; locking it moves it ahead of Settings, so locked apps are listed in
        // name order.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.lout_app).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(Arrays.asList("|Mail", "|Settings", "|Bob's Notes"), ListAppFragmentTest.rows(list));
        DataBase db = new DataBase(activity).open();
        assertTrue(db.isLocked("com.example.mail"));

        // Mail is now at position 0; a second tap unlocks it and the original order returns.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lout_app).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(db.isLocked("com.example.mail"));
        db.close();
        assertEquals(Arrays.asList("|Settings", "|Bob's Notes", "|Mail"), ListAppFragmentTest.rows(list));
    }

    @Test
    public void optionsOpenTheirScreens() {
        // Each option opens FragmentLoaderActivity with pos equal to its index in this array:
        // photo 0, video 1, theme 2.
        int[] options = {R.id.photo_layout, R.id.video_layout, R.id.theme_layout};
        for (int pos = 0; pos < options.length; pos++) {
            activity.findViewById(options[pos]).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(FragmentLoaderActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(pos, next.getIntExtra("pos", -1));
        }
        // Settings is the one option that opens its own activity.
        activity.findViewById(R.id.setting_layout).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
