/*
 * Reader screen that pages through articles with swipes and floating buttons for share, font size
 * and day/night mode. loadData reads the "query" and "data" intent extras. LoadPositionTask then
 * fetches the matching articles off the main thread, together with the index of the one to open.
 * setupPager runs only if the article at that index has the requested id. Page changes keep
 * currentIndex in step, mark the article read, refresh the favourite icon, and hide the fabs and
 * ad area on items whose modelId is 1. Font and mode choices are saved in AppPreferences and
 * pushed to the adapter through refreshPager.
 */
package com.peldedor.guptrog.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.peldedor.guptrog.ArticleDbHelper;
import com.peldedor.guptrog.adapter.DescPagerAdapter;
import com.peldedor.guptrog.been.HomeBean;
import com.peldedor.guptrog.util.AppPreferences;
import com.peldedor.guptrog.util.AppUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.malediseases.hindi.R;

import java.util.ArrayList;

public class DescActivity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ArticleDbHelper db;

    private ViewPager viewPager;
    private FloatingActionButton fabMain;
    private FloatingActionButton fabShare;
    private FloatingActionButton fabFont;
    private FloatingActionButton fabMode;


    /**
     * Filled once by LoadPositionTask.onPostExecute; empty until then, which the menu and
     * favourite code check for.
     */
    private ArrayList<HomeBean> items = new ArrayList<>();
    private MenuItem favMenuItem;
    /**
     * Index in items of the selected page. The load task sets it first, then onPageSelected; the
     * favourite, read and menu code read it.
     */
    private int currentIndex;

    private String dataId = "";
    private String searchQuery = "";
    /**
     * Left-most page reported by onPageScrolled; only the share button reads it.
     */
    private int currentPosition = 0;

    private DescPagerAdapter pagerAdapter;
    private View contentView;
    private boolean dayMode;
    private RelativeLayout adContainer;

    /**
     * Saves the mode first, then repaints the background and tells the adapter, so the reloaded
     * pages use the new colours.
     */
    void setDayMode(boolean dayMode) {
        AppPreferences.setDayMode(this, dayMode);
        this.dayMode = dayMode;
        contentView.setBackgroundColor(this.dayMode ? Color.WHITE : Color.BLACK);
        pagerAdapter.setDayMode(this.dayMode);
        refreshPager();
    }

    /**
     * Saves the web font size, then makes the adapter redraw the pages.
     */
    private void setFontSize(int size) {
        AppPreferences.setWebFontSize(this, size);
        refreshPager();
    }

    @SuppressLint("RestrictedApi")
    private void setFabVisibility(int visibility) {
        fabShare.setVisibility(visibility);
        fabFont.setVisibility(visibility);
        fabMode.setVisibility(visibility);
    }

    /**
     * favMenuItem stays null until onCreateOptionsMenu has run, so the icon update is skipped
     * before then.
     */
    private void updateFavIcon() {
        boolean fav = this.items.get(this.currentIndex).isFav();
        if (this.favMenuItem != null) {
            this.favMenuItem.setIcon(fav ? R.drawable.like_fill : R.drawable.like_non_fill);
        }
    }

    /**
     * Writes the read flag to the database only when the in-memory item is not already read.
     */
    private void markAsRead() {
        if (!this.items.get(this.currentIndex).isRead()) {
            this.db.updateIntField(ArticleDbHelper.ARTICLE_TABLE, this.items.get(this.currentIndex).getId(), this.db.isReadColumn, 1);
        }
    }

    /**
     * fabShare's visibility stands for the state of the whole group: visible means open, so a
     * click collapses it and shows the plus icon again.
     */
    private void toggleFabs() {
        if (this.fabShare.getVisibility() == View.VISIBLE) {
            this.fabMain.setImageResource(R.drawable.plus_white);
            setFabVisibility(View.GONE);
        } else {
            this.fabMain.setImageResource(R.drawable.cross);
            setFabVisibility(View.VISIBLE);
        }

    }

    /**
     * Needs contentView from initViews, so onCreate must call initViews first. A missing extra
     * comes back as null from getStringExtra.
     */
    private void loadData() {
        this.db = ArticleDbHelper.getInstance(this);
        this.db.initDatabase(false);
        this.dayMode = AppPreferences.isDayMode(this);
        this.searchQuery = this.getIntent().getStringExtra("query");
        this.dataId = this.getIntent().getStringExtra("data");
        contentView.setBackgroundColor(this.dayMode ? Color.WHITE : Color.BLACK);
        (new DescActivity.LoadPositionTask()).execute();
    }

    private void initViews() {
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.viewPager = this.findViewById(R.id.vp_detail);
        this.fabMain = this.findViewById(R.id.fb_main);
        this.fabShare = this.findViewById(R.id.fb_share);
        this.fabFont = this.findViewById(R.id.fb_font);
        this.fabMode = this.findViewById(R.id.fb_mode);
        this.fabMain.setOnClickListener(this);
        this.fabShare.setOnClickListener(this);
        this.fabFont.setOnClickListener(this);
        this.fabMode.setOnClickListener(this);
        contentView = findViewById(R.id.content_main);
        this.viewPager.addOnPageChangeListener(this);
        this.adContainer = this.findViewById(R.id.ll_ad);
    }

    /**
     * The minus and plus buttons call this activity's onClick, which moves the saved web font size
     * down or up by 10.
     */
    private void showFontDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = this.getLayoutInflater().inflate(R.layout.dialog_font, null);
        view.findViewById(R.id.dlg_minus_font).setOnClickListener(this);
        view.findViewById(R.id.dlg_plus_font).setOnClickListener(this);
        builder.setView(view);
        builder.setPositiveButton("ok", new DismissClickListener(this));
        builder.create().show();
    }

    /**
     * Ticks the box that matches the saved mode. Both row listeners get both boxes so they can
     * swap the ticks.
     */
    private void showModeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = this.getLayoutInflater().inflate(R.layout.dlg_select_mode, null);
        final CheckBox cbDay = view.findViewById(R.id.dlg_cb_day);
        final CheckBox cbNight = view.findViewById(R.id.dlg_cb_night);
        boolean dayMode = AppPreferences.isDayMode(this);
        if (dayMode) {
            cbDay.setChecked(true);
        } else {
            cbNight.setChecked(true);
        }

        view.findViewById(R.id.dlg_rl_day).setOnClickListener(new ToggleOnClickListener(this, cbDay, cbNight));
        view.findViewById(R.id.dlg_rl_night).setOnClickListener(new ToggleOffClickListener(this, cbDay, cbNight));
        builder.setView(view);
        builder.setPositiveButton("Close", new CloseClickListener(this));
        builder.create().show();
    }

    /**
     * Runs only after items is filled. Day mode and tag are set before the adapter is attached so
     * the first pages render with them. The icon and read flag are updated here directly, since
     * jumping to the first index may not trigger onPageSelected.
     */
    private void setupPager() {
        this.pagerAdapter = new DescPagerAdapter(this, this.items, AppPreferences.getFontSize(this));
        this.pagerAdapter.setDayMode(this.dayMode);
        this.pagerAdapter.setTag(this.searchQuery);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setCurrentItem(this.currentIndex);
        this.updateFavIcon();
        this.markAsRead();
    }

    private void setupToolbar() {
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * The old flag drives all three updates. For example, if isFav is true, the icon becomes the
     * empty heart, the item becomes false and the column is written as 0.
     */
    private void toggleFav() {
        if (this.items.size() <= this.currentIndex) {
            return;
        }
        boolean isFav = this.items.get(this.currentIndex).isFav();
        this.favMenuItem.setIcon(isFav ? R.drawable.like_non_fill : R.drawable.like_fill);
        this.items.get(this.currentIndex).setFav(!isFav);
        this.db.updateIntField(ArticleDbHelper.ARTICLE_TABLE, this.items.get(this.currentIndex).getId(), ArticleDbHelper.COLUMN_IS_FAV, isFav ? 0 : 1);
    }

    /**
     * Exceptions are printed and dropped, including the NullPointerException thrown if this runs
     * before setupPager has created the adapter.
     */
    private void refreshPager() {
        try {
            this.pagerAdapter.setFontSize(AppPreferences.getFontSize(this));
            this.pagerAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPosition = position;
    }

    @Override
    public void onPageSelected(int position) {
        this.currentIndex = position;
        // An item with modelId 1 hides the ad area and every fab and resets the main fab to plus.
        // Any other item is marked read, gets its favourite icon and shows the main fab.
        boolean ad = this.items.get(position).getModelId() == 1;
        if (ad) {
            adContainer.setVisibility(View.GONE);
            fabMain.hide();
            fabMain.setImageResource(R.drawable.plus_white);
            setFabVisibility(View.GONE);

        } else {
            this.markAsRead();
            this.updateFavIcon();
            fabMain.show();
            adContainer.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // Handles both the floating buttons and the font dialog's buttons, because showFontDialog
        // registers this activity as their listener.
        switch (v.getId()) {
            case R.id.dlg_minus_font:
                // Steps of 10 from the saved value, which defaults to 110: one minus click stores
                // 100 and one plus click stores 120.
                setFontSize(AppPreferences.getWebFontSize(this) - 10);
                break;

            case R.id.dlg_plus_font:
                setFontSize(AppPreferences.getWebFontSize(this) + 10);
                break;

            case R.id.fb_main:
                this.toggleFabs();
                break;

            case R.id.fb_share:
                if (this.items.size() > this.currentPosition) {
                    // The description is HTML; fromHtml turns it into plain text before it is
                    // appended to the share message.
                    AppUtils.shareApp(Html.fromHtml(this.items.get(this.currentPosition).getDescription()).toString(), this);
                }
                break;

            case R.id.fb_font:
                this.showFontDialog();
                break;

            case R.id.fb_mode:
                this.showModeDialog();
                break;
        }

    }

    /**
     * initViews must run before loadData, which paints contentView and later needs viewPager for
     * setupPager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_desc);

        AppUtils.loadAd(findViewById(R.id.adViewtop));
        this.setupToolbar();
        this.initViews();
        this.loadData();

    }

    /**
     * The menu may be built before or after the load task finishes, so the icon is set only if
     * items already reaches currentIndex.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = this.getMenuInflater();
        menuInflater.inflate(R.menu.menu_desc, menu);
        this.favMenuItem = menu.findItem(R.id.action_fav);
        if (this.items.size() > this.currentIndex) {
            boolean fav = this.items.get(this.currentIndex).isFav();
            if (this.favMenuItem != null) {
                this.favMenuItem.setIcon(fav ? R.drawable.like_fill : R.drawable.like_non_fill);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            this.onBackPressed();
            return true;
        } else if (itemId == R.id.action_fav) {
            this.toggleFav();
            return true;
        } else if (itemId == R.id.action_privacy) {
            this.startActivity(new Intent(this, BrowserActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the article list on a background thread and publishes it to the activity on the main
     * thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadPositionTask extends AsyncTask<Void, Void, Void> {
        private final ArrayList<HomeBean> loaded = new ArrayList<>();
        private int index;

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            DescActivity.this.items.addAll(this.loaded);
            DescActivity.this.currentIndex = this.index;
            // The pager is built only if the article at the returned index has the requested id,
            // ignoring case. Otherwise the screen stays without a pager. The ""+ concatenation
            // turns a missing extra into the text null.
            if (DescActivity.this.items.size() > 0 && DescActivity.this.items.get(DescActivity.this.currentIndex).getId().equalsIgnoreCase("" + DescActivity.this.dataId)) {
                DescActivity.this.setupPager();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on a background thread, into the task's own list; onPostExecute hands the list
            // and index to the activity on the main thread, where the menu and pager read them.
            this.index = DescActivity.this.db.indexOfArticle(false, this.loaded, DescActivity.this.searchQuery, DescActivity.this.dataId);
            return null;
        }
    }
}
