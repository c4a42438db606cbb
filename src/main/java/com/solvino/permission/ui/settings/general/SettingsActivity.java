/*
 * Hosts a SettingsFragment in a container layout, swapping in a new fragment each time the
 * activity resumes and passing activity results on to the current one.
 */
package com.solvino.permission.ui.settings.general;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.solvino.permission.R;

import app.ui.settings.SettingsFragment;

public final class SettingsActivity extends AppCompatActivity {

    public SettingsFragment fragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Each resume builds a fresh fragment; commitAllowingStateLoss lets the replace go through
        // even if state has already been saved.
        fragment = new SettingsFragment();
        getFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment).commitAllowingStateLoss();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive before the first onResume have no fragment to go to and are ignored.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

    }
}
