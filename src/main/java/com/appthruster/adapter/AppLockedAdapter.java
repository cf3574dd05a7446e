package com.appthruster.adapter;

import android.app.Activity;

/**
 * Only constructed by ListAppFragment; it shows nothing.
 */
public class AppLockedAdapter {
    Activity activity;

    public AppLockedAdapter(Activity activity) {
        this.activity = activity;
    }
}
