/*
 * Non-cancelable dialog that lets the user pick a text size of 14, 16, 18, 20 or 22. When it is
 * created it reads the stored size and checks the matching radio button. It then wires Cancel to a
 * plain dismissal and Save to a listener that reads the checked button, writes that size back
 * through PrefUtils and closes the dialog.
 */
package com.peldedor.guptrog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RadioButton;

import com.malediseases.hindi.R;

public class FontSizeDialog extends Dialog {

    /**
     * Starts as the size read at creation, and the save listener overwrites it with the checked
     * choice before storing it.
     */
    float fontSize;
    Context context;
    private Button cancelButton, saveButton;

    public FontSizeDialog(Context context) {
        super(context);

        this.context = context;

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_theme);

        setTitle("Select font size");

        // The back key and taps outside cannot close it, so the two buttons are the only way out.
        setCancelable(false);

        cancelButton = findViewById(R.id.bt_cancel);
        saveButton = findViewById(R.id.bt_save);

        final RadioButton button14 = findViewById(R.id.color_1);
        final RadioButton button16 = findViewById(R.id.color_2);
        final RadioButton button18 = findViewById(R.id.color_3);
        final RadioButton button20 = findViewById(R.id.color_4);
        final RadioButton button22 = findViewById(R.id.color_5);


        // With nothing stored, the default of 18 checks the third button, and a stored value that
        // matches none of the five leaves every button unchecked.
        fontSize = PrefUtils.getFontSize(context);

        if (fontSize == 14.0f) {
            button14.setChecked(true);
        }
        if (fontSize == 16.0f) {
            button16.setChecked(true);
        }
        if (fontSize == 18.0f) {
            button18.setChecked(true);
        }
        if (fontSize == 20.0f) {
            button20.setChecked(true);
        } else if (fontSize == 22.0f) {
            button22.setChecked(true);
        }


        // if button is clicked, close the custom dialog
        cancelButton.setOnClickListener(new DismissClickListener(this));


        saveButton.setOnClickListener(new FontSizeSaveListener(this, button14, button16, button18, button20, button22));

    }
}
