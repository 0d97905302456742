/*
 * Retrofit callback for loadHomeList: it stores every returned article in category 0 and tells the
 * caller whether anything was stored.
 */
package com.peldedor.guptrog.util;

import com.peldedor.guptrog.ArticleDbHelper;
import com.peldedor.guptrog.been.HomeBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

/**
 * Saves each article of a fetched list under category 0, then reports success to the caller.
 */
final class HomeListCallback implements Callback<List<HomeBean>> {

    final ArticleDbHelper database;
    final AppUtils.BooleanCallback callback;

    HomeListCallback(ArticleDbHelper database, AppUtils.BooleanCallback callback) {
        this.database = database;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<List<HomeBean>> homeBeans, Response<List<HomeBean>> response) {
        // Retrofit leaves body null on error statuses, so those, a null response and an empty list
        // all report false and save nothing.
        if (response == null || response.body() == null || response.body().size() <= 0) {
            callback.onResult(false);
            return;
        }

        for (HomeBean article : response.body()) {
            // Articles are saved in response order, and the callback fires only after every save.
            database.saveArticle(article, 0);
        }
        callback.onResult(true);
    }

    @Override
    public void onFailure(Call<List<HomeBean>> homeBeans, Throwable t) {
        // The caller hears false first, then the API host is looked up again for later calls.
        callback.onResult(false);
        AppUtils.loadHostUrl();
    }
}
