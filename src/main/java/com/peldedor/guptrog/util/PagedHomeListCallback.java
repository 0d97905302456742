/*
 * Retrofit callback for loadPage: it stores each returned article under the category that was
 * requested and tells the caller whether anything was stored. On failure it reports false and
 * starts a fresh API host lookup.
 */
package com.peldedor.guptrog.util;

import com.peldedor.guptrog.ArticleDbHelper;
import com.peldedor.guptrog.been.HomeBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

/**
 * Same flow as HomeListCallback, but each article is saved under the category it was requested
 * for instead of 0.
 */
final class PagedHomeListCallback implements Callback<List<HomeBean>> {

    final ArticleDbHelper database;
    final AppUtils.BooleanCallback callback;
    /**
     * The category passed to loadPage, used for every article in this response; for example, a
     * call for category 5 saves every returned article under 5.
     */
    final int categoryId;

    PagedHomeListCallback(ArticleDbHelper database, int categoryId, AppUtils.BooleanCallback callback) {
        this.database = database;
        this.categoryId = categoryId;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<List<HomeBean>> homeBeans, Response<List<HomeBean>> response) {
        // A null response, a null body from an error status, or an empty list reports false and
        // writes nothing.
        if (response == null || response.body()==null || response.body().size() <= 0) {
            callback.onResult(false);
            return;
        }
        for (HomeBean article : response.body()) {
            // All articles are saved before the callback runs, so the caller can read them from
            // the database straight away.
            database.saveArticle(article, this.categoryId);
        }
        callback.onResult(true);
    }

    @Override
    public void onFailure(Call<List<HomeBean>> homeBeans, Throwable t) {
        // Reports false first, then looks up the host again for later calls.
        callback.onResult(false);
        AppUtils.loadHostUrl();
    }
}
