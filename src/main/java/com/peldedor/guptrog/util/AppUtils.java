/*
 * Static helpers for dates, toasts, banner ads, sharing and network loads. Each load method
 * replaces the shared apiService with a new client and enqueues its call asynchronously. The
 * result goes to a callback that saves returned articles through the app's database helper and
 * then reports true or false through BooleanCallback. When an article load fails, its callback
 * calls loadHostUrl, which fetches a new API host, stores it and resets the client so later calls
 * use it.
 */
package com.peldedor.guptrog.util;

import android.content.Context;
import android.content.Intent;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.peldedor.guptrog.AppApplication;
import com.peldedor.guptrog.ArticleDbHelper;
import com.peldedor.guptrog.been.HomeBean;
import com.peldedor.guptrog.api.ApiClient;
import com.peldedor.guptrog.api.ApiService;
import com.google.gson.JsonObject;
import com.malediseases.hindi.R;

import retrofit2.Call;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class AppUtils {

    private static ApiService apiService;

    /**
     * Parses strictly as yyyy-MM-dd and formats as dd-MMM-yyyy, with the month name in the default
     * locale. null, the text "null" in any case, or text that does not parse all return the empty
     * string.
     */
    public static String formatDate(String dateText) {
        String outputDateStr = "";
        if (dateText != null && !dateText.equalsIgnoreCase("null")) {
            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            inputFormat.setLenient(false);
            DateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy");
            outputFormat.setLenient(false);
            try {
                Date date = inputFormat.parse(dateText);
                outputDateStr = outputFormat.format(date);
                System.out.println(outputFormat.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return outputDateStr;
    }

    /**
     * Uses the uncached client. HostUrlCallback saves the returned host as api_url.
     */
    public static void loadHostUrl() {
        apiService = ApiClient.create(ApiService.class);
        Call<JsonObject> call = apiService.getHost(AppApplication.getInstance().getPackageName());
        call.enqueue(new HostUrlCallback());
    }

    /**
     * Uses the cached client. The older articles below lastId are saved under categoryId.
     */
    public static void loadPage(final int categoryId, final int lastId, final BooleanCallback callback) {
        apiService = ApiClient.createCached(ApiService.class);
        Call<List<HomeBean>> call = apiService.getPage(categoryId, lastId);
        ArticleDbHelper database = AppApplication.getInstance().getDbHelper();
        call.enqueue(new PagedHomeListCallback(database, categoryId, callback));
    }


    public static void showToast(final Context context, final String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Does nothing when the application has no ad manager.
     */
    public static void loadAd(RelativeLayout adContainer) {
        if (AppApplication.getInstance().getAdManager() != null) {
            AppApplication.getInstance().getAdManager().showBanner(adContainer);
        }
    }

    /**
     * The text is the store link built from the package name, followed by text. No
     * FLAG_ACTIVITY_NEW_TASK is set, so context should be an Activity.
     */
    public static void shareApp(String text, Context context) {
        String link = "Download " + context.getString(R.string.app_name) + " app. \nLink : http://play.google.com/store/apps/details?id=";
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, link + context.getPackageName() + " \n \n" + text);
        sendIntent.setType("text/plain");
        context.startActivity(sendIntent);
    }

    /**
     * ids reach the server as Arrays.toString output, e.g. {"3","7"} becomes "[3, 7]". Articles
     * are saved under category 0.
     */
    public static void loadHomeList(String[] ids, BooleanCallback callback) {
        apiService = ApiClient.createCached(ApiService.class);
        Call<List<HomeBean>> call = apiService.getHomeList(Arrays.toString(ids));
        ArticleDbHelper database = AppApplication.getInstance().getDbHelper();
        call.enqueue(new HomeListCallback(database, callback));
    }

    /**
     * The article callbacks pass true only after a non-empty list was saved, and false on an empty
     * body or a failed call.
     */
    public interface BooleanCallback {
        void onResult(boolean flag);
    }
}
