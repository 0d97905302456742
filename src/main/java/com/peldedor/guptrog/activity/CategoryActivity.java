/*
 * Category screen with two swipeable tabs of article lists, a banner ad and an options menu.
 * onCreate initialises the shared database, fills the toolbar, then builds the pager. Each tab is
 * an ArticleListFragment whose arguments carry a "query" condition over article columns. The
 * adapter keeps fragments and titles in two parallel lists, so the order of addFragment calls sets
 * both tab order and labels. setContentView must run first because every setup step looks its
 * views up in that layout.
 */
package com.peldedor.guptrog.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.peldedor.guptrog.ArticleDbHelper;
import com.peldedor.guptrog.fragment.ArticleListFragment;
import com.peldedor.guptrog.util.AppUtils;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.malediseases.hindi.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends AppCompatActivity {

    /**
     * Tab 0 "Latest" gets COLUMN_CAT_ID=1409. Tab 1 "Fav" gets COLUMN_IS_FAV=1 AND
     * COLUMN_CAT_ID=1409. The constants supply the column names, and each string is passed to its
     * fragment under the "query" key.
     */
    private void setupViewPager(ViewPager viewPager) {
        CategoryPagerAdapter adapter = new CategoryPagerAdapter(this.getSupportFragmentManager());
        ArticleListFragment latestFragment = new ArticleListFragment();
        Bundle latestQueryBundle = new Bundle();
        latestQueryBundle.putString("query", ArticleDbHelper.COLUMN_CAT_ID + "=1409");
        latestFragment.setArguments(latestQueryBundle);
        adapter.addFragment(latestFragment, "Latest");
        ArticleListFragment favFragment = new ArticleListFragment();
        Bundle favQueryBundle = new Bundle();
        String favQuery = ArticleDbHelper.COLUMN_IS_FAV + "=1";
        favQueryBundle.putString("query", favQuery + " AND " + ArticleDbHelper.COLUMN_CAT_ID + "=1409");
        favFragment.setArguments(favQueryBundle);
        adapter.addFragment(favFragment, "Fav");
        viewPager.setAdapter(adapter);
    }


    /**
     * Turning off the collapsing layout's own title leaves only the toolbar title from
     * setupToolbar on screen.
     */
    private void setupCollapsingToolbar() {
        CollapsingToolbarLayout collapsingToolbarLayout = this.findViewById(R.id.collapse_toolbar);
        collapsingToolbarLayout.setTitleEnabled(false);
    }

    private void setupToolbar() {
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setTitle("Latest Data");
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    /**
     * The pager needs its adapter before setupWithViewPager, so the tabs can read their labels
     * from getPageTitle.
     */
    private void setupTabs() {
        ViewPager viewPager = this.findViewById(R.id.viewpager);
        this.setupViewPager(viewPager);
        TabLayout tabLayout = this.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_category);

        // The database is initialised before the tabs and their fragments are created.
        ArticleDbHelper.getInstance(this).initDatabase(true);
        AppUtils.loadAd(findViewById(R.id.adViewtop));
        this.setupToolbar();
        this.setupTabs();
        this.setupCollapsingToolbar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = this.getMenuInflater();
        menuInflater.inflate(R.menu.menu_desc, menu);
        return true;
    }

    /**
     * Handled items still fall through to the superclass result. action_fav shares the app link
     * with no extra text here, and action_privacy opens BrowserActivity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == R.id.action_fav) {
            AppUtils.shareApp("", this);
        } else if (itemId == R.id.action_privacy) {
            this.startActivity(new Intent(this, BrowserActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Holds prebuilt fragments. The pager asks getItem for a position only when it has no fragment
     * there yet. Capacity 3 is only the initial list size.
     */
    static class CategoryPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>(3);
        private final List<String> titles = new ArrayList<>(3);

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }

        /**
         * Appends to both lists together, so index i of fragments and titles always describes the
         * same tab.
         */
        public void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }
    }
}
