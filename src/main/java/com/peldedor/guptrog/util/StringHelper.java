/*
 * True for a null string or one of length zero; whitespace counts as content.
 */
package com.peldedor.guptrog.util;

import android.text.TextUtils;

public class StringHelper {

    public static boolean isNullOrEmpty(String value) {
        return value == null || TextUtils.isEmpty(value);
    }
}
