/*
 * Drives the Latest Data screens under Robolectric against the API server at TestSupport.API_URL:
 * CategoryActivity with its Latest and Fav tabs, and DescActivity's article pager. Each test
 * checks its results through rows in the app's SQLite table and through the texts a person would
 * see. setUp points the app's preferences at the server before any screen starts, and tearDown
 * drains background tasks and clears the app's statics so no test inherits another's database.
 * Fetches and database work finish on background threads and post to the main looper, so tests
 * poll with waitFor rather than asserting right away.
 */
package com.peldedor.guptrog.fragment;

import static com.peldedor.guptrog.TestSupport.clickMenu;
import static com.peldedor.guptrog.TestSupport.count;
import static com.peldedor.guptrog.TestSupport.texts;
import static com.peldedor.guptrog.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.malediseases.hindi.R;
import com.peldedor.guptrog.ArticleDbHelper;
import com.peldedor.guptrog.MainActivity;
import com.peldedor.guptrog.TestSupport;
import com.peldedor.guptrog.AppTestRunner;
import com.peldedor.guptrog.activity.CategoryActivity;
import com.peldedor.guptrog.activity.DescActivity;
import com.peldedor.guptrog.util.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

/** The Latest Data screens, against the stand-in API server of stubs/. */
@RunWith(AppTestRunner.class)
public class LatestDataTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by open(); the pager test uses it to take the category screen through stop and
     * restart.
     */
    private ActivityController<CategoryActivity> controller;

    @Before
    public void setUp() {
        AppPreferences.setApiUrl(app, TestSupport.API_URL);
    }

    @After
    public void tearDown() throws Exception {
        // Without this the next test would reuse this test's open database and cached preferences.
        TestSupport.reset();
    }

    /**
     * setup() runs create, start and resume; idling then lets the tab fragments attach and queue
     * their first fetch.
     */
    private CategoryActivity open() {
        controller = Robolectric.buildActivity(CategoryActivity.class, new Intent(app, CategoryActivity.class)).setup();
        TestSupport.idle();
        return controller.get();
    }

    /**
     * Assumes the fragment manager holds just the two tab fragments in tab order: 0 is Latest, 1
     * is Fav.
     */
    private static ArticleListFragment tab(CategoryActivity activity, int position) {
        return (ArticleListFragment) activity.getSupportFragmentManager().getFragments().get(position);
    }

    private static RecyclerView list(ArticleListFragment fragment) {
        return fragment.getView().findViewById(R.id.itemsRecyclerView);
    }

    /**
     * Rows of category 1409, which the Latest tab stores; after the first fetch there are 10.
     */
    private static long latestRows() {
        return count(ArticleDbHelper.ARTICLE_TABLE, "cat_id=?", "1409");
    }

    /**
     * Writes straight into the app's table as category 1409; a null title gives an untitled row,
     * and fav 1 marks a favourite.
     */
    private static void store(int id, String title, int fav) {
        ContentValues row = new ContentValues();
        row.put("id", id);
        row.put("cat_id", 1409);
        row.put("title", title);
        row.put("is_fav", fav);
        ArticleDbHelper.getDatabase().insert(ArticleDbHelper.ARTICLE_TABLE, null, row);
    }

    /**
     * Bringing the last adapter position on screen is what makes the list ask for its next page.
     */
    private static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.idle();
    }

    @Test
    public void latestTabFetchesStoresAndShowsNewArticles() throws Exception {
        MainActivity home = TestSupport.start(MainActivity.class, new Intent(app, MainActivity.class));
        home.findViewById(R.id.bnt_latest_data).performClick();
        CategoryActivity activity = (CategoryActivity) TestSupport.follow(home);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals("Latest", tabs.getTabAt(0).getText());
        assertEquals("Fav", tabs.getTabAt(1).getText());
        // Both parts are needed: the rows can be stored before the adapter shows them.
        waitFor(() -> latestRows() == 10 && texts(list(tab(activity, 0))).contains("Latest article 30"));
        // The first row gives title, category label and date, then an "Ad" text comes before the
        // second article.
        assertEquals(Arrays.asList("Latest article 30", "पुरुषों के लिए", "30-Nov-2026", "Ad", "Latest article 29"),
                texts(list(tab(activity, 0))).subList(0, 5));
    }

    @Test
    public void offlineLatestTabToastsCheckInternet() throws Exception {
        // No active network means offline; the test still waits for 10 rows, so the toast does not
        // stop the fetch.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open();
        assertTrue(ShadowToast.showedToast("Check Internet connection to Download Latest Data"));
        waitFor(() -> latestRows() == 10);
    }

    @Test
    public void pullingDownFetchesAgain() throws Exception {
        ArticleListFragment latest = tab(open(), 0);
        waitFor(() -> latestRows() == 10);
        // Removes the rows with ids above 25, so only a refetch can bring the count back to 10.
        ArticleDbHelper.getDatabase().delete(ArticleDbHelper.ARTICLE_TABLE, "id>?", new String[]{"25"});
        latest.onRefresh();
        // Also waits for the spinner to stop, proving the refresh finished and not just the rows.
        waitFor(() -> latestRows() == 10 && !latest.swipeRefresh.isRefreshing());
    }

    @Test
    public void listEndPagesOlderArticlesThenFillsUntitledRows() throws Exception {
        ArticleListFragment latest = tab(open(), 0);
        waitFor(() -> latestRows() == 10 && list(latest).getChildCount() > 0);
        scrollToEnd(list(latest));
        // The second page doubles the rows to 20, while the adapter holds 23 items, three more
        // than the stored articles.
        waitFor(() -> latestRows() == 20 && list(latest).getAdapter().getItemCount() == 23);
        // An untitled row for id 5; the next scroll to the end must fill its title from the
        // server.
        store(5, null, 0);
        scrollToEnd(list(latest));
        waitFor(() -> count(ArticleDbHelper.ARTICLE_TABLE, "id=? AND title=?", "5", "Latest article 5") == 1);
    }

    @Test
    public void failedCallLooksUpHostOrToastsUpdateApp() throws Exception {
        String closed;
        // Port 0 takes a free port, and the socket closes at the end of the try, so nothing
        // listens there and calls fail at once.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
        AppPreferences.setApiUrl(app, closed);
        ArticleListFragment latest = tab(open(), 0);
        waitFor(() -> ShadowToast.showedToast("Please Update App from PlayStore"));
        // On this failure the stored URL stays unchanged.
        assertEquals(closed, AppPreferences.getApiUrl(app));

        AppPreferences.setApiUrl(app, TestSupport.API_URL.replace("127.0.0.1", "localhost"));
        new ArticleFetchCallback(latest).onFailure(null, new IOException("timeout"));
        waitFor(() -> TestSupport.API_URL.equals(AppPreferences.getApiUrl(app)));

        // Clears the earlier toast so the wait below can only pass on a new one.
        ShadowToast.reset();
        // The server answers, but under a path it does not serve.
        AppPreferences.setApiUrl(app, TestSupport.API_URL + "missing/");
        new ArticleFetchCallback(latest).onFailure(null, new IOException("timeout"));
        waitFor(() -> ShadowToast.showedToast("Please Update App from PlayStore"));
    }

    @Test
    public void storedRowsReachTheListOnlyOnTheMainThread() throws Exception {
        ArticleListFragment latest = tab(open(), 0);
        waitFor(() -> latestRows() == 10 && list(latest).getChildCount() > 0);
        int shown = list(latest).getAdapter().getItemCount();
        store(31, "Stored later", 0);
        // Reports new rows as if a fetch had finished.
        latest.onResult(true);
        // Background work is done, yet the list is unchanged until the main looper runs what it
        // posted.
        TestSupport.finishBackgroundTasks();
        assertEquals(shown, list(latest).getAdapter().getItemCount());
        waitFor(() -> texts(list(latest)).contains("Stored later"));
    }

    @Test
    public void favTabShowsOnlyStoredFavourites() throws Exception {
        store(100, "Kept favourite", 1);
        store(101, "Not a favourite", 0);
        ArticleListFragment favourites = tab(open(), 1);
        // 12 is the 10 fetched rows plus the two stored here.
        waitFor(() -> latestRows() == 12 && texts(list(favourites)).contains("Kept favourite"));
        List<String> shown = texts(list(favourites));
        assertFalse(shown.contains("Not a favourite") || shown.contains("Latest article 30"));
    }

    @Test
    public void rowOpensPagerThatMarksReadTogglesFavSharesZoomsAndSwitchesMode() throws Exception {
        CategoryActivity activity = open();
        waitFor(() -> texts(list(tab(activity, 0))).contains("Latest article 29"));
        // Child 2 is the second article, Latest article 29, because the ad sits at position 1.
        list(tab(activity, 0)).getChildAt(2).findViewById(R.id.rl_upper_content).performClick();
        DescActivity desc = (DescActivity) TestSupport.follow(activity);
        ViewPager pager = desc.findViewById(R.id.vp_detail);
        waitFor(() -> pager.getAdapter() != null);
        // The pager opens at the position that was clicked.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(1, count(ArticleDbHelper.ARTICLE_TABLE, "id=? AND is_read=1", "29"));

        clickMenu(desc, R.id.action_fav);
        assertEquals(1, count(ArticleDbHelper.ARTICLE_TABLE, "id=? AND is_fav=1", "29"));

        desc.findViewById(R.id.fb_main).performClick();
        assertTrue(desc.findViewById(R.id.fb_share).isShown());
        desc.findViewById(R.id.fb_share).performClick();
        // The shared text carries the article's body.
        assertTrue(shadowOf(desc).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT)
                .contains("Sample article 29 of category 1409."));

        desc.findViewById(R.id.fb_font).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.dlg_plus_font).performClick();
        TestSupport.idle();
        assertEquals(120, AppPreferences.getWebFontSize(app));
        // The pager tags each page with its position, which finds the page that is showing.
        WebView page = pager.findViewWithTag("pager_item2").findViewById(R.id.tv_desc);
        assertEquals(120, page.getSettings().getTextZoom());

        desc.findViewById(R.id.fb_mode).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.dlg_rl_night).performClick();
        assertFalse(AppPreferences.isDayMode(app));
        assertEquals(Color.BLACK, ((ColorDrawable) desc.findViewById(R.id.content_main).getBackground()).getColor());

        // Takes the list through a return from the pager, after which row 29 must show its read
        // overlay.
        controller.pause().stop().restart().start().resume();
        waitFor(() -> list(tab(activity, 0)).getChildAt(2).findViewById(R.id.view_trans).getVisibility() == View.VISIBLE);
    }

    @Test
    public void pagerWithoutArticlesIgnoresFavouriteAndShare() throws Exception {
        // Category 7 has no stored rows, so the pager has nothing to show.
        DescActivity desc = TestSupport.start(DescActivity.class, new Intent(app, DescActivity.class)
                .putExtra("query", "cat_id=7").putExtra("data", "1"));
        // clickMenu throws when the item is absent, so the favourite action must still be in the
        // toolbar.
        clickMenu(desc, R.id.action_fav);
        desc.findViewById(R.id.fb_main).performClick();
        desc.findViewById(R.id.fb_share).performClick();
        assertNull(shadowOf(desc).getNextStartedActivity());
    }
}
