/*
 * Tests the rules under the screens rather than the screens themselves: the database queries and
 * where they put ad slots, saving and reading of fetched articles, API callbacks, the font size
 * dialog, preference defaults and date formatting. Ad slots are found by their model id of 1,
 * which adSlots turns into a list of positions. Each test starts from initDatabase(false) and ends
 * with TestSupport.reset, and network tests point AppPreferences at TestSupport.API_URL.
 */
package com.peldedor.guptrog;

import static com.peldedor.guptrog.TestSupport.count;
import static com.peldedor.guptrog.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.widget.RadioButton;

import com.malediseases.hindi.R;
import com.peldedor.guptrog.api.ApiClient;
import com.peldedor.guptrog.been.HomeBean;
import com.peldedor.guptrog.util.AppPreferences;
import com.peldedor.guptrog.util.AppUtils;

import common.base.BaseModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the screens rest on: queries and ad slots, saving, callbacks, dialogs, defaults, dates. */
@RunWith(AppTestRunner.class)
public class RulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The application's own helper, so the tests use the same database as the screens.
     */
    private final ArticleDbHelper db = ((AppApplication) app).getDbHelper();

    /**
     * Runs before every test, so each starts from the database that initDatabase(false) sets up.
     */
    @Before
    public void setUp() {
        db.initDatabase(false);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    /**
     * The ISO date lets the tests check that saving writes it as "05-Nov-2026".
     */
    private static HomeBean article(int id, String title) {
        HomeBean article = new HomeBean();
        article.setId("" + id);
        article.setTitle(title);
        article.setUpdatedAt("2026-11-05");
        return article;
    }

    /**
     * Saves articles with ids 1 to count, all in category 1409.
     */
    private void saveArticles(int count) {
        for (int id = 1; id <= count; id++) {
            db.saveArticle(article(id, "Article " + id), 1409);
        }
    }

    /**
     * Positions of the entries whose model id is 1, the ad slots.
     */
    private static List<Integer> adSlots(List<? extends BaseModel> list) {
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getModelId() == 1) {
                slots.add(i);
            }
        }
        return slots;
    }

    @Test
    public void categoryQueriesPutAnAdSlotAfterTheFirstRow() {
        // Category 1 holds three articles; one ad slot after the first row makes four entries.
        ArrayList<Article> articles = ArticleDbHelper.getArticlesByCategory(false, 1);
        assertEquals(4, articles.size());
        assertEquals(Arrays.asList(1), adSlots(articles));
        // The ad slot copies the id of the row before it.
        assertEquals(articles.get(0).getId(), articles.get(1).getId());
        // An empty category gets no ad slot.
        assertTrue(ArticleDbHelper.getArticlesByCategory(false, 99).isEmpty());
        assertEquals(Arrays.asList(1), adSlots(ArticleDbHelper.getMainCategories(true, 4)));
        ArticleDbHelper.setFavorite(7, 1);
        // Article 7 as the only favourite plus one ad slot gives 2 entries.
        assertEquals(2, ArticleDbHelper.getFavoriteArticles(false).size());
    }

    @Test
    public void storedListPutsAdSlotsEveryEightRowsCappedAtThreeOnlyWhenLimited() {
        // Thirty rows: one ad after row 1, then one after every eight more rows, so limited
        // loading puts ads at 1, 10 and 19.
        saveArticles(30);
        ArrayList<HomeBean> list = new ArrayList<>();
        db.loadArticles(true, list, "cat_id=1409");
        assertEquals(Arrays.asList(1, 10, 19), adSlots(list));
        // Without the limit a fourth ad lands at 28, after row 25.
        db.loadArticles(false, list, "cat_id=1409");
        assertEquals(Arrays.asList(1, 10, 19, 28), adSlots(list));
        // A query with no rows leaves the list as it was: 30 rows plus 4 ads.
        db.loadArticles(true, list, "cat_id=7");
        assertEquals(34, list.size());
    }

    @Test
    public void saveArticleInsertsFillsUntitledRowsAndKeepsTitledOnes() {
        // A new id is inserted with its category and the formatted date.
        db.saveArticle(article(40, "First"), 1409);
        assertEquals(1, count(ArticleDbHelper.ARTICLE_TABLE, "id=? AND title=? AND cat_id=? AND updated_at=?",
                "40", "First", "1409", "05-Nov-2026"));
        // A row that already has a title is kept, so "Second" is never written.
        db.saveArticle(article(40, "Second"), 1409);
        assertEquals(0, count(ArticleDbHelper.ARTICLE_TABLE, "title=?", "Second"));
        ContentValues untitled = new ContentValues();
        untitled.put("id", 41);
        // A row with only an id stands for an article whose content is still to fetch;
        // getArticleIds returns such ids.
        ArticleDbHelper.getDatabase().insert(ArticleDbHelper.ARTICLE_TABLE, null, untitled);
        assertEquals(Arrays.asList("41"), Arrays.asList(db.getArticleIds("")));
        // Saving fills the untitled row in place, with the given category 0, instead of adding
        // another row.
        db.saveArticle(article(41, "Filled"), 0);
        assertEquals(1, count(ArticleDbHelper.ARTICLE_TABLE, "id=? AND title=? AND cat_id=0", "41", "Filled"));
        assertEquals(2, count(ArticleDbHelper.ARTICLE_TABLE, null));
        // With no untitled rows left the result is null, not an empty array.
        assertNull(db.getArticleIds(""));
        untitled.put("id", 42);
        untitled.put("cat_id", 7);
        ArticleDbHelper.getDatabase().insert(ArticleDbHelper.ARTICLE_TABLE, null, untitled);
        // Null as well when untitled rows exist only outside the where clause.
        assertNull(db.getArticleIds("cat_id=1409"));
    }

    @Test
    public void indexOfArticleCountsTheAdSlotBeforeIt() {
        // Articles 1, 2 and 3 load as [1, ad, 2, 3].
        saveArticles(3);
        ArrayList<HomeBean> list = new ArrayList<>();
        // Article 2 comes after article 1 and the ad slot, so its index is 2.
        assertEquals(2, db.indexOfArticle(false, list, "cat_id=1409", "2"));
        assertEquals(4, list.size());
        // An unknown id and an empty category both give 0; the empty query leaves the list at 4
        // entries.
        assertEquals(0, db.indexOfArticle(false, list, "cat_id=1409", "99"));
        assertEquals(0, db.indexOfArticle(false, list, "cat_id=7", "2"));
        assertEquals(4, list.size());
        // The newest id of the category is 3; with no rows the result is 0.
        assertEquals(3, db.getFirstArticleId("cat_id=1409", "DESC"));
        assertEquals(0, db.getFirstArticleId("cat_id=7", "DESC"));
        // A null where clause covers all rows, here the same three articles.
        assertEquals(2, db.indexOfArticle(false, list, null, "2"));
        db.loadArticles(true, list, null);
        assertEquals(4, list.size());
    }

    /**
     * loadPage and loadHomeList report true or false to the given callback on the main thread.
     */
    @Test
    public void listCallbacksReportFalseOnEmptyOrFailedCallsThenLookUpTheHost() throws Exception {
        List<Boolean> results = new ArrayList<>();
        AppPreferences.setApiUrl(app, TestSupport.API_URL);
        // A page of category 1409 below id 21 brings ten articles, all saved under 1409.
        AppUtils.loadPage(1409, 21, results::add);
        waitFor(() -> results.size() == 1);
        assertEquals(Arrays.asList(true), results);
        assertEquals(10, count(ArticleDbHelper.ARTICLE_TABLE, "cat_id=?", "1409"));
        // An id the server doesn't know gives an empty list, reported as false.
        AppUtils.loadHomeList(new String[]{"999"}, results::add);
        waitFor(() -> results.size() == 2);
        assertFalse(results.get(1));

        // The port is bound and at once released, so nothing listens on it and the call fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            AppPreferences.setApiUrl(app, "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
        // Drops the cached Retrofit, which would otherwise keep the old base URL.
        ApiClient.reset();
        AppUtils.loadHomeList(new String[]{"3"}, results::add);
        // A failed call reports false and shows the update toast.
        waitFor(() -> results.size() == 3 && ShadowToast.showedToast("Please Update App from PlayStore"));
        assertFalse(results.get(2));
    }

    @Test
    public void databaseIsCopiedAgainOnlyWhenTheVersionChanges() {
        // The same version keeps the copied database, so the favourite survives.
        ArticleDbHelper.setFavorite(1, 1);
        db.initDatabase(false);
        assertEquals(1, count("conent", "fav=1"));
        // A different stored "Current Version" makes initDatabase copy the database again, which
        // clears the favourite.
        app.getSharedPreferences("MiscPrefsFile", 0).edit().putString("Current Version", "0.9").commit();
        db.initDatabase(false);
        assertEquals(0, count("conent", "fav=1"));

        // After the file is deleted, the copy made by initDatabase is usable for saving and
        // loading articles at once.
        new File("/data/data/" + app.getPackageName() + "/databases/guptrogdb.sqlite").delete();
        db.initDatabase(false);
        ArrayList<HomeBean> list = new ArrayList<>();
        db.saveArticle(article(1, "After first install"), 1409);
        db.loadArticles(true, list, "cat_id=1409");
        assertEquals("After first install", list.get(0).getTitle());
    }

    @Test
    public void fontSizeDialogStoresTheChoiceOnlyOnSave() {
        MainActivity home = TestSupport.start(MainActivity.class, new Intent(app, MainActivity.class));
        // 20 is checked as color_4 when the dialog opens.
        PrefUtils.setFontSize(app, 20f);
        FontSizeDialog dialog = new FontSizeDialog(home);
        dialog.show();
        assertTrue(((RadioButton) dialog.findViewById(R.id.color_4)).isChecked());
        dialog.findViewById(R.id.color_1).performClick();
        // Cancel closes the dialog and stores nothing, so 20 remains.
        dialog.findViewById(R.id.bt_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(20f, PrefUtils.getFontSize(app), 0f);

        PrefUtils.setFontSize(app, 17f);
        dialog = new FontSizeDialog(home);
        dialog.show();
        // Save with no new choice keeps 17.
        dialog.findViewById(R.id.bt_save).performClick();
        assertEquals(17f, PrefUtils.getFontSize(app), 0f);
        dialog = new FontSizeDialog(home);
        dialog.show();
        // color_1 stands for 14.
        dialog.findViewById(R.id.color_1).performClick();
        dialog.findViewById(R.id.bt_save).performClick();
        assertEquals(14f, PrefUtils.getFontSize(app), 0f);
    }

    @Test
    public void preferencesFallBackToTheirDefaults() {
        // Values an empty preference store returns: font size 18, theme "day", the API URL, web
        // font size 110, font size 15 and day mode.
        assertEquals(18f, PrefUtils.getFontSize(app), 0f);
        assertEquals("day", PrefUtils.getTheme("theme", app));
        // Unknown keys and unknown theme values give null.
        assertNull(PrefUtils.getTheme("size", app));
        assertEquals("Night", PrefUtils.getThemeName("night", app));
        assertNull(PrefUtils.getThemeName("dusk", app));
        assertEquals("https://www.api-host.example/api/", AppPreferences.getApiUrl(app));
        assertEquals(110, AppPreferences.getWebFontSize(app));
        assertEquals(15, AppPreferences.getFontSize(app));
        assertTrue(AppPreferences.isDayMode(app));
    }

    @Test
    public void formatDateReadsOnlyRealIsoDates() {
        // Only a real yyyy-MM-dd date is formatted; null, "null" in any case, month 13 and other
        // layouts give "".
        assertEquals("05-Nov-2026", AppUtils.formatDate("2026-11-05"));
        for (String input : new String[]{null, "null", "NULL", "2026-13-01", "5 Nov 2026"}) {
            assertEquals("", AppUtils.formatDate(input));
        }
    }
}
