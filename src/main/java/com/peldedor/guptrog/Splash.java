/*
 * Opens MainActivity right after showing the splash layout, then finishes itself so Back does not
 * return here. The "notification" flag is copied to MainActivity's intent only when it is true; a
 * missing intent or extra counts as false.
 */
package com.peldedor.guptrog;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.malediseases.hindi.R;

public class Splash extends AppCompatActivity {

    private void openMain() {
        Intent i = new Intent(this, MainActivity.class);
        Intent intent = getIntent();
        boolean fromNotification = intent != null && intent.getBooleanExtra("notification", false);
        if (fromNotification) i.putExtra("notification", true);
        startActivity(i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        openMain();
    }
}
