/*
 * Click listener that closes the given font size dialog without storing anything, and is attached
 * to its cancel button.
 */
package com.peldedor.guptrog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final FontSizeDialog dialog;

    DismissClickListener(final FontSizeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        dialog.dismiss();
    }
}
