/*
 * Sets ThemeSettingsFragment as the whole content of the window, once per fresh start.
 */
package com.peldedor.guptrog;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hosts ThemeSettingsFragment, with the theme and font size settings.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after a recreation the fragment manager already restores the
        // fragment, and replacing it again would rebuild it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new ThemeSettingsFragment())
                    .commit();
        }
    }
}
