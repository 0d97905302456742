/*
 * Click handler that switches the activity into day mode, but only when the stored preference says
 * day mode is off, then ticks the box passed first and clears the box passed second; a click while
 * already in day mode changes nothing.
 */
package com.peldedor.guptrog.activity;

import android.view.View;
import android.widget.CheckBox;

import com.peldedor.guptrog.util.AppPreferences;

class ToggleOnClickListener implements View.OnClickListener {
    final DescActivity activity;
    final CheckBox onBox;
    final CheckBox offBox;

    ToggleOnClickListener(DescActivity descActivity, CheckBox dayBox, CheckBox nightBox) {
        this.activity = descActivity;
        this.onBox = dayBox;
        this.offBox = nightBox;
    }

    @Override
    public void onClick(View view) {
        if (!AppPreferences.isDayMode(this.activity)) {
            this.activity.setDayMode(true);
            this.onBox.setChecked(true);
            this.offBox.setChecked(false);
        }
    }
}
