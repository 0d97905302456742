package com.peldedor.guptrog.notification;

import android.content.Intent;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.peldedor.guptrog.AppApplication;
import com.peldedor.guptrog.Splash;

/**
 * A tapped notification opens the app through Splash, flagged so that home opens Latest Data.
 */
public class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        Intent intent = new Intent(AppApplication.getInstance(), Splash.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("notification", true);
        AppApplication.getInstance().startActivity(intent);
    }
}
