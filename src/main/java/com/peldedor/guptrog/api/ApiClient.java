package com.peldedor.guptrog.api;

import android.os.Handler;
import android.os.Looper;

import com.peldedor.guptrog.AppApplication;
import com.peldedor.guptrog.util.AppPreferences;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds API services on the stored API URL. createCached keeps one Retrofit until reset.
 * Callbacks come on the main thread, since the callers update views and show toasts.
 */
public class ApiClient {

    private static Retrofit cachedRetrofit;

    private static Retrofit build() {
        return new Retrofit.Builder()
                .baseUrl(AppPreferences.getApiUrl(AppApplication.getInstance()))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    public static <S> S create(Class<S> service) {
        return build().create(service);
    }

    public static synchronized <S> S createCached(Class<S> service) {
        if (cachedRetrofit == null) {
            cachedRetrofit = build();
        }
        return cachedRetrofit.create(service);
    }

    public static synchronized void reset() {
        cachedRetrofit = null;
    }
}
