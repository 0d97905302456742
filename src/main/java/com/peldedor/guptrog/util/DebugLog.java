package com.peldedor.guptrog.util;

/**
 * Every call site goes through here, so real output can be added in one place without touching
 * callers.
 */
public final class DebugLog {

    // Logging is a no-op.
    public static void log(String tag, String msg) {
    }

}
