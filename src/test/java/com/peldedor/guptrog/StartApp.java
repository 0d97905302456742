/*
 * Launches the app as a home-screen tap would, under Robolectric and against the API server at
 * TestSupport.API_URL. It then keeps starting whatever activity the current one asked for until
 * none is pending, and prints the final screen's class, title and visible labels.
 */
package com.peldedor.guptrog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldedor.guptrog.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, which hosts it here in Android's place: README's start
 * command runs it. Launches the launcher activity, follows the app's own intents, prints the screen.
 */
@RunWith(AppTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set before any activity exists, so the first call the app makes already goes to the test
        // server.
        AppPreferences.setApiUrl(app, TestSupport.API_URL);
        // Resolves the manifest's launcher activity; with none declared this is null and the next
        // line throws.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = TestSupport.start(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        // peek leaves the intent queued and follow consumes it, so this ends once the newest
        // activity has asked for nothing; one pass if the launcher starts one other screen.
        while (shadowOf(activity).peekNextStartedActivity() != null) {
            activity = TestSupport.follow(activity);
        }
        System.out.println("Screen: " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
        for (View view : TestSupport.views(activity.getWindow().getDecorView())) {
            // Clickable images have no text, so their content description is what names them.
            if (view instanceof ImageView && view.isShown() && view.hasOnClickListeners()) {
                System.out.println("  image button: " + view.getContentDescription());
            } else if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
                // Button extends TextView, so buttons reach this branch and only the prefix tells
                // them apart; empty text views are skipped.
                System.out.println((view instanceof Button ? "  button: " : "  text: ") + ((TextView) view).getText());
            }
        }
    }
}
