/*
 * Settings screen loaded from a preference XML resource. A list preference keyed "theme" shows the
 * display name of the current theme as its summary and updates that summary when the user picks a
 * new value. The preference keyed "app_theme" opens the font size dialog when clicked.
 */
package com.peldedor.guptrog;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ThemeSettingsFragment extends BaseSettingsFragment implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

    /**
     * Static, so it outlives this fragment instance and is replaced each time the view is created.
     */
    static Preference fontSizePreference;

    PreferenceScreen preferenceScreen;

    ListPreference themePreference;

    SharedPreferences preferences;

    public ThemeSettingsFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        addPreferencesFromResource(com.malediseases.hindi.R.xml.pref_data);
        preferenceScreen = getPreferenceScreen();
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        fontSizePreference = preferenceScreen.findPreference("app_theme");
        fontSizePreference.setOnPreferenceClickListener(this);
        themePreference = (ListPreference) preferenceScreen.findPreference("theme");

        themePreference.setOnPreferenceChangeListener(this);
        // The summary comes from the stored value, which is "day" when nothing has been stored
        // yet.
        themePreference.setSummary(PrefUtils.getThemeName(PrefUtils.getTheme("theme", getActivity()), getActivity()));

        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @SuppressLint("NewApi")
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        // The summary is built from newValue because this listener runs before the list preference
        // stores the choice, and returning true below lets it be stored.
        if (preference.equals(themePreference)) {

            themePreference.setSummary(PrefUtils.getThemeName(newValue.toString(), getActivity()));

        }

        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {


        if (preference.equals(fontSizePreference)) {

            FontSizeDialog dialog = new FontSizeDialog(getActivity());

            dialog.show();

        }

        // Returning false reports the click as unhandled, so the default handling for the
        // preference still runs after the dialog is shown.
        return false;
    }
}
