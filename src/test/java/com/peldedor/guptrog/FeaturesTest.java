/*
 * Runs every user-facing feature under Robolectric through AppTestRunner, starting each screen
 * with the intent a user tap or the system would send. TestSupport.start launches an activity,
 * follow returns the activity it started next, and texts collects the visible strings of a view
 * tree, so the assertions read what a user would see: titles, "Ad" rows, toasts, menu icons, pager
 * positions. Stored effects are checked by counting rows in the "conent" table or the article
 * table and by reading preferences. Every test shares the application and its database, so
 * tearDown calls TestSupport.reset after each one.
 */
package com.peldedor.guptrog;

import static com.peldedor.guptrog.TestSupport.clickMenu;
import static com.peldedor.guptrog.TestSupport.count;
import static com.peldedor.guptrog.TestSupport.follow;
import static com.peldedor.guptrog.TestSupport.menuItem;
import static com.peldedor.guptrog.TestSupport.start;
import static com.peldedor.guptrog.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.malediseases.hindi.R;
import com.onesignal.OneSignal;
import com.peldedor.guptrog.activity.BrowserActivity;
import com.peldedor.guptrog.activity.CategoryActivity;
import com.peldedor.guptrog.notification.NotificationReceivedHandler;
import com.peldedor.guptrog.util.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.MessageDigest;
import java.util.Arrays;

/** One test for each thing the app does, each from where a user or the system starts it. */
@RunWith(AppTestRunner.class)
public class FeaturesTest {
    /**
     * The Robolectric application, whose startup has already run with the manifest's content
     * providers installed.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs after every test, whichever way it ends.
     */
    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    /**
     * The reader takes the article id under "postion" and the category under "mainId".
     */
    private Description openReader(int articleId, int categoryId) {
        return start(Description.class, new Intent(app, Description.class)
                .putExtra("postion", articleId).putExtra("mainId", categoryId));
    }

    /**
     * Compares icons by the drawable resource they were created from, since drawables have no
     * useful equality.
     */
    private static int iconOf(Activity activity, int id) {
        return shadowOf(menuItem(activity, id).getIcon()).getCreatedFromResId();
    }

    /**
     * The handlers set at startup are kept only in private fields of OneSignal's init builder, so
     * reflection reads them from the current builder.
     */
    private static Object handler(String field) throws Exception {
        java.lang.reflect.Field handler = OneSignal.Builder.class.getDeclaredField(field);
        handler.setAccessible(true);
        return handler.get(OneSignal.getCurrentOrNewInitBuilder());
    }

    /**
     * Unwraps a chooser to the intent it carries, so the check holds whether the screen starts its
     * share intent directly or through a chooser.
     */
    private static Intent sharedIntent(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
    }

