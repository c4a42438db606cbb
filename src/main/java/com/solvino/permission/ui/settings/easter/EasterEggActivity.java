/*
 * Hosts an EasterEggFragment in a container layout, putting a new fragment in place on every
 * resume and forwarding activity results to it.
 */
package com.solvino.permission.ui.settings.easter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.solvino.permission.R;

import easteregg.EasterEggFragment;

/**
 * Acts as a container for the `EasterEggFragment`.
 */
public final class EasterEggActivity extends AppCompatActivity {

    /**
     * The fragment to show
     */
    public EasterEggFragment fragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A new fragment is made on every resume and replaces whatever is in frameLayout, so
        // fragment state does not carry across pauses.
        fragment = new EasterEggFragment();
        getFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment).commitAllowingStateLoss();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // fragment stays null until onResume first runs, and any result arriving before then is
        // dropped.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
