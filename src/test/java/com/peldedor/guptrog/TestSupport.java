package com.peldedor.guptrog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.peldedor.guptrog.api.ApiClient;
import com.peldedor.guptrog.util.AppPreferences;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Steps the Robolectric tests share. */
public final class TestSupport {
    /** The stand-in API server of stubs/, started by .ci/run (README). */
    public static final String API_URL = System.getProperty("api.url", "http://127.0.0.1:8765/");

    /**
     * Robolectric keeps statics from test to test: lets the app's background tasks finish, then
     * drops the statics that hold the last test's app.
     */
    public static void reset() throws Exception {
        finishBackgroundTasks();
        if (ArticleDbHelper.database != null) {
            ArticleDbHelper.database.close();
        }
        ArticleDbHelper.database = null;
        setStatic(ArticleDbHelper.class, "instance");
        setStatic(AppPreferences.class, "prefs");
        ApiClient.reset();
    }

    /** Waits for the app's AsyncTasks queued so far; what they post to the main looper stays queued. */
    public static void finishBackgroundTasks() throws InterruptedException {
        CountDownLatch tasksDone = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(tasksDone::countDown);
        tasksDone.await(10, TimeUnit.SECONDS);
    }

    private static void setStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper until the condition holds: background tasks and HTTP calls post there. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the activity that the given one has asked for, as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** The activity's own toolbar or action bar that holds the menu item. */
    private static Toolbar toolbarWith(Activity activity, int id) {
        idle();
        for (View view : views(activity.getWindow().getDecorView())) {
            if (view instanceof Toolbar && ((Toolbar) view).getMenu().findItem(id) != null) {
                return (Toolbar) view;
            }
        }
        throw new AssertionError("no menu item " + id);
    }

    public static MenuItem menuItem(Activity activity, int id) {
        return toolbarWith(activity, id).getMenu().findItem(id);
    }

    public static void clickMenu(Activity activity, int id) {
        toolbarWith(activity, id).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    public static List<View> views(View root) {
        List<View> all = new ArrayList<>();
        all.add(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            all.addAll(views(((ViewGroup) root).getChildAt(i)));
        }
        return all;
    }

    /** The texts a person sees below root. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (View view : views(root)) {
            if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    public static long count(String table, String selection, String... args) {
        return DatabaseUtils.queryNumEntries(ArticleDbHelper.getDatabase(), table, selection, args);
    }
}
