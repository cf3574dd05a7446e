/*
 * Drives FirstActivity through Robolectric with a real launch intent, typing into its PIN fields
 * and pressing OK. The tests cover the first run with no PIN, set-PIN mode and unlock mode. They
 * check saved preferences, toasts, started components and whether MainFragment is in place.
 */
package com.obtenor.washington.apps.passwordlock;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.widget.EditText;

import com.appthruster.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    private FirstActivity launch(boolean issetpass) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirstActivity.class);
        if (issetpass) {
            intent.putExtra("issetpass", true);
        }
        // setup() runs create, start and resume, so onCreate's routing has already happened when
        // the activity is returned.
        return Robolectric.buildActivity(FirstActivity.class, intent).setup().get();
    }

    private void enter(FirstActivity activity, String pin, String confirm) {
        ((EditText) activity.findViewById(R.id.edt_pin)).setText(pin);
        ((EditText) activity.findViewById(R.id.edt_confirm_pin)).setText(confirm);
        activity.findViewById(R.id.btn_ok).performClick();
        // Idling the main looper runs anything the click posted, such as the fragment transaction,
        // before the assertions read the result.
        shadowOf(activity.getMainLooper()).idle();
    }

    private boolean showsMain(FirstActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.allapplist_fragment) instanceof MainFragment;
    }

    @Test
    public void firstRunSavesOwnPackageStartsWatcherAndOpensAppList() {
        Context app = RuntimeEnvironment.getApplication();
        // Setting usage access to ignored makes onCreate open the settings screen, which this test
        // then expects.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        FirstActivity activity = launch(false);
        assertEquals(activity.getPackageName(), Utils.getFromUserDefaults(activity, "app_name"));
        assertEquals(LockWatcherService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        // Started activities come back newest first, so the app list, which was started after the
        // settings screen, is taken first.
        assertEquals(AllAppListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void setPasswordSavesEqualFourDigitsOnly() {
        FirstActivity activity = launch(true);
        // "12" fails the length rule before the confirm field is looked at. "1234" with "4321"
        // then fails the match, and neither attempt saves a PIN.
        enter(activity, "12", "12");
        assertEquals("Enter a 4-digit PIN", ShadowToast.getTextOfLatestToast());
        enter(activity, "1234", "4321");
        assertEquals("The PINs do not match", ShadowToast.getTextOfLatestToast());
        assertEquals("", Utils.getFromUserDefaults(activity, "pin"));
        assertFalse(showsMain(activity));

        enter(activity, "1234", "1234");
        assertEquals("1234", Utils.getFromUserDefaults(activity, "pin"));
        assertTrue(showsMain(activity));
    }

    @Test
    public void savedPinIsAskedAtLaunch() {
        Utils.saveToUserDefaults(RuntimeEnvironment.getApplication(), "pin", "2580");
        // The activity not finishing shows that the saved PIN kept it on the PIN form instead of
        // sending it to the app list.
        FirstActivity activity = launch(false);
        assertFalse(activity.isFinishing());
        // The confirm field is ignored outside set-PIN mode, so it is left empty here.
        enter(activity, "2581", "");
        assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) activity.findViewById(R.id.edt_pin)).getText().toString());
        assertFalse(showsMain(activity));

        enter(activity, "2580", "");
        assertTrue(showsMain(activity));
    }
}
