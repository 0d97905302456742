/*
 * Dialog button handler that closes the dialog it belongs to whichever button index it receives,
 * and keeps a reference to the owning DescActivity.
 */
package com.peldedor.guptrog.activity;

import android.content.DialogInterface;

class CloseClickListener implements DialogInterface.OnClickListener {
    final DescActivity activity;

    CloseClickListener(DescActivity descActivity) {
        this.activity = descActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
