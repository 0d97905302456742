/*
 * Click handler that switches the activity out of day mode, but only when the stored preference
 * says day mode is on, then ticks the box passed second and clears the box passed first; a click
 * while already out of day mode changes nothing.
 */
package com.peldedor.guptrog.activity;

import android.view.View;
import android.widget.CheckBox;

import com.peldedor.guptrog.util.AppPreferences;

class ToggleOffClickListener implements View.OnClickListener {
    final DescActivity activity;
    final CheckBox offBox;
    final CheckBox onBox;

    ToggleOffClickListener(DescActivity descActivity, CheckBox dayBox, CheckBox nightBox) {
        this.activity = descActivity;
        this.offBox = dayBox;
        this.onBox = nightBox;
    }

    @Override
    public void onClick(View view) {
        if (AppPreferences.isDayMode(this.activity)) {
            this.activity.setDayMode(false);
            this.offBox.setChecked(false);
            this.onBox.setChecked(true);
        }
    }
}
