/*
 * Drives the app-list screen under Robolectric after a first launch. Setup installs three apps,
 * follows FirstActivity's hand-off to AllAppListActivity and waits for its scan to fill the list.
 * Tests read that list through rows, which flattens each row to "header|name". They then check the
 * lock database, the set-password button, the interstitial, and how the fragment's adddata
 * rewrites the theme list kept in preferences.
 */
package com.obtenor.washington.apps.passwordlock;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.appthruster.object.ThemeData;
import com.appthruster.utils.DataBase;
import com.appthruster.utils.PrefUtils;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListAppFragmentTest {
    AllAppListActivity activity;
    RecyclerView list;

    /** The first run, from the launcher: FirstActivity hands over to the app list, which scans. */
    @Before
    public void firstRun() throws Exception {
        // The same three packages and labels recur in the expectations below; after the scan
        // Settings is locked and the other two are not.
        AppsOnDevice.install("com.android.settings", "Settings", "com.example.mail", "Mail", "com.example.notes", "Bob's Notes");
        Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        Intent next;
        // FirstActivity may start intents without an explicit component; these are skipped up to
        // the first explicit one, so FirstActivity must start at least one here.
        do {
            next = shadowOf(first).getNextStartedActivity();
        } while (next.getComponent() == null);
        // Building from the handed-over intent passes along any extras FirstActivity put on it.
        activity = Robolectric.buildActivity(AllAppListActivity.class, next).setup().get();
        list = (RecyclerView) activity.findViewById(R.id.list_apps);
        // Waits so every test sees the list the scan produced rather than an unfinished one.
        AppsOnDevice.waitForList(list);
    }

    /**
     * Turns each adapter position into "header|app name", using an empty string for a hidden
     * header or for a row whose app block is not visible; a header row alone gives "Locked apps|"
     * and a plain app row gives "|Settings". Every position must already have a laid-out view
     * holder, since findViewHolderForAdapterPosition returns null for one that is not.
     */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView header = (TextView) row.findViewById(R.id.tvHeader);
            boolean isApp = row.findViewById(R.id.lout_app).getVisibility() == View.VISIBLE;
            rows.add((header.getVisibility() == View.VISIBLE ? header.getText() : "") + "|"
                    + (isApp ? ((TextView) row.findViewById(R.id.txtappname)).getText() : ""));
        }
        return rows;
    }

    @Test
    public void scanStoresListedAppsLockedAndShowsThemFirst() {
        // Locked apps come first under their own header row, while the unlocked header shares its
        // row with the first unlocked app, and unlocked apps follow in name order; the spinner
        // must be hidden once the scan is done.
        assertEquals(Arrays.asList("Locked apps|", "|Settings", "Unlocked apps|Bob's Notes", "|Mail"), rows(list));
        assertEquals(View.GONE, activity.findViewById(R.id.progressLarge).getVisibility());
        // The scan's choice is persisted: of the installed apps, Settings is stored as locked and
        // Mail is not.
        DataBase db = new DataBase(activity).open();
        assertTrue(db.isLocked("com.android.settings"));
        assertEquals(false, db.isLocked("com.example.mail"));
        db.close();
    }

    @Test
    public void setPasswordOpensPinForm() {
        activity.findViewById(R.id.btn_setpassword).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Set password returns to FirstActivity with issetpass true, and the list screen finishes.
        assertEquals(FirstActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("issetpass", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interstitialShowsOnceLoaded() {
        // onCreate loads one on about half of the launches
        int shown = ShadowLog.getLogsForTag("InterstitialAd").size();
        // onCreate may already have shown an interstitial, so the count taken before is the
        // baseline; the load is posted to the main looper, and idling it runs the load callback,
        // which must show exactly one more.
        activity.AdLoard();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(shown + 1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void adddataKeepsKnownThemeAndSkipsOneWithoutBanner() {
        // Only this theme is stored beforehand, as a JSON array in preferences.
        ThemeData known = new ThemeData();
        known.setPackagename("com.obtenor.washington.apps.passwordlock.theme.ocean");
        known.setBanner_name("Ocean");
        known.setTheme_id("7");
        PrefUtils.setTheme(activity, new Gson().toJson(Arrays.asList(known)));
        ListAppFragment fragment = (ListAppFragment) ((AppCompatActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.allapplist_fragment);

        // The first call names a package already in the stored list; the second names one absent
        // from it, which has no banner and must not be added.
        fragment.adddata(known.getPackagename(), "Ocean Theme");
        fragment.adddata("com.obtenor.washington.apps.passwordlock.theme.none", "No Banner");

        // Reading the preference back shows one entry, so the second call added nothing and the
        // first kept the known theme's banner and id.
        ThemeData[] saved = new Gson().fromJson(PrefUtils.getTheme(activity), ThemeData[].class);
        assertEquals(1, saved.length);
        assertEquals("Ocean", saved[0].getBanner_name());
        assertEquals("7", saved[0].getTheme_id());
    }
}
