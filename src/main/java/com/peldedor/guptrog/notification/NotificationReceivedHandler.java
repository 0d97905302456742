package com.peldedor.guptrog.notification;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;
import com.peldedor.guptrog.util.DebugLog;

/**
 * OneSignal shows the notification itself; the app only logs its arrival.
 */
public class NotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {

    @Override
    public void notificationReceived(OSNotification notification) {
        DebugLog.log("notification", "received");
    }
}
