/*
 * Positive-button listener for DescActivity's font dialog; a click only dismisses the dialog.
 */
package com.peldedor.guptrog.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final DescActivity activity;

    DismissClickListener(DescActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
