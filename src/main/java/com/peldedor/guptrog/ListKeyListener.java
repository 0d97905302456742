/*
 * Key listener attached to the settings fragment's list view.
 */
package com.peldedor.guptrog;

import android.preference.Preference;
import android.view.KeyEvent;
import android.view.View;

class ListKeyListener implements View.OnKeyListener {
    final BaseSettingsFragment list;

    ListKeyListener(BaseSettingsFragment list) {
        this.list = list;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        Object selectedItem = list.listView.getSelectedItem();
        if (selectedItem instanceof Preference) {
            list.listView.getSelectedView();
        }
        // Returning false leaves every key event unconsumed, so the list's normal key handling
        // still runs.
        return false;
    }
}
