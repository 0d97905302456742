/*
 * Save action for the font size dialog: it maps whichever radio button is checked to its size,
 * stores that size in the default shared preferences and closes the dialog.
 */
package com.peldedor.guptrog;

import android.view.View;
import android.widget.RadioButton;

class FontSizeSaveListener implements View.OnClickListener {
    final FontSizeDialog dialog;
    final RadioButton button14;
    final RadioButton button16;
    final RadioButton button18;
    final RadioButton button20;
    final RadioButton button22;

    FontSizeSaveListener(final FontSizeDialog dialog, final RadioButton button14,
                         final RadioButton button16, final RadioButton button18, final RadioButton button20,
                         final RadioButton button22) {
        this.dialog = dialog;
        this.button14 = button14;
        this.button16 = button16;
        this.button18 = button18;
        this.button20 = button20;
        this.button22 = button22;
    }

    @Override
    public void onClick(final View v) {

        // If no button is checked, the size read when the dialog opened stays in dialog.fontSize
        // and is stored again unchanged.
        if (button14.isChecked()) {
            dialog.fontSize = 14f;
        }
        if (button16.isChecked()) {
            dialog.fontSize = 16f;
        }
        if (button18.isChecked()) {
            dialog.fontSize = 18f;
        }
        if (button20.isChecked()) {
            dialog.fontSize = 20f;
        } else if (button22.isChecked()) {
            dialog.fontSize = 22f;
        }

        // setFontSize uses apply(), which updates the in-memory preferences at once and writes to
        // disk later, so pages built after the dismissal already see the new size.
        PrefUtils.setFontSize(dialog.context, dialog.fontSize);
        dialog.dismiss();

    }
}
