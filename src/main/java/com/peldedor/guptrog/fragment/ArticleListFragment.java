/*
 * Shows a list of articles read from the local database, filtered by a query string taken from the
 * fragment arguments, and fills that database from the network. onCreateView sets up the views and
 * the adapter and, unless the query contains COLUMN_IS_FAV, starts a download whose callback saves
 * the results and reloads the list; swipe-to-refresh repeats that download. LoadArticlesTask reads
 * the database off the main thread and refills the items list that the adapter shares. When the
 * adapter nears the end of the list, loadMore fetches further data through AppUtils, and onResult
 * reloads the list when more is reported.
 */
package com.peldedor.guptrog.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldedor.guptrog.AppApplication;
import com.peldedor.guptrog.ArticleDbHelper;
import com.peldedor.guptrog.activity.DescActivity;
import com.peldedor.guptrog.adapter.HomeListAdapter;
import com.peldedor.guptrog.api.ApiClient;
import com.peldedor.guptrog.api.ApiService;
import com.peldedor.guptrog.been.HomeBean;
import com.peldedor.guptrog.util.AppUtils;
import com.peldedor.guptrog.util.ConnectivityChecker;
import com.malediseases.hindi.R;

import java.util.ArrayList;

public class ArticleListFragment extends Fragment implements HomeListAdapter.LoadMoreListener, HomeListAdapter.ItemClickListener, SwipeRefreshLayout.OnRefreshListener, AppUtils.BooleanCallback {
    /**
     * Package-visible, like swipeRefresh, because ArticleFetchCallback saves articles into this
     * helper and stops that spinner.
     */
    ArticleDbHelper appRepository;
    SwipeRefreshLayout swipeRefresh;
    String name = "robin";
    private View rootView;
    private RecyclerView recyclerView;
    private HomeListAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * The adapter holds this same instance, so it is only cleared and refilled, never replaced.
     */
    private ArrayList<HomeBean> items = new ArrayList<>();
    /**
     * Once onResult reports false, loadMore returns at once and makes no further requests.
     */
    private boolean hasMore = true;
    private ApiService apiService;
    private String query = "";
    private Activity activity;
    private View noDataView;
    private View loadMoreView;
    /**
     * Id of the last item already passed to AppUtils.loadPage, so the same id is not requested
     * twice in a row.
     */
    private int lastLoadedId = 0;

