/*
 * Handles the reply to the article download started by ArticleListFragment. A non-empty body is
 * saved item by item through the fragment's ArticleDbHelper, and then a new LoadArticlesTask
 * reloads the list from the database; an empty or missing body saves nothing. In every case the
 * refresh spinner is stopped, and a failure also logs the error under the fragment's name and
 * calls AppUtils.loadHostUrl.
 */
package com.peldedor.guptrog.fragment;

import android.util.Log;

import com.peldedor.guptrog.util.AppUtils;
import com.peldedor.guptrog.been.HomeBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

class ArticleFetchCallback implements Callback<List<HomeBean>> {
    final ArticleListFragment fragment;

    ArticleFetchCallback(ArticleListFragment articleListFragment) {
        this.fragment = articleListFragment;
    }

    @Override
    public void onResponse(Call<List<HomeBean>> call, Response<List<HomeBean>> response) {
        if (!(response == null || response.body() == null || response.body().size() <= 0)) {
            for (HomeBean bean : response.body()) {
                this.fragment.appRepository.saveArticle(bean, 1409);
            }
            this.fragment.new LoadArticlesTask().execute();
        }
        this.fragment.swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onFailure(Call<List<HomeBean>> call, Throwable throwable) {
        this.fragment.swipeRefresh.setRefreshing(false);
        Log.d(fragment.name, throwable+" #");
        AppUtils.loadHostUrl();
    }
}
