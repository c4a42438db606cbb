/*
 * Hosts a NotificationSettingsFragment in a container layout, replacing it with a new instance on
 * every resume and forwarding activity results to whichever instance is current.
 */
package com.solvino.permission.ui.settings.notifications;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.solvino.permission.R;

import notifications.NotificationSettingsFragment;

public final class NotificationSettingsActivity extends AppCompatActivity {

    public NotificationSettingsFragment fragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The field is reassigned on each resume, so onActivityResult always reaches the most
        // recent fragment.
        fragment = new NotificationSettingsFragment();
        getFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment).commitAllowingStateLoss();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null until the first onResume, so earlier results are not forwarded.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
