/*
 * Invocation handler for a dynamic proxy that forwards onPreferenceTreeClick calls to the given
 * listener, casting the first two arguments to the screen and the clicked preference.
 */
package com.peldedor.guptrog;

import android.preference.Preference;
import android.preference.PreferenceScreen;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

final class PreferenceTreeHandler implements InvocationHandler {
    final PreferenceHelper.OnPreferenceTreeClickListener listener;

    PreferenceTreeHandler(final PreferenceHelper.OnPreferenceTreeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Object invoke(final Object proxy, final Method method, final Object[] args) {
        if (method.getName().equals("onPreferenceTreeClick")) {
            return listener.onPreferenceTreeClick((PreferenceScreen) args[0], (Preference) args[1]);
        }
        // Any other method called on the proxy returns null.
        return null;
    }
}
