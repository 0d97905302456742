/*
 * Sets up process-wide state when the process starts and holds the shared singletons. onCreate
 * records the instance for getInstance and opens the article database with initDatabase(true). It
 * then subscribes to a Firebase messaging topic, sets up OneSignal with the app's open and receive
 * handlers, and builds the AdManager. Other code reaches the database helper and ad manager
 * through getInstance, which returns null until onCreate has run.
 */
package com.peldedor.guptrog;

import android.app.Application;

import common.base.AdManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.onesignal.OneSignal;

public class AppApplication extends Application {
    /**
     * Becomes true once onCreate has run.
     */
    public static boolean initialized = false;

    static private boolean foreground;

    public static void setForeground(boolean active){
        foreground = active;
    }

    public static AppApplication getInstance() {
        return instance;
    }

    private static AppApplication instance;

    private AdManager adManager;
    private ArticleDbHelper dbHelper;
    String username = "demo";

    private void initNotifications() {
        OneSignal.Builder builder = OneSignal.startInit(this);
        builder.setNotificationOpenedHandler(new com.peldedor.guptrog.notification.NotificationOpenedHandler());
        builder.setNotificationReceivedHandler(new com.peldedor.guptrog.notification.NotificationReceivedHandler());
        // Notifications that arrive while the app is in front are shown in the notification tray
        // rather than as an in-app alert.
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        builder.unsubscribeWhenNotificationsAreDisabled(true);
        builder.filterOtherGCMReceivers(true);
        builder.init();
    }



    public AdManager getAdManager(){
        return adManager;
    }

    public ArticleDbHelper getDbHelper(){
        return dbHelper;
    }

    public void initAds(){
        // The AdManager gets false and the package name; both of its intervals are then set to 4.
        adManager = new AdManager(this, false, getPackageName());
        adManager.setShowInterval(4);
        adManager.setLoadInterval(4);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that anything reached from the calls below can already use
        // getInstance.
        instance = this;
        initialized = true;
        dbHelper = ArticleDbHelper.getInstance(this);
        dbHelper.initDatabase(true);
        FirebaseMessaging.getInstance().subscribeToTopic("2.0");
        setForeground(true);
        initNotifications();
        initAds();
    }
}
