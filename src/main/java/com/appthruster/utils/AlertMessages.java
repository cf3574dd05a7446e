/*
 * Shows a message in a dialog whose single OK button has no listener, so pressing it only closes
 * the dialog.
 */
package com.appthruster.utils;

import android.app.AlertDialog;
import android.content.Context;

public class AlertMessages {
    Context context;

    public AlertMessages(Context context) {
        this.context = context;
    }

    public void showCutomMessage(String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).show();
    }
}
