/*
 * Exercises the background watcher and the PIN screen for a locked app. Setup stores Mail as
 * locked in the table the app lists write, saves a PIN and creates LockWatcherService. toFront
 * fakes a usage event bringing a package to the foreground, lets the main looper run for a second
 * so the watcher can act, and returns whatever activity it started, or null. The "Lock"
 * preference, read by lock(), records whether the PIN was already given for the app in front.
 */
package com.obtenor.washington.apps.passwordlock;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.appthruster.utils.DataBase;
import com.appthruster.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockWatcherServiceTest {
    static final String MAIL = "com.example.mail";
    Application app;

    /** Mail is locked the way a tap in the lists locks it. */
    @Before
    public void lockMail() {
        app = RuntimeEnvironment.getApplication();
        ContentValues values = new ContentValues();
        values.put("packagename", MAIL);
        // Flag "1" marks the row as locked, the state the watcher must react to.
        values.put("flag", "1");
        DataBase db = new DataBase(app).open();
        db.insert("getapppackage", values);
        db.close();
        // LockActivity compares the entered digits with this saved value.
        Utils.saveToUserDefaults(app, "pin", "1234");
        // Only onCreate is driven and no start intent is delivered, so the watcher must begin
        // watching from onCreate.
        Robolectric.buildService(LockWatcherService.class).create();
    }

    private Intent toFront(String packagename) throws InterruptedException {
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE))
                .addEvent(packagename, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        // The usage events carry the wall clock; the watcher's next look comes later.
        Thread.sleep(2);
        // Advancing the main looper by one second runs the delayed checks the watcher has posted;
        // if it starts nothing, the returned intent is null.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return shadowOf(app).getNextStartedActivity();
    }

    private String lock() {
        // Null until the app writes the flag, which it stores as "True" or "False".
        return app.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("Lock", null);
    }

    @Test
    public void lockedAppAsksPinOnceUntilAnotherAppComesToFront() throws Exception {
        Intent intent = toFront(MAIL);
        assertEquals(LockActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(MAIL, intent.getStringExtra("Packagename"));
        // Showing the lock screen sets the flag to "False" until the PIN is entered.
        assertEquals("False", lock());

        LockActivity activity = Robolectric.buildActivity(LockActivity.class, intent).setup().get();
        // While the app's own lock screen is in front, the watcher starts nothing more.
        assertNull(toFront(app.getPackageName()));
        // These four keys enter the digits of the saved PIN, which sets the flag to "True" and
        // finishes the lock screen.
        for (int key : new int[]{R.id.layOne, R.id.laySecond, R.id.layThird, R.id.layFourth}) {
            activity.findViewById(key).performClick();
        }
        assertEquals("True", lock());
        assertTrue(activity.isFinishing());

        // With the PIN given, Mail coming back to the front is left alone; once another app has
        // been in front, Mail asks again.
        assertNull(toFront(MAIL));
        assertNull(toFront("com.example.notes"));
        assertEquals(LockActivity.class.getName(), toFront(MAIL).getComponent().getClassName());
    }

    @Test
    public void keypadBackClearAndKeys() {
        // Built directly with only the Packagename extra, without the watcher.
        LockActivity activity = Robolectric.buildActivity(LockActivity.class, new Intent().putExtra("Packagename", MAIL)).setup().get();
        TextView first = (TextView) activity.findViewById(R.id.tvOne), second = (TextView) activity.findViewById(R.id.tvSecond);
        activity.findViewById(R.id.layNingth).performClick();
        activity.findViewById(R.id.laySisxth).performClick();
        // Nine, six, then back leaves one masked digit, and the log check shows the typed digits
        // never appear together in any log message.
        activity.findViewById(R.id.layBack).performClick();
        assertEquals("*", first.getText().toString());
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("96")));
        assertEquals("", second.getText().toString());
        // Clear empties the entered digits, so the first field is blank again.
        activity.findViewById(R.id.layClear).performClick();
        assertEquals("", first.getText().toString());

        // four wrong digits stay, and the lock screen stays
        for (int i = 0; i < 5; i++) {
            // Only four fields exist, so the fifth press still leaves the fourth masked, and the
            // wrong code keeps the activity open.
            activity.findViewById(R.id.layZero).performClick();
        }
        assertEquals("*", ((TextView) activity.findViewById(R.id.tvFourth)).getText().toString());
        assertEquals(false, activity.isFinishing());

        // Back from the lock screen goes to the home screen rather than to the locked app.
        activity.onPopupButtonClick(activity.findViewById(R.id.ivAppIcon));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