    /**
     * The extra "other" is added to the launch intent to show that Splash forwards no extras to
     * home, not even a stray one, and adds no "notification" flag.
     */
    @Test
    public void launcherShowsSplashThenHomeWithoutExtras() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(Splash.class, launch.putExtra("other", 1));
        assertTrue(texts(splash.getWindow().getDecorView()).contains(app.getString(R.string.app_name)));
        assertTrue(splash.isFinishing());
        Intent home = shadowOf(splash).peekNextStartedActivity();
        assertFalse(home.hasExtra("other") || home.hasExtra("notification"));
        assertNotNull(follow(splash).findViewById(R.id.bnt_latest_data));
    }

    /**
     * The opened handler ignores its result argument, so null is enough here.
     */
    @Test
    public void tappedNotificationOpensLatestDataOverHome() throws Exception {
        ((OneSignal.NotificationOpenedHandler) handler("mNotificationOpenedHandler")).notificationOpened(null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Splash.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("notification", false));
        // Splash with the notification flag opens MainActivity, which at once starts
        // CategoryActivity on top of it.
        Activity home = follow(start(Splash.class, intent));
        assertTrue(home instanceof MainActivity);
        assertEquals(CategoryActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeSectionListsItsCategoriesUnderItsBanner() throws Exception {
        MainActivity home = start(MainActivity.class, new Intent(app, MainActivity.class));
        // Button a2 opens section 2, whose list shows the section_2 title and banner_2 image.
        home.findViewById(R.id.a2).performClick();
        Activity list = follow(home);
        assertTrue(list instanceof AllCategoryList);
        assertEquals(app.getString(R.string.section_2),
                ((CollapsingToolbarLayout) list.findViewById(R.id.collapsing_toolbar)).getTitle().toString());
        assertEquals(R.drawable.banner_2,
                shadowOf(((ImageView) list.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        // The "Ad" row sits after the first category, matching the one ad slot after the first
        // row.
        assertEquals(Arrays.asList("Section 2, category 3", "Ad", "Section 2, category 4"),
                texts(list.findViewById(R.id.recycler_view)));
    }

    @Test
    public void categoryRowListsItsSubCategories() throws Exception {
        // Opens the list of the first section, given by position 0 under "postion".
        AllCategoryList list = start(AllCategoryList.class, new Intent(app, AllCategoryList.class).putExtra("postion", 0));
        ((RecyclerView) list.findViewById(R.id.recycler_view)).getChildAt(2).performClick();
        // Child 2 is the second category: child 0 is the first category and child 1 its ad slot.
        Activity sub = follow(list);
        assertTrue(sub instanceof SubCategory);
        assertEquals(Arrays.asList("Category 2, topic 4", "Ad", "Category 2, topic 5", "Category 2, topic 6"),
                texts(sub.findViewById(R.id.recycler_view)));
    }

    /**
     * Child 2 is topic 2, after topic 1 and the ad slot; the reader opens on that same pager index
     * 2.
     */
    @Test
    public void readerOpensAtTappedArticleAndHidesControlsOnAdSlots() throws Exception {
        SubCategory sub = start(SubCategory.class, new Intent(app, SubCategory.class)
                .putExtra("postion", 1).putExtra("mainId", 1));
        ((RecyclerView) sub.findViewById(R.id.recycler_view)).getChildAt(2).performClick();
        Activity reader = follow(sub);
        ViewPager pager = reader.findViewById(R.id.pager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Category 1, topic 2", ((Description) reader).getSupportActionBar().getTitle());
        assertTrue(texts(pager).contains("Sample article of section 1, category 1, topic 2."));
        // Page 1 is the ad slot, where the share button and the favourite menu item are hidden.
        pager.setCurrentItem(1, false);
        TestSupport.idle();
        assertTrue(texts(pager).contains("Ad"));
        assertFalse(reader.findViewById(R.id.fab).isShown());
        assertFalse(menuItem(reader, R.id.action_find_location).isVisible());
        // Page 3 is topic 3, where the title follows the page and the share button shows again.
        pager.setCurrentItem(3, false);
        TestSupport.idle();
        assertEquals("Category 1, topic 3", ((Description) reader).getSupportActionBar().getTitle());
        assertTrue(reader.findViewById(R.id.fab).isShown());
    }

    @Test
    public void fabSharesTheArticleOnScreenInReaderAndFavourites() throws Exception {
        // Article 3 of category 1 is on screen, so the share carries its title and its article
        // text.
        Description reader = openReader(3, 1);
        reader.findViewById(R.id.fab).performClick();
        Intent share = sharedIntent(reader);
        assertEquals("Category 1, topic 3", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Sample article of section 1, category 1, topic 3.", share.getStringExtra(Intent.EXTRA_TEXT));
        // With article 5 as the only favourite, the favourites screen shares "Category 2, topic
        // 5".
        ArticleDbHelper.setFavorite(5, 1);
        FavList favourites = start(FavList.class, new Intent(app, FavList.class));
        favourites.findViewById(R.id.fab).performClick();
        assertEquals("Category 2, topic 5", sharedIntent(favourites).getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /**
     * The favourite menu item toggles the article's fav column between 1 and 0, and its icon
     * follows the stored flag.
     */
    @Test
    public void favouriteItemTogglesStoredFlagAndIcon() {
        Description reader = openReader(2, 1);
        assertEquals(R.drawable.un_favorite, iconOf(reader, R.id.action_find_location));
        clickMenu(reader, R.id.action_find_location);
        assertEquals(1, count("conent", "id=? AND fav=1", "2"));
        assertEquals(R.drawable.favorite, iconOf(reader, R.id.action_find_location));
        clickMenu(reader, R.id.action_find_location);
        assertEquals(0, count("conent", "fav=1"));
        assertEquals(R.drawable.un_favorite, iconOf(reader, R.id.action_find_location));
    }

    /**
     * With no favourites the item only shows a toast and keeps the reader open; with some, it
     * opens FavList and finishes the reader.
     */
    @Test
    public void favouriteListOpensOverFavouritesOrToastsWhenNone() throws Exception {
        Description reader = openReader(1, 1);
        clickMenu(reader, R.id.action_fav_list);
        assertEquals("Sorry you don't have any Favorite List", ShadowToast.getTextOfLatestToast());
        assertFalse(reader.isFinishing());
        ArticleDbHelper.setFavorite(2, 1);
        ArticleDbHelper.setFavorite(3, 1);
        clickMenu(reader, R.id.action_fav_list);
        Activity favourites = follow(reader);
        assertTrue(favourites instanceof FavList && reader.isFinishing());
        ViewPager pager = favourites.findViewById(R.id.pager);
        // Two favourites and one ad slot after the first row give three pages, so page 2 is topic
        // 3.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        TestSupport.idle();
        assertEquals("Category 1, topic 3", favourites.getTitle().toString());
    }

    /**
     * Settings, opened from the reader's menu, finish the reader; changes apply to a reader opened
     * after saving.
     */
    @Test
    public void settingsStoreThemeAndFontSizeForPagesOpenedAfter() throws Exception {
        Description reader = openReader(2, 1);
        clickMenu(reader, R.id.action_settings);
        Activity settings = follow(reader);
        assertTrue(settings instanceof SettingsActivity && reader.isFinishing());
        ListView list = settings.findViewById(android.R.id.list);
        // The list rows are the font size item, the theme item and the theme summary "Day".
        assertEquals(Arrays.asList("Font size", "Theme", "Day"), texts(list));
        // Row 1 opens the theme dialog; its option 1 is night, after which the summary reads
        // "Night".
        list.performItemClick(null, 1, 0);
        TestSupport.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 0);
        TestSupport.idle();
        assertEquals("night", PrefUtils.getTheme("theme", app));
        assertTrue(texts(list).contains("Night"));
        list.performItemClick(null, 0, 0);
        FontSizeDialog sizes = (FontSizeDialog) ShadowDialog.getLatestDialog();
        // Option color_5 stands for 22 and is stored only when Save is tapped.
        sizes.findViewById(R.id.color_5).performClick();
        sizes.findViewById(R.id.bt_save).performClick();
        assertEquals(22f, PrefUtils.getFontSize(app), 0f);
        ViewPager pager = openReader(2, 1).findViewById(R.id.pager);
        TextView text = pager.getChildAt(0).findViewById(R.id.textdata);
        // The reader sets the size in sp, so 22 becomes pixels through scaledDensity: at 1.0 that
        // is 22 pixels.
        assertEquals(22f * app.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01f);
        assertEquals(Color.WHITE, text.getCurrentTextColor());
        assertEquals(Color.BLACK, ((ColorDrawable) pager.getChildAt(0).getBackground()).getColor());
    }

    @Test
    public void shareAppSendsStoreLinkFromHomeAndLatestData() throws Exception {
        // Points the app at the test server; CategoryActivity starts loading Latest Data from it.
        AppPreferences.setApiUrl(app, TestSupport.API_URL);
        String link = "http://play.google.com/store/apps/details?id=" + app.getPackageName();
        MainActivity home = start(MainActivity.class, new Intent(app, MainActivity.class));
        clickMenu(home, R.id.action_fav);
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(link));
        CategoryActivity latest = start(CategoryActivity.class, new Intent(app, CategoryActivity.class));
        clickMenu(latest, R.id.action_fav);
        assertTrue(shadowOf(latest).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains(link));
        // Waits until the load has saved its ten articles, so no request is left running when the
        // test ends.
        TestSupport.waitFor(() -> count(ArticleDbHelper.ARTICLE_TABLE, null) == 10);
    }

    @Test
    public void privacyPolicyLoadsInWebViewAndUpGoesBack() throws Exception {
        MainActivity home = start(MainActivity.class, new Intent(app, MainActivity.class));
        clickMenu(home, R.id.action_privacy);
        Activity browser = follow(home);
        assertTrue(browser instanceof BrowserActivity);
        assertEquals("http://www.policy-site.example/privacy-policy/",
                shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl());
        // The Up button on the browser finishes it, going back to home.
        assertTrue(shadowOf(browser).clickMenuItem(android.R.id.home));
        assertTrue(browser.isFinishing());
    }

    @Test
    public void startUpCopiesDatabaseAndSetsUpNotificationsAndAds() throws Exception {
        // The bundled database is copied at startup under the package's databases folder and holds
        // 24 rows in "conent".
        assertTrue(new File("/data/data/" + app.getPackageName() + "/databases/guptrogdb.sqlite").exists());
        assertEquals(24, count("conent", null));
        assertTrue(handler("mNotificationReceivedHandler") instanceof NotificationReceivedHandler);
        assertNotNull(((AppApplication) app).getAdManager());
        MainActivity home = start(MainActivity.class, new Intent(app, MainActivity.class));
        // The top ad view on home holds one ad.
        assertEquals(Arrays.asList("Ad"), texts(home.findViewById(R.id.adViewtop)));
    }

    @Test
    public void hashKeyIsBase64DigestOfSigningCertificate() throws Exception {
        // A made-up certificate, set on the app's package info, so the expected hash can be
        // computed here.
        Signature signature = new Signature(new byte[]{1, 2, 3, 4});
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{signature};
        // Computed the same way getHashKey is expected to: the SHA digest of the certificate bytes
        // in Base64 with no line wraps.
        String expected = Base64.encodeToString(
                MessageDigest.getInstance("SHA").digest(signature.toByteArray()), Base64.NO_WRAP);
        assertEquals(expected, AppPreferences.getHashKey(app));
    }
}
