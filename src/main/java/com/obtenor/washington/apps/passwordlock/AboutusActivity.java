/*
 * Shows the About screen. The toolbar's up arrow closes the activity, and the app name is shown
 * with the installed versionName. Tapping the contact row opens an email chooser with a preset
 * recipient and subject. If no app can handle the email intent, a toast is shown instead of
 * crashing.
 */
package com.obtenor.washington.apps.passwordlock;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class AboutusActivity extends AppCompatActivity {

    LinearLayout lout_contact;
    TextView tvappname;
    Toolbar toolbar;
    private static final String APPURL = "https://play.google.com/store/apps/details?id=com.obtenor.washington.apps.passwordlock";
    private static final int REQUEST_CODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_aboutus);
        init();
    }

    public void init() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was set as the action bar on
        // the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("About us");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        tvappname = findViewById(R.id.tvappname);


        lout_contact = findViewById(R.id.lout_contact);

        String version;
        try {
            // Looks up this app's own package with no extra flags. NameNotFoundException is only
            // logged, and the name view then keeps its layout text.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;

            // For example, versionName "1.2" produces "<app name> (V 1.2)".
            tvappname.setText(getResources().getString(R.string.app_name) + " (V " + version + ")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        lout_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeSuggestion();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public void makeSuggestion() {

        // ACTION_SENDTO with a mailto: URI limits the handlers to apps that accept the mailto
        // scheme. Uri.encode escapes the address before it is put into the URI.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO,  Uri.parse("mailto:" + Uri.encode("feedback@mail.example")));

        // If the task is reset from the launcher, the email screen is cleared from this app's
        // task.
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Applock downloaded from Google playstore.");

        try {

            // The chooser asks the user which email app to use each time. If no activity is found,
            // the catch below shows a toast instead.
            startActivity(Intent.createChooser(emailIntent, "Send email via..."));
        }
        catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }


}
