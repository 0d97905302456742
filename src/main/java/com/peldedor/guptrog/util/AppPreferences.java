/*
 * Static accessors for app settings stored in one SharedPreferences file named after the package.
 * Each getter supplies a default when its key is unset: the API base URL, web font size 110, pager
 * font size 15 and day mode true. The file handle is looked up on first use and cached in a static
 * field. getHashKey also returns a Base64 SHA digest of the app's signing certificate.
 */
package com.peldedor.guptrog.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppPreferences {

    /**
     * Filled on the first call to getPrefs; later calls reuse it whatever context they pass.
     */
    private static SharedPreferences prefs;

    public static String getApiUrl(Context context) {
        return getPrefs(context).getString("api_url", "https://www.api-host.example/api/");
    }

    public static void setWebFontSize(Context context, int fontSize) {
        getPrefs(context).edit().putInt("web_font_size", fontSize).apply();
    }

    public static void setApiUrl(Context context, String url) {
        getPrefs(context).edit().putString("api_url", url).apply();
    }

    public static void setDayMode(Context context, boolean dayMode) {
        getPrefs(context).edit().putBoolean("dayMode", dayMode).apply();
    }

    public static int getFontSize(Context context) {
        return getPrefs(context).getInt("font_size", 15);
    }

    /**
     * Hashes each signature with "SHA", which Java maps to SHA-1, and encodes the result as Base64
     * on one line. With several signatures the last one wins. Returns null if the package or
     * algorithm lookup fails.
     */
    public static String getHashKey(Context context) {
        String msg;
        String hash = null;
        try {

            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                hash = Base64.encodeToString(md.digest(), Base64.NO_WRAP);
            }

        } catch (PackageManager.NameNotFoundException e) {
            msg = "SHA-1 generation: the key count not be generated: NameNotFoundException thrown";
            DebugLog.log("printHashKey", msg);
        } catch (NoSuchAlgorithmException e) {
            msg = "SHA-1 generation: the key count not be generated: NoSuchAlgorithmException thrown";
            DebugLog.log("printHashKey", msg);
        }
        return hash;
    }

    /**
     * Default 110; DescActivity moves it up or down in steps of 10.
     */
    public static int getWebFontSize(Context context) {
        return getPrefs(context).getInt("web_font_size", 110);
    }

    public static boolean isDayMode(Context context) {
        return getPrefs(context).getBoolean("dayMode", true);
    }

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        }

        return prefs;
    }

}
