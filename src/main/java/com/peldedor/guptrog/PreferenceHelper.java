/*
 * Calls android.preference members that apps can't reach (a constructor, several manager methods,
 * PreferenceScreen.bind) through reflection. Each call finds the member by exact parameter types,
 * makes it accessible and invokes it, turning any reflective or invoked failure into an unchecked
 * IllegalStateException. Tree clicks are bridged with a dynamic Proxy of the framework's nested
 * listener interface whose handler, PreferenceTreeHandler, is given the local
 * OnPreferenceTreeClickListener. BaseSettingsFragment is the caller: it creates a manager first,
 * since every other helper takes it as target.
 */
package com.peldedor.guptrog;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.ListView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Drives android.preference's own PreferenceManager, whose Activity-side members are not public.
 */
final class PreferenceHelper {

    /**
     * Mirrors the framework's nested listener, which is not public, so that app code can implement
     * it.
     */
    interface OnPreferenceTreeClickListener {
        boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference);
    }

    /**
     * The (Activity, int) constructor is hidden, so it is found by its declared parameter types
     * and opened with setAccessible.
     */
    static PreferenceManager newPreferenceManager(Activity activity, int firstRequestCode) {
        try {
            Constructor<PreferenceManager> constructor =
                    PreferenceManager.class.getDeclaredConstructor(Activity.class, int.class);
            constructor.setAccessible(true);
            return constructor.newInstance(activity, firstRequestCode);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * screen may be null; the result is the root that the manager built or extended.
     */
    static PreferenceScreen inflateFromResource(PreferenceManager manager, Context context, int resId,
                                                PreferenceScreen screen) {
        return (PreferenceScreen) call(PreferenceManager.class, manager, "inflateFromResource",
                new Class<?>[]{Context.class, int.class, PreferenceScreen.class}, context, resId, screen);
    }

    static boolean setPreferences(PreferenceManager manager, PreferenceScreen screen) {
        // The reflected method returns a boxed Boolean, which the cast unboxes.
        return (Boolean) call(PreferenceManager.class, manager, "setPreferences",
                new Class<?>[]{PreferenceScreen.class}, screen);
    }

    static PreferenceScreen getPreferenceScreen(PreferenceManager manager) {
        // The empty type array matches the no-argument overload.
        return (PreferenceScreen) call(PreferenceManager.class, manager, "getPreferenceScreen", new Class<?>[0]);
    }

    static void bind(PreferenceScreen screen, ListView listView) {
        // Looked up on PreferenceScreen, the class that declares bind, because call only sees
        // methods declared on owner itself.
        call(PreferenceScreen.class, screen, "bind", new Class<?>[]{ListView.class}, listView);
    }

    static void setOnPreferenceTreeClickListener(PreferenceManager manager, OnPreferenceTreeClickListener listener) {
        try {
            // The nested interface is named by its binary name, with $ between outer and inner
            // class.
            Class<?> type = Class.forName("android.preference.PreferenceManager$OnPreferenceTreeClickListener");
            // Defined in the interface's own class loader so that the proxy class can implement
            // it.
            Object proxy = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                    new PreferenceTreeHandler(listener));
            // The setter's parameter type is the nested interface, so the same Class object serves
            // for the lookup.
            call(PreferenceManager.class, manager, "setOnPreferenceTreeClickListener", new Class<?>[]{type}, proxy);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * getDeclaredMethod finds only methods declared on owner, not inherited ones, so owner must be
     * the declaring class; args are matched to types in order.
     */
    private static Object call(Class<?> owner, Object target, String name, Class<?>[] types, Object... args) {
        try {
            Method method = owner.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
