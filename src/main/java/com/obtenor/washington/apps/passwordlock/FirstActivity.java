/*
 * Routes each launch. It records its own package, starts the lock watcher, and opens usage-access
 * settings if that access is missing, then picks a screen. With no saved PIN and no "issetpass"
 * extra, it hands over to the app list and finishes. Otherwise it shows the PIN form, where
 * checkPin either saves a new PIN or compares the entry against the saved one, and success swaps
 * in MainFragment.
 */
package com.obtenor.washington.apps.passwordlock;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.appthruster.utils.Utils;

/**
 * The launcher. With no PIN saved it opens the app list; with "issetpass" it sets the PIN; else it
 * asks for the PIN. The right PIN shows MainFragment.
 */
public class FirstActivity extends AppCompatActivity {

    TextView tv_title;
    EditText edt_pin, edt_confirm_pin;
    Button btn_ok;
    boolean issetpass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every list leaves out the package saved under "app_name": this app itself.
        Utils.saveToUserDefaults(this, "app_name", getPackageName());
        // The watcher is started on every launch and before any PIN check, so it runs even if the
        // user never gets past the PIN screen.
        startService(new Intent(this, LockWatcherService.class));
        // The lock watcher reads the usage events, which needs the user's usage access.
        AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        if (appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), getPackageName()) != AppOpsManager.MODE_ALLOWED) {
            // The launch carries on after opening the settings screen instead of waiting for the
            // user's choice.
            startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        }
        issetpass = getIntent().getBooleanExtra("issetpass", false);
        if (!issetpass && Utils.getFromUserDefaults(this, "pin").equals("")) {
            startActivity(new Intent(this, AllAppListActivity.class));
            finish();
            // finish() does not end onCreate, so without this return the PIN layout would still be
            // set on the finishing activity.
            return;
        }
        setContentView(R.layout.activity_first);
        tv_title = findViewById(R.id.tv_title);
        edt_pin = findViewById(R.id.edt_pin);
        edt_confirm_pin = findViewById(R.id.edt_confirm_pin);
        btn_ok = findViewById(R.id.btn_ok);
        if (issetpass) {
            tv_title.setText("Set a 4-digit PIN");
            edt_confirm_pin.setVisibility(View.VISIBLE);
        }
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPin();
            }
        });
    }

    private void checkPin() {
        String pin = edt_pin.getText().toString();
        if (issetpass) {
            // Length and digits are checked before the match. For example, "12" with "12" fails
            // here, and "1234" with "4321" fails on the next check; neither case saves anything.
            if (pin.length() != 4 || !TextUtils.isDigitsOnly(pin)) {
                Toast.makeText(this, "Enter a 4-digit PIN", Toast.LENGTH_SHORT).show();
            } else if (!pin.equals(edt_confirm_pin.getText().toString())) {
                Toast.makeText(this, "The PINs do not match", Toast.LENGTH_SHORT).show();
            } else {
                Utils.saveToUserDefaults(this, "pin", pin);
                showMain();
            }
        } else if (pin.equals(Utils.getFromUserDefaults(this, "pin"))) {
            showMain();
        } else {
            Toast.makeText(this, "Wrong PIN", Toast.LENGTH_SHORT).show();
            edt_pin.setText("");
        }
    }

    private void showMain() {
        setContentView(R.layout.allapplistactivity);
        // commitAllowingStateLoss lets the swap go through even if the activity state was already
        // saved, instead of throwing.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.allapplist_fragment, new MainFragment())
                .commitAllowingStateLoss();
    }
}
