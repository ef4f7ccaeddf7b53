/*
 * Shows one switch bound to the player's resume-by-default setting in SettingsStore. The switch
 * starts from the stored value, false when unset, and writes each change straight back. The
 * toolbar's navigation button closes the screen.
 */
package com.synelia.mxvideohdplayer.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.veltalio.xvideosave.R;

import video.controls.SettingsStore;

/**
 * Settings: the player's "resume by default" choice, which the resume dialog sets and which can
 * only be turned back here.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        SettingsStore settings = SettingsStore.getInstance(this);
        SwitchCompat resume = findViewById(R.id.swResumeByDefault);
        resume.setChecked(settings.getBoolean(SettingsStore.KEY_RESUME_BY_DEFAULT, false));
        // Registered after setChecked, so loading the stored value does not fire a write.
        resume.setOnCheckedChangeListener((button, checked) ->
                settings.putBoolean(SettingsStore.KEY_RESUME_BY_DEFAULT, checked));
    }
}