    private void loadArticles() {
        // The request uses the id that getFirstArticleId returns for this query in DESC order, so
        // what it asks for depends on what is already stored.
        apiService.getArticles(1409, this.appRepository.getFirstArticleId(this.query, "DESC")).enqueue(new ArticleFetchCallback(this));
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            this.query = args.getString("query");
            // A missing query falls back to an empty string because later code calls contains on
            // it.
            if (this.query == null) {
                this.query = "";
            }
        }
    }

    private void initServices() {
        this.appRepository = AppApplication.getInstance().getDbHelper();
        this.apiService = ApiClient.create(ApiService.class);
    }

    private void initViews() {
        this.recyclerView =  rootView.findViewById(R.id.itemsRecyclerView);
        this.layoutManager = new LinearLayoutManager(this.activity);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.swipeRefresh =  rootView.findViewById(R.id.swipeRefreshLayout);
        this.swipeRefresh.setOnRefreshListener(this);
        this.noDataView = rootView.findViewById(R.id.ll_no_data);
        this.loadMoreView = rootView.findViewById(R.id.ll_load_more);
    }

    private void loadMore() {
        // A visible load-more view means a request is already in flight, so it doubles as a busy
        // flag; the method also stops once no more data was reported.
        if (this.loadMoreView.getVisibility() != View.GONE || !this.hasMore) {
            return;
        }
        // If the database returns ids for this query, loadHomeList fetches them; if it returns
        // none, a page is requested from the id of the last shown item.
        String[] articleIds = this.appRepository.getArticleIds(this.query);
        if (articleIds == null || articleIds.length <= 0) {
            // This needs at least one item with a numeric id.
            int lastId = Integer.parseInt(this.items.get(this.items.size() - 1).getId());
            // For example, if the last id is 57 and lastLoadedId is 0, loadPage runs with 57;
            // another call while the last id is still 57 returns without loading.
            if (lastId > 0 && this.lastLoadedId != lastId) {
                AppUtils.loadPage(1409, lastId, this);
                this.loadMoreView.setVisibility(View.VISIBLE);
                this.lastLoadedId = lastId;
                return;
            }
            return;
        }
        AppUtils.loadHomeList(articleIds, this);
        this.loadMoreView.setVisibility(View.VISIBLE);
    }

    private void setupAdapter() {
        this.adapter = new HomeListAdapter(this.items, this, this, this.activity);
        // The read overlay is turned off when the query contains COLUMN_IS_FAV.
        this.adapter.setShowRead(!this.query.contains(ArticleDbHelper.COLUMN_IS_FAV));
        this.adapter.setQuery(this.query);
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the database each time the fragment resumes, including the first time after
        // onCreateView.
        new LoadArticlesTask().execute();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        this.rootView = layoutInflater.inflate(R.layout.layout_article_list, viewGroup, false);
        this.activity = getActivity();
        // The order matters: query must be read before setupAdapter and the COLUMN_IS_FAV check
        // use it, and initViews must create recyclerView before the adapter is attached.
        initServices();
        readArguments();
        initViews();
        setupAdapter();
        if (!ConnectivityChecker.getInstance(getActivity()).isOnline()) {
            AppUtils.showToast(getActivity(), "Check Internet connection to Download Latest Data");
        }
        // Queries containing COLUMN_IS_FAV show only stored data and start no download.
        if (!this.query.contains(ArticleDbHelper.COLUMN_IS_FAV)) {
            loadArticles();
        }
        return this.rootView;
    }

    @Override
    public void onItemClick(int i) {
        Intent intent = new Intent(this.activity, DescActivity.class);
        // Passes the tapped item's id and the current query as the extras data and query.
        intent.putExtra("data", this.items.get(i).getId());
        intent.putExtra("query", this.query);
        this.activity.startActivity(intent);
    }

    @Override
    public void onResult(boolean hasMore) {
        // Hiding the progress view lets loadMore run again, because it treats a visible view as a
        // load in progress.
        this.loadMoreView.setVisibility(View.GONE);
        this.hasMore = hasMore;
        // The list is reloaded only when more data was reported; otherwise it stays as it is and
        // further loads stop.
        if (hasMore) {
            new LoadArticlesTask().execute();
        }
    }

    @Override
    public void onLoadMore() {
        loadMore();
    }

    @Override
    public void onRefresh() {
        // A refresh repeats the initial download, and the callback stops the spinner on both
        // success and failure.
        loadArticles();
    }

    @SuppressLint({"StaticFieldLeak"})
    class LoadArticlesTask extends AsyncTask<Void, Void, Void> {
        private final ArrayList<HomeBean> loaded = new ArrayList<>();

        LoadArticlesTask() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Fills the task's own list off the main thread; onPostExecute swaps it into the
            // adapter's items and tells the adapter.
            ArticleListFragment.this.appRepository.loadArticles(true, this.loaded, ArticleListFragment.this.query);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // An empty result keeps the old contents, as loadArticles does.
            if (this.loaded.size() > 0) {
                // Refilling in place keeps the adapter's reference valid; because loaded is
                // non-empty here, the branch below always notifies the adapter.
                ArticleListFragment.this.items.clear();
                ArticleListFragment.this.items.addAll(this.loaded);
            }
            if (ArticleListFragment.this.items.size() > 0) {
                ArticleListFragment.this.noDataView.setVisibility(View.GONE);
                ArticleListFragment.this.adapter.notifyDataSetChanged();
                return;
            }
            // Reached only when both the new and the old lists are empty: the no-data text is
            // shown and the progress bar hidden, and the adapter is not notified.
            ArticleListFragment.this.rootView.findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
            ArticleListFragment.this.rootView.findViewById(R.id.player_progressbar).setVisibility(View.GONE);
        }
    }
}
