/*
 * Reports whether the device has a usable network. It is a single shared instance, and each
 * getInstance call stores the given context's application context in a static field, so isOnline
 * works only after getInstance has been called.
 */
package com.peldedor.guptrog.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityChecker {

    private static ConnectivityChecker instance = new ConnectivityChecker();
    static Context appContext;
    boolean connected = false;
    ConnectivityManager connectivityManager;

    public static ConnectivityChecker getInstance(Context ctx) {
        appContext = ctx.getApplicationContext();
        return instance;
    }

    public boolean isOnline() {
        try {
            connectivityManager = (ConnectivityManager) appContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // True only when an active network exists and is both available and connected; no
            // active network gives false.
            connected = networkInfo != null && networkInfo.isAvailable() &&
                    networkInfo.isConnected();
            return connected;


        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
        }
        // Reached only after an exception, returning whatever the previous check stored, which
        // starts as false.
        return connected;
    }
}
