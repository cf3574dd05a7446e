/*
 * Keeps the lock sound switch in step with the "param_valid_sound" default, and tapping the about
 * text opens the about screen.
 */
package com.obtenor.washington.apps.passwordlock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.appthruster.utils.Utils;

/**
 * The lock sound switch ("param_valid_sound": 1 on, 0 off) and the way to AboutusActivity.
 */
public class SettingActivity extends AppCompatActivity {

    Switch switch_sound;
    TextView tv_about;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        switch_sound = findViewById(R.id.switch_sound);
        tv_about = findViewById(R.id.tv_about);
        // Only a stored 1 shows the switch as on, and the unset default of 0 shows it as off. The
        // listener is attached after this call, so setting the initial state does not write the
        // preference back.
        switch_sound.setChecked(Utils.getFromUserDefaults1(this, "param_valid_sound") == 1);
        switch_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores 1 or 0 as an int, which getFromUserDefaults1 reads back.
                Utils.saveToUserDefaults1(SettingActivity.this, "param_valid_sound", isChecked ? 1 : 0);
            }
        });
        tv_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, AboutusActivity.class));
            }
        });
    }
}
