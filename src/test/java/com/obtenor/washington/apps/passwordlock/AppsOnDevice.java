package com.obtenor.washington.apps.passwordlock;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Puts a home app and launcher apps on Robolectric's device, and waits for the app scan.
 */
public class AppsOnDevice {

    /** Takes pairs of package name and label. */
    public static void install(String... apps) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        add(pm, "com.example.home", "Home", Intent.CATEGORY_HOME);
        for (int i = 0; i < apps.length; i += 2) {
            add(pm, apps[i], apps[i + 1], Intent.CATEGORY_LAUNCHER);
        }
    }

    private static void add(ShadowPackageManager pm, String packageName, String label, String category) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(category);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addActivityIfNotPresent(component);
        pm.addIntentFilterForActivity(component, filter);
    }

    /** The scan runs in the background, then sets the list's adapter on the main thread. */
    public static void waitForList(RecyclerView list) throws InterruptedException {
        for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }
}
