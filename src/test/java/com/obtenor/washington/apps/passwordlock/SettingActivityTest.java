/*
 * Checks the settings screen and the about screen it opens. The sound switch writes 1 or 0 to
 * param_valid_sound on each click, and the about screen shows the app's name line and offers a
 * feedback mail through a chooser.
 */
package com.obtenor.washington.apps.passwordlock;

import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import com.appthruster.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void soundSwitchWritesSettingAndAboutOpens() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Switch sound = (Switch) activity.findViewById(R.id.switch_sound);
        // The first click stores 1, so the switch starts off.
        sound.performClick();
        assertEquals(1, Utils.getFromUserDefaults1(activity, "param_valid_sound"));
        sound.performClick();
        assertEquals(0, Utils.getFromUserDefaults1(activity, "param_valid_sound"));
        activity.findViewById(R.id.tv_about).performClick();
        assertEquals(AboutusActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsVersionAndFeedbackMail() {
        AboutusActivity activity = Robolectric.buildActivity(AboutusActivity.class).setup().get();
        assertEquals("App Lock (V 1.0)", ((TextView) activity.findViewById(R.id.tvappname)).getText().toString());
        activity.findViewById(R.id.lout_contact).performClick();
        // The contact button starts a chooser; the mail intent travels inside it as EXTRA_INTENT,
        // and its mailto address has @ percent-encoded as %40.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:feedback%40mail.example", mail.getDataString());
    }
}
